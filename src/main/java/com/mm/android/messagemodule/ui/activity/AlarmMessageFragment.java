/*
 * Shows the alarm messages of one device child for a one-day time window, kept in a local store
 * (LocalMessageManager, backed by a database and an in-memory list) and refreshed from the network
 * through the Sass provider. Creation reads the arguments into the window and the ids, then the
 * view step loads the local cache on a background RxThread and starts a pull-down refresh.
 * Pull-down fetches messages newer than the top row and pull-up fetches older ones. Each refresh
 * writes the fetched page to the local store with boundary query flags, then re-reads the whole
 * window and hands it to the base class through a handler on the UI side. EventBus events from the
 * host screen drive edit mode, select-all, delete, mark-as-read and the new-message banner.
 * onDestroy sets mIsFragmentDestroy, cancels every handler and drops the RxThread, so background
 * work that finishes late posts nothing.
 */
package com.mm.android.messagemodule.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.handler.LCBusinessHandler;
import com.mm.android.messagemodule.provider.LocalMessageManager;
import com.mm.android.messagemodule.provider.MessageManager;
import com.mm.android.messagemodule.ui.adapter.AlarmMessageAdapter;
import com.mm.android.messagemodule.utils.MessageModuleUtils;
import com.mm.android.messagemodule.utils.MessageParser;
import com.mm.android.mobilecommon.base.adapter.CommonSwipeAdapter;
import com.mm.android.mobilecommon.businesstip.BusinessErrorTip;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.message.UniMessageEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.mobilecommon.utils.UIUtils;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import rx.Subscriber;

/**
 * The list row, long-press, swipe-menu and banner click listeners all point here. The base class
 * owns mAdapter and mPullRefreshListView, and every place that casts mAdapter expects it to be the
 * AlarmMessageAdapter that initAdapt creates.
 */
public class AlarmMessageFragment extends BaseMessageFragment<UniAlarmMessageInfo> implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, CommonSwipeAdapter.OnMenuItemCllickLinstener, View.OnClickListener {
    /**
     * The next four fields come from the arguments in initData. They pick the rows to query and
     * are stamped onto every message by setChildName2List.
     */
    private String mDeviceId;
    private String mDeviceType;
    private String mChildId;
    private String mChildName;
    /**
     * Window bounds as "yyyy-MM-dd HH:mm:ss" strings. They stay null until initData runs with
     * arguments present, and every query, refresh and delete-all parses them back into dates.
     */
    private String mBeginTime = null;
    private String mEndTime = null;
    /**
     * Runs every background task. It is set to null in onDestroy, and the null checks before
     * createThread mean that tasks requested after that point are never started.
     */
    private RxThread mRxThread;
    /**
     * There is one handler per task kind. Refresh results reach the UI only through these
     * handlers, and onDestroy cancels and nulls each one.
     */
    private LCBusinessHandler mDownRefreshHandler;
    private LCBusinessHandler mUpRefreshHandler;
    private LCBusinessHandler mInitCacheHandler;
    /**
     * Read from background tasks after the network call, so that results arriving after onDestroy
     * are not written to the local store.
     */
    private boolean mIsFragmentDestroy;

    /**
     * Counts pushed alarms for this device and child since the banner was last cleared. The banner
     * text shows this count.
     */
    private int mNewMsgNum;
    private View mNewMsgView;
    private TextView mNewMsgText;

    /**
     * These are the argument keys used by newInstance and initData. The device type is stored
     * under the literal "deviceType" instead of a constant.
     */
    public static String CHILD_ID = "childId";
    public static String CHILD_NAME = "childName";
    public static String DEVICE_ID = "deviceId";
    public static String ALARM_TIME = "alarmTime";

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        if (!isFragmentFinish() && event instanceof UniMessageEvent) {
            Bundle bundle;
            List<UniAlarmMessageInfo> selectedMessageInfos;
            switch (event.getCode()) {
                case "event_message_editmode":
                    bundle = ((UniMessageEvent) event).getBundle();
                    if (bundle != null) {
                        // A missing "edit" flag means leaving edit mode.
                        boolean enterEditMode = bundle.getBoolean("edit", false);
                        setEditMode(enterEditMode);
                    }
                    break;
                case "event_message_select_all":
                    bundle = ((UniMessageEvent) event).getBundle();
                    if (bundle != null) {
                        boolean selectAll = bundle.getBoolean("selectAll", false);
                        setSelectAllMode(selectAll);
                    }
                    break;
                case "event_message_delete":
                    // Without an adapter or a selection there is nothing to delete. The method
                    // returns early and shows no feedback.
                    if (mAdapter == null)
                        return;
                    selectedMessageInfos = ((AlarmMessageAdapter) mAdapter).getSelectedItem();
                    if (selectedMessageInfos == null || selectedMessageInfos.size() == 0)
                        return;

                    // When every row is selected, the whole time window is deleted on the server
                    // by time. Otherwise only the selected ids are deleted.
                    deleteMessages(((AlarmMessageAdapter) mAdapter).isSelectAll(), selectedMessageInfos);
                    break;
                case "event_message_mark":
                    if (mAdapter == null)
                        return;
                    selectedMessageInfos = ((AlarmMessageAdapter) mAdapter).getSelectedItem();
                    if (selectedMessageInfos == null || selectedMessageInfos.isEmpty())
                        return;

                    // markMessage also leaves edit mode, so the rest of this case runs after the
                    // list has been redrawn.
                    markMessage(selectedMessageInfos);

                    //修改消息为已读
                    String cloudId = ProviderManager.getDMSSLocalDataProvider().getHomeCloudMsgId();
                    // If the stored home cloud message id contains the id of any selected message
                    // and has no "read" marker yet, "::read" is appended once and the loop stops.
                    // The pull-down refresh later reads this marker back.
                    for (int i = 0; i < selectedMessageInfos.size(); i++) {
                        if (cloudId != null && cloudId.contains(String.valueOf(selectedMessageInfos.get(i).getId())) && !cloudId.contains("read")) {
                            cloudId = cloudId + "::read";
                            ProviderManager.getDMSSLocalDataProvider().setHomeCloudMsgRead(cloudId);
                            break;
                        }
                    }
                    break;
                case "event_message_new_alarm_message":
                    // The payload is the raw push string. receiveNewMessage parses it and counts
                    // it only if it belongs to this device and child.
                    String msg = (String) ((UniMessageEvent) event).getObject();
                    receiveNewMessage(msg);
                    break;
                case "event_message_new_alarm_message_refresh":
                    // This code is also posted by this fragment's own banner click, so the refresh
                    // starts through the event bus.
                    startDownRefresh();
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * alarmTime may be null. In that case initData uses today's midnight as the start of the
     * window.
     */
    public static AlarmMessageFragment newInstance(Date alarmTime, String childId, String deviceId, String deviceType, String childName) {
        AlarmMessageFragment messageFragment = new AlarmMessageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ALARM_TIME, alarmTime);
        bundle.putString(CHILD_ID, childId);
        bundle.putString(DEVICE_ID, deviceId);
        bundle.putString(CHILD_NAME, childName);
        bundle.putString("deviceType", deviceType);
        messageFragment.setArguments(bundle);
        return messageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData must run before initViewElement and before onViewCreated, because the cache
        // load needs the window strings and mRxThread that initData sets.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initData();
        initViewElement(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cache is loaded only after the view exists, because its handler sets the adapter on
        // mPullRefreshListView.
        initLocalMessageCache();
    }

    private void initData() {
        if (getArguments() != null) {
            mIsFragmentDestroy = false;
            mChildId = getArguments().getString(CHILD_ID);
            mDeviceId = getArguments().getString(DEVICE_ID);
            mDeviceType = getArguments().getString("deviceType");
            mChildName = getArguments().getString(CHILD_NAME);

            // The window starts at alarmTime and ends at 23:59:59 on the same day. For example, an
            // alarm at 14:30:00 gives 14:30:00 to 23:59:59, and a null time gives 00:00:00 to
            // 23:59:59 of today.
            Date beginTime = (Date) getArguments().getSerializable(ALARM_TIME);
            Calendar calendar = Calendar.getInstance();
            if (null != beginTime) {
                calendar.setTime(beginTime);
            } else {
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 0);
                beginTime = calendar.getTime();
            }
            // The calendar still holds the start day, so only the time of day moves to the last
            // second.
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 23, 59, 59);
            Date endTime = calendar.getTime();
            mBeginTime = TimeUtils.date2String(beginTime, "yyyy-MM-dd HH:mm:ss");
            mEndTime = TimeUtils.date2String(endTime, "yyyy-MM-dd HH:mm:ss");
            mRxThread = new RxThread();

            // Tells the host screen through EventBus whether editing and swipe-delete are allowed
            // for this device or channel, using the same rule as initAdapt.
            setEditBtnEnable(mDeviceType, mDeviceId, mChildId);
        }
    }

    private void initViewElement(View view) {
        initListView();
        initNewMessageView(view);
        showEmptyTipView();
    }

    private void initListView() {
        // Row positions reported by this list include one leading row, so the handlers subtract 1
        // before indexing the adapter.
        ListView listView = mPullRefreshListView.getRefreshableView();
        listView.setOnItemLongClickListener(this);
        // A transparent cache color hint, so scrolling rows do not draw a solid background.
        listView.setCacheColorHint(0);
        listView.setOnItemClickListener(this);
    }

    private void initNewMessageView(View view) {
        // Looks up the new-message banner, its count text and its dismiss button. onClick tells
        // the two clickable views apart by id.
        mNewMsgText = (TextView) view.findViewById(R.id.unknow_message_num);
        mNewMsgView = view.findViewById(R.id.unknow_new_layout);
        view.findViewById(R.id.dissmiss).setOnClickListener(this);
        mNewMsgView.setOnClickListener(this);
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> adapterView, final View view, final int position, final long l) {
        // Position 0 is the leading row, so position - 1 is the adapter index. A null item leaves
        // the press unconsumed.
        final UniAlarmMessageInfo info = mAdapter.getItem(position - 1);
        if (info == null)
            return false;
        // Long-press delete is offered only for devices that are not shared. For shared devices
        // the press is not consumed and no dialog appears.
        boolean isShareDevice = ProviderManager.getDeviceProvider().isSharedDevice(info.getDeviceId());
        if (!isShareDevice) {
            //添加删除消息提示
            new CommonAlertDialog.Builder(getContext())
                    .setMessage(R.string.message_msg_del_confirm)
                    .setPositiveButton(R.string.mobile_common_confirm,
                            new CommonAlertDialog.OnClickListener() {
                                @Override
                                public void onClick(CommonAlertDialog arg0, int arg1) {
                                    arg0.dismiss();
                                    showProgressDialog(R.layout.message_module_common_progressdialog_layout);
                                    List<UniAlarmMessageInfo> alarmMessageInfos = new ArrayList<>();
                                    alarmMessageInfos.add(info);
                                    // Deletes just this one message by id, never by time window.
                                    deleteMessages(false, alarmMessageInfos);
                                }
                            })
                    .setNegativeButton(R.string.mobile_common_cancel,
                            null).setCancelable(false).show();
            // Returning true consumes the press, so no item click follows it.
            return true;
        }
        return false;
    }

    private void initLocalMessageCache() {
        // Receives the cached list as what 1. Any other code is treated as a failed load and shows
        // a toast.
        mInitCacheHandler = new LCBusinessHandler() {
            @Override
            public void handleBusiness(Message msg) {
                // The activity is gone, so there is no view to update.
                if (getActivity() == null) {
                    return;
                }
                dissmissProgressDialog();
                switch (msg.what) {
                    case 1:
                        List<UniAlarmMessageInfo> uniAlarmMessageInfos = (List<UniAlarmMessageInfo>) msg.obj;
                        // An empty cache keeps the empty tip and leaves mAdapter unset. The
                        // refresh below then fills it.
                        if (uniAlarmMessageInfos != null && !uniAlarmMessageInfos.isEmpty()) {
                            hindTipView();
                            // The adapter gets its own copy of the list, so later edits to the
                            // adapter do not change the list returned by the local store.
                            mAdapter = initAdapt(new ArrayList<>(uniAlarmMessageInfos));
                            mPullRefreshListView.setAdapter(mAdapter);
                        }
                        // A network refresh follows every successful cache load, whether or not
                        // the cache held anything.
                        startDownRefresh();
                        break;
                    default:
                        toast(R.string.message_message_initfailed, 0);
                        break;
                }
            }
        };

        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(mInitCacheHandler) {
            @Override
            public void doTask() throws BusinessException {
                // Loads this window's rows from the database into the local store's memory and
                // returns them. Later refreshes rebuild from this same local store.
                List<UniAlarmMessageInfo> uniAlarmMessageInfos = LocalMessageManager.instance().move2MemoryFromDB(MessageManager.getChildType(mDeviceType).ordinal(),
                        mDeviceId, mChildId, mBeginTime, mEndTime);
                setChildName2List(mDeviceId, mChildId, mChildName, uniAlarmMessageInfos);
                // onDestroy may have cancelled and nulled the handler while this ran in the
                // background. In that case the result is dropped.
                if (mInitCacheHandler != null) {
                    mInitCacheHandler.obtainMessage(1, uniAlarmMessageInfos).sendToTarget();
                }
            }
        };

        if (mRxThread != null) {
            mRxThread.createThread(baseRxOnSubscribe);
        }
    }

    private void downRefresh() {
        // Created once and reused by later pull-downs. onDestroy resets it to null.
        if (mDownRefreshHandler == null) {
            mDownRefreshHandler = new LCBusinessHandler() {
                @Override
                public void handleBusiness(Message msg) {
                    if (isFragmentFinish()) {
                        return;
                    }
                    onPullDownResult(msg);
                }
            };
        }
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(mDownRefreshHandler) {
            @Override
            public void doTask() throws BusinessException {
                // This is the id of the newest shown row, or -1 when the list is empty. It bounds
                // the fetch, so only messages newer than the current top are requested.
                long endMessageId = -1;
                if (null != mAdapter) {
                    List<UniAlarmMessageInfo> uniAlarmMessageInfos = mAdapter.getData();
                    if (uniAlarmMessageInfos != null && !uniAlarmMessageInfos.isEmpty()) {
                        UniAlarmMessageInfo firstMessage = uniAlarmMessageInfos.get(0);
                        endMessageId = firstMessage.getId();
                    }
                }
                // Begin id -1 with end id set to the current top row asks for at most one page of
                // 100 messages above the top. The window strings are parsed back into milliseconds
                // and passed through getNewRequestTime.
                List<UniAlarmMessageInfo> uniAlarmMessageInfos = getChildAlarmMessageFromNet(MessageManager.getChildType(mDeviceType).ordinal(),
                        mDeviceId, mChildId, TimeUtils.getNewRequestTime(TimeUtils.stringToDate(mBeginTime, "yyyy-MM-dd HH:mm:ss").getTime()),
                        TimeUtils.getNewRequestTime(TimeUtils.stringToDate(mEndTime, "yyyy-MM-dd HH:mm:ss").getTime()),
                        -1, endMessageId);
                // Results that arrive after onDestroy are not stored or shown.
                if (!mIsFragmentDestroy) {
                    if (uniAlarmMessageInfos != null && !uniAlarmMessageInfos.isEmpty()) {
                        // Writes the fetched page with boundary flags. See
                        // addMessages2LocalOfDownRefresh for how the flags depend on endMessageId
                        // and the page size.
                        addMessages2LocalOfDownRefresh(uniAlarmMessageInfos, MessageManager.getChildType(mDeviceType).ordinal(),
                                endMessageId);
                    }
                    List<Long> selectedMsgId = new ArrayList<>();
                    String cloudId = ProviderManager.getDMSSLocalDataProvider().getHomeCloudMsgId();

                    // A stored value such as "12345::read" is split on "::", and its first part is
                    // marked read locally. This applies a read done from the home screen to this
                    // list on the next refresh.
                    if (cloudId != null && cloudId.length() > 0 && cloudId.contains("read")) {
                        String[] strings = cloudId.split("::");
                        String id = strings[0];
                        selectedMsgId.add(Long.valueOf(id));
                        mMessageProvider.markAlarmMessageList(MessageManager.getChildType(mDeviceType).ordinal(), selectedMsgId);
                    }
                    // The whole window is re-read from the local store, not just the fetched page.
                    // An empty result is sent as what 2 with 4003 in both args, a non-empty list
                    // as what 1, and errors as a bare what 2. onPullDownResult in the base class
                    // handles all three.
                    mMessageProvider.getLocalChildAlarmMessages(MessageManager.getChildType(mDeviceType).ordinal(), mDeviceId, mChildId, mBeginTime,
                            mEndTime, new Subscriber<List<UniAlarmMessageInfo>>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    if (mDownRefreshHandler != null) {
                                        mDownRefreshHandler.obtainMessage(2).sendToTarget();
                                    }
                                }

                                @Override
                                public void onNext(List<UniAlarmMessageInfo> list) {
                                    if (mDownRefreshHandler != null) {
                                        if (list == null || list.isEmpty()) {
                                            mDownRefreshHandler.obtainMessage(2,
                                                    4003, 4003,
                                                    list).sendToTarget();
                                        } else {
                                            mDownRefreshHandler.obtainMessage(1, 0, 0, list).sendToTarget();
                                        }
                                    }
                                }
                            });

                }

            }
        };

        if (mRxThread != null) {
            mRxThread.createThread(baseRxOnSubscribe);
        }
    }

    private void upRefresh() {
        // Built once on first use, like the pull-down handler, and cleared in onDestroy.
        if (mUpRefreshHandler == null) {
            mUpRefreshHandler = new LCBusinessHandler() {
                @Override
                public void handleBusiness(Message msg) {
                    if (isFragmentFinish()) {
                        return;
                    }
                    onPullUpResult(msg);
                }
            };
        }

        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(mUpRefreshHandler) {
            @Override
            public void doTask() throws BusinessException {
                // The bound used for the local lookup is one second before the oldest shown row.
                // For example, a last row at 10:15:30 gives 10:15:29, so that row itself is
                // excluded. The network request below still uses the full window end.
                String endTime = mEndTime;
                long beginMessageId = -1;
                if (null != mAdapter) {
                    List<UniAlarmMessageInfo> uniAlarmMessageInfos = mAdapter.getData();
                    if (uniAlarmMessageInfos != null && !uniAlarmMessageInfos.isEmpty()) {
                        UniAlarmMessageInfo alarmMessageInfo = uniAlarmMessageInfos.get(uniAlarmMessageInfos.size() - 1);
                        long endTimeL = (TimeUtils.stringToDate(alarmMessageInfo.getTimeStr(), "yyyy-MM-dd HH:mm:ss").getTime()) - 1000;
                        endTime = TimeUtils.long2String(endTimeL, "yyyy-MM-dd HH:mm:ss");
                        // The oldest shown id becomes the begin id, so the server returns messages
                        // older than it.
                        beginMessageId = alarmMessageInfo.getId();
                    }
                }
                long endMessageId = -1;
                // The first row in the database that carries a start flag, between the window
                // start and that time, marks where the next stored block begins. Its id bounds the
                // fetch from the other side, or stays -1 if there is none.
                UniAlarmMessageInfo firstMessageOfLocalBound = LocalMessageManager.instance().getFirstStartFlagMessageFromDB(MessageManager.getChildType(mDeviceType).ordinal(),
                        mDeviceId, mChildId, mBeginTime, endTime);
                if (firstMessageOfLocalBound != null) {
                    endMessageId = firstMessageOfLocalBound.getId();
                }
                // At most 100 messages are requested, strictly between the oldest shown row and
                // the next stored block.
                List<UniAlarmMessageInfo> uniAlarmMessageInfos = getChildAlarmMessageFromNet(MessageManager.getChildType(mDeviceType).ordinal(),
                        mDeviceId, mChildId, TimeUtils.getNewRequestTime(TimeUtils.stringToDate(mBeginTime, "yyyy-MM-dd HH:mm:ss").getTime()),
                        TimeUtils.getNewRequestTime(TimeUtils.stringToDate(mEndTime, "yyyy-MM-dd HH:mm:ss").getTime()),
                        beginMessageId, endMessageId);

                if (!mIsFragmentDestroy) {
                    // The outcomes are as follows. With nothing fetched and no stored block below,
                    // pull-up ends with what 2 and args 4003 and skips the re-read. With nothing
                    // fetched but a stored block below, the blocks are merged. With a page fetched
                    // and no block below, it is appended with an end flag. With a page fetched and
                    // a block below, fewer than 100 rows (the page size) merges the blocks and a
                    // full page appends.
                    if (uniAlarmMessageInfos == null || uniAlarmMessageInfos.isEmpty()) {
                        if (endMessageId == -1) {
                            if (mUpRefreshHandler != null) {
                                mUpRefreshHandler.obtainMessage(2, 4003,
                                        4003, uniAlarmMessageInfos).sendToTarget();
                            }
                            return;
                        } else {
                            mergeLocalMessagesOfUpRefresh(uniAlarmMessageInfos, MessageManager.getChildType(mDeviceType).ordinal(),
                                    mDeviceId, mChildId, mBeginTime, mEndTime, beginMessageId, endMessageId);
                        }
                    } else {
                        if (endMessageId == -1) {
                            addMessages2LocalOfUpRefresh(uniAlarmMessageInfos, MessageManager.getChildType(mDeviceType).ordinal(),
                                    beginMessageId);
                        } else {
                            if (uniAlarmMessageInfos.size() < 100) {
                                mergeLocalMessagesOfUpRefresh(uniAlarmMessageInfos, MessageManager.getChildType(mDeviceType).ordinal(),
                                        mDeviceId, mChildId, mBeginTime, mEndTime, beginMessageId, endMessageId);
                            } else {
                                addMessages2LocalOfUpRefresh(uniAlarmMessageInfos, MessageManager.getChildType(mDeviceType).ordinal(),
                                        beginMessageId);
                            }
                        }
                    }
                    // Re-reads the whole window from the local store, restamps names and types,
                    // and hands the list to onPullUpResult as what 1. Errors send a bare what 2.
                    mMessageProvider.getLocalChildAlarmMessages(MessageManager.getChildType(mDeviceType).ordinal(), mDeviceId, mChildId, mBeginTime,
                            mEndTime, new Subscriber<List<UniAlarmMessageInfo>>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    if (mUpRefreshHandler != null) {
                                        mUpRefreshHandler.obtainMessage(2).sendToTarget();
                                    }
                                }

                                @Override
                                public void onNext(List<UniAlarmMessageInfo> list) {
                                    setChildName2List(mDeviceId, mChildId, mChildName, list);
                                    if (mUpRefreshHandler != null) {
                                        mUpRefreshHandler.obtainMessage(1, 0, 0, list).sendToTarget();
                                    }
                                }
                            });

                }
            }
        };

        if (mRxThread != null) {
            mRxThread.createThread(baseRxOnSubscribe);
        }
    }

    private void setEditMode(boolean enterEditMode) {
        // The adapter switches its rows to checkbox mode and redraws. Without an adapter only the
        // list mode and the banner change.
        if (mAdapter != null) {
            ((AlarmMessageAdapter) mAdapter).changeEditMod(enterEditMode);
            mAdapter.notifyDataSetChanged();
        }
        // A refresh that is still running is closed first, so the list mode can change without
        // leaving a header spinning.
        stopRefresh();
        if (enterEditMode) {
            // In edit mode only pull-up paging stays enabled, and the banner is hidden. Leaving
            // edit mode re-enables both directions and shows the banner again if pushes arrived
            // meanwhile.
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            setNewMsgViewVisibility(View.GONE);
        } else {
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            if (mNewMsgNum > 0) {
                setNewMsgViewVisibility(View.VISIBLE);
            }
        }
    }

    private void setSelectAllMode(boolean selectAll) {
        // Without an adapter the request is ignored.
        if (mAdapter != null) {
            ((AlarmMessageAdapter) mAdapter).selectAll(selectAll);
        }
    }

    private void deleteMessages(final boolean isDeleteAll, final List<UniAlarmMessageInfo> alarmMessageInfos) {
        // The dialog is closed by the result handler in both the success and failure branches.
        showProgressDialog(R.layout.message_module_common_progressdialog_layout);

        // what 1 means the server and local deletes both succeeded. Any other code shows a failure
        // toast and logs arg1 as an error code.
        final Handler delMessagesHandler = new LCBusinessHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (isFragmentFinish()) {
                    return;
                }
                cancleProgressDialog();
                switch (msg.what) {
                    case 1:
                        ((AlarmMessageAdapter) mAdapter).removeSelectedItem();
                        // Tells the host screen that messages changed and that edit mode has
                        // ended, then leaves edit mode locally.
                        EventBus.getDefault().post(new UniMessageEvent("event_message_delete_change"));
                        EventBus.getDefault().post(new UniMessageEvent("event_message_exit_editmode"));
                        setEditMode(false);
                        if (isDeleteAll) {
                            mAdapter.clearData();
                        } else {
                            mAdapter.getData().removeAll(alarmMessageInfos);
                        }
                        // An emptied list shows the empty tip and triggers a network refresh in
                        // case the server still holds other messages in the window.
                        if (mAdapter.getCount() == 0) {
                            showEmptyTipView();
                            startDownRefresh();
                        } else
                            mAdapter.notifyDataSetChanged();
                        break;
                    default:
                        LogUtil.debugLog("Message", "error code:" + BusinessErrorTip.getErrorTip(msg.arg1, getActivity()));
                        toast(R.string.message_message_deletefailed, 0);
                        break;

                }
            }
        };

        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(delMessagesHandler) {
            @Override
            public void doTask() throws BusinessException {
                boolean result;
                // A delete-all removes everything in the time window on the server. Ap children
                // use the Ap endpoint and all other child types use the device endpoint.
                if (isDeleteAll) {
                    if (UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == MessageManager.getChildType(mDeviceType).ordinal()) {
                        result = ProviderManager.getSassProvider().deleteUniApAlarmMessageByTime(mDeviceId, mChildId,
                                TimeUtils.getNewRequestTime(TimeUtils.stringToDate(mBeginTime, "yyyy-MM-dd HH:mm:ss").getTime()),
                                TimeUtils.getNewRequestTime(TimeUtils.stringToDate(mEndTime, "yyyy-MM-dd HH:mm:ss").getTime()),
                                MessageManager.DEFAULT_TIMEOUT);
                    } else {
                        result = ProviderManager.getSassProvider().deleteDeviceAlarmMessageByTime(mDeviceId, mChildId,
                                TimeUtils.getNewRequestTime(TimeUtils.stringToDate(mBeginTime, "yyyy-MM-dd HH:mm:ss").getTime()),
                                TimeUtils.getNewRequestTime(TimeUtils.stringToDate(mEndTime, "yyyy-MM-dd HH:mm:ss").getTime()),
                                MessageManager.DEFAULT_TIMEOUT);
                    }
                } else {
                    // A partial delete sends the ids of the given messages to the matching
                    // endpoint.
                    List<Long> selectedMsgId = new ArrayList<>();
                    for (UniAlarmMessageInfo messageInfo : alarmMessageInfos) {
                        selectedMsgId.add(messageInfo.getId());
                    }
                    if (UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == MessageManager.getChildType(mDeviceType).ordinal()) {
                        result = ProviderManager.getSassProvider().deleteApAlarmMessage(mDeviceId,
                                mChildId, selectedMsgId, MessageManager.DEFAULT_TIMEOUT);
                    } else {
                        result = ProviderManager.getSassProvider().deleteDeviceAlarmMessage(mDeviceId,
                                mChildId, selectedMsgId, MessageManager.DEFAULT_TIMEOUT);
                    }

                }
                // On a false result, the local store is not touched.
                if (!result) {
                    delMessagesHandler.obtainMessage(2).sendToTarget();
                } else {
                    if (isDeleteAll) {
                        // The same window is deleted locally, so the cache matches the server.
                        LocalMessageManager.instance().delChildAlarmMessagesByTime(MessageManager.getChildType(mDeviceType).ordinal(),
                                mDeviceId, mChildId, mBeginTime, mEndTime);
                    } else {
                        // After removing the given rows, the query flags on the remaining
                        // in-memory rows are reset. A single row left gets flag 3. Otherwise the
                        // first row gets 2 and the last gets 1.
                        LocalMessageManager.instance().delChildAlarmMessages(MessageManager.getChildType(mDeviceType).ordinal(), alarmMessageInfos);
                        List<UniAlarmMessageInfo> messages = LocalMessageManager.instance().getChildMessagesFromMemory(true);
                        if (messages != null && !messages.isEmpty()) {
                            if (messages.size() == 1) {
                                LocalMessageManager.instance().setQueryFlagByMsgId(MessageManager.getChildType(mDeviceType).ordinal(),
                                        messages.get(0).getId(), 3);
                            } else {
                                LocalMessageManager.instance().setQueryFlagByMsgId(MessageManager.getChildType(mDeviceType).ordinal(),
                                        messages.get(0).getId(), 2);
                                LocalMessageManager.instance().setQueryFlagByMsgId(MessageManager.getChildType(mDeviceType).ordinal(),
                                        messages.get(messages.size() - 1).getId(), 1);
                            }
                        }
                    }
                    // The success message is sent only after the local store has been updated.
                    delMessagesHandler.obtainMessage(1).sendToTarget();

                }

            }
        };

        if (mRxThread != null) {
            mRxThread.createThread(baseRxOnSubscribe);
        }
    }

    private void markMessage(List<UniAlarmMessageInfo> alarmMessageInfos) {
        // Marks the given ids as read through the message provider, then tells the host screen to
        // exit edit mode and leaves it locally. The event handler and the item click both call it.
        List<Long> selectedMsgId = new ArrayList<>();
        for (UniAlarmMessageInfo messageInfo : alarmMessageInfos) {
            selectedMsgId.add(messageInfo.getId());
        }
        mMessageProvider.markAlarmMessageList(MessageManager.getChildType(mDeviceType).ordinal(), selectedMsgId);
        EventBus.getDefault().post(new UniMessageEvent("event_message_exit_editmode"));
        setEditMode(false);
    }

    private void playAlarmVideo(UniAlarmMessageInfo alarmMessageInfo) {

        // Devices for which isDBDevice is true open the door push-events page, and all others open
        // the general push-events page. Both receive the same "msg" argument.
        if (ProviderManager.getDeviceProvider().isDBDevice(alarmMessageInfo.getDeviceId())) {
            // The argument joins, with "::", the message name, the device id looked up from the
            // message's serial, the child id, the alarm type and the time string, in that order.
            ARouter.getInstance().build("/MainModule/activity/DoorPushEventsTabActivityPath").withString("msg", alarmMessageInfo.getName() + "::" +
                    ProviderManager.getDeviceProvider().getDeviceIdBySn(alarmMessageInfo.getDeviceId()) + "::" + alarmMessageInfo.getChildId() + "::"
                    + alarmMessageInfo.getAlarmMessageType() + "::" + alarmMessageInfo.getTimeStr()).navigation();


        } else {
            ARouter.getInstance().build("/MainModule/activity/PushEventsTabActivity").withString("msg", alarmMessageInfo.getName() + "::" +
                    ProviderManager.getDeviceProvider().getDeviceIdBySn(alarmMessageInfo.getDeviceId()) + "::" + alarmMessageInfo.getChildId() + "::"
                    + alarmMessageInfo.getAlarmMessageType() + "::" + alarmMessageInfo.getTimeStr()).navigation();
        }

    }

    private void goPeripheralLinkage(UniAlarmMessageInfo alarmMessageInfo) {
        // Opens the peripheral linkage page with the message, the device type and message-switch
        // support turned on.
        Intent intent = new Intent(getActivity(), AlarmPeripheralMessageActivity.class);
        intent.putExtra("MESSAGE_INFO", alarmMessageInfo);
        intent.putExtra("deviceType", mDeviceType);
        intent.putExtra("is_message_switch_support", true);
        startActivity(intent);
    }

    public boolean hasMessage() {
        // True only once an adapter exists and holds at least one row. The cache load leaves the
        // adapter unset when the cache is empty.
        return null != mAdapter && (mAdapter.getCount() > 0);
    }

    private void receiveNewMessage(String msg) {
        try {
            // A payload for another device or channel is ignored. A JSON error is printed and
            // leaves the count unchanged.
            MessageParser parser = new MessageParser.Builder(msg).build();
            String deviceId = parser.getDeviceId();
            String channelNum = parser.getChannelNum();
            if (mDeviceId.equals(deviceId) && mChildId.equals(channelNum)) {
                // The count keeps growing until a pull-down refresh or a banner click clears it.
                mNewMsgNum++;
                // While the adapter is in edit mode the count still rises, but the banner stays
                // hidden until edit mode ends.
                if (mAdapter == null || (mAdapter != null && !((AlarmMessageAdapter) mAdapter).mIsEdit))
                    setNewMsgViewVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void startDownRefresh() {
        // Any refresh still in progress is closed first, so the new header refresh can start.
        stopRefresh();
        if (mPullRefreshListView != null) {
            // The Handler is bound to the calling thread's looper, so this must run on a thread
            // with a Looper. The 200 ms delay lets the completed refresh settle first.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Switching to pull-from-start makes setRefreshing start the header
                    // (pull-down) refresh. Both directions are re-enabled afterwards.
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    mPullRefreshListView.setRefreshing(true);
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }, 200);
        }
    }

    private void stopRefresh() {
        // This has no effect before the list view exists or after it is gone.
        if (mPullRefreshListView != null) {
            mPullRefreshListView.onRefreshComplete();
        }
    }

    private void clearNewMessages() {
        // The count is reset after the banner is hidden, so the hidden text still shows the old
        // number.
        setNewMsgViewVisibility(View.GONE);
        mNewMsgNum = 0;
    }

    private void setNewMsgViewVisibility(int visible) {
        // The banner text is rewritten with the current count every time, even when hiding.
        // Nothing changes once the activity is finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (mNewMsgText != null) {
                mNewMsgText.setText(String.format(getString(R.string.message_message_list_newmsgandclickedupdate), mNewMsgNum));
            }
            if (mNewMsgView != null) {
                mNewMsgView.setVisibility(visible);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the leading row, so the adapter index is one less.
        int realPos = position - 1;
        List<UniAlarmMessageInfo> alarmMessageInfos;
        // In edit mode a tap only toggles the row's checkbox. It then posts the selected and total
        // counts, so the host screen can update its buttons.
        if (((AlarmMessageAdapter) mAdapter).mIsEdit) {
            CheckBox selectCheckBox = (CheckBox) view.findViewById(R.id.delete_checkbox);
            if (selectCheckBox != null) {
                selectCheckBox.toggle();
            }

            int selectedCount = ((AlarmMessageAdapter) mAdapter).getSelectedItem().size();
            int listSize = mAdapter.getCount();
            EventBus.getDefault().post(new
                    UniMessageEvent("event_message_selectcount_change", selectedCount, listSize));
        } else if (!mAdapter.resetSwipes() && !UIUtils.isFastDoubleClick()) {
            UniAlarmMessageInfo messageInfo = mAdapter.getItem(realPos);
            // Only unread messages are marked, which also posts the edit-mode exit event.
            if (messageInfo.getReadType() != UniMessageInfo.ReadType.Readed) {
                alarmMessageInfos = new ArrayList<>();
                alarmMessageInfos.add(messageInfo);
                markMessage(alarmMessageInfos);
            }

            //修改消息为已读
            String cloudId = ProviderManager.getDMSSLocalDataProvider().getHomeCloudMsgId();
            // Appends the "::read" marker when the stored home cloud id contains this message's
            // id. The next pull-down refresh turns that marker into a local read mark.
            if (cloudId != null && cloudId.contains(String.valueOf(messageInfo.getId())) && !cloudId.contains("read")) {
                cloudId = cloudId + "::read";
                ProviderManager.getDMSSLocalDataProvider().setHomeCloudMsgRead(cloudId);
            }

            // For child types other than Ap and BoxChild, the alarm type picks the page: text
            // details open DetailActivity, other detail types play video, and types without
            // channel detail do nothing. Ap and BoxChild open only the linkage page, and only when
            // the message has a linkage.
            if (MessageManager.getChildType(mDeviceType) != UniChannelLatestMessageInfo.ChildType.Ap
                    && MessageManager.getChildType(mDeviceType) != UniChannelLatestMessageInfo.ChildType.BoxChild) {
                if (MessageModuleUtils.hadChannelAlarmDetail(messageInfo.getAlarmMessageType())) {
                    if (MessageModuleUtils.hadTextDetail(messageInfo.getAlarmMessageType())) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), DetailActivity.class);
                        intent.putExtra("general_message_detail", true);
                        intent.putExtra("MESSAGE_INFO", messageInfo);
                        startActivity(intent);
                    } else {
                        playAlarmVideo(messageInfo);
                    }
                }
            } else {
                if (messageInfo.hasLinkage())
                    goPeripheralLinkage(messageInfo);
            }
        }
    }

    @Override
    protected void pullDownRefresh() {
        if (isFragmentFinish()) {
            stopRefresh();
            return;
        }
        // A pull-down fetches the pushed messages anyway, so the banner and its count are cleared
        // first.
        clearNewMessages();
        downRefresh();
    }

    @Override
    protected void pullUpRefresh() {
        if (isFragmentFinish()) {
            stopRefresh();
            return;
        }
        upRefresh();
    }

    @Override
    protected CommonSwipeAdapter<UniAlarmMessageInfo> initAdapt(ArrayList<UniAlarmMessageInfo> data) {
        AlarmMessageAdapter alarmMessageAdapter = new AlarmMessageAdapter(R.layout.message_module_listitem_alarm_msg, data, mDeviceType, getActivity(), this);
        alarmMessageAdapter.setSweepEnable(getEditEnable(mDeviceType, mDeviceId, mChildId));
        return alarmMessageAdapter;
    }

    @Override
    public void onMenuItemClick(int swipeType, int menuId, int position) {
        showProgressDialog(R.layout.message_module_common_progressdialog_layout);
        // The swipe menu reports an adapter index, so no offset is subtracted here, unlike the
        // list click handlers.
        UniAlarmMessageInfo info = mAdapter.getItem(position);
        List<UniAlarmMessageInfo> alarmMessageInfos = new ArrayList<>();
        alarmMessageInfos.add(info);
        deleteMessages(false, alarmMessageInfos);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.unknow_new_layout) {
            resetSwipes();
            clearNewMessages();
            clearNotification();
            EventBus.getDefault().post(new UniMessageEvent("event_message_new_alarm_message_refresh"));
        } else if (viewId == R.id.dissmiss) {
            mNewMsgView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getContentRes() {
        return R.layout.message_module_alarm_message_layout;
    }

    @Override
    protected void updateAdapter(Message msg) {
        if (mAdapter != null) {
            mAdapter.replaceData((List<UniAlarmMessageInfo>) msg.obj);
            ((AlarmMessageAdapter) mAdapter).setPassword();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void showEmptyTipView() {
        EventBus.getDefault().post(new UniMessageEvent("event_message_forbid_editmode"));
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        super.showEmptyTipView();
    }

    @Override
    protected void hindTipView() {
        EventBus.getDefault().post(new UniMessageEvent("event_message_allow_editmode"));
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        super.hindTipView();
    }

    @Override
    public void onResume() {
        if (null != mAdapter) {
            ((AlarmMessageAdapter) mAdapter).setPassword();
            mAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mIsFragmentDestroy = true;
        if (mRxThread != null) {
            mRxThread.uninit();
            mRxThread = null;
        }
        if (mDownRefreshHandler != null) {
            mDownRefreshHandler.cancle();
            mDownRefreshHandler = null;
        }
        if (mUpRefreshHandler != null) {
            mUpRefreshHandler.cancle();
            mUpRefreshHandler = null;
        }
        if (mInitCacheHandler != null) {
            mInitCacheHandler.cancle();
            mInitCacheHandler = null;
        }
        stopRefresh();
    }

    private boolean isFragmentFinish() {
        // A hidden fragment also counts as finished, so refresh results that arrive while it is
        // not visible are dropped.
        return mIsFragmentDestroy || getActivity() == null || !isVisible();
    }

    /**
     * Stores a pull-down page. Its first (newest) message gets a start flag. With nothing shown
     * before, the last message gets an end flag. A short page (under 100) after an existing top
     * row joins the blocks, because the old top loses its start flag in the database. A full page
     * gets both flags and clears the in-memory list. The method always returns true.
     */
    private boolean addMessages2LocalOfDownRefresh(List<UniAlarmMessageInfo> messagesFromNet, int childDeviceType,
                                                   long endMessageId) {
        LocalMessageManager localMessageManager = LocalMessageManager.instance();
        UniAlarmMessageInfo firstMessage = messagesFromNet.get(0);
        UniAlarmMessageInfo lastMessage = messagesFromNet.get(messagesFromNet.size() - 1);
        MessageModuleUtils.addStartFlag(firstMessage);
        if (endMessageId == -1) {
            MessageModuleUtils.addEndFlag(lastMessage);
        } else {
            if (messagesFromNet.size() < 100) {
                UniAlarmMessageInfo endMessage = localMessageManager.getChildAlarmMessageByMsgIdFromDB(childDeviceType,
                        endMessageId);
                if (endMessage != null) {
                    MessageModuleUtils.cancelStartFlag(endMessage);
                    LocalMessageManager.instance().setQueryFlagByMsgId(childDeviceType, endMessage.getId(), endMessage.getQueryFlag());
                }
            } else {
                MessageModuleUtils.addStartFlag(firstMessage);
                MessageModuleUtils.addEndFlag(lastMessage);
                localMessageManager.clearChildAlarmMessagesOfMemory();
            }

        }

        localMessageManager.addChildAlarmMessages(childDeviceType, messagesFromNet);
        return true;
    }

    /**
     * Stores a pull-up page. Its last (oldest) message gets an end flag, and the previously oldest
     * shown row loses its end flag in the database, so the two blocks join. The method always
     * returns true.
     */
    private boolean addMessages2LocalOfUpRefresh(List<UniAlarmMessageInfo> messagesFromNet, int childDeviceType,
                                                 long beginMessageId) {
        LocalMessageManager localMessageManager = LocalMessageManager.instance();
        UniAlarmMessageInfo lastMessage = messagesFromNet.get(messagesFromNet.size() - 1);
        MessageModuleUtils.addEndFlag(lastMessage);
        // A begin id of -1, or an id the database no longer holds, finds no row, and no flag is
        // cleared.
        UniAlarmMessageInfo beginMessage = localMessageManager.getChildAlarmMessageByMsgIdFromDB(childDeviceType,
                beginMessageId);
        if (beginMessage != null) {
            MessageModuleUtils.cancelEndFlag(beginMessage);
            LocalMessageManager.instance().setQueryFlagByMsgId(childDeviceType, beginMessage.getId(),
                    beginMessage.getQueryFlag());
        }
        localMessageManager.addChildAlarmMessages(childDeviceType, messagesFromNet);
        return true;
    }

    /**
     * Joins the shown block with the stored block below it. The lower block's first row loses its
     * start flag, the shown block's last row loses its end flag, and any fetched rows are added
     * between them. The window is then reloaded from the database into memory, so the next re-read
     * sees one continuous list.
     */
    private boolean mergeLocalMessagesOfUpRefresh(List<UniAlarmMessageInfo> messagesFromNet, int childDeviceType,
                                                  String deviceId, String channelNum, String beginTime, String endTime, long beginMessageId, long endMessageId) {
        LocalMessageManager localMessageManager = LocalMessageManager.instance();
        UniAlarmMessageInfo endMessage = localMessageManager.getChildAlarmMessageByMsgIdFromDB(childDeviceType,
                endMessageId);
        if (endMessage != null) {
            MessageModuleUtils.cancelStartFlag(endMessage);
            LocalMessageManager.instance().setQueryFlagByMsgId(childDeviceType, endMessage.getId(), endMessage.getQueryFlag());
        }
        UniAlarmMessageInfo beginMessage = localMessageManager.getChildAlarmMessageByMsgIdFromDB(childDeviceType,
                beginMessageId);
        if (beginMessage != null) {
            MessageModuleUtils.cancelEndFlag(beginMessage);
            LocalMessageManager.instance().setQueryFlagByMsgId(childDeviceType, beginMessage.getId(), beginMessage.getQueryFlag());
        }
        if (messagesFromNet != null && !messagesFromNet.isEmpty()) {
            localMessageManager.addChildAlarmMessages(childDeviceType, messagesFromNet);
        }
        LocalMessageManager.instance().move2MemoryFromDB(childDeviceType, deviceId, channelNum, beginTime, endTime);
        return true;
    }

    private List<UniAlarmMessageInfo> getChildAlarmMessageFromNet(int childDeviceType, final String deviceId,
                                                                  final String channelNum, String beginTime, String endTime, long beginMessageId, long endMessageId) throws BusinessException {
        List<UniAlarmMessageInfo> uniAlarmMessageInfos;
        if (UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == childDeviceType) {
            uniAlarmMessageInfos = ProviderManager.getSassProvider().getUniApAlarmMessage(deviceId, channelNum,
                    beginTime, endTime, beginMessageId, endMessageId, 100, MessageManager.DEFAULT_TIMEOUT);
        } else {
            uniAlarmMessageInfos = ProviderManager.getSassProvider().getDeviceAlarmMessage(deviceId, channelNum,
                    beginTime, endTime, beginMessageId, endMessageId, 100, MessageManager.DEFAULT_TIMEOUT);
        }
        setChildName2List(deviceId, channelNum, mChildName, uniAlarmMessageInfos);

        return uniAlarmMessageInfos;
    }

    private void setEditBtnEnable(String deviceType, String deviceId, String channelId) {
        // Posts the share-state result so the host screen can enable or disable editing.
        Bundle bundle = new Bundle();
        bundle.putBoolean("enable", getEditEnable(deviceType, deviceId, channelId));
        EventBus.getDefault().post(new UniMessageEvent("event_message_sweep_enable", bundle));
    }

    private boolean getEditEnable(String deviceType, String deviceId, String channelId) {
        // Defaults to true. This value is kept when an exception is printed, or when there is no
        // device type and the channel is not in the cache.
        boolean editEnable = true;
        try {
            // With a device type, the device is looked up by serial, and editing is allowed only
            // when its share state is 4. A missing device disables editing.
            if (!TextUtils.isEmpty(deviceType)) {
                UniDeviceInfo uniDeviceInfo = (UniDeviceInfo) ProviderManager.getDeviceCacheProvider().getDeviceInfoBySnCode(deviceId);
                if (uniDeviceInfo != null && uniDeviceInfo.getShareState() == 4) {
                    editEnable = true;
                } else {
                    editEnable = false;
                }

            } else {
                // Without a device type the channel is checked instead, and again only share state
                // 4 allows editing.
                UniChannelInfo channelInfo = (UniChannelInfo) ProviderManager.getChannelCacheProvider().getChannelInfo(deviceId, channelId);
                if (channelInfo != null) {
                    if (channelInfo.getShareState() == 4) {
                        editEnable = true;
                    } else {
                        editEnable = false;
                    }
                }

            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        return editEnable;
    }

    private void setChildName2List(String deviceId, String channelNum, String name, List<UniAlarmMessageInfo> uniAlarmMessageInfos) {
        // Overwrites the device id, child id, name and child type on every element with this
        // fragment's values. A null or empty list is left unchanged.
        if (uniAlarmMessageInfos != null && !uniAlarmMessageInfos.isEmpty()) {
            for (UniAlarmMessageInfo alarmMessage : uniAlarmMessageInfos) {
                alarmMessage.setDeviceId(deviceId);
                alarmMessage.setChildId(channelNum);
                alarmMessage.setName(name);
                alarmMessage.setChildType(mDeviceType);
            }
        }
    }
}
