package com.mm.android.devicemodule.devicemanager_phone.p_devlist;

import android.widget.ListView;

import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.DeviceFunctionActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The device list: the saved devices, the search over them, a row opening the device's settings. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

    private static void save(String name) {
        Device device = new Device();
        device.setDeviceName(name);
        device.setIp("127.0.0.1");
        device.setPort("37777");
        device.setUserName("admin");
        device.setPassWord("admin123");
        device.setChannelCount(4);
        DeviceManager.instance().addDevice(device);
    }

    @Test
    public void listsSavedDevicesAndOpensOne() throws Exception {
        Driver driver = Driver.toMainScreen();
        save("Hall");
        save("Yard");
        for (String line : new String[] {"tap title#0", "wait 500", "tap Devices", "wait 1000"}) {
            driver.run(line);
        }
        ListView list = (ListView) driver.find("device_listview");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Yard", ((Device) list.getItemAtPosition(1)).getDeviceName());
        list.performItemClick(null, 1, list.getItemIdAtPosition(1));
        driver.run("wait 500");
        assertTrue(driver.top() instanceof DeviceFunctionActivity);
    }
}
