package com.milerix;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welterix.technology.pnj_sky.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TempActivityTest {
	@Test
	public void showsItsLayoutThenClosesAfter400ms() {
		TempActivity activity = Robolectric.buildActivity(TempActivity.class).setup().get();
		assertNotNull(activity.getLayoutInflater().inflate(R.layout.temp_layout, null));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertFalse(activity.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(activity.isFinishing());
	}
}
