package com.mm.android.playphone.playback.image;

import android.widget.TextView;

import com.mm.android.deviceaddphone.AddDeviceTest;
import com.mm.android.mobilecommon.utils.SDCardUtil;
import com.mm.android.playmodule.views.DVRSeekBar;
import com.mm.android.playphone.playback.camera.PlaybackTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import phone.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Picture playback of the stand-in recorder: channel 1 from 08:00 to 08:10 of 2026-12-16 shows its three pictures; one captured. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackPictureTest {

    /** Picks 2026-12-16 and the time in the picker of the field. */
    private static void time(Driver d, String field, String hour, String minute) throws Exception {
        d.run("tap " + field);
        for (int i = 0; i < 36 && d.find("2026-12") == null; i++) {
            d.run("tap <");
        }
        for (String line : new String[] {"tap 16", "tap conform", "type hour " + hour, "type minute " + minute,
                "tap conform"}) {
            d.run(line);
        }
    }

    @Test
    public void listsAndShowsPicturesOfTenMinutes() throws Exception {
        Driver d = AddDeviceTest.addByIp("DVR1", "admin123");
        d.run("back");
        PlaybackTest.menu(d, "Playback");
        for (String line : new String[] {"tap Picture playback", "wait 1000", "tap source", "wait 1000"}) {
            d.run(line);
        }
        time(d, "start_time_text", "08", "00");
        time(d, "end_time_text", "08", "10");
        for (String line : new String[] {"tap DVR1", "wait 500", "tap Channel 1", "wait 1000"}) {
            d.run(line);
        }
        assertEquals("DVR1-Channel 1", ((TextView) d.find("smartpic_text")).getText().toString());
        assertEquals(3, ((DVRSeekBar) d.find("playBackSeekBar")).getClipRects().size());
        // the first picture shows in the window in place of its empty picture
        assertNotNull(d.find("source_img"));
        assertNull(d.find("source"));

        // the picture shown is captured; Local files lists it and keeps its thumbnail in the phone's folder
        for (String line : new String[] {"tap menucapture", "wait 500", "swipe main_drawer_layout right", "wait 500",
                "tap Local files", "wait 1000", "tap tag_photo", "wait 2000"}) {
            d.run(line);
        }
        assertNotNull(d.find("photo_image"));
        String[] thumbs = new File(SDCardUtil.getAppSDCardPath() + "/snapshot/.thumb").list();
        assertTrue(thumbs != null && thumbs.length == 1);
    }
}
