package com.mm.android.mobilecommon.utils;

import android.os.Build;

public class OSHelper {

    /**
     * Whether the phone runs Huawei's EMUI
     */
    public static boolean isEMUI() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
