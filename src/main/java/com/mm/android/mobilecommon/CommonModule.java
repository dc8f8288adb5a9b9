package com.mm.android.mobilecommon;

import android.content.Context;

/**
 * Holds the application context for the common module; MyApplication sets it at start.
 */
public class CommonModule {

    private static Context sAppContext;

    public static void init(Context context) {
        sAppContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return sAppContext;
    }
}
