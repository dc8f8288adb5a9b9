// Stand-in for the device SDK com.company.NetSDK: a callback the app implements.
package com.company.NetSDK;

public interface CB_fSearchDevicesCB {
    void invoke(DEVICE_NET_INFO_EX pDevNetInfo);
}
