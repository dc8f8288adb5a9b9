/*
 * Enters the add-by-IP form with an empty device name and checks the refusal as the screen shows
 * it: a toast line, and no device stored.
 */
package com.mm.android.deviceaddphone;

import com.mm.android.mobilecommon.cloud.db.DeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The add-by-IP page as a user meets it: its message shows as a toast. */
@RunWith(RobolectricTestRunner.class)
public class AddByIpPageTest {

    @Test
    public void emptyDeviceNameShowsItsToast() throws Exception {
        // Only the name is empty; the password matches the one that succeeds in AddDeviceTest, so
        // the refusal comes from the missing name.
        Driver driver = AddDeviceTest.addByIp("", "admin123");
        assertTrue(driver.top() instanceof AddDeviceActivity);
        assertTrue(driver.screen().contains("toast \"Enter the device name.\""));
        assertEquals(0, DeviceManager.instance().getAllDevice(0).size());
    }
}
