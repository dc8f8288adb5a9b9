package com.mm.android.messagemodule.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.handler.LCBusinessHandler;
import com.mm.android.messagemodule.handler.QueryByStepHandler;
import com.mm.android.messagemodule.ui.adapter.AlarmMessageChannelAdapter;
import com.mm.android.messagemodule.utils.MessageConstant;
import com.mm.android.messagemodule.utils.MessageModuleUtils;
import com.mm.android.messagemodule.utils.MessageParser;
import com.mm.android.messagemodule.utils.MessageResParser;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.adapter.CommonSwipeAdapter;
import com.mm.android.mobilecommon.businesstip.BusinessErrorTip;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageParams;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniPushCenterMessageInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.message.UniMessageEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.mobilecommon.utils.UIUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.android.unifiedapimodule.message.IMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;

/**
 * Shows the latest alarm message per channel or AP under a fixed header of push-center rows
 * (personal, system, video, nice day). Push events that arrive while hidden only set flags, and
 * those reloads run once the fragment is shown again.
 */
public class MessageCenterFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener,
        CommonSwipeAdapter.OnMenuItemCllickLinstener, View.OnClickListener, AdapterView.OnItemLongClickListener {
    public static final String TAG = "AlarmMessageChannelFragment";
    /**
     * Selects which device set is queried: 0 all, 1 CCTV, 2 DB, 3 Box. Any other value leaves the
     * device list empty, so no alarm query is sent.
     */
    public int from;

    private CommonTitle mTitle;

    private PullToRefreshListView mPullRefreshListView;
    private ListView mListView;
    private IMessage mMessageProvider;
    private AlarmMessageChannelAdapter mAdapter;
    private CountDownLatch mLatch;
    /**
     * True while a pull-to-refresh started by initMessage is in flight. Incoming message events
     * are ignored meanwhile, because that refresh is already reloading both sources.
     */
    private AtomicBoolean mHasNewMsg = new AtomicBoolean(false);
    private AtomicBoolean mHasPushCenterNewMsg = new AtomicBoolean(false);
    /**
     * Starts true so the first time the fragment becomes visible, or is unhidden, the alarm list
     * is loaded.
     */
    private AtomicBoolean mHasAlarmNewMsg = new AtomicBoolean(true);

    private LinearLayout mEmptyMsgLayout;
    private LinearLayout mSystemNews;//系统消息
    private LinearLayout mPersonalNews;//个人消息
    private LinearLayout mVideoLayout;
    private LinearLayout mNiceDayLayout;
    private TextView mVideoMessageTitle;
    private TextView mVideoNews;//视频消息内容
    private TextView mVideoTime;//视频消息时间
    private TextView mVideoMessageTip;
    private ViewGroup mLechangeTitleLayout;

    private ImageView mSystemDot;
    private ImageView mPersonalDot;
    private ImageView mVideoDot;
    private ImageView mNiceDayDot;

    /**
     * Set when hidden, and also after opening an alarm channel. While true, new-message events
     * only raise the pending flags instead of querying.
     */
    private boolean mHiddenStatue = false;
    private LCBusinessHandler mPushCenterHandler;
    private LCBusinessHandler mAlarmMessageHandler;
    private TextView mModeText;//消息模式，即 摄像机，门禁，报警主机
    /**
     * Always three entries after initEmptyPushList: 0 personal, 1 system, 2 video. Code elsewhere
     * indexes it by those positions.
     */
    private List<UniPushCenterMessageInfo> mPushList = new ArrayList<>();
    Handler mHandler = new Handler();
    /**
     * Start of the next batch of 10 devices for the stepwise alarm query. It is reset to 0 when
     * the query ends.
     */
    int mCurIndex = 0;
    /**
     * Keys of the channels and APs requested in the current batch, in the form
     * deviceId$childId$childTypeOrdinal. Keys still here after the results arrive are cleared from
     * the local cache.
     */
    List<String> mChannelLatestReqUUIds = new ArrayList<>();
    boolean mIsEasy4ip;

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        if (event instanceof UniMessageEvent) {
            String code = event.getCode();
            switch (code) {
                case "event_message_new_system_message":
                case "event_message_new_personal_message":
                case "event_message_new_video_message":
                case "event_message_new_lechange_message":
                case "event_message_new_nice_day":
                    // Each source is re-queried only if no full refresh is running and no reload
                    // for it is already pending.
                    if (!mHasNewMsg.get()) {
                        if(!mHiddenStatue){
                            if (!mHasPushCenterNewMsg.get()) {
                                getPushCenterNews();
                            }
                        }else{
                            mHasPushCenterNewMsg.set(true);
                        }
                    }
                    break;
                case "event_message_no_video_message":
                    // Relies on index 2 being the video entry created by initEmptyPushList. Time 0
                    // makes parsePushCenterInfo show the "no video message" tip.
                    UniPushCenterMessageInfo info = mPushList.get(2);
                    info.setTime(0);
                    info.mContentTitle = "";
                    mVideoNews.setText("");
                    mVideoTime.setText("");
                    mVideoMessageTip.setVisibility(View.VISIBLE);
                    mVideoMessageTitle.setVisibility(View.GONE);
                    mVideoDot.setVisibility(View.GONE);
                    break;

                case "event_message_new_alarm_message":
                case "event_message_delete_change":
                    if (!mHasNewMsg.get()) {
                        if(!mHiddenStatue){
                            if (!mHasAlarmNewMsg.get()) {
                                // A deletion cannot be patched locally, so the whole alarm list is
                                // re-queried. A new alarm is merged from its push payload instead.
                                if ("event_message_delete_change".equalsIgnoreCase(code)) {
                                    getAlarmMessage();
                                } else {
                                    String pushMsg = (String) ((UniMessageEvent) event).getObject();
                                    receiveAlarmNewMsg(pushMsg);
                                }
                            }
                        }else{
                            mHasAlarmNewMsg.set(true);
                        }
                    }
                    break;
                case "event_message_alarm_message_result":
                    if (!mHasNewMsg.get()) {
                        // Runs the pending alarm and push-center reloads as if the fragment had
                        // just been shown.
                        onHiddenChanged(false);
                    }
                    break;
                case "event_message_clear_cache":
                    mMessageProvider.clearAllChannelLatestMessage(false);
                    mMessageProvider.uninitLocalCache();
                    clearAdapter();
                    break;
                case "event_message_device_deleted":
                    refreshMsgCenterView(mMessageProvider.getChannelLatestMessage(true, true));
                    break;
            }
        }
    }

    /**
     * Builds a latest-message entry from a raw alarm push and merges it into the cache. Nothing
     * happens if the device is not in the device cache or if parsing throws.
     */
    private void receiveAlarmNewMsg(String pushMsg) {
        if (null == pushMsg) {
            return;
        }
        try {
            MessageParser parser = new MessageParser.Builder(pushMsg).build();
            UniDeviceInfo uniDeviceInfo = (UniDeviceInfo) ProviderManager.getDeviceCacheProvider().getDeviceInfoBySnCode(parser.getDeviceId());
            if (null != uniDeviceInfo) {
                boolean isApMessage = parser.isApMessage();
                List<UniChannelLatestMessageInfo> uniChannelLatestMessageInfoList = new ArrayList<>();
                // Same key format as creatChannelLatestReqId, so the pushed entry and a queried
                // entry for the same child share one key.
                String uuid = parser.getDeviceId() +"$"+ parser.getChannelNum() + "$" + (isApMessage?UniChannelLatestMessageInfo.ChildType.Ap.ordinal(): UniChannelLatestMessageInfo.ChildType.Channel.ordinal());
                UniChannelLatestMessageInfo uniChannelLatestMessageInfo = new UniChannelLatestMessageInfo();
                uniChannelLatestMessageInfo.setDeviceId(parser.getDeviceId());
                uniChannelLatestMessageInfo.setAlarmMessageType(parser.getMsgType());
                uniChannelLatestMessageInfo.setChildId(parser.getChannelNum());
                uniChannelLatestMessageInfo.setHasLinkage(parser.getHasLinkage());
                uniChannelLatestMessageInfo.setId(parser.getMessageId());
                uniChannelLatestMessageInfo.setToken(parser.getId());
                uniChannelLatestMessageInfo.setRemark(parser.getRemark());
                uniChannelLatestMessageInfo.setChildType(isApMessage ? UniChannelLatestMessageInfo.ChildType.Ap.ordinal() : UniChannelLatestMessageInfo.ChildType.Channel.ordinal());
                String channelName = parser.getCName();
                long time = parser.getTime();
                String apType = parser.getDeviceType();
                // Easy4ip pushes carry a time that is converted to UTC, and channel names come
                // from the channel cache. Other app types only map the old AP type to the new one.
                if (mIsEasy4ip) {
                    if (parser.isApMessage()) {
                    } else {
                        UniChannelInfo uniChannelInfo = (UniChannelInfo) ProviderManager.getChannelCacheProvider().getChannelInfo(parser.getDeviceId(), parser.getChannelNum());
                        channelName = uniChannelInfo.getName();
                    }
                    time = TimeUtils.change2UTC(time);
                } else {
                    apType = MessageResParser.oldApType2new(apType);
                }
                uniChannelLatestMessageInfo.setApType(apType);
                uniChannelLatestMessageInfo.setName(channelName);
                uniChannelLatestMessageInfo.setTime(time);
                uniChannelLatestMessageInfo.setTimeStr(TimeUtils.long2String(time, "yyyy-MM-dd HH:mm:ss"));
                uniChannelLatestMessageInfoList.add(uniChannelLatestMessageInfo);
                mMessageProvider.addChannelLatestMessage(uniChannelLatestMessageInfoList);
                mMessageProvider.updateChannelLatestMsgReadCountUUId(uuid, -1);
                // Posted to mHandler so the adapter is updated on the looper mHandler was created
                // on.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshMsgCenterView(mMessageProvider.getChannelLatestMessage(true, false));
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.message_module_fragment_message_center, container, false);
        // Missing arguments default to 0, which means all devices.
        from = getArguments() != null ? getArguments().getInt("from", 0) : 0;
        initViewElement(v);
        return v;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMessageProvider = ProviderManager.getMessageProvider();
        mRxThread = new RxThread();
    }

    @Override
    public void onResume() {
        super.onResume();
        parsePushCenterInfo(mPushList);
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mHiddenStatue = hidden;
        // Reloads whichever sources received events while the fragment was hidden.
        if (!hidden) {
            if (mHasAlarmNewMsg.get()) {
                getAlarmMessage();
            }
        }
        if(!hidden){
            if (mHasPushCenterNewMsg.get()) {
                getPushCenterNews();
            }
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before onResume and any parsePushCenterInfo call, which index mPushList by
        // position.
        initEmptyPushList();//初始化推送数据，使红点在推送中心数据返回前也能显示
        mIsEasy4ip = ProviderManager.getAppProvider().getAppType() == 1;
        refreshLocalData();
        // Easy4ip builds start their first refresh from setUserVisibleHint instead.
        if (!mIsEasy4ip) {
            startRefresh();
        }
    }

    /**
     * Runs a full refresh of alarm and push-center data. The latch counts one result per source: 2
     * when logged in, otherwise 1, because getAlarmMessage does nothing when logged out. A
     * background thread waits up to 20 seconds, then clears mHasNewMsg and ends the refresh
     * animation on the UI thread, whether or not both results arrived.
     */
    private void initMessage() {
        mHasNewMsg.set(true);
        mLatch = new CountDownLatch(ProviderManager.getAccountProvider().isLogin() ? 2 : 1);
        // After onDestroy mRxThread is null, so no query is started.
        if (mRxThread != null) {
            mRxThread.createThread(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    try {
                        mLatch.await(20, TimeUnit.SECONDS);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mHasNewMsg.set(false);
                                dissmissProgressDialog();
                                if (mPullRefreshListView != null) {
                                    mPullRefreshListView.onRefreshComplete();
                                }
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        mLatch = null;
                    }
                }
            });
            getAlarmMessage();
            getPushCenterNews();
        }
    }

    /**
     * Placeholder rows with time 0 and id 0, so the red dots can be evaluated before the push
     * center replies. Id 0 always counts as no unread message.
     */
    private void initEmptyPushList() {
        List<UniPushCenterMessageInfo> data = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            UniPushCenterMessageInfo info = new UniPushCenterMessageInfo();
            info.setTime(0);
            switch (i) {
                case 0:
                    info.mMsgType = UniMessageInfo.MsgType.UserPushMessage;
                    info.mTitle = getString(R.string.message_module_personal);
                    break;
                case 1:
                    info.mMsgType = UniMessageInfo.MsgType.SystemMessage;
                    info.mTitle = getString(R.string.message_module_system);
                    break;
                case 2:
                    info.mMsgType = UniMessageInfo.MsgType.VideoMessage;
                    info.mTitle = getString(R.string.message_message_videomsg);
                    break;
            }
            data.add(info);
        }
        mPushList = data;
    }

    /**
     * 初始化页面元素
     */
    private void initViewElement(View v) {
        mModeText = (TextView) v.findViewById(R.id.mode_name);
        initTitle(v);
        initPull2RefreshListView(v);
        initHeadView();
        initAdapter(new ArrayList<UniChannelLatestMessageInfo>());
    }

    /**
     * 初始化标题
     */
    private void initTitle(View view) {
        mTitle = (CommonTitle) view.findViewById(R.id.title);
        mTitle.setVisibility(View.GONE);
        mTitle.initView(0, 0, R.string.message_message_title);
    }

    /**
     * 初始化下拉刷新列表
     */
    private void initPull2RefreshListView(View v) {
        mPullRefreshListView = (PullToRefreshListView) v.findViewById(R.id.refresh_layout);
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshListView.setOnRefreshListener(this);
        mListView = mPullRefreshListView.getRefreshableView();
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        mListView.setDividerHeight(1);
        mEmptyMsgLayout = (LinearLayout) v.findViewById(R.id.empty_message_lv);
    }


    /**
     * listview的头部视图
     */
    private void initHeadView() {
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.message_module_head_message_center, null);
        // Not selectable. Its child rows handle their own clicks through onClick.
        mListView.addHeaderView(headView, null, false);

        mPersonalNews = (LinearLayout) headView.findViewById(R.id.personal_news);
        mPersonalDot = (ImageView) headView.findViewById(R.id.personal_news_dot);

        mSystemNews = (LinearLayout) headView.findViewById(R.id.system_news);
        mSystemDot = (ImageView) headView.findViewById(R.id.system_news_dot);
        mVideoNews = (TextView) headView.findViewById(R.id.message_tv);
        mVideoDot = (ImageView) headView.findViewById(R.id.video_news_dot);
        mVideoTime = (TextView) headView.findViewById(R.id.time_tv);
        mVideoLayout = (LinearLayout) headView.findViewById(R.id.video_news_layout);
        mVideoMessageTitle = (TextView) headView.findViewById(R.id.title_tv);
        mVideoMessageTip = (TextView) headView.findViewById(R.id.video_message_tip);

        mNiceDayDot = (ImageView) headView.findViewById(R.id.nice_day_dot);
        mNiceDayLayout = (LinearLayout) headView.findViewById(R.id.nice_day_layout);
        mLechangeTitleLayout = (ViewGroup) headView.findViewById(R.id.ll_lechange_title);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLechangeTitleLayout.getLayoutParams();
        // Sets a 10dp bottom margin on the title row.
        layoutParams.bottomMargin = UIUtils.dip2px(getActivity(), 10f);
        mLechangeTitleLayout.setLayoutParams(layoutParams);
        mVideoLayout.setVisibility(ProviderManager.getAppProvider().hasVideoMsgCap() ? View.VISIBLE : View.GONE);

        mPersonalNews.setOnClickListener(this);
        mSystemNews.setOnClickListener(this);
        mVideoLayout.setOnClickListener(this);
        mNiceDayLayout.setOnClickListener(this);

    }


    protected void initAdapter(List<UniChannelLatestMessageInfo> list) {
        mAdapter = new AlarmMessageChannelAdapter(R.layout.message_module_listitem_alarm_msg_channel, list, getActivity(), this);
        mListView.setAdapter(mAdapter);
    }

    public void clearAdapter() {
        if (mAdapter != null) {
            mAdapter.clearData();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获得推送消息列表，未读消息红点，消息列表第一项
     */
    private void getPushCenterNews() {
        // The handler is created once and reused for every push-center query.
        if (null == mPushCenterHandler) {
            mPushCenterHandler = new LCBusinessHandler() {
                @SuppressWarnings("unchecked")
                @Override
                public void handleBusiness(Message msg) {
                    // Nothing is counted down when the fragment is detached, so a running
                    // initMessage then ends only by its 20-second timeout.
                    if (isAdded() && getActivity() != null) {
                        mHasPushCenterNewMsg.set(false);
                        // Only what == 1 with arg1 == 0 carries a list. The unread event and the
                        // countdown happen on failure too, so a failed query does not hold the
                        // refresh open.
                        if (msg.what == 1 && msg.arg1 == 0) {
                            parsePushCenterInfo((List<UniPushCenterMessageInfo>) msg.obj);
                        }
                        EventBus.getDefault().post(new UniMessageEvent("event_message_pushcenter_unread_change"));
                        if (null != mLatch) {
                            mLatch.countDown();
                        }
                    }
                }
            };
        }
        mMessageProvider.getPushMessageCenterAsync(mPushCenterHandler);
    }

    /**
     * Returns params for the next batch of at most 10 devices and advances mCurIndex. For example,
     * with 23 devices the batches are [0,10), [10,20) and [20,23), after which mCurIndex is 23 and
     * isNeedContinue returns false. This also rebuilds mChannelLatestReqUUIds for the batch.
     */
    private List<UniChannelLatestMessageParams> getLatestMsgParamsList(List<UniDeviceInfo> devices) {
        mChannelLatestReqUUIds.clear();
        List<UniChannelLatestMessageParams> channelLatestMessageParamsList = new ArrayList<>();

        if (null != devices) {
            int deviceCount = devices.size();
            int nextIndex = mCurIndex + 10;
            int maxCount = (nextIndex > deviceCount) ? deviceCount : nextIndex;
            int i = mCurIndex;
            while (i < maxCount) {
                UniDeviceInfo uniDeviceInfo = devices.get(i);
                //是否存在AP
                boolean isCanLinkAp = ProviderManager.getDeviceCacheProvider().isCanLinkAp(uniDeviceInfo);
                UniChannelLatestMessageParams uniChannelLatestMessageParams = ProviderManager.getChannelCacheProvider().getChannelLatestMsgParamsBySn(uniDeviceInfo.getSnCode(), isCanLinkAp);
                channelLatestMessageParamsList.add(uniChannelLatestMessageParams);
                creatChannelLatestReqId(uniChannelLatestMessageParams, isCanLinkAp);
                i++;
            }

            mCurIndex = maxCount;
        }
        return channelLatestMessageParamsList;
    }

    /**
     * Records one key per channel, plus one per AP when the device can link APs. The format must
     * match the uuid of returned entries so update() can remove answered keys.
     */
    private void creatChannelLatestReqId(UniChannelLatestMessageParams uniChannelLatestMessageParams, boolean isCanLinkAp) {
        List<String> channelIds = uniChannelLatestMessageParams.getChannelIds();
        List<String> apIds = uniChannelLatestMessageParams.getApIds();
        for (int j = 0; j < channelIds.size(); j++) {
            String reqId = uniChannelLatestMessageParams.getDeviceId() + "$" + channelIds.get(j) + "$" + UniChannelLatestMessageInfo.ChildType.Channel.ordinal();
            mChannelLatestReqUUIds.add(reqId);
        }
        if (isCanLinkAp) {
            for (int k = 0; k < apIds.size(); k++) {
                String reqId = uniChannelLatestMessageParams.getDeviceId() + "$" + apIds.get(k) + "$" + UniChannelLatestMessageInfo.ChildType.Ap.ordinal();
                mChannelLatestReqUUIds.add(reqId);
            }
        }

    }


    /**
     * 获得每个设备最新的报警消息
     */
    private void getAlarmMessage() {
        if (ProviderManager.getAccountProvider().isLogin()) {
            final List<UniDeviceInfo> devices = new ArrayList<>();
            switch (from) {
                case 0:
                    devices.addAll(ProviderManager.getDeviceCacheProvider().getAllDevices(true, true));
                    mModeText.setText(R.string.messgae_all_type);
                    break;
                case 1:
                    devices.addAll(ProviderManager.getDeviceCacheProvider().getCCTVDevices(true, true));
                    mModeText.setText(R.string.messgae_camera_type);
                    break;
                case 2:
                    devices.addAll(ProviderManager.getDeviceCacheProvider().getDBDevices(true, true));
                    mModeText.setText(R.string.messgae_door_type);
                    break;
                case 3:
                    devices.addAll(ProviderManager.getDeviceCacheProvider().getBoxDevices(true, true));
                    mModeText.setText(R.string.messgae_alarm_type);
                    break;

            }

            // With no devices in the chosen category, no query is sent. The refresh animation is
            // ended here because no handler will count down the latch.
            if (devices.size() != 0) {
                if (mAlarmMessageHandler == null) {
                    mAlarmMessageHandler = new QueryByStepHandler<UniChannelLatestMessageInfo>() {
                        @Override
                        public void queryEnd(boolean isException, Message msg) {
                            // Clearing this flag lets later new-alarm events query again.
                            mHasAlarmNewMsg.set(false);
                            sendMessageForUnreadChange();

                            if (isException) {
                                // Errors with arg1 == 1 are not shown to the user.
                                if (1 != msg.arg1) {
                                    toast(BusinessErrorTip.getErrorTipInt(msg.arg1), Toast.LENGTH_SHORT);
                                }
                            } else {
                                // Keys of the last batch that got no result are removed from the
                                // cache.
                                refreshLocalAlarmMessage(new ArrayList<UniChannelLatestMessageInfo>());
                            }
                            mCurIndex = 0;
                            if (mLatch != null) {
                                mLatch.countDown();
                            }
                        }

                        @Override
                        public void queryContinue() {
                            if (mMessageProvider != null) {
                                // The device list is re-read before each batch because the cache
                                // may change between batches.
                                devices.clear();
                                switch (from) {
                                    case 0:
                                        devices.addAll(ProviderManager.getDeviceCacheProvider().getAllDevices(true, true));
                                        break;
                                    case 1:
                                        devices.addAll(ProviderManager.getDeviceCacheProvider().getCCTVDevices(true, true));
                                        break;
                                    case 2:
                                        devices.addAll(ProviderManager.getDeviceCacheProvider().getDBDevices(true, true));
                                        break;
                                    case 3:
                                        devices.addAll(ProviderManager.getDeviceCacheProvider().getBoxDevices(true, true));
                                        break;
                                }
                                mMessageProvider.getLatestChannelAlarmMessageAsync(getLatestMsgParamsList(devices), mAlarmMessageHandler);
                            }
                        }

                        @Override
                        public void update(List<UniChannelLatestMessageInfo> list) {
                            if (isAdded() && getActivity() != null) {
                                for (UniChannelLatestMessageInfo uniChannelLatestMessageInfo : list) {
                                    // Whatever remains in mChannelLatestReqUUIds was requested but
                                    // not returned. refreshLocalAlarmMessage clears those keys.
                                    if (mChannelLatestReqUUIds.contains(uniChannelLatestMessageInfo.getUuid())) {
                                        mChannelLatestReqUUIds.remove(uniChannelLatestMessageInfo.getUuid());
                                    }
                                }
                                refreshLocalAlarmMessage(list);
                            }
                        }

                        @Override
                        public boolean isNeedContinue() {
                            return devices != null && mCurIndex < devices.size();
                        }
                    };
                }
                mMessageProvider.getLatestChannelAlarmMessageAsync(getLatestMsgParamsList(devices), mAlarmMessageHandler);
            } else {
                mPullRefreshListView.onRefreshComplete();
            }
        }
    }

    /**
     * Order matters: stale keys are cleared before the new entries are added, so a key that was
     * just returned is not wiped.
     */
    private void refreshLocalAlarmMessage(List<UniChannelLatestMessageInfo> list) {
        if (mMessageProvider != null) {
            mMessageProvider.clearChannelLatestMessageByUUId(mChannelLatestReqUUIds);
            mMessageProvider.addChannelLatestMessage(list);
            refreshMsgCenterView(mMessageProvider.getChannelLatestMessage(true, true));
        }
    }

    RxThread mRxThread;
    /**
     * Receives the cached latest messages and keeps only those whose device is still in the
     * selected category. It replaces the whole cache with that filtered list.
     */
    Subscriber mLocalMsgDataSubscriber = new Subscriber<List<UniChannelLatestMessageInfo>>() {

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable throwable) {
        }

        @Override
        public void onNext(List<UniChannelLatestMessageInfo> list) {
            if (isAdded() && getActivity() != null) {
                List<UniDeviceInfo> devices = new ArrayList<>();
                switch (from) {
                    case 0:
                        devices.addAll(ProviderManager.getDeviceCacheProvider().getAllDevices(true, true));
                        break;
                    case 1:
                        devices.addAll(ProviderManager.getDeviceCacheProvider().getCCTVDevices(true, true));
                        break;
                    case 2:
                        devices.addAll(ProviderManager.getDeviceCacheProvider().getDBDevices(true, true));
                        break;
                    case 3:
                        devices.addAll(ProviderManager.getDeviceCacheProvider().getBoxDevices(true, true));
                        break;
                }
                List<String> sns = new ArrayList<>();
                List<UniChannelLatestMessageInfo> newlist = new ArrayList<>();
                for (UniDeviceInfo info : devices) {
                    sns.add(info.getSnCode());
                }
                for (UniChannelLatestMessageInfo i : list) {
                    if (sns.contains(i.getDeviceId())) {
                        newlist.add(i);
                    }
                }
                // Clears first so entries of devices no longer listed drop out of the cache.
                mMessageProvider.clearAllChannelLatestMessage(false);
                mMessageProvider.addChannelLatestMessage(newlist);
                sendMessageForUnreadChange();
                refreshMsgCenterView(mMessageProvider.getChannelLatestMessage(true, true));
            }
        }
    };

    /**
     * 获得本地缓存的报警最新消息
     */
    private void refreshLocalData() {
        if (ProviderManager.getAccountProvider().isLogin()) {
            mMessageProvider.getLocalChannelAlarmMessage(mLocalMsgDataSubscriber);
        }
    }

    /**
     * 刷新信息列表
     */
    private void refreshMsgCenterView(List<UniChannelLatestMessageInfo> data) {
        // A null or empty list shows the empty-message layout.
        mEmptyMsgLayout.setVisibility(null == data || data.size() <= 0 ? View.VISIBLE : View.GONE);

        if (null != mAdapter) {
            mAdapter.replaceData(data);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 解析推送消息
     *
     * @param list 消息数据
     */
    private void parsePushCenterInfo(List<UniPushCenterMessageInfo> list) {
        if (null != list) {
            View mRedDot;
            boolean hasUnreadMessage;
            for (UniPushCenterMessageInfo info : list) {
                hasUnreadMessage = false;
                // Nice-day entries are checked against the current time. Other entries count as
                // unread only if they carry a non-zero id.
                if (info.mMsgType == UniMessageInfo.MsgType.NiceDay) {
                    hasUnreadMessage = MessageModuleUtils.hadUnReadMessage(info.mMsgType.name(), System.currentTimeMillis(), getContext());
                } else if (info.getId() != 0) {
                    hasUnreadMessage = MessageModuleUtils.hadUnReadMessage(info.mMsgType.name(), info.getId(), getContext());
                }
                if (hasUnreadMessage) {
                    MessageModuleUtils.addPushNewCount(info.mMsgType);
                } else {
                    MessageModuleUtils.removePushNewCount(info.mMsgType);
                }
                mRedDot = null;
                switch (info.mMsgType) {
                    case UserPushMessage:
                        mPushList.get(0).setId(info.getId());
                        mRedDot = mPersonalDot;
                        break;
                    case SystemMessage:
                        mPushList.get(1).setId(info.getId());
                        mRedDot = mSystemDot;
                        break;
                    case VideoMessage:
                        mPushList.get(2).setId(info.getId());
                        mRedDot = mVideoDot;
                        mVideoNews.setText(info.mContentTitle);
                        // Time 0 means there is no video message, so the tip is shown instead of a
                        // title and time. Each branch breaks, so there is no fall-through to
                        // NiceDay.
                        if (info.getTime() == 0) {
                            mVideoTime.setText("");
                            mVideoMessageTip.setVisibility(View.VISIBLE);
                            mVideoMessageTitle.setVisibility(View.GONE);
                            break;
                        } else {
                            // getTime() is in seconds and is multiplied by 1000 for milliseconds,
                            // e.g. 60 becomes 60000.
                            mVideoTime.setText(TimeUtils.displayTime(getActivity(), info.getTime() * 1000, "HH:mm", null, "yy/MM/dd"));
                            mVideoMessageTip.setVisibility(View.GONE);
                            mVideoMessageTitle.setVisibility(View.VISIBLE);
                            break;
                        }
                    case NiceDay:
                        //柔情日推送只针对在线用户
                        mRedDot = mNiceDayDot;
                        // Logged-out users never get a nice-day dot and its counter is removed.
                        if (!ProviderManager.getAccountProvider().isLogin()) {
                            hasUnreadMessage = false;
                            MessageModuleUtils.removePushNewCount(info.mMsgType);
                        }
                        break;
                }
                if (null != mRedDot) {
                    mRedDot.setVisibility(hasUnreadMessage ? View.VISIBLE : View.INVISIBLE);
                }
            }
        }
    }

    private void sendMessageForUnreadChange() {
        EventBus.getDefault().post(new UniMessageEvent("event_message_unread_change"));
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        resetSwipes();
        clearNotification();
        initMessage();
    }

    public void clearCache() {
        mMessageProvider.clearAllChannelLatestMessage(false);
    }

    /**
     * Shows the refresh indicator after 500ms, then after another 500ms runs the refresh only if
     * the fragment is still visible and attached.
     */
    public void refresh() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPullRefreshListView != null) {
                    mPullRefreshListView.setRefreshing();
                }
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isHidden() && !isDetached() && isVisible() && !isRemoving()) {
                            onRefresh(null);
                        }
                    }
                }, 500);
            }
        }, 500);
    }

    protected void resetSwipes() {
        if (mAdapter != null) {
            mAdapter.resetSwipes();
        }
    }

    protected void clearNotification() {
        MessageModuleUtils.clearAllMessageNotification(getActivity());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap that only closes an open swipe menu, or a fast double click, does nothing.
        if (mAdapter.resetSwipes() || UIUtils.isFastDoubleClick()) {
            return;
        }
        // List rows are offset by 2 from adapter indices, one of them being the head view added in
        // initHeadView. For example, row 2 is adapter item 0.
        position -= 2;
        if (position < 0 || position > mAdapter.getCount() - 1) {
            return;
        }
        UniChannelLatestMessageInfo messageInfo = mAdapter.getItem(position);
        Intent intent = new Intent();
        intent.setClass(getActivity(), AlarmMessageActivity.class);
        intent.putExtra(AlarmMessageFragment.CHILD_ID, messageInfo.getChildId());
        intent.putExtra(AlarmMessageFragment.DEVICE_ID, messageInfo.getDeviceId());
        intent.putExtra("CHANNEL_NAME", messageInfo.getName());
        String apType = messageInfo.getApType();
        try {
            UniDeviceInfo uniDeviceInfo = (UniDeviceInfo) ProviderManager.getDeviceCacheProvider().getDeviceInfoBySnCode(messageInfo.getDeviceId());
            // For Box devices, any child other than "0" opens the list with the BoxChild type
            // instead of the stored AP type.
            if (null != uniDeviceInfo && UniDeviceInfo.DeviceType.BOX == uniDeviceInfo.getType()) {
                if (!messageInfo.getChildId().equals("0")) {
                    apType = UniChannelLatestMessageInfo.ChildType.BoxChild.name();
                }
            }
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        intent.putExtra("deviceType", apType);
        startActivity(intent);
        //进入消息列表页后清除未读数

        mMessageProvider.clearChannelLatestMsgReadCountByUUId(messageInfo.getUuid());
        sendMessageForUnreadChange();
        // Defers event-driven reloads while the alarm list is open, until onHiddenChanged(false)
        // runs.
        mHiddenStatue = true;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, final long id) {
        //分享收藏的设备不支持删除
        final UniChannelLatestMessageInfo info = mAdapter.getItem(position - 2);
        if (info == null || ProviderManager.getDeviceProvider().isSharedDevice(info.getDeviceId())) {
            return false;
        }

        new CommonAlertDialog.Builder(getContext()).setMessage(R.string.message_msg_del_confirm).setPositiveButton(R.string.mobile_common_confirm, new CommonAlertDialog.OnClickListener() {
            @Override
            public void onClick(CommonAlertDialog dialog, int which) {
                dialog.dismiss();
                showProgressDialog(R.layout.message_module_common_progressdialog_layout);
                mMessageProvider.delChildAlarmMessageAsync(info.getChildType(), info.getDeviceId(), info.getChildId(), new LCBusinessHandler() {
                    @Override
                    public void handleBusiness(Message msg) {
                        // The result is applied only if the fragment is still attached and
                        // visible. Otherwise the delete still happens but the view is not updated.
                        if (getActivity() != null && isVisible()) {
                            cancleProgressDialog();
                            if (msg.what == 1) {
                                UniChannelLatestMessageInfo uniChannelLatestMessageInfo = info;
                                mAdapter.getData().remove(uniChannelLatestMessageInfo);
                                mMessageProvider.clearChannelLatestMessage(uniChannelLatestMessageInfo);
                                sendMessageForUnreadChange();
                                refreshMsgCenterView(mAdapter.getData());
                            } else {
                                toast(R.string.message_message_deletefailed, Toast.LENGTH_SHORT);
                            }
                        }
                    }
                });
            }
        }).setNegativeButton(R.string.mobile_common_cancel, null).setCancelable(false).show();

        return true;
    }

    @Override
    public void onMenuItemClick(int viewId, int menuId, final int position) {
        // Swipe-menu positions are already adapter indices, so no offset is applied.
        final UniChannelLatestMessageInfo info = mAdapter.getItem(position);
        if (info != null) {
            showProgressDialog(R.layout.message_module_common_progressdialog_layout);
            mMessageProvider.delChildAlarmMessageAsync(info.getChildType(), info.getDeviceId(), info.getChildId(), new LCBusinessHandler() {
                @Override
                public void handleBusiness(Message msg) {
                    if (getActivity() != null && isVisible()) {
                        cancleProgressDialog();
                        if (msg.what == 1) {
                            UniChannelLatestMessageInfo uniChannelLatestMessageInfo = info;
                            mAdapter.getData().remove(uniChannelLatestMessageInfo);

                            mMessageProvider.clearChannelLatestMessage(uniChannelLatestMessageInfo);
                            sendMessageForUnreadChange();
                            refreshMsgCenterView(mAdapter.getData());
                        } else {
                            toast(R.string.message_message_deletefailed, Toast.LENGTH_SHORT);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (UIUtils.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.nice_day_layout) {
            // Nice-day is marked seen as of now; the other entries keep their last ids.
            MessageModuleUtils.setLastMessageId(UniMessageInfo.MsgType.NiceDay.name(), System.currentTimeMillis(), getContext());
            parsePushCenterInfo(mPushList);
            EventBus.getDefault().post(new UniMessageEvent("event_message_pushcenter_unread_change"));
            ProviderManager.getAppProvider().goNiceDayPage(getActivity());
        } else {
            processPushNewsClick(v);
        }
    }

    private void processPushNewsClick(View v) {
        UniPushCenterMessageInfo info = null;
        Intent intent = new Intent();
        intent.setClass(getActivity(), CommonMessageListActivity.class);

        String eventId = "message_systemMessage";
        int viewId = v.getId();
        if (viewId == R.id.personal_news) {
            ProviderManager.getStatisticsProvider().statistic(getActivity(), "B18_meesage_go_to_person", "B18_meesage_go_to_person");
            info = mPushList.get(0);
            eventId = "message_personMessage";
        } else if (viewId == R.id.system_news) {
            ProviderManager.getStatisticsProvider().statistic(getActivity(), "B19_meesage_go_to_system", "B19_meesage_go_to_system");
            info = mPushList.get(1);
            eventId = "message_systemMessage";
        } else if (viewId == R.id.video_news_layout) {
            info = mPushList.get(2);
            eventId = "message_personMessage";
        }
        // Views other than the three header rows leave info null and do nothing.
        if (null != info) {
            MessageModuleUtils.setLastMessageId(info.mMsgType.name(), info.getId(), getContext());
            parsePushCenterInfo(mPushList);
            // Request code 10088 identifies this screen's result. The catalog passed on is the
            // clicked view's id.
            ARouter.getInstance().build("/MessageModule/activity/CommonMessageListActivity").withInt(MessageConstant.MESSAGE_CATALOG, viewId).navigation(getActivity(), 10088);
            ProviderManager.getStatisticsProvider().statistic(getActivity(), eventId, eventId);
            EventBus.getDefault().post(new UniMessageEvent("event_message_pushcenter_unread_change"));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Easy4ip builds refresh on the first call even when not visible to the user. Later calls
        // only run the pending reloads.
        if (mIsEasy4ip || isVisibleToUser) {
            if (mIsFirstVisible) {
                mIsFirstVisible = false;
                startRefresh();
            } else {
                if (mHasAlarmNewMsg.get()) {
                    getAlarmMessage();
                }
                if (mHasPushCenterNewMsg.get()) {
                    getPushCenterNews();
                }
            }
        }
    }

    boolean mIsFirstVisible = true;

    /**
     * Ends any refresh animation still running. After 200ms it enters the refreshing state again,
     * and onRefresh is this list's listener.
     */
    private void startRefresh() {
        if (mPullRefreshListView.isRefreshing()) {
            stopRefresh();
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullRefreshListView.setRefreshing(true);
            }
        }, 200);
    }

    private void stopRefresh() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPullRefreshListView != null) {
                    mPullRefreshListView.onRefreshComplete();
                }
            }
        }, 200);
    }

    /**
     * Handlers check mMessageProvider for null, and initMessage checks mRxThread, so callbacks
     * after destroy skip their work. The subscriber is unsubscribed so cached results are no
     * longer delivered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mMessageProvider) {
            mMessageProvider = null;
        }
        if (null != mRxThread) {
            mRxThread.uninit();
        }
        mRxThread = null;
        if (null != mLocalMsgDataSubscriber) {
            if (!mLocalMsgDataSubscriber.isUnsubscribed()) {
                mLocalMsgDataSubscriber.unsubscribe();
            }
        }
        mLocalMsgDataSubscriber = null;
    }
}
