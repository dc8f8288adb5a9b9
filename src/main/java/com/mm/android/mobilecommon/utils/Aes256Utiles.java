package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256 for stored passwords and addresses. encrypt writes Base64 of a 16-byte IV followed by
 * the CBC cipher text; the key is the SHA-256 of the key string and the IV its MD5, so the same key
 * and text give the same cipher text (callers compare stored values by their encrypted form). The decrypt* variants
 * read the older formats that PhoneDBVersionManager migrates.
 */
public class Aes256Utiles {

    private static final Aes256Utiles sInstance = new Aes256Utiles();

    public static Aes256Utiles instance() {
        return sInstance;
    }

    /**
     * Keys are derived from the key strings alone, so there is nothing to load here.
     */
    public void init(Context context) {
    }

    public static String encrypt(String key, String clear) throws Exception {
        byte[] iv = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key(key), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(clear.getBytes("UTF-8"));
        byte[] out = new byte[iv.length + body.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String key, String encrypted) throws Exception {
        byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
        if (in.length < 32) {
            throw new IllegalArgumentException("not an Aes256Utiles text");
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key(key), new IvParameterSpec(in, 0, 16));
        return new String(cipher.doFinal(in, 16, in.length - 16), "UTF-8");
    }

    /**
     * The first 256 format: ECB, upper-case hex.
     */
    public static String decryptOld256(String key, String encrypted) throws Exception {
        return new String(AesUtiles.cipher(Cipher.DECRYPT_MODE, key, 32).doFinal(HexUtility.hexStringToBytes(encrypted)), "UTF-8");
    }

    /**
     * The first 256 format as read on Android 6 and later; the key derivation is the same here.
     */
    public static String decryptInsecurely(String key, String encrypted) throws Exception {
        return decryptOld256(key, encrypted);
    }

    /**
     * AesUtiles text as read on Android 6 and later.
     */
    public static String decryptInsecurely128(String key, String encrypted) throws Exception {
        return AesUtiles.decrypt(key, encrypted);
    }

    private static SecretKeySpec key(String key) throws Exception {
        return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8")), "AES");
    }
}
