// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_PARAM implements java.io.Serializable {
    public int byNetType;
    public int nConnectTime;
    public int nGetConnInfoTime;
    public int nSubConnectSpaceTime;
    public int nWaittime;
}
