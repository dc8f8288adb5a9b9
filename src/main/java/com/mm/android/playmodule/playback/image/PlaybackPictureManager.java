/*
 * Plays back the stored pictures of one device channel as a slideshow that shows one picture per
 * second. A play call checks the login handle and the replay right, queries the pictures in a time
 * range, sends each picture's time span to the callback, and then runs a blocking loop on the
 * calling thread. That loop downloads the pictures one at a time into mBaseFilePath. A Timer task
 * shows one stored path per second and ends playback after the last picture. The caller, download
 * and timer threads share mCurDownIndex and mCurShowIndex under mLockIndex, and seekBar and
 * playOrPause restart the loop on a new thread.
 */
package com.mm.android.playmodule.playback.image;

import android.util.Pair;

import com.company.NetSDK.CB_fDownLoadPosCallBack;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.velvara.mobile.utility.music.DHMusicPlayer;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.ILoginStateChangeListener;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginManager;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.commonconfig.CommonConfigServer;
import com.mm.android.mobilecommon.mm.params.IN_QueryRights;
import com.mm.android.mobilecommon.mm.params.OUT_QueryRights;
import com.mm.android.mobilecommon.utils.FileUtils;
import com.mm.android.mobilecommon.utils.SDCardUtil;
import com.mm.android.playmodule.R;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.commonmodule.queryrecord.QueryRecordByTypeServer;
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

/**
 * Acts as the download-position callback, whose invoke wakes the waiting download, and as a
 * login-state listener, so that a disconnect of the playing device is reported.
 */
public class PlaybackPictureManager implements CB_fDownLoadPosCallBack, ILoginStateChangeListener {

    /**
     * Status codes; the ERROR_ values are the ones this class passes as the first argument of
     * notifyError.
     */
    public static final int PLAY_SUCCESS = 0;
    public static final int ERROR_NO_PICTURE = 1;
    public static final int ERROR_QUERY_PICTURE_FAILED = 2;
    public static final int ERROR_LOGIN_FAILED = 3;
    public static final int ERROR_CHANNEL_NOT_EXIST = 4;
    public static final int ERROR_DISCONNECT = 5;
    public static final int PLAY_FINISH = 6;

    public static final int ERROR_NO_QUERY_RIGHT = 7;
    private Device mDevice;
    private int mChannelNum;

    private long mPlayHandle;

    /**
     * Wait/notify signal between downLoadPicture and invoke: bSet is set when the SDK reports the
     * end of a download and reset before the next one.
     */
    private Event mEvent = new Event(false);
    private String mBaseFilePath;
    private NET_RECORDFILE_INFO[] mFileInfos;
    private Timer mTimer;
    private TimerTask mTimerTask;

    private PlaybackPictureCallBack mCallBack;

    private boolean mIsPlaying = false;
    /**
     * Index of the next picture the timer will show; it is advanced only after a successful show.
     */
    private int mCurShowIndex;
    /**
     * Index of the next picture the download loop fetches; seekBar moves it, and this field and
     * mCurShowIndex are written under mLockIndex.
     */
    private int mCurDownIndex;
    /**
     * True while no download loop is running; downLoadAllPictures returns at once when it is
     * false, so only one loop runs.
     */
    private boolean mIsDownOver = true;

    /**
     * Zero-length array used only as a monitor for the two indices.
     */
    private byte[] mLockIndex = new byte[0];
    private boolean mIsStopDownLoad;
    private boolean mIsShowPic;
    DHMusicPlayer mDHMusicPlayer;

    private String mKeyPath = "";
    private int mTotalCount = 0;
    /**
     * Set by seekBar for one loop pass; that pass does not advance the index or record a newly
     * downloaded path.
     */
    private boolean mIsSeek;
    /**
     * Picture index to local path. A failed download stores the text "null", and a missing key
     * means the picture is not fetched yet.
     */
    private HashMap<Integer, String> mLocalImagePaths = new HashMap<Integer, String>();


    public PlaybackPictureManager() {
        LoginModule.instance().attachLoginStateChangeListener(this);
        // Loaded with the capture sound that savePicture plays after a snapshot.
        mDHMusicPlayer = new DHMusicPlayer(ProviderManager.getAppProvider().getAppContext(),false, R.raw.capture);
    }

    public void setCallback(PlaybackPictureCallBack callback) {
        mCallBack = callback;
    }

    public void setKeyPath(String keyPath) {
        mKeyPath = keyPath;
    }

    /**
     * The path is joined directly to each file name, so it needs a trailing separator; the folder
     * is created when missing.
     */
    public void setBaseFilePath(String baseFilePath) {
        mBaseFilePath = baseFilePath;
        File filePic = new File(baseFilePath);
        if (!filePic.exists()) {
            FileUtils.createFilePath(null, baseFilePath);
        }
    }

    /**
     * Same flow as playByPictures with three differences: the device password is first replaced
     * with its decrypted form, the result array is sized by the time range, and the results are
     * not sorted by time.
     */
    public void playByCloudPictures(Device device, int channelId, NET_TIME startTime, NET_TIME endTime) {

        String decryPassWord = Easy4IpComponentApi.instance().AesDecrypt256(ProviderManager.getAccountProvider().getLoginPassword(), device.getPassWord());
        device.setPassWord(decryPassWord);
        mDevice = device;

        mChannelNum = channelId;
        LoginHandle loginHandle = LoginModule.instance().getLoginHandle(device);
        long loginHandl = loginHandle.handle;
        if (loginHandl == 0) {
            if (mCallBack != null) {
                mCallBack.notifyError(ERROR_LOGIN_FAILED, loginHandle.errorCode);
            }
            return;
        }
        IN_QueryRights inParam = new IN_QueryRights();
        inParam.nUserName = device.getUserName();
        // The right name carries the 1-based channel number padded to two digits, so channelId 0
        // asks for "Replay_01".
        inParam.right = "Replay_" + String.format(Locale.US, "%02d", channelId + 1);

        OUT_QueryRights outParam = new OUT_QueryRights();

        boolean query = CommonConfigServer.instance().queryRights(loginHandl, inParam, outParam);
        // This error code is checked before the boolean result, so it turns into a query failure
        // rather than a missing right.
        if (outParam.nErrorCode == -7777) {
            mCallBack.notifyError(ERROR_QUERY_PICTURE_FAILED, 0);
        } else {
            if (!query) {
                mCallBack.notifyError(ERROR_NO_QUERY_RIGHT, 0);
            } else {
                INetSDK.SetDeviceMode(loginHandl, 8, 0);
                INetSDK.SetDeviceMode(loginHandl, 6, 1);
                //每一秒一帧，
                int time = (int) (TimeUtils.NetTimeToSecode(endTime) - TimeUtils.NetTimeToSecode(startTime));
                changePlayState(true);
                // One slot per second of the range; a range of 3600 seconds allocates 3600 empty
                // NET_RECORDFILE_INFO objects for the SDK to fill.
                mFileInfos = new NET_RECORDFILE_INFO[time];
                Integer nFileCount = new Integer(-1);
                int nWaitTime = 20000;
                boolean bTime = false;
                for (int i = 0; i < time; i++) {
                    mFileInfos[i] = new NET_RECORDFILE_INFO();
                }
                boolean ret = INetSDK.QueryRecordFile(loginHandl, channelId, 9, startTime, endTime, null, mFileInfos, nFileCount, nWaitTime, bTime);
                // The login is released before the download loop; each downLoadPicture call looks
                // the handle up again.
                LoginManager.instance().release(String.valueOf(device.getId()));
                if (ret) {
                    if (nFileCount > 0) {
                        mTotalCount = nFileCount;

                        resetTime();

                        // Blocks the calling thread until every picture is fetched, the loop is
                        // stopped, or a download fails.
                        downLoadAllPictures(device, nFileCount);
                    } else {
                        mTotalCount = 0;
                        if (mCallBack != null) {
                            mCallBack.notifyError(ERROR_NO_PICTURE, 0);
                        }
                    }
                } else {
                    mTotalCount = 0;
                    if (mCallBack != null) {
                        mCallBack.notifyError(ERROR_QUERY_PICTURE_FAILED, 0);
                    }
                }

            }
        }
    }

    /**
     * Runs on the caller's thread and returns only after the download loop ends. Each failure path
     * reports one error code through the callback and leaves mTotalCount at 0, so seekBar and
     * playOrPause then do nothing.
     */
    public void playByPictures(Device device, int channelId, NET_TIME startTime, NET_TIME endTime) {
        mDevice = device;
        mChannelNum = channelId;
        LoginHandle loginHandle = LoginModule.instance().getLoginHandle(device);
        long loginHandl = loginHandle.handle;
        if (loginHandl == 0) {
            if (mCallBack != null) {
                mCallBack.notifyError(ERROR_LOGIN_FAILED, loginHandle.errorCode);
            }
            return;
        }


        IN_QueryRights inParam = new IN_QueryRights();
        inParam.nUserName = device.getUserName();
        inParam.right = "Replay_" + String.format(Locale.US, "%02d", channelId + 1);
        OUT_QueryRights outParam = new OUT_QueryRights();

        boolean query = CommonConfigServer.instance().queryRights(loginHandl, inParam, outParam);
        if (outParam.nErrorCode == -7777) {
            if (mCallBack != null) {
                mCallBack.notifyError(ERROR_QUERY_PICTURE_FAILED, 0);
            }
        } else {
            if (!query) {
                if (mCallBack != null) {
                    mCallBack.notifyError(ERROR_NO_QUERY_RIGHT, 0);
                }
            } else {
                INetSDK.SetDeviceMode(loginHandl, 8, 0);
                INetSDK.SetDeviceMode(loginHandl, 6, 1);
                changePlayState(true);
                ArrayList<NET_RECORDFILE_INFO> mPicFiles = new ArrayList<NET_RECORDFILE_INFO>();
                // Fills mPicFiles with the pictures of the channel in the range; the list is
                // copied into mFileInfos below.
                boolean queryRet = QueryRecordByTypeServer.instance().queryRecordFiles(mPicFiles, loginHandle.handle, channelId, startTime, endTime, -1, 9);
                LoginManager.instance().release(String.valueOf(device.getId()));
                if (queryRet) {
                    int pictureLength = mPicFiles.size();
                    if (pictureLength > 0) {
                        mFileInfos = new NET_RECORDFILE_INFO[pictureLength];
                        for (int i = 0; i < pictureLength; i++) {
                            mFileInfos[i] = mPicFiles.get(i);
                        }
                        mTotalCount = pictureLength;
                        // Sorting must come before resetTime and the download loop, because the
                        // progress pairs, the file order and findIndexBySeekTime all assume
                        // ascending start times.
                        sortFileByTime(mFileInfos, mTotalCount);
                        resetTime();
                        downLoadAllPictures(device, pictureLength);
                    } else {
                        mTotalCount = 0;
                        if (mCallBack != null) {
                            mCallBack.notifyError(ERROR_NO_PICTURE, 0);
                        }
                    }
                } else {
                    mTotalCount = 0;
                    if (mCallBack != null) {
                        mCallBack.notifyError(ERROR_QUERY_PICTURE_FAILED, 0);
                    }
                }
            }
        }

    }

    /**
     * Sorts the first totalCount entries in place by ascending start time by copying them into a
     * list, sorting it with Collections.sort, which keeps equal times in their order, and writing
     * the list back.
     */
    private void sortFileByTime(NET_RECORDFILE_INFO[] mFileInfos, int totalCount) {
        List<NET_RECORDFILE_INFO> netRecordfileInfoList = new ArrayList<NET_RECORDFILE_INFO>();
        for (int i = 0; i < totalCount; i++) {
            netRecordfileInfoList.add(mFileInfos[i]);
        }

        Collections.sort(netRecordfileInfoList, new Comparator<NET_RECORDFILE_INFO>() {
            @Override
            public int compare(NET_RECORDFILE_INFO info1, NET_RECORDFILE_INFO info2) {
                return TimeUtils.compareNetTime(info1.starttime, info2.starttime);
            }
        });

        for (int i = 0; i < totalCount; i++) {
            mFileInfos[i] = netRecordfileInfoList.get(i);
        }
    }

    /**
     * Hands the callback the start/end times of all mTotalCount pictures in array order, for its
     * progress display.
     */
    private void resetTime() {
        ArrayList<Pair<NET_TIME, NET_TIME>> timeArray = new ArrayList<Pair<NET_TIME, NET_TIME>>();
        // One start/end pair per picture.
        for (int i = 0; i < mTotalCount; i++) {
            timeArray.add(new Pair<NET_TIME, NET_TIME>(mFileInfos[i].starttime, mFileInfos[i].endtime));
        }
        if (mCallBack != null) {
            mCallBack.setProgressTime(timeArray);
        }
    }

    /**
     * With five or fewer pictures, index 0 is fetched first and display starts at once. With more,
     * display waits until the loop has finished indices 0 to 4, which keeps a buffer ahead of the
     * timer.
     */
    private void downLoadAllPictures(Device device, int totalCount) {

        if (mIsDownOver) {
            mIsDownOver = false;
            boolean result;
            if (totalCount > 5) {
            } else {
                String fileName = getFileName(mFileInfos[0]);
                String imagePath = mBaseFilePath + fileName;

                // Fetches the single buffered picture; the loop's first pass visits index 0 again
                // and finds the file on disk.
                result = downLoadPicture(device, imagePath, mFileInfos[0], 0);

                if (!result) {
                    mTotalCount = 0;
                    if (mCallBack != null) {
                        mCallBack.notifyError(ERROR_QUERY_PICTURE_FAILED, 0);
                    }
                    mIsDownOver = true;
                    return;
                }
                startShowPictures();
            }
            while (true) {

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                // The indices are read and changed only while mLockIndex is held, so seekBar
                // cannot move them in the middle of a step.
                synchronized (mLockIndex) {
                    // startShowPictures does nothing while mIsShowPic is true, so repeat visits at
                    // index 5 after a seek back are harmless.
                    if (mCurDownIndex == 5) {
                        startShowPictures();
                    }
                    if (mIsStopDownLoad)
                        break;

                    String fileName = getFileName(mFileInfos[mCurDownIndex]);
                    String imagePath = mBaseFilePath + fileName;
                    result = downLoadPicture(device, imagePath, mFileInfos[mCurDownIndex], mCurDownIndex);
                    LoginManager.instance().release(String.valueOf(device.getId()));
                    // After a seek the index is kept, so the next pass fetches the same picture
                    // again; the file now exists, and that pass records its path.
                    if (!mIsSeek) {
                        mCurDownIndex++;
                    } else {
                        mIsSeek = false;
                    }
                    // The loop also ends here once the last index has been tried, before its
                    // result is checked.
                    if (mCurDownIndex >= mTotalCount)
                        break;

                    if (!result) {
                        mTotalCount = 0;
                        if (mCallBack != null) {
                            mCallBack.notifyError(ERROR_QUERY_PICTURE_FAILED, 0);
                        }
                        mIsDownOver = true;
                        return;
                    }
                }

                try {
                    Thread.yield();
                    Thread.sleep(100);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
            mIsDownOver = true;
        }
    }

    /**
     * Replaces any old timer with a new one that runs PlayPictureTask at once and then every 1000
     * ms; mIsShowPic keeps a running timer from being replaced.
     */
    private void startShowPictures() {
        if (!mIsShowPic) {
            if (mCallBack != null) {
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
            mTimerTask = new PlayPictureTask();
            mTimer.scheduleAtFixedRate(mTimerTask, 0, 1000);
            mIsShowPic = true;
        }
    }

    /**
     * Shows the stored path for an index if one is present; the progress and the end check still
     * use mCurShowIndex.
     */
    public void showBitmap(int index) {
        String mShowBitmap = mLocalImagePaths.get(index);
        if (null != mShowBitmap) {
            showBitmap(mShowBitmap);
        }
    }

    private void showBitmap(String mShowBitmap) {
        if (mCallBack != null) {
            mCallBack.showPicture(mShowBitmap);
            mCallBack.changeProgress(mCurShowIndex, mFileInfos[mCurShowIndex].starttime);
            synchronized (mLockIndex) {
                // The picture just shown is the last one: all state is reset, the timer is
                // cancelled, and the download loop is told to stop before onFinish.
                if ((mCurShowIndex + 1) >= mTotalCount) {
                    changePlayState(false);
                    mCurDownIndex = 0;
                    mCurShowIndex = 0;

                    synchronized (mLocalImagePaths) {
                        mLocalImagePaths.clear();
                    }
                    if (mTimerTask != null) {
                        mTimerTask.cancel();
                        mTimerTask = null;
                    }
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }

                    mIsStopDownLoad = true;
                    mIsSeek = false;
                    mIsShowPic = false;
                    mCallBack.onFinish();
                }
            }
        }
    }

    /**
     * Stops only through flags: the download loop exits at its next check of mIsStopDownLoad, and
     * clearing mIsShowPic lets a later play start a new timer.
     */
    public void stopDownLoadAndShowPictures() {
        mIsStopDownLoad = true;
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
     * Returns true when the picture is on disk. A file named after its start time is reused
     * without any network call. Otherwise an SDK download is started and the method waits up to 10
     * s for invoke to mark it complete.
     */
    private boolean downLoadPicture(Device device, String imagePath, NET_RECORDFILE_INFO fileInfo, int index) {
        LoginHandle loginHandle = LoginModule.instance().getLoginHandle(device);
        if (loginHandle == null) {
            return false;
        }
        long loginHandl = loginHandle.handle;
        if (loginHandl == 0) {
            return false;
        }
        File filePic = new File(imagePath);
        if (!filePic.exists()) {
            mPlayHandle = INetSDK.DownloadByRecordFile(loginHandl, fileInfo, imagePath, this);
            if (0 == mPlayHandle) {

                // The text "null" records the failure so that the timer can step past this index
                // instead of waiting for it.
                putLocalImagePath(index, "null");
                return false;
            } else {
                try {
                    synchronized (mEvent) {
                        // invoke may already have set the event before this wait begins; checking
                        // bSet first avoids waiting the full 10 s for a notify that has already
                        // happened.
                        if (!mEvent.bSet) {
                            mEvent.wait(10000);
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                synchronized (mEvent) {
                    // Timed out without a completion signal: the partial file is deleted so the
                    // next attempt does not treat it as cached.
                    if (!mEvent.bSet) {
                        File deleteF = new File(imagePath);
                        if (deleteF.exists()) {
                            if (deleteF.delete()) {

                            } else {

                            }
                        }
                        putLocalImagePath(index, "null");
                        LogHelper.d("blue", "图片回放，图片下载失败", null);
                        INetSDK.StopDownload(mPlayHandle);
                        return false;
                    }
                    if (!mIsSeek) {
                        putLocalImagePath(index, imagePath);
                    }
                    // Clears the signal so the next download waits for its own completion.
                    mEvent.resetEvent();
                    INetSDK.StopDownload(mPlayHandle);
                }
            }
        } else {
            putLocalImagePath(index, imagePath);
        }

        return true;
    }

    private void putLocalImagePath(int index, String path) {
        synchronized (mLocalImagePaths) {
            mLocalImagePaths.put(index, path);
        }
    }

    /**
     * Builds the cache name from the start time as four year digits followed by two digits each
     * for month, day, hour, minute and second, then ".jpg"; two pictures that start in the same
     * second share one file.
     */
    private String getFileName(NET_RECORDFILE_INFO info) {
        return String.format(Locale.US, "%04d%02d%02d%02d%02d%02d.jpg", info.starttime.dwYear, info.starttime.dwMonth, info.starttime.dwDay, info.starttime.dwHour, info.starttime.dwMinute, info.starttime.dwSecond);
    }

    String mLastSnapPath;

    /**
     * Copies the picture at the current show index into the snapshot folder and returns true when
     * FileUtils.forTransfer reports a positive count. If that index has no stored path yet, the
     * previous index is used instead, with a floor of 0.
     */
    public boolean savePicture() {
        boolean result = false;
        // mKeyPath and the file name are appended with no separator in between, so mKeyPath needs
        // a trailing separator for the copy to land inside its folder.
        String snapshotPath = SDCardUtil.getSDCardPath().getPath() + "/snapshot/" + mKeyPath;
        File fPath = new File(snapshotPath);
        if (!fPath.exists() && !fPath.mkdir()) {
            return result;
        }

        int imgIndex = mCurShowIndex;
        if (!mLocalImagePaths.containsKey(imgIndex)) {
            imgIndex = mCurShowIndex - 1;
            if (imgIndex < 0) {
                imgIndex = 0;
            }
        }

        String fileName = getFileName(mFileInfos[imgIndex]);
        String oldFilePath = mBaseFilePath + fileName;
        File fold = new File(oldFilePath);
        if (!fold.exists()) {
            return result;
        }

        String newFileName = snapshotPath + fileName;
        File fnew = new File(newFileName);
        try {
            if (FileUtils.forTransfer(fold, fnew) > 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The path is recorded and the capture sound played once the source file exists, whatever
        // the copy returned.
        mLastSnapPath = newFileName;
        mDHMusicPlayer.playRing(false);
        return result;
    }

    public String getSnapPath() {
        return mLastSnapPath;
    }

    /**
     * seekProgress uses the same seconds scale as TimeUtils.NetTimeToSecode. A new loop and timer
     * start on a worker thread only when no timer exists or no loop is running; otherwise the
     * running loop picks up the new index.
     */
    public void seekBar(int seekProgress) {
        if (mTotalCount == 0) {
            return;
        }
        mIsSeek = true;
        mIsStopDownLoad = true;
        synchronized (mLockIndex) {
            mCurDownIndex = findIndexBySeekTime(seekProgress);
            mCurShowIndex = mCurDownIndex;
        }
        mIsStopDownLoad = false;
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

    /**
     * Toggles playing, which the timer task checks on each tick. When no timer exists, for example
     * after playback finished or was stopped, it restarts from index 0 on a worker thread.
     */
    public void playOrPause() {
        if (mTotalCount == 0) {
            return;
        }
        changePlayState(!mIsPlaying);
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

    /**
     * Returns the exact match, or else the picture before the first later one. With start times
     * 100, 105 and 110, a seek to 107 gives 1, a seek to 50 gives 0, and a seek to 200 finds
     * nothing later and also gives 0.
     */
    private int findIndexBySeekTime(int seekTime) {
        for (int i = 0; i < mTotalCount; i++) {
            NET_RECORDFILE_INFO info = mFileInfos[i];
            long time = TimeUtils.NetTimeToSecode(info.starttime);
            if (time == seekTime) {
                return i;
            } else if (time > seekTime) {
                if (i > 0) {
                    return i - 1;
                } else {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Every play-state change goes through here so that the callback stays in step with
     * mIsPlaying.
     */
    private void changePlayState(boolean isPlay) {
        mIsPlaying = isPlay;
        if (mCallBack != null) {
            mCallBack.onplayStateChange(mIsPlaying);
        }
    }

    /**
     * 反初始化
     */
    public void unInit() {
        LoginModule.instance().detachLoginStateChangeListener(this);
        mDHMusicPlayer.release();
    }

    @Override
    public void invoke(long lPlayHandle, int dwTotalSize, int dwDownLoadSize) {
        if (dwDownLoadSize == -1) {
            synchronized (mEvent) {
                mEvent.setEvent();
                mEvent.notify();
            }
        }

    }

    @Override
    public void onBeforeLogout(String deviceId) {

    }

    @Override
    public void onDisconnect(String devIp, int devPort, String deviceId) {
        // deviceId is parsed as an integer before it is compared with the playing device's id;
        // disconnects of other devices are ignored.
        if (null != mDevice && Integer.valueOf(deviceId) == mDevice.getId()) {
            if (mCallBack != null) {
                mCallBack.notifyError(ERROR_DISCONNECT, 0);
            }
        }
    }

    private class PlayPictureTask extends TimerTask {

        @Override
        public void run() {
            // Each tick shows at most one picture. If the next picture has no entry yet, the tick
            // leaves the index unchanged and tries again one second later.
            if (mIsPlaying && mCurShowIndex < (mFileInfos).length) {
                // Stored paths are never null (a failed download stores "null").
                String filePath;
                synchronized (mLocalImagePaths) {
                    filePath = mLocalImagePaths.get(mCurShowIndex);
                }
                if (filePath != null) {
                    showBitmap(filePath);
                    mCurShowIndex++;
                }
            }
        }
    }
}
