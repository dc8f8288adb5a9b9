// Stand-in for the open SDK's device-login listener. onLoginResult answers 0 to accept a login;
// anything else rejects it with that error.
package com.lechange.opensdk;

public interface LCOpenSDK_LoginListener {
    int onLoginResult(int state, String sn, int errorCode, int loginType, String devLoginInfo);

    void onNetSDKDisconnect(String sn, int loginType);

    void onP2PLogInfo(String logInfo);

    void onDeviceState(String sn, int type, String stateInfo);
}
