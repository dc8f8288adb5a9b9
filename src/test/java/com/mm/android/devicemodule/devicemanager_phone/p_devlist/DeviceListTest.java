package com.mm.android.devicemodule.devicemanager_phone.p_devlist;

import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.DeviceFunctionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import phone.Driver;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The device list: the devices added from its "+", the search and the type filter over them, a row opening the device's settings, the device card. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceListTest {

    /** From the launcher, "Hall" (a DVR) and "Gate" (a door station) added by IP, each played and left again. */
    static Driver addHallAndGate() throws Exception {
        Driver driver = Driver.toMainScreen();
        run(driver, "tap title#0", "wait 500", "tap Devices", "wait 1000");
        run(driver, "tap title_right_image", "tap device_manager_add_device_type_ip", "wait 1000", "tap DVR");
        run(driver, fields("Hall"));
        run(driver, "back", "wait 500");
        run(driver, "tap title_right_image", "tap device_manager_add_device_type_ip", "wait 1000", "tap Door station");
        run(driver, fields("Gate"));
        // the start page question after the first door station, then its live view
        run(driver, "back", "wait 500", "back", "wait 500");
        return driver;
    }

    static String[] fields(String name) {
        return new String[] {"type device_edit_name " + name, "type device_edit_address 127.0.0.1",
                "type device_edit_port 37777", "type device_edit_password admin123", "tap title_right_image", "wait 3000"};
    }

    static void run(Driver driver, String... lines) throws Exception {
        for (String line : lines) {
            driver.run(line);
        }
    }

    @Test
    public void listsAddedDevicesAndOpensOne() throws Exception {
        Driver driver = addHallAndGate();
        assertNotNull(driver.find("Hall"));
        assertNotNull(driver.find("Gate"));
        run(driver, "tap Gate", "wait 500");
        assertTrue(driver.top() instanceof DeviceFunctionActivity);
        assertNotNull(driver.find("Gate"));
    }

    @Test
    public void searchListsMatchingDevicesOnlyUntilCleared() throws Exception {
        Driver driver = addHallAndGate();
        run(driver, "tap device_search_normal", "type device_search_search_edit Ga", "wait 300");
        assertNotNull(driver.find("Gate"));
        assertNull(driver.find("Hall"));
        // the search text cleared: the whole list again
        run(driver, "type device_search_search_edit ", "wait 300");
        assertNotNull(driver.find("Hall"));
        assertNotNull(driver.find("Gate"));
    }

    @Test
    public void cameraFilterListsCamerasOnly() throws Exception {
        Driver driver = addHallAndGate();
        run(driver, "tap title_rightex_image2", "tap device_manager_filter_device_type_cctv", "wait 300");
        assertNotNull(driver.find("Hall"));
        assertNull(driver.find("Gate"));
    }

    /**
     * Both devices exported on a device card with a password and the card saved to the gallery, the devices
     * deleted, the saved card picked in the gallery from the scan page: a wrong password is refused, the right
     * one restores them.
     */
    @Test
    public void deviceCardRestoresDeletedDevices() throws Exception {
        Driver driver = addHallAndGate();
        run(driver, "tap device_export_img", "tap Hall", "tap Gate", "tap device_manager_device_card", "tap OK", "wait 500",
                "type password_old_text Card1234", "tap title_right_text", "wait 1000", "tap title_right_image", "wait 1500",
                "back", "wait 500");
        run(driver, "longtap Hall", "tap Delete", "wait 300", "longtap Gate", "tap Delete", "wait 300");
        assertNull(driver.find("Hall"));
        run(driver, "tap title_right_image", "tap device_manager_add_device_type_scan", "wait 500", "tap Next", "wait 1000",
                "tap title_right_image");
        // the album button opens the gallery, which shows the card saved on the phone, by its name
        String card = driver.screen().replaceAll("(?s).*\ngallery (\\S+).*", "$1");
        run(driver, "pick " + card, "wait 2000",
                "type password_new_text Wrong999", "tap title_right_text", "wait 300");
        assertTrue(driver.screen().contains("toast \"Wrong user name or password.\""));
        run(driver, "type password_new_text Card1234", "tap title_right_text", "wait 1000");
        assertNotNull(driver.find("Hall"));
        assertNotNull(driver.find("Gate"));
    }
}
