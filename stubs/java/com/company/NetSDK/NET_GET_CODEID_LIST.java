// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_GET_CODEID_LIST implements java.io.Serializable {
    public int nStartIndex;
    public int nQueryNum;
    public int nRetCodeIDNum;
    public NET_CODEID_INFO[] pstuCodeIDInfo;

    public NET_GET_CODEID_LIST(int n) {
        nQueryNum = n;
        pstuCodeIDInfo = Util.fill(new NET_CODEID_INFO[n], NET_CODEID_INFO::new);
    }
}
