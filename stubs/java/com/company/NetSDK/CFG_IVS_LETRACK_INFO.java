// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class CFG_IVS_LETRACK_INFO implements java.io.Serializable {
    public boolean bRuleEnable;
    public CFG_TIME_SECTION[][] stuTimeSection = Util.sections();
}
