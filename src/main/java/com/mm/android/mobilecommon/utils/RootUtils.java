package com.mm.android.mobilecommon.utils;

import java.io.File;

public class RootUtils {

    /**
     * Whether the phone is rooted, judged by an su binary in the usual places
     */
    public static boolean isRootByMethod1() {
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/", "/su/bin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }
}
