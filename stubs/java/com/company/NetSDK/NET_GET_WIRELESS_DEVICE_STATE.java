// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_GET_WIRELESS_DEVICE_STATE implements java.io.Serializable {
    public int nStartIndex;
    public int nQueryNum;
    public int nRetQueryNum;
    public NET_WIRELESS_DEVICE_INFO[] pstuDeviceInfo;

    public NET_GET_WIRELESS_DEVICE_STATE(int n) {
        nQueryNum = n;
        pstuDeviceInfo = Util.fill(new NET_WIRELESS_DEVICE_INFO[n], NET_WIRELESS_DEVICE_INFO::new);
    }
}
