/*
 * Encrypts and decrypts byte arrays with the plain "DES" transformation, so mode and padding are
 * the provider's defaults, and the key bytes are wrapped directly as the secret key.
 */
package com.android.miogameplat.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtil {

	public static byte[] desEncrypt(byte[] data, byte[] keyBytes) {
		byte[] result = null;
		SecretKeySpec key = new SecretKeySpec(keyBytes, "DES");
		try {
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			result = cipher.doFinal(data);
		} catch (Exception e) {
			// Any failure, such as an invalid key or bad padding, is only printed, so callers get
			// null instead of an exception.
			e.printStackTrace();
		}
		return result;
	}

	public static byte[] desDecrypt(byte[] data, byte[] keyBytes) {
		byte[] result = null;
		SecretKeySpec key = new SecretKeySpec(keyBytes, "DES");
		try {
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, key);
			result = cipher.doFinal(data);
		} catch (Exception e) {
			// Failures yield null here too, just as in desEncrypt.
			e.printStackTrace();
		}
		return result;
	}
}
