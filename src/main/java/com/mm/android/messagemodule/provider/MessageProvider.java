/*
 * Implements the message module's service interface: it fetches remote message lists, keeps the
 * local latest-message cache, and routes a tapped push to the right screen. Most async methods
 * build a BaseRxOnSubscribe whose doTask asks MessageManager or the SaaS provider for data and
 * posts the result to the caller's Handler with what code 1, then hand that task to
 * mRxThread.createThread. init binds the two manager singletons and must come before any other
 * call. uninit nulls them, after which tasks that check mMessageManager throw BusinessException
 * instead of fetching. Cache and routing calls run directly on the calling thread.
 */
package com.mm.android.messagemodule.provider;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.messagemodule.handler.LCBusinessHandler;
import com.mm.android.messagemodule.ui.activity.AlarmMessageActivity;
import com.mm.android.messagemodule.ui.activity.AlarmMessageFragment;
import com.mm.android.messagemodule.ui.activity.AlarmPeripheralMessageActivity;
import com.mm.android.messagemodule.ui.activity.DetailActivity;
import com.mm.android.messagemodule.ui.activity.PersonalMessageContentFragment;
import com.mm.android.messagemodule.ui.activity.PersonalMessageFragment;
import com.mm.android.messagemodule.ui.activity.PushDetailActivity;
import com.mm.android.messagemodule.ui.activity.SystemMessageContentFragment;
import com.mm.android.messagemodule.ui.activity.SystemPushDialogActivity;
import com.mm.android.messagemodule.utils.MessageModuleUtils;
import com.mm.android.mobilecommon.base.BaseProvider;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageParams;
import com.mm.android.mobilecommon.entity.message.UniLinkageMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniPushCenterMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.entity.message.VideoMessageInfo;
import com.mm.android.mobilecommon.eventbus.event.message.UniMessageEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.utils.PreferencesHelper;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.android.unifiedapimodule.message.IMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * The route path lets other modules look up this provider through ARouter instead of depending on
 * the class directly.
 */
@Route(path = "/MessageModule/provider/MessageProvider")
public class MessageProvider extends BaseProvider implements IMessage {
    /**
     * Remote message manager, set in init and nulled in uninit; almost every background task
     * checks it first and throws BusinessException(4002) when it is null.
     */
    private MessageManager mMessageManager;
    /**
     * Local cache manager behind the channel-latest and child-alarm calls; those methods use it
     * without a null check, so init must have run first.
     */
    private LocalMessageManager mLocalMessageManager;
    /**
     * Handler for the current system pop-up fetch, kept so that a new
     * showSystemMessageDialogAsync, hideSystemMessageDialog or uninit can cancel a fetch still in
     * flight.
     */
    private LCBusinessHandler mGetLatestSystemMessagePopHandler;
    @Override
    public void init(Context context) {
        super.init(context);
        mMessageManager = MessageManager.instance();
        mLocalMessageManager = LocalMessageManager.instance();
    }

    @Override
    public void uninit() {
        super.uninit();
        mMessageManager = null;
        mLocalMessageManager = null;
        if(mGetLatestSystemMessagePopHandler != null) {
            // Cancelling and then removing all queued messages (null matches everything) stops a
            // late system-message result from opening a dialog after teardown.
            mGetLatestSystemMessagePopHandler.cancle();
            mGetLatestSystemMessagePopHandler.removeCallbacksAndMessages(null);
            mGetLatestSystemMessagePopHandler = null;
        }
    }

    /**
     * Fetches the linkage messages for a device, AP and message id in the background and posts the
     * list to the handler with what 1.
     */
    @Override
    public void getLinkageMessagesAsync(final String deviceId, final String apId, final long messageId, final Handler baseHandler) {
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(baseHandler) {
            @Override
            public void doTask() throws BusinessException {
                if(mMessageManager == null) {
                    throw new BusinessException(4002);
                }
                List<UniLinkageMessageInfo> linkageMessages = mMessageManager.getLinkageMessages(deviceId, apId, messageId);
                // getHander is read again at send time, and nothing is posted when it returns
                // null; other methods post straight to baseHandler.
                Handler handler = getHander();
                if (handler != null) {
                    handler.obtainMessage(1, linkageMessages).sendToTarget();
                }
            }
        };
        mRxThread.createThread(baseRxOnSubscribe);

    }

    /**
     * Fetches the latest alarm message for each channel from the SaaS provider, using
     * MessageManager.DEFAULT_TIMEOUT as the timeout.
     */
    @Override
    public void getLatestChannelAlarmMessageAsync(final List<UniChannelLatestMessageParams> channelLatestMessageInfos, final Handler baseHandler) {
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(baseHandler) {
            @Override
            public void doTask() throws BusinessException {
                if(mMessageManager == null) {
                    throw new BusinessException(4002);
                }
                List<UniChannelLatestMessageInfo> latestChannelMsgInfos = null;
                // An empty parameter list skips the remote call, so the posted obj is null rather
                // than an empty list; receivers must accept null.
                if(channelLatestMessageInfos.size() > 0) {
                    latestChannelMsgInfos = ProviderManager.getSassProvider().getDeviceLatestAlarmMessage(channelLatestMessageInfos, MessageManager.DEFAULT_TIMEOUT);
                }
                // Posts through baseHandler directly, with no null check.
                baseHandler.obtainMessage(1, latestChannelMsgInfos).sendToTarget();
            }
        };
        mRxThread.createThread(baseRxOnSubscribe);
    }

    /**
     * Deletes every alarm message of one child through the SaaS provider and posts the Boolean
     * result with what 1.
     */
    @Override
    public void delChildAlarmMessageAsync(final int childDeviceType, final String deviceId, final String childId, final Handler handler) {
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {
                boolean delResult;
                // The child kind is compared by ordinal. Passing ChildType.Ap.ordinal() selects
                // deleteApAlarmMessage; any other value, including Channel's ordinal, selects
                // deleteDeviceAlarmMessage. Both receive an empty id list.
                if( UniChannelLatestMessageInfo.ChildType.Ap.ordinal() ==  childDeviceType) {
                    delResult = ProviderManager.getSassProvider().deleteApAlarmMessage(deviceId, childId, new ArrayList<>(), MessageManager.DEFAULT_TIMEOUT);
                }else {
                    delResult = ProviderManager.getSassProvider().deleteDeviceAlarmMessage(deviceId, childId, new ArrayList<>(), MessageManager.DEFAULT_TIMEOUT);
                }
                // In this task the manager check runs after the remote delete has already been
                // issued.
                if(mMessageManager == null) {
                    throw new BusinessException(4002);
                }
                handler.obtainMessage(1, delResult).sendToTarget();
            }
        };
        mRxThread.createThread(baseRxOnSubscribe);
    }

    /**
     * Subscribes the caller to the local channel-latest stream and registers the subscription with
     * mRxThread. A null subscriber is ignored.
     */
    @Override
    public void getLocalChannelAlarmMessage(Subscriber subscriber) {
        if (subscriber != null) {
            Subscription subscription = mLocalMessageManager.getLocalChannelLatestMessage().subscribe(subscriber);
            mRxThread.addSubscription(subscription);
        }
    }

    /**
     * Fetches the pop-up system messages. If the first item's id differs from the id stored under
     * the preference key, it opens SystemPushDialogActivity. Example: stored id 42 and first item
     * 42 opens nothing; first item 43 opens the dialog. This method never writes that preference.
     */
    @Override
    public void showSystemMessageDialogAsync() {
        // Only one pop-up fetch is active at a time: the previous handler is cancelled before a
        // new one replaces it.
        if(mGetLatestSystemMessagePopHandler != null) {
            mGetLatestSystemMessagePopHandler.cancle();
            mGetLatestSystemMessagePopHandler = null;
        }
        mGetLatestSystemMessagePopHandler = new LCBusinessHandler() {
            @Override
            public void handleBusiness(android.os.Message msg) {
                // Only what 1 is handled, and only a non-empty list is looked at; null or empty
                // results open nothing.
                if(msg.what == 1) {
                    List<UniSystemMessageInfo> uniSystemMessageInfos = (List<UniSystemMessageInfo>) msg.obj;
                    if(uniSystemMessageInfos != null && uniSystemMessageInfos.size() > 0) {
                        UniSystemMessageInfo uniSystemMessageInfo = uniSystemMessageInfos.get(0);
                        long lastMsgId = PreferencesHelper.getInstance(mContext).getLong("message_module_last_show_system_dialog_message_id");
                        if(uniSystemMessageInfo.getId() != lastMsgId) {
                            Intent intent = new Intent(mContext, SystemPushDialogActivity.class);
                            intent.putExtra(SystemPushDialogActivity.UNI_SYSTEM_MESSAGE_INFO, uniSystemMessageInfo);
                            // NEW_TASK is required because mContext is a plain Context, not an
                            // Activity, and Android rejects startActivity from such a context
                            // without it.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    }

                }
            }
        };
        // The task gets the pop-up handler as its base handler, so the fetched list comes back to
        // the handleBusiness above.
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(mGetLatestSystemMessagePopHandler) {
            @Override
            public void doTask() throws BusinessException {
                List<UniSystemMessageInfo> uniSystemMessageInfos = ProviderManager.getSassProvider().getSystemMessagePop(MessageManager.DEFAULT_TIMEOUT);
                // The field is read again when the fetch ends. If hideSystemMessageDialog cleared
                // it in the meantime, the result is dropped. If another show call replaced it, the
                // new handler receives the list.
                LCBusinessHandler popHandler = mGetLatestSystemMessagePopHandler;
                if(popHandler != null) {
                    popHandler.obtainMessage(1, uniSystemMessageInfos).sendToTarget();
                }
            }
        };
        mRxThread.createThread(baseRxOnSubscribe);
    }

    /**
     * Cancels any pending pop-up fetch so it cannot open a dialog. It then posts a UniMessageEvent
     * on the default EventBus so listeners can hide a dialog that is already showing.
     */
    @Override
    public void hideSystemMessageDialog() {
        if(mGetLatestSystemMessagePopHandler != null) {
            mGetLatestSystemMessagePopHandler.cancle();
            mGetLatestSystemMessagePopHandler = null;
        }
        EventBus.getDefault().post(new UniMessageEvent("event_message_hide_system_message_dialog"));
    }

    /**
     * Fetches the latest system messages through MessageManager and posts the list straight to
     * baseHandler with what 1.
     */
    @Override
    public void getLatestSystemMessageAsync(final Handler baseHandler) {
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(baseHandler) {
            @Override
            public void doTask() throws BusinessException {
                if(mMessageManager == null) {
                    throw new BusinessException(4002);
                }
                List<UniSystemMessageInfo> uniSystemMessageInfos = mMessageManager.getLatestSystemMessages();
                baseHandler.obtainMessage(1, uniSystemMessageInfos).sendToTarget();
            }
        };
        mRxThread.createThread(baseRxOnSubscribe);
    }

    /**
     * Fetches a further page of system messages through MessageManager. The list is posted only
     * while getHander still returns a handler.
     */
    @Override
    public void getMoreSystemMessageAsync(final Handler baseHandler) {
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(baseHandler) {
            @Override
            public void doTask() throws BusinessException {
                if(mMessageManager == null) {
                    throw new BusinessException(4002);
                }
                List<UniSystemMessageInfo> systemMessageList = mMessageManager.getMoreSystemMessages();
                Handler handler = getHander();
                if (handler != null) {
                    handler.obtainMessage(1, systemMessageList).sendToTarget();
                }
            }
        };
        mRxThread.createThread(baseRxOnSubscribe);
    }

    /**
     * Looks up one system message by id and posts that single object, not a list, to baseHandler.
     */
    @Override
    public void getSystemMessageByIdAsync(final long messageId, final Handler baseHandler) {
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(baseHandler) {
            @Override
            public void doTask() throws BusinessException {
                if(mMessageManager == null) {
                    throw new BusinessException(4002);
                }
                UniSystemMessageInfo systemMessageInfo = mMessageManager.getSystemMessageById(messageId);
                baseHandler.obtainMessage(1, systemMessageInfo).sendToTarget();
            }
        };
        mRxThread.createThread(baseRxOnSubscribe);
    }

    /**
     * Fetches the push-center entries through MessageManager. hasUnreadMessage uses the same call
     * to work out per-type unread counts.
     */
    @Override
    public void getPushMessageCenterAsync(final Handler baseHandler) {
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(baseHandler) {
            @Override
            public void doTask() throws BusinessException {
                if(mMessageManager == null) {
                    throw new BusinessException(4002);
                }
                List<UniPushCenterMessageInfo> pushCenterResult = mMessageManager.getPushMessageCenter();
                Handler handler = getHander();
                if (handler != null) {
                    handler.obtainMessage(1, pushCenterResult).sendToTarget();
                }

            }
        };
        mRxThread.createThread(baseRxOnSubscribe);
    }

    /**
     * Fetches the latest user-push messages and posts the list only if the task's handler is still
     * present.
     */
    @Override
    public void getLatestUserPushMessageAsync(final Handler baseHandler) {
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(baseHandler) {
            @Override
            public void doTask() throws BusinessException {
                if(mMessageManager == null) {
                    throw new BusinessException(4002);
                }
                List<UniUserPushMessageInfo> userPushMessageList = mMessageManager.getLatestUserPushMessages();
                Handler handler = getHander();
                if (handler != null) {
                    handler.obtainMessage(1, userPushMessageList).sendToTarget();
                }
            }
        };
        mRxThread.createThread(baseRxOnSubscribe);
    }

    /**
     * Fetches further user-push messages; the paging state lives in MessageManager, not here.
     */
    @Override
    public void getMoreUserPushMessageAsync(final Handler baseHandler) {
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(baseHandler) {
            @Override
            public void doTask() throws BusinessException {
                if(mMessageManager == null) {
                    throw new BusinessException(4002);
                }
                List<UniUserPushMessageInfo> userPushMessageList = mMessageManager.getMoreUserPushMessages();
                Handler handler = getHander();
                if (handler != null) {
                    handler.obtainMessage(1, userPushMessageList).sendToTarget();
                }

            }
        };
        mRxThread.createThread(baseRxOnSubscribe);
    }

    /**
     * Looks up one user-push message by id and posts it directly to baseHandler.
     */
    @Override
    public void getUserPushMessageByIdAsync(final long messageId, final Handler baseHandler) {
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(baseHandler) {
            @Override
            public void doTask() throws BusinessException {
                if(mMessageManager == null) {
                    throw new BusinessException(4002);
                }
                UniUserPushMessageInfo userPushMessage = mMessageManager.getUserPushMessageById(messageId);
                baseHandler.obtainMessage(1, userPushMessage).sendToTarget();
            }
        };
        mRxThread.createThread(baseRxOnSubscribe);
    }

    /**
     * Fetches the latest video messages for one device code and channel id and posts the list with
     * what 1.
     */
    @Override
    public void getLatestVideoMessageAsync(final String deviceCode, final String channelId, final Handler baseHandler) {
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(baseHandler) {
            @Override
            public void doTask() throws BusinessException {
                if(mMessageManager == null) {
                    throw new BusinessException(4002);
                }
                List<VideoMessageInfo> latestVideoMessages = mMessageManager.getLatestVideoMessages(deviceCode, channelId);
                Handler handler = getHander();
                if (handler != null) {
                    handler.obtainMessage(1, latestVideoMessages).sendToTarget();
                }
            }
        };
        mRxThread.createThread(baseRxOnSubscribe);
    }

    /**
     * Fetches more video messages for the same device and channel; the result is delivered the
     * same way as the latest-message call.
     */
    @Override
    public void getMoreVideoMessageAsync(final String deviceCode, final String channelId, final Handler baseHandler) {
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(baseHandler) {
            @Override
            public void doTask() throws BusinessException {
                if(mMessageManager == null) {
                    throw new BusinessException(4002);
                }
                List<VideoMessageInfo> moreVideoMessages = mMessageManager.getMoreVideoMessages(deviceCode, channelId);
                Handler handler = getHander();
                if (handler != null) {
                    handler.obtainMessage(1, moreVideoMessages).sendToTarget();
                }

            }
        };
        mRxThread.createThread(baseRxOnSubscribe);
    }

    /**
     * Deletes the given video message ids through MessageManager and posts the Boolean outcome to
     * baseHandler.
     */
    @Override
    public void deleteVideoMessagesAsync(final List<Long> messageIDs, final Handler baseHandler) {
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(baseHandler) {
            @Override
            public void doTask() throws BusinessException {
                if(mMessageManager == null) {
                    throw new BusinessException(4002);
                }
                boolean delResult = mMessageManager.delVideoMessages(messageIDs);
                baseHandler.obtainMessage(1, delResult).sendToTarget();
            }
        };
        mRxThread.createThread(baseRxOnSubscribe);
    }

    /**
     * Updates the per-type push-new counters and emits 1 to the subscriber on the main thread. Two
     * one-shot sources (channel summaries and push-center entries) run on the IO scheduler and are
     * zipped. The counters change inside the zip function. A false flag makes its source emit an
     * empty list, which clears the matching counts.
     */
    @Override
    public void hasUnreadMessage(final Subscriber<Integer> subscriber, final boolean isCheckMessageCenter, final boolean isCheckAlarmMessage) {

        Observable<List<UniChannelLatestMessageInfo>> obChannelLatestMessage = Observable.create(new Observable.OnSubscribe<List<UniChannelLatestMessageInfo>>() {
            @Override
            public void call(Subscriber<? super List<UniChannelLatestMessageInfo>> subscriber) {
                List<UniChannelLatestMessageInfo> latestChannelMsgInfos = null;
                if (isCheckAlarmMessage) {
                    // The in-memory summaries are tried first (unsorted, device-checked). The
                    // manager is queried only when memory is null or empty.
                    latestChannelMsgInfos = getChannelLatestMessage(false, true);
                    if (latestChannelMsgInfos == null || latestChannelMsgInfos.isEmpty()) {
                        if (mMessageManager != null) {
                            latestChannelMsgInfos = mMessageManager.getChannelLatestMessages();
                        }
                    }
                }
                // A null list is replaced with an empty one so the zip function always receives a
                // list.
                if(latestChannelMsgInfos == null) {
                    latestChannelMsgInfos = new ArrayList<>();
                }
                subscriber.onNext(latestChannelMsgInfos);
            }
        });
        Observable<List<UniPushCenterMessageInfo>> obServableUniPushCenterMessageInfos = Observable.create(new Observable.OnSubscribe<List<UniPushCenterMessageInfo>>() {
            @Override
            public void call(Subscriber<? super List<UniPushCenterMessageInfo>> subscriber) {
                List<UniPushCenterMessageInfo> pushCenterResult = new ArrayList<>();
                // Push-center failures are printed and swallowed. The source still emits its empty
                // list, so the zip still fires and the subscriber still gets its value.
                if (isCheckMessageCenter && mMessageManager != null) {
                    try {
                        pushCenterResult = mMessageManager
                            .getPushMessageCenter();
                    } catch (BusinessException e) {
                        e.printStackTrace();
                    }
                }
                subscriber.onNext(pushCenterResult);
            }
        });
        Observable.zip(obChannelLatestMessage, obServableUniPushCenterMessageInfos, new Func2<List<UniChannelLatestMessageInfo>, List<UniPushCenterMessageInfo>, Integer>() {
            @Override
            public Integer call(List<UniChannelLatestMessageInfo> channelLatestMessageInfo, List<UniPushCenterMessageInfo> pushCenterMessageInfo) {
                //checkNewPush
                MessageModuleUtils.removePushNewCount(UniMessageInfo.MsgType.GeneralAlarmMessage);
                // The general alarm counter has just been reset, and is added back at most once:
                // the loop breaks at the first channel with unread messages. Example: unread
                // counts 0, 3, 5 add one count; all zeros leave it cleared.
                if(channelLatestMessageInfo != null && !channelLatestMessageInfo.isEmpty()) {
                    for(UniChannelLatestMessageInfo uniChannelLatestMessageInfo : channelLatestMessageInfo) {
                        if(uniChannelLatestMessageInfo.getUnReadCount() > 0) {
                            MessageModuleUtils.addPushNewCount(UniMessageInfo.MsgType.GeneralAlarmMessage);
                            break;
                        }
                    }
                }
                if(pushCenterMessageInfo != null && !pushCenterMessageInfo.isEmpty()) {
                    for(UniPushCenterMessageInfo uniPushCenterMessageInfo : pushCenterMessageInfo) {
                        // Each push-center entry is checked against its stored last-seen id. The
                        // counter for that entry's type is added when it is unread and removed
                        // otherwise, so the last entry of a type decides its final state.
                        boolean hadUnReadMsg = MessageModuleUtils.hadUnReadMessage(uniPushCenterMessageInfo.mMsgType.name(), uniPushCenterMessageInfo.getId(), ProviderManager.getAppProvider().getAppContext());
                        if(hadUnReadMsg) {
                            MessageModuleUtils.addPushNewCount(uniPushCenterMessageInfo.mMsgType);
                        }else{
                            MessageModuleUtils.removePushNewCount(uniPushCenterMessageInfo.mMsgType);
                        }
                    }
                }
                // The emitted value is always 1; callers read the outcome from the counters, not
                // from this number.
                return 1;
            }
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber);
    }

    /**
     * Marks the listed child alarm messages of the given type in the local store.
     */
    @Override
    public void markAlarmMessageList(int messageType, List<Long> messageIds) {
        mLocalMessageManager.markChildAlarmMessages(messageType, messageIds);
    }

    /**
     * Deletes alarm messages by the given time through MessageManager; does nothing after uninit.
     */
    @Override
    public void deleteAlarmMessageListByTime(long deleteTime) {
        if (mMessageManager != null) {
            mMessageManager.deleteAlarmMessageByTime(deleteTime);
        }
    }

    @Override
    public void AysnClearAlarmMessageCount(String deiviceId, String parentId, Handler baseHandler) {
    }


    /**
     * Records the alarm message as read through MessageManager; does nothing when the manager is
     * null.
     */
    @Override
    public void insertReadedMessage(UniAlarmMessageInfo alarmInfo) {
        if(mMessageManager != null) {
            mMessageManager.insertReadedAlarmMessage(alarmInfo);
        }
    }

    /**
     * Passes the handler to the app provider, which fetches advert messages and replies to it.
     */
    @Override
    public void getAdvertMessage(final Handler mBaseHandler) {

        ProviderManager.getAppProvider().getAdvertMessage(mBaseHandler);

    }

    /**
     * Fetches one alarm message by device, child, alarm id and type from the SaaS provider. It
     * requires init even though the call does not use MessageManager.
     */
    @Override
    public void getDeviceAlarmMessageByAlarmIdAsync(final String deviceId, final String childId, final long alarmId, final String msgType, final Handler baseHandler) {
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(baseHandler) {
            @Override
            public void doTask() throws BusinessException {
                if(mMessageManager == null) {
                    throw new BusinessException(4002);
                }
                final UniAlarmMessageInfo uniAlarmMessageInfo = ProviderManager.getSassProvider().getDeviceAlarmMessageByAlarmId(deviceId, childId, alarmId, msgType, MessageManager.DEFAULT_TIMEOUT);
                Handler handler = getHander();
                if (handler != null) {
                    handler.obtainMessage(1, uniAlarmMessageInfo).sendToTarget();
                }
            }
        };
        mRxThread.createThread(baseRxOnSubscribe);
    }

    /**
     * Resolves picture URLs in three tiers: the message's own list, then the local database by
     * child type and id, then the SaaS provider. A remote hit is written back to the database so
     * the next lookup stops at the second tier. An empty list is posted when every tier misses.
     */
    @Override
    public void getAlarmMessagePicUrlsByAlarm(final UniAlarmMessageInfo alarmMessage, final Handler mBaseHandler) {
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(mBaseHandler) {
            @Override
            public void doTask() throws BusinessException {
                if(mMessageManager == null) {
                    throw new BusinessException(4002);
                }
                // A null message fails before any lookup, so the null checks further down always
                // pass.
                if(alarmMessage == null) {
                    throw new BusinessException(9);
                }
                List<String> picUrl = new ArrayList<>();
                if(alarmMessage != null && alarmMessage.getPicurlArray() != null && !alarmMessage.getPicurlArray().isEmpty()) {
                    picUrl = alarmMessage.getPicurlArray();
                }else if(alarmMessage != null) {
                    // MessageManager.getChildType turns the message's child-type string into the
                    // enum, whose ordinal is the database key.
                    UniAlarmMessageInfo alarmMessageInfo = mLocalMessageManager.getChildAlarmMessageByMsgIdFromDB(MessageManager.getChildType(alarmMessage.getChildType()).ordinal(), alarmMessage.getId());
                    if (alarmMessageInfo != null && !alarmMessageInfo.getPicurlArray().isEmpty()) {
                        picUrl = alarmMessageInfo.getPicurlArray();
                    }else {
                        alarmMessageInfo = ProviderManager.getSassProvider().getDeviceAlarmMessageByAlarmId(alarmMessage.getDeviceId(), alarmMessage.getChildId(), alarmMessage.getId(), alarmMessage.getAlarmMessageType(), MessageManager.DEFAULT_TIMEOUT);
                        if (alarmMessageInfo != null && !alarmMessageInfo.getPicurlArray().isEmpty()) {
                            picUrl = alarmMessageInfo.getPicurlArray();
                            // Caches the fetched URLs locally under the message id.
                            mLocalMessageManager.updateAlarmMessagePicUrlByMessageId(alarmMessageInfo.getId(), alarmMessageInfo);
                        }
                    }
                }
                // Posts whatever was resolved, including an empty list.
                if (mBaseHandler != null) {
                    mBaseHandler.obtainMessage(1, picUrl).sendToTarget();
                }
            }
        };
        mRxThread.createThread(baseRxOnSubscribe);
    }

    /**
     * Returns a fresh PersonalMessageFragment on each call; no instance is shared.
     */
    @Override
    public Fragment getPersonalMsgFragment() {
        final Fragment fragment = new PersonalMessageFragment();
        return fragment;
    }



    /**
     * Releases the local cache manager's state; the provider keeps its reference to it.
     */
    @Override
    public void uninitLocalCache() {
        mLocalMessageManager.uninit();
    }

    /**
     * Removes the channel's summary entry first, then deletes its stored alarm messages, using the
     * child type, device id and child id from the same summary.
     */
    @Override
    public void clearChannelLatestMessage(UniChannelLatestMessageInfo channelLatestMessageInfo) {
        mLocalMessageManager.clearChannelLatestMessage(channelLatestMessageInfo);
        mLocalMessageManager.delAlarmMessagesByChildId(channelLatestMessageInfo.getChildType(), channelLatestMessageInfo.getDeviceId(), channelLatestMessageInfo.getChildId());
    }

    @Override
    public void clearChannelLatestMessageByUUId(List<String> messageUUIds) {
        // An empty list returns at once; otherwise each UUID is cleared one at a time.
        if(messageUUIds.size() == 0) {
            return;
        }
        for(String uuid : messageUUIds) {
            mLocalMessageManager.clearChannelLatestMessageByUUId(uuid);
        }
    }

    /**
     * Resets the unread count of the summary with this UUID.
     */
    @Override
    public void clearChannelLatestMsgReadCountByUUId(String messageUUId) {
        mLocalMessageManager.clearChannelLatestMsgReadCountByUUId(messageUUId);
    }

    /**
     * Builds the summary UUID as deviceId$channelId$ordinal. The ordinal is ChildType.Ap's when
     * the cached device can link an AP, and Channel's otherwise. Example: device "SN1", channel
     * "2", not AP-capable gives "SN1$2$" plus Channel's ordinal. A failed cache lookup is printed
     * and nothing is cleared.
     */
    @Override
    public void clearChannelLatestMsgReadCountBySn(String deviceId, String channelId) {
        try {
            UniDeviceInfo uniDeviceInfo = (UniDeviceInfo) ProviderManager.getDeviceCacheProvider().getDeviceInfoBySnCode(deviceId);
            boolean canLinkAp = ProviderManager.getDeviceCacheProvider().isCanLinkAp(uniDeviceInfo);
            String messageUUId = deviceId + "$" + channelId + "$" + (canLinkAp ? UniChannelLatestMessageInfo.ChildType.Ap.ordinal() : UniChannelLatestMessageInfo.ChildType.Channel.ordinal());
            clearChannelLatestMsgReadCountByUUId(messageUUId);
        } catch (BusinessException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the unread count of the summary with this UUID to count.
     */
    @Override
    public void updateChannelLatestMsgReadCountUUId(String messageUUId, int count) {
        mLocalMessageManager.updateChannelLatestMsgReadCountByUUId(messageUUId, count);
    }

    /**
     * Derives the UUID exactly as clearChannelLatestMsgReadCountBySn does, then sets its count.
     * Both methods must build the same key to hit the same summary.
     */
    @Override
    public void updateChannelLatestMsgReadCountUUId(String deviceId, String channelId, int count) {
        try {
            UniDeviceInfo uniDeviceInfo = (UniDeviceInfo) ProviderManager.getDeviceCacheProvider().getDeviceInfoBySnCode(deviceId);
            boolean canLinkAp = ProviderManager.getDeviceCacheProvider().isCanLinkAp(uniDeviceInfo);
            String messageUUId = deviceId + "$" + channelId + "$" + (canLinkAp ? UniChannelLatestMessageInfo.ChildType.Ap.ordinal() : UniChannelLatestMessageInfo.ChildType.Channel.ordinal());
            updateChannelLatestMsgReadCountUUId(messageUUId, count);
        } catch (BusinessException e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears every in-memory summary; clearDB is passed through to also clear the stored copy.
     */
    @Override
    public void clearAllChannelLatestMessage(boolean clearDB) {
        mLocalMessageManager.clearAllChannelLatestMessage(clearDB);
    }

    /**
     * Adds the given summaries to the local cache.
     */
    @Override
    public void addChannelLatestMessage(List<UniChannelLatestMessageInfo> channelLatestMessageInfos) {
        mLocalMessageManager.addChannelLatestMessage(channelLatestMessageInfos);
    }



    /**
     * Reads the in-memory summaries; hasUnreadMessage calls this with needSort false and
     * needCheckDevice true.
     */
    @Override
    public List<UniChannelLatestMessageInfo> getChannelLatestMessage(boolean needSort, boolean needCheckDevice) {
        return mLocalMessageManager.getChannelLatestMessageFromMemory(needSort, needCheckDevice);
    }

    /**
     * Subscribes the caller to the stored child alarm messages in the time range and registers the
     * subscription with mRxThread.
     */
    @Override
    public void getLocalChildAlarmMessages(int childDeviceType, String deviceId, String channelId, String startTime, String endTime, Subscriber uniAlarmMessageSubscriber) {
        Subscription subscription = mLocalMessageManager.getChildAlarmMessages(childDeviceType, deviceId, channelId, startTime, endTime).subscribe(uniAlarmMessageSubscriber);
        mRxThread.addSubscription(subscription);
    }

    /**
     * Filters the in-memory child alarm messages down to types that have a channel alarm detail or
     * a text detail. It returns a new list, which is empty when memory returns null.
     */
    @Override
    public List<UniAlarmMessageInfo> getChildAlarmMessagesFromMemory() {
        List<UniAlarmMessageInfo> alarmMessageInfos = mLocalMessageManager.getChildMessagesFromMemory(true);
        List<UniAlarmMessageInfo> needShowAlarmMessages = new ArrayList<>();
        if(alarmMessageInfos != null ) {
            for(UniAlarmMessageInfo alarmMessageInfo : alarmMessageInfos) {
                if(MessageModuleUtils.hadChannelAlarmDetail(alarmMessageInfo.getAlarmMessageType())
                    || MessageModuleUtils.hadTextDetail(alarmMessageInfo.getAlarmMessageType())) {
                    needShowAlarmMessages.add(alarmMessageInfo);
                }
            }
        }
        return needShowAlarmMessages;
    }

    /**
     * Deletes all stored alarm messages of one device for the given child type and returns the
     * local manager's result.
     */
    @Override
    public boolean clearChannelMessagesByDeviceId(int childDeviceType, String deviceId) {
        return mLocalMessageManager.delAlarmMessagesByDeviceId(childDeviceType, deviceId);
    }

    /**
     * Deletes the stored alarm messages of one child of a device and returns whether the local
     * manager reports success.
     */
    @Override
    public boolean clearChannelMessagesByChildId(int childDeviceType, String deviceId, String childId) {
        return mLocalMessageManager.delAlarmMessagesByChildId(childDeviceType, deviceId, childId);
    }

    /**
     * Opens the screen for a tapped push, chosen by the ordinal of its message type. A null
     * message or null type does nothing, and types outside the four handled branches also do
     * nothing.
     */
    @Override
    public void gotoMessageModuleFromPush(UniMessageInfo uniMessageInfo, boolean isApAlarmMessage) {
        if(uniMessageInfo == null || uniMessageInfo.mMsgType == null) {
            return;
        }
        // Every message notification is cleared for alarm messages, except call and call-bell
        // events.
        if(uniMessageInfo instanceof  UniAlarmMessageInfo && !UniAlarmMessageType.callEvent.name().equalsIgnoreCase(((UniAlarmMessageInfo) uniMessageInfo).getAlarmMessageType()) && !UniAlarmMessageType.callBellEvent.name().equalsIgnoreCase(((UniAlarmMessageInfo) uniMessageInfo).getAlarmMessageType())) {
            MessageModuleUtils.clearAllMessageNotification(mContext);
        }
        int msgType =  uniMessageInfo.mMsgType.ordinal();
        // Video message: records it as the last seen id, clears the video counter and opens
        // MediaPlayActivity in message-playback mode.
        if (UniMessageInfo.MsgType.VideoMessage.ordinal() == msgType) {
            MessageModuleUtils.setLastMessageId(UniMessageInfo.MsgType.VideoMessage.name(), uniMessageInfo.getId(), ProviderManager.getAppProvider().getAppContext());
            MessageModuleUtils.removePushNewCount(UniMessageInfo.MsgType.VideoMessage);
            Bundle b = new Bundle();
            b.putLong("message_id",uniMessageInfo.getId());
            b.putSerializable("MESSAGE_INFO", uniMessageInfo);
            b.putBoolean("IS_MESSAGE_PLAY_BACK", true);
            b.putBoolean("is_message_switch_support", false);
            ARouter.getInstance().build("/playModule/activity/MediaPlayActivity")
                .with(b).navigation();


        } else if (UniMessageInfo.MsgType.UserPushMessage.ordinal() == msgType) {
            // User push: records the last id, clears its counter and opens PushDetailActivity
            // marked as a personal push.
            MessageModuleUtils.setLastMessageId(UniMessageInfo.MsgType.UserPushMessage.name(), uniMessageInfo.getId(), ProviderManager.getAppProvider().getAppContext());
            MessageModuleUtils.removePushNewCount(UniMessageInfo.MsgType.UserPushMessage);
            Intent intent = new Intent(ProviderManager.getAppProvider().getAppContext(), PushDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("personal_message_push", true);
            intent.putExtra(PersonalMessageContentFragment.USERPUSH_MESSAGE_INFO, uniMessageInfo);
            ProviderManager.getAppProvider().getAppContext().startActivity(intent);
        } else if (UniMessageInfo.MsgType.SystemMessage.ordinal() == msgType) {
            // System message: same steps as user push, but PushDetailActivity is marked as a
            // system push and gets the system-message extra.
            MessageModuleUtils.setLastMessageId(UniMessageInfo.MsgType.SystemMessage.name(), uniMessageInfo.getId(), ProviderManager.getAppProvider().getAppContext());
            MessageModuleUtils.removePushNewCount(UniMessageInfo.MsgType.SystemMessage);
            Intent intent = new Intent(ProviderManager.getAppProvider().getAppContext(), PushDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("system_message_push", true);
            intent.putExtra(SystemMessageContentFragment.SYSTEM_MESSAGE_INFO, uniMessageInfo);
            ProviderManager.getAppProvider().getAppContext().startActivity(intent);
        } else if (UniMessageInfo.MsgType.GeneralAlarmMessage.ordinal() == msgType) {
            // The alarm branch casts, so a GeneralAlarmMessage must arrive as a
            // UniAlarmMessageInfo.
            final UniAlarmMessageInfo alarmMessageInfo = (UniAlarmMessageInfo)uniMessageInfo;
            // Goes through the provider registry, not this instance. It resets the channel's
            // unread count and marks the message as read before any screen opens.
            ProviderManager.getMessageProvider().clearChannelLatestMsgReadCountBySn(alarmMessageInfo.getDeviceId(), alarmMessageInfo.getChildId());
            MessageModuleUtils.markAlarmMessage(alarmMessageInfo.getId(), alarmMessageInfo.getDeviceId(),
                alarmMessageInfo.getChildId(), alarmMessageInfo.getTime());
            String textTapType = alarmMessageInfo.getChildType();
            UniDeviceInfo uniDeviceInfo = null;
            try {
                uniDeviceInfo = (UniDeviceInfo) ProviderManager.getDeviceCacheProvider().getDeviceInfoBySnCode(alarmMessageInfo.getDeviceId());
                // A BOX device whose child id is not "0" is shown as BoxChild and forced onto the
                // AP path. Example: BOX with child "3" gives BoxChild and AP true; child "0" keeps
                // the message's own child type. A failed cache lookup leaves both values
                // unchanged.
                if(uniDeviceInfo != null && UniDeviceInfo.DeviceType.BOX == uniDeviceInfo.getType() && !alarmMessageInfo.getChildId().equals("0")) {
                    textTapType = UniChannelLatestMessageInfo.ChildType.BoxChild.name();
                    isApAlarmMessage = true;
                }
            } catch (BusinessException e) {
                e.printStackTrace();
            }
            //展示通道，AP报警消息列表
            if (isApAlarmMessage) {
                // On the AP path, messages with linkage open the peripheral message screen and all
                // others open the alarm list.
                if(alarmMessageInfo.hasLinkage()) {
                    Intent intent = new Intent();
                    intent.setClass(ProviderManager.getAppProvider().getAppContext(), AlarmPeripheralMessageActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("is_push", true);
                    intent.putExtra("MESSAGE_INFO", alarmMessageInfo);
                    intent.putExtra("is_message_switch_support", false);
                    intent.putExtra("deviceType", alarmMessageInfo.getChildType());
                    ProviderManager.getAppProvider().getAppContext().startActivity(intent);

                }else {
                    gotoAlarmMessageFragment(alarmMessageInfo, textTapType);
                }
            } else {
                // Records a statistic, then routes. Call events open a live call preview. Types
                // without a channel alarm detail open the alarm list. The rest open either a text
                // detail or playback.
                ProviderManager.getStatisticsProvider().statistic(ProviderManager.getAppProvider().getAppContext(), "B03_message_see_alarm_message_detail_form_notification", "B03_message_see_alarm_message_detail_form_notification");
                if (uniMessageInfo instanceof UniAlarmMessageInfo && (UniAlarmMessageType.callEvent.name().equalsIgnoreCase(((UniAlarmMessageInfo) uniMessageInfo).getAlarmMessageType()) || UniAlarmMessageType.callBellEvent.name().equalsIgnoreCase(((UniAlarmMessageInfo) uniMessageInfo).getAlarmMessageType()))) {
                    try {
                        // The channel is looked up from the cache by device and child id. With no
                        // cached channel nothing opens, and any exception is printed and
                        // swallowed.
                        UniChannelInfo uniChannelInfo = (UniChannelInfo) ProviderManager.getChannelCacheProvider().getChannelInfo(alarmMessageInfo.getDeviceId(), alarmMessageInfo.getChildId());
                        if(uniChannelInfo != null) {

                            UniDeviceInfo deviceInfo = (UniDeviceInfo) ProviderManager.getDeviceCacheProvider().getDeviceInfoBySnCode(uniChannelInfo.getDeviceSnCode());
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("CHANNEL_UUID", uniChannelInfo.getUuid());
                            // K5 devices get the corridor-call preview flag; every other device,
                            // or an unknown one, gets the media-call preview flag.
                            if(deviceInfo!= null && deviceInfo.getType() == UniDeviceInfo.DeviceType.K5) {
                                bundle.putBoolean("IS_CORRIDOR_CALL_PREVIEW", true);
                            }else {
                                bundle.putBoolean("IS_MEDIA_CALL_PREVIEW", true);
                            }
                            ARouter.getInstance().build("/playModule/activity/MediaPlayActivity")
                                .with(bundle).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!MessageModuleUtils.hadChannelAlarmDetail(alarmMessageInfo.getAlarmMessageType())) {
                    //跳转主设备报警列表
                    gotoAlarmMessageFragment(alarmMessageInfo, textTapType);
                } else {
                    // Types with a text detail open DetailActivity; the else branch opens
                    // MediaPlayActivity in playback mode for this alarm.
                    if (MessageModuleUtils.hadTextDetail(alarmMessageInfo.getAlarmMessageType())) {// 显示到详情界面
                        Intent intent = new Intent();
                        intent.setClass(ProviderManager.getAppProvider().getAppContext(), DetailActivity.class);
                        intent.putExtra("general_message_detail", true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("MESSAGE_INFO", alarmMessageInfo);
                        ProviderManager.getAppProvider().getAppContext().startActivity(intent);
                    } else {
                        // 跳转回步界面
                        Bundle b = new Bundle();
                        b.putSerializable("MESSAGE_INFO", alarmMessageInfo);
                        b.putBoolean("IS_MESSAGE_PLAY_BACK", true);
                        b.putBoolean("is_message_switch_support", false);
                        ARouter.getInstance().build("/playModule/activity/MediaPlayActivity")
                            .with(b).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
                    }

                }
            }
        }
    }

    /**
     * Records the list-view statistic and opens AlarmMessageActivity for the alarm's device and
     * child. The name goes under both CHILD_NAME and CHANNEL_NAME, and deviceType receives
     * textTapType, which may already have been changed to BoxChild.
     */
    private void gotoAlarmMessageFragment(UniAlarmMessageInfo alarmMessageInfo, String textTapType) {
        ProviderManager.getStatisticsProvider().statistic(ProviderManager.getAppProvider().getAppContext(), "B01_message_see_alarm_message_list", "B01_message_see_alarm_message_list");
        Intent intent = new Intent();
        intent.setClass(ProviderManager.getAppProvider().getAppContext(), AlarmMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(AlarmMessageFragment.CHILD_ID, alarmMessageInfo.getChildId());
        intent.putExtra(AlarmMessageFragment.DEVICE_ID, alarmMessageInfo.getDeviceId());
        intent.putExtra(AlarmMessageFragment.CHILD_NAME, alarmMessageInfo.getName());
        intent.putExtra("CHANNEL_NAME", alarmMessageInfo.getName());
        intent.putExtra("deviceType", textTapType);
        ProviderManager.getAppProvider().getAppContext().startActivity(intent);
    }
}
