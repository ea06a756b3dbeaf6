package com.milerix;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.bellaRex.GXWiFiManager;
import com.welterix.technology.pnj_sky.R;

import host.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class gxSelectUFOActivityTest {
	/** The flight screen on a W90 camera's network, once it has logged in to the camera. */
	public static gxSelectUFOActivity onAW90Camera() throws InterruptedException {
		Start.joinWifi(RuntimeEnvironment.getApplication(), "UFO-W90", "172.17.10.1");
		gxSelectUFOActivity activity = Robolectric.buildActivity(gxSelectUFOActivity.class).setup().get();
		for (int i = 0; i < 100 && gxSelectUFOActivity.userID == 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	/** On a W90 camera's network the flight screen logs in to the camera; photo and record then write files. */
	@Test
	public void photoAndRecordOnAW90Camera() throws Exception {
		gxSelectUFOActivity activity = onAW90Camera();
		assertTrue(GXWiFiManager.getInstance().connectingAvailable);
		File storage = Environment.getExternalStorageDirectory();
		activity.findViewById(R.id.lw_ufo_photo).performClick();
		Thread.sleep(300);
		assertTrue(new File(storage, "WiFiUFO/UFO_Photo/IMG_1.jpg").exists());
		activity.findViewById(R.id.lw_ufo_video).performClick();
		Thread.sleep(1200);
		activity.findViewById(R.id.lw_ufo_video).performClick();
		File video = new File(storage, "WiFiUFO/UFO_Video/Media_1.avi");
		for (int i = 0; i < 40 && !video.exists(); i++) {
			Thread.sleep(50);
		}
		assertTrue(video.exists());
	}

	/** A recording that can't start (a file stands where the WiFiUFO folder goes) stops without a crash. */
	@Test
	public void aRecordingThatCannotStartStopsWithoutACrash() throws Exception {
		assertTrue(new File(Environment.getExternalStorageDirectory(), "WiFiUFO").createNewFile());
		gxSelectUFOActivity activity = onAW90Camera();
		Throwable[] crash = new Throwable[1];
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
		activity.findViewById(R.id.lw_ufo_video).performClick();
		activity.findViewById(R.id.lw_ufo_video).performClick();
		Thread.sleep(300);
		Thread.setDefaultUncaughtExceptionHandler(before);
		assertNull(crash[0]);
	}
}
