/*
 * Fills a GridView with square, center-cropped image cells, one per PictureItem. While busy is
 * set, each cell gets a waiting drawable. Otherwise showPictureDetails asks the shared loader for
 * the picture and shows a bitmap that comes back at once. A bitmap delivered later goes into
 * whichever on-screen cell now holds that position. Each cell's tag is true while it holds a busy
 * placeholder and false once its details were requested.
 */
package cn.com.mitano.art.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import cn.com.mitano.art.R;
import cn.com.mitano.art.model.PictureItem;
import cn.com.mitano.art.util.thread.AsyncInfoLoader;

import java.util.ArrayList;

public class PicGridAdapter extends ArrayAdapter<PictureItem> {
	private Context mContext;
	private int imagelength;
	private ArrayList<PictureItem> pictures;
	private boolean busy = false;
	private DisplayMetrics dm;
	private GridView gridview;
	private AsyncInfoLoader picload = AsyncInfoLoader.getInstance();

	public PicGridAdapter(Context mContext, ArrayList<PictureItem> pictures, GridView gridview) {
		super(mContext, 0, pictures);
		this.mContext = mContext;
		this.pictures = pictures;
		this.gridview = gridview;
		this.dm = mContext.getResources().getDisplayMetrics();
		// A quarter of the screen width, so four cells fit across: a screen 1080 pixels wide gives
		// 270-pixel squares.
		this.imagelength = dm.widthPixels/4;
	}

	public void addPara(ArrayList<PictureItem> list) {
		this.pictures = list;
		notifyDataSetChanged();
	}

	public boolean isBusy() {
		return busy;
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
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

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv;
		if (convertView == null) {
			iv = new ImageView(mContext);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setLayoutParams(new AbsListView.LayoutParams(imagelength, imagelength));

		} else {
			iv = (ImageView) convertView;
		}
		// Both branches set the image, because a recycled cell still shows the image of its old
		// position.
		if (!busy) { 
			showPictureDetails(position, iv);
		} else {
			iv.setTag(true);
			iv.setImageResource(R.drawable.intro_waiting);
		}
		return iv;
	}

	public void showPictureDetails(final int position, final ImageView iv) {
		final PictureItem ii = pictures.get(position);
		Bitmap bitMap = picload.loadImage(ii.getUrl(), position,
				new AsyncInfoLoader.ImageCallback() {

					public void imageLoaded(Bitmap imageBitmap, String url,
							int index) {
						// The callback's position less the first visible position is the child
						// index; a cell scrolled off screen gives null and is skipped.
						ImageView v = (ImageView) gridview.getChildAt(index-gridview.getFirstVisiblePosition());
						// For example, index 12 with first visible position 8 reads child 4. An
						// index before the first visible one gives a negative value, for which
						// getChildAt also returns null.
						if(v!=null)
							v.setImageBitmap(imageBitmap);
					}
				});
		if (bitMap != null) {
			iv.setImageBitmap(bitMap);
		} else {
			iv.setImageResource(R.drawable.intro_waiting);
		}
		iv.setTag(false);
	}

}
