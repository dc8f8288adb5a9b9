// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_IN_PWD_SPECI implements java.io.Serializable {
    public byte[] szMac = new byte[40];
}
