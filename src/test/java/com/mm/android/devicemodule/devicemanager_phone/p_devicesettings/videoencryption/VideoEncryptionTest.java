/*
 * Drives a cloud camera's settings by feeding the Driver text commands (tap, type, wait, back) one
 * at a time, in order, and checks the top activity or a view's text after each stage.
 * changePassword runs the change-password form. Whether the form stays on
 * EncryptionPasswordActivity or returns to VideoEncryptionActivity is the test's evidence of
 * refusal or acceptance. Each password set becomes the old password the next step must give:
 * Secret123, then Secret456, then Secret789 by recovery, then Secret000. The recovery code is read
 * from CloudServer for USER.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.videoencryption;

import android.widget.TextView;

import com.mm.android.devicemodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.CloudServer;
import phone.Driver;

import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudUpgradeTest.openCloudDevice;
import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudUpgradeTest.run;
import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudUpgradeTest.text;
import static com.mm.android.usermodule.register.VerificationTest.wrongCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A cloud camera's video encryption: switched on with a password (the live view plays with it), changed, and recovered by the mailed code (a wrong one refused). */
@RunWith(RobolectricTestRunner.class)
public class VideoEncryptionTest {

    /**
     * Types the old and new passwords, submits with title_right_text and waits 2000 ms. It asserts
     * nothing, so each caller checks the top activity afterwards.
     */
    private static void changePassword(Driver d, String oldPassword, String newPassword) throws Exception {
        for (String line : new String[] {"type input_psw_old_et " + oldPassword, "type input_psw_new_et " + newPassword,
                "tap title_right_text", "wait 2000"}) {
            d.run(line);
        }
    }

    @Test
    public void switchedOnChangedWrongOldRefusedRecoveredByCode() throws Exception {
        Driver d = openCloudDevice("Cam");
        for (String line : new String[] {"tap device_custom_video_encryption", "wait 2000", "tap device_custom_video_switch", "tap Open",
                "wait 1500", "type input_psw_et Secret123", "tap title_right_text", "wait 2500", "back", "wait 1000"}) {
            d.run(line);
        }
        assertEquals("Open", text(d, R.id.device_function_encryption));
        // the live view plays with the key that the phone set, and no lock
        run(d, "tap device_function_start_preview", "wait 3000");
        assertNull(d.find("lock_img"));
        assertEquals("Cam-ch1", ((TextView) d.find("tool_bar_txt")).getText().toString());
        run(d, "back", "wait 1000");
        d.run("tap device_custom_video_encryption");
        d.run("wait 2000");
        d.run("tap device_custom_video_encryption_modify");
        d.run("wait 1500");
        // The wrong old password leaves the form open on EncryptionPasswordActivity, so the next
        // call types into the same fields.
        changePassword(d, "Wrong1234", "Secret456");
        assertTrue(d.top() instanceof EncryptionPasswordActivity);
        // The right old password is accepted and the key becomes Secret456.
        changePassword(d, "Secret123", "Secret456");
        assertTrue(d.top() instanceof VideoEncryptionActivity);

        d.run("tap device_custom_video_encryption_forget");
        d.run("tap OK");
        d.run("wait 1500");
        // a wrong code is refused in the page's words
        String code = CloudServer.code(CloudServer.USER);
        for (String line : new String[] {"type input_view " + wrongCode(code),
                "type input_psw_et Secret789", "tap submit_button", "wait 2500"}) {
            d.run(line);
        }
        assertTrue(d.screen().contains("toast \"Invalid security code.\""));
        assertTrue(d.top() instanceof EncryptionPasswordActivity);
        // Only the code is typed again. The later change from Secret789 shows that the password
        // typed before the refusal is the one saved.
        for (String line : new String[] {"type input_view " + code, "tap submit_button", "wait 2500"}) {
            d.run(line);
        }
        assertTrue(d.top() instanceof VideoEncryptionActivity);
        d.run("tap device_custom_video_encryption_modify");
        d.run("wait 1500");
        assertTrue(d.top() instanceof EncryptionPasswordActivity);
        // The old password here is Secret789, not Secret456, which proves the recovery replaced
        // the key.
        changePassword(d, "Secret789", "Secret000");
        assertTrue(d.top() instanceof VideoEncryptionActivity);
    }
}
