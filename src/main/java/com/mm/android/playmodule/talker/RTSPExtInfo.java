/*
 * Device details attached to a talk request and used by both RTSPTalkerParam and
 * DHHttpTalkerParam; each field is a plain get and set pair with no checks.
 */
package com.mm.android.playmodule.talker;

public class RTSPExtInfo {
    private String deviceSN;
    private int channelId;
    /**
     * The accessors are named getSubtype and setSubtype while the field is subType, so bean-style
     * mappers see the property as subtype.
     */
    private int subType;
    private boolean isForceMts;
    private String deviceType;
    /**
     * A free String, so any text the caller sets is stored without checking.
     */
    private String talkType;

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getSubtype() {
        return subType;
    }

    public void setSubtype(int subtype) {
        this.subType = subtype;
    }

    public boolean isForceMts() {
        return isForceMts;
    }

    public void setForceMts(boolean forceMts) {
        isForceMts = forceMts;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getTalkType() {
        return talkType;
    }

    public void setTalkType(String talkType) {
        this.talkType = talkType;
    }
}
