// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class CFG_CAP_EVENTMANAGER_INFO implements java.io.Serializable {
    public int nSupportDisableLinkage;
}
