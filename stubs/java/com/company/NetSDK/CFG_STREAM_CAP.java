// Stand-in for the device SDK com.company.NetSDK: one stream's bit rate and frame rate ranges,
// compressions (emCompression values), H.264 profiles (emProfile values) and sizes; a list the
// device does not give stays null.
package com.company.NetSDK;

public class CFG_STREAM_CAP implements java.io.Serializable {
    public int nBitRateMin;
    public int nBitRateMax;
    public int nFPSMax;
    public int[] emCompression;
    public int[] emProfile;
    public int[] nWidth;
    public int[] nHeight;
}
