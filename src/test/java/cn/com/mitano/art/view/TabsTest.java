/*
 * Drives the four feed tabs behind IndexActivity's footer buttons: video, exhibition, artist and
 * calendar. One controller is built on the first open and kept for the rest of the test, so later
 * footer taps switch tabs within the same activity. Each tab's feed is set up before the tab is
 * opened. Helpers wait for a list's adapter and first rows, read row texts and titles, and poll an
 * ImageView until its bitmap reaches a given size, since pictures arrive after the rows.
 */
package cn.com.mitano.art.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.VideoView;

import cn.com.mitano.art.R;
import cn.com.mitano.art.TestSupport;
import cn.com.mitano.art.activity.IndexActivity;
import cn.com.mitano.art.activity.InfoActivity;
import cn.com.mitano.art.activity.VideoViewActivity;
import cn.com.mitano.art.adapter.CoverflowItemsAdapter;
import cn.com.mitano.art.adapter.ExhibitionItemsAdapter;
import cn.com.mitano.art.adapter.GridAdapter;
import cn.com.mitano.art.custom.ComplexButton;
import cn.com.mitano.art.model.Item;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
	/**
	 * Created by the first open and null until then; v reads views from it, so v needs an open
	 * first.
	 */
	private ActivityController<IndexActivity> index;

	@Before
	public void serve() throws Exception {
		TestSupport.serve();
	}

	private View v(int id) {
		return index.get().findViewById(id);
	}

	/** Presses a footer button (IndexActivity starts first, its news feed missing) and waits for the tab's list. */
	@SuppressWarnings("unchecked")
	private <T extends AdapterView<?>> T open(int footer, int list) throws Exception {
		if (index == null) {
			index = Robolectric.buildActivity(IndexActivity.class).setup();
		}
		v(footer).performClick();
		final T view = (T) v(list);
		// The wait ends once the adapter is set and the list is either empty or has rows laid out,
		// so callers can read getChildAt(0) at once when there is data.
		TestSupport.await(() -> view.getAdapter() != null && (view.getCount() == 0 || view.getChildCount() > 0));
		return view;
	}

	private Intent started() throws Exception {
		// peek waits without taking the intent; getNextStartedActivity then removes it, so each
		// call consumes one start.
		TestSupport.await(() -> shadowOf(index.get()).peekNextStartedActivity() != null);
		return shadowOf(index.get()).getNextStartedActivity();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static String titles(AdapterView<?> list) {
		String s = "";
		for (int i = 0; i < list.getCount(); i++) {
			s += " " + ((Item) list.getItemAtPosition(i)).getTitle();
		}
		// Titles are space-joined and trimmed, so an empty list gives "" and two items give "a b".
		return s.trim();
	}

	private static void awaitPicture(View row, int id, int w, int h) throws Exception {
		final ImageView image = (ImageView) row.findViewById(id);
		TestSupport.await(() -> {
			if (!(image.getDrawable() instanceof BitmapDrawable)) {
				return false;
			}
			Bitmap b = ((BitmapDrawable) image.getDrawable()).getBitmap();
			return b.getWidth() == w && b.getHeight() == h;
		});
	}

	/** "yyyy.MM" of the month n months from now. */
	private static String month(int n) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, n);
		// For example, month(1) gives the following month as yyyy.MM, rolling into the next year
		// after December.
		return new SimpleDateFormat("yyyy.MM").format(c.getTime());
	}

	@Test
	public void videoGridsPlayTheSubtitleAndAnErrorAlertClosesThePlayer() throws Exception {
		// Here the third feed field is a video address; the other tabs use the third and fourth
		// fields for texts such as dates and places.
		TestSupport.feed("531577", new String[] { "视频一", "v1", "http://art.portal.example/v1.mp4", "" });
		TestSupport.png("iphone/v1.png", 30, 20);
		TestSupport.feed("531578", new String[] { "对话一", "d1", "", "" }, new String[] { "对话二", "d2", "", "" });
		AdapterView<?> news = open(R.id.footer2, R.id.grid_video_news);
		View row = news.getChildAt(0);
		assertEquals("视频一", text(row, R.id.ItemTitle));
		assertEquals("2026-12-01", text(row, R.id.ItemTime));
		awaitPicture(row, R.id.videopic, 30, 20);

		final AdapterView<?> dialog = (AdapterView<?>) v(R.id.grid_video_dialog);
		v(R.id.button_dialog).performClick();
		TestSupport.await(() -> dialog.getAdapter() != null);
		assertEquals("对话一 对话二", titles(dialog));
		assertEquals(View.GONE, news.getVisibility());
		assertEquals(View.VISIBLE, dialog.getVisibility());
		v(R.id.button_news).performClick();
		assertEquals(View.VISIBLE, news.getVisibility());
		assertEquals(View.GONE, dialog.getVisibility());
		ListAdapter loaded = (ListAdapter) dialog.getAdapter();
		v(R.id.button_dialog).performClick();
		// Returning to the dialog grid must not reload it: after a pause and a final wait, the
		// adapter is still the one loaded first.
		Thread.sleep(300);
		TestSupport.await(() -> true);
		assertSame(loaded, dialog.getAdapter());

		// A tap on the video cell starts the player with the address given as the third feed
		// field.
		news.performItemClick(row, 0, 0);
		VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class, started()).setup().get();
		VideoView video = (VideoView) player.findViewById(R.id.video);
		assertEquals("http://art.portal.example/v1.mp4", shadowOf(video).getVideoURIString());
		// Invoking the error listener as a playback failure must show an alert whose confirm
		// button finishes the player.
		shadowOf(video).getOnErrorListener().onError(null, 1, 0);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("视频加载错误.....", shadowOf(alert).getMessage().toString());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.await(player::isFinishing);
	}

	@Test
	public void exhibitionRowsOpenInfoWithType2() throws Exception {
		TestSupport.feed("531460", new String[] { "展览一", "e1", "2026.01.02-02.03", "北京" },
				new String[] { "展览二", "e2", "2026.03.04-05.06", "上海" });
		TestSupport.png("iphone/e1.png", 24, 18);
		AdapterView<?> list = open(R.id.footer3, R.id.view_exhibition);
		View row = list.getChildAt(0);
		assertEquals("展览一", text(row, R.id.ItemTitle));
		assertEquals("2026.01.02-02.03", text(row, R.id.ItemTime));
		assertEquals("北京", text(row, R.id.ItemAdd));
		awaitPicture(row, R.id.ItemPic, 24, 18);

		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent info = started();
		assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("展览二", ((Item) info.getSerializableExtra("item")).getTitle());
		assertEquals(2, ((ArrayList<?>) info.getSerializableExtra("list")).size());
		assertEquals(1, info.getIntExtra("position", -1));
		assertEquals(2, info.getIntExtra("type", -1));
	}

	@Test
	public void artistsShowReflectedPicturesAndOpenInfoWithTheManIcon() throws Exception {
		TestSupport.feed("531461", new String[] { "画家一", "a1", "1900-1980", "简介一" });
		TestSupport.png("iphone/a1.png", 40, 50);
		AdapterView<?> flow = open(R.id.footer4, R.id.view_artist);
		View row = flow.getChildAt(0);
		assertEquals("画家一", text(row, R.id.artistName));
		assertEquals("1900-1980", text(row, R.id.artistBirth));
		assertEquals("简介一", text(row, R.id.artistIntro));
		// A fifth of the height is added below as the reflection.
		awaitPicture(row, R.id.coverflowitem, 40, 60);

		flow.performItemClick(row, 0, 0);
		Intent info = started();
		assertEquals("画家一", ((Item) info.getSerializableExtra("item")).getTitle());
		assertEquals(3, info.getIntExtra("type", -1));
		InfoActivity screen = Robolectric.buildActivity(InfoActivity.class, info).setup().get();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.image_Man).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.image_Add).getVisibility());
	}

	@Test
	public void calendarStepsMonthsAndResetsTheTappedRowOnReturn() throws Exception {
		// Each range is a start date as yyyy.MM.dd followed by an end date as MM.dd, so the first
		// item runs from the 5th to the 20th of this month and the second from the 3rd to the 9th
		// of next month.
		TestSupport.feed("531462", new String[] { "本月", "c1", month(0) + ".05-" + month(0).substring(5) + ".20", "馆一" },
				new String[] { "下月", "c2", month(1) + ".03-" + month(1).substring(5) + ".09", "馆二" });
		AdapterView<?> list = open(R.id.footer5, R.id.calendar_listview);
		TextView time = (TextView) v(R.id.calendar_time);
		// The label is month(0) with the dot turned into 年 and 月 appended.
		assertEquals(month(0).replace(".", "年") + "月", time.getText().toString());
		assertEquals("本月", titles(list));
		v(R.id.calendar_right_botton).performClick();
		assertEquals(month(1).replace(".", "年") + "月", time.getText().toString());
		assertEquals("下月", titles(list));
		v(R.id.calendar_left_botton).performClick();
		// Two taps back from next month reach last month, where neither item falls, so the list is
		// empty.
		v(R.id.calendar_left_botton).performClick();
		assertEquals(month(-1).replace(".", "年") + "月", time.getText().toString());
		assertEquals("", titles(list));
		v(R.id.calendar_right_botton).performClick();
		// After stepping back to this month, the row is laid out again; waiting for one child
		// avoids reading a stale view.
		TestSupport.await(() -> list.getChildCount() == 1);

		View row = list.getChildAt(0);
		list.performItemClick(row, 0, 0);
		TextView title = (TextView) row.findViewById(R.id.ItemTitle);
		// The tapped row's title turns white, and resuming the index must set it back to black,
		// with the place text in grey.
		assertEquals(0xFFFFFFFF, title.getCurrentTextColor());
		Intent info = started();
		assertEquals("本月", ((Item) info.getSerializableExtra("item")).getTitle());
		assertEquals(4, info.getIntExtra("type", -1));
		index.pause().resume();
		assertEquals(0xFF000000, title.getCurrentTextColor());
		assertEquals(0xFF666666, ((TextView) row.findViewById(R.id.ItemAdd)).getCurrentTextColor());
	}

	@Test
	public void footerMarksThePressedTabAndShownTabsComeBackWithoutLoading() throws Exception {
		TestSupport.feed("531577", new String[] { "视频一", "t1", "", "" });
		AdapterView<?> grid = open(R.id.footer2, R.id.grid_video_news);
		ComplexButton news = (ComplexButton) v(R.id.footer1), video = (ComplexButton) v(R.id.footer2);
		assertTrue(video.isSelected());
		assertFalse(news.isSelected());
		// The latest dialog after opening the video tab is its loading dialog. Tapping the tab
		// already shown, or returning to a loaded tab, must neither show it again nor replace the
		// grid's adapter.
		Dialog loading = ShadowDialog.getLatestDialog();
		video.performClick();
		assertFalse(loading.isShowing());
		assertTrue(video.isSelected());
		news.performClick();
		assertFalse(loading.isShowing());
		assertTrue(news.isSelected());
		assertFalse(video.isSelected());
		assertEquals(View.VISIBLE, v(R.id.view_news).getVisibility());
		ListAdapter shown = (ListAdapter) grid.getAdapter();
		video.performClick();
		assertFalse(loading.isShowing());
		assertSame(shown, grid.getAdapter());
		assertEquals(View.VISIBLE, v(R.id.view_video).getVisibility());
		assertEquals(View.GONE, v(R.id.view_news).getVisibility());
	}

	/** In the December of this year, then the January after. */
	@Test
	public void calendarKeepsOnlyItemsWhoseDatesFallInTheMonthShown() throws Exception {
		// Range ends carry no year, so an end month below the start month is read as next year:
		// "12.20-01.10" runs into January and "11.01-02.10" spans all of December and January.
		int y = Calendar.getInstance().get(Calendar.YEAR);
		TestSupport.feed("531462", new String[] { "月内", "f1", y + ".12.05-12.20", "" },
				new String[] { "跨入本月", "f2", y + ".11.20-12.10", "" },
				new String[] { "跨年", "f3", y + ".12.20-01.10", "" },
				new String[] { "早开跨年", "f4", y + ".11.01-02.10", "" },
				new String[] { "明年", "f5", (y + 1) + ".01.05-01.20", "" },
				new String[] { "单日", "f6", (y + 1) + ".01.15", "" },
				new String[] { "已结束", "f7", y + ".10.01-11.30", "" });
		AdapterView<?> list = open(R.id.footer5, R.id.calendar_listview);
		// Right taps from the current month up to December; when run in December the loop does
		// nothing.
		for (int m = Calendar.getInstance().get(Calendar.MONTH); m < Calendar.DECEMBER; m++) {
			v(R.id.calendar_right_botton).performClick();
		}
		assertEquals(y + "年12月", ((TextView) v(R.id.calendar_time)).getText().toString());
		// December keeps items that start in it, end in it or span it, and drops f7, which ended
		// in November. January keeps the two that cross the year plus both items dated next
		// January, including the single-day f6.
		assertEquals("月内 跨入本月 跨年 早开跨年", titles(list));
		v(R.id.calendar_right_botton).performClick();
		assertEquals("跨年 早开跨年 明年 单日", titles(list));
	}

	@Test
	public void feedsThatFailToLoadGiveEmptyTabs() throws Exception {
		int[][] tabs = { { R.id.footer2, R.id.grid_video_news }, { R.id.footer3, R.id.view_exhibition },
				{ R.id.footer4, R.id.view_artist }, { R.id.footer5, R.id.calendar_listview } };
		for (int[] tab : tabs) {
			// No feed is set up for any tab, so each load fails, and the tab must end empty with
			// its loading dialog closed.
			assertEquals(0, open(tab[0], tab[1]).getCount());
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
		// Only the banner row.
		assertEquals(1, ((AdapterView<?>) v(R.id.view_news)).getCount());
		v(R.id.footer2).performClick();
		final AdapterView<?> dialog = (AdapterView<?>) v(R.id.grid_video_dialog);
		v(R.id.button_dialog).performClick();
		TestSupport.await(() -> dialog.getAdapter() != null);
		assertEquals(0, dialog.getCount());
	}

	@Test
	public void recycledRowsKeepTheirOwnPictures() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		// Each adapter is checked through the picture view its rows bind, with the same count
		// expected as for the other adapters.
		assertEquals(5, TestSupport.rebound(l -> new GridAdapter(c, l), R.id.videopic));
		assertEquals(5, TestSupport.rebound(l -> new ExhibitionItemsAdapter(c, l), R.id.ItemPic));
		assertEquals(5, TestSupport.rebound(l -> new CoverflowItemsAdapter(c, l), R.id.coverflowitem));
	}
}
