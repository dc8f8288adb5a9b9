/*
 * Signs in to the cloud account, opens Devices from the drawer and confirms C26 is absent. It then
 * binds a device on the server through CloudServer and pulls the list down to refresh.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devlist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.CloudServer;
import phone.Driver;

import static com.mm.android.usermodule.login.CloudAccountTest.signIn;
import static com.mm.android.usermodule.login.CloudAccountTest.signInPage;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Signed in, the device list pulled down loads the account's devices again: one bound meanwhile on another phone shows. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListRefreshTest {

    @Test
    public void pullShowsDeviceBoundMeanwhile() throws Exception {
        Driver d = signInPage();
        signIn(d, CloudServer.PASSWORD);
        for (String line : new String[] {"wait 500", "swipe main_drawer_layout right", "wait 500", "tap Devices",
                "wait 2000"}) {
            d.run(line);
        }
        // Checking absence first makes the later find prove the refresh loaded the row.
        assertNull(d.find("C26"));
        CloudServer.bindOnAnotherPhone("6C0A1B2C3D4E5F8");
        // Only the pull gesture triggers the reload; the list is not reopened.
        d.run("swipe devicemanager_refresh_layout down");
        d.run("wait 3000");
        // The 3000 ms wait gives the reload time to finish before the lookup.
        assertNotNull(d.find("C26"));
    }
}
