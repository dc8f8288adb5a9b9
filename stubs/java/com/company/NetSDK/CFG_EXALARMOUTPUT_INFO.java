// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class CFG_EXALARMOUTPUT_INFO implements java.io.Serializable {
    public int nOutputMode;
    public byte[] szChnName = new byte[64];
}
