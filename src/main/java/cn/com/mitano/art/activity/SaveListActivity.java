/*
 * Lists saved items loaded through NewsService and opens the one chosen. The adapter starts empty
 * in onCreate and is refilled in every onResume, so items saved or removed on another screen
 * appear on return. Scrolling marks the adapter busy, and once scrolling stops, images load for
 * visible rows whose holder tag is set.
 */
package cn.com.mitano.art.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.mitano.art.R;
import cn.com.mitano.art.adapter.SaveAdapter;
import cn.com.mitano.art.model.Item;
import cn.com.mitano.art.service.NewsService;

import java.util.ArrayList;

public class SaveListActivity extends BaseActivity {
	private ArrayList<Item> items = null;
	private SaveAdapter itemAdapter;
	private ListView listView;

	@Override
	public void onResume() {
		super.onResume();
		// A null result is replaced by an empty list, so addPara always receives a list.
		items = NewsService.loadItemByJson();
		if (items == null) {
			items = new ArrayList<Item>();
		}
		itemAdapter.addPara(items);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.savelist);
		if (back != null)
			back.setVisibility(View.VISIBLE);
		if (appset != null)
			appset.setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.listview_i);
		// Created with an empty list; onResume, which runs after onCreate, supplies the data.
		itemAdapter = new SaveAdapter(this, new ArrayList<Item>());
		listView.setAdapter(itemAdapter);
		listView.setOnItemClickListener(aticleClickListener);
		listView.setOnScrollListener(osl);
	}

	private AbsListView.OnScrollListener osl =new AbsListView.OnScrollListener(){

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case SCROLL_STATE_IDLE:
				itemAdapter.setBusy(false);
				refreshImage(view);
				break;
			case SCROLL_STATE_TOUCH_SCROLL:
				itemAdapter.setBusy(true);
				break;
			case SCROLL_STATE_FLING:
				itemAdapter.setBusy(true);
				break;
			}
		}
	};

	/**
	 * 条目点击监听器
	 */
	private AdapterView.OnItemClickListener aticleClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Item item = itemAdapter.getItem(position);
			if (item != null) {
				Intent it = new Intent();
				// Type 0 items open in ArticleActivity and any other type opens in InfoActivity;
				// the stored type is also passed on as the type extra.
				if(item.getType()==0){
					it.setClass(SaveListActivity.this, ArticleActivity.class);
				}else{
					it.setClass(SaveListActivity.this, InfoActivity.class);
				}
				Bundle extras = new Bundle();
				extras.putSerializable("item", item);
				extras.putInt("type", item.getType());
				it.putExtras(extras);
				it.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				startActivity(it);
			}
		}
	};
	/**
	 * Rows whose ViewHolder is missing or whose tag is false are skipped. The index is the child
	 * index plus the first visible position; for example, child 0 with first visible 5 is item 5.
	 */
	private void refreshImage(AbsListView view){
		int first = view.getFirstVisiblePosition();
		int count = view.getChildCount();
		for (int i=0; i<count; i++) {
			View view2 = view.getChildAt(i);
			SaveAdapter.ViewHolder item = (SaveAdapter.ViewHolder)view2.getTag();
			if(item!=null && item.tag){
				itemAdapter.showPictureDetails(i+first, item);
			}
		}
	}
}
