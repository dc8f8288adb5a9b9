// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class CFG_NTP_INFO implements java.io.Serializable {
    public boolean bEnable;
    public int emTimeZoneType;
}
