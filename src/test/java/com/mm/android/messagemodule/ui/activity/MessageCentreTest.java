package com.mm.android.messagemodule.ui.activity;

import android.widget.TextView;

import com.mm.android.usermodule.account.NicknameTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static com.mm.android.devicemodule.devicemanager_phone.p_accesscontrol.AccessDeviceTest.count;
import static com.mm.android.devicemodule.devicemanager_phone.p_accesscontrol.AccessDeviceTest.day;
import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudUpgradeTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Signed in, the messages page's cloud tab lists the channel's latest alarm (its type read), each channel's alarm count and the system messages,
 * and a channel's row deletes alone;
 * the channel's days list their own alarms, today's opens as its video and is deleted from the cloud.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    /** Whether the channel's row shows the count on its badge. */
    private static boolean badged(Driver d, int count, String channel) throws Exception {
        return d.screen().matches("(?s).*BadgeView \\d+x\\d+ \"" + count + "\"\\s+channel_name_tv \\S+ \\S+ \"" + channel + "\".*");
    }

    @Test
    public void cloudTabListsLatestAlarmAndSystemMessages() throws Exception {
        Driver d = NicknameTest.signedInSettings();
        for (String line : new String[] {"tap title_left_image", "wait 500", "tap Messages", "wait 1000", "tap cloud",
                "wait 3000"}) {
            d.run(line);
        }
        assertEquals("ch1", ((TextView) d.find("channel_name_tv")).getText().toString());
        assertEquals("Motion detected", ((TextView) d.find("message_tv")).getText().toString());
        // each channel's row counts the alarms that the cloud holds of it: ch1 two, the doorbell one
        assertTrue(badged(d, 2, "ch1"));
        assertTrue(badged(d, 1, "Doorbell"));
        // the cloud has a system message not read yet
        assertNotNull(d.find("system_news_dot"));
        // the doorbell's row deleted takes its alarms alone: ch1's row stays, and a pull-down brings no doorbell back
        run(d, "longtap Doorbell", "wait 500", "tap OK", "wait 3000");
        assertEquals(1, count(d, "channel_name_tv"));
        assertTrue(badged(d, 2, "ch1"));
        run(d, "drag list down", "wait 3000");
        assertEquals(1, count(d, "channel_name_tv"));
        assertTrue(badged(d, 2, "ch1"));
        // the channel's alarms by day: today's only, then the day before's only, then today's again
        d.run("tap channel_name_tv");
        d.run("wait 3000");
        assertEquals("00:01:00", ((TextView) d.find("time_tv")).getText().toString());
        assertEquals(1, count(d, "time_tv"));
        d.run("tap " + day(-1));
        d.run("wait 3000");
        assertEquals("18:30:00", ((TextView) d.find("time_tv")).getText().toString());
        assertEquals(1, count(d, "time_tv"));
        for (String line : new String[] {"tap " + day(0), "wait 3000", "tap message_tv", "wait 2000"}) {
            d.run(line);
        }
        assertTrue(d.top() instanceof com.mm.android.direct.cctv.push.PushEventsTabActivity);
        d.run("back");
        d.run("wait 1000");
        assertEquals("Motion detected", ((TextView) d.find("message_tv")).getText().toString());
        for (String line : new String[] {"longtap message_tv", "wait 500", "tap OK", "wait 3000", "back", "wait 1000"}) {
            d.run(line);
        }
        // today's alarm of the camera's channel is gone from the cloud: the channel's row counts one
        assertTrue(badged(d, 1, "ch1"));
        d.run("touch system_news");
        d.run("wait 1500");
        assertTrue(d.top() instanceof CommonMessageListActivity);
    }
}
