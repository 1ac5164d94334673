/*
 * ImageView that draws a stroked rectangle over its image, with the colour and width read by raw
 * index from the ComplexButton attribute array.
 */
package cn.com.mitano.art.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.com.mitano.art.R;

public class WithShadeImageView extends ImageView {
	private int boardColor;
	private int strokeWidth;
	private int style;

	public WithShadeImageView(Context context) {
		super(context);
	}

	public WithShadeImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSet(context, attrs);
	}

	public WithShadeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSet(context, attrs);
	}

	/**
	 * Reads entries 0 and 1 of that array; the width falls back to 18 px. The one-argument
	 * constructor skips this, leaving colour 0, which is transparent.
	 */
	private void initSet(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.ComplexButton);
		boardColor=typedArray.getColor(0, 16777215);
		strokeWidth=typedArray.getDimensionPixelSize(1, 18);
		style=0;
		typedArray.recycle();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect rec = canvas.getClipBounds();
		// Rect right and bottom are exclusive, so a 100x100 clip becomes 0,0,99,99; the centred
		// stroke loses half its width outside the clip.
		rec.bottom--;
		rec.right--;
		Paint paint = new Paint();
		paint.setColor(boardColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		canvas.drawRect(rec, paint);
	}

}
