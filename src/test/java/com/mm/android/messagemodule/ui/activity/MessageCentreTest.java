package com.mm.android.messagemodule.ui.activity;

import android.widget.TextView;

import com.mm.android.usermodule.account.NicknameTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Signed in, the messages page's cloud tab lists the channel's latest alarm (its type read) and the system messages. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    @Test
    public void cloudTabListsLatestAlarmAndSystemMessages() throws Exception {
        Driver d = NicknameTest.signedInSettings();
        for (String line : new String[] {"tap title_left_image", "wait 500", "tap Messages", "wait 1000", "tap cloud",
                "wait 3000"}) {
            d.run(line);
        }
        assertEquals("ch1", ((TextView) d.find("channel_name_tv")).getText().toString());
        assertEquals("Motion detected", ((TextView) d.find("message_tv")).getText().toString());
        // the cloud has a system message not read yet
        assertNotNull(d.find("system_news_dot"));
        d.run("touch system_news");
        d.run("wait 1500");
        assertTrue(d.top() instanceof CommonMessageListActivity);
    }
}
