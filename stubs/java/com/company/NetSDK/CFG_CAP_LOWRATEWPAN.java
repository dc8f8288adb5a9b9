// Stand-in for the device SDK com.company.NetSDK: a plain parameter structure.
package com.company.NetSDK;

public class CFG_CAP_LOWRATEWPAN implements java.io.Serializable {
    public int n433GatewayCount;
}
