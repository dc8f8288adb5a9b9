// Stand-in for the device SDK com.company.NetSDK: a plain parameter structure.
package com.company.NetSDK;

public class NET_CTRL_RAINBRUSH_MOVEONCE implements java.io.Serializable {
    public int nChannel;
}
