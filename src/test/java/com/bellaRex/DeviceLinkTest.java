package com.bellaRex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.bwin.airtoplay.RTSPPlayerView;
import com.milerix.gxSelectUFOActivity;
import com.telnotra.WiFiDeviceRecognition;
import com.util.WiFiHandler;
import com.util.WiFiHandlerBWDev;
import com.util.WiFiHandlerX60Dev;
import com.welterix.technology.pnj_sky.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import host.Start;
import stub.net.CameraNetStandIn;

/**
 * The phone joins each camera family's Wi-Fi with the flight screen open: GXWiFiManager recognises the camera, starts
 * its video and control sender; then a photo, a recording and the SD state go through it to the camera's stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceLinkTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private ActivityController<gxSelectUFOActivity> screen;
	private File phone;

	private GXWiFiManager join(String ssid, String gateway, int devType) throws Exception {
		phone = tmp.newFolder("phone");
		File sd = tmp.newFolder("sd");
		System.setProperty("camera.sd", sd.getPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowEnvironment.setExternalStorageDirectory(phone.toPath());
		Start.joinWifi(RuntimeEnvironment.getApplication(), ssid, gateway);
		screen = Robolectric.buildActivity(gxSelectUFOActivity.class).setup();
		GXWiFiManager manager = GXWiFiManager.getInstance();
		assertTrue(manager.connectingAvailable);
		assertEquals(devType, WiFiDeviceRecognition.getCurrentDevType());
		return manager;
	}

	@After
	public void leave() {
		if (screen != null) {
			screen.pause().stop().destroy();
		}
		System.clearProperty("camera.sd");
	}

	/** Runs the main thread until the condition holds (at most 5 s). */
	private void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	private void appears(final String path) throws Exception {
		until(new Callable<Boolean>() {
			public Boolean call() {
				return new File(phone, path).exists();
			}
		});
	}

	private void videoShown() throws Exception {
		until(new Callable<Boolean>() {
			public Boolean call() {
				return screen.get().findViewById(R.id.surfaceView1).getVisibility() == View.VISIBLE
						&& screen.get().findViewById(R.id.lw_ufo_bg).getVisibility() == View.GONE;
			}
		});
	}

	/** Photo, then a recording of 0.6 s. */
	private void photoAndRecording(GXWiFiManager manager) throws Exception {
		assertTrue(manager.takePhoto());
		manager.startRecord();
		Thread.sleep(600);
		manager.stopRecord();
	}

	/** The W60 camera: a session, video, a photo and a recording, and the SD card (W90: gxSelectUFOActivityTest). */
	@Test
	public void w60() throws Exception {
		GXWiFiManager manager = join("UFO-W60", "172.16.10.1", 0);
		videoShown();
		assertTrue(gxSelectUFOActivity.userID != 0);
		photoAndRecording(manager);
		appears("WiFiUFO/UFO_Photo/IMG_1.jpg");
		appears("WiFiUFO/UFO_Video/Media_1.avi");
		assertEquals(WiFiHandler.SD_NORMALLY, manager.gxGetSDState());
	}

	/** The X60N camera's control socket is closed when the flight screen stops. */
	@Test
	public void x60n() throws Exception {
		final WiFiHandlerX60Dev camera = (WiFiHandlerX60Dev) join("UFO-X60N", "192.168.201.1", 14).getWiFiHandler();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return camera.datagramSocket != null;
			}
		});
		screen.pause().stop().destroy();
		screen = null;
		assertTrue(camera.datagramSocket.isClosed());
	}

	@Test
	public void anyka() throws Exception {
		GXWiFiManager manager = join("UFO-ANYKA", "192.168.0.1", 5);
		videoShown();
		photoAndRecording(manager);
		appears("WiFiUFO/UFO_Photo/IMG_1.jpg");
		appears("WiFiUFO/UFO_Video/Media_1.mp4");
		assertEquals(WiFiHandler.SD_NORMALLY, manager.gxGetSDState());
	}

	@Test
	public void bw() throws Exception {
		CameraNetStandIn.start();
		CameraNetStandIn.heard.clear();
		GXWiFiManager manager = join("UFO-BW", "192.168.1.1", 7);
		final RTSPPlayerView player = WiFiHandlerBWDev.getRTSPPlayerView();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return player.status == RTSPPlayerView.RTSPPlayerStatus.DECODING;
			}
		});
		// the system tells of the connection again: the link that is up stays
		Start.joinWifi(RuntimeEnvironment.getApplication(), "UFO-BW", "192.168.1.1");
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(player, WiFiHandlerBWDev.getRTSPPlayerView());
		// a stop before any recording hands the media scanner no file
		manager.stopRecord();
		assertFalse(ShadowMediaScannerConnection.getSavedPaths().contains(null));
		photoAndRecording(manager);
		assertEquals(1, new File(phone, "WiFiUFO/UFO_Photo").list().length);
		assertEquals(1, new File(phone, "WiFiUFO/UFO_Video").list().length);
		assertEquals(WiFiHandler.SD_NO_FOUND, manager.gxGetSDState());
		String frame;
		do {
			frame = CameraNetStandIn.heard.poll(2, TimeUnit.SECONDS);
		} while (frame != null && !frame.startsWith(CameraNetStandIn.BW_PORT + " "));
		assertTrue(frame != null);
		// The camera's photo key reaches the flight screen through the handler's UDP listener.
		CameraNetStandIn.key("photo");
		until(new Callable<Boolean>() {
			public Boolean call() {
				return new File(phone, "WiFiUFO/UFO_Photo").list().length == 2;
			}
		});
	}
}
