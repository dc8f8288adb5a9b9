/*
 * Declares the message service covering system, user-push, alarm, video and per-channel latest
 * messages. Fetches are asynchronous, reporting through a Handler or an rx Subscriber. It also
 * covers local-cache upkeep and UI entry points such as a fragment and a system-message dialog.
 * Several fetches come in latest and more pairs for the same message kind. Latest-per-channel
 * entries are added, read with filter flags, and have their read counts updated or cleared.
 */
package com.mm.android.unifiedapimodule.message;

import android.os.Handler;
import android.support.v4.app.Fragment;

import com.mm.android.mobilecommon.base.IBaseProvider;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageParams;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;

import java.util.List;

import rx.Subscriber;

public interface IMessage extends IBaseProvider {
    /**
     * Local alarm reads report through a raw rx Subscriber instead of a Handler.
     */
    void getLocalChannelAlarmMessage(Subscriber subscriber);

    void getLatestSystemMessageAsync(Handler handler);

    void getLatestUserPushMessageAsync(Handler handler);

    void getMoreSystemMessageAsync(Handler handler);

    void getMoreUserPushMessageAsync(Handler handler);

    void showSystemMessageDialogAsync();

    void hideSystemMessageDialog();

    void getSystemMessageByIdAsync(long id, Handler handler);

    void getUserPushMessageByIdAsync(long id, Handler handler);

    /**
     * Deletes by a single long time value rather than by a list of ids.
     */
    void deleteAlarmMessageListByTime(long isarmDeleteTime);

    void deleteVideoMessagesAsync(List<Long> recordids, Handler handler);

    void addChannelLatestMessage(List<UniChannelLatestMessageInfo> messageInfoList);

    void markAlarmMessageList(int deviceId, List<Long> alarmContactIdList);

    void getLinkageMessagesAsync(String sn, String alarmCenterURl, long recordId, Handler handler);

    /**
     * Takes the same isRestrict and isLocalEdit flags as the device cache list queries.
     */
    List<UniChannelLatestMessageInfo> getChannelLatestMessage(boolean isRestrict, boolean isLocalEdit);

    /**
     * Two overloads: one targets a channel id under the uuid, the other takes only the uuid and
     * the count.
     */
    void updateChannelLatestMsgReadCountUUId(String uuid, String channelId, int readCount);

    void updateChannelLatestMsgReadCountUUId(String uuid, int readCount);

    void clearAllChannelLatestMessage(boolean b);

    void clearChannelLatestMessage(UniChannelLatestMessageInfo messageInfo);

    void clearChannelLatestMessageByUUId(List<String> uUidList);

    void clearChannelLatestMsgReadCountBySn(String deviceSnCode, String channelId);

    void clearChannelLatestMsgReadCountByUUId(String uUid);

    void getAlarmMessagePicUrlsByAlarm(UniAlarmMessageInfo uniAlarmMsg, Handler handler);

    void getDeviceAlarmMessageByAlarmIdAsync(String sn, String alarmCenterURl, long recordId, String alarmId, Handler handler);

    Fragment getPersonalMsgFragment();

    /**
     * Takes page, date, device, channel and alarm-config arguments and reports through a
     * Subscriber, unlike getChildAlarmMessagesFromMemory, which returns synchronously.
     */
    void getLocalChildAlarmMessages(int pageId, String curdate, String deviceId, String channelId, String alarmConfigId, Subscriber subscriber);

    void AysnClearAlarmMessageCount(String sn, String alarmCenterUr, Handler handler);

    void getLatestChannelAlarmMessageAsync(List<UniChannelLatestMessageParams> messageParamsList, Handler handler);

    void getLatestVideoMessageAsync(String deviceSnCode, String channelId, Handler handler);

    void getMoreVideoMessageAsync(String deviceSnCode, String channelId, Handler handler);

    void getPushMessageCenterAsync(Handler handler);

    void getAdvertMessage(Handler handler);

    void insertReadedMessage(UniAlarmMessageInfo alarmMessageInfo);

    void gotoMessageModuleFromPush(UniMessageInfo uniMessageInfo, boolean isShowNoti);

    void uninitLocalCache();

    /**
     * Reports an Integer through a typed Subscriber and takes the same two flags as
     * getChannelLatestMessage.
     */
    void hasUnreadMessage(Subscriber<Integer> subscriber, boolean isRestrict, boolean isLocalEdit);

    /**
     * Both clear methods return a boolean synchronously, while delChildAlarmMessageAsync takes a
     * Handler. All three take an int pageId and a device id.
     */
    boolean clearChannelMessagesByChildId(int pageId,String deviceId, String childId);

    boolean clearChannelMessagesByDeviceId(int pageId, String deviceId);

    List<UniAlarmMessageInfo> getChildAlarmMessagesFromMemory();

    void delChildAlarmMessageAsync(int pageId,String deviceId, String childId, Handler handler);
}
