/*
 * Draws the normal bar first, then white centred text over it; both shorter constructors pass the
 * platform's horizontal bar style as the default style attribute.
 */
package com.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar that writes its progress, in percent of its maximum, across its middle.
 */
public class MyProgressBar extends ProgressBar {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyProgressBar(Context context) {
		this(context, null);
	}

	public MyProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}

	public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Text size follows the view: a 40 px bar uses 28 px text.
		paint.setTextSize(getHeight() * 0.7f);
		// Integer percent, rounded down: progress 37 of max 120 gives 3700 / 120 = 30, "30%"; max
		// 0 shows "0%" instead of dividing by zero.
		String text = (getMax() > 0 ? getProgress() * 100 / getMax() : 0) + "%";
		// Ascent is negative, so this puts the text's visual middle on the view's middle line.
		canvas.drawText(text, getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
	}
}
