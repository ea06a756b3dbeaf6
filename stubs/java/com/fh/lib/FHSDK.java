// Stand-in for the camera maker's native imaging SDK (com.fh.lib.FHSDK): fixed answers for the fisheye view modes.
package com.fh.lib;

public class FHSDK {
	public static void setImagingType(long hWin, int type) {
	}

	public static float getMaxZDepth(long hWin) {
		return 1f;
	}

	public static float getMaxVDegress(long hWin) {
		return 90f;
	}

	public static void setStandardCircle(long hWin, int x, int y, int r) {
	}
}
