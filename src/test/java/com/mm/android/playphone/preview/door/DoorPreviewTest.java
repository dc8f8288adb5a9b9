/*
 * Drives the app from its main screen to the door station live view. One test opens it from the
 * side menu and checks which fragment fills the main activity's content area. The other adds a
 * door station by IP, which is the job of the reusable addDoorDevice helper, then opens that
 * station from the door device list. It plays its first channel, unlocks the door through the
 * confirmation dialog and checks for the success toast. addDoorDevice always ends back on the main
 * screen, so callers can go on from the drawer.
 */
package com.mm.android.playphone.preview.door;

import com.mm.android.direct.gdmssphone.CCTVMainActivity;

import com.mm.android.direct.door.DoorDeviceListActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import phone.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Door station live view, from the side menu. */
@RunWith(RobolectricTestRunner.class)
public class DoorPreviewTest {

    @Test
    public void menuOpensDoorStation() throws Exception {
        Driver d = Driver.toMainScreen();
        d.run("tap title#0");
        d.run("wait 500");
        d.run("tap Door station");
        d.run("wait 500");
        // The door view is a fragment placed in the main activity's fragment_content container,
        // not a separate activity, so the check looks it up there.
        assertTrue(((CCTVMainActivity) d.top()).getSupportFragmentManager()
                .findFragmentById(com.Clearview.Direct.R.id.fragment_content) instanceof DoorPreviewFragment);
    }

    /** A door station added by IP from the device list, as a user adds one; back on the main screen. */
    public static void addDoorDevice(Driver d, String name) throws Exception {
        // The first title_right_image tap opens the add menu and the second saves the form. The
        // three-second wait lets the save finish before the two backs leave the device pages.
        for (String line : new String[] {"tap title#0", "wait 500", "tap Devices", "wait 1000", "tap title_right_image",
                "tap device_manager_add_device_type_ip", "wait 1000", "tap Door station", "type device_edit_name " + name,
                "type device_edit_address 127.0.0.1", "type device_edit_port 37777", "type device_edit_password admin123",
                "tap title_right_image", "wait 3000", "back", "wait 500", "back", "wait 500"}) {
            d.run(line);
        }
    }

    @Test
    public void pickedDoorStationPlaysAndUnlocks() throws Exception {
        Driver d = Driver.toMainScreen();
        addDoorDevice(d, "Front door");
        // The drawer is opened here by a swipe on the drawer layout rather than by the title
        // button used in the first test.
        d.run("swipe main_drawer_layout right");
        d.run("wait 500");
        d.run("tap Door station");
        d.run("wait 500");
        // The title bar button at index 3 leads to the door device list; the next check proves
        // that this is the page reached.
        d.run("tap title#3");
        d.run("wait 500");
        assertTrue(d.top() instanceof DoorDeviceListActivity);
        d.run("tap Front door");
        d.run("wait 1000");
        d.run("tap Channel 01");
        d.run("wait 2000");
        d.run("tap lock_btn");
        d.run("wait 500");
        // Unlocking asks for confirmation first, and without this tap no unlock request is sent.
        d.run("tap common_alertdialog_confirm");
        d.run("wait 2000");
        // The expected text is read through the top activity's resources, so it matches the toast
        // whatever locale the test runs in.
        assertEquals(d.top().getString(com.mm.android.playmodule.R.string.open_door_success),
                ShadowToast.getTextOfLatestToast());
    }
}
