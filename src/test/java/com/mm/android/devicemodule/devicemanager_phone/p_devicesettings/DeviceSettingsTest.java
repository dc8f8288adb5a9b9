/*
 * Helpers for the recorder's settings page. run feeds command lines to the driver in order,
 * openRecorder adds a recorder by IP and opens its row in the device list, and text reads a view's
 * text by its id name. The test checks that the settings page shows one set of entries and lacks
 * another.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.widget.TextView;

import com.mm.android.deviceaddphone.AddDeviceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The stand-in recorder's settings page, opened from the device list, and its remote configuration. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {

    public static void run(Driver d, String... lines) throws Exception {
        for (String line : lines) {
            d.run(line);
        }
    }

    /** Adds the recorder by "+", comes back to the device list and opens the recorder's row. */
    public static Driver openRecorder() throws Exception {
        Driver d = AddDeviceTest.addByIp("DVR1", "admin123");
        // Back returns to the device list, and only then is the row named DVR1 tapped to open the
        // settings page.
        run(d, "back", "wait 1000", "tap DVR1", "wait 1000");
        return d;
    }

    public static String text(Driver d, String id) throws Exception {
        // the view itself, not the row that a tap on it reaches
        android.app.Activity a = d.top();
        // The id name is turned into a resource id of the top activity's package and looked up in
        // that activity, so the view must be on the activity on top.
        return ((TextView) a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()))).getText().toString();
    }

    @Test
    public void showsOnlyTheRecordersEntries() throws Exception {
        Driver d = openRecorder();
        assertTrue(d.top() instanceof DeviceFunctionActivity);
        for (String shown : new String[] {"device_function_edit", "device_function_stream_config", "device_function_channel_info",
                "device_function_cloud_remote_config", "device_function_cloud_alarm_out", "device_function_cloud_sd_manager",
                "device_function_start_preview", "device_function_delete"}) {
            // The id is passed as the assertion message, so a failure names the missing entry.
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
