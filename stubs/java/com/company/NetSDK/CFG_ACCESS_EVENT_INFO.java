// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class CFG_ACCESS_EVENT_INFO implements java.io.Serializable {
    public int emState;
    public int nUnlockHoldInterval;
}
