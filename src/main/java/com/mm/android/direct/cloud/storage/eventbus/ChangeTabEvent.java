/*
 * Event carrying an int id and a Calendar, both set once in the constructor and only read back
 * through getters.
 */
package com.mm.android.direct.cloud.storage.eventbus;

import java.util.Calendar;

public class ChangeTabEvent {
    private int     id;
    private Calendar calendar;

    public ChangeTabEvent(int id, Calendar calendar) {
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
