package com.mm.android.devicemodule.devicemanager_phone.p_accesscontrol;

import com.mm.android.playmodule.base.PlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import phone.Driver;

import static com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.AlarmBoxTest.addByQr;
import static com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.AlarmBoxTest.qr;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** An access-control device added by the picture of its QR code: its door opened, the opening listed, its live view. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccessDeviceTest {

    @Test
    public void doorOpenedIsListedAndDeviceIsPreviewed() throws Exception {
        Driver d = Driver.toMainScreen();
        for (String line : new String[] {"tap title#0", "wait 500", "tap Devices", "wait 1000", "tap title_right_image",
                "wait 500", "tap device_manager_add_device_type_scan", "wait 500"}) {
            d.run(line);
        }
        addByQr(d, qr("{SN:9C0D1E2F3A4B5C6,DT:ASI1201}"), "Gate");
        d.run("tap title_right_image"); // the start page question: the access-control page opens
        d.run("wait 3000");
        assertTrue(d.screen().contains("\"No door opening records.\""));
        assertNull(d.find("item_access_control_tv_userid"));
        d.run("tap access_control_btn_open_close");
        d.run("wait 3000");
        assertTrue(d.screen().contains("item_access_control_tv_userid TextView 39x19 \"admin"));
        d.run("tap access_control_btn_preview");
        d.run("wait 3000");
        assertTrue(d.top() instanceof PlayActivity);
        assertNotNull(d.find("Gate-Door 1"));
    }
}
