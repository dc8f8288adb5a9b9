// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_OUT_GET_ALARMCAPS implements java.io.Serializable {
    public int nAlarmIn;
    public int nAlarmOut;
    public int nRemoteControl;
    public int nSiren;
}
