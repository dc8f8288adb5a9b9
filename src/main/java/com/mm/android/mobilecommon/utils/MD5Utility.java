package com.mm.android.mobilecommon.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utility {

    /**
     * MD5 of the UTF-8 bytes as upper-case hex
     */
    public static String getMD5(String str) throws NoSuchAlgorithmException {
        return HexUtility.bytesToHex(digest(str), true);
    }

    public static String getMD5Lower(String str) {
        return HexUtility.bytesToHex(digest(str), false);
    }

    static byte[] digest(String str) {
        try {
            return MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
