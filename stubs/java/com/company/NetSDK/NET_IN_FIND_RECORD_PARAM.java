// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_IN_FIND_RECORD_PARAM implements java.io.Serializable {
    public int emType;
    public FIND_RECORD_ACCESSCTLCARDREC_CONDITION_EX pQueryCondition;
}
