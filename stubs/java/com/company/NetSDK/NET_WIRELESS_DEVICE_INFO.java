// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_WIRELESS_DEVICE_INFO implements java.io.Serializable {
    public int emOnlineState;
    public int emPowerState;
    public byte[] szSerialNumber = new byte[32];
}
