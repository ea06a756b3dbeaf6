/*
 * Stand-in for the BW camera's command cipher (com.util.serial.SerialEncryptionUtil). Its callers
 * only show int[] in and int[] out, so the cipher can't be worked out from them: this passes the
 * data through unchanged.
 */
package com.util.serial;

public class SerialEncryptionUtil {

	public int[] encrypt(int[] data) {
		return data;
	}
}
