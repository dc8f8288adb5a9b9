package com.mm.android.unifiedapimodule.evnetstatistics;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.direct.commonmodule.utility.SharedPreferUtility;

/**
 * Counts the user's events on the phone, one count per event id and label, only while usage
 * reporting is switched on (About, user experience). Nothing is sent anywhere.
 */
@Route(path = "/apiModule/provider/StatisticsProvider")
public class StatisticsProvider implements IEventStatistic {

    @Override
    public void init(Context context) {

    }

    @Override
    public void uninit() {

    }

    @Override
    public void statistic(Context context, String eventId, String label) {
        if (!SharedPreferUtility.enableFlurry(context)) {
            return;
        }
        String key = eventId + "/" + label;
        android.content.SharedPreferences counts = context.getSharedPreferences("event_statistics", Context.MODE_PRIVATE);
        counts.edit().putInt(key, counts.getInt(key, 0) + 1).apply();
    }
}
