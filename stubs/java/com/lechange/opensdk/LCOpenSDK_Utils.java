// Stand-in for the open SDK's utilities: the native log level (no native log here).
package com.lechange.opensdk;

public final class LCOpenSDK_Utils {
    private LCOpenSDK_Utils() {
    }

    public static void setMobileLogLevel(int level, String path) {
    }
}
