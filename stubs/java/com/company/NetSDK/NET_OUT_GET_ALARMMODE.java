// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_OUT_GET_ALARMMODE implements java.io.Serializable {
    public int nArmModeRet;
    public NET_ARMMODE_INFO[] stuArmMode = Util.fill(new NET_ARMMODE_INFO[8], NET_ARMMODE_INFO::new);
}
