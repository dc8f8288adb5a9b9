package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.solar;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A full-screen drop-down: from Android 7 on, a match-parent pop window shown below an anchor
 * covers the anchor too, so its height is cut to the screen below the anchor.
 */
public class SolarPopupWindow extends PopupWindow {

    public SolarPopupWindow(int width, int height) {
        super(width, height);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom);
        }
        super.showAsDropDown(anchor);
    }
}
