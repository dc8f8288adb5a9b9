// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_OUT_QUERYUSER_RIGHT implements java.io.Serializable {
    public int dwRightNum;
    public OPR_RIGHT_NEW[] rightList = new OPR_RIGHT_NEW[0];
    public USER_INFO_NEW userInfo = new USER_INFO_NEW();
}
