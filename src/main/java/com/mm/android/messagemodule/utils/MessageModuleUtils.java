package com.mm.android.messagemodule.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.mm.android.messagemodule.handler.LCBusinessHandler;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.eventbus.event.message.UniMessageEvent;
import com.mm.android.mobilecommon.utils.PreferencesHelper;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Shared static state with no locking except the call-event methods, which are synchronized.
 */
public class MessageModuleUtils {
    /**
     * Last id handed out. Fresh ids cycle through 1..MAX_NOTIFICATION_COUNT.
     */
    private static int mNotificationId = 0;
    private static final int MAX_NOTIFICATION_COUNT = 10;
    private volatile static String mLastCallEventNotificationContent = "";
    private volatile static long mLastCallEventNotificationTime = 0;

    private static Map<Integer, Integer> mUsableNotificationIdMap = new HashMap<Integer,Integer>();
    /**
     * Holds one entry per message type, and the value is always 1, so the size is the number of
     * types with new pushes, not the number of messages.
     */
    private static Map<String,Integer> mPushMessageNewCountMap = new HashMap<String,Integer>();

    public static int getNotificationId() {
        // Released ids are reused before the counter advances.
        if(mUsableNotificationIdMap != null && mUsableNotificationIdMap.size() != 0) {
            Iterator iterator = mUsableNotificationIdMap.entrySet().iterator();
            while (iterator.hasNext()) {

                // Keeps whichever entry the iteration yields last. HashMap order decides which
                // one, not release order.
                Map.Entry<Integer, Integer> entry = (Map.Entry<Integer,Integer>) iterator.next();
                mNotificationId = entry.getValue();
            }
            // The reused id also becomes the counter. Example: counter 7, release 3, and the next
            // calls return 3, then 4.
            mUsableNotificationIdMap.remove(Integer.valueOf(mNotificationId));
            return mNotificationId;
        }
        // Wraps after 10, so the next fresh id is 1 again.
        if(mNotificationId >= MAX_NOTIFICATION_COUNT) {
            mNotificationId = 0;
        }
        return ++ mNotificationId;
    }

    public static void releaseNotificationId(int id) {
        if(mUsableNotificationIdMap != null) {
            mUsableNotificationIdMap.put(id,id);
        }
    }

    public static void clearAllMessageNotification(Context context) {
        if(context != null) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
            // Only the released-id pool is emptied. The counter keeps its value.
            mUsableNotificationIdMap.clear();
        }
    }

    public static void addPushNewCount(UniMessageInfo.MsgType msgType) {
        if(msgType != null && mPushMessageNewCountMap != null) {
            // Repeated calls for one type still count once.
            mPushMessageNewCountMap.put(msgType.name(), 1);
        }
    }

    public static void removePushNewCount(UniMessageInfo.MsgType msgType) {
        if(msgType != null && mPushMessageNewCountMap != null) {
            mPushMessageNewCountMap.remove(msgType.name());
        }
    }

    public static int getPushNewCount() {
        if (mPushMessageNewCountMap == null) return 0;
        return mPushMessageNewCountMap.size();
    }

    public static boolean hasNewAlarmMessage() {
        String generalAlarmMessageKey = UniMessageInfo.MsgType.GeneralAlarmMessage.name();
        if (mPushMessageNewCountMap.containsKey(generalAlarmMessageKey)) {
            // Present keys always hold 1 via addPushNewCount, so presence alone decides this.
            if (mPushMessageNewCountMap.get(generalAlarmMessageKey) != 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static void clearPushNewCount() {
        if(mPushMessageNewCountMap != null) {
            mPushMessageNewCountMap.clear();
        }
    }

    /**
     * 从本地获取当前消息类型的消息是否有未读提醒
     *
     * @param type
     * @param currentMessageTime
     * @param context
     * @return
     */
    public static boolean hadUnReadMessage(String type, long currentMessageTime,Context context) {
        boolean result = true;
        long lastMessageTime = PreferencesHelper.getInstance(context).getLong(type);
        // NiceDay counts as new when the fetched time is earlier than the stored one. Other types
        // count as new when it is later. Example: stored 1000, fetched 1500 gives true for other
        // types and false for NiceDay.
        if (TextUtils.equals(type, UniMessageInfo.MsgType.NiceDay.name())) {//时光轴逻辑为当前获取的记录比本地记录时间早则为新消息
            result = lastMessageTime <= currentMessageTime ? false : true;
        } else {//其它消息类型逻辑为当前获取的记录比本地记录时间晚则为新消息
            result = currentMessageTime <= lastMessageTime ? false : true;
        }
        return result;
    }

    /**
     * 把分类对应的最新消息时间记录到本地
     * @param type
     * @param lastMessageTime
     * @param context
     */
    public static void setLastMessageId(String type, long lastMessageTime,Context context) {
        PreferencesHelper.getInstance(context).set(type, lastMessageTime);
    }

    /**
     * 在报警记录中取消开始分片
     *
     * @param message
     */
    public static void cancelStartFlag(UniAlarmMessageInfo message) {
        // Bit 2 marks the start and bit 1 the end. & 1 keeps only the end bit. Example: 3 becomes
        // 1.
        if (message != null)
            message.setQueryFlag(message.getQueryFlag() & 1);
    }

    /**
     * 在报警记录中取消结束分片
     *
     * @param message
     */
    public static void cancelEndFlag(UniAlarmMessageInfo message) {
        // & 2 keeps only the start bit. Example: 3 becomes 2.
        if (message != null)
            message.setQueryFlag(message.getQueryFlag() & 2);
    }

    /**
     * 在报警记录中添加开始分片
     *
     * @param message
     */
    public static void addStartFlag(UniAlarmMessageInfo message) {
        // Sets the start bit and leaves the others. Example: 1 becomes 3.
        if (message != null)
            message.setQueryFlag(message.getQueryFlag() | 2);
    }

    /**
     * 在报警记录中添加结束分片
     *
     * @param message
     */
    public static void addEndFlag(UniAlarmMessageInfo message) {
        if (message != null)
            message.setQueryFlag(message.getQueryFlag() | 1);
    }

    /**
     * 根据app定义的消息类型转换为应用层分类(如type不在app定义内,做一些兼容处理)
     * @param typeStr
     * @return
     */
    public static UniMessageInfo.MsgType getFamilyByMessageType(String typeStr) {
        // Matching ignores case. Unmatched types return null, and callers must handle that.
        UniMessageInfo.MsgType type = null;
        // typeStr must not be null once the PM2.5 check is reached, because replace is called on
        // it. Dots are stripped there, so "pm2.5Abnormal" matches pm25Abnormal.
        if (UniAlarmMessageType.cloudStorageStrategyExpire.name().equalsIgnoreCase(typeStr)//云存储快到期
                || UniAlarmMessageType.deviceShare.name().equalsIgnoreCase(typeStr)//安全分享
                || UniAlarmMessageType.deviceAuthorize.name().equalsIgnoreCase(typeStr)//安全授权
                || UniAlarmMessageType.transferDeviceNotifyFriend.name().equalsIgnoreCase(typeStr)//设备所有权转移
                || UniAlarmMessageType.shareStrategyDueExpire.name().equalsIgnoreCase(typeStr)//与我分享快到期
                || UniAlarmMessageType.shareStrategyNumLessDueClear.name().equalsIgnoreCase(typeStr)//与我分享剩余天数少，导致过期清理
                || UniAlarmMessageType.shareStrategyExpireAlreadyClear.name().equalsIgnoreCase(typeStr)//与我分享已过期清理
                || UniAlarmMessageType.shareStrategyAlreadyExpire.name().equalsIgnoreCase(typeStr)//与我分享已过期
                || UniAlarmMessageType.userPushLimit.name().equalsIgnoreCase(typeStr)) {//PUSH条数限制
            type = UniMessageInfo.MsgType.UserPushMessage;
        } else if (UniAlarmMessageType.systemMessage.name().equalsIgnoreCase(typeStr)) {
            //系统消息
            type = UniMessageInfo.MsgType.SystemMessage;
        } else if (UniAlarmMessageType.message.name().equalsIgnoreCase(typeStr)) {
            //视频留言
            type = UniMessageInfo.MsgType.VideoMessage;
        } else if (UniAlarmMessageType.alarmPIR.name().equalsIgnoreCase(typeStr)//PIR报警
                || UniAlarmMessageType.videoMotion.name().equalsIgnoreCase(typeStr)//移动侦测
                || UniAlarmMessageType.unknownAlarm.name().equalsIgnoreCase(typeStr)//未知报警
                || UniAlarmMessageType.lowPower.name().equalsIgnoreCase(typeStr)//电量少（针对wifi门铃报警，wifi摄像头报警）
                || UniAlarmMessageType.wireLessDevLowPower.name().equalsIgnoreCase(typeStr)//无线设备低电量（如磁力门磁，物体震动，物体移动等）
                || UniAlarmMessageType.moveAlarm.name().equalsIgnoreCase(typeStr)//搬动报警
                || UniAlarmMessageType.noMoveAlarm.name().equalsIgnoreCase(typeStr)//无搬动报警
                || UniAlarmMessageType.noZigbeeAir.name().equalsIgnoreCase(typeStr)//无线气浸报警
                || UniAlarmMessageType.magnetomerAlarm.name().equalsIgnoreCase(typeStr)//磁力门磁报警
                || UniAlarmMessageType.objectMoved.name().equalsIgnoreCase(typeStr)//移动检测
                || UniAlarmMessageType.sensorAbnormal.name().equalsIgnoreCase(typeStr)//传感器异常
                || UniAlarmMessageType.human.name().equalsIgnoreCase(typeStr)//人体检测
                || UniAlarmMessageType.openDoorAbnormal.name().equalsIgnoreCase(typeStr)//开门异常
                || UniAlarmMessageType.pressTheDoor.name().equalsIgnoreCase(typeStr)//锁门异常
                || UniAlarmMessageType.beOpenedDoor.name().equalsIgnoreCase(typeStr)//拆门报警
                || UniAlarmMessageType.urgencyAlarm.name().equalsIgnoreCase(typeStr)//紧急报警
                || UniAlarmMessageType.waterAlarm.name().equalsIgnoreCase(typeStr)//气浸报警
                || UniAlarmMessageType.faultAlarm.name().equalsIgnoreCase(typeStr)//故障探头（不能设防）
                || UniAlarmMessageType.checkAlarm.name().equalsIgnoreCase(typeStr)//自检报警
                || UniAlarmMessageType.smokeAlarm.name().equalsIgnoreCase(typeStr)//烟感报警
                || UniAlarmMessageType.alarmLocal.name().equalsIgnoreCase(typeStr)//片内报警
                || UniAlarmMessageType.callBellEvent.name().equalsIgnoreCase(typeStr)//门铃呼叫事件
                || UniAlarmMessageType.callEvent.name().equalsIgnoreCase(typeStr)//主叫事件（针对WiFi摄像头报警）
                || UniAlarmMessageType.callNoAnswered.name().equalsIgnoreCase(typeStr)//呼叫未接(门铃）
                || UniAlarmMessageType.notOpenedDoor.name().equalsIgnoreCase(typeStr)//错误开门
                || UniAlarmMessageType.engineOpenedDoor.name().equalsIgnoreCase(typeStr)//引擎开门
                || UniAlarmMessageType.hoveringAlarm.name().equalsIgnoreCase(typeStr)//徘徊警戒
                || UniAlarmMessageType.hijackAlarm.name().equalsIgnoreCase(typeStr)//胁迫警戒
                || UniAlarmMessageType.alkElec.name().equalsIgnoreCase(typeStr)//碱性电池电量不足
                || UniAlarmMessageType.litElec.name().equalsIgnoreCase(typeStr)//锂电池电量不足
                || UniAlarmMessageType.mobileDetect.name().equalsIgnoreCase(typeStr)//移动检测报警
                || UniAlarmMessageType.electricAbnormal.name().equalsIgnoreCase(typeStr)//探头电量异常
                || UniAlarmMessageType.batteryAbnormal.name().equalsIgnoreCase(typeStr)//探头电池异常
                || UniAlarmMessageType.wirelessSignal.name().equalsIgnoreCase(typeStr)//无线信号异常
                || UniAlarmMessageType.fireAlarm.name().equalsIgnoreCase(typeStr)//火警
                || UniAlarmMessageType.electricity.name().equalsIgnoreCase(typeStr)//探头电量详细信息(条码煤气探头无此项门磁有)
                || UniAlarmMessageType.mobileDetect.name().equalsIgnoreCase(typeStr)//移动侦测报警
                || UniAlarmMessageType.lowHumAbnormal.name().equalsIgnoreCase(typeStr)//低湿度报警
                || UniAlarmMessageType.highHumAbnormal.name().equalsIgnoreCase(typeStr)//高湿度报警
                || UniAlarmMessageType.lowTemAbnormal.name().equalsIgnoreCase(typeStr)//低温度报警
                || UniAlarmMessageType.highTemAbnormal.name().equalsIgnoreCase(typeStr)//高温度报警
                || UniAlarmMessageType.pm25Abnormal.name().equalsIgnoreCase(typeStr.replace(".", ""))//PM2.5检测报警
                || UniAlarmMessageType.vocAbnormal.name().equalsIgnoreCase(typeStr)//VOC检测报警
                ) {
            //一般报警消息
            type = UniMessageInfo.MsgType.GeneralAlarmMessage;
        }
        return type;
    }

    /**
     * 将报警消息标记为已读
     * @param messageId
     * @param did
     * @param cid
     * @param eventTime
     */
    public static void markAlarmMessage(long messageId, String did, String cid, long eventTime) {

        // The local unread count is cleared first, so the UI reflects the read state before the
        // async call completes.
        ProviderManager.getMessageProvider().clearChannelLatestMsgReadCountBySn(did, cid);

        UniAlarmMessageInfo info = new UniAlarmMessageInfo();
        info.setId(messageId);
        info.setDeviceId(did);
        info.setChildId(cid);
        info.setTime(eventTime);
        ProviderManager.getMessageProvider().insertReadedMessage(info);

        // The handler body is empty, so the result of the async clear is ignored.
        ProviderManager.getMessageProvider().AysnClearAlarmMessageCount(did, cid, new LCBusinessHandler(Looper.getMainLooper()) {
            @Override
            public void handleBusiness(Message msg) {
            }
        });
        // Posted after the local updates, so listeners that re-read counts see the cleared values.
        EventBus.getDefault().post(new UniMessageEvent("event_message_unread_change"));
    }

    /**
     * 门磁类型告警是否以图片方式显示的标志处理
     * @param typeStr
     * @return
     */
    public static boolean hadChannelAlarmDetail(String typeStr) {
        // Any type not listed below, including unknown ones, returns true.
        boolean ret = true;
        if (UniAlarmMessageType.beOpenedDoor.name().equalsIgnoreCase(typeStr)     //拆门报警
                || UniAlarmMessageType.engineOpenedDoor.name().equalsIgnoreCase(typeStr) //引擎开门
                || UniAlarmMessageType.highTemAbnormal.name().equalsIgnoreCase(typeStr) //高温度
                || UniAlarmMessageType.lowTemAbnormal.name().equalsIgnoreCase(typeStr)  //低温度
                || UniAlarmMessageType.highHumAbnormal.name().equalsIgnoreCase(typeStr) //高湿度
                || UniAlarmMessageType.lowHumAbnormal.name().equalsIgnoreCase(typeStr)) {//低湿度
            ret = false;
        }

        if (UniAlarmMessageType.faultAlarm.name().equalsIgnoreCase(typeStr)      //故障探头
                || UniAlarmMessageType.batteryAbnormal.name().equalsIgnoreCase(typeStr)  //电池异常
                || UniAlarmMessageType.electricAbnormal.name().equalsIgnoreCase(typeStr)) {  //电量异常
            ret = false;
        }

        return ret;
    }

    /**
     * 门磁类型告警是否以文本显示
     * @param typeStr 综合安防事件类型
     * @return
     */
    public static boolean hadTextDetail(String typeStr) {

        // Dots are stripped for the PM2.5 check, so typeStr must not be null.
        if (UniAlarmMessageType.alkElec.name().equalsIgnoreCase(typeStr)//碱性电池电量不足
                || UniAlarmMessageType.litElec.name().equalsIgnoreCase(typeStr)//锂电池电量不足
                || UniAlarmMessageType.electricity.name().equalsIgnoreCase(typeStr)//探头电量详细信息
                || UniAlarmMessageType.pm25Abnormal.name().equalsIgnoreCase(typeStr.replace(".", ""))//pm2.5
                || UniAlarmMessageType.vocAbnormal.name().equalsIgnoreCase(typeStr)) {//voc
            return true;
        }
        return false;
    }

    /**
     * Only updates when more than 30000 ms have passed since the stored time. Example: stored
     * 100000, then 120000 is ignored and 131000 is kept.
     */
    public static synchronized void updateLastCallEventContentAndTime(String content, long time) {
        //30秒
        if(time - mLastCallEventNotificationTime > 30000) {
            mLastCallEventNotificationContent = content;
            mLastCallEventNotificationTime = time;
        }
    }

    public static synchronized String getLastCallEventContent() {
        return mLastCallEventNotificationContent;
    }

    public static synchronized long getLastCallEventTime() {
        return mLastCallEventNotificationTime;
    }
}
