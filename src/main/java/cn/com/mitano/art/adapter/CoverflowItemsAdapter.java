/*
 * Supplies the cover-flow gallery rows, each showing an item's picture with a fading mirror image
 * below it and three HTML-formatted text lines. The constructor fixes one row size from the
 * screen. getView fills the ViewHolder and calls showPictureDetails, whose load callback builds
 * the reflection with createReflectedImage and stores it in the loader's image cache. The first
 * reflection built sets showshadowheight, which setSize_IntroMargin then uses to place the text
 * block just above the reflection; until that happens it uses an estimate and keeps re-laying out
 * rows.
 */
package cn.com.mitano.art.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.mitano.art.R;
import cn.com.mitano.art.model.Item;
import cn.com.mitano.art.util.thread.AsyncInfoLoader;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Map;

/**
 * 大师画廊adapter，图片带倒影
 */
public class CoverflowItemsAdapter extends ItemsAdapter {
	
	private final int reflectionGap = 4;//倒影间隔
	private int oheight_div_shadow=5;//图片与倒影高度的比例
	private float allheight_div_showshadow = 0;//图片总高度与倒影显示高度的比例
	private float wdh = 0.8f;//图片的宽高比
	private float showwidthrate =0.75f;//设置显示图片宽度占屏幕宽度的比
	private float showheightrate =0.8f;//控制显示图片高的比例
	/**
	 * Stays zero until createReflectedImage first runs, then keeps that first value.
	 */
	private int showshadowheight = 0;//显示的倒影高度
	private int imageShowWidth;//显示图片宽度
	private int imageShowHeight;//显示图片高度	
	private Map<String, SoftReference<Bitmap>> imageCache;// 图片缓存
	
	public CoverflowItemsAdapter(Context context, ArrayList<Item> pictures) {
		super(context, pictures);
		//根据屏幕分辨率设置显示图片的大小
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Example for a 480x800 screen at scaledDensity 1.5: width is 480*0.75 = 360 and height is
		// 360/0.8*1.2 = 540. The factor 1.2 leaves room for the reflection, and 540 is under the
		// limit of 800-180 = 620, so it is kept.
		imageShowWidth = (int) (dm.widthPixels * showwidthrate);
		imageShowHeight = (int) (imageShowWidth / wdh * (1 + (float)1/oheight_div_shadow));
		// When the row would be taller than the screen less 120 scaled pixels, height becomes 80%
		// of that space and width is recomputed from it. For example, 800x480 at density 1.0 first
		// gives 600x900; height then becomes (480-120)*0.8 = 288 and width 288*0.8/1.2 = 192.
		if(imageShowHeight > dm.heightPixels -dm.scaledDensity*120){
			imageShowHeight = (int) ((dm.heightPixels -dm.scaledDensity*120)*showheightrate);
			imageShowWidth = (int) (imageShowHeight * wdh / (1 + (float)1/oheight_div_shadow));
		}
		// This is the map held by the loader; the callback in showPictureDetails writes reflected
		// bitmaps into it.
		imageCache = picload.getImageCache();
	}
	
	public void addPara(ArrayList<Item> list) {
		this.pictures = list;
		notifyDataSetChanged();		
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		// Use this code if you want to load from resources	
		ViewHolder vh;
		if (convertView == null) {
			// if it's not recycled, initialize some attributes	
			convertView = pictureInflater.inflate(R.layout.coverflowitem, null);
			vh = new ViewHolder();	
			vh.mimageview = (ImageView)convertView.findViewById(R.id.coverflowitem); 
			vh.mItemName = (TextView)convertView.findViewById(R.id.artistName);
			vh.mItemBirth = (TextView)convertView.findViewById(R.id.artistBirth);
			vh.mItemIntro = (TextView)convertView.findViewById(R.id.artistIntro);		
			// 缓存 convertView 
			convertView.setTag(vh);		
		}else{
			//获取viewholder
			vh =(ViewHolder)convertView.getTag();
		}
		//设置id 
		convertView.setId(position); 
		//设置显示项大小及图片与文字间隔
		if(!vh.resized)setSize_IntroMargin(convertView);
		//设置内容
		if(!busy){
				Item ii = pictures.get(position);    
		        vh.mItemName.setText(Html.fromHtml(ii.getTitle()));
		        vh.mItemBirth.setText(Html.fromHtml(ii.getSubtitle()));
		        vh.mItemIntro.setText(Html.fromHtml(ii.getPretitle()));
		        //显示图片		 
				 showPictureDetails(position,vh);//显示图片，同时处理图片倒影
				 vh.tag = false;
		}else{
			// While busy, the row keeps its old text and image, and this flag records that it has
			// not yet been filled.
			vh.tag = true;
		}		
		return convertView;
	}
	
	@Deprecated
	private void reloding(int position, ViewHolder vh){
    	//显示为“加载中”
    	vh.mimageview.setImageResource(R.drawable.waiting_for_artist);
    	vh.mItemName.setText(mContext.getString(R.string.loading));
    	vh.mItemBirth.setVisibility(View.GONE);
    	vh.mItemIntro.setVisibility(View.GONE);    	
    	vh.tag = true;
	}
	
    public void showPictureDetails(int position, final ViewHolder vh) {
        Item ii = pictures.get(position);
        // On a cache miss, the callback later builds the reflection and caches the reflected
        // bitmap under the URL, so later cache hits come back already reflected.
        // The tag names the picture this row shows now; a late one for a recycled row is dropped.
        vh.mimageview.setTag(ii.getPicurl());
        Bitmap bitMap = picload.loadImage(ii.getPicurl(),position,new AsyncInfoLoader.ImageCallback() {
			@Override
			public void imageLoaded(Bitmap imageBitmap, String imageUrl,int speno) {
				Bitmap bitmap = createReflectedImage(imageBitmap);//处理图片倒影
				imageCache.put(imageUrl,new SoftReference<Bitmap>(bitmap));	//倒影图片加入缓存
				//显示图片
				if (imageUrl.equals(vh.mimageview.getTag()))
					vh.mimageview.setImageBitmap(bitmap);				
			}
		});
		
        if (bitMap != null) {
            vh.mimageview.setImageBitmap(bitMap);            
        } else {
            vh.mimageview.setImageResource(R.drawable.waiting_for_artist);
        }
    }
	
    private void setSize_IntroMargin(View convertView){
    	ViewHolder vh = (ViewHolder)convertView.getTag();
		//设置Gallary里一项大小
    	convertView.setLayoutParams(new Gallery.LayoutParams(imageShowWidth, imageShowHeight));		
		//设置图片与文字间隔(显示倒影高度)
    	LinearLayout mIntroLayout = (LinearLayout)convertView.findViewById(R.id.linearLayoutIntro);
    	ViewGroup.LayoutParams mIntroLayoutPara = mIntroLayout.getLayoutParams();
    	if(mIntroLayoutPara!=null){
    		ViewGroup.MarginLayoutParams ma = new ViewGroup.MarginLayoutParams(mIntroLayoutPara);
    		// Before any reflection exists, the gap is estimated as a sixth of the row height less
    		// 4, e.g. 540/6-4 = 86; after that the measured showshadowheight is used.
    		ma.bottomMargin=(showshadowheight==0)?(imageShowHeight/(oheight_div_shadow+1)-4):showshadowheight;//图片下放显示长度增加
    		RelativeLayout.LayoutParams mIntroLayoutParanew = new RelativeLayout.LayoutParams(ma);
    		mIntroLayoutParanew.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.coverflowitem);//简介与图片对齐
    		mIntroLayout.setLayoutParams(mIntroLayoutParanew); 
    	}
    	// resized is set only when the layout had params and a real reflection height was known,
    	// so rows bound earlier are laid out again on their next bind.
    	if(mIntroLayoutPara!=null && showshadowheight!=0)vh.resized = true;
    }    
	
	/**
	 * Crops the picture's centre to the 0.8 width-to-height ratio, then appends the bottom fifth
	 * flipped upside down below a 4-pixel strip, fading from partly opaque to transparent.
	 */
	private Bitmap createReflectedImage(Bitmap originalImage) {	
		final int width = originalImage.getWidth();
		final int height = originalImage.getHeight();
		// Example with a 600x500 source: the target width is 2*200 = 400, the reflection is 100
		// high, the crop starts at x = 300-200 = 100, and the result is 400x600.
		int halfdestwidth = (int) (height * wdh / 2);
		int shadowheight = height /oheight_div_shadow;
		int drawStartx =width / 2 - halfdestwidth;
		// A source narrower than the target, such as 300x500, gives -50, which is clamped to 0;
		// its whole width is then stretched to 400 pixels.
		drawStartx =((drawStartx<0)?0:drawStartx);
		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);
		Bitmap reflectionImage = Bitmap.createBitmap(originalImage,drawStartx , height - shadowheight,
				(drawStartx==0)?width:(width / 2 + halfdestwidth), shadowheight, matrix, false);

		Bitmap bitmapWithReflection = Bitmap.createBitmap(halfdestwidth * 2,
				height + shadowheight, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmapWithReflection);
		canvas.drawBitmap(originalImage, 
				new Rect(drawStartx, 0, (drawStartx==0)?width:(width / 2 + halfdestwidth), height),
						new Rect(0, 0, halfdestwidth * 2, height), null);

		Paint deafaultPaint = new Paint();
		// The gap strip is filled with a default Paint, which is opaque black.
		canvas.drawRect(0, height, halfdestwidth * 2, height + reflectionGap,
				deafaultPaint);

		// The reflection starts below the gap, so its last reflectionGap rows fall outside the
		// bitmap.
		canvas.drawBitmap(reflectionImage, 0, height + reflectionGap, null);

		Paint paint = new Paint();
		
		LinearGradient shader = new LinearGradient(0,
				originalImage.getHeight(), 0, bitmapWithReflection
						.getHeight()
						+ reflectionGap,
						0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP);
		
		paint.setShader(shader);
		// DST_IN keeps the pixels already drawn and scales their alpha by the gradient. The
		// gradient runs from alpha 0x70 at the top of the gap to 0x00 at the bottom, so the
		// reflection fades out.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		
		// Draw a rectangle using the paint with our linear gradient
		canvas.drawRect(0, height, halfdestwidth * 2, bitmapWithReflection
				.getHeight()
				+ reflectionGap, paint);
		
		// Computed from the first reflection only. With the 600x500 example, (500+100)/(100-4) =
		// 6.25, so a 540-pixel row gets 540/6.25 = 86.
		if(showshadowheight==0){
			allheight_div_showshadow = (float) (height+shadowheight)/(shadowheight-reflectionGap);
			showshadowheight =(int) (imageShowHeight / allheight_div_showshadow);
		}
		return bitmapWithReflection;
	}
	
	public class ViewHolder {
		ImageView mimageview; 
		TextView mItemName;
		TextView mItemBirth;
		TextView mItemIntro;
		public boolean tag= false;
		/**
		 * Set by setSize_IntroMargin once the final layout has been applied to this row.
		 */
		public boolean resized = false;
	}

}
