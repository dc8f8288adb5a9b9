// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_IN_SIMINFO_GET_SIMSTATE implements java.io.Serializable {
    public int emMode;
}
