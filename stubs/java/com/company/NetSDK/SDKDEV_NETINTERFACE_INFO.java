// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class SDKDEV_NETINTERFACE_INFO implements java.io.Serializable {
    public byte[] szName = new byte[64];
}
