// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_OUT_GET_SMART_LOCK_REGISTER_INFO implements java.io.Serializable {
    public int nReturnCount;
    public int nTotalCount;
    public Register[] stuRegisterInfo = new Register[0];

    public static class Register implements java.io.Serializable {
        public int emType;
        public byte[] szName = new byte[64];
        public byte[] szUserID = new byte[32];
    }
}
