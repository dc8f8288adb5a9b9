// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_OUT_SCADA_DO_FIND implements java.io.Serializable {
    public int nMaxNum;
    public int nRetNum;
    public NET_SCADA_INFO_BY_ID.Info[] pstuInfo;

    public NET_OUT_SCADA_DO_FIND(int n) {
        nMaxNum = n;
        pstuInfo = Util.fill(new NET_SCADA_INFO_BY_ID.Info[n], NET_SCADA_INFO_BY_ID.Info::new);
    }
}
