// Stand-in for the open SDK's native log control; there is no native log here.
package com.lechange.common.log;

public final class Logger {
    private Logger() {
    }

    public static void setLogLevel(int level, String path) {
    }
}
