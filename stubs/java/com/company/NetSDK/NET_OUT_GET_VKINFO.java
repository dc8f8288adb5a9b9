// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_OUT_GET_VKINFO implements java.io.Serializable {
    public NET_VKINFO stuVKInfo = new NET_VKINFO();
}
