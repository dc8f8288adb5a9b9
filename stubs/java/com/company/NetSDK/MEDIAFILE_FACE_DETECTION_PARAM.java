// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class MEDIAFILE_FACE_DETECTION_PARAM implements java.io.Serializable {
    public boolean bDetailEnable;
    public int emPicType;
    public int nChannelID;
    public NET_TIME stuStartTime;
    public NET_TIME stuEndTime;
}
