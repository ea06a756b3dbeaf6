package com.tortador.mr100.contants;

import android.media.MediaFormat;

import java.nio.ByteBuffer;

public class Constants {
	/** The camera's stream: H.264 at 1280x720, with the camera's SPS and PPS as csd-0 and csd-1. */
	public static final MediaFormat Media_Format = MediaFormat.createVideoFormat("video/avc", 1280, 720);

	static {
		Media_Format.setByteBuffer("csd-0", ByteBuffer.wrap(new byte[] { 0, 0, 1, 0x67, 0x4d, 0, 0x1f, (byte) 0xe5,
				0x40, 0x28, 0x02, (byte) 0xd8, (byte) 0x80 }));
		Media_Format.setByteBuffer("csd-1", ByteBuffer.wrap(new byte[] { 0, 0, 1, 0x68, (byte) 0xee, 0x31, 0x12 }));
	}
}
