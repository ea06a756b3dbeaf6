/*
 * Checks the help screen. It must hold five pages with French artwork. A swipe and each arrow turn
 * a page, and back returns to settings when settings opened it. touch sends one MotionEvent at
 * height 10 and the given x.
 */
package com.milerix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.welterix.technology.pnj_sky.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.taptwo.android.widget.ViewFlow;

@RunWith(RobolectricTestRunner.class)
public class InstructionActivityTest {
	/**
	 * Both the down and event times are now, so each event stands alone and needs no earlier
	 * touch.
	 */
	private static void touch(View v, int action, float x) {
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 10, 0));
	}

	@Test
	public void theFrenchPagesTurnBySwipeAndByArrows() {
		InstructionActivity help = Robolectric.buildActivity(InstructionActivity.class).setup().get();
		ViewFlow flow = help.findViewById(R.id.viewflow);
		// Without a layout the flow has no width; 1000 px lets a swipe from 900 to 100 cross most
		// of it.
		flow.layout(0, 0, 1000, 500);
		assertEquals(5, flow.getAdapter().getCount());
		assertEquals(R.drawable.help_info0_fre, flow.getAdapter().getItem(0));
		// This 800 px right-to-left swipe must move from page 0 to page 1.
		touch(flow, MotionEvent.ACTION_DOWN, 900);
		touch(flow, MotionEvent.ACTION_UP, 100);
		assertEquals(1, flow.getSelectedItemPosition());
		assertEquals(View.VISIBLE, help.findViewById(R.id.previous_produce).getVisibility());
		// The arrows must act on a down event alone, with no up or click.
		touch(help.findViewById(R.id.next_produce), MotionEvent.ACTION_DOWN, 5);
		assertEquals(2, flow.getSelectedItemPosition());
		touch(help.findViewById(R.id.previous_produce), MotionEvent.ACTION_DOWN, 5);
		assertEquals(1, flow.getSelectedItemPosition());
	}

	@Test
	public void backReturnsToTheSettingsThatOpenedIt() {
		// The flag extra names the opener, and the back button uses it to choose its target.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstructionActivity.class)
				.putExtra(InstructionActivity.ACTIVITY_FLAG, SettingActivity.ACTIVITY_FLAG);
		InstructionActivity help = Robolectric.buildActivity(InstructionActivity.class, intent).setup().get();
		help.findViewById(R.id.info_back_ll).performClick();
		assertEquals(SettingActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
	}
}
