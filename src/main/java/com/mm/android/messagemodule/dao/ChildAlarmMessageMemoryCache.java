/*
 * Keeps child alarm messages in the list inherited from the base memory cache and offers lookup
 * and in-place edits keyed by message id. Every method scans the list linearly and stops at the
 * first id match, so when ids repeat only the earliest entry is read or changed. Edits change the
 * cached objects themselves, so anyone holding the same instance sees the new query flag or read
 * state.
 */
package com.mm.android.messagemodule.dao;

import com.mm.android.mobilecommon.cache.BaseMemoryCache;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;

import java.util.List;

public class ChildAlarmMessageMemoryCache extends BaseMemoryCache<UniAlarmMessageInfo, UniAlarmMessageInfo> {

    /**
     * Sets the query flag on the first cached message whose id matches; with an empty cache or no
     * match nothing changes.
     */
    public void setQueryFlagByMsgId(long msgId, int queryFlag) {
        if (cache.size() != 0) {
            for (UniAlarmMessageInfo alarmMessage : cache) {
                if (alarmMessage.getId() == msgId) {
                    alarmMessage.setQueryFlag(queryFlag);
                    break;
                }
            }
        }
    }

    /**
     * Returns the first message with this id, or null when the cache is empty or no id matches.
     */
    public UniAlarmMessageInfo getChildAlarmMessageById(long msgId) {
        if (cache.size() != 0) {
            for (UniAlarmMessageInfo info : cache){
                if (info.getId() == msgId) return info;
            }
        }
        return null;
    }

    /**
     * 将缓存中 id 在列表内的报警消息设置为已读
     */
    public void markAlarmMessages(List<Long> childAlarmMessages) {
        // With an empty cache the id list is never read; otherwise each id costs one scan of the
        // cache, so the work is ids times cache size.
        if (cache.size() != 0) {
            for (Long alarm_id : childAlarmMessages) {
                for (UniAlarmMessageInfo alarmMessage : cache) {
                    if (alarmMessage.getId() == alarm_id) {
                        alarmMessage.setReadType(UniMessageInfo.ReadType.Readed);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public boolean isContainData(UniAlarmMessageInfo data, boolean isNeedRemove) {
        boolean isContains = false;
        List<UniAlarmMessageInfo> foundAlarmMessages = getList();
        for (UniAlarmMessageInfo foundAlarmMessage : foundAlarmMessages) {
            if (foundAlarmMessage.getId() == data.getId()) {
                isContains = true;
                if (isNeedRemove)
                    cache.remove(foundAlarmMessage);
                // Stopping at the first match means at most one entry is removed per call.
                break;
            }
        }
        return isContains;
    }
}
