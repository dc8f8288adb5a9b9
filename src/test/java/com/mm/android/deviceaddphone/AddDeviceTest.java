package com.mm.android.deviceaddphone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static org.junit.Assert.assertTrue;

/** Adding a device from the device list's "+". */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest {

    static Driver toAddByIp() throws Exception {
        Driver driver = Driver.toMainScreen();
        for (String line : new String[] {"tap title#0", "wait 500", "tap Devices", "wait 1000",
                "tap title_right_image", "wait 500", "tap device_manager_add_device_type_ip", "wait 1000"}) {
            driver.run(line);
        }
        return driver;
    }

    @Test
    public void addByIpLogsInAndSaves() throws Exception {
        Driver driver = toAddByIp();
        assertTrue(driver.top() instanceof AddDeviceActivity);
        driver.run("tap DVR");
        for (String line : new String[] {"type device_edit_name DVR1", "type device_edit_address 127.0.0.1",
                "type device_edit_port 37777", "type device_edit_password admin123", "tap title_right_image",
                "wait 3000", "screen"}) {
            driver.run(line);
        }
    }
}
