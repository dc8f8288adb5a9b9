/*
 * Drives device-record playback in up to four windows. Bundle data is turned into a time range, a
 * record type and a channel for each window. A record query then goes to FetchDevRecordDispatcher,
 * but only once the view runs it from its auto-play tip dialog. Play, pause, single-frame, speed
 * and seek actions all act on the selected window. They keep the "framePlay" flag held by the play
 * manager in step with the player state and report the resulting status to the view.
 * initPlayWindow has to run before any queued query runs, because it creates the dispatcher.
 */
package com.mm.android.playmodule.mvp.presenter;

import android.os.Bundle;

import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;
import com.company.NetSDK.NET_TIME;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.utils.UIUtils;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.dipatcher.FetchDevRecordDispatcher;
import com.mm.android.playmodule.helper.PlayConstantHelper;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.helper.WindowInfo;
import com.mm.android.playmodule.mvp.constract.BasePlaybackConstract;
import com.mm.android.playmodule.mvp.model.IPlaybackModle;
import com.mm.android.playmodule.playback.PBRecordRequestCell;
import com.mm.android.playmodule.playback.PlaybackWinCell;
import com.mm.logic.utility.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class BasePlaybackPresenter<T extends BasePlaybackConstract.View, M extends IPlaybackModle> extends
        BasePlayPresenter<T, M> implements BasePlaybackConstract.Presenter {
    /**
     * Record type codes passed on to the record query; -1 asks for every type, and
     * fetchDeviceRecord forces it for some device types.
     */
    public static final int RECORD_FILE_TYPE_ALL = -1;
    public static final int RECORD_FILE_TYPE_NORMAL = 0;
    public static final int RECORD_FILE_TYPE_ALARM = 1;
    public static final int RECORD_FILE_TYPE_MOTION = 2;
    public static final int RECORD_FILE_TYPE_SMART = 3;
    /**
     * Upper bound used by setPlaySpeed; doubling stops once the next step would pass 8x.
     */
    private static final float MAX_SPEED = 8.0f;
    /**
     * Stays null until initPlayWindow, so the runnable built in fetchDevRecords relies on that
     * call having happened first.
     */
    FetchDevRecordDispatcher mDevRecordDispatcher;
    /**
     * 每个窗口的回放类型，默认都是-100
     */
    protected int[] mPlaybackType = {-100, -100, -100, -100};
    /**
     * 每个窗口回放的通道id，默认都是-100
     */
    protected int[] mPlaybackChannelID = {-100, -100, -100, -100};

    public BasePlaybackPresenter(T view) {
        super(view);
        setPlayMode(PlayHelper.PlayMode.playback);
    }

    @Override
    public void initPlayWindow(int maxCount, int winCountPerPage, PlayWindow playWindow) {
        super.initPlayWindow(maxCount, winCountPerPage, playWindow);
        // Rebuilt on every call, and shares this presenter's view, model and managers with the
        // dispatcher.
        mDevRecordDispatcher = new FetchDevRecordDispatcher(mView, mModel, mPlayManager, mSpecialManager, this);
    }

    @Override
    public int[] getPlaybackType() {
        return mPlaybackType;
    }

    @Override
    public int[] getPlaybackChannelID() {
        return mPlaybackChannelID;
    }

    @Override
    protected void dispatchRecord(int errorCode) {
        // 2000: 开始录像，2001: 停止录像成功
        if (errorCode == 2000) {
            mView.get().updateRecordBtn(true);
            mView.get().showToastInfo(R.string.record_start, 20000);
            mView.get().setSeekbarCanTouch(false);
        } else {
            mView.get().updateRecordBtn(false);
            if (errorCode == 2001) {
                mView.get().showToastInfo(R.string.record_stop_success, 20000);
            }
            mView.get().setSeekbarCanTouch(true);
        }
    }

    @Override
    protected void audioPreAction() {
    }

    @Override
    public void openLeftMenu() {
        mView.get().openLeftMenu();
    }

    @Override
    public void openDeviceList(String isQuickBarClick) {
        ArrayList<Integer> openChannelList = new ArrayList<>();
        // Collects the channel id of each occupied window so the device list can mark them as
        // open; ids are parsed from strings with Integer.parseInt.
        List<WindowInfo> windowInfos = PlayHelper.getAllWindowInfos(mPlayManager.getAllWindowChannelInfo());
        if (windowInfos != null && windowInfos.size() > 0) {
            for (WindowInfo windowInfo : windowInfos) {
                openChannelList.add(Integer.parseInt(windowInfo.getChannelId()));
            }
        }
        mView.get().openDeviceList(openChannelList, isQuickBarClick);
    }

    @Override
    public void dispatchPlaybackData(Bundle data, int playbackType) {
        // If "startTime" is absent, both dates are rebuilt from the integer fields. In that case
        // "endTime" from the bundle is ignored, and the start and end share one year, month and
        // day, differing only in hour, minute and second.
        Date startTimeStr = (Date) data.getSerializable("startTime");
        Date endTimeStr = (Date) data.getSerializable("endTime");
        // 如果为空，就实时构造一个
        if (startTimeStr == null) {
            int year = data.getInt("year", 0);
            int month = data.getInt("month", 0);
            int date = data.getInt("day", 0);
            int beginHour = data.getInt("startHour", 0);
            int beginMinute = data.getInt("startMinute", 0);
            int beginSecond = data.getInt("startSecond", 0);
            int endHour = data.getInt("endHour", 0);
            int enMinute = data.getInt("endMinute", 0);
            int endSecond = data.getInt("endSecond", 0);
            NET_TIME startNetTime = TimeUtils.toNetTime(year, month, date, beginHour, beginMinute, beginSecond);
            NET_TIME endNetTime = TimeUtils.toNetTime(year, month, date, endHour, enMinute, endSecond);
            startTimeStr = TimeUtils.NetTimeToData(startNetTime);
            endTimeStr = TimeUtils.NetTimeToData(endNetTime);
        }
        // 1. 先查询对应设备的录像信息
        if (playbackType == -1) {
            int selectedWinIndex = mPlayManager.getSelectedWinIndex();
            int channelId = data.getInt("channelId", -1);
            // Bundle.getInt without a default yields 0, the normal record type, when
            // "playbackType" is missing.
            mPlaybackType[selectedWinIndex] = data.getInt("playbackType");
            mPlaybackChannelID[selectedWinIndex] = channelId;
            int recordType = data.getInt("playbackType");
            fetchDeviceRecord(selectedWinIndex, channelId, startTimeStr, endTimeStr, recordType);
        } else if (playbackType == 1) {
            // 新开窗口，要先把之前所有窗口、计时器、相关的flag关掉
            closeAll();
            // 每个窗口的回放录像查询的类型都相同
            for (int i = 0; i < 4; i++) {
                mPlaybackType[i] = data.getInt("playbackType");
            }
            // The channel at list position i is assigned to window i; slots past the list length
            // keep their earlier channel ids.
            List<Integer> channelsID = data.getIntegerArrayList("gIds");
            if (channelsID != null) {
                for (int i = 0; i < channelsID.size(); i++) {
                    mPlaybackChannelID[i] = channelsID.get(i);
                }
                if (!data.isEmpty()) {
                    // 多窗口查询录像
                    if (null != data.getString("sourceModule") && "sourcemoduledoor".equals(data.getString("sourceModule"))) {
                        // Both branches issue one query per listed channel, using the record type
                        // stored for that window.
                        for (int i = 0; i < channelsID.size(); i++) {
                            int channelId = channelsID.get(i);
                            int recordType = mPlaybackType[i];
                            fetchDeviceRecord(i, channelId, startTimeStr, endTimeStr, recordType);
                        }
                    } else {
                        for (int i = 0; i < channelsID.size(); i++) {
                            int channelId = channelsID.get(i);
                            int recordType = mPlaybackType[i];
                            fetchDeviceRecord(i, channelId, startTimeStr, endTimeStr, recordType);
                        }
                    }
                }
            }
        }
    }

    protected void fetchDeviceRecord(int winIndex, int channelId, Date startTimeStr, Date endTimeStr, int recordType) {
        // 本地通道
        boolean isQueryBySdk = true;
        // Ids of 1000000 and above are looked up as channel entity id minus 1000000 (1000012 gives
        // entity 12), then the device by its serial. Device type 5 forces all record types and
        // stores that in mPlaybackType. PlayHelper.needUsePaas decides whether the SDK is used.
        // Lower ids go to DeviceManager: type 1 forces all types without touching mPlaybackType,
        // and the SDK is always used.
        if (channelId >= 1000000) {
            ChannelEntity channelEntity = ((IPlaybackModle) mModel).getChannelEntityById(channelId - 1000000);
            String devSN = channelEntity.getDeviceSN();
            DeviceEntity deviceEntity = ((IPlaybackModle) mModel).getDeviceEntity(devSN);
            // 设备类型为5时查询全部类型的录像
            if (deviceEntity.getDeviceType() == 5) {
                mPlaybackType[winIndex] = RECORD_FILE_TYPE_ALL;
                recordType = RECORD_FILE_TYPE_ALL;
            }
            if (PlayHelper.needUsePaas(deviceEntity)) {
                isQueryBySdk = false;
            } else {
                isQueryBySdk = true;
            }
        } else {
            // 二代设备查询全部类型的录像
            int deviceType = DeviceManager.instance().getDeviceType(channelId);
            if (deviceType == 1) {
                recordType = RECORD_FILE_TYPE_ALL;
            }
        }
        fetchDevRecords(winIndex, startTimeStr, endTimeStr, channelId, recordType, isQueryBySdk);
    }

    protected void fetchDevRecords(final int winIndex, final Date start, final Date end, final int channelId,
                                   final int recordType, final boolean isQueyByNetsdk) {
        // The query is only wrapped here; it runs when the view executes the runnable handed to
        // its auto-play tip dialog, not during this call.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mDevRecordDispatcher.fetchDevRecords(winIndex, start, end, channelId, recordType, isQueyByNetsdk);
            }
        };
        mView.get().showAutoPlayTipDialog(runnable);
    }

    /**
     * 这里用于视频窗口暂停和继续播放，同时负责退出单帧播放模式
     */
    @Override
    public void playAction() {
        // 如果是快速点击，则不执行
        if (UIUtils.isFastDoubleClick(200)) {
            return;
        }
        // Acts on the selected window. Frame mode returns to continuous play, restarting if the
        // window was stopped. Playing or requesting pauses, stopping any recording first. Paused
        // resumes, and stopped starts play. The status sent to the view stays stopped when no
        // branch matches.
        int winIndex = mPlayManager.getSelectedWinIndex();
        // 当前窗口有通道时才处理
        if (hasCamera(winIndex)) {
            boolean isFrameMode = false;
            // The flag is absent when frame play was never used, so null counts as not in frame
            // mode.
            if (mPlayManager.getFlag(winIndex, "framePlay") != null) {
                isFrameMode = (boolean) mPlayManager.getFlag(winIndex, "framePlay");
            }
            // 获取当前窗口播放状态
            int preStatus = mPlayManager.getPlayerStatus(winIndex);
            int playStatus = PlayHelper.PlayState.STATUS_STOPED.ordinal();
            if (isFrameMode) {
                stopPlayOneFrame(winIndex);
                playStatus = PlayHelper.PlayState.STATUS_PLAYING.ordinal();
                // 如果点了播放按钮，如果之前状态是停止的话，要重新去请求播放
                if (preStatus == PlayHelper.PlayState.STATUS_STOPED.ordinal()) {
                    play(winIndex);
                }
            } else if (preStatus == PlayHelper.PlayState.STATUS_PLAYING.ordinal()
                    || preStatus == PlayHelper.PlayState.STATUS_REQUESTING.ordinal()) {
                playStatus = PlayHelper.PlayState.STATUS_PAUSE.ordinal();
                // 如果点了播放按钮，如果之前是播放状态很可能是正在录像的情况，所以要停止录像
                if (mPlayManager.isRecording(winIndex)) {
                    stopRecord(winIndex);
                }
                mPlayManager.pause(winIndex);

            } else if (preStatus == PlayHelper.PlayState.STATUS_PAUSE.ordinal()) {
                mPlayManager.resume(winIndex);
                playStatus = PlayHelper.PlayState.STATUS_PLAYING.ordinal();
            } else if (preStatus == PlayHelper.PlayState.STATUS_STOPED.ordinal()) {
                play(winIndex);
                playStatus = PlayHelper.PlayState.STATUS_PLAYING.ordinal();
            }
            mView.get().notityPlayStatusChanged(winIndex, playStatus);
        }
    }

    /**
     * Leaves frame mode by switching back to continuous frames and clearing the flag. It does
     * nothing when the flag is absent or false, so callers invoke it unconditionally before
     * changing speed or seeking.
     */
    private void stopPlayOneFrame(int winIndex) {
        // 如果之前是播放单桢的话走这个流程
        if (mPlayManager.getFlag(winIndex, "framePlay") != null) {
            boolean isFrameMode = (boolean) mPlayManager.getFlag(winIndex, "framePlay");
            if (isFrameMode) {
                mPlayManager.playContinuousFrame(winIndex);
                mPlayManager.addFlag(winIndex, "framePlay", false);
            }
        }
    }

    @Override
    public void playOneFrameAction() {
        // Steps one frame and sets the frame-mode flag, which stopPlayOneFrame clears on the next
        // play, speed or seek action. The speed display is reset to 1x and the view is told the
        // window is paused.
        int winIndex = mPlayManager.getSelectedWinIndex();
        // 当前窗口有通道且正在播放时才处理
        if (hasCamera(winIndex) && isPlaying()) {
            int status = mPlayManager.getPlayerStatus(winIndex);
            if (status != PlayHelper.PlayState.STATUS_STOPED.ordinal()) {
                mPlayManager.playNextFrame(winIndex);
                // 下一次点击播放时候，需要把这个标志清空
                mPlayManager.addFlag(winIndex, "framePlay", true);
                mPlayManager.updateSpeedIcon(winIndex, 2, 1);
                if (mPlayManager.getCustomView(winIndex) != null) {
                    mPlayManager.getCustomView(winIndex).resetToolBar();
                    mPlayManager.getCustomView(winIndex).resetSpeedInfo();
                }
                int playStatus = PlayHelper.PlayState.STATUS_PAUSE.ordinal();
                mView.get().notityPlayStatusChanged(winIndex, playStatus);
            }
        }
    }

    @Override
    public void setPlaySpeed(boolean isFast) {
        int winIndex = mPlayManager.getSelectedWinIndex();
        stopPlayOneFrame(winIndex);
        if (hasCamera(winIndex) && isPlaying()) {
            int status = mPlayManager.getPlayerStatus(winIndex);
            if (status != PlayHelper.PlayState.STATUS_STOPED.ordinal()) {
                // Speed moves by powers of two between 1/8x and 8x, and a step that would leave
                // that range keeps the current speed. At 4x, fast gives 8x; at 8x, 16 exceeds 8,
                // so it stays; at 0.125x, slow gives 0.0625, which is below 0.125, so it stays.
                float speed = mPlayManager.getPlaySpeed(winIndex);
                // 最快8x，最慢为1/8x
                if (isFast) {
                    if (speed * 2 <= MAX_SPEED) {
                        speed *= 2;
                    }
                } else {
                    if ((speed / 2) >= 0.125f) {
                        speed /= 2;
                    }
                }
                final float finalSpeed = speed;
                mPlayManager.setPlaySpeed(winIndex, speed);
                String speedStr = "";
                // Label examples: 0.25 gives 1/0.25 = 4, so "1/4X "; 4.0 gives "4X "; exactly 1x
                // leaves the label empty.
                if ((1 / finalSpeed) > 1) {
                    speedStr = "1/" + (int) (1 / finalSpeed) + "X ";
                } else if (finalSpeed > 1) {
                    speedStr = (int) finalSpeed + "X ";
                }
                if (mPlayManager.getCustomView(winIndex) != null) {
                    mPlayManager.getCustomView(winIndex).addStr2ToolBar(speedStr);
                }
                mPlayManager.updateSpeedIcon(winIndex, 2, finalSpeed);
                mView.get().notityPlayStatusChanged(winIndex, PlayHelper.PlayState.STATUS_PLAYING.ordinal());
                // A speed change while paused also resumes playback, which matches the playing
                // status already reported to the view.
                if (mPlayManager.getPlayerStatus(winIndex) == PlayHelper.PlayState.STATUS_PAUSE
                        .ordinal()) {
                    mPlayManager.resume(winIndex);
                }
            }
        }
    }

    @Override
    public void reset() {
        closeAll();
        mView.get().resetUI();
    }

    @Override
    public boolean isFrameMode(int winIndex) {
        // DEFAULT_INDEX stands for the selected window; an absent flag means the window is not in
        // frame mode.
        if (winIndex == PlayConstantHelper.DEFAULT_INDEX)
            winIndex = mPlayManager.getSelectedWinIndex();
        return mPlayManager.getFlag(winIndex, "framePlay") == null ? false
                : (boolean) mPlayManager.getFlag(winIndex, "framePlay");
    }

    @Override
    public void seeking(long time) {
        int winIndex = mPlayManager.getSelectedWinIndex();
        // 当前窗口有通道时才处理
        if (hasCamera(winIndex)) {
            stopPlayOneFrame(winIndex);
            int state = mPlayManager.getPlayerStatus(winIndex);
            // A stopped window is started first, with audio reopened if this window held it, then
            // seeked. In every case a paused window is resumed, so the view can report playing.
            if (state == PlayHelper.PlayState.STATUS_STOPED.ordinal()) {
                play(winIndex);
                if (mCurAudioOpenIndex == winIndex) {
                    mPlayManager.openAudio(winIndex);
                }
                seek(winIndex, time);
            } else {
                seek(winIndex, time);
            }
            // 如果之前是暂停的，先恢复，拖动进度条也要是播放状态
            if (state == PlayHelper.PlayState.STATUS_PAUSE.ordinal()) {
                mPlayManager.resume(winIndex);
            }
            mView.get().notityPlayStatusChanged(winIndex, PlayHelper.PlayState.STATUS_PLAYING.ordinal());
        }
    }

    @Override
    public boolean hasBuyCloud(int winIndex) {
        boolean hasBuy = false;
        if (winIndex == PlayConstantHelper.DEFAULT_INDEX)
            winIndex = mPlayManager.getSelectedWinIndex();
        if (hasCamera(winIndex)) {
            WindowInfo windowInfo = PlayHelper.getWindowInfoByWindow(mPlayManager.getWindowChannelInfo(winIndex));
            // The window's channel id is mapped to a channel entity by subtracting 1000000. A
            // cloud state of 2 counts as purchased, and a missing entity counts as not purchased.
            ChannelEntity channelEntity = ((IPlaybackModle) mModel).getChannelEntityById(
                    Integer.parseInt(windowInfo.getChannelId()) - 1000000);
            hasBuy = channelEntity != null && channelEntity.getCloudState() == 2;
        }
        return hasBuy;
    }

    @Override
    public boolean hasGetRecord(int winIndex) {
        // The "winCell" flag is stored per window by the record query flow; its presence alone
        // decides the result.
        PlaybackWinCell windoWinCell = (PlaybackWinCell) mPlayManager.getFlag(winIndex,
                "winCell");
        // 此标志存在表示之前查询过录像文件，否则没有
        return windoWinCell != null;
    }

    @Override
    public void queryOrPlayAction(int winIndex) {
        // With records already fetched it toggles playback; otherwise it repeats the query saved
        // in the window's "recordRequestCell" flag, which must be present.
        if (hasGetRecord(winIndex)) {
            playAction();
        } else {
            PBRecordRequestCell requestCell = (PBRecordRequestCell) mPlayManager.getFlag(winIndex,
                    "recordRequestCell");
            fetchDevRecords(winIndex, requestCell.getStartTimeStr(), requestCell.getEndTimeStr(),
                    requestCell.getChannelId(), requestCell.getRecordType(), requestCell.isQueyByNetsdk());
        }
    }

    @Override
    protected void dispatch4GOKCustomAction(int winIndex) {
        // 什么都没做，空着好
    }

    @Override
    protected void dispatchRealPlayAction() {
        // 什么都没做，空着好
    }

    @Override
    protected void doFullPlayback(int winIndex) {
        // Reuses the request saved in the window's "recordRequestCell" flag, which must be
        // present, and goes through the same tip-dialog path as any other query.
        PBRecordRequestCell requestCell = (PBRecordRequestCell) mPlayManager.getFlag(winIndex,
                "recordRequestCell");
        // 如果是全屏还需要重新查询一次录像
        fetchDevRecords(winIndex, requestCell.getStartTimeStr(), requestCell.getEndTimeStr(),
                requestCell.getChannelId(), requestCell.getRecordType(), requestCell.isQueyByNetsdk());
    }
}
