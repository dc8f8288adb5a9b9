// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_DEVICEINFO_Ex implements java.io.Serializable {
    public byte[] sSerialNumber = new byte[48];
    public int nAlarmInPortNum;
    public int nAlarmOutPortNum;
    public int nDVRType;
    public int nChanNum;
}
