/*
 * Stand-in for the file helpers of the BW camera's player SDK (com.bwin.airtoplay.Utilities): a new
 * file name, from the time, in the app's photo or video folder on the phone's storage.
 */
package com.bwin.airtoplay;

import android.os.Environment;

import com.util.WiFiHandler;

import java.io.File;

public class Utilities {

	public static String getRandomPhotoFilePath() {
		return newPath(WiFiHandler.photoPath, "IMG_", ".jpg");
	}

	public static String getRandomVideoFilePath() {
		return newPath(WiFiHandler.videoPath, "Media_", ".mp4");
	}

	private static String newPath(String folder, String prefix, String suffix) {
		File dir = new File(Environment.getExternalStorageDirectory(), folder);
		dir.mkdirs();
		return new File(dir, prefix + System.currentTimeMillis() + suffix).getAbsolutePath();
	}
}
