package com.mm.android.playphone.preview.camera;

import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.videoencryption.VideoEncryptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudUpgradeTest.openCloudDevice;
import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudUpgradeTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A cloud camera whose video key was set on another phone: its live view is locked, a wrong key refused, the right one plays; changed, the new one plays. */
@RunWith(RobolectricTestRunner.class)
public class CloudKeyLockTest {

    @Test
    public void lockedLiveViewOpensWithTheRightKeyOnly() throws Exception {
        Driver d = openCloudDevice("Garden");
        run(d, "tap device_function_start_preview", "wait 3000");
        assertNotNull(d.find("lock_img"));
        assertNotNull(d.find("Wrong cloud password.-Garden-Garden"));
        run(d, "tap lock_img", "wait 500", "type pwd_edit Wrong1234", "tap pwd_confirm_btn", "wait 2000");
        assertNotNull(d.find("Wrong cloud password.-Garden-Garden"));
        run(d, "tap lock_img", "wait 500", "type pwd_edit Garden123", "tap pwd_confirm_btn", "wait 2000");
        assertNull(d.find("lock_img"));
        assertEquals("Garden-Garden", ((android.widget.TextView) d.find("tool_bar_txt")).getText().toString());
        // the key changed on the camera's encryption page: the live view plays with the new one that the phone keeps
        run(d, "back", "wait 1000", "tap device_custom_video_encryption", "wait 2000", "tap device_custom_video_encryption_modify",
                "wait 1500", "type input_psw_old_et Garden123", "type input_psw_new_et Newkey456", "tap title_right_text", "wait 2000");
        assertTrue(d.top() instanceof VideoEncryptionActivity);
        run(d, "back", "wait 1000", "tap device_function_start_preview", "wait 3000");
        assertNull(d.find("lock_img"));
        assertEquals("Garden-Garden", ((android.widget.TextView) d.find("tool_bar_txt")).getText().toString());
    }
}
