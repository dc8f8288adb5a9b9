// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class CFG_VTO_CALL_INFO_EXTEND implements java.io.Serializable {
    public int emRoomRule;
    public int nMaxExtensionIndex;
}
