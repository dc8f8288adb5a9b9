// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_IN_SCADA_START_FIND implements java.io.Serializable {
    public boolean bEndTime;
    public int nIDsNum;
    public NET_TIME stuStartTime = new NET_TIME();
    public NET_TIME stuEndTime = new NET_TIME();
    public byte[] szDeviceID = new byte[64];
    public byte[][] szIDs = new byte[32][64];
}
