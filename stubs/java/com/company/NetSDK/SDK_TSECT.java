// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class SDK_TSECT implements java.io.Serializable {
    public int bEnable;
    public int iBeginHour;
    public int iBeginMin;
    public int iBeginSec;
    public int iEndHour;
    public int iEndMin;
    public int iEndSec;
}
