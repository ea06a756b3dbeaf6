package com.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.milerix.HomeActivity;
import com.milerix.SettingActivity;
import com.milerix.gxSelectUFOActivity;
import com.util.serial.ControlDataFormatUtil;
import com.util.serial.SerialSender;
import com.welterix.technology.pnj_sky.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The sticks and trims of the flight screen, as the control sender packs them every 70 ms. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class gx_RudderTest {
	private final List<byte[]> frames = Collections.synchronizedList(new ArrayList<byte[]>());
	private SerialSender sender;

	private gxSelectUFOActivity flightScreen() {
		gxSelectUFOActivity a = Robolectric.buildActivity(gxSelectUFOActivity.class).setup().get();
		WiFiHandler camera = new WiFiHandlerFHW90Dev(a, ControlDataFormatUtil.FORMAT_6699) {
			@Override
			public void sendControlData(byte[] cmd) {
				frames.add(cmd);
			}
		};
		sender = new SerialSender(a, camera);
		sender.startSender();
		return a;
	}

	@After
	public void stop() {
		if (sender != null) sender.stopSender();
	}

	private static void touch(gxSelectUFOActivity a, int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		a.findViewById(R.id.lw_ufo_rudder).dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	/** A touch of several fingers: ids[i] is the id of the pointer at index i, at (xy[2i], xy[2i+1]). */
	private static void touch(gxSelectUFOActivity a, int action, int[] ids, int... xy) {
		MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[ids.length];
		MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[ids.length];
		for (int i = 0; i < ids.length; i++) {
			p[i] = new MotionEvent.PointerProperties();
			p[i].id = ids[i];
			c[i] = new MotionEvent.PointerCoords();
			c[i].x = xy[2 * i];
			c[i].y = xy[2 * i + 1];
		}
		long t = SystemClock.uptimeMillis();
		a.findViewById(R.id.lw_ufo_rudder).dispatchTouchEvent(MotionEvent.obtain(t, t, action, ids.length, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private byte[] nextFrame() throws InterruptedException {
		Thread.sleep(200);
		return frames.get(frames.size() - 1);
	}

	private static byte[] frame(int ail, int ele, int thr, int rud) {
		return new byte[] { 0x66, (byte) ail, (byte) ele, (byte) thr, (byte) rud, 0, (byte) (ail ^ ele ^ thr ^ rud), (byte) 0x99 };
	}

	@Test
	public void rightStickPushedToItsRimSendsHalfRangeAileronThenCentresOnRelease() throws Exception {
		gxSelectUFOActivity a = flightScreen();
		int cx = a.rightWheelX + a.leftWheelWidth / 2, cy = a.rightWheelY + a.leftWheelWidth / 2;
		assertArrayEquals(frame(0x80, 0x80, 0, 0x80), nextFrame());

		touch(a, MotionEvent.ACTION_DOWN, cx, cy);
		touch(a, MotionEvent.ACTION_MOVE, cx + a.leftWheelWidth, cy);
		// held on the rim: 80 past the dead zone, at the default sensitivity of one half
		assertArrayEquals(frame(0x80 + 40, 0x80, 0, 0x80), nextFrame());

		touch(a, MotionEvent.ACTION_UP, cx + a.leftWheelWidth, cy);
		assertArrayEquals(frame(0x80, 0x80, 0, 0x80), nextFrame());
		sender.stopSender();

		// Right-hand mode (Settings) swaps the sides: the other stick rests at the left wheel's centre, and the
		// throttle, low on the right wheel, goes full when dragged to its top.
		Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.lw_replacement_hand_image).performClick();
		a = flightScreen();
		touch(a, MotionEvent.ACTION_DOWN, a.leftWheelX + a.leftWheelWidth / 2, a.leftWheelY + a.leftWheelWidth / 2);
		assertArrayEquals(frame(0x80, 0x80, 0, 0x80), nextFrame());
		touch(a, MotionEvent.ACTION_UP, a.leftWheelX + a.leftWheelWidth / 2, a.leftWheelY + a.leftWheelWidth / 2);
		touch(a, MotionEvent.ACTION_DOWN, cx, a.rightWheelY + a.leftWheelWidth * 3 / 4);
		touch(a, MotionEvent.ACTION_MOVE, cx, a.rightWheelY);
		assertArrayEquals(frame(0x80, 0x80, 0xFF, 0x80), nextFrame());
		touch(a, MotionEvent.ACTION_UP, cx, a.rightWheelY);

		// the left stick's yaw, pushed full right on top of the full yaw trim (12 taps of 4), stays full right
		for (int i = 0; i < 12; i++) {
			touch(a, MotionEvent.ACTION_DOWN, a.yawX4, (a.yawY1 + a.yawY2) / 2);
			touch(a, MotionEvent.ACTION_UP, a.yawX4, (a.yawY1 + a.yawY2) / 2);
		}
		int lx = a.leftWheelX + a.leftWheelWidth / 2, ly = a.leftWheelY + a.leftWheelWidth / 2;
		touch(a, MotionEvent.ACTION_DOWN, lx, ly);
		touch(a, MotionEvent.ACTION_MOVE, lx + a.leftWheelWidth, ly);
		assertEquals(0xFF, nextFrame()[4] & 0xff);
	}

	@Test
	public void eachStickFollowsItsOwnFingerWhileTheOtherIsLifted() throws Exception {
		gxSelectUFOActivity a = flightScreen();
		int lx = a.leftWheelX + a.leftWheelWidth / 2, ly = a.leftWheelY + a.leftWheelWidth / 2;
		int cx = a.rightWheelX + a.leftWheelWidth / 2, cy = a.rightWheelY + a.leftWheelWidth / 2;
		// both sticks held; the left finger lifts, and the right one, now the only pointer, pushes right
		touch(a, MotionEvent.ACTION_DOWN, new int[] { 0 }, lx, ly);
		touch(a, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new int[] { 0, 1 }, lx, ly, cx, cy);
		touch(a, MotionEvent.ACTION_POINTER_UP, new int[] { 0, 1 }, lx, ly, cx, cy);
		touch(a, MotionEvent.ACTION_MOVE, new int[] { 1 }, cx + a.leftWheelWidth, cy);
		assertEquals(0x80 + 40, nextFrame()[1] & 0xff);
		touch(a, MotionEvent.ACTION_UP, new int[] { 1 }, cx + a.leftWheelWidth, cy);

		// track mode: a path is drawn first, then the throttle is pushed to its top as the path goes on
		a.findViewById(R.id.track_control_switch).performClick();
		touch(a, MotionEvent.ACTION_DOWN, new int[] { 0 }, cx, cy);
		touch(a, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new int[] { 0, 1 }, cx, cy, lx, a.leftWheelY + a.leftWheelWidth * 3 / 4);
		for (int i = 1; i <= 2; i++) {
			touch(a, MotionEvent.ACTION_MOVE, new int[] { 0, 1 }, cx + 40 * i, cy, lx, a.leftWheelY);
		}
		assertEquals(0xFF, nextFrame()[3] & 0xff);
	}

	@Test
	public void aSenderStoppedAsItStartsSendsNothing() throws Exception {
		flightScreen();
		sender.stopSender();
		Thread.sleep(200);
		assertEquals(0, frames.size());
	}

	@Test
	public void rollTrimTapsShiftTheAileronAndAreKeptForTheNextFlight() throws Exception {
		gxSelectUFOActivity a = flightScreen();
		int x = a.rollX4, y = (a.rollY1 + a.rollY2) / 2;
		for (int i = 0; i < 2; i++) {
			touch(a, MotionEvent.ACTION_DOWN, x, y);
			touch(a, MotionEvent.ACTION_UP, x, y);
		}
		assertArrayEquals(frame(0x80 + 8, 0x80, 0, 0x80), nextFrame());
		sender.stopSender();

		// kept by auto-save, which Settings has on at first
		gxSelectUFOActivity next = Robolectric.buildActivity(gxSelectUFOActivity.class).setup().get();
		assertEquals(8, next.getRudderLeavl());
		assertEquals(0x80 + 8, next.getRudderAilevalue());
	}

	@Test
	public void flightButtonsSetTheirFlagsKeepHighStartsAtHalfThrottleAndBackOpensHome() throws Exception {
		gxSelectUFOActivity a = flightScreen();
		for (int id : new int[] { R.id.take_off, R.id.landing, R.id.emergency_stop, R.id.ufo_ad, R.id.calibration }) {
			a.findViewById(id).performClick();
		}
		assertEquals(0x97, nextFrame()[5] & 0xff);
		// take-off, landing and calibration last a second; the emergency stop and headless hold until tapped again
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(0x14, nextFrame()[5] & 0xff);
		a.findViewById(R.id.emergency_stop).performClick();
		a.findViewById(R.id.ufo_ad).performClick();

		// an armed flip is flown by the next push of the right stick to its rim: to the right here
		int cx = a.rightWheelX + a.leftWheelWidth / 2, cy = a.rightWheelY + a.leftWheelWidth / 2;
		a.findViewById(R.id.lw_ufo_360).performClick();
		touch(a, MotionEvent.ACTION_DOWN, cx, cy);
		touch(a, MotionEvent.ACTION_MOVE, cx + a.leftWheelWidth, cy);
		touch(a, MotionEvent.ACTION_UP, cx + a.leftWheelWidth, cy);
		byte[] flip = nextFrame();
		assertEquals(0xFF, flip[1] & 0xff);
		assertEquals(0x08, flip[5] & 0xff);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertArrayEquals(frame(0x80, 0x80, 0, 0x80), nextFrame());

		a.findViewById(R.id.keep_high).performClick();
		sender.stopSender();
		gxSelectUFOActivity next = flightScreen();
		assertArrayEquals(frame(0x80, 0x80, 0x80, 0x80), nextFrame());

		a.findViewById(R.id.lw_ufo_back).performClick();
		assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		next.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(HomeActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theVrRowTurnsTheEyeViewOnAndOffAndTrackModeTakesEachNewPath() {
		gxSelectUFOActivity a = Robolectric.buildActivity(gxSelectUFOActivity.class).setup().get();
		// what the camera's player is told (its stand-in keeps it as a property)
		a.findViewById(R.id.eyeviewMenu).performClick();
		assertEquals("true", System.getProperty("camera.setEyeviewEnable"));
		a.findViewById(R.id.btnQuit).performClick();
		assertEquals("false", System.getProperty("camera.setEyeviewEnable"));

		// The path drawn is the one flown. Robolectric's graphics here can't measure a path, so this checks its
		// drawing: after an upward path, a second one to the right shows alone.
		a.findViewById(R.id.track_control_switch).performClick();
		int x = a.rightWheelX + a.leftWheelWidth / 2, y = a.rightWheelY + a.leftWheelWidth / 2;
		drawPath(a, x, y, 0, -40);
		drawPath(a, x, y, 40, 0);
		Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		a.mTrackControlPaintView.draw(canvas);
		RectF drawn = new RectF();
		shadowOf(canvas).getDrawnPath(0).computeBounds(drawn, true);
		assertEquals(new RectF(x, y, x + 200, y), drawn);
	}

	/** Draws a straight path of five steps of (dx, dy). */
	private static void drawPath(gxSelectUFOActivity a, int x, int y, int dx, int dy) {
		touch(a, MotionEvent.ACTION_DOWN, x, y);
		for (int i = 1; i <= 5; i++) {
			touch(a, MotionEvent.ACTION_MOVE, x + i * dx, y + i * dy);
		}
		touch(a, MotionEvent.ACTION_UP, x + 5 * dx, y + 5 * dy);
	}
}
