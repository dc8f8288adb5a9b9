package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.os.Handler;

public interface IDeviceRingVolumeConfigModel {
    /**
     * The query replies with the percent itself as msg.what, not a 20000 code.
     */
    void getRingVolumeConfig(final String deviceSN, Handler handler);

    void setRingVolumeConfig(final String deviceSn, final int valume, Handler handler);
}
