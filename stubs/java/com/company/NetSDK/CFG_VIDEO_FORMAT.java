// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class CFG_VIDEO_FORMAT implements java.io.Serializable {
    public boolean abProfile;
    public int emBitRateControl;
    public int emCompression;
    public int emImageQuality;
    public int emProfile;
    public int nBitRate;
    public int nFrameRate;
    public int nHeight;
    public int nWidth;
}
