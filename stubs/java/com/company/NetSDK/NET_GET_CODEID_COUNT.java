// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_GET_CODEID_COUNT implements java.io.Serializable {
    public int nCodeIDCount;
}
