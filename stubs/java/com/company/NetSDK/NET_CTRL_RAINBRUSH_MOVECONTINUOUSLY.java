// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_CTRL_RAINBRUSH_MOVECONTINUOUSLY implements java.io.Serializable {
    public int nChannel;
    public int nInterval;
}
