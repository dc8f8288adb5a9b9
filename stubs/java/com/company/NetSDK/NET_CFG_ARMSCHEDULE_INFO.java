// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_CFG_ARMSCHEDULE_INFO implements java.io.Serializable {
    public boolean bEnable;
    /** The week from Sunday and a row for holidays: 8 rows of 6 sections. */
    public SDK_TSECT[][] stuTimeSection = Util.fill(new SDK_TSECT[8][], () -> Util.fill(new SDK_TSECT[6], SDK_TSECT::new));
}
