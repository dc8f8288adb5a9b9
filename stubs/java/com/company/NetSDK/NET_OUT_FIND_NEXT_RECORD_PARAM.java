// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_OUT_FIND_NEXT_RECORD_PARAM implements java.io.Serializable {
    public int nMaxRecordNum;
    public int nRetRecordNum;
    public NET_RECORDSET_ACCESS_CTL_CARDREC[] pRecordList;
}
