package com.util.serial;

/** Bytes as text for logs. */
public class StringTransformer {

	/** Each byte as two upper-case hex digits, separated by spaces: {0x66, 0x80} gives "66 80". */
	public static String byteToHex(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < data.length; i++) {
			if (i > 0) {
				sb.append(' ');
			}
			sb.append(String.format("%02X", data[i] & 0xff));
		}
		return sb.toString();
	}
}
