/*
 * Checks that StartActivity, once set up, starts HomeActivity and is finishing, so it does not
 * stay under the home screen.
 */
package com.milerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
	@Test
	public void handsOnToHome() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertEquals(HomeActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		assertTrue(start.isFinishing());
	}
}
