// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_IN_INIT_DEVICE_ACCOUNT implements java.io.Serializable {
    public byte byInitStatus;
    public byte byPwdResetWay;
    public byte[] szCellPhone = new byte[32];
    public byte[] szMac = new byte[40];
    public byte[] szMail = new byte[64];
    public byte[] szPwd = new byte[128];
    public byte[] szUserName = new byte[128];
}
