package com.tortador.mr100.jni;

/**
 * The camera's stream player (libalmain, loaded with its libraries by H264Activity): it plays the
 * camera's RTSP stream, hands what it receives to the preview listener, and takes pictures and
 * recordings from the stream.
 */
public class Live555Handler {
	private static volatile PreviewListener previewListener;

	public static void setPreviewListener(PreviewListener listener) {
		previewListener = listener;
	}

	/** Starts playing the stream of the camera at ip; key unlocks the X60N's stream. */
	public static native void init(String ip, int key);

	public static native void shutDown();

	/** Saves the current picture at path; 1 when saved. */
	public static native int takePictrue(String path);

	public static native void recordStart(String path);

	public static native void recordStop();

	// Called by the player.
	private static void onSPSFrame(byte[] buf, int width, int height) {
		PreviewListener l = previewListener;
		if (l != null) {
			l.onSPSFrame(buf, width, height);
		}
	}

	private static void onPPSFrame(byte[] buf) {
		PreviewListener l = previewListener;
		if (l != null) {
			l.onPPSFrame(buf);
		}
	}

	private static void onFrame(byte[] buf) {
		PreviewListener l = previewListener;
		if (l != null) {
			l.onFrame(buf);
		}
	}

	private static void playResult(int result) {
		PreviewListener l = previewListener;
		if (l != null) {
			l.playResult(result);
		}
	}
}
