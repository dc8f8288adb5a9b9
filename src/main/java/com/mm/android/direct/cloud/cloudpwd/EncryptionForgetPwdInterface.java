/*
 * Callbacks that the controller uses to update the forget-password screen.
 */
package com.mm.android.direct.cloud.cloudpwd;

public interface EncryptionForgetPwdInterface {
    void startCountDown(int time);
    void showToastInfo(int resId, int errorCode);
    void goPwdConfirm();
    void hideProgressDialog();
}
