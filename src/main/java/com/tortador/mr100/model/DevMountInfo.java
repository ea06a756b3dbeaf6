package com.tortador.mr100.model;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the phone keeps the camera's media: the app's folder on the phone's own storage (internal)
 * and on a removable card (external, the SECONDARY_STORAGE mount, when the phone has one).
 */
public class DevMountInfo {
	private static final String DIR_FILE = "WiFiUFO";
	private static DevMountInfo instance;

	private DevMountInfo() {
	}

	public static synchronized DevMountInfo getInstance(Context context) {
		if (instance == null) {
			instance = new DevMountInfo();
		}
		return instance;
	}

	public static boolean internalAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean externalAvailable() {
		String path = secondaryStorage();
		return path != null && new File(path).isDirectory();
	}

	public String getInternalPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public String getExternalPath() {
		return secondaryStorage();
	}

	/** The app's folder under either storage. */
	public String getDirFile() {
		return DIR_FILE;
	}

	private static String secondaryStorage() {
		String paths = System.getenv("SECONDARY_STORAGE");
		return paths == null || paths.isEmpty() ? null : paths.split(":")[0];
	}
}
