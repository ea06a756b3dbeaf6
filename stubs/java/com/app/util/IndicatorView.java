// Stand-in for com.app.util.IndicatorView, a step-indicator widget that is not served as a package:
// a row of labels, the selected one highlighted; a tap selects a label and tells the listener.
package com.app.util;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IndicatorView extends LinearLayout {
	public interface OnIndicatorChangedListener {
		void onChanged(int index);
	}

	private int normalColor, selectedColor, transitionColor;
	private int textSize = 16;
	private int[] padding = new int[4];
	private String[] texts = new String[0];
	private OnIndicatorChangedListener listener;
	private int selected;

	public IndicatorView(Context context) {
		this(context, null);
	}

	public IndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	public IndicatorView color(int normal, int selected, int transition) {
		normalColor = normal;
		selectedColor = selected;
		transitionColor = transition;
		return this;
	}

	public IndicatorView textSize(int px) {
		textSize = px;
		return this;
	}

	public IndicatorView padding(int[] p) {
		padding = p;
		return this;
	}

	public IndicatorView text(String[] t) {
		texts = t;
		return this;
	}

	public IndicatorView listener(OnIndicatorChangedListener l) {
		listener = l;
		return this;
	}

	public void setSelected(int index) {
		selected = index;
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == index ? selectedColor : normalColor);
		}
	}

	public void commit() {
		removeAllViews();
		for (int i = 0; i < texts.length; i++) {
			final int index = i;
			TextView tv = new TextView(getContext());
			tv.setText(texts[i]);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tv.setPadding(padding[0], padding[1], padding[2], padding[3]);
			tv.setBackgroundColor(transitionColor & 0x40ffffff);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setSelected(index);
					if (listener != null) {
						listener.onChanged(index);
					}
				}
			});
			addView(tv);
		}
		setSelected(selected);
	}
}
