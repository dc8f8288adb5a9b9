/*
 * Handles a device's video encryption: verifying its password, closing it with a token, and
 * requesting a verification code for the current user; the async results go to the given Handler.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.os.Handler;

import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;

public interface IVideoEncryptionModel {
    void verifyEncryptionPasswordAsync(String deviceId, String password, Handler handler);

    void closeEncryptionPasswordAsync(String deviceId, String token, Handler handler);

    UniUserInfo getUserInfo();

    void getValidCodeAsync(UniAccountUniversalInfo uniAccountUniversalInfo, Handler handler);
}
