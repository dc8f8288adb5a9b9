package com.mm.android.mobilecommon.cloud.buss.login;

/**
 * Login parameters of a cloud or P2P device
 */
public class LoginParam {

    public String deviceID;
    public String deviceSequence;
    public String domain;
    public int port;
    public String user;
    public String passWord;
    public int loginType;
    public String[] p2pServer;
}
