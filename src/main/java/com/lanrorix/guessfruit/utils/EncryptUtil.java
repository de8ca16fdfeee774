/*
 * DES encryption and decryption of byte arrays with a raw key supplied by the caller, returning
 * null instead of throwing when the cipher fails.
 */
package com.lanrorix.guessfruit.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtil {
    public static byte[] desEncrypt(byte[] byteP, byte[] byteK) {
        byte[] byteFina = null;
        Cipher cipher;
        // Built outside the try, so a null or empty key throws from SecretKeySpec instead of
        // returning null.
        javax.crypto.SecretKey key = new SecretKeySpec(byteK, "DES");
        try {
            // Uses the provider's default mode and padding for "DES", so output decrypts only
            // under that same default with the same key.
            cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byteFina = cipher.doFinal(byteP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return byteFina;
    }

    public static byte[] desDecrypt(byte[] byteD, byte[] byteK) {
        byte[] byteFina = null;
        Cipher cipher;
        javax.crypto.SecretKey key = new SecretKeySpec(byteK, "DES");
        try {
            cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            // A wrong key or corrupted input usually fails padding here, and the method then
            // returns null.
            byteFina = cipher.doFinal(byteD);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return byteFina;
    }
}
