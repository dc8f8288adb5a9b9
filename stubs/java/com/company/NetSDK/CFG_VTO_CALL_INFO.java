// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class CFG_VTO_CALL_INFO implements java.io.Serializable {
    public byte[] szVTOShortNumber = new byte[32];
}
