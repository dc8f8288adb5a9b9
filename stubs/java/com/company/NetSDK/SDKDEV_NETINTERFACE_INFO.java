// Stand-in for the device SDK com.company.NetSDK: a plain parameter structure.
package com.company.NetSDK;

public class SDKDEV_NETINTERFACE_INFO implements java.io.Serializable {
    public byte[] szName = new byte[64];
}
