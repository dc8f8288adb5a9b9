// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_VKINFO implements java.io.Serializable {
    public byte[] szVK = new byte[64];
    public byte[] szVKID = new byte[64];
}
