/*
 * Checks the news tab of IndexActivity. A feed of five items fills the banner gallery with its
 * first four and the list with a banner row followed by all five. A row tap opens the article with
 * the whole list and the item's position. The file also checks that two adapters keep each
 * recycled row's own picture.
 */
package cn.com.mitano.art.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Gallery;
import android.widget.ListView;

import cn.com.mitano.art.R;
import cn.com.mitano.art.TestSupport;
import cn.com.mitano.art.activity.ArticleActivity;
import cn.com.mitano.art.activity.IndexActivity;
import cn.com.mitano.art.adapter.HeadGalleryItemsAdapter;
import cn.com.mitano.art.adapter.ItemsAdapter;
import cn.com.mitano.art.custom.OnePicGallery;
import cn.com.mitano.art.model.Item;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {

	@Test
	public void bannerAndListShowTheFeedAndARowOpensItsArticle() throws Exception {
		TestSupport.serve();
		String[][] items = new String[5][];
		for (int i = 0; i < items.length; i++) {
			items[i] = new String[] { "新闻" + i, "n" + i, "", "" };
		}
		TestSupport.feed("531458", items);
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		final ListView list = (ListView) index.findViewById(R.id.view_news);
		TestSupport.await(() -> list.getAdapter() != null);

		Gallery banner = ((OnePicGallery) index.findViewById(R.id.gallery1pic)).getGallery();
		assertEquals(4, banner.getCount());
		assertEquals("新闻3", ((Item) banner.getItemAtPosition(3)).getTitle());
		// Row 0 is the banner, so the five items follow it.
		assertEquals(6, list.getCount());
		assertEquals("新闻4", ((Item) list.getItemAtPosition(5)).getTitle());

		// List position 3 is item index 2 because of the banner row, so the intent carries "新闻2"
		// and position 2.
		list.performItemClick(null, 3, 3);
		Intent next = shadowOf(index).getNextStartedActivity();
		assertEquals(ArticleActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("新闻2", ((Item) next.getSerializableExtra("item")).getTitle());
		assertEquals(2, next.getIntExtra("position", -1));
		assertEquals(5, ((ArrayList<?>) next.getSerializableExtra("list")).size());
	}

	@Test
	public void aRecycledRowKeepsItsOwnPicture() throws Exception {
		assertEquals(5, TestSupport.rebound(l -> new ItemsAdapter(RuntimeEnvironment.getApplication(), l), R.id.smallpic));
		// The gallery adapter takes an array, so the list is converted before it is wrapped.
		assertEquals(5, TestSupport.rebound(l -> new HeadGalleryItemsAdapter(RuntimeEnvironment.getApplication(),
				l.toArray(new Item[0])), R.id.backpic));
	}
}
