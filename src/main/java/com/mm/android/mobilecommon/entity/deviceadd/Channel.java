/*
 * One channel's number and ability text, held in DeviceAddInfo's public channel list.
 */
package com.mm.android.mobilecommon.entity.deviceadd;

public class Channel implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    public String ability;
    public int channelId;
}
