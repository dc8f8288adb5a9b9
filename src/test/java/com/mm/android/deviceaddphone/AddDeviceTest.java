/*
 * Robolectric tests that script the phone UI through Driver command lines. addByIp goes from the
 * main screen to the device list, and addDvr fills in and saves the DVR form. Each test then
 * checks which activity is on top and what DeviceManager holds. With NAME_ASCENDING the tests run
 * in the order refusesWrongPassword, sameAddressAddedAgainIsRefused,
 * savesDeviceAddedByDomainNameAndPlaysIt, savesDeviceAddedByIpAndPlaysIt, because 'r' sorts before
 * 's' and "sam" sorts before "sav".
 */
package com.mm.android.deviceaddphone;

import android.widget.TextView;

import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.playmodule.base.PlayActivity;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import phone.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Adding a device by IP and port from the device list's "+", against the stand-in device. The refusal
 * runs first: the login module keeps a logged-in device's handle for the rest of the JVM.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AddDeviceTest {

    /** From the launcher to the device list, then "+ IP/domain", a DVR, its address and the save button. */
    public static Driver addByIp(String name, String password) throws Exception {
        Driver driver = Driver.toMainScreen();
        for (String line : new String[] {"tap title#0", "wait 500", "tap Devices", "wait 1000"}) {
            driver.run(line);
        }
        // The address is fixed here and addDvr fixes port 37777, so every addByIp call targets the
        // same endpoint; sameAddressAddedAgainIsRefused relies on this.
        addDvr(driver, name, "127.0.0.1", password);
        return driver;
    }

    /** On the device list: "+ IP/domain", a DVR, its address and the save button. */
    private static void addDvr(Driver driver, String name, String address, String password) throws Exception {
        // The first tap on title_right_image opens the add menu from the device list, and the last
        // one saves the form. Each step taps or types into a view that the step before it brings
        // up, so the order cannot change.
        for (String line : new String[] {"tap title_right_image", "wait 500", "tap device_manager_add_device_type_ip",
                "wait 1000", "tap DVR", "type device_edit_name " + name, "type device_edit_address " + address,
                "type device_edit_port 37777", "type device_edit_password " + password,
                "tap title_right_image", "wait 3000"}) {
            driver.run(line);
        }
    }

    @Test
    public void savesDeviceAddedByIpAndPlaysIt() throws Exception {
        Driver driver = addByIp("DVR1", "admin123");
        assertTrue(driver.top() instanceof PlayActivity);
        // Checks the stored devices as well as the screen: exactly one, with the name and IP that
        // were typed.
        List<Device> devices = DeviceManager.instance().getAllDevice(0);
        assertEquals(1, devices.size());
        assertEquals("DVR1", devices.get(0).getDeviceName());
        assertEquals("127.0.0.1", devices.get(0).getIp());
    }

    @Test
    public void sameAddressAddedAgainIsRefused() throws Exception {
        Driver driver = addByIp("DVR1", "admin123");
        // Leaves the play screen so that addDvr starts from the device list again.
        driver.run("back");
        // The name differs but the address and port are the same; the single stored device
        // afterwards shows that the second save stored nothing.
        addDvr(driver, "DVR2", "127.0.0.1", "admin123");
        assertTrue(driver.top() instanceof AddDeviceActivity);
        assertEquals("The device already exists.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, DeviceManager.instance().getAllDevice(0).size());
    }

    @Test
    public void savesDeviceAddedByDomainNameAndPlaysIt() throws Exception {
        Driver driver = Driver.toMainScreen();
        for (String line : new String[] {"tap title#0", "wait 500", "tap Devices", "wait 1000"}) {
            driver.run(line);
        }
        addDvr(driver, "Yard", "localhost", "admin123");
        assertTrue(driver.top() instanceof PlayActivity);
    }

    @Test
    public void refusesWrongPassword() throws Exception {
        // With a wrong password the refusal appears in the alert dialog's message view, not as a
        // toast, and no device is stored.
        Driver driver = addByIp("DVR1", "wrong");
        assertTrue(driver.top() instanceof AddDeviceActivity);
        assertEquals("Could not sign in to the device.",
                ((TextView) driver.find("common_alertdialog_msg")).getText().toString());
        assertEquals(0, DeviceManager.instance().getAllDevice(0).size());
    }
}
