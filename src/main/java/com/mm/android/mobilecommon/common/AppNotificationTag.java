package com.mm.android.mobilecommon.common;

/**
 * Tags carried by app notifications
 */
public class AppNotificationTag {

    /**
     * Where a pushed message comes from: a device, or an accessory (AP) of a gateway
     */
    public enum MsgSourceType {
        Device, AP
    }
}
