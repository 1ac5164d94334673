/*
 * Binds Item rows into showitem layouts, takes its image loader from the caller, and hides the
 * image view whenever no bitmap is at hand. While busy is set, getView shows the loading text in
 * both lines. Otherwise showPictureDetails fills both text lines and requests the picture. It
 * shows the picture at once when the loader returns it, and otherwise leaves the view gone until
 * the callback for the same url makes it visible.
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
import android.widget.ListView;
import android.widget.TextView;

import cn.com.mitano.art.R;
import cn.com.mitano.art.model.Item;
import cn.com.mitano.art.util.thread.AsyncImageLoader;

import java.util.ArrayList;

public class PictureItemsAdapter extends ArrayAdapter<Item> {
	private Context mContext;
	private boolean isnew = true;
	private LayoutInflater pictureInflater;
	private ArrayList<Item> pictures;
	private ListView listview;
	private int bid;
	private boolean busy = false;
	/**
	 * Supplied by the constructor, so the caller decides which loader instance serves these rows.
	 */
	private AsyncImageLoader picload;

	public PictureItemsAdapter(Context mContext, ArrayList<Item> pictures,
			ListView listview, int bid, AsyncImageLoader picload) {
		super(mContext, 0, pictures);
		this.mContext = mContext;
		this.pictures = pictures;
		pictureInflater = LayoutInflater.from(mContext);
		this.listview = listview;
		this.picload = picload;
	}

	public void addPara(int bid) {
		notifyDataSetChanged();
	}

	/**
	 * Both values are replaced before notifyDataSetChanged, so the redraw reads the new list.
	 */
	public void addPara(ArrayList<Item> list, int bid) {
		this.bid = bid;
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

	public Item getItem(int position) {
		return pictures.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh;

		if (convertView == null) {
			convertView = pictureInflater.inflate(R.layout.showitem, null);
			vh = new ViewHolder();
			vh.mimageview = (ImageView) convertView.findViewById(R.id.smallpic);
			vh.mItemTitle = (TextView) convertView.findViewById(R.id.ItemTitle);
			vh.mItemTitle_e = (TextView) convertView
					.findViewById(R.id.ItemTitle_e);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Each branch rewrites the image, both text lines and the tag, so a recycled row never
		// keeps its old content.
		if (!busy) {
			showPictureDetails(position, vh);

		} else {
			reloding(position, vh);
		}
		return convertView;
	}

	private void reloding(int position, ViewHolder vh) {
		// In busy rows the image stays hidden and both text lines read the loading string.
		vh.mimageview.setVisibility(View.GONE);
		vh.mItemTitle_e.setText(mContext.getResources().getString(R.string.loading));
		vh.mimageview.setImageResource(R.drawable.waiting);
		vh.mItemTitle.setText(mContext.getResources().getString(R.string.loading));
		// Marks the row as a placeholder; showPictureDetails sets it back to false.
		vh.tag = true;
	}

	public void showPictureDetails(int position, final ViewHolder vh) {
		Item ii = pictures.get(position);
			// The tag names the picture this row shows now; a late one for a recycled row is dropped.
			vh.mimageview.setTag(ii.getPicurl());
			Bitmap bitMap = picload.loadImage(ii.getPicurl(), position,
					new AsyncImageLoader.ImageCallback() {
	
						public void imageLoaded(Bitmap imageBitmap, String url,
								int arg1) {
							// Made visible here because the view stays hidden until the bitmap
							// arrives. The captured holder may by then belong to a recycled row,
							// which the tag tells.
							if (url.equals(vh.mimageview.getTag())) {
								vh.mimageview.setVisibility(View.VISIBLE);
								vh.mimageview.setImageBitmap(imageBitmap);
							}
						}
					});
			if (bitMap != null) {
				vh.mimageview.setVisibility(View.VISIBLE);
				vh.mimageview.setImageBitmap(bitMap);
			} else {
				// No bitmap yet, so the row lays out as text only instead of showing the waiting
				// drawable.
				vh.mimageview.setVisibility(View.GONE);
				vh.mimageview.setImageResource(R.drawable.waiting);
			}
			// fromHtml renders any markup in the title and getPubtime text as styled text.
			vh.mItemTitle.setText(Html.fromHtml(ii.getTitle()));
			vh.mItemTitle_e.setText(Html.fromHtml(ii.getPubtime()));
			
			vh.tag = false;

	}

	public class ViewHolder {
		ImageView mimageview;
		TextView mItemTitle, mItemTitle_e;
		public boolean tag = false;
	}
}
