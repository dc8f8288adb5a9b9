// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class AV_CFG_VideoColor implements java.io.Serializable {
    public int nBrightness;
    public int nContrast;
    public int nHue;
    public int nSaturation;
}
