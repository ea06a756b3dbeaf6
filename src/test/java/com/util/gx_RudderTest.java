package com.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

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

		gxSelectUFOActivity next = Robolectric.buildActivity(gxSelectUFOActivity.class).setup().get();
		assertEquals(8, next.getRudderLeavl());
		assertEquals(0x80 + 8, next.getRudderAilevalue());
	}
}
