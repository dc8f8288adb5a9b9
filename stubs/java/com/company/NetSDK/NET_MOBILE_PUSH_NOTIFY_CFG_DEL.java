// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_MOBILE_PUSH_NOTIFY_CFG_DEL implements java.io.Serializable {
    public byte[] szAppID = new byte[256];
    public byte[] szRegisterID = new byte[256];
}
