/*
 * Home screen whose footer of ComplexButton tabs maps to board ids 0 to 4, each with its own feed
 * URL. A tap goes through refreshAll, which moves the tab highlight. It then either reshows a view
 * the ViewController already built or shows the loading dialog, fetches the feed with
 * AsyncInfoLoader and hands the Item list to the controller. prebid records the current board, so
 * tapping the active tab does nothing.
 */
package cn.com.mitano.art.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.mitano.art.R;
import cn.com.mitano.art.custom.ComplexButton;
import cn.com.mitano.art.model.Item;
import cn.com.mitano.art.util.thread.AsyncInfoLoader;
import cn.com.mitano.art.view.ViewController;

import java.util.ArrayList;

public class IndexActivity extends BaseActivity {
	/**
	 * Starts at -1 so the first refreshAll(0) passes the change check; its un-highlight falls to
	 * the default case and resets footer1.
	 */
	private int prebid = -1;
	private ViewController viewContro;
	private AsyncInfoLoader asyncloader;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index);
		initFoot();
		initUI();
		refreshAll(0);
	}

	/**
	 * footer1, or any id not listed, maps to board 0.
	 */
	private View.OnClickListener ocl = new View.OnClickListener() {
		public void onClick(View v) {
			int bid = 0;
			switch (v.getId()) {
			case R.id.footer2:
				bid = 1;
				break;
			case R.id.footer3:
				bid = 2;
				break;
			case R.id.footer4:
				bid = 3;
				break;
			case R.id.footer5:
				bid = 4;
				break;
			default:
				break;
			}
			refreshAll(bid);
		}
	};

	public void onPause() {
		super.onPause();
		loadingDialog.dismiss();
	}

	public void onResume() {
		super.onResume();
		viewContro.resumeView();
	}

	private void initUI() {
		LinearLayout mainframe = (LinearLayout) this
				.findViewById(R.id.LinearLayout_content);
		// Without the content frame the screen shows an error toast and finishes.
		if (mainframe == null) {
			showToast(getResources().getString(R.string.mainframeerror), false);
			finish();
		}
		viewContro = new ViewController(IndexActivity.this, mainframe);
		asyncloader = AsyncInfoLoader.getInstance();
	}

	private void refreshAll(final int bid) {
		if (prebid != bid) {
			reinitfoots(bid);
			if (viewContro.hasshowed(bid)) {
				viewContro.showView(bid);
			} else {
				showProgressDialog();
				asyncloader.loadXml(getDataUrl(bid),
						new AsyncInfoLoader.XmlCallback() {
							public void xmlLoaded(ArrayList<Item> list) {
								// The controller receives the dialog as well, and it is closed
								// once the list has been handed over.
								viewContro.initshowView(bid, list,
										loadingDialog);
								closeProgressDialog();
							}
						});
			}
			// Recorded right away, before any asynchronous load completes, so a repeat tap on the
			// same tab is ignored while loading.
			prebid = bid;
		}
	}

	/**
	 * Board id to feed URL; any id other than 1 to 4 gets the board 0 feed.
	 */
	private String getDataUrl(int bid) {
		String url;
		switch (bid) {
		case 1:
			url = "http://news.example/iphone/531577.xml";
			break;
		case 2:
			url = "http://news.example/iphone/531460.xml";
			break;
		case 3:
			url = "http://news.example/iphone/531461.xml";
			break;
		case 4:
			url = "http://news.example/iphone/531462.xml";
			break;
		default:
			url = "http://news.example/iphone/531458.xml";
			break;
		}
		return url;
	}

	/**
	 * Un-highlights the previous tab before highlighting the new one.
	 */
	private void reinitfoots(int bid) {
		setfootbuttonBG(prebid, false);
		setfootbuttonBG(bid, true);
	}

	private void initFoot() {
		LinearLayout footer = (LinearLayout) findViewById(R.id.footers);
		LoopSetClickListener(footer);
	}

	/**
	 * Only ComplexButton children get the tab listener; other footer children are skipped.
	 */
	private void LoopSetClickListener(LinearLayout footer) {
		if (footer != null) {
			for (int i = 0; i < footer.getChildCount(); i++) {
				View temp = footer.getChildAt(i);
				if (temp instanceof ComplexButton) {
					temp.setOnClickListener(ocl);
				}
			}
		}
	}

	/**
	 * Ids outside 1 to 4, including the initial -1, resolve to footer1.
	 */
	private void setfootbuttonBG(int bid, boolean focus) {
		ComplexButton button;
		switch (bid) {
		case 1:
			button = (ComplexButton) findViewById(R.id.footer2);
			break;
		case 2:
			button = (ComplexButton) findViewById(R.id.footer3);
			break;
		case 3:
			button = (ComplexButton) findViewById(R.id.footer4);
			break;
		case 4:
			button = (ComplexButton) findViewById(R.id.footer5);
			break;
		default:
			button = (ComplexButton) findViewById(R.id.footer1);
			break;
		}
		if (focus) {
			button.clicked();
		} else {
			button.reset();
		}
	}
}
