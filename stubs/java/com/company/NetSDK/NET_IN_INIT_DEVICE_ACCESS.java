// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_IN_INIT_DEVICE_ACCESS implements java.io.Serializable {
    public byte byNetAccess;
    public byte byUpgradeCheck;
    public byte[] szMac = new byte[40];
    public byte[] szPwd = new byte[128];
    public byte[] szUserName = new byte[128];
}
