// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_OUT_GET_OUTPUT_STATE implements java.io.Serializable {
    public boolean[] arrStates = new boolean[256];
    public int nStateRet;
}
