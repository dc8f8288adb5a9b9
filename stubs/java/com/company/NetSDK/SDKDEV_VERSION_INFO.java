// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class SDKDEV_VERSION_INFO implements java.io.Serializable {
    public byte[] szDevType = new byte[32];
    public byte[] szSoftWareVersion = new byte[128];
}
