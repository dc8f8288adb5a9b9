// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_EXALARMCHANNELS_INFO implements java.io.Serializable {
    public int nExAlarmBoxNum;
}
