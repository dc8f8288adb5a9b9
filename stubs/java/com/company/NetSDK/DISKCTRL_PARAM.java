// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class DISKCTRL_PARAM implements java.io.Serializable {
    public int ctrlType;
    public int nIndex;
}
