package com.util;

/** The camera's video resolution, stored by its value in MySharedPreferences2. */
public enum VideoResolutionRatio {
	VIDEO_VGA(0), VIDEO_720P(1), VIDEO_1080P(2);

	private final int value;

	VideoResolutionRatio(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
