/*
 * Runs the door-module video playback screen. A single play window is fed either by device
 * recordings through the SDK (DirectPBCamera) or by cloud-account channels played over RTSP
 * through a PlaybackPaasController, and the portrait and landscape control bars mirror each other.
 * Channels come from push-event arguments or from the device picker started with request 120.
 * Channel ids of 1000000 or more are looked up in ChannelDao/DeviceDao after subtracting 1000000,
 * while smaller ids go to ChannelManager/DeviceManager. Player and SDK callbacks become numbered
 * mHandler messages that update window icons, the play button and the time bar, using per-window
 * state kept in the four-slot arrays and in PlayWindow flags ("winCell", "startTime",
 * "framePlay"). A cut mode downloads a chosen span of at most 30 minutes by logging in directly,
 * and reports progress to CutDownloadProgress.
 */
package com.mm.android.direct.door.playback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Display;
import android.view.LayoutInflater;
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
import android.widget.Toast;

import com.Clearview.Direct.R;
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
import com.mm.android.direct.cctv.playcontrol.CustomPolicy;
import com.mm.android.direct.cctv.playcontrol.PlayWindowControl;
import com.mm.android.direct.cctv.push.PushEventsTabActivity;
import com.mm.android.direct.cloud.cloudpwd.CloudPwdDialogFragment;
import com.mm.android.direct.cloud.helper.WebviewHelper;
import com.mm.android.direct.cloud.storage.CloudRecordQueryFragment;
import com.mm.android.direct.commonmodule.utility.ErrorHelper;
import com.mm.android.direct.commonmodule.utility.SDCardUtil;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.commonmodule.widget.timebar.ClipRect;
import com.mm.android.direct.commonmodule.widget.timebar.DateSeekBar;
import com.mm.android.direct.door.DoorActivity;
import com.mm.android.direct.door.eventmassage.DoorPushEventsTabActivity;
import com.mm.android.direct.door.playback.playbackcontrol.PlaybackPaasController;
import com.mm.android.direct.door.playback.playbackinterface.IPlaybackPaasInterface;
import com.mm.android.direct.door.playback.playbackinterface.PlaybackOpenDevicesList;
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
import com.mm.android.mobilecommon.utils.MD5Helper;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.easy4IpApi.Easy4IpComponentApi;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlaybackFragment extends BaseFragment implements View.OnClickListener, DateSeekBar.OnDateSeekBarChangeListener, PlaybackCallback,CCTVMainActivity.OnExitListener
,PlaybackOpenDevicesList,CB_fTimeDownLoadPosCallBack,CB_fDataCallBack,CB_fMessageCallBack,IPlaybackPaasInterface {
	private static final String IS_FIRST_CUT_PLAYBACK = "first_cut_playback";
	public static final int MAX_WIN_COUNT = 4;
	public static final int DEFAULT_WIN_COUNT = 4;
	/**
	 * Start and end of the cut span in SDK time form. onCutStartClick and onCutStopClick set them,
	 * and startDownCutRecord passes them to DownloadByTimeEx2.
	 */
	private NET_TIME mCutStartDate;
	private NET_TIME mCutStopDate;
	private PopupWindow mDeleteWindow;
	private PlayWindow mPlayWindow;
	private DateSeekBar mSeekBar;
	private ImageView mPlayButton;
	private ImageView mPlayButtonHor;
	private ImageView mSeekFast;
	private ImageView mSeekSlow;
	private ImageView mSeekFrame;
	private ImageView mSeekFastHor;
	private ImageView mSeekSlowHor;
	private ImageView mSeekFrameHor;
	private Button mTitleLeft;
	private Button mTitleLeftEx;
	private Button mTitleRight;
	private LinearLayout mMenuLayout;
	private LinearLayout mControlLayout;
	private RelativeLayout mMenuLayoutHor;
	private RelativeLayout mControlLayoutHor;
	private ImageView mFishEyeBtn;
	private ImageView mFishEyeBtnHor;
	private ImageView mCameraBtn;
    private ImageView mCameraBtnHor;
	private ImageView mSoundBtnHor;
	private ImageView mSoundBtn;
	private ImageView mRecordBtn;
	private ImageView mRecordBtnHor;
	private ImageView mCloseBtn;
	private ImageView mCloseBtnHor;
	private ImageView mCutBtn;
	private LinearLayout mMenuCut;
	private LinearLayout mMenumain;
	private ImageView mCutStartBtn;
	private ImageView mCutStopBtn;
	private DateSeekBar mSeekBarHor;
	private PlaybackManager mPlaybackManager;
	private Date mStartDate;
	private Date mStopDate;
	/**
	 * Seek bar positions taken when cut start and cut stop were pressed. The stop position must be
	 * strictly greater than the start position, or the cut is abandoned.
	 */
	private float mStartCurPos;
	private float mStopCurPos;
	/**
	 * Snapshot mode read from the dss_config preferences in initData (default 0). It is passed
	 * unchanged to every capture call.
	 */
	private int mCaptureMode = 0;
	// portrait/landscape
	private boolean mIsPortrait = true;
	/**
	 * Slide animations for the landscape menu. The hide animation's end listener sets the menu
	 * GONE and stops the auto-hide counter.
	 */
	private Animation mHideHorMenuAnimation;
	private Animation mShowHorMenuAnimation;
	private View mPlaybackHor;
	/**
	 * True when the screen was opened for a push event or an alarm box push. Either one disables
	 * the close buttons, and query failures then show a REFRESH icon instead of NORMAL.
	 */
	private boolean mIsPushEvent = false;
	private boolean mIsAlarmBoxPush=false;
	private View mCloudStorage;


	/******** auto execute HideHorMenu *****/
	public static final int TOOLBAR_EPTZ_INDEX = 0;
	public static final int TOOLBAR_RECORD_INDEX = 1;
	public static final int TOOLBAR_SPEED_INDEX = 2;
	/**
	 * Auto-hide loop for the landscape menu. The thread increments mShowSecond once a second while
	 * mbHideHorMenu stays true, and any touch resets the counter to zero, which postpones hiding.
	 */
	private Thread mHideMenuThread;
	private int mShowSecond = 0 ;
	private boolean mbHideHorMenu = false;
	/**
	 * Set in onExit and onDestroy, so push-open runnables still queued on mHandler skip their work
	 * once the fragment is gone.
	 */
	private boolean mIsDestroy;



	/**
	 * Per-window record type and channel id, indexed by window 0–3, with -100 marking a slot never
	 * filled. Type -1 means all record types. A channel id of 1000000 or more is a cloud channel
	 * whose DAO id is the value minus 1000000, e.g. 1000042 → 42.
	 */
	private int[] mPlaybackType = new int[]{-100,-100,-100,-100};
	private int[] mPlaybackChannelID = new int []{-100,-100,-100,-100};
	/**
	 * Bundle of the last cloud channel opened. onReflash and onReplayPaas reuse it to call
	 * openPaasChannel again.
	 */
	private Bundle mPaasBundle;

	/**
	 * Last RTSP seek-bar position computed in onPlayerTime. It is put back onto the bar when the
	 * controller rejects a seek.
	 */
	private float mPaasCurrentPos;

	/**
	 * Maps each download handle returned by DownloadByTimeEx2 to the base name of its file. The
	 * progress callback invoke uses it to say which file the percentage belongs to.
	 */
	private HashMap<Long,String> mDownloadName = new HashMap<Long, String>();

	/**
	 * Toolbar text (device-channel name) per window, taken from handler messages. It is passed to
	 * setSpeed and, through mToolBarDeviceName, to frame stepping.
	 */
	private SparseArray<String> mToolBarDeviceNames =  new SparseArray<String>();

	/**
	 * True while a window waits for a record query or a stream start. It is set when a channel is
	 * opened and cleared on messages 102, 103 and 112 or on a query failure.
	 */
	private boolean [] mChannelsIsRequesting = new boolean[]{false,false,false,false};
	private String mToolBarDeviceName;
	/**
	 * Set when the cloud-storage button is pressed before the cloud-state query has finished.
	 * Whichever comes first, the query-over event or the 10-second timeout thread, clears it and
	 * acts, so only one of them runs its branch.
	 */
	private boolean mIsWaitCloudState=false;

	private PlaybackPaasController mPlaybackPaasController;

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MessageEvent event) {
		// Only bundles flagged IsNewPwd do anything. The selected window's camera is cast to
		// RTSPCamera, marked encrypted with the PSK derived from the entered cloud password, and
		// re-added so the window uses the new settings. The controller then fetches the play URL
		// again.
		super.onMessageEvent(event);
		Bundle bundle = event.getmBundle();
		if (bundle == null) {
		} else {
			if ("IsNewPwd".equals(bundle.getString("IsNewPwd"))){
				LogHelper.i("blue","livepreview cloud confirm pwd:" + bundle.getString("CloudPwd"), null);
				RTSPCamera tmp = (RTSPCamera)mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex());
				tmp.setEncrypt(true);
				tmp.setPsk(MD5Helper.encryptPsk(bundle.getString("CloudPwd")));
				mPlayWindow.addCamera(mPlayWindow.getSelectedWindowIndex(), tmp);
				mPlaybackPaasController.onGetRealUrl(true);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(QueryDeviceCloudStateEvent event){
		// Completes the wait started by the cloud-storage button. The progress dialog is dismissed
		// on every query-over event, but the cloud dialog check runs only if a click is still
		// waiting.
		if ("CODE_QUERY_OVER".equals(event.getCode())) {
			hindProgressDialog();
			LogHelper.d("blue","door receive query over", null);
			LogHelper.d("blue","door mIsWaitCloudState:"+mIsWaitCloudState, null);
			if (mIsWaitCloudState) {
				mIsWaitCloudState = false;
				onCheckNeedShowDialog();
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must run before doPlayEvent: it creates mPlaybackManager, which the posted
		// push-open runnables and all later view setup depend on.
		initData();
		doPlayEvent();
		
		// Registers this fragment as the SDK device-message callback. The boolean invoke at the
		// end of the class handles the playback-disconnect command.
		INetSDK.SetDVRMessCallBack(this);
		super.setRequestedOrientation(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		PlayWindow.isDoorMode = false;
		View view = inflater.inflate(R.layout.playback_layout, container, false);
		initViewElement(view);
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		// Orientation comes from the display size, so a square screen counts as portrait. Only
		// landscape needs setConfiguration again to switch to the full-screen layout.
		mIsPortrait = screenWidth <= screenHeight;

		if (!mIsPortrait) {
			setConfiguration();
		}
		// The controller is built after the views so it can drive mPlayWindow. It reports back
		// through the IPlaybackPaasInterface methods, such as onPlayerResultByPaas and
		// onPaasPlayFinished.
		mPlaybackPaasController = new PlaybackPaasController(getActivity(), mPlayWindow, this);
		return view;
	}

	@Override
	public void onResume() {

		super.onResume();
		if (getActivity() instanceof DoorPushEventsTabActivity) {
			((DoorPushEventsTabActivity) getActivity()).setCurrentFragment(null);
			((DoorPushEventsTabActivity) getActivity()).showOrHideTitle(true);
		}
		// Each time the screen returns, the selected window's speed icon is reset to normal (1.0)
		// and the cloud button state is recomputed.
		mPlaybackManager.setShowDevList(false);
		mPlaybackManager.upDateSpeedIcon(mPlayWindow.getSelectedWindowIndex(), 2, 1.0f);
		onCheckNeedShowCloud();

		String loginPwd = ProviderManager.getAccountProvider().getLoginPassword();
		// With no account login password, windows whose DirectPBCamera deviceID is 1000000 or
		// above are closed. The loop runs later on mHandler and covers all four windows.
		if (TextUtils.isEmpty(loginPwd)) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					for (int i = 0; i < 4; i++) {
						DirectPBCamera cam = (DirectPBCamera) mPlayWindow.getCamera(i);
						if (cam != null && Integer.valueOf(cam.loginParam.deviceID) >= 1000000) {
							mPlaybackManager.closeWindow(i, "");
						}
					}
				}
			});
		}
	}

	@Override
	public void onStop() {
		// Snapshotting and fish-eye are stopped first. The loop then visits only the cells of the
		// current page; e.g. page 1 with 4 cells per page visits positions 4–7, each mapped to a
		// window index.
		mPlaybackManager.stopSnapShoting();
		mPlaybackManager.exitFishMode(false);
		int startPosition = mPlayWindow.getCurrentPage() * mPlayWindow.getPageCellNumber();
		for (int i = startPosition; i < (mPlayWindow.getPageCellNumber() + startPosition); i++) {
			int nWinIndex = mPlayWindow.getWinIndex(i);
			// A window still querying records has no stream to stop, so it is closed instead. Push
			// screens show REFRESH so the user can retry the event.
			if (mPlaybackManager.isQueryRecord(nWinIndex)) {
				//正在查询录像
				mPlaybackManager.closeWindow(nWinIndex,"");
				if (!mIsPushEvent && !mIsAlarmBoxPush) {
					mPlaybackManager.setIconMode(PlayWindowControl.WIN_STATES.NORMAL, i, "");
				}else{
					mPlaybackManager.setIconMode(PlayWindowControl.WIN_STATES.REFRESH, i, "");
				}
			} else {
				mPlayWindow.stopToolbarBtnFlash(nWinIndex,0,IWindowComponent.FlashMode.Normal);
				mPlaybackManager.stopWindow(nWinIndex, "");
				updatePlayBtnAsync(1);
			}
		}
		// Normal screens drop all channels and ids when stopped. Push screens keep them so
		// onReflash can reopen the event later.
		if (!mIsPushEvent && !mIsAlarmBoxPush) {
			onResetShowCloud();
		}
				
		super.onStop();
	}



	@Override
	public void onExit() {
		LogHelper.d("PlaybackFragment","返回键退出程序回调：回放界面",null);
		// Back-key exit path. It does the same teardown as onDestroy and sets mIsDestroy, so
		// pending push-open runnables do nothing.
		mIsDestroy=true;
		clearAllListeners();
		mPlaybackManager.closeAll();
		mPlaybackManager.unInit();
		
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		LogHelper.d("PlaybackFragment", "onDetach", null);
	}
	
	@Override
	public void onDestroyView() {
		LogHelper.d("PlaybackFragment", "onDestroyView", null);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Listeners are cleared before the players are closed, so late callbacks do not reach the
		// seek bars, the play window listener or the popup.
		mIsDestroy=true;
		LogHelper.d("PlaybackFragment","onDestroy",null);
		clearAllListeners();
		mPlaybackManager.closeAll();
		mPlaybackManager.unInit();
		super.onDestroy();
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bundle b;
		// Request 120 is the device picker. RESULT_OK carries one channel for the selected window.
		// Ids of 1000000 or more clear window 0, force type -1, keep the bundle for refresh and
		// take the cloud path; all other ids go through openChannel.
		if (requestCode == 120 && resultCode == Activity.RESULT_OK && data != null) {
			b = data.getExtras();
			if (b != null) {
				mPlaybackType[mPlayWindow.getSelectedWindowIndex()] = b.getInt("playbackType");
				mPlaybackChannelID[mPlayWindow.getSelectedWindowIndex()] = b.getInt("channelId", -1);
				if (!(b.isEmpty())) {
					if (b.getInt("channelId", -1) >= 1000000) {
						mPlayWindow.removeCamera(0);
						mPlaybackType[mPlayWindow.getSelectedWindowIndex()] = -1;
						mPaasBundle = b;
						openPaasChannel(b);
					} else {
						openChannel(b);
					}
				}
			}
		}

		// Result code 1 carries several channels in gIds. Audio and cameras are cleared, every
		// slot gets the same record type, and each window is tagged with its id before
		// openChannels queues the queries.
		if (requestCode == 120 && resultCode == 1 && data != null) {
			b = data.getExtras();
			if (b != null) {
				mPlayWindow.closeAllAudio();
				mPlayWindow.clearCameras();
				for (int i = 0; i < 4; i++) {
					mPlaybackType[i] = b.getInt("playbackType");
				}
				List<Integer> gids = b.getIntegerArrayList("gIds");
				if (gids != null) {
					for (int i = 0; i < gids.size(); i++) {
						mPlaybackChannelID[i] = gids.get(i);
						((CellWindow) (mPlayWindow.getWindow(i))).setTag(gids.get(i));
					}
				}
				if (!(b.isEmpty())) {
					openChannels(b);
				}
			}
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Landscape also closes the door left menu if it is open. setConfiguration then swaps the
		// layouts and redraws the time bar for the selected window.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){  
            mIsPortrait = false;
            if (UIUtility.getDoorLeftMainMenuState(this)) {
            	UIUtility.setDoorLeftMainMenuState(this, false);
			}
        }  
          
        else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){  
            mIsPortrait = true;
        }  
		setConfiguration();
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Detaches every listener this fragment installed, so teardown does not trigger window, seek,
	 * dismiss or animation callbacks.
	 */
	private void clearAllListeners(){
		if (mPlayWindow != null) {
			mPlayWindow.setWindowListener(null);
		}
		if (mSeekBar != null) {
			mSeekBar.setOnSeekBarChangeListener(null);
		}
		if (mSeekBarHor != null) {
			mSeekBarHor.setOnSeekBarChangeListener(null);
		}
		if (mDeleteWindow != null) {
			mDeleteWindow.setOnDismissListener(null);
		}
		if (mHideHorMenuAnimation != null) {
			mHideHorMenuAnimation.setAnimationListener(null);
		}
		if (!mIsAlarmBoxPush) {
		}
	}
	
	private void initData() {
		if (getActivity() != null) {
			// Keeps the screen on while playback is shown.
			getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		}


		Bundle extras = getArguments();
		if (extras != null) {

			// An alarm box push uses the alarmbox/ key path in the manager, and onRecordClick
			// saves to the alarmbox video folder.
			mIsAlarmBoxPush = extras.getBoolean("isAlarmBoxPushEvent", false);
		}

		mPlaybackManager = new PlaybackManager();
		mPlaybackManager.setCallBack(this);
		if (mIsAlarmBoxPush) {
			mPlaybackManager.setKeyPath("alarmbox/");
		}
		mPlaybackManager.setSourceModule("SourceDoor");
		// Registers for the tab fragment's open-device-list requests, which openDevicesList
		// answers.
		PlayBackTabFragment.setOpenDeviceListListener(this);
		mCaptureMode = getActivity().getSharedPreferences("dss_config",
				Context.MODE_PRIVATE).getInt("captureMode", 0);
		MusicTool music = new MusicTool(getActivity());
		music.SetRes(0, R.raw.capture);
		mPlaybackManager.setCaptureMusicTool(music);

		Display display = getActivity().getWindowManager().getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		mIsPortrait = screenWidth <= screenHeight;

		mHideHorMenuAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),
	    		R.anim.slide_top_to_bottom);
	    mShowHorMenuAnimation = AnimationUtils.loadAnimation(getActivity(),
	    		R.anim.bottom_to_top);
	}
	
	/**
	 * Only argument-driven opens happen here. Picker results arrive later through
	 * onActivityResult.
	 */
	private void doPlayEvent(){
		final Bundle bundle = getArguments();
		if (bundle != null) {
			checkPush(bundle);
		}
	}
		
	private void checkPush(final Bundle bundle) {
		// Opening is posted to mHandler, so it runs after onCreate returns rather than inside it;
		// the mIsDestroy check drops it if the fragment was torn down in between. Both push
		// runnables target slot 0 with record type -1.
		mIsPushEvent = bundle.getBoolean("isPushEvent", false);
		if (mIsPushEvent) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (!mIsDestroy) {
						LogHelper.d("PlaybackFragment", "open push", null);
						mPlaybackType[0] = -1;
						// A cloud channel stores its id in slot 0 first so onCheckNeedShowCloud
						// can enable the cloud button. The bundle is kept for onReflash.
						if (bundle.getInt("channelId", -1) >= 1000000) {
							mPlaybackChannelID[0] = bundle.getInt("channelId", -1);
							onCheckNeedShowCloud();
							mPaasBundle = bundle;
							openPaasChannel(bundle);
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
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (!mIsDestroy) {
						LogHelper.d("PlaybackFragment", "open alarmbox push", null);
						mPlaybackType[0] = -1;
						openChannel(bundle);
					} else {
						LogHelper.d("PlaybackFragment", "already destroyed", null);
					}
				}
			});
		}
	}
	
	/**
	 * The init calls fill the view fields, and they must come before setConfiguration, which
	 * toggles the portrait and landscape layouts through those fields. setCenterBarHeight runs
	 * last so it reads the sizes setConfiguration assigned.
	 */
	private void initViewElement(View view){
		initTitle(view);
		initPlayView(view);
		initDeletePopWindow();
		initControlPanel(view);
		initMenu(view);
		initLandscapeView(view);
		
		setConfiguration();
		
		mHideHorMenuAnimation.setAnimationListener(new Animation.AnimationListener(){
		   @Override
		   public void onAnimationStart(Animation animation) {
		   }
		
		   @Override
		   public void onAnimationEnd(Animation animation) {
		  	if(!mIsPortrait){
		  		mMenuLayoutHor.setVisibility(View.GONE);
		  		stopHideHorMenuThread();
		  	}
		   }
		
		   @Override
		   public void onAnimationRepeat(Animation animation) {
		   }
		   
		  });
		setCenterBarHeight();
	}
	/**
	 * The control bar gets the display height left over after the play window and the menu, minus
	 * 96 pixels; e.g. 1920 − 1080 − 200 − 96 = 544. It reads the layout params the window and menu
	 * currently hold.
	 */
	private void setCenterBarHeight(){
		ViewGroup.LayoutParams vp1 = mPlayWindow.getLayoutParams();
		int h1 = vp1.height;
		
		ViewGroup.LayoutParams vp2 =mMenuLayout.getLayoutParams();
		int h2 = vp2.height;
		
		WindowManager wm =(WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE); 
		int h3 = wm.getDefaultDisplay().getHeight();

		int finalHeight = h3-h1-h2-96;
		RelativeLayout.LayoutParams vp3 = (RelativeLayout.LayoutParams) mControlLayout.getLayoutParams();
		vp3.height = finalHeight;
		mControlLayout.setLayoutParams(vp3);
	}
	private void initTitle(View view){
		// The title buttons belong to the parent fragment's view. With no parent fragment they
		// stay null.
		if (getParentFragment() != null) {
			mTitleRight = (Button) getParentFragment().getView().findViewById(R.id.manage);
			mTitleLeft = (Button) getParentFragment().getView().findViewById(R.id.title_back);
			mTitleLeftEx = (Button) getParentFragment().getView().findViewById(R.id.title_select);
			mTitleLeftEx.setBackgroundResource(com.mm.logic.R.drawable.title_btn_back);
			mTitleLeftEx.setOnClickListener(this);
		}
	}
	private void initPlayView(View view){
		mPlayWindow = (PlayWindow) view.findViewById(R.id.playwindow);
		mPlayWindow.init(1, 1, 0);
		if (true == mIsPushEvent || mIsAlarmBoxPush) {
			mPlayWindow.setFreezeMode(true);
		}
		// PlaybackManager receives window and player events directly. This fragment learns the
		// results through its PlaybackCallback methods.
		mPlayWindow.setWindowListener(mPlaybackManager);
		mPlayWindow.setPlayerEventListener(mPlaybackManager);
		mPlayWindow.setWindowPolicy(new CustomPolicy());
		mPlayWindow.setCellSelected(0);
		mPlayWindow.setUIControlMode(3, 1);
		for(int i=0;i<4;i++){
			mPlayWindow.hideToolbarBitRateText(i);
		}
		mPlayWindow.addStrategy(1002, 0, 
				102);
		mPlayWindow.addStrategy(1002, 1,
				106);
		mPlayWindow.addStrategy(1003, 0, 
				103);
		mPlaybackManager.setPlayWindow(mPlayWindow);
		mPlaybackManager.setType(0);
		
	}
	
	private void initDeletePopWindow(){
		View deleteView = View.inflate(getActivity(), R.layout.preview_delete_window, null);
		mDeleteWindow = new PopupWindow(deleteView, 
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Dismissing the drag-to-delete popup clears its selected state, so the next drag starts
		// unselected.
		mDeleteWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){
			@Override
			public void onDismiss() {
				mDeleteWindow.getContentView().setSelected(false);
			}
	    });
	}

	private void initControlPanel(View view){
		mControlLayout = (LinearLayout) view.findViewById(R.id.playBackControl);
		mSeekBar = (DateSeekBar) view.findViewById(R.id.playBackSeekBar);
		mSeekBar.setWinIndex(0);
		// The seek bar starts at today's midnight until a channel supplies its own start date
		// through upDateTimeBar.
		Date startDate = new Date(System.currentTimeMillis());
		startDate.setHours(0);
		startDate.setMinutes(0);
		startDate.setSeconds(0);
		mSeekBar.setStartDate(startDate);
		mSeekBar.setOnSeekBarChangeListener(this);
		mPlayButton = (ImageView) view.findViewById(R.id.playBackPlay);
		mPlayButton.setOnClickListener(this);
		mSeekFrame = (ImageView) view.findViewById(R.id.playBackframe);
		mSeekFrame.setOnClickListener(this);
		mSeekFrame.setEnabled(false);
		mSeekFrame.setAlpha(0.5f);
		mSeekFast = (ImageView) view.findViewById(R.id.playBackfast);
		mSeekFast.setOnClickListener(this);
		mSeekFast.setEnabled(false);
		mSeekFast.setAlpha(0.5f);
		mSeekSlow = (ImageView) view.findViewById(R.id.playBackslow);
		mSeekSlow.setOnClickListener(this);
		mSeekSlow.setEnabled(false);
		mSeekSlow.setAlpha(0.5f);
		// The cloud storage button starts disabled. onCheckNeedShowCloud enables it for cloud
		// channels whose device platform is above 0.
		mCloudStorage = view.findViewById(R.id.playback_go_cloud_storeage);
		mCloudStorage.setOnClickListener(this);
		mCloudStorage.setAlpha(0.5f);
		mCloudStorage.setEnabled(false);

		ImageView goHelp = (ImageView) view.findViewById(R.id.playback_go_help);
		goHelp.setOnClickListener(this);
	}
	private void initMenu(View view){
		mMenuLayout = (LinearLayout) view.findViewById(R.id.playBackMenu);
		mMenumain = (LinearLayout)view.findViewById(R.id.playBackMenu_main);
		mMenuCut = (LinearLayout)view.findViewById(R.id.playBackMenu_cut);
		
		mCloseBtn = (ImageView) view.findViewById(R.id.playback_menuclose);
		mCloseBtn.setOnClickListener(this);
		// setAlpha(int) takes 0–255, so 76 dims the disabled close button to about 30 %.
		if (true == mIsPushEvent || true == mIsAlarmBoxPush) {
			mCloseBtn.setEnabled(false);
			mCloseBtn.setAlpha(76);
		}
		mCameraBtn = (ImageView) view.findViewById(R.id.playback_menucamera);
		mCameraBtn.setOnClickListener(this);
		mRecordBtn = (ImageView) view.findViewById(R.id.playback_menurecord);
		mRecordBtn.setOnClickListener(this);
		mSoundBtn = (ImageView) view.findViewById(R.id.playback_menusound);
		mSoundBtn.setOnClickListener(this);
		mFishEyeBtn = (ImageView) view.findViewById(R.id.playback_menufisheye);
		mFishEyeBtn.setOnClickListener(this);
		mFishEyeBtn.setVisibility(View.GONE);
		mCutBtn = (ImageView) view.findViewById(R.id.playback_menucut);
		mCutBtn.setOnClickListener(this);
		mCutBtn.setVisibility(View.GONE);
		if (true == mIsPushEvent || true == mIsAlarmBoxPush) {
			mCutBtn.setVisibility(View.GONE);
		}
		mCutStartBtn = (ImageView) view.findViewById(R.id.cut_start);
		// Tag 0 means no cut start has been chosen. onCutStartClick sets the tag to 1, and after a
		// seek the cut stop button is re-enabled only while the tag is 1.
		mCutStartBtn.setTag(0);
		mCutStartBtn.setOnClickListener(this);
		mCutStopBtn = (ImageView) view.findViewById(R.id.cut_stop);
		mCutStopBtn.setOnClickListener(this);
		mCutStopBtn.setEnabled(false);
	}
	private void initLandscapeView(View view){
		mPlaybackHor = view.findViewById(R.id.playback_hor);
		mMenuLayoutHor = (RelativeLayout) view.findViewById(R.id.playback_twomenu_hor);
		mControlLayoutHor = (RelativeLayout) view.findViewById(R.id.playBackControl_hor);
		mCameraBtnHor = (ImageView) view.findViewById(R.id.playback_menucamera_hor);
		mCameraBtnHor.setOnClickListener(this);

		mPlayButtonHor = (ImageView) view.findViewById(R.id.playBackPlay_hor);
		mPlayButtonHor.setOnClickListener(this);
		mSeekFrameHor = (ImageView) view.findViewById(R.id.playBackframe_hor);
		mSeekFrameHor.setOnClickListener(this);
		mSeekFrameHor.setEnabled(false);
		mSeekFrameHor.setAlpha(0.5f);
		mSeekFastHor = (ImageView) view.findViewById(R.id.playBackfast_hor);
		mSeekFastHor.setOnClickListener(this);
		mSeekFastHor.setEnabled(false);
		mSeekFastHor.setAlpha(0.5f);
		mSeekSlowHor = (ImageView) view.findViewById(R.id.playBackslow_hor);
		mSeekSlowHor.setOnClickListener(this);
		mSeekSlowHor.setEnabled(false);
		mSeekSlowHor.setAlpha(0.5f);

		mCloseBtnHor = (ImageView) view.findViewById(R.id.playback_menuclose_hor);
		mCloseBtnHor.setOnClickListener(this);
		mFishEyeBtnHor = (ImageView) view.findViewById(R.id.playback_menufisheye_hor);
		mFishEyeBtnHor.setOnClickListener(this);
		mFishEyeBtnHor.setVisibility(View.GONE);
		mSoundBtnHor = (ImageView) view.findViewById(R.id.playback_menusound_hor);
		mSoundBtnHor.setOnClickListener(this);
		mRecordBtnHor = (ImageView) view.findViewById(R.id.playback_menurecord_hor);
		mRecordBtnHor.setOnClickListener(this);
		
		mSeekBarHor = (DateSeekBar) view.findViewById(R.id.playBackSeekBar_hor);
		mSeekBarHor.setWinIndex(0);
		Date startDate = new Date(System.currentTimeMillis());
		startDate.setHours(0);
		startDate.setMinutes(0);
		startDate.setSeconds(0);
		mSeekBarHor.setStartDate(startDate);
		mSeekBarHor.setOnSeekBarChangeListener(this);
		if (true == mIsPushEvent|| true == mIsAlarmBoxPush) {
			mCloseBtnHor.setEnabled(false);
			mCloseBtnHor.setAlpha(76);
		}
	}
	
	private void setConfiguration(){
		// Portrait clears full screen and shows the stacked bars; landscape sets full screen,
		// shows the overlay menu and starts the auto-hide countdown. Both branches then resize the
		// window and rebuild the time bar for the selected window.
		if (mIsPortrait) {
			stopHideHorMenuThread();
			getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getHeightScreen();
		} else {
			getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	                WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWidthScreen();
		}
		setPlayWindowLayout(mIsPortrait);
		upDateTimeBar(mPlayWindow.getSelectedWindowIndex(), false);
	}
	
	private void setPlayWindowLayout(boolean mIsPortrait) {
		// Portrait gives the window the full width and the height left after the title, control
		// bar and menu, capped at the width. E.g. a 1080×1920 screen with 144+300+160 px of bars
		// leaves 1316, which is capped to 1080, so the window is 1080×1080.
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		int mScreenWidth = display.getWidth();
		int mScreenHeight = display.getHeight();
		RelativeLayout.LayoutParams params;
		if (mIsPortrait) {
			int restHeight = mScreenHeight
					- getResources().getDimensionPixelOffset(com.mm.logic.R.dimen.common_title_height)
					- getResources().getDimensionPixelOffset(com.mm.logic.R.dimen.playback_controlbar_height)
					- getResources().getDimensionPixelOffset(com.mm.logic.R.dimen.common_menu_height);
			int windowWidth = mScreenWidth;
			int windowHeight = restHeight > mScreenWidth ? mScreenWidth
					: restHeight;
			params = new RelativeLayout.LayoutParams(windowWidth, windowHeight);
		} else {
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
		}
		mPlayWindow.setLayoutParams(params);
	}
	
	private void getWidthScreen() {
		mPlaybackHor.setVisibility(View.VISIBLE);
		mMenuLayout.setVisibility(View.GONE);
		mControlLayout.setVisibility(View.GONE);
		mControlLayoutHor.setVisibility(View.VISIBLE);
		mMenuLayoutHor.setVisibility(View.VISIBLE);
		mMenuLayoutHor.startAnimation(mShowHorMenuAnimation);
		startHideHorMenuThread();
	}
	
	private void getHeightScreen() {
		mPlaybackHor.setVisibility(View.GONE);
		mMenuLayout.setVisibility(View.VISIBLE);
		mControlLayout.setVisibility(View.VISIBLE);
		mControlLayoutHor.setVisibility(View.GONE);
		mMenuLayoutHor.setVisibility(View.GONE);
		stopHideHorMenuThread();
	}
	
	private void startHideHorMenuThread(){
		// Resets the counter and allows the loop to run. A new thread starts only when none is
		// stored, so repeated calls reuse the running countdown.
		if(!mIsPortrait){
			mShowSecond = 0;
			mbHideHorMenu = true;
			if(mHideMenuThread == null){
				mHideMenuThread = new HideHorMenuThread();
				mHideMenuThread.start();
			}
		}
	}
	
	private void stopHideHorMenuThread(){
		// Ends the loop by clearing mbHideHorMenu and forgets the thread, so the next start
		// creates a fresh one. It does nothing in portrait.
		if(!mIsPortrait){
			mbHideHorMenu = false;
			mShowSecond = 0;
			mMenuLayoutHor.clearAnimation();
			mHideMenuThread = null;
		}
	}
	
	private class HideHorMenuThread extends Thread{
		 @Override
		 public void run() {
		  // The counter reaches 5 about five seconds after the last reset, and then the hide
		  // animation is posted to the UI thread. Because the check is for equality, it fires once
		  // per countdown unless the counter is reset again.
		  while(mbHideHorMenu){
		   mShowSecond ++;
		   try {
		    Thread.sleep(1000);
		   } catch (InterruptedException e) {
		    e.printStackTrace();
		   }
		   if(mShowSecond == 5){ // Second
		    mHandler.post(new Runnable() {
		     @Override
		     public void run() {
		    	 if(!mIsPortrait){
		    		 mMenuLayoutHor.startAnimation(mHideHorMenuAnimation);
		    	 }
		     }
		    });
		   }
		  }
		 }
	}
	
	private void resetHideHorMenu(){
		// Called on every click, seek or progress change, so user activity restarts the
		// five-second landscape countdown.
		if(!mIsPortrait){
			mHideHorMenuAnimation.reset();
			mShowSecond = 0;
		}
	}
	
	private void showOrHideHorMenuAtSurfaceClick(){
		// A tap on the video toggles the landscape menu. Showing it again restarts the auto-hide
		// countdown.
		if(!mIsPortrait){
			if(mMenuLayoutHor.getVisibility() == View.VISIBLE){
				mMenuLayoutHor.startAnimation(mHideHorMenuAnimation);
			}else{
		    	mMenuLayoutHor.setVisibility(View.VISIBLE);
		    	mMenuLayoutHor.startAnimation(mShowHorMenuAnimation);
		    	startHideHorMenuThread();
			}
		}
	}
	private void openDeviceList() {
		// The picker result comes back as request 120. When this fragment is nested, the parent
		// fragment starts the activity, so Android delivers the result through the parent.
		Intent i = new Intent();
		i.putExtra("type", "singleopen");
		i.putExtra("source", "playback");
		i.putExtra("sourceModule", "sourcemoduledoor");
		i.putIntegerArrayListExtra("openChannels",new ArrayList<Integer>());
		i.setClass(getActivity(), DeviceListPlaybackActivity.class);
		if (getParentFragment() == null) {
			startActivityForResult(i, 120);
		} else {
			getParentFragment().startActivityForResult(i, 120);
		}
	}

	@Override
	public void openDevicesList() {
		// Same picker launch as openDeviceList, for requests coming from the tab fragment.
		Intent i = new Intent();
		i.putExtra("type", "singleopen");
		i.putExtra("source", "playback");
		i.putExtra("sourceModule", "sourcemoduledoor");
		i.putIntegerArrayListExtra("openChannels",new ArrayList<Integer>());
		i.setClass(getActivity(), DeviceListPlaybackActivity.class);
		if (getParentFragment() == null) {
			startActivityForResult(i, 120);
		} else {
			getParentFragment().startActivityForResult(i, 120);
		}
	}
	
	private void openPaasChannel(Bundle b) {

		// The cloud path shows progress on the selected window, turns the bundle's start and end
		// Dates into epoch milliseconds, and asks the controller to search records by device
		// serial and channel number. An unknown channel leaves the progress icon showing and sends
		// no search.
		mPlaybackManager.setIconMode(PlayWindowControl.WIN_STATES.PROGRESS, mPlayWindow.getSelectedWindowIndex(), null);
		int chn = b.getInt("channelId", -1);
		Date startTime = (Date)b.getSerializable("startTime");
		Date endTime = (Date)b.getSerializable("endTime");

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(startTime);
		long startTimeInMillis = calendar.getTimeInMillis();
		calendar.setTime(endTime);
		long endTimeInMillis = calendar.getTimeInMillis();
		LogHelper.d("blue", "startTimeInMillis = "+startTimeInMillis, null);
		LogHelper.d("blue", "endTimeInMillis = "+endTimeInMillis, null);
		ChannelDao mChannelDao = ChannelDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));
		ChannelEntity ce = mChannelDao.getChannelEntityById(chn-1000000);
		if (ce != null) {
			mPlaybackPaasController.onSearchLocalRecord(startTimeInMillis, endTimeInMillis, ce.getDeviceSN(), ce.getNum());
			mChannelsIsRequesting[0] = true;
		}
	}

	private void openChannel(Bundle b) {
		// Device path. When startTime is absent, the times are built from separate year, month,
		// day and start/end hour-minute-second ints (missing keys default to 0), both on the same
		// day. Ids of 1000000 or more go through addCloudChannel with the account name; the rest
		// go through addChannel.
		mPlaybackManager.setIconMode(PlayWindowControl.WIN_STATES.PROGRESS, mPlayWindow.getSelectedWindowIndex(), null);
		int chn = b.getInt("channelId",-1);
		int recordType = b.getInt("playbackType");
		Date startDate = (Date) b.getSerializable("startTime");
		Date endDate = (Date) b.getSerializable("endTime");
		NET_TIME startNetTime,endNetTime;

		if (null == startDate) {
			int year = b.getInt("year", 0);
			int month = b.getInt("month", 0);
			int date = b.getInt("day", 0);
			int hour = b.getInt("startHour", 0);
			int minute = b.getInt("startMinute", 0);
			int second = b.getInt("startSecond", 0);
			int hourE = b.getInt("endHour", 0);
			int minuteE = b.getInt("endMinute", 0);
			int secondE = b.getInt("endSecond", 0);
			startNetTime = TimeUtils.toNetTime(year,month,date,hour,minute,second );
			endNetTime = TimeUtils.toNetTime(year,month,date,hourE,minuteE,secondE );
		}else{
			startNetTime = TimeUtils.Date2NetTime(startDate);
			endNetTime = TimeUtils.Date2NetTime(endDate);
		}
		
		if (chn >= 1000000) {
			mPlaybackManager.addCloudChannel(mPlayWindow.getSelectedWindowIndex(), chn, startNetTime,
                endNetTime, recordType, false,getActivity(),
                ProviderManager.getAccountCustomProvider().getUsername(3));
		} else {
            mPlaybackManager.addChannel(mPlayWindow.getSelectedWindowIndex(), chn, startNetTime,
                    endNetTime, recordType, false);
        }
		mChannelsIsRequesting[mPlayWindow.getSelectedWindowIndex()] = true;

	}

	private void openChannels(Bundle b) {
		// Every channel id is queued as a PlaybackQuerys entry in PlaybackManager's static list,
		// and every window shows progress. Only the first id is opened here and its entry removed,
		// so the remaining entries stay queued.
		Date start = (Date)b.getSerializable("startTime");
		Date end = (Date)b.getSerializable("endTime");
		NET_TIME startTime = TimeUtils.Date2NetTime(start);
		NET_TIME endTime = TimeUtils.Date2NetTime(end);
		int recordType = b.getInt("playbackType");
		
		List<Integer> channelIdList = b.getIntegerArrayList("gIds");
		if (channelIdList != null) {
			PlaybackManager.mQueryCount = channelIdList.size();
			for (int i = 0; i < channelIdList.size(); i++) {
				PlaybackManager.mPlaybackQuerys.add(new PlaybackQuerys(i, channelIdList.get(
						i), startTime, endTime, recordType, true));
				mPlaybackManager.setIconMode(PlayWindowControl.WIN_STATES.PROGRESS,i, null);
				mChannelsIsRequesting[i] = true;
			}
			if (channelIdList.get(0) >= 1000000) {
				mPlaybackManager.addCloudChannel(0, channelIdList.get(0), startTime, endTime,
                    recordType, true,getActivity(),
                    ProviderManager.getAccountCustomProvider().getUsername(3));
			} else {
				mPlaybackManager.addChannel(0,channelIdList.get(0),startTime,endTime,recordType,true);
			}
			PlaybackManager.mPlaybackQuerys.remove(0);
		}
	}

	private void deletePic(String pathName) {
		// Removes the snapshot of an aborted download. A failed delete is ignored.
		File f = new File(pathName);
		if (f.exists()) {
			if (!f.delete()) {
			}
		}
	}

	private void startDownCutRecord() {
		// Runs on a worker thread because it logs in and starts the SDK download synchronously.
		// The progress dialog is shown first; every exit except a missing channel dismisses it.
		showProgressDialog(com.mm.logic.R.string.common_msg_wait,false);
		new Thread(new Runnable() {

			@Override
			public void run() {
				final String savePath = SDCardUtil.getSDCardPath() + "/snapshot/door/video/";
				String[] paths = SDCardUtil.createRecordPath(savePath);
                int winIndex = mPlayWindow.getSelectedWindowIndex();
                // The snapshot in paths[1] is taken first. Only a result of 1 lets the download
                // continue, and later failures delete that snapshot.
                int result = mPlayWindow.snapShot(winIndex, paths[1]);
                if (result != 1) {
                    showToast(com.mm.logic.R.string.local_file_clould_download_failed, Toast.LENGTH_SHORT);
                    hindProgressDialog();
                    return;
                }
                Device device = null;
                // Cloud channels resolve the device through the DAOs by serial number, and its
                // stored password is AES-decrypted with the account login password. Other channels
                // come from DeviceManager.
                if (mPlaybackChannelID[winIndex] >= 1000000) {
                	ChannelDao cd = ChannelDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));
                	ChannelEntity ce = cd.getChannelEntityById(mPlaybackChannelID[winIndex]-1000000);
                	if (ce != null) {
                		DeviceDao dd = DeviceDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));
                		DeviceEntity de = dd.getDeviceBySN(ce.getDeviceSN());
						if (de != null) {
							device = de.toDevice();
							String tmp = ProviderManager.getAccountProvider().getLoginPassword();
							String pwd = Easy4IpComponentApi.instance().AesDecrypt256(tmp, device.getPassWord());
							device.setPassWord(pwd);
						}
                	}
                }else{
                device = DeviceManager.instance().getDeviceByChannelID(
                        mPlaybackChannelID[winIndex]);
                }
                if (null == device) {
                    showToast(com.mm.logic.R.string.local_file_clould_download_failed, Toast.LENGTH_SHORT);
                    hindProgressDialog();
                    return;
                }

                String ip;
                int port;
                int cap;
                boolean isP2PType = (device.getDeviceType() == 0 || device
                        .getDeviceType() == 4);
                if (isP2PType) {
                    ip = "127.0.0.1";
                    SharedPreferences sp = getActivity().getSharedPreferences("mapport", Context.MODE_PRIVATE);
                    port = sp.getInt(device.getIp(), -1);
                    cap = 19;
                } else {
                    ip = device.getIp();
                    port = Integer.valueOf(device.getPort());
                    cap = 20;
                }
                LogHelper.i("nxw_p2p", "ip:" + ip + "port:" + port
                        + "UserName:" + device.getUserName()
                        + "CAP:" + cap, null);
                long handle = INetSDK.LoginEx2(ip, port,
                        device.getUserName(), device.getPassWord(), cap, "", null,
                        null);
                // A zero login handle means failure. The SDK's last error is shown as a toast.
                if (handle == 0) {
                    hindProgressDialog();
                    showToast(ErrorHelper.getError(INetSDK.GetLastError(), getActivity()), Toast.LENGTH_SHORT);
                    deletePic(paths[1]);
                    return;
                }

                Channel channel = null;
                if (mPlaybackChannelID[winIndex] >= 1000000) {
                	ChannelDao cd = ChannelDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));
                	ChannelEntity ce = cd.getChannelEntityById(mPlaybackChannelID[winIndex]-1000000);
                	if (ce != null) {
                		channel = ce.toChannel();
                	}
                }else{
	                channel = ChannelManager.instance().getChannelByID(
	                        mPlaybackChannelID[winIndex]);
                }
                if (null == channel) {
                    return;
                }
                int ChnId = channel.getNum();// 通道号

                int playtype = 0;
                // Record type -1 (all types) is sent to the SDK as 0; any other type is sent
                // unchanged.
                if (mPlaybackType[winIndex] == -1) {
                    playtype = 0;
                } else {
                    playtype = mPlaybackType[winIndex];
                }
                long lDownload = INetSDK.DownloadByTimeEx2(handle, ChnId, playtype, mCutStartDate,
                        mCutStopDate, paths[0], PlaybackFragment.this, PlaybackFragment.this,
                        -1, null);
                if (lDownload != 0) {
                    // Keeps the file's base name for progress reports; e.g. a path ending in
                    // /video/abc.ext is stored as abc.
                    mDownloadName.put(lDownload,paths[0].substring(paths[0].lastIndexOf("/") + 1,paths[0].lastIndexOf(".")));
                    System.out.println(mDownloadName.toString());
                    showToast(com.mm.logic.R.string.pb_start_download_record, Toast.LENGTH_SHORT);
                } else {
                    deletePic(paths[1]);
                    showToast(ErrorHelper.getError(INetSDK.GetLastError(), getActivity()), Toast.LENGTH_SHORT);
                }
                hindProgressDialog();
			}

		}).start();
	}

	private void onCutRecordClick() {
		// Cut mode opens only for a playing window that is not recording, and only in portrait. It
		// swaps the main menu for the cut menu and shows the cut-specific back button.
		int WinIndex = mPlayWindow.getSelectedWindowIndex();
		if (!mPlayWindow.isRecording(WinIndex)
				&& mPlayWindow.isStreamPlayed(WinIndex)) {
			if (mIsPortrait) {
				mMenumain.setVisibility(View.GONE);
				mMenuCut.setVisibility(View.VISIBLE);
				mTitleRight.setVisibility(View.GONE);
				mTitleLeft.setVisibility(View.GONE);
				mTitleLeftEx.setVisibility(View.VISIBLE);
				mCutStartBtn.setTag(0);
				mCutStopBtn.setEnabled(false);
				mCutStopBtn.setAlpha(76);
			}
		}
	}
	
	private void onCutStartClick() {
		// Marks the current bar position as the cut start and enables cut stop. setAlpha(255)
		// makes the button fully opaque.
		mCutStartBtn.setTag(1);
		mStartCurPos = mSeekBar.getProgress();
		mStartDate = mSeekBar.getSeekBarTime(mStartCurPos);
		mSeekBar.setCutStartProgress(mStartCurPos);
		mCutStartDate = TimeUtils.Date2NetTime(mStartDate);
		mCutStopBtn.setEnabled(true);
		mCutStopBtn.setAlpha(255);
	}

	private void onCutStopClick() {
		
		mStopCurPos = mSeekBar.getProgress();
		// A stop position at or before the start is rejected, and the screen leaves cut mode.
		if (mStopCurPos <= mStartCurPos) {
			showToast(com.mm.logic.R.string.pb_starttime_endtime, Toast.LENGTH_SHORT);
			mSeekBar.setClearCutFlag();
			mMenumain.setVisibility(View.VISIBLE);
			mMenuCut.setVisibility(View.GONE);
			mTitleRight.setVisibility(View.VISIBLE);
			mTitleLeft.setVisibility(View.VISIBLE);
			mTitleLeftEx.setVisibility(View.GONE);
		} else {
			mStopDate = mSeekBar.getSeekBarTime(mStopCurPos);
			mSeekBar.setCutStopProgress(mStopCurPos);
			
			mCutStopDate = TimeUtils.Date2NetTime(mStopDate);
			
			// Spans over 1800 s are refused; e.g. a cut from 10:00:00 to 10:31:00 is 1860 s, so it
			// shows the invalid-time toast and stays in cut mode. Shorter spans ask for
			// confirmation, and both dialog buttons leave cut mode, but only confirm starts the
			// download.
			long diff = (mStopDate.getTime() - mStartDate.getTime()) / 1000;
			if(diff > 30 * 60){
				showToast(com.mm.logic.R.string.playback_cut_time_invalid, Toast.LENGTH_SHORT);
			}else{
				new CommonAlertDialog.Builder(getActivity())
						.setMessage(
								com.mm.logic.R.string.pb_download_confirm)
						.setCancelable(false)
						.setPositiveButton(com.mm.logic.R.string.common_confirm,
								new CommonAlertDialog.OnClickListener() {
									@Override
									public void onClick(CommonAlertDialog dialog, int which) {
										mSeekBar.setClearCutFlag();
										mMenumain.setVisibility(View.VISIBLE);
										mMenuCut.setVisibility(View.GONE);
										mTitleRight.setVisibility(View.VISIBLE);
										mTitleLeft.setVisibility(View.VISIBLE);
										mTitleLeftEx.setVisibility(View.GONE);
										startDownCutRecord();
									}
								})
						.setNegativeButton(com.mm.logic.R.string.common_cancel,
								new CommonAlertDialog.OnClickListener() {
									@Override
									public void onClick(CommonAlertDialog dialog, int which) {
										dialog.dismiss();
										mSeekBar.setClearCutFlag();
										mMenumain.setVisibility(View.VISIBLE);
										mMenuCut.setVisibility(View.GONE);
										mTitleRight.setVisibility(View.VISIBLE);
										mTitleLeft.setVisibility(View.VISIBLE);
										mTitleLeftEx.setVisibility(View.GONE);
									}
								}).show();
			}
		}
	}
	
	private void onTitleLeftExClick() {
		// The cut-mode back button restores the main menu and title without downloading.
		mSeekBar.setClearCutFlag();
		mMenumain.setVisibility(View.VISIBLE);
		mMenuCut.setVisibility(View.GONE);
		mTitleRight.setVisibility(View.VISIBLE);
		mTitleLeft.setVisibility(View.VISIBLE);
		mTitleLeftEx.setVisibility(View.GONE);
	}

	private void onRecordClick() {
		// For SDK cameras, a key frame is requested on the selected channel before recording
		// starts, and the login handle obtained for it is released right after.
		if(!(mPlayWindow.getCamera(0) instanceof RTSPCamera)){
			Channel channel = mPlaybackManager.getChannelByWindowIndex(mPlayWindow
					.getSelectedWindowIndex());
			if (null != channel) {
				Device dev = DeviceManager.instance().getDeviceByChannelID(channel.getId());
				if (dev != null) {
					LoginHandle handle = LoginModule.instance()
							.getLoginHandle(dev);
					DirectBaseCamera tmp = (DirectBaseCamera) mPlayWindow
							.getCamera(mPlayWindow.getSelectedWindowIndex());
					INetSDK.MakeKeyFrame(handle.handle, tmp.channel, 0);
					LoginManager.instance().release(String.valueOf(dev.getId()));
				}
			}
		}
		int WinIndex = mPlayWindow.getSelectedWindowIndex();
		// The same button starts or stops recording. The start time is stored as a window flag so
		// the stop branch can measure it.
		if (!mPlayWindow.isRecording(WinIndex)
				&& mPlayWindow.isStreamPlayed(WinIndex)) {
			String snapPath;
			if (mIsAlarmBoxPush) {
				snapPath = SDCardUtil.getSDCardPath()+"/snapshot/alarmbox/video/";
			}else {
				snapPath = SDCardUtil.getSDCardPath()+"/snapshot/door/video/";
			}
			mPlaybackManager.startRecord(WinIndex,snapPath, 1);
			long nStartTime = System.currentTimeMillis();
			//记录开始录像时间
			mPlayWindow.addFlag(WinIndex, "startTime", nStartTime);
		} else {
			// A stop within 1000 ms of the start is ignored; e.g. a tap 600 ms after starting does
			// nothing.
			if (mPlayWindow.getFlag(WinIndex, "startTime") != null) {
				long startTime = (Long) mPlayWindow.getFlag(WinIndex, "startTime");
				long curTime = System.currentTimeMillis();
				if (curTime - startTime < 1000) {
					return;
				}
			}
			mPlaybackManager.stopRecord(WinIndex, 1);
		}
	}
	
	private void clearTimeBar() {
		// Posted to mHandler so callers on other threads can reset both bars and show the play
		// icon.
		mHandler.post(new Runnable(){
			@Override
			public void run() {
				if(null != mSeekBar) mSeekBar.clear();
				if(null != mSeekBarHor) mSeekBarHor.clear();
				if(null != mPlayButton) mPlayButton.setImageResource(com.mm.logic.R.drawable.playback_play_s);
				if(null != mPlayButtonHor) mPlayButtonHor.setImageResource(com.mm.logic.R.drawable.horizontal_playback_play_s);
			}	
		});
	}
	
	//更新的进度条
	private void upDateTimeBar(final int winIndex, final boolean isPaasFinish){

		// Only the selected window drives the bars. The fill color follows the slot's record type:
		// 0, 1, 2 or -1. Nothing is redrawn while either bar is being pressed, so a drag is not
		// overwritten.
		if (winIndex == mPlayWindow.getSelectedWindowIndex()) {
			if (mPlaybackType[winIndex] == 0) {
				mSeekBar.setFillColoe(this.getResources().getColor(com.mm.logic.R.color.color_common_control_normal_video_bg));
				mSeekBarHor.setFillColoe(this.getResources().getColor(com.mm.logic.R.color.color_common_control_normal_video_bg));
			} else if (mPlaybackType[winIndex] == 1) {
				mSeekBar.setFillColoe(this.getResources().getColor(com.mm.logic.R.color.color_common_control_alarm_video_bg));
				mSeekBarHor.setFillColoe(this.getResources().getColor(com.mm.logic.R.color.color_common_control_alarm_video_bg));
			} else if (mPlaybackType[winIndex] == 2) {
				mSeekBar.setFillColoe(this.getResources().getColor(com.mm.logic.R.color.color_common_control_motion_detect_video_bg));
				mSeekBarHor.setFillColoe(this.getResources().getColor(com.mm.logic.R.color.color_common_control_motion_detect_video_bg));
			}else if (mPlaybackType[winIndex] == -1) {
				mSeekBar.setFillColoe(this.getResources().getColor(com.mm.logic.R.color.color_common_control_all_video_bg));
				mSeekBarHor.setFillColoe(this.getResources().getColor(com.mm.logic.R.color.color_common_control_all_video_bg));
			}

			if (null == mSeekBar || mSeekBar.isPressed()) {
				return;
			}
			if (null == mSeekBarHor || mSeekBarHor.isPressed()) {
				return;
			}
			// The time bar is built from one of three sources: no camera clears it, an RTSP camera
			// uses the controller's record list, and a device camera uses the PlaybackWinCell
			// stored under the winCell flag.
			if (!mPlayWindow.isCameraExist(winIndex)) {
				mSeekBar.setWinIndex(winIndex);
				mSeekBarHor.setWinIndex(winIndex);
				clearTimeBar();
			}else if (mPlayWindow.getCamera(winIndex) instanceof RTSPCamera){
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// After a finished PaaS playback (isPaasFinish), or when the window shows
						// replay, the bar starts from the first record. Otherwise it starts from
						// the record currently being played.
						ArrayList<RecordInfo> rfrs = mPlaybackPaasController.onGetDeviceRecordInfos();
						int recordID = 0;
						if(!isPaasFinish){
							recordID = mPlaybackPaasController.onGetDeviceRecordPlayedIndex();
						}
						if(mPlayWindow.isReplayShow(winIndex)){
							recordID = 0;
						}
						long start = rfrs.get(recordID).getStartTime();
						long end = rfrs.get(rfrs.size()-1).getEndTime();
						long duration = (end-start)/1000;
						if(0 == duration)
						{
							duration = 1;
						}
						// Scale is DateSeekBar.MAX divided by the span in seconds from the chosen
						// record's start to the last record's end, and a zero span becomes 1 to
						// avoid dividing by zero. The position is seconds since the controller's
						// start date; e.g. a record starting 08:00 on a midnight start date gives
						// 28800.
						float scale = (float) DateSeekBar.MAX / duration;
						float curPos = (start - mPlaybackPaasController.getStartZeroDate().getTime())/1000.0f;
						ArrayList<ClipRect> crArrayList = getTimeSlicesByPaas(rfrs, mPlaybackPaasController.getStartZeroDate());

						if (mIsPortrait) {
							mSeekBar.setWinIndex(winIndex);
							mSeekBar.setStartDate(mPlaybackPaasController.getStartZeroDate());
							mSeekBar.setClipRects(crArrayList);
							mSeekBar.setScale(scale);
							mSeekBar.setProgress(curPos);
						} else {
							mSeekBarHor.setWinIndex(winIndex);
							mSeekBarHor.setStartDate(mPlaybackPaasController.getStartZeroDate());
							mSeekBarHor.setClipRects(crArrayList);
							mSeekBarHor.setScale(scale);
							mSeekBarHor.setProgress(curPos);
						}
					}
				});
			} else if (mPlayWindow.getFlag(winIndex, "winCell") != null) {
				final PlaybackWinCell windoWinCell = (PlaybackWinCell) mPlayWindow
						.getFlag(winIndex, "winCell");
				if (null == windoWinCell) {
					mSeekBar.setWinIndex(winIndex);
					mSeekBarHor.setWinIndex(winIndex);
					clearTimeBar();
				} else {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
									// The clips, scale and position saved in the cell are
									// reapplied, so a zoom level kept by onStopZoom survives
									// window switches and rotation.
									ArrayList<ClipRect> crArrayList = getTimeSlices(
											windoWinCell.getRecordfiles(), windoWinCell.getStartDate());
							 	if (mIsPortrait) {
									mSeekBar.setWinIndex(winIndex);
									mSeekBar.setStartDate(windoWinCell.getStartDate());
									mSeekBar.setClipRects(crArrayList);
									mSeekBar.setScale(windoWinCell.getmCurScale());
									mSeekBar.setProgress(windoWinCell.getCurPos());
								} else {
									mSeekBarHor.setWinIndex(winIndex);
									mSeekBarHor.setStartDate(windoWinCell.getStartDate());
									mSeekBarHor.setClipRects(crArrayList);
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

	//更新播放按钮
	private void updatePlayBtn(int winIndex) {
		//若看单帧显示播放键
		Object flagobj = mPlayWindow.getFlag(winIndex,"framePlay");
		// While single-frame stepping (framePlay flag true) the play icon is shown. Otherwise a
		// player status of 0 shows pause and any other status shows play.
		if (flagobj != null && (Boolean) flagobj) {
			mPlayButton.setImageResource(com.mm.logic.R.drawable.playback_play_s);
			mPlayButtonHor.setImageResource(com.mm.logic.R.drawable.horizontal_playback_play_s);
		} else {
			int mState = mPlayWindow.getPlayerStatus(winIndex);
			//显示播放状态的按钮
			if (mState == 0) {
				mPlayButton.setImageResource(com.mm.logic.R.drawable.playback_pause_s);
				mPlayButtonHor.setImageResource(com.mm.logic.R.drawable.horizontal_playback_pause_s);
			} else {
				mPlayButton.setImageResource(com.mm.logic.R.drawable.playback_play_s);
				mPlayButtonHor.setImageResource(com.mm.logic.R.drawable.horizontal_playback_play_s);
			}
		}
	}

	//异步更新播放
	private void updatePlayBtnAsync(int playbackstate) {
		// State 0 shows the pause icon and states 1–4 show the play icon. Any other value leaves
		// the buttons unchanged.
		switch(playbackstate) {
		case 0:
			mPlayButton.setImageResource(com.mm.logic.R.drawable.playback_pause_s);
			mPlayButtonHor.setImageResource(com.mm.logic.R.drawable.horizontal_playback_pause_s);
			break;
		case 1:
		case 2:
		case 3:
		case 4:
			mPlayButton.setImageResource(com.mm.logic.R.drawable.playback_play_s);
			mPlayButtonHor.setImageResource(com.mm.logic.R.drawable.horizontal_playback_play_s);
			break;
		}
	}
	
	/**
	 * Turns record files into clips measured in seconds from the bar's start; e.g. a file from
	 * 01:00 to 01:30 with a midnight start gives ClipRect(3600, 5400). Null input returns null.
	 */
	private ArrayList<ClipRect>	getTimeSlices(List<NET_RECORDFILE_INFO> records,Date timeBarStartDate){
		ArrayList<ClipRect> cr = null;
    	if(null != records)
    	{
    		cr = new ArrayList<ClipRect>();
    		for(NET_RECORDFILE_INFO t:records)
    		{
    			long start = (TimeUtils.NetTimeToData(t.starttime).getTime() - timeBarStartDate.getTime())/1000;
    			long end = (TimeUtils.NetTimeToData(t.endtime).getTime() - timeBarStartDate.getTime())/1000;
    			ClipRect cp = new ClipRect(start, end);
    			cr.add(cp);
    		}
    	}
    	return cr;
	}

	/**
	 * Same conversion for cloud records, whose times are already epoch milliseconds.
	 */
	private ArrayList<ClipRect> getTimeSlicesByPaas(ArrayList<RecordInfo> records,Date timeBarStartDate){
		ArrayList<ClipRect> cr = null;
		if(null != records)
		{
			cr = new ArrayList<ClipRect>();
			for(RecordInfo t:records)
			{
				long start = (t.getStartTime() - timeBarStartDate.getTime())/1000;
				long end = (t.getEndTime() - timeBarStartDate.getTime())/1000;
				ClipRect cp = new ClipRect(start, end);
				cr.add(cp);
			}
		}
		return cr;
	}
	
	/**
	 * Sends a numbered message to mHandler, so callback results are applied on the handler's
	 * thread.
	 */
	private void postHandle(int msg_what, int arg1,Object obj){
		Message msg = mHandler.obtainMessage();
		msg.what = msg_what;
		msg.arg1 = arg1;
		msg.obj = obj;
		mHandler.sendMessage(msg);
	}

	/**
	 * Left empty: this screen's messages are handled by the mHandler field below instead.
	 */
	@Override
	public void handleMessage(Message msg) {
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		// Messages arriving while the fragment is not visible are dropped completely, so a result
		// posted after leaving the screen leaves no trace.
		if(isVisible()) {
			int winIndex;
			String textname;
			switch (msg.what) {
			// Device playback started: the manager, play button, time bar and name cache are
			// updated, and CutDownloadProgress's query listener is told so it can add its next
			// task.
			case 102: // stream played
				{
					winIndex = msg.arg1;
					textname = (String)msg.obj;
					mPlaybackManager.playSuccess(winIndex,textname);
					updatePlayBtn(winIndex);
					upDateTimeBar(winIndex, false);
					mToolBarDeviceNames.put(winIndex, textname);
					mToolBarDeviceName = textname;
					if (CutDownloadProgress.addQueryTaskSyncListener != null) {
						CutDownloadProgress.addQueryTaskSyncListener.onAddQueryTaskSync();
					}
					mChannelsIsRequesting[winIndex] = false;
					break;
				}

			// Device playback failed: the window shows the error text, the request flag is cleared
			// and the play icon is restored.
			case 103: // play failed
				{
					winIndex = msg.arg1;
					textname = (String)msg.obj;
					mPlaybackManager.playFaild(winIndex, textname);
					mToolBarDeviceName = textname;
					mToolBarDeviceNames.put(winIndex, textname);
					if (CutDownloadProgress.addQueryTaskSyncListener != null) {
						CutDownloadProgress.addQueryTaskSyncListener.onAddQueryTaskSync();
					}
					mChannelsIsRequesting[winIndex] = false;
					updatePlayBtnAsync(4);//4放弃播放
					break;
				}

			// Recording ended: the record button stops flashing, and the seek bars, locked while
			// recording, accept touches again if this is the selected window.
			case 106: // record end
				{
					winIndex = msg.arg1;
                    textname = (String)msg.obj;
					mPlayWindow.stopToolbarBtnFlash(winIndex, 1, IWindowComponent.FlashMode.Normal);
					if (textname != null) {
						showToast(textname);
					}
					if (winIndex == mPlayWindow.getSelectedWindowIndex()) {
						mSeekBar.setCanTouch(true);
						mSeekBarHor.setCanTouch(true);
					}
					break;
				}

			case 108: // rtsp stream started
				{
					winIndex = msg.arg1;
					textname = (String)msg.obj;
					break;
				}

			// RTSP error: the stream is stopped and the failure is shown with the code in arg2.
			// This branch does not clear mChannelsIsRequesting.
			case 109: // rtsp error
				{
					winIndex = msg.arg1;
					textname = (String)msg.obj;
					mPlayWindow.stopAsync(winIndex);
					mPlaybackManager.playFaild(winIndex, textname, msg.arg2);
					mToolBarDeviceName = textname;
					mToolBarDeviceNames.put(winIndex, textname);
					updatePlayBtnAsync(4);
					break;
				}

			case 110: // not ready
				{
					winIndex = msg.arg1;
					textname = (String)msg.obj;
					mPlaybackManager.playFaild(winIndex, textname, msg.arg2);
					mToolBarDeviceName = textname;
					mToolBarDeviceNames.put(winIndex, textname);
					updatePlayBtnAsync(4);
					break;
				}

			case 112: // rtsp stream played
				{
					winIndex = msg.arg1;
					textname = (String)msg.obj;
					mPlaybackManager.playSuccess(winIndex, textname);
					updatePlayBtn(winIndex);
					upDateTimeBar(winIndex, false);
					mToolBarDeviceNames.put(winIndex, textname);
					mToolBarDeviceName = textname;
					mChannelsIsRequesting[winIndex] = false;
					break;
				}

			// Encrypted stream: the window shows a LOCK icon whose text joins the name and the
			// code with &&; tapping it leads to onClickLock.
			case 113: // encrypted stream, password required
				{
					winIndex = msg.arg1;
					textname = (String)msg.obj;
					mPlayWindow.stopAsync(winIndex);
					mPlaybackManager.setIconMode(PlayWindowControl.WIN_STATES.LOCK, winIndex, textname + "&&" + msg.arg2);
					mToolBarDeviceName = textname;
					mToolBarDeviceNames.put(winIndex, textname);
					break;
				}

			//文件结尾回调播放下一个视频
			case 114:
				{
					// End of a cloud record file: any recording on window 0 is stopped, the window
					// shows progress, and the controller advances its played index by one and
					// fetches the next record's URL.
					if (mPlayWindow.isRecording(0)) {
						mPlaybackManager.stopRecord(0, 1);
					}
					mPlayWindow.showPlayRander(0);
					mPlaybackManager.setIconMode(PlayWindowControl.WIN_STATES.PROGRESS, mPlayWindow.getSelectedWindowIndex(), null);
					mChannelsIsRequesting[0] = true;
					mPlaybackPaasController.onSetDeviceRecordPlayedIndex(mPlaybackPaasController.onGetDeviceRecordPlayedIndex() + 1);
					mPlaybackPaasController.onGetDevRecordUrlNext();
					break;
				}
			}
			super.handleMessage(msg);
		}
		}
	};

	public void stopWindow(int winIndex, String resName) {
		// Stops the window and resets its speed icon to normal 1.0.
		mPlaybackManager.stopWindow(winIndex, resName);
		mPlaybackManager.upDateSpeedIcon(winIndex, 2, 1.0f);
	}

	private void dismissPopWindow(PopupWindow window) {
		// Clears the popup's selected state after dismissing it, so the next drag starts
		// unselected.
		if (window != null && window.isShowing()) {
			window.dismiss();
			window.getContentView().setSelected(false);
		}
	}

	/**
	 * 单击事件选择
	 */
	@Override
	public void onClick(View v) {
		// Portrait and landscape buttons share handlers, so both layouts behave the same.
		int id = v.getId();
		//隐藏再操作重置自动隐藏时间
		resetHideHorMenu();
		switch (id) {
			case R.id.title_select:
				onTitleLeftExClick();
				break;
			case R.id.playback_menurecord:
			case R.id.playback_menurecord_hor:// record
				onRecordClick();
				break;
			case R.id.playback_menucamera:
			case R.id.playback_menucamera_hor:// snap
				if (!UIUtility.isFastDoubleClick()) {
					mPlaybackManager.capture(mCaptureMode, mPlayWindow.getSelectedWindowIndex());
				}
				break;
			case R.id.playback_menufisheye:
			case R.id.playback_menufisheye_hor:
				mPlaybackManager.onFishEyeClick(mPlayWindow.getSelectedWindowIndex());
				break;
			case R.id.playback_menusound:
			case R.id.playback_menusound_hor:// sound
				if (mPlayWindow.isStreamPlayed(mPlayWindow.getSelectedWindowIndex())) {
					mPlaybackManager.switchAudio(mPlayWindow.getSelectedWindowIndex());
				}
				break;
			case R.id.playback_menuclose:
			case R.id.playback_menuclose_hor:// close
				// Close cancels pending controller work, disables the cloud button, forgets slot
				// 0's channel, closes every window and stops recording on all four windows.
				mPlaybackPaasController.cancelHandler();
				mCloudStorage.setAlpha(0.5f);
				mCloudStorage.setEnabled(false);
				mPlaybackChannelID[0] = -100;

				mPlaybackManager.closeAll();
				clearTimeBar();
				updatePlayBtn(0);
				for (int i = 0; i < 4; i++) {
					mPlaybackManager.stopRecord(i, 2);
				}
				break;
			case R.id.playBackslow_hor:
			case R.id.playBackslow:{
				// Speed changes pass the window's cached device-channel name to the manager.
				mPlaybackManager.setSpeed(mPlayWindow.getSelectedWindowIndex(), false, mToolBarDeviceNames.get(mPlayWindow.getSelectedWindowIndex()));
				 break;
			}
			case R.id.playBackPlay_hor:
			case R.id.playBackPlay: {
				 mPlaybackManager.switchPlayOrPaus(mPlayWindow.getSelectedWindowIndex());
				 break;
			}
			case R.id.playBackfast_hor:
			case R.id.playBackfast: {
				mPlaybackManager.setSpeed(mPlayWindow.getSelectedWindowIndex(), true, mToolBarDeviceNames.get(mPlayWindow.getSelectedWindowIndex()));
				 break;
			}
			case R.id.playBackframe_hor:
			case R.id.playBackframe: {
				int windowIndex = mPlayWindow.getSelectedWindowIndex();
				// Frame stepping is skipped for window 0 until a name has been received from the
				// handler.
				if (windowIndex == 0 && mToolBarDeviceName == null) {
					break;
				}
				mPlaybackManager.playOneFrame(mPlayWindow.getSelectedWindowIndex());
				mPlayWindow.setToolbarText(mPlayWindow.getSelectedWindowIndex(), mToolBarDeviceName);//update
				 break;
			} 

			case R.id.playback_menucut: {
					// Cutting is offered only for device playback. Cloud RTSP windows show a
					// not-supported toast instead.
					if (mPlayWindow.getCamera(0) instanceof RTSPCamera ) {
						showToast(com.mm.logic.R.string.livepreview_function_paas_not_support, Toast.LENGTH_SHORT);
						return;
					}
				 onCutRecordClick();
				 break;
			}

			case R.id.playback_go_cloud_storeage:
				// When the cloud-state query is still running, a progress dialog is shown and a
				// worker waits 10 s. If no query-over event cleared the flag in that time, the
				// dialog is dismissed on the UI thread with a timeout toast.
				if (MyApplication.getInstance().ismIsQueryCloudStateOver()){
					onCheckNeedShowDialog();
				}else{
					mIsWaitCloudState = true;
					showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(10000);
								LogHelper.d("blue","wati 10s", null);
								LogHelper.d("blue","mIsWaitCloudState:"+mIsWaitCloudState, null);
								if (mIsWaitCloudState) {
									mIsWaitCloudState = false;
									if (getActivity() != null) {
										getActivity().runOnUiThread(new Runnable() {
											@Override
											public void run() {
												hindProgressDialog();
												showToast(com.mm.logic.R.string.common_msg_request_timeout,Toast.LENGTH_SHORT);
											}
										});
									}
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
				break;

			case R.id.playback_go_help:
				String cloudpwd = ProviderManager.getAccountProvider().getLoginPassword();
				// The help page opens only when an account login password is set.
				if (!TextUtils.isEmpty(cloudpwd))
					WebviewHelper.goCloudHelpWebview(getActivity());
				break;
				 
			case R.id.cut_start: 
				 	onCutStartClick();
					break;
			case R.id.cut_stop:
					onCutStopClick();
					break;
			default:
				break;
		}
	}

	private void onCheckNeedShowCloud() {
		boolean isEnable = false;
		// The cloud button is enabled only when slot 0 holds a cloud channel whose device platform
		// is above 0. Under PushEventsTabActivity the arguments' channelId is checked the same way
		// as well.
		int chn= mPlaybackChannelID[0];
		if (chn != -100 && chn >= 1000000) {
			ChannelDao cd = ChannelDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));
			ChannelEntity ce = cd.getChannelEntityById(chn-1000000);
			if (ce != null) {
				DeviceDao dd = DeviceDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));
				DeviceEntity de = dd.getDeviceBySN(ce.getDeviceSN());
				if (de != null) {
					if (de.getDevPlatform() > 0) {
						isEnable = true;
					}
				}
			}
		}

		if (getActivity() instanceof PushEventsTabActivity) {
			chn= getArguments().getInt("channelId", -1);
			ChannelDao cd = ChannelDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));
			ChannelEntity ce = cd.getChannelEntityById(chn-1000000);
			if (ce != null) {
				DeviceDao dd = DeviceDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));
				DeviceEntity de = dd.getDeviceBySN(ce.getDeviceSN());
				if (de != null) {
					if (de.getDevPlatform() > 0) {
						isEnable = true;
					}
				}
			}
		}

		if (isEnable) {
			mCloudStorage.setEnabled(true);
			mCloudStorage.setAlpha(1.0f);
		}else{
			mCloudStorage.setEnabled(false);
			mCloudStorage.setAlpha(0.5f);
		}
	}

	private void onResetShowCloud() {
		// Setting the arguments' channelId to -1 keeps a later cloud check or refresh from reusing
		// the old event channel. Windows with a camera are emptied; empty ones are reset to the
		// NORMAL icon.
		mPlaybackManager.closeAll();
		if (getArguments() != null)
			getArguments().putInt("channelId", -1);
		for (int i = 0; i < 4; i++) {
			mPlaybackChannelID[i] = -100 ;
			if (mPlayWindow.isCameraExist(i)) {
				mPlayWindow.removeCamera(i);
			}else{
				mPlaybackManager.setIconMode(PlayWindowControl.WIN_STATES.NORMAL, i, null);
			}
		}
		mCloudStorage.setEnabled(false);
		mCloudStorage.setAlpha(0.5f);
	}

	private void onCheckNeedShowDialog() {
		boolean isOpend = false;
		// Slot 0's channel is looked up by id minus 1000000. Only a cloud state of 2 opens the
		// cloud record query, either through DoorActivity or as a replacement fragment under
		// DoorPushEventsTabActivity; every other case offers the purchase dialog.
		int chn= mPlaybackChannelID[0];
		ChannelDao cd = ChannelDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));
		final ChannelEntity ce = cd.getChannelEntityById(chn-1000000);
		if (ce != null && ce.getCloudState() == 2) {
			isOpend = true;
		}

		if (isOpend) {
			if (getActivity() instanceof DoorActivity) {
				((DoorActivity) getActivity()).goCloudRecordQueryFragment(ce.getDeviceSN(), ce.getNum()+"", 1);
			}else if(getActivity() instanceof DoorPushEventsTabActivity){
				((DoorPushEventsTabActivity) getActivity()).showOrHideTitle(false);
				Fragment mCloudRecordQueryFragment = new CloudRecordQueryFragment();
				Bundle b = new Bundle();
				b.putString("CHANNEL_INDEX", ce.getNum()+"");
				b.putString("DEVICE_SNCODE", ce.getDeviceSN());
				b.putInt("CLOUD_STORAGE_PARENT_INDEX", 2);
				mCloudRecordQueryFragment.setArguments(b);
				FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
				fragmentTransaction.replace(R.id.fragment_content, mCloudRecordQueryFragment, "tag_CloudRecordQueryFragment");
				fragmentTransaction.commitAllowingStateLoss();
			}
		}else {
			new CommonAlertDialog.Builder(getActivity())
					.setMessage(
							com.mm.logic.R.string.cloud_no_package_tips)
					.setCancelable(false)
					.setPositiveButton(com.mm.logic.R.string.cloud_no_package_go_buy,
							new CommonAlertDialog.OnClickListener() {
								@Override
								public void onClick(CommonAlertDialog dialog, int id) {
									WebviewHelper.goCloudPurchaseWebview(getActivity(), ce.getNum(), ce.getDeviceSN());
								}
							})
					.setNegativeButton(com.mm.logic.R.string.common_cancel,
							new CommonAlertDialog.OnClickListener() {
								@Override
								public void onClick(CommonAlertDialog dialog, int id) {
									dialog.dismiss();
								}
							})
					.show();
		}
	}

	@Override
	public void onProgressChanged(DateSeekBar seekBar, float progress,
			float curPos) {
		// Progress changes only restart the landscape auto-hide countdown; seeking is done when
		// the touch is released.
		resetHideHorMenu();
	}

	@Override
	public void onStartTrackingTouch(DateSeekBar seekBar, float startProgress,
			float startPos) {
		// A drag disables cut stop and stops snapshotting. Cut stop is enabled again after a
		// successful seek.
		mCutStopBtn.setEnabled(false);
		mPlaybackManager.stopSnapShoting();
		resetHideHorMenu();
	}

	@Override
	public void onStopTrackingTouch(DateSeekBar seekBar, long stopSeconds,int WinIndex) {
		mCutStopBtn.setEnabled(false);
		if (mPlayWindow.getCamera(WinIndex)!=null) {
			if (mPlayWindow.getCamera(WinIndex) instanceof RTSPCamera) {
				// A cloud seek rejected by the controller (-1) puts the bar back at the last
				// reported position. Otherwise the stream is stopped and progress shown while the
				// controller fetches the URL for the new time.
				if (mPlaybackPaasController.onSeekGetDevRecordUrlNext(stopSeconds) == -1) {
					seekBar.setProgress(mPaasCurrentPos);
				}else{
					mPlayWindow.stopAsync(WinIndex);
					mPlaybackManager.setIconMode(PlayWindowControl.WIN_STATES.PROGRESS, mPlayWindow.getSelectedWindowIndex(), null);
					mChannelsIsRequesting[0] = true;
				}
			}else{
				PlaybackWinCell ppc = (PlaybackWinCell) mPlayWindow.getFlag(WinIndex, "winCell");
				if (ppc != null) {
					// For device playback, getSeekTime returns -1 for a time outside the records,
					// and the bar then snaps back to the cell's current position.
					long resetTime = mPlaybackManager.getSeekTime(stopSeconds,ppc);
					if (resetTime == -1) {
						seekBar.setProgress(ppc.getCurPos());
					}else{
						mPlaybackManager.seek(WinIndex, resetTime);
						if (mCutStartBtn != null && (Integer) mCutStartBtn.getTag() == 1) {
							mCutStopBtn.setEnabled(true);
						}
					}
				}
			}
		}
	}

	@Override
	public void onStopZoom(DateSeekBar seekBar, float scale) {
		// Saves the zoom scale in the selected window's cell, so upDateTimeBar restores it later.
		int winIndex = mPlayWindow.getSelectedWindowIndex();
		if (mPlayWindow.getCamera(winIndex)!=null) {
			PlaybackWinCell ppc = (PlaybackWinCell) mPlayWindow.getFlag(winIndex, "winCell");
			if (ppc != null) {
				ppc.setmCurScale(scale);
			}
		}
	}

	@Override
	public void onOpenDeviceList(int winIndex) {
		// Fast double taps are ignored so the picker opens once.
		if (!UIUtility.isFastDoubleClick()) {
			openDeviceList();
		}
	}

	@Override
	public void onReflash(int winIndex) {
		LogHelper.d("blue","onReflash", null);
		// A kept cloud bundle is reopened through the cloud path. Otherwise the window replays,
		// and push screens query their event channel again from the arguments.
		if (mPaasBundle != null && mPaasBundle.getInt("channelId", -1) >= 1000000 ) {
			LogHelper.d("blue","onReflash paas way", null);
			openPaasChannel(mPaasBundle);
		}else{
			LogHelper.d("blue","onReflash normal way", null);
			mPlayWindow.playAsync(winIndex);
			if (mIsPushEvent || mIsAlarmBoxPush) {
				openChannel(getArguments());
			}
		}
	}

	@Override
	public void onQueryReordFaild(int winIndex, int errorCode) {
		// The window is closed with the error text and its request flag cleared. Push screens
		// offer REFRESH, and the cut-download query listener is notified on the UI thread.
		mPlaybackManager.closeWindow(winIndex, ErrorHelper.getError(errorCode, getActivity()));
		mChannelsIsRequesting[winIndex] = false;
		if (mIsPushEvent || mIsAlarmBoxPush) {
			mPlaybackManager.setIconMode(PlayWindowControl.WIN_STATES.REFRESH, winIndex, null);
		}
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (CutDownloadProgress.addQueryTaskSyncListener != null) {
					CutDownloadProgress.addQueryTaskSyncListener.onAddQueryTaskSync();
				}
			}
		});
	}

	@Override
	public void onPlayerResult(int winIndex, int resultCode, int exception) {
		LogHelper.d("blue","onPlayerResult winIndex= "+winIndex + " code=" + resultCode + " type="+exception, null);
		// Results are turned into handler messages. For RTSP, code 4 posts 108, 5 posts 114 (play
		// the next file), 6 is ignored, 7 posts 113 (password needed), and any other code posts
		// 109. An unknown device or channel posts 103.
		if (mPlayWindow.getCamera(winIndex) instanceof RTSPCamera) {
			RTSPCamera rc = (RTSPCamera) mPlayWindow.getCamera(winIndex);
			if (rc == null) {
				String textName = ErrorHelper.getError(resultCode, getActivity());
				postHandle(103, winIndex, textName);
			}else{
				DeviceDao dd = DeviceDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));
				DeviceEntity de = dd.getDeviceBySN(rc.getSn());
				ChannelDao cd = ChannelDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));
				ChannelEntity ce = cd.getChannelBySNAndNum(rc.getSn(),rc.getChannelNum());
				if (de == null ||  ce ==null) {
					final String txt = getString(com.mm.logic.R.string.push_chn_not_exist);
					postHandle(103, winIndex, txt);
				}else{
					if (resultCode == 4) {
						LogHelper.d("blue","rtsp success", null);
						postHandle(108, winIndex, de.getDeviceName()+"-"+ce.getName());
					}else if(resultCode == 5){
						postHandle(114, winIndex, ErrorHelper.getError(resultCode, getActivity())+" - "+de.getDeviceName()+"-"+ce.getName());
					}else if (resultCode == 6) {
					}else if (resultCode == 7) {
						postHandle(113, winIndex, getString(com.mm.logic.R.string.preview_cloud_pwd_error)+" - "+de.getDeviceName()+"-"+ce.getName());
					}else{
						postHandle(109, winIndex, ErrorHelper.getError(resultCode, getActivity())+" - "+de.getDeviceName()+"-"+ce.getName());
					}
				}
			}
		}else{
			DirectPBCamera tmp = (DirectPBCamera) mPlayWindow.getCamera(winIndex);
			if (tmp == null) {
				String textName = ErrorHelper.getError(resultCode, getActivity());
				postHandle(103, winIndex, textName);
			}else{
				// For device cameras, ids of 1000000 or more are looked up in the DAOs after
				// subtracting 1000000, and the channel is found by the device's IP field and
				// channel number. Smaller ids use ChannelManager and DeviceManager.
				int deviceID = Integer.valueOf(tmp.loginParam.deviceID);
				int channelNum = tmp.channel;

				Channel channelItem = null;
				Device dev = null;
				String textName = "";
				if (deviceID >= 1000000) {
					DeviceDao deviceDao = DeviceDao.getInstance(getActivity(),
							ProviderManager.getAccountCustomProvider().getUsername(3));
					DeviceEntity de = deviceDao.getDeviceById(deviceID - 1000000);
					if (de != null) {
						dev = de.toDevice();
						ChannelDao chnDao = ChannelDao.getInstance(getActivity(),
								ProviderManager.getAccountCustomProvider().getUsername(3));
						ChannelEntity tcel = chnDao.getChannelBySNAndNum(dev.getIp(), channelNum);
						if (tcel != null) {
							channelItem = tcel.toChannel();
						}
					}
				}else{
					channelItem = ChannelManager.instance().getChannelByDIDAndNum(deviceID, channelNum);
					if(channelItem != null)
					{
						dev = DeviceManager.instance().getDeviceByID(deviceID);
					}
				}
				if (channelItem == null || dev == null) {
					final String txt = getString(com.mm.logic.R.string.push_chn_not_exist);
					postHandle(103, winIndex, txt);
				}else{
					String devName = dev.getDeviceName();
					String chntext = channelItem.getName();
					textName = devName+"-"+chntext;
					// Code 1 with exception 0 posts success (102); code 1 with any other exception
					// posts nothing. Every other code posts 103 with the error text before the
					// name.
					if (resultCode == 1) {
						if (exception == 0) {
							postHandle(102, winIndex, textName);
						}
					}else{
						textName = ErrorHelper.getError(resultCode, getActivity())+" - "+textName;
						postHandle(103, winIndex, textName);
					}
				}
			}
		}
	}

	@Override
	public void onPlayerResultByPaas(int winIndex, int resultCode, int exception) {
		// Ignored once the fragment has no activity or is detached. Code -1 with exception -2
		// means no record: the window closes with that text, and push screens get REFRESH. Other
		// -1 results post 110.
		if (getActivity() != null && !isDetached()) {
			LogHelper.d("blue","onPlayerResult winIndex= "+winIndex + " code=" + resultCode + " type="+exception, null);
			if (resultCode == -1) {
				if (exception == -2) {
					mPlaybackManager.closeWindow(winIndex, getString(com.mm.logic.R.string.pb_no_record));
					if (mIsAlarmBoxPush || mIsPushEvent) {
						mPlaybackManager.setIconMode(PlayWindowControl.WIN_STATES.REFRESH, winIndex, null);
					}
				}else{
					postHandle(110, winIndex, ErrorHelper.getError(resultCode, getActivity()));
				}
			}
		}
	}

	@Override
	public void onSnapResult(boolean success, int msg) {
		// Only failures are shown, as a toast of the given string resource.
		if (!success) {
			showToast(msg, Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onRecordResult(int winIndex, boolean success, int msg) {
		// A successful record start locks both seek bars for the selected window; 106 or a failure
		// unlocks them.
		if (!success) {
			showToast(msg, Toast.LENGTH_SHORT);
			if (winIndex == mPlayWindow.getSelectedWindowIndex()) {
				mSeekBar.setCanTouch(true);
				mSeekBarHor.setCanTouch(true);
			}
		} else {
			if (winIndex == mPlayWindow.getSelectedWindowIndex()) {
				mSeekBar.setCanTouch(false);
				mSeekBarHor.setCanTouch(false);
			}
		}
	}

	@Override
	public void onAudioChange(boolean isOpen) {
		if (isOpen) {
			// Only the landscape sound button reflects the audio state.
			mSoundBtnHor.setSelected(true);
		}else{
			mSoundBtnHor.setSelected(false);
		}
	}

	@Override
	public void onMoveWindowBegin(int windowIndex) {
		// Drag-to-delete popup appears over the top of the play window by offsetting it up by the
		// window's height.
		mDeleteWindow.showAsDropDown(mPlayWindow,0,-mPlayWindow.getHeight());
	}

	@Override
	public boolean onMoveWindowEnd(int windowIndex, float lastX, float lastY) {
		boolean currentState;
		// Returns true when the window was closed through the popup or the activity is finishing,
		// and false otherwise. Closing also cancels controller work and disables the cloud button.
		if (!getActivity().isFinishing()) {
			if (mDeleteWindow != null && mDeleteWindow.getContentView().isSelected()) {
                mPlaybackPaasController.cancelHandler();
                mCloudStorage.setAlpha(0.5f);
                mCloudStorage.setEnabled(false);
				mPlaybackManager.closeWindow(windowIndex, "");
				dismissPopWindow(mDeleteWindow);
				currentState = true;
			} else {
				dismissPopWindow(mDeleteWindow);
				currentState = false;
			}
		} else {
			currentState = true;
		}
		return currentState;
	}

	@Override
	public void onMovingWindow(int windowIndex, float lastX, float lastY) {
		if (mDeleteWindow.isShowing()) {
			int[] location = new int[2];
			mPlayWindow.getLocationOnScreen(location);
			// The popup counts as the drop target while the finger's Y is within the popup's
			// height below the play window's top on screen.
			if (lastY <= location[1] + mDeleteWindow.getContentView().getHeight()) {
				mDeleteWindow.getContentView().setSelected(true);
			} else {
				mDeleteWindow.getContentView().setSelected(false);
			}
		}
	}

	@Override
	public void onSelectWinIndexChange(int selectwindows, int oldwindow) {
		LogHelper.i("blue", "onSelectWinIndexChange="+selectwindows, null);
	}

	@Override
	public void onWindowSelected(int winIndex) {
		showOrHideHorMenuAtSurfaceClick();
	}

	@Override
	public void onPlayStatusChanged(int winIndex, int state) {
		updatePlayBtnAsync(state);
	}

	@Override
	public void onClearTimeBar(int winIndex) {
		// -1 clears the bar for any window; otherwise only a clear for the selected window
		// applies.
		if (winIndex == -1 || winIndex == mPlayWindow.getSelectedWindowIndex()) {
			clearTimeBar();
		}
	}


	@Override
	public void onReplayPaas(int windowIndex) {
		// Replays the kept cloud bundle on the selected window with type -1.
		mPlaybackType[mPlayWindow.getSelectedWindowIndex()] = -1;
		openPaasChannel(mPaasBundle);
	}

	@Override
	public void onClickLock(int windowIndex) {
		LogHelper.i("blue","onClickLock", null);
		// Only RTSP windows prompt for the cloud password. The dialog's confirm result comes back
		// through the IsNewPwd MessageEvent.
		if (mPlayWindow.getCamera(windowIndex) != null && mPlayWindow.getCamera(windowIndex) instanceof RTSPCamera	) {
			CloudPwdDialogFragment mCloudPwdDialogFragment = new CloudPwdDialogFragment();
			Bundle bundle = new Bundle();
			bundle.putString("devSN", ((RTSPCamera) mPlayWindow.getCamera(windowIndex)).getSn());
			bundle.putBoolean("needDeleteForgetPwd", true);
			mCloudPwdDialogFragment.setArguments(bundle);
			mCloudPwdDialogFragment.show(getFragmentManager(),"cloudPwdDialogFragment");
		}
	}

	@Override
	public void notifyFishBtn(boolean isSelected) {
		mFishEyeBtn.setSelected(isSelected);
		mFishEyeBtnHor.setSelected(isSelected);
	}

	@Override
	public void onPlayerTime(int winIndex, Time time) {
		LogHelper.d("blue","onPlayerTime winIndex="+winIndex + " time="+time.toString(), null);
		float curPos;
		if (mPlayWindow.getCamera(winIndex) instanceof RTSPCamera) {
			// For RTSP the position is seconds from midnight of the first record's day; e.g. a
			// player time of 14:30:15 that day gives 52215. It is kept in mPaasCurrentPos so a
			// rejected seek can restore it.
			ArrayList<RecordInfo> tmp = mPlaybackPaasController.onGetDeviceRecordInfos();
			long start = tmp.get(0).getStartTime();
			Date d = new Date(start);
			Date zerotime = new Date(d.getYear(),d.getMonth(),d.getDate(), 0, 0, 0);
			curPos = (float) (time.toSeconds() - zerotime.getTime() / 1000);
			mPaasCurrentPos = curPos;
			if (!mSeekBar.isPressed() && !mSeekBarHor.isPressed()
					&& winIndex == mPlayWindow.getSelectedWindowIndex()) {
				final float finalCurPos = curPos;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mSeekBar.setProgress(finalCurPos);
						mSeekBarHor.setProgress(finalCurPos);
					}
				});
			}
		}else{
			// For device playback the position is seconds from the cell's start date and is stored
			// in the cell. The bars are updated on mHandler only for the selected window and only
			// while neither bar is being pressed.
			PlaybackWinCell ppc = (PlaybackWinCell) mPlayWindow.getFlag(winIndex, "winCell");
			if (ppc != null) {
				curPos = (float) (time.toSeconds() - ppc.getStartDate().getTime() / 1000);
				ppc.setCurPos(curPos);
				if (!mSeekBar.isPressed() && !mSeekBarHor.isPressed()
						&& winIndex == mPlayWindow.getSelectedWindowIndex()) {
					final float finalCurPos = curPos;
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mSeekBar.setProgress(finalCurPos);
							mSeekBarHor.setProgress(finalCurPos);
						}
					});
				}
			}
		}
	}

	@Override
	public void onPlayFinished(final int winIndex) {
		LogHelper.d("blue","onPlayFinished", null);
		PlaybackWinCell ppc = (PlaybackWinCell) mPlayWindow.getFlag(winIndex, "winCell");
		if (ppc != null) {

			// The cell's position is reset to the start of its first record file; e.g. a file
			// starting at 06:00 with a midnight start date gives 21600. The window then stops and
			// shows REPLAY.
			float curPos = TimeUtils.NetTimeToSecode(ppc.getRecordfiles().get(0).starttime) - ppc.getStartDate().getTime() / 1000;
			ppc.setCurPos(curPos);

			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mPlayWindow.stopAsync(winIndex);
					mPlaybackManager.upDateSpeedIcon(winIndex, 2, 1.0f);
					updatePlayBtn(winIndex);
					upDateTimeBar(winIndex, false);
					mPlayWindow.stopToolbarBtnFlash(winIndex, 0, IWindowComponent.FlashMode.Normal);
					mPlaybackManager.setIconMode(PlayWindowControl.WIN_STATES.REPLAY, winIndex, null);
				}
			});
		}
	}

	@Override
	public void onPaasPlayFinished(final int winIndex) {
		LogHelper.d("blue","paas onPlayFinished", null);
		// Same finish handling for cloud playback, with isPaasFinish set so the bar restarts from
		// the first record.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mPlayWindow.stopAsync(winIndex);
				mPlaybackManager.upDateSpeedIcon(winIndex, 2, 1.0f);
				updatePlayBtn(winIndex);
				upDateTimeBar(winIndex, true);
				mPlayWindow.stopToolbarBtnFlash(winIndex, 0, IWindowComponent.FlashMode.Normal);
				mPlaybackManager.setIconMode(PlayWindowControl.WIN_STATES.REPLAY, winIndex, null);
			}
		});
	}

	@Override
	public void onPageChange(int newPage, int oldPage, int pageCount) {
	}

	@Override
	public void onStreamPlayed(int windowIndex) {
		// Cloud stream playing: the name built from the DAOs is posted as 112, or 103 if the
		// device or channel is unknown.
		if (mPlayWindow.getCamera(windowIndex) instanceof RTSPCamera) {
			RTSPCamera rc = (RTSPCamera) mPlayWindow.getCamera(windowIndex);
			if (rc != null) {
				DeviceDao dd = DeviceDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));
				DeviceEntity de = dd.getDeviceBySN(rc.getSn());
				ChannelDao cd = ChannelDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));
				ChannelEntity ce = cd.getChannelBySNAndNum(rc.getSn(), rc.getChannelNum());
				if (de == null || ce == null) {
					final String txt = getString(com.mm.logic.R.string.push_chn_not_exist);
					postHandle(103, windowIndex, txt);
				}else{
					postHandle(112, windowIndex, de.getDeviceName()+"-"+ce.getName());
				}
			}
		}
	}

	@Override
	public void onStreamStartRequest(int windowIndex) {
	}

	@Override
	public void onRecordStop(int windowIndex,int errorCode) {
		getString(com.mm.logic.R.string.pb_record_finish);
		String resName = null;
		// Error code 0 ends quietly. Any other code is reported as a full SD card in the 106
		// toast.
		if (errorCode == 0) {
			resName = null;
		}else{
			resName = getString(com.mm.logic.R.string.common_msg_sdcard_full);
		}
		postHandle(106, windowIndex, resName);
	}

	@Override
	public void onDisConnect(final String ip, final int port, final int userId) {
		// Runs on the UI thread and stops only the current page's device windows that belong to
		// the disconnected device id, labelling them with the disconnected state and names.
		getActivity().runOnUiThread(new Runnable(){
			@Override
			public void run() {
				mPlaybackManager.exitFishMode(false);
		        int startPosition = mPlayWindow.getCurrentPage() * mPlayWindow.getPageCellNumber();
		        for (int i = startPosition; i < (mPlayWindow.getPageCellNumber() + startPosition); i++) {
		        	int nWinIndex = mPlayWindow.getWinIndex(i);

					if(!(mPlayWindow.getCamera(nWinIndex) instanceof RTSPCamera)){
						DirectBaseCamera tmp = (DirectBaseCamera) mPlayWindow.getCamera(nWinIndex);
						if (tmp != null) {
							Device tmpDev = DeviceManager.instance().getDeviceByID(userId);
							if (tmpDev != null && tmpDev.getId() == userId) {
								Channel chn = ChannelManager.instance().getChannelByDIDAndNum(userId, tmp.channel);
								if (chn != null) {
									String textName = getActivity().getString(com.mm.logic.R.string.dev_state_disconnected)+" - "+tmpDev.getDeviceName()+" - "+chn.getName();
									mPlaybackManager.stopWindow(nWinIndex, textName);
								}
							}
						}
					}
		        }
			}
		});
	}

	@Override
	public void invoke(long lPlayHandle, int totalSize, int downLoadSize, int index,NET_RECORDFILE_INFO net_file_info) {
		LogHelper.d("DownLoadInfo", "lPlayHandle = "+lPlayHandle+", dwTotalSize = "+totalSize+", dwDownLoadSize = "+downLoadSize, null);
		int percent=0;
		// A downloaded size of -1 is reported as 100 %. Otherwise the percentage is downloaded ×
		// 100 / total in integer math; e.g. 512 of 2048 gives 25.
		if (downLoadSize==-1) {
			percent=100;
		}else {
			percent=(downLoadSize*100)/totalSize;
		}
		String name = mDownloadName.get(lPlayHandle);
		if(CutDownloadProgress.listener != null){
			CutDownloadProgress.listener.onCutDownloadProgress(percent,name);
		}
	}

	@Override
	public int invoke(long lRealHandle, int dataType, byte[] buffer, int bufSize) {
		// Download data callback; returning 0 leaves the data unprocessed here.
		return 0;
	}

	@Override
	public boolean invoke(int lCommand, long lLoginID, Object pBuf,
			String pchDVRIP, int nDVRPort) {
		switch (lCommand) {
		case 12296: // playback disconnected
			DEV_PLAY_RESULT playResult = (DEV_PLAY_RESULT) pBuf;
			long playHandle = playResult.lPlayHandle;
			// Finds the window by play handle and acts only when it sits on the current page; e.g.
			// page 0 with 4 cells accepts positions 0–3.
			final int winIndex = mPlayWindow.getWinIndexByPlayHandle(playHandle);
			int position = mPlayWindow.getWinPosition(winIndex);
			int startPosition = mPlayWindow.getCurrentPage()* mPlayWindow.getPageCellNumber();
	        int endPosition = startPosition + mPlayWindow.getPageCellNumber();
	        if(position >= startPosition && position < endPosition)
	          {
	        	// Result code 1 closes the window directly with a fixed SDK error text. Any other
	        	// code closes it on the UI thread with a connect-failed text.
	        	if(playResult.dwResultCode == 1){
					mPlaybackManager.closeWindow(winIndex, ErrorHelper.getError(-2147483269, getActivity()));
				}else{
					getActivity().runOnUiThread(new Runnable(){
						@Override
						public void run() {
							mPlaybackManager.closeWindow(winIndex, getString(com.mm.logic.R.string.common_connect_failed));
						}
					});
				}
	          }
			// Returns true for the handled command; every other command returns false.
			return true;
		default:
			break;
		}
		return false;
	}
}
