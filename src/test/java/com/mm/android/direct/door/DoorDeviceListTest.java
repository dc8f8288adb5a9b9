package com.mm.android.direct.door;

import com.mm.android.playphone.preview.door.DoorPreviewTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static org.junit.Assert.assertTrue;

/** The door device list that the door live view opens. */
@RunWith(RobolectricTestRunner.class)
public class DoorDeviceListTest {

    @Test
    public void listShowsSavedDoorStationAndOffersAdding() throws Exception {
        Driver d = Driver.toMainScreen();
        DoorPreviewTest.addDoorDevice(d, "Front door");
        d.run("swipe main_drawer_layout right");
        d.run("wait 500");
        d.run("tap Door station");
        d.run("wait 500");
        d.run("tap title#3");
        d.run("wait 500");
        assertTrue(d.find("Front door") != null);
        d.run("tap add_device");
        d.run("wait 1000");
        assertTrue(d.top() instanceof DoorDeviceConnectTypeActivity);
        // the first visit's tip, kept for next time unless the user asks not to be reminded
        assertTrue(d.find("Make sure the device is powered on and initialized before you add it.") != null);
        d.run("tap Don't remind me again");
        d.run("back");
        d.run("wait 500");
        d.run("tap add_device");
        d.run("wait 1000");
        assertTrue(d.find("common_alertdialog_msg") == null);
    }
}
