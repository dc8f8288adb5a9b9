package com.mm.android.direct.cctv.preview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.mm.Api.Camera;
import com.mm.Api.DirectRTCamera;
import com.mm.Api.RTSPCamera;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cctv.preview.controller.LivePreviewPAASController;
import com.mm.android.direct.cctv.preview.minterface.ILivePreviewPAASView;
import com.mm.android.direct.commonmodule.utility.SharedPreferUtility;
import com.mm.android.direct.commonmodule.widget.ChooseAlertDialog;
import com.mm.android.direct.dataProvider.PreferencesProvider.DssGeneralConfigPreferencesProvider;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.direct.gdmssphone.baseclass.MessageEvent;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.dialog.CommonChooseAlertDialog;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.commonconfig.ConfigManager;
import com.mm.android.mobilecommon.mm.params.IN_StartTalkParam;
import com.mm.android.mobilecommon.utils.MD5Helper;
import com.mm.android.mobilecommon.utils.NetWorkHelper;
import com.mm.android.mobilecommon.utils.RootUtils;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.cctv.alarmpir.SetCoaxialControlIOTask;
import com.mm.buss.cctv.color.ColorModule;
import com.mm.buss.cctv.remotedevice.GetRainBrushConfigTask;
import com.mm.buss.cctv.remotedevice.SetRainBrushControlTask;
import com.mm.buss.commonmodule.talk.TalkModule;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.logic.R;
import com.mm.uc.PlayWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@TargetApi(16)
public class LivePreviewFragment extends BaseFragment implements View.OnClickListener, PreviewCallback,
        ColorModule.ColorCallBack, TalkModule.TalkCallBack, CCTVMainActivity.OnExitListener,
        CCTVMainActivity.OnKeyDownListener, FavoriteListAdapter.PlayGroupCallBack, ConfigManager.ConfigCallback,
        GetRainBrushConfigTask.OnGetRainBrushConfigListener, SetRainBrushControlTask.OnSetRainBrushControlListener,
        ILivePreviewPAASView, SetCoaxialControlIOTask.SetCoaxialControlIOResult {

    public static LivePreviewFragment instance = null;
    private LivePreviewPAASController mLivePreviewPAASController;

    private View mRootView, mRootTag, mRootTagCancle;
    private Activity mActivity;
    private PlayWindow mPlayWindow;
    private boolean mIsPushEvent = false;
    private boolean mIsAlarmBoxPushEvent = false;
    private boolean mIsAlarmBox = false;
    private boolean mIsWireAlarm = false;
    private boolean mIsPortrait = true;
    private boolean mIsTalking = false;
    private boolean mRTSPIsTalking = false;

    private boolean mIsOpenDialog = false;
    private boolean mIsFirst = true;
    private FavoriteListAdapter mFavHorAdapter;
    private FavoriteListAdapter mFavAdapter;
    private LivePreviewManager mPreviewManager;
    private ImageView mCurrentMenuView;
    private int mCurrentIndex = 0;
    private ChooseAlertDialog mRePushDialog;
    private DeviceEntity mLongTalkDevice = null;
    private CommonChooseAlertDialog nonWiFiTipAlertDialog;


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        Bundle bundle = event.getmBundle();
        // A new cloud password for the selected window. The camera there is cast to RTSPCamera, so
        // this branch expects an RTSP camera in that window.
        if (bundle != null && "IsNewPwd".equals(bundle.getString("IsNewPwd"))) {
            LogHelper.i("blue", "livepreview cloud confirm pwd", null);
            RTSPCamera camera = (RTSPCamera) mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex());
            camera.setEncrypt(true);
            // The password is stored as a derived PSK, not as plain text, and encryption is
            // switched on before the camera is re-added.
            camera.setPsk(MD5Helper.encryptPsk(bundle.getString("CloudPwd")));
            // Re-adding the same camera and replaying makes the new encryption settings apply to a
            // fresh connection.
            mPlayWindow.addCamera(mPlayWindow.getSelectedWindowIndex(), camera);
            mPlayWindow.playAsync(mPlayWindow.getSelectedWindowIndex());
        }
        else if ("checkShare".equals(event.getmMessage())) {
            for (Map.Entry<Integer, Camera> entry : mPlayWindow.getAllCameras().entrySet()) {
                if (entry.getValue() instanceof RTSPCamera) {
                    RTSPCamera c = (RTSPCamera) entry.getValue();
                    DeviceDao deviceDao = DeviceDao.getInstance(getActivity(),
                            ProviderManager.getAccountCustomProvider().getUsername(3));
                    DeviceEntity d = deviceDao.getDeviceBySN(c.getSn());
                    if (d == null) {
                        mPreviewManager.closeWindow(entry.getKey(), "");
                    }
                }
                else if (entry.getValue() instanceof DirectRTCamera) {
                    DirectRTCamera c = (DirectRTCamera) entry.getValue();
                    // getDeviceID() must be a numeric string or parseInt throws. Only ids above
                    // 1000000 are checked here. Lower ids are left open.
                    if (Integer.parseInt(c.getLoginParam().getDeviceID()) > 1000000) {
                        DeviceDao deviceDao = DeviceDao.getInstance(getActivity(),
                                ProviderManager.getAccountCustomProvider().getUsername(3));
                        // The store id is the login id minus 1000000, e.g. 1000042 looks up device
                        // 42.
                        DeviceEntity deviceEntity = deviceDao.getDeviceById(Integer.parseInt(c.getLoginParam().getDeviceID()) - 1000000);
                        if (deviceEntity == null) {
                            mPreviewManager.closeWindow(entry.getKey(), "");
                        }
                    }
                }
            }

        }
    }

    private enum MenuMode {
        NORMAL,
        PLAYBACK_WINDOW,
        PLAYBACK_OTHER_WINDOW,
        PUSH_WINDOW
    }

    //check is wifi env, if not, show prompt tip
    private void nonWiFiAndShowTipDialog(final Runnable run) {
        // On Wi-Fi, run plays at once. Otherwise auto playback decides: if it is off, a dialog
        // asks first and may never run it; if it is on, a toast warns and run starts. run must not
        // be null.
        if (NetWorkHelper.isWifiNetworkAvailable(mActivity)) {
            run.run();
        }
        else {
            if (!DssGeneralConfigPreferencesProvider.getProvider(mActivity).getAutoPlayback()) {
                showAutoPlayTipDialog(run);
            }else{
                showToast(R.string.non_wifi_play_tip);
                run.run();
            }
        }
    }

    private void showRePushDialog() {
        // Dismiss any dialog still showing so two prompts never stack.
        if (mRePushDialog != null && mRePushDialog.isShowing()) {
            mRePushDialog.dismiss();
            mRePushDialog = null;
        }
        ChooseAlertDialog.Builder builder = new ChooseAlertDialog.Builder(mActivity)
                .setCancelable(false)
                .setMessage(R.string.alarm_repush_content)
                .setPositiveButton(R.string.alarm_repush_ok, new ChooseAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(ChooseAlertDialog dialog, int id) {
                        ((CCTVMainActivity)getActivity()).goPushConfigFragment(0, 0);
                        SharedPreferUtility.setAgree(getContext());
                    }
                })
                .setNegativeButton(R.string.common_cancel, new ChooseAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(ChooseAlertDialog dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setCheckMessage(R.string.alarm_repush_content)
                .setIsCheckMode(true)
                .setChecked(true)
                .setCheckText(R.string.alarm_repush_tag, new ChooseAlertDialog.OnCheckChangedListener() {
                    @Override
                    public void onCheckChanged(ChooseAlertDialog dialog, boolean isChecked) {
                    }
                });
        mRePushDialog = builder.show();
    }

    private void showAutoPlayTipDialog(final Runnable run) {
        // Dismiss any earlier tip so only one dialog holds the pending run.
        if (nonWiFiTipAlertDialog != null && nonWiFiTipAlertDialog.isShowing()) {
            nonWiFiTipAlertDialog.dismiss();
            nonWiFiTipAlertDialog = null;
        }
        nonWiFiTipAlertDialog = new CommonChooseAlertDialog.Builder(mActivity)
                .setCancelable(false)
                .setPositiveButton(R.string.non_wifi_play_sure, new CommonChooseAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonChooseAlertDialog dialog, int id) {
                        // The extra toast appears only when the box was left ticked, i.e. later
                        // non-Wi-Fi plays will start without asking.
                        if (DssGeneralConfigPreferencesProvider.getProvider(getActivity()).getAutoPlayback())
                            showToast(R.string.non_wifi_play_continue_tip);
                        run.run();
                    }
                })
                .setNegativeButton(R.string.non_wifi_play_stop, new CommonChooseAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonChooseAlertDialog dialog, int id) {
                        if (getActivity() != null)
                            DssGeneralConfigPreferencesProvider.getProvider(getActivity()).setAutoPlayback(false);
                        dialog.dismiss();
                    }
                })
                .setCheckMessage(R.string.non_wifi_play_check_message)
                .setIsCheckMode(true)
                .setChecked(DssGeneralConfigPreferencesProvider.getProvider(getActivity()).getAutoPlayback())
                .setCheckText(R.string.non_wifi_play_check_text, new CommonChooseAlertDialog.OnCheckChangedListener() {
                    @Override
                    public void onCheckChanged(CommonChooseAlertDialog dialog, boolean isChecked) {
                        DssGeneralConfigPreferencesProvider.getProvider(getActivity()).setAutoPlayback(isChecked);
                    }
                })
        .create();
        nonWiFiTipAlertDialog.show();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published as the static instance for code that reaches this fragment without a
        // reference.
        instance = this;
        initData();
        // Data must be initialised before any play event is handled.
        doPlayEvent();
        super.setRequestedOrientation(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Live preview never runs in door mode, so the shared flag is reset on every view
        // creation.
        PlayWindow.isDoorMode = false;
        LogHelper.d("LivePreviewFragment", toString() + ":onCreateView", null);
        mRootView = inflater.inflate(com.Clearview.Direct.R.layout.preview32, container, false);
        initViewElement(mRootView);

        mRootTag = mRootView.findViewById(com.Clearview.Direct.R.id.root_tag);
        mRootTagCancle = mRootView.findViewById(com.Clearview.Direct.R.id.root_tag_cancle);
        // The root warning is shown only on rooted devices. Its cancel button hides it until the
        // view is rebuilt.
        mRootTag.setVisibility(RootUtils.isRootByMethod1() ? View.VISIBLE : View.GONE);
        mRootTagCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRootTag.setVisibility(View.GONE);
            }
        });

        // Pushed alarms and alarm-box entries use the push-window menu, not the normal one.
        if (mIsPushEvent || mIsAlarmBoxPushEvent || mIsAlarmBox || mIsWireAlarm)
            enableMenuByMode(MenuMode.PUSH_WINDOW);
        ColorModule.instance().setCallback(this); // callback模式
        TalkModule.instance().setCallback(this);
        // 获取设备分辨率,判断是否横屏
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        // Orientation comes from the display size. A square display counts as portrait.
        mIsPortrait = screenWidth <= screenHeight ? true : false;
        if (!mIsPortrait) {
            setConfiguration();
            this.setPageTips();
        }
        if (mIsAlarmBox || mIsWireAlarm) {
            // Alarm entries carry the channel in the arguments, so getArguments() must not be null
            // here.
            final int channelId = getArguments().getInt("channel_id");
            final Runnable run = new Runnable() {
                @Override
                public void run() {
                    mPreviewManager.playChannel(mCurrentIndex, channelId);
                }
            };
            nonWiFiAndShowTipDialog(run);
        }

        if (SharedPreferUtility.showRePush(getContext())) {
            // The flag is consumed before the device count check, so with zero devices the prompt
            // is skipped for good.
            SharedPreferUtility.setRePush(getContext());
            if (DeviceManager.instance().getAllDeviceCount() != 0) {
                // Delayed 200 ms so the dialog is shown after the view has been attached.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showRePushDialog();
                    }
                }, 200);
            }
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        LogHelper.d("LivePreviewFragment", toString() + ":onResume", null);
        super.onResume();
        mPreviewManager.setShowDevList(false);
        if (mFavAdapter != null)
            mFavAdapter.setToken(ProviderManager.getAccountProvider().getLoginPassword());
    }

    @Override
    public void onStart() {
        LogHelper.d("LivePreviewFragment", toString() + ":onStart", null);
        if (mIsFirst) {
            // Arguments mean an alarm or push entry that plays its own channel. Only a plain
            // launch restores the remembered layout.
            if (getArguments() == null)
                //如果参数为空才进行内存播放
                memoryPlay();
            mIsFirst = false;
        } else {
            // 切换到后台,再回来时进行播放
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mPlayWindow.playCurPageAsync();
                    mPreviewManager.onPlayCurrentPagePaasSpecial();
                }
            });
        }
        super.onStart();
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        mIsOpenDialog = false;
        super.onActivityResult(requestCode, resultCode, data);
        // Result 0 is RESULT_CANCELED and plays nothing. Anything else is played only after the
        // Wi-Fi check.
        if (requestCode == 120 && resultCode != 0) {
            final Runnable run = new Runnable() {
                @Override
                public void run() {
                    // RESULT_OK carries one channel for the selected window. Result 1 carries a
                    // whole device or a channel group.
                    if (resultCode == Activity.RESULT_OK) {
                        int localChannelId = data.getIntExtra("channelId", -1);
                        // Channel ids from 1000000 up are cloud channels stored under id minus
                        // 1000000, e.g. 1000007 is channel 7.
                        if (localChannelId >= 1000000) {
                            ChannelDao channelDao = ChannelDao.getInstance(mActivity,
                                    ProviderManager.getAccountCustomProvider().getUsername(3));
                            ChannelEntity channelEntity = channelDao.getChannelEntityById(localChannelId - 1000000);
                            if (channelEntity != null) {
                                DeviceDao deviceDao = DeviceDao.getInstance(getActivity(),
                                        ProviderManager.getAccountCustomProvider().getUsername(3));
                                DeviceEntity deviceEntity = deviceDao.getDeviceBySN(channelEntity.getDeviceSN());
                                // Platform 2 devices play through the PAAS path. All others use
                                // the non-PAAS path.
                                if (deviceEntity.getDevPlatform() == 2) {
                                    mPreviewManager.playPAASChannel(mPlayWindow.getSelectedWindowIndex(), channelEntity, deviceEntity);
                                } else{
                                    mPreviewManager.playNonPAASChannel(mPlayWindow.getSelectedWindowIndex(), channelEntity);
                                }
                            }

                        }
                        else
                            mPreviewManager.playChannel(mPlayWindow.getSelectedWindowIndex(), localChannelId);
                    } else if (resultCode == 1) {
                        String previewType = data.getStringExtra("previewType");
                        if (previewType != null && "cloud".equals(previewType)) {
                            String deviceSN = data.getStringExtra("deviceSN");
                            DeviceDao deviceDao = DeviceDao.getInstance(mActivity,
                                    ProviderManager.getAccountCustomProvider().getUsername(3));
                            DeviceEntity deviceEntity = deviceDao.getDeviceBySN(deviceSN);
                            if (deviceEntity != null) {
                                ChannelDao channelDao = ChannelDao.getInstance(mActivity,
                                        ProviderManager.getAccountCustomProvider().getUsername(3));
                                List<ChannelEntity> channelEntityList =  channelDao.getChannelListBySN(deviceSN);
                                if (deviceEntity.getDevPlatform() == 2) {
                                    mPreviewManager.playPAASChannels(channelEntityList);
                                } else{
                                    mPreviewManager.playNonPAASChannels(channelEntityList);
                                }
                            }
                        } else {
                            ArrayList<Integer> channelIds = data.getIntegerArrayListExtra("gIds");
                            // A running talk is stopped before the group replaces the windows.
                            if (mIsTalking) {
                                showProgressDialog(R.string.common_msg_wait, false);
                                stopTalk(true);
                            }
                            // An open second-level menu is closed and the home panel restored so
                            // it does not refer to replaced windows.
                            if (mCurrentMenuView != null) {
                                clearSecondPanel(true);
                                showSecondHomePanel();
                            }
                            mPreviewManager.playAllTypeChannels(channelIds);
                        }
                    }
                }
            };
            nonWiFiAndShowTipDialog(run);

        }
        else if (requestCode == 5) {
            mIsOpenDialog = false;
            if (resultCode == Activity.RESULT_OK) {
                initDataGroup();
                mFavAdapter.notifyDataSetChanged();
                mFavHorAdapter.notifyDataSetChanged();
                // Shown with a 20000 duration value.
                showToast(R.string.fav_channel_success, 20000);
            }
        }
        else if (requestCode == 122) {
            if (resultCode == Activity.RESULT_OK) {
                // Talking needs RECORD_AUDIO. Only a granted permission starts anything. Deny and
                // close do nothing.
                HiPermission.create(this.getActivity()).checkSinglePermission("android.permission.RECORD_AUDIO", new PermissionCallback() {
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
                        showProgressDialog(getString(R.string.common_msg_connecting), false);
                        // Preview audio is stopped before talk starts.
                        mPreviewManager.stopAudio();
                        int deviceId = data.getIntExtra("talkId", -1);
                        // Talk ids from 1000000 up are cloud devices stored under id minus
                        // 1000000.
                        if (deviceId >= 1000000) {
                            LogHelper.i("blue", "talk cloud", null);
                            DeviceDao deviceDao = DeviceDao.getInstance(mActivity,
                                    ProviderManager.getAccountCustomProvider().getUsername(3));
                            DeviceEntity deviceEntity = deviceDao.getDeviceById(deviceId - 1000000);
                            if (mIsTalking) {
                                LogHelper.i("blue", "talk cloud mIsTalking true", null);
                                // An RTSP talk is stopped through the PAAS controller. Any other
                                // talk is stopped through stopTalk after recording the device to
                                // talk to next.
                                if (mRTSPIsTalking) {
                                    LogHelper.i("blue", "talk cloud mRTSPIsTalking true", null);
                                    mLivePreviewPAASController.onPAASStartTalk(true, null);
                                } else {
                                    LogHelper.i("blue", "talk cloud mRTSPIsTalking false", null);
                                    mLongTalkDevice = deviceEntity;
                                    stopTalk(true);
                                }
                                showProgressDialog(getString(R.string.common_msg_connecting), false);
                                if (deviceEntity.getDevPlatform() == 2) {
                                    LogHelper.i("blue", "talk cloud paas true", null);
                                    // PAAS devices that do not report the AudioTalk ability get no
                                    // talk. The stop result resets the talk state before the
                                    // toast.
                                    if (mLivePreviewPAASController.isContainsAbility("AudioTalk",
                                            deviceEntity)) {
                                        mLivePreviewPAASController.onPAASStartTalk(false,
                                                deviceEntity);
                                    } else {
                                        onStopTalkResult();
                                        showToast(R.string.livepreview_function_paas_not_support, 0);
                                    }
                                } else {
                                    LogHelper.i("blue", "talk cloud paas false", null);
                                    // The stored device password is encrypted with the login
                                    // password and is decrypted before login.
                                    String showPwd = Easy4IpComponentApi.instance()
                                            .AesDecrypt256(ProviderManager.getAccountProvider().getLoginPassword(),
                                                    deviceEntity.getPassWord());
                                    Device device = deviceEntity.toDevice();
                                    device.setPassWord(showPwd);
                                    IN_StartTalkParam inTalkParam = new IN_StartTalkParam();
                                    // Index -1 with mTalkWithDevice set means talk to the device
                                    // itself, not to a window's channel.
                                    inTalkParam.mIndex = -1;
                                    inTalkParam.mLoginDevice = device;
                                    inTalkParam.mTalkWithChannel = false;
                                    inTalkParam.mIsVTO = false;
                                    inTalkParam.mTargetID = null;
                                    inTalkParam.mTalkWithDevice = true;
                                    TalkModule.instance().startTalk(inTalkParam);
                                }
                            } else {
                                LogHelper.i("blue", "talk cloud mIsTalking false", null);
                                mLivePreviewPAASController.onPAASStartTalk(false, deviceEntity);
                            }
                        } else {
                            LogHelper.i("blue", "talk normal", null);
                            Device device = DeviceManager.instance().getDeviceByID(deviceId);

                            if (mIsTalking) {
                                LogHelper.i("blue", "talk normal mIsTalking true", null);
                                // An RTSP talk cannot be switched in place: it is stopped, then a
                                // device talk is started.
                                if (mRTSPIsTalking) {
                                    LogHelper.i("blue", "talk normal mRTSPIsTalking true", null);
                                    mLivePreviewPAASController.onPAASStartTalk(true, null);
                                    showProgressDialog(getString(R.string.common_msg_connecting), false);
                                    IN_StartTalkParam inTalkParam = new IN_StartTalkParam();
                                    inTalkParam.mIndex = -1;
                                    inTalkParam.mLoginDevice = device;
                                    inTalkParam.mTalkWithChannel = false;
                                    inTalkParam.mIsVTO = false;
                                    inTalkParam.mTargetID = null;
                                    inTalkParam.mTalkWithDevice = true;
                                    TalkModule.instance().startTalk(inTalkParam);
                                } else {
                                    LogHelper.i("blue", "talk normal mRTSPIsTalking false", null);
                                    // A non-RTSP talk is switched in one call that stops the
                                    // current talk and starts the new one.
                                    TalkModule.instance().stopAndStartTalk(device, -1);
                                }
                            } else {
                                LogHelper.i("blue", "talk normal mIsTalking false", null);
                                IN_StartTalkParam inTalkParam = new IN_StartTalkParam();
                                inTalkParam.mIndex = -1;
                                inTalkParam.mLoginDevice = device;
                                inTalkParam.mTalkWithChannel = false;
                                inTalkParam.mIsVTO = false;
                                inTalkParam.mTargetID = null;
                                inTalkParam.mTalkWithDevice = true;
                                TalkModule.instance().startTalk(inTalkParam);
                            }
                        }
                    }
                });
            }
        }
    }

}
