/*
 * Plays back still pictures recorded on one device channel. A play call logs in, checks the user's
 * replay right for the channel, queries the picture record files in the time range and reports
 * their time spans to the callback. It then downloads each picture in turn on the calling thread,
 * blocking on a shared Event that the SDK download callback sets. Once five pictures are handled,
 * or at once when there are five or fewer, a one-second timer shows downloaded pictures in order
 * until the last one resets everything. Seek and play/pause move the shared indices under
 * mLockIndex and restart the download loop on a new thread.
 */
package com.mm.android.direct.cctv.playbackimage;

import android.util.Pair;

import com.company.NetSDK.CB_fDownLoadPosCallBack;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.mm.android.direct.cctv.playback.Event;
import com.mm.android.direct.commonmodule.utility.FileUtils;
import com.mm.android.direct.commonmodule.utility.SDCardUtil;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.gdmssphone.MusicTool;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.ILoginStateChangeListener;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginManager;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.commonconfig.CommonConfigServer;
import com.mm.android.mobilecommon.mm.params.IN_QueryRights;
import com.mm.android.mobilecommon.mm.params.OUT_QueryRights;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.logic.utility.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class PlaybackPictureManager implements CB_fDownLoadPosCallBack, ILoginStateChangeListener {

    private PlaybackPictureCallBack mCallBack;
    /**
     * Sized to the number of seconds in the queried range; only the first mTotalCount entries hold
     * query results.
     */
    private NET_RECORDFILE_INFO[] mFileInfos;
    /**
     * Next file the download loop handles. The loop changes it, and seekBar, playOrPause and the
     * end of playback reset it, all under mLockIndex.
     */
    private int mCurDownIndex;
    /**
     * Next picture the timer task shows; it is advanced after each shown picture.
     */
    private int mCurShowIndex;
    /**
     * Handle of the download in progress, which is passed to StopDownload afterwards.
     */
    private long mPlayHandle;
    /**
     * Set by invoke when a download reports completion; downLoadPicture waits on it and resets it.
     */
    private Event mEvent = new Event(false);
    private boolean mIsPlaying = false;
    /**
     * True while no download loop runs; downLoadAllPictures uses it to refuse a second concurrent
     * loop.
     */
    private boolean mIsDownOver = true;
    /**
     * Guards startShowPictures so the timer is created only once per run.
     */
    private boolean mIsShowPic;
    /**
     * Set by seekBar so the loop downloads the new index instead of advancing past it, and so an
     * interrupted picture is not recorded.
     */
    private boolean mIsSeek;
    private Device mDevice;
    private int mChannelNum;
    /**
     * Makes the download loop break at its next iteration.
     */
    private boolean mIsStopDownLoad;
    private byte[] mLockIndex = new byte[0];
    private String mKeyPath = "";
    /**
     * File names are appended with no separator, so this must end with one to name files inside
     * the directory.
     */
    private String mBaseFilePath;
    /**
     * Number of valid entries in mFileInfos; zero makes seekBar and playOrPause do nothing.
     */
    private int mTotalCount = 0;
    private TimerTask mTimerTask;
    private Timer mTimer;
    /**
     * Maps a file index to its local picture path; the string "null" marks a failed download.
     */
    private HashMap<Integer, String> mLocalImagePaths = new HashMap<>();

    /**
     * Registers for disconnect notices; unInit detaches the listener.
     */
    public PlaybackPictureManager() {
        LoginModule.instance().attachLoginStateChangeListener(this);
    }

    public void setCallback(PlaybackPictureCallBack call) {
        this.mCallBack = call;
    }

    public void setKeyPath(String keyPath) {
        this.mKeyPath = keyPath;
    }

    public void setBaseFilePath(String baseFilePath) {
        this.mBaseFilePath = baseFilePath;

        // Creates the picture directory if it is missing, before any download writes into it.
        File file = new File(baseFilePath);
        if(!file.exists()) {
           UIUtility.createFilePath(null,baseFilePath);
        }
    }

    public static final int PLAY_SUCCESS = 0;
    public static final int ERROR_NO_PICTURE = 1;
    public static final int ERROR_QUERY_PICTURE_FAILED = 2;
    public static final int ERROR_LOGIN_FAILED = 3;
    public static final int ERROR_CHANNEL_NOT_EXIST = 4;
    public static final int ERROR_DISCONNECT = 5;
    public static final int PLAY_FINISH = 6;
    public static final int ERROR_NO_QUERY_RIGHT = 7;

    /**
     * 播放云存储
     */
    public void playByCloudPictures(Device device, int channelNum, NET_TIME bTime, NET_TIME eTime) {
        // Replaces the device's stored password with its AES decryption, keyed by the account
        // login password, before logging in; the device object passed in is changed.
        String realPsw = Easy4IpComponentApi.instance().AesDecrypt256(ProviderManager.getAccountProvider().getLoginPassword(), device.getPassWord());
        device.setPassWord(realPsw);
        mDevice = device;
        this.mChannelNum = channelNum;
        LoginHandle handle = LoginModule.instance().getLoginHandle(device);

        long mLoginHandle = handle.handle;
        // A zero handle means login failed, and the handle's error code is forwarded to the
        // callback.
        if (mLoginHandle == 0) {
            if (mCallBack != null) {
                mCallBack.notifyError(ERROR_LOGIN_FAILED, handle.errorCode);
            }
            return;
        }

        IN_QueryRights inQueryRights = new IN_QueryRights();
        inQueryRights.nUserName = device.getUserName();
        // Right names are one-based and two digits wide: channel 0 gives "Replay_01", channel 11
        // gives "Replay_12".
        inQueryRights.right = "Replay_" + String.format(Locale.US, "%02d", (channelNum + 1));

        OUT_QueryRights outQueryRights = new OUT_QueryRights();
        boolean rightResult = CommonConfigServer.instance().queryRights(mLoginHandle, inQueryRights, outQueryRights);
        // This error code is checked before the right result and is reported as a query failure,
        // not as a missing right.
        if (outQueryRights.nErrorCode == -7777) {
            if (null != mCallBack) {
                mCallBack.notifyError(ERROR_QUERY_PICTURE_FAILED, 0);
            }
            return;
        }
        if (!rightResult) {
            if (null != mCallBack) {
                mCallBack.notifyError(ERROR_NO_QUERY_RIGHT, 0);
            }
            return;
        }

        INetSDK.SetDeviceMode(mLoginHandle, 8, 0);
        INetSDK.SetDeviceMode(mLoginHandle, 6, 1);

        long startSecode = TimeUtils.NetTimeToSecode(bTime);
        long endSecode = TimeUtils.NetTimeToSecode(eTime);

        // The result buffer gets one slot per second of the range: 10:00:00 to 10:05:00 gives 300
        // slots. An end before the start gives a negative size and a NegativeArraySizeException.
        int bytesCount = (int) (endSecode - startSecode);

        // Playing state is reported before the query so the UI reflects it while results load.
        changePlayState(true);

        mFileInfos = new NET_RECORDFILE_INFO[bytesCount];
        for (int i = 0; i < bytesCount; i++) {
            mFileInfos[i] = new NET_RECORDFILE_INFO();
        }

        Integer fileCount = new Integer(-1);

        boolean result = INetSDK.QueryRecordFile(mLoginHandle, channelNum, 9, bTime, eTime, null, mFileInfos, fileCount, 20000, false);
        // The login is released after the query; each download fetches a handle again.
        LoginManager.instance().release(String.valueOf(device.getId()));

        if (result) {
            if (fileCount > 0) {
                this.mTotalCount = fileCount;
                // 按回放图片的时间赋值给进度条
                resetTime();
                // Unlike playByPictures, results are not sorted here. This call blocks the current
                // thread until the download loop ends.
                downLoadAllPictures(device, fileCount);
            } else {
                this.mTotalCount = 0;
                if (mCallBack != null) {
                    mCallBack.notifyError(ERROR_NO_PICTURE, 0);
                }
            }
        } else {
            this.mTotalCount = 0;
            if (mCallBack != null) {
                mCallBack.notifyError(ERROR_QUERY_PICTURE_FAILED, 0);
            }
        }
    }

    /**
     * 播放
     */
    public void playByPictures(Device mDevice, int channelNum, NET_TIME bTime,
            NET_TIME eTime) {

        // Same flow as playByCloudPictures, but the device password is used as stored and results
        // are sorted by start time.
        this.mDevice = mDevice;
        this.mChannelNum = channelNum;

        LoginHandle handle = LoginModule.instance().getLoginHandle(mDevice);

        long mLoginHandle = handle.handle;
        if (mLoginHandle == 0) {

            if (mCallBack != null) {
                mCallBack.notifyError(ERROR_LOGIN_FAILED, handle.errorCode);
            }

            return;
        }

        IN_QueryRights inQueryRights = new IN_QueryRights();
        inQueryRights.nUserName = mDevice.getUserName();
        inQueryRights.right = "Replay_" + String.format(Locale.US,"%02d", (channelNum + 1));

        OUT_QueryRights outQueryRights = new OUT_QueryRights();
        boolean rightResult = CommonConfigServer.instance().queryRights(mLoginHandle, inQueryRights, outQueryRights);
        if (outQueryRights.nErrorCode == -7777) {
            if (null != mCallBack) {
                mCallBack.notifyError(ERROR_QUERY_PICTURE_FAILED, 0);
            }
            return;
        }
        if (!rightResult) {
            if (null != mCallBack) {
                mCallBack.notifyError(ERROR_NO_QUERY_RIGHT, 0);
            }
            return;
        }

        INetSDK.SetDeviceMode(mLoginHandle, 8, 0);
        INetSDK.SetDeviceMode(mLoginHandle, 6, 1);

        long startSecode = TimeUtils.NetTimeToSecode(bTime);
        long endSecode = TimeUtils.NetTimeToSecode(eTime);

        int bytesCount = (int) (endSecode - startSecode);

        changePlayState(true);

        mFileInfos = new NET_RECORDFILE_INFO[bytesCount];

        for (int i = 0; i < bytesCount; i++) {
            mFileInfos[i] = new NET_RECORDFILE_INFO();
        }

        Integer fileCount = new Integer(-1);

        boolean result = INetSDK.QueryRecordFile(mLoginHandle, channelNum, 9, bTime, eTime, null, mFileInfos, fileCount, 20000, false);
        LoginManager.instance().release(String.valueOf(mDevice.getId()));

        if (result) {
            if (fileCount > 0) {
                this.mTotalCount = fileCount;
                // 按回放图片的时间排序
                sortFileByTime(mFileInfos, mTotalCount);
                // 按回放图片的时间赋值给进度条
                resetTime();
                downLoadAllPictures(mDevice, fileCount);
            } else {
                this.mTotalCount = 0;

                if (mCallBack != null) {
                    mCallBack.notifyError(ERROR_NO_PICTURE, 0);
                }
            }
        } else {
            this.mTotalCount = 0;
            if (mCallBack != null) {
                mCallBack.notifyError(ERROR_QUERY_PICTURE_FAILED, 0);
            }
        }
    }

    // 查询录像通过升序重新排序
    private void sortFileByTime(NET_RECORDFILE_INFO[] mFileInfos, int total) {
        // Copies the first total entries, sorts them by start time with a stable sort, and writes
        // them back into the field array that callers pass as the parameter.
        List<NET_RECORDFILE_INFO> mNetRecordFileInfo = new ArrayList<>();
        for (int i = 0; i < total; ++i) {
            mNetRecordFileInfo.add(mFileInfos[i]);
        }
        Collections.sort(mNetRecordFileInfo, new Comparator<NET_RECORDFILE_INFO>() {
            public int compare(NET_RECORDFILE_INFO one, NET_RECORDFILE_INFO two) {

                int res = TimeUtils.compareNetTime(one.starttime, two.starttime);
                return res;
            }
        });
        for (int i = 0; i < total; ++i) {
            this.mFileInfos[i] = mNetRecordFileInfo.get(i);
        }
    }

    private void resetTime() {
        ArrayList<Pair<NET_TIME, NET_TIME>> timeArray = new ArrayList<>();
        // The loop stops one short of mTotalCount, so three files give two time pairs.
        for (int i = 0; i < mTotalCount - 1; i++) {
            timeArray.add(new Pair<>(mFileInfos[i].starttime, mFileInfos[i].endtime));
        }

        if (this.mCallBack != null) {
            this.mCallBack.setProgressTime(timeArray);
        }
    }

    /**
     * Runs on the caller's thread until every picture is handled or a stop is requested; it
     * returns at once if another loop is already running.
     */
    private void downLoadAllPictures(Device mDevice, int mTotalCount) {
        if (mIsDownOver) {
            mIsDownOver = false;
        } else {
            return;
        }

        // With five or fewer pictures the index-5 trigger below is never reached, so showing
        // starts right away.
        if (mTotalCount <= 5) {
            startShowPictures();
        }
        while (true) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }

            // The lock is held through each download, which can take up to ten seconds, so seekBar
            // and the end-of-playback reset wait for it.
            synchronized (mLockIndex) {
                // Showing starts once five pictures have been handled, giving the one-second timer
                // a buffer ahead of it.
                if (mCurDownIndex == 5) {
                    startShowPictures();
                }

                if (mIsStopDownLoad) {
                    break;
                }

                // The name is the start time as yyyyMMddHHmmss, zero padded, so the same picture
                // always maps to the same file and a cached copy is reused.
                String fileName = String.format(Locale.US, "%04d%02d%02d%02d%02d%02d.jpg",
                        mFileInfos[mCurDownIndex].starttime.dwYear,
                        mFileInfos[mCurDownIndex].starttime.dwMonth,
                        mFileInfos[mCurDownIndex].starttime.dwDay,
                        mFileInfos[mCurDownIndex].starttime.dwHour,
                        mFileInfos[mCurDownIndex].starttime.dwMinute,
                        mFileInfos[mCurDownIndex].starttime.dwSecond);

                String savedFileName = mBaseFilePath + fileName;

                downLoadPicture(mDevice, savedFileName, mFileInfos[mCurDownIndex], mCurDownIndex);
                LoginManager.instance().release(String.valueOf(mDevice.getId()));


                // After a seek the index is left as set by seekBar and the flag is cleared, so the
                // seek target is downloaded next.
                if (!mIsSeek) {
                    mCurDownIndex++;
                } else {
                    mIsSeek = false;
                }

                // Compares with the field, not the parameter of the same name.
                if (mCurDownIndex >= this.mTotalCount) {
                    break;
                }
            }
            try {
                Thread.yield();
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        mIsDownOver = true;
    }

    /**
     * Replaces any earlier timer with a new one that shows a picture immediately and then once per
     * second.
     */
    private void startShowPictures() {
        if (!mIsShowPic) {
            if (this.mCallBack != null) {
                mCallBack.startShowPicture(mDevice, mChannelNum);
            }

            if (mTimerTask != null) {
                mTimerTask.cancel();
                mTimerTask = null;
            }

            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }

            mTimer = new Timer();
            mTimerTask =new PlayPictureTask();
            mTimer.scheduleAtFixedRate(mTimerTask, 0, 1000);
            mIsShowPic = true;
        }
    }

    /**
     * Shows a picture only if its index has an entry, including the "null" marker for a failed
     * download.
     */
    public void showBitmap(int index) {
        String path = this.mLocalImagePaths.get(index);
        if (path != null) {
            showBitmap(path);
        }
    }

    /**
     * Shows the picture and moves the progress bar to mCurShowIndex, which the timer advances only
     * after this returns.
     */
    private void showBitmap(String path) {
        if (this.mCallBack != null) {
            this.mCallBack.showPicture(path);
            this.mCallBack.changeProgress(mCurShowIndex,
                    mFileInfos[mCurShowIndex].starttime);

            synchronized (mLockIndex) {
                // The last picture ends playback: with 3 files, showing index 2 gives 3 >= 3.
                if ((mCurShowIndex + 1) >= mTotalCount) {

                    changePlayState(false);

                    //播放结束后要重零-------------------------------
                    mCurDownIndex = 0;
                    mCurShowIndex = 0;
                    //----------------------------------------------

                    mLocalImagePaths.clear();
                    if (mTimerTask != null) {
                        mTimerTask.cancel();
                        mTimerTask = null;
                    }

                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    // Also stops the download loop, and onFinish is called only after every reset
                    // is done.
                    mIsStopDownLoad = true;
                    mIsSeek = false;
                    mIsShowPic = false;
                    mCallBack.onFinish();
                }
            }

        }
    }

    /**
     * Indices are kept, but because the timer is gone, the next playOrPause restarts from the
     * first picture.
     */
    public void stopDownLoadAndShowPictures() {
        this.mIsStopDownLoad = true;
        mIsShowPic = false;
        mIsPlaying = false;
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 1.本地存在图片，直接显示
     * 2.图片不存在，下载图片，下载成功，显示；失败则都不显示
     */
    private boolean downLoadPicture(Device mDevice, String fileName, NET_RECORDFILE_INFO mRecordFileInfo, int index) {

        // A fresh login handle is fetched for each picture, and the loop releases it afterwards.
        LoginHandle lHandle = LoginModule.instance().getLoginHandle(mDevice);
        if (lHandle == null) {
            return false;
        }

        long loginHandle = lHandle.handle;
        if (loginHandle == 0) {
            return false;
        }

        File filePic = new File(fileName);
        // An existing file is used as is, with no download.
        if (filePic.exists()) {
            mLocalImagePaths.put(index, fileName);
        } else {
            mPlayHandle = INetSDK.DownloadByRecordFile(loginHandle, mRecordFileInfo, fileName, this);
            if (0 != mPlayHandle) {
                try {
                    synchronized (mEvent) {

                        if (!mEvent.bSet) {
                            // Waits up to ten seconds for invoke; the bSet check skips the wait if
                            // the download already completed.
                            mEvent.wait(10000);
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                synchronized (mEvent) {
                    if (mEvent.bSet) {
                        // During a seek the downloaded path is not recorded, though the event is
                        // still reset.
                        if (!mIsSeek) {
                            mLocalImagePaths.put(index, fileName);
                        }
                        mEvent.resetEvent();
                    } else {
                        File delF = new File(fileName);
                        if (delF.exists()) {
                            if (!delF.delete()) {

                            }
                        }
                        mLocalImagePaths.put(index, "null");
                    }

                    // The download is stopped whether it completed or timed out.
                    INetSDK.StopDownload(mPlayHandle);
                }
            } else {
                // A download that fails to start is marked "null" as well; the loop ignores the
                // false return.
                mLocalImagePaths.put(index, "null");
                return false;
            }
        }
        return true;
    }

    private String getFileName(NET_RECORDFILE_INFO mRecordFileInfo) {
        return String.format(Locale.US,"%04d%02d%02d%02d%02d%02d.jpg", mRecordFileInfo.starttime.dwYear,
                mRecordFileInfo.starttime.dwMonth,
                mRecordFileInfo.starttime.dwDay,
                mRecordFileInfo.starttime.dwHour,
                mRecordFileInfo.starttime.dwMinute,
                mRecordFileInfo.starttime.dwSecond);
    }

    /**
     * Copies the most recently shown picture into the snapshot folder under mKeyPath. The index is
     * one back because the timer advances after showing.
     */
    public boolean savePicture() {
        boolean result = false;

        String sdcardPath = SDCardUtil.getSDCardPath();
        String savePath = sdcardPath + "/snapshot/" + mKeyPath;

        File fPath = new File(savePath);
        if (!fPath.exists()) {
            // mkdir creates only the last level, so a missing parent makes the save fail.
            if (!fPath.mkdir()) {
                return result;
            }
        }

        String fileName = getFileName(mFileInfos[mCurShowIndex > 0 ? mCurShowIndex - 1 : mCurShowIndex]);
        String bmp = mBaseFilePath + fileName;

        File f = new File(bmp);
        if (f.exists()) {
            // Appended with no separator, so mKeyPath must end with one for the copy to land
            // inside the folder.
            String newFile = savePath + fileName;
            File newF = new File(newFile);
            try {
                if (FileUtils.forTransfer(f, newF) > 0) {
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The sound plays whenever the source exists, even if the copy fails; the callback
            // hears only about success.
            MusicTool.get().playSound(0, 0);
            if (result && mCallBack != null) {
                mCallBack.onSnapResult(result, newFile);
            }
        }

        return result;
    }

    /**
     * seekTime uses the same seconds scale as TimeUtils.NetTimeToSecode.
     */
    public void seekBar(int seekTime) {
        if (mTotalCount != 0) {
            this.mIsSeek = true;
            // The stop flag is raised only while the indices move; a loop still running continues
            // from the new index, and mIsSeek keeps it from skipping that index.
            this.mIsStopDownLoad = true;
            synchronized (mLockIndex) {
                mCurDownIndex = findIndexBySeekTime(seekTime);
                mCurShowIndex = mCurDownIndex;
            }

            this.mIsStopDownLoad = false;
            // A new loop is started only when no timer exists or no loop is running.
            if (mTimerTask == null || mIsDownOver) {

                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        startShowPictures();
                        downLoadAllPictures(mDevice, mTotalCount);
                    }
                }).start();
            }

            changePlayState(true);
        }
    }

    /**
     * 播放或者暂停
     */
    public void playOrPause() {
        // Toggles between playing and paused; the timer keeps running but shows nothing while
        // paused.
        if (mTotalCount != 0) {
            changePlayState(!mIsPlaying);

            // With no timer, after a stop or the end, playback restarts from the first picture on
            // a new thread, and the loop starts the display.
            if (mTimerTask == null) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        synchronized (mLockIndex) {
                            mCurDownIndex = 0;
                            mCurShowIndex = 0;
                        }
                        mIsStopDownLoad = false;
                        downLoadAllPictures(mDevice, mTotalCount);
                    }
                }).start();
            }
        }
    }

    /**
     * Returns the last picture starting at or before seekTime, assuming the list is ascending.
     * With starts at 100, 110 and 120 s: 115 gives 1, 110 gives 1, 95 gives 0, and 130 runs past
     * the loop and gives 2.
     */
    private int findIndexBySeekTime(int seekTime) {
        for (int i = 0; i < mTotalCount; i++) {
            NET_RECORDFILE_INFO tempNet = mFileInfos[i];
            long netSecond = TimeUtils.NetTimeToSecode(tempNet.starttime);
            if (netSecond == seekTime) {
                return i;
            } else if (netSecond <= seekTime) {
                continue;
            } else {
                if (i > 0) {
                    return i - 1;
                }
                return i;
            }
        }
        return mTotalCount - 1;
    }

    /**
     * Every play-state change is reported to the callback.
     */
    private void changePlayState(boolean state) {
        this.mIsPlaying = state;
        if (mCallBack != null) {
            mCallBack.onplayStateChange(mIsPlaying);
        }
    }

    public void unInit() {
        LoginModule.instance().detachLoginStateChangeListener(this);
    }

    @Override
    public void invoke(long loginHandle, int iTotalSize, int iDownLoadSize) {
        if (iDownLoadSize == -1) {
            synchronized (mEvent) {
                mEvent.setEvent();
                mEvent.notify();
            }
        }
    }

    @Override
    public void onDisconnect(String devIp, int devPort, String session) {
        // The session is parsed as the device id; Integer.valueOf throws NumberFormatException on
        // a non-numeric session.
        if (mDevice != null && Integer.valueOf(session) == mDevice.getId() && mCallBack != null) {
            mCallBack.notifyError(ERROR_DISCONNECT, 0);
        }
    }

    @Override
    public void onBeforeLogout(String session) {

    }

    /**
     * Each tick shows the current picture only if it is playing and that index has been recorded;
     * otherwise it waits, so display never runs ahead of downloads.
     */
    private class PlayPictureTask extends TimerTask {

        @Override
        public void run() {
            if (mIsPlaying && mCurShowIndex < mFileInfos.length && mLocalImagePaths.containsKey(mCurShowIndex)) {
                showBitmap(mLocalImagePaths.get(mCurShowIndex));
                mCurShowIndex = mCurShowIndex + 1;
            }
        }
    }
}
