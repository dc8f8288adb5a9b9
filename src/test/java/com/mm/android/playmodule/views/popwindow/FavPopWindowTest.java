package com.mm.android.playmodule.views.popwindow;

import com.mm.android.deviceaddphone.AddDeviceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The live view's favourite pop-up: the channel that plays goes into a new group made from it. */
@RunWith(RobolectricTestRunner.class)
public class FavPopWindowTest {

    @Test
    public void currentChannelAddedToNewGroup() throws Exception {
        Driver d = AddDeviceTest.addByIp("DVR1", "admin123");
        d.run("tap favorite_switch");
        d.run("wait 1000");
        assertNotNull(d.find("no_fav_img"));
        for (String line : new String[] {"tap New group", "wait 1000", "type name_text Lobby", "tap title_right_image",
                "wait 1000", "tap favorite_switch", "wait 1000"}) {
            d.run(line);
        }
        assertNull(d.find("no_fav_img"));
        assertNotNull(d.find("Lobby(1)"));
    }
}
