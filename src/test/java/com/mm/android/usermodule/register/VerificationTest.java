package com.mm.android.usermodule.register;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.android.unifiedapimodule.user.IAccount;
import com.mm.android.usermodule.login.CloudAccountTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.CloudServer;
import phone.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Password reset by verification code: a wrong code is refused, the mailed one sets the new password. */
@RunWith(RobolectricTestRunner.class)
public class VerificationTest {
    private final Message[] last = new Message[1];
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            last[0] = Message.obtain(msg);
        }
    };

    @Test
    public void resetPasswordByCodeThenSignIn() throws Exception {
        Driver d = CloudAccountTest.signInPage();
        IAccount account = ProviderManager.getAccountProvider();
        account.initLoginClent();
        UniAccountUniversalInfo info = new UniAccountUniversalInfo();
        info.setAccount(CloudServer.USER);
        info.setAccountType(UniAccountUniversalInfo.AccountType.Email);
        info.setUsage(UniAccountUniversalInfo.Usage.ResetPassword);
        account.getValidCodeAsync(info, handler);
        d.run("wait 1000");
        info.setValideCode("000000".equals(CloudServer.code(CloudServer.USER)) ? "111111" : "000000");
        info.setPassword("Reset789");
        account.forgetPasswordAsync(info, handler);
        d.run("wait 1000");
        assertEquals(2, last[0].what);
        assertEquals(3001, last[0].arg1);
        account.getValidCodeAsync(info, handler);
        d.run("wait 1000");
        info.setValideCode(CloudServer.code(CloudServer.USER));
        account.forgetPasswordAsync(info, handler);
        d.run("wait 1000");
        assertEquals(1, last[0].what);
        CloudAccountTest.signIn(d, "Reset789");
        assertTrue(account.isLogin());
    }
}
