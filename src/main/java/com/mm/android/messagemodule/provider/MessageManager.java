/*
 * Process-wide singleton that fetches message pages through the SaaS provider and keeps a cache
 * for each message kind, whose contents serve as the paging cursor. For system, activity,
 * user-push and video messages, a getLatest call fetches with cursor -1, resets that kind's cache
 * and fills it. A getMore call reads the id of the last cached message as the cursor and appends
 * the next page, falling back to -1 when the cache is empty. In this class each cache is read or
 * written only while holding its own lock object, and provider requests run outside those locks.
 * The lists handed back are the live caches, so callers see later appends and clears. Alarm read
 * marks go to a separate alarm cache, and getChannelLatestMessages queries the latest device
 * alarms in batches of ten.
 */
package com.mm.android.messagemodule.provider;

import android.text.TextUtils;

import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageParams;
import com.mm.android.mobilecommon.entity.message.UniLinkageMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniPushCenterMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.entity.message.VideoMessageInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;
import java.util.List;

public class MessageManager {

    /**
     * Passed as the timeout argument to each SaaS provider call in this class; 15 * 1000 gives
     * 15000.
     */
    public static int DEFAULT_TIMEOUT = 15 * 1000;

    /**
     * Volatile so that a thread taking the unsynchronized fast path in instance() sees a fully
     * constructed object.
     */
    private static volatile MessageManager mInstance;

    /**
     * One lock per cache, so loading one message kind does not block the others.
     */
    private volatile Object mAlarmMsgLock = new Object();
    private byte[] mSysMsgLock = new byte[0];
    private byte[] mActivityMsgLock = new byte[0];
    private byte[] mUserPushMsgLock = new byte[0];
    private byte[] mChannelAlarmMsgLock = new byte[0];
    private volatile Object mVideoMsgLock = new Object();

    public static final int ALARM_MESSAGE_MAX_COUNT = 100;
    public final static int LATEST_MESSAGE_MAX_COUNT = 10;

    public static final int MAX_COUNT = 20;
    /**
     * Page size sent with every list request; it starts at MAX_COUNT (20) and this class never
     * changes it.
     */
    private int mCount = MAX_COUNT;

    /**
     * Caches of already loaded messages; the last entry of each supplies the cursor id for the
     * next page. The activity cache is also a SystemMessageFactory because it holds
     * UniSystemMessageInfo too.
     */
    private AlarmMessageFactory mAlarmMsgFactory = new AlarmMessageFactory();
    private SystemMessageFactory mSysMessageFactory = new SystemMessageFactory();
    private SystemMessageFactory mActivityMessageFactory = new SystemMessageFactory();
    private UserPushMessageFactory mUserPushMessageFactory = new UserPushMessageFactory();
    private volatile VideoMessageFactory mVideoMsgFactory = new VideoMessageFactory();

    private MessageManager() {
    }

    /**
     * Double-checked locking: the outer null test skips the class lock once the instance exists,
     * and the inner test stops two threads that both saw null from creating two instances.
     */
    public static MessageManager instance() {
        if (mInstance == null) {
            synchronized (MessageManager.class) {
                if (mInstance == null) {
                    mInstance = new MessageManager();
                }
            }
        }

        return mInstance;
    }

    /**
     * Empties all five caches, each under its own lock, so the next getMore call starts again from
     * cursor -1.
     */
    public void uninit() {
        synchronized (mAlarmMsgLock) {
            mAlarmMsgFactory.clear();
        }

        synchronized (mSysMsgLock) {
            mSysMessageFactory.clear();
        }

        synchronized (mActivityMsgLock){
            mActivityMessageFactory.clear();
        }

        synchronized (mUserPushMsgLock) {
            mUserPushMessageFactory.clear();
        }

        synchronized (mVideoMsgLock) {
            mVideoMsgFactory.clear();
        }
    }

    public List<UniLinkageMessageInfo> getLinkageMessages(String deviceId, String apId, long messageId) throws BusinessException {
        // Passes straight through to the provider; the result is not cached.
        return ProviderManager.getSassProvider().getUniApLinkageMessage(deviceId, apId, messageId, DEFAULT_TIMEOUT);
    }

    /**
     * Builds the next-page cursor: the id of the last cached system message, or -1 when nothing is
     * cached. The lock is released before the request, so it is not held during the network call.
     */
    private List<UniSystemMessageInfo> getSystemMessages() throws BusinessException {
        long id = -1;
        synchronized (mSysMsgLock) {
            if(!mSysMessageFactory.isEmpty()) {
                UniSystemMessageInfo info = mSysMessageFactory.getLastMessage();
                id = info.getId();
            }
        }
        return getSystemMessages(id);
    }

    private List<UniSystemMessageInfo> getSystemMessages(long id) throws BusinessException {
        List<UniSystemMessageInfo> list = ProviderManager.getSassProvider().getSystemMessageList(id, mCount, DEFAULT_TIMEOUT);
        return list;
    }

    /**
     * Reloads the first page with cursor -1. The cache is cleared before the emptiness check, so
     * an empty page leaves the cache empty and then throws BusinessException 4003. The cache
     * object itself is returned, not a copy.
     */
    public List<UniSystemMessageInfo> getLatestSystemMessages() throws BusinessException {
        List<UniSystemMessageInfo> list = getSystemMessages(-1);
        synchronized (mSysMsgLock) {
            mSysMessageFactory.clear();
            if(list != null && list.isEmpty()) {
                throw new BusinessException(4003);
            }
            mSysMessageFactory.addAll(list);
            return mSysMessageFactory;
        }
    }

    /**
     * Appends the page that follows the last cached message. Unlike the latest call, an empty or
     * null page throws 4003 before the lock is taken, so the cache keeps its current contents.
     */
    public List<UniSystemMessageInfo> getMoreSystemMessages() throws BusinessException {
        List<UniSystemMessageInfo> list = getSystemMessages();
        if(list == null || list.isEmpty()) {
            throw new BusinessException(4003);
        }
        synchronized (mSysMsgLock) {
            mSysMessageFactory.addAll(list);
            return mSysMessageFactory;
        }
    }
    private List<UniSystemMessageInfo> getActivityMessages() throws BusinessException {
        long id = -1;
        synchronized (mActivityMsgLock) {
            if(!mActivityMessageFactory.isEmpty()) {
                UniSystemMessageInfo info = mActivityMessageFactory.getLastMessage();
                id = info.getId();
            }
        }
        return getActivityMessages(id);
    }

    private List<UniSystemMessageInfo> getActivityMessages(long id) throws BusinessException {
        return null;
    }

    public List<UniSystemMessageInfo> getLatestActivityMessages() throws BusinessException {
        List<UniSystemMessageInfo> list = getActivityMessages(-1);
        synchronized (mActivityMsgLock) {
            mActivityMessageFactory.clear();
            if(list != null && list.isEmpty()) {
                throw new BusinessException(4003);
            }
            mActivityMessageFactory.addAll(list);
            return mActivityMessageFactory;
        }
    }

    public List<UniSystemMessageInfo> getMoreActivityMessages() throws BusinessException {
        List<UniSystemMessageInfo> list = getActivityMessages();
        if(list == null || list.isEmpty()) {
            throw new BusinessException(4003);
        }
        synchronized (mActivityMsgLock) {
            mActivityMessageFactory.addAll(list);
            return mActivityMessageFactory;
        }
    }

    public UniSystemMessageInfo getSystemMessageById(long msgId) throws BusinessException {
        return ProviderManager.getSassProvider().getSystemMessageDetail(msgId, DEFAULT_TIMEOUT);
    }

    /**
     * Asks for the latest message of each listed type. A logged-in account requests system,
     * user-push and video messages, otherwise only system messages are requested. The enum
     * constant names are sent as the type strings.
     */
    public List<UniPushCenterMessageInfo> getPushMessageCenter() throws BusinessException {
        List<String> pushCenterParams = new ArrayList<>();
        if (ProviderManager.getAccountProvider().isLogin()) {
            pushCenterParams.add(UniMessageInfo.MsgType.SystemMessage.name());
            pushCenterParams.add(UniMessageInfo.MsgType.UserPushMessage.name());
            pushCenterParams.add(UniMessageInfo.MsgType.VideoMessage.name());
        } else {
            pushCenterParams.add(UniMessageInfo.MsgType.SystemMessage.name());
        }
        return ProviderManager.getSassProvider().getUserLatestMessage(pushCenterParams, DEFAULT_TIMEOUT);
    }

    public List<UniPushCenterMessageInfo> getPushMessageCenterForTourist() throws BusinessException {
        return null;
    }

    /**
     * Cursor for user-push paging, built the same way as for system messages.
     */
    private List<UniUserPushMessageInfo> getUserPushMessages() throws BusinessException {
        long id = -1;
        synchronized (mUserPushMsgLock) {
            if(!mUserPushMessageFactory.isEmpty()) {
                UniUserPushMessageInfo info = mUserPushMessageFactory.getLastMessage();
                id = info.getId();
            }
        }
        return getUserPushMessages(id);
    }

    private List<UniUserPushMessageInfo> getUserPushMessages(long id) throws BusinessException {
        List<UniUserPushMessageInfo> list = ProviderManager.getSassProvider().getUserPushMessageList(id, mCount, DEFAULT_TIMEOUT);
        return list;
    }

    public UniUserPushMessageInfo getUserPushMessageById(long msgId) throws BusinessException {
        UniUserPushMessageInfo messageInfo = ProviderManager.getSassProvider().getUserPushMessageDetail(msgId, DEFAULT_TIMEOUT);
        return messageInfo;
    }

    /**
     * Same reset-then-check order as getLatestSystemMessages: the cache is cleared before an empty
     * page raises 4003.
     */
    public List<UniUserPushMessageInfo> getLatestUserPushMessages() throws BusinessException {
        List<UniUserPushMessageInfo> list = getUserPushMessages(-1);
        synchronized (mUserPushMsgLock) {
            mUserPushMessageFactory.clear();
            if(list != null && list.isEmpty()) {
                throw new BusinessException(4003);
            }
            mUserPushMessageFactory.addAll(list);
            return mUserPushMessageFactory;
        }
    }

    /**
     * Appends the next user-push page; an empty or null page throws 4003 and leaves the cache
     * untouched.
     */
    public List<UniUserPushMessageInfo> getMoreUserPushMessages() throws BusinessException {
        List<UniUserPushMessageInfo> list = getUserPushMessages();

        if(list == null || list.isEmpty()) {
            throw new BusinessException(4003);
        }
        synchronized (mUserPushMsgLock) {
            mUserPushMessageFactory.addAll(list);
            return mUserPushMessageFactory;
        }
    }

    private List<VideoMessageInfo> getVideoMessages(long msgId, String deviceId, String child) throws BusinessException {
        List<VideoMessageInfo> list = ProviderManager.getSassProvider().getVideoMessageList(msgId, deviceId, child, mCount, DEFAULT_TIMEOUT);
        return list;
    }

    /**
     * getLastMsg can return null, so the cursor stays -1 in that case as well as when the cache is
     * empty.
     */
    private List<VideoMessageInfo> getVideoMessages(String deviceId, String child) throws BusinessException {
        long id = -1;
        synchronized (mVideoMsgLock) {
            if(!mVideoMsgFactory.isEmpty()) {
                VideoMessageInfo info = mVideoMsgFactory.getLastMsg();
                if(info != null) {
                    id = info.getId();
                }
            }
        }
        return getVideoMessages(id, deviceId, child);
    }

    /**
     * Clears the video cache and refills it from the first page for the given device and child.
     * The result is the factory's shared list, which later getList or clear calls refill or empty
     * in place.
     */
    public List<VideoMessageInfo> getLatestVideoMessages(String deviceId, String child) throws BusinessException {
        List<VideoMessageInfo> list = getVideoMessages(-1, deviceId, child);
        synchronized (mVideoMsgLock) {
            mVideoMsgFactory.clear();
            if(list != null && list.isEmpty()) {
                throw new BusinessException(4003);
            }
            mVideoMsgFactory.add(list);
            return mVideoMsgFactory.getList();
        }
    }

    /**
     * Appends the next page. Because the cache is keyed by message id, an id that is already
     * cached replaces its entry instead of adding a duplicate.
     */
    public List<VideoMessageInfo> getMoreVideoMessages(String deviceId, String child) throws BusinessException {
        List<VideoMessageInfo> list = getVideoMessages(deviceId, child);
        if(list == null || list.isEmpty()) {
            throw new BusinessException(4003);
        }
        synchronized (mVideoMsgLock) {
            mVideoMsgFactory.add(list);
            return mVideoMsgFactory.getList();
        }
    }

    /**
     * Deletes on the server first and drops the ids from the local cache only when the provider
     * reports success. A false result, or an exception from the provider, leaves the cached list
     * unchanged.
     */
    public boolean delVideoMessages(List<Long> msgId) throws BusinessException {
        boolean result = ProviderManager.getSassProvider().deleteVideoMessage(msgId, DEFAULT_TIMEOUT);
        if (result && msgId != null) {
            // the cache is keyed by single message ids
            synchronized (mVideoMsgLock) {
                for (Long id : msgId) {
                    mVideoMsgFactory.remove(id);
                }
            }
        }
        return result;
    }

    public void insertAlarmMessage(UniAlarmMessageInfo messageInfo) {
    }

    public void insertAlarmMessageList(List<UniAlarmMessageInfo> messageInfoList) {
    }

    /**
     * Records the message as read by passing its id to the alarm cache under the alarm lock.
     */
    public void insertReadedAlarmMessage(UniAlarmMessageInfo messageInfo) {
        synchronized (mAlarmMsgLock) {
            mAlarmMsgFactory.mark(messageInfo.getId());
        }
    }

    private void deleteAlarmMessage(List<Long> msgIds, String deviceId, String channelId) {
    }

    private void deleteAllAlarmMessage(String deviceId, String channelId) {
    }

    public void deleteAlarmMessageByTime(long time) {
    }

    /**
     * Marks the whole batch in one call while holding the alarm lock once.
     */
    public void markAlarmMessageList(List<Long> ids) {
        synchronized (mAlarmMsgLock) {
            mAlarmMsgFactory.mark(ids);
        }
    }

    public void markAlarmMessage(long id, String dn, String childId) {
        synchronized (mAlarmMsgLock) {
            mAlarmMsgFactory.mark(id);
        }
    }

    private List<UniAlarmMessageInfo> queryAlarmMessageList(String dn, String childId, long lastId, long firstId) {
        return null;
    }

    public void deleteAlarmMessageList(long startTime, long endTime, String dn, String childId) {
    }

    private List<UniAlarmMessageInfo> matchAlarmMessageReadState(List<UniAlarmMessageInfo> list) {
        String deviceId = list.get(0).getDeviceId();
        String childId = list.get(0).getChildId();
        final long firstId = list.get(0).getId();
        final long lastId = list.get(list.size() - 1).getId();
        return list;
    }

    /**
     * Collects the latest alarm message for each device by splitting the cached device list into
     * batches of LATEST_MESSAGE_MAX_COUNT (10) and sending one request per batch. A null or empty
     * device list yields an empty list.
     */
    public List<UniChannelLatestMessageInfo> getChannelLatestMessages() {
        List<UniDeviceInfo> devices = ProviderManager.getDeviceCacheProvider().getAllDevices(true, true);
        List<UniChannelLatestMessageInfo> uniChannelLatestMessageInfos = new ArrayList<>();
        if (devices == null || devices.isEmpty()) {
            return uniChannelLatestMessageInfos;
        }
        int devicesSize = devices.size();
        // Ceiling division: 23 devices give 23 % 10 = 3, which is not zero, so 23 / 10 + 1 = 3
        // batches; 20 devices give exactly 2.
        final int subSize = ((devicesSize % LATEST_MESSAGE_MAX_COUNT) == 0) ? (devicesSize / LATEST_MESSAGE_MAX_COUNT) : (devicesSize / LATEST_MESSAGE_MAX_COUNT + 1);
        for (int i = 0; i < subSize; i++) {
            int fromIndex = i * LATEST_MESSAGE_MAX_COUNT;
            int toIndex = (i + 1) * LATEST_MESSAGE_MAX_COUNT;
            // Clamps the last batch: for 23 devices the third batch runs from index 20 to 23
            // instead of 30.
            if (toIndex >= devicesSize) {
                toIndex = devicesSize;
            }
            List<UniDeviceInfo> tem = devices.subList(fromIndex, toIndex);
            List<UniChannelLatestMessageParams> channelLatestMessageParamsList = new ArrayList<>();
            for (int j = 0; j <tem.size() ; j++) {
                UniDeviceInfo uniDeviceInfo = tem.get(j);
                // Each device contributes one parameter entry, looked up in the channel cache by
                // getSnCode() together with the device's isCanLinkAp result.
                boolean isCanLinkAp = ProviderManager.getDeviceCacheProvider().isCanLinkAp(uniDeviceInfo);
                UniChannelLatestMessageParams uniChannelLatestMessageParams = ProviderManager.getChannelCacheProvider().getChannelLatestMsgParamsBySn(uniDeviceInfo.getSnCode(), isCanLinkAp);
                channelLatestMessageParamsList.add(uniChannelLatestMessageParams);
            }
            // A failed batch ends the whole call. Results from earlier batches are returned and
            // later batches are not requested.
            try {
                List<UniChannelLatestMessageInfo> list = ProviderManager.getSassProvider().getDeviceLatestAlarmMessage(channelLatestMessageParamsList, DEFAULT_TIMEOUT);
                uniChannelLatestMessageInfos.addAll(list);
            } catch (BusinessException e) {
                e.printStackTrace();
                return uniChannelLatestMessageInfos;
            }
        }
        return uniChannelLatestMessageInfos;
    }

    /**
     * Maps a child type string. Null or empty gives Channel, a case-insensitive match of BoxChild
     * gives BoxChild, and any other text gives Ap; for example "boxchild" gives BoxChild and "abc"
     * gives Ap.
     */
    public static UniChannelLatestMessageInfo.ChildType getChildType (String childType){
        return !TextUtils.isEmpty(childType) ? (!childType.equalsIgnoreCase(UniChannelLatestMessageInfo.ChildType.BoxChild.name()) ? UniChannelLatestMessageInfo.ChildType.Ap : UniChannelLatestMessageInfo.ChildType.BoxChild) : UniChannelLatestMessageInfo.ChildType.Channel;
    }
}
