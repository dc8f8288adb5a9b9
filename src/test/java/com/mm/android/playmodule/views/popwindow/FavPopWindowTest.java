package com.mm.android.playmodule.views.popwindow;

import com.mm.android.deviceaddphone.AddDeviceTest;
import com.mm.android.playphone.playback.camera.PlaybackTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static org.junit.Assert.assertNotNull;

/** The live view's favourite pop-up: a new group made with the current channel, then another channel added to it. */
@RunWith(RobolectricTestRunner.class)
public class FavPopWindowTest {

    @Test
    public void currentChannelsAddedToGroup() throws Exception {
        Driver d = AddDeviceTest.addByIp("DVR1", "admin123");
        // the live view plays channel 1: a new group "Lobby" from the pop-up holds it
        for (String line : new String[] {"tap favorite_switch", "wait 500", "tap add", "wait 1000",
                "type name_text Lobby", "tap title_right_image", "wait 1000",
                "touch DVR1-Channel 2", "wait 500", "tap favorite_switch", "wait 500", "tap Lobby(1)", "wait 500"}) {
            d.run(line);
        }
        assertNotNull(d.find("Lobby(2)"));
        d.run("back"); // closes the pop-up
        d.run("back");
        PlaybackTest.menu(d, "Favorites");
        d.run("tap Lobby(2)");
        d.run("wait 1000");
        assertNotNull(d.find("Channel 1"));
        assertNotNull(d.find("Channel 2"));
    }
}
