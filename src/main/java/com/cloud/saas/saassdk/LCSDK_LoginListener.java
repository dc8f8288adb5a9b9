package com.cloud.saas.saassdk;

/**
 * The SDK user's listener for P2P login events, registered through LCSDK_Login.setListener.
 */
public interface LCSDK_LoginListener {

    void onNetSDKDisconnect(String devSN);

    void onLoginResult(int loginType, String devSN, int retcode);
}
