/*
 * Shows one event list that mixes camera pushes, door-station messages and alarm-box messages, and
 * routes a tapped or pushed event to its detail screen. A refresh runs on a pooled worker that,
 * while holding lockObject, asks MessageIniDispatcher for the list chosen by mode. The worker
 * sorts that list newest first, caches it in MessageShowCache and posts it to handler, which swaps
 * it into mDeviceList and the adapter. On creation, several check methods read the fragment
 * arguments, mark the pushed message read and open the matching detail activity. Delete paths
 * confirm with a dialog and remove stored messages; most then refresh with the delete flag, so a
 * delete event is broadcast.
 */
package com.mm.android.messagemodule.phone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.company.NetSDK.CFG_ALARMIN_INFO;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.common.AlarmTypeItem;
import com.mm.android.messagemodule.common.AlarmTypePopWindow;
import com.mm.android.messagemodule.common.CCTVMessageBean;
import com.mm.android.messagemodule.common.DoorMessageBean;
import com.mm.android.messagemodule.common.DoorMessageManager;
import com.mm.android.messagemodule.common.DownFacePictureTask;
import com.mm.android.messagemodule.common.MessageBean;
import com.mm.android.messagemodule.common.MessageIniDispatcher;
import com.mm.android.messagemodule.common.PushMessageManager;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.dmss.message.MessageCenterEvent;
import com.mm.android.mobilecommon.dmss.message.MessageReceiveEvent;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.mm.db.AlarmPart;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mm.db.DoorDevice;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.mobilecommon.utils.FileUtils;
import com.mm.android.mobilecommon.utils.SDCardUtil;
import com.mm.android.mobilecommon.utils.StringUtility;
import com.mm.android.mobilecommon.utils.UIUtils;
import com.mm.android.mobilecommon.widget.PullToRefreshListView;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.alarmbox.CancelMessageAlarm;
import com.mm.buss.cctv.alarmmotion.GetAlarmInfoTask;
import com.mm.db.AlarmPartManager;
import com.mm.db.MessageShowCache;
import com.mm.db.Messages;
import com.mm.db.MessagesManager;
import com.mm.db.PushMsgManager;
import com.mm.logic.utility.TimeUtils;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * Implements the cancel-alarm callback so the alarm-box picker in the bottom popup can report the
 * result of CancelMessageAlarm back to this fragment.
 */
public class PushFragment extends BaseMvpFragment implements CancelMessageAlarm.OnCancelMessageAlarmListener {

    /**
     * Name of the private SharedPreferences file where each camera push is stored as its full
     * '::'-joined message under its push id. Opening an item rewrites the stored copy with one
     * read flag turned from "0" to "1".
     */
    private static final String PREFERENCE = "pushMessage";
    private PushAdapter mAdapter;
    /**
     * Holds the rows being shown, a mix of MessageBean, DoorMessageBean and CCTVMessageBean. It
     * starts empty, so the first checkUI shows the empty view. handler replaces the whole list
     * after each refresh, and the click listeners index into whichever list is current when they
     * fire.
     */
    private List<Object> mDeviceList = new ArrayList<Object>();
    private Activity mActivity;
    /**
     * Alarm-type key chosen in the title popup: "all", "FaceDetection", "VideoMotion" or "other".
     * The delete paths read it to decide whether the face picture folder is wiped and which type
     * the title delete button removes. List building in initData reads mode instead.
     */
    private String mCurrentType;
    /**
     * Alarm-type picker shown under the title bar; it is created at the end of initTitle, before
     * any title click can open it.
     */
    private AlarmTypePopWindow mPopupWindow;
    /**
     * Progress dialog used by the delete paths. The list refresh uses the base class
     * showProgressDialog and hideProgressDialog instead.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Root folder for downloaded face pictures. Each push gets a sub-folder named after its push
     * id, and both the adapter and the long-click delete build their paths under it.
     */
    private String mFacePicturePath;
    /**
     * Monitor taken by each refresh task, so lists built on pool threads are assembled and posted
     * one at a time.
     */
    private Object lockObject = new Object();
    /**
     * Last face thumbnail decoded by the adapter; it is recycled in onDestroy.
     */
    private Bitmap mBitmap;
    private BitmapFactory.Options mOptions;
    private View mDeleteBtn;
    /**
     * Anchor view for the alarm-box popup. The alarm cancel click reads it when the click happens,
     * after InitUI has assigned it.
     */
    private View content;
    /**
     * Bottom popup listing alarm boxes whose alarms can be cancelled; it is built in
     * initFavoritePanel.
     */
    private PopupWindow mMenuAlarmDevices;
    private View emptyView;
    /**
     * Button that opens the alarm-box popup. It is shown only while alarm-box messages exist.
     */
    private View alarmCancle;
    private static final String TAG = "DownFacePictureTask";
    /**
     * Label naming the current mode; it is set on the UI thread at the start of each refresh.
     */
    private TextView modeName;
    /**
     * Serial strings (the device getIp values) of alarm boxes that have at least one stored
     * message. InitBoxData fills it, and the popup list is narrowed with it.
     */
    private List<String> mAlarmBoxList;
    private PullToRefreshListView listView;
    /**
     * On a MessageReceiveEvent the list is rebuilt on the UI thread. Nothing happens before InitUI
     * has created the adapter, or after the fragment has lost its activity.
     */
    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        if (event instanceof MessageReceiveEvent){
            LogHelper.i("info","onReceive",null);
            if (mAdapter == null || getActivity() == null){
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Picks up a filter type changed elsewhere before refreshing, so the new
                        // list matches the provider's current setting. Any exception during the
                        // refresh is swallowed.
                        if(mode != ProviderManager.getAppProvider().getLocalMessageFilterType()){
                            mode = ProviderManager.getAppProvider().getLocalMessageFilterType();
                        }
                        PushFragment.this.refreshList();
                    }catch (Exception e){

                    }
                }
            });
        }
    }

    /**
     * Reads the stored filter type into mode before onCreateView runs, so the first refresh builds
     * the right list. The keep-screen-on flag is cleared on the host window.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mActivity.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mode = ProviderManager.getAppProvider().getLocalMessageFilterType();
    }

    /**
     * Order matters here. The face path must be set before the adapter is built. InitUI must run
     * before checkUI, because checkUI uses the empty view, list and alarm cancel button that
     * InitUI finds. The push checks run after the UI exists so they can refresh it.
     * initFavoritePanel comes last and builds the popup that the alarm cancel button opens.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.message_module_push_fragment_layout, container, false);
        mCurrentType = "all";
        mOptions = new BitmapFactory.Options();
        // A sample size of 1 decodes at full resolution.
        mOptions.inSampleSize = 1;
        mFacePicturePath = SDCardUtil.getFacePicturePath(getActivity());
        modeName = (TextView) view.findViewById(R.id.mode_name);
        InitUI(view);
        checkUI();
        checkPush();
        checkDoorPush();
        checkAlarmBoxPush();
        checkPushFromMain();
        // init favorite panel
        initFavoritePanel();

        return view;
    }

    /**
     * Switches between the empty placeholder and the list by the current row count; an empty list
     * hides the list view entirely. The alarm cancel button follows PushMsgManager rather than the
     * rows, so it can show even while the list is empty.
     */
    private void checkUI(){
        if (mDeviceList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        alarmCancle.setVisibility(PushMsgManager.instance().hasAlarmboxMsg() ? View.VISIBLE : View.GONE);

    }

    /**
     * Handles a message forwarded from the main screen in one of three ways. If packageMsgFromMain
     * equals "alarmSpecial", the cached last-deleted message is reopened. If the cloud flag is
     * set, cloud pushes go to the door or push screens. Otherwise the first '::' field of
     * msgFromMain ("0", "1" or "2") selects camera, door or alarm-box handling of the package
     * message.
     */
    private void checkPushFromMain() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            String msg = bundle.getString("msgFromMain");
            String packageMsg = bundle.getString("packageMsgFromMain");
            boolean isCloud = bundle.getBoolean("cloud");
            if (packageMsg != null && packageMsg.equals("alarmSpecial")) {
                // The cached object is used only when it is a MessageBean; anything else leaves
                // this branch without effect.
                Object object = MessageShowCache.newInstance().getMessageAfterDelete();
                if (object instanceof MessageBean) {
                    MessageBean msgBean = (MessageBean) object;
                    Messages msgTemp = msgBean.getmMessage();
                    // The message is marked checked and saved before the list refresh, so the
                    // refreshed row shows as read.
                    msgTemp.setChecked(true);
                    MessagesManager.instance().updateMessage(msgTemp);
                    // The alarm part ties the box channel to a linked camera or door channel. Its
                    // linked channel id decides which device and which detail screen open.
                    AlarmPart alarmPart = AlarmPartManager.instance().getAlarmPartByDeviceSNAndChannelNum(msgTemp.getDeviceSN(), msgTemp.getChannelNum());
                    refreshList();
                    Device device = DeviceManager.instance().getDeviceByChannelID(alarmPart.getAssDeviceChannelId());
                    if (device != null) {
                        // Type 0 is handled as a camera channel and opened by ChannelID. Any other
                        // type is cast to DoorDevice and opened by DeviceID.
                        if (device.getType() == 0) {
                            Channel channel = ChannelManager.instance().getChannelByID(alarmPart.getAssDeviceChannelId());
                            if (channel != null) {
                                Intent intent = new Intent();
                                Bundle bundleEvents = new Bundle();
                                bundleEvents.putSerializable("Message", msgTemp);
                                bundleEvents.putInt("ChannelID", channel.getId());
                                bundleEvents.putInt("DeviceType", 0);
                                intent.putExtras(bundleEvents);
                                intent.setClass(getActivity(), EventsTabActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            DoorDevice deviceDoor = (DoorDevice) device;
                            Intent intent = new Intent();
                            Bundle bundleEvents = new Bundle();
                            bundleEvents.putSerializable("Message", msgTemp);
                            bundleEvents.putInt("DeviceType", 1);
                            bundleEvents.putInt("DeviceID", deviceDoor.getId());
                            intent.putExtras(bundleEvents);
                            intent.setClass(getActivity(), EventsTabActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        // Without a linked device, only area, tamper, zone-module-lost and AC-loss
                        // alarms can still open a camera, through the zone-to-channel mapping kept
                        // in shared preferences. Other alarm types open nothing.
                        if (msgBean.getmMessage() != null) {
                            String alarmType = msgBean.getmMessage().getAlarmType();
                            Messages messages = msgBean.getmMessage();
                            if ("AreaAlarm".equals(alarmType)
                                    || "SystemTamper".equals(alarmType)
                                    || "ZoneModuleLost".equals(alarmType)
                                    || "ACLoss".equals(alarmType)) {
                                String deviceSN = messages.getDeviceSN();
                                int channelId = getZoneIPCChannelID(deviceSN, msgTemp.getZoneNo());
                                // -1 means no camera channel is mapped for this zone, so no screen
                                // opens.
                                if (channelId != -1) {
                                    Intent intent = new Intent();
                                    Bundle bundleEvents = new Bundle();
                                    bundleEvents.putSerializable("Message", msgTemp);
                                    bundleEvents.putInt("ChannelID", channelId);
                                    bundleEvents.putInt("DeviceType", 0);
                                    intent.putExtras(bundleEvents);
                                    intent.setClass(getActivity(), EventsTabActivity.class);
                                    startActivity(intent);
                                }
                            }

                        }
                    }
                }
            } else if (isCloud) {
                if (packageMsg != null) {
                    // A door push qualifies in two cases: a 9-field alarmPIR message whose last
                    // field is "true", or any callBellEvent. Fields 1, 3, 6 and 8 are read by
                    // position.
                    String[] pushMsgInfo = packageMsg.split("::");
                    if ((pushMsgInfo.length == 9 && (pushMsgInfo[1].equals("alarmPIR") && pushMsgInfo[8].equals("true"))) ||
                            (pushMsgInfo[1].equals("callBellEvent"))) {

                        // Field 3 carries the device id offset by 1000000, so 1000042 looks up
                        // cloud device 42 to get its name.
                        Device d = DeviceDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3)).getDeviceById(Integer.parseInt(pushMsgInfo[3]) - 1000000).toDevice();
                        Bundle doorBundle = new Bundle();
                        // The door screen gets its own five-field message: device name, offset id,
                        // channel 0, event type and field 6 of the push.
                        doorBundle.putString("msg", (d.getDeviceName()) + "::" + pushMsgInfo[3] + "::" + 0 + "::" + pushMsgInfo[1] + "::" + pushMsgInfo[6]);
                        ARouter.getInstance().build("/MainModule/activity/DoorPushEventsTabActivityPath")
                                .with(doorBundle)
                                .navigation();
                    } else{
                        // Other cloud pushes open the push screen with type 2, but only when the
                        // device and channel still exist. The low-battery skip reads the separate
                        // "msg" argument, not the package message.
                        if (onCheckDeviceExistByPackage(bundle)) {
                            if (bundle.getString("msg") != null) {
                                String alarmType = bundle.getString("msg").split("::")[3];
                                if ("BatteryLowPower".equals(alarmType)) {
                                    return;
                                }
                            }

                        goPushTabActivity(bundle.getString("packageMsgFromMain"), 2);
                     }
                    }
                }

            } else {
                // The non-cloud path needs msgFromMain. Its first field picks the handler, and in
                // the camera AlarmLocal case its field 6 gives the push type.
                if (!TextUtils.isEmpty(msg)) {
                    String[] msgs = msg.split("::");
                    if (packageMsg != null) {
                        if (msgs[0].equals("0")) {
                            try {
                                // This is the same read-marking as a tapped camera row. One field
                                // of the stored message is flipped from "0" to "1", and the whole
                                // message is saved back under its push id, which is field 7.
                                SharedPreferences prefs = getActivity().getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
                                String[] pushMsg = packageMsg.split("::");
                                String strPushId = pushMsg[7];
                                // Face comparison messages longer than 17 fields, and face
                                // detection messages longer than 10, keep the flag nine places
                                // from the end. With 18 fields that is index 9.
                                if (pushMsg[3].contains("FaceComparision") && pushMsg.length > 17 || pushMsg[3].equals("FaceDetection") && pushMsg.length > 10) {
                                    if ("0".equals(pushMsg[pushMsg.length - 9])) {
                                        pushMsg[pushMsg.length - 9] = "1";
                                    }
                                } else {
                                    // Other messages try the second, third and fifth field from
                                    // the end, in that order, and flip only the first one found at
                                    // "0". With 11 fields these are indices 9, 8 and 6.
                                    if ("0".equals(pushMsg[pushMsg.length - 2])) {
                                        pushMsg[pushMsg.length - 2] = "1";
                                    } else if ("0".equals(pushMsg[pushMsg.length - 3])) {
                                        pushMsg[pushMsg.length - 3] = "1";
                                    } else if ("0".equals(pushMsg[pushMsg.length - 5])) {
                                        pushMsg[pushMsg.length - 5] = "1";
                                    }
                                }
                                // Rejoining appends "::" after every field and then drops the last
                                // two characters, so ["a","b"] becomes "a::b".
                                StringBuilder sb = new StringBuilder();
                                for (int i = 0; i < pushMsg.length; i++) {
                                    sb.append(pushMsg[i]).append("::");
                                }
                                sb.delete(sb.length() - 2, sb.length());
                                String newMsg = sb.toString();
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString(strPushId, newMsg);
                                // commit writes synchronously, so the stored flag is updated
                                // before the list is rebuilt.
                                editor.commit();
                                String alarmType = pushMsg[3];
                                // Storage and battery notices have no detail screen. They only
                                // refresh, so the row shows as read.
                                if (alarmType.equals("StorageNotExist") || alarmType.equals("StorageLowSpace") ||
                                        alarmType.equals("StorageFailure")||alarmType.equals("BatteryLowPower")) {
                                    refreshList();
                                    return;
                                } else if (alarmType.equals("AlarmLocal") && pushMsg.length <= 10) {
                                    showProgressDialog(R.string.common_msg_wait, false);
                                    // Field 1 is the local device id and field 2 is the alarm
                                    // input channel.
                                    Device device = DeviceManager.instance().getDeviceByID(Integer.parseInt(pushMsg[1]));
                                    GetAlarmInfoTask task = new GetAlarmInfoTask(device, Integer.valueOf(pushMsg[2]), new GetAlarmInfoTask.OnGetAlarmInfoListener() {
                                        @Override
                                        public void onGetAlarmInfoResult(int result, CFG_ALARMIN_INFO mAlarmInfo) {
                                            hideProgressDialog();
                                            // A non-zero result shows the provider's error text
                                            // and opens nothing.
                                            if (result != 0) {
                                                showToastInfo(ProviderManager.getAppProvider().getError(result, getActivity()), 0);
                                            } else {
                                                // getUseFulChns turns the record mask into the
                                                // linked channel numbers that goPushTabActivity
                                                // passes on.
                                                mLinkChannelNums = StringUtility.getUseFulChns(mAlarmInfo.stuEventHandler.dwRecordMask);
                                                for (int i = 0; i < mLinkChannelNums.length; i++) {
                                                    LogHelper.i("nxw_alarm", "channelNum:" + mLinkChannelNums[i], null);
                                                }
                                                if (mLinkChannelNums.length == 0) {
                                                    // No linked channel: fall back to the alarm channel
                                                    // at index 2, clamped to the last channel when it
                                                    // reaches the device's channel count.
                                                    mLinkChannelNums = new int[1];
                                                    int channelsSize = ChannelManager.instance().getChannelCountByDid(device.getId());
                                                    if (Integer.valueOf(pushMsg[2]) >= channelsSize) {
                                                        mLinkChannelNums[0] = channelsSize - 1;
                                                    } else {
                                                        mLinkChannelNums[0] = Integer.valueOf(pushMsg[2]);
                                                    }
                                                }
                                                int pushType = Integer.parseInt(msgs[6]);
                                                openPushTabActivity(packageMsg, pushType);
                                            }
                                        }
                                    });
                                    task.execute();
                                    return;
                                }
                            } catch (Exception e) {
                                // Any parse or index failure above is printed and falls through to
                                // the plain open, so a malformed message still tries to open its
                                // screen.
                                e.printStackTrace();
                            }
                            // Field 6 of the package message is the push type. If it is missing or
                            // not a number, the type stays 0, which also requires mounted storage
                            // with free space.
                            int pushType = 0;
                            try {
                                pushType = Integer.parseInt(packageMsg.split("::")[6]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            openPushTabActivity(packageMsg, pushType);

                        } else if (msgs[0].equals("1")) {
                            // Door messages are marked read only when they are not calls and not
                            // already read. No screen opens here.
                            DoorMessageBean doorMessageBean = DoorMessageManager.instance().getBeanFromMsg(packageMsg);
                            if (!"call".equals(doorMessageBean.mEventType)) {
                                if (!doorMessageBean.mIsRead) {
                                    doorMessageBean.mIsRead = true;
                                    DoorMessageManager.instance().readMessageByMsg(getActivity(), packageMsg);
                                    refreshList();
                                }
                            }
                        } else if (msgs[0].equals("2")) {
                            // Field 5 of an alarm-box push is the stored message id. Both the
                            // message and its alarm part must exist for the steps below.
                            String[] pushMsg = packageMsg.split("::");
                            Messages msgTemp = MessagesManager.instance().getMessageByID(Integer.valueOf(pushMsg[5]));
                            AlarmPart alarmPart = AlarmPartManager.instance().getAlarmPartByDeviceSNAndChannelNum(msgTemp.getDeviceSN(), msgTemp.getChannelNum());
                            MessageBean msgBean = new MessageBean();
                            msgBean.setmMessage(msgTemp);
                            msgBean.setmChannelName(alarmPart.getName());
                            msgTemp.setChecked(true);
                            MessagesManager.instance().updateMessage(msgTemp);
                            refreshList();
                            Device device = DeviceManager.instance().getDeviceByChannelID(alarmPart.getAssDeviceChannelId());
                            if (device != null) {
                                if (device.getType() == 0) {
                                    Channel channel = ChannelManager.instance().getChannelByID(alarmPart.getAssDeviceChannelId());
                                    if (channel != null) {
                                        Intent intent = new Intent();
                                        Bundle bundleEvents = new Bundle();
                                        bundleEvents.putSerializable("Message", msgTemp);
                                        bundleEvents.putInt("ChannelID", channel.getId());
                                        bundleEvents.putInt("DeviceType", 0);
                                        intent.putExtras(bundleEvents);
                                        intent.setClass(getActivity(), EventsTabActivity.class);
                                        startActivity(intent);
                                    }
                                } else {
                                    DoorDevice deviceDoor = (DoorDevice) device;
                                    Intent intent = new Intent();
                                    Bundle bundleEvents = new Bundle();
                                    bundleEvents.putSerializable("Message", msgTemp);
                                    bundleEvents.putInt("DeviceType", 1);
                                    bundleEvents.putInt("DeviceID", deviceDoor.getId());
                                    intent.putExtras(bundleEvents);
                                    intent.setClass(getActivity(), EventsTabActivity.class);
                                    startActivity(intent);
                                }
                            } else {
                                if (msgBean.getmMessage() != null) {
                                    String alarmType = msgBean.getmMessage().getAlarmType();
                                    Messages messages = msgBean.getmMessage();
                                    if ("AreaAlarm".equals(alarmType)
                                            || "SystemTamper".equals(alarmType)
                                            || "ZoneModuleLost".equals(alarmType)
                                            || "ACLoss".equals(alarmType)) {
                                        String deviceSN = messages.getDeviceSN();
                                        int channelId = getZoneIPCChannelID(deviceSN, msgTemp.getZoneNo());
                                        if (channelId != -1) {
                                            Intent intent = new Intent();
                                            Bundle bundleEvents = new Bundle();
                                            bundleEvents.putSerializable("Message", msgTemp);
                                            bundleEvents.putInt("ChannelID", channelId);
                                            bundleEvents.putInt("DeviceType", 0);
                                            intent.putExtras(bundleEvents);
                                            intent.setClass(getActivity(), EventsTabActivity.class);
                                            startActivity(intent);
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs only for source 8. It opens the door push screen for a 9-field alarmPIR push whose last
     * field is "true"; other source 8 messages do nothing here. The device id in field 3 is offset
     * by 1000000 and looked up in the cloud store.
     */
    private void checkDoorPush() {
        Bundle bundle = this.getArguments();
        if (bundle != null && bundle.getInt("source") == 8) {
            String[] pushMsgInfo = bundle.getString("msg").split("::");
            if (pushMsgInfo.length == 9 && pushMsgInfo[1].equals("alarmPIR") && pushMsgInfo[8].equals("true")) {
                Device d = DeviceDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3)).getDeviceById(Integer.parseInt(pushMsgInfo[3]) - 1000000).toDevice();
                Bundle doorBundle = new Bundle();
                doorBundle.putString("msg", (d.getDeviceName()) + "::" + pushMsgInfo[3] + "::" + 0 + "::" + pushMsgInfo[1] + "::" + pushMsgInfo[6]);
                ARouter.getInstance().build("/MainModule/activity/DoorPushEventsTabActivityPath")
                        .with(doorBundle)
                        .navigation();
            }
        }
    }

    /**
     * Runs only for source 10. It marks the stored message (id in field 5) as checked and finds
     * the box by the UID in field 1. It then follows the alarm part for channel field 2 to a
     * linked camera or door screen, or falls back to the zone mapping when the part has no linked
     * device. Nothing opens when the box is not found.
     */
    private void checkAlarmBoxPush() {
        Bundle bundle = this.getArguments();
        if (bundle != null && bundle.getInt("source") == 10) {
            String pushMsg = bundle.getString("msg");
            String[] pushMsgInfo = pushMsg.split("::");
            Messages tempMessage = MessagesManager.instance().getMessageByID(Integer.valueOf(pushMsgInfo[5]));
            if (tempMessage != null) {
                tempMessage.setChecked(true);
                MessagesManager.instance().updateMessage(tempMessage);
            }
            Device device = DeviceManager.instance().getDeviceByUID(pushMsgInfo[1]);
            if (device != null) {
                // The box's getIp value serves as the serial that alarm parts are keyed by.
                AlarmPart alarmPart = AlarmPartManager.instance().getAlarmPartByDeviceSNAndChannelNum(device.getIp(), Integer.valueOf(pushMsgInfo[2]));
                Device assDevice = DeviceManager.instance().getDeviceByChannelID(alarmPart.getAssDeviceChannelId());
                if (assDevice != null) {
                    if (assDevice.getType() == 0) {
                        Channel channel = ChannelManager.instance().getChannelByID(alarmPart.getAssDeviceChannelId());
                        if (channel != null) {
                            Intent intent = new Intent();
                            Bundle bund = new Bundle();
                            // The camera screen here receives a new Messages carrying only the
                            // device name from field 0 and the time from field 4, and no
                            // DeviceType extra.
                            Messages message = new Messages();
                            message.setDeviceName(pushMsgInfo[0]);
                            message.setAlarmTime(pushMsgInfo[4]);
                            bund.putSerializable("Message", message);
                            bund.putInt("ChannelID", channel.getId());
                            intent.putExtras(bund);
                            intent.setClass(getActivity(), EventsTabActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        // The door screen gets DeviceType 1 and the door id, without a Message
                        // extra.
                        DoorDevice doorDevice = (DoorDevice) assDevice;
                        Intent intent = new Intent();
                        Bundle doorBundle = new Bundle();
                        doorBundle.putInt("DeviceType", 1);
                        doorBundle.putInt("DeviceID", doorDevice.getId());
                        intent.putExtras(doorBundle);
                        intent.setClass(getActivity(), EventsTabActivity.class);
                        startActivity(intent);
                    }
                } else {
                    if (tempMessage != null) {
                        String alarmType = tempMessage.getAlarmType();
                        if ("AreaAlarm".equals(alarmType)
                                || "SystemTamper".equals(alarmType)
                                || "ZoneModuleLost".equals(alarmType)
                                || "ACLoss".equals(alarmType)) {
                            String deviceSN = tempMessage.getDeviceSN();
                            int channelId = getZoneIPCChannelID(deviceSN, tempMessage.getZoneNo());
                            if (channelId != -1) {
                                Intent intent = new Intent();
                                Bundle b = new Bundle();
                                b.putSerializable("Message", tempMessage);
                                b.putInt("ChannelID", channelId);
                                b.putInt("DeviceType", 0);
                                intent.putExtras(b);
                                intent.setClass(getActivity(), EventsTabActivity.class);
                                startActivity(intent);
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Handles every source other than 8 and 10. The detail screen opens only when all of these
     * hold: the pushed device and channel still exist, isPushEvent and isGoToPushTab are both
     * true, and the alarm type in field 3 is not BatteryLowPower. The push type comes from the
     * pushType argument.
     */
    private void checkPush() {
        Bundle bundle = this.getArguments();
        if (bundle != null && bundle.getInt("source") != 10 && bundle.getInt("source") != 8) {
            if (onCheckDeviceExist(bundle)) {
                boolean isPushEvent = bundle.getBoolean("isPushEvent", false);
                boolean isGotoPushTab = bundle.getBoolean("isGoToPushTab", false);
                if (bundle.getString("msg") != null) {
                    String alarmType = bundle.getString("msg").split("::")[3];
                    if ("BatteryLowPower".equals(alarmType)) {
                        return;
                    }
                }
                if (isPushEvent && isGotoPushTab) {
                    goPushTabActivity(bundle.getString("msg"), bundle.getInt("pushType"));
                }
            }
        }
    }

    /**
     * Returns true only when msg names an existing channel; field 1 is the device id and field 2
     * the channel number. Ids at or above 1000000 are cloud entries, looked up by id minus 1000000
     * and then by serial and channel number. Smaller ids are looked up in the local channel table.
     * A missing msg gives false, and non-numeric fields throw.
     */
    private boolean onCheckDeviceExist(Bundle bundle) {
        boolean exists = false;
        String msg = bundle.getString("msg");
        if (msg != null) {
            String[] pushMsg = msg.split("::");
            String strDevID = pushMsg[1];
            String strChnNum = pushMsg[2];
            int deviceId = Integer.parseInt(strDevID);
            if (deviceId >= 1000000) {
                DeviceEntity dd = DeviceDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3)).getDeviceById(deviceId - 1000000);
                if (dd != null) {
                    ChannelEntity cc = ChannelDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3)).getChannelBySNAndNum(dd.getSN(), Integer.parseInt(strChnNum));
                    if (cc != null) {
                        exists = true;
                    }
                }
            } else {
                Channel channel = ChannelManager.instance().getChannelByDIDAndNum(Integer.parseInt(strDevID), Integer.parseInt(strChnNum));
                if (channel != null) {
                    exists = true;
                }
            }
        }
        return exists;
    }

    /**
     * Performs the same check as onCheckDeviceExist, but on packageMsgFromMain, so cloud pushes
     * forwarded from the main screen are checked against the same stores.
     */
    private boolean onCheckDeviceExistByPackage(Bundle bundle) {
        boolean exists = false;
        String msg = bundle.getString("packageMsgFromMain");
        if (msg != null) {
            String[] pushMsg = msg.split("::");
            String strDevID = pushMsg[1];
            String strChnNum = pushMsg[2];
            int deviceId = Integer.parseInt(strDevID);
            if (deviceId >= 1000000) {
                DeviceEntity dd = DeviceDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3)).getDeviceById(deviceId - 1000000);
                if (dd != null) {
                    ChannelEntity cc = ChannelDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3)).getChannelBySNAndNum(dd.getSN(), Integer.parseInt(strChnNum));
                    if (cc != null) {
                        exists = true;
                    }
                }
            } else {
                Channel channel = ChannelManager.instance().getChannelByDIDAndNum(Integer.parseInt(strDevID), Integer.parseInt(strChnNum));
                if (channel != null) {
                    exists = true;
                }
            }
        }
        return exists;
    }

    /**
     * Rebuilds the list on each resume, so reads and deletions made on detail screens show up.
     * refreshList does nothing while the fragment is not visible.
     */
    public void onResume() {
        refreshList();
        super.onResume();
    }

    /**
     * The thumbnail bitmap is recycled here because the adapter keeps it in a field rather than
     * per row.
     */
    public void onDestroy() {
        dismissDialog();
        if (null != mBitmap) {
            mBitmap.recycle();
            mBitmap = null;
        }
        super.onDestroy();
    }

    /**
     * Public entry for the same delete choice as the delete button. Mode 0 removes everything, 1
     * removes type 0 messages, 2 removes door messages (type 1) and 3 removes alarm-box messages
     * (types 2 and 3), each after confirmation. An empty list only shows a toast, and any other
     * mode does nothing.
     */
    public void deleteMsg(){
        if (mDeviceList == null || mDeviceList.size() == 0) {
            showToastInfo(R.string.push_no_data, 0);
        } else {
            switch (mode) {
                case 0:
                    deleteAll();
                    break;
                case 1:
                    delete();
                    break;
                case 2:
                    deleteDoorMsg();
                    break;
                case 3:
                    deleteBoxMsg();
                    break;
            }
        }
    }

    /**
     * Wires up the delete button, list, empty view and alarm cancel button. The adapter is created
     * over the current mDeviceList. The listeners read mDeviceList when they fire, so they see the
     * list that handler last installed.
     */
    private void InitUI(View view) {
        initTitle(view);
        mDeleteBtn = view.findViewById(R.id.message_delete);
        mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeviceList == null || mDeviceList.size() == 0) {
                    showToastInfo(R.string.push_no_data, 0);
                } else {
                    switch (mode) {
                        case 0:
                            deleteAll();
                            break;
                        case 1:
                            delete();
                            break;
                        case 2:
                            deleteDoorMsg();
                            break;
                        case 3:
                            deleteBoxMsg();
                            break;
                    }
                }
            }
        });
        mAdapter = new PushAdapter(getActivity(), R.layout.message_module_push_message_item, mDeviceList);

        emptyView = view.findViewById(R.id.empty_message_lv);
        alarmCancle = view.findViewById(R.id.alarm_cancle);
        alarmCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // content is read only when the button is clicked, after it has been assigned
                // below.
                mMenuAlarmDevices.showAtLocation(content, Gravity.BOTTOM, 0, 0);
            }
        });

        content = view.findViewById(R.id.content);
        listView = (PullToRefreshListView) view.findViewById(R.id.device_listview);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is reduced by one before indexing, so list position 1 opens element
                // 0.
                Object object = mDeviceList.get(position - 1);
                Bundle bundle;
                if (object instanceof CCTVMessageBean) {
                    // Camera rows are marked read in PushMsgManager by push id, and also in the
                    // preferences copy below.
                    PushMsgManager.instance().updateMsgRead(Integer.valueOf(((CCTVMessageBean)object).alarmKey));
                    final TextView idText = (TextView) view.findViewById(R.id.push_id);
                    // The row's push_id view carries the full message as its hint and the push
                    // type as its text, as set by the adapter; both are read back here.
                    final String msg = idText.getHint().toString();
                    try {
                        SharedPreferences prefs = getActivity().getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
                        String[] pushMsg = msg.split("::");
                        String strPushId = pushMsg[7];

                        if (pushMsg[3].contains("FaceComparision") && pushMsg.length > 17 || pushMsg[3].equals("FaceDetection") && pushMsg.length > 10) {
                            if ("0".equals(pushMsg[pushMsg.length - 9])) {
                                pushMsg[pushMsg.length - 9] = "1";
                            }
                        } else {
                            if ("0".equals(pushMsg[pushMsg.length - 2])) {
                                pushMsg[pushMsg.length - 2] = "1";
                            } else if ("0".equals(pushMsg[pushMsg.length - 3])) {
                                pushMsg[pushMsg.length - 3] = "1";
                            } else if ("0".equals(pushMsg[pushMsg.length - 5])) {
                                pushMsg[pushMsg.length - 5] = "1";
                            }
                        }

                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < pushMsg.length; i++) {
                            sb.append(pushMsg[i]).append("::");
                        }
                        sb.delete(sb.length() - 2, sb.length());
                        String newMsg = sb.toString();
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString(strPushId, newMsg);
                        editor.commit();
                        // Unlike the push path, alarm-box alarms also stop here after the refresh.
                        String alarmType = pushMsg[3];
                        if (alarmType.equals("StorageNotExist") || alarmType.equals("StorageLowSpace") ||
                                alarmType.equals("StorageFailure") || alarmType.equals("BatteryLowPower") || alarmType.equals("AlarmBoxAlarm")) {
                            refreshList();
                            return;
                        } else if (alarmType.equals("AlarmLocal") && pushMsg.length <= 10) {
                            showProgressDialog(R.string.common_msg_wait, false);
                            final Device device = DeviceManager.instance().getDeviceByID(Integer.parseInt(pushMsg[1]));
                            GetAlarmInfoTask task = new GetAlarmInfoTask(device, Integer.valueOf(pushMsg[2]), new GetAlarmInfoTask.OnGetAlarmInfoListener() {
                                @Override
                                public void onGetAlarmInfoResult(int result, CFG_ALARMIN_INFO mAlarmInfo) {
                                    hideProgressDialog();
                                    if (result != 0) {
                                        showToastInfo(ProviderManager.getAppProvider().getError(result, getActivity()), 0);
                                    } else {
                                        // If the record mask links no channel, the alarm's own
                                        // channel is used instead. It is clamped to the last
                                        // channel only when it reaches the channel count: channel
                                        // 6 on a 4-channel device gives 3, while channel 2 gives
                                        // 2.
                                        mLinkChannelNums = StringUtility.getUseFulChns(mAlarmInfo.stuEventHandler.dwRecordMask);
                                        for (int i = 0; i < mLinkChannelNums.length; i++) {
                                            LogHelper.i("nxw_alarm", "channelNum:" + mLinkChannelNums[i], null);
                                        }
                                        if (mLinkChannelNums.length == 0) {
                                            mLinkChannelNums = new int[1];
                                            int channelsSize = ChannelManager.instance().getChannelCountByDid(device.getId());
                                            if (Integer.valueOf(pushMsg[2]) >= channelsSize) {
                                                mLinkChannelNums[0] = channelsSize - 1;
                                            } else {
                                                mLinkChannelNums[0] = Integer.valueOf(pushMsg[2]);
                                            }
                                        }
                                        int pushType = Integer.parseInt(idText.getText().toString());
                                        openPushTabActivity(msg, pushType);
                                    }
                                }
                            });
                            task.execute();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Other camera rows open directly with the push type from the row text,
                    // defaulting to 0 if it is not a number.
                    int pushType = 0;
                    try {
                        pushType = Integer.parseInt(idText.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    openPushTabActivity(msg, pushType);
                } else if (object instanceof DoorMessageBean) {
                    DoorMessageBean doorMessageBean = (DoorMessageBean) object;
                    // Call entries open nothing. Other door entries are marked read once, and then
                    // the list is refreshed.
                    if ("call".equals(doorMessageBean.mEventType)) {
                        return;
                    } else if (!doorMessageBean.mIsRead) {
                        doorMessageBean.mIsRead = true;
                        PushMsgManager.instance().updateMsgRead(Integer.valueOf(doorMessageBean.mMessageKey));
                        PushFragment.this.refreshList();
                    }
                } else if (object instanceof MessageBean) {
                    // Alarm-box rows are marked checked in both stores, then routed through the
                    // alarm part to a camera, a door, or the zone mapping.
                    MessageBean mb = (MessageBean) object;
                    final Messages message = mb.getmMessage();
                    message.setChecked(true);
                    MessagesManager.instance().updateMessage(message);
                    PushMsgManager.instance().updateMsgRead(mb.getmMessage().getId());
                    PushFragment.this.refreshList();
                    final AlarmPart alarmPart = AlarmPartManager.instance().getAlarmPartByDeviceSNAndChannelNum(message.getDeviceSN(), message.getChannelNum());
                    Device device = DeviceManager.instance().getDeviceByChannelID(alarmPart.getAssDeviceChannelId());
                    if (device != null) {
                        if (device.getType() == 0) {
                            Channel channel = ChannelManager.instance().getChannelByID(alarmPart.getAssDeviceChannelId());
                            if (channel != null) {
                                Intent intent = new Intent();
                                Bundle bundle1 = new Bundle();
                                bundle1.putSerializable("Message", message);
                                bundle1.putInt("ChannelID", channel.getId());
                                bundle1.putInt("DeviceType", 0);
                                intent.putExtras(bundle1);
                                intent.setClass(getActivity(), EventsTabActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            DoorDevice deviceDoor = (DoorDevice) device;
                            Intent intent = new Intent();
                            Bundle bundle1 = new Bundle();
                            bundle1.putSerializable("Message", message);
                            bundle1.putInt("DeviceType", 1);
                            bundle1.putInt("DeviceID", deviceDoor.getId());
                            intent.putExtras(bundle1);
                            intent.setClass(getActivity(), EventsTabActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        if (mb.getmMessage() != null) {
                            String alarmType = mb.getmMessage().getAlarmType();
                            Messages messages = mb.getmMessage();
                            if ("AreaAlarm".equals(alarmType)
                                    || "SystemTamper".equals(alarmType)
                                    || "ZoneModuleLost".equals(alarmType)
                                    || "ACLoss".equals(alarmType)) {
                                String deviceSN = messages.getDeviceSN();
                                int channelId = getZoneIPCChannelID(deviceSN, message.getZoneNo());
                                if (channelId != -1) {
                                    Intent intent = new Intent();
                                    bundle = new Bundle();
                                    bundle.putSerializable("Message", message);
                                    bundle.putInt("ChannelID", channelId);
                                    bundle.putInt("DeviceType", 0);
                                    intent.putExtras(bundle);
                                    intent.setClass(getActivity(), EventsTabActivity.class);
                                    startActivity(intent);
                                }
                            }

                        }

                    }
                }


                // Clicks that reach this point also broadcast the clicked bean under
                // "message_item_click_flag" with the action "message_item_click_action". The early
                // returns skip it: door calls, storage, battery and alarm-box notices, and short
                // AlarmLocal rows.
                bundle = new Bundle();
                if (object instanceof CCTVMessageBean) {
                    CCTVMessageBean cc = (CCTVMessageBean)object;
                    bundle.putSerializable("message_item_click_flag", (Serializable) cc);
                } else if (object instanceof DoorMessageBean) {
                    DoorMessageBean door = (DoorMessageBean)object;
                    bundle.putSerializable("message_item_click_flag", (Serializable) door);
                } else if (object instanceof MessageBean) {
                    MessageBean mb = (MessageBean)object;
                    bundle.putSerializable("message_item_click_flag", (Serializable) mb);
                }
                MessageCenterEvent messageCenterEvent = new MessageCenterEvent("message_item_click_action", bundle);
                messageCenterEvent.notifyEvent();

            }

        });
        // A long click deletes one row after confirmation. It indexes mDeviceList by the row id
        // rather than by the position.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj;
                obj = mDeviceList.get((int) id);
                if (obj instanceof CCTVMessageBean) {
                    final CCTVMessageBean cmb = (CCTVMessageBean) obj;
                    final String key = cmb.alarmKey.toString();
                    CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(getActivity());
                    builder.setMessage(R.string.common_msg_del_confirm)
                            .setCancelable(false)
                            .setPositiveButton(R.string.common_confirm,
                                    new CommonAlertDialog.OnClickListener() {
                                        public void onClick(CommonAlertDialog dialog, int id) {
                                            String deleteDateTime = cmb.alarmTime;
                                            String pushType = cmb.alarmKeyType;
                                            LogHelper.d("blue", "delete msg pushType = " + pushType, null);
                                            // Face comparison pictures are named from the alarm
                                            // time with spaces, colons and dashes removed,
                                            // followed by the push id and a suffix. All three
                                            // variants are deleted before the record.
                                            if (pushType.equals("FaceComparision")) {
                                                int alarmKey = Integer.parseInt(key);

                                                final String time = deleteDateTime.replace(" ", "").replace(":", "").replace("-", "");
                                                String SDCARD = Environment.getExternalStorageDirectory().getPath();
                                                final String IMAGEPATH = SDCARD + "/snapshot/faceComparision";
                                                FileUtils.deleteFile(IMAGEPATH + "/" + time + alarmKey + "capture.jpg");
                                                FileUtils.deleteFile(IMAGEPATH + "/" + time + alarmKey + "dataBase.jpg");
                                                FileUtils.deleteFile(IMAGEPATH + "/" + time + alarmKey + "oriCap.jpg");

                                            }
                                            // Face detection and overheating pictures live in a
                                            // sub-folder per push id under the face folder. They
                                            // are named from the converted alarm time plus
                                            // nothing, "bp" or "thumb".
                                            if (pushType.equals("FaceDetection") || pushType.equals("FaceOverHeating")) {
                                                String pushId = key;
                                                String alarmTime = TimeUtils.getConStringByString(deleteDateTime, "yyyy-MM-dd HH:mm:ss");
                                                String facePath = mFacePicturePath + pushId + "/";
                                                FileUtils.deleteFile(facePath + alarmTime + ".jpg");
                                                FileUtils.deleteFile(facePath + alarmTime + "bp.jpg");
                                                FileUtils.deleteFile(facePath + alarmTime + "thumb.jpg");
                                            }
                                            // The record is removed by push id. Refreshing with
                                            // true also broadcasts the delete event.
                                            PushMsgManager.instance().deleteMsg(Integer.parseInt(key));
                                            refreshList(true);
                                        }
                                    }
                            )
                            .setNegativeButton(R.string.common_cancel,
                                    new CommonAlertDialog.OnClickListener() {
                                        public void onClick(CommonAlertDialog dialog, int which) {
                                            dialog.cancel();
                                        }
                                    }).show();
                } else if (obj instanceof DoorMessageBean) {
                    CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(getActivity());
                    builder.setMessage(R.string.common_msg_del_confirm)
                            .setCancelable(false)
                            .setPositiveButton(R.string.common_confirm,
                                    new CommonAlertDialog.OnClickListener() {
                                        public void onClick(CommonAlertDialog dialog, int id) {
                                            DoorMessageBean dmb = (DoorMessageBean) obj;
                                            // Door rows are deleted by their message key.
                                            PushMsgManager.instance().deleteMsg(Integer.parseInt(dmb.mMessageKey));
                                            refreshList(true);
                                        }
                                    }
                            )
                            .setNegativeButton(R.string.common_cancel,
                                    new CommonAlertDialog.OnClickListener() {
                                        public void onClick(CommonAlertDialog dialog, int which) {
                                            dialog.cancel();
                                        }
                                    }).show();
                } else if (obj instanceof MessageBean) {
                    CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(getActivity());
                    builder.setMessage(R.string.common_msg_del_confirm)
                            .setCancelable(false)
                            .setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
                                        public void onClick(CommonAlertDialog dialog, int which) {
                                            MessageBean mb = (MessageBean) obj;
                                            // Alarm-box rows are deleted by the id of their stored
                                            // Messages.
                                            PushMsgManager.instance().deleteMsg(mb.getmMessage().getId());
                                            refreshList(true);
                                        }
                                    }
                            )
                            .setNegativeButton(R.string.common_cancel,
                                    new CommonAlertDialog.OnClickListener() {
                                        public void onClick(CommonAlertDialog dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                }
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
    }

    /**
     * Looks up the camera channel id linked to one zone of a wired alarm device. The mapping lives
     * in a preferences file named "WIRED_ALARM_DEVICE_ZONE_" plus the serial, under the key
     * "WIRED_ALARM_DEVICE_ZONE_IPC_CHANNELID_" plus the zone number. For example, serial ABC and
     * zone 3 read the key ending _3 from the file ending _ABC. Returns -1 when the fragment is
     * detached or no entry exists.
     */
    public int getZoneIPCChannelID(String ip, int zonenum) {
        int i = -1;
        if(getActivity() != null) {
            SharedPreferences sp = getActivity().getSharedPreferences("WIRED_ALARM_DEVICE_ZONE_" + ip, Context.MODE_PRIVATE);
            if (sp != null) {
                i = sp.getInt("WIRED_ALARM_DEVICE_ZONE_IPC_CHANNELID_" + zonenum, -1);
            }
        }
        return i;
    }

    /**
     * After confirmation, removes message types 2 and 3, which the alarm-box filter shows, then
     * refreshes with the delete flag.
     */
    public void deleteBoxMsg(){
        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(getActivity());
        builder.setMessage(R.string.common_msg_del_allpush_confirm)
                .setCancelable(false)
                .setPositiveButton(R.string.common_confirm,
                        new CommonAlertDialog.OnClickListener() {
                            public void onClick(CommonAlertDialog dialog, int id) {
                                PushMsgManager.instance().deleteMsgs(2);
                                PushMsgManager.instance().deleteMsgs(3);
                                refreshList(true);
                            }
                        })
                .setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                    public void onClick(CommonAlertDialog dialog, int id) {
                        dialog.cancel();
                    }
                }).show();

    }

    /**
     * After confirmation, removes message type 1, the door messages, and refreshes with the delete
     * flag.
     */
    public void deleteDoorMsg(){
        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(getActivity());
        builder.setMessage(R.string.common_msg_del_allpush_confirm)
                .setCancelable(false)
                .setPositiveButton(R.string.common_confirm,
                        new CommonAlertDialog.OnClickListener() {
                            public void onClick(CommonAlertDialog dialog, int id) {
                                PushMsgManager.instance().deleteMsgs(1);
                                refreshList(true);
                            }
                        })
                .setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                    public void onClick(CommonAlertDialog dialog, int which) {
                        dialog.cancel();
                    }
                }).show();

    }

    /**
     * After confirmation, deletes every stored push and the push image folder on a plain worker
     * thread, behind a non-cancelable progress dialog. The face picture folder is wiped too when
     * the type filter is "all" or "FaceDetection". The activity result is set to RESULT_CANCELED,
     * and the list is rebuilt on the UI thread with the delete flag.
     */
    public void deleteAll(){
        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(getActivity());
        builder.setMessage(R.string.common_msg_del_allpush_confirm)
                .setCancelable(false)
                .setPositiveButton(R.string.common_confirm,
                        new CommonAlertDialog.OnClickListener() {
                            public void onClick(CommonAlertDialog dialog, int id) {
                                mProgressDialog = ProgressDialog.show(getActivity(),
                                        getString(R.string.common_msg_wait),
                                        getString(R.string.common_msg_wait));
                                mProgressDialog.setCancelable(false);
                                new Thread() {
                                    public void run() {
                                        PushMsgManager.instance().deleteAllMsgs();
                                        String path = getActivity().getPackageName();
                                        path = path.substring(path.lastIndexOf(""));
                                        String filePath = "sdcard/" + path + "/pushImage/";
                                        FileUtils.DeleteFolder(filePath);
                                        if (mCurrentType.equals("FaceDetection") || mCurrentType.equals("all")) {
                                            FileUtils.DeleteFolder(mFacePicturePath);
                                        }
                                        dismissDialog();
                                        getActivity().setResult(Activity.RESULT_CANCELED, null);
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                refreshList(true);
                                            }
                                        });

                                    }
                                }.start();
                            }
                        })
                .setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                    public void onClick(CommonAlertDialog dialog, int which) {
                        dialog.cancel();
                    }
                }).show();

    }

    /**
     * Follows the same flow as deleteAll but removes only message type 0 from PushMsgManager.
     */
    public void delete(){

        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(getActivity());
        builder.setMessage(R.string.common_msg_del_allpush_confirm)
                .setCancelable(false)
                .setPositiveButton(R.string.common_confirm,
                        new CommonAlertDialog.OnClickListener() {
                            public void onClick(CommonAlertDialog dialog, int id) {
                                mProgressDialog = ProgressDialog.show(getActivity(),
                                        getString(R.string.common_msg_wait),
                                        getString(R.string.common_msg_wait));
                                mProgressDialog.setCancelable(false);
                                new Thread() {
                                    public void run() {
                                        PushMsgManager.instance().deleteMsgs(0);
                                        String path = getActivity().getPackageName();
                                        path = path.substring(path.lastIndexOf(""));
                                        String filePath = "sdcard/" + path + "/pushImage/";
                                        FileUtils.DeleteFolder(filePath);
                                        if (mCurrentType.equals("FaceDetection") || mCurrentType.equals("all")) {
                                            FileUtils.DeleteFolder(mFacePicturePath);
                                        }
                                        dismissDialog();
                                        getActivity().setResult(Activity.RESULT_CANCELED, null);
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                refreshList(true);
                                            }
                                        });

                                    }
                                }.start();
                            }
                        })
                .setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                    public void onClick(CommonAlertDialog dialog, int which) {
                        dialog.cancel();
                    }
                }).show();

    }

    /**
     * Message filter taken from the app provider. Both list building and the label read it: 0
     * lists all messages, 1 camera, 2 door, and any other value alarm-box messages. deleteMsg and
     * the delete button map 0 to 3 onto their delete methods.
     */
    private int mode;

    /**
     * Sets up the title bar. It is hidden when the "hidden_title" argument is true; tapping the
     * centre opens the alarm-type popup, and the right icon deletes pushes of the selected alarm
     * type. The popup is built at the end of this method, before any click can use it.
     */
    private void initTitle(View view){
        final RelativeLayout titleLayout = (RelativeLayout) view.findViewById(R.id.title);
        if (getArguments() != null && getArguments().getBoolean("hidden_title")) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
        }
        ImageView left = (ImageView) titleLayout.findViewById(R.id.title_left_image);
        left.setVisibility(View.VISIBLE);
        final TextView titleText = (TextView) titleLayout.findViewById(R.id.title_center);
        titleText.setText(R.string.fun_event_list);
        final ImageView centerImage = (ImageView) view.findViewById(R.id.title_center_image);
        centerImage.setVisibility(View.GONE);
        view.findViewById(R.id.title_center_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The centre image stays selected while the popup is open and is cleared again in
                // onDismiss.
                centerImage.setSelected(true);
                mPopupWindow.showAsDropDown(titleLayout, 0, 0);
                               }
        });
        final ImageView right = (ImageView) view.findViewById(R.id.title_right_image);
        right.setBackgroundResource(R.drawable.localfile_delete_s);
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeviceList == null || mDeviceList.size() == 0) {
                    showToastInfo(R.string.push_no_data, 0);
                } else {
                    CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(getActivity());
                    builder.setMessage(R.string.common_msg_del_allpush_confirm)
                            .setCancelable(false)
                            .setPositiveButton(R.string.common_confirm,
                                    new CommonAlertDialog.OnClickListener() {
                                        public void onClick(CommonAlertDialog dialog, int id) {
                                            mProgressDialog = ProgressDialog.show(getActivity(),
                                                    getString(R.string.common_msg_wait),
                                                    getString(R.string.common_msg_wait));
                                            mProgressDialog.setCancelable(false);
                                            new Thread() {
                                                public void run() {
                                                    // Messages are removed by mCurrentType. The face
                                                    // comparison snapshot folder is wiped whatever the
                                                    // type. This refresh passes no delete flag, so no
                                                    // delete event is sent.
                                                    PushMessageManager.instance(getActivity()).detMsgsByAlarmType(mCurrentType);
                                                    String path = getActivity().getPackageName();
                                                    path = path.substring(path.lastIndexOf(""));
                                                    String filePath = "sdcard/" + path + "/pushImage/";
                                                    FileUtils.DeleteFolder(filePath);
                                                    if (mCurrentType.equals("FaceDetection") || mCurrentType.equals("all")) {
                                                        FileUtils.DeleteFolder(mFacePicturePath);
                                                    }
                                                    String SDCARD = Environment.getExternalStorageDirectory().getPath();
                                                    final String IMAGEPATH = SDCARD + "/snapshot/faceComparision";
                                                    FileUtils.DeleteFolder(IMAGEPATH);

                                                    dismissDialog();
                                                    getActivity().setResult(Activity.RESULT_CANCELED, null);
                                                    getActivity().runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            refreshList();
                                                        }
                                                    });
                                                }
                                            }.start();
                                        }
                                    }
                            )
                            .setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                                public void onClick(CommonAlertDialog dialog, int which) {
                                    dialog.cancel();
                                }
                            }).show();
                }
            }
        });
        // Builds four popup entries, each pairing a display string with the key stored in
        // mCurrentType: all, FaceDetection, VideoMotion and other.
        ArrayList<AlarmTypeItem> alarmItems = new ArrayList<AlarmTypeItem>();
        AlarmTypeItem item = new AlarmTypeItem();
        item.setShowType(getString(R.string.push_all_alarm));
        item.setKeyType("all");
        alarmItems.add(item);
        AlarmTypeItem item1 = new AlarmTypeItem();
        item1.setShowType(StringUtility.getAlarmStringByType(getActivity(), "FaceDetection"));
        item1.setKeyType("FaceDetection");
        alarmItems.add(item1);
        AlarmTypeItem item2 = new AlarmTypeItem();
        item2.setShowType(StringUtility.getAlarmStringByType(getActivity(), "VideoMotion"));
        item2.setKeyType("VideoMotion");
        alarmItems.add(item2);
        AlarmTypeItem item3 = new AlarmTypeItem();
        item3.setShowType(getString(R.string.push_other_alarm));
        item3.setKeyType("other");
        alarmItems.add(item3);
        mPopupWindow = new AlarmTypePopWindow(getActivity(), alarmItems, -1, getResources().getDimensionPixelOffset(R.dimen.alarmtype_list_height));
        mPopupWindow.setAlarmTypeListPopListener(new AlarmTypePopWindow.AlarmTypeListPopListener() {
            @Override
            public void onDismiss() {
              centerImage.setSelected(false);
            }

            // Choosing a type updates the title text and mCurrentType, then refreshes.
            @Override
            public void onClick(AlarmTypeItem alarmItem) {
                titleText.setText(alarmItem.getShowType());
                mCurrentType = alarmItem.getKeyType();
                refreshList();
            }
        });
    }

    /**
     * Reports whether external storage has more than 30 MiB free, computed as block size times
     * available blocks. For example, 4096-byte blocks with 8000 free give 32,768,000 bytes, above
     * the 31,457,280-byte limit, so the result is true.
     */
    private boolean checkSDCard() {
        File path = Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(path.getPath());
        long blockSize = statFs.getBlockSize();
        long availableBlocks = statFs.getAvailableBlocks();
        if ((blockSize * availableBlocks) > (30 * 1024 * 1024)) {
            return true;
        }
        return false;
    }

    /**
     * Channel numbers linked to the last AlarmLocal alarm. Only the GetAlarmInfoTask callbacks set
     * it, and goPushTabActivity sends it with every screen it opens; it stays null until one of
     * those callbacks runs.
     */
    private int[] mLinkChannelNums;
    /**
     * Types 2 and 3 open at once, without storage checks. The mounted check still runs afterwards,
     * so with no storage they also show the missing-storage toast. Type 0 needs mounted storage
     * with space above the checkSDCard limit, type 1 needs only mounted storage, and other types
     * open nothing.
     */
    private void openPushTabActivity(String msg, int type) {
        if (type == 2 || type == 3) {
            goPushTabActivity(msg, type);
        }
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            switch (type) {
                case 0:
                    if (checkSDCard()) {
                        goPushTabActivity(msg, type);
                    }else {
                        showToastInfo(R.string.common_msg_sdcard_full, 0);
                    }
                    break;
                case 1:
                    goPushTabActivity(msg, type);
                    break;
            }
        } else {
            showToastInfo(R.string.pb_sdcard_not_exist, 0);
        }
    }

    /**
     * Picks the detail screen by the alarm type in field 3. FaceComparision opens the stranger
     * detail when the message has more than 17 fields, and the face detail otherwise. The combined
     * face type always opens the stranger detail with a FaceDetection flag.
     * AnatomyTempDetectToPhone opens its own activity with only the message. Everything else goes
     * to the push events tab with the message, type and linked channels.
     */
    private void goPushTabActivity(String msg, int type) {
        String[] pushMsg = msg.split("::");
        String alarmType = pushMsg[3];
        if (alarmType.equals("FaceComparision")) {
            Intent i = new Intent();
            i.putExtra("msg", msg);
            i.putExtra("pushType", type);
            i.putExtra("linkChannelNums", mLinkChannelNums);
            i.putExtra("isFromNotification", true);
            if (pushMsg.length > 17) {
                i.setClass(getActivity(), FaceDetectStrangerDetail.class);
            } else {
                i.setClass(getActivity(), FaceDetectDetail.class);
            }
            startActivity(i);
        }else if (alarmType.equals("FaceComparision&FaceDetection")){
            Intent i = new Intent();
            i.putExtra("msg", msg);
            i.putExtra("pushType", type);
            i.putExtra("linkChannelNums", mLinkChannelNums);
            i.putExtra("isFromNotification", true);
            i.putExtra("FaceDetection", true);
            i.setClass(getActivity(), FaceDetectStrangerDetail.class);
            startActivity(i);
        }else if (alarmType.equals("CrossLineDetection") && pushMsg.length > 10){
            Bundle bundle = new Bundle();
            bundle.putString("msg", msg);
            bundle.putInt("pushType", type);
            bundle.putIntArray("linkChannelNums", mLinkChannelNums);
            ARouter.getInstance().build("/MainModule/activity/PushEventsTabActivity")
                    .with(bundle)
                    .navigation();
        }else if (alarmType.equals("CrossRegionDetection") && pushMsg.length > 10){
            Bundle bundle = new Bundle();
            bundle.putString("msg", msg);
            bundle.putInt("pushType", type);
            bundle.putIntArray("linkChannelNums", mLinkChannelNums);
            ARouter.getInstance().build("/MainModule/activity/PushEventsTabActivity")
                    .with(bundle)
                    .navigation();
        }else if (alarmType.equals("AnatomyTempDetectToPhone")){
            Intent intent = new Intent();
            intent.putExtra("msg", msg);
            intent.setClass(getActivity(), AnatomyTempDetectActivity.class);
            getActivity().startActivity(intent);
        }else {
            Bundle bundle = new Bundle();
            bundle.putString("msg", msg);
            bundle.putInt("pushType", type);
            bundle.putIntArray("linkChannelNums", mLinkChannelNums);
            ARouter.getInstance().build("/MainModule/activity/PushEventsTabActivity")
                    .with(bundle)
                    .navigation();
        }
    }

    /**
     * Dismisses and drops the progress dialog created by the delete paths; it does nothing when
     * none is showing.
     */
    private void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }


    /**
     * Adapter over the mixed message list. It renders each bean type with its own icons and texts,
     * and starts face thumbnail downloads for face rows. setData swaps the backing list; handler
     * calls it before notifyDataSetChanged.
     */
    private class PushAdapter extends ArrayAdapter<Object> implements DownFacePictureTask.OnDownLoadFacePicListener {
        private LayoutInflater mInflater;
        private int mResouce;
        private List<Object> mMsgs;

        /**
         * The count comes from mMsgs, so it follows setData rather than the list passed to the
         * superclass constructor.
         */
        public int getCount() {
            return mMsgs.size();
        }

        public void setData(List<Object> objects) {
            mMsgs = objects;
        }

        /**
         * Download callback that only logs the outcome: 0 means downloaded, -1 means the picture
         * already existed, and any other value is a failure code.
         */
        @Override
        public void OnDownLoadFacePic(int result, String facePicPath, String facePicThumbPath) {
            if (0 == result) {
                LogHelper.d(TAG, "下载图片成功", null);
            } else if (-1 == result) {
                LogHelper.d(TAG, "图片已存在，不重复下载", null);
            } else {
                LogHelper.d(TAG, "下载图片失败：" + result, null);
            }
        }

        class ViewHolder {
            TextView AlarmMsg;
            TextView AlarmName;
            TextView AlarmTime;
            TextView AlarmType;
            ImageView AlarmIcon;
            ImageView readTag;
            ImageView AlarmFace;
            View line;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Views are reused through the ViewHolder tag, and each branch below sets its own
            // fields on the reused holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(mResouce, null);
                holder.AlarmMsg = (TextView) convertView.findViewById(R.id.push_id);
                holder.AlarmName = (TextView) convertView.findViewById(R.id.push_device);
                holder.AlarmTime = (TextView) convertView.findViewById(R.id.push_time);
                holder.AlarmType = (TextView) convertView.findViewById(R.id.push_type_name);
                holder.AlarmIcon = (ImageView) convertView.findViewById(R.id.push_type);
                holder.AlarmFace = (ImageView) convertView.findViewById(R.id.push_img);
                holder.readTag = (ImageView) convertView.findViewById(R.id.read_tag);
                holder.line = convertView.findViewById(R.id.line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The divider line is hidden for every row.
            holder.line.setVisibility(View.GONE);

            Object obj = mMsgs.get(position);
            int u;

            if (obj instanceof MessageBean) {
                MessageBean mb = (MessageBean) obj;
                String alarmType = mb.getmMessage().getAlarmType();
                String alarmTime = mb.getmMessage().getAlarmTime();
                int channelNum = mb.getmMessage().getChannelNum();
                boolean isChecked = mb.getmMessage().getChecked();
                String channelName = mb.getmChannelName();
                // Read rows get the dimmed icon and no unread dot. Unread rows get the normal
                // icon, the dot and full opacity.
                if (isChecked) {
                    holder.readTag.setVisibility(View.INVISIBLE);
                    holder.AlarmIcon.setImageResource(R.drawable.common_list_alrambox_d);
                } else {
                    holder.readTag.setVisibility(View.VISIBLE);
                    holder.readTag.setImageResource(R.drawable.message_list_unread_n);
                    holder.AlarmIcon.setImageResource(R.drawable.common_list_alrambox_n);
                    holder.AlarmName.setAlpha(1.0f);
                    holder.AlarmTime.setAlpha(1.0f);
                    holder.AlarmType.setAlpha(1.0f);
                }


                // Local alarms use the alarm-box intrusion label; other types are looked up by
                // their type string.
                if ("AlarmLocal".equals(alarmType)) {
                    holder.AlarmType.setText(getContext().getResources().getString(R.string.push_type_alarmbox_invade));
                } else {
                    holder.AlarmType.setText(StringUtility.getAlarmStringByType(getContext(), alarmType));
                }
                // Without an alarm part name, channel 0 shows the device name, with means, area
                // and zone added for area and zone-module-lost alarms. Other channels show the
                // device name with a 1-based channel label, so channel 2 shows as 3.
                if (channelName == null) {
                    if (channelNum == 0) {
                        if ("AreaAlarm".equals(alarmType)
                                || "SystemTamper".equals(alarmType)
                                || "ZoneModuleLost".equals(alarmType)
                                || "ACLoss".equals(alarmType)) {
                            if (mb.getmMessage() != null) {
                                if ("SystemTamper".equals(alarmType)
                                        || "ACLoss".equals(alarmType)) {
                                    holder.AlarmName.setText(mb.getmMessage().getDeviceName());
                                } else {
                                    holder.AlarmName.setText(mb.getmMessage().getDeviceName() + " " + mb.getmMessage().getMeans() + " Area" + mb.getmMessage().getAreaNo() + " Zone" + mb.getmMessage().getZoneNo());
                                }
                            } else {
                                holder.AlarmName.setText(mb.getmMessage().getDeviceName());
                            }

                        } else {
                            holder.AlarmName.setText(mb.getmMessage().getDeviceName());
                        }

                    } else {
                        u = channelNum + 1;
                        holder.AlarmName.setText(mb.getmMessage().getDeviceName() + "_" +
                                getContext().getResources().getString(R.string.remote_chn_num) + u);
                    }
                } else {
                    // With a part name, emergency calls on channel 0 show only the device; other
                    // rows show device_part.
                    if (channelNum == 0 && alarmType.equals("RCEmergencyCall")) {
                        holder.AlarmName.setText(mb.getmMessage().getDeviceName());
                    } else {

                        holder.AlarmName.setText(mb.getmMessage().getDeviceName() + "_" + channelName);
                    }
                }
                holder.AlarmTime.setText(alarmTime);
                holder.AlarmFace.setVisibility(View.GONE);
            } else if (obj instanceof DoorMessageBean) {
                DoorMessageBean dmb = (DoorMessageBean) obj;

                // Call entries always show a tag: the answered icon when read and the missed icon
                // when not.
                if ("call".equals(dmb.mEventType)) {
                    if (dmb.mIsRead) {
                        holder.readTag.setVisibility(View.VISIBLE);
                        holder.readTag.setImageResource(R.drawable.message_list_answering_d);
                        holder.AlarmIcon.setImageResource(R.drawable.common_list_vto_d);
                    } else {
                        holder.readTag.setVisibility(View.VISIBLE);
                        holder.readTag.setImageResource(R.drawable.message_list_no_answering_n);
                        holder.AlarmIcon.setImageResource(R.drawable.common_list_vto_n);
                        holder.AlarmName.setAlpha(1.0f);
                        holder.AlarmTime.setAlpha(1.0f);
                        holder.AlarmType.setAlpha(1.0f);
                    }
                    holder.AlarmType.setText(R.string.push_door_call);
                    holder.AlarmName.setText(dmb.mDeviceName);
                    holder.AlarmTime.setText(dmb.mDateTime);
                    holder.AlarmFace.setVisibility(View.GONE);
                } else {
                    if (dmb.mIsRead) {
                        holder.readTag.setVisibility(View.INVISIBLE);
                        holder.AlarmIcon.setImageResource(R.drawable.common_list_vto_d);
                    } else {
                        holder.readTag.setVisibility(View.VISIBLE);
                        holder.readTag.setImageResource(R.drawable.message_list_unread_n);
                        holder.AlarmIcon.setImageResource(R.drawable.common_list_vto_n);
                        holder.AlarmName.setAlpha(1.0f);
                        holder.AlarmTime.setAlpha(1.0f);
                        holder.AlarmType.setAlpha(1.0f);
                    }
                    // For forwarded profile alarms, the type inside the parentheses of field 1 is
                    // translated, so "ProfileAlarmTransmit(X)" shows the label for X. Other
                    // entries, and messages of two fields or fewer, show the raw event type.
                    String[] msgString = dmb.mMsg.split("::");
                    if (msgString.length > 2) {
                        if (msgString[1].contains("ProfileAlarmTransmit")) {
                            holder.AlarmType.setText(StringUtility.getAlarmStringByType(getContext(), msgString[1].substring(msgString[1].indexOf("(") + 1, msgString[1].indexOf(")"))));
                        } else {
                            holder.AlarmType.setText(dmb.mEventType);
                        }
                    } else {
                        holder.AlarmType.setText(dmb.mEventType);
                    }
                    holder.AlarmName.setText(dmb.mDeviceName);
                    holder.AlarmTime.setText(dmb.mDateTime);
                    holder.AlarmFace.setVisibility(View.GONE);
                }
            } else if (obj instanceof CCTVMessageBean) {
                final CCTVMessageBean cmb = (CCTVMessageBean) obj;
                String deviceId = cmb.deviceId.toString();
                String channelNum = cmb.channelNum.toString();
                final String alarmId = cmb.alarmId.toString();
                String alarmName = cmb.alarmDevice.toString();
                String alarmTime = cmb.alarmTime.toString();
                String alarmShowType = cmb.alarmType.toString();
                String alarmKeyType = cmb.alarmKeyType.toString();
                String alarmRead = cmb.alarmRead.toString();
                String value = "";
                if(StringUtils.isEmpty(cmb.value)){
                    value = "";
                }else{
                    value = cmb.value.toString();
                }

                if (alarmRead.equals("1")) {
                    holder.readTag.setVisibility(View.INVISIBLE);
                    holder.AlarmIcon.setImageResource(R.drawable.common_list_livepreview_d);
                } else {
                    holder.readTag.setVisibility(View.VISIBLE);
                    holder.readTag.setImageResource(R.drawable.message_list_unread_n);
                    holder.AlarmIcon.setImageResource(R.drawable.common_list_livepreview_n);
                    holder.AlarmName.setAlpha(1.0f);
                    holder.AlarmTime.setAlpha(1.0f);
                    holder.AlarmType.setAlpha(1.0f);
                }

                String msg = cmb.alarmMsg.toString();
                String time = alarmTime.substring(alarmTime.indexOf("-") + 1);
                String alarmPushType = cmb.alarmPushType.toString();
                // The full message and push type are stored on the push_id view, where the click
                // listener reads them back.
                holder.AlarmMsg.setHint(msg);
                holder.AlarmMsg.setText(alarmPushType);
                holder.AlarmName.setText(alarmName);
                holder.AlarmTime.setText(alarmTime);
                // Without a value, the type label is followed by optional part, object and
                // motion-type labels. With a value, such as the reading InitCCTVData copies for
                // temperature and humidity alarms, the value is appended in red via HTML.
                if(StringUtils.isEmpty(cmb.value)){
                    holder.AlarmType.setText(alarmShowType + (cmb.mPart != null && !cmb.mPart.equals("") ? StringUtility.getPartByType(getContext(), cmb.mPart) : "")
                            + (cmb.objectType != null && !cmb.objectType.equals("") ? StringUtility.getObjectStringByType(getContext(), cmb.objectType) : "")
                            + (cmb.vmTYpe != null && !cmb.vmTYpe.equals("") ? StringUtility.getAlarmTypeStringByType(getContext(), cmb.vmTYpe) : ""));
                }else {
                    holder.AlarmType.setText(Html.fromHtml(alarmShowType + " <font color=\"#FF0000\">" + value + "</font>"));
                }
                holder.AlarmFace.setVisibility(View.GONE);
                // Face detection and overheating rows show a placeholder icon tagged with the row
                // position; the thumbnail replaces it.
                if (alarmKeyType.equals("FaceDetection") || alarmKeyType.equals("FaceOverHeating")) {
                        holder.AlarmFace.setVisibility(View.VISIBLE);
                        holder.AlarmFace.setImageResource(R.drawable.message_eventlist_face);

                        final String tag = String.valueOf(position);
                        holder.AlarmFace.setTag(tag);

                        // The alarm time is parsed to build a 14-digit yyyyMMddHHmmss file name.
                        // If parsing fails, the calendar keeps the current time.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                        Date date = null;
                        try {
                            date = format.parse(alarmTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Calendar calendar = Calendar.getInstance();
                        if (date != null) {
                            calendar.setTime(date);
                        }
                        int year = calendar.get(Calendar.YEAR);
                        int month = calendar.get(Calendar.MONTH) + 1;
                        int day = calendar.get(Calendar.DATE);
                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                        int minute = calendar.get(Calendar.MINUTE);
                        int seconds = calendar.get(Calendar.SECOND);
                        String fileName = String.format("%04d%02d%02d%02d%02d%02d", year, month, day, hour, minute, seconds);
                        String basePath = mFacePicturePath + cmb.alarmKey + "/";
                        String facePicPath = basePath + fileName + ".jpg";
                        String facePicThumbPath = basePath + fileName + "thumb.jpg";

                        // A thumbnail already on disk is decoded and scaled to 64 by 64 pixels.
                        // Otherwise a download task fetches the picture and thumbnail into the
                        // same paths.
                        File imgFile = new File(facePicThumbPath);
                        if (imgFile.exists()) {
                            mBitmap = BitmapFactory.decodeFile(facePicThumbPath, null);
                            if (mBitmap != null) {
                                LogHelper.d(TAG, "alarmId：" + alarmId + ",本地缩略图已存在，直接显示" + mBitmap.getWidth() + "," + mBitmap.getHeight(), null);
                                mBitmap = Bitmap.createScaledBitmap(mBitmap, 64, 64, false);
                                holder.AlarmFace.setImageBitmap(mBitmap);
                            }
                        } else {
                            Integer devID = Integer.parseInt(deviceId);
                            Device device = DeviceManager.instance().getDeviceByID(devID);
                            // The channel number was stored 1-based, so 1 is subtracted for the
                            // device call. The row position tag and the image view are passed
                            // along with the paths.
                            DownFacePictureTask task = new DownFacePictureTask(10, holder.AlarmFace, device, Integer.parseInt(channelNum) - 1, tag, basePath, facePicPath, facePicThumbPath, alarmTime, this);
                            task.execute();
                    }
                }else {
                    holder.AlarmFace.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        /**
         * Keeps its own reference to the list, so getCount and getView read mMsgs.
         */
        public PushAdapter(Context context, int textViewResourceId, List objects) {
            super(context, textViewResourceId, objects);
            mInflater = LayoutInflater.from(context);
            mResouce = textViewResourceId;
            mMsgs = objects;
        }
    }

    /**
     * Changes the filter and rebuilds only when the value differs; passing the current value again
     * is ignored.
     */
    public void filterMessage(int mode){
        if(this.mode != mode){
            this.mode = mode;
            refreshList();
        }
    }

    /**
     * Orders beans newest first by comparing their time strings in reverse, which relies on
     * fixed-width times such as "HH:mm:ss". A bean of any other type gets an empty string and
     * sorts after every non-empty time.
     */
    private class SortByTime implements Comparator {
        public int compare(Object aLHS, Object aRHS) {

            String alarmTime0 = "";
            String alarmTime1 = "";

            if (aLHS instanceof MessageBean) {
                MessageBean mbean0 = (MessageBean) aLHS;
                alarmTime0 = mbean0.getmMessage().getAlarmTime();
            } else if (aLHS instanceof DoorMessageBean) {
                DoorMessageBean dmbean0 = (DoorMessageBean) aLHS;
                alarmTime0 = dmbean0.mDateTime;
            } else if (aLHS instanceof CCTVMessageBean) {
                CCTVMessageBean cmbean0 = (CCTVMessageBean) aLHS;
                alarmTime0 = cmbean0.alarmTime.toString();
            }
            if (aRHS instanceof MessageBean) {
                MessageBean mbean1 = (MessageBean) aRHS;
                alarmTime1 = mbean1.getmMessage().getAlarmTime();
            } else if (aRHS instanceof DoorMessageBean) {
                DoorMessageBean dmbean1 = (DoorMessageBean) aRHS;
                alarmTime1 = dmbean1.mDateTime;
            } else if (aRHS instanceof CCTVMessageBean) {
                CCTVMessageBean cmbean1 = (CCTVMessageBean) aRHS;
                alarmTime1 = cmbean1.alarmTime.toString();
            }
            // Comparing right to left gives descending order: on the same day, a time ending
            // 10:05:00 sorts before one ending 09:59:59.
            return alarmTime1.compareTo(alarmTime0);
        }
    }

    /**
     * Turns each '::' camera push into a CCTVMessageBean. Fields are read by position: 0 device
     * name, 1 device id, 2 channel, 3 alarm type, 4 time, 5 alarm id, 6 push type and 7 push id,
     * with later fields depending on type. Pushes whose device is gone are skipped. The rest are
     * sorted by push id, largest first, and appended to msgList.
     */
    private void InitCCTVData(List<Object> msgList, ArrayList<String> msgs) {
        List<CCTVMessageBean> cc = new ArrayList<CCTVMessageBean>();
        for (int i = 0; i < msgs.size(); i++) {
            String msg = msgs.get(i);
            String[] pushMsg = msg.split("::");
            String strKeyAlarmType = pushMsg[3];
            String channelName = "";
            String strDevName = pushMsg[0];
            // Ids above 1000000 are resolved through the cloud stores, by id minus 1000000, to
            // find a channel name; other ids use the local channel table.
            if (Integer.parseInt(pushMsg[1]) > 1000000) {
                ChannelDao channelDao = ChannelDao.getInstance(getContext(), ProviderManager.getAccountCustomProvider().getUsername(3));
                DeviceDao deviceDao = DeviceDao.getInstance(getContext(), ProviderManager.getAccountCustomProvider().getUsername(3));
                DeviceEntity deviceEntity = deviceDao.getDeviceById(Integer.parseInt(pushMsg[1]) - 1000000);
                if (deviceEntity != null) {
                    ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(deviceEntity.getSN(), Integer.parseInt(pushMsg[2]));
                    if (channelEntity != null) {
                        channelName = channelEntity.getName();
                    }
                }
            } else {
                Channel channel = ChannelManager.instance().getChannelByDIDAndNum(Integer.parseInt(pushMsg[1]), Integer.parseInt(pushMsg[2]));
                if (channel != null) {
                    channelName = channel.getName();
                }
            }
            // Channel numbers are shown 1-based, so channel 0 becomes "1".
            String strChnNum = String.valueOf((Integer.parseInt(pushMsg[2]) + 1));
            String strShowAlarmType = "";
            if (getContext() != null) {
                if (strKeyAlarmType.equals("FaceComparision")) {
                    // Field 17 decides the face comparison label. "1" shows the stranger text.
                    // Anything else shows the match text built from field 8 and the name in field
                    // 13, or the no-name text when field 13 is "null".
                    if ( pushMsg.length > 17 && "1".equals(pushMsg[17])) {
                        strShowAlarmType = getString(R.string.push_stranger);
                    } else if (pushMsg.length > 17 && "0".equals(pushMsg[17])) {
                        strShowAlarmType = String.format(getString(R.string.push_check), pushMsg[8] + "-" + ( pushMsg[13].equals("null") ? getString(R.string.common_no_name):pushMsg[13]));
                    }else {
                        strShowAlarmType = String.format(getString(R.string.push_check), pushMsg[8] + "-" + ( pushMsg[13].equals("null") ? getString(R.string.common_no_name):pushMsg[13]));
                    }
                } else if (strKeyAlarmType.equals("FaceComparision&FaceDetection")){
                    strShowAlarmType = getString(R.string.push_face);
                } else if (strKeyAlarmType.equals("AlarmLocal") && pushMsg.length > 10){
                    strShowAlarmType = getString(R.string.push_type_part_switch);
                } else {
                    strShowAlarmType = StringUtility.getAlarmStringByType(getContext(), strKeyAlarmType);
                }
            }
            String strPushTime = pushMsg[4];
            String strPushType = "0";
            String strPushId = "0";
            String strPushRead = "0";
            // Missed-call types use push type 3 and take the read flag from field 10. Face
            // comparison takes it from field 15 and other types from field 8, both with field 6 as
            // the push type. If a field is missing, the "0" defaults stay.
            try {
                strPushId = pushMsg[7];
                if (strKeyAlarmType.equals("NoAnswerCall") || strKeyAlarmType.equals("CallNoAnswered")) {
                    strPushType = String.valueOf(3);
                    strPushRead = pushMsg[10];
                } else {
                    if (strKeyAlarmType.contains("FaceComparision")) {
                        strPushType = pushMsg[6];
                        strPushRead = pushMsg[15];
                    } else {
                        strPushType = pushMsg[6];
                        strPushRead = pushMsg[8];
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            CCTVMessageBean em = new CCTVMessageBean();
            em.alarmKey = strPushId;
            em.alarmType = strShowAlarmType;
            em.alarmKeyType = strKeyAlarmType;
            if (pushMsg[3].equals("StorageNotExist")
                    || pushMsg[3].equals("StorageLowSpace")
                    || pushMsg[3].equals("StorageFailure")) {
                em.alarmDevice = strDevName;
            }

            // Device label by type: battery and storage notices show only the device name.
            // Alarm-box alarms add the box and alarm index, split from field 10 by "&&". Local and
            // network alarms add an input label. The rest add the channel name or a numbered
            // channel label.
            if ("BatteryLowPower".equals(pushMsg[3])) {
                em.alarmDevice = strDevName;
            } else if (pushMsg[3].equals("AlarmBoxAlarm") && pushMsg.length > 10) {
                String detail = pushMsg[10];
                String alarmBoxIndex = detail.split("&&")[0];
                String alarmIndex = detail.split("&&")[1];
                em.alarmDevice = strDevName + " - " + getString(R.string.remote_chn_num) + alarmBoxIndex + "_" + alarmIndex;
            } else if (pushMsg[3].equalsIgnoreCase("AlarmLocal")) {
                if (pushMsg.length > 10) {
                    em.alarmDevice = strDevName + " - " + (channelName.equals("") ? getString(R.string.remote_chn_num) + " " + strChnNum : channelName);
                } else {
                    em.alarmDevice = strDevName + " - " + getString(R.string.remote_type_alarm_local) + " " + strChnNum;
                }
            } else if (pushMsg[3].equals("AlarmNet")) {
                em.alarmDevice = strDevName + " - " + getString(R.string.remote_alarm_in) + " " + strChnNum;
            } else if (pushMsg[3].equals("Low battery") || pushMsg[3].equals("Battery sufficiently charged")) {
                em.alarmDevice = strDevName;
            } else {
                em.alarmDevice = strDevName + " - " + (channelName.equals("") ? getString(R.string.remote_chn_num) + " " + strChnNum : channelName);
            }
            em.channelNum = strChnNum;
            em.deviceId = pushMsg[1];
            em.alarmTime = strPushTime;
            em.alarmMsg = msg;
            em.alarmPushType = strPushType;
            em.alarmId = pushMsg[5];
            em.alarmRead = strPushRead;
            // Field 9 is taken as the cloud flag only when the message has exactly 10 fields;
            // otherwise cloud is "false".
            em.cloud = pushMsg.length == 10? pushMsg[9]:"false";
            // Fields after the tenth carry type-specific data. Line and region crossing alarms add
            // an object type and image names, local alarms a part, temperature and humidity alarms
            // a reading, and video motion a motion subtype.
            if (strKeyAlarmType.equals("CrossLineDetection") && pushMsg.length > 10) {
                em.objectType = pushMsg[10];
                em.smallImage = pushMsg[11];
                em.bigImage = pushMsg[12];
            }
            if (strKeyAlarmType.equals("CrossRegionDetection") && pushMsg.length > 10) {
                em.objectType = pushMsg[10];
                em.smallImage = pushMsg[11];
                em.bigImage = pushMsg[12];
            }
            if (strKeyAlarmType.equals("CoaxialAlarmLocal")){
                em.mPart = pushMsg[10];
            }
            if (strKeyAlarmType.equals("AlarmLocal")&& pushMsg.length > 10){
                em.mPart = pushMsg[10];
            }
            if (strKeyAlarmType.equals("CoaxialHighTemperatureAlarm")
                    || strKeyAlarmType.equals("CoaxialLowTemperatureAlarm")
                    || strKeyAlarmType.equals("CoaxialHighHumidityAlarm")
                    || strKeyAlarmType.equals("CoaxialLowHumidityAlarm"))
                em.value = pushMsg[10];
            if(strKeyAlarmType.equals("VideoMotion") && pushMsg.length > 10){
                em.vmTYpe = pushMsg[10];
            }

            // skip messages whose device no longer exists
            int did = Integer.valueOf(pushMsg[1]);
            // Here ids of 1000000 and above go to the cloud device store, and a missing device
            // drops the message.
            if (did >= 1000000) {
                DeviceEntity device = DeviceDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3)).getDeviceById(did - 1000000);
                if(device == null){
                    continue;
                }
            } else {
                if(!DeviceManager.instance().isDevExistByDid(did)){
                    continue;
                }
            }
            cc.add(em);
        }

        sort(cc);
        msgList.addAll(cc);
    }

    /**
     * Bubble sort by integer push id, largest first; for example, keys 3, 7, 5 become 7, 5, 3. A
     * push id that is not a number throws NumberFormatException.
     */
    private void sort(List<CCTVMessageBean> list) {
        CCTVMessageBean tempMap;
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.size() - i - 1; j++) {
                int key1 = Integer.parseInt(list.get(j).alarmKey);
                int key2 = Integer.parseInt(list.get(j + 1).alarmKey);
                if (key1 < key2) {
                    tempMap = list.get(j);
                    list.set(j, list.get(j + 1));
                    list.set(j + 1, tempMap);
                }
            }
        }
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Sorts in place with SortByTime; null and empty lists are left alone.
     */
    private void sortMsg(List<Object> msgList) {
        if (msgList == null || msgList.size() == 0) {
            return;
        }
        Collections.sort(msgList, new PushFragment.SortByTime());
    }

    /**
     * Passing true marks a refresh after a deletion, which makes initData broadcast the delete
     * event; no argument means false. Nothing happens while the fragment is not visible or has no
     * context.
     */
    private void refreshList(boolean... isDelete) {
        if (!isVisible() || getContext() == null) {
            //do nothing
        }else{
            if(isDelete.length > 0){
                initData(isDelete[0]);
            }else{
                initData(false);
            }
        }
    }

    /**
     * Shows a progress dialog, then builds the list for the current mode on a pooled thread while
     * holding lockObject. The mode label is set on the UI thread, and MessageIniDispatcher fills
     * the list. It is sorted newest first, cached in MessageShowCache with its red-point flag and
     * announced with "message_init_over_action". The list reaches handler as message 10, and
     * handler hides the dialog.
     */
    private void initData(final boolean isDelete){
        showProgressDialog(R.string.common_msg_wait,false);
        new RxThread().createThreadWithThreadPool(new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {
                synchronized (lockObject){

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(mode == 0){
                                modeName.setText(R.string.messgae_all_type);
                            }else  if(mode == 1){
                                modeName.setText(R.string.messgae_camera_type);
                            }else if(mode == 2){
                                modeName.setText(R.string.messgae_door_type);
                            }else {
                                modeName.setText(R.string.messgae_alarm_type);
                            }
                        }
                    });

                    List<Object> msgList = new ArrayList<Object>();

                    MessageIniDispatcher dispatcher = new MessageIniDispatcher();
                    if(mode == 0){
                        dispatcher.initAllMsgs(msgList);
                    }else if(mode == 1){
                        dispatcher.initCCTVMsgs(msgList);
                    }else if(mode == 2){
                        dispatcher.initDOORMsgs(msgList);
                    }else {
                        dispatcher.initAlarmBoxMsgs(msgList);
                    }

                    sortMsg(msgList);
                    MessageShowCache.newInstance().setMessageList(msgList);
                    MessageShowCache.newInstance().setShowRedPoint(new MessageIniDispatcher().getShowRedPoint(msgList));
                    MessageCenterEvent messageCenterEvent = new MessageCenterEvent("message_init_over_action");
                    messageCenterEvent.notifyEvent();

                    // The delete event is sent after the new list is cached, so listeners see the
                    // list without the removed messages.
                    if (isDelete){
                        MessageCenterEvent messageDeleteEvent = new MessageCenterEvent("message_delete_action");
                        messageDeleteEvent.notifyEvent();
                    }
                    // The list object itself is posted to handler, which installs it as
                    // mDeviceList.
                    handler.obtainMessage(10, msgList).sendToTarget();
                }
            }
        });
    }



    /**
     * Builds the bottom popup that lists alarm boxes, three 48dp rows tall. A blank header view
     * takes position 0, so clicks subtract one to reach the device. Choosing a box starts
     * CancelMessageAlarm for it behind a progress dialog, which onCancelMessageAlarmResult later
     * ends.
     */
    private void initFavoritePanel(){
        View contentView = View.inflate(mActivity, R.layout.message_module_menu_alarm_cancle, null);
        int height = UIUtils.dip2px(mActivity, 48) * 3;
        ListView listView = (ListView) contentView.findViewById(R.id.favorite_list);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        listView.setLayoutParams(params);
        listView.setHeaderDividersEnabled(false);
        View headerView =new View(getActivity());

        listView.addHeaderView(headerView);
        // All alarm boxes (type 2 devices) are loaded. The list is narrowed only when
        // mAlarmBoxList is non-empty; when it is null or empty, every box is shown.
        List<Device> deviceList = DeviceManager.instance().getAllDevice(2);
        // keep only alarm boxes that have messages
        if (mAlarmBoxList != null && mAlarmBoxList.size() > 0) {
            List<Device> delList = new ArrayList<Device>();
            for (Device device : deviceList) {
                if (!mAlarmBoxList.contains(device.getIp()))
                    delList.add(device);
            }
            deviceList.removeAll(delList);
        }
        final AlarmListAdapter mFavAdapter = new AlarmListAdapter(mActivity, deviceList);
        listView.setAdapter(mFavAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showProgressDialog(R.string.common_msg_wait,false);
                Device mDevice = (Device) mFavAdapter.getItem(position - 1);
                if (mDevice != null) {
                    CancelMessageAlarm task = new CancelMessageAlarm(mDevice, PushFragment.this);
                    task.execute();
                }
            }
        });
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        // The popup width is the shorter screen side, so it keeps the same width in portrait and
        // landscape.
        int popupWidth = screenWidth > screenHeight ? screenHeight : screenWidth;

        mMenuAlarmDevices = new PopupWindow(contentView, popupWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A background is set, along with outside touch and focus, so the popup can be dismissed
        // by touching outside it.
        mMenuAlarmDevices.setBackgroundDrawable(new BitmapDrawable());
        mMenuAlarmDevices.setOutsideTouchable(true);
        mMenuAlarmDevices.setFocusable(true);
    }

    /**
     * Simple adapter that shows one device name per row; item ids are the row positions.
     */
    public class AlarmListAdapter extends BaseAdapter {
        private List<Device> mDevices;
        private LayoutInflater inflater;
        private Context context;

        public AlarmListAdapter(Context context, List<Device> devices) {
            this.context = context;
            this.mDevices = devices;
            inflater = LayoutInflater.from(this.context);
        }

        public int getCount() {
            return mDevices.size();
        }

        public Object getItem(int position) {
            return mDevices.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.message_module_alarm_cancle_item, null);
                holder = new ViewHolder();
                holder.groupName = (TextView) convertView.findViewById(R.id.device_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.groupName.setText(mDevices.get(position).getDeviceName());
            return convertView;
        }

        class ViewHolder {
            TextView groupName;
        }
    }

    /**
     * Appends a MessageBean for every stored message of every alarm box (device type 2), then of
     * every wired alarm device (type 3), using the alarm part name as the channel name. Along the
     * way it records which boxes have messages in mAlarmBoxList. It shows the alarm cancel button
     * on the UI thread only when box messages were found.
     */
    private void InitBoxData(List<Object> msgList) {
        //add alarm box msg
        List<Device> mDevices = DeviceManager.instance().getAllDevice(2);
        if (mDevices.size() > 0) {
            List<MessageBean> mMessageBeanList = new ArrayList<MessageBean>();
            // mAlarmBoxList is replaced only when at least one box exists; with none, it keeps its
            // earlier contents.
            mAlarmBoxList = new ArrayList<>();
            for (Device dev : mDevices) {
                List<Messages> mMessageList = MessagesManager.instance().getMessageBySN(dev.getIp());
                if (!mMessageList.isEmpty()) {
                    mAlarmBoxList.add(dev.getIp());
                }
                for (int i = 0; i < mMessageList.size(); i++) {
                    Messages msg = mMessageList.get(i);
                    AlarmPart alarmPart = AlarmPartManager.instance().getAlarmPartByDeviceSNAndChannelNum(msg.getDeviceSN(), msg.getChannelNum());
                    MessageBean msgBean = new MessageBean();
                    msgBean.setmMessage(msg);
                    msgBean.setmChannelName(alarmPart.getName());
                    mMessageBeanList.add(msgBean);
                }
            }
            if (mMessageBeanList.size() > 0) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        alarmCancle.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        alarmCancle.setVisibility(View.GONE);
                    }
                });
            }
            msgList.addAll(mMessageBeanList);
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    alarmCancle.setVisibility(View.GONE);
                }
            });
        }
        //add wired alarm msg
        if(mDevices == null){
            mDevices = new ArrayList<Device>();
        }
        // The same list object is cleared and refilled with the wired devices for the second pass.
        mDevices.clear();
        List<Device> mWiredDeviceList = DeviceManager.instance().getAllDevice(3);
        for (int i = 0; i < mWiredDeviceList.size(); i++) {
            mDevices.add(mWiredDeviceList.get(i));
        }
        if (mDevices.size() > 0) {
            List<MessageBean> mMessageBeanList = new ArrayList<MessageBean>();
            for (Device dev : mDevices) {
                List<Messages> mMessageList = MessagesManager.instance().getMessageBySN(dev.getIp());
                for (int i = 0; i < mMessageList.size(); i++) {
                    Messages msg = mMessageList.get(i);
                    AlarmPart alarmPart = AlarmPartManager.instance().getAlarmPartByDeviceSNAndChannelNum(msg.getDeviceSN(), msg.getChannelNum());
                    MessageBean msgBean = new MessageBean();
                    msgBean.setmMessage(msg);
                    msgBean.setmChannelName(alarmPart.getName());
                    mMessageBeanList.add(msgBean);
                }
            }
            msgList.addAll(mMessageBeanList);
        }
    }

    /**
     * Ends the progress dialog started by the popup click and reports the result with a toast; 0
     * means success.
     */
    @Override
    public void onCancelMessageAlarmResult(int result) {
        hideProgressDialog();
        if (result == 0) {
            showToastInfo(R.string.alarmbox_message_cancel_alarm_success,20000);
        } else {
            showToastInfo(R.string.alarmbox_message_cancel_alarm_failed,0);
        }
    }

    /**
     * Appends the door messages from DoorMessageManager in the order they arrive, without sorting.
     */
    private void InitDoorData(List<Object> msgList){
        List<DoorMessageBean> dmbs = DoorMessageManager.instance().getMassages(getActivity());
        msgList.addAll(dmbs);

    }
    /**
     * Receives the lists built by initData. Message 10 carries the new list, which becomes
     * mDeviceList and the adapter's data before the rows and the empty state are updated.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 10) {
                List<Object> msgList = (List<Object>) msg.obj;
                mDeviceList = msgList;
                mAdapter.setData(mDeviceList);
                mAdapter.notifyDataSetChanged();
                hideProgressDialog();
                checkUI();
            }
        }
    };

}
