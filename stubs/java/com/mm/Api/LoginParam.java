// Stand-in for the play SDK's device login parameters carried by a direct camera.
package com.mm.Api;

public class LoginParam {
    public String deviceID;
    public String deviceSequence;
    public int port;
    public int iP2PMode;
    public int isNetSDKOpt;

    public String getDeviceID() {
        return deviceID;
    }

    public String getDeviceSequence() {
        return deviceSequence;
    }
}
