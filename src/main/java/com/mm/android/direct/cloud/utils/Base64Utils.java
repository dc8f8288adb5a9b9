package com.mm.android.direct.cloud.utils;

import android.util.Base64;

/**
 * Base64 for the device upgrade data.
 */
public class Base64Utils {

    public static byte[] upgradeDecode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
