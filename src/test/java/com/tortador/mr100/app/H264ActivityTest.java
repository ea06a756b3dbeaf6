package com.tortador.mr100.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.tortador.mr100.TachApplication;
import com.tortador.mr100.service.TcpService;
import com.welterix.technology.pnj_sky.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import host.Start;
import stub.net.X60NCamera;

@RunWith(RobolectricTestRunner.class)
public class H264ActivityTest {

	@Test
	public void onX60nNetworkGetsParametersSetsClockPreviewsAndCaptures() throws Exception {
		File storage = Files.createTempDirectory("phone").toFile();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
		Start.joinWifi(RuntimeEnvironment.getApplication(), "X60N-CAMERA", "192.168.201.1");
		X60NCamera.start();
		ActivityController<H264Activity> screen = Robolectric.buildActivity(H264Activity.class).setup();
		ServiceController<TcpService> service = Robolectric.buildService(TcpService.class).create();
		H264Activity activity = screen.windowFocusChanged(true).get();
		try {
			// parameters, then the clock, then the resolution; the clock's answer starts the preview
			waitFor(() -> activity.findViewById(R.id.surfaceView1).getVisibility() == View.VISIBLE);
			assertTrue(TachApplication.getInstance().getCameraInfo().toString().contains("X60N-STANDIN"));
			assertEquals(View.INVISIBLE, activity.imgBackground.getVisibility());

			activity.findViewById(R.id.lw_ufo_photo).performClick();
			activity.findViewById(R.id.lw_ufo_video).performClick();
			activity.findViewById(R.id.lw_ufo_video).performClick();
			assertTrue(new File(storage, "WiFiUFO/UFO_Photo/IMG_1.jpg").isFile());
			assertTrue(new File(storage, "WiFiUFO/UFO_Video/Media_1.mp4").isFile());

			// the camera's own photo button
			X60NCamera.key("photo");
			waitFor(() -> new File(storage, "WiFiUFO/UFO_Photo/IMG_2.jpg").isFile());
		} finally {
			screen.pause().stop().destroy();
			service.get().close();
		}
	}

	@Test
	public void replyWithoutCaseLeavesConnectingGoingOn() {
		H264Activity activity = Robolectric.buildActivity(H264Activity.class).setup().get();
		activity.startInitThread();
		assertNotNull(activity.initThread);

		activity.upData("{ \"CMD\": 73, \"RESULT\": 0, \"PARAM\": {} }");
		shadowOf(Looper.getMainLooper()).idle();

		assertNotNull(activity.initThread);
		activity.dimissInitDialog();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int ms = 0; ms < 10000 && !done.getAsBoolean(); ms += 50) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertTrue(done.getAsBoolean());
	}
}
