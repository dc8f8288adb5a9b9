/*
 * Mutable set of parameters for logging in to one device; LoginSAASModule builds these and
 * serializes them to JSON before handing them to the SDK login manager.
 */
package com.mm.android.mobilecommon.cloud.commonmodule;

import java.util.ArrayList;
import java.util.List;

public class DeviceLoginParams {

    /**
     * Holds the device serial for P2P entries; for IP-type local devices LoginSAASModule puts the
     * device id here instead.
     */
    String Sn;
    int Type;
    int Port;
    String User;
    String Pwd;
    String IP;
    /**
     * Starts as an empty list from the constructor; LoginSAASModule may replace it with one or two
     * entries, each giving a type, a port and credentials.
     */
    List<ExtP2PInfo> extP2PInfo;
    boolean isTcpRelay;
    /**
     * The constructor does not set it, so it stays 0 unless setLoginType is called.
     */
    int LoginType;


    public DeviceLoginParams(String sn, int type, int port, String user, String pwd) {
        Sn = sn;
        Type = type;
        Port = port;
        User = user;
        Pwd = pwd;
        extP2PInfo = new ArrayList<>();
    }

    public List<ExtP2PInfo> getExtP2PInfo() {
        return extP2PInfo;
    }

    public void setExtP2PInfo(List<ExtP2PInfo> extP2PInfo) {
        this.extP2PInfo = extP2PInfo;
    }

    public String getSn() {
        return Sn;
    }

    public void setSn(String sn) {
        Sn = sn;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getPort() {
        return Port;
    }

    public void setPort(int port) {
        Port = port;
    }

    public String getUser() {
        return User;
    }

    public void setUser(String user) {
        User = user;
    }

    public String getPwd() {
        return Pwd;
    }

    public void setPwd(String pwd) {
        Pwd = pwd;
    }

    public String getIP() {
        return IP;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public boolean isTcpRelay() {
        return isTcpRelay;
    }

    public void setTcpRelay(boolean tcpRelay) {
        isTcpRelay = tcpRelay;
    }

    public int getLoginType() {
        return LoginType;
    }

    public void setLoginType(int loginType) {
        LoginType = loginType;
    }
}
