// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class CFG_CAP_ACCESSCONTROL implements java.io.Serializable {
    public int nAccessControlGroups;
}
