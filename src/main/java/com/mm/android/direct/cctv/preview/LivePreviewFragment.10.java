package com.mm.android.direct.cctv.preview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import com.company.NetSDK.CB_fAttachVK;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.company.NetSDK.NET_VKINFO;
import com.mm.Api.DirectBaseCamera;
import com.mm.Api.RTSPCamera;
import com.mm.android.direct.cctv.playcontrol.PlayWindowControl;
import com.mm.android.direct.cctv.preview.controller.LivePreviewPAASController;
import com.mm.android.direct.cctv.preview.minterface.ILivePreviewPAASView;
import com.mm.android.direct.commonmodule.utility.SDCardUtil;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginManager;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.commonconfig.ConfigManager;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mm.params.IN_StartTalkParam;
import com.mm.android.mobilecommon.mm.params.IN_StopTalkParam;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.cctv.alarmpir.SetCoaxialControlIOTask;
import com.mm.buss.cctv.color.ColorModule;
import com.mm.buss.cctv.remotedevice.GetRainBrushConfigTask;
import com.mm.buss.cctv.remotedevice.SetRainBrushControlTask;
import com.mm.buss.commonmodule.queryrecord.QueryRecordFileByTypeTask;
import com.mm.buss.commonmodule.talk.TalkModule;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.logic.R;
import com.mm.logic.utility.TimeUtils;
import com.mm.uc.IWindowComponent;
import com.mm.uc.PlayWindow;
import java.util.Date;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class LivePreviewFragment extends BaseFragment implements View.OnClickListener , PreviewCallback,ColorModule.ColorCallBack, TalkModule.TalkCallBack,
        CCTVMainActivity.OnExitListener, CCTVMainActivity.OnKeyDownListener, FavoriteListAdapter.PlayGroupCallBack,ConfigManager.ConfigCallback,
        GetRainBrushConfigTask.OnGetRainBrushConfigListener, SetRainBrushControlTask.OnSetRainBrushControlListener, ILivePreviewPAASView,
        SetCoaxialControlIOTask.SetCoaxialControlIOResult{
    private Activity mActivity;
    private View     mSpeedSpilt, mFourSplit, mNineSplit, mSixteenSplit, mStreamSD, mStreamHD;
    private View     mMenuSecondSplit, mMenuSecondNetAdapt, mMenuSecondHome, mMenuSecondStream;
    private ImageView mHomeRecord, mMenuHorRecord;
    private ImageView mCurrentMenuView;
    private Animation mShowHorMenuAnimation;

    private boolean mIsAlarmBoxPushEvent = false;
    private boolean mIsAlarmBox   = false;
    private boolean mIsWireAlarm  = false;
    private boolean mIsTalking    = false;
    private boolean mRTSPIsTalking    = false;
    private boolean mIsOpenDialog = false;
    private boolean mIsOpenAudio = false;

    private boolean  mIsFishMode     = false;
    private boolean  mIsMaxWhenPTZ   = false;
    private boolean  mIsBecomeMaxOrMin   = false;
    private PlayWindow mPlayWindow;
    public static LivePreviewFragment instance = null;
    private int[]  mLinkChannelNums;
    private int mTalkDeviceId = -1;
    private SharedPreferences mGuidConfig;
    private View              guidePtzGesture1;
    private LivePreviewManager mPreviewManager;

    private LivePreviewPAASController mLivePreviewPAASController;
    private String mTarget = null;

    /**
     * 切换分屏窗口
     *
     * @param curSplit 要显示分屏
     * @param curPage  当前页码
     */
    public void initWindowComponent(int curSplit, int curPage) {
        // Windows are paged by split size, so this page covers flat indexes [curSplit*curPage,
        // curSplit*(curPage+1)). For example, split 4 on page 2 covers 8 to 11, and split 1 on
        // page 0 covers only 0.
        int startIndex = curSplit * curPage;
        int endIndex = curSplit * (curPage + 1);
        mPreviewManager.openAudio(mPlayWindow.getSelectedWindowIndex());
        for (int i = startIndex; i < endIndex; i++) {
            int index = mPlayWindow.getWinIndex(i);
            if (mPlayWindow.getCamera(index) == null) {
                if (mLinkChannelNums != null && mLinkChannelNums.length > 0) {
                    // When linked channel numbers are set, an empty window shows no icon rather
                    // than the "open" prompt.
                    mPreviewManager.setIconMode(PlayWindowControl.WIN_STATES.NONE, index, null);
                } else {
                    mPreviewManager.showOpenWindow(index);
                }
            } else {
                // Status 1 shows the lock view if the window is locked and the refresh view
                // otherwise. Status 4 always shows refresh, and any unlisted status falls back to
                // the "open" prompt.
                switch (mPlayWindow.getPlayerStatus(index)) {
                    case 0:
                        mPreviewManager.showPlayingWindow(index);
                        break;
                    case 1:
                        if (mPlayWindow.isLockShow(index)) {
                            mPreviewManager.showLockWindow(index);
                        } else {
                            mPreviewManager.showRefreshingWindow(index);
                        }
                        break;

                    case 3:
                        mPreviewManager.showWaitingWindow(index);
                        break;

                    case 4:
                        mPreviewManager.showRefreshingWindow(index);
                        break;
                    default:
                        mPreviewManager.showOpenWindow(index);
                        break;
                }
            }
        }
    }

    private boolean isShowVTOFun(){
        return false;
    }


    private void onSplitClick() {
        if (mSpeedSpilt.isSelected()) {
            mMenuSecondSplit.setVisibility(View.GONE);
        } else {
            mMenuSecondSplit.setVisibility(View.VISIBLE);
        }
        mSpeedSpilt.setSelected(!mSpeedSpilt.isSelected());
        int mode = Integer.parseInt(mSpeedSpilt.getTag().toString());
        mFourSplit.setSelected(mode == 4);
        mNineSplit.setSelected(mode == 9);
        mSixteenSplit.setSelected(mode == 16);
        mCurrentMenuView = (ImageView) mSpeedSpilt;
        if (mMenuSecondHome.getVisibility() != View.VISIBLE) {
            clearSecondPanel(true);
            mMenuSecondSplit.setVisibility(View.VISIBLE);
            mSpeedSpilt.setSelected(true);
            mMenuSecondHome.setVisibility(View.VISIBLE);
        }
    }

    private void onNetAdaptClick(View view) {
        if (mMenuSecondNetAdapt.getVisibility() == View.VISIBLE) {
            clearSecondPanel(true);
            mMenuSecondHome.setVisibility(View.VISIBLE);
        } else {
            clearSecondPanel(true);
            mCurrentMenuView = (ImageView) view;
            view.setSelected(true);
            mMenuSecondNetAdapt.setVisibility(View.VISIBLE);
            mMenuSecondNetAdapt.startAnimation(mShowHorMenuAnimation);
        }
    }

    /*
      * 回放一小时录像
      */
    private void playbackOneHour() {
        Channel channel = null;
        int channelId = 0;
        Device device = null;

        PreviewWinCell winCell = ((PreviewWinCell) mPlayWindow.getFlag(mPlayWindow.getSelectedWindowIndex(), "winCell"));
        // Cloud windows resolve the channel through the account's DAO tables. Other windows use
        // the local channel and device managers.
        if (mLivePreviewPAASController.isCloudDeviceByCurrentWindow()) {
            if (winCell != null) {
                String deviceSN = winCell.getSn();
                int channelNum = winCell.getChannelNum();
                // The camera actually bound to the window takes priority over the serial number
                // and channel stored in the window cell.
                if (mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex()) instanceof RTSPCamera) {
                    RTSPCamera tempCamera = (RTSPCamera) mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex());
                    deviceSN = tempCamera.getSn();
                    channelNum = tempCamera.getChannelNum();
                } else if (mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex()) instanceof DirectBaseCamera) {
                    DirectBaseCamera tempCamera = (DirectBaseCamera) mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex());
                    deviceSN = tempCamera.getLoginParam().deviceSequence;
                    channelNum = tempCamera.getChannel();
                }
                ChannelDao channelDao = ChannelDao.getInstance(mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));

                ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(deviceSN, channelNum);
                if (channelEntity == null) {
                    // Cloud channel ids are stored in the window with an offset of 1000000, so it
                    // is removed before the DAO lookup. The id is added back at the next step.
                    channelEntity = channelDao.getChannelEntityById(winCell.getChannelId() - 1000000);
                }
                if (channelEntity == null) {
                    return;
                }
                channelId = channelEntity.getId() + 1000000;
                channel = channelEntity.toChannel();
                DeviceDao deviceDao = DeviceDao.getInstance(mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));
                DeviceEntity deviceEntity = deviceDao.getDeviceBySN(channelEntity.getDeviceSN());
                device = deviceEntity.toDevice();
                // The stored device password is decrypted with the account login password before
                // the device is used for the query.
                String showPwd = Easy4IpComponentApi.instance().AesDecrypt256(ProviderManager.getAccountProvider().getLoginPassword(), device.getPassWord());
                device.setPassWord(showPwd);
            }
        } else {
            if (winCell != null) {
                channelId = winCell.getChannelId();
                channel = ChannelManager.instance().getChannelByID(channelId);
                device = DeviceManager.instance().getDeviceByChannelID(channelId);
            }
        }

        // Either path can leave the channel or device null, so nothing is queried and no dialog is
        // shown.
        if (channel == null || device == null) {
            return;
        }
        // The value is copied into a final local so the anonymous listener can capture it.
        final int channelid = channelId;
        Date endTimeStr = new Date();
        // The query window is the last hour: 60 * 60 * 1000 = 3,600,000 ms before now, up to now.
        NET_TIME startTime = TimeUtils.Date2NetTime(new Date(endTimeStr.getTime() - 60 * 60 * 1000));
        NET_TIME endTime = TimeUtils.Date2NetTime(endTimeStr);
        showProgressDialog(R.string.common_msg_wait, false);
        QueryRecordFileByTypeTask mQueryRecordFileByTypeTask = new QueryRecordFileByTypeTask(mPlayWindow.getSelectedWindowIndex(), device, channel, startTime, endTime, -1, new QueryRecordFileByTypeTask.OnQueryRecordResultByTypeListener() {
            @Override
            public void onQueryRecordResultByType(int result, int windowIndex, Device loginDvice,
                                                  Channel channel, List<NET_RECORDFILE_INFO> recorsFiles,
                                                  int playbackType, int recordType,
                                                  boolean queryType, String vk, long attachHadle) {
                // The result arrives after the task finishes, so the fragment may already be
                // detached. Detached results are dropped, and the progress dialog is not hidden
                // then.
                if (isAdded()){
                    hindProgressDialog();
                    if (recorsFiles.size() > 0) {
                        if (getActivity() != null) {
                            Intent intent = new Intent(getActivity(), CCTVMainActivity.class);
                            // The one-hour playback opens in a new CCTVMainActivity and only needs
                            // the channel id, which carries the offset for cloud channels.
                            intent.putExtra("playback_one_hour", true);
                            intent.putExtra("channel_id", channelid);
                            startActivity(intent);
                        }
                    } else {
                        showToast(R.string.pb_no_record);
                    }
                }
            }
        },false, new CB_fAttachVK() {

            @Override
            public void invoke(long param1, long param2, int param3, NET_VKINFO param4) {

            }
        });

        mQueryRecordFileByTypeTask.execute();

    }

    private void onRecordClick() {
        int index = mPlayWindow.getSelectedWindowIndex();
        if (mPlayWindow.isStreamPlayed(index)) {
            // The cast assumes a playing window here always holds a DirectBaseCamera.
            DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex());

            // Device ids of 1000000 or more belong to cloud devices and are looked up in the DAO
            // after subtracting the offset. Smaller ids come from the local device for the window.
            if (Integer.parseInt(camera.loginParam.deviceID) >= 1000000) {
                DeviceDao dao = DeviceDao.getInstance(mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));
                DeviceEntity entity = dao.getDeviceById(Integer.parseInt(camera.loginParam.deviceID) - 1000000);
                if (entity != null) {
                    String showPwd = Easy4IpComponentApi.instance().AesDecrypt256(ProviderManager.getAccountProvider().getLoginPassword(), entity.getPassWord());
                    Device mDevice = entity.toDevice();
                    mDevice.setPassWord(showPwd);
                    LoginHandle handle = LoginModule.instance().getLoginHandle(mDevice);
                    // A key frame is requested on the camera's channel before the record toggle,
                    // and then the login handle is released again.
                    INetSDK.MakeKeyFrame(handle.handle, camera.channel, 0);
                    LoginManager.instance().release(String.valueOf(entity.toDevice().getId()));
                }
            } else {
                Device mDevice = mPreviewManager.getDevcieByWindowIndex(mPlayWindow.getSelectedWindowIndex());
                if (mDevice != null) {
                    LoginHandle handle = LoginModule.instance().getLoginHandle(mDevice);
                    INetSDK.MakeKeyFrame(handle.handle, camera.channel, 0);
                    LoginManager.instance().release(String.valueOf(mDevice.getId()));
                }
            }
            // This starts a recording when none is running. Otherwise it stops the current one,
            // subject to the one-second guard below.
            if (!mPlayWindow.isRecording(index) && mPlayWindow.isStreamPlayed(index)) {
                String videoPath;
                // Alarm-box and wired-alarm previews save to a separate video folder.
                if (!mIsAlarmBox && !mIsAlarmBoxPushEvent && !mIsWireAlarm) {
                    videoPath = SDCardUtil.getSDCardPath() + "/snapshot/video/";
                } else {
                    videoPath = SDCardUtil.getSDCardPath() + "/snapshot/alarmbox/video/";
                }
                mPreviewManager.startRecord(index, videoPath, 2);
                long nStartTime = System.currentTimeMillis();

                // The start time is kept on the window so a stop can be rejected when it comes too
                // soon.
                mPlayWindow.addFlag(index, "startTime", nStartTime);
            } else {
                if (mPlayWindow.getFlag(index, "startTime") != null) {
                    long startTime = (Long) mPlayWindow.getFlag(index, "startTime");
                    long curTime = System.currentTimeMillis();
                    // A stop within 1000 ms of the start is ignored, so a quick double tap does
                    // not start and then immediately end the clip.
                    if (curTime - startTime < 1000) {
                        return;
                    }
                }
                mPreviewManager.stopRecord(index, 2);
            }
        }
    }

    /**
     * This is the same record toggle as onRecordClick, but without the key-frame request and
     * device login.
     */
    private void onPAASRecordClick() {
        int index = mPlayWindow.getSelectedWindowIndex();

        if (!mPlayWindow.isRecording(index) && mPlayWindow.isStreamPlayed(index)) {
            String videoPath;
            if (!mIsAlarmBox && !mIsAlarmBoxPushEvent && !mIsWireAlarm) {
                videoPath = SDCardUtil.getSDCardPath() + "/snapshot/video/";
            } else {
                videoPath = SDCardUtil.getSDCardPath() + "/snapshot/alarmbox/video/";
            }
            mPreviewManager.startRecord(index, videoPath, 2);
            long nStartTime = System.currentTimeMillis();

            mPlayWindow.addFlag(index, "startTime", nStartTime);
        } else {
            if (mPlayWindow.getFlag(index, "startTime") != null) {
                long startTime = (Long) mPlayWindow.getFlag(index, "startTime");
                long curTime = System.currentTimeMillis();
                if (curTime - startTime < 1000) {
                    return;
                }
            }
            mPreviewManager.stopRecord(index, 2);
        }
    }

    /**
     * The home-bar and horizontal-menu record buttons always change together so they show the same
     * state.
     */
    private void updateRecordBtnState(boolean state) {
        mHomeRecord.setSelected(state);
        mMenuHorRecord.setSelected(state);
    }

    private void onTalkClickWithChannel(View view) {
        int index = mPlayWindow.getSelectedWindowIndex();


        // A tap while talking hangs up. The progress dialog stays until the talk callback arrives.
        if (mIsTalking) {//通话状态挂断
            showProgressDialog(R.string.common_msg_wait, false);
            stopTalk(true);

        } else {//非通话状态
            if (mPreviewManager.isPlaying()) {
                showProgressDialog(R.string.common_msg_wait, false);
                // Preview audio is stopped before talk starts.
                mPreviewManager.stopAudio();
                DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow.getCamera(index);
                // Cloud devices (id of 1000000 or more) need their DAO entity and decrypted
                // password. Talk starts only if the channel is also found by serial number and
                // channel number.
                if (Integer.parseInt(camera.getLoginParam().getDeviceID()) >= 1000000) {
                    DeviceDao deviceDao = DeviceDao.getInstance(mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));
                    DeviceEntity deviceEntity = deviceDao.getDeviceById(Integer.parseInt(camera.getLoginParam().getDeviceID()) - 1000000);
                    if (deviceEntity != null) {
                        ChannelDao channelDao = ChannelDao.getInstance(mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));
                        ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(deviceEntity.getSN(), camera.channel);
                        if (null != channelEntity) {
                            String showPwd = Easy4IpComponentApi.instance().AesDecrypt256(ProviderManager.getAccountProvider().getLoginPassword(), deviceEntity.getPassWord());
                            Device mDevice = deviceEntity.toDevice();
                            mDevice.setPassWord(showPwd);
                            IN_StartTalkParam inTalkParam = new IN_StartTalkParam();
                            inTalkParam.mIndex = index ;
                            inTalkParam.mLoginDevice = mDevice;
                            inTalkParam.mTalkWithChannel = true;
                            // The talk target is the channel number as a string.
                            inTalkParam.mTargetID = String.valueOf(channelEntity.getNum()); 
                            TalkModule.instance().startTalk(inTalkParam);
                        }
                    }
                } else {
                    Device device = mPreviewManager.getDevcieByCurWindow();
                    Channel channel = mPreviewManager.getChannelByCurWindow();
                    if (device != null && channel != null) {
                        IN_StartTalkParam inTalkParam = new IN_StartTalkParam();
                        inTalkParam.mIndex = index ;
                        inTalkParam.mLoginDevice = device;
                        inTalkParam.mTalkWithChannel = true;
                        inTalkParam.mTargetID = String.valueOf(channel.getNum());
                        TalkModule.instance().startTalk(inTalkParam);
                    }
                }

            }
        }
    }

    /**
     * Nothing happens unless a talk is active. RTSP talk ends through the PAAS controller, and
     * other talk ends through TalkModule using the saved target.
     */
    private void stopTalk(boolean isDisConnect) {
        if (mIsTalking) {
            if (mRTSPIsTalking){
                mLivePreviewPAASController.onPAASStartTalk(true,null);
            }else {
                IN_StopTalkParam stopTalkParam = new IN_StopTalkParam();
                stopTalkParam.mTargetID = mTarget;
                TalkModule.instance().stopTalk(stopTalkParam);
            }
        }
    }

    private void onLongTalkClick() {
        // The flag prevents opening the talk screen twice while one is already showing.
        if (!mIsOpenDialog) {
            Intent i = new Intent();
            i.putExtra("talkId", mTalkDeviceId);
            i.setClass(mActivity, DeviceTalkActivity.class);
            startActivityForResult(i, 122);
            mIsOpenDialog = true;
        }
    }

    private void onAudioClick() {
        if (!mPreviewManager.isPlaying()) {
            return;
        }
        if (mIsTalking) {
            // While talking, the tap only records the audio request and ends the talk. Audio is
            // not switched here.
            mIsOpenAudio = true;
            stopTalk(true);
        } else {
            mPreviewManager.switchAudio(mPlayWindow.getSelectedWindowIndex());
        }
    }

    private void onStreamClick(View view, boolean isPAAS) {
        // PAAS windows skip the zero-window check that direct windows need.
        if (isPAAS || !mPreviewManager.isZeroWindow()) {
            // Tapping the same menu icon again closes the stream panel and returns to the home
            // panel.
            if (mCurrentMenuView == view) {
                clearPreMenuIcon();
                showSecondHomePanel();
            } else {
                if (mPreviewManager.isPlaying()) {
                    if (mMenuSecondHome.getVisibility() != View.VISIBLE) {
                        clearSecondPanel(true);
                        mMenuSecondHome.setVisibility(View.VISIBLE);
                    }
                    mCurrentMenuView = (ImageView) view;
                    view.setSelected(true);
                    DirectBaseCamera camera = null;
                    int currentStreamType;
                    int index = mPlayWindow.getSelectedWindowIndex();
                    mMenuSecondStream.setVisibility(View.VISIBLE);
                    if (isPAAS) {
                        PreviewWinCell cell = ((PreviewWinCell) mPlayWindow.getFlag(index, "winCell"));
                        // PAAS windows read the stream type from the window cell. Direct windows
                        // read it from the camera.
                        currentStreamType = cell.getPreviewType();
                    } else {
                        camera = (DirectBaseCamera) mPlayWindow.getCamera(index);
                        currentStreamType = camera.getStreamType();
                    }
                    // Stream type 2 selects HD, and any other value selects SD.
                    if (currentStreamType == 2) {
                        mStreamSD.setSelected(false);
                        mStreamHD.setSelected(true);
                    } else {
                        mStreamHD.setSelected(false);
                        mStreamSD.setSelected(true);
                    }
                }
            }
        }
    }

    private void onFishEyeClick(View view) {
        if(!mPreviewManager.isZeroWindow()){
            int index = mPlayWindow.getSelectedWindowIndex();
            // A selected fish-eye icon means fish-eye mode is on, so this tap exits it.
            if (view.isSelected()) {
                clearPreMenuIcon();
                showSecondHomePanel();
                exitFishEyeMode(true);
            } else {
                if (mPlayWindow.isStreamPlayed(index)) {
                    clearSecondPanel(false);
                    showSecondHomePanel();
                    // Only when fish-eye is actually enabled are the view reset, toolbar flashing
                    // stopped and electronic zoom turned off. A failed enable leaves the icon
                    // unselected.
                    if(mPlayWindow.enableFishEye(index)){
                        mPlayWindow.setIdentity(index);
                        mPlayWindow.stopToolbarBtnFlash(index, 0, IWindowComponent.FlashMode.Normal);
                        mPlayWindow.disableEZoom(index);
                        mIsFishMode = true;
                        // With one cell per page the window is already maximized. Otherwise it is
                        // maximized now and mIsBecomeMaxOrMin marks that this mode changed the
                        // size.
                        if(mPlayWindow.getPageCellNumber() == 1) {
                            mIsMaxWhenPTZ = true;
                        }else {
                            mIsMaxWhenPTZ = false;
                            mIsBecomeMaxOrMin = true;
                            mPlayWindow.maximizeWindow(index);
                        }
                        view.setSelected(true);
                        mCurrentMenuView = (ImageView) view;
                        // The gesture guide shows until the preference is set to false, and it
                        // defaults to true on first use.
                        boolean isFirstPtz = mGuidConfig.getBoolean("first_ptz_guesture1", true);
                        if (isFirstPtz) {
                            guidePtzGesture1.setVisibility(View.VISIBLE);
                        } else {
                            guidePtzGesture1.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }


}
