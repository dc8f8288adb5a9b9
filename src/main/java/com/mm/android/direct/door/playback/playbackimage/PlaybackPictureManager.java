/*
 * Queries a device for picture-type record entries in a time span, downloads them one at a time
 * into a local folder, and plays them back as a one-picture-per-second slideshow through
 * PlaybackPictureCallBack. A play call logs in, checks the replay right, runs the query into
 * mFileInfos, reports the time spans, then runs the download loop on the calling thread. Once five
 * pictures are downloaded, or at once when there are five or fewer, a Timer starts whose task
 * shows the picture at mCurShowIndex from mLocalImagePaths. The two indexes and the seek flag are
 * shared between the download loop, the timer thread and seekBar, guarded by mLockIndex. Each
 * download waits on mEvent until the SDK progress callback signals its end.
 */
package com.mm.android.direct.door.playback.playbackimage;

import android.util.Pair;

import com.company.NetSDK.CB_fDownLoadPosCallBack;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.mm.android.direct.commonmodule.utility.FileUtils;
import com.mm.android.direct.commonmodule.utility.SDCardUtil;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.door.playback.Event;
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
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

// 调用总体流程，先调用setBaseFilePath(String baseFilePath)设置回去时存放路径;
// 调用setCallback()设置回调;
// 调用playByCloudPictures(Device device, int channelId, NET_TIME startime,
// NET_TIME endTime)开始查询下载;调用savePicture();保存当前图片;
// 调用unInit()反初始化;
public class PlaybackPictureManager implements CB_fDownLoadPosCallBack,
		ILoginStateChangeListener {

	public static final int ERROR_NO_PICTURE = 1;
	public static final int ERROR_QUERY_PICTURE_FAILED = 2;
	public static final int ERROR_LOGIN_FAILED = 3;
	public static final int ERROR_CHANNEL_NOT_EXIST = 4;
	public static final int ERROR_DISCONNECT = 5;
	public static final int PLAY_FINISH = 6;// 播放结束
	public static final int ERROR_NO_QUERY_RIGHT = 7;
	private PlaybackPictureCallBack mCallBack;
	/**
	 * Sized to the number of seconds in the queried span; only the first mTotalCount entries hold
	 * query results.
	 */
	private NET_RECORDFILE_INFO[] mFileInfos;
	/**
	 * Handle of the download in progress, passed to StopDownload once it ends or times out.
	 */
	private long mPlayHandle;
	private int mChannelNum;
	private Event mEvent = new Event(false);
	private String mBaseFilePath;
	private boolean mIsShowPic;
	private boolean mIsPlaying = false;
	/**
	 * Index of the next entry to download; read and written under mLockIndex.
	 */
	private int mCurDownIndex;
	private int mCurShowIndex;
	/**
	 * False while a download loop runs, so a second call to downLoadAllPictures returns at once
	 * instead of starting a parallel loop.
	 */
	private volatile boolean mIsDownOver = true;
	/**
	 * Empty array used only as the monitor for the indexes and the end-of-playback reset.
	 */
	private byte[] mLockIndex = new byte[0];
	private Device mDevice;
	private String mKeyPath = "";// 这里是为了保存图片用的
	/**
	 * Entry count from the last successful query; zero turns playOrPause and seekBar into no-ops.
	 */
	private int mTotalCount = 0;
	private boolean mIsStopDownLoad;
	private Timer mTimer;
	private TimerTask mTimerTask;
	/**
	 * Set by seekBar so the loop does not advance past the seek target and a download already in
	 * flight does not record its path.
	 */
	private boolean mIsSeek;

	/**
	 * Index to local path, or the literal string "null" when a download failed, so that entry
	 * still counts as ready for the timer.
	 */
	private HashMap<Integer, String> mLocalImagePaths = new HashMap<Integer, String>();

	public static final int PLAY_SUCCESS = 0;// 播放成功

	/**
	 * Registers for login events so onDisconnect is delivered; unInit removes the registration.
	 */
	public PlaybackPictureManager() {
		LoginModule.instance().attachLoginStateChangeListener(this);
	}

	public void setCallback(PlaybackPictureCallBack callBack) {
		this.mCallBack = callBack;
	}

	public void setKeyPath(String keyPath) {
		this.mKeyPath = keyPath;
	}

	/**
	 * The path is prefixed directly to each file name with no separator added, so it needs a
	 * trailing one for files to land inside it.
	 */
	public void setBaseFilePath(String baseFilePath) {
		mBaseFilePath = baseFilePath;
		File file = new File(baseFilePath);
		if (!file.exists()) {
			UIUtility.createFilePath(null, baseFilePath);
		}
	}

	/**
	 * Blocks the caller through the query, which may wait up to 20 seconds, and through the whole
	 * download loop.
	 */
	public void playByCloudPictures(Device device, int channelId,
			NET_TIME startime, NET_TIME endTime) {
		String password = Easy4IpComponentApi.instance().AesDecrypt256(
				ProviderManager.getAccountProvider().getLoginPassword(),
				device.getPassWord());
		// The Device object keeps the decrypted password, which the login lookup below then uses.
		device.setPassWord(password);
		mDevice = device;
		mChannelNum = channelId;
		LoginHandle loginHandle = LoginModule.instance().getLoginHandle(device);
		long loginId = loginHandle.handle;
		// A zero handle means login failed; the login error code is passed on.
		if (loginId == 0) {
			if (null != mCallBack) {
				mCallBack.notifyError(ERROR_LOGIN_FAILED, loginHandle.errorCode);
			}
			return;
		} else {
			IN_QueryRights in_queryRights = new IN_QueryRights();
			in_queryRights.nUserName = device.getUserName();
			// The right name is one-based and two digits: channel 0 asks for "Replay_01", channel
			// 11 for "Replay_12".
			in_queryRights.right = "Replay_"
					+ String.format(Locale.US, "%02d", channelId + 1);
			OUT_QueryRights out_queryRights = new OUT_QueryRights();
			boolean b = CommonConfigServer.instance().queryRights(loginId, in_queryRights,
					out_queryRights);
			// This error code is reported as a failed query and is checked before the boolean
			// result.
			if (out_queryRights.nErrorCode == -7777) {
				mCallBack.notifyError(ERROR_QUERY_PICTURE_FAILED, 0);
			} else if (!b) {
				mCallBack.notifyError(ERROR_NO_QUERY_RIGHT, 0);
			} else {
				INetSDK.SetDeviceMode(loginId, 8, 0);
				INetSDK.SetDeviceMode(loginId, 6, 1);
				// Seconds between end and start give the array one slot per second; a five-minute
				// span gives 300 slots.
				int countTime = (int) (TimeUtils.NetTimeToSecode(endTime) - TimeUtils
						.NetTimeToSecode(startime));
				changePlayState(true);

				mFileInfos = new NET_RECORDFILE_INFO[countTime];
				for (int i = 0; i < countTime; i++) {
					mFileInfos[i] = new NET_RECORDFILE_INFO();
				}
				Integer nFileCount = new Integer(-1);
				int nWaitTime = 20000;

				// 9 为图片类型的录像查询
				boolean isSBack = INetSDK.QueryRecordFile(loginId, channelId,
						9, startime, endTime, null,
						mFileInfos, nFileCount, nWaitTime, false);

				// The login taken for the query is released here; each download takes and releases
				// its own.
				LoginManager.instance().release(String.valueOf(device.getId()));
				if (isSBack) {
					if (nFileCount > 0) {
						mTotalCount = nFileCount;
						// Progress spans are reported before downloading so the callback knows the
						// timeline before pictures arrive.
						resetTime();
						downLoadAllPictures(device, nFileCount);
					} else {
						mTotalCount = 0;
						if (null != mCallBack) {
							mCallBack.notifyError(ERROR_NO_PICTURE, 0);
						}
					}
				} else {
					mTotalCount = 0;
					if (null != mCallBack) {
						mCallBack.notifyError(ERROR_QUERY_PICTURE_FAILED, 0);
					}
				}

			}
		}

	}

	/**
	 * Same flow as playByCloudPictures, except that the device password is used as stored, without
	 * decryption.
	 */
	public void playByPictures(Device device, int channelId, NET_TIME startime,
			NET_TIME endTime) {
		this.mDevice = device;
		this.mChannelNum = channelId;
		LoginHandle loginHandle = LoginModule.instance().getLoginHandle(device);
		long loginId = loginHandle.handle;
		if (loginId == 0) {
			if (null != mCallBack) {
				mCallBack.notifyError(ERROR_LOGIN_FAILED, loginHandle.errorCode);
			}
			return;
		} else {
			IN_QueryRights in_queryRights = new IN_QueryRights();
			in_queryRights.nUserName = device.getUserName();
			in_queryRights.right = "Replay_"
					+ String.format(Locale.US, "%02d", channelId + 1);
			OUT_QueryRights out_queryRights = new OUT_QueryRights();
			boolean b = CommonConfigServer.instance().queryRights(loginId, in_queryRights,
					out_queryRights);
			if (out_queryRights.nErrorCode == -7777) {
				mCallBack.notifyError(ERROR_QUERY_PICTURE_FAILED, 0);
			} else if (!b) {
				mCallBack.notifyError(ERROR_NO_QUERY_RIGHT, 0);
			} else {
				INetSDK.SetDeviceMode(loginId, 8, 0);
				INetSDK.SetDeviceMode(loginId, 6, 1);
				int countTime = (int) (TimeUtils.NetTimeToSecode(endTime) - TimeUtils
						.NetTimeToSecode(startime));
				changePlayState(true);

				mFileInfos = new NET_RECORDFILE_INFO[countTime];
				for (int i = 0; i < countTime; i++) {
					mFileInfos[i] = new NET_RECORDFILE_INFO();
				}
				Integer nFileCount = new Integer(-1);
				int nWaitTime = 20000;
				boolean isSBack = INetSDK.QueryRecordFile(loginId, channelId,
						9, startime, endTime, null,
						mFileInfos, nFileCount, nWaitTime, false);

				LoginManager.instance().release(String.valueOf(device.getId()));
				if (isSBack) {
					if (nFileCount > 0) {
						mTotalCount = nFileCount;
						resetTime();
						downLoadAllPictures(device, nFileCount);
					} else {
						mTotalCount = 0;
						if (null != mCallBack) {
							mCallBack.notifyError(ERROR_NO_PICTURE, 0);
						}
					}
				} else {
					mTotalCount = 0;
					if (null != mCallBack) {
						mCallBack.notifyError(ERROR_QUERY_PICTURE_FAILED, 0);
					}
				}

			}
		}
	}

	/**
	 * Pairs each entry's start and end time from mFileInfos and hands the list to the callback as
	 * the progress timeline.
	 */
	private void resetTime() {
		ArrayList<Pair<NET_TIME, NET_TIME>> progressTime = new ArrayList<Pair<NET_TIME, NET_TIME>>();
		for (int i = 0; i < mTotalCount - 1; i++) {
			progressTime.add(new Pair<NET_TIME, NET_TIME>(
					mFileInfos[i].starttime, mFileInfos[i].endtime));
		}
		if (null != mCallBack) {
			mCallBack.setProgressTime(progressTime);
		}

	}

	// 依次下载查询到的资源，并将资源路径存储到hashmap
	private void downLoadAllPictures(Device device, int count) {
		// The check and the set of mIsDownOver happen together under this object's monitor, so
		// only one caller can enter the loop.
		synchronized (this) {
			if (!mIsDownOver) {

				return;
			}
			mIsDownOver = false;
		}

		// With five or fewer entries the index never reaches 5, so showing has to start here.
		if (count <= 5) {
			startShowPictures();
		}

		while (true) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			String imagePath;
			NET_RECORDFILE_INFO downInfo;
			int downIndex;
			synchronized (mLockIndex) {
				// Five downloads (indices 0 to 4) are the buffer before the slideshow starts;
				// repeat calls do nothing while mIsShowPic is set.
				if (mCurDownIndex == 5) {
					startShowPictures();
				}
				if (mIsStopDownLoad) {
					break;
				}
				// The name is the entry's start time as year, month, day, hour, minute, second, so
				// two entries starting in the same second share one file.
				String fileName = String
						.format(Locale.US, "%04d%02d%02d%02d%02d%02d.jpg",
								mFileInfos[mCurDownIndex].starttime.dwYear,
								mFileInfos[mCurDownIndex].starttime.dwMonth,
								mFileInfos[mCurDownIndex].starttime.dwDay,
								mFileInfos[mCurDownIndex].starttime.dwHour,
								mFileInfos[mCurDownIndex].starttime.dwMinute,
								mFileInfos[mCurDownIndex].starttime.dwSecond);

				imagePath = mBaseFilePath + fileName;
				// The index and entry are copied under the lock so the download itself runs
				// unlocked while seekBar and the timer move the indexes.
				downIndex = mCurDownIndex;
				downInfo = mFileInfos[downIndex];
			}
			downLoadPicture(device, imagePath, downInfo, downIndex);
			LoginManager.instance().release(String.valueOf(device.getId()));
			synchronized (mLockIndex) {
				// After a seek, seekBar has already set the index to the target, so it is not
				// incremented and the target is downloaded next.
				if (!mIsSeek) {
					mCurDownIndex++;
				} else {
					mIsSeek = false;
				}
				if (mCurDownIndex >= mTotalCount) {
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
		// Lets a later playOrPause or seekBar start a new loop.
		mIsDownOver = true;
	}

	// 当缓冲策略的数量达标时，开始轮询展示下载下来的图片
	private void startShowPictures() {
		// Any earlier timer is cancelled and replaced; the new one fires at once and then every
		// 1000 ms.
		if (!mIsShowPic) {

			if (null != mCallBack) {
				mCallBack.startShowPicture(mDevice, mChannelNum);
			}
			if (null != mTimerTask) {
				mTimerTask.cancel();
				mTimerTask = null;
			}
			if (null != mTimer) {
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
	 * Written by the download thread and read by the timer thread, so every access locks the map.
	 */
	private void putLocalImagePath(int index, String path) {
		synchronized (mLocalImagePaths) {
			mLocalImagePaths.put(index, path);
		}
	}

	private String getLocalImagePath(int index) {
		synchronized (mLocalImagePaths) {
			return mLocalImagePaths.get(index);
		}
	}

	/**
	 * Does nothing until that index has a recorded path; the progress reported is for
	 * mCurShowIndex, not for index.
	 */
	public void showBitmap(int index) {
		String imgPath = getLocalImagePath(index);
		if (imgPath != null) {
			showBitmap(imgPath);
		}
	}

	private void showBitmap(String imgPath) {
		if (null != mCallBack) {
			mCallBack.showPicture(imgPath);
			mCallBack.changeProgress(mCurShowIndex,
					mFileInfos[mCurShowIndex].starttime);
			synchronized (mLockIndex) {
				// After the last entry is shown, the timer and downloads stop and the state
				// resets; with 3 entries, showing index 2 gives 3 >= 3 and playback finishes.
				if (mCurShowIndex + 1 >= mTotalCount) {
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
	 * Only sets flags and cancels the timer; a running download loop ends at its next check, after
	 * the current download finishes.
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

	// 该接口同步下载该资源
	private boolean downLoadPicture(Device device, String imagePath,
			NET_RECORDFILE_INFO info, final int index) {

		// Returns false without recording a path when there is no login, so the timer keeps
		// waiting on that index.
		LoginHandle loginHandle = LoginModule.instance().getLoginHandle(device);
		if (null == loginHandle) {
			return false;
		}
		long loginId = loginHandle.handle;
		if (loginId == 0) {
			return false;
		}
		File filePic = new File(imagePath);
		// A file already on disk is reused without downloading again.
		if (!filePic.exists()) {
			mPlayHandle = INetSDK.DownloadByRecordFile(loginId, info, imagePath,
					PlaybackPictureManager.this);

			if (0 == mPlayHandle) {
				// Recording "null" lets playback move past an entry whose download could not
				// start.
				putLocalImagePath(index, "null");
				return false;
			}

			synchronized (mEvent) {

				try {
					// bSet is checked first because the end signal can arrive before the wait
					// begins; the wait is capped at 10 seconds.
					if (!mEvent.bSet) {
						mEvent.wait(10000);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			synchronized (mEvent) {
				if (mEvent.bSet) {
					if (!mIsSeek) {
						putLocalImagePath(index, imagePath);
					}
					mEvent.resetEvent();
				} else {
					// No end signal within the wait: the partial file is deleted and the entry
					// marked "null".
					File deleteF = new File(imagePath);
					if (deleteF.exists()) {
						if (!deleteF.delete()) {
						}
					}
					putLocalImagePath(index, "null");
				}
				// The handle is stopped in both cases so every started download is closed.
				INetSDK.StopDownload(mPlayHandle);
			}
		} else {
			putLocalImagePath(index, imagePath);
		}
		return true;
	}

	@Override
	public void invoke(long lPlayHandle, int dwTotalSize, int dwDownLoadSize) {

		// -1 表示下载结束
		if (dwDownLoadSize == -1) {
			synchronized (mEvent) {
				mEvent.setEvent();
				mEvent.notify();
			}
		}

	}

	/**
	 * Copies the cached file for mCurShowIndex into a snapshot folder named by mKeyPath; true only
	 * when the copy reports more than zero bytes.
	 */
	public boolean savePicture() {
		boolean isDone = false;
		String keypath = SDCardUtil.getSDCardPath() + "/snapshot/door/"
				+ mKeyPath;

		File fPath = new File(keypath);
		if (!fPath.exists()) {
			// mkdir creates only the last folder level, so the parent folders must already exist.
			if (!fPath.mkdir()) {
				return isDone;
			}
		}

		String fileName = getFileName(mFileInfos[mCurShowIndex]);
		String oldFilePath = mBaseFilePath + fileName;

		File srcFile = new File(oldFilePath);
		if (!srcFile.exists()) { // 文件不存在
			return isDone;
		}

		// The key path and file name are joined without a separator.
		String newFileName = keypath + fileName;
		File destFile = new File(newFileName);
		try {
			if (FileUtils.forTransfer(srcFile, destFile) > 0) {
				isDone = true;
			}
		} catch (Exception E) {
			E.printStackTrace();
		}
		// The sound plays whenever the source file exists, whether or not the copy worked.
		MusicTool.get().playSound(0, 0);

		return isDone;

	}

	private String getFileName(NET_RECORDFILE_INFO file) {
		String fileName = String.format(Locale.US, "%04d%02d%02d%02d%02d%02d.jpg",
				file.starttime.dwYear, file.starttime.dwMonth,
				file.starttime.dwDay, file.starttime.dwHour,
				file.starttime.dwMinute, file.starttime.dwSecond);
		return fileName;
	}

	private void changePlayState(boolean isPlaying) {
		mIsPlaying = isPlaying;
		if (mCallBack != null) {
			mCallBack.onplayStateChange(mIsPlaying);
		}

	}

	/**
	 * Toggles play state; with no timer, as after finish or stop, it restarts downloading from the
	 * first entry on a new thread, and the loop restarts the slideshow.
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
	 * progress is a time in the same seconds scale as NetTimeToSecode and moves both indexes to
	 * the matching entry.
	 */
	public void seekBar(int progress) {
		if (mTotalCount == 0) {
			return;
		}
		int seekTime = progress;
		mIsSeek = true;
		mIsStopDownLoad = true;

		synchronized (mLockIndex) {
			mCurDownIndex = findIndexBySeekTime(seekTime);
			mCurShowIndex = mCurDownIndex;
		}

		mIsStopDownLoad = false;
		// With a timer and a loop already running, no thread starts; the running loop picks up the
		// new index.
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
	 * Returns the exact match, or the entry just before the first later start; for starts 100,
	 * 110, 120, a seek to 115 gives 1 and a seek to 100 gives 0, and a time after every start also
	 * gives 0.
	 */
	private int findIndexBySeekTime(int seekTime) {
		int returnIndex = 0;
		for (int i = 0; i < mTotalCount; i++) {
			NET_RECORDFILE_INFO info = mFileInfos[i];
			long besenTime = (long) TimeUtils.NetTimeToSecode(info.starttime);
			if (besenTime == seekTime) {
				returnIndex = i;
				break;
			} else if (besenTime > seekTime) {
				returnIndex = i;
				if (i > 0) {
					returnIndex = i - 1;
				}
				break;
			}
		}

		return returnIndex;

	}

	/**
	 * On each tick, if playing and the current picture is ready, it shows it and advances;
	 * otherwise the index waits for the next tick.
	 */
	private class PlayPictureTask extends TimerTask {
		@Override
		public void run() {

			String imgPath = null;
			if (mIsPlaying
					&& mCurShowIndex < mFileInfos.length) {
				imgPath = getLocalImagePath(mCurShowIndex);
			}
			if (imgPath != null) {
				showBitmap(imgPath);
				synchronized (mLockIndex) {
					// showBitmap clears mTimerTask when the last picture ends playback.
					if (mTimerTask == this) {
						mCurShowIndex++;
					}
				}
			}

		}

	}

	public void unInit() {
		LoginModule.instance().detachLoginStateChangeListener(this);
	}

	@Override
	public void onDisconnect(String devIp, int devPort, String deviceId) {
		if (null == mDevice
				|| Integer.valueOf(deviceId).intValue() != mDevice.getId()) {
			return;
		}
		if (null != mCallBack) {
			mCallBack.notifyError(ERROR_DISCONNECT, 0);
		}

	}

	@Override
	public void onBeforeLogout(String deviceId) {

	}

}
