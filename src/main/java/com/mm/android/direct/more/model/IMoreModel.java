/*
 * Requests a password reset with a verification code and user name, passing the listener along.
 */
package com.mm.android.direct.more.model;

import com.mm.buss.commonmodule.device.ResetPwdTask;

public interface IMoreModel {
    void onSetResetPwdSync(ResetPwdTask.ResetPwdListener listener, String vCode, String userName);
}
