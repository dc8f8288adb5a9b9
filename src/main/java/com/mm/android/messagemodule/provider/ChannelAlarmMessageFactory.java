package com.mm.android.messagemodule.provider;

import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Latest message per channel. Only addAll, clear and getLastMessage hold the lock; the lookup
 * methods below iterate without it.
 */
public class ChannelAlarmMessageFactory extends ArrayList<UniChannelLatestMessageInfo> {
    private static final long serialVersionUID = 1L;
    private final byte[] lock = new byte[0];

    @Override
    public boolean addAll(Collection<? extends UniChannelLatestMessageInfo> collection) {
        synchronized (lock) {
            return super.addAll(collection);
        }
    }

    @Override
    public void clear() {
        synchronized (lock) {
            super.clear();
        }
    }

    public UniChannelLatestMessageInfo getLastMessage() {
        synchronized (lock) {
            // Throws IndexOutOfBoundsException when the list is empty.
            return super.get(super.size() - 1);
        }
    }

    public void removeChannel(String deviceId, String channelNum) {

        UniChannelLatestMessageInfo channelInfo = null;
        for (UniChannelLatestMessageInfo info : this) {
            if (info.getDeviceId().equals(deviceId)
                    && info.getChildId().equals(channelNum)) {
                channelInfo = info;
                // Leaving the loop before removing avoids changing the list during the for-each.
                // Only the first match is removed.
                break;
            }
        } // for结束
        if (channelInfo != null) {
            this.remove(channelInfo);
        }
    }

    public void updateUnreadCount(String deviceId, String channelId) {
        for (UniChannelLatestMessageInfo info : this) {
            if (info.getDeviceId().equals(deviceId)
                    && info.getChildId().equals(channelId)) {
                // Only the first entry matching both ids changes. With no match, nothing changes.
                info.setUnReadCount(info.getUnReadCount() + 1);
                break;
            }
        }
    }

    public void clearUnreadCount(String deviceId, String channelId) {
        for (UniChannelLatestMessageInfo info : this) {
            if (info.getDeviceId().equals(deviceId)
                    && info.getChildId().equals(channelId)) {
                info.setUnReadCount(0);
                break;
            }
        }
    }
}
