package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.os.Handler;

import com.mm.android.devicemodule.devicemanager_base.entity.SolarSystemItem;

/**
 * Both fetches reply through the given Handler; type selects which statistic data is requested.
 */
public interface SolarSystemDetailModel {
    void getSolarRealTimeData(Handler handler);

    void getSolarStatisticData(Handler handler, int type);

    SolarSystemItem getSolarItem();
    void setSolarItem(SolarSystemItem solarItem);
}
