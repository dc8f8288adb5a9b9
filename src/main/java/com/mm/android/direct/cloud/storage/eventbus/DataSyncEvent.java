/*
 * Event with the same shape as ChangeTabEvent: an int id and a Calendar fixed at construction and
 * exposed read-only.
 */
package com.mm.android.direct.cloud.storage.eventbus;

import java.util.Calendar;

public class DataSyncEvent {
    private int     id;
    private Calendar calendar;

    public DataSyncEvent(int id, Calendar calendar) {
        this.id = id;
        this.calendar = calendar;
    }

    public int getId() {
        return id;
    }

    public Calendar getCalendar() {
        return calendar;
    }
}
