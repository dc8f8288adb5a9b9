// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_IN_SCADA_DO_FIND implements java.io.Serializable {
    public int nCount;
    public int nStartNo;
}
