// Stand-in for the play SDK's RTSP camera: a stream URL for a device channel.
package com.mm.Api;

public class RTSPCamera extends Camera {
    private String rtspURL;
    private String sn;
    private int channelNum;

    public void setRtspURL(String rtspURL) {
        this.rtspURL = rtspURL;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }
}
