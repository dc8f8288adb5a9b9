package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.os.Handler;

import java.util.List;

public interface IDeviceAddRingModel {
    /**
     * Completion arrives as what 20000 with a null obj.
     */
    void addAboutRing(final String deviceSN, final List<String> list, Handler handler);

    /**
     * The type of third-party chime wired to the bell arrives as what 1 with an int obj.
     */
    void queryThirdChimeTypeAsync(String deviceId, Handler handler);

    void setThirdChimeTypeAsync(String deviceId, int ringType, Handler handler);
}
