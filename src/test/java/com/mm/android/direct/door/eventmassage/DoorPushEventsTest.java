package com.mm.android.direct.door.eventmassage;

import com.mm.android.playmodule.views.timebar.DateSeekBar;
import com.mm.android.usermodule.account.NicknameTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import phone.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The cloud doorbell's alarm, opened from the messages page: its Videos tab lists the doorbell's own records around the alarm and plays the first. */
@RunWith(RobolectricTestRunner.class)
public class DoorPushEventsTest {

    @Test
    public void alarmVideosListDeviceRecordsAndPlayOne() throws Exception {
        Driver d = NicknameTest.signedInSettings();
        for (String line : new String[] {"tap title_left_image", "wait 500", "tap Messages", "wait 1000", "tap cloud", "wait 3000",
                "tap Doorbell", "wait 3000", "tap message_tv", "wait 3000", "tap tag_video", "wait 3000"}) {
            d.run(line);
        }
        assertTrue(d.top() instanceof DoorPushEventsTabActivity);
        // the record up to the motion and the motion's record, both within the alarm's seconds
        Field clips = DateSeekBar.class.getDeclaredField("mClipRects");
        clips.setAccessible(true);
        assertEquals(2, ((List<?>) clips.get(d.find("playBackSeekBar"))).size());
        assertTrue(d.find("playBackPlay").isSelected());
    }
}
