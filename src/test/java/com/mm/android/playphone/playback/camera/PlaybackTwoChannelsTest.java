/*
 * Sets up playback of DVR1 over the same days as the single-channel path, but with channels 1 and
 * 2 both picked. It then reads the toolbar title before and after a left swipe on the play window,
 * where the title moving from Channel 1 to Channel 2 shows that the second stream plays on the
 * next page.
 */
package com.mm.android.playphone.playback.camera;

import android.widget.TextView;

import com.mm.android.deviceaddphone.AddDeviceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static org.junit.Assert.assertEquals;

/** Remote playback of channels 1 and 2 together: each plays in its own window, the second on the next page. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTwoChannelsTest {

    @Test
    public void secondChannelPlaysOnItsPage() throws Exception {
        Driver d = AddDeviceTest.addByIp("DVR1", "admin123");
        d.run("back");
        PlaybackTest.menu(d, "Playback");
        d.run("tap device_list_img");
        d.run("wait 1000");
        PlaybackTest.day(d, "start_time_text", "15");
        PlaybackTest.day(d, "end_time_text", "17");
        // Both channels are ticked before start_parent, so playback starts with two windows rather
        // than one.
        for (String line : new String[] {"tap DVR1", "wait 500", "tap Channel 1", "wait 500", "tap Channel 2", "tap start_parent", "wait 3000"}) {
            d.run(line);
        }
        assertEquals("DVR1-Channel 1", ((TextView) d.find("tool_bar_txt")).getText().toString());
        d.run("swipe play_window left");
        d.run("wait 3000");
        assertEquals("DVR1-Channel 2", ((TextView) d.find("tool_bar_txt")).getText().toString());
    }
}
