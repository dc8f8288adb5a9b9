package com.mm.android.messagemodule.dao;

import com.mm.android.mobilecommon.cache.BaseMemoryCache;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;

import java.util.Iterator;

/**
 * The latest message of each channel in memory, one entry per uuid (device, child and child type).
 */
public class ChannelLatestMessageMemoryCache extends BaseMemoryCache<UniChannelLatestMessageInfo, UniChannelLatestMessageInfo> {

    @Override
    public boolean isContainData(UniChannelLatestMessageInfo data, boolean isNeedRemove) {
        UniChannelLatestMessageInfo found = find(data.getUuid());
        if (found != null && isNeedRemove) {
            cache.remove(found);
        }
        return found != null;
    }

    public void clearByUUId(String uuid) {
        Iterator<UniChannelLatestMessageInfo> iterator = cache.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getUuid().equals(uuid)) {
                iterator.remove();
            }
        }
    }

    public void clearReadStateByUUId(String uuid) {
        UniChannelLatestMessageInfo info = find(uuid);
        if (info != null) {
            info.setUnReadCount(0);
        }
    }

    /**
     * Sets the unread count of the channel; a negative count counts one more unread message.
     *
     * @return the count now stored, or count itself when the channel is not cached
     */
    public int updateReadCountByUUId(String uuid, int count) {
        UniChannelLatestMessageInfo info = find(uuid);
        if (info == null) {
            return count;
        }
        info.setUnReadCount(count < 0 ? info.getUnReadCount() + 1 : count);
        return info.getUnReadCount();
    }

    private UniChannelLatestMessageInfo find(String uuid) {
        for (UniChannelLatestMessageInfo info : cache) {
            if (info.getUuid().equals(uuid)) {
                return info;
            }
        }
        return null;
    }
}
