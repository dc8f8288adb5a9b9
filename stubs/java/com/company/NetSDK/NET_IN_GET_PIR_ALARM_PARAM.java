// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_IN_GET_PIR_ALARM_PARAM implements java.io.Serializable {
    public int nChannel;
}
