package com.mm.android.mobilecommon.common;

import android.content.res.Resources;

/**
 * Screen facts shared by the screens
 */
public class LCConfiguration {

    /** dots per dp of this screen */
    public static float screenDensity = Resources.getSystem().getDisplayMetrics().density;
}
