package com.android.miogameplat.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtil {

	public static byte[] desEncrypt(byte[] data, byte[] raw) {
		byte[] rawbData = null;
		SecretKeySpec key = new SecretKeySpec(raw, "DES");
		try {
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			rawbData = cipher.doFinal(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rawbData;
	}

	public static byte[] desDecrypt(byte[] data, byte[] raw) {
		byte[] rawbData = null;
		SecretKeySpec key = new SecretKeySpec(raw, "DES");
		try {
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, key);
			rawbData = cipher.doFinal(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rawbData;
	}
}
