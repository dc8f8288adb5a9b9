package com.mm.android.direct.commonmodule.widget.extendedcalendarview;

/**
 * A day of the calendar; the month counts from 0, as in Calendar.
 */
public class Day {
    private final int mYear;
    private final int mMonth;
    private final int mDay;

    public Day(int year, int month, int day) {
        mYear = year;
        mMonth = month;
        mDay = day;
    }

    public int getYear() {
        return mYear;
    }

    public int getMonth() {
        return mMonth;
    }

    public int getDay() {
        return mDay;
    }
}
