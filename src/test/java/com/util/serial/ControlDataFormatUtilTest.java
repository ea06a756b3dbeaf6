package com.util.serial;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** The control frame of this build (APP "HD_UFO"): 66, ail, ele, thr, rud, flags, xor of bytes 1-5, 99. */
public class ControlDataFormatUtilTest {
	private static final boolean[] NO_ROLL = new boolean[4];

	private static byte[] frame(int... b) {
		byte[] out = new byte[b.length];
		for (int i = 0; i < b.length; i++) out[i] = (byte) b[i];
		return out;
	}

	@Test
	public void eachFlagHasItsBit() {
		byte[] f = ControlDataFormatUtil.format6699HD_UFO(128, 128, 0, 128, false, true, true, true,
				NO_ROLL, true, true, true);
		// start 01, land 02, stop 04, 360 turn 08, headless 10, calibration 80
		assertArrayEquals(frame(0x66, 0x80, 0x80, 0x00, 0x80, 0x9F, 0x80 ^ 0x80 ^ 0x80 ^ 0x9F, 0x99), f);
	}

	@Test
	public void aFlipSetsTheTurnBitAndDrivesItsAxisToTheEnd() {
		byte[] left = ControlDataFormatUtil.format6699HD_UFO(128, 128, 0, 128, false, false, false, false,
				new boolean[] { true, false, false, false }, false, false, false);
		assertArrayEquals(frame(0x66, 0x01, 0x80, 0x00, 0x80, 0x08, 0x01 ^ 0x80 ^ 0x80 ^ 0x08, 0x99), left);
		byte[] frontAndBack = ControlDataFormatUtil.format6699HD_UFO(128, 128, 0, 128, false, false, false, false,
				new boolean[] { false, false, true, true }, false, false, false);
		assertArrayEquals(frame(0x66, 0x80, 0x01, 0x00, 0x80, 0x08, 0x80 ^ 0x01 ^ 0x80 ^ 0x08, 0x99), frontAndBack);
	}
}
