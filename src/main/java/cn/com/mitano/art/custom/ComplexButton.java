/*
 * Builds a clickable tile with an optional icon beside a vertical pair of single-line labels, plus
 * a hidden number badge pinned to the top right, all configured once from ComplexButton XML
 * attributes. The constructor builds the child views, reads the attributes and stores three
 * background resources and two label colour modes for later calls. clicked() and reset() switch
 * between two looks. The selected look uses the click background and plain-coloured text. The
 * default look restores the background and each label's gradient-or-colour choice.
 */
package cn.com.mitano.art.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.mitano.art.R;

public class ComplexButton extends RelativeLayout {
	/**
	 * Selection flag set only by setIsselected and clicked, and cleared by resetIsselected and
	 * reset.
	 */
	private boolean isselected = false;
	private ImageView mImage;
	private TextView mtextEng;
	private TextView mtextChi;
	private TextView mtextNum;
	private LinearLayout out;
	private int defaultIcon = R.drawable.icon;
	private int onClickBackground = 0;// 点击时的背景
	private int defaultBackground = 0;// 默认背景
	private int onFocusBackground = 0;// 获得焦点时的背景
	private int linespace = 5;
	private LinearGradient textShader; // 默认的字体阴影模式
	/**
	 * When true the Chinese label is painted with textShader; when false it uses textChiColor
	 * (engShowcolor works the same for the English label).
	 */
	private boolean chiShowcolor;
	private int textChiColor;
	private boolean engShowcolor;
	private int textEngColor;

	public ComplexButton(Context context) {
		this(context, null);
	}

	public ComplexButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		mImage = new ImageView(context);
		mtextEng = new TextView(context);
		mtextEng.setSingleLine(true);
		mtextChi = new TextView(context);
		mtextChi.setSingleLine(true);
		mtextNum = new TextView(context);
		mtextNum.setSingleLine(true);
		out = new LinearLayout(context);
		LayoutParams frameLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		setLayoutParams(frameLayoutParams);
		out.setOrientation(LinearLayout.HORIZONTAL);
		out.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams outframeLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		out.setLayoutParams(outframeLayoutParams);
		out.addView(mImage, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		LinearLayout rightLayout = new LinearLayout(context);
		rightLayout.setOrientation(LinearLayout.VERTICAL);
		rightLayout.setGravity(Gravity.CENTER_VERTICAL);

		rightLayout.addView(mtextChi, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		rightLayout.addView(mtextEng, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// out fills the whole tile and is added first; mtextNum is added after it, so the badge
		// draws on top of the icon and labels.
		addView(out);

		ViewGroup.MarginLayoutParams outmargin = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Margins are pixels: the badge sits 1 px below the top edge and 5 px in from the right.
		outmargin.setMargins(0, 1, 5, 0);
		LayoutParams mtextNumLayoutParams = new RelativeLayout.LayoutParams(
				outmargin);
		mtextNumLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addView(mtextNum, mtextNumLayoutParams);

		mtextNum.setPadding(1, 1, 1, 1);
		mtextNum.setBackgroundResource(R.color.red);
		// The badge starts hidden until setNumber or setNumberShow supplies a count.
		mtextNum.setVisibility(View.GONE);
		mtextNum.setTextSize(11);
		mtextNum.setTypeface(null, Typeface.BOLD);

		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.ComplexButton);
		CharSequence text = typedArray.getText(R.styleable.ComplexButton_textchi);
		// A label with no text attribute is GONE, so it takes no space in the text column.
		if (text != null)
			mtextChi.setText(text);
		else {
			mtextChi.setVisibility(GONE);
		}
		text = typedArray.getText(R.styleable.ComplexButton_texteng);
		if (text != null)
			mtextEng.setText(text);
		else
			mtextEng.setVisibility(GONE);
		// getDimension already returns pixels, so the size is set in PX units; a missing attribute
		// gives 18 px.
		float textSizeC = typedArray.getDimension(R.styleable.ComplexButton_chisize, 18);
		mtextChi.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeC);

		float textSizeE = typedArray.getDimension(R.styleable.ComplexButton_engsize, 18);
		mtextEng.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeE);
		rightLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		// The icon was added to out first, so this column of labels lands to its right.
		out.addView(rightLayout);
		// Vertical gradient from y=textSizeC up to y=0 through three colours at stops 0, 0.4 and
		// 1, with CLAMP repeating the end colours outside that band. Both labels share this one
		// shader, which is sized by the Chinese text alone.
		this.textShader = new LinearGradient(0, textSizeC, 0, 0, new int[] {
				Color.parseColor("#5A7297"), Color.parseColor("#8EA6B8"),
				Color.parseColor("#B0D3DD") }, new float[] { 0, 0.4F, 1 },
				Shader.TileMode.CLAMP);

		this.chiShowcolor = typedArray.getBoolean(R.styleable.ComplexButton_chishowcolor, false);
		// An unset colour defaults to opaque white.
		this.textChiColor = typedArray.getColor(R.styleable.ComplexButton_chicolor, Color.WHITE);
		// Sets the initial look; reset() repeats these calls to return to it.
		setTextShow(mtextChi, chiShowcolor, textChiColor);

		this.engShowcolor = typedArray.getBoolean(R.styleable.ComplexButton_engshowcolor, false);
		this.textEngColor = typedArray.getColor(R.styleable.ComplexButton_engcolor, Color.WHITE);
		setTextShow(mtextEng, engShowcolor, textEngColor);

		float iconlength = typedArray.getDimension(R.styleable.ComplexButton_iconlength, -1);
		float iconwidth = typedArray.getDimension(R.styleable.ComplexButton_iconwidth, -1);
		// LinearLayout.LayoutParams takes width then height, so iconlength is the width and
		// iconwidth the height. With only one given, the icon is square: iconlength 40 alone gives
		// 40x40. With neither, the icon keeps WRAP_CONTENT.
		if (iconlength > 0 && iconwidth > 0)
			mImage.setLayoutParams(
					new LinearLayout.LayoutParams((int) iconlength,
							(int) iconwidth));
		else if (iconlength > 0)
			mImage.setLayoutParams(
					new LinearLayout.LayoutParams((int) iconlength,
							(int) iconlength));
		else if (iconwidth > 0)
			mImage.setLayoutParams(
					new LinearLayout.LayoutParams((int) iconwidth,
							(int) iconwidth));
		// -404 marks an absent src. A positive id is shown, the sentinel hides the icon, and any
		// other value, such as 0, falls back to defaultIcon.
		int id = typedArray.getResourceId(R.styleable.ComplexButton_android_src, -404);
		if (id > 0) {
			mImage.setImageResource(id);
		} else if (id == -404) {
			mImage.setVisibility(View.GONE);
		} else
			mImage.setImageResource(defaultIcon); // 获取默认icon

		// A positive id is applied now; a non-positive one is replaced by black for later use
		// without being applied here.
		defaultBackground = typedArray.getResourceId(R.styleable.ComplexButton_android_background, R.color.black);
		if (defaultBackground <= 0) {
			defaultBackground = R.color.black;
		} else {
			setBackgroundResource(defaultBackground);
		}

		// Click and focus backgrounds fall back to defaultBackground when non-positive, so
		// defaultBackground has to be settled before them.
		onClickBackground = typedArray.getResourceId(R.styleable.ComplexButton_onclickbackground, R.color.black);
		if (onClickBackground <= 0) {
			onClickBackground = defaultBackground;
		}
		onFocusBackground = typedArray.getResourceId(R.styleable.ComplexButton_onfocusbackground, R.color.black);
		if (onFocusBackground <= 0) {
			onFocusBackground = defaultBackground;
		}
		// Recycled only after the last attribute read; the TypedArray must not be touched
		// afterwards.
		typedArray.recycle();
	}

	public void setIconResource(int resId) {
		mImage.setImageResource(resId);
	}

	public void setEngText(String text) {
		mtextEng.setText(text);
	}

	public void setChiText(String text) {
		mtextChi.setText(text);
	}

	public void setIsselected() {
		isselected = true;
	}

	public void resetIsselected() {
		isselected = false;
	}

	/**
	 * Reports the local flag, so View.setSelected does not change what this returns.
	 */
	@Override
	public boolean isSelected() {
		return isselected;
	}

	private static int sp2px(float spValue, float fontScale) {
		return (int) (spValue * fontScale + 0.5f);
	}

	private void setOnClickBackGround() {
		setBackgroundResource(onClickBackground);
	}

	private void setOnFocusBackGround() {
		setBackgroundResource(onFocusBackground);
	}

	private void setDefaultBackGround() {
		setBackgroundResource(defaultBackground);
	}

	/**
	 * True if view is this tile or any descendant reached through nested LinearLayouts; children
	 * of other container types are not searched. The badge is a direct child, so it matches on the
	 * first level.
	 */
	public boolean isChild(View view) {
		if (this == view) {
			return true;
		}
		boolean result = false;
		for (int i = 0; i < getChildCount(); i++) {
			View temp = getChildAt(i);
			if (temp == view) {
				return true;
			}
			if (temp instanceof LinearLayout) {
				result = isChild(view, (LinearLayout) temp);
			}
			if (result) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Depth-first walk of parent that returns on the first match in any nested LinearLayout,
	 * otherwise moving on to the next sibling.
	 */
	private boolean isChild(View view, LinearLayout parent) {
		boolean result = false;
		for (int i = 0; i < parent.getChildCount(); i++) {
			View temp = parent.getChildAt(i);
			if (temp == view) {
				return true;
			}
			if (temp instanceof LinearLayout) {
				result = isChild(view, (LinearLayout) temp);
			}
			if (result) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A shader on the paint overrides the text colour. The gradient branch therefore leaves the
	 * colour alone, and the plain branch must clear the shader before setting a colour.
	 */
	private void setTextShow(TextView textview, boolean flag, int color) {
		if (flag) {
			textview.getPaint().setShader(this.textShader);
		} else {
			textview.getPaint().setShader(null);
			textview.setTextColor(color);
		}
	}

	/**
	 * Marks the tile selected, shows the click background and turns both labels to plain colour,
	 * dropping any gradient.
	 */
	public void clicked() {
		setIsselected();
		setOnClickBackGround();
		setTextShow(mtextChi, false, textChiColor);
		setTextShow(mtextEng, false, textChiColor);
	}

	/**
	 * Undoes clicked(): clears the flag, restores the default background and each label's
	 * configured gradient or colour.
	 */
	public void reset() {
		resetIsselected();
		setDefaultBackGround();
		setTextShow(mtextChi, chiShowcolor, textChiColor);
		setTextShow(mtextEng, engShowcolor, textEngColor);
	}

	/**
	 * Shows the badge for any value, including 0 and negatives.
	 */
	public void setNumberShow(int num) {
		mtextNum.setText(Integer.toString(num));
		mtextNum.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the badge only for positive counts: 3 shows "3", while 0 stores "0" as text but hides
	 * the badge.
	 */
	public void setNumber(int num) {
		mtextNum.setText(Integer.toString(num));
		if (num > 0)
			mtextNum.setVisibility(View.VISIBLE);
		else
			mtextNum.setVisibility(View.GONE);
	}
}
