package com.mm.android.direct.cctv.remoteconfig.common;

/**
 * A time of day as hour, minute and second.
 */
public class Time {
    private int hour;
    private int mintue;
    private int second;

    public Time(int hour, int mintue, int second) {
        this.hour = hour;
        this.mintue = mintue;
        this.second = second;
    }

    public int getHour() {
        return hour;
    }

    public int getMintue() {
        return mintue;
    }

    public int getSecond() {
        return second;
    }

    /**
     * Seconds since midnight.
     */
    public int getSeconds() {
        return hour * 3600 + mintue * 60 + second;
    }
}
