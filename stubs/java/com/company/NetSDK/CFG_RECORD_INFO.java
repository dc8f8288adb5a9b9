// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class CFG_RECORD_INFO implements java.io.Serializable {
    public CFG_TIME_SECTION[][] stuTimeSection = Util.sections();
}
