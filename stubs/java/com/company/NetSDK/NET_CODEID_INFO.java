// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_CODEID_INFO implements java.io.Serializable {
    public boolean bEnable;
    public int emSenseMethod;
    public int emType;
    public int nChannel;
    public byte[] szCustomName = new byte[64];
    public byte[] szSerialNumber = new byte[32];
}
