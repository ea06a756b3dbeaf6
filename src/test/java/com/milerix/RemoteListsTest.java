/*
 * Robolectric tests of the remote photo and video lists, which read a camera's SD card over the
 * camera's Wi-Fi. The setup fills a temporary SD folder with two photos and one video and names
 * that folder in the camera.sd system property. It also makes a second folder the phone's external
 * storage and joins the app to the camera network. Each test opens a list screen and waits through
 * listed and await until its adapter holds the expected rows. It then taps a row, checks the
 * download or the started flight screen, and runs the screen through a return and its end.
 */
package com.milerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.welterix.technology.pnj_sky.R;

import host.Start;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

/** The drone's SD card (a W90 camera, gateway 172.17.10.1) through the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RemoteListsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private File phone;

	@Before
	public void camera() throws Exception {
		// Two .jpg files and one .avi, which is why the photo list waits for 2 rows and the video
		// list for 1.
		File sd = tmp.newFolder("camera-sd");
		new File(sd, "SD_0001.jpg").createNewFile();
		new File(sd, "SD_0002.jpg").createNewFile();
		new File(sd, "REC_0001.avi").createNewFile();
		System.setProperty("camera.sd", sd.getPath());
		phone = tmp.newFolder("phone");
		ShadowEnvironment.setExternalStorageDirectory(phone.toPath());
		// The network is joined last, once the card and the phone storage are in place.
		Start.joinWifi(RuntimeEnvironment.getApplication(), "UFO-CAMERA", "172.17.10.1");
	}

	/**
	 * Polls up to 100 times, 20 ms apart (about 2 s). Each round runs the main looper's queued
	 * tasks so that results posted from other threads reach the views. The final assert fails the
	 * test instead of letting it go on after a timeout.
	 */
	private static void await(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private static ListView listed(Activity a, int count) throws Exception {
		ListView list = a.findViewById(R.id.video_list);
		// The adapter is null until the screen sets one, so it is checked before its count is
		// read.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list;
	}

	@Test
	public void photoListDownloadsTheTappedPhotoAndSurvivesAReturn() throws Exception {
		ActivityController<RemotePhotoListActivity> c = Robolectric.buildActivity(RemotePhotoListActivity.class).setup();
		ListView list = listed(c.get(), 2);
		// Taps position 1, the row whose file the next lines expect to be downloaded.
		list.performItemClick(null, 1, 1);
		File saved = new File(phone, "WiFiUFO/UFO_Photo_SD/SD_0002.jpg");
		await(saved::exists);
		// Leaves, comes back, then leaves for good; the test fails if any lifecycle step throws.
		c.pause().stop().restart().start().resume().pause().stop().destroy();
	}

	@Test
	public void videoListPlaysBackThroughTheFlightScreenAndSurvivesAReturn() throws Exception {
		ActivityController<RemoteVideoListActivity> c = Robolectric.buildActivity(RemoteVideoListActivity.class).setup();
		ListView list = listed(c.get(), 1);
		list.performItemClick(null, 0, 0);
		Intent play = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(gxSelectUFOActivity.class.getName(), play.getComponent().getClassName());
		// The tap hands the playback request over in static fields: the flag set to 1 and the
		// tapped row's index, 0.
		assertEquals(1, gxSelectUFOActivity.isRemotePlayBack);
		assertEquals(0, gxSelectUFOActivity.remotePlayBackIndex);
		// Coming back from the flight screen and leaving again.
		c.pause().stop().restart().start().resume().pause().stop().destroy();
		// the flight screen, which clears the playback flag as it stops, does not open here
		gxSelectUFOActivity.isPlayBack = 0;
	}
}
