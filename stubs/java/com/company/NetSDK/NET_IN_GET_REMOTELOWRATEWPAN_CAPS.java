// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_IN_GET_REMOTELOWRATEWPAN_CAPS implements java.io.Serializable {
    public int nChannelCount;
    public int[] stChannels = new int[64];
}
