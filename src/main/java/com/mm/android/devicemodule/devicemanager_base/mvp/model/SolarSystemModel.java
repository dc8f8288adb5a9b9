package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.os.Handler;

import com.mm.android.mobilecommon.entity.db.Device;

public interface SolarSystemModel
{
    void setDeviceInfo(Device device);
    Device getDeviceInfo();
    void getSolarSystem(Handler handler);
}
