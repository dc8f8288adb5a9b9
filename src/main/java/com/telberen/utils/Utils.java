package com.telberen.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class Utils {

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private static byte[] md5(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text == null ? new byte[0] : text.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * MD5 of the UTF-8 text as lowercase hex; null text counts as empty.
     */
    public static String md5hex(String text) {
        StringBuilder sb = new StringBuilder();
        for (byte b : md5(text)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * Base64 of the MD5 of the UTF-8 text, as sent in Content-MD5.
     */
    public static String base64Md5(String text) {
        return Base64.encode(md5(text));
    }

    /**
     * Random letters and digits.
     */
    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * The text between the first begin and the next end after it, or null when either is missing.
     */
    public static String getSubString(String src, String begin, String end) {
        if (src == null) {
            return null;
        }
        int from = src.indexOf(begin);
        if (from < 0) {
            return null;
        }
        from += begin.length();
        int to = src.indexOf(end, from);
        return to < 0 ? null : src.substring(from, to);
    }
}
