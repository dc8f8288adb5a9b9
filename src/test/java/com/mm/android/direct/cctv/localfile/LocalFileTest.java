/*
 * Starts from PlaybackTest.playChannel1, then takes one snapshot and one short recording from the
 * playback menu. It opens Local files and counts the adapter items of the video and photo grids.
 * Each file is opened to check its viewer activity. The photo is then deleted in manage mode, and
 * the grid must be empty.
 */
package com.mm.android.direct.cctv.localfile;

import android.widget.GridView;
import android.widget.TextView;

import com.mm.android.playphone.pfile.FilePlayActivity;
import com.mm.android.playphone.playback.camera.PlaybackTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A snapshot and a recording taken in playback: listed in Local files, opened, and the snapshot deleted. */
@RunWith(RobolectricTestRunner.class)
public class LocalFileTest {

    @Test
    public void snapshotAndRecordingListedOpenedDeleted() throws Exception {
        Driver d = PlaybackTest.playChannel1();
        // The camera button takes one snapshot. The record button, tapped twice about 3000 ms
        // apart, starts and stops one recording, which is why each grid expects exactly one item.
        for (String line : new String[] {"tap playback_menucamera", "wait 1000", "tap playback_menurecord", "wait 3000",
                "tap playback_menurecord", "wait 1000"}) {
            d.run(line);
        }
        PlaybackTest.menu(d, "Local files");
        assertEquals(1, ((GridView) d.find("video_grid")).getAdapter().getCount());
        d.run("tap video_text");
        d.run("wait 1000");
        assertTrue(d.top() instanceof FilePlayActivity);
        // the file's play time counts from its start
        assertTrue(((TextView) d.top().findViewById(com.Clearview.Direct.R.id.start_time)).getText().toString()
                .startsWith("00:00:0"));
        d.run("back");
        d.run("wait 1000");

        // The Pictures tab switches the page from the video grid to the photo grid.
        d.run("tap Pictures");
        d.run("wait 1000");
        assertEquals(1, ((GridView) d.find("photo_grid")).getAdapter().getCount());
        d.run("tap photo_image");
        d.run("wait 1000");
        assertTrue(d.top() instanceof ImageActivity);
        d.run("back");
        d.run("wait 1000");

        // Manage mode lets a tap select the photo instead of opening it. Delete asks for
        // confirmation through the common alert dialog.
        for (String line : new String[] {"tap manage", "tap photo_image", "tap localfile_manage_delete", "wait 500",
                "tap common_alertdialog_confirm", "wait 1000"}) {
            d.run(line);
        }
        // With no photos left, the empty background shows. The count is read through
        // photo_grid_root so the lookup is scoped to that grid.
        assertNotNull(d.find("photo_grid_background"));
        assertEquals(0, ((GridView) d.find("photo_grid_root").findViewById(com.Clearview.Direct.R.id.photo_grid))
                .getAdapter().getCount());
    }
}
