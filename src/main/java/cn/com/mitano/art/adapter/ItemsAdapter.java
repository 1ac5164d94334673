/*
 * Binds Item rows from a held list into inflated showitem layouts, keeping each row's image and
 * two text views in a ViewHolder. While busy is set, getView fills rows with a loading placeholder
 * instead of content. Once busy is cleared and the list redraws, showPictureDetails puts in the
 * title text, the getPubtime text and the image from the shared loader. SaveAdapter extends this
 * class and reads its protected fields directly.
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

import java.util.ArrayList;

public  class ItemsAdapter extends ArrayAdapter<Item> {
	protected Context mContext;
	protected LayoutInflater pictureInflater;
	protected ArrayList<Item> pictures;
	/**
	 * Set from outside through setBusy; getView reads it on every call to choose between
	 * placeholder and content.
	 */
	protected boolean busy = false;

	protected AsyncInfoLoader picload = AsyncInfoLoader.getInstance();

	public ItemsAdapter(Context mContext, ArrayList<Item> pictures) {
		super(mContext, 0, pictures);
		this.mContext = mContext;
		this.pictures = pictures;
		pictureInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Redraws the rows without changing the list.
	 */
	public void addPara(int bid) {
		notifyDataSetChanged();
	}

	public void addPara(ArrayList<Item> list, int bid) {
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

		// Either branch rewrites the row, because a recycled row still shows whatever position it
		// held before.
		if (!busy) {
			showPictureDetails(position, vh);

		} else {
			reloding(position, vh);
		}
		return convertView;
	}

	private void reloding(int position, ViewHolder vh) {
		vh.mItemTitle_e.setVisibility(View.GONE);
		vh.mimageview.setImageResource(R.drawable.news_waiting);
		vh.mItemTitle.setText(mContext.getString(R.string.loading));
		// Marks this row as showing a placeholder; showPictureDetails sets it back to false.
		vh.tag = true;
	}

	public void showPictureDetails(int position, final ViewHolder vh) {
		Item ii = pictures.get(position);
		// The tag names the picture this row shows now; a late one for a recycled row is dropped.
		vh.mimageview.setTag(ii.getPicurl());
		Bitmap bitMap = picload.loadImage(ii.getPicurl(), position,
				new AsyncInfoLoader.ImageCallback() {

					public void imageLoaded(Bitmap imageBitmap, String url,
							int arg1) {
						// The holder is captured here, so the row may have been recycled to another
						// position by the time the bitmap arrives; the tag check keeps it off.
						if (url.equals(vh.mimageview.getTag()))
							vh.mimageview.setImageBitmap(imageBitmap);
					}
				});
		if (bitMap != null) {
			vh.mimageview.setImageBitmap(bitMap);
		} else {
			vh.mimageview.setImageResource(R.drawable.news_waiting);
		}
		// Title and getPubtime text go through fromHtml, so any HTML markup in them becomes styled
		// text.
		vh.mItemTitle.setText(Html.fromHtml(ii.getTitle()));
		vh.mItemTitle_e.setText(Html.fromHtml(ii.getPubtime()));
		
		// Shown again because reloding may have hidden this line when the same row was recycled
		// during a busy pass.
		vh.mItemTitle_e.setVisibility(View.VISIBLE);
		vh.tag = false;
	}

	public class ViewHolder {
		ImageView mimageview;
		TextView mItemTitle, mItemTitle_e;
		public boolean tag=false;
	}
}
