// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_OUT_GET_ZONES_TROUBLE implements java.io.Serializable {
    public int nZoneRet;
    public NET_ZONE_TROUBLE_INFO[] stuTroubleInfo = new NET_ZONE_TROUBLE_INFO[0];
}
