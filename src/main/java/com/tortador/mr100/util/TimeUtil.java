package com.tortador.mr100.util;

import java.util.Locale;

public class TimeUtil {
	/** Seconds as minutes and seconds: 75 gives "01:15", 3675 gives "61:15". */
	public static String timeFormat(int seconds) {
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}
}
