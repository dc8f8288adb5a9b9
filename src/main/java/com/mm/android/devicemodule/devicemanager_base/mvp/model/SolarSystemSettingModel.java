package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.os.Handler;

import com.mm.android.devicemodule.devicemanager_base.entity.SolarSystemItem;

public interface SolarSystemSettingModel
{
    SolarSystemItem getSolarItem();
    void setSolarItem(SolarSystemItem device);
    void modifySolarName(final Handler handler, String solarName);
}
