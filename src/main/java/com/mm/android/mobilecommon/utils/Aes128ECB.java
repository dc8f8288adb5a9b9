package com.mm.android.mobilecommon.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/ECB, used for the user name and password of an imported device list
 */
public class Aes128ECB {

    /**
     * The 16-byte key: the first 16 characters of the md5 hex string.
     */
    public static byte[] getFinalKey(String md5Key) throws Exception {
        return md5Key.substring(0, 16).getBytes("UTF-8");
    }

    public static byte[] decrypt(byte[] data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        return cipher.doFinal(data);
    }
}
