package com.mm.android.unifiedapimodule.evnetstatistics;

import android.content.Context;

import com.mm.android.mobilecommon.base.IBaseProvider;

/**
 * Counts user events (an event id and its label) for usage statistics.
 */
public interface IEventStatistic extends IBaseProvider {

    void statistic(Context context, String eventId, String label);
}
