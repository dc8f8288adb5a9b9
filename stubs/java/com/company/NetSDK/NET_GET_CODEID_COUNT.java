// Stand-in for the device SDK com.company.NetSDK: a plain parameter structure.
package com.company.NetSDK;

public class NET_GET_CODEID_COUNT implements java.io.Serializable {
    public int nCodeIDCount;
}
