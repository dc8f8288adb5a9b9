// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_IN_SET_OUTPUT_STATE implements java.io.Serializable {
    public boolean action;
    public int emType;
    public int nChannel;
}
