/*
 * Tilts and pushes back each child of a horizontal gallery by how far its centre sits from the
 * middle of the gallery's padded content area, so the centred child stays flat and full size. One
 * Camera is shared by all children, so its state is saved and restored around each use.
 */
package cn.com.mitano.art.custom;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * Gallery whose children are turned and shrunk by their distance from the centre.
 */
public class CoverFlow extends Gallery {
	private static final int MAX_ROTATION = 60;
	private static final int MAX_ZOOM = -120;
	private final Camera camera = new Camera();

	public CoverFlow(Context context) {
		super(context);
		// Without this flag the gallery never calls getChildStaticTransformation, and children
		// draw flat; each constructor sets it.
		setStaticTransformationsEnabled(true);
	}

	public CoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
	}

	public CoverFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setStaticTransformationsEnabled(true);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int centre = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
		int childCentre = child.getLeft() + child.getWidth() / 2;
		int width = child.getWidth();
		// Offset is the distance in child widths, clamped to -1..1. Example: a 500 px gallery with
		// no padding has centre 250; a 100 px child at left 300 has centre 350, so offset is -1,
		// giving a -60 degree turn and a push of 120 along z. A zero width gives 0 instead of a
		// division by zero.
		float offset = width == 0 ? 0 : Math.max(-1f, Math.min(1f, (float) (centre - childCentre) / width));
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		camera.save();
		camera.translate(0, 0, -MAX_ZOOM * Math.abs(offset));
		camera.rotateY(MAX_ROTATION * offset);
		Matrix matrix = t.getMatrix();
		camera.getMatrix(matrix);
		camera.restore();
		// These translations move the pivot to the child's centre; without them it would turn
		// about its top-left corner.
		matrix.preTranslate(-width / 2f, -child.getHeight() / 2f);
		matrix.postTranslate(width / 2f, child.getHeight() / 2f);
		return true;
	}
}
