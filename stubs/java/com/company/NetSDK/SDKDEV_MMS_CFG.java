// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class SDKDEV_MMS_CFG implements java.io.Serializable {
    public byte[][] SZReceiver = new byte[32][32];
    public byte[] SZTitle = new byte[32];
    public byte byType;
    public int dwEnable;
    public int dwReceiverNum;
}
