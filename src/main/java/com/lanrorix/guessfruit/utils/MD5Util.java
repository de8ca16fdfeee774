/*
 * Hashes a string with MD5 into lower-case hex, returning an empty string if the platform lacks
 * MD5.
 */
package com.lanrorix.guessfruit.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
	public static String md5(String string) {
		String ret = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] byteArray = md.digest(string.getBytes());
			ret = toHex(byteArray);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return ret;
	}

	static String toHex(byte[] bytes) {
		StringBuffer hex = new StringBuffer();
		for (byte b : bytes) {
			// Masking with 0xFF makes negative bytes positive, so -1 prints as "ff" instead of a
			// sign-extended value.
			hex.append(String.format("%02x", b & 0xFF));
		}
		return hex.toString();
	}
}
