// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_IN_DEL_MOBILE_PUSHER_NOTIFICATION implements java.io.Serializable {
    public byte[] szAppID = new byte[256];
    public byte[] szRegisterID = new byte[256];
}
