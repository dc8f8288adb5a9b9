// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_OUT_GET_BYPASSMODE implements java.io.Serializable {
    public int[] arrModes = new int[256];
    public int nZoneRet;
}
