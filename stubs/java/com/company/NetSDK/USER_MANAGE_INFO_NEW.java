// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class USER_MANAGE_INFO_NEW implements java.io.Serializable {
    public OPR_RIGHT_NEW[] rightList = new OPR_RIGHT_NEW[0];
    public USER_INFO_NEW[] userList = new USER_INFO_NEW[0];
}
