package com.util.serial;

public class StringTransformer {

	/** The bytes as two-digit lower-case hex, separated by spaces: {0xcc, 0x01} gives "cc 01". */
	public static String byteToHex(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (byte b : data) {
			if (sb.length() > 0) {
				sb.append(' ');
			}
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
