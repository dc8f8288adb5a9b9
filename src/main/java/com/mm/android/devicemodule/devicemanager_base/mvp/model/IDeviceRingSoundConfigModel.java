package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.os.Handler;

import java.util.List;

public interface IDeviceRingSoundConfigModel {
    void getRingMusicList(final String deviceSN, Handler handler);

    void setRingMusic(final String deviceSN, final int index, Handler handler);

    /**
     * index picks the ring music, and the test ring targets the bells in dstSnList.
     */
    void setTestBellRing(String deviceSN, final int index, final List<String> dstSnList, Handler handler);
}
