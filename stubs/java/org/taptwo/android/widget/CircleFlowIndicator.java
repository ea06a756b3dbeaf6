// Stand-in for org.taptwo.android.widget.CircleFlowIndicator (the taptwo "android-viewflow" widget, not served as
// a package): a row of dots, one per page of a ViewFlow, the current page's dot in the active colour.
package org.taptwo.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleFlowIndicator extends View {
	private final Paint active = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint inactive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int count;
	private int current;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		active.setColor(0xFFFFFFFF);
		inactive.setColor(0x44FFFFFF);
	}

	public void setActiveColor(int color) {
		active.setColor(color);
		invalidate();
	}

	public void setInactiveColor(int color) {
		inactive.setColor(color);
		invalidate();
	}

	void setPages(int count, int current) {
		this.count = count;
		this.current = current;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = getHeight() / 4f, step = 4 * r;
		float x = (getWidth() - step * (count - 1)) / 2f;
		for (int i = 0; i < count; i++) canvas.drawCircle(x + i * step, getHeight() / 2f, r, i == current ? active : inactive);
	}
}
