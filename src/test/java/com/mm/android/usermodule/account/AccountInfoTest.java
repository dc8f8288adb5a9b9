/*
 * Signs in through the cloud storage sign-in page, then calls the account provider's methods
 * directly. Each asynchronous call reports to one handler on the main looper. The handler keeps
 * only the latest reply, so each call is followed by a wait that lets the looper deliver it before
 * the test reads the result.
 */
package com.mm.android.usermodule.account;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mm.android.mobilecommon.businesstip.BusinessErrorCode;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.android.unifiedapimodule.user.IAccount;
import com.mm.android.usermodule.login.CloudAccountTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.CloudServer;
import phone.Driver;

import static org.junit.Assert.assertEquals;

/** Account info and security against the cloud: nickname, password change and its refusal. */
@RunWith(RobolectricTestRunner.class)
public class AccountInfoTest {
    /**
     * Holds the one latest reply in a single-slot array, so the anonymous handler can replace it.
     */
    private final Message[] last = new Message[1];
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The looper recycles a message after handleMessage returns, so a copy is kept instead
            // of the message itself.
            last[0] = Message.obtain(msg);
        }
    };

    @Test
    public void nicknameAndPasswordChangeKeptByServerWrongOldPasswordRefused() throws Exception {
        Driver d = CloudAccountTest.signInPage();
        CloudAccountTest.signIn(d, CloudServer.PASSWORD);
        IAccount account = ProviderManager.getAccountProvider();
        account.modifyUserNickname("Porch", handler);
        d.run("wait 1000");
        account.getUserInfoAsync(handler);
        d.run("wait 1000");
        assertEquals("Porch", account.getShowUsername());

        account.modifyPassword("bad", "New456", handler);
        d.run("wait 1000");
        // A refused change replies with what 2 and carries the business error code in arg1.
        assertEquals(2, last[0].what);
        assertEquals(BusinessErrorCode.BEC_USER_PASSWORD_ERROR, last[0].arg1);
        account.modifyPassword(CloudServer.PASSWORD, "New456", handler);
        d.run("wait 1000");
        assertEquals(1, last[0].what);
        // After the password change the session is still valid, so fetching user info still
        // succeeds with what 1.
        account.getUserInfoAsync(handler);
        d.run("wait 1000");
        assertEquals(1, last[0].what);
    }
}
