package com.zalriro.utils;

import android.util.Base64;

public class Base64Util {

	/**
	 * Two lower-case hex digits a byte.
	 */
	public static String convertToHex(byte[] data) {
		StringBuilder hex = new StringBuilder();
		for (byte b : data) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	/**
	 * Base64 without line breaks: the result goes into a URL.
	 */
	public static byte[] encode(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}
}
