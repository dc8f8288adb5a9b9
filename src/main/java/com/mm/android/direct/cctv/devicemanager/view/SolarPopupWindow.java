package com.mm.android.direct.cctv.devicemanager.view;

/**
 * The solar screens' full-screen drop-down; the same as the device module's.
 */
public class SolarPopupWindow extends com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.solar.SolarPopupWindow {

    public SolarPopupWindow(int width, int height) {
        super(width, height);
    }
}
