/*
 * Serves as one process-wide store for two kinds of local messages: the latest message per
 * channel, and alarm messages for child devices. Each kind has a memory cache owned by this class
 * and disk caches reached through their own singletons. Most write methods update the memory cache
 * inside that kind's lock, then update disk outside it. Reads return RxJava Observables that try
 * memory first and fall back to disk. For alarm messages, an int childDeviceType compared with
 * ChildType.Ap.ordinal() picks the AP disk cache; any other value uses the channel disk cache.
 */
package com.mm.android.messagemodule.provider;

import com.mm.android.messagemodule.dao.ApAlarmMessageDiskCache;
import com.mm.android.messagemodule.dao.ChannelAlarmMessageDiskCache;
import com.mm.android.messagemodule.dao.ChannelLatestMessageDiskCache;
import com.mm.android.messagemodule.dao.ChannelLatestMessageMemoryCache;
import com.mm.android.messagemodule.dao.ChildAlarmMessageMemoryCache;
import com.mm.android.mobilecommon.cache.BaseMemoryCache;
import com.mm.android.mobilecommon.cache.ICache;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo.ChildType;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class LocalMessageManager {
    /**
     * Every access in this class to mChannelLatestMessageMemoryCache happens inside synchronized
     * on this object.
     */
    private Object mLatestMsgLock = new Object();
    /**
     * Guards mChildAlarmMessageMemoryCache, which AP and channel alarm messages share.
     */
    private final Object mChildAlarmMessageLock = new Object();
    private ICache mChannelLatestMessageMemoryCache;
    private ICache mChildAlarmMessageMemoryCache;
    /**
     * Volatile makes the double-checked locking in instance() work: a thread that reads a non-null
     * value also sees a fully constructed manager.
     */
    private static volatile LocalMessageManager mInstance;

    private LocalMessageManager() {
        mChannelLatestMessageMemoryCache = new ChannelLatestMessageMemoryCache();
        mChildAlarmMessageMemoryCache = new ChildAlarmMessageMemoryCache();
    }

    /**
     * The first unlocked read takes the fast path once the instance exists. The second read inside
     * the class lock stops two racing threads from each creating a manager.
     */
    public static LocalMessageManager instance() {
        LocalMessageManager localInstance;
        if ((localInstance = mInstance) == null) {
            synchronized (LocalMessageManager.class) {
                if ((localInstance = mInstance) == null) {
                    localInstance = new LocalMessageManager();
                    mInstance = localInstance;
                }
            }
        }

        return localInstance;
    }

    /**
     * Releases only the three disk caches; the memory caches keep their contents.
     */
    public void uninit() {
        ChannelLatestMessageDiskCache.instance().uninit();
        ApAlarmMessageDiskCache.instance().uninit();
        ChannelAlarmMessageDiskCache.instance().uninit();
    }

    public Observable<List<UniChannelLatestMessageInfo>> getLocalChannelLatestMessage() {
        synchronized (mLatestMsgLock) {
            // concat subscribes to the memory source first, and first() takes the first emitted
            // item. Disk is read only if memory completes without emitting. If neither source
            // emits, first() signals a NoSuchElementException error.
            Observable localObservable = Observable.concat(mChannelLatestMessageMemoryCache.get(), ChannelLatestMessageDiskCache.instance().get()).first();
            return localObservable;
        }
    }

    /**
     * Memory is updated under the lock and disk after it is released, so a concurrent reader can
     * see memory ahead of disk.
     */
    public void addChannelLatestMessage(List<UniChannelLatestMessageInfo> list) {
        synchronized (mLatestMsgLock) {
            mChannelLatestMessageMemoryCache.put(list);
        }

        ChannelLatestMessageDiskCache.instance().put(list);
    }

    public List<UniChannelLatestMessageInfo> getChannelLatestMessageFromMemory(boolean isSort, boolean isNeedCheckDevice) {
        synchronized (mLatestMsgLock) {
            // The list from getList is filtered and sorted in place and returned itself, so the
            // caller receives that same list object.
            List<UniChannelLatestMessageInfo> list = ((BaseMemoryCache) mChannelLatestMessageMemoryCache).getList();

            // Entries whose uuid the device cache provider no longer reports are gathered first
            // and removed in a second pass. Calling remove inside the for-each loop would throw
            // ConcurrentModificationException.
            if(isNeedCheckDevice) {
                List<UniChannelLatestMessageInfo> tempList = new ArrayList<UniChannelLatestMessageInfo>();
                for (UniChannelLatestMessageInfo info : list) {
                    if (!ProviderManager.getDeviceCacheProvider().isChildExist(info.getUuid())) {
                        tempList.add(info);
                    }
                }
                list.removeAll(tempList);
            }

            if(isSort) {
                // Compares time2 to time1, giving newest first: times 100, 300, 200 sort to 300,
                // 200, 100.
                Collections.sort(list, new Comparator<UniChannelLatestMessageInfo>() {
                    public int compare(UniChannelLatestMessageInfo channelLatestMessageInfo1, UniChannelLatestMessageInfo channelLatestMessageInfo2) {
                        Long time1 = channelLatestMessageInfo1.getTime();
                        Long time2 = channelLatestMessageInfo2.getTime();
                        return time2.compareTo(time1);
                    }
                });
            }
            return list;
        }
    }

    /**
     * Same in-place, newest-first handling as the channel list, without the device check.
     */
    public List<UniAlarmMessageInfo> getChildMessagesFromMemory(boolean isSort) {
        synchronized (mChildAlarmMessageLock) {
            List<UniAlarmMessageInfo> list = ((BaseMemoryCache) mChildAlarmMessageMemoryCache).getList();
            if(isSort){
                Collections.sort(list, new Comparator<UniAlarmMessageInfo>() {
                    public int compare(UniAlarmMessageInfo uniAlarmMessageInfo1, UniAlarmMessageInfo uniAlarmMessageInfo2) {
                        Long time1 = uniAlarmMessageInfo1.getTime();
                        Long time2 = uniAlarmMessageInfo2.getTime();
                        return time2.compareTo(time1);
                    }
                });
            }

            return list;
        }
    }

    public void clearChildAlarmMessagesOfMemory(){
        synchronized (mChildAlarmMessageLock) {
            mChildAlarmMessageMemoryCache.clearAll();
        }
    }

    /**
     * Disk is cleared only when isClearDB is true. Memory is cleared in every case, so a false
     * flag leaves disk as the source for the next getLocalChannelLatestMessage.
     */
    public void clearAllChannelLatestMessage(boolean isClearDB) {
        if(isClearDB) {
            ChannelLatestMessageDiskCache.instance().clearAll();
        }

        synchronized (mLatestMsgLock) {
            mChannelLatestMessageMemoryCache.clearAll();
        }
    }

    /**
     * Removes the single entry from disk first, then from memory under the lock.
     */
    public void clearChannelLatestMessage(UniChannelLatestMessageInfo uniChannelLatestMessageInfo) {
        ChannelLatestMessageDiskCache.instance().deleteData(uniChannelLatestMessageInfo);
        synchronized (mLatestMsgLock) {
            ((ChannelLatestMessageMemoryCache) mChannelLatestMessageMemoryCache).clear(uniChannelLatestMessageInfo);
        }
    }

    public void clearChannelLatestMessageByUUId(String uuid) {
        ChannelLatestMessageDiskCache.instance().deleteDataByUUId(uuid);
        synchronized (mLatestMsgLock) {
            ((ChannelLatestMessageMemoryCache) mChannelLatestMessageMemoryCache).clearByUUId(uuid);
        }
    }

    /**
     * Resets read state for every latest message with this uuid, in both stores.
     */
    public void clearChannelLatestMsgReadCountByUUId(String uuid) {
        ChannelLatestMessageDiskCache.instance().clearReadStateByUUId(uuid);
        synchronized (mLatestMsgLock) {
            ((ChannelLatestMessageMemoryCache) mChannelLatestMessageMemoryCache).clearReadStateByUUId(uuid);
        }

    }

    /**
     * The memory cache returns a count that replaces the argument. Disk therefore stores whatever
     * memory computed, not the raw input.
     */
    public void updateChannelLatestMsgReadCountByUUId(String uuid, int count) {
        synchronized (mLatestMsgLock) {
            count = ((ChannelLatestMessageMemoryCache) mChannelLatestMessageMemoryCache).updateReadCountByUUId(uuid, count);
        }

        ChannelLatestMessageDiskCache.instance().updateReadCountByUUId(uuid, count);
    }

    /**
     * All alarm messages go into the shared memory cache; only the disk write depends on the type.
     */
    public void addChildAlarmMessages(int childDeviceType, List<UniAlarmMessageInfo> list) {
        synchronized (mChildAlarmMessageLock) {
            ((ChildAlarmMessageMemoryCache) mChildAlarmMessageMemoryCache).put(list);
        }

        // Compares against the enum's ordinal, so callers must pass ChildType.Ap.ordinal() rather
        // than any other encoding to reach the AP cache.
        if (ChildType.Ap.ordinal() == childDeviceType) {
            ApAlarmMessageDiskCache.instance().addMessage(list);
        } else {
            ChannelAlarmMessageDiskCache.instance().addMessage(list);
        }
    }

    /**
     * Builds lazy sources: no cache is read until the returned Observable is subscribed.
     */
    public Observable<List<UniAlarmMessageInfo>> getChildAlarmMessages(final int childDeviceType, final String deviceId, final String childId, final String beginTime, final String endTime) {
        // Emits one list with no onCompleted; first() completes the stream after taking that item.
        Observable<List<UniAlarmMessageInfo>> observableOfDB = Observable.create(new Observable.OnSubscribe<List<UniAlarmMessageInfo>>() {
            public void call(Subscriber<? super List<UniAlarmMessageInfo>> subscriber) {
                if (ChildType.Ap.ordinal() == childDeviceType) {
                    subscriber.onNext(ApAlarmMessageDiskCache.instance().getLatestContinuousMessage(deviceId, childId, beginTime, endTime));
                } else {
                    subscriber.onNext(ChannelAlarmMessageDiskCache.instance().getLatestContinuousMessage(deviceId, childId, beginTime, endTime));
                }

            }
        });

        Observable<List<UniAlarmMessageInfo>> observableOfMemory = Observable.create(new Observable.OnSubscribe<List<UniAlarmMessageInfo>>() {
            public void call(Subscriber<? super List<UniAlarmMessageInfo>> subscriber) {
                // Reads the sorted memory list. deviceId, childId and the time range are not
                // applied here, so a non-empty memory cache is returned whatever the query
                // arguments.
                List<UniAlarmMessageInfo> uniAlarmMessageInfo = LocalMessageManager.this.getChildMessagesFromMemory(true);
                // Completing without an item lets concat move on to the database source.
                if (uniAlarmMessageInfo.size() != 0) {
                    subscriber.onNext(uniAlarmMessageInfo);
                } else {
                    subscriber.onCompleted();
                }
            }
        });

        // Memory first; falls through to the database only when memory is empty
        return Observable.concat(observableOfMemory, observableOfDB).first();
    }

    /**
     * Synchronous database read, bypassing memory, routed by childDeviceType.
     */
    public List<UniAlarmMessageInfo> getLatestContinuousMessageFromDB(final int childDeviceType, final String deviceId, final String childId, final String beginTime, final String endTime) {
        List<UniAlarmMessageInfo> uniAlarmMessageInfos;
        if (ChildType.Ap.ordinal() == childDeviceType) {
            uniAlarmMessageInfos = ApAlarmMessageDiskCache.instance().getLatestContinuousMessage(deviceId, childId, beginTime, endTime);
        } else {
            uniAlarmMessageInfos = ChannelAlarmMessageDiskCache.instance().getLatestContinuousMessage(deviceId, childId, beginTime, endTime);
        }

        return uniAlarmMessageInfos;
    }

    /**
     * Same routing as the continuous-message query, returning a single message from the chosen
     * disk cache.
     */
    public UniAlarmMessageInfo getFirstStartFlagMessageFromDB(final int childDeviceType, final String deviceId, final String childId, final String beginTime, final String endTime) {
        UniAlarmMessageInfo uniAlarmMessageInfo;
        if (ChildType.Ap.ordinal() == childDeviceType) {
            uniAlarmMessageInfo = ApAlarmMessageDiskCache.instance().getFirstStartFlagMessage(deviceId, childId, beginTime, endTime);
        } else {
            uniAlarmMessageInfo = ChannelAlarmMessageDiskCache.instance().getFirstStartFlagMessage(deviceId, childId, beginTime, endTime);
        }

        return uniAlarmMessageInfo;
    }

    /**
     * Memory lookup is by message id alone; childDeviceType only picks which disk cache is
     * updated.
     */
    public void setQueryFlagByMsgId(int childDeviceType, long messageId, int queryFlag) {
        synchronized (mChildAlarmMessageLock) {
            ((ChildAlarmMessageMemoryCache) mChildAlarmMessageMemoryCache).setQueryFlagByMsgId(messageId, queryFlag);
        }

        if (ChildType.Ap.ordinal() == childDeviceType) {
            ApAlarmMessageDiskCache.instance().setQueryFlagByMsgId(messageId, queryFlag);
        } else {
            ChannelAlarmMessageDiskCache.instance().setQueryFlagByMsgId(messageId, queryFlag);
        }
    }

    /**
     * Marks the given ids in memory and then in the type's disk cache.
     */
    public void markChildAlarmMessages(int childDeviceType, List<Long> messageIds) {
        synchronized (mChildAlarmMessageLock) {
            ((ChildAlarmMessageMemoryCache) mChildAlarmMessageMemoryCache).markAlarmMessages(messageIds);
        }

        if (ChildType.Ap.ordinal() == childDeviceType) {
            ApAlarmMessageDiskCache.instance().markAlarmMessages(messageIds);
        } else {
            ChannelAlarmMessageDiskCache.instance().markAlarmMessages(messageIds);
        }
    }

    /**
     * Reads one message by id from the chosen disk cache only; memory is not consulted.
     */
    public UniAlarmMessageInfo getChildAlarmMessageByMsgIdFromDB(int childDeviceType, long messageId) {
        UniAlarmMessageInfo uniAlarmMessageInfo;
        if (ChildType.Ap.ordinal() == childDeviceType) {
            uniAlarmMessageInfo = ApAlarmMessageDiskCache.instance().getApAlarmMessageById(messageId);
        } else {
            uniAlarmMessageInfo = ChannelAlarmMessageDiskCache.instance().getChannelAlarmMessageById(messageId);
        }

        return uniAlarmMessageInfo;
    }

    /**
     * Removes the same message objects from memory under the lock, then from the chosen disk
     * cache.
     */
    public void delChildAlarmMessages(int childDeviceType, List<UniAlarmMessageInfo> uniAlarmMessageInfos) {
        synchronized (mChildAlarmMessageLock) {
            ((ChildAlarmMessageMemoryCache) mChildAlarmMessageMemoryCache).clear(uniAlarmMessageInfos);
        }

        if (ChildType.Ap.ordinal() == childDeviceType) {
            ApAlarmMessageDiskCache.instance().deleteMessages(uniAlarmMessageInfos);
        } else {
            ChannelAlarmMessageDiskCache.instance().deleteMessages(uniAlarmMessageInfos);
        }
    }

    /**
     * Returns the disk cache's boolean result; the memory cache is left as it is.
     */
    public boolean delAlarmMessagesByChildId(int childDeviceType, String deviceId, String childId) {
        boolean result;
        if (ChildType.Ap.ordinal() == childDeviceType) {
            result = ApAlarmMessageDiskCache.instance().delMessagesByChildId(deviceId, childId);
        } else {
            result = ChannelAlarmMessageDiskCache.instance().delMessagesByChildId(deviceId, childId);
        }

        return result;
    }

    /**
     * Deletes every message of the device from the chosen disk cache only, returning its result.
     */
    public boolean delAlarmMessagesByDeviceId(int childDeviceType, String deviceId) {
        boolean result;
        if (ChildType.Ap.ordinal() == childDeviceType) {
            result = ApAlarmMessageDiskCache.instance().delMessagesByDeviceId(deviceId);
        } else {
            result = ChannelAlarmMessageDiskCache.instance().delMessagesByDeviceId(deviceId);
        }

        return result;
    }

    /**
     * Clears the entire memory cache rather than only the time range, then deletes the range from
     * disk. A later getChildAlarmMessages therefore reads from the database.
     */
    public void delChildAlarmMessagesByTime(int childDeviceType, String deviceId, String childId, String beginTime, String endTime) {
        synchronized (mChildAlarmMessageLock) {
            mChildAlarmMessageMemoryCache.clearAll();
        }

        if (ChildType.Ap.ordinal() == childDeviceType) {
            ApAlarmMessageDiskCache.instance().deleteMessagesByTime(deviceId, childId, beginTime, endTime);
        } else {
            ChannelAlarmMessageDiskCache.instance().deleteMessagesByTime(deviceId, childId, beginTime, endTime);
        }
    }

    /**
     * Replaces the memory contents. The clear and the put each take the lock separately, so
     * another thread can run between them.
     */
    public void addChildAlarmMessagesOfMemory(List<UniAlarmMessageInfo> list) {
        clearChildAlarmMessagesOfMemory();
        synchronized (mChildAlarmMessageLock) {
            ((ChildAlarmMessageMemoryCache) mChildAlarmMessageMemoryCache).put(list);
        }
    }

    /**
     * Loads the continuous run from the database, makes it the whole memory cache, and returns the
     * same list.
     */
    public List<UniAlarmMessageInfo> move2MemoryFromDB(final int childDeviceType, final String deviceId, final String childId, final String beginTime, final String endTime) {
        List<UniAlarmMessageInfo> uniAlarmMessageInfos = getLatestContinuousMessageFromDB(childDeviceType, deviceId, childId, beginTime, endTime);

        // instance() yields the singleton, which is this object because the private constructor
        // runs only there.
        instance().addChildAlarmMessagesOfMemory(uniAlarmMessageInfos);
        return uniAlarmMessageInfos;
    }

    /**
     * Always writes to the channel disk cache, with the child alarm lock held; the memory cache is
     * not updated.
     */
    public void updateAlarmMessagePicUrlByMessageId(long messageId, UniAlarmMessageInfo data) {
        synchronized (mChildAlarmMessageLock) {
            ChannelAlarmMessageDiskCache.instance().updateAlarmMessagePicUrlByMessageId(messageId, data);
        }
    }
}
