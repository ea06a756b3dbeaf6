/*
 * Draws a drawn path as a white 6 px stroke and runs a red ball along it. refreshTrackPath only
 * swaps the path and redraws. startTrackBallAnimation measures the path, times a linear 0 to 1
 * animator from its length and grade, and on each tick moves the ball to that fraction of the
 * length. onDraw paints whichever of path and ball is set. clear cancels the animator, resets the
 * held Path and drops the ball; the Path is held by reference, so clear also empties the caller's
 * object.
 */
package com.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/** Shows the path drawn in track mode and a ball that runs along it while the drone follows it. */
public class TrackControlPaintView extends View {

	/** How far the drone flies along a drawn path: milliseconds per path unit (a 150th of the screen width). */
	public enum TrackControlGrade {
		/**
		 * The value is milliseconds per path unit: a width of 1500 px gives a 10 px unit, so a 500
		 * px path is 50 units, and GRADE1 gives 50 × 20 = 1000 ms while GRADE5 gives 5000 ms.
		 */
		CONTROL_RANGE_GRADE1(20), CONTROL_RANGE_GRADE2(40), CONTROL_RANGE_GRADE3(60),
		CONTROL_RANGE_GRADE4(80), CONTROL_RANGE_GRADE5(100);

		private final int value;

		TrackControlGrade(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint ballPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path path;
	private float[] ball;
	private ValueAnimator ballAnimator;

	public TrackControlPaintView(Context context) {
		this(context, null);
	}

	public TrackControlPaintView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pathPaint.setStyle(Paint.Style.STROKE);
		pathPaint.setStrokeWidth(6);
		pathPaint.setColor(Color.WHITE);
		ballPaint.setColor(Color.RED);
	}

	public void clear() {
		// Cancelling first stops any further update from setting ball again after it is cleared.
		if (ballAnimator != null) {
			ballAnimator.cancel();
		}
		if (path != null) {
			path.reset();
		}
		ball = null;
		invalidate();
	}

	public void refreshTrackPath(Path path) {
		this.path = path;
		invalidate();
	}

	public void startTrackBallAnimation(Path path, TrackControlGrade grade) {
		this.path = path;
		// The listener below captures this measure, so every tick reads positions from the path as
		// it was when the animation started.
		final PathMeasure measure = new PathMeasure(this.path, false);
		final float length = measure.getLength();
		// This is integer division before the float assignment: a width of 1080 gives 7, not 7.2,
		// and any width under 150 gives 0.
		float unit = getResources().getDisplayMetrics().widthPixels / 150;
		// Only one animator may drive ball, or two would fight over its position.
		if (ballAnimator != null) {
			ballAnimator.cancel();
		}
		ballAnimator = ValueAnimator.ofFloat(0f, 1f);
		// The max keeps a zero unit from dividing by zero. The long cast truncates before the
		// multiply, so 505 px at a 10 px unit counts as 50 units and gives 1000 ms at GRADE1. An
		// empty path gives a duration of 0.
		ballAnimator.setDuration((long) (length / Math.max(unit, 1)) * grade.getValue());
		ballAnimator.setInterpolator(new LinearInterpolator());
		ballAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Each tick assigns a fresh array, so onDraw never sees a half-written position.
				float[] pos = new float[2];
				// A fraction of 0.5 on a 500 px path places the ball 250 px along it.
				measure.getPosTan(length * (Float) animation.getAnimatedValue(), pos, null);
				ball = pos;
				invalidate();
			}
		});
		ballAnimator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (path != null) {
			canvas.drawPath(path, pathPaint);
		}
		if (ball != null) {
			canvas.drawCircle(ball[0], ball[1], 12, ballPaint);
		}
	}
}
