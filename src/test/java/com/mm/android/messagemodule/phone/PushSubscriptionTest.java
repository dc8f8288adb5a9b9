package com.mm.android.messagemodule.phone;

import android.view.View;
import android.widget.TextView;

import com.mm.android.deviceaddphone.AddDeviceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import phone.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A push subscription made on the page (device, channels, event types, push type) is saved and read back. */
@RunWith(RobolectricTestRunner.class)
public class PushSubscriptionTest {

    /**
     * From a saved recorder DVR1 to Messages, Subscribe, DVR1: push on, as videos, for video motion on channel 1
     * and video blind on channel 2, saved; back on the subscription device list.
     */
    public static Driver subscribed() throws Exception {
        Driver d = AddDeviceTest.addByIp("DVR1", "admin123");
        for (String line : new String[] {"back", "wait 500", "swipe main_drawer_layout right", "wait 500",
                "tap Messages", "wait 1000", "tap title_subscribe", "wait 1500", "tap OK", "wait 500", "tap DVR1",
                "wait 2000", "tap push_config_enable_img", "wait 2000", "tap push_config_pushtype_layout", "wait 1000",
                "tap Video", "wait 500", "tap Motion detection", "wait 1000", "tap Video motion", "wait 1000",
                "tap Channel 1", "tap title_left_image", "wait 500", "tap title_left_image", "wait 500",
                "tap Video blind", "wait 1000", "tap Channel 2", "tap title_left_image", "wait 500",
                "tap title_right_image", "wait 3000"}) {
            d.run(line);
        }
        return d;
    }

    /** The count of choices that the event row of the push page shows. */
    static String chosen(Driver d, String event) throws Exception {
        View row = (View) d.find(event).getParent();
        return ((TextView) row.findViewById(com.mm.android.messagemodule.R.id.device_state)).getText().toString();
    }

    @Test
    public void subscriptionSavedAndReadBack() throws Exception {
        Driver d = subscribed();
        assertTrue(d.top() instanceof DevicePushActivity);
        d.run("tap DVR1");
        d.run("wait 3000");
        assertTrue(d.top() instanceof PushConfigActivity);
        assertTrue(d.find("push_config_enable_img").isSelected());
        assertEquals("Video", ((TextView) d.top().findViewById(com.mm.android.messagemodule.R.id.push_config_pushtype_text)).getText().toString());
        assertEquals("1", chosen(d, "Motion detection"));
        assertEquals("1", chosen(d, "Video blind"));
        assertEquals("", chosen(d, "Defocus"));
    }

    /** The USB row of the accessory switch (sensor alarms) subscribes the device's local alarms as well. */
    @Test
    public void usbAccessorySwitchAlsoSubscribesLocalAlarms() throws Exception {
        Driver d = AddDeviceTest.addByIp("DVR1", "admin123");
        PrintStream console = System.out;
        ByteArrayOutputStream device = new ByteArrayOutputStream();
        System.setOut(new PrintStream(device, true));
        try {
            for (String line : new String[] {"back", "wait 500", "swipe main_drawer_layout right", "wait 500",
                    "tap Messages", "wait 1000", "tap title_subscribe", "wait 1500", "tap OK", "wait 500", "tap DVR1",
                    "wait 2000", "tap push_config_enable_img", "wait 2000", "swipe common_list up", "wait 1000",
                    "swipe common_list up", "wait 1000", "tap Sensor alarm", "wait 1000", "tap Accessory switch",
                    "wait 1000", "tap USB", "tap title_left_image", "wait 500", "tap title_left_image", "wait 500",
                    "tap title_right_image", "wait 3000"}) {
                d.run(line);
            }
        } finally {
            System.setOut(console);
        }
        assertTrue(device.toString().contains("pushes {\"CoaxialAlarmLocal\":[],\"AlarmLocal\":[]}"));
    }
}
