// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_OUT_GET_REMOTELOWRATEWPAN_CAPS implements java.io.Serializable {
    public int nRetChannelCount;
    public Caps[] stCaps = Util.fill(new Caps[64], Caps::new);

    public static class Caps implements java.io.Serializable {
        public boolean bSupportWirelessGateway;
    }
}
