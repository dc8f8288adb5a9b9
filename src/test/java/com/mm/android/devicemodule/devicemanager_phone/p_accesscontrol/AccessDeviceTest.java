package com.mm.android.devicemodule.devicemanager_phone.p_accesscontrol;

import com.mm.android.playmodule.base.PlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import phone.Driver;

import static com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.AlarmBoxTest.addByQr;
import static com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.AlarmBoxTest.qr;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** An access-control device added by the picture of its QR code: its door opened, the opening listed on its page and in its records by day, its live view. */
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
        // the device's opening of the day before, as its settings file gives it
        assertEquals(1, count(d, "item_access_control_tv_userid TextView 39x19 \"admin"));
        assertNotNull(d.find("18:30:00"));
        d.run("tap access_control_btn_open_close");
        d.run("wait 3000");
        assertEquals(2, count(d, "item_access_control_tv_userid TextView 39x19 \"admin"));
        d.run("tap access_control_btn_preview");
        d.run("wait 3000");
        assertTrue(d.top() instanceof PlayActivity);
        assertNotNull(d.find("Gate-Door 1"));
        // the device's own list of door openings, from its settings page
        for (String line : new String[] {"back", "wait 1000", "back", "wait 1000", "tap Gate", "wait 1500",
                "tap device_function_open_door_record", "wait 3000"}) {
            d.run(line);
        }
        assertTrue(d.top() instanceof AccessControlOpenRecordActivity);
        // today's page lists today's opening only; the day before, tapped on the date strip, its own only
        assertEquals(1, count(d, "item_access_control_tv_userid TextView 39x19 \"admin"));
        assertNull(d.find("18:30:00"));
        d.run("tap " + day(-1));
        d.run("wait 3000");
        assertNotNull(d.find("18:30:00"));
        assertEquals(1, count(d, "item_access_control_tv_userid"));
        d.run("tap " + day(0));
        d.run("wait 3000");
        assertNull(d.find("18:30:00"));
        assertEquals(1, count(d, "item_access_control_tv_userid"));
    }

    /** How often the text stands on the screen. */
    public static int count(Driver d, String text) throws Exception {
        return d.screen().split(text, -1).length - 1;
    }

    /** A day on the date strip as the harness names it ("Thu\\n17"), days after today. */
    public static String day(int days) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("EEE", Locale.getDefault()).format(date.getTime()) + "\\n" + date.get(Calendar.DAY_OF_MONTH);
    }
}
