// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_IN_GET_COAXIAL_CONTROL_IO_CAPS implements java.io.Serializable {
    public int nChannel;
}
