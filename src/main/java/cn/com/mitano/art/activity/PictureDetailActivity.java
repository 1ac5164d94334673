/*
 * Shows one picture at a time from a list passed in the launching Intent, flipping between two
 * image views inside a ViewFlipper as the user moves forward or back. initData reads the item,
 * picture list, starting position and type. initView wires the buttons and a fling detector, and
 * showView then displays the starting picture. The left and right buttons and horizontal flings
 * all change the shared position field and then call ShowContent, which picks the target view by
 * parity and loads the image asynchronously. Tapping an image toggles a full-screen mode, and
 * other buttons open PictureGridActivity, open SendChooseActivity, or add or remove the item
 * through NewsService.
 */
package cn.com.mitano.art.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.com.mitano.art.R;
import cn.com.mitano.art.custom.GestureImageView;
import cn.com.mitano.art.model.Item;
import cn.com.mitano.art.model.PictureItem;
import cn.com.mitano.art.service.NewsService;
import cn.com.mitano.art.util.thread.AsyncInfoLoader;

import java.util.ArrayList;

public class PictureDetailActivity extends BaseActivity {

	/**
	 * Shared loader instance, obtained in initData, that returns cached bitmaps or reports them
	 * later through a callback.
	 */
	private AsyncInfoLoader picload;

	private Item item;
	private ArrayList<PictureItem> pictures;
	/**
	 * Index into pictures of the picture being shown; every navigation path checks its bounds
	 * before changing it.
	 */
	private int position = 0;

	private LinearLayout head,foot;
	private TextView picalt;
	private GestureImageView mImageView;
	private GestureImageView mImageView2;
	private ViewFlipper viewFlipper;

	private Button buttonforward;
	private Button buttoncollect;
	private Button buttonleft;
	private Button buttonright;

	private GestureDetector gestureDector;

	private int type;

	/**
	 * Starting position captured in initData; ShowContent compares its parity with position to
	 * pick one of the two image views, so the starting picture always lands in mImageView. For
	 * example, with inpos 3 and position 4 the parities differ, so mImageView2 is used.
	 */
	private int inpos;

	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		setContentView(R.layout.picturedetails);
		initData();
		if (isFinishing()) return;
		initView();
		showView();
	}

	private void showView() {
		// Argument 0 shows the picture at the current position without flipping the ViewFlipper or
		// setting an animation.
		ShowContent(0);
	}

	private void initView() {
		Button head_grid = (Button) findViewById(R.id.head_grid);
		head_grid.setVisibility(View.VISIBLE);
		// Opens the grid of all pictures with the same item, list and type, so the grid can reopen
		// this screen at a chosen index.
		head_grid.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.setClass(PictureDetailActivity.this, PictureGridActivity.class);
				Bundle extras = new Bundle();
				extras.putSerializable("item", item);
				extras.putSerializable("list", pictures);
				extras.putInt("type", type);
				it.putExtras(extras);
				it.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				startActivity(it);
			}
		});

		picalt = (TextView) findViewById(R.id.textView_footinfo);
		viewFlipper = (ViewFlipper) findViewById(R.id.ImageFlipper);
		mImageView = (GestureImageView) findViewById(R.id.imageViewf);
		mImageView2 = (GestureImageView) findViewById(R.id.imageViews);
		head = (LinearLayout)findViewById(R.id.LinearLayout_h);
		foot = (LinearLayout)findViewById(R.id.LinearLayout_f);

		mImageView.setOnClickListener(imageocl);
		mImageView2.setOnClickListener(imageocl);

		buttoncollect = (Button) findViewById(R.id.buttonCollect);
		buttonforward = (Button) findViewById(R.id.buttonForward);
		buttonleft = (Button) findViewById(R.id.buttonLeft);
		buttonright = (Button) findViewById(R.id.buttonRight);

		// back and appset are inherited fields; the null checks cover layouts that lack them.
		if (back != null)
			back.setVisibility(View.VISIBLE);
		if (appset != null)
			appset.setVisibility(View.GONE);

		if (buttonforward != null) {
			buttonforward.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent it = new Intent(PictureDetailActivity.this, SendChooseActivity.class);
					Bundle mBundle = new Bundle();
					// Reads position at click time, so the picture currently on screen is the one
					// passed on.
					PictureItem picItem = pictures.get(position);
					mBundle.putSerializable("item", item);
					mBundle.putSerializable("picitem", picItem);
					mBundle.putInt("type", type);
					it.putExtras(mBundle);
					startActivity(it);
				}
			});
		}

		if (buttonleft != null) {
			buttonleft.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Moving back stops at index 0 and shows a toast instead.
					if (position > 0) {
						position--;
						ShowContent(-1);
					} else {
						showToast("这是第一页！", false);
					}
				}
			});
		}
		if (buttonright != null) {
			buttonright.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Moving forward stops at the last index, pictures.size() - 1, and shows a
					// toast instead.
					if (position < (pictures.size() - 1)) {
						position++;
						ShowContent(1);
					} else {
						showToast("这是最后一页！", false);
					}
				}
			});
		}

		// 收藏按钮
		buttoncollect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Acts as a toggle: an item already stored is deleted by its article id, otherwise
				// it is saved under the type this screen was opened with.
				boolean exist = NewsService.isExist(item);
				if (exist) {
					NewsService.delArticle(item.getArticleid());
					showToast("取消收藏", false);

				} else {
					// 保存为用户选择类型
					item.setType(type);
					// saveArticle result codes handled here are 1 for saved, 0 for failed and -1
					// for already present; any other value shows no toast.
					int result = NewsService.saveArticle(item);
					if (result == 1)
						showToast("收藏成功", false);
					if (result == 0)
						showToast("收藏失败", false);
					if (result == -1)
						showToast("已经收藏", false);
				}
			}
		});

		// Only onFling acts; every other callback returns false or does nothing.
		gestureDector = new GestureDetector(this,
				new GestureDetector.OnGestureListener() {

					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						return false;
					}

					@Override
					public void onShowPress(MotionEvent e) {
					}

					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
							float distanceY) {
						return false;
					}

					@Override
					public void onLongPress(MotionEvent e) {
					}

					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {
						boolean result = false;
						//左
						if (e1.getX() - e2.getX() > 100 && velocityX < -50)  {
							if (position < (pictures.size() - 1)) {
								position++;
								ShowContent(1);
							} else {
								showToast("这是最后一页！", false);
							}
							result = true;
						}
						   //右
						else if (e1.getX() - e2.getX() < -100 && velocityX > 50) {
							if (position > 0) {
								position--;
								ShowContent(-1);
							} else {
								showToast("这是第一页！", false);
							}
							result = true;
						}
						// Returns true for any recognised horizontal swipe, including one at the
						// first or last picture where only a toast is shown.
						return result;
					}

					@Override
					public boolean onDown(MotionEvent e) {
						return false;
					}
				});

		// Both flipper children share one detector, so swipes work whichever view is showing.
		mImageView.setGestureDetector(gestureDector);
		mImageView2.setGestureDetector(gestureDector);
	}


	private void initData() {
		item = (Item)getIntent().getSerializableExtra("item");
		pictures = (ArrayList<PictureItem>)getIntent().getSerializableExtra("list");
		position = getIntent().getIntExtra("position", 0);
		type = getIntent().getIntExtra("type", 2);
		// finish() does not return; onCreate checks isFinishing so initView and showView are
		// skipped.
		if(item == null || pictures==null){
			finish();
		}
		inpos = position;

		picload = AsyncInfoLoader.getInstance();

	}

	/**
	 * Each move changes position by one, which flips its parity, and also calls showNext once, so
	 * the view that receives the picture alternates in step with the flipper. next picks the
	 * animation: -1 slides in from the left, 1 slides in from the right, and 0 shows the picture
	 * without flipping.
	 */
	private void ShowContent(int next) {
		if(inpos % 2 == position % 2){
			showPicture(position,mImageView);
		}else{
			showPicture(position,mImageView2);
		}
		if (position >= 0 && position < pictures.size() ) {
			switch (next) {
			//后退
			case -1:
				viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left));
				viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right));
				// Going back also calls showNext; only the animations set here differ from the
				// forward case.
				viewFlipper.showNext();
				break;
				//前进
			case 1:
				viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_right));
				viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_left));
				viewFlipper.showNext();
				break;
			default:break;
			}

			PictureItem picItem = pictures.get(position);
			// The picture description is rendered as HTML in the caption.
			picalt.setText(Html.fromHtml(picItem.getDesc()));

		}
	}

	@Override
	public void onConfigurationChanged(Configuration config){
		super.onConfigurationChanged(config);
	}

	/**
	 * Toggled by each tap on either image; it starts false, with the header, footer and caption
	 * visible.
	 */
	private boolean full_screen=false;
	private View.OnClickListener imageocl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			full_screen=!full_screen;
			if(head!=null){
				if(full_screen){
					head.setVisibility(View.GONE);
				}else{
					head.setVisibility(View.VISIBLE);
				}
			}
			if(foot!=null){
				if(full_screen){
					foot.setVisibility(View.GONE);
				}else{
					foot.setVisibility(View.VISIBLE);
				}
			}

			if(full_screen){
				picalt.setVisibility(View.GONE);
			}else{
				picalt.setVisibility(View.VISIBLE);
			}

		}
	};

	/**
	 * Lets the load callback drop a bitmap that arrives after the user has moved to another
	 * picture.
	 */
	protected boolean isSamePic(int pid){
		return position==pid;
	}

	/**
	 * Shows the bitmap at once if loadImage returns one, otherwise the waiting drawable. The
	 * callback later fills iv only if pid is still the current position.
	 */
	private Bitmap showPicture(int pid, final ImageView iv) {

		PictureItem picItem = pictures.get(pid);
		Bitmap bitMap = picload.loadImage(picItem.getUrl(), pid, new AsyncInfoLoader.ImageCallback() {
			@Override
			public void imageLoaded(Bitmap imageBitmap, String imageUrl,
					int pictureid) {
				if(isSamePic(pictureid)){
					iv.setImageBitmap(imageBitmap);
				}
			}
		});

		if(bitMap!=null){
			iv.setImageBitmap(bitMap);
		}else{
			iv.setImageResource(R.drawable.waiting_for_artist);
		}
		return null;
	}
}
