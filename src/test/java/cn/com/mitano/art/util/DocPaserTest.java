/*
 * Checks the two XML readers. DocPaser turns a served feed into Item records, and XmlPaser writes
 * a dom4j document to a file and reads it back.
 */
package cn.com.mitano.art.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.com.mitano.art.TestSupport;
import cn.com.mitano.art.model.Item;

import java.io.File;
import java.util.ArrayList;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DocPaserTest {

	@Test
	public void readsItemFieldsRewritesPicturesAndStripsSubtitleTags() throws Exception {
		TestSupport.serve();
		TestSupport.write("iphone/f.xml", "<list><item><title> 标题 </title><articleid>7</articleid>"
				+ "<url>http://art.portal.example/iphone/7.html</url><abstract>摘要</abstract>"
				+ "<picurl>/data/p/7.png</picurl><pubtime>2026-12-01</pubtime><content>正文</content>"
				+ "<subtitle>&lt;b&gt;2026.12.01-12.20&lt;/b&gt;</subtitle><pretitle>北京</pretitle></item>"
				+ "<other/></list>");
		// The feed is written under iphone/ and fetched from a news.example address, so the test
		// expects that host's iphone path to serve the written file.
		ArrayList<Item> items = new DocPaser().getItems("http://news.example/iphone/f.xml");
		// Only "item" children add an Item.
		assertEquals(1, items.size());
		Item it = items.get(0);
		// The title is trimmed, the relative picture path /data/p/7.png becomes an address under
		// the portal's iphone folder, and the escaped bold tags are stripped from the subtitle.
		assertEquals("标题", it.getTitle());
		assertEquals("7", it.getArticleid());
		assertEquals("http://art.portal.example/iphone/7.html", it.getUrl());
		assertEquals("摘要", it.getAbstracts());
		assertEquals("http://art.portal.example/iphone/p/7.png", it.getPicurl());
		assertEquals("2026-12-01", it.getPubtime());
		assertEquals("正文", it.getContent());
		assertEquals("2026.12.01-12.20", it.getSubtitle());
		assertEquals("北京", it.getPretitle());
		// A feed that cannot be fetched gives null rather than an empty list.
		assertNull(new DocPaser().getItems("http://news.example/iphone/missing.xml"));
	}

	@Test
	public void aWrittenDocumentReadsBackAndAMissingOneThrows() throws Exception {
		String path = new File(TestSupport.serve(), "out/doc.xml").getPath();
		Document doc = DocumentHelper.createDocument();
		doc.addElement("items").addElement("item");
		XmlPaser xp = new XmlPaser();
		assertTrue(xp.write(doc, path));
		assertEquals("item", xp.getElement(path, "item").getName());
		// getRoot on a file that does not exist must throw DocumentException instead of returning.
		try {
			xp.getRoot(path + ".missing");
			fail();
		} catch (DocumentException expected) {
		}
	}
}
