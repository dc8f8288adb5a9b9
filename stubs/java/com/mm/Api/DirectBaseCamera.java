// Stand-in for the play SDK's camera on a device reached directly: login, channel and stream type.
package com.mm.Api;

public class DirectBaseCamera extends Camera {
    public LoginParam loginParam = new LoginParam();
    public int channel;
    public int streamType;

    public LoginParam getLoginParam() {
        return loginParam;
    }

    public int getChannel() {
        return channel;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }
}
