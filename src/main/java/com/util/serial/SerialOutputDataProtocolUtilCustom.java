package com.util.serial;

/**
 * The place for a customer's own control frame. This build has none: dataFormat returns null, and SerialSender
 * then packs the frame with the built-in format of its APP.
 */
public class SerialOutputDataProtocolUtilCustom {

	public static byte[] dataFormat(SerialOutputData data) {
		return null;
	}
}
