/*
 * Shows one article in a WebView and lets the user step through a list of articles, change the
 * text size, save or unsave the article through NewsService, and forward it. onCreate reads the
 * item, the optional list and the position from the launching Intent, along with the stored text
 * size, then wires the buttons and loads the page. showView hides the WebView behind the progress
 * dialog, and myViewClient.onPageFinished shows it again. The click listeners share the fields
 * item, position, size and exist; changeItem swaps item and refreshes exist before it reloads.
 */
package cn.com.mitano.art.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import cn.com.mitano.art.R;
import cn.com.mitano.art.model.Item;
import cn.com.mitano.art.service.NewsService;
import cn.com.mitano.art.util.Constants;
import cn.com.mitano.art.util.WebViewTextSize;

import java.util.ArrayList;

public class ArticleActivity extends BaseActivity {
	private Item item;
	private WebView newsView;
	private Button buttoncollect, buttonforward, buttonleft, buttonlarge,
			buttonsmall, buttonright;
	private WebViewTextSize ts;
	/**
	 * Text size step kept between -2 and 2 by changeTextSize; 0 is the default and is stored under
	 * "textsize".
	 */
	private int size;
	private SharedPreferences sharedPreferences;
	private ArrayList<Item> list;
	/**
	 * Index of item within list; used only when list is non-empty.
	 */
	private int position;
	/**
	 * Whether the current item is already saved; the collect button chooses between delete and
	 * save from it.
	 */
	private boolean exist;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article);
		buttonlarge = (Button) findViewById(R.id.head_large);
		buttonlarge.setVisibility(View.VISIBLE);
		buttonsmall = (Button) findViewById(R.id.head_small);
		buttonsmall.setVisibility(View.VISIBLE);
		if (back != null) {
			back.setVisibility(View.VISIBLE);
		}
		if (appset != null) {
			appset.setVisibility(View.GONE);
		}
		newsView = (WebView) findViewById(R.id.contentNews);
		buttoncollect = (Button) findViewById(R.id.buttonCollect);
		buttonforward = (Button) findViewById(R.id.buttonForward);
		buttonleft = (Button) findViewById(R.id.buttonLeft);
		buttonright = (Button) findViewById(R.id.buttonRight);
		sharedPreferences = getSharedPreferences(Constants.SPNAME,
				MODE_PRIVATE);
		// item must be present because showView dereferences it; list and position are optional
		// and only enable the arrow buttons.
		position = getIntent().getIntExtra("position", 0);
		list = (ArrayList<Item>) getIntent().getSerializableExtra("list");
		item = (Item) getIntent().getSerializableExtra("item");
		ts = new WebViewTextSize();
		// A stored 0 makes showView skip resetTextSize, so the WebView keeps its default size.
		size = sharedPreferences.getInt("textsize", 0);
		newsView.setWebViewClient(new myViewClient());
		newsView.getSettings().setJavaScriptEnabled(true);
		// Must follow the reads of item and list, since initButton checks isExist(item) and
		// whether list has entries.
		initButton();
		newsView.getSettings().setDefaultFontSize(10);
		showView(item.getUrl());
	}

	/**
	 * Shows the dialog and hides the view until onPageFinished reveals it, marks the item type as
	 * 0, and reapplies a non-default text size for each page loaded.
	 */
	private void showView(String url) {
		showProgressDialog();
		newsView.setVisibility(View.INVISIBLE);
		newsView.clearView();
		newsView.loadUrl(url);
		item.setType(0);
		if (size != 0) {
			resetTextSize();
		}
	}

	public void onResume() {
		super.onResume();
	}

	/**
	 * Keeps navigation inside this WebView by loading each clicked URL itself and returning true,
	 * and cancels any page that raises an SSL error.
	 */
	class myViewClient extends WebViewClient {
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			handler.cancel();
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Runs a script on the loaded page to set the body's webkitTextSizeAdjust to 'auto',
			// then reveals the view.
			newsView.loadUrl("javascript:document.body.style.webkitTextSizeAdjust='auto';");
			newsView.setVisibility(View.VISIBLE);
			closeProgressDialog();
		}
	}

	private void initButton() {
		// Collect state is read here, and again when changeItem switches to another article.
		exist = NewsService.isExist(item);
		buttoncollect.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (exist) {
					NewsService.delArticle(item.getArticleid());
					showToast("取消收藏", false);
					exist = false;
					return;
				} else {
					int result = NewsService.saveArticle(item);
					if (result == 1) {
						showToast("收藏成功", false);
					}
					if (result == 0) {
						showToast("收藏失败", false);
					}
					if (result == -1) {
						showToast("已经收藏", false);
					}
					// Stays false when the save fails (0), so the next tap tries to save again.
					exist = result != 0;
				}
			}
		});
		buttonforward.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent it = new Intent(ArticleActivity.this,
						SendChooseActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("item", item);
				mBundle.putInt("type", 0);
				it.putExtras(mBundle);
				startActivity(it);
			}
		});
		buttonlarge.setOnClickListener(changeTextSize);
		buttonsmall.setOnClickListener(changeTextSize);
		// Arrow buttons get listeners and are shown only when a non-empty list was passed;
		// otherwise they are hidden and changeItem never runs.
		if (list != null && list.size() > 0) {
			buttonleft.setOnClickListener(changeItem);
			buttonright.setOnClickListener(changeItem);
			buttonleft.setVisibility(View.VISIBLE);
			buttonright.setVisibility(View.VISIBLE);
		} else {
			buttonleft.setVisibility(View.GONE);
			buttonright.setVisibility(View.GONE);
		}
	}

	/**
	 * head_large raises the step and any other id lowers it, within -2..2. Example: at size 0 a
	 * tap on small gives -1, which is applied and committed; at size 2 a tap on large only shows a
	 * toast.
	 */
	View.OnClickListener changeTextSize = new View.OnClickListener() {
		public void onClick(View v) {
			boolean resetsize = false;
			switch (v.getId()) {
			case R.id.head_large:
				if (size < 2) {
					size++;
					resetsize = true;
				} else {
					showToast("这是最大的字体！", false);
				}
				break;
			default:
				if (size > -2) {
					size--;
					resetsize = true;
				} else {
					showToast("这是最小的字体！", false);
				}
				break;
			}
			if (resetsize) {
				resetTextSize();
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putInt("textsize", size);
				editor.commit();
			}
		}
	};

	/**
	 * The step is turned into a WebView text size by WebViewTextSize.getTextSize.
	 */
	private void resetTextSize() {
		newsView.getSettings().setTextSize(ts.getTextSize(size));
	}

	/**
	 * Left moves to a lower index, any other id to a higher one; at either end a toast is shown
	 * and nothing reloads. Example: list of 3 at position 2, right shows a toast, left moves to
	 * position 1 and loads list.get(1).
	 */
	View.OnClickListener changeItem = new View.OnClickListener() {
		public void onClick(View v) {
			boolean show = false;
			switch (v.getId()) {
			case R.id.buttonLeft:
				if (position > 0) {
					position--;
					item = list.get(position);
					show = true;
				} else {
					showToast("这是最新一篇文章！", false);
				}
				break;
			default:
				if (position < (list.size() - 1)) {
					position++;
					item = list.get(position);
					show = true;
				} else {
					showToast("这是最后一篇文章！", false);
				}
				break;
			}
			if (show) {
				exist = NewsService.isExist(item);
				showView(item.getUrl());
			}
		}
	};
}
