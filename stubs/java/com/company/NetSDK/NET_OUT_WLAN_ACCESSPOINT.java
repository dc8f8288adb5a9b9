// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_OUT_WLAN_ACCESSPOINT implements java.io.Serializable {
    public int nCount;
    public NET_WLAN_ACCESSPOINT_INFO[] stuInfo = Util.fill(new NET_WLAN_ACCESSPOINT_INFO[64], NET_WLAN_ACCESSPOINT_INFO::new);
}
