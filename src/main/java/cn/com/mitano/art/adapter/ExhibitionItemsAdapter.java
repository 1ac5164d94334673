/*
 * Supplies exhibition list rows, each with a picture and three HTML-formatted lines. getView
 * builds or reuses a ViewHolder and, unless the inherited busy flag is set, calls
 * showPictureDetails. That method shows the bitmap the loader returns at once, or a placeholder,
 * and lets the loader's callback swap in the picture when it arrives.
 */
package cn.com.mitano.art.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.mitano.art.R;
import cn.com.mitano.art.model.Item;
import cn.com.mitano.art.util.thread.AsyncInfoLoader;

import java.util.ArrayList;

/**
 * 展览列表adapter
 */
public class ExhibitionItemsAdapter extends ItemsAdapter{
		
	public ExhibitionItemsAdapter(Context context, ArrayList<Item> pictures) {
		super(context, pictures);
	}
	
	/**
	 * Returns the adapter's own list object, so changes made to it show after
	 * notifyDataSetChanged.
	 */
	public ArrayList<Item> getList(){
		return pictures;
	}
	
	/**
	 * Replaces the whole list rather than appending to it, then redraws.
	 */
	public void addPara(ArrayList<Item> list) {
		this.pictures = list;
		notifyDataSetChanged();		
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Use this code if you want to load from resources	
		ViewHolder vh;
		if (convertView == null) {
			// if it's not recycled, initialize some attributes	
			convertView = pictureInflater.inflate(R.layout.exhibitionitem, null);
			vh = new ViewHolder();	
			vh.mimageview = (ImageView)convertView.findViewById(R.id.ItemPic); 
			vh.mItemTitle = (TextView)convertView.findViewById(R.id.ItemTitle);
			vh.mItemTime = (TextView)convertView.findViewById(R.id.ItemTime);
			vh.mItemAdd = (TextView)convertView.findViewById(R.id.ItemAdd);					
			// 缓存 convertView 
			convertView.setTag(vh);		
		}else{
			//获取viewholder
			vh =(ViewHolder)convertView.getTag();
		}		
		//设置内容
		if(!busy){
			showPictureDetails(position,vh);
		}else{
			// While busy, the row keeps its previous content and this flag marks it as not yet
			// filled.
			vh.tag = true;
		}		
		return convertView;
	}
	
	@Deprecated
	private void reloding(int position, ViewHolder vh){
    	//显示为“加载中”
		vh.mimageview.setImageResource(R.drawable.waiting);
    	vh.mItemTitle.setText(mContext.getString(R.string.loading));
    	vh.mItemTime.setVisibility(View.GONE);
    	vh.mItemAdd.setVisibility(View.GONE);    	
    	vh.tag = true;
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
        // A non-null return is shown at once; null leaves the placeholder until the callback sets
        // the picture.
        if (bitMap != null) {
            vh.mimageview.setImageBitmap(bitMap);
        }else {
            vh.mimageview.setImageResource(R.drawable.exhibition_waiting);
        }
        vh.mItemTitle.setText(Html.fromHtml(ii.getTitle()));
        vh.mItemTime.setText(Html.fromHtml(ii.getSubtitle()));
        vh.mItemAdd.setText(Html.fromHtml(ii.getPretitle()));
        // Clears the busy mark now that the row shows this item.
        vh.tag = false;
    }	 
	
	public class ViewHolder {
		ImageView mimageview; 
		TextView mItemTitle;
		TextView mItemTime;
		TextView mItemAdd;
		public boolean tag= false;
	}
}
