package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.os.Handler;

import java.util.List;

public interface IDeviceAboutRingModel {
    /**
     * In DeviceAboutRingModel, type 5 gives bell serials and type 6 gives door ids, as a List of
     * String under what 20000.
     */
    void queryAboutRingList(final int type, final String deviceSN, Handler handler);

    void unAboutRing(final String srcSN, final List<String> dstSnList, Handler handler);
}
