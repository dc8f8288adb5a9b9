/*
 * Shows one alarm message from a peripheral sensor with the linkage (camera) messages tied to it,
 * and lets the user turn the device's alarm off, open a linked channel live, or play back the
 * linkage recordings. Loading runs in two steps. getDeviceAndLinkageInfo resolves the device from
 * the cache or online, and the device handler stores it and posts ACTION_GET_DEVICE_RESULT to
 * mHandler. mHandler then requests the linkage list, whose handler builds the adapter. The message
 * and device type come from the launching intent and are read again in onNewIntent, while the
 * three LCBusinessHandler fields are created once and reused.
 */
package com.mm.android.messagemodule.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.handler.LCBusinessHandler;
import com.mm.android.messagemodule.ui.adapter.LinkageAdapter;
import com.mm.android.messagemodule.utils.MessageResParser;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.businesstip.BusinessErrorTip;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniLinkageMessageInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.ScrollListView;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own title, click, list-item and adapter-more callback, so every user action is
 * routed back into the private helpers below.
 */
public class AlarmPeripheralMessageActivity extends BaseFragmentActivity implements CommonTitle.OnTitleClickListener, View.OnClickListener, AdapterView.OnItemClickListener,LinkageAdapter.Callback{


    /**
     * Stays null until the first linkage request succeeds, which is why onResume checks it before
     * refreshing.
     */
    private LinkageAdapter mAdapter;


    private ScrollListView mLinkageListView;


    /**
     * Set only by the device handler and cleared when a lookup fails; ignoreAlarm does nothing
     * while it is null.
     */
    private UniDeviceInfo mDeviceInfo;


    private LCBusinessHandler mGetDeviceHandler;


    private UniAlarmMessageInfo mMessageInfo;


    private LCBusinessHandler mGetLinkageHandler;


    /**
     * Read from the intent extra "deviceType" and used only to choose the header icon.
     */
    private String mDeviceType;




    private LCBusinessHandler mIgnoreHandler;


    /**
     * Looked up again on each intiMessageTips call; the device handler changes its visibility only
     * when a device was resolved, otherwise the layout default stays.
     */
    private TextView mIgnoreView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_module_activity_msg_alarm_peripheral);
        // initData must run first because the view setup reads mMessageInfo, and the views must
        // exist before loading starts because the handlers touch mIgnoreView and mLinkageListView.
        initData();
        initViewElement();
        getDeviceAndLinkageInfo();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets initData read the new extras; without it the old
        // message would be reloaded.
        setIntent(intent);
        initData();
        // The list view is not set up again; the existing one keeps its listener and gets a fresh
        // adapter when the new linkage result arrives.
        initTitle();
        intiMessageTips();
        getDeviceAndLinkageInfo();
    }


    private void initData() {
        // A missing extra leaves this null, and then no title, tips or loading happen.
        mMessageInfo = (UniAlarmMessageInfo) this.getIntent().getSerializableExtra("MESSAGE_INFO");
        mDeviceType = this.getIntent().getStringExtra("deviceType");
        getGetLinkageHandler();
        getIgnoreHandler();
        getGetDeviceInfoHandler();
    }


    private LCBusinessHandler getGetDeviceInfoHandler() {
        if (mGetDeviceHandler != null) {
            return mGetDeviceHandler;
        }
        mGetDeviceHandler = new LCBusinessHandler() {
            @Override
            public void handleBusiness(Message msg) {
                // A what of 1 means success with the device in obj; any other result clears the
                // device.
                if (msg.what == 1) {
                    mDeviceInfo = (UniDeviceInfo) msg.obj;
                } else {
                    mDeviceInfo = null;
                }
                if (mDeviceInfo != null && mIgnoreView != null) {
                    mIgnoreView.setVisibility(ProviderManager.getDeviceProvider().hasSLAlarmAbility(mDeviceInfo) ? View.VISIBLE : View.GONE);
                }
                // 返回后加载数据
                mHandler.sendEmptyMessage(ACTION_GET_DEVICE_RESULT);
            }
        };
        return mGetDeviceHandler;
    }

    private final int ACTION_GET_DEVICE_RESULT = 1;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so getLinkageInfo runs on a later loop turn rather than inside the device callback.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ACTION_GET_DEVICE_RESULT:
                    getLinkageInfo();
                    break;
                default:
                    break;
            }
        }
    };


    private LCBusinessHandler getGetLinkageHandler() {
        if (mGetLinkageHandler != null) {
            return mGetLinkageHandler;
        }
        mGetLinkageHandler = new LCBusinessHandler() {
            @Override
            public void handleBusiness(Message msg) {
                // Skips dialog and view work once the activity is closing.
                if (!isFinishing()) {
                    dissmissProgressDialog();
                    if (msg.what == 1) {
                        // A new adapter is built on each success, replacing any earlier list.
                        mAdapter = new LinkageAdapter(R.layout.message_module_listitem_alarm_peripheral_msg,
                                (List<UniLinkageMessageInfo>) msg.obj, AlarmPeripheralMessageActivity.this, AlarmPeripheralMessageActivity.this);
                        mLinkageListView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // arg1 carries the error code, which BusinessErrorTip maps to text.
                        toast(BusinessErrorTip.getErrorTip(msg.arg1, AlarmPeripheralMessageActivity.this));
                    }
                }
            }
        };
        return mGetLinkageHandler;
    }


    private LCBusinessHandler getIgnoreHandler() {
        if (mIgnoreHandler != null) {
            return mIgnoreHandler;
        }
        mIgnoreHandler = new LCBusinessHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (!isFinishing()) {
                    dissmissProgressDialog();
                    // Only failures are reported; a successful turn-off closes the dialog
                    // silently.
                    if (msg.what != 1) {
                        // Codes 11 and 12 get their own mapped tip; every other code shows the
                        // generic turn-off-failed string.
                        if (msg.arg1 == 12 || msg.arg1 == 11)
                            toast(BusinessErrorTip.getErrorTip(msg.arg1, AlarmPeripheralMessageActivity.this));
                        else
                            toast(R.string.message_linkage_turinoffalarmaudiofailed);
                    }
                }
            }
        };
        return mIgnoreHandler;
    }


    private void initViewElement() {
        initTitle();
        intiMessageTips();
        initLinkageList();
    }


    private void initTitle() {
        CommonTitle title = (CommonTitle) findViewById(R.id.title);
        // Sets the back icon, no right icon (0) and the default header, which the message name
        // then replaces when a message is present.
        title.initView(R.drawable.mobile_common_title_back, 0, R.string.message_linkage_titleforheader);
        title.setOnTitleClickListener(this);
        if (mMessageInfo != null) {
            title.setTitleTextCenter(mMessageInfo.getName());
        }
    }


    private void intiMessageTips() {
        final TextView msgTitleTv = (TextView) findViewById(R.id.message_title_tv);
        final TextView msgTimeTv = (TextView) findViewById(R.id.message_time_tv);
        final ImageView deviceIcon = (ImageView) findViewById(R.id.icon_view);
        mIgnoreView = (TextView) findViewById(R.id.ignore_tv);
        // The ignore click and the device icon are wired only when a message exists, so without
        // one the ignore view has no listener.
        if (mMessageInfo != null) {
            msgTitleTv.setText(MessageResParser.getAlarmMessageContent(this, mMessageInfo));
            msgTimeTv.setText(TimeUtils.long2String(mMessageInfo.getTime(), "yy/MM/dd HH:mm:ss"));
            mIgnoreView.setOnClickListener(this);
            deviceIcon.setBackgroundResource(getDeviceIcon(mDeviceType));
        }
    }


    private void initLinkageList() {
        mLinkageListView = (ScrollListView) findViewById(R.id.linkage_camera_list);
        mLinkageListView.setOnItemClickListener(this);
        ScrollView scrollView = (ScrollView) findViewById(R.id.linkage_scrollview);
        // Starts the page scrolled to the top so the message header shows before the list.
        scrollView.smoothScrollTo(0, 0);
    }


    private void getLinkageInfo() {
        // Needs a non-null mMessageInfo; it is reached only through the device result, which
        // getDeviceAndLinkageInfo starts only after that check. The linkage handler dismisses this
        // dialog.
        showProgressDialog(R.layout.message_module_common_progressdialog_layout);
        ProviderManager.getMessageProvider().getLinkageMessagesAsync(mMessageInfo.getDeviceId(), mMessageInfo.getChildId(), mMessageInfo.getId(), getGetLinkageHandler());
    }


    private void exit() {
        finish();
    }


    private void ignoreAlarm() {
        // Passing false turns the alarm off; the ignore handler dismisses the dialog.
        if (mDeviceInfo != null) {
            showProgressDialog(R.layout.message_module_common_progressdialog_layout);
            ProviderManager.getDeviceProvider().setAlarmStatusAsync(mDeviceInfo.getSnCode(),false,getIgnoreHandler());
        }
    }


    private void getDeviceAndLinkageInfo() {
        if (mMessageInfo != null) {
            // This dialog is dismissed only when the linkage result comes back, so it covers both
            // the device and the linkage request.
            showProgressDialog(R.layout.message_module_common_progressdialog_layout);
            UniDeviceInfo deviceInfo = getDeviceInfoInCache(mMessageInfo.getDeviceId());
            if (deviceInfo != null) {
                // A cache hit is sent through the same handler as what 1, so cached and online
                // devices share one success path.
                getGetDeviceInfoHandler().obtainMessage(1, deviceInfo).sendToTarget();
            } else {
                getDeviceInfoOnLine(mMessageInfo.getDeviceId());
            }
        }
    }


    /**
     * Opens the live player for one channel uuid through the ARouter path.
     */
    private void playVideo(String channelId) {
        Bundle b = new Bundle();
        b.putString("CHANNEL_UUID", channelId);
        b.putBoolean("IS_VIDEO_ONLINE", true);
        b.putBoolean("is_message_switch_support", true);
        ARouter.getInstance().build("/playModule/activity/MediaPlayActivity").with(b).navigation();
    }


    /**
     * Passes the whole list with the chosen message so the player can switch between linkage
     * recordings.
     */
    private void playAlarmRecord(ArrayList<UniAlarmMessageInfo> msgList, UniAlarmMessageInfo currentMsg) {
        ARouter.getInstance().build("/playModule/activity/MediaPlayActivity")
                .withSerializable("MESSAGE_INFO", currentMsg)
                .withSerializable("ALARM_MESSAGE_LIST", msgList)
                .withBoolean("IS_MESSAGE_PLAY_BACK", true)
                .withBoolean("is_message_switch_support", true).navigation();
    }


    /**
     * Any BusinessException is swallowed, so a failure and a cache miss both return null and the
     * caller falls back to the online lookup.
     */
    private UniDeviceInfo getDeviceInfoInCache(String deviceSnCode) {
        UniDeviceInfo deviceInfo = null;
        try {
            deviceInfo = (UniDeviceInfo) ProviderManager.getDeviceCacheProvider().getDeviceInfoBySnCode(deviceSnCode);
        } catch (BusinessException e) {
        }
        return deviceInfo;
    }


    private void getDeviceInfoOnLine(String deviceSnCode) {
        ProviderManager.getDeviceProvider().getDeviceInfoBySnCodeAsync(deviceSnCode, true, getGetDeviceInfoHandler());
    }


    /**
     * Finds the device in the cache, then its channel by device uuid and index; channelUuid must
     * parse as a decimal integer, e.g. "2" looks up index 2.
     */
    private UniChannelInfo getChannelInfo(String deviceSnCode, String channelUuid) {
        UniDeviceInfo deviceInfo;
        UniChannelInfo channelInfo = null;
        try {
            deviceInfo = (UniDeviceInfo) ProviderManager.getDeviceCacheProvider().getDeviceInfoBySnCode(deviceSnCode);
            if (deviceInfo != null) {
                channelInfo = ProviderManager.getChannelCacheProvider().getChannelInfoByIndex(deviceInfo.getUuid(),Integer.valueOf(channelUuid));
            }
        } catch (final BusinessException e) {
            e.printStackTrace();
            // On a cache error the tip depends on whether the device refresh has finished; the
            // early return skips the not-found toast.
            try {
                if (ProviderManager.getDeviceProvider().isRefreshDeviceInfoCompleted()) {
                    String errorTip = BusinessErrorTip.getErrorTip(e.errorCode, this);
                    toast(errorTip);
                } else {
                    toast(R.string.message_linkage_cloudqueryfailed);
                }
                return null;
            } catch (BusinessException e1) {
                e1.printStackTrace();
            }
        }
        // onItemClick calls this once per linkage item, so each unresolved channel shows its own
        // toast.
        if (channelInfo == null) {
            toast(R.string.message_linkage_devicenotfound);
        }
        return channelInfo;
    }


    /**
     * Falls back to the wd1 icon for null or unmatched types, and the first matching branch wins.
     * The LOCK, WS1 and WL1 branches use contains, so any deviceType that is a substring of those
     * type strings also matches; for example a value equal to WM2's string or "mobilesensor" in
     * any case gives the wm1 icon.
     */
    private int getDeviceIcon(String deviceType) {
        int iconRedId = R.drawable.message_module_home_icon_wd1;
        if (deviceType == null) {
            return iconRedId;
        }
        if (UniDeviceInfo.DeviceType.WD1.getDeviceTypeStr().equals(deviceType)
                || UniDeviceInfo.DeviceType.MAGNETOMER.getDeviceTypeStr().equalsIgnoreCase(deviceType)) {
            iconRedId = R.drawable.message_module_home_icon_wd1;
        } else if (UniDeviceInfo.DeviceType.WM1.getDeviceTypeStr().equals(deviceType)
                || UniDeviceInfo.DeviceType.WM2.getDeviceTypeStr().equals(deviceType)
                || UniDeviceInfo.DeviceType.MOBILESENSOR.getDeviceTypeStr().equalsIgnoreCase(deviceType)) {
            iconRedId = R.drawable.message_module_home_icon_wm1;
        } else if (UniDeviceInfo.DeviceType.WP2.getDeviceTypeStr().equals(deviceType)
                || UniDeviceInfo.DeviceType.DEFENCE.getDeviceTypeStr().equalsIgnoreCase(deviceType)) {
            iconRedId = R.drawable.message_module_home_icon_wp2;
        } else if (UniDeviceInfo.DeviceType.WP3.getDeviceTypeStr().equals(deviceType)
                || UniDeviceInfo.DeviceType.CURTAINSENSOR.getDeviceTypeStr().equalsIgnoreCase(deviceType)) {
            iconRedId = R.drawable.message_module_home_icon_wp3;
        } else if (UniDeviceInfo.DeviceType.WE1.getDeviceTypeStr().equals(deviceType)
                || UniDeviceInfo.DeviceType.URGENCYBUTTON.getDeviceTypeStr().equalsIgnoreCase(deviceType)) {
            iconRedId = R.drawable.message_module_home_icon__we1;
        } else if (UniDeviceInfo.DeviceType.LOCK.getDeviceTypeStr().contains(deviceType)
                || UniDeviceInfo.DeviceType.SMARTLOCK.getDeviceTypeStr().equalsIgnoreCase(deviceType)) {
            iconRedId = R.drawable.message_module_home_icon__lock_silvery;
        } else if (UniDeviceInfo.DeviceType.WS1.getDeviceTypeStr().contains(deviceType)
                || UniDeviceInfo.DeviceType.SMOKEDETECTOR.getDeviceTypeStr().equalsIgnoreCase(deviceType)) {
            iconRedId = R.drawable.message_module_home_icon__ws1;
        } else if (UniDeviceInfo.DeviceType.WL1.getDeviceTypeStr().contains(deviceType)
                || UniDeviceInfo.DeviceType.WATERDETECTOR.getDeviceTypeStr().equalsIgnoreCase(deviceType)) {
            iconRedId = R.drawable.message_module_home_icon__wl1;
        }
        return iconRedId;
    }

    // CommonTitle

    @Override
    public void onCommonTitleClick(int id) {
        // Only id 0 is handled, and it closes the activity.
        switch (id) {
            case 0:
                exit();
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ignore_tv) {
            ignoreAlarm();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Converts every linkage entry into an alarm message so the player receives the full list;
        // position indexes this list, which keeps the adapter's order.
        ArrayList<UniAlarmMessageInfo> alarmMessageInfos = new ArrayList<>();
        UniAlarmMessageInfo alarmMessageInfo;
        List<UniLinkageMessageInfo> linkageMessageInfos = mAdapter.getData();
        //将List<LinkageMessageInfo>改为List<AlarmMessageInfo>
        for (UniLinkageMessageInfo linkageMessageInfo : linkageMessageInfos) {
            alarmMessageInfo = new UniAlarmMessageInfo();
            alarmMessageInfo.setDeviceId(linkageMessageInfo.getDeviceId());
            alarmMessageInfo.setChildId(linkageMessageInfo.getChannelId());
            alarmMessageInfo.setTime(linkageMessageInfo.getTime());
            alarmMessageInfo.setId(linkageMessageInfo.getId());
            UniDeviceInfo uniDeviceInfo = getDeviceInfoInCache(linkageMessageInfo.getDeviceId());
            // Each item costs two cache lookups; the channel name is used only when both the
            // device and the channel resolve, otherwise the linkage's own name is kept.
            UniChannelInfo channelInfo = getChannelInfo(linkageMessageInfo.getDeviceId(), linkageMessageInfo.getChannelId());
            String messageName = "";
            if(uniDeviceInfo != null && channelInfo != null){
                messageName = channelInfo.getName();
            }
            if(TextUtils.isEmpty(messageName)){
                messageName = linkageMessageInfo.getName();
            }
            alarmMessageInfo.setName(messageName);
            alarmMessageInfo.setToken(linkageMessageInfo.getToken());
            alarmMessageInfo.setPicurlArray(linkageMessageInfo.getPicurlArray());
            alarmMessageInfos.add(alarmMessageInfo);
        }
        alarmMessageInfo = alarmMessageInfos.get(position);
        playAlarmRecord(alarmMessageInfos, alarmMessageInfo);
    }


    @Override
    public void onItemMoreClick(int position) {
        // Opens live video for the tapped item's channel; when the channel cannot be resolved
        // nothing plays and getChannelInfo has already shown a toast.
        UniLinkageMessageInfo linkageMessageInfo = mAdapter.getItem(position);
        UniChannelInfo channelInfo = getChannelInfo(linkageMessageInfo.getDeviceId(),
                linkageMessageInfo.getChannelId());
        if (channelInfo != null) {
            playVideo(channelInfo.getUuid());
        }
    }


    @Override
    protected void onResume() {
        // Redraws existing rows on return to the screen without fetching the list again.
        if(mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }
}
