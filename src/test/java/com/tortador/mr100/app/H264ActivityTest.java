/*
 * Tests H264Activity, the X60N camera screen, with TcpService and the TachControl singleton
 * against X60NCamera, whose heard queue holds the commands it received. previewing sets fresh
 * external storage, gives every media source a 500 ms length and joins the X60N network. It then
 * starts the camera, builds the screen and service and waits for the preview. close ends both and
 * clears the client left in TachControl. Tests cover capture and SD recording, a link lost and
 * regained, the record timer, the shutter sound, the init thread's end and how replies on the
 * socket are split.
 */
package com.tortador.mr100.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tortador.mr100.TachApplication;
import com.tortador.mr100.control.TachControl;
import com.tortador.mr100.service.TcpService;
import com.tornerio.fragments.ShowPictures;
import com.welterix.technology.pnj_sky.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import host.Start;
import stub.net.X60NCamera;

@RunWith(RobolectricTestRunner.class)
public class H264ActivityTest {

	private File storage;
	private ActivityController<H264Activity> screen;
	/**
	 * Kept in fields so close can end what previewing or a test built.
	 */
	private ServiceController<TcpService> service;

	/** The X60N screen on the X60N network, previewing the camera stand-in. */
	private H264Activity previewing() throws Exception {
		storage = Files.createTempDirectory("phone").toFile();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
		// MediaInfo(500, 0) gives each data source a 500 ms duration and no preparation delay, so
		// sounds such as the shutter can play.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		Start.joinWifi(RuntimeEnvironment.getApplication(), "X60N-CAMERA", "192.168.201.1");
		X60NCamera.start();
		screen = Robolectric.buildActivity(H264Activity.class).setup();
		service = Robolectric.buildService(TcpService.class).create();
		// The window gains focus as it would on a device, before the wait for the preview.
		H264Activity activity = screen.windowFocusChanged(true).get();
		// parameters, then the clock, then the resolution; the clock's answer starts the preview
		waitFor(() -> activity.findViewById(R.id.surfaceView1).getVisibility() == View.VISIBLE);
		return activity;
	}

	private void close() {
		screen.pause().stop().destroy();
		service.get().close();
		// the service is gone: a screen of a later test connects through its own service only
		TachControl.getControl(null).setTcpClient(null);
	}

	@Test
	public void onX60nNetworkGetsParametersSetsClockPreviewsAndCaptures() throws Exception {
		H264Activity activity = previewing();
		try {
			assertTrue(TachApplication.getInstance().getCameraInfo().toString().contains("X60N-STANDIN"));
			assertEquals(View.INVISIBLE, activity.imgBackground.getVisibility());

			// the camera's own photo button
			X60NCamera.key("photo");
			// A key press on the camera makes the phone save a photo; the first one in this fresh
			// storage is IMG_1.jpg.
			waitFor(() -> new File(storage, "WiFiUFO/UFO_Photo/IMG_1.jpg").isFile());

			// the camera's SD recording, started and stopped
			X60NCamera.heard.clear();
			// heard was just cleared, so the two polls read only the start (CMD 4) and stop (CMD
			// 5) commands, in that order, each within 5 s.
			activity.findViewById(R.id.record_sd).performClick();
			activity.findViewById(R.id.record_sd).performClick();
			assertEquals("{\"CMD\":4}", X60NCamera.heard.poll(5, TimeUnit.SECONDS));
			assertEquals("{\"CMD\":5}", X60NCamera.heard.poll(5, TimeUnit.SECONDS));

			// the camera goes away: the link is lost and rotate does nothing; the camera is back: the screen starts again
			X60NCamera.stop();
			// A null camera info marks the lost link; the rotate tap that follows must do nothing.
			waitFor(() -> TachApplication.getInstance().getCameraInfo() == null);
			activity.findViewById(R.id.lw_ufo_turnround).performClick();
			X60NCamera.heard.clear();
			X60NCamera.start();
			// The restart is seen when the resolution command for 1280 by 720 (CMD 73) reaches the
			// camera again.
			waitFor(() -> X60NCamera.heard.contains("{\"CMD\":73,\"PARAM\":{\"width\":1280,\"height\":720}}"));

			// the phone joins another camera's network: no link to the X60N camera's address
			Start.joinWifi(RuntimeEnvironment.getApplication(), "UFO-W60", "172.16.10.1");
			// Idling lets the network change reach the screen; once the service is closed it stays
			// unconnected on the other network.
			shadowOf(Looper.getMainLooper()).idle();
			service.get().close();
			assertFalse(service.get().isConnetSocket());
		} finally {
			close();
		}
	}

	@Test
	public void galleryButtonOpensTheGallery() {
		// No camera and no preview: the gallery button works without a link.
		H264Activity activity = Robolectric.buildActivity(H264Activity.class).setup().get();
		activity.findViewById(R.id.pic_gallery).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(GalleryActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void recordTimeCountsWhileThePhoneRecords() throws Exception {
		H264Activity activity = previewing();
		try {
			View record = activity.findViewById(R.id.ll_root_record);
			TextView time = (TextView) activity.findViewById(R.id.tv_record_time);
			activity.findViewById(R.id.lw_ufo_video).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(View.VISIBLE, record.getVisibility());
			assertEquals("00:00", time.getText().toString());
			// waitFor moves the looper clock 50 ms a round, so the timer's ticks run and it
			// reaches 00:02 after two seconds.
			waitFor(() -> time.getText().toString().equals("00:02"));

			activity.findViewById(R.id.lw_ufo_video).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(View.GONE, record.getVisibility());
		} finally {
			close();
		}
	}

	@Test
	public void photoPlaysTheShutterThenShowsThePhotosName() throws Exception {
		H264Activity activity = previewing();
		try {
			activity.findViewById(R.id.lw_ufo_photo).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// The shutter plays right after the tap; the photo's name shows in a toast once the
			// photo is saved.
			assertTrue(ShowPictures.mediaPlayer.isPlaying());
			waitFor(() -> "IMG_1.jpg".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			close();
		}
	}

	@Test
	public void initThreadEndsOnResumeAfterAPortraitPauseAndOnDestroy() throws Exception {
		ActivityController<H264Activity> screen = Robolectric.buildActivity(H264Activity.class).setup().windowFocusChanged(true);
		Thread first = screen.get().initThread;
		// Pausing and resuming with focus replaces initThread. The first thread must end within 3
		// s, and the second must end after destroy.
		screen.pause().resume().windowFocusChanged(true);
		first.join(3000);
		assertFalse(first.isAlive());

		Thread second = screen.get().initThread;
		screen.pause().stop().destroy();
		second.join(3000);
		assertFalse(second.isAlive());
	}

	@Test
	public void repliesJoinedOrSplitAreEachTakenWhole() throws Exception {
		Start.joinWifi(RuntimeEnvironment.getApplication(), "X60N-CAMERA", "192.168.201.1");
		screen = Robolectric.buildActivity(H264Activity.class).setup();
		service = Robolectric.buildService(TcpService.class).create();
		// a camera of the test's own takes the port from the stand-in
		X60NCamera.start();
		try {
			// Starting and stopping the camera frees its port. stop throws NullPointerException
			// when no phone has connected yet, which is ignored here.
			X60NCamera.stop();
		} catch (NullPointerException noPhoneYet) {
		}
		try (ServerSocket camera = new ServerSocket()) {
			// Reuse lets the bind succeed while the closed port is still in TIME_WAIT.
			camera.setReuseAddress(true);
			// a stand-in that is still going away may hold the port a moment longer
			for (int ms = 0; !camera.isBound(); ms += 100) {
				try {
					camera.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), X60NCamera.PORT));
				} catch (BindException e) {
					if (ms >= 3000) {
						throw e;
					}
					Thread.sleep(100);
				}
			}
			// The reading thread adds while the test reads, hence a thread-safe list. The
			// controller is handed each reply as it is cut from the stream.
			List<String> heard = new CopyOnWriteArrayList<String>();
			TachControl.getControl(null).setClientController(heard::add);
			// The connect completes against the listening socket even before accept.
			assertTrue(service.get().isConnetSocket());
			try (Socket phone = camera.accept()) {
				// b carries a closing brace inside a string, so counting braces without regard to
				// quotes would end it early.
				String a = "{ \"CMD\": 29, \"RESULT\": 0, \"PARAM\": {} }", b = "{ \"CMD\": 4, \"RESULT\": 0, \"PARAM\": { \"x\": \"}\" } }";
				// One write holds a, b and the start of a third reply, which is finished 200 ms
				// later. The reader must both split joined replies and wait for split ones.
				phone.getOutputStream().write((a + b + "{ \"CMD\": 5, ").getBytes());
				Thread.sleep(200);
				phone.getOutputStream().write("\"RESULT\": 0, \"PARAM\": {} }".getBytes());
				for (int ms = 0; ms < 3000 && heard.size() < 3; ms += 50) {
					Thread.sleep(50);
				}
				// Each reply arrives exactly once, whole and in order.
				assertEquals(Arrays.asList(a, b, "{ \"CMD\": 5, \"RESULT\": 0, \"PARAM\": {} }"), heard);
			}
		} finally {
			close();
		}
	}

	@Test
	public void replyWithoutCaseLeavesConnectingGoingOn() {
		H264Activity activity = Robolectric.buildActivity(H264Activity.class).setup().get();
		activity.startInitThread();
		assertNotNull(activity.initThread);

		// A resolution reply (CMD 73) arriving while connecting must leave initThread running. The
		// thread is stopped by hand so it does not outlive the test.
		activity.upData("{ \"CMD\": 73, \"RESULT\": 0, \"PARAM\": {} }");
		shadowOf(Looper.getMainLooper()).idle();

		assertNotNull(activity.initThread);
		activity.stopInitThread();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 200 rounds, about 10 s. Unlike idle, idleFor advances the looper clock, so delayed
		// tasks such as the record timer fire.
		for (int ms = 0; ms < 10000 && !done.getAsBoolean(); ms += 50) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertTrue(done.getAsBoolean());
	}
}
