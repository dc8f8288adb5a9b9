/*
 * Starts one channel's live view and takes a snapshot. It then records for about three seconds
 * between two taps of the record button. Last, it opens Local files, where the video tab and the
 * photo tab must each list exactly one item.
 */
package com.mm.android.playphone.preview.camera;

import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import phone.Driver;

import static com.mm.android.direct.gdmssphone.ChannelPickerTest.oneChannelPlaying;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A snapshot and a 3-second recording of the live view, listed in Local files. */
@RunWith(RobolectricTestRunner.class)
public class PreviewRecordTest {

    @Test
    public void snapshotAndRecordingAreListed() throws Exception {
        Driver driver = oneChannelPlaying();
        // The wait between the two record taps sets how long the recording runs; the second tap
        // stops it, which brings up the saved toast.
        for (String line : new String[] {"tap home_menu_capture", "wait 1000", "tap home_menu_record", "wait 3000",
                "tap home_menu_record", "wait 1000"}) {
            driver.run(line);
        }
        assertEquals("Recording saved.", ShadowToast.getTextOfLatestToast());
        for (String line : new String[] {"tap title#0", "wait 500", "tap Local files", "wait 1500"}) {
            driver.run(line);
        }
        assertEquals(1, ((GridView) driver.find("video_grid")).getCount());
        // The label must start with a four-digit year, a month and a day, followed by a space.
        assertTrue(((TextView) driver.find("video_text")).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d .*"));
        driver.run("tap tag_photo");
        driver.run("wait 1000");
        assertEquals(1, ((GridView) driver.find("photo_grid")).getCount());
    }
}
