/*
 * Feeds a Gallery with fixed-size picture cells, one per PictureItem in the held list. getView
 * reuses or builds an ImageView and sets the cell's view id to its position. It then asks the
 * shared loader for the item's image. A bitmap that comes back at once is shown; otherwise a
 * waiting drawable stands in until the callback finds the cell by that id inside the gallery and
 * sets the image.
 */
package cn.com.mitano.art.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.com.mitano.art.R;
import cn.com.mitano.art.model.PictureItem;
import cn.com.mitano.art.util.thread.AsyncInfoLoader;

import java.util.ArrayList;

public class IntroGalleryItemsAdapter extends ArrayAdapter<PictureItem> {
	private Gallery gallery;
	private ArrayList<PictureItem> pictures;
	private Context mContext;
	private DisplayMetrics dm;

	private AsyncInfoLoader picload = AsyncInfoLoader.getInstance();

	public IntroGalleryItemsAdapter(Context context,
			ArrayList<PictureItem> pictures, Gallery g) {
		super(context, 0, pictures);
		dm = context.getResources().getDisplayMetrics();
		this.gallery = g;
		this.mContext = context;
		this.pictures = pictures;
	}

	public ArrayList<PictureItem> getList() {
		return pictures;
	}

	/**
	 * Replaces the list that getCount and getItem read, then asks the gallery to redraw.
	 */
	public void addPara(ArrayList<PictureItem> arrayList) {
		this.pictures = arrayList;
		notifyDataSetChanged();
	}

	public int getCount() {
		return pictures.size();
	}

	public PictureItem getItem(int position) {
		return pictures.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView mImageView;

		if (convertView == null) {
			mImageView = new ImageView(mContext);
			// The size follows scaledDensity: at 2.0 each cell is 160 by 160 pixels, and at 1.5 it
			// is 120 by 120.
			mImageView.setLayoutParams(new Gallery.LayoutParams((int) (dm.scaledDensity * 80), 
					(int) (dm.scaledDensity * 80)));
			mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			mImageView = (ImageView) convertView;
		}
		// The id carries the position so the callback below can find this cell again; a recycled
		// view gets its new position here.
		mImageView.setId(position);
		PictureItem ii = pictures.get(position);
		Bitmap bitMap = picload.loadImage(ii.getUrl(), position,
				new AsyncInfoLoader.ImageCallback() {

					public void imageLoaded(Bitmap imageBitmap, String url,
							int row) {
						ImageView iv = (ImageView) gallery.findViewById(row);
						if(iv!=null)
							iv.setImageBitmap(imageBitmap);
					}
				});
		if (bitMap != null) {
			mImageView.setImageBitmap(bitMap);
		} else {
			mImageView.setImageResource(R.drawable.intro_waiting);
		}
		return mImageView;
	}



}
