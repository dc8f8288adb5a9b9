// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_IN_CONTROL_COAXIAL_CONTROL_IO implements java.io.Serializable {
    public int nChannel;
    public int nInfoCount;
    public Info[] stInfo = Util.fill(new Info[8], Info::new);

    public static class Info implements java.io.Serializable {
        public int emMode;
        public int emSwicth;
        public int emType;
    }
}
