package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud;

import android.widget.TextView;

import com.mm.android.devicemodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.CloudServer;
import phone.Driver;

import static org.junit.Assert.assertEquals;

/** A cloud camera's firmware: the newer version the server offers is installed, with its progress. */
@RunWith(RobolectricTestRunner.class)
public class CloudUpgradeTest {

    /** Signs in to the cloud from Settings; the Settings page stays open. */
    public static Driver signInFromSettings() throws Exception {
        CloudServer.start();
        Driver d = Driver.toMainScreen();
        run(d, "tap title#0", "wait 500", "tap Settings", "wait 1000", "tap setting_account", "wait 1000",
                "type user_login_name " + CloudServer.USER, "type user_login_password " + CloudServer.PASSWORD, "tap user_login_button",
                "wait 3000");
        return d;
    }

    /** Signs in to the cloud from Settings and opens the settings page of the account's device named name. */
    public static Driver openCloudDevice(String name) throws Exception {
        Driver d = signInFromSettings();
        run(d, "tap title_left_image", "wait 500", "tap Devices", "wait 3000", "tap " + name, "wait 2000");
        return d;
    }

    /** The user's commands, one after the other. */
    public static void run(Driver d, String... lines) throws Exception {
        for (String line : lines) {
            d.run(line);
        }
    }

    /** The text of the top page's view with the id. */
    public static String text(Driver d, int id) {
        return ((TextView) d.top().findViewById(id)).getText().toString();
    }

    @Test
    public void upgradesToOfferedVersion() throws Exception {
        Driver d = openCloudDevice("Cam");
        d.run("tap device_function_cloud_upgrade");
        d.run("wait 1500");
        assertEquals("2.820.0000000.0.R.20261201", text(d, R.id.latest_version));
        d.run("tap upgrade");
        d.run("tap OK");
        d.run("wait 1000");
        d.run("wait 8000");
        assertEquals("2.820.0000000.0.R.20261201", text(d, R.id.current_version));
        // back on the device's settings page, its upgrade row already tells the new state
        d.run("back");
        d.run("wait 1500");
        assertEquals("The device is up to date.", text(d, R.id.device_function_cloud_upgrade_value));
    }
}
