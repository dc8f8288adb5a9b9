// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_CTRL_ALARMBELL implements java.io.Serializable {
    public int nChannelID;
}
