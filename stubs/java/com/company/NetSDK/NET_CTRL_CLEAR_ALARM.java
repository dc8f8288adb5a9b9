// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_CTRL_CLEAR_ALARM implements java.io.Serializable {
    public boolean bEventType;
    public int nChannelID;
    public int nEventType;
}
