/*
 * Declares the forgotten-password flow of requesting a verification code, checking it, and then
 * setting the device encryption password with an SMS token, each answering through a Handler.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.os.Handler;

import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;

public interface IEncryptionForgetPassword {

    void getValidCodeAsync(UniAccountUniversalInfo uniAccountUniversalInfo, Handler handler);

    void checkValidCodeAsync(UniAccountUniversalInfo uniAccountUniversalInfo, Handler handler);


    void setEncryptionPasswordAsync(String sn, String password, String smsToken, Handler handler);
}
