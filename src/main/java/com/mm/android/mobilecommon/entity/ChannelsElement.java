/*
 * A serializable pair of a channel id and its TimeSlice rules; the rules list is stored and
 * returned as the same reference.
 */
package com.mm.android.mobilecommon.entity;

public class ChannelsElement implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Defaults to 0 until set.
     */
    private int channelId;
    private java.util.List<com.mm.android.mobilecommon.entity.TimeSlice> rules;

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public java.util.List<com.mm.android.mobilecommon.entity.TimeSlice> getRules() {
        return rules;
    }

    public void setRules(java.util.List<com.mm.android.mobilecommon.entity.TimeSlice> rules) {
        this.rules = rules;
    }
}
