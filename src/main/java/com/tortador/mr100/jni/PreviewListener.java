package com.tortador.mr100.jni;

/**
 * What the stream player reports: the H.264 parameter sets and frames as raw NAL units (without the
 * 00 00 01 start code), and the result of starting to play (0 = playing).
 */
public interface PreviewListener {
	void onSPSFrame(byte[] buf, int width, int height);

	void onPPSFrame(byte[] buf);

	void onFrame(byte[] buf);

	void playResult(int result);
}
