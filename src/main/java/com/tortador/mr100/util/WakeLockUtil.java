/*
 * Holds one static screen wake lock, made on the first acquire and reused after that; it is not
 * reference counted, so one release undoes any number of acquires.
 */
package com.tortador.mr100.util;

import android.content.Context;
import android.os.PowerManager;

/** Keeps the screen on while a camera screen is in front. */
public class WakeLockUtil {
	private static PowerManager.WakeLock wakeLock;

	public static synchronized void acquire(Context context) {
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "mr100");
			wakeLock.setReferenceCounted(false);
		}
		wakeLock.acquire();
	}

	public static synchronized void release() {
		// Release before any acquire, or a second release, does nothing.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}
}
