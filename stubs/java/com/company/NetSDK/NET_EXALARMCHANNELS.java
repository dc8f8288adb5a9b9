// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_EXALARMCHANNELS implements java.io.Serializable {
    public int nRetExAlarmInCount;
    public int nRetExAlarmOutCount;
    public NET_EXALARMCHANNELS_INFO[] pstuExAlarmInInfo;

    public NET_EXALARMCHANNELS(int nIn, int nOut) {
        pstuExAlarmInInfo = Util.fill(new NET_EXALARMCHANNELS_INFO[nIn], NET_EXALARMCHANNELS_INFO::new);
    }
}
