// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_OUT_GET_CONNECTIONSTATUS implements java.io.Serializable {
    public boolean[] arrZoneStates = new boolean[256];
    public int nZoneRet;
}
