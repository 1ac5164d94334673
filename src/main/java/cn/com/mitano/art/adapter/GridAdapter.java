/*
 * Supplies two-column video grid cells, each with a picture, an HTML title and a publish time. The
 * constructor computes one image size from the screen width. getView applies that size once per
 * cell and, unless busy, binds content through showPictureDetails, where a loader callback later
 * fills in the picture.
 */
package cn.com.mitano.art.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.mitano.art.R;
import cn.com.mitano.art.model.Item;
import cn.com.mitano.art.util.thread.AsyncInfoLoader;

import java.util.ArrayList;

/**
 * 艺术视频adapter
 */
public class GridAdapter extends ItemsAdapter{

	private DisplayMetrics  dm;//屏幕大小
	private int imagewidth;
	private int imageheight;
	
	public GridAdapter(Context context, ArrayList<Item> pictures) {
		super(context, pictures);
		dm = context.getResources().getDisplayMetrics();		
		// Each cell is half the screen width after 15 scaled pixels of spacing, with height at
		// 196:250 of the width. For example, 480 wide at density 1.5 gives (480-22.5)/2 = 228 and
		// 228*196/250 = 178.
		imagewidth = (int) ((dm.widthPixels-15*dm.scaledDensity)/2);
		imageheight = imagewidth*196/250;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Use this code if you want to load from resources	
		ViewHolder vh;
		if (convertView == null) {
			// if it's not recycled, initialize some attributes	
			convertView = pictureInflater.inflate(R.layout.videoitem, null);
			vh = new ViewHolder();	
			vh.mimageview = (ImageView)convertView.findViewById(R.id.videopic); 
			vh.mItemTitle = (TextView)convertView.findViewById(R.id.ItemTitle);
			vh.mItemTime = (TextView)convertView.findViewById(R.id.ItemTime);
			convertView.setTag(vh);		
		}else{
			//获取viewholder
			vh =(ViewHolder)convertView.getTag();
		}
		
		// The size is applied once per cell, and only when the image view already has layout
		// params; if it has none, the next bind tries again.
		if(vh.unshowtag && vh.mimageview.getLayoutParams()!=null){
			vh.mimageview.setLayoutParams(new RelativeLayout.LayoutParams(imagewidth, imageheight));
			vh.unshowtag = false;
		}
		
		//设置内容
		if(!busy){
			showPictureDetails(position,vh);
		}else{
			vh.tag = true;
		}		
		return convertView;
	}
	
    public void showPictureDetails(int position, final ViewHolder vh) {
    	Item ii = pictures.get(position);
        // The tag names the picture this row shows now; a late one for a recycled row is dropped.
        vh.mimageview.setTag(ii.getPicurl());
        Bitmap bitMap = picload.loadImage(ii.getPicurl(),position,new AsyncInfoLoader.ImageCallback(){
			@Override
			public void imageLoaded(Bitmap imageBitmap, String imageUrl,int speno) {				
				//显示图片				
				if (imageUrl.equals(vh.mimageview.getTag()))
					vh.mimageview.setImageBitmap(imageBitmap);
			}         	
        });
        if (bitMap != null) {
            vh.mimageview.setImageBitmap(bitMap);
        }else {
            vh.mimageview.setImageResource(R.drawable.waiting);
        }
        vh.mItemTitle.setText(Html.fromHtml(ii.getTitle()));
        vh.mItemTime.setText(Html.fromHtml(ii.getPubtime()));
        vh.tag = false;
    }	 
		
	public class ViewHolder {
		ImageView mimageview; 
		TextView mItemTitle;
		TextView mItemTime;
		/**
		 * True until the computed size has been applied to this cell's image.
		 */
		public boolean unshowtag= true;
		public boolean tag= false;
	}
}
