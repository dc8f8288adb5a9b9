// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_IN_SET_SMART_LOCK_USERNAME implements java.io.Serializable {
    public int emType;
    public byte[] szName = new byte[64];
    public byte[] szSerialNumber = new byte[32];
    public byte[] szUserID = new byte[32];
}
