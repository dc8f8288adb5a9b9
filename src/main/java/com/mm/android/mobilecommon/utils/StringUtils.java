package com.mm.android.mobilecommon.utils;

import android.util.Base64;
import android.widget.EditText;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class StringUtils {

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean notNullNorEmpty(String str) {
        return !isNullOrEmpty(str);
    }

    /**
     * A server address as saved: trimmed, without scheme and trailing '/'
     */
    public static String checkServerAddress(String address) {
        String str = address == null ? "" : address.trim();
        str = str.replaceFirst("(?i)^https?://", "");
        while (str.endsWith("/")) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    /**
     * The account password as sent to the cloud: its upper-case MD5
     */
    public static String getAccountPasswd(String password) {
        return HexUtility.bytesToHex(MD5Utility.digest(password), true);
    }

    /**
     * Encrypts a device secret for the cloud with a key bound to the device serial number
     * (AES-128 with the first 16 characters of the serial's MD5, Base64 text)
     */
    public static String getRTSPAuthPassword(String secret, String sn) {
        try {
            return Base64.encodeToString(rtspCipher(Cipher.ENCRYPT_MODE, sn).doFinal(secret.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reverses getRTSPAuthPassword; text that is not such a cipher is returned as it is
     */
    public static String decodeRTSPAuthString(String cipherText, String sn) {
        try {
            return new String(rtspCipher(Cipher.DECRYPT_MODE, sn).doFinal(Base64.decode(cipherText, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            return cipherText;
        }
    }

    private static Cipher rtspCipher(int mode, String sn) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(MD5Utility.getMD5(sn).substring(0, 16).getBytes("UTF-8"), "AES"));
        return cipher;
    }

    /**
     * Puts the filtered name back into the field when filtering removed characters or it is longer
     * than maxLength, keeping the cursor at the end
     */
    public static void filterNameString(int length, String filtered, EditText editText, int maxLength) {
        if (filtered.length() != length || filtered.length() > maxLength) {
            String text = filtered.length() > maxLength ? filtered.substring(0, maxLength) : filtered;
            editText.setText(text);
            editText.setSelection(text.length());
        }
    }
}
