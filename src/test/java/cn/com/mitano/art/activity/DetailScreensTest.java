/*
 * Robolectric tests that drive the detail screens from the main tabs. Each test serves a fresh
 * folder with two entries, a1 and a2, opens IndexActivity, clicks a tab and a row, then taps
 * buttons and checks toasts, visibility, text, started intents, the stored preferences and the
 * collection. The small static helpers wrap clicking with a clock advance, reading text or
 * visibility, and following a started intent; fromTab and detail chain them to reach a screen.
 */
package cn.com.mitano.art.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static cn.com.mitano.art.TestSupport.width;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.mitano.art.R;
import cn.com.mitano.art.TestSupport;
import cn.com.mitano.art.model.Item;
import cn.com.mitano.art.model.PictureItem;
import cn.com.mitano.art.service.NewsService;
import cn.com.mitano.art.util.thread.AsyncInfoLoader;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {

	/**
	 * JUnit builds a new instance for every test, so the grid test's change to 30 does not leak
	 * into the others.
	 */
	private int pictures = 3;

	/** Serves a1 (pictures p1.. 10, 20.. px wide) and a2 (one), opens the screen a tab's row starts. */
	<T extends Activity> T fromTab(int footer, int list, int row, Class<T> cls) throws Exception {
		TestSupport.serve();
		// a1's title carries escaped HTML and it has a time and a place; a2 has empty ones.
		String[][] items = { { "&lt;i&gt;甲&lt;/i&gt;", "a1", "2026.12.01-12.20", "北京" }, { "乙", "a2", "", "" } };
		// Both feeds hold the same entries, so whichever one a tab reads, its first entry is a1.
		TestSupport.feed("531458", items);
		TestSupport.feed("531460", items);
		TestSupport.png("iphone/a1.png", 60, 20);
		for (int i = 1; i <= pictures; i++) {
			// Picture i is 10*i px wide, so p1, p2 and p3 measure 10, 20 and 30, and a shown
			// bitmap's width tells which picture it is.
			TestSupport.png("iphone/a1/p" + i + ".png", 10 * i, 20);
		}
		TestSupport.png("iphone/a2.png", 60, 20);
		TestSupport.png("iphone/a2/p1.png", 10, 20);
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		index.findViewById(footer).performClick();
		AdapterView<?> lv = index.findViewById(list);
		TestSupport.await(() -> lv.getAdapter() != null);
		// Row is the adapter position: news row 1 skips the banner header and exhibition row 0 has
		// no header, so both open a1.
		lv.performItemClick(null, row, row);
		return next(index, cls);
	}

	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent it = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), it.getComponent().getClassName());
		return Robolectric.buildActivity(cls, it).setup().get();
	}

	static String tap(Activity a, int id) {
		a.findViewById(id).performClick();
		// Advances the looper's clock two seconds so delayed work and toasts run; the returned
		// text may be an older toast if this click showed none.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return ShadowToast.getTextOfLatestToast();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static int size(Activity a) {
		// The default 9 lies outside the -2..2 the tests reach, so reading it means the size was
		// never stored.
		return a.getSharedPreferences("artchina", 0).getInt("textsize", 9);
	}

	static int seen(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	@Test
	public void articleShowsThePageStepsSizeAndItemsCollectsAndForwards() throws Exception {
		ArticleActivity a = fromTab(R.id.footer1, R.id.view_news, 1, ArticleActivity.class);
		WebView web = a.findViewById(R.id.contentNews);
		assertEquals("http://art.portal.example/iphone/a1.html", shadowOf(web).getLastLoadedUrl());
		// The page stays hidden until the client reports that loading finished.
		assertEquals(View.INVISIBLE, web.getVisibility());
		shadowOf(web).getWebViewClient().onPageFinished(web, "");
		assertEquals(View.VISIBLE, web.getVisibility());
		tap(a, R.id.head_large);
		tap(a, R.id.head_large);
		assertEquals("这是最大的字体！", tap(a, R.id.head_large));
		// Two steps up reach the top size, 2; the third click only shows the top-size toast.
		assertEquals(2, size(a));
		for (int i = 0; i < 4; i++) {
			tap(a, R.id.head_small);
		}
		assertEquals("这是最小的字体！", tap(a, R.id.head_small));
		// Four steps down go 1, 0, -1, -2; the fifth click hits the bottom.
		assertEquals(-2, size(a));
		assertEquals("这是最新一篇文章！", tap(a, R.id.buttonLeft));
		tap(a, R.id.buttonRight);
		assertEquals("http://art.portal.example/iphone/a2.html", shadowOf(web).getLastLoadedUrl());
		assertEquals("这是最后一篇文章！", tap(a, R.id.buttonRight));
		assertEquals("收藏成功", tap(a, R.id.buttonCollect));
		// A second collect on the same entry removes it, so the button toggles.
		assertEquals("取消收藏", tap(a, R.id.buttonCollect));
		tap(a, R.id.buttonForward);
		Intent send = shadowOf(a).getNextStartedActivity();
		assertEquals(SendChooseActivity.class.getName(), send.getComponent().getClassName());
		assertEquals("a2", ((Item) send.getSerializableExtra("item")).getArticleid());
		// The forward intent carries the entry now shown, a2, with type 0 from the article screen.
		assertEquals(0, send.getIntExtra("type", 9));
	}

	@Test
	public void infoShowsTheItemZoomsItsPictureAndListsThePictures() throws Exception {
		InfoActivity a = fromTab(R.id.footer3, R.id.view_exhibition, 0, InfoActivity.class);
		// The title keeps the markup once the entities are decoded, while the intro shows the text
		// with the tags removed.
		assertEquals("<i>甲</i>", text(a, R.id.info_title));
		assertEquals("甲", text(a, R.id.info_intro));
		assertEquals("2026.12.01-12.20", text(a, R.id.info_time));
		assertEquals("北京", text(a, R.id.info_add));
		AdapterView<?> gallery = a.findViewById(R.id.info_gallery);
		// Waits for the picture list and for the image view's tag to read true.
		TestSupport.await(() -> gallery.getAdapter() != null && (Boolean) a.findViewById(R.id.info_image).getTag());
		assertEquals(3, gallery.getCount());
		assertEquals("(3)", text(a, R.id.image_number));
		assertEquals(View.VISIBLE, seen(a, R.id.linearLayoutImage));
		tap(a, R.id.info_image);
		assertEquals(View.VISIBLE, seen(a, R.id.oneimageLinearLayout));
		assertEquals(View.VISIBLE, seen(a, R.id.large_image));
		assertEquals(60, width(a.findViewById(R.id.large_image)));
		tap(a, R.id.oneimageLinearLayout);
		assertEquals(View.GONE, seen(a, R.id.oneimageLinearLayout));
		tap(a, R.id.info_image);
		// Back closes the open zoom overlay instead of leaving the screen.
		a.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.GONE, seen(a, R.id.oneimageLinearLayout));
		assertFalse(a.isFinishing());
		gallery.performItemClick(null, 1, 1);
		Intent pic = shadowOf(a).getNextStartedActivity();
		assertEquals(1, pic.getIntExtra("position", 9));
		// Gallery position 1 opens the second picture; type 2 marks the exhibition screen.
		assertEquals(2, pic.getIntExtra("type", 9));
		tap(a, R.id.head_large);
		// One size step up gives 19 sp intro text, compared in pixels through scaledDensity with a
		// 0.1 tolerance.
		assertEquals(19 * a.getResources().getDisplayMetrics().scaledDensity,
				((TextView) a.findViewById(R.id.info_intro)).getTextSize(), 0.1);
		assertEquals(1, size(a));
		tap(a, R.id.buttonForward);
		assertEquals(2, shadowOf(a).getNextStartedActivity().getIntExtra("type", 9));
		assertEquals("收藏成功", tap(a, R.id.buttonCollect));
		assertEquals(2, (int) NewsService.loadItemByJson().get(0).getType());
		tap(a, R.id.buttonRight);
		assertEquals("乙", text(a, R.id.info_title));
		assertEquals("这是最后一篇文章！", tap(a, R.id.buttonRight));
		// XML loads run one at a time in order: once this one is back, a2's list (one picture) is too.
		boolean[] done = { false };
		AsyncInfoLoader.getInstance().loadPicXmlUrl("x", l -> done[0] = true);
		TestSupport.await(() -> done[0]);
		// a2 has one picture, so the picture bar is hidden.
		assertEquals(View.GONE, seen(a, R.id.linearLayoutImage));
	}

	@Test
	public void collectActsOnTheItemShownAfterLeftOrRight() throws Exception {
		// Runs once for the article screen and once for the info screen; each fromTab serves a new
		// folder and points the data path into it.
		for (int n = 0; n < 2; n++) {
			Activity a = n == 0 ? fromTab(R.id.footer1, R.id.view_news, 1, ArticleActivity.class)
					: fromTab(R.id.footer3, R.id.view_exhibition, 0, InfoActivity.class);
			assertEquals("收藏成功", tap(a, R.id.buttonCollect));
			tap(a, R.id.buttonRight);
			// a2 was never saved, so the button saves it rather than "removing" it.
			assertEquals("收藏成功", tap(a, R.id.buttonCollect));
			tap(a, R.id.buttonLeft);
			assertEquals("取消收藏", tap(a, R.id.buttonCollect));
			// Saving a1, saving a2 and then removing a1 leaves a2 first in the saved collection.
			assertEquals("a2", NewsService.loadItemByJson().get(0).getArticleid());
		}
	}

	PictureDetailActivity detail() throws Exception {
		InfoActivity info = fromTab(R.id.footer3, R.id.view_exhibition, 0, InfoActivity.class);
		AdapterView<?> g = info.findViewById(R.id.info_gallery);
		TestSupport.await(() -> g.getAdapter() != null);
		// Position 1 opens the detail screen on p2.
		g.performItemClick(null, 1, 1);
		return next(info, PictureDetailActivity.class);
	}

	static int bars(Activity a) {
		// VISIBLE is 0 and GONE is 8, so the sum is 0 only when all three show and 24 only when
		// all three are gone.
		return seen(a, R.id.LinearLayout_h) + seen(a, R.id.LinearLayout_f) + seen(a, R.id.textView_footinfo);
	}

	static void fling(View v, int from, int to) {
		long t = SystemClock.uptimeMillis();
		// A 250 px swipe in 40 ms at y 100; from greater than to moves leftward and shows the next
		// picture, the reverse shows the previous one.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (from + to) / 2, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, to, 100, 0));
	}

	@Test
	public void pictureDetailMovesHidesTheBarsCollectsAndForwards() throws Exception {
		PictureDetailActivity a = detail();
		View f = a.findViewById(R.id.imageViewf);
		// p2 is 20 px wide, so this waits until the detail screen has shown it.
		TestSupport.await(() -> width(f) == 20);
		assertEquals("p2", text(a, R.id.textView_footinfo));
		tap(a, R.id.buttonLeft);
		assertEquals("p1", text(a, R.id.textView_footinfo));
		assertEquals("这是第一页！", tap(a, R.id.buttonLeft));
		fling(f, 300, 50);
		assertEquals("p2", text(a, R.id.textView_footinfo));
		tap(a, R.id.buttonRight);
		// At the last picture the right button only shows a toast, and p3 stays.
		assertEquals("这是最后一页！", tap(a, R.id.buttonRight));
		assertEquals("p3", text(a, R.id.textView_footinfo));
		tap(a, R.id.imageViewf);
		// A tap on the picture hides both bars and the caption.
		assertEquals(3 * View.GONE, bars(a));
		fling(f, 50, 300);
		assertEquals("p2", text(a, R.id.textView_footinfo));
		// A fling leaves the bars alone, so the next tap shows them again.
		tap(a, R.id.imageViews);
		assertEquals(View.VISIBLE, bars(a));
		assertEquals("收藏成功", tap(a, R.id.buttonCollect));
		tap(a, R.id.buttonForward);
		Intent send = shadowOf(a).getNextStartedActivity();
		// Forward carries the picture now shown, its entry a1 and type 2.
		assertEquals("p2", ((PictureItem) send.getSerializableExtra("picitem")).getDesc());
		assertEquals("a1", ((Item) send.getSerializableExtra("item")).getArticleid());
		assertEquals(2, send.getIntExtra("type", 9));
		// Opened without its picture list, the screen just closes.
		Intent none = new Intent().putExtra("item", new Item());
		assertTrue(Robolectric.buildActivity(PictureDetailActivity.class, none).setup().get().isFinishing());
	}

	@Test
	public void pictureGridShowsEachThumbnailInItsCellOpensOneAndCloses() throws Exception {
		pictures = 30;
		PictureDetailActivity d = detail();
		tap(d, R.id.head_grid);
		PictureGridActivity a = next(d, PictureGridActivity.class);
		GridView grid = a.findViewById(R.id.gridview);
		assertEquals(30, grid.getCount());
		// Thirty pictures, 10 to 300 px wide, fill four columns.
		assertEquals(4, grid.getNumColumns());
		// Scrolled down, each thumbnail must still land in its own cell.
		grid.setSelection(29);
		TestSupport.await(() -> {
			int first = grid.getFirstVisiblePosition();
			for (int i = 0; i < grid.getChildCount(); i++) {
				PictureItem p = (PictureItem) grid.getItemAtPosition(first + i);
				// Each visible cell's bitmap width must equal the width of the picture at that
				// position, so a recycled cell still showing another picture keeps the wait going
				// until it times out.
				if (width(grid.getChildAt(i)) != Integer.parseInt(p.getWidth())) {
					return false;
				}
			}
			// first > 0 proves the grid actually scrolled before the check counts.
			return first > 0;
		});
		grid.performItemClick(null, 29, 29);
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(PictureDetailActivity.class.getName(), it.getComponent().getClassName());
		// Cell 29 reopens the detail screen at that position; head_done then finishes the grid
		// screen.
		assertEquals(29, it.getIntExtra("position", 0));
		tap(a, R.id.head_done);
		assertTrue(a.isFinishing());
	}
}
