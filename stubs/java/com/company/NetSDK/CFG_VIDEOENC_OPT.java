// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class CFG_VIDEOENC_OPT implements java.io.Serializable {
    public boolean bAudioEnable;
    public boolean bVideoEnable;
    public CFG_VIDEO_FORMAT stuVideoFormat = new CFG_VIDEO_FORMAT();
}
