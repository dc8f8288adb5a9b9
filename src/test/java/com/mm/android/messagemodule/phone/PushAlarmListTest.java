package com.mm.android.messagemodule.phone;

import android.widget.TextView;

import com.mm.android.direct.cctv.push.PushEventsTabActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Alarms pushed for subscribed channels are listed in Messages, filtered, and one opens as its video. */
@RunWith(RobolectricTestRunner.class)
public class PushAlarmListTest {

    @Test
    public void pushedAlarmsListedFilteredAndOpened() throws Exception {
        Driver d = PushSubscriptionTest.subscribed();
        // the device names itself in its pushes by the id that the phone subscribed it with
        String uid = DeviceManager.instance().getAllDevice(0).get(0).getUid();
        for (String line : new String[] {"tap title_left_image", "wait 500",
                "push msg=DVR1::" + uid + "::0::VideoMotion::2026-12-16 08:30:00",
                "push msg=DVR1::" + uid + "::1::VideoBlind::2026-12-16 10:30:00",
                "push msg=DVR1::" + uid + "::2::VideoMotion::2026-12-16 10:40:00", "wait 1000"}) {
            d.run(line);
        }
        // the third alarm is of a channel not subscribed: not listed
        assertEquals("DVR1 - Channel 2", ((TextView) d.find("push_device")).getText().toString());
        assertNotNull(d.find("DVR1 - Channel 1"));
        assertNull(d.find("DVR1 - Channel 3"));
        d.run("tap title_filter");
        d.run("wait 500");
        d.run("tap Door station messages");
        d.run("wait 1000");
        assertNull(d.find("push_device"));
        d.run("tap title_filter");
        d.run("wait 500");
        d.run("tap Camera messages");
        d.run("wait 1000");
        assertNotNull(d.find("DVR1 - Channel 1"));
        d.run("tap Video motion");
        d.run("wait 2000");
        assertTrue(d.top() instanceof PushEventsTabActivity);
        assertTrue(d.find("tag_video").isSelected());
    }
}
