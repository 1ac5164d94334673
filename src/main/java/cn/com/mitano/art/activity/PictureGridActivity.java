/*
 * Shows all pictures of one item in a grid, receiving the item, picture list and type from the
 * launching Intent. PicGridAdapter supplies the cells. The scroll listener marks the adapter busy
 * while the grid moves and, once it stops, asks the adapter to fill the visible cells. Tapping a
 * cell reopens PictureDetailActivity at that index with the same extras.
 */
package cn.com.mitano.art.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import cn.com.mitano.art.R;
import cn.com.mitano.art.adapter.PicGridAdapter;
import cn.com.mitano.art.model.Item;
import cn.com.mitano.art.model.PictureItem;

import java.util.ArrayList;

public class PictureGridActivity extends BaseActivity {

	private Item item;
	private ArrayList<PictureItem> pictures;
	/**
	 * Defaults to 2 when the extra is missing, the same default the detail screen uses, and is
	 * passed on unchanged.
	 */
	private int type;

	private PicGridAdapter gridAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picturegrid);

		item = (Item) getIntent().getSerializableExtra("item");
		pictures = (ArrayList<PictureItem>) getIntent().getSerializableExtra("list");
		type = getIntent().getIntExtra("type", 2);
		if (item == null || pictures == null) {
			finish();
		}
		appset.setVisibility(View.GONE);
		Button doneBtn = (Button) findViewById(R.id.head_done);
		doneBtn.setVisibility(View.VISIBLE);
		doneBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PictureGridActivity.this.finish();
			}
		});
		GridView gridView = (GridView) findViewById(R.id.gridview);
		gridAdapter = new PicGridAdapter(this, pictures, gridView);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(picClickListener);
		gridView.setOnScrollListener(osl);
	}

	/**
	 * Touch scrolling and flinging set the adapter busy; idle clears the flag and then loads
	 * images for the cells on screen, so those images are requested after the grid settles.
	 */
	private AbsListView.OnScrollListener osl =new AbsListView.OnScrollListener(){

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case SCROLL_STATE_IDLE:
				gridAdapter.setBusy(false);
				refreshImage(view);
				break;
			case SCROLL_STATE_TOUCH_SCROLL:
				gridAdapter.setBusy(true);
				break;
			case SCROLL_STATE_FLING:
				gridAdapter.setBusy(true);
				break;
			}
		}
	};

		private AdapterView.OnItemClickListener picClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object picObj = gridAdapter.getItem(position);
				if (picObj != null) {
					Intent it = new Intent();
					it.setClass(PictureGridActivity.this, PictureDetailActivity.class);
					Bundle extras = new Bundle();
					extras.putSerializable("item", item);
					extras.putSerializable("list", pictures);
					// The tapped cell's position becomes the detail screen's starting index.
					extras.putInt("position", position);
					extras.putInt("type", type);
					it.putExtras(extras);
					// With FLAG_ACTIVITY_CLEAR_TOP, if a detail screen is already in the task, the
					// activities above it, including this grid, are closed and the detail screen
					// is shown with these extras.
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(it);
				}
			}
		};

		/**
		 * Each visible child carries a Boolean tag, and only those tagged true get their picture
		 * loaded. The adapter index is the child index plus the first visible position; for
		 * example, child 2 with first visible 12 is picture 14.
		 */
		private void refreshImage(AbsListView view){
			int first = view.getFirstVisiblePosition();
			int count = view.getChildCount();
			for (int i=0; i<count; i++) {
				View view2 = view.getChildAt(i);
				Boolean isShow = (Boolean)view2.getTag();
				if(isShow){
					gridAdapter.showPictureDetails(i+first, (ImageView)view2);
				}
			}
		}

		@Override
		public void onResume() {
			super.onResume();
		}
}
