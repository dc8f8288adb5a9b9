// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class CFG_CAP_EXALARMBOX_INFO implements java.io.Serializable {
    public int nAlarmInCount;
    public int nAlarmOutCount;
}
