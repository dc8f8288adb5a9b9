// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class CFG_EXALARMINPUT_INFO implements java.io.Serializable {
    public CFG_ALARMIN_INFO stuAlarmIn = new CFG_ALARMIN_INFO();
}
