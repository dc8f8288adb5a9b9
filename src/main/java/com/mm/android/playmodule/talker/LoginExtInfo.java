package com.mm.android.playmodule.talker;

/**
 * Login data of the device that a direct talk logs in to. Only its JSON form is read.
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

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setIsTcpRelay(boolean isTcpRelay) {
        this.isTcpRelay = isTcpRelay;
    }
}
