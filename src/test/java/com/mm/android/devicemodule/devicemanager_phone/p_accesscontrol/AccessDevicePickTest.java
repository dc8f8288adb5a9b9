package com.mm.android.devicemodule.devicemanager_phone.p_accesscontrol;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.AlarmBoxTest.addByQr;
import static com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.AlarmBoxTest.qr;
import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudUpgradeTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Two access-control devices, the access-control page as the start page: the second picked from
 * its device list and its own door opened.
 */
@RunWith(RobolectricTestRunner.class)
public class AccessDevicePickTest {

    @Test
    public void secondDevicePickedAndItsDoorOpened() throws Exception {
        Driver d = Driver.toMainScreen();
        run(d, "tap title#0", "wait 500", "tap Devices", "wait 1000", "tap title_right_image",
                "wait 500", "tap device_manager_add_device_type_scan", "wait 500");
        addByQr(d, qr("{SN:9C0D1E2F3A4B5C6,DT:ASI1201}"), "Gate");
        // the start page question: the access-control page opens
        run(d, "tap title_right_image", "wait 3000", "back", "wait 1000", "tap title_right_image",
                "wait 500", "tap device_manager_add_device_type_scan", "wait 500");
        addByQr(d, qr("{SN:9C0D1E2F3A4B5D7,DT:ASI1201}"), "Back");
        run(d, "tap title_right_image", "wait 3000", "restart", "wait 4000", "tap title_right_image", "wait 1500");
        // the device list of the access-control page (its start page now): both devices and its add row
        assertNotNull(d.find("Gate"));
        assertNotNull(d.find("Add device"));
        run(d, "tap Back", "wait 3000", "tap access_control_btn_open_close", "wait 3000");
        assertEquals("Back", ((TextView) d.find("title_center")).getText().toString());
        // its own opening, by the app's user; the record has no card name
        assertTrue(d.screen().contains("item_access_control_tv_userid TextView 39x19 \"admin"));
        assertEquals("Unknown", ((TextView) d.find("item_access_control_tv_username")).getText().toString());
    }
}
