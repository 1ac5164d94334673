/*
 * Shows Items with an image and title only. It reuses ItemsAdapter's fields, loader and busy flag
 * but binds rows through its own ViewHolder and getView. The second text line is hidden when a row
 * is first inflated and is never filled, so rows keep a single line whether busy or not.
 */
package cn.com.mitano.art.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.mitano.art.R;
import cn.com.mitano.art.model.Item;
import cn.com.mitano.art.util.thread.AsyncInfoLoader;

import java.util.ArrayList;

public class SaveAdapter extends ItemsAdapter {

	public SaveAdapter(Context mContext, ArrayList<Item> pictures) {
		super(mContext, pictures);

		this.mContext = mContext;
		this.pictures = pictures;
		pictureInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Overload without bid; replaces the list that the inherited getCount and getItem read.
	 */
	public void addPara(ArrayList<Item> list) {
		this.pictures = list;
		notifyDataSetChanged();
	}

	/**
	 * Overrides the parent's getView, so the row tags here hold this class's ViewHolder, which
	 * shares only field names with ItemsAdapter.ViewHolder.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh;

		if (convertView == null) {
			convertView = pictureInflater.inflate(R.layout.showitem, null);
			vh = new ViewHolder();
			vh.mimageview = (ImageView) convertView.findViewById(R.id.smallpic);
			vh.mItemTitle = (TextView) convertView.findViewById(R.id.ItemTitle);
			vh.mItemTitle_e = (TextView) convertView
					.findViewById(R.id.ItemTitle_e);
			vh.mItemTitle_e.setVisibility(View.GONE);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		if (!busy) {
			showPictureDetails(position, vh);

		} else {
			reloding(position, vh);
		}
		return convertView;
	}

	/**
	 * Resets only the image and title, since the second line stays hidden in these rows.
	 */
	private void reloding(int position, ViewHolder vh) {
		vh.mimageview.setImageResource(R.drawable.news_waiting);
		vh.mItemTitle.setText(mContext.getResources().getString(R.string.loading));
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
						if (url.equals(vh.mimageview.getTag()))
							vh.mimageview.setImageBitmap(imageBitmap);
					}
				});
		if (bitMap != null) {
			vh.mimageview.setImageBitmap(bitMap);
		} else {
			vh.mimageview.setImageResource(R.drawable.news_waiting);
		}
		// Only the title is rendered through fromHtml; the getPubtime text is not shown here.
		vh.mItemTitle.setText(Html.fromHtml(ii.getTitle()));

		vh.tag = false;

	}

	public class ViewHolder {
		ImageView mimageview;
		TextView mItemTitle, mItemTitle_e;
		public boolean tag = false;
	}

}
