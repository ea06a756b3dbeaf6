/*
 * Narrows leftWheelWidth to 7/24 of width; being static, it hides the parent method rather than
 * overriding it.
 */
package com.ui;

public class RudderXYWDCustom extends RudderXYWD {
	// 控制杆区域(偏航和俯仰)

	public static int leftWheelWidth(int width) {
		return width * 7 / 24;
	};

}
