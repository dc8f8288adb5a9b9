/*
 * Runs a multi-window live video preview: it turns stored channel records, local or cloud, into
 * camera objects, places them in play-window slots, starts playback, and passes window events on
 * to a PreviewCallback. Local channels, and cloud channels on other platforms, become direct
 * cameras. Cloud devices whose platform value is 2 first request an RTSP URL, and the reply comes
 * back on mCloudPreviewHandler, where a per-request tag links it to its window. Window indices and
 * request tags key the same flag store under "winCell". Several bulk operations clear cameras on a
 * worker thread and then rebuild on the Handler passed to setHandler, so that Handler must be set
 * first.
 */
package com.mm.android.direct.cctv.preview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.cloud.db.dao.MemoryPreviewDao;
import com.cloud.saas.utils.PlayWindowUtils;
import com.company.NetSDK.CB_fMessageCallBack;
import com.company.NetSDK.DEV_PLAY_RESULT;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_GET_COAXIAL_CONTROL_IO_CAPS;
import com.company.NetSDK.NET_OUT_GET_COAXIAL_CONTROL_IO_CAPS;
import com.mm.Api.Camera;
import com.mm.Api.DirectBaseCamera;
import com.mm.Api.DirectPBCamera;
import com.mm.Api.DirectRTCamera;
import com.mm.Api.RTSPCamera;
import com.mm.Api.Time;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cctv.playcontrol.PlayWindowControl;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.commonmodule.widget.Configure;
import com.mm.android.direct.gdmssphone.AppDefine;
import com.mm.android.direct.gdmssphone.VKManager;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.cloud.db.entity.MemoryPreviewEntity;
import com.mm.android.mobilecommon.dmss.event.VKEvent;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginManager;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.commonconfig.CommonConfigServer;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mm.params.IN_QueryRights;
import com.mm.android.mobilecommon.mm.params.OUT_QueryRights;
import com.mm.android.mobilecommon.utils.MD5Helper;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.db.MemoryChannel;
import com.mm.db.MemoryChannelManager;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.logic.R;
import com.mm.logic.utility.StreamTypeUtils;
import com.mm.uc.IWindowComponent;
import com.mm.uc.IWindowListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts both as the play-window controller, with its listener overrides forwarding to mCallback,
 * and as the SDK message callback registered in the constructor. Device IDs of 1000*1000 or more
 * are treated throughout as cloud devices whose database ID is the value minus that offset. For
 * example, deviceID "1000042" looks up DeviceEntity 42.
 */
public class LivePreviewManager extends PlayWindowControl implements CB_fMessageCallBack {
    private static final String                  TAG                  = "LivePreviewManager";
    /**
     * hasPirPermission returns these three codes, and it can also return a raw SDK error code from
     * INetSDK.GetLastError when login or the capability query fails.
     */
    public static final int                      PERMISSION_HAS       = 3;
    public static final int                      PERMISSION_NO        = 4;
    public static final int                      PERMISSION_ERROR     = 5;                                                    // error
    /**
     * hasPTZPermission returns these codes. They share the values 3, 4 and 5 with the PERMISSION_
     * constants, so the two sets can be compared with each other.
     */
    public static final int                      PTZ_PERMISSION_HAS   = 3;
    public static final int                      PTZ_PERMISSION_NO    = 4;
    public static final int                      PTZ_PERMISSION_ERROR = 5;                                                    // error
    /**
     * Toolbar button positions passed to start/stopToolbarBtnFlash, so a button's flash state
     * follows EPTZ, talk or recording activity.
     */
    public static final int                      TOOLBAR_EPTZ_INDEX   = 0;
    public static final int                      TOOLBAR_TALK_INDEX   = 1;
    public static final int                      TOOLBAR_RECORD_INDEX = 2;
    /**
     * Key offset for the brother (instant playback) camera attached to a window. getRealIndex
     * subtracts it, so brother index 10005 maps back to window 5.
     */
    public static final int                      BASE_BROTHER_INDEX   = 1000 * 10;
    /**
     * Computed once when the class is initialised from Configure.screenDensity at that moment. For
     * example, a density of 2.0 gives 32 pixels, and later density changes are not picked up.
     */
    public static final int                      TEXTHEIGHT    = (int) (16 * Configure.screenDensity);

    /**
     * When true, saveAllPlayer writes nothing and the open control is ignored. No shown code sets
     * it.
     */
    private boolean        mIsPushEvent = false;
    // 设备列表显示标志
    private boolean              mIsShowDeviceList        = false;
    /**
     * Kept in addition to the superclass copy so this class can call PreviewCallback-specific
     * methods. unInit sets it to null, which is why every use checks for null first.
     */
    private PreviewCallback                      mCallback;

    /**
     * The thread Handler where rebuilt cameras are added after a worker thread clears the player.
     * Its posted work dereferences it without a null check, so setHandler must be called first.
     */
    private Handler                              mhandler;

    private boolean                              mIsPlayback              = false;

    private Context mContext;

    /**
     * Pool for the pulse form of onPTZControl, sized at three threads per CPU. unInit shuts it
     * down, so later submissions are rejected.
     */
    private ExecutorService                      mExecutorService         = null;
    /**
     * Window that instant playback was started on, or -1. onRealTimeClick also resets it to -1, so
     * callers that read it pass -1 to stopPlaybackAndStartPreView unless they set it themselves.
     */
    private int mPlaybackIndex = -1;

    /**
     * Registers this object as the SDK message callback and as an EventBus subscriber. unInit
     * undoes only the EventBus registration and the executor, so the SDK callback stays set.
     */
    public LivePreviewManager(Context context){
        super();
        mExecutorService = Executors.newFixedThreadPool(AppDefine.CPU_NUMS * 3);
        INetSDK.SetDVRMessCallBack(this);
        mContext = context;
        EventBus.getDefault().register(this);

    }


    /**
     * Runs on the main thread. Re-keys the first direct camera whose window cell holds the event's
     * channel ID, then restarts it if that window is on the visible page. Only the first match is
     * changed because the loop returns after it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VKEvent event){
        if(mPlayWindow != null){
            LogHelper.d("dmssopt", "LivePreviewManager, receive vkevent: " + event.toString(), null);
            Map<Integer, Camera> allCameras = mPlayWindow.getAllCameras();
            // The marker "getcapsbutclosed", or an empty key, turns encryption off and clears the
            // PSK. Any other key turns encryption on with that key as the PSK.
            if("getcapsbutclosed".equals(event.getVk())||"".equals(event.getVk())){
                // 提供新密码，关闭密码
                for(Map.Entry<Integer,Camera> camera : allCameras.entrySet()){
                    PreviewWinCell winCell = (PreviewWinCell) mPlayWindow.getFlag(camera.getKey(), "winCell");
                    // Every camera entry is expected to have a "winCell" flag here. Matching is by
                    // channel ID, so two windows showing the same channel update only the first
                    // one found.
                    if(winCell.getChannelId() == event.getCid()){
                        if(camera.getValue() instanceof DirectBaseCamera){
                            DirectBaseCamera dbc = (DirectBaseCamera) camera.getValue();
                            dbc.setEncrypt(false);
                            dbc.setPsk("");
                            // The camera is re-added under the same key so the player picks up the
                            // changed encryption settings before playAsync.
                            mPlayWindow.addCamera(camera.getKey(), dbc);
                            if(checkInCurrentPage(camera.getKey())){
                                mPlayWindow.playAsync(camera.getKey());
                            }
                            return;
                        }

                    }
                }
            }else{
                // 提供新密码，打开密码
                for(Map.Entry<Integer,Camera> camera : allCameras.entrySet()){
                    PreviewWinCell winCell = (PreviewWinCell) mPlayWindow.getFlag(camera.getKey(), "winCell");
                    if(winCell.getChannelId() == event.getCid()){
                        if(camera.getValue() instanceof DirectBaseCamera){
                            DirectBaseCamera dbc = (DirectBaseCamera) camera.getValue();
                            dbc.setEncrypt(true);
                            dbc.setPsk(event.getVk());
                            mPlayWindow.addCamera(camera.getKey(), dbc);
                            if(checkInCurrentPage(camera.getKey())){
                                mPlayWindow.playAsync(camera.getKey());
                            }
                            return;
                        }

                    }
                }

            }
        }

    }

    public void setHandler(Handler handler){
        mhandler = handler;
    }

    /**
     * mCallback is cleared first so nothing reports to the UI during teardown, then the EventBus
     * registration and thread pool are released before the superclass cleans up the window.
     */
    @Override
    public void unInit() {
        mCallback = null;
        EventBus.getDefault().unregister(this);
        mExecutorService.shutdown();
        super.unInit();
    }

    /**
     * Keeps a typed reference here while the superclass stores its own copy, so both layers
     * deliver events to the same callback.
     */
    public void setCallBack(PreviewCallback callback) {
        super.setCallBack(callback);
        mCallback = callback;
    }

    public void setShowDevList(boolean flag) {
        mIsShowDeviceList = flag;
    }

    public boolean isPlayback() {
        return mIsPlayback;
    }

    public void setIsPlayback(boolean isPlayback){
        mIsPlayback = isPlayback;
    }

    public int getPlaybackIndex() {
        return mPlaybackIndex;
    }

    public void setPlaybackIndex(int playbackIndex){
        mPlaybackIndex = playbackIndex;
    }

    /**
     * Counter keying URL requests in the shared flag store. It is incremented before each request,
     * so the first tag is 1000001, and each reply is matched to its window through the cell stored
     * under its tag.
     */
    private int mPlayReqTag = 1000000;


    /**
     * Rebuilds the current cameras from scratch. It stops playback and rendering, clears the
     * player's camera list on a worker thread, then re-adds each camera on mhandler and plays the
     * current page. Channel IDs are carried over from the old cells because clearPreviewWinCell
     * erases every flag.
     */
    public void onPlayCurrentPage(){
        final Map<Integer, Camera> allCameras = mPlayWindow.getAllCameras();
        // The channel IDs are collected before the flags are cleared, since after clearFlag
        // getPreviewWinCell returns null for every window.
        final Map<Integer, PreviewWinCell> oldCells = new HashMap<>();
        for (Integer key : allCameras.keySet()) {
            PreviewWinCell oldCell = getPreviewWinCell(key);
            if (null != oldCell) {
                oldCells.put(key, oldCell);
            }
        }
        // Clearing all flags also drops any cells stored under request tags, so URL replies still
        // on their way find no cell and are ignored by mCloudPreviewHandler.
        clearPreviewWinCell();

        stopPlaybackAndStartPreView(mPlaybackIndex, false);
        mPlayWindow.stopCurPageAsync();
        mPlayWindow.clearCellWindow(allCameras.size());
        // clearCameras runs off the calling thread, and the rebuild is posted to mhandler
        // afterwards so cameras are added only after the clear has finished.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mPlayWindow.getPlayerComponent().clearCameras();
                mhandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (Map.Entry<Integer, Camera> camera : allCameras.entrySet()) {
                            // 打开RTSP 设备
                            if (camera.getValue() instanceof RTSPCamera) {
                                String pwd = ProviderManager.getAccountProvider().getLoginPassword();
                                // Without a login password an RTSP window is shown in the normal
                                // state and skipped, so it receives no camera and no new cell.
                                if(TextUtils.isEmpty(pwd)){
                                    setIconMode(PlayWindowControl.WIN_STATES.NORMAL,camera.getKey(), "");
                                    continue;
                                }else {
                                    RTSPCamera rtspCamera = (RTSPCamera) camera.getValue();
                                    ChannelDao channelDao = ChannelDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
                                    ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(rtspCamera.getSn(), rtspCamera.getChannelNum());
                                    if (null == channelEntity) {
                                        continue;
                                    }
                                    DeviceDao deviceDao = DeviceDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
                                    DeviceEntity dev = deviceDao.getDeviceBySN(channelEntity.getDeviceSN());
                                    if (null == dev) {
                                        continue;
                                    }
                                    // Platform value 2 goes through the URL request path, which
                                    // flags a cell under a new tag. Other platforms get a direct
                                    // camera built from the channel entity.
                                    if (dev.getDevPlatform() ==
                                            2) {
                                        playPAASChannel(camera.getKey(), channelEntity, dev);
                                    } else {
                                        DirectRTCamera dirCamera = transferDirCameraByCloudChannel(channelEntity);
                                        mPlayWindow.addCamera(camera.getKey(), dirCamera);
                                    }
                                }
                            } else {
                                String pwd = ProviderManager.getAccountProvider().getLoginPassword();
                                DirectRTCamera dirCamera = (DirectRTCamera) camera.getValue();
                                // With no login password only local cameras, those with a device
                                // ID below 1000*1000, are restored. Cloud direct cameras are
                                // dropped.
                                if(TextUtils.isEmpty(pwd)){
                                    // 未登录时只恢复本地设备
                                    if (Integer.valueOf(dirCamera.getLoginParam().deviceID).intValue() < 1000 * 1000){
                                        mPlayWindow.addCamera(camera.getKey(), dirCamera);
                                    }
                                }else{
                                    mPlayWindow.addCamera(camera.getKey(), dirCamera);
                                }
                            }
                            // Every restored entry gets a fresh cell with only its previous
                            // channel ID, so talk state and other cell fields are reset.
                            PreviewWinCell cell = new PreviewWinCell();
                            if (null != oldCells.get(camera.getKey())) {
                                cell.setChannelId(oldCells.get(camera.getKey()).getChannelId());
                            }
                            mPlayWindow.addFlag(camera.getKey(), "winCell", cell);
                        }
                        mPlayWindow.playCurPageAsync();
                        // If no cameras were re-added, the callback is told that no memory state
                        // is active.
                        if (mPlayWindow.getAllCameras().size() == 0) {
                            if (mCallback != null) {
                                LogHelper.i("blue", "no window", null);
                                mCallback.onSetMemoryState(false);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * True only for direct cameras whose device ID parses to 1000*1000 or more. RTSP and other
     * camera types always give false.
     */
    private boolean isCloudDevice(Camera camera){
        if(camera instanceof DirectBaseCamera){
            DirectBaseCamera dir = (DirectBaseCamera) camera;
            return Integer.parseInt(dir.loginParam.deviceID) >= 1000 * 1000;
        }
        return false;

    }

    /**
     * Refreshes cloud windows in place, without clearing the page. When no one is logged in, cloud
     * windows are emptied and set to normal. Otherwise RTSP windows request a new URL (platform 2
     * only), and cloud direct cameras are rebuilt from their channel record. Local cameras are
     * left untouched.
     */
    public void onPlayCurrentPagePaasSpecial(){
        final Map<Integer, Camera> allCameras = mPlayWindow.getAllCameras();
        if (null != allCameras) {
            for (Map.Entry<Integer, Camera> camera : allCameras.entrySet()) {
                // 打开RTSP 设备
                if (camera.getValue() instanceof RTSPCamera) {
                    String pwd = ProviderManager.getAccountProvider().getLoginPassword();
                    if(TextUtils.isEmpty(pwd)){
                        mPlayWindow.removeCamera(camera.getKey());
                        setIconMode(PlayWindowControl.WIN_STATES.NORMAL, camera.getKey(), "");
                    }else {
                        RTSPCamera rtspCamera = (RTSPCamera) camera.getValue();
                        ChannelDao channelDao = ChannelDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
                        ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(rtspCamera.getSn(), rtspCamera.getChannelNum());
                        if (null != channelEntity) {
                            DeviceDao deviceDao = DeviceDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
                            DeviceEntity dev = deviceDao.getDeviceBySN(channelEntity.getDeviceSN());
                            if (null != dev && (dev.getDevPlatform() ==
                                    2 )) {
                                playPAASChannel(camera.getKey(), channelEntity, dev);
                            }
                        }
                    }
                } else if (isCloudDevice(camera.getValue())){
                    // A cloud direct camera is matched back to its channel through the device
                    // sequence and channel number, then replaced through playNonPAASChannel, which
                    // also fires onOpenEvent once for each window.
                    String pwd = ProviderManager.getAccountProvider().getLoginPassword();
                    if(TextUtils.isEmpty(pwd)){
                        mPlayWindow.removeCamera(camera.getKey());
                        setIconMode(PlayWindowControl.WIN_STATES.NORMAL, camera.getKey(), "");
                    }else {
                        DirectBaseCamera directPBCamera = (DirectBaseCamera) camera.getValue();
                        ChannelDao channelDao = ChannelDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
                        ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(directPBCamera.getLoginParam().getDeviceSequence(), directPBCamera.getChannel());
                        if (null != channelEntity) {
                            playNonPAASChannel(camera.getKey(), channelEntity);
                        }
                    }
                }
            }
        }
    }


    /**
     * Replaces every window with direct cameras for the given cloud channels. List position i
     * becomes window i. It runs synchronously on the caller's thread, unlike playAllTypeChannels.
     */
    public void playNonPAASChannels(List<ChannelEntity> channelEntityList) {
        clearPreviewWinCell();

        stopPlaybackAndStartPreView(getPlaybackIndex(), false);

        mPlayWindow.stopCurPageAsync();

        // clearCameras is sized to the list, so an empty list empties the window and still fires
        // onOpenEvent.
        mPlayWindow.clearCameras(channelEntityList.size());
        for (int i = 0; i < channelEntityList.size(); i++) {
            DirectRTCamera camera = transferDirCameraByCloudChannel(channelEntityList.get(i));
            mPlayWindow.addCamera(i, camera);

            PreviewWinCell cell = new PreviewWinCell();
            cell.setChannelId(channelEntityList.get(i).getId());
            mPlayWindow.addFlag(i, "winCell", cell);

            if (checkPaasInCurrentPage(i)) {
                setIconMode(PlayWindowControl.WIN_STATES.PROGRESS, i, null);
            }
            // Queues a key task for each channel ID, so encrypted channels can later get their key
            // through the VKEvent handled by onMessageEvent.
            VKManager.getInstace().addTask(channelEntityList.get(i).getId());
        }
        if (null != mCallback) {
            mCallback.onOpenEvent();
        }

    }

    /**
     * Single-window form of playNonPAASChannels. It does not stop the current page or clear other
     * cells, so only winIndex is replaced.
     */
    public void playNonPAASChannel(int winIndex, ChannelEntity channelEntity) {

        DirectRTCamera camera = transferDirCameraByCloudChannel(channelEntity);
        mPlayWindow.addCamera(winIndex, camera);

        PreviewWinCell cell = new PreviewWinCell();
        cell.setChannelId(channelEntity.getId());
        mPlayWindow.addFlag(winIndex, "winCell", cell);

        if (checkPaasInCurrentPage(winIndex)) {
            setIconMode(PlayWindowControl.WIN_STATES.PROGRESS, winIndex, null);
        }
        VKManager.getInstace().addTask(channelEntity.getId());


        if (null != mCallback) {
            mCallback.onOpenEvent();
        }

    }

    /**
     * 播放本地通道
     *
     * @param winIndex
     * @param channelId
     */
    public boolean playChannel(int winIndex, int channelId) {
        // Returns false and changes nothing when the local channel ID is unknown. Otherwise it
        // fills winIndex and returns true.
        Channel channel = ChannelManager.instance().getChannelByID(channelId);
        if (null == channel) {
            return false;
        }
        DirectRTCamera camera = transferDirCamera(channel);
        mPlayWindow.addCamera(winIndex, camera);

        PreviewWinCell cell = new PreviewWinCell();
        cell.setChannelId(channelId);
        mPlayWindow.addFlag(winIndex, "winCell", cell);

        if (checkPaasInCurrentPage(winIndex)) {
            setIconMode(PlayWindowControl.WIN_STATES.PROGRESS, winIndex, null);
        }
        VKManager.getInstace().addTask(channelId);

        if (null != mCallback) {
            mCallback.onOpenEvent();
        }

        return true;

    }

    /**
     * Fills windows from local channel IDs by list position. The window count is cleared to the
     * list size before filling.
     */
    public void playChannels(List<Integer> channelIds) {
        clearPreviewWinCell();
        stopPlaybackAndStartPreView(getPlaybackIndex(), false);

        mPlayWindow.stopCurPageAsync();

        mPlayWindow.clearCameras(channelIds.size());
        for (int i = 0; i < channelIds.size(); i++) {
            Channel channel = ChannelManager.instance().getChannelByID(channelIds.get(i));
            // An unknown ID leaves its window empty without shifting later ones. For example, IDs
            // [5, 99, 7] with 99 unknown fill windows 0 and 2, and window 1 stays empty.
            if (null == channel) {
                continue;
            }
            DirectRTCamera camera = transferDirCamera(channel);
            mPlayWindow.addCamera(i, camera);

            PreviewWinCell cell = new PreviewWinCell();
            cell.setChannelId(channelIds.get(i));
            mPlayWindow.addFlag(i, "winCell", cell);

            if (checkPaasInCurrentPage(i)) {
                setIconMode(PlayWindowControl.WIN_STATES.PROGRESS, i, null);
            }
            VKManager.getInstace().addTask(channelIds.get(i));
        }
        if (null != mCallback) {
            mCallback.onOpenEvent();
        }

    }

    /**
     * Plays a mix of local channel IDs and cloud IDs offset by 1000*1000, used when restoring
     * memory. As in onPlayCurrentPage, the camera list is cleared on a worker thread and rebuilt
     * on mhandler.
     */
    public void playAllTypeChannels(final List<Integer> channelIds) {
        clearPreviewWinCell();
        stopPlaybackAndStartPreView(getPlaybackIndex(), false);

        mPlayWindow.stopCurPageAsync();
        mPlayWindow.clearCellWindow(channelIds.size());
        new Thread(new Runnable() {
            @Override
            public void run() {
                mPlayWindow.getPlayerComponent().clearCameras();
                mhandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < channelIds.size(); i++) {
                            // 云通道ID带有1000000的偏移
                            if (channelIds.get(i) >= 1000 * 1000) {
                                // Removing the offset gives the cloud database ID. For example,
                                // 1000007 loads ChannelEntity 7, while 7 on its own is taken as a
                                // local channel ID.
                                ChannelDao channelDao = ChannelDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
                                ChannelEntity channelEntity = channelDao.getChannelEntityById(channelIds.get(i) - 1000 * 1000);
                                if (null == channelEntity) {
                                    continue;
                                }

                                DeviceDao deviceDao = DeviceDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
                                DeviceEntity deviceEntity = deviceDao.getDeviceBySN(channelEntity.getDeviceSN());
                                if (null == deviceEntity) {
                                    continue;
                                }
                                // Platform value 2 windows get their camera only when the URL
                                // reply arrives. Until then the window just shows progress.
                                if (deviceEntity.getDevPlatform() ==
                                        2) {
                                    playPAASChannel(i, channelEntity, deviceEntity);
                                } else {
                                    DirectRTCamera camera = transferDirCameraByCloudChannel(channelEntity);
                                    mPlayWindow.addCamera(i, camera);
                                    if (checkPaasInCurrentPage(i)) {
                                        setIconMode(PlayWindowControl.WIN_STATES.PROGRESS, i, null);
                                    }
                                    VKManager.getInstace().addTask(channelIds.get(i));
                                }


                            } else {
                                Channel channel = ChannelManager.instance().getChannelByID(channelIds.get(i));
                                if (null == channel) {
                                    continue;
                                }
                                DirectRTCamera camera = transferDirCamera(channel);
                                mPlayWindow.addCamera(i, camera);
                                if (checkPaasInCurrentPage(i)) {
                                    setIconMode(PlayWindowControl.WIN_STATES.PROGRESS, i, null);
                                }
                                VKManager.getInstace().addTask(channelIds.get(i));
                            }

                            // The cell keeps the ID exactly as passed, so cloud cells hold the
                            // offset value. For platform 2 windows, mCloudPreviewHandler later
                            // replaces this cell with the request-tag cell.
                            PreviewWinCell cell = new PreviewWinCell();
                            cell.setChannelId(channelIds.get(i));
                            mPlayWindow.addFlag(i, "winCell", cell);
                        }
                        if (null != mCallback) {
                            mCallback.onOpenEvent();
                        }
                        Log.d(TAG, "playAllTypeChannels end: " + System.currentTimeMillis());
                    }
                });

            }
        }).start();

    }

    /**
     * Starts an asynchronous RTSP URL request for one window. The progress icon is shown even when
     * the channel or device is null, and in that case no request is sent, so the window keeps
     * showing progress.
     */
    public void playPAASChannel(int windex, ChannelEntity channelEntity, DeviceEntity dev) {

        if (checkPaasInCurrentPage(windex)) {
            setIconMode(PlayWindowControl.WIN_STATES.PROGRESS, windex, null);
        }
        if (null != channelEntity && null != dev) {
            // A new tag is taken for each request, so several windows requested in one loop get
            // separate cells, and setPreviewWinCell stores each cell under its tag.
            mPlayReqTag++;
            PreviewWinCell cell = new PreviewWinCell();
            cell.setSn(channelEntity.getDeviceSN());
            cell.setChannelNum(channelEntity.getNum());
            cell.setWinIndex(windex);
            cell.setPreviewType(dev.getPreviewType());
            setPreviewWinCell(cell);
            // The stored device password is decrypted with the account's login password as the
            // key, so this path needs a logged-in account.
            String pwd = Easy4IpComponentApi.instance().AesDecrypt256(ProviderManager.getAccountProvider().getLoginPassword(), dev.getPassWord());
            // Preview type 3 is passed as 1 and any other type as 0. The reply goes to
            // mCloudPreviewHandler carrying mPlayReqTag so the handler can find the right cell.
            PlayWindowUtils.getRTUrl(channelEntity.getDeviceSN(), channelEntity.getNum(), dev.getUserName(),
                    pwd, dev.getPreviewType() ==
                            3 ? 1 : 0, true, mPlayReqTag, false,
                    System.currentTimeMillis(), mCloudPreviewHandler);
        }
    }

    /**
     * PAAS 设备获取RTSP地址
     *
     * @param channelEntityList
     */
    public void playPAASChannels(List<ChannelEntity> channelEntityList) {
        // Replaces every window with RTSP windows for the given channels, requesting one URL per
        // entry after the camera list has been cleared on a worker thread. A null list returns
        // before anything is stopped.
        if (null == channelEntityList) {
            return;
        }
        clearPreviewWinCell();
        stopPlaybackAndStartPreView(getPlaybackIndex(), false);
        mPlayWindow.stopCurPageAsync();
        mPlayWindow.clearCellWindow(channelEntityList.size());
        // The device for each channel is looked up on the mhandler thread. A missing device leaves
        // that window in progress with no request sent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mPlayWindow.getPlayerComponent().clearCameras();
                mhandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DeviceDao deviceDao = DeviceDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
                        for (int i = 0; i < channelEntityList.size(); i++) {
                            DeviceEntity dev = deviceDao.getDeviceBySN(channelEntityList.get(i).getDeviceSN());
                            playPAASChannel(i, channelEntityList.get(i), dev);
                        }
                    }
                });

            }
        }).start();


    }

    /**
     * PAAS 设备重新拿RTSP地址
     *
     * @param windex
     * @param camera
     * @param streamType
     */
    public void playPAASChannelByStreamType(int windex, RTSPCamera camera, int streamType) {
        // Requests a new URL for one RTSP window with a chosen stream type. The type is stored as
        // the cell's preview type, so a later playPAASChannelByReGetRtspUrl reuses it.
        setIconMode(PlayWindowControl.WIN_STATES.PROGRESS, windex, null);
        DeviceDao deviceDao = DeviceDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
        DeviceEntity dev = deviceDao.getDeviceBySN(camera.getSn());
        if (null != dev) {
            mPlayReqTag++;
            PreviewWinCell cell = new PreviewWinCell();
            cell.setSn(camera.getSn());
            cell.setChannelNum(camera.getChannelNum());
            cell.setWinIndex(windex);
            cell.setPreviewType(streamType);
            setPreviewWinCell(cell);
            String pwd = Easy4IpComponentApi.instance().AesDecrypt256(ProviderManager.getAccountProvider().getLoginPassword(), dev.getPassWord());
            PlayWindowUtils.getRTUrl(camera.getSn(), camera.getChannelNum(), dev.getUserName(),
                    pwd, streamType ==
                            3 ? 1 : 0, true, mPlayReqTag, false,
                    System.currentTimeMillis(), mCloudPreviewHandler);
        }


    }

    /**
     * 重新获取RTSP地址
     */
    public void playPAASChannelByReGetRtspUrl(int curSplit, int curPage) {
        // Re-requests URLs for the RTSP windows on one page. Positions run from curSplit*curPage
        // up to, but not including, curSplit*(curPage+1). For example, split 4 and page 1 cover
        // positions 4 to 7, each mapped to its window index.
        int start = curSplit * curPage;
        int end = curSplit * (curPage + 1);
        for (int i = start; i < end; i++) {

            int index = mPlayWindow.getWinIndex(i);
            RTSPCamera camera = null;
            if (null != mPlayWindow.getCamera(index) && (mPlayWindow.getCamera(index) instanceof RTSPCamera)) {
                camera = (RTSPCamera) mPlayWindow.getCamera(index);
                DeviceDao deviceDao = DeviceDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
                DeviceEntity dev = deviceDao.getDeviceBySN(camera.getSn());
                if (null != dev) {
                    ChannelDao channelDao = ChannelDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
                    ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(camera.getSn(), camera.getChannelNum());
                    if (null != channelEntity) {
                        // The old stream is stopped first. The stream type stored in the window's
                        // cell is written onto the device so the new request keeps the type the
                        // user chose.
                        mPlayWindow.stopAsync(index);
                        PreviewWinCell cell = getPreviewWinCell(index);
                        dev.setPreviewType(cell.getPreviewType());
                        playPAASChannel(index, channelEntity, dev);
                    }
                }
            }

        }


    }

    /**
     * 判断视频窗格是否在当前页
     *
     * @param winIndex
     */
    private boolean checkWinIndexInCurPage(int winIndex) {
        // A maximised window always counts as visible. Otherwise the index must fall within the
        // page. For example, split 4 on page 2 accepts indices 8 to 11.
        return mPlayWindow.isWindowMaximized()
                || winIndex >= mPlayWindow.getSplitNumber() * mPlayWindow.getCurrentPage()
                        && winIndex < mPlayWindow.getSplitNumber() * (mPlayWindow.getCurrentPage() + 1);
    }

    /*
     * 云端获取RTSP地址的handler
     */
    private Handler mCloudPreviewHandler = new Handler() {
        // Built with the no-argument Handler constructor, so it is bound to the Looper of the
        // thread that constructs this object. It handles URL replies: what 0 carries the result in
        // arg1, the request tag in arg2 and the URL string in obj.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://获取URL的回调
                    int nRet = msg.arg1;
                    int playReqTag = msg.arg2;
                    String strRtspUrl = (String) msg.obj;
                    // A reply whose tag has no cell, because the flags were cleared or the tag was
                    // never stored, is dropped here.
                    PreviewWinCell winCell = getPreviewWinCell(playReqTag);
                    if (null == winCell) {
                        return;
                    }
                    RTSPCamera rTSPCamera = transferRTSPCamera(strRtspUrl, winCell.getSn(),
                            winCell.getChannelNum());

                    // 沿用窗格原有Camera的加密参数
                    if (null != mPlayWindow.getCamera(winCell.getWinIndex()) && mPlayWindow.getCamera(winCell.getWinIndex()) instanceof RTSPCamera) {
                        // If the window already holds an RTSP camera, its encryption flag and PSK
                        // override the defaults set by transferRTSPCamera, so a key from
                        // onMessageEvent survives a URL refresh.
                        RTSPCamera cloudCamera = (RTSPCamera) mPlayWindow.getCamera(winCell.getWinIndex());
                        rTSPCamera.setEncrypt(cloudCamera.isEncrypt());
                        rTSPCamera.setPsk(cloudCamera.getPsk());
                    }

                    // The camera is added even when the URL string is an error value, and the
                    // result is reported below.
                    mPlayWindow.addCamera(winCell.getWinIndex(), rTSPCamera);


                    // The tag cell is copied onto the window index, so later window-keyed lookups
                    // such as isTalking and playPAASChannelByReGetRtspUrl find the sn, channel
                    // number and preview type.
                    mPlayWindow.addFlag(winCell.getWinIndex(), "winCell", winCell);

                    // Windows off the visible page receive their camera but are not started until
                    // the page is shown.
                    if (checkWinIndexInCurPage(winCell.getWinIndex())) {
                        mPlayWindow.playAsync(winCell.getWinIndex());
                    }
                    {
                        if (null != mCallback) {
                            mCallback.onOpenEvent();
                            LogHelper.i("blue", winCell.toString(), null);
                            LogHelper.i("blue", "url:" + strRtspUrl, null);
                            // A null URL, or one of the strings "-2", "-1" or "12002", is reported
                            // to the UI as a player result of -1, -1 for that window. Any other
                            // string is treated as a URL.
                            if (null == strRtspUrl) {
                                mCallback.onPlayerResult(winCell.getWinIndex(), -1, -1);
                            } else if (strRtspUrl.equals("-2")) {
                                mCallback.onPlayerResult(winCell.getWinIndex(), -1, -1);
                            } else if (strRtspUrl.equals("-1")) {
                                mCallback.onPlayerResult(winCell.getWinIndex(), -1, -1);
                            } else if (strRtspUrl.equals("12002")) {
                                mCallback.onPlayerResult(winCell.getWinIndex(), -1, -1);
                            }
                        }

                        break;
                    }

                default:
                    break;
            }
            // The superclass handler is still called after the switch has finished.
            super.handleMessage(msg);
        }
    };

    /**
     * Reads the "winCell" flag under any key, either a window index or a request tag, because both
     * share one flag store. Returns null when nothing is stored.
     */
    public PreviewWinCell getPreviewWinCell(int playReqTag) {
        return (PreviewWinCell) mPlayWindow.getFlag(playReqTag,
                "winCell");
    }

    /**
     * Always stores under the current mPlayReqTag, so callers must increment the tag before
     * calling and before sending the matching request.
     */
    public void setPreviewWinCell(PreviewWinCell cell) {
        mPlayWindow.addFlag(mPlayReqTag, "winCell", cell);
    }

    /*
     * 清空所有获取的视频信息
     */
    private void clearPreviewWinCell() {
        // Drops every flag, including pending request-tag cells and per-window cells with their
        // talk state.
        mPlayWindow.clearFlag();
    }

    /**
     * Resets the window icon and stops all three toolbar flashes, so no flash is left over from a
     * closed stream.
     */
    public void showOpenWindow(int index) {
        setIconMode(PlayWindowControl.WIN_STATES.NORMAL, index,null);
        mPlayWindow.stopToolbarBtnFlash(index, TOOLBAR_RECORD_INDEX, IWindowComponent.FlashMode.Normal);
        mPlayWindow.stopToolbarBtnFlash(index, TOOLBAR_TALK_INDEX, IWindowComponent.FlashMode.Normal);
        mPlayWindow.stopToolbarBtnFlash(index, TOOLBAR_EPTZ_INDEX, IWindowComponent.FlashMode.Normal);
    }

    /**
     * Sets each of the three toolbar buttons to flash or not according to the window's current
     * recording, talk and EPTZ state, so redrawing a playing window brings back the correct
     * indicators.
     */
    public void showPlayingWindow(int index) {
        setIconMode(PlayWindowControl.WIN_STATES.PLAYING, index, null);
        if (mPlayWindow.isRecording(index)) {
            mPlayWindow.startToolbarBtnFlash(index, TOOLBAR_RECORD_INDEX, IWindowComponent.FlashMode.Normal);
        } else {
            mPlayWindow.stopToolbarBtnFlash(index, TOOLBAR_RECORD_INDEX, IWindowComponent.FlashMode.Normal);
        }
        if (isTalking(index)) {
            mPlayWindow.startToolbarBtnFlash(index, TOOLBAR_TALK_INDEX, IWindowComponent.FlashMode.Normal);
        } else {
            mPlayWindow.stopToolbarBtnFlash(index, TOOLBAR_TALK_INDEX, IWindowComponent.FlashMode.Normal);
        }

        if (isEPTZing(index)) {
            mPlayWindow.startToolbarBtnFlash(index, TOOLBAR_EPTZ_INDEX, IWindowComponent.FlashMode.Normal);
        } else {
            mPlayWindow.stopToolbarBtnFlash(index, TOOLBAR_EPTZ_INDEX, IWindowComponent.FlashMode.Normal);
        }
    }

    /**
     * This method and the next two set the given icon state and stop all three toolbar flashes, as
     * showOpenWindow does.
     */
    public void showWaitingWindow(int index) {
        setIconMode(PlayWindowControl.WIN_STATES.PROGRESS, index,null);
        mPlayWindow.stopToolbarBtnFlash(index, TOOLBAR_RECORD_INDEX, IWindowComponent.FlashMode.Normal);
        mPlayWindow.stopToolbarBtnFlash(index, TOOLBAR_TALK_INDEX, IWindowComponent.FlashMode.Normal);
        mPlayWindow.stopToolbarBtnFlash(index, TOOLBAR_EPTZ_INDEX, IWindowComponent.FlashMode.Normal);
    }

    public void showRefreshingWindow(int index) {
        setIconMode(PlayWindowControl.WIN_STATES.REFRESH, index,null);
        mPlayWindow.stopToolbarBtnFlash(index, TOOLBAR_RECORD_INDEX, IWindowComponent.FlashMode.Normal);
        mPlayWindow.stopToolbarBtnFlash(index, TOOLBAR_TALK_INDEX, IWindowComponent.FlashMode.Normal);
        mPlayWindow.stopToolbarBtnFlash(index, TOOLBAR_EPTZ_INDEX, IWindowComponent.FlashMode.Normal);
    }
    public void showLockWindow(int index) {
        setIconMode(PlayWindowControl.WIN_STATES.LOCK, index, null);
        mPlayWindow.stopToolbarBtnFlash(index, TOOLBAR_RECORD_INDEX, IWindowComponent.FlashMode.Normal);
        mPlayWindow.stopToolbarBtnFlash(index, TOOLBAR_TALK_INDEX, IWindowComponent.FlashMode.Normal);
        mPlayWindow.stopToolbarBtnFlash(index, TOOLBAR_EPTZ_INDEX, IWindowComponent.FlashMode.Normal);
    }
    /**
     * 通过配置参数，生成获取播放url所需要的播放相关信息
     */
    private RTSPCamera transferRTSPCamera(String strRtspUrl, String sn,
                                          int channelNum) {
        // Builds an RTSP camera that always has encryption on. The PSK comes from the device's
        // cloud free password when it is set and non-empty, and otherwise from the serial number.
        DeviceDao deviceDao = DeviceDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
        DeviceEntity dev = deviceDao.getDeviceBySN(sn);
        // Default PSK when there is no device record or no free password is stored.
        String loginPsd = MD5Helper.encryptPsk(sn);
        if (null != dev) {
            if (dev.getCloudFreePwd() != null && !"".equals(dev.getCloudFreePwd())) {
                loginPsd = MD5Helper.encryptPsk(dev.getCloudFreePwd());
            }
            LogHelper.d("blue", "encryptMode: " + dev.getEncryptMode(), null);
        }
        RTSPCamera rTSPCamera = new RTSPCamera();
        rTSPCamera.setRtspURL(strRtspUrl);
        // Encryption is forced on here, and mCloudPreviewHandler may then copy the old window
        // camera's settings over it.
        rTSPCamera.setEncrypt(true);
        rTSPCamera.setPsk(loginPsd);
        rTSPCamera.setSn(sn);
        rTSPCamera.setChannelNum(channelNum);
        return rTSPCamera;
    }

    /**
     * 通过配置参数，生成获取播放url所需要的播放相关信息
     */
    private DirectRTCamera transferDirCameraByCloudChannel(ChannelEntity channel) {
        // If the channel's device is missing, the camera is returned with only its default fields,
        // because channel and stream type are set only inside the null check.
        DirectRTCamera dirCamera = new DirectRTCamera();
        DeviceDao deviceDao = DeviceDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
        DeviceEntity dev = deviceDao.getDeviceBySN(channel.getDeviceSN());
        if (null != dev) {
            dirCamera.channel = channel.getNum();
            dirCamera.streamType = StreamTypeUtils.getRealPlayType(dev.getPreviewType() ==
                    3 ? 1 : 0);
            LogHelper.i("blue", "transferDirCameraByCloudChannel getPreviewType " + dev.getPreviewType(), null);
        }
        return dirCamera;
    }

    /**
     * 通过配置参数，生成获取播放url所需要的播放相关信息
     */
    private DirectRTCamera transferDirCamera(Channel channel) {
        // Converts a local channel to a direct camera. If no device owns the channel, the camera
        // is returned with default fields.
        Device device = DeviceManager.instance().getDeviceByChannelID(channel.getId());

        DirectRTCamera dirCamera = new DirectRTCamera();
        if (null != device) {
            LogHelper.d(TAG, "设备ID：" + device.getId(), null);
            // A negative channel number selects a group view. Preview number 4 gives stream type 7
            // and channel (-num-1)*4, and any other gives stream type 10 and channel (-num-1)*16.
            // For example, num -2 gives channel 4 or 16, and num -1 gives channel 0.
            if (channel.getNum() < 0) {
                if (channel.getPreviewNo() == 4) {
                    dirCamera.streamType = 7;

                    dirCamera.channel = (-channel.getNum() - 1) * 4;
                } else {
                    dirCamera.streamType = 10;
                    dirCamera.channel = (-channel.getNum() - 1) * 16;
                }
            } else {
                // 普通通道
                dirCamera.channel = channel.getNum();
                dirCamera.streamType = StreamTypeUtils.getRealPlayType(device.getPreviewType());
            }
            LogHelper.i("blue", "transferDirCamera getPreviewType " + device.getPreviewType(), null);
        }
        return dirCamera;
    }

    /**
     * 开始即时回放
     *
     * @param playTime 播放时间
     */
    public void onRealTimeClick(int playTime) {
        // 当前选择的窗格ID
        int curIndex = mPlayWindow.getSelectedWindowIndex();
        // 窗格对应的Camera
        DirectBaseCamera realTimeCamera = (DirectBaseCamera) mPlayWindow.getCamera(curIndex);
        // Does nothing unless the selected window holds a camera. It then either ends playback
        // that is already running or starts playback, depending on mIsPlayback.
        if (null != realTimeCamera) {
            // winIndex窗口进行EPTZ操作
            if (isEPTZing(curIndex)) {
                mPlayWindow.stopToolbarBtnFlash(curIndex, TOOLBAR_EPTZ_INDEX, IWindowComponent.FlashMode.Normal);
            }
            // A second click while playback is active switches back to live view and restarts the
            // live stream.
            if (mIsPlayback) {
                LogHelper.d("playback", "关闭即时回放，跳转到监视", null);
                stopPlaybackAndStartPreView(curIndex, true);
            } else if (mPlayWindow.isStreamPlayed(curIndex)) {
                LogHelper.d("playback", "开始即时回放：", null);
                mIsPlayback = true;
                // Playback only starts if the live stream is actually playing. The index is reset
                // to -1 and is not set to curIndex.
                mPlaybackIndex = -1;

                // 关闭录像等操作
                if (null != mCallback) {
                    mCallback.onChangeMenuState(true, curIndex);
                }
                // 获取回放Camera
                Camera broCamera = mPlayWindow.getBrotherCamera(curIndex);
                // 获取当前时间
                long currentTime = mPlayWindow.getCurTime(curIndex);
                // 判断回放Camera是否为空
                if (null == broCamera) {
                    LogHelper.d("playback", "第一次即时回放，添加Brothercamera", null);
                    // The first playback on a window creates a brother camera that copies the live
                    // camera's login, channel, encryption and PSK, with a playback stream type
                    // derived from the live type.
                    DirectPBCamera directPBCamera = new DirectPBCamera();
                    directPBCamera.loginParam = realTimeCamera.loginParam;
                    directPBCamera.channel = realTimeCamera.channel;
                    // 选择正确的码流同步直播设置
                    directPBCamera.streamType = StreamTypeUtils.getPlayBackTypeByRealPlayType(realTimeCamera
                            .getStreamType());
                    // Times are in seconds, which is why they are multiplied by 1000 for Date. For
                    // example, with current time T and playTime 30, the range is T-30 to T.
                    directPBCamera.beginTime = currentTime - playTime;
                    directPBCamera.endTime = currentTime;

                    Date beginDate = new Date(((currentTime - playTime) * 1000));
                    Date endDate = new Date(currentTime * 1000);
                    LogHelper.d("playback", "时间为：" + beginDate.toGMTString() + "----" + endDate.toGMTString(), null);
                    directPBCamera.setEncrypt(realTimeCamera.isEncrypt());
                    directPBCamera.setPsk(realTimeCamera.getPsk());
                    // Stored under BASE_BROTHER_INDEX so the window keeps its live camera and its
                    // playback camera separately.
                    mPlayWindow.addBrotherCamera(curIndex, BASE_BROTHER_INDEX, directPBCamera);
                } else {
                    LogHelper.d("playback", "即时回放，修改Brothercamera时间", null);
                    DirectPBCamera broDirectRTCamera = (DirectPBCamera) broCamera;
                    Time btime = new Time(mPlayWindow.getCurTime(curIndex) - playTime);
                    Time etime = new Time(mPlayWindow.getCurTime(curIndex));
                    broDirectRTCamera.beginTime = mPlayWindow.getCurTime(curIndex) - playTime;
                    broDirectRTCamera.endTime = mPlayWindow.getCurTime(curIndex);
                    broDirectRTCamera.streamType = StreamTypeUtils.getPlayBackTypeByRealPlayType(realTimeCamera
                            .getStreamType());
                    LogHelper.d("playback",
                            "时间为：" + btime.toString() + "----" + etime.toString() + "-----码流：" + broDirectRTCamera
                                    .streamType, null);
                    broDirectRTCamera.setEncrypt(realTimeCamera.isEncrypt());
                    broDirectRTCamera.setPsk(realTimeCamera.getPsk());
                    mPlayWindow.addBrotherCamera(curIndex, BASE_BROTHER_INDEX, broDirectRTCamera);
                }
                // Switching the player before playAsync makes the window play the brother camera
                // and not the live one.
                mPlayWindow.switchPlayer(curIndex, true);
                mPlayWindow.playAsync(curIndex);

            }
        }
    }

    /**
     * Does nothing unless playback is active. Otherwise it resets the playback state, stops
     * snapshots and notifies the menu. The live stream is restarted only when isPrePlay is true.
     */
    public void stopPlaybackAndStartPreView(int curIndex, boolean isPrePlay) {
        if (mIsPlayback) {
            LogHelper.d("playback", "关闭即时回放", null);
            if (null != mCallback) {
                mCallback.onChangeMenuState(false, curIndex);

            }
            mPlaybackIndex = -1;
            mIsPlayback = false;

            // 停止即时回放录像操作
            stopSnapShoting();
            // 是否为关闭主动切换监视
            if (isPrePlay) {
                // Switching back and playing again restores the live stream in the same window.
                mPlayWindow.switchPlayer(curIndex, true);
                mPlayWindow.playAsync(curIndex);
            }
        }
    }

    /**
     * 判断设备当前通道（登录设备）云台权限
     */
    public int hasPTZPermission() {
        // Resolves the selected window's device and asks it whether the user has the "MPTZ" right.
        // Cloud devices are rebuilt from their record with a decrypted password, and local ones
        // come from the device manager.
        DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex());
        Device device = null;
        // The selected window is cast to a direct camera, so this check is written for direct
        // cameras only.
        if (Integer.parseInt(camera.loginParam.deviceID) >= 1000 * 1000) {

            DeviceDao deviceDao = DeviceDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
            DeviceEntity dev = deviceDao.getDeviceById(Integer.parseInt(camera.loginParam.deviceID) - 1000 * 1000);
            if (null != dev) {
                String pwd = Easy4IpComponentApi.instance().AesDecrypt256(ProviderManager.getAccountProvider().getLoginPassword(), dev.getPassWord());
                device = dev.toDevice();
                device.setPassWord(pwd);
            }
        } else {
            device = getDevcieByCurWindow();
        }
        int rs;
        if (null != device) {

            IN_QueryRights in = new IN_QueryRights();
            in.nUserName = device.getUserName();
            in.right = new String("MPTZ");
            OUT_QueryRights out = new OUT_QueryRights();
            LoginHandle handle = LoginModule.instance().getLoginHandle(device);
            // The login handle is released after the query only when it is non-zero.
            boolean queryRet = CommonConfigServer.instance().queryPTZRights(handle.handle, in, out);
            if (handle.handle != 0) {
                LoginManager.instance().release(handle.deviceId);
            }

            // Error code -7777 from the query maps to the error result before the query's boolean
            // is considered.
            if (out.nErrorCode == -7777) {
                // error
                rs = PTZ_PERMISSION_ERROR;
            } else if (queryRet) {
                // 有权限
                rs = PTZ_PERMISSION_HAS;
            } else {
                // 无权限
                rs = PTZ_PERMISSION_NO;
            }

        } else {
            // error
            rs = PTZ_PERMISSION_ERROR;
        }

        return rs;
    }

    /**
     * 判断设备当前通道（登录设备）声光报警权限
     */
    public int hasPirPermission() {

        // Decides whether the selected channel supports siren or light control. RTSP windows
        // decide from stored ability strings, and direct windows query the device over the SDK.
        if (null == mPlayWindow) {
            return PERMISSION_ERROR;
        }
        int curIndex = mPlayWindow.getSelectedWindowIndex();
        int rs;

        if (mPlayWindow.getCamera(curIndex) instanceof RTSPCamera) {
            RTSPCamera rtspCamera = (RTSPCamera) mPlayWindow.getCamera(curIndex);
            ChannelDao channelDao = ChannelDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
            ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(rtspCamera.getSn(), rtspCamera.getChannelNum());

            DeviceDao deviceDao = DeviceDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
            DeviceEntity dev = deviceDao.getDeviceBySN(rtspCamera.getSn());
            if (null == channelEntity || null == dev) {
                return PERMISSION_ERROR;
            }
            // On a single-channel device, device abilities that include both "Siren" and
            // "WhiteLight" grant permission straight away. Otherwise the channel's own ability
            // string decides, and null or empty means no permission.
            if (dev.getChannelCount() == 1) {
                String devAbility = dev.getAbility();
                if (devAbility.contains("Siren") && devAbility.contains("WhiteLight")) {
                    return PERMISSION_HAS;
                }
            }
            String channelAbility = channelEntity.getAbility();
            if (null == channelAbility || channelAbility.isEmpty()) {
                rs = PERMISSION_NO;
            } else {
                if (channelAbility.contains("Siren") && channelAbility.contains("WhiteLight")) {
                    // 有权限
                    rs = PERMISSION_HAS;
                } else {
                    // 无权限
                    rs = PERMISSION_NO;
                }
            }
            return rs;
        }

        // Direct-camera path. An empty window returns the error code, and cloud IDs are resolved
        // with a decrypted password as in hasPTZPermission.
        DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex());
        if (null == camera) {
            return PERMISSION_ERROR;
        }

        Device device = null;
        if (Integer.parseInt(camera.loginParam.deviceID) >= 1000 * 1000) {

            DeviceDao deviceDao = DeviceDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
            DeviceEntity dev = deviceDao.getDeviceById(Integer.parseInt(camera.loginParam.deviceID) - 1000 * 1000);
            if (null != dev) {
                String pwd = Easy4IpComponentApi.instance().AesDecrypt256(ProviderManager.getAccountProvider().getLoginPassword(), dev.getPassWord());
                device = dev.toDevice();
                device.setPassWord(pwd);
            }
        } else {
            device = getDevcieByCurWindow();
        }

        if (null != device) {

            NET_IN_GET_COAXIAL_CONTROL_IO_CAPS inBuffer = new NET_IN_GET_COAXIAL_CONTROL_IO_CAPS();
            inBuffer.nChannel = camera.channel;
            LoginHandle handle = LoginModule.instance().getLoginHandle(device);
            // A failed login returns the SDK's last error code, not one of the PERMISSION_
            // constants, and there is no handle to release.
            if (0 == handle.handle) {
                return INetSDK.GetLastError();
            }

            NET_OUT_GET_COAXIAL_CONTROL_IO_CAPS outBuffer = new NET_OUT_GET_COAXIAL_CONTROL_IO_CAPS();
            // Capability type 30 is queried with a 10000 ms timeout. On failure the handle is
            // released and the SDK error is returned.
            boolean result = INetSDK.GetDevCaps(handle.handle, 30, inBuffer,
                    outBuffer, 10000);
            if(!result){
                int lastError = INetSDK.GetLastError();
                LoginManager.instance().release(handle.deviceId);
                return lastError;
            }
            // The handle is released on success as well. Either light or speaker control support
            // is enough for permission.
            LoginManager.instance().release(handle.deviceId);
            // 支持灯光或喇叭控制
            if (result && (outBuffer.bSupportControlLight || outBuffer.bSupportControlSpeaker)) {
                rs = PERMISSION_HAS;
            } else {
                // 都无权限
                rs = PERMISSION_NO;
            }

        } else {
            // error
            rs = PERMISSION_ERROR;
        }

        return rs;
    }

    /**
     * [云台控制时用, 控制操作]
     */
    public void onPTZControl(final int index, final int cmd, final byte param1, final byte param2) {
        // Pulse form of PTZ control. On a pool thread it sends the command with stop set to false,
        // waits 200 ms, then sends it again with stop set to true, so the camera moves briefly.
        // Windows that are empty or not playing are skipped.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow.getCamera(index);
                if (camera == null || !mPlayWindow.isStreamPlayed(index)) {
                    return;
                }

                LoginHandle handle = getLoginHandleByIndex(index);

                if (handle != null && handle.handle != 0) {
                    // The camera's channel is used with the handle from getLoginHandleByIndex, and
                    // the handle is released after both sends.
                    INetSDK.SDKPTZControl(handle.handle, camera.channel, cmd, param1, param2, (byte) 0, false);
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    INetSDK.SDKPTZControl(handle.handle, camera.channel, cmd, param1, param2, (byte) 0, true);
                    LoginManager.instance().release(handle.deviceId);
                }
            }
        };

        // The Future is only logged. Submitting after unInit throws, because the pool has been
        // shut down.
        Future<?> ret = mExecutorService.submit(runnable);
        LogHelper.i(TAG, "executorService.submit ret:" + ret, null);

    }

    /**
     * [云台控制时用, 按钮操作]
     *
     * @param bStop
     */
    public void onPTZControl(final int index, final int cmd, final byte param1, final byte param2, final boolean bStop) {
        // Button form of PTZ control. It runs on the caller's thread and sends one command with
        // the given stop flag, so the start and stop calls come from separate button events.
        DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow.getCamera(index);
        if (camera == null || !mPlayWindow.isStreamPlayed(index)) {
            return;
        }

        LoginHandle handle = getLoginHandleByIndex(index);

        if (handle != null && handle.handle != 0) {
            INetSDK.SDKPTZControl(handle.handle, camera.channel, cmd, param1, param2, (byte) 0, bStop);
            LoginManager.instance().release(handle.deviceId);
        }
    }


    // 窗格数量为0
    public boolean isWindowEmpty() {
        // True when no window holds a camera.
        return mPlayWindow.getAllCameras().size() == 0;
    }

    public void saveAllPlayer(boolean isClose) {
        // Closing with no cameras keeps the previous memory untouched. Otherwise all cloud memory
        // entries are deleted and rewritten from the current windows, and local channel IDs go
        // into the local memory record.
        if (isClose && mPlayWindow.isCameraMapEmpty()) {
            return;
        }
        if (mIsPushEvent) {
            return;
        }
        MemoryChannel memoryChannel = new MemoryChannel();
        // The cloud memory table is cleared first, so only the windows present now are remembered
        // and windows removed since the last save do not come back.
        MemoryPreviewDao memoryPreviewDao = MemoryPreviewDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
        // 移除所有云记忆
        memoryPreviewDao.deleteAllMemoryPreview();
        int split = mPlayWindow.getPageCellNumber();
        memoryChannel.setSplite(split);
        List<Integer> channelIds = new ArrayList<>();
        Map<Integer, Camera> allCameras = mPlayWindow.getAllCameras();

        Iterator<Map.Entry<Integer, Camera>> iterator = allCameras.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Camera> entry = iterator.next();
            // RTSP windows are remembered by serial number and channel number together with the
            // current split count.
            if (entry.getValue() instanceof RTSPCamera) {
                RTSPCamera rTSPCamera = (RTSPCamera) entry.getValue();
                MemoryPreviewEntity memoryPreviewEntity = new MemoryPreviewEntity();
                memoryPreviewEntity.setSplit(split);
                memoryPreviewEntity.setSn(rTSPCamera.getSn());
                memoryPreviewEntity.setChannelNum(rTSPCamera.getChannelNum());
                memoryPreviewDao.add(memoryPreviewEntity);
            } else {
                DirectBaseCamera camera = (DirectBaseCamera) entry.getValue();
                // Cloud direct cameras are stored the same way, using the login's device sequence
                // and channel. Local cameras are stored by channel ID.
                if (Integer.parseInt(camera.getLoginParam().getDeviceID()) >=
                        1000 * 1000) {
                    // 云上设备（非PAAS）
                    MemoryPreviewEntity memoryPreviewEntity = new MemoryPreviewEntity();
                    memoryPreviewEntity.setSplit(split);
                    memoryPreviewEntity.setSn(camera.getLoginParam().getDeviceSequence());
                    memoryPreviewEntity.setChannelNum(camera.getChannel());
                    memoryPreviewDao.add(memoryPreviewEntity);
                } else {
                    // Cameras with no matching local channel are left out.
                    Channel channel = cameraToChannel(camera);
                    if (null != channel) {
                        channelIds.add(channel.getId());
                    }
                }
            }
        }
        memoryChannel.setChannelIds(channelIds);
        MemoryChannel memoryTemp = MemoryChannelManager.instance().getMemoryChannel();
        // An existing local record that holds IDs is updated. A missing or empty record causes a
        // new one to be added.
        if (null != memoryTemp &&
                memoryTemp.getChannelIds().size() > 0) {

            MemoryChannelManager.instance().upDateMemoryChannel(memoryChannel);
        } else {

            MemoryChannelManager.instance().addMemoryChannel(memoryChannel);
        }
    }

    public void saveAndcloseAll() {
        // Saves before closing, because saveAllPlayer reads the window's cameras and closeAll
        // would leave them empty.
        saveAllPlayer(true);
        super.closeAll();
        if (null != mCallback) {
            mCallback.onCloseAll();
        }
    }

    public void onMemorySwitchClick() {

        // Toggles memory. When no cameras are shown it restores saved windows, and otherwise it
        // saves and closes all of them. The database reads happen on a worker thread, and
        // onChangeSplit and onAutoTalkStop are called from that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mPlayWindow.getAllCameras().size() == 0) {
                    List<Integer> channelIds = new ArrayList<>();
                    int split = 1;
                    // Cloud memory is read only when someone is logged in. The split comes from
                    // the first entry, and each found channel is added with the 1000*1000 offset
                    // so playAllTypeChannels treats it as cloud.
                    if(!TextUtils.isEmpty(ProviderManager.getAccountProvider().getLoginPassword())){
                        ChannelDao channelDao = ChannelDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
                        MemoryPreviewDao memoryPreviewDao = MemoryPreviewDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
                        List<MemoryPreviewEntity> list = memoryPreviewDao.getMemoryPreviewList();
                        if (null != list && list.size() >
                                0) {
                            split = list.get(0).getSplit();
                            for (int i = 0; i < list.size(); i++) {
                                // Entries whose channel no longer exists are skipped without
                                // error.
                                ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(list.get(i).getSn(), list.get(i).getChannelNum());
                                if (null != channelEntity) {
                                    channelIds.add(channelEntity.getId() + 1000 * 1000);
                                }
                            }
                        }

                    }

                    // Local memory is added after the cloud IDs and its split overrides the cloud
                    // one. For example, a cloud split of 4 and a local split of 9 restore a 9-way
                    // layout.
                    MemoryChannel tempChannel = MemoryChannelManager.instance().getMemoryChannel();
                    if (null != tempChannel) {
                        split = tempChannel.getSplite();
                        for (int i = 0; i < tempChannel.getChannelIds().size(); i++) {
                            channelIds.add(tempChannel.getChannelIds().get(i));
                        }
                    }
                    // With nothing to restore, the callback gets onAutoTalkStop(0) and no windows
                    // are opened.
                    if (channelIds.size() == 0) {
                        if (null != mCallback) {
                            mCallback.onAutoTalkStop(0);
                        }
                    } else {
                        if (null != mCallback) {
                            mCallback.onChangeSplit(split);
                        }
                        // playAllTypeChannels is posted to mhandler because it touches the window
                        // on that thread.
                        mhandler.post(new Runnable() {
                            @Override
                            public void run() {
                                playAllTypeChannels(channelIds);
                            }
                        });
                    }

                } else {
                    // When windows are open, the save and close runs on mhandler.
                    mhandler.post(new Runnable() {
                        @Override
                        public void run() {
                            saveAndcloseAll();
                        }
                    });
                }

            }
        }).start();


    }

    /**
     * Logs in to the window's device. Cloud IDs use the stored record with a decrypted password,
     * and local IDs use the device manager. Returns null for an empty window or an unknown cloud
     * record, and callers release a non-zero handle through LoginManager.
     */
    private LoginHandle getLoginHandleByIndex(int index) {
        DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow.getCamera(index);
        if (camera == null) {
            return null;
        }

        LoginHandle handle = null;
        if (Integer.parseInt(camera.loginParam.deviceID) >= 1000 * 1000) {
            DeviceDao deviceDao = DeviceDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
            DeviceEntity dev = deviceDao.getDeviceById(Integer.parseInt(camera.loginParam.deviceID) - 1000 * 1000);
            if (null != dev) {
                String pwd = Easy4IpComponentApi.instance().AesDecrypt256(ProviderManager.getAccountProvider().getLoginPassword(), dev.getPassWord());
                Device device = dev.toDevice();
                device.setPassWord(pwd);
                handle = LoginModule.instance().getLoginHandle(device);
            }
        } else {
            Device device = DeviceManager.instance().getDeviceByID(Integer.parseInt(camera.loginParam.deviceID));
            handle = LoginModule.instance().getLoginHandle(device);
        }
        return handle;
    }


    /**
     * Accepts a brother index as well, by mapping it back to the window first. An empty window
     * counts as not on the page, and otherwise its position must fall within the page cells. For
     * example, 4 cells on page 1 accept positions 4 to 7.
     */
    public boolean checkInCurrentPage(int index) {
        boolean isInCurrentPage = false;
        int winIndex = getRealIndex(index);
        if (null != mPlayWindow.getCamera(winIndex)) {
            int winPosition = mPlayWindow.getWinPosition(winIndex);
            int currentPage = mPlayWindow.getCurrentPage();
            int splitNumber = mPlayWindow.getPageCellNumber();
            if (winPosition >= currentPage * splitNumber
                    && winPosition < (currentPage + 1) * splitNumber) {
                isInCurrentPage = true;
            }
        }
        return isInCurrentPage;
    }

    /**
     * 判断云上设备是否在当前页
     */
    public boolean checkPaasInCurrentPage(int index) {
        // The same page test as checkInCurrentPage, but with no camera check and no brother
        // mapping, so it can run before a camera has been added.
        boolean isInCurrentPage = false;
        int winPosition = mPlayWindow.getWinPosition(index);
        int currentPage = mPlayWindow.getCurrentPage();
        int splitNumber = mPlayWindow.getPageCellNumber();
        if (winPosition >= currentPage * splitNumber && winPosition < (currentPage + 1) * splitNumber)
            isInCurrentPage = true;
        return isInCurrentPage;
    }

    public void openAudio(int index) {
        // Only moves audio when sound is already on. All audio is closed first so only one window
        // plays sound.
        if (mIsSoundOn) {
            mPlayWindow.closeAllAudio();
            mPlayWindow.playAudio(index);
        }
    }

    /**
     * Does nothing when sound is already off. Otherwise it closes all audio and reports the
     * change.
     */
    public void stopAudio() {
        if (mIsSoundOn) {
            mPlayWindow.closeAllAudio();
            mIsSoundOn = false;
            if (mCallback != null) {
                mCallback.onAudioChange(mIsSoundOn);
            }
        }
    }

    @Override
    public void switchAudio(int index) {
        // Audio is closed in both cases. Turning sound on then plays only the given window.
        if (mPlayWindow != null) {
            mPlayWindow.closeAllAudio();
            if (mIsSoundOn) {
                mIsSoundOn = false;
            } else {
                mIsSoundOn = true;
                mPlayWindow.playAudio(index);
            }
            if (mCallback != null) {
                mCallback.onAudioChange(mIsSoundOn);
            }
        }
    }

    // 是否播放
    public boolean isPlaying() {
        int index = mPlayWindow.getSelectedWindowIndex();
        return mPlayWindow.isStreamPlayed(index);
    }

    public boolean isZeroWindow() {
        boolean isZero = false;
        // True only for a local direct camera whose channel has a preview number other than -1.
        // Cloud cameras and empty windows give false.
        DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex());
        if (null != camera) {
            if (Integer.valueOf(camera.loginParam.deviceID).intValue() < 1000 * 1000) {
                Channel channel = getChannelByCurWindow();
                if (channel != null && channel.getPreviewNo() != -1) {
                    isZero = true;
                }
            }
        }
        return isZero;
    }

    // 录像行为
    public boolean isRecording() {
        int index = mPlayWindow.getSelectedWindowIndex();
        return mPlayWindow.isRecording(index);
    }

    // 对讲行为
    public boolean isTalking(int winIndex) {
        // Talk state is read from the window's cell, and a missing cell counts as not talking.
        PreviewWinCell cell = getPreviewWinCell(winIndex);
        if (null == cell) {
            return false;
        }
        return cell.isTalking();
    }

    /**
     * 是否处于EPTZ
     *
     * @param index
     * @return
     */
    public boolean isEPTZing(int index) {
        // Electronic zoom counts as active only above scale 1.0.
        return mPlayWindow.getScale(index) > 1.0f;
    }

    public int getRealIndex(int index) {
        // Indices below BASE_BROTHER_INDEX are returned unchanged.
        int winIndex = index >= BASE_BROTHER_INDEX ? index - BASE_BROTHER_INDEX : index;
        return winIndex;
    }


    public Device getDevcieByCurWindow() {
        return getDevcieByWindowIndex(mPlayWindow.getSelectedWindowIndex());
    }

    public Device getDevcieByWindowIndex(int windowIndex) {

        Device device = null;
        // The device manager is queried with the raw device ID, including any cloud offset. An
        // empty window gives null.
        DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow.getCamera(windowIndex);
        if (camera == null) {
            return null;
        }
        int deviceId = Integer.valueOf(camera.loginParam.deviceID);
        device = DeviceManager.instance().getDeviceByID(deviceId);

        return device;
    }

    public void disconnect(int deviceID, Activity act) {
        // Handles a device disconnect on the visible page. Each matching direct camera is stopped
        // and reported through onError(105) with the window number and a "device-channel" name.
        // Missing records are reported with the channel-not-exist text and their streams are not
        // stopped.
        int mCurrentPage = mPlayWindow.getCurrentPage();
        // 所有分屏总数量
        int mPageCellnum = mPlayWindow.getPageCellNumber();
        int startWindows = mCurrentPage * mPageCellnum;
        int endWindows = (mCurrentPage + 1) * mPageCellnum;
        for (int i = startWindows; i < endWindows; i++) {

            int windowIndex = mPlayWindow.getWinIndex(i);
            Bundle bundle = null;
            // RTSP windows are only logged and never stopped here.
            if (mPlayWindow.getCamera(windowIndex) instanceof RTSPCamera) {
                LogHelper.i("blue", "rtsp disconnect", null);
            } else {
                DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow.getCamera(windowIndex);
                if (camera != null) {
                    if (deviceID == Integer.parseInt(camera.loginParam.deviceID)) {
                        String channelName = "";
                        // Cloud IDs look up the device record and then the channel by serial
                        // number and channel number. Local IDs look up the channel by window.
                        if (deviceID >= 1000 * 1000) {
                            DeviceDao deviceDao = DeviceDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
                            DeviceEntity dev = deviceDao.getDeviceById(deviceID - 1000 * 1000);
                            if (null == dev) {
                                bundle = new Bundle();
                                bundle.putInt("num", windowIndex);
                                bundle.putString("textName", act.getString(R.string.push_chn_not_exist));
                                if (mCallback != null) {
                                    mCallback.onError(105, bundle);
                                }
                                continue;
                            }
                            ChannelDao channelDao = ChannelDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
                            ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(dev.getSN(), camera.channel);
                            if (null == channelEntity) {
                                bundle = new Bundle();
                                bundle.putInt("num", windowIndex);
                                bundle.putString("textName", act.getString(R.string.push_chn_not_exist));
                                if (mCallback != null) {
                                    mCallback.onError(105, bundle);
                                }
                                continue;
                            }
                            // Stopped only after both records are found, so the name in the
                            // message below can be built.
                            mPlayWindow.stopAsync(windowIndex);
                            String devName = dev.getDeviceName();
                            String chnName = channelEntity.getName();
                            channelName = devName + "-" + chnName;

                        } else {
                            Channel channel = getChannelByWindowIndex(windowIndex);
                            if (channel == null) {
                                bundle = new Bundle();
                                bundle.putInt("num", windowIndex);
                                bundle.putString("textName", act.getString(R.string.push_chn_not_exist));
                                if (mCallback != null) {
                                    mCallback.onError(105, bundle);
                                }
                                continue;
                            }
                            mPlayWindow.stopAsync(windowIndex);
                            Device devicetemp = DeviceManager.instance().getDeviceByID(channel.getdId());
                            String devName = devicetemp.getDeviceName();
                            String chnName = channel.getName();
                            channelName = devName + "-" + chnName;
                        }


                        // The disconnected text is joined with the device and channel names. For
                        // example, device "Gate" with channel "Cam1" gives "<disconnected text> -
                        // Gate-Cam1".
                        bundle = new Bundle();
                        bundle.putInt("num", windowIndex);
                        bundle.putString("textName",
                                act.getString(R.string.dev_state_disconnected) + " - "
                                        + channelName);
                        if (mCallback != null) {
                            mCallback.onError(105, bundle);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onControlClick(int nWinIndex, IWindowListener.ControlType type) {
        // Fast repeated taps are ignored before any control is handled.
        if (UIUtility.isFastDoubleClick()) {
            return;
        }

        if (type == IWindowListener.ControlType.Control_Open) {
            // The device list opens only once, until setShowDevList(false) resets the flag.
            if (mIsPushEvent || mIsShowDeviceList) {
                return;
            }
            mIsShowDeviceList = true;
            if (null != mCallback) {
                mCallback.onOpenDeviceList(nWinIndex);
            }
        } else if (type == IWindowListener.ControlType.Control_Reflash) {
            if (null != mCallback) {
                mCallback.onReflash(nWinIndex);
            }
        } else if (type == IWindowListener.ControlType.Control_Help) {
            if (null != mCallback) {
                mCallback.onClickHelp(nWinIndex);
            }
        } else if (type == IWindowListener.ControlType.Control_Lock) {
            if (null != mCallback) {
                mCallback.onClickLock(nWinIndex);
            }
        }
    }


    @Override
    public void onPlayerResult(int windowIndex, int errId, int infoId) {
        // Forwards the player result unchanged to the callback.
        LogHelper.d(TAG, "onPlayerResult:" + windowIndex + ",type:" + infoId, null);
        if (null != mCallback) {
            mCallback.onPlayerResult(windowIndex, errId, infoId);
        }
    }

    @Override
    public void onSlippingBegin(IWindowListener.Direction em) {
        super.onSlippingBegin(em);
        if (null != mCallback) {
            mCallback.onSlippingBegin(em);
        }
    }

    @Override
    public void onSlippingEnd(IWindowListener.Direction em) {
        super.onSlippingEnd(em);
        if (null != mCallback) {
            mCallback.onSlippingEnd(em);
        }
    }

    @Override
    public void onPTZZoomBegin(int windowIndex) {
        super.onPTZZoomBegin(windowIndex);
        if (null != mCallback) {
            mCallback.onPTZZoomBegin(windowIndex);
        }
    }

    @Override
    public void onPTZZoomEnd(int windowIndex, IWindowListener.ZoomType type) {
        super.onPTZZoomEnd(windowIndex, type);
        if (null != mCallback) {
            mCallback.onPTZZoomEnd(windowIndex, type);
        }
    }

    @Override
    public void onWindowSelected(int nWinIndex) {
        super.onWindowSelected(nWinIndex);
        if (null != mCallback) {
            mCallback.onWindowSelected(nWinIndex);
        }
    }

    @Override
    public void onSelectWinIndexChange(int nNewWinIndex, int nOldWinIndex) {
        super.onSelectWinIndexChange(nNewWinIndex, nOldWinIndex);
        if (null != mCallback) {
            mCallback.onSelectWinIndexChange(nNewWinIndex, nOldWinIndex);
        }
    }

    @Override
    public void onRecordStop(int windowIndex, int errCode) {
        super.onRecordStop(windowIndex, errCode);
        if (null != mCallback) {
            mCallback.onRecordStop(windowIndex, errCode);
        }
    }

    @Override
    public void onMoveWindowBegin(int windowIndex) {
        super.onMoveWindowBegin(windowIndex);

        // This handler and onMovingWindow forward drag events only for windows that hold a camera,
        // after the superclass has run.
        if (null != mPlayWindow.getCamera(windowIndex)) {
            if (null != mCallback) {
                mCallback.onMoveWindowBegin(windowIndex);
            }
        }

    }

    @Override
    public void onMovingWindow(int windowIndex, float x, float y) {
        super.onMovingWindow(windowIndex, x, y);
        if (null != mPlayWindow.getCamera(windowIndex)) {
            if (null != mCallback) {
                mCallback.onMovingWindow(windowIndex, x, y);
            }
        }

    }

    @Override
    public boolean onMoveWindowEnd(int sourceWin, float destX, float destY) {
        // The callback is told first, then the superclass decides the result.
        if (null != mPlayWindow.getCamera(sourceWin)) {
            if (null != mCallback) {
                mCallback.onMoveWindowEnd(sourceWin, destX, destY);
            }
        }
        return super.onMoveWindowEnd(sourceWin, destX, destY);
    }

    @Override
    public void onMaximineWindowSize(int nWinIndex, int nPrePage, int nPrePageCellNumber) {
        super.onMaximineWindowSize(nWinIndex, nPrePage, nPrePageCellNumber);
        if (null != mCallback) {
            mCallback.onMaximineWindowSize(nWinIndex, nPrePage, nPrePageCellNumber);
        }
    }

    @Override
    public void onResumeWindowSize(int nWinIndex, int nCurPage, int nCurPageCellNumber) {
        super.onResumeWindowSize(nWinIndex, nCurPage, nCurPageCellNumber);
        if (null != mCallback) {
            mCallback.onResumeWindowSize(nWinIndex, nCurPage, nCurPageCellNumber);
        }
    }

    @Override
    public boolean onWindowDBClick(int nWinIndex, int nPageCellNumber) {
        // Without a callback the double click is reported as not handled.
        if (null != mCallback) {
            return mCallback.onWindowDBClick(nWinIndex, nPageCellNumber);
        }
        return false;
    }

    @Override
    public void onSwapCell(int windowIndex, int windowIndex2) {
        super.onSwapCell(windowIndex, windowIndex2);
        if (null != mCallback) {
            mCallback.onSwapCell(windowIndex, windowIndex2);
        }
    }

    @Override
    public void onPlayFinished(final int winIndex) {
        super.onPlayFinished(winIndex);
        // The player may call this off the main thread, so the switch back to live view is posted
        // to mhandler, and a brother index is mapped back to its window.
        mhandler.post(new Runnable() {
            @Override
            public void run() {
                int windowIndex = getRealIndex(winIndex);
                LogHelper.d("playback", "即时回放结束回调，跳转到监视", null);
                stopPlaybackAndStartPreView(windowIndex, true);
            }
        });
    }

    @Override
    public boolean onWindowLongPressBegin(int winIndex, IWindowListener.Direction dir) {
        if (null != mCallback) {
            return mCallback.onWindowLongPressBegin(winIndex, dir);
        }
        return false;
    }

    @Override
    public void onSplitNumber(int nSplitNumber, int nSplitPage, int preSplitNumber, int preSplitPage) {
        if (null != mCallback) {
            mCallback.onSplitNumber(nSplitNumber, nSplitPage, preSplitNumber, preSplitPage);
        }
    }

    @Override
    public void onEZooming(int windowIndex, float scale) {
        // The flash changes only while the selected window is playing. The EPTZ button flashes
        // while the scale is above 1.0 and stops otherwise.
        if (isPlaying()) {
            if (scale <= 1.0f) {
                mPlayWindow.stopToolbarBtnFlash(windowIndex, TOOLBAR_EPTZ_INDEX, IWindowComponent.FlashMode.Normal);
            } else {
                mPlayWindow.startToolbarBtnFlash(windowIndex, TOOLBAR_EPTZ_INDEX, IWindowComponent.FlashMode.Normal);
            }
        }
    }

    @Override
    public void onEZoomEnd(int windowIndex) {
        super.onEZoomEnd(windowIndex);
    }


    /**
     * @param lLoginID     登录句柄
     */
    @Override
    public boolean invoke(int lCommand, long lLoginID, Object pStuEvent, String strLocalIP, int nLocalPort) {
        LogHelper.i("blue", "invoke" + lCommand, null);
        boolean rs = false;
        // SDK message callback. Commands 12291 and 12299 are passed to the auto-talk callbacks and
        // return true. Command 12295 carries a play result and is handled below, leaving the
        // return value false.
        if (lCommand == 12291) {
            if (null != mCallback) {
                mCallback.onAutoTalkStop(lLoginID);
            }
            rs = true;
        } else if (lCommand == 12299) {
            if (null != mCallback) {
                mCallback.onAutoTalkFalid(lLoginID);
            }
            rs = true;
        } else if (lCommand == 12295) {
            // The play handle from the event is used to find its window, and only windows on the
            // visible page are handled.
            DEV_PLAY_RESULT play_result = (DEV_PLAY_RESULT) pStuEvent;
            long lPHandle = play_result.lPlayHandle;

            int winIndex = mPlayWindow.getWinIndexByPlayHandle(lPHandle);
            int winPosition = mPlayWindow.getWinPosition(winIndex);
            int startWindows = mPlayWindow.getCurrentPage() * mPlayWindow.getPageCellNumber();
            int endWindows = startWindows + mPlayWindow.getPageCellNumber();
            // RTSP windows are ignored, and a missing camera, device or channel returns false with
            // no report.
            if (winPosition >= startWindows && winPosition < endWindows) {
                if (!(mPlayWindow.getCamera(winIndex) instanceof RTSPCamera)) {
                    DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow.getCamera(winIndex);
                    if (camera == null) {
                        return false;
                    }
                    int deviceId = Integer.parseInt(camera.loginParam.deviceID);
                    Bundle bundle = new Bundle();
                    bundle.putInt("num", winIndex);
                    if (deviceId >= 1000 * 1000) {

                        DeviceDao deviceDao = DeviceDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
                        DeviceEntity dev = deviceDao.getDeviceById(deviceId - 1000 * 1000);
                        if (null == dev) {
                            return false;
                        }
                        ChannelDao channelDao = ChannelDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
                        ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(dev.getSN(), camera.channel);
                        if (null == channelEntity) {
                            return false;
                        }
                        bundle.putString("textName", dev.getDeviceName() + "-" + channelEntity.getName());

                    } else {
                        Device device = DeviceManager.instance().getDeviceByID(deviceId);
                        if (device == null) {
                            return false;
                        }
                        Channel channel = ChannelManager.instance().getChannelByDIDAndNum(deviceId,
                                camera.channel);
                        if (channel == null) {
                            return false;
                        }
                        bundle.putString("textName", device.getDeviceName() + "-" + channel.getName());
                    }
                    // Result code 0x01 is reported as -2147483269 and 0x14 is not reported. Every
                    // other code is reported as 107, each with the window number and
                    // "device-channel" name.
                    if (play_result.dwResultCode
                            == 0x01) {

                        if (null != mCallback) {
                            mCallback.onError(-2147483269, bundle);
                        }
                    } else if (play_result.dwResultCode
                            == 0x14) {
                        // 结果码0x14不上报
                    } else {
                        if (null != mCallback) {
                            mCallback.onError(107, bundle);
                        }
                    }
                }
            }

        }
        // Unhandled commands return false.
        return rs;
    }
}
