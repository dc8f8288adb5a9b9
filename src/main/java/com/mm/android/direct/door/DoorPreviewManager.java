/*
 * Runs a one-window door-station preview inside a DoorPreviewFragment. The class fills its
 * PlayWindow with either a direct DirectRTCamera for a local door device or an RTSPCamera whose
 * URL arrives asynchronously from the cloud. For the cloud path, a PreviewWinCell is stored under
 * a fresh request tag, PlayWindowUtils.getRTUrl is called, and mCloudPreviewHandler later looks
 * the cell up by that tag to build, key and play the camera. Player and window events come back
 * through the listener interfaces and are turned into overlay icons, usually via the DoorHandle
 * message queue. Snapshots, timed bursts, recording, talk audio and door unlock also pass through
 * here, and initManager must run before any method that touches mPlayWindow.
 */
package com.mm.android.direct.door;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.Clearview.Direct.R;
import com.cloud.saas.utils.PlayWindowUtils;
import com.company.NetSDK.CB_fMessageCallBack;
import com.company.NetSDK.CB_fVTPCallStateCallBack;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_VTP_CALL_STATE_INFO;
import com.mm.Api.DirectBaseCamera;
import com.mm.Api.DirectRTCamera;
import com.mm.Api.RTSPCamera;
import com.mm.Api.Time;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cctv.preview.PreviewWinCell;
import com.mm.android.direct.commonmodule.utility.SDCardUtil;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.gdmssphone.MusicTool;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.db.DoorDevice;
import com.mm.android.mobilecommon.mm.params.IN_StartTalkParam;
import com.mm.android.mobilecommon.mm.params.IN_StopTalkParam;
import com.mm.android.mobilecommon.utils.MD5Helper;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.commonmodule.talk.TalkModule;
import com.mm.buss.commonmodule.talk.TalkServer;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.logic.utility.StreamTypeUtils;
import com.mm.uc.CellWindow;
import com.mm.uc.IPlayerEventListener;
import com.mm.uc.IWindowListener;
import com.mm.uc.PlayWindow;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One instance serves as window listener, player event listener, unlock-task receiver and SDK
 * message callback. initManager registers it with the PlayWindow and INetSDK, so events from all
 * of these reach the same shared fields.
 */
public class DoorPreviewManager implements IWindowListener, CB_fVTPCallStateCallBack, DoorUnlockTask.IUnlockTask,CB_fMessageCallBack, IPlayerEventListener {
    private DoorPreviewFragment mParent;
	private PlayWindow mPlayWindow;
	
	private DoorPreviewCallback mCallBack;
	private RelativeLayout mPlayWindowParent;
	/**
	 * Record-button flash timer, created by startFlashRecordBtn and cancelled by
	 * stopFlashRecordBtn; at most one is alive at a time because start always stops first.
	 */
	public   Timer mRecordTimer = null;
	public TimerTask mRecordTimerTask = null;
	/**
	 * Task id that FreshTimerTask passes to onStartFlashBtn on each tick.
	 */
	public static final int RECORDREFRESH = 1003;

	/**
	 * Window index of the running burst capture, written by the CaptureTimerTask constructor.
	 */
	public int mCurrentSnapshot=0; //当前抓图窗体ID
	/**
	 * True while a burst capture is running; capture() ignores new requests while it is set, and
	 * the timer task tears itself down once it sees false.
	 */
	private boolean mIsSnapShoting=false;

	protected boolean mIsSoundOn = false;
	/**
	 * Cloud request tag, incremented before every getRTUrl call. PreviewWinCells are stored under
	 * this tag rather than under a window index, and the cloud handler finds them again from the
	 * tag it receives in arg2; starting above 1000000 keeps tags apart from window index 0.
	 */
	private int mPlayReqTag = 1000000;

	/**
	 * Call key set by onSetCallPSK; the cloud handler also compares it with an existing camera's
	 * key to decide whether encryption settings carry over.
	 */
	private String mCallPsk;
	private Timer mCaptureTimer;
	private TimerTask mCaptureTimerTask;
	/**
	 * Selects the alarmbox folders instead of the door folders for snapshots and recordings.
	 */
	private boolean mIsAlarmBoxPush;
	/**
	 * Passed to setFreezeMode each time a camera is started.
	 */
	private boolean mIsMsgIntentPush;
	/**
	 * Created in initManager; snapshot() plays its sound slot 0 after a successful capture.
	 */
	private MusicTool mMusicCapture;
	
	/**
	 * Tracks whether talk audio sampling is running, so resetSendSoundState can restart it.
	 */
	boolean mSendSound = true;
	/**
	 * Static, so setDoorCallMode writes values that every instance of this class shares.
	 */
	private static boolean mDoorCallState = false;
	private static int mDeviceID = -1;
	
	
	public void setDoorCallMode(boolean doorCallState, int doorDeviceID) {
		DoorPreviewManager.mDoorCallState = doorCallState;
		DoorPreviewManager.mDeviceID = doorDeviceID;
	}

	public void setAlarmBoxPushPaht(boolean isAlarmbox) {
		mIsAlarmBoxPush = isAlarmbox;
	}

	public void setIsMsgIntentPush(boolean isMsgIntentPush) {
		mIsMsgIntentPush = isMsgIntentPush;
	}

	/**
	 * Dispatches a capture request while no burst is running: a positive captureMode starts a
	 * timed burst, and zero or a negative mode takes a single snapshot.
	 */
	public void capture(int captureMode,int winIndex)
    {
		if (!mIsSnapShoting) {
			if (captureMode > 0) {
				multiCapture(captureMode, winIndex);
			} else {
				snapshot(winIndex);
			}
		}
    }
	
	/**
	 * A burst starts only when the window is already playing and no capture task exists. The first
	 * tick runs at once and later ticks follow every 1000 ms.
	 */
	private void multiCapture(int captureMode, int winIndex) {
		if(mPlayWindow != null && 
				mPlayWindow.isStreamPlayed(winIndex) && 
				mCaptureTimerTask == null) {
			mIsSnapShoting=true;
			mCaptureTimer=new Timer();
			mCaptureTimerTask=new CaptureTimerTask(captureMode,winIndex);
			mCaptureTimer.scheduleAtFixedRate(mCaptureTimerTask, 0, 1000);
		}
	}
	
	/**
	 * Timer task for burst capture. It takes one snapshot per tick until index reaches count, then
	 * cancels itself and its Timer and clears mIsSnapShoting. In mode 1, ticks at 0, 1 and 2 s
	 * take three snapshots and the tick at 3 s stops the burst.
	 */
	private class CaptureTimerTask extends TimerTask
    {
		int index=0;
		int count=0;
		int current=0;

		public CaptureTimerTask(int captureMode,int winIndex)
		{
			current=winIndex;
			mCurrentSnapshot=winIndex;
			// Mode 1 takes 3 shots and mode 2 takes 5. Any other mode leaves count at 0, so the
			// first tick ends the burst without a shot.
			switch (captureMode) {
			case 1:
				count=3;
				break;
			case 2:
				count=5;
				break;
			default:
				break;
			}
		}
		
		@Override
        public void run() {
			// If mIsSnapShoting was cleared elsewhere, this tick performs the same teardown
			// without taking a shot.
			if(mIsSnapShoting) {
				if (index >= count) {
					index = 0;
					count = 0;
					if (mCaptureTimerTask != null) {
						mCaptureTimerTask.cancel();
						mCaptureTimerTask = null;
					}
					if (mCaptureTimer != null) {
						mCaptureTimer.cancel();
						mCaptureTimer = null;
					}
					mIsSnapShoting = false;
				} else {
					snapshot(current);
					index++;
				}
			} else {
				index = 0;
				count = 0;
				if (mCaptureTimerTask != null) {
					mCaptureTimerTask.cancel();
					mCaptureTimerTask = null;
				}
				if (mCaptureTimer != null) {
					mCaptureTimer.cancel();
					mCaptureTimer = null;
				}
				mIsSnapShoting = false;
			}
		}
    }
	
	/**
	 * 抓图(多窗口抓图)
	 */
	public int snapshot(int winIndex) {
		// Names the file with a 14-digit second-resolution timestamp under snapshot/alarmbox or
		// snapshot/door, so two snapshots in the same second get the same path. Returns 0 on
		// success and -1 otherwise.
		int ret = 0;
		Date curDate = new Date();
		SimpleDateFormat myFmt = new SimpleDateFormat("yyyyMMddHHmmss"); // 定义格式，不显示毫秒
		String strFileName;
		if (mIsAlarmBoxPush) {
			strFileName = SDCardUtil.getSDCardPath() + "/snapshot/alarmbox/" + myFmt.format(curDate) + ".jpg";
		} else {
			strFileName = SDCardUtil.getSDCardPath() + "/snapshot/door/" + myFmt.format(curDate) + ".jpg";
		}
		// snapShot returns 1 on success. The path is then kept as the window's "snapshotPath"
		// flag, the callback receives true, and the capture sound plays.
		if (mPlayWindow.snapShot(winIndex, strFileName) == 1) {
			mPlayWindow.addFlag(winIndex, "snapshotPath", strFileName);
			if (mCallBack != null) {
				mCallBack.onSnapResult(true, 0);
			}
			mMusicCapture.playSound(0, 0);
			ret = 0;
		} else {
			if (mCallBack != null) {
				mCallBack.onSnapResult(false, 0);
			}
			ret = -1;
		}
		return ret;
	}

	public void setParent(DoorPreviewFragment paretn) {
		mParent = paretn;
    }
    
	public boolean isStreamPlayed(int winIndex) {
		return mPlayWindow.isStreamPlayed(winIndex);
	}
	
	public boolean isRecording(int winIndex) {
		return mPlayWindow.isRecording(winIndex);
	}
    
	/**
	 * createRecordPath returns two paths: index 0 is the video file and index 1 is a still image.
	 * The still is taken before recording starts so it shows the first moment. startRecordEx
	 * receives the free space reported by SDCardLeft, and only a return of 1 counts as started,
	 * which stores the image path and a start time for stopRecord.
	 */
	public boolean startRecord(int winIndex) {
		String videoPath;
		boolean isRecord = false;
		if (mIsAlarmBoxPush) {
            videoPath  = SDCardUtil.getSDCardPath()+   "/snapshot/alarmbox/video/";
        } else {
        	videoPath  = SDCardUtil.getSDCardPath()+   "/snapshot/door/video/";
        }
		String[] filenames = SDCardUtil.createRecordPath(videoPath);
		mPlayWindow.snapShot(winIndex, filenames[1]);
		long lSpaceLeft = SDCardUtil.SDCardLeft();
		int ret = mPlayWindow.startRecordEx(winIndex, filenames[0],
				0, lSpaceLeft);
		mPlayWindow.recordbarGone(winIndex);
		if (ret == 1) { // 显示录像瞬间抓取的图片
			mPlayWindow.addFlag(winIndex, "recordSnapshotPath", filenames[1]);
			long nStartTime = System.currentTimeMillis();
			mPlayWindow.addFlag(winIndex, "startTime", nStartTime);
			isRecord = true;
		}
		return isRecord;
	}
	
	/**
	 * Refuses to stop a recording under one second old and returns false while the recording
	 * continues. With startTime 5000 ms and now 5800 ms, the difference is 800 < 1000, so nothing
	 * stops. Without a startTime flag it stops at once.
	 */
	public boolean stopRecord(int winIndex) {
		if (mPlayWindow.getFlag(winIndex, "startTime") != null) {
			long startTime = (Long) mPlayWindow.getFlag(winIndex, "startTime");
			long curTime = System.currentTimeMillis();
			if (curTime - startTime < 1000) {
				return false;
			}
		}
		mPlayWindow.stopRecord(winIndex);
		return true;
	}
	
	/**
	 * Result from DoorUnlockTask, forwarded to the fragment unchanged.
	 */
	@Override
	public void onUnlockResult(int nResult) {
		if (mParent != null) {
			mParent.onUnlockDoorResult(nResult);
		}
	}
	
	/**
	 * Reads the recording state before removeCamera so the callback reports what the window had.
	 * The window then hides its render and is frozen.
	 */
	public void closeDevice() {
		boolean isRecord = isRecording(0);
		mPlayWindow.removeCamera(0);
		if (mCallBack != null) {
			mCallBack.onRemoveCamera(0, isRecord);
		}
		mPlayWindow.hidePlayRander(0);
		mPlayWindow.setFreezeMode(true);
    }

	/**
	 * Runs the unlock on the shared AsyncTask thread pool, and the outcome returns through
	 * onUnlockResult. A null device does nothing.
	 */
	public void unlockDoor(DoorDevice doorDevice,int typeNumber)
	{
		if(doorDevice != null)
		{
			DoorUnlockTask task = new DoorUnlockTask(doorDevice,typeNumber, this);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
		}
	}
	
	/**
	 * Restarts audio sampling only when it had been stopped and the fragment is still talking. The
	 * flag ends true in every case.
	 */
	public void resetSendSoundState() {
		if(!mSendSound) {
			if(mParent != null) {
				if(mParent.isTalking()) {
					TalkServer.instance().startSampleAudio();
				}
			}
		}
		mSendSound = true;
	}
	
	public boolean isSendSound() {
		return mSendSound;
	}
	
	/**
	 * Starts talk audio sampling through the TalkServer singleton and records that it is on.
	 */
	public void startSendSound() {
		TalkServer.instance().startSampleAudio();
		mSendSound = true;
	}
	
	public void stopSendSound() {
		TalkServer.instance().stopSampleAudio();
		mSendSound = false;
	}
	
	/**
	 * Builds a talk request for window 0 with the given login device and passes it to the
	 * TalkModule singleton.
	 */
	public void startTalkToVTO(Device doorDevice,boolean isVTOPushEvent,String transmitRoomNo)
	{
		IN_StartTalkParam inTalkParam = new IN_StartTalkParam();
		inTalkParam.mIndex = 0;
		inTalkParam.mLoginDevice = doorDevice;
		TalkModule.instance().startTalk(inTalkParam);
	}
	
	/**
	 * Stops talk with a null target id.
	 */
	public void stopTalkToVTO(boolean needCallStackCmd,boolean isVTOPushEvent,String transmitRoomNo)
	{
		IN_StopTalkParam inTalkParam = new IN_StopTalkParam();
		inTalkParam.mTargetID = null;
		TalkModule.instance().stopTalk(inTalkParam);
	}
	
	/**
	 * Acts only while sound is on: it closes all window audio and reports false to the callback.
	 */
	public void stopAudio()
	{
		if(mIsSoundOn) {
			mPlayWindow.closeAllAudio();
			mIsSoundOn = false;
			if (mCallBack != null) {
				mCallBack.onAudioChange(mIsSoundOn);
            }
        }
	}
	
	/**
	 * Lock overlay: every other control is hidden, the lock button is shown, and the render is
	 * kept visible so the frozen frame stays on screen.
	 */
	public void showLockIcon(int winIndex) {
		mPlayWindow.getWindow(winIndex).hideRefreshBtn();
		mPlayWindow.getWindow(winIndex).hideHelpBack();
		mPlayWindow.getWindow(winIndex).hideOpenBtn();
		mPlayWindow.getWindow(winIndex).hideReplayBtn();
		mPlayWindow.getWindow(winIndex).hideWaitProgress();
		mPlayWindow.getWindow(winIndex).showLockBtn();
		mPlayWindow.showPlayRander(winIndex);
	}
	
	/**
	 * Replay overlay used after a play failure: the refresh button is shown over the visible
	 * render.
	 */
	public void showReplayIcon(int winIndex) {
	    mPlayWindow.showPlayRander(winIndex);
		mPlayWindow.getWindow(winIndex).showRefreshBtn();
		mPlayWindow.getWindow(winIndex).hideWaitProgress();
		mPlayWindow.getWindow(winIndex).hideOpenBtn();
		mPlayWindow.getWindow(winIndex).hideLockBtn();
	}
	
	/**
	 * Hides every overlay control without changing render visibility, used once a stream is
	 * playing.
	 */
	public void hideAllCellIcon(int winIndex) {
		mPlayWindow.getWindow(winIndex).hideWaitProgress();
		mPlayWindow.getWindow(winIndex).hideOpenBtn();
		mPlayWindow.getWindow(winIndex).hideReplayBtn();
		mPlayWindow.getWindow(winIndex).hideRefreshBtn();
		mPlayWindow.getWindow(winIndex).hideLockBtn();
	}
	
	/**
	 * Wait overlay used while a stream is starting.
	 */
	public void showWaitIcon(int winIndex) {
	    mPlayWindow.getWindow(winIndex).showPlayRander();
		mPlayWindow.getWindow(winIndex).showWaitProgress();
		mPlayWindow.getWindow(winIndex).hideOpenBtn();
		mPlayWindow.getWindow(winIndex).hideReplayBtn();
		mPlayWindow.getWindow(winIndex).hideRefreshBtn();
		mPlayWindow.getWindow(winIndex).hideLockBtn();
	}
	
	/**
	 * Open overlay for an empty window: only the open button is shown and the render is hidden.
	 */
	public void showOpenIcon(int winIndex) {
		mPlayWindow.getWindow(winIndex).hideRefreshBtn();
		mPlayWindow.getWindow(winIndex).hideHelpBack();
		mPlayWindow.getWindow(winIndex).showOpenBtn();
		mPlayWindow.getWindow(winIndex).hideReplayBtn();
		mPlayWindow.getWindow(winIndex).hideWaitProgress();
		mPlayWindow.getWindow(winIndex).hideLockBtn();
		mPlayWindow.hidePlayRander(winIndex);
	}
	
	/**
	 * Must run before every other method that uses mPlayWindow. It sets one split (a single
	 * window), freezes the window, enables electronic zoom on window 0 and registers this object
	 * for window and player events. It also installs this object as the INetSDK message callback
	 * and loads the capture sound from the fragment's activity.
	 */
	public void initManager(DoorPreviewFragment parent, View view, DoorPreviewCallback callBack) {
		mParent = parent;
		mCallBack = callBack;
		mPlayWindowParent = (RelativeLayout) view.findViewById(R.id.playwindow_parent);
        mPlayWindow = (PlayWindow)view.findViewById(R.id.playwindow);
        mPlayWindow.setSplitMode(1);
        mPlayWindow.setFreezeMode(true);
        mPlayWindow.enableEZoom(0);
        mPlayWindow.setWindowListener(this);
        mPlayWindow.setPlayerEventListener(this);
        INetSDK.SetDVRMessCallBack(this);
        mMusicCapture = new MusicTool(parent.getActivity());
        mMusicCapture.SetRes(0, R.raw.capture);
    }
	
	/**
	 * Clears the window listener, the callback and the INetSDK message callback. Callback calls
	 * guarded by null checks go silent afterwards.
	 */
	public void unInitManager() {
		mPlayWindow.setWindowListener(null);
		mCallBack = null;
		INetSDK.SetDVRMessCallBack(null);
	}
	
	/**
	 * Switches window 0 between stream types 3 and 2. For example, a current type of 3 becomes 2
	 * and any other value becomes 3. A cloud camera is replaced by a fresh URL request for its
	 * serial number, while a direct camera has its streamType changed in place and is removed,
	 * re-added and replayed.
	 */
	public void changePrevieType() {
		if (mPlayWindow.getCamera(0) instanceof RTSPCamera) {
			PreviewWinCell cell = getPreviewWinCell(0);
			int newType = 0;
			// The cell read here is the one the cloud handler stored under window index 0 when it
			// last started this camera.
			if (cell.getPreviewType() == 3) {
				newType = 2;
			} else {
				newType = 3;
			}
			if (mParent != null) {
				mParent.onStreamTypeChanged(newType);
			}
			boolean isRecording = isRecording(0);
			mPlayWindow.removeCamera(0);
			if (mCallBack != null) {
				mCallBack.onRemoveCamera(0, isRecording);
			}
			// No camera is added here; mCloudPreviewHandler adds one once the URL arrives.
			playPAASChannelByStreamType(cell.getSn(), newType);
		} else {
			DirectRTCamera cameraInWindow = (DirectRTCamera) mPlayWindow
					.getCamera(0);
			if (cameraInWindow.streamType == 3) {
				cameraInWindow.streamType = 2;
			} else {
				cameraInWindow.streamType = 3;
			}
			if (mParent != null) {
				mParent.onStreamTypeChanged(cameraInWindow.streamType);
			}
			boolean isRecording = isRecording(0);
			mPlayWindow.removeCamera(0);
			if (mCallBack != null) {
				mCallBack.onRemoveCamera(0, isRecording);
			}
			mPlayWindow.addCamera(0, cameraInWindow);
			mPlayWindow.getWindow(0).showWaitProgress();
			mPlayWindow.playAsync(0);
		}
	}
	
	/**
	 * Any existing camera in window 0 is removed and reported, with its recording state, before
	 * the new device is played.
	 */
	public void previewPlayByDeviceID(int deviceID, int streamType, int voiceForward) {
		LogHelper.d("door_tag", "DeviceID："+deviceID, null);
		if (!mPlayWindow.isCameraExist(0)) {
			playDoorDevice(deviceID, streamType, voiceForward);
		} else {
			boolean isRecording = isRecording(0);
			mPlayWindow.removeCamera(0);
			if (mCallBack != null) {
				mCallBack.onRemoveCamera(0, isRecording);
			}
			playDoorDevice(deviceID, streamType, voiceForward);
		}
    }
	
	/**
	 * A cloud camera is replayed only when an account login password exists: its device entity is
	 * looked up by serial number and a new URL is requested. Other cameras replay the current page
	 * directly.
	 */
	public void onPlayCurrentPage(){
    	if (mPlayWindow.getCamera(0) instanceof RTSPCamera) {
			String token = ProviderManager.getAccountProvider().getLoginPassword();
			if (!TextUtils.isEmpty(token)) {
				RTSPCamera rtspCamera = (RTSPCamera) mPlayWindow.getCamera(0);
				DeviceDao deviceDao = DeviceDao.getInstance(mParent
						.getActivity(), ProviderManager.getAccountCustomProvider()
						.getUsername(3));
				DeviceEntity deviceEntity = deviceDao.getDeviceBySN(rtspCamera.getSn());
				playDoorPAASChannel(deviceEntity);
			}
		} else {
			mPlayWindow.playCurPageAsync();
		}
    }
    
	/**
	 * voiceForward is passed as createVTOCamera's tcpPort argument. Freeze mode is applied after
	 * playAsync.
	 */
	public void playDoorDevice(int deviceID, int streamType, int voiceForward) {
		DoorDevice doorDevice = (DoorDevice) DeviceManager.instance().getDeviceByID(deviceID);
		DirectRTCamera camera = createVTOCamera(doorDevice, streamType, voiceForward);
		mPlayWindow.addCamera(0, camera);
		mPlayWindow.getWindow(0).showWaitProgress();
		mPlayWindow.playAsync(0);
		mPlayWindow.setFreezeMode(mIsMsgIntentPush);
	}
	
	/**
	 * With a null entity only the wait icon is shown. Otherwise a cell is stored under the next
	 * tag and the stored device password is run through AesDecrypt256 with the login password
	 * before the URL request. A preview type of 3 is sent as 1 and any other value as 0.
	 */
	public void playDoorPAASChannel(DeviceEntity deviceEntity) {
		mPlayWindow.setFreezeMode(mIsMsgIntentPush);
		showWaitIcon(0);
		if (deviceEntity != null) {
			mPlayReqTag++;
			PreviewWinCell winCell = new PreviewWinCell();
			winCell.setSn(deviceEntity.getSN());
			winCell.setChannelNum(0);
			winCell.setWinIndex(0);
			winCell.setPreviewType(deviceEntity.getPreviewType());
			setPreviewWinCell(winCell);
			String pwd = Easy4IpComponentApi.instance().AesDecrypt256(ProviderManager
					.getAccountProvider().getLoginPassword(), deviceEntity.getPassWord());
			PlayWindowUtils.getRTUrl(deviceEntity.getSN(), 0, deviceEntity.getUserName(),
					pwd, deviceEntity
					.getPreviewType() == 3 ? 1 : 0, true, mPlayReqTag, false,
					System.currentTimeMillis(), mCloudPreviewHandler);
		}
	}
	
	/**
	 * Looks up the device entity from the serial number of the selected window's cloud camera,
	 * then requests a new URL the same way as playDoorPAASChannel.
	 */
	public void playDoorPAASChannelByPSK(String pwd){
		if (mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex()) instanceof RTSPCamera) {
			RTSPCamera rtspCamera = (RTSPCamera) (RTSPCamera) mPlayWindow
					.getCamera(mPlayWindow.getSelectedWindowIndex());
			DeviceDao deviceDao = DeviceDao.getInstance(mParent
					.getActivity(), ProviderManager.getAccountCustomProvider()
					.getUsername(3));
			DeviceEntity deviceEntity = deviceDao
					.getDeviceBySN(rtspCamera.getSn());
			mPlayWindow.setFreezeMode(mIsMsgIntentPush);
			showWaitIcon(0);
			if (deviceEntity != null) {
				mPlayReqTag++;
				PreviewWinCell winCell = new PreviewWinCell();
				winCell.setSn(deviceEntity.getSN());
				winCell.setChannelNum(0);
				winCell.setWinIndex(0);
				winCell.setPreviewType(deviceEntity.getPreviewType());
				setPreviewWinCell(winCell);
				String psw = Easy4IpComponentApi.instance().AesDecrypt256(ProviderManager
						.getAccountProvider().getLoginPassword(), deviceEntity.getPassWord());
				PlayWindowUtils.getRTUrl(deviceEntity.getSN(), 0, deviceEntity.getUserName(),
				psw,deviceEntity
				.getPreviewType() == 3 ? 1 : 0, true, mPlayReqTag, false,
				System.currentTimeMillis(), mCloudPreviewHandler);
			}
		}
	}
	
	/**
	 * Unlike playDoorPAASChannel, the requested streamType is used for both the cell and the URL
	 * request, not the entity's stored preview type. Nothing happens without a parent.
	 */
	public void playPAASChannelByStreamType(String sn, int streamType){
		if (mParent != null) {
			mPlayWindow.setFreezeMode(mIsMsgIntentPush);
			showWaitIcon(0);
			DeviceDao deviceDao = DeviceDao.getInstance(mParent
					.getActivity(), ProviderManager.getAccountCustomProvider()
					.getUsername(3));
			DeviceEntity deviceEntity = deviceDao.getDeviceBySN(sn);
			if (deviceEntity != null) {
				mPlayReqTag++;
				PreviewWinCell winCell = new PreviewWinCell();
				winCell.setSn(sn);
				winCell.setChannelNum(0);
				winCell.setWinIndex(0);
				winCell.setPreviewType(streamType);
				setPreviewWinCell(winCell);
				String pwd = Easy4IpComponentApi.instance().AesDecrypt256(ProviderManager
						.getAccountProvider().getLoginPassword(), deviceEntity.getPassWord());
				PlayWindowUtils.getRTUrl(sn, 0, deviceEntity.getUserName(),
						pwd, streamType == 3 ? 1 : 0, true, mPlayReqTag, false,
						System.currentTimeMillis(), mCloudPreviewHandler);
			}
		}
	}

	/**
	 * Plays a DirectRTCamera built from a cloud entity in window 0.
	 */
	public void playNonPAASChannel(DeviceEntity deviceEntity) {
		DirectRTCamera camera = transferDirCameraByCloudChannel(deviceEntity);
		mPlayWindow.addCamera(0, camera);
		mPlayWindow.getWindow(0).showWaitProgress();
		mPlayWindow.playAsync(0);
		mPlayWindow.setFreezeMode(mIsMsgIntentPush);
	}

	/**
	 * Only channel 0 and the stream type are filled in. Preview type 3 maps to 1 and anything else
	 * to 0 before getRealPlayType. A null entity yields a default camera.
	 */
	private DirectRTCamera transferDirCameraByCloudChannel(
			DeviceEntity deviceEntity) {
		DirectRTCamera camera = new DirectRTCamera();
		if (deviceEntity != null) {
			camera.channel = 0;
			camera.streamType = StreamTypeUtils
					.getRealPlayType(deviceEntity.getPreviewType() == 3 ? 1 : 0);
			LogHelper.i("blue", "transferDirCameraByCloudChannel getPreviewType "+deviceEntity.getPreviewType(), null);
		}
		return camera;
	}

	/**
	 * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that constructs the manager. Message 0 carries a type in arg1, the request tag in arg2 and
	 * the URL string in obj.
	 */
	private Handler mCloudPreviewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				int nType = msg.arg1;
				int nReqTag = msg.arg2;
				String btURL = (String) msg.obj;
				PreviewWinCell cell = getPreviewWinCell(nReqTag);
				// An unknown tag drops the message, and this early return also skips
				// super.handleMessage.
				if (cell == null) {
					LogHelper.d("blue", "cell is null" , null);
					return;
				} else {
					// Read before transferRTSPCamera, because that call clears the flag when it
					// uses a pending call key.
					boolean usedCallKey = mNeedUseCallCloudPwd;
					RTSPCamera camera = transferRTSPCamera(btURL, cell.getSn(),
							cell.getChannelNum());
					if(mPlayWindow.getCamera(cell.getWinIndex())!=null&&mPlayWindow.getCamera(cell.getWinIndex()) instanceof RTSPCamera) {
						RTSPCamera oldCam=(RTSPCamera)mPlayWindow.getCamera(cell.getWinIndex());
						// A camera already in this window that still uses the call key passes its
						// encryption settings on, unless a new call key was just applied.
						if (!usedCallKey && TextUtils.equals(oldCam.getPsk(), mCallPsk)) {
							camera.setEncrypt(oldCam.isEncrypt());
							camera.setPsk(oldCam.getPsk());
						}
					}
					// The camera is added and played even for a null or error URL. The cell is
					// stored again under its window index so getPreviewWinCell(0) can find it
					// later.
					mPlayWindow.addCamera(cell.getWinIndex(), camera);
					mPlayWindow.addFlag(cell.getWinIndex(), "winCell", cell);
					mPlayWindow.playAsync(cell.getWinIndex());
					if (mCallBack != null) {
						LogHelper.i("blue", cell.toString(), null);
						LogHelper.i("blue", "url:"+btURL, null);
						// A null URL or one of the listed error strings is reported as a failure.
						// For example, "-2" leads to onPlayerResult(win, -1, -1), which shows the
						// replay icon because type -1 is not 1 and code -1 is neither 4 nor 7.
						// This happens only while a callback is set.
						if(btURL==null){
							onPlayerResult(cell.getWinIndex(), -1, -1);
						}else if(btURL.equals("-2") ||btURL.equals("-1")||btURL.equals("12002")||btURL.equals("10003")||btURL.equals("10002")){
							onPlayerResult(cell.getWinIndex(), -1, -1);
						}
					}
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * The default key is derived from the serial number and is replaced by one derived from the
	 * entity's cloud free password when that is non-empty. A pending call key takes priority and
	 * is used only once. Without a parent activity, a bare camera with no URL or key is returned.
	 */
	private RTSPCamera transferRTSPCamera(String btURL, String sn,
			int nChannelNum) {
		RTSPCamera camera = null;
		if (mParent == null || mParent.getActivity() == null) {
			return new RTSPCamera();
		}
		DeviceDao deviceDao = DeviceDao.getInstance(mParent
				.getActivity(), ProviderManager.getAccountCustomProvider()
				.getUsername(3));
		DeviceEntity deviceEntity = deviceDao.getDeviceBySN(sn);
		String psk = MD5Helper.encryptPsk(sn);
		// 免密/呼叫
		if (deviceEntity != null && deviceEntity.getCloudFreePwd() != null
				&& !"".equals(deviceEntity.getCloudFreePwd())) {
			psk = MD5Helper.encryptPsk(deviceEntity.getCloudFreePwd());
		}
		if (deviceEntity != null) {
			LogHelper.d("blue", "encryptMode: " + deviceEntity.getEncryptMode(), null);
			LogHelper.d("blue", "CloudFreePwd set: " + !TextUtils.isEmpty(deviceEntity.getCloudFreePwd()), null);
		}
		camera = new RTSPCamera();
		camera.setRtspURL(btURL);
		if(mNeedUseCallCloudPwd) {
			mNeedUseCallCloudPwd=false;
			camera.setEncrypt(mCallEncrypt);
			camera.setPsk(mCallPsk);
		}  else {
			camera.setEncrypt(true);
			camera.setPsk(psk);
		}
		camera.setSn(sn);
		camera.setChannelNum(nChannelNum);
		return camera;
	}

	/**
	 * Set by onSetCallPSK and consumed by the next transferRTSPCamera call.
	 */
	private boolean mNeedUseCallCloudPwd=false;
	private boolean mCallEncrypt=false;
	/**
	 * Arms a one-shot key and encryption setting for the next cloud camera built by the handler.
	 */
	public void onSetCallPSK(boolean isEncrypt, String cloudPwd){
		mNeedUseCallCloudPwd=true;
		mCallEncrypt=isEncrypt;
		mCallPsk=cloudPwd;
	}

	/**
	 * Reads by window index or by request tag, since cells are stored under both.
	 */
	public PreviewWinCell getPreviewWinCell(int index) {
		return (PreviewWinCell) mPlayWindow.getFlag(index, "winCell");
	}

	/**
	 * Stores under the current request tag, so mPlayReqTag must already be incremented for the
	 * request this cell belongs to.
	 */
	public void setPreviewWinCell(PreviewWinCell cell) {
		mPlayWindow.addFlag(mPlayReqTag, "winCell", cell);
	}

	/**
	 * Clears every flag on the window, not only the cells.
	 */
	private void clearPreviewWinCell() {
		mPlayWindow.clearFlag();
	}
	
	
	
	/**
	 * In portrait the parent is square at screen width, minus 45 px on screens under 480x800 in
	 * either orientation. For example, w=320 and h=480 gives 320 wide by 275 high. In landscape it
	 * fills its parent.
	 */
	public void setPlayWindowLayout(boolean isPortrait) {
		if (mParent != null) { 
			Display display = mParent.getActivity().getWindowManager().getDefaultDisplay();
            int w = display.getWidth();
            int h = display.getHeight();
            int playWindowHeight = 0;
            if ((w < 480 && h < 800) || (w < 800 && h < 480)) {
            	playWindowHeight = 45;
            }
            
            RelativeLayout.LayoutParams lParams;
            if(isPortrait) {
            	lParams = new RelativeLayout.LayoutParams(
            			w, w - playWindowHeight);
            } else {
            	lParams = new RelativeLayout.LayoutParams(
            			RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            }
            mPlayWindowParent.setLayoutParams(lParams);
		}
    }

	/**
	 * tcpPort is applied only for device types 0 and 4 and only when it is not -1; in that case
	 * the camera's iP2PMode is also set to 2. Device getType() 1 sets isNetSDKOpt. The camera
	 * always uses channel 0.
	 */
	public DirectRTCamera createVTOCamera(DoorDevice doorDevice,int streamType, int tcpPort) {
		DirectRTCamera camera = new DirectRTCamera();
    	
    	int deviceType = doorDevice.getDeviceType();
    	if(doorDevice.getType() == 1)
    		camera.loginParam.isNetSDKOpt = 1;

		if ((deviceType == 0 || deviceType == 4) && tcpPort != -1) {
			camera.loginParam.port = tcpPort;
			camera.loginParam.iP2PMode = 2;
		}

    	camera.channel = 0;
    	camera.streamType = streamType;
    	return camera;
	}
	
	/**
	 * Fast double clicks are ignored. Refresh on a cloud camera requests a new URL. For other
	 * cameras it logs out the login id parsed from loginParam.deviceID before replaying, so
	 * playback starts with a fresh login.
	 */
	@Override
	public void onControlClick(int nWinIndex, ControlType type) {
		if(!UIUtility.isFastDoubleClick()) {
			if(type == ControlType.Control_Reflash) {
				if (mPlayWindow.getCamera(nWinIndex) instanceof RTSPCamera) {
					RTSPCamera camera = (RTSPCamera) mPlayWindow.getCamera(nWinIndex);
					DeviceDao deviceDao = DeviceDao.getInstance(mParent
							.getActivity(), ProviderManager.getAccountCustomProvider()
							.getUsername(3));
					DeviceEntity deviceEntity = deviceDao.getDeviceBySN(camera.getSn());
					if(deviceEntity != null) {
						playDoorPAASChannel(deviceEntity);
					}
					
				} else {
					DirectBaseCamera camera = (DirectBaseCamera)mPlayWindow.getCamera(nWinIndex);
					LoginModule.instance().logOut(Integer.parseInt(camera.loginParam.deviceID));
					mPlayWindow.getWindow(nWinIndex).showWaitProgress();
					mPlayWindow.playAsync(nWinIndex);
				}
			} else if(type == ControlType.Control_Open) {
				mCallBack.onOpenDeviceList(nWinIndex);
			} else if(type == ControlType.Control_Lock) {
				if(mCallBack != null) {
					mCallBack.onClickLock(nWinIndex);
				}
			}
		}
	}

	@Override
	public void onWindowSelected(int nWinIndex) {
		if (mParent != null) {
			mParent.onClickWindow();
		}
	}

	@Override
    public void onWindowUnSelected(int nWinIndex) {
	}
	
	@Override
	public void onSelectWinIndexChange(int newWinIndex, int oldWinIndex) {
	}

	/**
	 * A double tap on a zoomed window (scale above 1) resets it to identity and returns true.
	 * Otherwise it returns false.
	 */
	@Override
	public boolean onWindowDBClick(int nWinIndex,int identify) {
		boolean isZoom = false;
		if(mPlayWindow.getScale(nWinIndex) > 1.0f) {
			mPlayWindow.setIdentity(nWinIndex);
			isZoom = true;
		}
		return isZoom;
	}

	@Override
	public void onMaximineWindowSize(int nPage, int nWinIndex, int nPlayWindowCount) {
	}

	@Override
	public void onResumeWindowSize(int nPage, int nWinIndex, int nPlayWindowCount) {
	}

	@Override
	public boolean onWindowLongPressed(int nWinIndex) {
		return false;
	}

	@Override
	public void onPageChange(int nCurPage, int preCellNum, int nPrePage) {
	
	}

	@Override
	public void onNoMorePage(boolean isLastPage) {
		
	}

	@Override
	public boolean onWindowLongPressBegin(int winIndex, Direction lastDiection) {
		return false;
	}

	@Override
	public boolean onWindowLongPressing(int winIndex, Direction lastDiection) {
		return false;
	}

	@Override
	public boolean onWindowLongPressEnd(int winIndex, Direction lastDiection) {
		return false;
	}

	/**
	 * The three move callbacks are forwarded only when the window has a camera and a parent
	 * exists.
	 */
	@Override
	public void onMoveWindowBegin(int winIndex) {
		if (mPlayWindow.getCamera(winIndex) !=null && mParent != null) {
			mParent.onMoveWindowBegin(winIndex);
		}
	}

	@Override
	public void onMovingWindow(int winIndex, float x, float y) {
		if (mPlayWindow.getCamera(winIndex) !=null && mParent != null) {
			mParent.onMovingWindow(winIndex, x, y);
		}
	}

	@Override
	public boolean onMoveWindowEnd(int winIndex, float x, float y) {
		if (mPlayWindow.getCamera(winIndex) !=null && mParent != null) {
			mParent.onMoveWindowEnd(winIndex, x, y);
		}
		return false;
	}

	@Override
	public void onSwapCell(int nCurWinIndex, int nNextWinIndex) {
		
	}

	@Override
	public void onSlippingBegin(Direction slippingDic) {
		
	}

	@Override
	public void onSlippingEnd(Direction slippingDic) {
		
	}

	@Override
	public void onEZoomBegin(int winIndex) {
		
	}

	@Override
	public void onEZooming(int winIndex, float scale) {
		
	}

	@Override
	public void onEZoomEnd(int winIndex) {
		
	}

	@Override
	public void onPTZZoomBegin(int winIndex) {
		
	}

	@Override
	public void onPTZZooming(int winIndex, float scale) {
		
	}

	@Override
	public void onPTZZoomEnd(int winIndex, ZoomType ePTZZoomType) {
		
	}

	@Override
	public void onSplitNumber(int nCurPage, int wndNum, int nSubPage, int nSubWndNum) {
		
	}

	@Override
	public void onSurfaceCreated(CellWindow win, int nWinIndex) {
	}

	@Override
	public void onSurfaceChanged(CellWindow win, int winIndex) {

	}

	/**
	 * Returning true lets the window begin translation. onTranslateEnd returns false.
	 */
	@Override
	public boolean onTranslateBegin(int nWinIndex) {
		return true;
	}

	@Override
	public void onTranslate(int nWinIndex, float dx, float dy) {

	}

	@Override
	public boolean onTranslateEnd(int nWinIndex) { //防止滑动一定距离窗口切换
		return false;
	}

	@Override
	public boolean onDirectionEvent(Direction slippingDic) {
		return false;
	}

	@Override
	public boolean onEvent(EventType action, String message, String msgTag) {
		return false;
	}

	/**
	 * Type 1 results are ignored. For cloud cameras, code 4 shows error tip 4, code 7 leads to the
	 * password-error lock state, and any other code shows replay. For other cameras any code
	 * except 1 shows replay. UI changes are posted to mHandler rather than done here.
	 */
	@Override
	public void onPlayerResult(int winIndex, int resultCode, int type) {
		// 处理因为网络等原因停止的视频的状态显示
		LogHelper.d("blue", "winIndex=" + winIndex + " code=" + resultCode + " type=" + type, null);
		if(type == 1) {// proc video
		} else {
			if(mPlayWindow.getCamera(winIndex) instanceof RTSPCamera) {
				if (resultCode == 4) {
					if (mCallBack != null) {
						mCallBack.onShowErrorTips(4);
					}
				} else if (resultCode == 7) {
					sendMessage(mHandler, HANDLE_CMD_SHOW_PASSWORDDIALOG, winIndex, 0);
				} else {
					sendMessage(mHandler, HANDLE_CMD_SHOWREPLAYICON,
							winIndex, 0);
				}
			} else {
				if(resultCode != 1) {
					sendMessage(mHandler, HANDLE_CMD_SHOWREPLAYICON,
							winIndex, 0);
				}
			}
		}
	}
	
	/**
	 * Commands for DoorHandle; sendMessage puts the window index in arg1.
	 */
	private static final int HANDLE_CMD_HIDEALLICON = 1001;
	private static final int HANDLE_CMD_SHOWREPLAYICON = 1002;
	private static final int HANDLE_CMD_SHOW_PASSWORDDIALOG = 113;

	/**
	 * Uses obtainMessage so a pooled Message is reused.
	 */
	protected void sendMessage(Handler handler, int nCmdId, int nParam1,
			int nParam2) {
		Message msg = handler.obtainMessage();
		msg.what = nCmdId;
		msg.arg1 = nParam1;
		msg.arg2 = nParam2;
		handler.sendMessage(msg);
	}

	@Override
	public void onFrameLost(int winIndex) {
	
	}
	
	/**
	 * Overlay icons are hidden through the handler. For a cloud camera whose entity has
	 * devPlatform of at least 1, and only while external storage is mounted, a thumbnail is taken
	 * on the UI thread to snapshot/thumb/<sn>_<channel>.jpg. The fixed name means each play
	 * overwrites the previous thumbnail.
	 */
	@Override
	public void onStreamPlayed(int winIndex) {
		sendMessage(mHandler, HANDLE_CMD_HIDEALLICON, winIndex, 0);

		if (mPlayWindow.getCamera(winIndex) instanceof RTSPCamera) {
			final RTSPCamera rtspCamera = (RTSPCamera) mPlayWindow.getCamera(winIndex);
			if (rtspCamera != null && mParent != null && mParent.getActivity() != null) {
				mParent.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mParent != null && mParent.getActivity() != null) {
							DeviceDao deviceDao = DeviceDao.getInstance(mParent
									.getActivity(), ProviderManager.getAccountCustomProvider()
									.getUsername(3));
							DeviceEntity entity = deviceDao.getDeviceBySN(rtspCamera.getSn());
							if (entity != null && entity.getDevPlatform() >= 1
									&& Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
								String thumbPathName = rtspCamera.getSn() + "_" + rtspCamera.getChannelNum();
								String strFileName = SDCardUtil.getSDCardPath() + "/snapshot/thumb/"
										+ thumbPathName + ".jpg";
								mPlayWindow.snapShot(winIndex, strFileName);
							}
						}
					}
				});
			}
		}
	}

	/**
	 * Forwards recording stop and its error code to the callback.
	 */
	@Override
	public void onRecordStop(int winIndex, int error) {
		if (mCallBack != null) {
			mCallBack.onRecordStop(winIndex, error);
		}
	}
	
	/**
	 * Applies overlay changes on the Looper bound when the manager is built. The icon commands go
	 * through the weak manager reference, while the password case uses the outer instance's fields
	 * directly because this is an inner class.
	 */
	public class DoorHandle extends Handler {
		WeakReference<DoorPreviewManager> mMananger;

		DoorHandle(DoorPreviewManager reference) {
            mMananger = new WeakReference<DoorPreviewManager>(reference);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLE_CMD_HIDEALLICON:
				mMananger.get().hideAllCellIcon(msg.arg1);
				break;
			case HANDLE_CMD_SHOWREPLAYICON:
				mMananger.get().showReplayIcon(msg.arg1);
				break;
			case HANDLE_CMD_SHOW_PASSWORDDIALOG:
				// Password error: window 0 is stopped, the lock overlay is shown and the cloud
				// password error text is passed as the tip.
				mPlayWindow.stopAsync(0);
				showLockIcon(0);
				if (mCallBack != null) {
					mCallBack.onShowErrorTips(com.mm.logic.R.string.preview_cloud_pwd_error);
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Built during field initialisation, so the no-argument Handler constructor binds it to the
	 * constructing thread's Looper.
	 */
	private DoorHandle mHandler = new DoorHandle(this);
	
	/**
	 * Called as a stream start is requested; shows the wait overlay for that window.
	 */
	@Override
	public void onStreamStartRequest(int winIndex) {
		showWaitIcon(winIndex);
	}

	@Override
	public void onReceiveData(int winIndex, int type) {
	
	}
	
	@Override
	public void onPlayFinished(int winIndex) {

	}
    
    @Override
    public void onStreamSpeed(int winIndex, int speed) {}
	
	@Override
	public void onResolutionChanged(int winIndex, int width, int height, int frameRate) {
	
	}

	@Override
	public void onFileTime(int winIndex, Time beginTime, Time endTime) {
	
	}

	@Override
	public void onPlayerTime(int winIndex, Time time) {
	
	}

	@Override
	public void onNetworkDisconnected(int winIndex) {
	
	}
	@Override
	public void onBadFile(int winIndex) {

	}
	
    /**
     * Each tick calls onStartFlashBtn with its id on the Timer thread, not the UI thread.
     */
    public class FreshTimerTask extends TimerTask {
    	
    	private int taskID;
    	
    	public FreshTimerTask(int id){
    		taskID = id;
    	}
    	
        @Override
        public void run() {
        	
        	if (mCallBack != null) {
				mCallBack.onStartFlashBtn(taskID);
            }
            
        }
    }
	
	/**
	 * Stops any earlier flash timer so only one runs. The first tick comes at once and later ticks
	 * every 1000 ms.
	 */
	public void startFlashRecordBtn()
    {
		stopFlashRecordBtn();
		
		mRecordTimer=new Timer();
		mRecordTimerTask = new FreshTimerTask(RECORDREFRESH);
		mRecordTimer.scheduleAtFixedRate(mRecordTimerTask,  0 ,1000);
	}
	
	public void stopFlashRecordBtn()
	{
		if (mRecordTimerTask != null) {
			mRecordTimerTask.cancel();
			mRecordTimerTask = null;
		}
		if (mRecordTimer != null) {

			mRecordTimer.cancel();
			mRecordTimer = null;
		}
	}

	@Override
	public void invoke(long pFunSDKDevHandle, NET_VTP_CALL_STATE_INFO pCallState) {
		LogHelper.d("door", "VTO主动挂断,emCallState:"+pCallState.emCallState, null);
		if(pCallState.emCallState == 1 || pCallState.emCallState ==7){
            // VTO主动挂断
            if(mCallBack!=null){
            }
		}
		
	}
	
		/**
		 * Receives INetSDK messages registered in initManager. Command 12291 triggers vtoHangUp,
		 * and command 12299 triggers onAutoTalkFalid with the login id. It returns true for those
		 * two commands and false for any other.
		 */
		@Override
	public boolean invoke(int lCommand, long lLoginID, Object pParam, String pchDVRIP, int nDVRPort) {
		boolean ret = false;
		LogHelper.d("door", "VTO异常挂断", null);
		switch (lCommand) {
		case 12291: {
			if(mCallBack!=null){
				mCallBack.vtoHangUp();
			}
			ret = true;
			break;
		}
		case 12299: {
			if(mCallBack!=null){
				mCallBack.onAutoTalkFalid(lLoginID);
			}
			ret = true;
			break;
		}
		default: {
			break;
		}
		}
		return ret;
	}

	@Override
	public void notifyStop(int winIndex) {

	}

	@Override
	public void onLoginResult(int winIndex, int code) {

	}
}
