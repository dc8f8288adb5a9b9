// Stand-in for the play SDK's Time: a moment in seconds since the epoch, shown in local time.
package com.mm.Api;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Time {
    private final long seconds;

    public Time(long seconds) {
        this.seconds = seconds;
    }

    public long toSeconds() {
        return seconds;
    }

    public String toShortString() {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(seconds * 1000));
    }

    @Override
    public String toString() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(seconds * 1000));
    }
}
