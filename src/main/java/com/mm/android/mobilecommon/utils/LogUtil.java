package com.mm.android.mobilecommon.utils;

import android.util.Log;

/**
 * 日志输出，debug关闭时只输出warn与error
 */
public class LogUtil {

    private static boolean sDebug = true;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void debugLog(String tag, String msg) {
        if (sDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void warnLog(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void errorLog(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
