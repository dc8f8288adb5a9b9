package com.mm.android.direct.cloud.storage.bean;

import java.util.Calendar;

/**
 * One day cell of the record calendar: its date and its type (a day with or without records).
 */
public class CalendarAdapterItemBean {
    private int mType;
    private Calendar mCalendar;

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public Calendar getCalendar() {
        return mCalendar;
    }

    public void setCalendar(Calendar calendar) {
        mCalendar = calendar;
    }
}
