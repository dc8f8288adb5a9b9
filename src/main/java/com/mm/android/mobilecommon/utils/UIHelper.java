package com.mm.android.mobilecommon.utils;

import android.view.View;

public class UIHelper {

    /**
     * Enables or disables the views, half transparent when disabled
     */
    public static void setEnabledEX(boolean enabled, View... views) {
        UIUtils.setEnabledEX(enabled, views);
    }
}
