package com.mm.android.mobilecommon.utils;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The older AES-128 scheme for stored passwords: ECB, key from the SHA-256 of the key string,
 * upper-case hex text. Kept to read databases written before the 256 scheme.
 */
public class AesUtiles {

    public static String encrypt(String key, String clear) throws Exception {
        return HexUtility.bytesToHex(cipher(Cipher.ENCRYPT_MODE, key, 16).doFinal(clear.getBytes("UTF-8")), true);
    }

    public static String decrypt(String key, String encrypted) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE, key, 16).doFinal(HexUtility.hexStringToBytes(encrypted)), "UTF-8");
    }

    static Cipher cipher(int mode, String key, int keyLength) throws Exception {
        byte[] raw = new byte[keyLength];
        System.arraycopy(MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8")), 0, raw, 0, keyLength);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(raw, "AES"));
        return cipher;
    }
}
