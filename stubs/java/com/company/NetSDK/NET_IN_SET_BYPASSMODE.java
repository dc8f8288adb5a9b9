// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_IN_SET_BYPASSMODE implements java.io.Serializable {
    public int[] arrZones = new int[256];
    public int emType;
    public int nZoneNum;
    public byte[] szPwd = new byte[64];
}
