/*
 * Serializable set of eight long counters, one per period: day, yesterday, week, last week, month,
 * last month, year and last year. Each is set by its own setter and stays 0 until set. No getter
 * is declared, so the values are read only through serialization or reflection.
 */
package com.mm.android.mobilecommon.entity;

public class NumberStatListInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private long day;
    private long lastmonth;
    private long lastweek;
    private long lastyear;
    private long month;
    private long week;
    private long year;
    private long yesterday;

    public void setDay(long day) {
        this.day = day;
    }

    public void setLastmonth(long lastmonth) {
        this.lastmonth = lastmonth;
    }

    public void setLastweek(long lastweek) {
        this.lastweek = lastweek;
    }

    public void setLastyear(long lastyear) {
        this.lastyear = lastyear;
    }

    public void setMonth(long month) {
        this.month = month;
    }

    public void setWeek(long week) {
        this.week = week;
    }

    public void setYear(long year) {
        this.year = year;
    }

    public void setYesterday(long yesterday) {
        this.yesterday = yesterday;
    }
}
