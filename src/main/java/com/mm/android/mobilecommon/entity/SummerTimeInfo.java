/*
 * Serializable daylight-saving settings: an area index, a mode, an int time zone, and four strings
 * for begin and end, each in a plain and a week-based form. Every field has a getter and setter
 * and is stored as given, so the string formats and mode values are whatever the caller supplies.
 */
package com.mm.android.mobilecommon.entity;

public class SummerTimeInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String areaIndex;
    private String beginSumTime;
    private String beginWeekSumTime;
    private String endSumTime;
    private String endWeekSumTime;
    private String mode;
    /**
     * An int with no range check that defaults to 0 until set.
     */
    private int timeZone;

    public String getAreaIndex() {
        return areaIndex;
    }

    public void setAreaIndex(String areaIndex) {
        this.areaIndex = areaIndex;
    }

    public String getBeginSumTime() {
        return beginSumTime;
    }

    public void setBeginSumTime(String beginSumTime) {
        this.beginSumTime = beginSumTime;
    }

    public String getBeginWeekSumTime() {
        return beginWeekSumTime;
    }

    public void setBeginWeekSumTime(String beginWeekSumTime) {
        this.beginWeekSumTime = beginWeekSumTime;
    }

    public String getEndSumTime() {
        return endSumTime;
    }

    public void setEndSumTime(String endSumTime) {
        this.endSumTime = endSumTime;
    }

    public String getEndWeekSumTime() {
        return endWeekSumTime;
    }

    public void setEndWeekSumTime(String endWeekSumTime) {
        this.endWeekSumTime = endWeekSumTime;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }
}
