// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_CFG_REMOTE_ALARM_BELL_INFO implements java.io.Serializable {
    public int emMode;
}
