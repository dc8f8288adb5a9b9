// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class NET_IN_MEDIA_QUERY_FILE implements java.io.Serializable {
    public byte byVideoStream;
    public int[] emFalgLists = new int[16];
    public int nChannelID;
    public int nEventCount;
    public int[] nEventLists = new int[256];
    public int nFalgCount;
    public int nMediaType;
    public NET_TIME stuStartTime = new NET_TIME();
    public NET_TIME stuEndTime = new NET_TIME();
}
