// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_OUT_GET_ALLINSLOTS implements java.io.Serializable {
    public int nLocol;
    public int nWired;
    public int nWireless;
}
