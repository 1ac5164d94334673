/*
 * Checks NewsService's favourites store and its picture list reader. Favourites go to save.json
 * under Constants.DATAPATH, or to a file named by an extra argument. saveArticle answers 1 for a
 * new id and -1 for one already stored, and delArticle returns the records that are left.
 * getPictureList turns a page address into PictureItem records.
 */
package cn.com.mitano.art.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.com.mitano.art.TestSupport;
import cn.com.mitano.art.model.Item;
import cn.com.mitano.art.model.PictureItem;
import cn.com.mitano.art.util.Constants;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsServiceTest {

	private static Item item(String id, String title, int type) {
		Item it = new Item();
		it.setArticleid(id);
		it.setTitle(title);
		it.setType(type);
		return it;
	}

	@Test
	public void favouritesAreSavedOnceComeBackTypedAndTheLastRemovalDeletesTheFile() throws Exception {
		TestSupport.serve();
		File file = new File(Constants.DATAPATH, "save.json");
		// A missing, empty or blank-only file each read as null, not as an empty list.
		assertNull(NewsService.loadItemByJson());
		TestSupport.write("data/save.json", "");
		assertNull(NewsService.loadItemByJson());
		TestSupport.write("data/save.json", " \n");
		assertNull(NewsService.loadItemByJson());

		assertEquals(1, NewsService.saveArticle(item("e1", "展览一", 2)));
		// The id is matched trimmed, whatever the type.
		assertEquals(-1, NewsService.saveArticle(item(" e1 ", "展览一", 0)));
		assertEquals(1, NewsService.saveArticle(item("a1", "文章一", 0)));
		ArrayList<Item> back = NewsService.loadItemByJson();
		assertEquals(2, back.size());
		assertEquals("展览一", back.get(0).getTitle());
		// getType returns an Integer, so boxed values are compared; each record keeps the type it
		// was saved with.
		assertEquals(Integer.valueOf(2), back.get(0).getType());
		assertEquals(Integer.valueOf(0), back.get(1).getType());

		// Removal matches the id ignoring case.
		assertEquals(1, NewsService.delArticle("E1").size());
		// Removing one of two records keeps the file. Removing the last one deletes it, after
		// which loading gives null again.
		assertTrue(file.exists());
		assertEquals("a1", NewsService.loadItemByJson().get(0).getArticleid());
		assertEquals(0, NewsService.delArticle("a1").size());
		assertFalse(file.exists());
		assertNull(NewsService.loadItemByJson());
	}

	@Test
	public void aNamedFileKeepsItsOwnRecords() throws Exception {
		TestSupport.serve();
		NewsService.saveArticle(item("s1", "存一", 0));
		assertEquals(1, NewsService.saveArticle(item("o1", "另一", 0), "other"));
		assertEquals(-1, NewsService.saveArticle(item("o1", "另一", 0), "other"));
		assertEquals(1, NewsService.saveArticle(item("o2", "另二", 0), "other"));
		// Records in the named file are kept apart from save.json. s1 is not found in "other", and
		// after two saves and one removal there, save.json still holds only s1.
		assertFalse(NewsService.isExist(item("s1", "存一", 0), "other"));
		assertEquals(1, NewsService.delArticle("o1", "other").size());
		assertTrue(NewsService.isExist(item("o2", "另二", 0), "other"));
		assertEquals(1, NewsService.loadItemByJson().size());
	}

	@Test
	public void pictureListReadsEachFieldAndIsEmptyWhenTheAnswerIsNotJson() throws Exception {
		File folder = TestSupport.serve();
		TestSupport.png("iphone/a1/p1.png", 10, 20);
		TestSupport.png("iphone/a1/p2.png", 30, 20);
		ArrayList<PictureItem> list = NewsService.getPictureList("http://art.portal.example/iphone/a1.html");
		assertEquals(2, list.size());
		PictureItem p = list.get(1);
		// For p2.png, 30 by 20, both id and description come out as the file name without its
		// extension, and width and height as the picture's size.
		assertEquals("p2 p2 30 20", p.getId() + " " + p.getDesc() + " " + p.getWidth() + " " + p.getHeight());
		assertEquals("http://art.portal.example/iphone/a1/p2.png", p.getUrl());
		assertEquals(p.getUrl(), p.getLurl());
		// An ampersand in the page address stays part of it.
		TestSupport.png("iphone/q&a/p.png", 4, 4);
		assertEquals(1, NewsService.getPictureList("http://art.portal.example/iphone/q&a.html").size());
		// No picture folder: {"items":[]}.
		assertEquals(0, NewsService.getPictureList("http://art.portal.example/iphone/a2.html").size());
		// A picture cut short after its signature makes the stand-in drop the request, so the
		// answer is empty, not JSON.
		new File(folder, "iphone/a3").mkdirs();
		Files.write(new File(folder, "iphone/a3/p.png").toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 });
		assertEquals(0, NewsService.getPictureList("http://art.portal.example/iphone/a3.html").size());
	}
}
