/*
 * Plays back recorded video in up to four windows of one PlayWindow and drives that playback from
 * timebars and menu buttons, with a portrait layout and a landscape layout. Channel ids of 1000000
 * or more are cloud channels and are looked up through the account's DAOs after subtracting
 * 1000000. Cloud channels on a device of type 5 are opened as RTSPCamera windows, each driven by
 * its own PlaybackPaasController. All other channels get a DirectPBCamera and go through
 * PlaybackManager. Callbacks from the manager, the controllers and INetSDK are posted as numbered
 * messages to mHandler, which on the main thread updates the play button, the timebars, the
 * toolbar texts and the per-window request flags. Per-window state is kept in index-aligned arrays
 * and in PlayWindow flags ("winCell", "cloudDeviceState", "startTime"). The fragment also cuts a
 * time range and downloads it, records, takes snapshots and hides the landscape menu after a
 * delay.
 */
package com.mm.android.direct.cctv.playback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.company.NetSDK.CB_fDataCallBack;
import com.company.NetSDK.CB_fMessageCallBack;
import com.company.NetSDK.CB_fTimeDownLoadPosCallBack;
import com.company.NetSDK.DEV_PLAY_RESULT;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.mm.Api.DirectBaseCamera;
import com.mm.Api.DirectPBCamera;
import com.mm.Api.RTSPCamera;
import com.mm.Api.Time;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cctv.playbackcontrol.PlaybackPaasController;
import com.mm.android.direct.cctv.playbackinterface.IPlaybackPaasInterface;
import com.mm.android.direct.cctv.playbackinterface.PlaybackOpenDevicesList;
import com.mm.android.direct.cctv.playcontrol.CustomPolicy;
import com.mm.android.direct.cctv.playcontrol.PlayWindowControl;
import com.mm.android.direct.cctv.push.PushEventsTabActivity;
import com.mm.android.direct.cloud.cloudpwd.CloudPwdDialogFragment;
import com.mm.android.direct.cloud.helper.WebviewHelper;
import com.mm.android.direct.cloud.storage.CloudRecordQueryFragment;
import com.mm.android.direct.commonmodule.utility.ErrorHelper;
import com.mm.android.direct.commonmodule.utility.SDCardUtil;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.commonmodule.widget.CornerRectImageView;
import com.mm.android.direct.commonmodule.widget.timebar.ClipRect;
import com.mm.android.direct.commonmodule.widget.timebar.DateSeekBar;
import com.mm.android.direct.dataProvider.PreferencesProvider.DssGeneralConfigPreferencesProvider;
import com.mm.android.direct.door.DoorActivity;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.DeviceListPlaybackActivity;
import com.mm.android.direct.gdmssphone.MusicTool;
import com.mm.android.direct.gdmssphone.MyApplication;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.direct.gdmssphone.baseclass.MessageEvent;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.dialog.CommonChooseAlertDialog;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.eventbus.event.QueryDeviceCloudStateEvent;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginManager;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.android.mobilecommon.utils.AnimatorUtil;
import com.mm.android.mobilecommon.utils.MD5Helper;
import com.mm.android.mobilecommon.utils.NetWorkHelper;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.commonmodule.queryrecord.QueryDownloadRecordRightTask;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.logic.R;
import com.mm.logic.utility.TimeUtils;
import com.mm.uc.CellWindow;
import com.mm.uc.IWindowComponent;
import com.mm.uc.PlayWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment registers itself in several roles: as the click and timebar listener, as the
 * PlaybackManager callback, as the receiver of INetSDK download-position, data and device-message
 * callbacks, as the download-right query listener and as the PaaS controller interface. Most of
 * its methods are therefore entry points called from outside.
 */
public class PlaybackFragment extends BaseFragment implements View.OnClickListener,DateSeekBar.OnDateSeekBarChangeListener,PlaybackCallback,CCTVMainActivity.OnExitListener,PlaybackOpenDevicesList,CB_fTimeDownLoadPosCallBack, CB_fDataCallBack,CB_fMessageCallBack,QueryDownloadRecordRightTask.OnQueryDownloadRecordRightListener,IPlaybackPaasInterface
{
    /**
     * Four windows is the most the play window is set up for. MAX_WIN_COUNT bounds the per-window
     * loops in onResetShowCloud, onPageChange and the close button, matching the four-element
     * state arrays below.
     */
    public static final int DEFAULT_WIN_COUNT = 4;
    public static final int MAX_WIN_COUNT = 4;
    /**
     * Toolbar button positions inside a play-window cell. The record index is passed when the
     * record flash stops (message 106), and the speed index when the speed icon is reset to 1.0.
     */
    public static final int TOOLBAR_EPTZ_INDEX = 0;
    public static final int TOOLBAR_RECORD_INDEX = 1;
    public static final int TOOLBAR_SPEED_INDEX = 2;
    /**
     * 截图模式
     */
    private int mCaptureMode = 0;

    /**
     * 默认竖屏播放
     */
    private boolean mIsPortrait = true;

    /**
     * 播放器窗口
     */
    private PlayWindow mPlayWindow;

    /**
     * Set in checkPush from the "isPushEvent" argument. Together with mIsAlarmBoxPush it selects a
     * single frozen window and disables the close and cut controls. It also makes closed or failed
     * windows show the refresh icon instead of the normal one.
     */
    private boolean mIsPushEvent = false;

    /**
     * Read from "isAlarmBoxPushEvent" in initData, before any view exists. Besides the push
     * behaviour it sets the manager's key path to "alarmbox/" and sends recordings to the alarmbox
     * video folder.
     */
    private boolean mIsAlarmBoxPush;

    /**
     * One-shot flag from the "isPlaybackOneHour" argument. onResume clears it on first use, so
     * coming back to the fragment does not reopen the last hour a second time.
     */
    private boolean isPlaybackOneHour;
    /**
     * Channel id from the "channel_id" argument. It is only used to build the last-hour request
     * bundle in onResume.
     */
    private int mChannelId;
    /**
     * 控制时间跳转的全局时间控件
     */
    private DateSeekBar mSeekBar;

    /**
     * 控制时间跳转的横屏时间seekbar控件
     */
    private DateSeekBar mSeekBarHor;

    /**
     * 播放按钮暂停按钮
     */
    private ImageView mPlayButton;

    /**
     * 播放按钮暂停按钮
     */
    private ImageView mPlayButtonHor;

    /**
     * 逐帧播放
     */
    private ImageView mSeekFrame;
    /**
     * Landscape twin of the frame-step button. onCheckIsDoorCloud changes it together with the
     * portrait button so both layouts show the same enabled state.
     */
    private ImageView mSeekFrameHor;

    /**
     * 快放
     */
    private ImageView mSeekFast;
    private ImageView mSeekFastHor;

    /**
     * 慢放
     */
    private ImageView mSeekSlow;
    private ImageView mSeekSlowHor;

    /**
     * 云服务
     */
    private View mCloudStorage;

    /**
     * Container of the cloud-storage button. It is visible only in portrait and only when
     * OEMMoudle reports that a cloud account is needed, as set in initControlPanel and
     * onConfigurationChanged.
     */
    private View mCloudStorageView;

    /**
     * 关闭
     */
    private ImageView mCloseBtn;
    /**
     * Disabled and dimmed in push modes by initLandscapeView, like its portrait twin, so a push
     * window cannot be closed from the landscape menu.
     */
    private ImageView mCloseBtnHor;

    /**
     * 抓拍
     */
    private ImageView mCameraBtn;
    private ImageView mCameraBtnHor;

    /**
     * 砍片
     */
    private ImageView mCutBtn;

    /**
     * 录像
     */
    private ImageView mRecordBtn;
    private ImageView mRecordBtnHor;

    /**
     * 声音
     */
    private ImageView mSoundBtn;
    private ImageView mSoundBtnHor;


    /**
     * 鱼眼全景
     */
    private ImageView mFishEyeBtn;
    private ImageView mFishEyeBtnHor;

    /**
     * 砍片的开始位置
     */
    private ImageView mCutStartBtn;

    /**
     * 砍片的结束位置
     */
    private ImageView mCutStopBtn;


    /**
     * 底部的第一层主控制按钮布局
     */
    private LinearLayout mMenumain;

    /**
     * 砍片的底部菜单布局
     */
    private LinearLayout mMenuCut;

    /**
     * 没有砍片的底部菜单布局
     */
    private LinearLayout mMenuLayout;

    /**
     * Looked up by the same id as mPlaybackHor. This typed reference is the one the show and hide
     * animations and the auto-hide thread act on.
     */
    private RelativeLayout mMenuLayoutHor;

    private View mPlaybackHor;

    /**
     * The title buttons belong to the parent fragment's view and stay null when there is no parent
     * fragment. Cut mode hides mTitleLeft and mTitleRight and shows mTitleLeftEx, whose click
     * cancels the cut.
     */
    private Button mTitleLeft;
    private Button mTitleLeftEx;
    private Button mTitleRight;

    /**
     * 横屏菜单隐藏线程
     */
    private HideHorMenuThread mHideMenuThread;

    /**
     * Scroll area of the playback controls. It is hidden while the cut menu is open and restored
     * whenever cut mode ends.
     */
    private View mScrollControlView;

    /**
     * When this animation ends in landscape, the listener set in initViewElement turns the menu
     * GONE and stops the hide thread.
     */
    private Animation mHideHorMenuAnimation;

    private Animation mShowHorMenuAnimation;

    /**
     * Seconds counted by HideHorMenuThread since the landscape menu was last shown or touched. At
     * 5 the menu hides, and resetHideHorMenu sets it back to 0 to restart the countdown.
     */
    private int mShowSecond = 0;

    /**
     * Loop condition of HideHorMenuThread. Clearing it ends the thread after its current
     * one-second sleep.
     */
    private boolean mbHideHorMenu;

    /**
     * Record type chosen per window, indexed by window index; -100 means not set yet.
     * upDateTimeBar maps the values 0, 1, 2, 3 and -1 to their own timebar fill colours.
     * startDownCutRecord turns -1 into 0 before downloading.
     */
    private int[] mPlaybackType = new int[]{-100,-100,-100,-100};

    /**
     * Channel id per window, with -100 as the unset value that onResetShowCloud restores.
     * startDownCutRecord reads it to find the device and channel of the selected window.
     */
    private int[] mPlaybackChannelID = new int[]{-100,-100,-100,-100};

    // 砍片录像开始时间
    private NET_TIME mCutStartDate;

    // 砍片录像结束时间
    private NET_TIME mCutStopDate;

    // 选中结束时间
    private Date mStopDate;

    // 选中开始时间
    private Date mStartDate;

    // 选中进度
    private float mStopCurPos;

    // 选中进度
    private float mStartCurPos;

    /**
     * Popup shown over the top edge of the play window while a cell is dragged. The selected state
     * of its content view records whether dropping the cell should close that window.
     */
    private PopupWindow mDeleteWindow;

    /**
     * Created in initData before onCreateView runs, because initPlayView registers it as the play
     * window's window and player listener.
     */
    private PlaybackManager mPlaybackManager;

    /**
     * Tells the thumbnail's touch handler which local file view to open. It is set true after a
     * recording snapshot (message 106) and false after a picture snapshot (onSnapResult).
     */
    private boolean isRecordSnap;

    /**
     * Maps the handle returned by DownloadByTimeEx2 to the bare file name. The progress callback
     * receives only the handle, so this map lets it report which download advanced.
     */
    private HashMap<Long,String> mDownloadName = new HashMap<>();

    /**
     * Toolbar text per window, taken from the latest play success or failure message. The speed
     * and frame-step buttons pass the selected window's entry back to the manager.
     */
    private SparseArray<String> mToolBarDeviceNames = new SparseArray<>();

    /**
     * Last toolbar text received for any window. The frame-step button ignores clicks on window 0
     * while this is still null.
     */
    private String mToolBarDeviceName;

    /**
     * True while a window is waiting for its stream or record query. It is set when a channel is
     * opened or a PaaS seek starts, and cleared on success, failure or close. onPageChange uses it
     * to put progress icons back.
     */
    private boolean[] mChannelsIsRequesting = new boolean[]{false,false,false,false};
    
    /**
     * Set by onExit and onDestroy so that open requests already posted by checkPush skip opening a
     * channel.
     */
    private boolean mIsDestroy;
    
    /**
     * A controller built in onCreateView. Playback itself uses the per-window controllers kept in
     * mPlaybackPaasControllerMap.
     */
    private PlaybackPaasController mPlaybackPaasController;
    
    /**
     * Window index to PlaybackPaasController, filled by the PaaS open paths. Several handlers read
     * it with a cast whenever a window holds an RTSPCamera, so an RTSP window needs an entry
     * before those handlers run.
     */
    private Map<Integer,Object> mPlaybackPaasControllerMap;

    /**
     * Last position reported by onPlayerTime for an RTSP window, in seconds from midnight of the
     * record day. onStopTrackingTouch snaps the timebar back to it when the controller refuses a
     * seek.
     */
    private float mPaasCurrentPos;
    
    /**
     * Set when the cloud-storage button is pressed before the cloud-state query has finished.
     * Whichever clears it first, the query-over event or the 10 s timeout thread, decides whether
     * navigation or a timeout toast follows.
     */
    private boolean mIsWaitCloudState = false;

    /**
     * Applies a newly entered cloud password. Only bundles whose "IsNewPwd" value is the string
     * "IsNewPwd" pass. The selected window's RTSPCamera gets a psk derived from "CloudPwd", is
     * added to the window again, and its controller is asked for the real URL again. This expects
     * the selected window to hold an RTSPCamera with a map entry, as it does after onClickLock
     * opened the password dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        Bundle bundle = event.getmBundle();
        if (bundle == null){
            return;
        }
        if (!"IsNewPwd".equals(bundle.getString("IsNewPwd"))){
            return;
        }

        LogHelper.i("blue","livepreview cloud confirm pwd" ,null);

        RTSPCamera camera = (RTSPCamera)mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex());
        camera.setEncrypt(true);
        camera.setPsk(MD5Helper.encryptPsk(bundle.getString("CloudPwd")));
        mPlayWindow.addCamera(mPlayWindow.getSelectedWindowIndex(), camera);

        PlaybackPaasController playbackPaasController = (PlaybackPaasController)mPlaybackPaasControllerMap.get(mPlayWindow.getSelectedWindowIndex());
        playbackPaasController.onGetRealUrl(true);
    }

    /**
     * Ends the wait started by the cloud-storage button. On "CODE_QUERY_OVER" the progress dialog
     * is hidden, and the permission check and navigation run only if a click is still waiting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(QueryDeviceCloudStateEvent event) {
        if ("CODE_QUERY_OVER".equals(event.getCode())){
            hindProgressDialog();
            LogHelper.d("blue","receive query over",null);
            LogHelper.d("blue","mIsWaitCloudState:" + mIsWaitCloudState,null);
            if (mIsWaitCloudState){
                mIsWaitCloudState = false;
                onCheckNeedShowDialog();
            }
        }
    }

    /**
     * Order matters here. initData creates mPlaybackManager before doPlayEvent queues push opens
     * and before onCreateView hands the manager to the play window. The device-message callback
     * registered with INetSDK arrives in invoke(int, long, Object, String, int).
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getWindow().setFormat(PixelFormat.TRANSPARENT);
        initData();
        this.doPlayEvent();
        INetSDK.SetDVRMessCallBack(this);// 设备消息回调
        super.setRequestedOrientation(true);// 竖屏正常显示
    }

    /**
     * Inflates the layout, wires every control and then derives the orientation from the display
     * size. Width <= height counts as portrait, so a square screen is treated as portrait.
     * Landscape applies the full-screen arrangement at once.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resets a static play-window mode flag so this screen does not keep the door mode another
        // screen may have set.
        PlayWindow.isDoorMode = false;
        View view = inflater.inflate(com.Clearview.Direct.R.layout.playback_layout, container, false);
        initViewElement(view);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        mIsPortrait = width <= height;
        if (!mIsPortrait) {
            setConfiguration();
        }
        // The map starts empty here, so every RTSP window must later get its controller from one
        // of the PaaS open paths.
        mPlaybackPaasController = new PlaybackPaasController(getActivity(),mPlayWindow,this);
        mPlaybackPaasControllerMap = new HashMap<>();
        return view;
    }

    /**
     * Each time the fragment comes back it resets the push activity's title, hides the device
     * list, resets the selected window's speed icon to 1.0 and refreshes the cloud and door button
     * states. It then drops cloud windows if there is no login and opens a pending last-hour
     * request.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof PushEventsTabActivity){
            ((PushEventsTabActivity)getActivity()).setCurrentFragment(null);
            ((PushEventsTabActivity)getActivity()).showOrHideTitle(true);
        }
        mPlaybackManager.setShowDevList(false);
        mPlaybackManager.upDateSpeedIcon(mPlayWindow.getSelectedWindowIndex(), TOOLBAR_SPEED_INDEX, 1.0f);
        onCheckNeedShowCloud();
        onCheckIsDoorCloud();
        String token = ProviderManager.getAccountProvider().getLoginPassword();
        if (TextUtils.isEmpty(token)){
            // 未登录时关闭云通道窗口
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0 ; i < 4 ; i++){
                        DirectPBCamera camera = mPlayWindow.getCamera(i) instanceof DirectPBCamera ? (DirectPBCamera) mPlayWindow.getCamera(i) : null;
                        if (camera != null && Integer.valueOf(camera.loginParam.deviceID) >= 1000000){
                            mPlaybackManager.closeWindow(i, "");
                        }
                    }
                }
            });
        }
        if (isPlaybackOneHour){
            isPlaybackOneHour = false;
            // Example: at 14:30:00 the request covers 13:30:00 to 14:30:00, since 3600000 ms is
            // one hour. Type -1 is the same value the push paths use.
            Date endDate = new Date();
            Date startDate = new Date(endDate.getTime() - 3600000L);
            Bundle data = new Bundle();
            data.putInt("channelId", mChannelId);
            data.putInt("playbackType", -1);
            data.putSerializable("startTime", startDate);
            data.putSerializable("endTime", endDate);
            playOneHourRecord(data);
        }
    }

    /**
     * 回放最近一小时录像
     */
    private void playOneHourRecord(Bundle bundle) {
        // The type and channel id are stored for the selected window before the empty check. A
        // cloud channel whose device has type 5 replaces the window's camera and goes the PaaS
        // way. Other cloud channels and all local ones use openChannel. A cloud id with no channel
        // entity opens nothing.
        mPlaybackType[mPlayWindow.getSelectedWindowIndex()] = bundle.getInt("playbackType");
        mPlaybackChannelID[mPlayWindow.getSelectedWindowIndex()] = bundle.getInt("channelId", -1);
        if (bundle.isEmpty()) {
            return;
        }
        if (bundle.getInt("channelId", -1) >= 1000000){

            ChannelDao channelDao = ChannelDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));
            ChannelEntity channelEntity = channelDao.getChannelEntityById(bundle.getInt("channelId", -1) - 1000000);

            DeviceDao deviceDao = DeviceDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));

            if (channelEntity != null){
                DeviceEntity deviceEntity = deviceDao.getDeviceBySN(channelEntity.getDeviceSN());
                if (deviceEntity != null && deviceEntity.getDeviceType() == 5){
                    mPlayWindow.removeCamera(mPlayWindow.getSelectedWindowIndex());
                    mPlaybackType[mPlayWindow.getSelectedWindowIndex()] = -1;
                    openPaasChannel(bundle);
                    return;
                }
                openChannel(bundle);
            }
        }else{
            openChannel(bundle);
        }
    }

    /**
     * For each window on the current page, windows still querying records are closed, with the
     * refresh icon in push modes and the normal icon otherwise. Playing windows are stopped and
     * the play icon is restored. A second pass hides every display view so no stale frame shows on
     * return.
     */
    @Override
    public void onStop() {
        mPlaybackManager.stopSnapShoting();
        mPlaybackManager.exitFishMode(false);
        // Page offset example: with 4 cells per page, page 1 covers positions 4 to 7. getWinIndex
        // converts each position into the window index the manager and the arrays use.
        int startPosition = mPlayWindow.getCurrentPage() * mPlayWindow.getPageCellNumber();
        for (int i = startPosition; i < mPlayWindow.getPageCellNumber() + startPosition; i++) {
            int curIndex = mPlayWindow.getWinIndex(i);
            if (mPlaybackManager.isQueryRecord(curIndex)) {
                mPlaybackManager.closeWindow(curIndex, "");
                if (mIsPushEvent || mIsAlarmBoxPush){
                    mPlaybackManager.setIconMode(PlayWindowControl.WIN_STATES.REFRESH,curIndex,"");
                }else{
                    mPlaybackManager.setIconMode(PlayWindowControl.WIN_STATES.NORMAL,curIndex,"");
                }
            } else {
                mPlayWindow.stopToolbarBtnFlash(curIndex, 0, IWindowComponent.FlashMode.Normal);
                mPlaybackManager.stopWindow(curIndex, "");
                updatePlayBtnAsync(1);
            }
        }
        for (int i = startPosition; i < mPlayWindow.getPageCellNumber() + startPosition; i++) {
            int curIndex = mPlayWindow.getWinIndex(i);
            mPlayWindow.getWindow(curIndex).getDispalyView().setVisibility(View.INVISIBLE);
        }
        super.onStop();
    }

    /**
     * 返回键退出程序 关闭录像回放 资源回收
     */
    @Override
    public void onExit() {
        // Back-key exit path. Setting mIsDestroy first makes any queued push open skip its work,
        // then every window is closed and the manager is uninitialised.
        LogHelper.d("PlaybackFragment", "返回键退出程序回调：回放界面", null);
        mIsDestroy = true;
        mPlaybackManager.closeAll();
        mPlaybackManager.unInit();
    }

    /**
     * Does the same teardown as onExit and also clears mbHideHorMenu so the landscape hide thread
     * stops looping. If onExit already ran, closeAll and unInit are called again here.
     */
    @Override
    public void onDestroy() {
        mIsDestroy = true;
        mbHideHorMenu = false;
        mPlaybackManager.closeAll();
        mPlaybackManager.unInit();
        super.onDestroy();
    }

    /**
     * Receives the result of DeviceListPlaybackActivity, which openDeviceList and openDevicesList
     * start with request code 120. RESULT_OK carries one channel for the selected window. Result
     * code 1 carries a multi-channel choice that replaces every window.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Bundle bundle;
        if (requestCode == 120 && resultCode == Activity.RESULT_OK &&
                null != data) {
            bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            // These are stored before the isEmpty check. An empty extras bundle therefore still
            // overwrites the selected window's type and id with the Bundle defaults, 0 and -1.
            mPlaybackType[mPlayWindow.getSelectedWindowIndex()] = bundle.getInt("playbackType");
            mPlaybackChannelID[mPlayWindow.getSelectedWindowIndex()] = bundle.getInt("channelId", -1);
            if (bundle.isEmpty()) {
                return;
            }
            // Same routing as playOneHourRecord. Cloud channels on a type 5 device drop the
            // window's current camera and use the PaaS path, type -1 is forced for them, and
            // everything else uses openChannel.
            if (bundle.getInt("channelId", -1) >= 1000000){

                ChannelDao channelDao = ChannelDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));
                ChannelEntity channelEntity = channelDao.getChannelEntityById(bundle.getInt("channelId", -1) - 1000000);

                DeviceDao deviceDao = DeviceDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));

                if (channelEntity != null){
                    DeviceEntity deviceEntity = deviceDao.getDeviceBySN(channelEntity.getDeviceSN());
                    if (deviceEntity != null && deviceEntity.getDeviceType() == 5){
                        mPlayWindow.removeCamera(mPlayWindow.getSelectedWindowIndex());
                        mPlaybackType[mPlayWindow.getSelectedWindowIndex()] = -1;
                        openPaasChannel(bundle);
                        return;
                    }
                    openChannel(bundle);
                }
            }else{
                openChannel(bundle);
            }

        }
        if (requestCode == 120 && resultCode == 1 &&
                null != data) {
            bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            // Multi-open clears all audio and cameras, applies one record type to all four windows
            // and copies ids in order into windows 0 to n-1. Windows beyond the list keep their
            // previous ids.
            mPlayWindow.closeAllAudio();
            mPlayWindow.clearCameras();
            for (int i = 0 ; i < 4 ; i++){
                mPlaybackType[i] = bundle.getInt("playbackType");
            }
            List<Integer> channelsID = bundle.getIntegerArrayList("gIds");
            if (channelsID != null){
                for (int i = 0; i < channelsID.size();i++){
                    mPlaybackChannelID[i] = channelsID.get(i);
                }
            }
            if (bundle.isEmpty()) {
                return;
            }
            // Results marked "sourcemoduledoor" may mix PaaS and local channels and go to
            // openPaasAndLocalChannel. Any other source uses openChannels, which creates no RTSP
            // cameras.
            if (bundle.getString("sourceModule") != null && "sourcemoduledoor".equals(bundle.getString("sourceModule"))){
                openPaasAndLocalChannel(bundle);
            }else{
                openChannels(bundle);
            }

        }

    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The cloud-storage row is always hidden in landscape. Back in portrait it follows the
        // same OEM check as initControlPanel, and setConfiguration then rebuilds the layout for
        // the new orientation.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mIsPortrait = false;
            mCloudStorageView.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mIsPortrait = true;
            if (OEMMoudle.instance().isNeedCloudAccount()){
                mCloudStorageView.setVisibility(View.VISIBLE);
            }else{
                mCloudStorageView.setVisibility(View.GONE);
            }
        }
        setConfiguration();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 初始化参数
     */
    private void initData() {
        // Keeps the screen on while playing back and reads the push and last-hour arguments. It
        // builds the manager before anything that needs it and registers this fragment as the
        // open-devices listener of PlayBackTabFragment. The menu animations are loaded here
        // because initViewElement later attaches a listener to mHideHorMenuAnimation.
        if (getActivity() != null) {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        Bundle bundle = getArguments();
        if (bundle != null){
            mIsAlarmBoxPush = bundle.getBoolean("isAlarmBoxPushEvent", false);
            isPlaybackOneHour = bundle.getBoolean("isPlaybackOneHour",false);
            mChannelId = bundle.getInt("channel_id");
        }
        mPlaybackManager = new PlaybackManager();
        mPlaybackManager.setCallBack(this);
        if (mIsAlarmBoxPush){
            mPlaybackManager.setKeyPath("alarmbox/");
        }
        PlayBackTabFragment.setOpenDeviceListListener(this);

        // Capture mode comes from the "dss_config" preferences, defaulting to 0, and is passed
        // unchanged to PlaybackManager.capture for every snapshot.
        mCaptureMode = getActivity().getSharedPreferences("dss_config", Context.MODE_PRIVATE).getInt("captureMode", 0);
        // The capture sound is loaded into slot 0 of the music tool, which the manager receives
        // for its snapshot feedback.
        MusicTool musicTool = new MusicTool(getActivity());
        musicTool.SetRes(0, com.Clearview.Direct.R.raw.capture);
        mPlaybackManager.setCaptureMusicTool(musicTool);
        Display display = ((Activity) getActivity()).getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        mIsPortrait = (width <= height) ? true : false;
        mHideHorMenuAnimation = AnimationUtils.loadAnimation(getActivity(), com.Clearview.Direct.R.anim.slide_top_to_bottom);
        mShowHorMenuAnimation = AnimationUtils.loadAnimation(getActivity(), com.Clearview.Direct.R.anim.bottom_to_top);

    }

    /**
     * Push arguments are only examined when the fragment has arguments. Normal entry opens nothing
     * until the user picks channels.
     */
    private void doPlayEvent() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            checkPush(bundle);
        }
    }


    /**
     * 是否是推送流程
     */
    private void checkPush(final Bundle bundle) {

        // Both push paths post their open to mHandler. onCreate runs before onCreateView, so
        // deferring lets mPlayWindow exist before window 0's open button is hidden and the channel
        // is opened. Push playback always uses window 0 with type -1.
        mIsPushEvent = bundle.getBoolean("isPushEvent", false);
        if (mIsPushEvent) {

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!mIsDestroy) {
                        LogHelper.d("PlaybackFragment", "open push", null);
                        mPlaybackType[0] = -1;

                        mPlaybackChannelID[0] = bundle.getInt("channelId", -1);
                        int channelId = bundle.getInt("channelId", -1);
                        if (mPlayWindow != null){
                            mPlayWindow.getWindowByPosition(0).hideOpenBtn();
                        }
                        // The cloud branch mirrors playOneHourRecord: a type 5 device takes the
                        // PaaS path and any other cloud device uses openChannel. Unlike the other
                        // paths it does not remove window 0's camera first, since a fresh push
                        // window has none.
                        if (channelId >= 1000000){
                            ChannelDao channelDao = ChannelDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));
                            ChannelEntity channelEntity = channelDao.getChannelEntityById(channelId - 1000000);

                            DeviceDao deviceDao = DeviceDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));
                            if (channelEntity != null){
                                DeviceEntity deviceEntity = deviceDao.getDeviceBySN(channelEntity.getDeviceSN());
                                if (deviceEntity != null && deviceEntity.getDeviceType() == 5){
                                    mPlaybackChannelID[0] = bundle.getInt("channelId", -1);
                                    openPaasChannel(bundle);
                                    return;
                                }
                                openChannel(bundle);
                            }
                        }else{
                            openChannel(bundle);
                        }
                    } else {
                        LogHelper.d("PlaybackFragment", "already destroyed", null);
                    }
                }
            });
        }
        if (mIsAlarmBoxPush) {

            // Alarm-box pushes skip the cloud check and always go through openChannel with the
            // pushed bundle.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!mIsDestroy) {
                        LogHelper.d("PlaybackFragment", "open alarmbox push", null);
                        mPlaybackType[0] = -1;

                        mPlaybackChannelID[0] = bundle.getInt("channelId", -1);
                        if (mPlayWindow != null){
                            mPlayWindow.getWindowByPosition(0).hideOpenBtn();
                        }
                        openChannel(bundle);
                    } else {
                        LogHelper.d("PlaybackFragment", "already destroyed", null);
                    }
                }
            });
        }

    }

    /**
     * 初始化UI控件
     */
    private void initViewElement(View view) {
        // Initialisation order follows dependencies. initPlayView must create mPlayWindow before
        // setConfiguration sizes it and reads its selected window. initMenu and initLandscapeView
        // must find the menu views before setConfiguration toggles them.
        initTitle(view);
        initPlayView(view);
        initDeletePopWindow();
        initControlPanel(view);
        initMenu(view);
        initLandscapeView(view);

        mScrollControlView = view.findViewById(com.Clearview.Direct.R.id.playback_control_scroll_layout);

        setConfiguration();

        // 横屏播放菜单消失动画监听
        mHideHorMenuAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            // When the hide animation finishes in landscape the menu becomes GONE and the
            // countdown thread is stopped. The next surface tap, seen in onWindowSelected, shows
            // the menu again and restarts the thread.
            @Override
            public void onAnimationEnd(Animation animation) {
                if (!mIsPortrait) {
                    mMenuLayoutHor.setVisibility(View.GONE);
                    stopHideHorMenuThread();
                }
            }
        });
        initSnapPicture(view);
    }

    /**
     * Thumbnail that AnimatorUtil animates after each saved snapshot or recording. It starts
     * invisible and is only touched through the save animation.
     */
    private CornerRectImageView mSnapPicture;

    /**
     * A touch stops the save animation, restores full opacity and opens CCTVMainActivity with
     * "snapshot_goto_local_file" set to true for picture snapshots and false for recording
     * snapshots, decided by isRecordSnap. Returning true consumes the touch.
     */
    private void initSnapPicture(View view){
        mSnapPicture = (CornerRectImageView)view.findViewById(com.Clearview.Direct.R.id.snap_picture);
        mSnapPicture.setVisibility(View.INVISIBLE);
        mSnapPicture.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AnimatorUtil.stopSaveFileAnimator();
                mSnapPicture.setAlpha(1f);
                if (isRecordSnap){
                    Intent intent = new Intent(getActivity(), CCTVMainActivity.class);
                    intent.putExtra("snapshot_goto_local_file", false);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getActivity(), CCTVMainActivity.class);
                    intent.putExtra("snapshot_goto_local_file", true);
                    startActivity(intent);
                }
                return true;
            }
        });
    }

    /**
     * The title buttons are taken from the parent fragment's view. Without a parent fragment they
     * stay null, and the cut-mode and query-result code that toggles them expects them to exist.
     */
    private void initTitle(View view) {
        if (getParentFragment() != null){
            mTitleRight = (Button) getParentFragment().getView().findViewById(com.Clearview.Direct.R.id.manage);
            mTitleLeft = (Button) getParentFragment().getView().findViewById(com.Clearview.Direct.R.id.title_back);
            mTitleLeftEx = (Button) getParentFragment().getView().findViewById(com.Clearview.Direct.R.id.title_select);
            mTitleLeftEx.setBackgroundResource(R.drawable.title_btn_back);
            mTitleLeftEx.setOnClickListener(this);
        }

    }

    /**
     * 初始PlayWindow窗口
     */
    private void initPlayView(View view) {

        // Push screens and arguments with "flag" set use one frozen cell so the opened channel
        // cannot be swapped. All other entries get a four-cell window. The manager receives both
        // window and player events, and cell 0 starts selected.
        mPlayWindow = (PlayWindow) view.findViewById(com.Clearview.Direct.R.id.playwindow);
        if ( !mIsPushEvent && !mIsAlarmBoxPush) {

            if (getArguments() != null && getArguments().getBoolean("flag")){
                mPlayWindow.init(1, 1, 0);
                mPlayWindow.setFreezeMode(true);
            }else{
                mPlayWindow.init(4, 4, 0);
            }

        }else{
            mPlayWindow.init(1, 1, 0);   //  直接进入不能改变打开通道
            mPlayWindow.setFreezeMode(true);
        }
        mPlayWindow.setWindowListener(mPlaybackManager);
        mPlayWindow.setPlayerEventListener(mPlaybackManager);
        mPlayWindow.setWindowPolicy(new CustomPolicy());
        mPlayWindow.setCellSelected(0);//播放窗口默认选中第一个窗口
        mPlayWindow.setUIControlMode(3,1);
        // Bit-rate text is hidden on all four toolbars because this screen shows device and
        // channel names there instead.
        for (int i = 0; i < 4; i++) {
            mPlayWindow.hideToolbarBitRateText(i);
        }
        mPlayWindow.addStrategy(1002, 0, 102);
        mPlayWindow.addStrategy(1002, 1, 106);
        mPlayWindow.addStrategy(1003, 0, 103);
        mPlaybackManager.setPlayWindow(mPlayWindow);
        mPlaybackManager.setType(0);
    }

    /**
     * The delete popup fills the screen width. Its dismiss listener clears the selected state so
     * the next drag starts with "do not close".
     */
    private void initDeletePopWindow(){
        View deleteView = View.inflate(getActivity(), com.Clearview.Direct.R.layout.preview_delete_window, null);
        mDeleteWindow = new PopupWindow(deleteView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mDeleteWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mDeleteWindow.getContentView().setSelected(false);
            }
        });
    }

    /**
     * 初始化播放按钮布局
     */
    private void initControlPanel(View view) {

        // Both timebars start at midnight of today and report to this fragment. The cloud button
        // starts disabled at half opacity until onCheckNeedShowCloud finds a cloud channel in the
        // selected window.
        mSeekBar = (DateSeekBar) view.findViewById(com.Clearview.Direct.R.id.playBackSeekBar);
        mSeekBar.setWinIndex(0);
        Date date = new Date(System.currentTimeMillis());
        date.setHours(0);
        date.setMinutes(0);
        date.setSeconds(0);
        mSeekBar.setStartDate(date);
        mSeekBar.setOnSeekBarChangeListener(this);

        mPlayButton = (ImageView) view.findViewById(com.Clearview.Direct.R.id.playBackPlay);
        mPlayButton.setOnClickListener(this);

        mSeekFrame = (ImageView) view.findViewById(com.Clearview.Direct.R.id.playBackframe);
        mSeekFrame.setOnClickListener(this);

        mSeekFast = (ImageView) view.findViewById(com.Clearview.Direct.R.id.playBackfast);
        mSeekFast.setOnClickListener(this);

        mSeekSlow = (ImageView) view.findViewById(com.Clearview.Direct.R.id.playBackslow);
        mSeekSlow.setOnClickListener(this);

        mCloudStorage = view.findViewById(com.Clearview.Direct.R.id.playback_go_cloud_storeage);
        mCloudStorage.setOnClickListener(this);
        mCloudStorage.setAlpha(0.5f);
        mCloudStorage.setEnabled(false);

        mCloudStorageView = view.findViewById(com.Clearview.Direct.R.id.playback_cloud_storage_layout);

        if (OEMMoudle.instance().isNeedCloudAccount()) {
            mCloudStorageView.setVisibility(View.VISIBLE);
        }else{
            mCloudStorageView.setVisibility(View.GONE);
        }

        ImageView goHelp = (ImageView) view.findViewById(com.Clearview.Direct.R.id.playback_go_help);
        goHelp.setOnClickListener(this);

    }

    /**
     * Binds the portrait menu. In push modes the close button is disabled and the cut button is
     * removed, because a push window is tied to the pushed channel.
     */
    private void initMenu(View view) {

        mMenuLayout = (LinearLayout) view.findViewById(com.Clearview.Direct.R.id.playBackMenu);
        mMenumain = (LinearLayout) view.findViewById(com.Clearview.Direct.R.id.playBackMenu_main);
        mMenuCut = (LinearLayout) view.findViewById(com.Clearview.Direct.R.id.playBackMenu_cut);

        mCloseBtn = (ImageView) view.findViewById(com.Clearview.Direct.R.id.playback_menuclose);
        mCloseBtn.setOnClickListener(this);
        if (true == mIsPushEvent || true == mIsAlarmBoxPush ) {
            mCloseBtn.setEnabled(false);
            // ImageView.setAlpha(int) takes 0 to 255, so 76 leaves the button about 30% opaque.
            // The float setAlpha calls elsewhere use 0 to 1 instead.
            mCloseBtn.setAlpha(76);
        }

        mCameraBtn = (ImageView) view.findViewById(com.Clearview.Direct.R.id.playback_menucamera);
        mCameraBtn.setOnClickListener(this);

        mRecordBtn = (ImageView) view.findViewById(com.Clearview.Direct.R.id.playback_menurecord);
        mRecordBtn.setOnClickListener(this);

        mSoundBtn = (ImageView) view.findViewById(com.Clearview.Direct.R.id.playback_menusound);
        mSoundBtn.setOnClickListener(this);

        mFishEyeBtn = (ImageView) view.findViewById(com.Clearview.Direct.R.id.playback_menufisheye);
        mFishEyeBtn.setOnClickListener(this);
        // The fish-eye button appears only when the configured live function icons include
        // "FishEye". The landscape copy applies the same check.
        if (UIUtility.getLiveFunctionIcon().contains("FishEye")){
            mFishEyeBtn.setVisibility(View.VISIBLE);
        }else{
            mFishEyeBtn.setVisibility(View.GONE);
        }

        mCutBtn = (ImageView) view.findViewById(com.Clearview.Direct.R.id.playback_menucut);
        mCutBtn.setOnClickListener(this);
        if (true == mIsPushEvent || true == mIsAlarmBoxPush ) {
            mCutBtn.setVisibility(View.GONE);
        }

        mCutStartBtn = (ImageView) view.findViewById(com.Clearview.Direct.R.id.cut_start);
        // The tag marks the cut stage: 0 means no start point yet, 1 means a start was set.
        // onStopTrackingTouch re-enables the stop button after a seek only when the tag is 1.
        mCutStartBtn.setTag(0);
        mCutStartBtn.setOnClickListener(this);

        mCutStopBtn = (ImageView) view.findViewById(com.Clearview.Direct.R.id.cut_stop);
        mCutStopBtn.setOnClickListener(this);
        // The stop button stays disabled until a cut start has been set, so a range can never be
        // chosen end-first.
        mCutStopBtn.setEnabled(false);

    }

    /**
     * Binds the landscape controls to the same click and timebar handlers as the portrait ones.
     * The horizontal timebar also starts at today's midnight, and close is disabled in push modes.
     */
    private void initLandscapeView(View view) {
        mPlaybackHor = view.findViewById(com.Clearview.Direct.R.id.playback_hor);
        mMenuLayoutHor = (RelativeLayout) view.findViewById(com.Clearview.Direct.R.id.playback_hor);

        mCameraBtnHor = (ImageView) view.findViewById(com.Clearview.Direct.R.id.playback_menucamera_hor);
        mCameraBtnHor.setOnClickListener(this);

        mPlayButtonHor = (ImageView) view.findViewById(com.Clearview.Direct.R.id.playBackPlay_hor);
        mPlayButtonHor.setOnClickListener(this);

        mSeekFrameHor = (ImageView) view.findViewById(com.Clearview.Direct.R.id.playBackframe_hor);
        mSeekFrameHor.setOnClickListener(this);

        mSeekFastHor = (ImageView) view.findViewById(com.Clearview.Direct.R.id.playBackfast_hor);
        mSeekFastHor.setOnClickListener(this);

        mSeekSlowHor = (ImageView) view.findViewById(com.Clearview.Direct.R.id.playBackslow_hor);
        mSeekSlowHor.setOnClickListener(this);

        mCloseBtnHor = (ImageView) view.findViewById(com.Clearview.Direct.R.id.playback_menuclose_hor);
        mCloseBtnHor.setOnClickListener(this);

        mFishEyeBtnHor = (ImageView) view.findViewById(com.Clearview.Direct.R.id.playback_menufisheye_hor);
        mFishEyeBtnHor.setOnClickListener(this);

        if (UIUtility.getLiveFunctionIcon().contains("FishEye")){
            mFishEyeBtnHor.setVisibility(View.VISIBLE);
        }else{
            mFishEyeBtnHor.setVisibility(View.GONE);
        }

        mSoundBtnHor = (ImageView) view.findViewById(com.Clearview.Direct.R.id.playback_menusound_hor);
        mSoundBtnHor.setOnClickListener(this);

        mRecordBtnHor = (ImageView) view.findViewById(com.Clearview.Direct.R.id.playback_menurecord_hor);
        mRecordBtnHor.setOnClickListener(this);

        mSeekBarHor = (DateSeekBar) view.findViewById(com.Clearview.Direct.R.id.playBackSeekBar_hor);
        mSeekBarHor.setWinIndex(0);
        Date date = new Date(System.currentTimeMillis());
        date.setHours(0);
        date.setMinutes(0);
        date.setSeconds(0);
        mSeekBarHor.setStartDate(date);
        mSeekBarHor.setOnSeekBarChangeListener(this);

        if (true == mIsPushEvent || true == mIsAlarmBoxPush) {
            mCloseBtnHor.setEnabled(false);
            mCloseBtnHor.setAlpha(76);
        }
    }

    /**
     * 根据横竖屏GONE or Visible 控件块
     */
    private void setConfiguration() {
        // Portrait stops the auto-hide countdown, clears full-screen mode and shows the portrait
        // menu. Landscape goes full screen and shows the overlay menu with its hide countdown.
        // Both cases then resize the play window and redraw the timebar for the selected window.
        if (mIsPortrait) {
            stopHideHorMenuThread();
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // 显示状态和标题
            getHeightScreen();
        } else {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWidthScreen();
        }
        setPlayWindowLayout(mIsPortrait);
        upDateTimeBar(mPlayWindow.getSelectedWindowIndex(),false);
    }

    /**
     * 设置播放窗口布局
     */
    private void setPlayWindowLayout(boolean isPortrait) {
        // Portrait height is the screen height minus the title, control-bar and menu heights,
        // capped at the screen width. Landscape fills the parent.
        Display display = ((Activity) getActivity()).getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        RelativeLayout.LayoutParams lp;
        int heightTemp;

        if (isPortrait) {
            heightTemp = height - getResources().getDimensionPixelOffset(R.dimen.common_title_height)
                    - getResources().getDimensionPixelOffset(R.dimen.playback_controlbar_height)
                    - getResources().getDimensionPixelOffset(R.dimen.common_menu_height);
            // Example: on a 1080 x 1920 screen where the three bars take 400 px, 1520 exceeds
            // 1080, so the window becomes 1080 x 1080, a square.
            if (heightTemp > width) {
                heightTemp = width;
            }
            lp = new RelativeLayout.LayoutParams(width, heightTemp);
        } else {
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }

        mPlayWindow.setLayoutParams(lp);
    }

    /**
     * Shows the landscape overlay, hides the portrait menu and starts the 5-second hide countdown.
     */
    private void getWidthScreen() {
        mPlaybackHor.setVisibility(View.VISIBLE);
        mMenuLayout.setVisibility(View.GONE);
        mMenuLayoutHor.setVisibility(View.VISIBLE);
        mMenuLayoutHor.startAnimation(mShowHorMenuAnimation);
        startHideHorMenuThread();
    }

    /**
     * Reverses getWidthScreen and stops the countdown so no hide animation fires in portrait.
     */
    private void getHeightScreen() {
        mPlaybackHor.setVisibility(View.GONE);
        mMenuLayout.setVisibility(View.VISIBLE);
        mMenuLayoutHor.setVisibility(View.GONE);
        stopHideHorMenuThread();
    }

    /**
     * 开始横屏菜单隐藏线程
     */
    private void startHideHorMenuThread() {
        // Only landscape starts a countdown. The counter restarts at 0, and a new thread is made
        // only when none is referenced, so repeated calls restart the count instead of starting
        // threads.
        if (!mIsPortrait) {
            mShowSecond = 0;
            mbHideHorMenu = true;
            if (mHideMenuThread == null) {
                mHideMenuThread = new HideHorMenuThread();
                mHideMenuThread.start();
            }
        }
    }

    /**
     * 停止横屏菜单隐藏线程
     */
    private void stopHideHorMenuThread() {
        // Clears the loop flag and drops the reference, so a later start creates a fresh thread
        // while the old one ends after its current sleep. In landscape it also cancels a running
        // menu animation.
        mbHideHorMenu = false;
        mHideMenuThread = null;
        if (!mIsPortrait) {
            mShowSecond = 0;
            mMenuLayoutHor.clearAnimation();
        }
    }

    /**
     * Called on every click and timebar touch so the menu stays visible while the user works.
     * Zeroing the counter pushes the hide back by a full 5 seconds.
     */
    private void resetHideHorMenu() {
        if (!mIsPortrait) {
            mHideHorMenuAnimation.reset();
            mShowSecond = 0;
        }
    }

    /**
     * A tap on the video in landscape toggles the overlay. A visible menu animates out and becomes
     * GONE when the animation ends; a hidden menu is shown and the countdown restarts.
     */
    private void showOrHideHorMenuAtSurfaceClick() {
        if (!mIsPortrait) {
            if (mMenuLayoutHor.getVisibility() == View.VISIBLE) {
                mMenuLayoutHor.startAnimation(mHideHorMenuAnimation);
            } else {
                mMenuLayoutHor.setVisibility(View.VISIBLE);
                mMenuLayoutHor.startAnimation(mShowHorMenuAnimation);
                startHideHorMenuThread();
            }
        }
    }

    
    /**
     * 打开设备列表与通道列表页面
     */
    private void openDeviceList() {
        // Single-open request for the selected window. The already opened channels are passed
        // along, and request code 120 is what onActivityResult checks.
        Intent i = new Intent();
        i.putExtra("type", "singleopen");
        i.putExtra("source", "playback");
        i.putIntegerArrayListExtra("openChannels", mPlaybackManager.getOpenedChannels());
        i.setClass(getActivity(), DeviceListPlaybackActivity.class);
        if (getParentFragment() == null){
            startActivityForResult(i, 120);
        }else{
            getParentFragment().startActivityForResult(i,120);
        }
    }

    /**
     * Multi-open variant requested through PlaybackOpenDevicesList. It differs only in the "type"
     * extra, which decides which result branch of onActivityResult runs.
     */
    @Override
    public void openDevicesList() {
        Intent i = new Intent();
        i.putExtra("type", "multiopen");
        i.putExtra("source", "playback");
        i.putIntegerArrayListExtra("openChannels", mPlaybackManager.getOpenedChannels());
        i.setClass(getActivity(), DeviceListPlaybackActivity.class);
        if (getParentFragment() == null){
            startActivityForResult(i, 120);
        }else{
            getParentFragment().startActivityForResult(i,120);
        }
    }
    
    /**
     * Runs after the Wi-Fi check. Each id in "gIds" fills window i. Cloud ids get their own PaaS
     * controller and an RTSP placeholder camera, and a per-window copy of the bundle is kept for
     * replay. Local ids are queued and opened at once through addChannel.
     */
    private void openPaasAndLocalChannel(final Bundle data) {//同时打开paas和局域网视频
        Runnable openChannelRunnable = new Runnable() {
            @Override
            public void run() {
                List<Integer> channelsID = data.getIntegerArrayList("gIds");
                int playbackType = data.getInt("playbackType");
                Date startTimeStr = (Date)data.getSerializable("startTime");
                Date endTimeStr = (Date)data.getSerializable("endTime");

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(startTimeStr);
                long startTimeInMillis = calendar.getTimeInMillis();
                calendar.setTime(endTimeStr);
                long endTimeInMillis = calendar.getTimeInMillis();
                LogHelper.d("blue", "startTimeInMillis = " + startTimeInMillis, null);
                LogHelper.d("blue", "endTimeInMillis = " + endTimeInMillis, null);

                NET_TIME startTime = TimeUtils.Date2NetTime(startTimeStr);
                NET_TIME endTime = TimeUtils.Date2NetTime(endTimeStr);

                if (channelsID != null) {
                    // The shared query counter is reset and then incremented once per local
                    // channel, so it ends equal to the number of local windows opened in this
                    // batch.
                    PlaybackManager.mQueryCount = 0;
                    for (int i = 0 ; i < channelsID.size() ; i++){

                        mPlaybackManager.setIconMode(PlayWindowControl.WIN_STATES.PROGRESS,i,null);
                        mChannelsIsRequesting[i] = true;

                        if (channelsID.get(i) >= 1000000){//paas way
                            
                            ChannelDao channelDao = ChannelDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));
                            ChannelEntity channelEntity = channelDao.getChannelEntityById(channelsID.get(i) - 1000000);
                            if (channelEntity != null){
                                PlaybackPaasController playbackPaasController = new PlaybackPaasController(getActivity(),mPlayWindow,PlaybackFragment.this);
                                mPlaybackPaasControllerMap.put(i, playbackPaasController);
                                playbackPaasController.onSearchLocalRecord(startTimeInMillis, endTimeInMillis, channelEntity.getDeviceSN(),channelEntity.getNum(),i);
                                PlaybackCloudDeviceStateCell cloudDeviceStateCell = new PlaybackCloudDeviceStateCell();
                                cloudDeviceStateCell.setCloudDeviceState(true);
                                cloudDeviceStateCell.setChannelId(channelsID.get(i));
                                // The copy carries this window's own "channelId", so onReflash and
                                // onReplayPaas reopen exactly this channel instead of the whole
                                // list.
                                Bundle cellBundle = new Bundle(data);
                                cellBundle.putInt("channelId", channelsID.get(i));
                                cloudDeviceStateCell.setmPassBundle(cellBundle);
                                mPlayWindow.setChannelId(i,channelsID.get(i));
                                mPlayWindow.addFlag(i, "cloudDeviceState",cloudDeviceStateCell);
                                addRTSPPreCamera(i, channelEntity.getDeviceSN(),channelEntity.getNum());
                                onCheckNeedShowCloud();
                                onCheckIsDoorCloud();
                            }
                        }else{
                            PlaybackManager.mQueryCount++;
                            PlaybackManager.mPlaybackQuerys.add(new PlaybackQuerys(i,channelsID.get(i), startTime, endTime, playbackType, true));
                            PlaybackCloudDeviceStateCell cloudDeviceStateCell = new PlaybackCloudDeviceStateCell();
                            cloudDeviceStateCell.setCloudDeviceState(false);
                            cloudDeviceStateCell.setChannelId(channelsID.get(i));
                            mPlayWindow.setChannelId(i,channelsID.get(i));
                            mPlayWindow.addFlag(i, "cloudDeviceState",cloudDeviceStateCell);
                            addPreCamera(i,false,channelsID.get(i), playbackType, startTime,endTime);
                            mPlaybackManager.addChannel(i,channelsID.get(i), startTime, endTime, playbackType, true);
                            // The entry added above is removed from the head right after
                            // addChannel, so only the counter outlives this iteration.
                            PlaybackManager.mPlaybackQuerys.remove(0);
                            onCheckNeedShowCloud();
                            onCheckIsDoorCloud();
                        }
                    }
                }
            }
        };
        
        nonWiFiAndShowTipDialog(openChannelRunnable);
        
    }

    /**
     * PaaS open for the selected window, run after the Wi-Fi check. The time range is converted to
     * milliseconds for the controller's record search, the controller is stored under the window
     * index, and an RTSP placeholder camera is added. A missing channel entity leaves only the
     * progress icon.
     */
    private void openPaasChannel(final Bundle data){
        Runnable openChannelRunnable = new Runnable() {
            @Override
            public void run() {
                mPlaybackManager.setIconMode(PlayWindowControl.WIN_STATES.PROGRESS,mPlayWindow.getSelectedWindowIndex(),null);
                int channelId = data.getInt("channelId", -1);
                Date startTimeStr = (Date)data.getSerializable("startTime");
                Date endTimeStr = (Date)data.getSerializable("endTime");

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(startTimeStr);
                long startTimeInMillis = calendar.getTimeInMillis();
                calendar.setTime(endTimeStr);
                long endTimeInMillis = calendar.getTimeInMillis();
                LogHelper.d("blue", "startTimeInMillis = " + startTimeInMillis, null);
                LogHelper.d("blue", "endTimeInMillis = " + endTimeInMillis, null);



                ChannelDao channelDao = ChannelDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));
                ChannelEntity channelEntity = channelDao.getChannelEntityById(channelId - 1000000);
                if (channelEntity != null){
                    
                    PlaybackPaasController playbackPaasController = new PlaybackPaasController(getActivity(),mPlayWindow,PlaybackFragment.this);
                    mPlaybackPaasControllerMap.put(mPlayWindow.getSelectedWindowIndex(), playbackPaasController);
                    playbackPaasController.onSearchLocalRecord(startTimeInMillis, endTimeInMillis, channelEntity.getDeviceSN(),channelEntity.getNum(),mPlayWindow.getSelectedWindowIndex());

                    mChannelsIsRequesting[mPlayWindow.getSelectedWindowIndex()] = true;


                    PlaybackCloudDeviceStateCell cloudDeviceStateCell = new PlaybackCloudDeviceStateCell();
                    cloudDeviceStateCell.setCloudDeviceState(true);
                    cloudDeviceStateCell.setChannelId(channelId);
                    // The original bundle is kept in the window's cloud-state flag. onReflash and
                    // onReplayPaas reopen from it with the same channel and time range.
                    cloudDeviceStateCell.setmPassBundle(data);
                    mPlayWindow.setChannelId(mPlayWindow.getSelectedWindowIndex(),channelId);
                    mPlayWindow.addFlag(mPlayWindow.getSelectedWindowIndex(), "cloudDeviceState",cloudDeviceStateCell);
                    addRTSPPreCamera(mPlayWindow.getSelectedWindowIndex(), channelEntity.getDeviceSN(),channelEntity.getNum());
                    onCheckNeedShowCloud();
                    onCheckIsDoorCloud();
                }
            }
        };
        
        nonWiFiAndShowTipDialog(openChannelRunnable);
        
    }

    /**
     * Same per-window PaaS setup as openPaasAndLocalChannel for a list of cloud ids, but without
     * the Wi-Fi check and without storing a reopen bundle in the cell flag.
     */
    private void openPaasChannels(Bundle data){

        Date startTimeStr = (Date)data.getSerializable("startTime");
        Date endTimeStr = (Date)data.getSerializable("endTime");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startTimeStr);
        long startTimeInMillis = calendar.getTimeInMillis();
        calendar.setTime(endTimeStr);
        long endTimeInMillis = calendar.getTimeInMillis();
        LogHelper.d("blue", "startTimeInMillis = " + startTimeInMillis, null);
        LogHelper.d("blue", "endTimeInMillis = " + endTimeInMillis, null);

        List<Integer> channelsID = data.getIntegerArrayList("gIds");
        if (channelsID != null){

            for (int i = 0 ; i < channelsID.size() ; i++){

                mPlaybackManager.setIconMode(PlayWindowControl.WIN_STATES.PROGRESS,i,null);

                ChannelDao channelDao = ChannelDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));
                ChannelEntity channelEntity = channelDao.getChannelEntityById(channelsID.get(i) - 1000000);
                if (channelEntity != null){

                    PlaybackPaasController playbackPaasController = new PlaybackPaasController(getActivity(),mPlayWindow,this);
                    mPlaybackPaasControllerMap.put(i, playbackPaasController);
                    playbackPaasController.onSearchLocalRecord(startTimeInMillis, endTimeInMillis, channelEntity.getDeviceSN(),channelEntity.getNum(),i);

                    mChannelsIsRequesting[i] = true;


                    PlaybackCloudDeviceStateCell cloudDeviceStateCell = new PlaybackCloudDeviceStateCell();
                    cloudDeviceStateCell.setCloudDeviceState(true);
                    cloudDeviceStateCell.setChannelId(channelsID.get(i));
                    mPlayWindow.setChannelId(i,channelsID.get(i));
                    mPlayWindow.addFlag(i, "cloudDeviceState",cloudDeviceStateCell);
                    addRTSPPreCamera(i, channelEntity.getDeviceSN(),channelEntity.getNum());
                    onCheckNeedShowCloud();
                    onCheckIsDoorCloud();
                }
            }
        }

    }
    
    /**
     * 打开通道
     */
    private void openChannel(final Bundle data) {
        // Opens one channel in the selected window after the Wi-Fi check. The flag and placeholder
        // camera are set after the manager call, so onCheckNeedShowCloud and onCheckIsDoorCloud
        // see the new channel.
        Runnable openChannelRunnable = new Runnable() {
            @Override
            public void run() {
                mPlaybackManager.setIconMode(PlayWindowControl.WIN_STATES.PROGRESS,mPlayWindow.getSelectedWindowIndex(),null);
                int channelId = data.getInt("channelId", -1);
                int playbackType = data.getInt("playbackType");
                Date startTimeStr = (Date)data.getSerializable("startTime");
                Date endTimeStr = (Date)data.getSerializable("endTime");
                NET_TIME startTime;
                NET_TIME endTime;
                // Without a "startTime" Date the range is built from separate year, month, day and
                // hour, minute, second fields on one day. Missing fields read as 0.
                if (startTimeStr == null){

                    int year = data.getInt("year",0);
                    int month = data.getInt("month",0);
                    int day = data.getInt("day",0);
                    int sHour = data.getInt("startHour",0);
                    int sMinute = data.getInt("startMinute",0);
                    int sSecond = data.getInt("startSecond",0);
                    int ehour = data.getInt("endHour",0);
                    int eMinute = data.getInt("endMinute",0);
                    int eSecond = data.getInt("endSecond",0);
                    startTime = TimeUtils.toNetTime(year, month, day, sHour, sMinute, sSecond);
                    endTime = TimeUtils.toNetTime(year,month,day,ehour,eMinute,eSecond);

                }else{

                    startTime = TimeUtils.Date2NetTime(startTimeStr);
                    endTime = TimeUtils.Date2NetTime(endTimeStr);

                }

                // Cloud channels go through addCloudChannel with the account user name and are
                // flagged as cloud. Local channels use addChannel. The final false argument marks
                // a single open, while the batch paths pass true.
                if (channelId >= 1000000){
                    mPlaybackManager.addCloudChannel(mPlayWindow.getSelectedWindowIndex(), channelId, startTime, endTime
                            , playbackType, false, getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));

                    PlaybackCloudDeviceStateCell cloudDeviceStateCell = new PlaybackCloudDeviceStateCell();
                    cloudDeviceStateCell.setCloudDeviceState(true);
                    cloudDeviceStateCell.setChannelId(channelId);
                    mPlayWindow.setChannelId(mPlayWindow.getSelectedWindowIndex(),channelId);
                    mPlayWindow.addFlag(mPlayWindow.getSelectedWindowIndex(), "cloudDeviceState",cloudDeviceStateCell);
                    LogHelper.d("blue", "paas window index = " + mPlayWindow.getSelectedWindowIndex(), null);
                    addPreCamera(mPlayWindow.getSelectedWindowIndex(),true,channelId,playbackType,startTime,endTime);

                }else{

                    mPlaybackManager.addChannel(mPlayWindow.getSelectedWindowIndex(), channelId, startTime, endTime, playbackType, false);
                    PlaybackCloudDeviceStateCell cloudDeviceStateCell = new PlaybackCloudDeviceStateCell();
                    cloudDeviceStateCell.setCloudDeviceState(false);
                    cloudDeviceStateCell.setChannelId(channelId);
                    mPlayWindow.setChannelId(mPlayWindow.getSelectedWindowIndex(),channelId);
                    mPlayWindow.addFlag(mPlayWindow.getSelectedWindowIndex(), "cloudDeviceState",cloudDeviceStateCell);
                    LogHelper.d("blue", "local window index = " + mPlayWindow.getSelectedWindowIndex(), null);
                    addPreCamera(mPlayWindow.getSelectedWindowIndex(),false,channelId,playbackType,startTime,endTime);
                }
                onCheckNeedShowCloud();
                onCheckIsDoorCloud();
                mChannelsIsRequesting[mPlayWindow.getSelectedWindowIndex()] = true;
            }
        };

        nonWiFiAndShowTipDialog(openChannelRunnable);
    }

    /**
     * 当前没有Wifi网络 且 设置不允许自动播放时弹出提醒
     * @param runnable
     */
    private void nonWiFiAndShowTipDialog(final Runnable runnable){
        // On Wi-Fi the action runs at once. Off Wi-Fi with auto-playback enabled, a toast warns
        // and the action runs. Off Wi-Fi with auto-playback disabled, the choice dialog decides.
        if (!NetWorkHelper.isWifiNetworkAvailable(getActivity())){
            if(!DssGeneralConfigPreferencesProvider.getProvider(getActivity()).getAutoPlayback()){
                showAutoPlayTipDialog(runnable);
            }else{
                showToast(R.string.non_wifi_play_tip);
                runnable.run();
            }
        }else {
            runnable.run();
        }
    }

    /**
     * 自动播放提醒对话框
     * @param runnable
     */
    private void showAutoPlayTipDialog(final Runnable runnable){
        // The dialog cannot be cancelled. Confirm runs the deferred open, with an extra toast if
        // the checkbox turned auto-playback on. Stop turns auto-playback off and opens nothing.
        // The checkbox writes the preference as soon as it changes.
        new CommonChooseAlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setPositiveButton(R.string.non_wifi_play_sure,
                        new CommonChooseAlertDialog.OnClickListener() {

                            @Override
                            public void onClick(CommonChooseAlertDialog dialog, int id) {
                                if (DssGeneralConfigPreferencesProvider.getProvider(getActivity()).getAutoPlayback()){
                                    showToast(R.string.non_wifi_play_continue_tip);
                                }
                                runnable.run();
                            }
                        })
                .setNegativeButton(R.string.non_wifi_play_stop,
                        new CommonChooseAlertDialog.OnClickListener() {
                            @Override
                            public void onClick(CommonChooseAlertDialog dialog, int id) {
                                DssGeneralConfigPreferencesProvider.getProvider(getActivity()).setAutoPlayback(false);
                                dialog.dismiss();
                            }
                        })
                .setCheckMessage(R.string.non_wifi_play_check_message)
                .setIsCheckMode(true)
                .setChecked(DssGeneralConfigPreferencesProvider.getProvider(getActivity()).getAutoPlayback())
                .setCheckText(R.string.non_wifi_play_check_text,
                        new CommonChooseAlertDialog.OnCheckChangedListener() {
                            @Override
                            public void onCheckChanged(CommonChooseAlertDialog dialog, boolean isChecked) {
                                DssGeneralConfigPreferencesProvider.getProvider(getActivity()).setAutoPlayback(isChecked);
                            }
                        })
                .show();
    }
    
    /**
     * Batch open after the Wi-Fi check. The shared counter is set to the list size and one query
     * per window is queued, with a placeholder camera and cloud flag for every window. Only window
     * 0 is opened directly, and its queue entry is removed; the rest stay queued in
     * PlaybackManager.mPlaybackQuerys.
     */
    private void openChannels(Bundle data) {//多窗口打开
        final Bundle bundle = data;
        Runnable openChannelRunable = new Runnable() {
            @Override
            public void run() {
                Date startTimeStr = (Date)bundle.getSerializable("startTime");
                Date endTimeStr = (Date)bundle.getSerializable("endTime");
                NET_TIME startTime = TimeUtils.Date2NetTime(startTimeStr);
                NET_TIME endTime = TimeUtils.Date2NetTime(endTimeStr);
                int playbackType = bundle.getInt("playbackType");
                List<Integer> channelsID = bundle.getIntegerArrayList("gIds");
                if (channelsID != null) {
                    PlaybackManager.mQueryCount = channelsID.size();
                    for (int i = 0 ; i < channelsID.size() ; i++){
                        PlaybackManager.mPlaybackQuerys.add(new PlaybackQuerys(i,channelsID.get(i), startTime, endTime, playbackType, true));
                        mPlaybackManager.setIconMode(PlayWindowControl.WIN_STATES.PROGRESS,i,null);
                        mChannelsIsRequesting[i] = true;
                        if (channelsID.get(i) >= 1000000){
                            PlaybackCloudDeviceStateCell cloudDeviceStateCell = new PlaybackCloudDeviceStateCell();
                            cloudDeviceStateCell.setCloudDeviceState(true);
                            cloudDeviceStateCell.setChannelId(channelsID.get(i));
                            mPlayWindow.setChannelId(i,channelsID.get(i));
                            mPlayWindow.addFlag(i, "cloudDeviceState",cloudDeviceStateCell);
                            addPreCamera(i,true,channelsID.get(i), playbackType, startTime,endTime);
                        }else{
                            PlaybackCloudDeviceStateCell cloudDeviceStateCell = new PlaybackCloudDeviceStateCell();
                            cloudDeviceStateCell.setCloudDeviceState(false);
                            cloudDeviceStateCell.setChannelId(channelsID.get(i));
                            mPlayWindow.setChannelId(i,channelsID.get(i));
                            mPlayWindow.addFlag(i, "cloudDeviceState",cloudDeviceStateCell);
                            addPreCamera(i,false,channelsID.get(i),playbackType,startTime,endTime);
                        }
                    }
                    // Window 0 is opened the cloud way or the local way depending on its own id.
                    // The other windows' kind is already recorded in their flags and cameras.
                    if (channelsID.get(0) >= 1000000) {//第一个为云通道
                        mPlaybackManager.addCloudChannel(0,channelsID.get(0), startTime, endTime, playbackType, true, getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));
                    }else{
                        mPlaybackManager.addChannel(0,channelsID.get(0), startTime, endTime, playbackType, true);
                    }
                    PlaybackManager.mPlaybackQuerys.remove(0);
                    onCheckNeedShowCloud();
                    onCheckIsDoorCloud();
                }
            }
        };

        nonWiFiAndShowTipDialog(openChannelRunable);

    }
    
    
    /**
     * Builds a placeholder DirectPBCamera carrying the channel number, stream type and the time
     * range in seconds. Cloud ids resolve through the DAOs after subtracting 1000000, local ids
     * through the managers. If either lookup fails, no camera is added.
     */
    private void addPreCamera(int winIndex , boolean isCloud ,int channelId, final int playbackType ,final NET_TIME startTime,final NET_TIME endTime){
        DirectPBCamera dirCamera = null;
        Channel channel;
        Device device;
        if (isCloud){
            ChannelDao channelDao = ChannelDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));
            ChannelEntity channelEntity = channelDao.getChannelEntityById(channelId - 1000000);
            if (channelEntity == null){
                return;
            }
            channel = channelEntity.toChannel();
            DeviceDao deviceDao = DeviceDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));

            DeviceEntity deviceEntity = deviceDao.getDeviceBySN(channel.getChannelEntity().getDeviceSN());

            if (deviceEntity == null){
                return;
            }
            // The device row is read a second time by SN and converted; the null test above guards
            // this second read.
            device = deviceDao.getDeviceBySN(channel.getChannelEntity().getDeviceSN()).toDevice();
        }else{
            channel = ChannelManager.instance().getChannelByID(channelId);
            device = DeviceManager.instance().getDeviceByChannelID(channelId);
        }
        if (channel != null && device != null) {
            dirCamera = new DirectPBCamera();
            dirCamera.channel = channel.getNum();
            dirCamera.streamType = playbackType;
            dirCamera.beginTime = TimeUtils.NetTimeToSecode(startTime);
            dirCamera.endTime = TimeUtils.NetTimeToSecode(endTime);

            mPlayWindow.addCamera(winIndex, dirCamera);

        }
    }


    /**
     * RTSP placeholder for PaaS playback, always encrypted. The psk is derived from the SN unless
     * the device entry has a non-empty cloud free password, which then takes precedence. The URL
     * starts empty.
     */
    private void addRTSPPreCamera(int winIndex,String sn,int channelNum){
        RTSPCamera rtspCamera = null;
        DeviceDao deviceDao = DeviceDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));
        DeviceEntity deviceEntity = deviceDao.getDeviceBySN(sn);

        String psk = MD5Helper.encryptPsk(sn);
        if (deviceEntity != null && deviceEntity.getCloudFreePwd() != null && !"".equals(deviceEntity.getCloudFreePwd())){
            psk = MD5Helper.encryptPsk(deviceEntity.getCloudFreePwd());
        }

        if (deviceEntity != null){
            LogHelper.d("blue", "encryptMode: " + deviceEntity.getEncryptMode(), null);
            LogHelper.d("blue","CloudFreePwd set: " + !TextUtils.isEmpty(deviceEntity.getCloudFreePwd()), null);
        }


        rtspCamera = new RTSPCamera();
        rtspCamera.setRtspURL("");
        rtspCamera.setEncrypt(true);
        rtspCamera.setPsk(psk);
        rtspCamera.setSn(sn);
        rtspCamera.setChannelNum(channelNum);
        mPlayWindow.addCamera(winIndex, rtspCamera);
    }

    /**
     * Deletes the cover snapshot of a failed download if the file exists. A failed delete is
     * ignored.
     */
    private void deletePic(String picPath) {
        File file = new File(picPath);
        if (file.exists()) {
            if (file.delete()) {

            }
        }
    }

    /**
     * 开始砍片下载
     */
    private void startDownCutRecord() {
        // The work runs on a new thread because it logs into the device and starts the download
        // through INetSDK. Every failure exit hides the progress dialog that was shown first.
        showProgressDialog(R.string.common_msg_wait, false);

        new Thread(new Runnable() {
            @Override
            public void run() {
                String videoPath = SDCardUtil.getSDCardPath() + "/snapshot/video/";
                String[] paths = SDCardUtil.createRecordPath(videoPath);
                int index = mPlayWindow.getSelectedWindowIndex();
                // A snapshot of the selected window is saved to paths[1] before anything else, and
                // only a return value of 1 continues. Later failures delete this file again.
                if (mPlayWindow.snapShot(index, paths[1]) != 1) {
                    showToast(R.string.local_file_clould_download_failed, 0);
                    hindProgressDialog();
                    return;
                }
                Device device = null;

                // For cloud channels the stored device password is decrypted with the account's
                // login password before login. Local channels use the device record as stored.
                if (mPlaybackChannelID[index] >= 1000000){
                    ChannelDao channelDao = ChannelDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));
                    ChannelEntity channelEntity = channelDao.getChannelEntityById(mPlaybackChannelID[index] - 1000000);


                    if (channelEntity != null){
                        DeviceDao deviceDao = DeviceDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));

                        DeviceEntity deviceEntity = deviceDao.getDeviceBySN(channelEntity.getDeviceSN());

                        if (deviceEntity != null){
                            device = deviceEntity.toDevice();
                            String pwd = ProviderManager.getAccountProvider().getLoginPassword();

                            pwd = Easy4IpComponentApi.instance().AesDecrypt256(pwd, device.getPassWord());
                            device.setPassWord(pwd);
                        }
                    }

                }else{
                    device = DeviceManager.instance().getDeviceByChannelID(mPlaybackChannelID[index]);
                }

                if (device == null) {

                    showToast(R.string.local_file_clould_download_failed, 0);
                    hindProgressDialog();
                    return;
                }
                boolean isP2P = false;
                if (device.getDeviceType() == 0 || device.getDeviceType() == 4) {
                    isP2P = true;
                }
                String ip;
                int port;
                int cap;
                if (isP2P) {
                    // P2P设备通过本地映射端口登录
                    ip = "127.0.0.1";
                    SharedPreferences preferences = getActivity().getSharedPreferences("mapport", Context.MODE_PRIVATE);
                    port = preferences.getInt(device.getIp(), -1);
                    cap = 19;
                } else {
                    ip = device.getIp();
                    port = Integer.valueOf(device.getPort());
                    cap = 20;
                }

                LogHelper.i("nxw_p2p", "ip:" + ip + "port:" + port + "UserName:" + device.getUserName() + "CAP:" + cap, null);
                // LoginEx2 returns 0 on failure; the SDK's last error is then shown and the
                // snapshot removed.
                long handle = INetSDK.LoginEx2(ip, port, device.getUserName(), device.getPassWord(), cap, "", null, null);

                if (handle == 0) {
                    // 登录失败
                    hindProgressDialog();
                    showToast(ErrorHelper.getError(INetSDK.GetLastError(), getActivity()), 0);
                    deletePic(paths[1]);

                    return;
                }
                Channel channel = null;
                if (mPlaybackChannelID[index] >= 1000000){
                    ChannelDao channelDao = ChannelDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));
                    ChannelEntity channelEntity = channelDao.getChannelEntityById(mPlaybackChannelID[index] - 1000000);

                    if (channelEntity != null){
                        channel = channelEntity.toChannel();
                    }
                }else{
                    channel = ChannelManager.instance().getChannelByID(mPlaybackChannelID[index]);
                }
                if (channel != null){

                    int channelNum = channel.getNum();
                    int playtype;
                    // Type -1 is replaced by 0 for the download call. The range is the one chosen
                    // in cut mode, and this fragment receives both position and data callbacks.
                    if (mPlaybackType[index] == -1){
                        playtype = 0;
                    }else{
                        playtype = mPlaybackType[index];
                    }
                    long lFileHandle = INetSDK.DownloadByTimeEx2(handle, channelNum, playtype, mCutStartDate, mCutStopDate,
                            paths[0], PlaybackFragment.this, PlaybackFragment.this, -1, null);
                    if (lFileHandle != 0) {
                        // The key is the file name without folder and extension. For example,
                        // ".../snapshot/video/rec01.ext" is stored as "rec01" so the progress
                        // listener can name the download.
                        mDownloadName.put(lFileHandle,paths[0].substring(paths[0].lastIndexOf("/")+1,paths[0].lastIndexOf(".")));
                        System.out.println(mDownloadName.toString());
                        showToast(R.string.pb_start_download_record, 0);

                    } else {
                        deletePic(paths[1]);
                        showToast(ErrorHelper.getError(INetSDK.GetLastError(), getActivity()), 0);
                    }
                    hindProgressDialog();
                }
            }
        }).start();
    }

    /**
     * 砍片
     */
    private void onCutRecordClick() {
        // Cut mode is offered only in portrait, for a window that is playing and not recording.
        // The device is found the same way as in onPlayerResult, and the download-right query runs
        // asynchronously with its answer in onQueryRecordResultByType.
        int curIndex = mPlayWindow.getSelectedWindowIndex();
        if ((!mPlayWindow.isRecording(curIndex)) && mPlayWindow.isStreamPlayed(curIndex)) {
            if (!mIsPortrait) {
                return;
            }

            DirectPBCamera camera = (DirectPBCamera) mPlayWindow.getCamera(curIndex);
            int deviceId = Integer.valueOf(camera.loginParam.deviceID);
            int channelNum = camera.channel;
            Channel channel = null;
            Device device = null;
            if (deviceId >= 1000000){
                DeviceDao deviceDao = DeviceDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));
                DeviceEntity deviceEntity = deviceDao.getDeviceById(deviceId - 1000000);
                if (deviceEntity != null){
                    device = deviceEntity.toDevice();
                    ChannelDao channelDao = ChannelDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));
                    ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(device.getIp(),channelNum);
                    if (channelEntity != null){
                        channel = channelEntity.toChannel();
                    }
                }
            }else{
                channel = ChannelManager.instance().getChannelByDIDAndNum(deviceId, channelNum);
                if (channel != null) {
                    device = DeviceManager.instance().getDeviceByID(deviceId);
                }
            }
            if ((device != null && channel != null)) {
                showProgressDialog(R.string.common_msg_wait, false);
                QueryDownloadRecordRightTask qdrrt = new QueryDownloadRecordRightTask(device, channel, this);
                qdrrt.execute("");
            }


        }
    }

    @Override
    public void onQueryRecordResultByType(int result) {
        hindProgressDialog();
        if (result == 0){
            mScrollControlView.setVisibility(View.GONE);
            mMenuCut.setVisibility(View.VISIBLE);
            mTitleRight.setVisibility(View.GONE);
            mTitleLeft.setVisibility(View.GONE);
            mTitleLeftEx.setVisibility(View.VISIBLE);
            mCutStartBtn.setTag(0);

            mCutStopBtn.setEnabled(false);
            mCutStopBtn.setAlpha(76);
        }else if (result == -2147483269){
            showToast(R.string.common_msg_no_permission,0);
        }else{
            showToast(R.string.common_connect_failed,0);
        }

    }

    /**
     * 砍片开始点击
     */
    private void onCutStartClick() {

        // Takes the current timebar position as the cut start, marks it on the bar, converts it to
        // NET_TIME for the download and enables the stop button. The tag change to 1 lets seeks
        // keep the stop button usable.
        mCutStartBtn.setTag(1);
        mStartCurPos = mSeekBar.getProgress();

        mStartDate = mSeekBar.getSeekBarTime(mStartCurPos);
        mSeekBar.setCutStartProgress(mStartCurPos);


        mCutStartDate = TimeUtils.Date2NetTime(mStartDate);

        mCutStopBtn.setEnabled(true);
        mCutStopBtn.setAlpha(255);
    }

    /**
     * 砍片结束按钮
     */
    private void onCutStopClick() {

        // A stop position at or before the start cancels cut mode with a toast. Otherwise the
        // range is marked and checked against a 30-minute limit before the download is confirmed.
        mStopCurPos = mSeekBar.getProgress();
        if (mStopCurPos <= mStartCurPos) {
            showToast(R.string.pb_starttime_endtime, 0);

            mSeekBar.setClearCutFlag();

            mScrollControlView.setVisibility(View.VISIBLE);
            mMenuCut.setVisibility(View.GONE);
            mTitleRight.setVisibility(View.VISIBLE);
            mTitleLeft.setVisibility(View.VISIBLE);
            mTitleLeftEx.setVisibility(View.GONE);

            return;
        }
        mStopDate = mSeekBar.getSeekBarTime(mStopCurPos);
        mSeekBar.setCutStopProgress(mStopCurPos);
        mCutStopDate = TimeUtils.Date2NetTime(mStopDate);

        // The interval is in seconds. Example: a start of 10:00:00 with a stop of 10:40:00 gives
        // 2400, which is more than 1800, so only the invalid-time toast appears and cut mode stays
        // open.
        long interval = (mStopDate.getTime() - mStartDate.getTime()) / 1000;
        if (interval > 1800) {
            showToast(R.string.playback_cut_time_invalid, 0);
        } else {
            new CommonAlertDialog.Builder(getActivity())
                    .setMessage(R.string.pb_download_confirm)
                    .setCancelable(false)
                    .setPositiveButton(R.string.common_confirm,
                            new CommonAlertDialog.OnClickListener() {

                                @Override
                                public void onClick(CommonAlertDialog dialog, int which) {

                                    // Both dialog buttons leave cut mode the same way. Only the
                                    // positive button then starts the download.
                                    mSeekBar.setClearCutFlag();

                                    mScrollControlView.setVisibility(View.VISIBLE);
                                    mMenuCut.setVisibility(View.GONE);
                                    mTitleRight.setVisibility(View.VISIBLE);
                                    mTitleLeft.setVisibility(View.VISIBLE);
                                    mTitleLeftEx.setVisibility(View.GONE);

                                    startDownCutRecord();

                                }
                            }).setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                                @Override
                                public void onClick(CommonAlertDialog dialog, int which) {
                                    dialog.dismiss();

                                    mSeekBar.setClearCutFlag();

                                    mScrollControlView.setVisibility(View.VISIBLE);
                                    mMenuCut.setVisibility(View.GONE);

                                    mTitleRight.setVisibility(View.VISIBLE);
                                    mTitleLeft.setVisibility(View.VISIBLE);
                                    mTitleLeftEx.setVisibility(View.GONE);

                                }
                            }).show();
        }
    }

    /**
     * Cancels cut mode: clears the cut marks and restores the controls and title buttons.
     * onSelectWinIndexChange also calls it when the selection moves.
     */
    private void onTitleLeftExClick(){
        mSeekBar.setClearCutFlag();

        mScrollControlView.setVisibility(View.VISIBLE);
        mMenuCut.setVisibility(View.GONE);
        mTitleRight.setVisibility(View.VISIBLE);
        mTitleLeft.setVisibility(View.VISIBLE);
        mTitleLeftEx.setVisibility(View.GONE);
    }

    /**
     * 录像按钮
     */
    private void onRecordClick() {
        // For non-RTSP windows the device is asked for a key frame first, using a login handle
        // that is released right after.
        if (!(mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex()) instanceof RTSPCamera)){
            Channel channel = mPlaybackManager.getChannelByWindowIndex(mPlayWindow.getSelectedWindowIndex());
            if (channel != null){
                Device device = DeviceManager.instance().getDeviceByChannelID(channel.getId());
                if (device != null){
                    LoginHandle handle = LoginModule.instance().getLoginHandle(device);
                    DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex());
                    INetSDK.MakeKeyFrame(handle.handle, camera.channel, 0);
                    LoginManager.instance().release(String.valueOf(device.getId()));
                }
            }
        }
        int curIndex = mPlayWindow.getSelectedWindowIndex();
        // The button toggles: start when not recording and the stream has played, otherwise stop.
        // The start time is stored in the window's "startTime" flag, and alarm-box pushes save
        // under the alarmbox folder.
        if ((!mPlayWindow.isRecording(curIndex))
                && mPlayWindow.isStreamPlayed(curIndex)) {
            String videoPath;
            if (mIsAlarmBoxPush){
                videoPath = SDCardUtil.getSDCardPath() + "/snapshot/alarmbox/video/";
            }else{
                videoPath = SDCardUtil.getSDCardPath() + "/snapshot/video/";
            }
            mPlaybackManager.startRecord(curIndex, videoPath, 1);
            long nStartTime = System.currentTimeMillis();
            mPlayWindow.addFlag(curIndex, "startTime", nStartTime);
        } else {
            if (mPlayWindow.getFlag(curIndex, "startTime") != null) {
                long startTime = (Long) mPlayWindow.getFlag(curIndex, "startTime");
                long curTime = System.currentTimeMillis();
                // A stop within one second of the start is ignored. Example: started at t and
                // clicked at t + 800 ms, recording keeps going; at t + 1200 ms it stops.
                if (curTime - startTime < 1000) {
                    return;
                }
            }
            mPlaybackManager.stopRecord(curIndex, 1);
        }

    }

    /**
     * 关闭所有窗口时 清空TimeBar
     */
    private void clearTimeBar() {

        // Posted to the handler so callers on other threads can use it. It empties both timebars
        // and shows the play icon, and the null checks allow calls before the views exist.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSeekBar != null) {
                    mSeekBar.clear();
                }
                if (mSeekBarHor != null) {
                    mSeekBarHor.clear();
                }
                if (mPlayButton != null) {
                    mPlayButton.setImageResource(R.drawable.playback_play_s);
                }
                if (mPlayButtonHor != null) {
                    mPlayButtonHor.setImageResource(R.drawable.playback_play_s);
                }
            }
        });

    }

    /**
     * 窗口切换时 更新TimeBar
     *
     * @param winIndex
     */
    private void upDateTimeBar(final int winIndex,final boolean isPaasFinish) {
        // Only the selected window's timebar is drawn. The fill colour follows the window's record
        // type. Empty windows clear the bar, RTSP windows draw from their controller's records,
        // and local windows redraw from their "winCell" state.
        if (winIndex == mPlayWindow.getSelectedWindowIndex()) {

            if (mPlaybackType[winIndex] == 0){
                mSeekBar.setFillColoe(getResources().getColor(R.color.color_common_control_normal_video_bg));
                mSeekBarHor.setFillColoe(getResources().getColor(R.color.color_common_control_normal_video_bg));
            }else if (mPlaybackType[winIndex] == 1){
                mSeekBar.setFillColoe(getResources().getColor(R.color.color_common_control_alarm_video_bg));
                mSeekBarHor.setFillColoe(getResources().getColor(R.color.color_common_control_alarm_video_bg));
            }else if (mPlaybackType[winIndex] == 2){
                mSeekBar.setFillColoe(getResources().getColor(R.color.color_common_control_motion_detect_video_bg));
                mSeekBarHor.setFillColoe(getResources().getColor(R.color.color_common_control_motion_detect_video_bg));
            }else if (mPlaybackType[winIndex] == -1){
                mSeekBar.setFillColoe(getResources().getColor(R.color.color_common_control_all_video_bg));
                mSeekBarHor.setFillColoe(getResources().getColor(R.color.color_common_control_all_video_bg));
            }else if (mPlaybackType[winIndex] == 3){
                mSeekBar.setFillColoe(getResources().getColor(R.color.color_common_control_smart_video_bg));
                mSeekBarHor.setFillColoe(getResources().getColor(R.color.color_common_control_smart_video_bg));
            }

            if (mSeekBar == null ||
                    mSeekBarHor == null) {
                return;
            }
            if (!mPlayWindow.isCameraExist(winIndex)) {
                mSeekBar.setWinIndex(winIndex);
                mSeekBarHor.setWinIndex(winIndex);
                clearTimeBar();

                return;
            }

            // RTSP windows draw from the controller's record list on the handler. The first
            // segment shown is the one being played unless playback finished or the replay icon is
            // shown, in which case it is index 0. The last record's end closes the range.
            if (mPlayWindow.getCamera(winIndex) instanceof RTSPCamera){

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        PlaybackPaasController playbackPaasController = (PlaybackPaasController)mPlaybackPaasControllerMap.get(winIndex);

                        ArrayList<RecordInfo> mDeviceRecordInfosOnOneDay = playbackPaasController.onGetDeviceRecordInfos();
                        if (mDeviceRecordInfosOnOneDay != null && mDeviceRecordInfosOnOneDay.size() > 0){
                            int index = 0;
                            if (!isPaasFinish){
                                index = playbackPaasController.onGetDeviceRecordPlayedIndex();
                            }

                            if (mPlayWindow.isReplayShow(winIndex)){
                                index = 0;
                            }

                            long startTime = mDeviceRecordInfosOnOneDay.get(index).getStartTime();
                            long endTime = mDeviceRecordInfosOnOneDay.get(mDeviceRecordInfosOnOneDay.size()-1).getEndTime();
                            // Example: records from 09:00:00 to 11:00:00 give 7200 seconds, so the
                            // scale is DateSeekBar.MAX / 7200, and a first segment at 09:00:00
                            // puts the progress at 32400. An empty span is counted as 1 second so
                            // the scale stays finite.
                            long wholeSecond = (endTime - startTime) / 1000 ;
                            if (wholeSecond == 0){
                                wholeSecond = 1;
                            }
                            int maxToDay = DateSeekBar.MAX;
                            float scale = (float)maxToDay / (float)wholeSecond;
                            float curPos = ((startTime - playbackPaasController.getStartZeroDate().getTime()) / 1000f);
                            ArrayList<ClipRect> clips = getTimeSlicesByPaas(mDeviceRecordInfosOnOneDay,playbackPaasController.getStartZeroDate());
                            if (mIsPortrait) {
                                mSeekBar.setWinIndex(winIndex);
                                mSeekBar.setStartDate(playbackPaasController.getStartZeroDate());
                                mSeekBar.setClipRects(clips);
                                mSeekBar.setScale(scale);
                                mSeekBar.setProgress(curPos);
                            } else {
                                mSeekBarHor.setWinIndex(winIndex);
                                mSeekBarHor.setStartDate(playbackPaasController.getStartZeroDate());
                                mSeekBarHor.setClipRects(clips);
                                mSeekBarHor.setScale(scale);
                                mSeekBarHor.setProgress(curPos);
                            }
                        }
                    }
                });
                return;
            }
            // Local windows redraw from the saved cell, including the scale from onStopZoom and
            // the position from onPlayerTime. A window with no "winCell" flag has its bar cleared.
            if (mPlayWindow.getFlag(winIndex, "winCell") != null) {
                final PlaybackWinCell windoWinCell = (PlaybackWinCell) mPlayWindow.getFlag(winIndex, "winCell");
                if (windoWinCell == null) {
                    mSeekBar.setWinIndex(winIndex);
                    mSeekBarHor.setWinIndex(winIndex);
                    clearTimeBar();

                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList<ClipRect> clips = getTimeSlices(windoWinCell.getRecordfiles(), windoWinCell.getStartDate());
                            if (mIsPortrait) {
                                mSeekBar.setWinIndex(winIndex);
                                mSeekBar.setStartDate(windoWinCell.getStartDate());
                                mSeekBar.setClipRects(clips);
                                mSeekBar.setScale(windoWinCell.getmCurScale());
                                mSeekBar.setProgress(windoWinCell.getCurPos());
                            } else {
                                mSeekBarHor.setWinIndex(winIndex);
                                mSeekBarHor.setStartDate(windoWinCell.getStartDate());
                                mSeekBarHor.setClipRects(clips);
                                mSeekBarHor.setScale(windoWinCell.getmCurScale());
                                mSeekBarHor.setProgress(windoWinCell.getCurPos());
                            }
                        }
                    });
                }
            } else {
                clearTimeBar();
            }
        }
    }

    /**
     * 更新播放按钮
     */
    private void updatePlayBtn(int winIndex) {
        // A window in frame-step mode always shows the play icon. Otherwise player status 0 shows
        // the pause icon and any other status the play icon, on both layouts.
        Object framePlay = mPlayWindow.getFlag(winIndex, "framePlay");
        if (framePlay != null && (Boolean) framePlay) {
            mPlayButton.setImageResource(R.drawable.playback_play_s);
            mPlayButtonHor.setImageResource(R.drawable.playback_play_s);
        } else {
            int playStatus = mPlayWindow.getPlayerStatus(winIndex);
            if (playStatus == 0) {
                mPlayButton.setImageResource(R.drawable.playback_pause_s);
                mPlayButtonHor.setImageResource(R.drawable.playback_pause_s);
            } else {
                mPlayButton.setImageResource(R.drawable.playback_play_s);
                mPlayButtonHor.setImageResource(R.drawable.playback_play_s);
            }
        }
    }

    private void updatePlayBtnAsync(int status) {
        // Status 0 shows the pause icon and 1 to 4 show the play icon. Any other value leaves the
        // icons as they are.
        switch (status) {
            case 0:
                mPlayButton.setImageResource(R.drawable.playback_pause_s);
                mPlayButtonHor.setImageResource(R.drawable.playback_pause_s);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                mPlayButton.setImageResource(R.drawable.playback_play_s);
                mPlayButtonHor.setImageResource(R.drawable.playback_play_s);
                break;
        }
    }

    /**
     * 根据一天录像文件集 获取时间片集合
     */
    private ArrayList<ClipRect> getTimeSlices(List<NET_RECORDFILE_INFO> records, Date timeBarStartDate) {
        // Turns each record file into a clip of seconds from the timebar start. Example: with a
        // start at midnight, a file from 01:00:00 to 01:30:00 becomes ClipRect(3600, 5400). A null
        // list gives null.
        if (records == null) {
            return null;
        }
        ArrayList<ClipRect> clips = new ArrayList<>();
        for (NET_RECORDFILE_INFO record : records) {
            long st = (TimeUtils.NetTimeToData(record.starttime).getTime() - timeBarStartDate.getTime()) / 1000;
            long et = (TimeUtils.NetTimeToData(record.endtime).getTime() - timeBarStartDate.getTime()) / 1000;
            ClipRect cp = new ClipRect(st, et);
            clips.add(cp);
        }
        return clips;
    }

    /**
     * Same conversion for PaaS record infos, whose times are already in milliseconds. Example: a
     * record from 08:00:00 to 08:10:00 becomes ClipRect(28800, 29400).
     */
    private ArrayList<ClipRect> getTimeSlicesByPaas(ArrayList<RecordInfo> recordInfos, Date timeBarStartDate){


        if (recordInfos == null) {
            return null;
        }
        ArrayList<ClipRect> clips = new ArrayList<>();
        for (RecordInfo info : recordInfos) {
            long startTime = (info.getStartTime() - timeBarStartDate.getTime()) / 1000;
            long endTime = (info.getEndTime() - timeBarStartDate.getTime()) / 1000;
            ClipRect cp = new ClipRect(startTime, endTime);
            clips.add(cp);
        }
        return clips;
    }

    /**
     * 消息处理
     */
    private Handler mHandler = new Handler() {
        // Messages arriving while the fragment is not visible are dropped, so results posted after
        // leaving the screen change no views. Each case takes the window index from arg1 and the
        // toolbar text from obj.
        public void handleMessage(final Message msg) {
            if (!isVisible()) {
                return;
            }
            switch (msg.what) {
                // Local play success. Off Wi-Fi with auto-playback on it warns, then marks the
                // window as played, refreshes the button and timebar, stores the toolbar text,
                // notifies the cut-download listener and ends the window's request.
                case 102://播放成功
                    if (getActivity() != null && DssGeneralConfigPreferencesProvider.getProvider(getActivity()).getAutoPlayback()){
                        if (!NetWorkHelper.isWifiNetworkAvailable(getActivity())){
                            showToast(R.string.non_wifi_play_tip);
                        }
                    }
                    int playSuccessWinIndex = msg.arg1;
                    String playSuccessToolbarText = (String) msg.obj;
                    mPlaybackManager.playSuccess(playSuccessWinIndex, playSuccessToolbarText);
                    updatePlayBtn(playSuccessWinIndex);
                    upDateTimeBar(playSuccessWinIndex,false);
                    mToolBarDeviceNames.put(playSuccessWinIndex,playSuccessToolbarText);
                    mToolBarDeviceName = playSuccessToolbarText;
                    if (CutDownloadProgress.addQueryTaskSyncListener != null){
                        CutDownloadProgress.addQueryTaskSyncListener.onAddQueryTaskSync();
                    }
                    mChannelsIsRequesting[playSuccessWinIndex] = false;
                    break;
                // Local play failure. The manager shows the failure text, and the text is stored
                // for the window's speed and frame buttons. The request flag is cleared so
                // onPageChange stops restoring the progress icon.
                case 103://播放失败
                    int playFailWinIndex = msg.arg1;
                    String playFailToolbarText = (String) msg.obj;
                    mPlaybackManager.playFaild(playFailWinIndex, playFailToolbarText);
                    mToolBarDeviceName = playFailToolbarText;
                    mToolBarDeviceNames.put(playFailWinIndex,playFailToolbarText);
                    if (CutDownloadProgress.addQueryTaskSyncListener != null){
                        CutDownloadProgress.addQueryTaskSyncListener.onAddQueryTaskSync();
                    }
                    mChannelsIsRequesting[playFailWinIndex] = false;
                    break;
                // Recording ended. A recording snapshot, if saved, animates into the thumbnail
                // from the selected cell and marks isRecordSnap. The record flash stops, an error
                // text is shown if present, and the selected window's timebars become touchable
                // again.
                case 106://录像结束
                    int stopToolbarBtnFlashIndex = msg.arg1;
                    String recordStopText = (String) msg.obj;
                    String recrodSnapPath = (String) mPlayWindow.getFlag(stopToolbarBtnFlashIndex, "recordSnapshotPath");
                    if (recrodSnapPath != null) {
                        isRecordSnap = true;
                        if (getActivity() != null){
                            CellWindow cellWindow = (CellWindow) mPlayWindow.getWindow(mPlayWindow.getSelectedWindowIndex());
                            AnimatorUtil.saveFileAnimator(getActivity(),recrodSnapPath,mSnapPicture,cellWindow.getX(),cellWindow.getY(),cellWindow.getWidth(),cellWindow.getHeight());
                        }
                    }
                    mPlayWindow.stopToolbarBtnFlash(stopToolbarBtnFlashIndex, TOOLBAR_RECORD_INDEX, IWindowComponent.FlashMode.Normal);
                    if (recordStopText != null) {
                        showToast(recordStopText);
                    }
                    if (stopToolbarBtnFlashIndex == mPlayWindow.getSelectedWindowIndex()) {
                        mSeekBar.setCanTouch(true);
                        mSeekBarHor.setCanTouch(true);
                    }
                    break;
                // RTSP stream start is reported here only with the Wi-Fi warning. The window is
                // marked as played when message 112 arrives from onStreamPlayed.
                case 108://云录像开始播放
                    if (getActivity() != null && DssGeneralConfigPreferencesProvider.getProvider(getActivity()).getAutoPlayback()){
                        if (!NetWorkHelper.isWifiNetworkAvailable(getActivity())){
                            showToast(R.string.non_wifi_play_tip);
                        }
                    }
                    int streamPlayerWinIndex = msg.arg1;
                    String streamPlayerToolBarText = (String) msg.obj;
                    break;
                // RTSP play failure. The player is stopped before the manager shows the failure
                // with the child code from arg2, and the play icon is restored.
                case 109://云录像播放失败，停止播放
                    int playChecktWinIndex = msg.arg1;
                    String CheckeCodeToolbarText = (String) msg.obj;
                    mPlayWindow.stopAsync(playChecktWinIndex);
                    mPlaybackManager.playFaild(playChecktWinIndex, CheckeCodeToolbarText,msg.arg2);
                    mToolBarDeviceName = CheckeCodeToolbarText;
                    mToolBarDeviceNames.put(playChecktWinIndex, CheckeCodeToolbarText);
                    updatePlayBtnAsync(4);
                    break;
                case 110://服务器异常
                    int disconnectWinIndex = msg.arg1;
                    String diaConnectToolbarText = (String) msg.obj;
                    mPlaybackManager.playFaild(disconnectWinIndex, diaConnectToolbarText,msg.arg2);
                    mToolBarDeviceName = diaConnectToolbarText;
                    mToolBarDeviceNames.put(disconnectWinIndex, diaConnectToolbarText);
                    updatePlayBtnAsync(4);
                    break;
                // RTSP stream played: the same success handling as 102, without the cut-download
                // notification or the Wi-Fi warning.
                case 112://云录像码流已播放
                    int streamPlayedWinIndex = msg.arg1;
                    String streamPlayedToolBarText = (String) msg.obj;
                    mPlaybackManager.playSuccess(streamPlayedWinIndex, streamPlayedToolBarText);
                    updatePlayBtn(streamPlayedWinIndex);
                    upDateTimeBar(streamPlayedWinIndex,false);
                    mToolBarDeviceNames.put(streamPlayedWinIndex,streamPlayedToolBarText);
                    mToolBarDeviceName = streamPlayedToolBarText;
                    mChannelsIsRequesting[streamPlayedWinIndex] = false;
                    break;
                // Cloud password rejected. The player stops and the window shows the lock icon,
                // whose text carries the toolbar text and arg2 joined by "&&". Tapping the lock
                // reaches onClickLock.
                case 113://云密码错误，显示锁定
                    int playFailWinIndex19 = msg.arg1;
                    String playFailToolbarText19 = (String) msg.obj;
                    mPlayWindow.stopAsync(playFailWinIndex19);
                    mPlaybackManager.setIconMode(PlayWindowControl.WIN_STATES.LOCK,playFailWinIndex19,playFailToolbarText19 + "&&" + msg.arg2);
                    mToolBarDeviceName = playFailToolbarText19;
                    mToolBarDeviceNames.put(playFailWinIndex19,playFailToolbarText19);
                    break;
                // The current RTSP segment ended. Any recording is stopped first so it does not
                // span two segments. The window then shows progress, and its controller moves to
                // the next record and fetches that URL.
                case 114://播放下一个录像片段
                    int nextRecordWinIndex = msg.arg1;
                    String nextRecordText = (String) msg.obj;
                    if (mPlayWindow.isRecording(nextRecordWinIndex)) {
                        mPlaybackManager.stopRecord(nextRecordWinIndex, 1);
                    }
                    mPlayWindow.showPlayRander(nextRecordWinIndex);
                    mPlaybackManager.setIconMode(PlayWindowControl.WIN_STATES.PROGRESS,nextRecordWinIndex,null);
                    mChannelsIsRequesting[nextRecordWinIndex] = true;
                    PlaybackPaasController playbackPaasController = (PlaybackPaasController) mPlaybackPaasControllerMap.get(nextRecordWinIndex);
                    playbackPaasController.onSetDeviceRecordPlayedIndex(playbackPaasController.onGetDeviceRecordPlayedIndex() + 1);
                    playbackPaasController.onGetDevRecordUrlNext();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Wraps a window index, text and message type into an mHandler message so callbacks from
     * player or SDK threads update the UI on the main thread.
     */
    private void postHandle(int winIndex, String showStr, int msgType) {
        Message msg = mHandler.obtainMessage();
        msg.what = msgType;
        msg.arg1 = winIndex;
        msg.obj = showStr;
        mHandler.sendMessage(msg);
    }

    /**
     * Dismisses the popup only if it is showing and also clears its selected state.
     */
    private void dismissPopWindow(PopupWindow popWindow) {
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
            popWindow.getContentView().setSelected(false);
        }
    }

    /**
     * Sets both record buttons from the selected window's recording state. onWindowSelected calls
     * it after every selection.
     */
    private void updateRecordBtnState() {
        boolean isRecording = mPlayWindow.isRecording(mPlayWindow.getSelectedWindowIndex());
        updateAllRecordBtn(isRecording);
    }

    private void updateAllRecordBtn(boolean isRecvod){
        mRecordBtn.setSelected(isRecvod);
        mRecordBtnHor.setSelected(isRecvod);
    }

    /**
     * Failure from a PaaS record search. Child code -2 closes the window with the no-record text,
     * using the refresh icon in push modes; other errors post message 110. The request flag is
     * cleared in both cases. Nothing happens once the fragment is detached.
     */
    @Override
    public void onPlayerResultByPaas(int winIndex, int code, int childCode) {
        if (getActivity() == null || isDetached()) {
            return;
        }
        LogHelper.d("blue","onPlayerResult winIndex= " + winIndex + " code=" + code + " type=" + childCode, null);
        if (code == -1) {
            if (childCode == -2){ //服务器没有录像
                mPlaybackManager.closeWindow(winIndex,getString(R.string.pb_no_record));
                if (mIsAlarmBoxPush || mIsPushEvent){
                    mPlaybackManager.setIconMode(PlayWindowControl.WIN_STATES.REFRESH,winIndex,null);
                }
            }else{
                //服务器异常
                postHandle(winIndex, ErrorHelper.getError(code, getActivity()), 110);
            }
            mChannelsIsRequesting[winIndex] = false;
        }
    }

    @Override
    public void onPaasPlayFinished(final int winIndex){

        LogHelper.d("blue","paas onPlayFinished",null);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mPlayWindow.stopAsync(winIndex);
                mPlaybackManager.upDateSpeedIcon(winIndex, TOOLBAR_SPEED_INDEX, 1.0f);
                updatePlayBtn(winIndex);
                //paas结束时回到显示第一个片段的开始时间
                upDateTimeBar(winIndex,true);
                mPlayWindow.stopToolbarBtnFlash(winIndex, 0, IWindowComponent.FlashMode.Normal);
                mPlaybackManager.setIconMode(PlayWindowControl.WIN_STATES.REPLAY,winIndex,null);
            }
        });
    }

    /**
     * Frame, slow, fast and cut are disabled and dimmed when the selected window is a cloud
     * channel on a device of type 5, and enabled at full opacity otherwise. All six playback
     * buttons change together.
     */
    private void onCheckIsDoorCloud(){
        boolean isDoor = false;
        PlaybackCloudDeviceStateCell cloudDeviceStateCell = (PlaybackCloudDeviceStateCell)mPlayWindow.getFlag(mPlayWindow.getSelectedWindowIndex(), "cloudDeviceState");
        if (cloudDeviceStateCell != null && cloudDeviceStateCell.isCloudDeviceState()){
            ChannelDao channelDao = ChannelDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));
            ChannelEntity channelEntity = channelDao.getChannelEntityById(cloudDeviceStateCell.getChannelId() - 1000000);

            if (channelEntity != null){
                DeviceDao deviceDao = DeviceDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));
                DeviceEntity deviceEntity = deviceDao.getDeviceBySN(channelEntity.getDeviceSN());
                if (deviceEntity != null && deviceEntity.getDeviceType() == 5){
                    isDoor = true;
                }
            }
        }

        if (isDoor){
            mSeekFrame.setEnabled(false);
            mSeekFrameHor.setEnabled(false);
            mSeekSlow.setEnabled(false);
            mSeekSlowHor.setEnabled(false);
            mSeekFast.setEnabled(false);
            mSeekFastHor.setEnabled(false);
            mCutBtn.setEnabled(false);

            mSeekFrame.setAlpha(0.5f);
            mSeekFrameHor.setAlpha(0.5f);
            mSeekSlow.setAlpha(0.5f);
            mSeekSlowHor.setAlpha(0.5f);
            mSeekFast.setAlpha(0.5f);
            mSeekFastHor.setAlpha(0.5f);
            mCutBtn.setAlpha(0.5f);
        }else{
            mSeekFrame.setEnabled(true);
            mSeekFrameHor.setEnabled(true);
            mSeekSlow.setEnabled(true);
            mSeekSlowHor.setEnabled(true);
            mSeekFast.setEnabled(true);
            mSeekFastHor.setEnabled(true);
            mCutBtn.setEnabled(true);

            mSeekFrame.setAlpha(1f);
            mSeekFrameHor.setAlpha(1f);
            mSeekSlow.setAlpha(1f);
            mSeekSlowHor.setAlpha(1f);
            mSeekFast.setAlpha(1f);
            mSeekFastHor.setAlpha(1f);
            mCutBtn.setAlpha(1f);
        }
    }

    /**
     * Enables the cloud-storage button when the selected window holds a cloud channel. An empty
     * window is judged by its channel id being 1000000 or more, a filled one by its cloud-state
     * flag.
     */
    private void onCheckNeedShowCloud(){
        boolean state = false;
        if (mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex()) == null){
            int channelid = mPlayWindow.getChannelId(mPlayWindow.getSelectedWindowIndex());
            LogHelper.d("blue", "camera channelId = " + channelid, null);

            if (channelid >= 1000000) {//云通道
                state = true;
            }
        }else{
            PlaybackCloudDeviceStateCell cloudDeviceStateCell = (PlaybackCloudDeviceStateCell)mPlayWindow.getFlag(mPlayWindow.getSelectedWindowIndex(), "cloudDeviceState");
            if (cloudDeviceStateCell != null){
                state = cloudDeviceStateCell.isCloudDeviceState();
                LogHelper.d("blue", "channelId = " + cloudDeviceStateCell.getChannelId(), null);
            }
        }

        if(state){
            mCloudStorage.setEnabled(true);
            mCloudStorage.setAlpha(1f);
        }else{
            mCloudStorage.setEnabled(false);
            mCloudStorage.setAlpha(0.5f);
        }

    }


    /**
     * Closes every window and empties the timebar state. The argument "channelId" is set to -1 so
     * a later refresh does not reopen the pushed channel, all ids are reset to -100, cameras are
     * removed or icons reset, and the cloud button is disabled.
     */
    private void onResetShowCloud(){
        mPlaybackManager.closeAll();
        if (getArguments() != null){
            getArguments().putInt("channelId",-1);
        }
        for (int i = 0 ; i < MAX_WIN_COUNT ;i++){
            mPlaybackChannelID[i] = -100;
            if (mPlayWindow.getWindow(i) != null){
                if (mPlayWindow.isCameraExist(i)){
                    mPlayWindow.removeCamera(i);
                }else{
                    mPlaybackManager.setIconMode(PlayWindowControl.WIN_STATES.NORMAL,i,null);
                }
            }

        }
        mPlayWindow.clearFlag();


        mCloudStorage.setEnabled(false);
        mCloudStorage.setAlpha(0.5f);

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        resetHideHorMenu();
        switch (viewId) {
            case com.Clearview.Direct.R.id.title_select:
                this.onTitleLeftExClick();
                break;

            case com.Clearview.Direct.R.id.playback_menurecord_hor://录像
            case com.Clearview.Direct.R.id.playback_menurecord:
                int playStatus = mPlayWindow.getPlayerStatus(mPlayWindow.getSelectedWindowIndex());
                // When the selected player reports status 2, a tip toast is shown instead of
                // starting or stopping a recording.
                if (playStatus == 2) {
                    showToast(R.string.playback_stop_record_tips, 0);
                } else {
                    onRecordClick();
                }
                break;
            case com.Clearview.Direct.R.id.playback_menucamera_hor:
            case com.Clearview.Direct.R.id.playback_menucamera://抓图
                // The fast-double-click guard keeps one tap from taking two snapshots.
                if (!UIUtility.isFastDoubleClick()) {
                    mPlaybackManager.capture(mCaptureMode, mPlayWindow.getSelectedWindowIndex());
                }
                break;
            case com.Clearview.Direct.R.id.playback_menufisheye://鱼眼
            case com.Clearview.Direct.R.id.playback_menufisheye_hor:
                mPlaybackManager.onFishEyeClick(mPlayWindow.getSelectedWindowIndex());
                break;
            case com.Clearview.Direct.R.id.playback_menusound:
            case com.Clearview.Direct.R.id.playback_menusound_hor:
                if (mPlayWindow.isStreamPlayed(mPlayWindow.getSelectedWindowIndex())) {
                    mPlaybackManager.switchAudio(mPlayWindow.getSelectedWindowIndex());
                }
                break;
            case com.Clearview.Direct.R.id.playback_menuclose_hor:
            case com.Clearview.Direct.R.id.playback_menuclose:
                // Close all: clears flags and cloud state, closes every window, empties the
                // timebar and stops any recording in each of the four windows, then shows the
                // record buttons as off.
                mPlayWindow.clearFlag();

                mCloudStorage.setAlpha(0.5f);
                mCloudStorage.setEnabled(false);

                mPlaybackManager.closeAll();
                clearTimeBar();
                updatePlayBtn(0);
                for (int i = 0; i < PlaybackFragment.MAX_WIN_COUNT; i++) {
                    mPlaybackManager.stopRecord(i, 2);
                }
                updateAllRecordBtn(false);

                break;
            case com.Clearview.Direct.R.id.playBackslow_hor://慢放
            case com.Clearview.Direct.R.id.playBackslow:
                mPlaybackManager.setSpeed(getActivity(), mPlayWindow.getSelectedWindowIndex(), false, mToolBarDeviceNames.get(mPlayWindow.getSelectedWindowIndex()));
                break;
            case com.Clearview.Direct.R.id.playBackPlay_hor://开始播放
            case com.Clearview.Direct.R.id.playBackPlay:
                mPlaybackManager.switchPlayOrPaus(mPlayWindow.getSelectedWindowIndex());
                break;
            case com.Clearview.Direct.R.id.playBackfast_hor://快放
            case com.Clearview.Direct.R.id.playBackfast:
                mPlaybackManager.setSpeed(getActivity(), mPlayWindow.getSelectedWindowIndex(), true,mToolBarDeviceNames.get(mPlayWindow.getSelectedWindowIndex()));
                break;
            case com.Clearview.Direct.R.id.playBackframe_hor:
            case com.Clearview.Direct.R.id.playBackframe://逐祯
                // Frame stepping needs a played stream in the selected window. Window 0 is also
                // refused until some play result has set mToolBarDeviceName. After stepping, the
                // window's stored toolbar text is written back.
                if ((mPlayWindow.getSelectedWindowIndex() == 0 && mToolBarDeviceName == null) || !mPlayWindow.isStreamPlayed(mPlayWindow.getSelectedWindowIndex())) {
                    return;
                }
                mPlaybackManager.playOneFrame(mPlayWindow.getSelectedWindowIndex());
                mPlayWindow.setToolbarText(mPlayWindow.getSelectedWindowIndex(), mToolBarDeviceNames.get(mPlayWindow.getSelectedWindowIndex()));
                break;
            case com.Clearview.Direct.R.id.playback_menucut://按钮砍片
                this.onCutRecordClick();
                break;
            case com.Clearview.Direct.R.id.playback_go_cloud_storeage:
                // If the cloud-state query has finished, the check runs at once. Otherwise a wait
                // is flagged and a background thread gives the query 10 seconds, after which a
                // timeout toast is shown if the flag is still set.
                if (MyApplication.getInstance().ismIsQueryCloudStateOver()){
                    onCheckNeedShowDialog();
                    return;
                }
                mIsWaitCloudState = true;
                showProgressDialog(R.string.common_msg_wait,false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(10000);
                            LogHelper.d("blue","wati 10s",null);
                            LogHelper.d("blue","mIsWaitCloudState:" + mIsWaitCloudState,null);
                            if (mIsWaitCloudState){
                                mIsWaitCloudState = false;
                                if (getActivity() != null){
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            hindProgressDialog();
                                            showToast(R.string.common_msg_request_timeout,0);
                                        }
                                    });
                                }

                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

                break;
            case com.Clearview.Direct.R.id.playback_go_help:

                // The help page opens only when a login password is stored. With no login the
                // button does nothing.
                String token = ProviderManager.getAccountProvider().getLoginPassword();
                if (!TextUtils.isEmpty(token)){
                    WebviewHelper.goCloudHelpWebview(getActivity());
                }

                break;

            case com.Clearview.Direct.R.id.cut_start:
                onCutStartClick();
                break;
            case com.Clearview.Direct.R.id.cut_stop://砍片结束时按钮
                onCutStopClick();

                break;
        }
    }


    /**
     * Finds the selected window's cloud channel, through its channel id when it has no camera or
     * through its cloud-state flag otherwise. Cloud state 2 opens the cloud record query for the
     * host activity; any other state offers the purchase page.
     */
    private void onCheckNeedShowDialog(){
        boolean state = false;
        ChannelEntity channelEntity;
        if (mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex()) == null){
            int channelid = mPlayWindow.getChannelId(mPlayWindow.getSelectedWindowIndex());
            LogHelper.d("blue", "camera channelId = " + channelid, null);


            ChannelDao channelDao = ChannelDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));
            channelEntity = channelDao.getChannelEntityById(channelid - 1000000);

            if (channelEntity != null){
                if (channelEntity.getCloudState() == 2){//有权限
                    state = true;
                }
            }


        }else{
            PlaybackCloudDeviceStateCell cloudDeviceStateCell = (PlaybackCloudDeviceStateCell)mPlayWindow.getFlag(mPlayWindow.getSelectedWindowIndex(), "cloudDeviceState");
            int channelId = cloudDeviceStateCell.getChannelId();
            ChannelDao channelDao = ChannelDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));
            channelEntity = channelDao.getChannelEntityById(channelId - 1000000);

            if (channelEntity != null){
                if (channelEntity.getCloudState() == 2){//有权限
                    state = true;
                }
            }
        }

        // CCTVMainActivity and DoorActivity navigate themselves. Inside PushEventsTabActivity the
        // title is hidden and the query fragment replaces the content directly; onResume shows the
        // title again. commitAllowingStateLoss allows the commit even after the activity's state
        // is saved.
        if(state){
            if (getActivity() instanceof CCTVMainActivity){
                ((CCTVMainActivity)getActivity()).goCloudRecordQueryFragment(channelEntity.getDeviceSN(),channelEntity.getNum()+"",1);
            }else if (getActivity() instanceof DoorActivity){
                ((DoorActivity)getActivity()).goCloudRecordQueryFragment(channelEntity.getDeviceSN(),channelEntity.getNum()+"",1);
            }else if (getActivity() instanceof PushEventsTabActivity){
                ((PushEventsTabActivity)getActivity()).showOrHideTitle(false);
               Fragment mCloudRecordQueryFragment = new CloudRecordQueryFragment();
                Bundle b = new Bundle();
                b.putString("CHANNEL_INDEX",channelEntity.getNum()+"");
                b.putString("DEVICE_SNCODE",channelEntity.getDeviceSN());
                b.putInt("CLOUD_STORAGE_PARENT_INDEX", 2);
                mCloudRecordQueryFragment.setArguments(b);
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(com.Clearview.Direct.R.id.fragment_content, mCloudRecordQueryFragment, "tag_CloudRecordQueryFragment");
                fragmentTransaction.commitAllowingStateLoss();

            }
        }else{
            final ChannelEntity finalChannel = channelEntity;
            new CommonAlertDialog.Builder(getActivity())
                    .setMessage(R.string.cloud_no_package_tips).setCancelable(false)
                    .setPositiveButton(R.string.cloud_no_package_go_buy,
                            new CommonAlertDialog.OnClickListener() {
                                public void onClick(CommonAlertDialog dialog,
                                                    int id) {

                                    WebviewHelper.goCloudPurchaseWebview(getActivity(), finalChannel.getNum(),finalChannel.getDeviceSN());
                                }
                            }).setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(CommonAlertDialog dialog, int id) {
                            dialog.dismiss();
                        }
                    }).show();
        }

    }



    @Override
    public void onProgressChanged(final DateSeekBar seekBar, float latitude, float longitude) {
        resetHideHorMenu();

    }

    @Override
    public void onStartTrackingTouch(final DateSeekBar seekBar, float latitude, float longitude) {
        mCutStopBtn.setEnabled(false);
        mPlaybackManager.stopSnapShoting();
        resetHideHorMenu();
    }

    @Override
    public void onStopTrackingTouch(DateSeekBar seekBar, long prog, int mCurIndex) {
        mCutStopBtn.setEnabled(false);
        if (mPlayWindow.getCamera(mCurIndex) == null){
            return;
        }
        if (mPlayWindow.getCamera(mCurIndex) instanceof RTSPCamera){
            if (((PlaybackPaasController)mPlaybackPaasControllerMap.get(mCurIndex)).onSeekGetDevRecordUrlNext(prog) == -1){
                seekBar.setProgress(mPaasCurrentPos);
            }else{
                mPlayWindow.stopAsync(mCurIndex);
                mPlaybackManager.setIconMode(PlayWindowControl.WIN_STATES.PROGRESS,mPlayWindow.getSelectedWindowIndex(),null);
                mChannelsIsRequesting[mCurIndex] = true;
            }
            return;
        }
        PlaybackWinCell cell = (PlaybackWinCell) mPlayWindow.getFlag(mCurIndex, "winCell");
        if (cell == null) {
            return;
        }
        long seekTime = mPlaybackManager.getSeekTime(prog, cell);
        if (seekTime == -1){
            seekBar.setProgress(cell.getCurPos());
        }else{
            mPlaybackManager.seek(mCurIndex, seekTime);
            // During cut mode, tag 1 means a start point exists, so the stop button disabled when
            // the touch began becomes usable again after a successful seek.
            if (mCutStartBtn != null && (Integer)mCutStartBtn.getTag() == 1){//正在砍片阶段按钮也不可用，滑动完成后恢复
                mCutStopBtn.setEnabled(true);
            }
        }
    }




    @Override
    public void onStopZoom(DateSeekBar seekBar, float curPos) {
        int selectIndex = mPlayWindow.getSelectedWindowIndex();
        if (mPlayWindow.getCamera(selectIndex) == null) {
            return;
        }
        PlaybackWinCell cell = (PlaybackWinCell) mPlayWindow.getFlag(selectIndex, "winCell");
        if (cell == null) {
            return;
        }
        cell.setmCurScale(curPos);
    }

    @Override
    public void onOpenDeviceList(int winIndex) {
        if (!UIUtility.isFastDoubleClick()) {
            openDeviceList();
        }
    }

    @Override
    public void onReflash(int winIndex) {
        LogHelper.d("blue","onReflash",null);
        PlaybackCloudDeviceStateCell cloudDeviceStateCell = (PlaybackCloudDeviceStateCell) mPlayWindow.getFlag(mPlayWindow.getSelectedWindowIndex(), "cloudDeviceState");
        Bundle paasBundle = cloudDeviceStateCell.getmPassBundle();

        if (paasBundle != null && paasBundle.getInt("channelId", -1) >= 1000000){
            LogHelper.d("blue","onReflash paas way",null);
            openPaasChannel(paasBundle);
        }else{
            LogHelper.d("blue","onReflash normal way",null);
            mPlayWindow.playAsync(winIndex);

            if (mIsPushEvent || mIsAlarmBoxPush) {
                openChannel(getArguments());
            } 
        }
    }

    @Override
    public void onQueryReordFaild(int winIndex, int error) {

        mPlaybackManager.closeWindow(winIndex,ErrorHelper.getError(error,getActivity()));
        mChannelsIsRequesting[winIndex] = false;
        if (mIsPushEvent || mIsAlarmBoxPush){
            mPlaybackManager.setIconMode(PlayWindowControl.WIN_STATES.REFRESH,winIndex,null);
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (CutDownloadProgress.addQueryTaskSyncListener != null){
                    CutDownloadProgress.addQueryTaskSyncListener.onAddQueryTaskSync();
                }
            }
        });

    }

    @Override
    public void onQueryReordFaild(int winIndex, int error, int childError) {

        mPlaybackManager.closeWindow(winIndex,ErrorHelper.getError(error,getActivity()));
        mChannelsIsRequesting[winIndex] = false;
        if (mIsPushEvent|| mIsAlarmBoxPush){
            mPlaybackManager.setIconMode(PlayWindowControl.WIN_STATES.REFRESH,winIndex,null);
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (CutDownloadProgress.addQueryTaskSyncListener != null){
                    CutDownloadProgress.addQueryTaskSyncListener.onAddQueryTaskSync();
                }
            }
        });
    }

    @Override
    public void onReplayPaas(int winIndex) {
        mPlaybackType[mPlayWindow.getSelectedWindowIndex()] = -1;
        PlaybackCloudDeviceStateCell cloudDeviceStateCell = (PlaybackCloudDeviceStateCell) mPlayWindow.getFlag(mPlayWindow.getSelectedWindowIndex(), "cloudDeviceState");
        openPaasChannel(cloudDeviceStateCell.getmPassBundle());
    }

    @Override
    public void onClickLock(int winIndex) {
        LogHelper.i("blue","onClickLock",null);
        if (mPlayWindow.getCamera(winIndex) == null || !(mPlayWindow.getCamera(winIndex) instanceof RTSPCamera)){
            return;
        }
        CloudPwdDialogFragment mCloudPwdDialogFragment = new CloudPwdDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("devSN",((RTSPCamera)mPlayWindow.getCamera(winIndex)).getSn());
        bundle.putBoolean("needDeleteForgetPwd",true);
        mCloudPwdDialogFragment.setArguments(bundle);
        mCloudPwdDialogFragment.show(getFragmentManager(),"cloudPwdDialogFragment");
    }

    @Override
    public void onShowProgressbar() {
        showProgressDialog(R.string.common_msg_wait,false);
    }

    @Override
    public void onHideProgressbar() {
        hindProgressDialog();
    }

    @Override
    public void onPlayerResult(int winIndex, int code, int type) {
        LogHelper.d("blue","onPlayerResult winIndex= " + winIndex + " code=" + code + " type=" + type, null);
        if (mPlayWindow.getCamera(winIndex) instanceof RTSPCamera){
            RTSPCamera rtspCamera = (RTSPCamera)mPlayWindow.getCamera(winIndex);

            if (rtspCamera == null){
                postHandle(winIndex, ErrorHelper.getError(code, getActivity()), 103);
                return;
            }

            DeviceDao deviceDao = DeviceDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));

            DeviceEntity deviceEntity = deviceDao.getDeviceBySN(rtspCamera.getSn());
            ChannelDao channelDao = ChannelDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));
            ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(rtspCamera.getSn(),rtspCamera.getChannelNum());
            // The text is "device name-channel name". If either DAO lookup fails, a
            // channel-missing failure is posted whatever the code.
            if (deviceEntity != null && channelEntity != null){
                if (code == 4){

                    LogHelper.d("blue","rtsp success",null);

                    postHandle(winIndex,deviceEntity.getDeviceName() + "-" + channelEntity.getName(), 108);
                } else if (code == 5) {
                    //当前片段结束，播放下一个片段
                    postHandle(winIndex, ErrorHelper.getError(code, getActivity()) + " - " + deviceEntity.getDeviceName() + "-" + channelEntity.getName(), 114);
                } else if (code == 6) {
                    //不处理
                } else if (code == 7) {
                    //云密码错误
                    postHandle(winIndex, getString(R.string.preview_cloud_pwd_error) + " - " + deviceEntity.getDeviceName() + "-" + channelEntity.getName(), 113);
                } else {
                    //播放失败
                    postHandle(winIndex, ErrorHelper.getError(code, getActivity()) + " - " + deviceEntity.getDeviceName() + "-" + channelEntity.getName(), 109);
                }
            }else{
                postHandle(winIndex,getString(R.string.push_chn_not_exist), 103);
            }

        }else{
            DirectPBCamera camera = (DirectPBCamera)mPlayWindow.getCamera(winIndex);
            if (camera == null){
                postHandle(winIndex, ErrorHelper.getError(code, getActivity()), 103);
                return;
            }
            int deviceId = Integer.valueOf(camera.loginParam.deviceID);
            int channelNum = camera.channel;
            Channel channel = null;
            Device device = null;
            // Cloud DirectPB cameras carry a device id offset by 1000000. The channel is then
            // found by the device's ip value and the channel number, mirroring onCutRecordClick.
            if (deviceId >= 1000000) {
                DeviceEntity deviceEntity = DeviceDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3)).getDeviceById(deviceId - 1000000);

                if (deviceEntity != null) {
                    device = deviceEntity.toDevice();
                    ChannelEntity tempChannelEntity = ChannelDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3)).getChannelBySNAndNum(device.getIp(), channelNum);
                    if (tempChannelEntity != null) {
                        channel = tempChannelEntity.toChannel();
                    }
                }
            } else {
                channel = ChannelManager.instance().getChannelByDIDAndNum(deviceId, channelNum);
                if (channel != null) {
                    device = DeviceManager.instance().getDeviceByID(deviceId);
                }
            }

            if (channel != null && device != null) {
                String deviceName = device.getDeviceName();
                String channelNme = channel.getName();

                String textName = deviceName + "-" + channelNme;

                // Code 1 with a type other than 0 posts nothing, so the window keeps its current
                // state.
                if (code == 1) {
                    if (type == 0) {
                        postHandle(winIndex, textName, 102);
                    }
                } else {
                    postHandle(winIndex, ErrorHelper.getError(code, getActivity()) + " - " + textName, 103);
                }
            } else {
                postHandle(winIndex,getString(R.string.push_chn_not_exist), 103);
            }
        }
    }

    @Override
    public void onSnapResult(boolean result, int resultId) {
        if (!result) {
            showToast(resultId, 0);
        }
        final String snapPath = (String) mPlayWindow.getFlag(mPlayWindow.getSelectedWindowIndex(), "snapshotPath");
        if (snapPath != null) {
            isRecordSnap = false;
            if (getActivity() != null){
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CellWindow cellWindow = (CellWindow) mPlayWindow.getWindow(mPlayWindow.getSelectedWindowIndex());
                        AnimatorUtil.saveFileAnimator(getActivity(),snapPath,mSnapPicture,cellWindow.getX(),cellWindow.getY(),cellWindow.getWidth(),cellWindow.getHeight());
                    }
                });
            }
        }
    }

    @Override
    public void onRecordResult(int winIndex, boolean result, int resultId) {
        if (!result) {
            updateAllRecordBtn(false);
            showToast(resultId, 0);
            LogHelper.d("blue", "onRecordResult false", null);
            if (winIndex == mPlayWindow.getSelectedWindowIndex()) {
                mSeekBar.setCanTouch(true);
                mSeekBarHor.setCanTouch(true);
            }

        } else {
            showToast(R.string.recording);
            updateAllRecordBtn(true);

            if (winIndex == mPlayWindow.getSelectedWindowIndex()) {
                mSeekBar.setCanTouch(false);
                mSeekBarHor.setCanTouch(false);
            }
        }
    }

    @Override
    public void onAudioChange(boolean isOpenSound) {
        if (isOpenSound) {
            mSoundBtn.setImageResource(R.drawable.playback_body_audioon_n);
            mSoundBtnHor.setSelected(true);
        } else {
            mSoundBtn.setImageResource(R.drawable.playback_body_audiooff_n);
            mSoundBtnHor.setSelected(false);
        }

    }

    @Override
    public void onMoveWindowBegin(int nCurIndex) {
        mDeleteWindow.showAsDropDown(mPlayWindow, 0, -mPlayWindow.getHeight());
    }

    @Override
    public boolean onMoveWindowEnd(int curIndex, float x, float y) {
        boolean result = true;
        if (!getActivity().isFinishing()) {
            if (null != mDeleteWindow && mDeleteWindow.getContentView().isSelected()) {
                mPlaybackManager.closeWindow(curIndex, "");
                mChannelsIsRequesting[curIndex] = false;
                dismissPopWindow(mDeleteWindow);
            } else {
                dismissPopWindow(mDeleteWindow);
                result = false;
            }
        }
        return result;
    }

    @Override
    public void onMovingWindow(int curIndex, float x, float y) {
        if (mDeleteWindow.isShowing()) {
            int[] location = new int[2];
            mPlayWindow.getLocationOnScreen(location);
            if (y <= location[1] + mDeleteWindow.getContentView().getHeight()) {
                mDeleteWindow.getContentView().setSelected(true);
            } else {
                mDeleteWindow.getContentView().setSelected(false);
            }
        }
    }

    @Override
    public void onSelectWinIndexChange(int newSelectWinIndex, int oldSelectWinIndex) {
        LogHelper.i("blue", "onSelectWinIndexChange oldWinIndex" + oldSelectWinIndex + "newWinIndex" + newSelectWinIndex, null);
        if (newSelectWinIndex != oldSelectWinIndex) {
            onTitleLeftExClick();
        }
        if (mPlayWindow.getCamera(newSelectWinIndex) == null) {
            mSeekBar.setWinIndex(newSelectWinIndex);
            mSeekBarHor.setWinIndex(newSelectWinIndex);
            clearTimeBar();
        } else {
            if (mPlayWindow.isRecording(newSelectWinIndex)) {
                mSeekBar.setCanTouch(false);
                mSeekBarHor.setCanTouch(false);
            } else {
                mSeekBar.setCanTouch(true);
                mSeekBarHor.setCanTouch(true);
            }
            upDateTimeBar(newSelectWinIndex,false);
        }
        updatePlayBtn(newSelectWinIndex);
    }

    @Override
    public void onWindowSelected(int nWinIndex) {
        updateRecordBtnState();

        onCheckNeedShowCloud();
        onCheckIsDoorCloud();
        showOrHideHorMenuAtSurfaceClick();
        int selectWinIndex = mPlayWindow.getSelectedWindowIndex();
        LogHelper.d("blue","selectedWindowIndex = " + selectWinIndex,null);

        int getWinIndex = mPlayWindow.getWinIndex(selectWinIndex);

        LogHelper.d("blue","getWinIndex = " + getWinIndex,null);

        int getWinPosition = mPlayWindow.getWinPosition(selectWinIndex);
        LogHelper.d("blue","getWinPosition = " + getWinPosition,null);
    }

    @Override
    public void onPlayStatusChanged(int winIndex, int status) {
        updatePlayBtnAsync(status);
    }

    @Override
    public void onClearTimeBar(int winIndex) {
        if (winIndex == -1 || winIndex == mPlayWindow.getSelectedWindowIndex()) {
            clearTimeBar();
        }
    }

    @Override
    public void onPlayerTime(final int winIndex, Time playTime) {
        LogHelper.d("blue","onPlayerTime winIndex=" + winIndex + " time=" + playTime.toString(), null);
        if (mPlayWindow.getCamera(winIndex) instanceof RTSPCamera){
            long startTime = ((PlaybackPaasController)mPlaybackPaasControllerMap.get(winIndex)).onGetDeviceRecordInfos().get(0).getStartTime();
            Date startDate,zeroDate;
            startDate = new Date(startTime);
            zeroDate = new Date(startDate.getYear(),startDate.getMonth(),startDate.getDate(),0,0,0);
            final float curPos = playTime.toSeconds() - zeroDate.getTime() / 1000;

            mPaasCurrentPos = curPos;
            if (!mSeekBar.isPressed() && !mSeekBarHor.isPressed() && winIndex == mPlayWindow.getSelectedWindowIndex()) {//timebar 非拖动状态
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mSeekBar.setProgress(curPos);
                        mSeekBarHor.setProgress(curPos);
                    }
                });
            }
            return;
        }

        PlaybackWinCell cell = (PlaybackWinCell) mPlayWindow.getFlag(winIndex, "winCell");
        if (cell == null) {
            return;
        }
        final float curPos = playTime.toSeconds() - cell.getStartDate().getTime() / 1000;
        cell.setCurPos(curPos);
        if (!mSeekBar.isPressed() && !mSeekBarHor.isPressed() && winIndex == mPlayWindow.getSelectedWindowIndex()) {//timebar 非拖动状态
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mSeekBar.setProgress(curPos);
                    mSeekBarHor.setProgress(curPos);
                }
            });
        }
    }

    @Override
    public void onPlayFinished(final int winIndex) {
        PlaybackWinCell cell = (PlaybackWinCell) mPlayWindow.getFlag(winIndex, "winCell");
        if (cell == null) {
            return;
        }
        final float curPos = TimeUtils.NetTimeToSecode(((NET_RECORDFILE_INFO) cell.getRecordfiles().get(0)).starttime) - cell.getStartDate().getTime() / 1000;
        cell.setCurPos(curPos);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mPlayWindow.stopAsync(winIndex);
                mPlaybackManager.upDateSpeedIcon(winIndex, TOOLBAR_SPEED_INDEX, 1.0f);
                updatePlayBtn(winIndex);
                upDateTimeBar(winIndex,false);
                mPlayWindow.stopToolbarBtnFlash(winIndex, 0, IWindowComponent.FlashMode.Normal);
                mPlaybackManager.setIconMode(PlayWindowControl.WIN_STATES.REPLAY,winIndex,null);
            }
        });
    }

    @Override
    public void onPageChange(int newPage, int prePage, int type) {
        for (int i = 0 ; i < MAX_WIN_COUNT;i++){
            int j = mPlayWindow.getWinIndex(i);
            LogHelper.d("blue","i:" + i + "index:" + j,null);
            if (mChannelsIsRequesting[j]){
                LogHelper.d("blue","index:" + j, null);
                mPlaybackManager.setIconMode(PlayWindowControl.WIN_STATES.PROGRESS,j,null);
            }
        }
    }

    @Override
    public void onStreamPlayed(int winIndex) {
        if (mPlayWindow.getCamera(winIndex) instanceof RTSPCamera){
            RTSPCamera rtspCamera = (RTSPCamera)mPlayWindow.getCamera(winIndex);

            if (rtspCamera == null){
                return;
            }

            DeviceDao deviceDao = DeviceDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));
            DeviceEntity deviceEntity = deviceDao.getDeviceBySN(rtspCamera.getSn());
            ChannelDao channelDao = ChannelDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));
            ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(rtspCamera.getSn(),rtspCamera.getChannelNum());
            if (deviceEntity != null && channelEntity != null){
                postHandle(winIndex,deviceEntity.getDeviceName() + "-" + channelEntity.getName(), 112);
            }else{
                postHandle(winIndex,getString(R.string.push_chn_not_exist), 103);
            }

        }
    }

    @Override
    public void onStreamStartRequest(int winIndex) {
    }

    @Override
    public void onRecordStop(int winIndex, int resultErrorcode) {
        updateAllRecordBtn(false);
        String str = getString(R.string.pb_record_finish);
        String errorErrorMsg = null;
        if (resultErrorcode == 0) {
        } else { //当前只处理sdcard的full错误
            errorErrorMsg = getString(R.string.common_msg_sdcard_full);
        }
        postHandle(winIndex, errorErrorMsg, 106);
    }

    @Override
    public void onDisConnect(String devIp,int devPort,int deviceId) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPlaybackManager.exitFishMode(false);
                int startPosition = mPlayWindow.getCurrentPage() * mPlayWindow.getPageCellNumber();
                for (int i = startPosition; i < mPlayWindow.getPageCellNumber() + startPosition; i++) {
                    int index = mPlayWindow.getWinIndex(i);
                    if (mPlayWindow.getCamera(index) instanceof RTSPCamera){
                        continue;
                    }
                    DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow.getCamera(index);
                    if (camera != null) {
                        Device device = DeviceManager.instance().getDeviceByID(deviceId);
                        if (device != null && device.getId() == deviceId ){
                            Channel channel = ChannelManager.instance().getChannelByDIDAndNum(deviceId, camera.channel);
                            if (channel != null) {
                                String msg = getActivity().getString(R.string.dev_state_disconnected) + " - " + device.getDeviceName() + " - " + channel.getName();
                                mPlaybackManager.stopWindow(index, msg);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void notifyFishBtn(boolean isChecked) {
        mFishEyeBtn.setSelected(isChecked);
        mFishEyeBtnHor.setSelected(isChecked);
    }


    /**
     * Counts whole seconds while the landscape menu is visible. When the count reaches exactly 5,
     * the hide animation is posted once; later seconds pass without action until a reset sets the
     * count back to 0.
     */
    private class HideHorMenuThread extends Thread {
        public void run() {
            while (mbHideHorMenu) {
                mShowSecond++;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (mShowSecond == 5) {// 隐藏图标
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!mIsPortrait) {
                                mMenuLayoutHor.startAnimation(mHideHorMenuAnimation);
                            }
                        }
                    });
                }
            }

        }
    }

    @Override
    public int invoke(long lPlayHandle, int dwDataType, byte[] pBuffer, int dwBufSize) {
        return 0;
    }

    // 下载进度回调
    @Override
    public void invoke(long lPlayHandle, int dwTotalSize, int dwDownLoadSize,
                       int index, NET_RECORDFILE_INFO recordFileInfo) {
        LogHelper.d("DownLoadInfo", "lPlayHandle = " + lPlayHandle + ", dwTotalSize = "
                + dwTotalSize + ", dwDownLoadSize = " + dwDownLoadSize, null);
        int p = 0;
        // A size of -1 is treated as finished (100). Otherwise the percentage is truncated, for
        // example 300 of 1200 gives 25. The name comes from mDownloadName and is null for unknown
        // handles.
        if (dwDownLoadSize == -1) {
            p = 100;
        } else {
            p = (int) (dwDownLoadSize * 100 / dwTotalSize);
        }
        String name = mDownloadName.get(lPlayHandle);
        if (CutDownloadProgress.listener != null){
            CutDownloadProgress.listener.onCutDownloadProgress(p,name);
        }
    }


    @Override
    public void handleMessage(Message arg0) {

    }

    @Override
    public boolean invoke(int msgID, long msgValue, Object pBuffer,
                          String pchDVRIP, int nDVRPort) {
        boolean result = false;
        if (msgID == 12296) { // 回放结果消息
            final long playHandle = ((DEV_PLAY_RESULT) pBuffer).lPlayHandle;
            final int winIndex = mPlayWindow.getWinIndexByPlayHandle(playHandle);
            // Page range example: with 4 cells on page 1 the window's position must lie in 4 to 7;
            // otherwise the message is acknowledged and ignored.
            int nPostionState = mPlayWindow.getWinPosition(winIndex);
            int winCount = mPlayWindow.getPageCellNumber();
            int pageIndex = mPlayWindow.getCurrentPage();
            // 窗口不在当前页
            if (nPostionState < winCount * pageIndex
                    || nPostionState >= (pageIndex + 1) * winCount) {
                result = true;
            } else {

                int errorCode = ((DEV_PLAY_RESULT) pBuffer).dwResultCode;
                if (errorCode == 1) {
                    mPlaybackManager.closeWindow(winIndex,ErrorHelper.getError(-2147483269,getActivity()));
                }else{
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPlaybackManager.closeWindow(winIndex,getString(R.string.common_connect_failed));
                        }
                    });

                }
                result = true;
            }
        } else {
            result = false;
        }

        return result;
    }

}
