// Stand-in for the device SDK com.company.NetSDK: a plain parameter structure.
package com.company.NetSDK;

public class NET_CFG_DISABLE_LINKAGE implements java.io.Serializable {
    public boolean bEnable;
}
