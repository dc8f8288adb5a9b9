package com.mm.android.direct.cloud.cloudpwd;

import android.widget.TextView;

import com.mm.android.usermodule.login.CloudAccountTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.CloudServer;
import phone.Driver;

import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudUpgradeTest.run;
import static com.mm.android.usermodule.register.VerificationTest.wrongCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A cloud record of a camera whose key this phone does not hold asks for it; its "Forgot password" sends a code, refuses
 * a wrong one, and with the right one saves a new key, with which the record then plays.
 */
@RunWith(RobolectricTestRunner.class)
public class EncryptionForgetPwdTest {

    @Test
    public void forgottenKeyResetByCodeAndRecordPlays() throws Exception {
        Driver d = CloudAccountTest.signInPage();
        CloudAccountTest.signIn(d, CloudServer.PASSWORD);
        run(d, "wait 3000", "touch channel_fl@2", "wait 3000", "tap tv_last_day", "wait 3000", "tap 07:30:00", "wait 2000",
                "tap cloud_pwd_forget", "wait 1000");
        assertEquals("Send code", ((TextView) d.find("register_code_count_down")).getText().toString());
        run(d, "tap register_code_count_down", "wait 2000");
        String code = CloudServer.code(CloudServer.USER);
        run(d, "type register_code " + wrongCode(code), "tap register_code_next", "wait 2000");
        assertTrue(d.screen().contains("toast \"Invalid security code.\""));
        assertTrue(d.top() instanceof EncryptionForgetPwdActivity);
        run(d, "type register_code " + code, "tap register_code_next", "wait 2000", "type et_input_psw Newkey456",
                "type et_input_psw_again Newkey456", "tap encryption_confirm", "wait 3000");
        assertTrue(d.screen().contains("toast \"Password changed.\""));
        // the record opened again plays with the new key
        run(d, "tap pwd_cancel_btn", "wait 300", "back", "wait 1000", "tap 07:30:00", "wait 3000");
        assertNull(d.find("lock_img"));
        assertTrue(((TextView) d.find("playback_cloud_time")).getText().toString().matches("07:30:0[1-4]"));
    }
}
