// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_OUT_GET_COAXIAL_CONTROL_IO_CAPS implements java.io.Serializable {
    public boolean bSupportControlLight;
    public boolean bSupportControlSpeaker;
}
