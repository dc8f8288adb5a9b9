package com.mm.android.direct.cctv.remoteconfig.common;

/**
 * A time of day; the same as the device module's.
 */
public class Time extends com.mm.android.devicemodule.devicemanager_base.entity.Time {

    public Time(int hour, int mintue, int second) {
        super(hour, mintue, second);
    }
}
