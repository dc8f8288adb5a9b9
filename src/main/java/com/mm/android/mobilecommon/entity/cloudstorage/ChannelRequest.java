/*
 * Serializable list of device and channel id pairs, each held in a nested ChannelBean. The list is
 * stored and returned by reference, so it is null until setChannels is called, and edits made
 * through getChannels change this request.
 */
package com.mm.android.mobilecommon.entity.cloudstorage;

/**
 * The channels whose cloud storage state is asked for
 */
public class ChannelRequest implements java.io.Serializable {

    /**
     * Static nested class, so it serializes without an enclosing ChannelRequest instance.
     */
    public static class ChannelBean implements java.io.Serializable {

        private static final long serialVersionUID = 1L;

        private String deviceId;
        private String channelId;

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }
    }

    private static final long serialVersionUID = 1L;

    private java.util.List<ChannelBean> channels;

    public java.util.List<ChannelBean> getChannels() {
        return channels;
    }

    public void setChannels(java.util.List<ChannelBean> channels) {
        this.channels = channels;
    }
}
