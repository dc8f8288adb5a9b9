/*
 * Runs the door-station preview screen. It picks a device from the fragment arguments, a push
 * message or a device-list result, plays that device's stream in a PlayWindow, and drives talk,
 * unlock, snapshot, record, stream-type and sound buttons in both a portrait and a landscape panel
 * set. Devices found through DeviceManager are played by id through DoorPreviewManager, and talk
 * with them goes through TalkModule. DeviceEntity records from the cloud DAOs are played through
 * the PAAS methods, and talk with them goes through the DoorPreviewPAASController singleton.
 * Results come back through the login, talk, preview and lock-state callbacks. Those callbacks
 * update the shared talk state: mTalking, mTalkDeviceID, mIsVTOPushEvent and mCallID. Nearly every
 * method uses view fields that initUI binds in onCreateView, so those views must be bound before
 * the argument handling in onViewCreated or any callback runs.
 */
package com.mm.android.direct.door;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Clearview.Direct.R;
import com.company.NetSDK.INetSDK;
import com.mm.Api.DirectBaseCamera;
import com.mm.Api.RTSPCamera;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.alarm.box.PartDetailActivity;
import com.mm.android.direct.alarm.box.PartEditFragment;
import com.mm.android.direct.cloud.cloudpwd.CloudPwdDialogFragment;
import com.mm.android.direct.commonmodule.utility.ErrorHelper;
import com.mm.android.direct.commonmodule.utility.SDCardUtil;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.commonmodule.widget.CornerRectImageView;
import com.mm.android.direct.dataProvider.PreferencesProvider.DssGeneralConfigPreferencesProvider;
import com.mm.android.direct.door.eventmassage.DoorPushEventsTabActivity;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.direct.gdmssphone.baseclass.MessageEvent;
import com.mm.android.messagemodule.common.DoorMessageBean;
import com.mm.android.messagemodule.common.DoorMessageManager;
import com.mm.android.messagemodule.phone.EventsTabActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.dialog.CommonChooseAlertDialog;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.ILoginStateChangeListener;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginManager;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mm.db.DoorDevice;
import com.mm.android.mobilecommon.utils.AnimatorUtil;
import com.mm.android.mobilecommon.utils.MD5Helper;
import com.mm.android.mobilecommon.utils.NetWorkHelper;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.commonmodule.talk.TalkModule;
import com.mm.buss.commonmodule.talk.TalkOutParam;
import com.mm.buss.door.QueryStateTask;
import com.mm.uc.CellWindow;
import com.mm.uc.PlayWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The interfaces route callbacks from the login module, TalkModule, the hosting DoorActivity, the
 * lock-state query, the preview manager and the PAAS controller into this one fragment, so every
 * playback path reports back to the same UI fields.
 */
@SuppressWarnings("deprecation")
public class DoorPreviewFragment extends BaseFragment implements ILoginStateChangeListener,
        DoorPreviewCallback, TalkModule.TalkCallBack, DoorActivity.OnKeyDownListener,
        QueryStateTask.OnQueryStateResultListener, OnClickListener, IDoorPreviewPAASView {

    private RelativeLayout mTitleHint;
    private TextView mDeviceName;
    private DoorDevice mDevice;
    private DeviceEntity mDeviceEntity;
    /**
     * Passed to every startTalkToVTO and stopTalkToVTO call. It is reset to false whenever a talk
     * ends or fails, and when a sound-only call arrives while the app was in the background.
     */
    boolean mIsVTOPushEvent = false;
    private ImageView mRecordIcon;
    /**
     * Updated only in onConfigurationChanged. layoutUI, onCloseTwoLock and onClickWindow read it
     * to decide which panel set to touch. It starts true, so the first layout is the portrait one.
     */
    boolean mIsPortrait = true;
    private RelativeLayout mRootLayout;
    private View mPlayWindowParent;
    private RelativeLayout mControlPanel;
    private RelativeLayout mPortraitControlPanel;
    private LinearLayout mPortraitButtomPanel;
    private RelativeLayout mPortraitButtomPanelLand;
    private RelativeLayout mWidthScreenMenu;
    private RelativeLayout mLandControlPanl;
    private PlayWindow mPlayWindow;
    /**
     * Shared between the local TalkModule path and the PAAS path. setTalkState writes it on the UI
     * thread, and the PAAS onStartTalkResult also writes it directly.
     */
    boolean mTalking = false;
    private PopupWindow mDeleteWindow;
    /**
     * Only meaningful in landscape. layoutUI sets it false for portrait and true for landscape,
     * and onClickWindow uses it to toggle the floating landscape panels.
     */
    boolean mIsFloatPanelShow = true;
    /**
     * Lets onStart skip its stop-and-replay work on the first start, because onViewCreated has
     * just begun playback at that point.
     */
    private boolean mIsFirst = true;
    /**
     * Holds -1 when no local talk is active. It is set to the TalkModule device id when a talk
     * starts successfully, and disconnect compares it with the id of a device that dropped.
     */
    private int mTalkDeviceID = -1;
    /**
     * While true, it keeps the landscape float panel from being reshown by onClickWindow and hides
     * that panel after a rotation.
     */
    private boolean mIsDoAnswer = false;
    /**
     * Set from the "isPushAlarmBox" argument. When set, the title's left button switches to the
     * alarm-box back action, the device-list button is hidden and the drag-to-delete popup is
     * disabled.
     */
    private boolean mIsAlarmBox;
    private boolean mIsAlarmBoxPush;
    private Animation mShowHorMenuAnimation;
    private ImageView mCloseDevice;
    private View mMenuSecondOpen;
    private View mMenuSecondOpenLandscape;
    private TextView mUnlockNum;
    private TextView mUnlockNumLand;
    private ImageView mStream;
    private ImageView mStreamHor;
    private View mRecordBtn;
    private View mLandRecordBtn;
    private ImageView mStartTalk;
    private ImageView mStartTalkHor;
    private ImageView mSound;
    private ImageView mSoundHor;
    private View mTitleView;
    /**
     * Parsed push message for the current call. playWithDeviceID reads its mTcpPort and mLockNum,
     * and the value stays in place after the call ends.
     */
    private DoorMessageBean bean;
    /**
     * Call identifier from the push message. It is handed to the VTO talk calls and cleared when a
     * talk stops or fails.
     */
    private String mCallID;
    /**
     * Read once from the "dss_config" preferences key "captureMode" (default 0) and passed
     * unchanged to capture on every snapshot.
     */
    private int mCaptureMode = 0;
    /**
     * Tells the snapshot thumbnail which extra to send. It is true after a finished recording and
     * false after a still snapshot.
     */
    private boolean isRecordSnap = false;
    private CornerRectImageView mSnapPicture;
    private View mRootView;

    private DoorPreviewManager mPreviewMananger;

    /**
     * Last device requested through playWithDeviceID, even when the lookup returned null. onRecord
     * uses it to get a login handle for the key-frame request.
     */
    private DoorDevice mLastDevice;

    /**
     * Main-thread handler. It serves as the blink timer for the record icon and as a queue for
     * work posted from checkFastPreview, onStart and onAutoTalkFalid.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Message 1003 arrives through onStartFlashBtn. Each message flips the record icon
            // between visible and gone, so a stream of these messages makes the icon blink.
            switch (msg.what) {
                case 1003:
                    if (mRecordIcon.getVisibility() == View.GONE) {
                        mRecordIcon.setVisibility(View.VISIBLE);
                    } else {
                        mRecordIcon.setVisibility(View.GONE);
                    }
                    // This check runs after the flip, so once recording has stopped a late message
                    // still leaves the icon hidden instead of showing it again.
                    if (!mPreviewMananger.isRecording(0)) {
                        mRecordIcon.setVisibility(View.GONE);
                    }

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        Bundle info = event.getmBundle();
        if (info != null) {
            if ("IsNewPwd".equals(info.getString("IsNewPwd"))) {
                LogHelper.i("blue", "doorpreview cloud confirm pwd", null);
                RTSPCamera rtspCamera = (RTSPCamera) mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex());
                rtspCamera.setEncrypt(true);
                rtspCamera.setPsk(MD5Helper.encryptPsk(info.getString("CloudPwd")));
                // The camera is re-added before playback so that the window holds the updated
                // encrypt and PSK settings when playDoorPAASChannelByPSK starts.
                mPlayWindow.addCamera(mPlayWindow.getSelectedWindowIndex(), rtspCamera);
                mPreviewMananger.playDoorPAASChannelByPSK(MD5Helper.encryptPsk(info.getString("CloudPwd")));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The manager is created here, before any view exists, because onCreateView hands it the
        // inflated root and initUI already calls into it.
        mPreviewMananger = new DoorPreviewManager();
        mShowHorMenuAnimation = AnimationUtils
                .loadAnimation(getActivity(), R.anim.bottom_to_top);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This static flag is set before the layout that contains the PlayWindow is inflated.
        PlayWindow.isDoorMode = true;
        mRootView = inflater.inflate(R.layout.door_previewfragment, container, false);
        mPreviewMananger.initManager(this, mRootView, this);

        mCaptureMode = getActivity().getSharedPreferences("dss_config", Context.MODE_PRIVATE)
                .getInt("captureMode", 0);

        initUI(mRootView);
        layoutUI();
        setCenterBarHeight(mRootView);

        Bundle bundle = getArguments();
        // The two alarm-box flags use different id keys: "DeviceID" falls back to 0 when absent,
        // and "deviceId" falls back to -1, which playWithDeviceID ignores. If both flags are set,
        // playback is requested twice.
        if (bundle != null) {
            if (bundle.getBoolean("isAlarmBoxPushEvent", false)) {
                LogHelper.i("blue_door_play", "onCreateView", null);
                int deviceID = bundle.getInt("DeviceID");
                playWithDeviceID(deviceID);
            }
            if (bundle.getBoolean("isPushAlarmBox", false)) {
                LogHelper.i("blue_door_play", "onCreateView_else", null);
                int deviceID = bundle.getInt("deviceId",-1);
                playWithDeviceID(deviceID);
            }
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            checkFastPreview(getArguments());

            boolean isPush = getArguments().getBoolean("type", false);
            if (isPush) {
                String msg = getArguments().getString("msg");
                if (msg != null) {
                    bean = DoorMessageManager.instance().getDoorMessageBean(msg);
                    if (bean != null) {
                        // Device ids of 1000000 or more select the cloud path: the offset is
                        // subtracted and the rest is looked up in DeviceDao. For example, id
                        // 1000042 loads DeviceDao entry 42.
                        if(bean.mDeviceId >= 1000000) {
                            LogHelper.i("blue", "door cloud msg", null);
                            // The call's encryption flag and PSK go to both the manager and the
                            // PAAS controller before playback and talk start, so both parts use
                            // the same key.
                            if (getArguments().get("CloudEncrypt") != null && getArguments().get("CloudEncrypt") instanceof Boolean) {
                                boolean encrypt = (boolean) getArguments().get("CloudEncrypt");
                                String psk = (String) getArguments().get("CloudPsk");
                                mPreviewMananger.onSetCallPSK(encrypt,psk);
                                DoorPreviewPAASController.getInstance().onSetCallPSK(encrypt,psk);
                            }
                            DeviceDao deviceDao = DeviceDao.getInstance(getActivity(),
                                    ProviderManager.getAccountCustomProvider().getUsername(3));
                            mDeviceEntity = deviceDao
                                    .getDeviceById(bean.mDeviceId - 1000000);
                            if (mDeviceEntity != null) {
                                // Playback clears any earlier lock, sound and talk state. Once the
                                // microphone permission is granted, a PAAS talk starts without a
                                // tap. On a non-WiFi network the playback runnable may still be
                                // waiting on the tip dialog when this happens.
                                playPaasDevice(mDeviceEntity, true);
                                HiPermission.create(getActivity())
                                        .checkSinglePermission(Manifest.permission.RECORD_AUDIO, new PermissionCallback() {
                                            @Override
                                            public void onClose() {
                                            }

                                            @Override
                                            public void onFinish() {
                                            }

                                            @Override
                                            public void onDeny(String permission, int position) {
                                            }

                                            @Override
                                            public void onGuarantee(String permission, int position) {
                                                DoorPreviewPAASController.getInstance().onPAASStartTalk(false, mDeviceEntity);
                                            }
                                        });
                            }
                        }else {
                            // Local path: the id is used directly and the result is cast to
                            // DoorDevice.
                            mDevice = (DoorDevice) DeviceManager.instance().getDeviceByID(bean.mDeviceId);

                            if (mDevice != null) {
                                mCallID = bean.mCallID;
                                boolean isBackground = getArguments().getBoolean("status_background",false);
                                // A device whose getSoundOnly() is 0 plays video in door-call
                                // mode. Any other value skips video: it queries the lock count on
                                // a fresh cached thread pool and hides the cell icons.
                                if (mDevice.getSoundOnly() == 0) {
                                    mPreviewMananger.setDoorCallMode(true,bean.mDeviceId);
                                    LogHelper.i("blue_door_play", "onViewCreated", null);
                                    playWithDeviceID(bean.mDeviceId);
                                }else {
                                    QueryStateTask queryStateTask = new QueryStateTask(mDevice,DoorPreviewFragment.this);
                                    queryStateTask.executeOnExecutor(Executors.newCachedThreadPool());
                                    // When the call arrived while the app was in the background,
                                    // the VTO flag and the call id are dropped, so the talk below
                                    // starts without the call identity.
                                    if (isBackground) {
                                        LogHelper.i("door_blue_", " isback", null);
                                        mIsVTOPushEvent = false;
                                        mCallID = null;
                                        mPreviewMananger.hideAllCellIcon(0);
                                    }else {
                                        mPreviewMananger.hideAllCellIcon(0);
                                    }
                                }
                                // In both local branches, granting the microphone starts the VTO
                                // talk at once unless a talk is already running. The result
                                // arrives in onStartTalkResult, which hides the progress dialog.
                                HiPermission.create(getActivity())
                                        .checkSinglePermission(Manifest.permission.RECORD_AUDIO, new PermissionCallback() {
                                            @Override
                                            public void onClose() {
                                            }

                                            @Override
                                            public void onFinish() {
                                            }

                                            @Override
                                            public void onDeny(String permission, int position) {
                                            }

                                            @Override
                                            public void onGuarantee(String permission, int position) {
                                                if (!isTalking()) {
                                                    showProgressDialog(R.string.common_msg_wait, false);
                                                    mPreviewMananger.startTalkToVTO(mDevice, mIsVTOPushEvent, mCallID);
                                                }
                                            }
                                        });
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public void onDestroy() {
        mPreviewMananger.closeDevice();
        mPreviewMananger.setParent(null);
        mPreviewMananger.stopAudio();
        mPreviewMananger.unInitManager();
        LoginModule.instance().detachLoginStateChangeListener(this);
        TalkModule.instance().setCallback(null);

        super.onDestroy();
    }

    /**
     * Three argument shapes start a preview. First, "isMsgIntentPush" with a serial number plays a
     * cloud device at once. Second, "previewType" "cloud" does the same but posts the work to the
     * handler. Third, "gIds" is read as an int device id, or else as an integer list whose first
     * channel id is mapped to its device.
     */
    private void checkFastPreview(Bundle bundle) {
        if (bundle.getBoolean("isMsgIntentPush", false)) {
            mPreviewMananger.setIsMsgIntentPush(true);
            String sn = bundle.getString("deviceSN");
            DeviceDao deviceDao = DeviceDao.getInstance(getActivity(),
                    ProviderManager.getAccountCustomProvider().getUsername(3));
            DeviceEntity deviceEntity = deviceDao.getDeviceBySN(sn);
            if (deviceEntity != null) {
                playPaasDevice(deviceEntity, false);
            }
            return;
        }
        String isCloud = bundle.getString("previewType");
        if (isCloud != null && isCloud.equals("cloud")) {
            final String sn = bundle.getString("deviceSN");
            // This lookup is posted rather than run inline, so it happens after onViewCreated and
            // the current main-thread work finish.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    DeviceDao deviceDao = DeviceDao.getInstance(getActivity(),
                            ProviderManager.getAccountCustomProvider().getUsername(3));
                    DeviceEntity deviceEntity = deviceDao.getDeviceBySN(sn);
                    if (deviceEntity != null) {
                        playPaasDevice(deviceEntity, false);
                    }
                }
            });
            return;
        }

        // The same key is tried as an int first. Bundle.getInt returns the default -1 when the key
        // holds a list, which sends the code to the list branch.
        int deviceId = bundle.getInt("gIds", -1);
        if (deviceId != -1) {
            playWithDeviceID(deviceId);
        } else {
            // A list that is present must not be empty, because get(0) is read without checking
            // the size.
            List<Integer> channels = bundle.getIntegerArrayList("gIds");
            if (channels != null) {
                Device device = DeviceManager.instance().getDeviceByChannelID(channels.get(0));
                if (device != null) {
                    playWithDeviceID(device.getId());
                }
            }
        }

    }

    /**
     * The animation plays only when the panel is actually becoming visible, so repeated calls do
     * not restart it. clearOpenPanel is usually called first to force that transition.
     */
    private void showSecondHomePanel() {
        if (mPortraitButtomPanel.getVisibility() != View.VISIBLE) {
            mPortraitButtomPanel.setVisibility(View.VISIBLE);
            mPortraitButtomPanel.startAnimation(mShowHorMenuAnimation);
        }
    }

    private void showHomePanelLand() {
        if (mPortraitButtomPanelLand.getVisibility() != View.VISIBLE) {
            mPortraitButtomPanelLand.setVisibility(View.VISIBLE);
            mPortraitButtomPanelLand.startAnimation(mShowHorMenuAnimation);
        }
    }

    /**
     * Binds the portrait two-lock chooser. The first and second buttons unlock lock 0 and lock 1.
     * Both buttons hide the portrait and landscape chooser fields first, so whichever one is on
     * screen closes. A tap on the chooser's background reaches onClick, which also closes it.
     */
    private void initOpenPanel(View view){
        mMenuSecondOpen = (View)view.findViewById(R.id.menu_second_open);
        ImageView open1 = (ImageView)mMenuSecondOpen.findViewById(R.id.open1);
        ImageView open2 = (ImageView)mMenuSecondOpen.findViewById(R.id.open2);
        open1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMenuSecondOpen.setVisibility(View.GONE);
                mMenuSecondOpenLandscape.setVisibility(View.GONE);
                onUnlockDoor(0);
            }
        });
        open2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMenuSecondOpen.setVisibility(View.GONE);
                mMenuSecondOpenLandscape.setVisibility(View.GONE);
                onUnlockDoor(1);
            }
        });
        mMenuSecondOpen.setOnClickListener(this);
    }

    /**
     * Landscape twin of initOpenPanel. It resolves the same id from the same root view and wires
     * the same three handlers.
     */
    private void initOpenPanelLand(View view){
        mMenuSecondOpenLandscape = (View)view.findViewById(R.id.menu_second_open);
        ImageView open1 = (ImageView)mMenuSecondOpenLandscape.findViewById(R.id.open1);
        ImageView open2 = (ImageView)mMenuSecondOpenLandscape.findViewById(R.id.open2);
        open1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMenuSecondOpen.setVisibility(View.GONE);
                mMenuSecondOpenLandscape.setVisibility(View.GONE);
                onUnlockDoor(0);
            }
        });
        open2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMenuSecondOpen.setVisibility(View.GONE);
                mMenuSecondOpenLandscape.setVisibility(View.GONE);
                onUnlockDoor(1);
            }
        });
        mMenuSecondOpenLandscape.setOnClickListener(this);
    }

    /**
     * Hides both views so that the following showSecondHomePanel sees a non-visible menu and
     * replays its slide-in animation.
     */
    private  void clearOpenPanel(){
        mMenuSecondOpen.setVisibility(View.GONE);
        mPortraitButtomPanel.setVisibility(View.GONE);
    }

    private  void clearOpenPanelLand(){
        mMenuSecondOpenLandscape.setVisibility(View.GONE);
        mPortraitButtomPanelLand.setVisibility(View.GONE);
    }

    /**
     * Gives the portrait menu area whatever height is left: screen height minus the declared
     * heights of the play window parent and the portrait function bar, minus a fixed 200 pixels.
     * Example: 1920 - 720 - 300 - 200 = 700. The declared layout-parameter heights are used, so
     * those views need explicit pixel heights for the arithmetic to hold.
     */
    private void setCenterBarHeight(View view) {
        ViewGroup.LayoutParams layoutParams = mPlayWindowParent.getLayoutParams();
        int height = layoutParams.height;

        ViewGroup.LayoutParams layoutParams2 = mPortraitControlPanel.getLayoutParams();
        int height2 = layoutParams2.height;

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int screenhight = wm.getDefaultDisplay().getHeight();

        int bottomHeight = screenhight - height - height2 - 200;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mControlPanel.getLayoutParams();

        params.height = bottomHeight;

        mControlPanel.setLayoutParams(params);
    }

    /**
     * 根据横竖屏调整界面布局
     */
    public void layoutUI() {
        // Portrait leaves fullscreen, shows the portrait panels and hides the landscape ones.
        // Landscape does the reverse and hides the title.
        if (mIsPortrait) {
            getActivity().getWindow().clearFlags((WindowManager.LayoutParams.FLAG_FULLSCREEN));

            if (!mIsAlarmBoxPush && !mIsAlarmBox) {

            }
            mControlPanel.setVisibility(View.VISIBLE);
            mPortraitControlPanel.setVisibility(View.VISIBLE);
            mPortraitButtomPanel.setVisibility(View.VISIBLE);
            mWidthScreenMenu.setVisibility(View.GONE);
            mLandControlPanl.setVisibility(View.GONE);
            // In portrait the floating landscape panels are hidden, so the flag is cleared. That
            // way onClickWindow begins from the right state after the next rotation.
            mIsFloatPanelShow = false;

            // 在事件页中不显示顶部的标题
            if ((getActivity() instanceof DoorPushEventsTabActivity)) {
                mTitleView.setVisibility(View.GONE);
            } else if ((getActivity() instanceof EventsTabActivity)) {
                mTitleView.setVisibility(View.GONE);
            } else {
                mTitleView.setVisibility(View.VISIBLE);
            }
        } else {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (!mIsAlarmBoxPush && !mIsAlarmBox) {

            }

            mControlPanel.setVisibility(View.GONE);
            mPortraitControlPanel.setVisibility(View.GONE);
            mPortraitButtomPanel.setVisibility(View.GONE);
            mWidthScreenMenu.setVisibility(View.VISIBLE);
            mLandControlPanl.setVisibility(View.VISIBLE);
            mIsFloatPanelShow = true;

            //横屏时隐藏标题
            mTitleView.setVisibility(View.GONE);
        }
        // The talk button is forced visible in both orientations, which undoes an earlier
        // onHideFloatPanel.
        mStartTalk.setVisibility(View.VISIBLE);

        // The manager resizes the play window last, after the surrounding panels have their final
        // visibility.
        mPreviewMananger.setPlayWindowLayout(mIsPortrait);
    }

    /**
     * Binds the shared containers and the PlayWindow and registers for login-state and talk
     * callbacks (both are undone in onDestroy). It also hands the activity, play window and this
     * view to the PAAS controller. Taps on the background bring back the bottom menu for the
     * current orientation.
     */
    public void initControl(View view) {
        mRootLayout = (RelativeLayout) view.findViewById(R.id.root_layout);
        mPlayWindowParent = (View) view.findViewById(R.id.playwindow_parent);
        mPortraitControlPanel = (RelativeLayout) view.findViewById(R.id.parent_fuction_layout);
        mControlPanel = (RelativeLayout) view.findViewById(R.id.rl_menu_layout);
        mPortraitButtomPanel = (LinearLayout) view.findViewById(R.id.menu_layout);
        mPortraitButtomPanelLand =(RelativeLayout) view.findViewById(R.id.preview32_land_menu);
        mWidthScreenMenu = (RelativeLayout) view.findViewById(R.id.door_landscapte_layout);
        mLandControlPanl = (RelativeLayout) view.findViewById(R.id.door_preview_control_layout);
        mPlayWindow = (PlayWindow) view.findViewById(R.id.playwindow);
        LoginModule.instance().attachLoginStateChangeListener(this);
        TalkModule.instance().setCallback(this);
        mRootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a hidden menu triggers a reset and slide-in, so tapping while the menu is
                // shown does nothing.
                if (mPortraitButtomPanel.getVisibility()!= View.VISIBLE) {//portrait
                    clearOpenPanel();
                    showSecondHomePanel();
                }
            }
        });

        mWidthScreenMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPortraitButtomPanelLand.getVisibility()!= View.VISIBLE) {
                    clearOpenPanelLand();
                    showHomePanelLand();
                }
            }
        });
        DoorPreviewPAASController.getInstance().setParam(getActivity(), mPlayWindow, this);
    }

    @SuppressWarnings("deprecation")
    public void initUI(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.getBoolean("isAlarmBoxPushEvent", false)) {
                mIsAlarmBoxPush = bundle.getBoolean("isAlarmBoxPushEvent", false);
                mPreviewMananger.setAlarmBoxPushPaht(true);
            }else if (bundle.getBoolean("isPushAlarmBox", false)) {
                mIsAlarmBox = bundle.getBoolean("isPushAlarmBox", false);
                mPreviewMananger.setAlarmBoxPushPaht(true);
            }
        }

        mTitleView = view.findViewById(R.id.title);
        TextView title = (TextView) view.findViewById(R.id.title_center);
        title.setText(R.string.mian_menu_door);
        View titlelLeft = view.findViewById(R.id.title_left_image);
        titlelLeft.setOnClickListener(this);
        View titleRight = view.findViewById(R.id.title_right_image);
        titleRight.setOnClickListener(this);
        titleRight.setVisibility(View.VISIBLE);


        if (mIsAlarmBox) {
            titlelLeft.setBackgroundResource(R.drawable.title_manage_back_btn);
            titleRight.setVisibility(View.INVISIBLE);
        }

        // initControl must run before the panel initialisers. They, and the listeners set up here,
        // rely on the containers and the PlayWindow it binds.
        initControl(view);

        initPortraitControlPanel(view);
        initPortraitBarPanel(view);
        initLandControlPanel(view);
        initLandBarPanel(view);
        initTitleHint(view);
        initOpenPanel(view);
        initOpenPanelLand(view);
        initSnapPicture(view);
    }

    /**
     * The thumbnail stays invisible until AnimatorUtil shows a saved file in it. Any touch event
     * stops the animation and opens the main activity with "snapshot_goto_local_file": false after
     * a recording and true after a still snapshot.
     */
    private void initSnapPicture(View view) {
        mSnapPicture = (CornerRectImageView) view.findViewById(R.id.snap_picture);
        mSnapPicture.setVisibility(View.INVISIBLE);
        mSnapPicture.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AnimatorUtil.stopSaveFileAnimator();
                mSnapPicture.setAlpha(1.0f);
                if (isRecordSnap) {
                    Intent mainMenu = new Intent(getActivity(), CCTVMainActivity.class);
                    mainMenu.putExtra("snapshot_goto_local_file", false);
                    startActivity(mainMenu);
                }else {
                    Intent mainMenu = new Intent(getActivity(), CCTVMainActivity.class);
                    mainMenu.putExtra("snapshot_goto_local_file", true);
                    startActivity(mainMenu);
                }
                return true;
            }
        });
    }

    public void onShowTitleHintPanel() {
        mTitleHint.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the two-lock UI for the current orientation only. It hides the unlock count and the
     * chooser, then brings back the bottom menu with its animation.
     */
    private void onCloseTwoLock() {
        if (mIsPortrait) {
            mUnlockNum.setVisibility(View.GONE);
            clearOpenPanel();
            showSecondHomePanel();
        }else {
            mUnlockNumLand.setVisibility(View.GONE);
            clearOpenPanelLand();
            showHomePanelLand();
        }

    }

    /**
     * Stops playback through the manager and clears the device name. The title hint panel itself
     * is hidden separately by the callers.
     */
    public void onCloseDevice() {
        mPreviewMananger.closeDevice();
        mDeviceName.setText("");
    }

    public void onClickWindow() {
        // Taps on the video only matter in landscape, where they toggle the floating panels.
        // Reopening is blocked while mIsDoAnswer is set.
        if (!mIsPortrait) {
            if (mIsFloatPanelShow) {
                onHideFloatPanel();
            } else {
                if (!mIsDoAnswer) {
                    onShowFloatPanel();
                }
            }

        }
    }

    public void onHideTitleHintPanel() {
        mTitleHint.setVisibility(View.INVISIBLE);
    }

    public void onShowFloatPanel() {
        mWidthScreenMenu.setVisibility(View.VISIBLE);
        mLandControlPanl.setVisibility(View.VISIBLE);
        mStartTalk.setVisibility(View.VISIBLE);
        mIsFloatPanelShow = true;
    }

    public void onHideFloatPanel() {
        mWidthScreenMenu.setVisibility(View.GONE);
        mLandControlPanl.setVisibility(View.GONE);
        mStartTalk.setVisibility(View.GONE);
        mIsFloatPanelShow = false;
    }

    /**
     * Shared by the start path (onRecord) and the stop paths (onRecordStop, onRemoveCamera). On
     * stop, err 0 counts as a normal finish and animates the recording's snapshot into the
     * thumbnail. Any non-zero err is reported as a full SD card. Both record buttons mirror
     * bRecording.
     */
    public void onRecordStatusChange(final boolean bRecording, int winIndex, int err) {
        if (bRecording) {
            showToast(R.string.recording);
            mPreviewMananger.startFlashRecordBtn();
        } else {
            String msg;
            String hint = getString(R.string.pb_record_finish);
            msg = (err == 0) ? null : getString(R.string.common_msg_sdcard_full);
            mPreviewMananger.stopFlashRecordBtn();
            mRecordIcon.setVisibility(View.GONE);
            if (msg != null) {
                showToast(msg);
            }
            if (err == 0) {
                isRecordSnap = true;
                if (getActivity() != null) {
                    // The preview snapshot path is read from the selected window's
                    // "recordSnapshotPath" flag. The animation starts from that cell's position
                    // and size, so it appears to fly out of the video.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String recrodSnapPath = (String) mPlayWindow.getFlag(mPlayWindow.getSelectedWindowIndex(), "recordSnapshotPath");
                            if (recrodSnapPath != null) {
                                CellWindow cellWindow = (CellWindow) mPlayWindow.getWindow(mPlayWindow.getSelectedWindowIndex());
                                AnimatorUtil.saveFileAnimator(getActivity(), recrodSnapPath, mSnapPicture, cellWindow.getX(), cellWindow.getY(), cellWindow.getWidth(), cellWindow.getHeight());
                            }
                        }
                    });
                }
            }
        }
        mRecordBtn.setSelected(bRecording);
        mLandRecordBtn.setSelected(bRecording);
    }

    /**
     * Toggles local talk. Starting needs a stream in window 0 and a known device. Local audio
     * stops first, and a connecting dialog stays up until onStartTalkResult hides it. Stopping
     * also resets the lock UI for devices whose getSoundOnly() is not 0.
     */
    public void onTalk(View v) {
        if (!isTalking()) {
            if (mPreviewMananger.isStreamPlayed(0)) {
                Device device = getDeviceByIndex(0);
                if (device != null) {
                    mPreviewMananger.stopAudio();
                    showProgressDialog(R.string.common_msg_connecting, false);
                    mPreviewMananger.startTalkToVTO(device, mIsVTOPushEvent, mCallID);
                }
            }

        } else {
            showProgressDialog(R.string.common_msg_connecting, false);
            mPreviewMananger.stopTalkToVTO(true, mIsVTOPushEvent, mCallID);
            if (null != mDevice) {
                if (mDevice.getSoundOnly() != 0) {
                    onCloseTwoLock();
                }
            }
        }
    }

    /**
     * Stops both talk paths without checking which one is active, so callers can use it as a
     * blanket reset.
     */
    private void onStopTalk() {
        mPreviewMananger.stopTalkToVTO(true, mIsVTOPushEvent, mCallID);
        DoorPreviewPAASController.getInstance().onPAASStartTalk(true, null);
    }

    private void onSetSoundBtnState(boolean isSelected) {
        mSound.setSelected(isSelected);
        mSoundHor.setSelected(isSelected);
    }

    private void onStopSound() {
        mPreviewMananger.stopSendSound();
        onSetSoundBtnState(false);
    }

    /**
     * Maps a window back to its DeviceManager device by parsing the camera's loginParam.deviceID
     * string as an int. The window must hold a DirectBaseCamera with a numeric id.
     */
    private Device getDeviceByIndex(int windowIndex) {

        DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow.getCamera(windowIndex);
        int id = Integer.valueOf(camera.loginParam.deviceID);

        Device device = DeviceManager.instance().getDeviceByID(id);

        return device;
    }

    /**
     * err 0 marks talk as started. Any other code resets the buttons and shows the ErrorHelper
     * text for that code. In both cases the send-sound state is reset and the progress dialog is
     * closed.
     */
    public void onTalkStartState(int err) {
        if (err == 0) {
            setTalkState(true);
        } else {
            setTalkState(false);
            showToast(ErrorHelper.getError(err, getActivity()), 0);
        }
        mPreviewMananger.resetSendSoundState();
        hindProgressDialog();
    }

    public void onTalkStopState() {
        setTalkState(false);
        mPreviewMananger.resetSendSoundState();
        onSetSoundBtnState(false);
        hindProgressDialog();
    }

    /**
     * The state and icons are updated inside runOnUiThread, which runs at once on the UI thread
     * and is queued otherwise. The sound buttons are enabled and fully opaque only while talking,
     * and half-transparent and disabled otherwise. The null check covers the first call from
     * initPortraitBarPanel, which runs before mStartTalkHor is bound.
     */
    public void setTalkState(final boolean istalk) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTalking = istalk;
                    if (mStartTalk != null && mStartTalkHor != null) {
                        if (mTalking) {
                            mStartTalk.setImageResource(R.drawable.vto_livepreview_body_call_h);
                            mStartTalkHor.setImageResource(R.drawable.horizontal_livepreview_body_call_h);
                            mSoundHor.setAlpha(1.0f);
                            mSoundHor.setEnabled(true);
                            mSound.setAlpha(1.0f);
                            mSound.setEnabled(true);
                        } else {
                            mStartTalk.setImageResource(R.drawable.vto_livepreview_body_call_n);
                            mStartTalkHor.setImageResource(R.drawable.horizontal_livepreview_body_call_n);
                            mSoundHor.setAlpha(0.5f);
                            mSoundHor.setEnabled(false);
                            mSound.setAlpha(0.5f);
                            mSound.setEnabled(false);
                        }
                    }
                }
            });
        }
    }

    public boolean isTalking() {
        return mTalking;
    }

    public void onUnlockDoorResult(int result) {
        hindProgressDialog();
        // A result of 0 shows the success toast and any other value shows the failure toast. The
        // progress dialog opened by doUnlockDoor is closed either way.
        if (result == 0) {
            showToast(R.string.open_door_success, 20000);
        } else {
            showToast(R.string.open_door_failed, 0);
        }
    }

    public void onUnlockDoor(final int unlockType) {
        // The device to unlock is the TalkModule device while talking, otherwise the device in
        // window 0 if its stream is playing. With neither, the tap does nothing. The user must
        // confirm before doUnlockDoor runs.
        Device unLockDevice = null;
        if (mTalking) {
            unLockDevice = (Device) (DeviceManager.instance().getDeviceByID(TalkModule.instance().getDeviceId()));
        }else if (mPreviewMananger.isStreamPlayed(0)){
            unLockDevice = getDeviceByIndex(0);
        }

        if (unLockDevice != null) {
            final DoorDevice device = (DoorDevice) unLockDevice;
            new CommonAlertDialog.Builder(getActivity())
                    .setMessage(R.string.door_open_makesure)
                    .setCancelable(false)
                    .setPositiveButton(R.string.common_confirm,
                            new CommonAlertDialog.OnClickListener() {
                                @Override
                                public void onClick(CommonAlertDialog dialog, int id) {
                                    doUnlockDoor(device, unlockType);
                                }
                            })
                    .setNegativeButton(R.string.common_cancel,
                            new CommonAlertDialog.OnClickListener() {
                                @Override
                                public void onClick(CommonAlertDialog dialog, int id) {
                                    dialog.dismiss();
                                }
                            }).show();
        }
    }

    /**
     * Shows a wait dialog that stays up until onUnlockDoorResult arrives. unlockType 0 or 1 picks
     * the lock, as sent by the two-lock chooser.
     */
    public void doUnlockDoor(DoorDevice device, int unlockType) {
        showProgressDialog(getString(R.string.common_msg_wait), false);
        mPreviewMananger.unlockDoor(device, unlockType);
    }

    public void onSendSound() {
        // Local sound toggle. It only acts while talking, and the manager's isSendSound decides
        // whether to stop or start.
        if (isTalking()) {
            if (mPreviewMananger.isSendSound()) {
                mPreviewMananger.stopSendSound();
                //界面重置
                onSetSoundBtnState(true);
            } else {
                mPreviewMananger.startSendSound();
                onSetSoundBtnState(false);
            }
        }
    }

    public void onSendSoundByPaas() {
        // PAAS sound toggle. It acts only while the controller reports an RTSP talk.
        if (DoorPreviewPAASController.getInstance().isRTSPTalking()) {
            if (DoorPreviewPAASController.getInstance().isSendSound()) {
                DoorPreviewPAASController.getInstance().onStopSendSound();
                onSetSoundBtnState(true);
            } else {
                DoorPreviewPAASController.getInstance().onStartSendSound();
                onSetSoundBtnState(false);
            }
        }
    }

    public void onChangeStreamType() {
        // Only asks for a switch while window 0 is streaming. The new type is reported back
        // through onStreamTypeChanged.
        if (mPreviewMananger.isStreamPlayed(0)) {
            mPreviewMananger.changePrevieType();
        }
    }

    /**
     * Type 2 shows the "clear" icons and every other value shows the "smooth" icons.
     * playWithDeviceID passes 3, so a fresh local preview starts on the smooth icons.
     */
    public void onStreamTypeChanged(final int streamtype) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @SuppressWarnings("deprecation")
                public void run() {
                    if (streamtype == 2) {
                        mStream.setImageResource(R.drawable.vto_livepreview_body_clear_n);
                        mStreamHor.setImageResource(R.drawable.horizontal_livepreview_body_clear_n);
                    } else {
                        mStream.setImageResource(R.drawable.vto_livepreview_body_smooth_n);
                        mStreamHor.setImageResource(R.drawable.horizontal_livepreview_body_smooth_n);
                    }
                }
            });
        }
    }

    public void onSnapshot() {
        // Needs a playing stream and a usable SD card with space. The result returns through
        // onSnapResult.
        if (mPreviewMananger.isStreamPlayed(0) && checkSDCard()) {
            mPreviewMananger.capture(mCaptureMode, mPlayWindow.getSelectedWindowIndex());
        }
    }

    public void onRecord() {
        // Toggles recording on window 0. It returns early when nothing is playing or the SD card
        // check fails. Starting reports the recording state straight away instead of waiting for a
        // callback.
        if (!mPreviewMananger.isStreamPlayed(0) || !checkSDCard()) {
            return;
        }

        if (mPreviewMananger.isRecording(0)) {
            mPreviewMananger.stopRecord(0);
        } else {
            //录像接口，强制产生关键帧
            if (!(mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex())
                    instanceof RTSPCamera)) {
                DirectBaseCamera mBaseCamera = (DirectBaseCamera) mPlayWindow.getCamera(
                        mPlayWindow.getSelectedWindowIndex());
                if (mLastDevice != null) {
                    LoginHandle handle = LoginModule.instance().getLoginHandle(mLastDevice);
                    INetSDK.MakeKeyFrame(handle.handle, mBaseCamera.channel, 0);
                    LoginManager.instance().release(String.valueOf(mLastDevice.getId()));
                }
            }

            mPreviewMananger.startRecord(0);
            onRecordStatusChange(true, 0, 0);
        }
    }

    /**
     * 检查SDCard
     */
    public boolean checkSDCard() {
        boolean bRet = true;
        do {
            if (!SDCardUtil.isSDCardUseable()) {
                bRet = false;
                showToast(R.string.common_msg_no_sdcard, Toast.LENGTH_SHORT);
                break;
            }
            if (!SDCardUtil.checkSDCard()) {
                bRet = false;
                showToast(R.string.common_msg_sdcard_full, Toast.LENGTH_SHORT);
                break;
            }
        } while (false);
        return bRet;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (mIsFirst) {
            mIsFirst = false;
        } else {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    onHideTitleHintPanel();
                    onStopTalk();
                    onStopSound();
                    mPreviewMananger.onPlayCurrentPage();
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mPreviewMananger.stopAudio();
        mPlayWindow.stopAsync(0);
        if (mTalking) {
            mPreviewMananger.stopTalkToVTO(true, mIsVTOPushEvent, mCallID);
        }
        if (DoorPreviewPAASController.getInstance().isRTSPTalking()) {
            LogHelper.i("blue", "onStop talk ,mRTSPIsTalking true", null);
            DoorPreviewPAASController.getInstance().onPAASStartTalk(true, null);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 120 && data != null) {
            int channelId = data.getExtras().getInt("channelId");

            // For example, a channelId of 1000005 loads ChannelDao entry 5, finds its device by
            // serial number, clears window 0 and plays with the other state cleared. A missing
            // "channelId" reads as 0 and goes to the local branch.
            if (channelId >= 1000000) {
                ChannelDao channelDao = ChannelDao.getInstance(getActivity(),
                        ProviderManager.getAccountCustomProvider().getUsername(3));
                ChannelEntity channelEntity = channelDao.getChannelEntityById(channelId - 1000000);
                if (channelEntity != null) {
                    DeviceDao deviceDao = DeviceDao.getInstance(getActivity(),
                            ProviderManager.getAccountCustomProvider().getUsername(3));
                    DeviceEntity deviceEntity = deviceDao
                            .getDeviceBySN(channelEntity.getDeviceSN());
                    mPlayWindow.removeCamera(0);
                    playPaasDevice(deviceEntity, true);
                    return;
                }
            } else {
                Device device = DeviceManager.instance().getDeviceByChannelID(channelId);
                if (device != null) {
                    playWithDeviceID(device.getId());
                    return;
                }
            }
            int deviceID = data.getExtras().getInt("gIds");
            Device device = DeviceManager.instance().getDeviceByID(deviceID);
            if (device != null) {
                playWithDeviceID(device.getId());
                return;
            }

            String isCloud = data.getStringExtra("previewType");
            if (isCloud != null && isCloud.equals("cloud")) {
                String sn = data.getStringExtra("deviceSN");
                DeviceDao deviceDao = DeviceDao.getInstance(getActivity(),
                        ProviderManager.getAccountCustomProvider().getUsername(3));
                DeviceEntity deviceEntity = deviceDao.getDeviceBySN(sn);
                if (deviceEntity != null) {
                    playPaasDevice(deviceEntity, false);
                    return;
                }
            }
        }
        // A result of 200 carries a channel list whose first entry is mapped to its device. A
        // result of 1000 carries a single device id, and its default of -1 is ignored by
        // playWithDeviceID.
        if (200 == resultCode && data != null) {
            ArrayList<Integer> channelIds = data.getExtras().getIntegerArrayList("gIds");
            if (channelIds != null) {
                Channel channel = ChannelManager.instance().getChannelByID(channelIds.get(0));
                if (channel != null) {
                    Device device = DeviceManager.instance()
                            .getDeviceByChannelID(channel.getId());
                    if (device != null) {
                        int deviceID = device.getId();
                        playWithDeviceID(deviceID);
                    }
                }
            }
        } else {
            if (1000 == resultCode && data != null) {
                int deviceID = data.getIntExtra("gIds", -1);
                playWithDeviceID(deviceID);
            }
        }
    }

    /**
     * Devices whose getDevPlatform() is 2 go through the PAAS channel player and all others
     * through the non-PAAS one. Both then update the stream icon and the device name. The work
     * runs behind the non-WiFi gate, and needClearOtherState additionally resets the lock UI, the
     * sound button and any running talk.
     */
    public void playPaasDevice(final DeviceEntity deviceEntity, final boolean needClearOtherState) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                if (deviceEntity.getDevPlatform() == 2) {
                    mPreviewMananger.playDoorPAASChannel(deviceEntity);
                } else {
                    mPreviewMananger.playNonPAASChannel(deviceEntity);
                }
                onStreamTypeChanged(deviceEntity.getPreviewType());
                mDeviceName.setText(deviceEntity.getDeviceName());
                onShowTitleHintPanel();
                if (needClearOtherState) {
                    onCloseTwoLock();
                    onSetSoundBtnState(false);
                    if (isTalking()) {
                        onStopTalk();
                        mPreviewMananger.resetSendSoundState();
                    }
                    if (DoorPreviewPAASController.getInstance().isRTSPTalking()) {
                        LogHelper.i("blue", "play before is mRTSPIsTalking", null);
                        DoorPreviewPAASController.getInstance().onPAASStartTalk(true, null);
                    }
                }
            }
        };
        nonWiFiAndShowTipDialog(run);
    }

    /**
     * An id of -1 is ignored. Otherwise the lock UI, talk and sound are reset before the lookup,
     * so they are cleared even when the device is not found. Playback itself runs behind the
     * non-WiFi gate.
     */
    public void playWithDeviceID(final int deviceID) {
        if (deviceID != -1) {
            onCloseTwoLock();
            if (isTalking()) {
                onStopTalk();
                mPreviewMananger.resetSendSoundState();
            }
            onSetSoundBtnState(false);

            final DoorDevice device = (DoorDevice) DeviceManager.instance().getDeviceByID(deviceID);
            mLastDevice = device;
            if (device != null) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        onStreamTypeChanged(3);
                        // The push message's TCP port is used when there is one, otherwise -1 is
                        // passed. The preview requests stream type 3, matching the icon set just
                        // above.
                        int tcpPort = -1;
                        if (bean != null) {
                            tcpPort = bean.mTcpPort;
                        }
                        mPreviewMananger.previewPlayByDeviceID(deviceID, 3,
                                tcpPort);
                        // Without a push message, or when its mLockNum is -1, the lock count is
                        // queried in the background. A pushed mLockNum of 2 shows the two-lock
                        // count directly, and any other value hides it.
                        if (bean == null || bean.mLockNum == -1) {
                            QueryStateTask queryStateTask = new QueryStateTask(device, DoorPreviewFragment.this);
                            queryStateTask.execute();
                        } else {
                            if (bean.mLockNum == 2) {
                                onQueryStateResult(true);
                            } else {
                                onQueryStateResult(false);
                            }
                        }
                        mDeviceName.setText(device.getDeviceName());
                        onShowTitleHintPanel();
                    }
                };
                nonWiFiAndShowTipDialog(runnable);
            }
        }
    }

    /**
     * Calls flagged "NoAnswerCall" play at once. On WiFi playback also starts at once. Off WiFi,
     * the auto-playback preference decides: when it is on, a toast is shown and playback starts;
     * when it is off, the runnable waits for the choice dialog.
     */
    private void nonWiFiAndShowTipDialog(Runnable runnable) {
        if (getArguments() != null && getArguments().getBoolean("NoAnswerCall")) {
            runnable.run();
        } else {
            //非wifi环境下再点击提示
            if (!NetWorkHelper.isWifiNetworkAvailable(getContext())) {//non wifi
                if (!DssGeneralConfigPreferencesProvider.getProvider(getContext()).getAutoPlayback()) {//不可以自动播放
                    showAutoPlayTipDialog(runnable);
                } else {
                    showToast(R.string.non_wifi_play_tip);
                    runnable.run();
                }
            } else {
                runnable.run();
            }
        }
    }

    /**
     * "Play" runs the runnable, and shows a toast only if the box was left checked. "Stop" drops
     * the runnable and forces auto-playback off. Ticking the box writes the preference at once, so
     * it takes effect before either button is pressed.
     */
    private void showAutoPlayTipDialog(final Runnable runnable) {
        new CommonChooseAlertDialog.Builder(getContext())
                .setCancelable(false)
                .setPositiveButton(R.string.non_wifi_play_sure,
                        new CommonChooseAlertDialog.OnClickListener() {
                            @Override
                            public void onClick(CommonChooseAlertDialog dialog, int id) {
                                if (DssGeneralConfigPreferencesProvider.getProvider(getActivity())
                                        .getAutoPlayback()) {
                                    showToast(R.string.non_wifi_play_continue_tip);
                                }
                                runnable.run();
                            }
                        })
                .setNegativeButton(R.string.non_wifi_play_stop,
                        new CommonChooseAlertDialog.OnClickListener() {
                            @Override
                            public void onClick(CommonChooseAlertDialog dialog, int which) {
                                DssGeneralConfigPreferencesProvider.getProvider(
                                        getActivity()).setAutoPlayback(false);
                                dialog.dismiss();
                            }
                        })
                .setCheckMessage(R.string.non_wifi_play_check_message)
                .setIsCheckMode(true)
                .setChecked(DssGeneralConfigPreferencesProvider.getProvider(getActivity())
                        .getAutoPlayback())
                .setCheckText(R.string.non_wifi_play_check_text,
                        new CommonChooseAlertDialog.OnCheckChangedListener() {
                            @Override
                            public void onCheckChanged(CommonChooseAlertDialog dialog,
                                                       boolean isChecked) {
                                DssGeneralConfigPreferencesProvider.getProvider(getActivity())
                                        .setAutoPlayback(isChecked);
                            }
                        }).show();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mIsPortrait = false;
            if (UIUtility.getDoorLeftMainMenuState(this)) {
                UIUtility.setDoorLeftMainMenuState(this, false);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mIsPortrait = true;
        }

        // The bottom menu for the new orientation is restored before layoutUI, so it comes back
        // even if the user had hidden it before rotating.
        if (mIsPortrait) {
            if (mPortraitButtomPanel.getVisibility() == View.GONE) {
                clearOpenPanel();
                showSecondHomePanel();
            }
        }else {
            if (mPortraitButtomPanelLand.getVisibility() == View.GONE) {
                clearOpenPanelLand();
                showHomePanelLand();
            }
        }

        layoutUI();
        // Keeps the talk button above the play window after the relayout.
        mStartTalk.bringToFront();

        if (!mIsPortrait) {
            if (mIsDoAnswer) {
                onHideFloatPanel();
            }
        }

        // Without a camera in window 0 there is no lock count to show, so both unlock-count labels
        // are hidden. Both two-lock choosers are always closed on rotation.
        if (mPlayWindow == null || !mPlayWindow.isCameraExist(0)) {
            mUnlockNumLand.setVisibility(View.GONE);
            mUnlockNum.setVisibility(View.GONE);
        }

        mMenuSecondOpenLandscape.setVisibility(View.GONE);
        mMenuSecondOpen.setVisibility(View.GONE);
    }

    /**
     * 初始化竖屏状态下的控制区
     */
    public void initPortraitControlPanel(View view) {
        mSound = (ImageView) view.findViewById(R.id.preview_sound);
        mSound.setOnClickListener(this);

        ImageView control1 = (ImageView) view.findViewById(R.id.preview_snapshot);
        control1.setOnClickListener(this);

        mRecordBtn = view.findViewById(R.id.preview_record);
        mRecordBtn.setOnClickListener(this);

        mStream = (ImageView) view.findViewById(R.id.preview_stream);
        mStream.setOnClickListener(this);
    }

    public void initPortraitBarPanel(View view) {
        mUnlockNum = (TextView) view.findViewById(R.id.unlock_num);
        mUnlockNum.setVisibility(View.GONE);
        mStartTalk = (ImageView) view.findViewById(R.id.menu_starttalk);
        // At this point mStartTalkHor is still unbound, so setTalkState skips the icons. The call
        // in initLandBarPanel then sets the idle look once all talk and sound views exist.
        setTalkState(false);
        mStartTalk.setOnClickListener(this);

        ImageView control3 = (ImageView) view.findViewById(R.id.menu_unlock);
        control3.setOnClickListener(this);
    }

    public void initLandControlPanel(View view) {
        mSoundHor = (ImageView) view.findViewById(R.id.land_sound);
        mSoundHor.setOnClickListener(this);

        ImageView control1 = (ImageView) view.findViewById(R.id.land_snapshot);
        control1.setOnClickListener(this);

        mLandRecordBtn = view.findViewById(R.id.land_record);
        mLandRecordBtn.setOnClickListener(this);

        mStreamHor = (ImageView) view.findViewById(R.id.land_streamtype);
        mStreamHor.setOnClickListener(this);
    }

    public void initLandBarPanel(View view) {
        mUnlockNumLand = (TextView) view.findViewById(R.id.unlock_num_land);
        mUnlockNumLand.setVisibility(View.GONE);
        mStartTalkHor = (ImageView) view.findViewById(R.id.bar_starttalk);
        setTalkState(false);
        mStartTalkHor.setOnClickListener(this);

        ImageView control3 = (ImageView) view.findViewById(R.id.bar_unlock);
        control3.setOnClickListener(this);
    }

    /**
     * Binds the title hint views. The close icon stops playback and hides the hint. The delete
     * popup for drag-to-close is built once here, and dismissing it always clears its selected
     * state.
     */
    public void initTitleHint(View view) {
        mTitleHint = (RelativeLayout) view.findViewById(R.id.title_hint);
        mDeviceName = (TextView) view.findViewById(R.id.device_title);
        mRecordIcon = (ImageView) view.findViewById(R.id.record_icon);
        mCloseDevice = (ImageView) view.findViewById(R.id.close_device_icon);
        mCloseDevice.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onCloseDevice();
                onHideTitleHintPanel();
            }
        });

        View deleteView = View.inflate(getActivity(), R.layout.door_preview_delete_window, null);

        mDeleteWindow = new PopupWindow(deleteView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        mDeleteWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                mDeleteWindow.getContentView().setSelected(false);
            }
        });
    }

    public void onMoveWindowBegin(int winIndex) {
        // Shows the delete strip over the top of the play window: the negative y offset of one
        // play-window height moves the drop-down up onto the video. It is not shown on the
        // alarm-box paths.
        if (!mIsAlarmBox && !mIsAlarmBoxPush) {
            mDeleteWindow
                    .showAsDropDown(mPlayWindow, 0, -mPlayWindow.getHeight());

        }

    }

    /**
     * The strip counts as targeted when the pointer's screen y is within the strip's height of the
     * play window's top. Example: window top at 300 and strip height 120 select the strip for y up
     * to 420.
     */
    public void onMovingWindow(int winIndex, float x, float y) {
        if (mDeleteWindow.isShowing()) {
            int[] point = new int[2];
            mPlayWindow.getLocationOnScreen(point);
            if (y <= point[1] + mDeleteWindow.getContentView().getHeight()) {
                mDeleteWindow.getContentView().setSelected(true);
            } else {
                mDeleteWindow.getContentView().setSelected(false);
            }
        }
    }

    /**
     * A drop on a selected strip closes the device and resets the hint, lock, talk and sound
     * state. Every drop clears the selection and dismisses the strip, and the method always
     * returns false.
     */
    public boolean onMoveWindowEnd(int winIndex, float x, float y) {
        if (mDeleteWindow != null) {
            if (mDeleteWindow.getContentView().isSelected()) {
                LogHelper.d("blue", "onMoveWindowEnd close start", null);
                onCloseDevice();
                onHideTitleHintPanel();
                onCloseTwoLock();
                onStopTalk();
                onStopSound();
                LogHelper.d("blue", "onMoveWindowEnd close end", null);
            }
            mDeleteWindow.getContentView().setSelected(false);
            dismissPopWindow(mDeleteWindow);
        }
        return false;
    }

    private void dismissPopWindow(PopupWindow window) {
        if (window != null && window.isShowing()) {
            window.dismiss();
            window.getContentView().setSelected(false);
        }
    }

    @Override
    public void onDisconnect(String devIp, int devPort, String deviceID) {
        // Acts only while the fragment is visible. The device id string must parse as an int.
        if (this.isVisible()) {
            disconnect(Integer.parseInt(deviceID));
        }
    }

    @Override
    public void onBeforeLogout(String deviceID) {

    }

    /**
     * Runs on the UI thread. A running talk is stopped only when it belongs to the dropped device.
     * If window 0 holds a non-RTSP camera for that device, its stream stops, the replay icon
     * appears and a disconnected toast is shown.
     */
    public void disconnect(final int deviceID) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if (mTalking && (mTalkDeviceID == deviceID)) {
                        showProgressDialog(R.string.common_msg_connecting, false);
                        mPreviewMananger.stopTalkToVTO(true, mIsVTOPushEvent, mCallID);
                        setTalkState(false);
                        onSetSoundBtnState(false);
                    }

                    if (!(mPlayWindow.getCamera(0) instanceof RTSPCamera)) {
                        DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow.getCamera(0);
                        if (camera != null) {
                            int dlid = Integer.parseInt(camera.loginParam.deviceID);
                            if (deviceID == dlid) {
                                mPlayWindow.stopAsync(0);
                                mPreviewMananger.showReplayIcon(0);
                                showToast(getString(R.string.dev_state_disconnected),
                                        Toast.LENGTH_SHORT);
                            }
                        }
                    }
                }
            });
        }

    }

    @Override
    public void vtoHangUp() {
        if (getActivity() != null && this.isVisible()) {
            mTalkDeviceID = -1;
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    showProgressDialog(R.string.common_msg_wait, false);
                    mPreviewMananger.stopTalkToVTO(false, mIsVTOPushEvent, mCallID);
                }
            });
        }

    }

    @Override
    public void onStartTalkResult(final int err, int winIndex, final int deviceID, TalkOutParam param) {
        if (this.isVisible()) {
            LogHelper.d("blue", "onStartTalkResult:" + err, null);
            hindProgressDialog();
            if (err == 0) {
                onTalkStartState(err);
                mTalkDeviceID = deviceID;
            } else if (err == -4) {
                showToast(getResources().getString(R.string.preview_talk_already_opend), Toast.LENGTH_SHORT);
                if (mDevice != null && mDevice.getSoundOnly()!= 0) {
                    onCloseTwoLock();
                }
            } else {
                mTalkDeviceID = -1;
                showToast(ErrorHelper.getError(err, getActivity()), 0);
                mIsVTOPushEvent = false;
                mCallID = null;

                if (mDevice != null && mDevice.getSoundOnly()!= 0) {
                    onCloseTwoLock();
                }
            }

        }

    }

    @Override
    public void onStopTalkResult(int err) {
        if (this.isVisible()) {
            LogHelper.d("blue", "onStopTalkResult:" + err, null);
            hindProgressDialog();
            if (err == 0) {
                onTalkStopState();
            }
            mTalkDeviceID = -1;
            mIsVTOPushEvent = false;
            mCallID = null;
        }

    }

    @Override
    public void onRecordStop(int windowIndex, int err) {
        if (this.isVisible()) {
            onRecordStatusChange(false, windowIndex, err);
        }
    }

    @Override
    public void onRemoveCamera(int windowIndex, boolean record) {
        if (record) {
            onRecordStatusChange(false, windowIndex, 0);
        }
    }

    @Override
    public void onStartFlashBtn(int messsage) {
        sendMessage(mHandler, messsage, null);
    }

    @Override
    public void onAutoTalkFalid(long preID) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showProgressDialog(R.string.common_msg_connecting, false);
                mPreviewMananger.stopTalkToVTO(true, mIsVTOPushEvent, mCallID);
            }
        },1000);
    }

    @Override
    public void onOpenDeviceList(int winIndex) {
        this.onOpenDeviceListByType("singleopen");
    }

    @Override
    public void onAudioChange(final boolean isAudioOpened) {
    }

    @Override
    public void onShowToast(int resid) {
        showToast(resid);
    }

    @Override
    public void onClickLock(int winIndex) {
        LogHelper.i("blue","onClickLock",null);
        if (mPlayWindow.getCamera(winIndex)!=null &&(mPlayWindow.getCamera(winIndex) instanceof RTSPCamera)) {
            CloudPwdDialogFragment mCloudPwdDialogFragment = new CloudPwdDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("devSN",((RTSPCamera)mPlayWindow.getCamera(winIndex)).getSn());
            bundle.putBoolean("needDeleteForgetPwd", true);
            mCloudPwdDialogFragment.setArguments(bundle);
            mCloudPwdDialogFragment.show(getFragmentManager(), "cloudPwdDialogFragment");
        }
    }

    @Override
    public void onShowErrorTips(final int resId) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if (mPlayWindow.getCamera(0) instanceof RTSPCamera) {
                        RTSPCamera rtspCamera = (RTSPCamera) mPlayWindow.getCamera(0);
                        DeviceDao deviceDao = DeviceDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));
                        DeviceEntity deviceEntity = deviceDao.getDeviceBySN(rtspCamera.getSn());
                        if (deviceEntity != null) {
                            if (resId == 4) {
                                mDeviceName.setText(deviceEntity.getDeviceName());
                            } else {
                                mDeviceName.setText(getString(resId) + "-" + deviceEntity.getDeviceName());
                            }
                        }
                    }

                }
            });
        }
    }

    @Override
    public void onSnapResult(boolean result, int error) {
        if (result) {
            isRecordSnap = false;
            String snapPath = (String) mPlayWindow.getFlag(mPlayWindow.getSelectedWindowIndex(), "snapshotPath");
            if (snapPath != null && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CellWindow cellWindow = (CellWindow) mPlayWindow.getWindow(mPlayWindow.getSelectedWindowIndex());
                            AnimatorUtil.saveFileAnimator(getActivity(), snapPath, mSnapPicture, cellWindow.getX(), cellWindow.getY(), cellWindow.getWidth(), cellWindow.getHeight());
                        }
                    });
            }
        }
    }

    /**
     * "multiopen" preselects the current channel in the list. For RTSP, this is its ChannelDao id
     * plus 1000000, the same offset onActivityResult removes. For a local camera, it is channel 0
     * of the device, and a "channel1" name entry is created first when none exists. The result
     * returns through request code 120.
     */
    public void onOpenDeviceListByType(String type) {
        Intent intent = new Intent();
        if ("multiopen".equals(type)) {
            if (mPlayWindow.getCamera(0) instanceof RTSPCamera) {
                RTSPCamera rtspCamera = (RTSPCamera) mPlayWindow.getCamera(0);
                if (rtspCamera != null) {
                    ChannelDao channelDao = ChannelDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));
                    ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(rtspCamera.getSn(), rtspCamera.getChannelNum());
                    if (channelEntity != null) {
                        ArrayList<Integer> openChannelList = new ArrayList<>();
                        openChannelList.add(channelEntity.getId() + 1000000);
                        intent.putIntegerArrayListExtra("openChannels", openChannelList);
                    }
                }
            } else {
                DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow
                        .getCamera(0);
                if (camera != null) {
                    int did = Integer.parseInt(camera.loginParam.deviceID);
                    Channel channel = ChannelManager.instance().getChannelByDIDAndNum(did, 0);
                    if (channel == null) {
                        ChannelManager.instance().updateChannelNames(did, new String[]{"channel1"});
                        channel = ChannelManager.instance().getChannelByDIDAndNum(did, 0);
                    }
                    if (channel != null) {
                        ArrayList<Integer> openChannelList = new ArrayList<>();
                        openChannelList.add(channel.getId());
                        intent.putIntegerArrayListExtra("openChannels", openChannelList);
                    }
                }
            }
        }
        intent.putExtra("type", type);
        intent.setClass(getActivity(), DoorDeviceListActivity.class);
        startActivityForResult(intent, 120);
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public void onQueryStateResult(boolean isOpened) {
        if (null != mPlayWindow.getCamera(0)) {
            LogHelper.d("blue","onQueryStateResult not return, result =" + isOpened,null);
            if (isOpened) {
                mUnlockNum.setVisibility(View.VISIBLE);
                mUnlockNumLand.setVisibility(View.VISIBLE);
            }else {
                mUnlockNum.setVisibility(View.GONE);
                mUnlockNumLand.setVisibility(View.GONE);
            }
        }else {
            if (null != mDevice && mDevice.getSoundOnly() == 1) {
                LogHelper.d("blue","onQueryStateResult camera null and sound only" ,null);
                if (isOpened) {
                    mUnlockNum.setVisibility(View.VISIBLE);
                    mUnlockNumLand.setVisibility(View.VISIBLE);
                }else {
                    mUnlockNum.setVisibility(View.GONE);
                    mUnlockNumLand.setVisibility(View.GONE);
                }
            }else {
                LogHelper.d("blue","onQueryStateResult camera null or sound not only" ,null);
            }
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.title_left_image:
                if (mIsAlarmBox) {
                    PartDetailActivity partDetailActivity = (PartDetailActivity)getActivity();
                    PartEditFragment mPartEditFragment = new PartEditFragment();
                    partDetailActivity.switchContent(mPartEditFragment,-1);
                    break;
                }
                UIUtility.showLeftMainMenu(this);
                break;
            case R.id.title_right_image:
                onOpenDeviceListByType("singleopen");
                break;

            case R.id.preview_snapshot:
            case R.id.land_snapshot:
                onSnapshot();
                if (mPortraitButtomPanel.getVisibility()==View.GONE) {
                    clearOpenPanel();
                    showSecondHomePanel();
                }
                break;

            case R.id.preview_record:
            case R.id.land_record:
                onRecord();
                if (mPortraitButtomPanel.getVisibility()==View.GONE) {
                    clearOpenPanel();
                    showSecondHomePanel();
                }
                break;

            case R.id.preview_stream:
            case R.id.land_streamtype:
                onChangeStreamType();
                if (mPortraitButtomPanel.getVisibility()==View.GONE) {
                    clearOpenPanel();
                    showSecondHomePanel();
                }
                break;

            case R.id.preview_sound:
            case R.id.land_sound:
                // The sound toggle goes to the PAAS controller when the current window holds a
                // PAAS device, and to the local manager otherwise.
                if (DoorPreviewPAASController.getInstance().isPAASDeviceByCurrentWindow()) {
                    onSendSoundByPaas();
                }else {
                    onSendSound();
                }
                if (mPortraitButtomPanel.getVisibility()==View.GONE) {
                    clearOpenPanel();
                    showSecondHomePanel();
                }
                break;

            case R.id.menu_second_open:
                mMenuSecondOpen.setVisibility(View.GONE);
                mMenuSecondOpenLandscape.setVisibility(View.GONE);
                break;

            case R.id.menu_unlock:
                // A second tap closes an open chooser. RTSP cameras get the not-supported toast.
                // When the unlock count is visible, the two-lock chooser opens, otherwise lock 0
                // goes straight to confirmation.
                if (mMenuSecondOpen.getVisibility() == View.VISIBLE) {
                    mMenuSecondOpen.setVisibility(View.GONE);
                }else {
                    if (mPlayWindow.getCamera(0) != null) {
                        if ((mPlayWindow.getCamera(0) instanceof RTSPCamera)) {
                            showToast(R.string.livepreview_function_paas_not_support,0);
                            break;
                        }
                    }
                    if (mUnlockNum.getVisibility() == View.VISIBLE) {
                        mMenuSecondOpen.setVisibility(View.VISIBLE);
                        mMenuSecondOpen.startAnimation(mShowHorMenuAnimation);
                    }else {
                        onUnlockDoor(0);
                    }
                }
                break;

            case R.id.bar_unlock:
                if (mMenuSecondOpenLandscape.getVisibility() == View.VISIBLE) {
                    mMenuSecondOpenLandscape.setVisibility(View.GONE);
                }else {
                    if (mPlayWindow.getCamera(0) != null) {
                        if ((mPlayWindow.getCamera(0) instanceof RTSPCamera)) {
                            showToast(R.string.livepreview_function_paas_not_support,0);
                            break;
                        }
                    }
                    if (mUnlockNumLand.getVisibility() == View.VISIBLE) {
                        clearOpenPanelLand();
                        mMenuSecondOpenLandscape.setVisibility(View.VISIBLE);
                        mMenuSecondOpenLandscape.startAnimation(mShowHorMenuAnimation);
                    }else {
                        onUnlockDoor(0);
                    }
                }
                break;
            case R.id.menu_starttalk:
            case R.id.bar_starttalk:
                // Talk is offered when window 0 is streaming, when no push device is set, or for a
                // device whose getSoundOnly() is not 0, and only after the microphone permission
                // is granted. An active PAAS talk is stopped and an active local talk is toggled
                // off. An idle PAAS window with a playing stream and the "AudioTalk" ability
                // starts a PAAS talk with that camera's own encryption and PSK. Anything else goes
                // to onTalk.
                if (mPreviewMananger.isStreamPlayed(0) || mDevice == null || mDevice.getSoundOnly() != 0) {
                    HiPermission.create(getActivity())
                            .checkSinglePermission(Manifest.permission.RECORD_AUDIO, new PermissionCallback() {
                                @Override
                                public void onClose() {
                                }

                                @Override
                                public void onFinish() {
                                }

                                @Override
                                public void onDeny(String permission, int position) {
                                }

                                @Override
                                public void onGuarantee(String permission, int position) {
                                    LogHelper.i("blue", "talk click", null);
                                    if (DoorPreviewPAASController.getInstance().isRTSPTalking()) {
                                        LogHelper.i("blue", "talk click mRTSPIsTalking true", null);
                                        DoorPreviewPAASController.getInstance().onPAASStartTalk(true, null);
                                    } else {
                                        LogHelper.i("blue", "talk click mRTSPIsTalking false", null);
                                        if (isTalking()) {
                                            LogHelper.i("blue", "talk click mIsTalking true", null);
                                            onTalk(v);
                                        } else {
                                            LogHelper.i("blue", "talk click mIsTalking false", null);
                                            if (DoorPreviewPAASController.getInstance().isPAASDeviceByCurrentWindow()) {
                                                if (mPlayWindow.isStreamPlayed(mPlayWindow.getSelectedWindowIndex())) {
                                                    if (!DoorPreviewPAASController.getInstance().isContainsAbility("AudioTalk", null)) {
                                                        showToast(R.string.livepreview_function_paas_not_support, Toast.LENGTH_SHORT);
                                                    } else {
                                                        mPreviewMananger.stopAudio();
                                                        LogHelper.i("blue", "talk click paas true", null);
                                                        RTSPCamera rtspCamera = (RTSPCamera) mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex());
                                                        DeviceDao mDeviceDao = DeviceDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));
                                                        DeviceEntity deviceEntity = mDeviceDao.getDeviceBySN(rtspCamera.getSn());
                                                        DoorPreviewPAASController.getInstance().onSetCallPSK(rtspCamera.isEncrypt(), rtspCamera.getPsk());
                                                        DoorPreviewPAASController.getInstance().onPAASStartTalk(false, deviceEntity);
                                                    }
                                                }

                                            } else {
                                                LogHelper.i("blue", "talk click paas false", null);
                                                onTalk(v);
                                            }
                                        }
                                    }
                                }
                            });
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onShowProgress() {
        showProgressDialog(R.string.common_msg_wait, false);
    }

    @Override
    public void onHideProgress() {
        hindProgressDialog();
    }

    @Override
    public void onShowToast(String msg) {
        showToast(msg);
    }

    @Override
    public void onStartTalkResult(String var1, int var2, String sn) {
        LogHelper.i("blue","rtsp talk result_var1: " + var1 + "var2: " + var2,null);
        hindProgressDialog();
        mPreviewMananger.resetSendSoundState();
        if (var1.equals("1")) {
            mTalking = true;
            DoorPreviewPAASController.getInstance().setRTSPTalk(true);
            setTalkState(true);
        } else if(var1.equals("-1")){
            if (var2 == 7) {
                showToast(R.string.door_paas_talk_pwd_error,0);
            }else {
                showToast(R.string.preview_talk_failed,0);
            }
            mTalking = false;
            DoorPreviewPAASController.getInstance().setRTSPTalk(false);
            setTalkState(false);
        }else {
            mTalking = false;
            DoorPreviewPAASController.getInstance().setRTSPTalk(false);
            setTalkState(false);
            showToast(R.string.preview_talk_failed,0);
        }

    }

    @Override
    public void onStopTalkResult() {
        LogHelper.d("blue", "onStopTalkResult paas", null);
        if (this.isVisible()) {
            onTalkStopState();
            DoorPreviewPAASController.getInstance().setRTSPTalk(false);
            mTalkDeviceID = -1;
            mIsVTOPushEvent = false;
            mCallID = null;
        }
    }
}
