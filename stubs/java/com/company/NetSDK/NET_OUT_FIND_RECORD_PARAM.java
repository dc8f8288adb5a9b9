// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_OUT_FIND_RECORD_PARAM implements java.io.Serializable {
    public long lFindeHandle;
}
