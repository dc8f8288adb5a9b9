// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_ALARM_CHANNEL_COUNT implements java.io.Serializable {
    public int nLocalAlarmIn;
}
