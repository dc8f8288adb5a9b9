// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class SDKDEV_TALKDECODE_INFO implements java.io.Serializable {
    public int dwSampleRate;
    public int encodeType;
    public int nAudioBit;
}
