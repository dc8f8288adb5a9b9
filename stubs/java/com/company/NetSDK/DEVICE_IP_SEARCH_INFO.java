// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class DEVICE_IP_SEARCH_INFO implements java.io.Serializable {
    public int nIpNum;
    public byte[][] szIP = new byte[256][64];
}
