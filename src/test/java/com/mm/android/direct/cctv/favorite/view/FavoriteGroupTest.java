package com.mm.android.direct.cctv.favorite.view;

import android.widget.TextView;

import com.mm.android.deviceaddphone.AddDeviceTest;
import com.mm.android.playphone.playback.camera.PlaybackTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * A favourite group "Lobby" of the stand-in recorder's channels: made from the group list, renamed in
 * its page and a channel taken out of it, renamed again from the group list, then deleted there.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteGroupTest {

    @Test
    public void groupMadeRenamedChannelRemovedAndDeleted() throws Exception {
        Driver d = AddDeviceTest.addByIp("DVR1", "admin123");
        d.run("back");
        PlaybackTest.menu(d, "Favorites");
        // the recorder's box picks all its channels
        for (String line : new String[] {"tap title_right_image", "wait 1000", "tap DVR1", "wait 500",
                "touch device_arrow", "tap next_btn", "wait 1000", "type name_text Lobby", "tap title_right_image",
                "wait 1000"}) {
            d.run(line);
        }
        d.run("tap Lobby(4)");
        d.run("wait 1000");
        for (String line : new String[] {"tap fav_name", "wait 1000", "type name_text Hall", "tap title_right_image",
                "wait 1000", "tap Channel 2", "tap next_btn", "tap common_alertdialog_confirm", "wait 1000"}) {
            d.run(line);
        }
        assertEquals("Hall", ((TextView) d.find("fav_name")).getText().toString());
        assertEquals("Linked channel (3)", ((TextView) d.find("link_channel")).getText().toString());
        // the page's back arrow returns to the group list, which shows the group as it is now
        d.run("tap title_left_image");
        assertNotNull(d.find("Hall(3)"));
        // renamed from the long-press menu, its name offered for editing
        for (String line : new String[] {"longtap Hall(3)", "tap rename", "wait 1000"}) {
            d.run(line);
        }
        assertEquals("Hall", ((TextView) d.find("name_text")).getText().toString());
        for (String line : new String[] {"type name_text Porch", "tap title_right_image", "wait 1000"}) {
            d.run(line);
        }
        assertNotNull(d.find("Porch(3)"));
        // deleted from the long-press menu
        for (String line : new String[] {"longtap Porch(3)", "tap Delete", "tap common_alertdialog_confirm", "wait 300"}) {
            d.run(line);
        }
        assertNull(d.find("Porch(3)"));
        assertNotNull(d.find("add_group_tag"));
    }
}
