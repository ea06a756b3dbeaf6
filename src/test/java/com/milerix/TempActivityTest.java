/*
 * Checks that TempActivity closes itself on a delayed main-looper task. The paused looper's clock
 * moves only through idleFor, so the screen is still open at 300 ms and finishing at 500 ms, which
 * brackets a 400 ms delay.
 */
package com.milerix;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TempActivityTest {
	@Test
	public void closesItselfAfter400ms() {
		TempActivity activity = Robolectric.buildActivity(TempActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertFalse(activity.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(activity.isFinishing());
	}
}
