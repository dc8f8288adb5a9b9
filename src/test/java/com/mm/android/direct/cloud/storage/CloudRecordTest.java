package com.mm.android.direct.cloud.storage;

import android.view.View;
import android.widget.TextView;

import com.mm.android.usermodule.login.CloudAccountTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.CloudServer;
import phone.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Signed in to the cloud: the camera channel's alarm records of yesterday listed, one of them played, one picked and deleted. */
@RunWith(RobolectricTestRunner.class)
public class CloudRecordTest {

    @Test
    public void dayOfRecordsListedAndOnePlayed() throws Exception {
        Driver d = CloudAccountTest.signInPage();
        CloudAccountTest.signIn(d, CloudServer.PASSWORD);
        for (String line : new String[] {"wait 3000", "touch channel_fl",
                "wait 3000"}) {
            d.run(line);
        }
        assertNull(d.find("09:15:00"));
        d.run("tap tv_last_day");
        d.run("wait 3000");
        // the two alarm records of the day; the planned one is not an alarm
        assertNotNull(d.find("09:15:00"));
        assertNull(d.find("12:00:00"));
        // latest first: the 18:30 alarm of 45 seconds
        assertEquals("45\"", ((TextView) d.find("txt_video_duration")).getText().toString());
        d.run("tap 09:15:00");
        d.run("wait 2000");
        // the record plays from its start, and its time moves on as it plays
        assertTrue(((TextView) d.find("playback_cloud_time")).getText().toString().matches("09:15:0[1-3]"));
        // the bar pressed at its middle and let go: the record plays on from 45 seconds in
        d.run("drag playback_cloud_seekbar down");
        d.run("wait 2000");
        assertTrue(((TextView) d.find("playback_cloud_time")).getText().toString().matches("09:15:4[6-9]"));

        // back on the list, the title's select button: one record picked alone, Delete offered for it
        d.run("back");
        d.run("tap title_right_image");
        d.run("tap 09:15:00");
        int checked = d.top().getResources().getIdentifier("photo_checked", "id", d.top().getPackageName());
        assertEquals(View.VISIBLE, ((View) d.find("09:15:00").getParent()).findViewById(checked).getVisibility());
        assertEquals(View.GONE, ((View) d.find("18:30:00").getParent()).findViewById(checked).getVisibility());
        assertTrue(d.find("ll_video_record_delete").isEnabled());

        // Delete asks first; confirmed, the record is gone, also when the day is asked of the cloud again
        d.run("tap ll_video_record_delete");
        d.run("tap Delete");
        d.run("wait 3000");
        assertNull(d.find("09:15:00"));
        for (String line : new String[] {"tap tv_next_day", "wait 3000", "tap tv_last_day", "wait 3000"}) {
            d.run(line);
        }
        assertNotNull(d.find("18:30:00"));
        assertNull(d.find("09:15:00"));
    }
}
