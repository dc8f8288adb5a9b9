package com.cloud.saas.common.login;

/**
 * Receives the native login manager's events, each keyed by device serial number.
 */
public interface ILoginListener {

    void onNetSDKDisconnect(String sSN);

    void onLoginResult(int type, String sDID, int ret);
}
