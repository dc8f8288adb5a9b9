package com.mm.android.direct.commonmodule.widget;

import android.app.Activity;

/**
 * Screen values read once from an activity, for the pages that size views by density.
 */
public class Configure {
    public static float screenDensity;

    public static void init(Activity activity) {
        screenDensity = activity.getResources().getDisplayMetrics().density;
    }
}
