// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_OUT_GET_AUTHORITY_INFO_LIST implements java.io.Serializable {
    public int nRetAuthInfoCount;
    public Auth[] stuAuthInfo = Util.fill(new Auth[64], Auth::new);

    public static class Auth implements java.io.Serializable {
        public int emMainAuthority;
        public int emSubAuthority;
        public int nChannel;
    }
}
