/*
 * Supplies the header gallery from an array of items, each view showing a picture and an
 * HTML-formatted title. getView always binds through showPictureDetails, with no busy check. The
 * loader's callback fills in the picture when it arrives, guarded by the url tag.
 */
package cn.com.mitano.art.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.mitano.art.R;
import cn.com.mitano.art.model.Item;
import cn.com.mitano.art.util.thread.AsyncInfoLoader;

public class HeadGalleryItemsAdapter extends ArrayAdapter<Item> {

	private Context mContext;
	private LayoutInflater pictureInflater;
	private AsyncInfoLoader picload = AsyncInfoLoader.getInstance();
	private Item[] pictures;

	public HeadGalleryItemsAdapter(Context context, Item[] pictures) {
		// Resource 0 is passed because getView inflates its own layout; getCount and getItem read
		// the pictures field rather than ArrayAdapter's storage.
		super(context, 0, pictures);
		mContext = context;
		this.pictures = pictures;
		pictureInflater = LayoutInflater.from(mContext);
	}
	
	/**
	 * Swaps in a new array; getCount and getItem follow it because they read this field.
	 */
	public void addPara(Item[] list) {
		this.pictures = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return pictures.length;
	}

	@Override
	public Item getItem(int position) {
		return pictures[position];
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the array is replaced.
		return position;
	}
	
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
        // Use this code if you want to load from resources
    	ViewHolder vh;
        if (convertView == null) {
            // if it's not recycled, initialize some attributes
        	convertView = pictureInflater.inflate(R.layout.showheaditem, null);
        	vh = new ViewHolder();
        	vh.mimageview = (ImageView)convertView.findViewById(R.id.backpic); 
			vh.mItemTitle = (TextView)convertView.findViewById(R.id.ItemTitle);
			convertView.setTag(vh);                
        }else{
        	 vh = (ViewHolder)convertView.getTag();  //缓存    	
        }
        showPictureDetails(position,vh);
        return convertView;
    }
    
    public void showPictureDetails(int position, final ViewHolder vh) {
        Item ii = pictures[position];
        // The tag names the picture this row shows now; a late one for a recycled row is dropped.
        vh.mimageview.setTag(ii.getPicurl());
        Bitmap bitMap = picload.loadImage(ii.getPicurl(),position,new AsyncInfoLoader.ImageCallback() {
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
            // This placeholder shows until the callback sets the loaded picture.
            vh.mimageview.setImageResource(R.drawable.topgallery_waiting);
        }
        vh.mItemTitle.setText(Html.fromHtml(ii.getTitle()));
    }	
	
	public class ViewHolder {
		ImageView mimageview; 
		TextView mItemTitle;
	}
	
}
