package com.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.milerix.gxSelectUFOActivity;
import com.milerix.gxSelectUFOActivityTest;
import com.welterix.technology.pnj_sky.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhotographSettingPopupWindowTest {

	private static void pickRow(View content, int listId, int row) {
		ListView list = (ListView) content.findViewById(listId);
		list.getAdapter().getView(row, null, list).performClick();
	}

	/** Runs the phone's clock on by ms, letting the camera's threads write what they are given. */
	private static void runFor(int ms) throws InterruptedException {
		for (int t = 0; t < ms; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
	}

	/** On a W90 camera's flight screen: a burst takes the number of photos picked, the timer waits its delay. */
	@Test
	public void burstAndTimerPhotosOnTheFlightScreen() throws Exception {
		gxSelectUFOActivity flight = gxSelectUFOActivityTest.onAW90Camera();
		View photo = flight.findViewById(R.id.lw_ufo_photo);
		File photos = new File(Environment.getExternalStorageDirectory(), "WiFiUFO/UFO_Photo");
		photo.performLongClick();
		View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		content.findViewById(R.id.multiple_photograph_setting).performClick();
		pickRow(content, R.id.photograph_count_list, 1);
		photo.performClick();
		runFor(2000);
		assertEquals(3, photos.list().length);

		content.findViewById(R.id.back_multiple_photograph).performClick();
		content.findViewById(R.id.delay_photograph_setting).performClick();
		pickRow(content, R.id.photograph_delay_list, 0);
		photo.performClick();
		runFor(2900);
		assertEquals(3, photos.list().length);
		runFor(1000);
		assertTrue(new File(photos, "IMG_4.jpg").exists());

		// the single-photo row ends the timer: a tap takes its photo at once
		content.findViewById(R.id.photograph).performClick();
		photo.performClick();
		runFor(500);
		assertTrue(new File(photos, "IMG_5.jpg").exists());

		// dismissed on the timer's panel, the popup opens again on its first one
		content.findViewById(R.id.delay_photograph_setting).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		photo.performLongClick();
		assertEquals(View.VISIBLE, content.findViewById(R.id.photograph_setting1).getVisibility());
		assertEquals(View.GONE, content.findViewById(R.id.photograph_setting3).getVisibility());
	}
}
