package com.mm.android.mobilecommon.eventbus.event;

/**
 * The network changed: the new type, the previous type and whether a network is available
 */
public class NetworkChangeEvent {

    /** whether the download screens still tell the user about the mobile network */
    public static boolean mIsShowDownloadNetworkTip = true;

    public final String typeName;
    public final String lastNetworkType;
    public final boolean isNetWorkAvailable;

    public NetworkChangeEvent(String typeName, String lastNetworkType, boolean isNetWorkAvailable) {
        this.typeName = typeName;
        this.lastNetworkType = lastNetworkType;
        this.isNetWorkAvailable = isNetWorkAvailable;
    }
}
