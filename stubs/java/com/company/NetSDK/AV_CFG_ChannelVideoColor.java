// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class AV_CFG_ChannelVideoColor implements java.io.Serializable {
    public AV_CFG_VideoColor[] stuColor = Util.fill(new AV_CFG_VideoColor[6], AV_CFG_VideoColor::new);
}
