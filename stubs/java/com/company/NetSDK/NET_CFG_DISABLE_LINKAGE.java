// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_CFG_DISABLE_LINKAGE implements java.io.Serializable {
    public boolean bEnable;
}
