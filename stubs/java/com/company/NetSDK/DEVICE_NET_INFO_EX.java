// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class DEVICE_NET_INFO_EX implements java.io.Serializable {
    public byte byInitStatus;
    public byte byPwdResetWay;
    public int nPort;
    public byte[] szIP = new byte[64];
    public byte[] szMac = new byte[40];
    public byte[] szSerialNo = new byte[48];
}
