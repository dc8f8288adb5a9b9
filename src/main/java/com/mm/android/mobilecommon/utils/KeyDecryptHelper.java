package com.mm.android.mobilecommon.utils;

import android.content.Context;

/**
 * Reads the app key file (res/raw). This build keeps the file as plain "name=value" lines, so
 * nothing is decrypted.
 */
public class KeyDecryptHelper {

    public static String decode(Context context, String encodedKey) {
        return encodedKey;
    }
}
