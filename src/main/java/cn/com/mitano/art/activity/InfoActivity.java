/*
 * Shows one article passed in the launching intent: its title lines, an HTML abstract, a thumbnail
 * fetched through the shared AsyncInfoLoader, and a gallery of further pictures that appears only
 * when the article's picture list holds more than one entry. onCreate runs initData (intent
 * extras, saved text size, screen size), then initView (views, listeners, the four zoom
 * animations, and initButton), then showView, which fills the views from the current item. The
 * arrow buttons move position through the passed list and call showView again. Tapping a loaded
 * thumbnail zooms it into a full-width overlay, and back or a tap on the overlay zooms it out.
 */
package cn.com.mitano.art.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.mitano.art.R;
import cn.com.mitano.art.adapter.IntroGalleryItemsAdapter;
import cn.com.mitano.art.model.Item;
import cn.com.mitano.art.model.PictureItem;
import cn.com.mitano.art.service.NewsService;
import cn.com.mitano.art.util.Constants;
import cn.com.mitano.art.util.WebViewTextSize;
import cn.com.mitano.art.util.thread.AsyncInfoLoader;
import cn.com.mitano.art.util.thread.AsyncInfoLoader.ImageCallback;
import cn.com.mitano.art.util.thread.AsyncInfoLoader.PicXmlCallback;

import java.util.ArrayList;

public class InfoActivity extends BaseActivity{
	
	private TextView title,time,add,intro,number;
	private ImageView image,imageadd,imageman,imageLarge;
	private Button buttonleft,buttonright,buttonlarge,buttonsmall,buttonforward,buttoncollect;
	private Gallery gallery;// 图片
	private LinearLayout imagelayout;
	private LinearLayout onepiclinearlayout,alllinearlayout;
	private LinearLayout.LayoutParams params; 
	private WebViewTextSize ts;
	private ArrayList<Item> list;
	private IntroGalleryItemsAdapter itemsAdapter;
	private Item item;
	private SharedPreferences sharedPreferences;	 //保存的数据
	/**
	 * Step offset from the default text size, kept between -2 and 2 by changeTextSize; each step
	 * adds 2 to every text size in resetTextSize.
	 */
	private int size;	//保存的设置项
	private AsyncInfoLoader asyncloader;
	private DisplayMetrics dm;
	private Animation[] animations;
	/**
	 * position is the index of item in list and also the id handed to the image loader; oriwidth
	 * and oriheight hold the current bitmap's size for scaling the zoom picture.
	 */
	private int position,type,screenwidth,screenheight,oriwidth,oriheight;
	/**
	 * exist mirrors whether NewsService holds the current item; inanimation blocks a new zoom
	 * while one is still running.
	 */
	private boolean exist,inanimation=false;	//是否在动画中
	private int defaultsize=17;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exhibition);
		initData();
		// initData calls finish() when no item was passed, but finish() does not stop onCreate, so
		// this return keeps the view setup from running on a null item.
		if(item==null){
			return;
		}
		initView();
		showView();
		// A saved size of 0 keeps the layout's own text sizes.
		if(size!=0){
			resetTextSize();
		}
	}
	
	@Override
	public void onBackPressed() {	
		// While the zoom overlay is visible, back closes the zoom instead of leaving; if an
		// animation is running, the press is swallowed.
		if(onepiclinearlayout.getVisibility()==View.GONE){
			super.onBackPressed();
		}else{
			showPicZoomIn();
		}
	}
	
	/**
	 * Zero or one picture leaves the gallery hidden, because showView hides imagelayout before
	 * each load; the first list creates the adapter and later lists go to the same adapter through
	 * addPara after the selection is reset to 0.
	 */
	private void setAdapter(ArrayList<PictureItem> result){
		if(result!=null&&result.size()>1){
			if(itemsAdapter==null){
				itemsAdapter = new IntroGalleryItemsAdapter(InfoActivity.this, result,gallery);
				gallery.setAdapter(itemsAdapter);
			}else{
				gallery.setSelection(0);
				itemsAdapter.addPara(result);
			}
			// The count is shown in brackets, e.g. "(5)" for five pictures.
			number.setText("("+result.size()+")");
			imagelayout.setVisibility(View.VISIBLE);
		}
	}

	private void initData(){
		position=getIntent().getIntExtra("position", 0);
		// list may be absent, in which case initButton hides the arrow buttons.
		list=(ArrayList<Item>) getIntent().getSerializableExtra("list");
		item=(Item) getIntent().getSerializableExtra("item");
		if(item==null){
			this.finish();
		}
		// type defaults to 2; type 3 shows imageman instead of imageadd and is passed on when
		// saving or forwarding.
		type=getIntent().getIntExtra("type", 2);
		sharedPreferences=getSharedPreferences(Constants.SPNAME,MODE_PRIVATE);
		size=sharedPreferences.getInt("textsize", 0);
		asyncloader=AsyncInfoLoader.getInstance();
		dm = getResources().getDisplayMetrics();
		screenwidth=dm.widthPixels;
		screenheight=dm.heightPixels;
	}
	
	private void initView(){
		ts=new WebViewTextSize();
		buttonlarge=(Button)findViewById(R.id.head_large);
		buttonlarge.setVisibility(View.VISIBLE);
		buttonsmall=(Button)findViewById(R.id.head_small);
		buttonsmall.setVisibility(View.VISIBLE);
		if(back!=null) back.setVisibility(View.VISIBLE);
		if(appset!=null) appset.setVisibility(View.GONE);
		buttoncollect=(Button)findViewById(R.id.buttonCollect);	
		buttonforward=(Button)findViewById(R.id.buttonForward);
		buttonleft=(Button)findViewById(R.id.buttonLeft);
		buttonright=(Button)findViewById(R.id.buttonRight);
		
		initButton();
		title=(TextView)findViewById(R.id.info_title);
		time=(TextView)findViewById(R.id.info_time);
		add=(TextView)findViewById(R.id.info_add);
		number=(TextView)findViewById(R.id.image_number);
		intro=(TextView)findViewById(R.id.info_intro);
		image=(ImageView)findViewById(R.id.info_image);
		imageadd=(ImageView)findViewById(R.id.image_Add);	
		imageman=(ImageView)findViewById(R.id.image_Man);
		imageLarge=(ImageView)findViewById(R.id.large_image);
		// The tag says whether a real bitmap is shown; clicks on the waiting picture do not open
		// the zoom.
		image.setTag(false);
		image.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				if((Boolean) v.getTag()){
					showPicZoomOut();
				}
			}
		});
		gallery=(Gallery)findViewById(R.id.info_gallery);
		ViewGroup.MarginLayoutParams mlp=(ViewGroup.MarginLayoutParams) gallery.getLayoutParams();
		// 向左偏移半个屏幕宽度加 50dp
		mlp.setMargins(-(dm.widthPixels/2+(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, dm)), mlp.topMargin, mlp.rightMargin, mlp.bottomMargin);
		gallery.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent it = new Intent();
				it.setClass(InfoActivity.this, PictureDetailActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("item", item);
				// The detail screen gets the adapter's whole picture list, so it can page through
				// all pictures from the tapped one.
				b.putSerializable("list", itemsAdapter.getList());
				b.putInt("type", type);
				b.putInt("position", position);
				it.putExtras(b);
				it.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				startActivity(it);
			}
		});
		imagelayout=(LinearLayout)findViewById(R.id.linearLayoutImage);
		onepiclinearlayout=(LinearLayout) findViewById(R.id.oneimageLinearLayout);
		alllinearlayout=(LinearLayout) findViewById(R.id.allLinearLayout);
		onepiclinearlayout.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				showPicZoomIn();
			}
		});
		if(type==3){
			imageadd.setVisibility(View.GONE);
			imageman.setVisibility(View.VISIBLE);
		}
		params = new LinearLayout.LayoutParams (LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		
		animations=new Animation[4];
		animations[0]=AnimationUtils.loadAnimation(this, R.anim.imageviw_zoomout);
		animations[1]=AnimationUtils.loadAnimation(this, R.anim.bg_zoomout);
		// Zoom-out shows the overlay when it starts and the large picture only when it ends.
		animations[0].setAnimationListener(new AnimationListener() {		
			@Override
			public void onAnimationStart(Animation animation) {
				onepiclinearlayout.setVisibility(View.VISIBLE);
				inanimation=true;
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				params.width=screenwidth-80;
				// The height keeps the bitmap's aspect ratio in integer arithmetic, e.g. a 480 px
				// screen and an 800x600 bitmap give width 400 and height 600*400/800 = 300.
				params.height=oriheight*params.width/oriwidth;
				imageLarge.setLayoutParams(params);
				imageLarge.setVisibility(View.VISIBLE);
				inanimation=false;
			}
		});
		
		animations[2]=AnimationUtils.loadAnimation(this, R.anim.imageviw_zoomin);
		animations[3]=AnimationUtils.loadAnimation(this, R.anim.bg_zoomin);
		// Zoom-in hides the overlay only when the animation ends, so the picture stays visible
		// while it shrinks.
		animations[2].setAnimationListener(new AnimationListener() {		
			@Override
			public void onAnimationStart(Animation animation) {
				inanimation=true;
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}			
			@Override
			public void onAnimationEnd(Animation animation) {
				onepiclinearlayout.setVisibility(View.GONE);
				inanimation=false;
			}
		});
	}
	
	private void showView(){
		asyncloader.clearTask();
		
		title.setText(item.getTitle());
		time.setText(item.getSubtitle());
		add.setText(item.getPretitle());

		imagelayout.setVisibility(View.GONE);
		intro.setText(Html.fromHtml(item.getAbstracts()));
		
		// The code handles both a bitmap returned at once and one delivered later through the
		// callback; a null return falls to the waiting picture below.
		Bitmap bitMap = asyncloader.loadImage(item.getPicurl(), position, new ImageCallback() {
			@Override
		  	public void imageLoaded(Bitmap imageBitmap, String imageUrl,int id) {
				// The callback can arrive after the user has moved to another article. The id is
				// checked against the current position so an old picture does not replace the
				// thumbnail or the zoom picture.
				if(id==position){
					image.setImageBitmap(imageBitmap);  //更新当前
					image.setTag(true);
					oriheight=imageBitmap.getHeight();
					oriwidth=imageBitmap.getWidth();
					imageLarge.setImageBitmap(imageBitmap);
				}
		  	}
		});
		
		if(bitMap!=null){
		    image.setImageBitmap(bitMap);
		    image.setTag(true);
		    oriheight=bitMap.getHeight();
		    oriwidth=bitMap.getWidth();
		    imageLarge.setImageBitmap(bitMap);
		}else{
			// The waiting picture gets tag false so the zoom cannot open on it.
			image.setImageResource(R.drawable.intro_waiting);
			image.setTag(false);
		}
		
		// The picture list for the article arrives through the callback and goes to setAdapter.
		asyncloader.loadPicXmlUrl(item.getUrl(), new PicXmlCallback() {
			public void picxmlLoaded(ArrayList<PictureItem> result) {
				setAdapter(result);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void initButton(){	
		// The saved state is read here and again by changeItem; between, exist is flipped by each tap.
		exist=NewsService.isExist(item);
		buttoncollect.setOnClickListener(new OnClickListener() 
        {            
            @Override
            public void onClick(View v) {
	            // saveArticle returns 1 for saved, 0 for failed and -1 for already saved.
	            if(exist){
		            NewsService.delArticle(item.getArticleid());
		            InfoActivity.this.showToast("取消收藏", false);
		            exist=false;
            	}
	            else{
                	// The current type is stored on the item before saving.
                	item.setType(type);
                	int ret=NewsService.saveArticle(item);
                	if(ret==1) InfoActivity.this.showToast("收藏成功", false);
                	if(ret==0) InfoActivity.this.showToast("收藏失败", false);
                	if(ret==-1) InfoActivity.this.showToast("已经收藏", false);		                	
                	// exist stays false when saving fails (ret 0), so the next tap tries to save again.
                	exist=ret!=0;
	            }	            	          
            }
        });
		
		buttonforward.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(InfoActivity.this,SendChooseActivity.class);
				Bundle mBundle = new Bundle(); 
				mBundle.putSerializable("item", item); 
				mBundle.putInt("type", type);
				it.putExtras(mBundle);
				startActivity(it);
			}
		});
		
		buttonlarge.setOnClickListener(changeTextSize);
		buttonsmall.setOnClickListener(changeTextSize);
		
		// The arrows are wired only when a non-empty list was passed, so changeItem never reads a
		// null list.
		if(list!=null&&list.size()>0){
			buttonleft.setOnClickListener(changeItem);
			buttonright.setOnClickListener(changeItem);
			buttonleft.setVisibility(View.VISIBLE);
			buttonright.setVisibility(View.VISIBLE);
		}else{
			buttonleft.setVisibility(View.GONE);
			buttonright.setVisibility(View.GONE);
		}
	}
	
	/**
	 * setTextSize here takes sp; across sizes -2 to 2 the body runs from 13 to 21 and the title is
	 * always 4 larger, e.g. size 1 gives body 19 and title 23.
	 */
	private void resetTextSize(){
		title.setTextSize(defaultsize+4+size*2);
		time.setTextSize(defaultsize+size*2);
		add.setTextSize(defaultsize+size*2);
		intro.setTextSize(defaultsize+size*2);
	}
	
    private void showPicZoomIn(){
    	// Ignored while an animation runs, so overlapping zooms cannot leave the overlay half
    	// shown.
    	if(!inanimation){
    		imageLarge.startAnimation(animations[2]);
    		onepiclinearlayout.startAnimation(animations[3]);
    	}
    }
    
    private void showPicZoomOut(){
    	if(!inanimation){
        	image.startAnimation(animations[0]);
        	// The large picture is hidden during the thumbnail's animation and shown again by the
        	// zoom-out listener when it ends.
        	imageLarge.setVisibility(View.GONE);
        	onepiclinearlayout.startAnimation(animations[1]);
    	}
    }
	
	OnClickListener changeTextSize=new OnClickListener() {		
		@Override
		public void onClick(View v) {
			boolean flag=false;
			// Any view other than head_large counts as the smaller-text button.
			switch (v.getId()) {
			case R.id.head_large:
				if(size<2){
					flag=true;
					size=size+1;						
				}
				else{InfoActivity.this.showToast("这是最大的字体！",false);}
				break;
			default:
				if(size>-2){
					flag=true;
					size=size-1;						
				}
					else{InfoActivity.this.showToast("这是最小的字体！",false);}
				break;
			}
			if(flag){
				resetTextSize();
				
				// The new size is saved, so initData applies it the next time an article is
				// opened.
				Editor e=sharedPreferences.edit();
				e.putInt("textsize", size);
				e.commit();						
			}
		}
	};
	
	/**
	 * Left moves toward index 0, called the newest article, and right toward the end of the list;
	 * at either end only a toast is shown and position stays.
	 */
	OnClickListener changeItem = new OnClickListener() {
	    public void onClick(View v) {
			boolean flag=false;
	    	switch (v.getId()) {
			case R.id.buttonLeft:
				if(position>0){
					position-=1;
					item=list.get(position);
					flag=true;
				}else{
					InfoActivity.this.showToast("这是最新一篇文章！",false);
				}
				break;
			default:
				if(position<list.size()-1){
					position+=1;
					item=list.get(position);
					flag=true;
				}else{
					InfoActivity.this.showToast("这是最后一篇文章！",false);
				}
				break;
	    	}
	    	if(flag){
	    		// exist is read again for the new item so the collect button acts on it; showView
	    		// then reloads text and pictures, and the text size is kept because the views stay
	    		// the same.
	    		exist=NewsService.isExist(item);
	    		showView();
	    	}
	    }
	};
}
