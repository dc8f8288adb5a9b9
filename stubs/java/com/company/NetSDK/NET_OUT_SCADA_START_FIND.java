// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_OUT_SCADA_START_FIND implements java.io.Serializable {
    public int dwTotalCount;
}
