// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_CTRL_LOWRATEWPAN_REMOVE implements java.io.Serializable {
    public byte[] szSerialNumber = new byte[32];
}
