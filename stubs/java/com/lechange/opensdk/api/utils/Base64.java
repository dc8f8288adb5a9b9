// Stand-in for the open SDK's Base64 helper.
package com.lechange.opensdk.api.utils;

public final class Base64 {
    private Base64() {
    }

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
