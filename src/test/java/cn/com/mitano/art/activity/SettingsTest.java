/*
 * Exercises the settings screen, the favourites list and the intro picture screen by tapping views
 * and following the intent each tap queues. The helper open taps a view, checks which screen was
 * started and builds that screen from the same intent, so one screen leads to the next as in the
 * app. The text size is stored in the "artchina" preferences and favourites are seeded through
 * NewsService, in both cases before the screens that read them are built.
 */
package cn.com.mitano.art.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.mitano.art.R;
import cn.com.mitano.art.TestSupport;
import cn.com.mitano.art.adapter.SaveAdapter;
import cn.com.mitano.art.model.Item;
import cn.com.mitano.art.service.NewsService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Before
	public void serve() throws Exception {
		TestSupport.serve();
	}

	/** Taps the view and builds the screen it started, which must be of the class given. */
	static <T extends Activity> ActivityController<T> open(Activity from, View tap, Class<T> cls) {
		tap.performClick();
		// getNextStartedActivity removes the intent it returns, so each call takes the next
		// started screen.
		Intent it = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), it.getComponent().getClassName());
		return Robolectric.buildActivity(cls, it).setup();
	}

	/**
	 * The url is derived from the id, e.g. "a1" gives the portal's iphone/a1.html; the type
	 * decides which screen the favourite opens.
	 */
	static Item item(String id, String title, int type) {
		Item it = new Item();
		it.setArticleid(id);
		it.setTitle(title);
		it.setUrl("http://art.portal.example/iphone/" + id + ".html");
		it.setType(type);
		return it;
	}

	/**
	 * The click reaches the dialog's handler through the main looper, so the looper is idled
	 * before the dialog or the stored preference is checked.
	 */
	private static void confirm(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void setButtonOpensSettingsWhoseSizeDialogKeepsOrStoresTheSize() throws Exception {
		TestSupport.feed("531458");
		// Mode 0 is Context.MODE_PRIVATE. The size is stored before IndexActivity is built so that
		// the settings screen reads it.
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("artchina", 0);
		prefs.edit().putInt("textsize", 1).commit();
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		final ListView news = (ListView) index.findViewById(R.id.view_news);
		TestSupport.await(() -> news.getAdapter() != null);
		SetActivity set = open(index, index.findViewById(R.id.head_set), SetActivity.class).get();
		TextView value = (TextView) set.findViewById(R.id.textvalue1_1);
		assertEquals("较大", value.getText().toString());

		set.findViewById(R.id.LinearLayout1_1).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("字体大小", shadowOf(dialog).getTitle().toString());
		ListView sizes = dialog.getListView();
		assertEquals(5, sizes.getCount());
		// The test expects the checked row to be the stored value plus 2 among five rows: stored 1
		// checks row 3, and choosing row 4 later stores 2.
		assertEquals(3, sizes.getCheckedItemPosition());
		// Confirmed untouched, the checked size stays (it used to store the smallest).
		confirm(dialog);
		assertFalse(dialog.isShowing());
		assertEquals(1, prefs.getInt("textsize", 9));
		assertEquals("较大", value.getText().toString());

		// The test keeps the earlier dialog and list references, so this tap must show that same
		// dialog again.
		value.performClick();
		sizes.performItemClick(null, 4, 4);
		confirm(dialog);
		assertEquals(2, prefs.getInt("textsize", 9));
		assertEquals("特大", value.getText().toString());

		((ViewGroup) set.findViewById(R.id.LinearLayout5_1)).getChildAt(0).performClick();
		Intent link = shadowOf(set).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://www.lenovomm.com/appstore/html/app.html?47818#comm", link.getDataString());

		open(set, set.findViewById(R.id.LinearLayout2_1), SaveListActivity.class);
		assertTrue(set.isFinishing());
	}

	@Test
	public void favouritesListOpensEachTypeAndDropsAnItemRemovedElsewhere() throws Exception {
		// Both favourites exist before the list is built, and they appear in save order: the type
		// 0 article at position 0 and the type 2 item at 1.
		NewsService.saveArticle(item("a1", "文章一", 0));
		NewsService.saveArticle(item("e1", "展览一", 2));
		SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		ActivityController<SaveListActivity> saved = open(set, set.findViewById(R.id.textset2_1),
				SaveListActivity.class);
		ListView list = (ListView) saved.get().findViewById(R.id.listview_i);
		assertEquals(2, list.getCount());
		// Rows are laid out only once the main looper runs, so it is idled before getChildAt.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("展览一",
				((TextView) list.getChildAt(1).findViewById(R.id.ItemTitle)).getText().toString());

		list.performItemClick(null, 1, 1);
		Intent info = shadowOf(saved.get()).getNextStartedActivity();
		assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("展览一", ((Item) info.getSerializableExtra("item")).getTitle());
		assertEquals(2, info.getIntExtra("type", -1));

		list.performItemClick(null, 0, 0);
		Intent article = shadowOf(saved.get()).getNextStartedActivity();
		assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("a1", ((Item) article.getSerializableExtra("item")).getArticleid());
		assertEquals(0, article.getIntExtra("type", -1));

		// The article screen's collect button takes it out of the favourites.
		saved.pause();
		ArticleActivity opened = Robolectric.buildActivity(ArticleActivity.class, article).setup().get();
		opened.findViewById(R.id.buttonCollect).performClick();
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
		saved.resume();
		assertEquals(1, list.getCount());
		assertEquals("e1", ((Item) list.getItemAtPosition(0)).getArticleid());
	}

	@Test
	public void aRecycledFavouriteRowKeepsItsOwnPicture() throws Exception {
		// The same check runs on the other adapters with the same expected count, each naming the
		// image view whose picture must stay with its row.
		assertEquals(5, TestSupport.rebound(l -> new SaveAdapter(RuntimeEnvironment.getApplication(), l), R.id.smallpic));
	}

	@Test
	public void introPictureScreenOpensCentredWithItsItem() {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), ShowIntroPicDetailsActivity.class)
				.putExtra("item", item("e1", "展览一", 2));
		ShowIntroPicDetailsActivity intro = Robolectric.buildActivity(ShowIntroPicDetailsActivity.class, it)
				.setup().get();
		assertEquals(Gravity.CENTER, intro.getWindow().getAttributes().gravity);
		assertTrue(intro.getWindow().isFloating());
		assertFalse(intro.isFinishing());
	}
}
