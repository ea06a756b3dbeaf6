// Stand-in for org.taptwo.android.widget.ViewFlow (the taptwo "android-viewflow" widget, not served as a
// package): a horizontal pager over an Adapter, one page shown at a time, switched by a swipe or setSelection.
package org.taptwo.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Each page change, from setSelection or from a swipe on release, replaces the one child page at
 * once, with no sliding animation, unlike the taptwo ViewFlow, which scrolls between pages.
 */
public class ViewFlow extends FrameLayout {
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private Adapter adapter;
	private int position;
	private CircleFlowIndicator indicator;
	private ViewSwitchListener listener;
	private float downX;

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(Adapter adapter, int initialPosition) {
		this.adapter = adapter;
		setSelection(initialPosition);
	}

	public Adapter getAdapter() {
		return adapter;
	}

	public int getSelectedItemPosition() {
		return position;
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		this.indicator = indicator;
		indicator.setPages(adapter == null ? 0 : adapter.getCount(), position);
	}

	public void setOnViewSwitchListener(ViewSwitchListener listener) {
		this.listener = listener;
	}

	public void setSelection(int position) {
		if (adapter == null || adapter.getCount() == 0) return;
		this.position = Math.max(0, Math.min(position, adapter.getCount() - 1));
		removeAllViews();
		View page = adapter.getView(this.position, null, this);
		addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		if (indicator != null) indicator.setPages(adapter.getCount(), this.position);
		if (listener != null) listener.onSwitched(page, this.position);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return true;
	}

	/** A swipe of more than a quarter of the width turns one page. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			float dx = event.getX() - downX;
			if (dx < -getWidth() / 4f && position < adapter.getCount() - 1) setSelection(position + 1);
			else if (dx > getWidth() / 4f && position > 0) setSelection(position - 1);
		}
		return true;
	}
}
