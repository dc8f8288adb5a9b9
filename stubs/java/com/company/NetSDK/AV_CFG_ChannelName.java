// Stand-in for the device SDK com.company.NetSDK: a channel's title ("ChannelTitle" config).
package com.company.NetSDK;

public class AV_CFG_ChannelName implements java.io.Serializable {
    public byte[] szName = new byte[128];
}
