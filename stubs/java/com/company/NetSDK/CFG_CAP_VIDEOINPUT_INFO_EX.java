// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class CFG_CAP_VIDEOINPUT_INFO_EX implements java.io.Serializable {
    public boolean bSupportBrightness;
    public boolean bSupportContrast;
    public boolean bSupportHue;
    public boolean bSupportSaturation;
}
