// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_IN_ATTACH_VK implements java.io.Serializable {
    public CB_fAttachVK cbAttachVK;
    public int nChannelID;
}
