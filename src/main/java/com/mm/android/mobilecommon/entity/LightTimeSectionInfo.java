/*
 * Serializable wrapper around a list of ChannelsElement entries, which starts empty rather than
 * null.
 */
package com.mm.android.mobilecommon.entity;

public class LightTimeSectionInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private java.util.List<ChannelsElement> channels = new java.util.ArrayList<ChannelsElement>();

    /**
     * Returns the stored list itself, so callers fill it in place.
     */
    public java.util.List<ChannelsElement> getChannels() {
        return channels;
    }
}
