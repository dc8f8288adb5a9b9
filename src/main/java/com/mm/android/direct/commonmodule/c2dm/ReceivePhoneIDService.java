/*
 * Reacts to a Firebase registration token refresh by sending the push registration, with sender
 * id, app language and time offset, to the server in a background task. It then stores whether
 * that send succeeded in account preferences. The service itself is the task's listener, so
 * onSendPushIdResult receives the outcome.
 */
package com.mm.android.direct.commonmodule.c2dm;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.cloud.buss.task.SendPushIdTask;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cloud.utils.SharedPreferAccountUtility;
import com.mm.android.messagemodule.common.PushHelper;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.unifiedapimodule.ProviderManager;

public class ReceivePhoneIDService extends FirebaseInstanceIdService implements SendPushIdTask.SendPushIdListener {

    @SuppressLint("WrongThread")
    @Override
    public void onTokenRefresh() {
        String registrationId = FirebaseInstanceId.getInstance().getToken();
        LogHelper.i("info", "registrationId="+registrationId,null);
        String cur_password = ProviderManager.getAccountProvider().getLoginPassword();
        // Sends only when a token exists and a login password is stored; the task receives
        // PushHelper's register ID, not the token read above.
        if (registrationId != null && !"".equals(registrationId)){
            if (!TextUtils.isEmpty(cur_password)) {
                SendPushIdTask sendPid = new SendPushIdTask(OEMMoudle.instance().getSenderID(), PushHelper.instance().getRegisterID(this), ProviderManager.getAppProvider().getAppLanguage(), TimeUtils.getTimeOffset(), this);
                sendPid.execute(new String[]{""});
            }
        }
    }

    @Override
    public void onSendPushIdResult(int result) {
        // Only result 1 records success; every other value stores false.
        if (result == 1) {
            SharedPreferAccountUtility.setIsSendService(true);
        } else {
            SharedPreferAccountUtility.setIsSendService(false);
        }
    }
}
