// Stand-in for the device SDK com.company.NetSDK: a plain parameter structure.
package com.company.NetSDK;

public class NET_ARMMODE_INFO implements java.io.Serializable {
    public int emArmState;
}
