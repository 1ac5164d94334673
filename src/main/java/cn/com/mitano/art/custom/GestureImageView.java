package cn.com.mitano.art.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * ImageView that hands each touch to a GestureDetector first; a gesture it takes (a fling) is
 * consumed, anything else goes on to ImageView, so taps still click.
 */
public class GestureImageView extends ImageView {
	/**
	 * Null until set; until then every touch goes straight to ImageView.
	 */
	private GestureDetector gestureDetector;

	public GestureImageView(Context context) {
		super(context);
	}

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GestureImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setGestureDetector(GestureDetector gestureDetector) {
		this.gestureDetector = gestureDetector;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// An event the detector claims never reaches ImageView, so a fling is not also a click.
		if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
			return true;
		}
		return super.onTouchEvent(event);
	}
}
