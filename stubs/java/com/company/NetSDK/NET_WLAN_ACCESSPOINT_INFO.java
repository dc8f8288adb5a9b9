// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_WLAN_ACCESSPOINT_INFO implements java.io.Serializable {
    public int nAuthMode;
    public int nEncrAlgr;
    public byte[] szSSID = new byte[36];
}
