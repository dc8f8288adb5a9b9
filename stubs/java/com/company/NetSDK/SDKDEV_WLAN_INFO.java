// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class SDKDEV_WLAN_INFO implements java.io.Serializable {
    public int byConnectedFlag;
    public int nEncryption;
    public byte[][] szKeys = new byte[4][32];
    public byte[] szSSID = new byte[36];
    public byte[] szWPAKeys = new byte[128];
}
