/*
 * Callbacks fired when a device connection drops or logout begins.
 */
package com.mm.android.mobilecommon.login;

/**
 * 设备登录状态变化回调
 */
public interface ILoginStateChangeListener {

    void onDisconnect(String devIp, int devPort, String deviceId);

    void onBeforeLogout(String deviceId);
}
