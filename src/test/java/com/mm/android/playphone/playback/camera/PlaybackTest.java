package com.mm.android.playphone.playback.camera;

import android.widget.TextView;

import com.mm.android.deviceaddphone.AddDeviceTest;
import com.mm.android.playmodule.views.timebar.DateSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import phone.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Remote playback of the stand-in recorder: channel 1 from 2026-12-15 to 2026-12-17 holds the two
 * records of 2026-12-16, plays from the first at 2X, and its play time moves on as the clock runs.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    /** From the devices page through the side menu to an entry. */
    public static void menu(Driver d, String item) throws Exception {
        d.run("swipe main_drawer_layout right");
        d.run("wait 500");
        d.run("tap " + item);
        d.run("wait 1000");
    }

    /** Picks a day of December 2026 in the picker's calendar, then keeps the time as it is. */
    static void day(Driver d, String field, String day) throws Exception {
        d.run("tap " + field);
        for (int i = 0; i < 36 && d.find("2026-12") == null; i++) {
            d.run("tap <");
        }
        d.run("tap " + day);
        d.run("tap conform");
        d.run("tap conform");
    }

    /** The stand-in recorder added, its channel 1 played back from 2026-12-15 to 2026-12-17. */
    public static Driver playChannel1() throws Exception {
        Driver d = AddDeviceTest.addByIp("DVR1", "admin123");
        d.run("back");
        menu(d, "Playback");
        d.run("tap device_list_img");
        d.run("wait 1000");
        day(d, "start_time_text", "15");
        day(d, "end_time_text", "17");
        for (String line : new String[] {"tap DVR1", "wait 500", "tap Channel 1", "tap start_parent", "wait 3000"}) {
            d.run(line);
        }
        return d;
    }

    @Test
    public void playsDayOfRecordsAt2x() throws Exception {
        Driver d = playChannel1();
        DateSeekBar bar = (DateSeekBar) d.find("playBackSeekBar");
        Field clips = DateSeekBar.class.getDeclaredField("mClipRects");
        clips.setAccessible(true);
        assertEquals(2, ((List<?>) clips.get(bar)).size());
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        long begin = f.parse("2026-12-16 08:00:00").getTime() / 1000;

        d.run("tap playBackfast");
        assertEquals("2X", ((TextView) d.find("play_speed_txt")).getText().toString().trim());
        d.run("wait 4000");
        long played = bar.getSeekBarTime(bar.getProgress()).getTime() / 1000 - begin;
        assertTrue("played " + played + " s", played >= 6 && played < 60);
    }
}
