/*
 * Drives a signed-in cloud session through the device's share pages as lists of text commands,
 * each handed to Driver.run in order. The first pass enters the account's own user name,
 * CloudServer.USER, and the check that DeviceAddShareActivity is still on top shows that entry was
 * not accepted. The second pass adds another address, goes back and reopens the share list, so the
 * count and the entry are checked on a fresh load.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import com.mm.android.devicemodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.CloudServer;
import phone.Driver;

import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudUpgradeTest.openCloudDevice;
import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudUpgradeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Sharing a cloud camera: one's own account is refused, a friend's is kept and listed. */
@RunWith(RobolectricTestRunner.class)
public class DeviceShareTest {

    @Test
    public void sharedWithFriendAndListedOwnAccountRefused() throws Exception {
        Driver d = openCloudDevice("Cam");
        for (String line : new String[] {"tap device_function_share", "wait 2000", "tap title_right_image", "wait 1000",
                "type device_function_add_share_edittext " + CloudServer.USER, "tap title_right_text", "wait 2000"}) {
            d.run(line);
        }
        // Still on the add page: entering the own account did not close it.
        assertTrue(d.top() instanceof DeviceAddShareActivity);
        for (String line : new String[] {"type device_function_add_share_edittext friend@example.com", "tap title_right_text", "tap OK", "wait 2000",
                "back", "wait 1000", "tap device_function_share", "wait 2000"}) {
            d.run(line);
        }
        assertEquals("Shared accounts(1/6)", text(d, R.id.share_shared_user));
        assertNotNull(d.find("friend@example.com"));
    }
}
