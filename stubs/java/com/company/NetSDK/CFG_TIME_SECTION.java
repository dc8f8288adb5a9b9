// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class CFG_TIME_SECTION implements java.io.Serializable {
    public int dwRecordMask;
    public int nBeginHour;
    public int nBeginMin;
    public int nBeginSec;
    public int nEndHour;
    public int nEndMin;
    public int nEndSec;
}
