package com.mm.android.devicemodule.devicemanager_base.entity;

/**
 * Start and end times kept as given; their order is not checked.
 */
public class SetTime {
    public Time startTime;
    public Time endTime;

    public SetTime(Time start, Time end) {
        startTime = start;
        endTime = end;
    }
}
