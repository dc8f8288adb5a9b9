package com.mm.android.mobilecommon.eventbus.event;

import java.util.Calendar;

/**
 * The cached cloud records of a day are stale
 */
public class RemoveCloudRecordCacheEvent {

    public final Calendar calendar;

    public RemoveCloudRecordCacheEvent(Calendar calendar) {
        this.calendar = calendar;
    }
}
