// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_IN_WLAN_ACCESSPOINT implements java.io.Serializable {
    public byte[] szSSID = new byte[128];
}
