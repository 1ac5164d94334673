/*
 * Binds the data of five tabs inside one frame and switches between them; the tab index bid picks
 * entries of VIEWS in the order news, video, exhibition, artist, calendar. A caller checks
 * hasshowed, calls initshowView once per tab to bind its list and show it, and afterwards calls
 * only showView. List clicks start the article, info or video screen with the clicked item;
 * articles and info also get the whole list and the position, so those screens can step through
 * it.
 */
package cn.com.mitano.art.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.mitano.art.R;
import cn.com.mitano.art.activity.ArticleActivity;
import cn.com.mitano.art.activity.InfoActivity;
import cn.com.mitano.art.activity.VideoViewActivity;
import cn.com.mitano.art.adapter.ExhibitionItemsAdapter;
import cn.com.mitano.art.adapter.GridAdapter;
import cn.com.mitano.art.adapter.HeadGalleryItemsAdapter;
import cn.com.mitano.art.adapter.ItemsAdapter;
import cn.com.mitano.art.custom.OnePicGallery;
import cn.com.mitano.art.model.Item;
import cn.com.mitano.art.util.Constants;
import cn.com.mitano.art.util.thread.AsyncInfoLoader;

import java.util.ArrayList;

/**
 * Keeps the five tab views of the main frame: binds a tab's list once, then only switches which
 * tab is visible.
 */
public class ViewController {
	private static final int[] VIEWS = { R.id.view_news, R.id.view_video,
			R.id.view_exhibition, R.id.view_artist, R.id.view_calendar };
	private Context context;
	private LinearLayout mainframe;
	private LayoutInflater inflater;
	/**
	 * One flag per tab, indexed like VIEWS; bid must be 0..4 everywhere, or indexing this array
	 * throws.
	 */
	private boolean[] showed = new boolean[VIEWS.length];
	private AritistsView aritistsView;
	private CalendarView calendarView;

	public ViewController(Context context, LinearLayout mainframe) {
		this.context = context;
		this.mainframe = mainframe;
		inflater = LayoutInflater.from(context);
	}

	public boolean hasshowed(int bid) {
		return showed[bid];
	}

	public void showView(int bid) {
		for (int i = 0; i < VIEWS.length; i++) {
			// GONE rather than INVISIBLE, so hidden tabs take no room in the frame.
			mainframe.findViewById(VIEWS[i]).setVisibility(i == bid ? View.VISIBLE : View.GONE);
		}
	}

	public void initshowView(int bid, ArrayList<Item> list, ProgressDialog loadingDialog) {
		switch (bid) {
		case 1:
			initVideo(list);
			break;
		case 2:
			ListView exhibitions = (ListView) mainframe.findViewById(R.id.view_exhibition);
			exhibitions.setAdapter(new ExhibitionItemsAdapter(context, list));
			exhibitions.setOnItemClickListener(infoListener(list, 2));
			break;
		case 3:
			aritistsView = new AritistsView(context, list, loadingDialog);
			aritistsView.setAdapter(R.id.view_artist, mainframe, inflater);
			break;
		case 4:
			calendarView = new CalendarView(context, list, loadingDialog);
			calendarView.setAdapter(R.id.view_calendar, mainframe, inflater);
			break;
		default:
			initNews(list);
			break;
		}
		// Set only after binding returns, so a tab whose binding threw is bound again on the next
		// call.
		showed[bid] = true;
		showView(bid);
	}

	public void resumeView() {
		if (aritistsView != null) {
			aritistsView.resume();
		}
		if (calendarView != null) {
			calendarView.resume();
		}
	}

	private void initNews(final ArrayList<Item> list) {
		ListView news = (ListView) mainframe.findViewById(R.id.view_news);
		View top = inflater.inflate(R.layout.showinfotop, null);
		OnePicGallery gallery = (OnePicGallery) top.findViewById(R.id.gallery1pic);
		// The first four entries, or fewer on a short list, feed the banner; they also stay in the
		// list below, so a banner position is already an index into list.
		Item[] heads = list.subList(0, Math.min(4, list.size())).toArray(new Item[0]);
		gallery.setNumber(heads.length);
		gallery.setAdapter(new HeadGalleryItemsAdapter(context, heads));
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openArticle(list, position);
			}
		});
		// The header is added before setAdapter, which ListView on older platform versions
		// requires.
		news.addHeaderView(top);
		news.setAdapter(new ItemsAdapter(context, list));
		news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 of the list is the banner header.
				if (position > 0) {
					// Example: with ten entries, row 1 opens entry 0 and row 10 opens entry 9.
					openArticle(list, position - 1);
				}
			}
		});
	}

	private void openArticle(ArrayList<Item> list, int position) {
		Intent intent = new Intent(context, ArticleActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("item", list.get(position));
		// The whole list goes with the position so the article screen can move left and right;
		// both travel by Java serialization.
		bundle.putSerializable("list", list);
		bundle.putInt("position", position);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	private AdapterView.OnItemClickListener infoListener(final ArrayList<Item> list, final int type) {
		return new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, InfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("item", list.get(position));
				bundle.putSerializable("list", list);
				bundle.putInt("position", position);
				// Exhibitions have no header, so position indexes list directly; type tells the
				// info screen which tab it came from, 2 for exhibitions.
				bundle.putInt("type", type);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		};
	}

	private void initVideo(ArrayList<Item> list) {
		final GridView newsGrid = (GridView) mainframe.findViewById(R.id.grid_video_news);
		final GridView dialogGrid = (GridView) mainframe.findViewById(R.id.grid_video_dialog);
		newsGrid.setAdapter(new GridAdapter(context, list));
		newsGrid.setOnItemClickListener(videoListener);
		dialogGrid.setOnItemClickListener(videoListener);
		mainframe.findViewById(R.id.button_news).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				newsGrid.setVisibility(View.VISIBLE);
				dialogGrid.setVisibility(View.GONE);
			}
		});
		mainframe.findViewById(R.id.button_dialog).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				newsGrid.setVisibility(View.GONE);
				dialogGrid.setVisibility(View.VISIBLE);
				// The dialog grid is loaded only on its first show; once its adapter is set, later
				// clicks just switch visibility.
				if (dialogGrid.getAdapter() == null) {
					AsyncInfoLoader.getInstance().loadXml(Constants.VIDEO_DIA,
							new AsyncInfoLoader.XmlCallback() {
								public void xmlLoaded(ArrayList<Item> itemList) {
									// Runs when the loader hands back the parsed entries for
									// Constants.VIDEO_DIA, filling the grid that is already
									// visible.
									dialogGrid.setAdapter(new GridAdapter(context, itemList));
								}
							});
				}
			}
		});
	}

	/**
	 * Field initializers run before the constructor body, so this listener exists before initVideo
	 * uses it; reading the item from parent lets one listener serve both grids, each with its own
	 * data.
	 */
	private AdapterView.OnItemClickListener videoListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(context, VideoViewActivity.class);
			intent.putExtra("item", (Item) parent.getItemAtPosition(position));
			context.startActivity(intent);
		}
	};
}
