// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_POWER_STATUS implements java.io.Serializable {
    public boolean bEnable;
    public int nCount;
    public Battery[] stuBatteries = Util.fill(new Battery[16], Battery::new);

    public static class Battery implements java.io.Serializable {
        public int nPercent;
    }
}
