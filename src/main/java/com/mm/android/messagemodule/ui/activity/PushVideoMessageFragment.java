/*
 * Shows the video messages for one device channel, named by the "DEVICE_SNCODE" and
 * "CHANNEL_INDEX" arguments, in a pull-to-refresh list. Creating the view triggers a load of the
 * latest messages, and pulling up fetches more. Both requests go through the message provider with
 * reusable handlers that pass results back to the base class. Push events for the same device and
 * channel raise a counter shown in a banner; tapping the banner clears it and reloads. Tapping a
 * row opens playback, and the swipe menu deletes a message on the server before removing it
 * locally.
 */
package com.mm.android.messagemodule.ui.activity;

import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.handler.LCBusinessHandler;
import com.mm.android.messagemodule.ui.adapter.VideoMessageAdapter;
import com.mm.android.messagemodule.utils.MessageModuleUtils;
import com.mm.android.messagemodule.utils.MessageParser;
import com.mm.android.mobilecommon.base.adapter.CommonSwipeAdapter;
import com.mm.android.mobilecommon.businesstip.BusinessErrorTip;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.message.VideoMessageInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.message.UniMessageEvent;
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class PushVideoMessageFragment extends BaseMessageFragment<VideoMessageInfo> implements AdapterView.OnItemClickListener, CommonSwipeAdapter.OnMenuItemCllickLinstener, View.OnClickListener {
    /**
     * Empty unless set by initData; an empty code or channel makes every incoming video message
     * count as new.
     */
    private String mDeviceCode = "";
    private String mChannelId = "";
    /**
     * Created once on first use and reused for every later pull-down or pull-up request.
     */
    private LCBusinessHandler mDownRefrasHandler;
    private LCBusinessHandler mUpRefrasHandler;

    /**
     * Running count of unseen pushes. Only clearNewMessages resets it, so hiding the banner with
     * the dismiss button keeps the total.
     */
    private int mNewMsgNum;
    private View mNewMsgView;
    private TextView mNewMsgText;
    private FrameLayout mVideoEmptyLayout;

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        if (!isVisible()) {
            return;
        }
        if (!(event instanceof UniMessageEvent)) {
            return;
        }
        switch (event.getCode()) {
            //新报警
            case "event_message_new_video_message":
                String messageBody = (String) ((UniMessageEvent) event).getObject();
                try {

                    // The message body is parsed as JSON; a malformed body ends handling here
                    // without touching the counter.
                    MessageParser messageParser = new MessageParser.Builder(messageBody).build();
                    String msgDeviceCode = messageParser.getDeviceId();
                    String msgChannelIndex = messageParser.getChannelNum();
                    // With no device or channel filter, any video push counts as new.
                    if (TextUtils.isEmpty(mDeviceCode) || TextUtils.isEmpty(mChannelId)) {
                        receiveNewMessage();
                    }
                    // For example, a push with device "A" and channel "1" raises the counter only
                    // when this fragment was opened for "A" and "1".
                    if (TextUtils.equals(msgDeviceCode, mDeviceCode)
                            && TextUtils.equals(msgChannelIndex, mChannelId)) {
                        receiveNewMessage();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initData();
        initViewElement(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        downRefresh();
    }

    @Override
    public void onDestroyView() {
        // When the list is empty as the view goes away, other listeners are told that there are no
        // video messages.
        if (mAdapter != null && mAdapter.getCount() <= 0) {
            EventBus.getDefault().post(new UniMessageEvent("event_message_no_video_message"));
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * Reads the device code and channel from the arguments. Keys that are absent leave the empty
     * defaults in place.
     */
    private void initData(){
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            if (bundle.containsKey("DEVICE_SNCODE")) mDeviceCode =  bundle.getString("DEVICE_SNCODE");
            if (bundle.containsKey("CHANNEL_INDEX")) mChannelId = bundle.getString("CHANNEL_INDEX");
        }
    }

    private void initViewElement(View view) {
        initEmpty(view);
        initListView(view);
        initNewMessageView(view);
    }

    /**
     * Sets up the empty-state layout: the tip row is hidden, and the shop link is underlined and
     * made clickable.
     */
    private void initEmpty(View view) {
        mVideoEmptyLayout = (FrameLayout) view.findViewById(R.id.video_message_empty);

        LinearLayout tipLayout = (LinearLayout) view.findViewById(R.id.ll_lechange_tip);
        tipLayout.setVisibility(View.GONE);
        TextView lechangeShop = (TextView) view.findViewById(R.id.lechange_shop);
        lechangeShop.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        lechangeShop.getPaint().setAntiAlias(true);
        lechangeShop.setText(R.string.message_module_message_center_lechange_shop);
        lechangeShop.setOnClickListener(this);
    }

    private void initListView(View view) {
        ListView mListView = mPullRefreshListView.getRefreshableView();
        mListView.setCacheColorHint(0);
        mListView.setDivider(new ColorDrawable());
        mListView.setOnItemClickListener(this);
        //给listview设置分割线
        mListView.setDivider(getResources().getDrawable(R.drawable.message_module_message_system_list_item_divider));
        mListView.setDividerHeight(1);
    }

    private void initNewMessageView(View view) {
        mNewMsgText = (TextView) view.findViewById(R.id.unknow_message_num);
        mNewMsgView = view.findViewById(R.id.unknow_new_layout);
        view.findViewById(R.id.dissmiss).setOnClickListener(this);
        mNewMsgView.setOnClickListener(this);
    }

    /**
     * Requests the newest messages for the current device and channel. The reply arrives in the
     * handler and goes to onPullDownResult.
     */
    private void downRefresh() {
        if (mDownRefrasHandler == null) {
            mDownRefrasHandler = new LCBusinessHandler() {
                @Override
                public void handleBusiness(Message msg) {
                    onPullDownResult(msg);
                }
            };
        }
        mMessageProvider.getLatestVideoMessageAsync(mDeviceCode, mChannelId, mDownRefrasHandler);
    }

    /**
     * With nothing to show, pulling is turned off and the dedicated empty layout replaces the
     * generic tip view.
     */
    @Override
    protected void showEmptyTipView() {
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mTipView.setVisibility(View.GONE);
        mVideoEmptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showErrorTipView(int tipStrId) {
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        super.showErrorTipView(tipStrId);
        mVideoEmptyLayout.setVisibility(View.GONE);
    }

    @Override
    protected void hindTipView() {
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        super.hindTipView();
        mVideoEmptyLayout.setVisibility(View.GONE);
    }

    /**
     * Loads older messages for the same device and channel. Results go to onPullUpResult in the
     * base class.
     */
    private void upRefresh() {
        if (mUpRefrasHandler == null) {
            mUpRefrasHandler = new LCBusinessHandler() {
                @Override
                public void handleBusiness(Message msg) {
                    onPullUpResult(msg);
                }
            };
        }

        mMessageProvider.getMoreVideoMessageAsync(mDeviceCode, mChannelId, mUpRefrasHandler);
    }

    private void clearNewMessages() {
        setNewMsgViewVisibility(View.GONE);
        mNewMsgNum = 0;
    }

    /**
     * Each matching push adds one to the count and shows the banner with the new total.
     */
    private void receiveNewMessage() {
        mNewMsgNum++;
        setNewMsgViewVisibility(View.VISIBLE);
    }

    private void setNewMsgViewVisibility(int visibility) {
        // Skips the UI update while the activity is gone or finishing. The counter itself has
        // already been changed by the caller.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mNewMsgText != null) {
            // The text is refreshed even when the banner is being hidden, so it always reflects
            // mNewMsgNum.
            mNewMsgText.setText(String.format(getString(R.string.message_message_list_newmsgandclickedupdate), mNewMsgNum));
        }
        if (mNewMsgView != null) {
            mNewMsgView.setVisibility(visibility);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Subtracts one to map the list row to the adapter index, so row 1 is the first message.
        VideoMessageInfo info = mAdapter.getItem(position - 1);
        //进入播放视频的界面
        UniAlarmMessageInfo alarmMessageInfo = new UniAlarmMessageInfo();
        alarmMessageInfo.setDeviceId(info.getDeviceSnCode());
        alarmMessageInfo.setChildId(info.getChanneIndex());
        alarmMessageInfo.setTime(info.getTime());
        alarmMessageInfo.setId(info.getId());
        alarmMessageInfo.setRegion(info.getRegion());
        alarmMessageInfo.setRecordId(info.getRecordId());
        alarmMessageInfo.setToken(info.getToken());
        alarmMessageInfo.setName(info.mChannelName);
        alarmMessageInfo.setRegion(info.getRegion());
        ArrayList<String> list = new ArrayList<>();
        list.add(info.mPicUrl);
        alarmMessageInfo.setPicurlArray(list);
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_MESSAGE_PLAY_BACK", true);
        bundle.putBoolean("is_message_switch_support", false);
        bundle.putSerializable("MESSAGE_INFO", alarmMessageInfo);
        bundle.putLong("message_id", info.getId());
        ARouter.getInstance().
                build("/playModule/activity/MediaPlayActivity").
                with(bundle).
                navigation();
    }

    @Override
    public void onResume() {
        // Refreshes the passwords held by the adapter each time the fragment returns to the
        // foreground.
        if (mAdapter != null) {
            ((VideoMessageAdapter) mAdapter).setPassword();
        }
        super.onResume();
    }

    @Override
    protected void pullDownRefresh() {
        // A manual pull-down also discards the unseen-message count, since the reload will include
        // those messages.
        clearNewMessages();
        downRefresh();
    }

    @Override
    protected void pullUpRefresh() {
        upRefresh();
    }

    @Override
    protected CommonSwipeAdapter<VideoMessageInfo> initAdapt(ArrayList<VideoMessageInfo> list) {
        return new VideoMessageAdapter(R.layout.message_module_listitem_video_msg, list, getActivity(), this);
    }

    @Override
    protected int getContentRes() {
        return R.layout.message_module_fragment_videotap_message;
    }

    @Override
    protected void updateAdapter(Message msg) {
        // Remembers the id of the first message in the new list as the last seen video message id.
        // An empty or null list skips this step.
        List<VideoMessageInfo> list = (List<VideoMessageInfo>) msg.obj;
        if (list != null && list.size() != 0) {
            MessageModuleUtils.setLastMessageId(UniMessageInfo.MsgType.VideoMessage.name(), list.get(0).getId(), getContext());
        }
        mAdapter.replaceData(list);
        ((VideoMessageAdapter) mAdapter).setPassword();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.unknow_new_layout) {
            clearNewMessages();
            // A banner tap resets the count, clears the notification and reloads from the newest
            // message.
            clearNotification();
            pullDownRefresh();
        } else if (viewId == R.id.dissmiss) {
            // Only hides the banner; mNewMsgNum keeps its value. For example, three pushes, a
            // dismiss and one more push show 4.
            mNewMsgView.setVisibility(View.GONE);
        } else if (viewId == R.id.lechange_shop) {
            gotoLechangeShop();
        }
    }

    private void gotoLechangeShop(){
        String url = getLechangeShopUrlByHost();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("IS_SUPORT_SHARE", true);
        ProviderManager.getAppProvider().goWebViewActivity(getActivity(),bundle);
    }
    private static final String HOST_ONLINE = "www.vendor.example";
    private static final String HOST_FUN = "func.vendor.example";
    private static final String HOST_DVL = "dvl.vendor.example";
    /**
     * Picks the shop link resource by matching the app's current host. For example, a host
     * containing "func.vendor.example" selects the func link. An empty host or a host that matches
     * none of the three constants falls back to the default link.
     */
    private String getLechangeShopUrlByHost(){
        String url = "";
        String host = ProviderManager.getAppProvider().getHost();
        if(TextUtils.isEmpty(host)){
            url = getResources().getString(R.string.message_module_lechange_shop_website);
        }
        else {
            int resId = R.string.message_module_lechange_shop_website;
            if (host.contains(HOST_ONLINE))
            {
                resId = R.string.message_module_lechange_shop_website;
            }
            else if (host.contains(HOST_FUN))
            {
                resId = R.string.message_module_lechange_shop_website_func;
            }
            else if (host.contains(HOST_DVL))
            {
                resId = R.string.message_module_lechange_shop_website_dvl;
            }
            url = getResources().getString(resId);
        }
        return url;
    }

    @Override
    public void onMenuItemClick(int menuResourceId, int buttonResourceId, int position) {
        showProgressDialog(R.layout.message_module_common_progressdialog_layout);
        VideoMessageInfo info = mAdapter.getItem(position);
        if (info != null) {
            deleteMessage(info);
        }
    }
    /**
     * Deletes a single message by id on the server and updates the list only once the reply
     * arrives.
     */
    private void deleteMessage(final VideoMessageInfo messageInfo) {
        showProgressDialog(R.layout.message_module_common_progressdialog_layout);
        final List<Long> selectedMsgId = new ArrayList<>();
        selectedMsgId.add(messageInfo.getId());
        mMessageProvider.deleteVideoMessagesAsync(selectedMsgId,new LCBusinessHandler() {
            @Override
            public void handleBusiness(Message msg) {
                // The reply can arrive after the user has left, so it is dropped without touching
                // views.
                if (getActivity() == null || !isVisible()) {
                    return;
                }
                cancleProgressDialog();
                // A what value of 1 means success: the item is removed locally, and if none
                // remain, a pull-up is started to fetch more.
                if (msg.what == 1) {
                    mAdapter.getData().remove(messageInfo);
                    mAdapter.notifyDataSetChanged();
                    if (mAdapter.getCount() == 0) {
                        onPullUpToRefresh(mPullRefreshListView);
                    }
                } else {
                    LogUtil.debugLog("Message", "error code:" + BusinessErrorTip.getErrorTip(msg.arg1, getActivity()));
                    toast(R.string.message_message_deletefailed,0);
                }
            }
        });
    }
}
