/*
 * Static helpers that size and place control-stick regions as fixed fractions of a screen width or
 * height, each truncated by integer division.
 */
package com.ui;

public class RudderXYWD {
	// 控制杆区域(偏航和俯仰)
	public static int margin1(int height) {
		return height * 2 / 20;
	}

	public static int yawX1(int width) {
		return width * 1 / 20;
	};

	public static int yawY2(int height) {
		return height * 24 / 24;
	};

	public static int yawBackgroundWidth(int width) {
		// For example, width 1000 gives 1000 * 7 / 24 = 291, with the remainder dropped.
		return width * 7 / 24;
	};

	public static int yawHeight(int height) {
		return height * 1 / 10;
	};

	public static int yawTrimWidth(int width) {
		return width * 1 / 24;
	};

	public static int pitchX1(int width) {
		return width * 0 / 24;
	};

	public static int leftWheelWidth(int width) {
		return width * 8 / 24;
	};

}
