// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_OUT_PWD_SPECI implements java.io.Serializable {
    public int nCombine;
    public int nMaxPwdLen;
    public int nMinPwdLen;
    public byte[] szCharList = new byte[128];
    public byte[] szType = new byte[128];
}
