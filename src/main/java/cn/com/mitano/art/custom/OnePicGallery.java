/*
 * Lays a caption and a row of page-indicator dots in a bar over a full-size gallery, styled from
 * OnePicGallery XML attributes. The constructor builds mnum dots, and a selection listener on the
 * gallery lights the dot matching the selected position and dims the rest. setNumber rebuilds the
 * dot row for a new count. Callers give the gallery its adapter and click listener through this
 * class.
 */
package cn.com.mitano.art.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import cn.com.mitano.art.R;

public class OnePicGallery extends RelativeLayout {
	private TextView mtext;
	private Gallery mgallery;
	/**
	 * One ImageView per dot, length mnum, replaced whenever addImages runs.
	 */
	private ImageView[] images;
	private int mnum = 0;
	private LinearLayout imagesLinearLayout;
	private RelativeLayout.LayoutParams imageLayoutParams;
	/**
	 * Resource ids for the lit and dimmed dot images; -404 when the attribute is absent.
	 */
	private int mimageonfocusId;
	private int mimagelosefocusId;

	public OnePicGallery(Context context) {
		this(context, null);
	}

	public OnePicGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		mtext = new TextView(context);
		mtext.setSingleLine(true);
		mtext.setGravity(Gravity.CENTER);
		mgallery = new Gallery(context);
		addView(mgallery, new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		LinearLayout down = new LinearLayout(context);
		down.setOrientation(LinearLayout.VERTICAL);
		imagesLinearLayout = new LinearLayout(context);
		imagesLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.OnePicGallery);
		// The view's own size is read in pixels from android:layout_width and layout_height,
		// defaulting to FILL_PARENT and WRAP_CONTENT.
		int layout_width = typedArray.getDimensionPixelSize(R.styleable.OnePicGallery_android_layout_width,
				LayoutParams.FILL_PARENT);
		int layout_height = typedArray.getDimensionPixelSize(R.styleable.OnePicGallery_android_layout_height,
				LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams frameLayoutParams = new RelativeLayout.LayoutParams(
				layout_width, layout_height);
		setLayoutParams(frameLayoutParams);

		int down_width = typedArray.getDimensionPixelSize(R.styleable.OnePicGallery_down_width,
				LayoutParams.FILL_PARENT);
		int down_height = typedArray.getDimensionPixelSize(R.styleable.OnePicGallery_down_height,
				LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams downframeLayoutParams = new RelativeLayout.LayoutParams(
				down_width, down_height);

		// Added after the gallery, so the bar is drawn on top of the pictures.
		addView(down, downframeLayoutParams);
		// -404 stands for no background attribute; only a positive id is applied.
		int backgroundid = typedArray.getResourceId(R.styleable.OnePicGallery_down_background, -404);
		if (backgroundid > 0) {
			down.setBackgroundResource(backgroundid);
		}
		// Gravity places the caption and dots inside the bar: at the bottom unless android:gravity
		// says otherwise.
		int gravity = typedArray.getInt(R.styleable.OnePicGallery_android_gravity, Gravity.BOTTOM);
		down.setGravity(gravity);
		// 文字
		int text_marginTop = typedArray.getDimensionPixelSize(R.styleable.OnePicGallery_text_marginTop, 0);
		LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		textLayoutParams.topMargin = text_marginTop;
		// The caption is added first, so it sits above the dot row in the vertical bar.
		down.addView(mtext, textLayoutParams);
		float textSize = typedArray.getDimension(R.styleable.OnePicGallery_text_size, 18);
		// The dimension is already in pixels, so it is set as pixels.
		mtext.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

		// 图片
		int imageslayout_marginRight = typedArray.getDimensionPixelSize(R.styleable.OnePicGallery_imageslayout_marginRight, 20);
		RelativeLayout.LayoutParams imagesLinearLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		imagesLinearLayoutParams.rightMargin = imageslayout_marginRight;
		down.addView(imagesLinearLayout, imagesLinearLayoutParams);
		// mnum fixes the indicator count; gallery positions at or beyond it light no dot.
		mnum = typedArray.getInt(R.styleable.OnePicGallery_image_num, 4);
		int image_marginRight = typedArray.getDimensionPixelSize(R.styleable.OnePicGallery_image_marginRight, 5);
		imageLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imageLayoutParams.rightMargin = image_marginRight;
		mimageonfocusId = typedArray.getResourceId(R.styleable.OnePicGallery_image_onfocus, -404);
		mimagelosefocusId = typedArray.getResourceId(R.styleable.OnePicGallery_image_losefocus, -404);
		// Dots are created only after mnum and both image ids are read, since addImages uses all
		// three.
		addImages();
		typedArray.recycle();

		// Each gallery selection moves the lit dot to the selected position.
		mgallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				setImagefocus(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	public void setText(String text) {
		mtext.setText(text);
	}

	/**
	 * An id at or beyond mnum has no dot to focus; the focus image is set last so it wins over
	 * the loop.
	 */
	private void setImagefocus(int id) {
		for (int i = 0; i < mnum; i++) {
			if (i != id)
				images[i].setImageResource(mimagelosefocusId);
		}
		if (id < mnum)
			images[id].setImageResource(mimageonfocusId);
	}

	/**
	 * Builds mnum dots with view ids 0 to mnum-1, each starting on the dimmed image when one is
	 * set. With mnum 0 the array is empty and no dots are added.
	 */
	private void addImages() {
		images = new ImageView[mnum];
		for (int i = 0; i < mnum; i++) {
			ImageView iv = new ImageView(imagesLinearLayout.getContext());
			iv.setId(i);
			if (mimagelosefocusId > 0)
				iv.setImageResource(mimagelosefocusId);
			imagesLinearLayout.addView(iv, imageLayoutParams);
			images[i] = iv;
		}
	}

	public Gallery getGallery() {
		return mgallery;
	}

	public void setAdapter(SpinnerAdapter adapter) {
		mgallery.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mgallery.setOnItemClickListener(listener);
	}

	/**
	 * Drops every dot and builds a fresh set of the new count; none is lit until the gallery
	 * reports its next selection.
	 */
	public void setNumber(int num) {
		mnum = num;
		imagesLinearLayout.removeAllViews();
		addImages();
	}
}
