// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_OUT_GET_AREAZONES implements java.io.Serializable {
    public int nAreaRet;
    public NET_AREA_INFO[] stuAreaInfo = new NET_AREA_INFO[0];
}
