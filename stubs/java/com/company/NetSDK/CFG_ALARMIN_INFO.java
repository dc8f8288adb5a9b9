// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class CFG_ALARMIN_INFO implements java.io.Serializable {
    public boolean bEnable;
    public int nAlarmType;
    public int nChannelID;
    public CFG_ALARM_MSG_HANDLE stuEventHandler = new CFG_ALARM_MSG_HANDLE();
    public CFG_TIME_SECTION[][] stuTimeSection = Util.sections();
}
