// Stand-in for the device SDK com.company.NetSDK: a plain parameter structure.
package com.company.NetSDK;

public class CFG_VTO_CALL_INFO_EXTEND implements java.io.Serializable {
    public int emRoomRule;
    public int nMaxExtensionIndex;
}
