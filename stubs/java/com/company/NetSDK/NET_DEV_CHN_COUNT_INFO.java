// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_DEV_CHN_COUNT_INFO implements java.io.Serializable {
    public Count stuVideoIn = new Count();

    public static class Count implements java.io.Serializable {
        public int nMaxTotal;
        public int nMaxLocal;
    }
}
