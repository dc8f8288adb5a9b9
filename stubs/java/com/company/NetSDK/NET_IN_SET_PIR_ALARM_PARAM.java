// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_IN_SET_PIR_ALARM_PARAM implements java.io.Serializable {
    public int nChannel;
    public NET_OUT_GET_PIR_ALARM_PARAM.PirAlarm stPirAlarmInfo;
}
