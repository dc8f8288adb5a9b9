// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_IN_GET_OUTPUT_STATE implements java.io.Serializable {
    public int emType;
}
