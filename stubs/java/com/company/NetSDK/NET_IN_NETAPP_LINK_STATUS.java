// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_IN_NETAPP_LINK_STATUS implements java.io.Serializable {
    public byte[] szEthName = new byte[64];
}
