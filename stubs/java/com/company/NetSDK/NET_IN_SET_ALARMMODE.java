// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_IN_SET_ALARMMODE implements java.io.Serializable {
    public int[] arrAreas = new int[64];
    public int emArmType;
    public int nAreaNum;
    public byte[] szPwd = new byte[64];
}
