// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class SDK_MULTIPLAY_EN implements java.io.Serializable {
    public int nEnable;
}
