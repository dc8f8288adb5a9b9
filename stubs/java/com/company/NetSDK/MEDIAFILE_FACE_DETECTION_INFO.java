// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class MEDIAFILE_FACE_DETECTION_INFO implements java.io.Serializable {
    public byte bDriveNo;
    public int ch;
    public NET_TIME starttime = new NET_TIME();
    public NET_TIME endtime = new NET_TIME();
    public int nCluster;
    public int nPicIndex;
    public int size;
    public byte[] szFilePath = new byte[128];
}
