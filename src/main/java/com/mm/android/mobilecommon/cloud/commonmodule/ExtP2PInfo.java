package com.mm.android.mobilecommon.cloud.commonmodule;

/**
 * An extra P2P port of a device login (see DeviceLoginParams); turned into JSON with its field
 * names as keys, in the style of DeviceLoginParams.
 */
public class ExtP2PInfo {

    int Type;
    int DstPort;
    String User;
    String Pwd;

    public void setType(int type) {
        Type = type;
    }

    public void setDstPort(int dstPort) {
        DstPort = dstPort;
    }

    public void setUser(String user) {
        User = user;
    }

    public void setPwd(String pwd) {
        Pwd = pwd;
    }
}
