/*
 * Says how to reach a device: loginType and deviceType, an address as IP and port or as deviceSN,
 * the userName and pwd, and the isTcpRelay flag.
 */
package com.android.dahua.dhplaycomponent.common;

/**
 * Login data of the device that a direct camera plays from.
 */
public class LoginExtInfo {
    private int loginType;
    private int deviceType;
    private String IP;
    private int port;
    private String deviceSN;
    private String userName;
    private String pwd;
    private boolean isTcpRelay;

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    /**
     * Only userName and pwd have getters; every other field is set-only and reaches the player
     * through serialization under these field names.
     */
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setIsTcpRelay(boolean isTcpRelay) {
        this.isTcpRelay = isTcpRelay;
    }
}
