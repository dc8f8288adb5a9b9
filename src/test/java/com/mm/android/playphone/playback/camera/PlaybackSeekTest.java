/*
 * Plays channel 1 back, drags the time bar onto playBackslow and reads the time at the bar's
 * progress, which must lie inside the record window. Two seconds later the time is read again, and
 * it must have moved on one to four seconds from where the bar was dropped.
 */
package com.mm.android.playphone.playback.camera;

import com.mm.android.playmodule.views.timebar.DateSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Locale;

import phone.Driver;

import static org.junit.Assert.assertTrue;

/**
 * Remote playback: the time bar, dragged from 08:00 into the record of 12:30 to 12:35 and dropped,
 * plays on from the time dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackSeekTest {

    @Test
    public void dragOfTimeBarPlaysOnFromTimeDropped() throws Exception {
        Driver d = PlaybackTest.playChannel1();
        DateSeekBar bar = (DateSeekBar) d.find("playBackSeekBar");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        d.run("drag playBackSeekBar playBackslow");
        // The progress is turned into a date and cut to whole seconds, so the bounds and the later
        // difference all compare seconds.
        long dropped = bar.getSeekBarTime(bar.getProgress()).getTime() / 1000;
        assertTrue(f.format(dropped * 1000), dropped > f.parse("2026-12-16 12:30:00").getTime() / 1000
                && dropped < f.parse("2026-12-16 12:35:00").getTime() / 1000);
        d.run("wait 2000");
        long played = bar.getSeekBarTime(bar.getProgress()).getTime() / 1000 - dropped;
        assertTrue("played " + played + " s from the time dropped", played >= 1 && played <= 4);
    }
}
