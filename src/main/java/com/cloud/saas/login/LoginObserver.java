/*
 * Forwards NetSDK disconnects to an Android Handler as a message with what 0 and the serial as
 * obj, so they are handled on the handler's thread.
 */
package com.cloud.saas.login;

import android.os.Handler;

public class LoginObserver implements LoginListener.ILoginObserver {

    private Handler mHandler;

    public LoginObserver(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void onNetSDKDisconnect(String sSN) {
        mHandler.obtainMessage(0, sSN).sendToTarget();

    }

    @Override
    public void onLoginResult(int type, String sSN, int ret) {


    }
}
