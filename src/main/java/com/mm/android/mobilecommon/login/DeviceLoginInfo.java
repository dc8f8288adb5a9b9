package com.mm.android.mobilecommon.login;

/**
 * What LoginModule needs to log in to a device and to look up its P2P port
 */
public class DeviceLoginInfo {

    public String deviceID;
    public String deviceSequence;
    public String domain;
    public int port;
    public String user;
    public String passWord;
    public int LoginDeviceType;
    public int isNetSDKOpt;
    public int iP2PMode;
    public int iLocalPort;
    public String[] p2pServer;
}
