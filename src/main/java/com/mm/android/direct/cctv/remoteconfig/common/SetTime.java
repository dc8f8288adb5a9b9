/*
 * Pairs a start Time and an end Time as one span, holding the given references.
 */
package com.mm.android.direct.cctv.remoteconfig.common;

public class SetTime {
    public Time startTime;
    public Time endTime;

    public SetTime(Time start,Time end) {
        startTime = start;
        endTime = end;
    }
}
