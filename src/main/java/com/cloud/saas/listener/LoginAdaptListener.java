/*
 * Adapts the login manager's observer callbacks to an LCSDK_LoginListener: each disconnect and
 * login-result event is passed straight through, with the same arguments, to the listener given at
 * construction.
 */
package com.cloud.saas.listener;

import com.cloud.saas.login.LoginListener;
import com.cloud.saas.saassdk.LCSDK_LoginListener;

public class LoginAdaptListener implements LoginListener.ILoginObserver {

    private LCSDK_LoginListener mListener;

    public LoginAdaptListener(LCSDK_LoginListener listener) {
        mListener = listener;
    }

    @Override
    public void onNetSDKDisconnect(String devSN) {
        mListener.onNetSDKDisconnect(devSN);
    }

    @Override
    public void onLoginResult(int loginType, String devSN, int retcode) {
        mListener.onLoginResult(loginType, devSN, retcode);
    }
}
