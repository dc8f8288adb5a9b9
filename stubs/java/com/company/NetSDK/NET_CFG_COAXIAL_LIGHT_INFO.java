// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_CFG_COAXIAL_LIGHT_INFO implements java.io.Serializable {
    public boolean bEnable;
    public SDK_TSECT[][] stuTimeSection = Util.tsects();
}
