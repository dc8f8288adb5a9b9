/*
 * Coordinates multi-window video playback of recorded footage on top of PlayWindowControl: it
 * looks up a channel and its device, starts a record-file query task per window, and when the task
 * reports back it builds a time-bar cell and a DirectPBCamera and starts playback in that window.
 * The mQueryRecordTaskMap (guarded by mTaskLock) tracks which windows still have a query in
 * flight, and attchMap (guarded by attachMapLock) remembers the attach handle each query returned
 * per channel, so closing a window or all windows can detach it. Play, pause, resume and seek go
 * through one switch on mSourceType that picks async or sync player calls. Speed, frame stepping
 * and fish-eye state are kept on the play window's per-window flags and toolbar. Results and UI
 * events are forwarded to a PlaybackCallback set through setCallBack.
 */
package com.mm.android.direct.cctv.playback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.company.NetSDK.CB_fAttachVK;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.company.NetSDK.NET_VKINFO;
import com.mm.Api.Camera;
import com.mm.Api.DirectPBCamera;
import com.mm.Api.RTSPCamera;
import com.mm.Api.Time;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cctv.playcontrol.PlayWindowControl;
import com.mm.android.direct.commonmodule.utility.CloneUtils;
import com.mm.android.direct.commonmodule.widget.timebar.DateSeekBar;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.commonmodule.queryrecord.QueryRecordFileByTypeTask;
import com.mm.buss.commonmodule.queryrecord.QueryRecordFileTask;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.logic.R;
import com.mm.logic.utility.StringUtility;
import com.mm.logic.utility.TimeUtils;
import com.mm.uc.IWindowComponent;
import com.mm.uc.IWindowListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as the listener for both query task kinds and for CutDownloadProgress's queued-query hook,
 * and overrides the window event handlers of PlayWindowControl to add playback rules before
 * passing events on to mCallback.
 */
@SuppressLint("UseSparseArrays")
public class PlaybackManager extends PlayWindowControl implements QueryRecordFileTask.OnQueryRecordResultListener, QueryRecordFileByTypeTask.OnQueryRecordResultByTypeListener, CutDownloadProgress.IAddQueryTaskSync
{
    /**
     * Values for mSourceType: TYPE_PLAYBACK makes play/pause/resume/seek use the async player
     * calls, while any other value uses the sync calls and reports their return codes through
     * onPlayerResult.
     */
    public static final int TYPE_PLAYBACK = 0;
    public static final int TYPE_FILEPLAY = 1;
    /**
     * Record file type codes. In this class a record type is only passed through to
     * QueryRecordFileByTypeTask; none of these constants is read here.
     */
    public static final int RECORD_FILE_TYPE_ALARM = 1;
    public static final int RECORD_FILE_TYPE_MOTION = 2;
    public static final int RECORD_FILE_TYPE_NORMAL = 0;
    public static final int RECORD_FILE_TYPE_ALL = -1;
    public static final int RECORD_FILE_TYPE_SMART = 3;
    /** 2X 4X 8X **/
    private static final float MAX_SPEED = 8f;
    /**
     * The same callback object given to the superclass in setCallBack, kept with its
     * PlaybackCallback type so playback-only events can be raised. It is nulled in unInit, which
     * is why most calls check it first.
     */
    private PlaybackCallback mCallback;
    //是否交互中
    private boolean mIsPushEvent = false;
    //设备列表是否打开
    private boolean mIsShowDeviceList = false;
    //当前是否为鱼眼模式
    private boolean mIsFishMode = false;
    //视频源类型
    private int mSourceType = TYPE_PLAYBACK;

    /**
     * Static, so shared by all instances. onAddQueryTaskSync consumes mPlaybackQuerys from the
     * head, one entry per call.
     */
    public static int mQueryCount = 0;
    public static List<PlaybackQuerys> mPlaybackQuerys = new ArrayList<PlaybackQuerys>();
    /**
     * Window index to the query task running for that window. An entry is added right before
     * execute and removed when either result callback fires, when the window is closed, or when
     * cleanQueryTask runs.
     */
    private Map<Integer, QueryRecordFileByTypeTask> mQueryRecordTaskMap = new HashMap<Integer, QueryRecordFileByTypeTask>();

    /**
     * Created with the no-argument constructor, so posted work runs on the looper of the thread
     * that built this object. mAttachCallback uses it to restart cameras off the SDK callback
     * thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Guards attchMap, which is touched by the result callback, mAttachCallback and the detach
     * threads.
     */
    private Object attachMapLock = new Object();
    //key:channel volue:attachHandle
    private HashMap<Integer,Long> attchMap = new HashMap<>();


    /**
     * 设置视频源类型
     * 
     * @param type
     */
    public void setType(int type)
    {
        // Read on every play, pause, resume and seek call, so change it before starting playback
        // in a window.
        mSourceType = type;
    }
    /**
     * 反初始化
     */
    @Override
    public void unInit()
    {
        // Queries are cancelled before windows are closed so a late query result cannot add a
        // camera to a window being torn down. The callback is dropped last, after closeAll has
        // already used it to clear the time bars.
        cleanQueryTask();
        // 关闭所有窗口
        closeAll();
        mCallback = null;
        super.unInit();
    }

    public void setCallBack(PlaybackCallback callback)
    {
        // The superclass gets the callback for its own events; the local copy is what this class
        // uses for playback-specific notifications.
        super.setCallBack(callback);
        mCallback = callback;
    }

    public void setShowDevList(boolean show)
    {
        // onControlClick sets this to true when it asks to open the device list, and ignores
        // further open clicks until this is called with false.
        mIsShowDeviceList = show;
    }

    /**
     * 设置是否为鱼眼模式
     * 
     * @param isFishMode
     */
    public void setIsFishMode(boolean isFishMode)
    {
        mIsFishMode = isFishMode;
    }

    /**
     * 获取是否为鱼眼模式
     * 
     * @return
     */
    public boolean isFishMode()
    {
        return mIsFishMode;
    }

    /**
     * 当前窗口是否正在检索文件
     * 
     * @param index
     * @return
     */
    public boolean isQueryRecord(int index)
    {
        // True from the moment addChannel or addCloudChannel stores a task until that window's
        // result arrives, the window is closed or all tasks are cleaned.
        synchronized (mTaskLock)
        {
            return mQueryRecordTaskMap.containsKey(index);
        }

    }

    /**
     * 清除所有检索记录任务
     */
    public void cleanQueryTask()
    {
        synchronized (mTaskLock)
        {
            // Each task is cancelled with true before the map is cleared, so none of them is left
            // in the map after this returns.
            Iterator<Map.Entry<Integer, QueryRecordFileByTypeTask>> it = mQueryRecordTaskMap.entrySet().iterator();
            while (it.hasNext())
            {
                Map.Entry<Integer, QueryRecordFileByTypeTask> entry = it.next();
                entry.getValue().cancel(true);
            }
            mQueryRecordTaskMap.clear();
        }
    }


    //关闭指定通道的回放绑定
    private void onDetachCallbackByWinIndex(final int winIndex)
    {
        // Runs on a new thread because INetSDK.DetachVK is given a wait time and may block; the
        // caller returns at once.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // RTSPCamera windows never get an attach handle here, so only DirectPBCamera
                // windows go on to be detached.
                if (mPlayWindow.getCamera(winIndex) == null || mPlayWindow.getCamera(winIndex) instanceof RTSPCamera)
                {
                    return;
                }
                DirectPBCamera pbCamera = (DirectPBCamera)mPlayWindow.getCamera(winIndex);
                if (pbCamera == null)
                {
                    return;
                }
                // The camera's device ID string and channel number are mapped back to a Channel,
                // whose ID is the key attchMap uses.
                Channel channel = ChannelManager.instance().getChannelByDIDAndNum(Integer.valueOf(pbCamera.loginParam.deviceID),pbCamera.channel);
                if (null == channel)
                {
                    return;
                }
                // attchMap is read through CloneUtils.clone while holding attachMapLock, and the
                // blocking DetachVK call then runs outside the lock, which is only taken again to
                // remove the entry.
                HashMap<Integer, Long> tempattchMap = new HashMap<>();
                synchronized (attachMapLock)
                {
                    tempattchMap = CloneUtils.clone(attchMap);
                }
                if (tempattchMap.containsKey(channel.getId()))
                {
                    long attachHandle = tempattchMap.get(channel.getId());
                    LogHelper.d("blue", "onDetachCallbackByWinIndexattachHandle:" + attachHandle, null);
                    // The entry is removed whatever DetachVK returns; the result and the SDK's
                    // last error are only logged.
                    boolean detachResult = INetSDK.DetachVK(attachHandle, 5000);
                    LogHelper.d("blue", "onDetachCallbackByWinIndexdetachResult:" + detachResult + " errorCode:" + INetSDK.GetLastError(), null);
                    synchronized (attachMapLock)
                    {
                        attchMap.remove(channel.getId());
                    }
                }
            }
        }).start();
    }
        /**
         * 添加云设备录像回放到窗口
         * 
         * @param winIndex
         *            窗口编号
         * @param channelId
         *            通道ID
         * @param startTime
         *            回放开始时间
         * @param endTime
         *            回放结束时间
         */
    public void addCloudChannel(final int winIndex, final int channelId, final NET_TIME startTime, final NET_TIME endTime, final int recordType, boolean queryType, Context context, String dbName)
    {
        LogHelper.d("playback", "time:" + startTime.toString() + "," + endTime.toString(), null);
        ChannelDao channelDao = ChannelDao.getInstance(context, dbName);
        // Cloud channel IDs carry an offset of 1000000 (see getOpenedChannels and
        // onAddQueryTaskSync), so it is subtracted to get the DAO's own ID; for example ID 1000042
        // reads entity 42.
        ChannelEntity channelEntity = channelDao.getChannelEntityById((channelId - 1000000));
        Channel channel = null;
        if (channelEntity != null)
        {
            channel = channelEntity.toChannel();
        }
        if (channel == null)
        {
            if (mCallback != null)
            {
                mCallback.onQueryReordFaild(winIndex, 20001, channelId);
            }
            return;
        }
        // The device is matched to the channel by the device serial number stored on the channel
        // entity, not by an ID.
        DeviceDao deviceDao = DeviceDao.getInstance(context, dbName);
        //匹配channelId和deviceId
        DeviceEntity deviceEntity = deviceDao.getDeviceBySN(channel.getChannelEntity().getDeviceSN());
        if (deviceEntity == null)
        {
            mCallback.onQueryReordFaild(winIndex, 20001, channelId);
            return;
        }
        Device device = deviceEntity.toDevice();
        if (device == null && mCallback != null)
        {
            mCallback.onQueryReordFaild(winIndex, 20001, channelId);
        }
        else
        {
            // Registers this instance so CutDownloadProgress can call onAddQueryTaskSync, which
            // starts the next queued query.
            CutDownloadProgress.setAddQueryTaskSyncListener(this);
            //将云登录密码转换为设备密码
            String accountPwd = ProviderManager.getAccountProvider().getLoginPassword();
            // The stored device password is decrypted with the account's login password, and the
            // result replaces the password on this Device object before it is handed to the query
            // task.
            String devicePwd = Easy4IpComponentApi.instance().AesDecrypt256(accountPwd, device.getPassWord());
            device.setPassWord(devicePwd);
            // The task reports back through onQueryRecordResultByType and gets mAttachCallback so
            // a later key update from the SDK can reach the cameras.
            QueryRecordFileByTypeTask task = new QueryRecordFileByTypeTask(winIndex, device, channel, startTime, endTime, recordType, this, queryType, mAttachCallback);
            // The task is registered before execute so isQueryRecord and getOpenedChannels see the
            // window as busy as soon as this method returns.
            synchronized (mTaskLock)
            {
                mQueryRecordTaskMap.put(winIndex, task);
            }

            task.execute();
        }

    }

    public void addChannel(final int winIndex, final int channelId, final NET_TIME startTime, final NET_TIME endTime, final int recordType, boolean queryType)
    {
        LogHelper.d("playback", "time:" + startTime.toString() + "," + endTime.toString(), null);
        // Local (non-cloud) path: the channel and its device come from in-memory managers by the
        // channel ID as given, with no offset.
        Channel channel = ChannelManager.instance().getChannelByID(channelId);
        if (channel == null)
        {
            if (mCallback != null)
            {
                mCallback.onQueryReordFaild(winIndex, 20001, channelId);
            }
            return;
        }
        //匹配channelId和deviceId
        Device device = DeviceManager.instance().getDeviceByChannelID(channelId);
        if (device == null)
        {
            if (mCallback != null)
            {
                mCallback.onQueryReordFaild(winIndex, 20001, channelId);
            }
        }
        else
        {
            CutDownloadProgress.setAddQueryTaskSyncListener(this);
            QueryRecordFileByTypeTask task = new QueryRecordFileByTypeTask(winIndex, device, channel, startTime, endTime, recordType, this, queryType, mAttachCallback);
            synchronized (mTaskLock)
            {
                mQueryRecordTaskMap.put(winIndex, task);
            }
            task.execute();
        }
    }

    /**
     * 播放指定设备指定通道的回放
     * 
     * @param winIndex
     *            窗口编号
     * @param device
     *            设备对象
     * @param channelNum
     *            通道号
     * @param startTime
     *            回放开始时间
     * @param endTime
     *            回放结束时间
     */
    public void addCamera(final int winIndex, Device device, int channelNum, NET_TIME startTime, NET_TIME endTime, int playbackType, String vk)
    {
        // Without a play window nothing can be shown, so the failure is reported as code -1 for
        // operation 0.
        if (mPlayWindow == null)
        {
            if (mCallback != null)
            {
                mCallback.onPlayerResult(winIndex, -1, 0);
            }
            return;
        }
        DirectPBCamera camera = new DirectPBCamera();
        camera.loginParam.deviceID = String.valueOf(device.getId());
        camera.channel = channelNum;
        camera.streamType = playbackType;
        // The query's start and end NET_TIME values are converted with TimeUtils.NetTimeToSecode
        // to bound the playback range.
        camera.beginTime = TimeUtils.NetTimeToSecode(startTime);
        camera.endTime = TimeUtils.NetTimeToSecode(endTime);
        // A non-empty vk switches the camera to encrypted playback using vk as its key; an empty
        // string, as onQueryRecordResult passes, leaves it unencrypted.
        if (!TextUtils.isEmpty(vk))
        {
            camera.setEncrypt(true);
            camera.setPsk(vk);
        }
        // The camera replaces whatever was in the window, then play picks async or sync start by
        // mSourceType.
        mPlayWindow.addCamera(winIndex, camera);
        play(winIndex);
    }

    /**
     * 播放/暂停 切换
     * 
     * @param winIndex
     *            窗口编号
     */
    public void switchPlayOrPaus(int winIndex)
    {
        // Decides the next state from the current player state and reports the new state (0
        // playing, 1 stopped, 2 paused) through onPlayStatusChanged.
        if (mPlayWindow == null || mPlayWindow.getCamera(winIndex) == null)
        {
            return;
        }
        // 播放器状态: 0=播放 1=停止 2=暂停 3=重连
        int preStatus = mPlayWindow.getPlayerStatus(winIndex);
        // The framePlay flag is absent until playOneFrame first sets it, so a missing flag counts
        // as not stepping.
        boolean isFrameMode = false;
        int playStatus;
        if (mPlayWindow.getFlag(winIndex, "framePlay") != null)
        {
            isFrameMode = (Boolean)mPlayWindow.getFlag(winIndex, "framePlay");
        }
        // Any tap while stepping leaves frame mode and reports playing; if the player had stopped
        // it is also restarted with audio when sound is on.
        if (isFrameMode)
        {
            stopPlayOneFrame(winIndex);
            playStatus = 0;
            if(preStatus == 1)
            {
                play(winIndex);
                if (mIsSoundOn)
                {
                    mPlayWindow.playAudio(winIndex);
                }
            }
            
        }
        else if (preStatus == 0 || preStatus == 3)
        {
            // Playing or reconnecting is paused. If a recording is running, it is stopped with the
            // pause.
            pause(winIndex);
            playStatus = 2;
            //停止录像
            if (mPlayWindow.isRecording(winIndex))
            {
                // If the recording's startTime flag is under 1000 ms old, the method returns here:
                // the pause has already been issued, but the recording keeps running and no status
                // change is reported.
                if (mPlayWindow.getFlag(winIndex, "startTime") != null)
                {
                    long startTime = (long)mPlayWindow.getFlag(winIndex, "startTime");
                    long curTime = System.currentTimeMillis();
                    if (curTime - startTime < 1000)
                    {
                        return;
                    }
                }
                stopRecord(winIndex, 1);
            }
        }
        else if (preStatus == 2)
        {
            resume(winIndex);
            playStatus = 0;
        }
        else if (preStatus == 1)
        {
            // A stopped RTSPCamera window is not restarted here; the callback is asked to start it
            // again instead, while a DirectPBCamera is replayed directly.
            if (mPlayWindow.getCamera(winIndex) instanceof RTSPCamera)
            {
                //回放启动cpass的直播
                LogHelper.d("blue", "paas replay", null);
                mCallback.onReplayPaas(winIndex);
            }
            else
            {
                play(winIndex);
            }
            if (mIsSoundOn)
            {
                mPlayWindow.playAudio(winIndex);
            }

            playStatus = 0;
        }
        else
        {
            // 连接等其他状态
            playStatus = 1;
        }
        // Every path except the early recording return reaches here, including the fallback status
        // 1 for states this method does not know.
        if (mCallback != null)
        {
            mCallback.onPlayStatusChanged(winIndex, playStatus);
        }
    }

    public void playOneFrame(int winIndex)
    {
        if (mPlayWindow == null)
        {
            return;
        }
        // Stepping is only allowed when a camera is in the window and the player is not stopped
        // (status 1).
        if (mPlayWindow.isCameraExist(winIndex) && mPlayWindow.getPlayerStatus(winIndex) != 1)
        {
            mPlayWindow.playNextFrame(winIndex);
            //标记进入逐帧模式
            mPlayWindow.addFlag(winIndex, "framePlay", true);
            // Passing speed 1 hides the speed icon, since frame stepping has no speed; the window
            // is then reported as paused (2).
            upDateSpeedIcon(winIndex, 2, 1);
            if (mCallback != null)
            {
                int playStatus = 2;
                mCallback.onPlayStatusChanged(winIndex, playStatus);
            }
        }
    }
    /**
     * 停止逐帧播放
     * 
     * @param winIndex
     *            窗口编号
     */
    private void stopPlayOneFrame(int winIndex)
    {
        // Only acts when the flag is present and true: continuous playback is restored and the
        // flag cleared, so it is harmless to call before every speed change and seek.
        if (mPlayWindow.getFlag(winIndex, "framePlay") != null)
        {
            boolean isFrameMode = (Boolean)mPlayWindow.getFlag(winIndex, "framePlay");
            if (isFrameMode)
            {
                mPlayWindow.playContinuousFrame(winIndex);
                mPlayWindow.addFlag(winIndex, "framePlay", false);
            }
        }
    }

    /**
     * 切换鱼眼显示模式
     * 
     * @param index
     */
    public void onFishEyeClick(int index)
    {
        // Toggles fish-eye on the given window only once its stream is playing.
        if (mPlayWindow == null || !mPlayWindow.isStreamPlayed(index))
        {
            return;
        }
        if (mIsFishMode)
        {
            mPlayWindow.disableFishEye(index);
            mPlayWindow.enableEZoom(index);
            mPlayWindow.resumeWindow(index);
            mIsFishMode = false;
        }
        else
        {
            // If enableFishEye fails the mode stays off, but the callback below is still told the
            // current state so the button stays in sync.
            if (mPlayWindow.enableFishEye(index))
            {
                mPlayWindow.setIdentity(index);
                mPlayWindow.disableEZoom(index);
                mPlayWindow.maximizeWindow(index);
                mIsFishMode = true;
            }
        }
        // Reports the mode after the toggle, whether or not the toggle changed it.
        if (mCallback != null)
        {
            mCallback.notifyFishBtn(mIsFishMode);
        }
    }

    /**
     * 取消鱼眼模式
     */
    public void exitFishMode(boolean isResume)
    {
        // Works on the selected window, not a passed index, so it assumes fish mode was entered on
        // the window that is selected now.
        int index = mPlayWindow.getSelectedWindowIndex();
        if (mIsFishMode)
        {
            mPlayWindow.disableFishEye(index);
            mPlayWindow.enableEZoom(index);
            if (isResume)
            {
                mPlayWindow.resumeWindow(index);
            }
            mIsFishMode = false;
            if (mCallback != null)
            {
                mCallback.notifyFishBtn(mIsFishMode);
            }
        }
    }

    /**
     * 调节播放速度
     * 
     * @param activity
     * @param winIndex
     *            窗口编号
     * @param fast
     *            true=加速 false=减速
     */
    public void setSpeed(final Activity activity, final int winIndex, boolean fast, final String toolbarName)
    {
        // Speed steps by doubling or halving between 1/8 and MAX_SPEED (8) and stops at the ends:
        // 8 with fast stays 8, 1/8 with slow stays 1/8.
        if (mPlayWindow == null || !mPlayWindow.isCameraExist(winIndex))
        {
            return;
        }
        // Frame stepping is ended first so the new speed applies to continuous playback.
        stopPlayOneFrame(winIndex);
        if (!mPlayWindow.isStreamPlayed(winIndex) || mPlayWindow.getPlayerStatus(winIndex) == 1)
        {
            return;
        }
        // Example: from 1, three fast taps give 2, 4, 8; a fourth would give 16, which exceeds 8,
        // so the speed stays 8.
        float speed = mPlayWindow.getPlaySpeed(winIndex);
        if (fast)
        {
            if (speed * 2 <= MAX_SPEED)
            {
                speed = speed * 2;
            }
        }
        else
        {
            if (speed / 2 >= 1f / 8)
            {
                speed = speed / 2;
            }
        }
        final float finalSpeed = speed;
        if (mCallback != null)
        {
            mCallback.onShowProgressbar();
        }
        // setPlaySpeed runs on a new thread while a progress bar shows; the toolbar text, icon and
        // callbacks then run on the activity's UI thread.
        new Thread(new Runnable()
        {

            @Override
            public void run()
            {
                mPlayWindow.setPlaySpeed(winIndex, finalSpeed);
                activity.runOnUiThread(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        if (mCallback != null)
                        {
                            mCallback.onHideProgressbar();
                        }
                        String speedString = "";
                        // Builds the label from the speed: 0.25 gives "1/4X ", 4 gives "4X ", and
                        // 1 matches neither branch so the label is empty.
                        if ((1 / finalSpeed) > 1)
                        {
                            speedString = "1/" + (int)(1 / finalSpeed) + "X ";
                        }
                        else if (finalSpeed > 1)
                        {
                            speedString = (int)finalSpeed + "X ";
                        }
                        mPlayWindow.setToolbarText(winIndex, speedString + toolbarName);
                        upDateSpeedIcon(winIndex, 2, finalSpeed);
                        if (mCallback != null)
                        {
                            mCallback.onPlayStatusChanged(winIndex, 0);
                        }
                        // A paused window is resumed so the new speed takes effect straight away.
                        if (mPlayWindow.getPlayerStatus(winIndex) == 2)
                        {
                            resume(winIndex);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 调节播放速度
     * 
     * @param winIndex
     *            窗口编号
     * @param fast
     *            true=加速 false=减速
     */
    public void setSpeedEX(int winIndex, boolean fast, String toolbarName)
    {
        // Same as setSpeed but all on the caller's thread, and the steps wrap around instead of
        // stopping at the ends.
        if (mPlayWindow == null || !mPlayWindow.isCameraExist(winIndex))
        {
            return;
        }
        stopPlayOneFrame(winIndex);
        if (!mPlayWindow.isStreamPlayed(winIndex) || mPlayWindow.getPlayerStatus(winIndex) == 1)
        {
            return;
        }
        float speed = mPlayWindow.getPlaySpeed(winIndex);
        if (fast)
        {
            if (speed * 2 <= MAX_SPEED)
            {
                speed = speed * 2;
            }
            else
            {
                // Doubling past 8 wraps back to normal speed: 8 with fast becomes 1.
                speed = 1f;
            }
        }
        else
        {
            if (speed / 2 >= 1f / 8)
            {
                speed = speed / 2;
            }
            else
            {
                // Halving below 1/8 wraps back too: 1/8 with slow becomes 1.
                speed = 1f;
            }
        }
        String speedString = "";
        if ((1 / speed) > 1)
        {
            speedString = "1/" + (int)(1 / speed) + "X ";
        }
        else if (speed > 1)
        {
            speedString = (int)speed + "X ";
        }
        // Unlike setSpeed, the label is set before the player speed is changed.
        mPlayWindow.setToolbarText(winIndex, speedString + toolbarName);
        mPlayWindow.setPlaySpeed(winIndex, speed);
        upDateSpeedIcon(winIndex, 2, speed);
        if (mCallback != null)
        {
            mCallback.onPlayStatusChanged(winIndex, 0);
        }
        if (mPlayWindow.getPlayerStatus(winIndex) == 2)
        {
            resume(winIndex);
        }
    }

    /**
     * 刷新速度图标
     * 
     * @param winIndex
     * @param btnIndex
     * @param speed
     */
    public void upDateSpeedIcon(int winIndex, int btnIndex, float speed)
    {
        // The icon is made visible first, then hidden for 1x or given the image for 1/2, 1/4, 1/8,
        // 2, 4 or 8; any other speed keeps the icon visible with its previous image.
        mPlayWindow.setToolbarImageVisible(winIndex, btnIndex, View.VISIBLE);
        // Exact float comparison is enough because every speed set in this class is 1 doubled or
        // halved, which floats hold exactly.
        if (speed == 1.0f)
        {
            mPlayWindow.setToolbarImageVisible(winIndex, btnIndex, View.GONE);
        }
        else if (speed == (float)1 / 2)
        {
            mPlayWindow.setToolbarImage("R.drawable.playback_1_2x_h", R.drawable.playback_1_2x_h);
            mPlayWindow.showToolbarImage(winIndex, btnIndex, "R.drawable.playback_1_2x_h");
        }
        else if (speed == (float)1 / 4)
        {
            mPlayWindow.setToolbarImage("R.drawable.playback_1_4x_h", R.drawable.playback_1_4x_h);
            mPlayWindow.showToolbarImage(winIndex, btnIndex, "R.drawable.playback_1_4x_h");
        }
        else if (speed == (float)1 / 8)
        {
            mPlayWindow.setToolbarImage("R.drawable.playback_1_8x_h", R.drawable.playback_1_8x_h);
            mPlayWindow.showToolbarImage(winIndex, btnIndex, "R.drawable.playback_1_8x_h");
        }
        else if (speed == (float)2)
        {
            mPlayWindow.setToolbarImage("R.drawable.playback_2x_h", R.drawable.playback_2x_h);
            mPlayWindow.showToolbarImage(winIndex, btnIndex, "R.drawable.playback_2x_h");
        }
        else if (speed == (float)4)
        {
            mPlayWindow.setToolbarImage("R.drawable.playback_4x_h", R.drawable.playback_4x_h);
            mPlayWindow.showToolbarImage(winIndex, btnIndex, "R.drawable.playback_4x_h");
        }
        else if (speed == (float)8)
        {
            mPlayWindow.setToolbarImage("R.drawable.playback_8x_h", R.drawable.playback_8x_h);
            mPlayWindow.showToolbarImage(winIndex, btnIndex, "R.drawable.playback_8x_h");
        }
    }

    /**
     * 跳转回放时间
     * 
     * @param winIndex
     *            窗口编号
     * @param seekTime
     *            跳转的时间
     */
    public void seek(int winIndex, long seekTime)
    {
        if (mPlayWindow == null || mPlayWindow.getCamera(winIndex) == null)
        {
            return;
        }
        // Frame stepping is ended so the seek resumes continuous playback.
        stopPlayOneFrame(winIndex);
        int state = mPlayWindow.getPlayerStatus(winIndex);
        // A stopped player is started first. In file-play mode the seek is then skipped, so
        // playback restarts from the beginning instead of seekTime.
        if (state == 1)
        {
            play(winIndex);
            if (mIsSoundOn)
            {
                mPlayWindow.playAudio(winIndex);
            }

            if (mSourceType == TYPE_PLAYBACK)
            {
                Time time = new Time(seekTime);
                seek(winIndex, time);
            }
        }
        else
        {
            Time time = new Time(seekTime);
            seek(winIndex, time);
        }
        // A paused player is resumed after the seek, and the window is always reported as playing.
        if (state == 2)
        {
            resume(winIndex);
        }
        if (mCallback != null)
        {
            mCallback.onPlayStatusChanged(winIndex, 0);
        }
    }

    /**
     * 获取跳转回放的时间
     * 
     * @param userSeek
     *            用户拖动的时间
     * @param cell
     *            各窗口的参数
     */
    public long getSeekTime(long userSeek, PlaybackWinCell cell)
    {
        // Snaps a user-chosen time onto the recorded footage of a window, using the same units as
        // TimeUtils.NetTimeToSecode. It returns -1 when there is no cell or no files.
        if (cell == null)
        {
            return -1;
        }
        List<NET_RECORDFILE_INFO> recordfiles = cell.getRecordfiles();
        if (recordfiles == null || recordfiles.size() == 0)
        {
            return -1;
        }
        // Example with files 100–200 and 300–400: 50 snaps to 100; 450 is past the last end and
        // gives -1.
        if (userSeek < TimeUtils.NetTimeToSecode(recordfiles.get(0).starttime))
        {
            return TimeUtils.NetTimeToSecode(recordfiles.get(0).starttime);
        }
        if (userSeek > TimeUtils.NetTimeToSecode(recordfiles.get(recordfiles.size() - 1).endtime))
        {
            return -1;
        }
        // The files are assumed to be in time order: 150 lies inside the first file and is
        // returned as is, and 200, an end, counts as inside.
        for (int i = 0; i < recordfiles.size(); i++)
        {
            NET_RECORDFILE_INFO recordFileInfo = recordfiles.get(i);
            if (userSeek >= TimeUtils.NetTimeToSecode(recordFileInfo.starttime) && userSeek <= TimeUtils.NetTimeToSecode(recordFileInfo.endtime))
            {
                return userSeek;
            }
            if (i < recordfiles.size() - 1)
            {
                NET_RECORDFILE_INFO nextRecordFileInfo = recordfiles.get(i + 1);
                // A time strictly between one file's end and the next file's start, such as 250,
                // jumps to that next start, 300.
                if (userSeek > TimeUtils.NetTimeToSecode(recordFileInfo.endtime) && userSeek < TimeUtils.NetTimeToSecode(nextRecordFileInfo.starttime))
                {
                    return TimeUtils.NetTimeToSecode(nextRecordFileInfo.starttime);
                }
            }
        }
        // Reached only if no range or gap matched, for example when the files overlap or are out
        // of order.
        return -1;
    }

    /**
     * 获取已打开及正在检索的通道ID
     */
    public ArrayList<Integer> getOpenedChannels()
    {
        ArrayList<Integer> channelIds = new ArrayList<Integer>();
        // Only window indexes 0 to 3 are checked, whatever the page size.
        for (int i = 0; i < 4; i++)
        {
            if (mPlayWindow.getCamera(i) == null)
            {
                continue;
            }
            if (mPlayWindow.getCamera(i) instanceof RTSPCamera)
            {
                RTSPCamera rtspCamera = (RTSPCamera)mPlayWindow.getCamera(i);
                // RTSP windows are resolved through the cloud channel database by serial number
                // and channel number, and their IDs get the 1000000 offset so they match what
                // addCloudChannel expects.
                ChannelDao channelDao = ChannelDao.getInstance(ProviderManager.getAppProvider().getAppContext(), ProviderManager.getAccountCustomProvider().getUsername(3));
                ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(rtspCamera.getSn(), rtspCamera.getChannelNum());
                if (channelEntity != null)
                {
                    //云通道ID加上偏移
                    channelIds.add(channelEntity.getId() + 1000000);
                }
            }
            else
            {
                Channel channel = getChannelByWindowIndex(i);
                if (channel != null)
                {
                    channelIds.add(channel.getId());
                }
            }
        }
        // Channels still being queried are added too. The list is not de-duplicated, so a channel
        // can appear more than once.
        synchronized (mTaskLock)
        {
            Iterator<Map.Entry<Integer, QueryRecordFileByTypeTask>> it = mQueryRecordTaskMap.entrySet().iterator();
            while (it.hasNext())
            {
                Map.Entry<Integer, QueryRecordFileByTypeTask> entry = it.next();
                int channelId = entry.getValue().mChannel.getId();
                channelIds.add(channelId);
            }
        }
        return channelIds;
    }

    private void play(int winIndex)
    {
        // The async call reports later through the window's own events, so only the sync branch
        // raises onPlayerResult; each control method passes its own operation code (0 play, 2
        // pause, 3 resume, 4 seek).
        if (mSourceType == TYPE_PLAYBACK)
        {
            mPlayWindow.playAsync(winIndex);
        }
        else
        {
            int code = mPlayWindow.play(winIndex);
            if (mCallback != null)
            {
                mCallback.onPlayerResult(winIndex, code, 0);
            }
        }
    }

    public void pause(int winIndex)
    {
        if (mSourceType == TYPE_PLAYBACK)
        {
            mPlayWindow.pauseAsync(winIndex);
        }
        else
        {
            int code = mPlayWindow.pause(winIndex);
            if (mCallback != null)
            {
                mCallback.onPlayerResult(winIndex, code, 2);
            }
        }
    }

    private void resume(int winIndex)
    {
        if (mSourceType == TYPE_PLAYBACK)
        {
            mPlayWindow.resumeAsync(winIndex);
        }
        else
        {
            int code = mPlayWindow.resume(winIndex);
            if (mCallback != null)
            {
                mCallback.onPlayerResult(winIndex, code, 3);
            }
        }
    }

    private void seek(int winIndex, Time time)
    {
        if (mSourceType == TYPE_PLAYBACK)
        {
            mPlayWindow.seekAsync(winIndex, time);
        }
        else
        {
            int code = mPlayWindow.seek(winIndex, time);
            if (mCallback != null)
            {
                mCallback.onPlayerResult(winIndex, code, 4);
            }
        }
    }


    @Override
    public void closeWindow(int winIndex, String toolBarText)
    {
        // The detach runs on its own thread and can still be running while the window is closed
        // below.
        onDetachCallbackByWinIndex(winIndex);
        synchronized (mTaskLock)
        {
            // A pending query for this window is cancelled and removed so its result cannot start
            // a camera in the closed window.
            if (mQueryRecordTaskMap.containsKey(winIndex))
            {
                mQueryRecordTaskMap.get(winIndex).cancel(true);
                mQueryRecordTaskMap.remove(winIndex);
            }
        }

        super.closeWindow(winIndex, toolBarText);
        // Resets the speed icon (speed 1 hides it), then clears that window's time bar and reports
        // it stopped.
        upDateSpeedIcon(winIndex, 2, 1);
        if (mCallback != null)
        {
            mCallback.onClearTimeBar(winIndex);
            mCallback.onPlayStatusChanged(winIndex, 1);
        }
    }

    @Override
    public void closeAll()
    {
        // Detaches every stored handle on a background thread and cancels all queries before the
        // windows close.
        onDetachCallback();
        cleanQueryTask();
        //鱼眼模式的窗口还原
        if (mIsFishMode)
        {
            // Fish mode is left without resuming the window, since it is about to be closed.
            exitFishMode(false);
        }
        super.closeAll();
        // Only the visible page's icons are reset: with 4 cells per page on page 1, indexes 4 to
        // 7. Callbacks then get -1 as the window index.
        int startPosition = mPlayWindow.getCurrentPage() * mPlayWindow.getPageCellNumber();
        for (int i = startPosition; i < (mPlayWindow.getPageCellNumber() + startPosition); i++)
        {
            upDateSpeedIcon(i, 2, 1);
        }
        if (mCallback != null)
        {
            mCallback.onClearTimeBar(-1);
            mCallback.onPlayStatusChanged(-1, 1);
        }
    }

    @Override
    public void onControlClick(int winIndex, IWindowListener.ControlType type)
    {
        if (type == IWindowListener.ControlType.Control_Open)
        {
            // Opening the device list is ignored during interaction or while the list is already
            // shown; the flag is set before the callback so a second tap is dropped.
            if (!mIsPushEvent && !mIsShowDeviceList)
            {
                mIsShowDeviceList = true;
                if (mCallback != null)
                {
                    mCallback.onOpenDeviceList(winIndex);
                }
            }
        }
        else if (type == IWindowListener.ControlType.Control_Reflash)
        {
            if (mCallback != null)
            {
                mCallback.onReflash(winIndex);
            }
        }
        else if (type == IWindowListener.ControlType.Control_Replay)
        {
            // 播放、暂停
            switchPlayOrPaus(winIndex);
        }
        else if (type == IWindowListener.ControlType.Control_Lock)
        {
            if (mCallback != null)
            {
                mCallback.onClickLock(winIndex);
            }
        }
    }

    @Override
    public void onEZooming(int winIndex, float scale)
    {
        super.onEZooming(winIndex, scale);
        if (mPlayWindow == null)
        {
            return;
        }
        // Toolbar button 0 flashes while the window is zoomed in and stops once the scale is back
        // to 1 or below.
        if (scale <= 1)
        {
            mPlayWindow.stopToolbarBtnFlash(winIndex, 0, IWindowComponent.FlashMode.Normal);
        }
        else
        {
            mPlayWindow.startToolbarBtnFlash(winIndex, 0, IWindowComponent.FlashMode.Normal);
        }
    }

    @Override
    public void onMoveWindowBegin(int winIndex)
    {
        super.onMoveWindowBegin(winIndex);
        // Moving a window is not reported to the callback in fish mode or during interaction,
        // though the superclass still handles the event.
        if (!mIsFishMode && !mIsPushEvent) // 鱼眼模式和交互中不能拖动
        {
            if (mCallback != null)
            {
                mCallback.onMoveWindowBegin(winIndex);
            }
        }
    }

    @Override
    public void onMovingWindow(int winIndex, float x, float y)
    {
        super.onMovingWindow(winIndex, x, y);
        if (mCallback != null)
        {
            mCallback.onMovingWindow(winIndex, x, y);
        }
    }

    @Override
    public boolean onMoveWindowEnd(int winIndex, float x, float y)
    {
        boolean superResult = super.onMoveWindowEnd(winIndex, x, y);
        // When a callback is set its answer replaces the superclass result; the superclass handler
        // still runs either way.
        return mCallback != null ? mCallback.onMoveWindowEnd(winIndex, x, y) : superResult;
    }

    @Override
    public void onSelectWinIndexChange(int newWinIndex, int oldWinIndex)
    {
        super.onSelectWinIndexChange(newWinIndex, oldWinIndex);
        if (mCallback != null)
        {
            mCallback.onSelectWinIndexChange(newWinIndex, oldWinIndex);
        }
    }

    @Override
    public void onWindowSelected(int nWinIndex)
    {
        super.onWindowSelected(nWinIndex);
        if (mCallback != null)
        {
            mCallback.onWindowSelected(nWinIndex);
        }
    }

    @Override
    public void onPlayFinished(int winIndex)
    {
        super.onPlayFinished(winIndex);
        if (mCallback != null)
        {
            mCallback.onPlayFinished(winIndex);
        }
    }

    @Override
    public void onPlayerTime(int winIndex, Time time)
    {
        super.onPlayerTime(winIndex, time);
        if (mCallback != null)
        {
            mCallback.onPlayerTime(winIndex, time);
        }
    }

    @Override
    public boolean onWindowDBClick(int nWinIndex, int nType)
    {
        boolean consumed = false;
        // A double tap on a zoomed window resets the zoom and consumes the event; otherwise it is
        // not consumed and falls through to the other rules.
        if (mPlayWindow.getScale(nWinIndex) > 1)
        {
            mPlayWindow.setIdentity(nWinIndex);
            mPlayWindow.stopToolbarBtnFlash(nWinIndex, 0, IWindowComponent.FlashMode.Normal);
            consumed = true;
        }
        else
        {

            // A double tap of type 1 also leaves fish mode without resuming the window.
            if (nType == 1 && mIsFishMode)
            {
                exitFishMode(false);
                consumed = false;
            }

            // A snapshot running on another window is stopped.
            if (mCurrentSnapshot != nWinIndex)
            {
                stopSnapShoting();
            }
        }
        return consumed;
    }

    @Override
    public void onQueryRecordResult(int result, int windowIndex, Device device, int channelID, int channelNum, List<NET_RECORDFILE_INFO> recorsFiles, int playbackType)
    {
        // Success needs result 0 and at least one file; anything else is reported as a query
        // failure for that window and channel.
        if (result == 0 && recorsFiles != null && recorsFiles.size() > 0)
        {
            NET_TIME startTime = recorsFiles.get(0).starttime;
            NET_TIME endTime = recorsFiles.get(recorsFiles.size() - 1).endtime;
            int compare = TimeUtils.compareNetTime(startTime, endTime);
            // The first file's start and last file's end bound the playback range and are swapped
            // if they come out reversed.
            if (compare > 0)
            {
                NET_TIME temp = startTime;
                startTime = endTime;
                endTime = temp;
            }
            Date startDate = TimeUtils.NetTimeToData(startTime);
            Date endDate = TimeUtils.NetTimeToData(endTime);
            PlaybackWinCell cell = new PlaybackWinCell();
            cell.setStartDate(TimeUtils.NetTimeToDataEX(startTime));
            cell.setRecordfiles(recorsFiles);
            // curPos is the gap, in seconds, between the range start and the cell's start date as
            // set by TimeUtils.NetTimeToDataEX.
            float curPos = (float)(startDate.getTime() - cell.getStartDate().getTime()) / 1000;
            cell.setCurPos(curPos);
            long wholeSecond = (endDate.getTime() - startDate.getTime()) / 1000;
            // A zero-length range is raised to one second so the scale division below cannot
            // divide by zero.
            if (wholeSecond == 0)
            {
                // 0表示时间轴没有素材
                wholeSecond = 1;
            }
            // Time-bar units per second: a range of 7200 seconds gives DateSeekBar.MAX / 7200.
            float scale = (float)DateSeekBar.MAX / wholeSecond;
            cell.setmCurScale(scale);
            // The cell is stored on the window under "winCell" before the camera is added, and
            // results are always played unencrypted on this path.
            mPlayWindow.addFlag(windowIndex, "winCell", cell);
            addCamera(windowIndex, device, channelNum, startTime, endTime, playbackType, "");
        }
        else if (mCallback != null)
        {
            mCallback.onQueryReordFaild(windowIndex, result, channelID);
        }
        // The window's task entry is removed after success or failure, so isQueryRecord turns
        // false once the result is handled.
        synchronized (mTaskLock)
        {
            mQueryRecordTaskMap.remove(windowIndex);
        }
    }

    @Override
    public void onQueryRecordResultByType(int result, int windowIndex, Device loginDevice, Channel channel, List<NET_RECORDFILE_INFO> recorsFiles, int playbackType, int recordType, boolean queryType, String vk, long attachHandle)
    {
        // Same range and time-bar setup as onQueryRecordResult, plus storing the attach handle and
        // playing with the key vk.
        if (result == 0 && recorsFiles != null && recorsFiles.size() > 0)
        {
            NET_TIME startTime = recorsFiles.get(0).starttime;
            NET_TIME endTime = recorsFiles.get(recorsFiles.size() - 1).endtime;
            int compare = TimeUtils.compareNetTime(startTime, endTime);
            if (compare > 0)
            {
                NET_TIME temp = startTime;
                startTime = endTime;
                endTime = temp;
            }
            Date startDate = TimeUtils.NetTimeToData(startTime);
            Date endDate = TimeUtils.NetTimeToData(endTime);
            PlaybackWinCell cell = new PlaybackWinCell();
            cell.setStartDate(TimeUtils.NetTimeToDataEX(startTime));
            cell.setRecordfiles(recorsFiles);
            float curPos = (float)(startDate.getTime() - cell.getStartDate().getTime()) / 1000;
            cell.setCurPos(curPos);
            long wholeSecond = (endDate.getTime() - startDate.getTime()) / 1000;
            if (wholeSecond == 0)
            {
                // 0表示时间轴没有素材
                wholeSecond = 1;
            }
            float scale = (float)DateSeekBar.MAX / wholeSecond;
            cell.setmCurScale(scale);
            mPlayWindow.addFlag(windowIndex, "winCell", cell);
            // A handle of -1 is not stored. Otherwise it is kept under the channel ID so closing
            // windows can detach it and mAttachCallback can find the channel.
            if (attachHandle != -1)
            {
                LogHelper.d("blue", "onQueryRecordResultByTypeattachHandle:" + attachHandle, null);
                synchronized (attachMapLock)
                {
                    attchMap.put(channel.getId(), attachHandle);
                }
            }
            addCamera(windowIndex, loginDevice, channel.getNum(), startTime, endTime, playbackType,vk);
        }
        else if (mCallback != null)
        {
            // On failure the channel object itself is used for its ID, so it must not be null
            // here.
            mCallback.onQueryReordFaild(windowIndex, result, channel.getId());
        }
        synchronized (mTaskLock)
        {
            mQueryRecordTaskMap.remove(windowIndex);
        }
    }


    /**
     * Declared low in the class but, as an instance field initializer, it is set before the
     * constructor body runs, so it exists before any method locks on it.
     */
    private byte[] mTaskLock = new byte[0];

    @Override
    public void onAddQueryTaskSync()
    {
        // Takes the head of the shared queue and starts its query; IDs of 1000000 and above go to
        // the cloud path with the app context and account database name.
        if(mPlaybackQuerys.size() != 0)
        {         
            int cid = mPlaybackQuerys.get(0).mChannelId;
            if (cid >= 1000000)
            {
                addCloudChannel(mPlaybackQuerys.get(0).mWinIndex, cid, mPlaybackQuerys.get(0).mStartTime, mPlaybackQuerys.get(0).mEndTime, mPlaybackQuerys.get(0).mRecordType, mPlaybackQuerys.get(0).mQueryType, ProviderManager.getAppProvider().getAppContext(), ProviderManager.getAccountCustomProvider().getUsername(3));
            }
            else
            {
                addChannel(mPlaybackQuerys.get(0).mWinIndex, cid, mPlaybackQuerys.get(0).mStartTime, mPlaybackQuerys.get(0).mEndTime
                        , mPlaybackQuerys.get(0).mRecordType, mPlaybackQuerys.get(0).mQueryType);
            }
            // The entry is removed only after its add call returns, so the next call starts the
            // next query.
            mPlaybackQuerys.remove(0);
        }
        else
        {
            // With the queue empty this instance unregisters itself, ending the chain started by
            // addChannel and addCloudChannel.
            CutDownloadProgress.clearAddQueryTaskSyncListener();
        }
    }


    /**
     * Called by the SDK with a new key for an attach handle. It finds the channel stored for that
     * handle, then restarts every DirectPBCamera window of the same device with encryption on and
     * the new key.
     */
    private CB_fAttachVK mAttachCallback = new CB_fAttachVK()
    {
        @Override
        public void invoke(long lLoginID, long lAttachHandle, int nChannelID, NET_VKINFO pstVKInfo)
        {
            LogHelper.d("blue", "CB_fAttachVK invoke-loginhandle:" + lLoginID + " attachHanle:" + lAttachHandle + " channelId:" + nChannelID, null);
            Channel channel = null;
            HashMap<Integer,Long> tempattchMap = new HashMap<>();
            synchronized (attachMapLock)
            {
                tempattchMap = CloneUtils.clone(attchMap);
            }
            // Handles are compared after unboxing the map's Long, so the match is by value. An
            // unknown handle finds no channel and the call does nothing.
            for (Map.Entry<Integer, Long> entry : tempattchMap.entrySet())
            {
                if (entry.getValue() == lAttachHandle)
                {
                    channel = ChannelManager.instance().getChannelByID(entry.getKey());
                    break;
                }
            }
            if (channel == null)
            {
                return;
            }
            // All windows are scanned, not just one, so every window showing a channel of that
            // device gets the new key.
            Map<Integer, Camera> cameraMap = mPlayWindow.getAllCameras();
            for (final Map.Entry<Integer, Camera> entry : cameraMap.entrySet())
            {
                if (!(entry.getValue() instanceof DirectPBCamera))
                {
                    continue;
                }
                final DirectPBCamera pbCamera = (DirectPBCamera) entry.getValue();
                // Cameras are matched by device ID, parsed from the login parameter's string,
                // against the channel's device ID.
                if (Integer.parseInt(pbCamera.getLoginParam().getDeviceID()) == channel.getdId())
                {                   
                    pbCamera.setEncrypt(true);
                    pbCamera.setPsk(StringUtility.getVk(pstVKInfo.szVKID,pstVKInfo.szVK));
                    // The camera is changed on this thread, but the stop, re-add and playAsync run
                    // on the handler's thread.
                    mHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            mPlayWindow.stop(entry.getKey());
                            mPlayWindow.addCamera(entry.getKey(), pbCamera);
                            mPlayWindow.playAsync(entry.getKey());
                        }
                    });
                }
            }
        }
    };


    //解除所有通道的回放绑定
    private void onDetachCallback()
    {
        // Detaches every stored handle on a background thread. attchMap is read through
        // CloneUtils.clone under the lock, and each DetachVK call runs outside it.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                HashMap<Integer,Long> tempattchMap = new HashMap<>();
                synchronized (attachMapLock)
                {
                    tempattchMap = CloneUtils.clone(attchMap);
                }
                for (Map.Entry<Integer, Long> entry : tempattchMap.entrySet())
                {
                    LogHelper.d("blue", "onDetachCallbackattachHandle:" + entry.getValue(), null);
                    // Handles of 0 are skipped. Any other handle is detached and only logged,
                    // whether the call succeeds or not.
                    if (entry.getValue() != 0)
                    {
                        boolean detachResult = INetSDK.DetachVK(entry.getValue(), 5000);
                        LogHelper.d("blue", "onDetachCallbackdetachResult:" + detachResult + " errorCode:" + INetSDK.GetLastError(), null);
                    }
                }
                // The whole map is cleared after the loop, so handles whose detach failed are
                // dropped as well.
                synchronized (attachMapLock)
                {
                    attchMap.clear();
                }
            }
        }).start();
    }


}
