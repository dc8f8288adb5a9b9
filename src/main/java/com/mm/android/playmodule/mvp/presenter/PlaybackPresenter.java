/*
 * Presenter for the playback screen. It reads launch parameters from a Bundle to schedule a
 * delayed device record query for window 0, and turns each window's record file list into timebar
 * clips and seek targets. It also runs the record-cut flow (a permission check, then start and
 * stop marks taken from the seek bar, then a snapshot followed by a download) and routes cloud
 * storage requests. Per-window state lives in the play manager under the "winCell" flag as a
 * PlaybackWinCell. The cut fields must be filled by cutRecordStart and then cutRecordStop before
 * startCut reads them. Model results come back as DHBaseHandler messages.
 */
package com.mm.android.playmodule.mvp.presenter;

import android.os.Bundle;
import android.os.Message;

import com.android.dahua.dhplaycomponent.camera.PBCamera.HttpPBCamera;
import com.android.dahua.dhplaycomponent.camera.PBCamera.RTSPPBCamera;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.base.handler.DHBaseHandler;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.helper.PlayConstantHelper;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.helper.WindowInfo;
import com.mm.android.playmodule.mvp.constract.PlaybackConstract;
import com.mm.android.playmodule.mvp.model.IPlaybackModle;
import com.mm.android.playmodule.mvp.model.PlaybackModel;
import com.mm.android.playmodule.playback.CutDownloadProgress;
import com.mm.android.playmodule.playback.PlaybackWinCell;
import com.mm.android.playmodule.playback.SeekRecordInfo;
import com.mm.android.playmodule.playback.TimebarElement;
import com.mm.android.playmodule.views.timebar.ClipRect;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.logic.utility.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Whatever M is, the constructor installs a PlaybackModel as the model through an unchecked cast.
 */
public class PlaybackPresenter<T extends PlaybackConstract.View, M extends IPlaybackModle>
        extends BasePlaybackPresenter<T, M>
        implements PlaybackConstract.Presenter {

    /**
     * Set while cloudStorageAction waits for the cloud query to finish. checkCloudState and
     * stopWaitingCloud clear it, and isWaitingCloud reports it.
     */
    boolean mIsWaitingCloud = false;
    /**
     * The cut range in NET_TIME form. cutRecordStart and cutRecordStop fill it, and startCut
     * passes it to downloadRecord.
     */
    private NET_TIME mCutStartDate;
    private NET_TIME mCutStopDate;
    /**
     * The same cut range as Dates, used for the 30-minute length check and the HH:mm:ss text in
     * the tip dialog.
     */
    private Date mStartDate;
    private Date mStopDate;
    /**
     * Seek bar progress values at the two marks; the stop mark must be strictly greater than the
     * start mark.
     */
    private float mStartCurPos;
    private float mStopCurPos;
    /**
     * Position in the window's record list chosen by the last seek. startSeekAction resets it to 0
     * and getSeekRecord updates it.
     */
    private int mCurPlayRecorIndex;

    public PlaybackPresenter(T view) {
        super(view);
        mModel = (M) new PlaybackModel();
    }

    @Override
    public void dispatchBundleData(Bundle bundle) {
        super.dispatchBundleData(bundle);
        if (bundle != null) {
            dispatchData(bundle);
        }
    }

    /**
     * The time window comes either from the serialized "startTime"/"endTime" Dates or, if
     * "startTime" is missing, from separate year/month/day and hour/minute/second ints, each
     * defaulting to 0.
     */
    private void dispatchData(Bundle bundle) {
        boolean isPushEvent = bundle.getBoolean("isPushEvent", false);
        int channelId = bundle.getInt("channelId", -1);
        Date startTimeStr = (Date) bundle.getSerializable("startTime");
        Date endTimeStr = (Date) bundle.getSerializable("endTime");
        int recordType = bundle.getInt("playbackType");
        // When only "startTime" is missing, both ends are rebuilt from the ints, so a supplied
        // "endTime" Date is replaced.
        if (startTimeStr == null) {
            int year = bundle.getInt("year", 0);
            int month = bundle.getInt("month", 0);
            int day = bundle.getInt("day", 0);
            int startHour = bundle.getInt("startHour", 0);
            int startMinute = bundle.getInt("startMinute", 0);
            int startSecond = bundle.getInt("startSecond", 0);
            int endHour = bundle.getInt("endHour", 0);
            int endMinute = bundle.getInt("endMinute", 0);
            int endSecond = bundle.getInt("endSecond", 0);
            NET_TIME startTime = TimeUtils.toNetTime(year, month, day, startHour, startMinute, startSecond);
            NET_TIME endTime = TimeUtils.toNetTime(year, month, day, endHour, endMinute, endSecond);
            startTimeStr = TimeUtils.NetTimeToData(startTime);
            endTimeStr = TimeUtils.NetTimeToData(endTime);
        }
        final Date finalStartTimeStr = startTimeStr;
        final Date finalEndTimeStr = endTimeStr;
        // All three branches target window 0. A common push or an alarm-box push always queries
        // records. A normal launch queries only when a channel id was given, and it switches to
        // preview_nav only when "data_form_param" equals that name, ignoring case.
        if (isPushEvent) {
            setPlayDeviceType(PlayHelper.PlayDeviceType.common_push);
            LogHelper.d("PlaybackFragment", "open push", null);
            // A type of -1 is stored here; startCut later maps -1 to type 0 when it requests a
            // download.
            mPlaybackType[0] = -1;
            mPlaybackChannelID[0] = channelId;
            // The query runs on mHandler after DELAY_TIME rather than inside the bundle call. The
            // runnable uses the final copies of the two dates.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchDeviceRecord(0, channelId, finalStartTimeStr, finalEndTimeStr, recordType);
                }
            }, DELAY_TIME);
        } else {
            boolean isAlarmBoxPush = bundle.getBoolean("isAlarmBoxPushEvent", false);
            if (isAlarmBoxPush) {
                setPlayDeviceType(PlayHelper.PlayDeviceType.alarmbox_push);
                mPlaybackType[0] = -1;
                mPlaybackChannelID[0] = channelId;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fetchDeviceRecord(0, channelId, finalStartTimeStr, finalEndTimeStr, recordType);
                    }
                }, DELAY_TIME);
            } else {
                if (channelId != -1) {
                    if (PlayHelper.PlayDeviceType.preview_nav.name().equalsIgnoreCase(bundle.getString("data_form_param"))) {
                        setPlayDeviceType(PlayHelper.PlayDeviceType.preview_nav);
                    }
                    mPlaybackType[0] = -1;
                    mPlaybackChannelID[0] = channelId;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fetchDeviceRecord(0, channelId, finalStartTimeStr, finalEndTimeStr, recordType);
                        }
                    }, DELAY_TIME);
                }
            }
        }
    }

    @Override
    public TimebarElement getTimebarElement(int winIndex) {
        // Stays null when the window has no camera or no "winCell" flag, so callers must handle
        // null.
        TimebarElement ele = null;
        if (!hasCamera(winIndex)){
            // do nothing
        } else {
            PlaybackWinCell windoWinCell = (PlaybackWinCell) mPlayManager.getFlag(winIndex, "winCell");
            if (windoWinCell != null) {
                // Clip offsets are measured from the cell's start date, the same start date the
                // element carries, so both agree on where the timebar begins.
                ArrayList<ClipRect> slices = getTimeSlices(windoWinCell.getRecordfiles(), windoWinCell.getStartDate());
                ele = new TimebarElement();
                ele.setWinIndex(winIndex);
                ele.setClips(slices);
                ele.setStartDate(windoWinCell.getStartDate());
                ele.setScale(windoWinCell.getmCurScale());
                ele.setCurPos(windoWinCell.getCurPos());
            }
        }
        return ele;
    }

    /**
     * Converts each record's start and end into whole seconds from timeBarStartDate; the integer
     * division drops milliseconds. For example, a timebar start of 00:00:00 and a record running
     * 01:00:00–01:30:00 give ClipRect(3600, 5400). A null list returns null, and an empty list
     * returns an empty list.
     */
    private ArrayList<ClipRect> getTimeSlices(List<NET_RECORDFILE_INFO> recordfiles, Date timeBarStartDate) {
        if (recordfiles == null) {
            return null;
        } else {
            ArrayList<ClipRect> clips = new ArrayList<>();
            for(NET_RECORDFILE_INFO record: recordfiles){
                long start = (TimeUtils.NetTimeToData(record.starttime).getTime()-timeBarStartDate.getTime())/1000;
                long end = (TimeUtils.NetTimeToData(record.endtime).getTime()-timeBarStartDate.getTime())/1000;
                ClipRect cp = new ClipRect(start, end);
                clips.add(cp);
            }
            return clips;
        }
    }

    @Override
    public void cutRecordAction() {
        // Does nothing unless the selected window has a camera and is playing.
        final int winIndex = mPlayManager.getSelectedWinIndex();
        if (hasCamera(winIndex) && isPlaying()) {
            WindowInfo windowInfo = PlayHelper.getWindowInfoByWindow(mPlayManager.getWindowChannelInfo(winIndex));
            mView.get().showProgressDialog(R.string.common_msg_wait, false);
            // The progress dialog is hidden before the message is read. A what of 1 carries an int
            // result: 7002 maximizes the window, enters recordcut mode and shows the cut view;
            // 7001 shows the no-permission toast. Any other result, or any other what, shows a
            // connection failure.
            DHBaseHandler queryPermissionHandler = new DHBaseHandler(mView) {
                @Override
                protected void handleBussiness(Message msg) {
                    mView.get().hideProgressDialog();
                    if (msg.what == 1) {
                        int result = (int) msg.obj;
                        if (result == 7002) {
                            mPlayManager.maxWindow(winIndex);
                            setWindowMode(PlayHelper.WindowMode.recordcut);
                            mView.get().showCutView();
                        } else if (result == 7001) {
                            mView.get().showToastInfo(R.string.common_msg_no_permission, 0);
                        } else {
                            mView.get().showToastInfo(R.string.common_connect_failed, 0);
                        }
                    } else {
                        mView.get().showToastInfo(R.string.common_connect_failed, 0);
                    }
                }
            };
            mModel.hasCutRecordPermisson(windowInfo, queryPermissionHandler);
        }
    }

    @Override
    public void cutRecordStart() {
        // Must run before cutRecordStop, which compares against mStartCurPos and computes the
        // duration from mStartDate.
        mStartCurPos = mView.get().getSeekBarProgress();
        mStartDate = mView.get().getSeekBarTime(mStartCurPos);
        mView.get().setCutStartProgress(mStartCurPos);
        mCutStartDate = TimeUtils.Date2NetTime(mStartDate);
    }

    @Override
    public void cutRecordStop() {
        mStopCurPos = mView.get().getSeekBarProgress();
        // An equal stop position counts as invalid too, so a cut of zero length is refused.
        if (mStopCurPos <= mStartCurPos) {
            mView.get().showToastInfo(R.string.pb_starttime_endtime, 0);
            return;
        } else {
            mStopDate = mView.get().getSeekBarTime(mStopCurPos);
            mCutStopDate = TimeUtils.Date2NetTime(mStopDate);
            // Duration is in seconds, and anything over 1800 is refused. For example, 10:00:00 to
            // 10:31:00 gives 1860 and is rejected, while exactly 30 minutes passes. Even after a
            // refusal, mStopDate and mCutStopDate already hold the new stop values.
            long time = (mStopDate.getTime() - mStartDate.getTime()) / 1000;
            if (time > 30 * 60) {
                mView.get().showToastInfo(R.string.playback_cut_time_invalid, 0);
                return;
            }
        }
        // The stop marker and the tip dialog appear only for a valid range.
        mView.get().setCutStopProgress(mStopCurPos);
        mView.get().showCutTipDialog(TimeUtils.Date2String(mStartDate, "HH:mm:ss"), TimeUtils.Date2String(mStopDate, "HH:mm:ss"));
    }

    @Override
    public void startCut() {
        // Here paths[1] receives the snapshot and paths[0] is the download target. A snapshot
        // result other than 0 aborts before any download starts.
        final String[] paths = ProviderManager.getDMSSMainProvider().getRecordPath("", true);
        final int winIndex = mPlayManager.getSelectedWinIndex();
        int result = mPlayManager.snapShot(winIndex, paths[1], false);
        if (result != 0) {
            mView.get().showToastInfo(R.string.local_file_clould_download_failed, 0);
            return;
        } else {
            WindowInfo windowInfo = PlayHelper.getWindowInfoByWindow(mPlayManager.getWindowChannelInfo(winIndex));
            Device loginDevice = PlayHelper.windowInfoToDevice(windowInfo);
            // A window that cannot be turned into a Device also aborts with the download-failed
            // toast.
            if (null == loginDevice) {
                mView.get().showToastInfo(R.string.local_file_clould_download_failed, 0);
                return;
            }
            mView.get().showProgressDialog(R.string.common_msg_wait, false);
            // A what of 1 carries a download id: a non-zero id shows the started toast for 20000,
            // and 0 deletes the snapshot and shows the SDK's last error. A what of 2 with an
            // Integer carries an error code, which is shown before the snapshot is deleted.
            DHBaseHandler downloadHandler = new DHBaseHandler(mView) {
                @Override
                protected void handleBussiness(Message msg) {
                    mView.get().hideProgressDialog();
                    if (msg.what == 1) {
                        int currentDownloadId = (int) msg.obj;
                        if (currentDownloadId != 0) {
                            mView.get().showToastInfo(R.string.pb_start_download_record, 20000);
                        } else {
                            PlayHelper.deleteFile(paths[1]);
                            mView.get().showToastInfo(ProviderManager.getDMSSMainProvider().getErrorStr(mContext, INetSDK.GetLastError(), ""), 0);
                        }
                    } else if (msg.what == 2) {
                        if (msg.obj instanceof Integer) {
                            int error = (Integer) msg.obj;
                            mView.get().showToastInfo(ProviderManager.getDMSSMainProvider().getErrorStr(mContext, error, ""), 0);
                            PlayHelper.deleteFile(paths[1]);
                        }
                    }
                }
            };
            // A window type of -1, as set by dispatchData, is sent as 0.
            final int playtype = (mPlaybackType[winIndex] == -1) ? 0 : mPlaybackType[winIndex];
            // Uses the NET_TIME marks from cutRecordStart and cutRecordStop, so those must already
            // have run.
            mModel.downloadRecord(windowInfo, playtype, mCutStartDate, mCutStopDate, paths[0], downloadHandler);
        }
    }

    @Override
    public void startSeekAction(long curSeconds) {
        // curSeconds is compared with NetTimeToSecode values of the record times, so it must be on
        // that same seconds scale.
        int winIndex = mPlayManager.getSelectedWinIndex();
        if (!hasCamera(winIndex)) {

        } else {
            PlaybackWinCell cell = (PlaybackWinCell) mPlayManager.getFlag(winIndex, "winCell");
            if (cell != null) {
                // Reset before getSeekRecord, which overwrites it when it finds a match.
                mCurPlayRecorIndex = 0;
                WindowInfo windowInfo = PlayHelper.getWindowInfoByWindow(mPlayManager.getWindowChannelInfo(winIndex));
                // RTSP and HTTP playback cameras restart playback of one chosen record file at an
                // offset inside that file. Other cameras seek to an offset across the whole record
                // span.
                if ((windowInfo.getWindowChannelInfo().cameraParam instanceof RTSPPBCamera) || (windowInfo.getWindowChannelInfo().cameraParam instanceof HttpPBCamera)) {
                    SeekRecordInfo seekRecordInfo = getSeekRecord(curSeconds, cell);
                    if (seekRecordInfo != null) {
                        // Nothing is replayed when getSeekRecord returns null, meaning the target
                        // is past the last record.
                        mPlayDispatcher.playRecord(winIndex, windowInfo, mCurPlayRecorIndex, seekRecordInfo.getRecordfile_info(), false, seekRecordInfo.getOffset());
                    }
                } else {
                    final long seekTime = getSeekTime(curSeconds, cell);
                    // When no target fits, the seek bar snaps back to the cell's stored position.
                    if (seekTime == -1) {
                        mView.get().setSeekBarProgress(cell.getCurPos());
                    } else {
                        seeking(seekTime);
                    }
                }
            }
        }

    }

    // Seconds from the first record's start to seek to; 0 before the first record, -1 if none fits
    private long getSeekTime(long userSeek, PlaybackWinCell cell) {
        // A null cell or an empty record list yields -1, so the caller restores the seek bar.
        if (cell == null) {
            return -1;
        } else {
            List<NET_RECORDFILE_INFO> recordfiles = cell.getRecordfiles();
            if (recordfiles == null || recordfiles.size() == 0) {
                return -1;
            } else {
                // All offsets count from the first record's start. With records at 100–200 and
                // 300–400 seconds: a seek to 150 gives 50, a seek to 250 falls in the gap and
                // gives 300−100=200, a seek to 50 gives 0, and a seek to 450 gives -1.
                long startTime = TimeUtils.NetTimeToSecode(recordfiles.get(0).starttime);
                if (userSeek < TimeUtils.NetTimeToSecode(recordfiles.get(0).starttime)) {
                    return 0;
                }
                if (userSeek > TimeUtils.NetTimeToSecode(recordfiles.get(recordfiles.size() - 1).endtime)) {
                    return -1;
                }
                // between record
                for (int i = 0; i < recordfiles.size(); i++) {
                    // A seek exactly on a record's end matches that record. One exactly on the
                    // next start is caught on the next pass of the loop.
                    NET_RECORDFILE_INFO cur = recordfiles.get(i);
                    if (userSeek >= TimeUtils.NetTimeToSecode(cur.starttime) && userSeek <= TimeUtils.NetTimeToSecode(cur.endtime)) {
                        return userSeek - startTime;
                    } else {// between two record
                        if (i < recordfiles.size() - 1) {
                            NET_RECORDFILE_INFO next = recordfiles.get(i + 1);
                            if (userSeek > TimeUtils.NetTimeToSecode(cur.endtime) && userSeek < TimeUtils.NetTimeToSecode(next.starttime)) {
                                return TimeUtils.NetTimeToSecode(next.starttime) - startTime;
                            }
                        }
                    }
                }
                return -1;
            }
        }
    }

    /**
     * Uses the same target rules as getSeekTime, but returns the record file and an offset inside
     * that file, and records the file's list position in mCurPlayRecorIndex. With records at
     * 100–200 and 300–400: 150 gives the first file at offset 50, 350 the second at 50, 250 the
     * second at 0, 50 the first at 0, and 450 gives null.
     */
    private SeekRecordInfo getSeekRecord(long userSeek, PlaybackWinCell cell) {
        if (cell == null) {
            return null;
        } else {
            List<NET_RECORDFILE_INFO> recordfiles = cell.getRecordfiles();
            if (recordfiles == null || recordfiles.size() == 0) {
                return null;
            } else {
                if (userSeek < TimeUtils.NetTimeToSecode(recordfiles.get(0).starttime)) {
                    mCurPlayRecorIndex = 0;
                    return new SeekRecordInfo(recordfiles.get(0), 0, mCurPlayRecorIndex);
                }
                if (userSeek > TimeUtils.NetTimeToSecode(recordfiles.get(recordfiles.size() - 1).endtime)) {
                    return null;
                }
                // between record
                for (int i = 0; i < recordfiles.size(); i++) {
                    NET_RECORDFILE_INFO cur = recordfiles.get(i);
                    if (userSeek >= TimeUtils.NetTimeToSecode(cur.starttime) && userSeek <= TimeUtils.NetTimeToSecode(cur.endtime)) {
                        long seekOffset = userSeek - TimeUtils.NetTimeToSecode(cur.starttime);
                        // The index stored here is the one startSeekAction passes to playRecord.
                        mCurPlayRecorIndex = i;
                        return new SeekRecordInfo(cur, seekOffset, mCurPlayRecorIndex);
                    } else {// between two record
                        if (i < recordfiles.size() - 1) {
                            NET_RECORDFILE_INFO next = recordfiles.get(i + 1);
                            if (userSeek > TimeUtils.NetTimeToSecode(cur.endtime) && userSeek < TimeUtils.NetTimeToSecode(next.starttime)) {
                                // play the next record from its start
                                long seekOffset = TimeUtils.NetTimeToSecode(next.starttime) - TimeUtils.NetTimeToSecode(next.starttime);
                                mCurPlayRecorIndex = i + 1;
                                return new SeekRecordInfo(next, seekOffset, mCurPlayRecorIndex);
                            }
                        }
                    }
                }
                return null;
            }
        }
    }

    @Override
    public void seekBarZoomAction(float curScale) {
        int winIndex = mPlayManager.getSelectedWinIndex();
        if (!hasCamera(winIndex)) {
            // do nothing
        } else {
            PlaybackWinCell cell = (PlaybackWinCell) mPlayManager.getFlag(winIndex, "winCell");
            if (cell != null) {
                cell.setmCurScale(curScale);
            }
        }
    }

    @Override
    public float getProgressByTime(long time) {
        float progress = -1;
        int winIndex = mPlayManager.getSelectedWinIndex();
        PlayHelper.getWindowInfoByWindow(mPlayManager.getWindowChannelInfo(winIndex));
        PlaybackWinCell cell = (PlaybackWinCell) mPlayManager.getFlag(winIndex, "winCell");
        if (cell != null) {
            progress = (float) (time - cell.getStartDate().getTime() / 1000);
            cell.setCurPos(progress);
        }
        return progress;
    }

    @Override
    public void cloudStorageAction() {
        // When the cloud query has already finished, the window's cloud state is checked right
        // away. Otherwise the presenter flags that it is waiting and asks the model to report
        // back.
        if (ProviderManager.getDMSSMainProvider().isQueryCloudOver()) {
            checkCloudState(mPlayManager.getSelectedWinIndex());
        } else {
            mIsWaitingCloud = true;
            mView.get().showProgressDialog(R.string.common_msg_wait, false);
            DHBaseHandler waitHandler = new DHBaseHandler() {
                @Override
                protected void handleBussiness(Message msg) {
                    mView.get().hideProgressDialog();
                    // Only a what of 1 with a false result shows the timeout toast. On success the
                    // dialog simply closes.
                    if (msg.what == 1) {
                        boolean success = (boolean) msg.obj;
                        if (!success) {
                            mView.get().showToastInfo(R.string.common_msg_request_timeout, 0);
                        }

                    }
                }
            };
            ((IPlaybackModle) mModel).waitCloudQueryState(waitHandler);
        }
    }

    @Override
    public void checkCloudState(int winIndex) {
        mIsWaitingCloud = false;
        // DEFAULT_INDEX stands for the currently selected window.
        if (winIndex == PlayConstantHelper.DEFAULT_INDEX) {
            winIndex = mPlayManager.getSelectedWinIndex();
        }
        WindowInfo windowInfo = PlayHelper.getWindowInfoByWindow(mPlayManager.getWindowChannelInfo(winIndex));
        // A window with purchased cloud storage opens the cloud query page for its device serial
        // and channel. Otherwise the tip dialog is shown with the same values.
        if (hasBuyCloud(winIndex)) {
            mView.get().goCloudQueryPage(windowInfo.getDeviceSn(), windowInfo.getChannelNum());
        } else {
            mView.get().showCloudTipDialog(windowInfo.getDeviceSn(), windowInfo.getChannelNum());
        }
    }

    @Override
    public boolean isWaitingCloud() {
        return mIsWaitingCloud;
    }

    @Override
    public void stopWaitingCloud() {
        // Clears both the presenter flag and the model's waiting flag, so neither keeps waiting.
        mIsWaitingCloud = false;
        ((IPlaybackModle) mModel).setNeedWaitingCloudState(false);
    }

    @Override
    protected void removeWindowAction(int winIndex) {

    }

    @Override
    public void removeQueryTask(int winIndex) {
        // Cancels the record query pending for that window.
        mDevRecordDispatcher.removeQueryTask(winIndex);
    }

    @Override
    public void exitRecordCutMode() {
        // Leaves cut mode for the selected window: the play manager resumes the window that
        // cutRecordAction maximized, and the view drops the cut UI.
        int winIndex = mPlayManager.getSelectedWinIndex();
        mPlayManager.resumeWindow(winIndex);
        mView.get().exitCutView();
    }

    @Override
    public void closeWindowNoRemoveCamera(int winIndex) {
        // The query is cancelled first. The listener is then notified later through mHandler, and
        // the window keeps its camera but shows the REFRESH icon.
        removeQueryTask(winIndex);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is static and may be unset, so it is checked inside the posted
                // runnable, at the moment it runs.
                if (CutDownloadProgress.addQueryTaskSyncListener != null) {
                    CutDownloadProgress.addQueryTaskSyncListener.onAddQueryTaskSync();
                }
            }
        });
        if (getPlayDeviceType() == PlayHelper.PlayDeviceType.alarmbox_push
                || getPlayDeviceType() == PlayHelper.PlayDeviceType.common_push) {
            mPlayManager.setIconMode(PlayHelper.WinState.REFRESH, winIndex, null);
        } else {
            mPlayManager.setIconMode(PlayHelper.WinState.REFRESH, winIndex, null);
        }
        mView.get().changeControlMode(winIndex);
    }

    @Override
    public void closeWindow(int winIndex) {
        // The base class closes the window first. The stored record index and any pending query
        // are then dropped. Only for push launches is the icon reset to NONE.
        super.closeWindow(winIndex);
        mPlayManager.addFlag(winIndex, "record_current_index", null);
        removeQueryTask(winIndex);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (CutDownloadProgress.addQueryTaskSyncListener != null) {
                    CutDownloadProgress.addQueryTaskSyncListener.onAddQueryTaskSync();
                }
            }
        });
        if (getPlayDeviceType() == PlayHelper.PlayDeviceType.alarmbox_push
                || getPlayDeviceType() == PlayHelper.PlayDeviceType.common_push) {
            mPlayManager.setIconMode(PlayHelper.WinState.NONE, winIndex, null);
        }
        mView.get().changeControlMode(winIndex);
    }

    @Override
    public void closeAll() {
        super.closeAll();
        // Clears the time seek bar of the selected window after the base close. Pending queries
        // are cleared only if a record dispatcher exists.
        mView.get().clearTimeSeekBar(getSelectedIndex());
        if (mDevRecordDispatcher != null) {
            mDevRecordDispatcher.clearQueryTask();
        }
    }

    @Override
    public void uninit() {
        // Drops any pending record queries after the base teardown, guarded the same way as in
        // closeAll.
        super.uninit();
        if (mDevRecordDispatcher != null) {
            mDevRecordDispatcher.clearQueryTask();
        }
    }
}
