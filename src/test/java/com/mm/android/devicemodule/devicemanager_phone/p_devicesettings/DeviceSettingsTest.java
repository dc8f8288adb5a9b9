package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.deviceaddphone.AddDeviceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The stand-in recorder's settings page, opened from the device list, and its remote configuration. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {

    public static void run(Driver d, String... lines) throws Exception {
        for (String line : lines) {
            d.run(line);
        }
    }

    /** Adds the recorder by "+", starts the app again and opens the recorder's row of the device list. */
    public static Driver openRecorder() throws Exception {
        AddDeviceTest.addByIp("DVR1", "admin123");
        Driver d = Driver.launch();
        run(d, "wait 2500", "tap Next", "wait 1500", "tap title#0", "wait 500", "tap Devices", "wait 1000", "tap DVR1", "wait 500");
        if (!(d.top() instanceof DeviceFunctionActivity)) {
            // the list's rows show no name yet: opened as DeviceListTest does
            ListView list = (ListView) d.find("device_listview");
            list.performItemClick(null, 0, list.getItemIdAtPosition(0));
            d.run("wait 500");
        }
        return d;
    }

    public static String text(Driver d, String id) throws Exception {
        return ((TextView) d.find(id)).getText().toString();
    }

    @Test
    public void showsOnlyTheRecordersEntries() throws Exception {
        Driver d = openRecorder();
        for (String shown : new String[] {"device_function_edit", "device_function_stream_config", "device_function_channel_info",
                "device_function_cloud_remote_config", "device_function_cloud_alarm_out", "device_function_cloud_sd_manager",
                "device_function_start_preview", "device_function_delete"}) {
            assertNotNull(shown, d.find(shown));
        }
        for (String hidden : new String[] {"device_function_area_setting", "device_function_bell_setting",
                "device_function_whitelight_setting", "device_function_searchlight_setting", "device_function_open_door_record",
                "device_function_xvr_protect", "device_custom_video_encryption", "device_function_share",
                "device_function_cloud_time_zone", "device_function_wifi_setting"}) {
            assertNull(hidden, d.find(hidden));
        }
    }
}
