/*
 * Shows a live preview of one channel under a grid overlay so the user can edit a region mask,
 * then hands the edited RegionInfo back to the caller. onCreate reads the RegionInfo and channel
 * id from the launching intent, sizes the stacked views and asks the LivePreviewManager to play
 * the channel. Player callbacks from PreviewCallback are packed into messages for mHandler, which
 * updates the preview manager and shows toasts. The back key and the title back button both copy
 * the area view's mask into regionInfo.byRegion and return it as the result. onStart, onStop and
 * onDestroy resume, stop and release the stream.
 */
package com.mm.android.direct.cctv.remoteconfig.pir;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Clearview.Direct.R;
import com.mm.Api.DirectBaseCamera;
import com.mm.Api.Time;
import com.mm.android.direct.cctv.playcontrol.PlayWindowControl;
import com.mm.android.direct.cctv.preview.LivePreviewManager;
import com.mm.android.direct.cctv.preview.PreviewCallback;
import com.mm.android.direct.commonmodule.utility.ErrorHelper;
import com.mm.android.direct.commonmodule.widget.motionareaview.MotionAreaView;
import com.mm.android.direct.gdmssphone.CustomHScrollView;
import com.mm.android.direct.gdmssphone.CustomScrollView;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.uc.IWindowListener;
import com.mm.uc.PlayWindow;

public class LightAreaActivity extends BaseActivity implements PreviewCallback {
	/**
	 * Arrives from the intent and is returned with byRegion replaced; initUIView and both exit
	 * paths dereference it, so the caller must supply the "regionInfo" extra.
	 */
	private RegionInfo regionInfo = null;
	private FrameLayout mWindowLayout;
	private CustomScrollView mVScrollView;
	private CustomHScrollView mHScrollView;
	private MotionAreaView mAreaView;
	private ImageView mEditView;
	private ImageView mDeleteView;
	private ImageView mDragView;
	private PlayWindow mPlayWindow;
	private LivePreviewManager mPreviewManager;
	/**
	 * Lets onStart skip its resume on the first start, because onCreate has already called
	 * startPlay.
	 */
	private boolean mIsFirst = true;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Preview area size: full screen width, with height at four fifths of that width. For example,
	 * 1080 wide gives 1080 * 4 / 5 = 864 high.
	 */
	private int mMotionWidth;
	private int mMotionHeight;
	private int mChannelId;

	private static final int BASECOUNT = 1000;
	/**
	 * Chosen to differ from the 102, 103 and 105 codes that the handler also handles.
	 */
	private static final int STREAM_PLAYED = 1001;

	/**
	 * Message codes: 102 is success and 103 is failure, each with the window index in arg1 and
	 * text in obj; 105 is failure with the index and text in a Bundle under "num" and "textName";
	 * STREAM_PLAYED carries only the index.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Ignores messages once finishing, so a late player result does not reach a preview
			// manager that onDestroy is closing.
			if (isFinishing()) {
				return;
			}
			switch (msg.what) {
			case 102:
				int iConnectSucessIndex = msg.arg1;
				String szConnectSucessText = (String) msg.obj;
				mPreviewManager.playSuccess(iConnectSucessIndex, szConnectSucessText);
				break;
			case 103:
				int iConnectFaildIndex = msg.arg1;
				String szMsgFail = (String) msg.obj;
				mPreviewManager.playFaild(iConnectFaildIndex, szMsgFail);
				showToast(szMsgFail, Toast.LENGTH_SHORT);
				break;
			case 105:
				int iDialogIndex = msg.getData().getInt("num");
				String szDialogMsg = msg.getData().getString("textName");
				mPreviewManager.playFaild(iDialogIndex, szDialogMsg);
				showToast(szDialogMsg, Toast.LENGTH_SHORT);
				break;
			case STREAM_PLAYED: {
				int msgWinIndex = msg.arg1;
				mPreviewManager.setIconMode(PlayWindowControl.WIN_STATES.PLAYING, msgWinIndex, null);
				break;
			}
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: initData creates mPreviewManager and reads regionInfo and the sizes that
		// initUIView uses, and startPlay needs the play window that initUIView wires up.
		setContentView(R.layout.detect_area);
		initData();
		initUIView();
		startPlay();
	}

	/**
	 * Looks up the channel before playing. A missing "channel_id" extra leaves mChannelId at -1.
	 * If no channel is found, only a toast is shown and nothing plays.
	 */
	private void startPlay() {
		Channel channel = ChannelManager.instance().getChannelByID(mChannelId);
		if (channel == null) {
			showToast(com.mm.logic.R.string.push_chn_not_exist, Toast.LENGTH_SHORT);
		} else {
			mPreviewManager.playChannel(mPlayWindow.getSelectedWindowIndex(), mChannelId);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true after finishing, so the default back handling does not also run and close
		// the screen without the result.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 捕捉返回键

			// The mask is read from the area view at exit time, so every edit made on screen is
			// returned.
			regionInfo.byRegion = mAreaView.getAreas();
			Intent intent = new Intent();
			intent.putExtra("regionInfo", regionInfo);
			setResult(Activity.RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initData() {
		regionInfo = (RegionInfo) getIntent().getSerializableExtra("regionInfo");
		mChannelId = getIntent().getIntExtra("channel_id", -1);
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		mMotionWidth = screenWidth;
		mMotionHeight = mMotionWidth * 4 / 5;

		// Routes player events to this activity's PreviewCallback methods.
		mPreviewManager = new LivePreviewManager(this);
		mPreviewManager.setCallBack(this);
	}

	private void initUIView() {
		TextView title_center = (TextView) findViewById(R.id.title_center);
		title_center.setText(com.mm.logic.R.string.remote_region);
		ImageView title_left_image = (ImageView) findViewById(R.id.title_left_image);
		title_left_image.setBackgroundResource(com.mm.logic.R.drawable.title_btn_back);
		title_left_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				regionInfo.byRegion = mAreaView.getAreas();
				Intent intent = new Intent();
				intent.putExtra("regionInfo", regionInfo);
				setResult(Activity.RESULT_OK, intent);
				finish();
				overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
			}
		});

		mVScrollView = (CustomScrollView) findViewById(R.id.motion_vScroll);
		mHScrollView = (CustomHScrollView) findViewById(R.id.motion_hScroll);

		// The scroll views, window parent, play window and area view all get the same size, so the
		// grid lies exactly over the video.
		mVScrollView.setLayoutParams(new RelativeLayout.LayoutParams(mMotionWidth, mMotionHeight));
		mHScrollView.setLayoutParams(new FrameLayout.LayoutParams(mMotionWidth, mMotionHeight));

		mWindowLayout = (FrameLayout) findViewById(R.id.motion_window_parent);
		mWindowLayout.setLayoutParams(new FrameLayout.LayoutParams(mMotionWidth, mMotionHeight));

		mPlayWindow = (PlayWindow) findViewById(R.id.playwindow);
		mPlayWindow.setLayoutParams(new FrameLayout.LayoutParams(mMotionWidth, mMotionHeight));
		mPlayWindow.init(1, 1, 0);
		// Window touch events go to the preview manager, not to this activity.
		mPlayWindow.setWindowListener(this.mPreviewManager);
		mPreviewManager.setPlayWindow(mPlayWindow);

		mAreaView = (MotionAreaView) findViewById(R.id.motion_areaView);
		mAreaView.setLayoutParams(new FrameLayout.LayoutParams(mMotionWidth, mMotionHeight));
		mAreaView.setScrollView(mVScrollView, mHScrollView);
		mAreaView.setPlayView(mPlayWindow);
		// Grid dimensions come from the incoming RegionInfo and are set before the saved mask is
		// loaded.
		mAreaView.setRowAndCol(regionInfo.nRegionRow, regionInfo.nRegionCol);
		mAreaView.setAreas(regionInfo.byRegion);

		mEditView = (ImageView) findViewById(R.id.motion_edit);
		// The three mode buttons act as a radio group. Each click sets the area view mode (0 edit,
		// 1 delete, 2 drag) and selects only itself. Scrolling is enabled only in drag mode, so in
		// edit and delete mode a touch reaches the area view instead of scrolling. Edit starts out
		// selected.
		mEditView.setSelected(true);
		mEditView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// edit mode
				mAreaView.setMode(0);
				mDeleteView.setSelected(false);
				mEditView.setSelected(true);
				mDragView.setSelected(false);
				mVScrollView.setScrollEnable(false);
				mHScrollView.setScrollEnable(false);
			}
		});

		mDeleteView = (ImageView) findViewById(R.id.motion_delete);
		mDeleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// delete mode
				mAreaView.setMode(1);
				mDeleteView.setSelected(true);
				mEditView.setSelected(false);
				mDragView.setSelected(false);
				mVScrollView.setScrollEnable(false);
				mHScrollView.setScrollEnable(false);
			}
		});

		mDragView = (ImageView) findViewById(R.id.motion_drag);
		mDragView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// drag mode
				mAreaView.setMode(2);
				mDeleteView.setSelected(false);
				mEditView.setSelected(false);
				mDragView.setSelected(true);
				mVScrollView.setScrollEnable(true);
				mHScrollView.setScrollEnable(true);
			}
		});
	}

	@Override
	protected void onStart() {
		if (mIsFirst) {
			mIsFirst = false;
		} else {
			// Posted rather than run inline, so the page restarts after onStart has completed.
			// This pairs with the stop in onStop.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mPlayWindow.playCurPageAsync();
				}
			});
		}

		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops the stream while the screen is hidden; onStart plays it again on the next visible
		// start.
		mPlayWindow.stopCurPageAsync();
	}

	@Override
	protected void onDestroy() {
		exit();
		super.onDestroy();
	}

	/**
	 * Closes every window and releases the manager. It calls finish only when the activity is
	 * being destroyed without finishing already.
	 */
	private void exit() {
		mPreviewManager.closeAll();
		mPreviewManager.unInit();
		if (!isFinishing()) {
			finish();
			overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
		}
	}

	/**
	 * Packs its data as a Bundle, which matches the layout that code 105 reads.
	 */
	private void postHandle(int what, Bundle data) {
		Message msg = mHandler.obtainMessage();
		msg.what = what;
		msg.setData(data);
		mHandler.sendMessage(msg);
	}

	/**
	 * Builds 102 or 103 messages, with the window index in arg1 and the text in obj.
	 */
	private void postHandle(int winIndex, String msg, int type) {
		Message message = mHandler.obtainMessage();
		message.what = type;
		message.arg1 = winIndex;
		message.obj = msg;
		mHandler.sendMessage(message);
	}

	/**
	 * Carries only the window index, as the STREAM_PLAYED case reads.
	 */
	private void postHandle(int winIndex, int type) {
		Message message = mHandler.obtainMessage();
		message.what = type;
		message.arg1 = winIndex;
        mHandler.sendMessage(message);
	}

	@Override
	public void onOpenDeviceList(int winIndex) {
	}

	@Override
	public void onReflash(int winIndex) {
		// A refresh request replays the same window.
		mPlayWindow.playAsync(winIndex);
	}

	@Override
	public void onPlayerResult(int winIndex, int error, int code) {
		// Without a camera on the window, the error text is reported as a failure.
		DirectBaseCamera tmpCamera = (DirectBaseCamera) mPlayWindow.getCamera(winIndex);
		if (tmpCamera == null) {
			postHandle(winIndex, ErrorHelper.getError(error, this), 103);
			return;
		}
		// Integer.valueOf throws NumberFormatException if deviceID is not a decimal number.
		int deviceId = Integer.valueOf(tmpCamera.loginParam.deviceID);
		int channelId = tmpCamera.channel;
		Channel channel = ChannelManager.instance().getChannelByDIDAndNum(deviceId, channelId);
		Device device = DeviceManager.instance().getDeviceByID(deviceId);
		// Both the channel and the device must still be in their managers; otherwise the result is
		// reported as a missing channel.
		if (null == channel || device == null) {
			postHandle(winIndex, getString(com.mm.logic.R.string.push_chn_not_exist), 103);
			return;
		}
		// Success is posted only when error is 1 and code is 0. For example, error 1 with code 2
		// posts nothing, and error 0 posts the ErrorHelper text as a failure.
		if (error == 1) { // 播放成功
			if (code == 0) {
				postHandle(winIndex, "", 102);
			}
		} else { // 播放失败
			postHandle(winIndex, ErrorHelper.getError(error, this), 103);
		}
	}

	/**
	 * This and the other empty callbacks below, including those that only log or return false,
	 * leave the screen unchanged for their events.
	 */
	@Override
	public void onError(int error, Bundle bundle) {
	}

	@Override
	public void onSnapResult(boolean isSuccess, int type) {
	}

	@Override
	public void onRecordResult(int winIndex, boolean isSuccess, int type) {

	}

	@Override
	public void onMoveWindowBegin(int winIndex) {
		Log.d("dev", "onMoveWindowBegin");
	}

	@Override
	public boolean onMoveWindowEnd(int winIndex, float x, float y) {
		Log.d("dev", "onMoveWindowEnd");
		return false;
	}

	@Override
	public void onMovingWindow(int winIndex, float x, float y) {
		Log.d("dev", "onMovingWindow");
	}

	@Override
	public void onWindowSelected(int nWinIndex) {

	}

	@Override
	public void onSelectWinIndexChange(int nNewWinIndex, int nOldWinIndex) {

	}

	@Override
	public void onAudioChange(boolean bIsAudio) {
	}

	@Override
	public void onPageChange(int nNewPage, int nPrePage, int nCompleteFlag) {

	}

	@Override
	public void onAutoTalkStop(long loginHandle) {

	}

	@Override
	public void onAutoTalkFalid(long loginHandle) {

	}

	@Override
	public void onStreamPlayed(int winIndex) {
		// Moves the callback onto the handler, which switches the window icon to the playing
		// state.
		postHandle(winIndex, STREAM_PLAYED);
	}

	@Override
	public void onRecordStop(int winIndex, int error) {

	}

	@Override
	public void onStreamStartRequest(int winIndex) {

	}

	@Override
	public void onSlippingBegin(IWindowListener.Direction direction) {

	}

	@Override
	public void onSlippingEnd(IWindowListener.Direction direction) {

	}

	@Override
	public void onPTZZoomEnd(int nWinIndex, IWindowListener.ZoomType type) {

	}

	@Override
	public void onCloseAll() {

	}

	@Override
	public void onDisConnect(String devIp, int devPort, int deviceId) {

	}

	@Override
	public void onQueryReordFaild(int winIndex, int errorCode) {

	}

	@Override
	public void onChangeSplit(int splitIndex) {

	}

	@Override
	public void onOpenEvent() {

	}

	@Override
	public boolean onWindowDBClick(int nWinIndex, int nType) {
		return false;
	}

	@Override
	public void onPlayStatusChanged(int proxyId, int playStatus) {

	}

	@Override
	public void onPlaySpeedChanged(int speed, float liveSpeedX) {

	}

	@Override
	public void onClearTimeBar(int timeBarSerial) {

	}

	@Override
	public void onPlayerTime(int proxyId, Time time) {

	}

	@Override
	public void onMaximineWindowSize(int nWinIndex, int nPrePage,
			int nPrePageCellNumber) {
		
	}

	@Override
	public void onResumeWindowSize(int nWinIndex, int nCurPage,
			int nCurPageCellNumber) {
		
	}

	@Override
	public void onSwapCell(int nFromWinIndex, int nToWinIndex) {
		
	}

	@Override
	public void onClickHelp(int winIndex) {
		
	}

	@Override
	public void onChangeMenuState(boolean isFullScreen, int visibleType) {
		
	}

	@Override
	public boolean onWindowLongPressBegin(int nWinIndex, IWindowListener.Direction direction) {
		return false;
	}

	@Override
	public void onSplitNumber(int nCurCellNumber, int nCurPage,
			int nPreCellNumber, int nPrePage) {
		
	}

	@Override
	public void onPTZZoomBegin(int nWinIndex) {
		
	}

	@Override
	public void onSetMemoryState(boolean isLive) {
		
	}

	@Override
	public void onClickLock(int nWinIndex) {
		
	}

}
