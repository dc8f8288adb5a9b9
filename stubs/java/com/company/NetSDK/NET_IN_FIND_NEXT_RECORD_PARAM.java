// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_IN_FIND_NEXT_RECORD_PARAM implements java.io.Serializable {
    public int emType;
    public long lFindeHandle;
    public int nFileCount;
}
