package com.mm.android.mobilecommon.utils;

public class MD5Helper {

    public static String encode(String str) {
        return HexUtility.bytesToHex(MD5Utility.digest(str), true);
    }

    public static String encodeToLowerCase(String str) {
        return MD5Utility.getMD5Lower(str);
    }

    /**
     * 云播放密钥：密码（或序列号）的小写MD5
     */
    public static String encryptPsk(String str) {
        return str == null ? "" : MD5Utility.getMD5Lower(str);
    }

    /**
     * A device still on its default key (empty or its own serial number) is played with the key
     * as it is.
     */
    public static boolean noNeedMd5(String password, String sn) {
        return password == null || password.length() == 0 || password.equals(sn);
    }
}
