/*
 * Hashes a string's default-charset bytes with MD5 into 32 lowercase hex characters, or returns an
 * empty string if MD5 is unavailable.
 */
package com.android.miogameplat.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
	public static String md5(String string) {
		byte[] hash;
		String hex = "";
		try {
			hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
			hex = toHex(hash);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return hex;
	}

	private static String toHex(byte[] bytes) {
		StringBuffer hex = new StringBuffer();

		for (byte b : bytes) {
			// Masking makes the byte unsigned and %02x pads it to two digits: -1 gives ff, and 10
			// gives 0a.
			hex.append(String.format("%02x", b & 0xFF));
		}
		return hex.toString();
	}
}
