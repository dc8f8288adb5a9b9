// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_OUT_GET_AREAS_STATUS implements java.io.Serializable {
    public int nAreaRet;
    public NET_AREA_STATUS[] stuAreaStatus = new NET_AREA_STATUS[0];
}
