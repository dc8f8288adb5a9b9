/*
 * Signs in to the cloud from settings, opens Messages from the side menu, and checks both tabs of
 * the cloud message centre in turn. The system tab lists a welcome entry with its date, and the
 * entry opens to its text; the personal tab lists a share notice that opens to its text. Each step
 * acts on the screen the earlier steps left open, so the order of taps and waits matters.
 */
package com.mm.android.messagemodule.ui.activity;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudUpgradeTest.run;
import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudUpgradeTest.signInFromSettings;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The cloud's system messages and the account's personal messages: listed, one of each opened to its text. */
@RunWith(RobolectricTestRunner.class)
public class SystemMessageTest {

    @Test
    public void systemMessageListedAndOpened() throws Exception {
        Driver d = signInFromSettings();
        run(d, "swipe main_drawer_layout right", "wait 500", "tap Messages", "wait 2000", "tap cloud", "wait 2000",
                "tap system_news", "wait 2000");
        assertNotNull(d.find("Welcome"));
        // sent 2026-12-01 10:00 UTC: that day in the phone's time zone
        assertTrue(((TextView) d.find("system_msg_time_tv")).getText().toString().startsWith("26/12/01 "));
        d.run("tap Welcome");
        d.run("wait 1500");
        assertNotNull(d.find("Your account is ready."));
        // Two backs go first from the opened message and then from the system list, so
        // personal_news is tapped on the message centre.
        run(d, "back", "wait 500", "back", "wait 1000", "tap personal_news", "wait 2000");
        assertNotNull(d.find("Share ended"));
        run(d, "tap Device shared with you", "wait 1500");
        assertNotNull(d.find("other@example.com shares the device XVR with you."));
    }
}
