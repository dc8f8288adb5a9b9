/*
 * Converts cloud channel entities into the unified channel model, and turns a P2P info into a
 * server info object.
 */
package com.mm.android.direct.cloud.utils;

import com.mm.android.mobilecommon.entity.P2pServerInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.nosaas.oem.P2PInfo;

/**
 * Turns the cloud database entities into the unified module entities.
 */
public class EnitiyChangeUtil {

    /**
     * The channel's uuid is "deviceSn$0$channelNo" (not shared); cloud state 2 is a storage plan in
     * use.
     */
    public static UniChannelInfo channel2UniChannelInfo(ChannelEntity channel) {
        UniChannelInfo info = new UniChannelInfo();
        // For example, serial "ABC" and channel 3 give "ABC$0$3".
        info.setUuid(channel.getDeviceSN() + "$0$" + channel.getNum());
        info.setIndex(channel.getNum());
        info.setName(channel.getName());
        info.setDeviceSnCode(channel.getDeviceSN());
        // The device uuid is the serial itself, the same value as the serial code above.
        info.setDeviceUuid(channel.getDeviceSN());
        // Only status 1 counts as online; any other value gives "offline".
        info.setState(channel.getOnlineStatus() == 1 ? "online" : "offline");
        info.setBackgroudImgURL(channel.getChanCoverPath());
        info.setAbility(channel.getAbility());
        info.setCloudStorageState(channel.getCloudState() == 2 ? UniChannelInfo.CloudStorageState.Useing
                : UniChannelInfo.CloudStorageState.NoneOpen);
        return info;
    }

    public static P2pServerInfo p2pInfo2P2pServerInfo(P2PInfo p2pInfo) {
        // A null input gives null; any other input gives a new, empty P2pServerInfo, and no field
        // of p2pInfo is copied.
        return p2pInfo == null ? null : new P2pServerInfo();
    }
}
