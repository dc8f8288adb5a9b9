// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class CFG_FLASH_LIGHT implements java.io.Serializable {
    public boolean bEnable;
    public int nBrightness;
    public CFG_TIME_SECTION[][] stuTimeSection = Util.sections();
}
