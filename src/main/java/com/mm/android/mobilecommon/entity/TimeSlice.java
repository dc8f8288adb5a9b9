package com.mm.android.mobilecommon.entity;

/**
 * A time span of a schedule: its period (a weekday or every day) and begin and end time
 */
public class TimeSlice implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String beginTime;
    private String endTime;
    private String period;

    public TimeSlice(String period, String beginTime, String endTime) {
        this.period = period;
        this.beginTime = beginTime;
        this.endTime = endTime;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPeriod() {
        return period;
    }
}
