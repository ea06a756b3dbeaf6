/*
 * Draws its picture only from the icon attribute, read in the three-argument constructor, which
 * the attribute constructor reaches with defStyle 0.
 */
package com.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welterix.technology.pnj_sky.R;

/** A button area that shows the picture given by its icon attribute; LoadingButton2 adds a percentage over it. */
public class LoadingButton extends RelativeLayout {

	/**
	 * Made from code, no attributes are read, so no icon is added.
	 */
	public LoadingButton(Context context) {
		super(context);
	}

	public LoadingButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadingButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadingButton);
		int icon = a.getResourceId(R.styleable.LoadingButton_icon, 0);
		a.recycle();
		// With no icon attribute the id is 0 and the layout stays empty; otherwise the picture
		// fills the whole layout.
		if (icon != 0) {
			ImageView iconView = new ImageView(context);
			iconView.setImageResource(icon);
			addView(iconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}
}
