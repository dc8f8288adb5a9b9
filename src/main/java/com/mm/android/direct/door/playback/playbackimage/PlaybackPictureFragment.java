/*
 * Plays back recorded snapshot pictures for one device channel, shown as a large source image with
 * three zoomable side panes, a seek bar marked with recorded intervals, and separate portrait and
 * landscape controls. openPlaybackVideo reads the channel and time range from a Bundle, which is
 * either the fragment arguments or the device-list result. It resolves the device and channel and
 * starts a PlaybackPictureManager on a worker thread. The manager reports back through the
 * PlaybackPictureCallBack methods, which post picture, progress and button updates to the UI
 * thread or send codes to mHandler. The fields mIsOpened, mIsRefresh, mIsReStart, mStarTime and
 * mBundle hold the playback state that clicks, seeks, close, stop and reStartState read and reset.
 */
package com.mm.android.direct.door.playback.playbackimage;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Clearview.Direct.R;
import com.company.NetSDK.NET_TIME;
import com.mm.Api.Time;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cctv.push.PushEventsTabActivity;
import com.mm.android.direct.commonmodule.utility.ErrorHelper;
import com.mm.android.direct.commonmodule.utility.SDCardUtil;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.commonmodule.widget.GestureImageView;
import com.mm.android.direct.commonmodule.widget.timebar.ClipRect;
import com.mm.android.direct.door.DoorActivity;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.DVRSeekBar;
import com.mm.android.direct.gdmssphone.DeviceListPlaybackActivity;
import com.mm.android.direct.gdmssphone.MusicTool;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.logic.utility.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PlaybackPictureFragment extends BaseFragment implements View.OnClickListener, GestureImageView.OnGestureClickListener, PlaybackPictureCallBack, DVRSeekBar.OnDVRSeekBarChangeListener, CCTVMainActivity.OnExitListener{

	/**
	 * Channel and device ids at or above BASECOUNT * 10000, that is 1,000,000, take the cloud
	 * lookup path. Subtracting 1,000,000 gives the id passed to ChannelDao, so 1,000,005 looks up
	 * entity 5.
	 */
	private static final int			BASECOUNT		= 100;
	/**
	 * Request code for the device list that openDeviceList launches; onActivityResult matches it.
	 */
	private static final int			OPENDEVICE		= 102;
	/**
	 * Index-aligned with VIEWIDS: entry i of each array is the parent layout and the gesture view
	 * of pane i.
	 */
	private static final int[]			PARENTIDS		= new int[] { R.id.gesture1_parent, R.id.gesture2_parent,
		R.id.gesture3_parent };
	private static final int[]			VIEWIDS			= new int[] { R.id.gesture1, R.id.gesture2, R.id.gesture3 };

	/**
	 * Download folder given to the manager for normal playback; close(false) empties it.
	 */
	private static final String			TEMP_PATH		= SDCardUtil.getSDCardPath() + "/snapshot/playback/";
	/**
	 * Used instead of TEMP_PATH when the arguments set isAlarmBoxPushEvent.
	 */
	private static final String			ALARMBOX_PATH	= SDCardUtil.getSDCardPath() + "/snapshot/alarmbox/";

	private ImageView					mZoomIn, mZoomInHor;
	private ImageView					mZoomOut, mZoomOutHor;
	private LinearLayout				mMenuLayout;
	private PopupWindow					mPopupWindow;
	/**
	 * mPopWindowY and mLocation are refreshed at every drag start. mPopWidth and mThumbWidth are
	 * measured from drawables on the first drag, while mPopWidth is still 0.
	 */
	private int							mPopWindowY		= 0;
	private int							mPopWidth		= 0;
	private int							mThumbWidth		= 40;
	private int[]						mLocation		= new int[2];

	private LinearLayout				mControlLayout;
	private DVRSeekBar					mSeekBar, mSeekBarHor;
	private TextView					mStartTimeView, mStartTimeViewHor;
	private TextView					mEndTimeView, mEndTimeViewHor;
	private TextView					mCurrentTimeText;
	private ImageView					mPlayButton, mPlayButtonHor;

	private ImageView					mSourceView;
	private TextView					mSmartPicText;
	/**
	 * 1-based index of the selected pane, with 0 meaning none; the zoom buttons act on
	 * mGestureView[mChooseId - 1].
	 */
	private int							mChooseId		= 0;
	/**
	 * Seconds the landscape menu has stayed visible. HideHorMenuThread counts it up, and clicks
	 * and state changes reset it to 0.
	 */
	private int							mShowSecond		= 0;
	/**
	 * Last decoded picture, shared by the source view and, in split mode, by the three panes. It
	 * is recycled in openPlaybackVideo and resetUI, each time after being detached from
	 * mSourceView.
	 */
	private Bitmap						mCurrentBitmap;
	/**
	 * Pane size in pixels, computed by setConfiguration; in full-screen mode the source view takes
	 * twice this size.
	 */
	private int							mPictureWidth;
	private int							mPictureHeight;

	/**
	 * True while the device list is open, so a second click does not launch it again.
	 */
	private boolean						mIsOpenDialog	= false;
	/**
	 * Set when the host activity is not a DoorActivity. In that mode playback opens from the
	 * arguments and the close buttons are disabled.
	 */
	private boolean						mIsPushEvent	= false;
	private boolean						mIsPortrait		= true;
	/**
	 * True shows only the enlarged source view; false shows it at pane size beside the three
	 * panes.
	 */
	private boolean						mIsFullScreen	= true;
	/**
	 * Set by startShowPicture once pictures start; capture, play/pause and seeking check it.
	 */
	private boolean						mIsOpened		= false;
	/**
	 * Set by stop; a click on the source view then reopens playback from mBundle.
	 */
	private boolean						mIsRefresh		= false;
	/**
	 * Set after playback finishes, so the next window click resumes through playOrPaus instead of
	 * doing its usual action.
	 */
	private boolean						mIsReStart		= false;

	private LinearLayout[]				mGestureLayout	= new LinearLayout[3];
	private GestureImageView[]			mGestureView	= new GestureImageView[3];
	private LinearLayout				mSourceLayout;
	private PlaybackPictureManager			mManager;

	/**
	 * Last bundle passed to openPlaybackVideo, kept so a refresh click can reopen the same range;
	 * close(false) clears it.
	 */
	private Bundle						mBundle;
	private Animation					mShowHorMenuAnimation;
	private Animation					mHideHorMenuAnimation;
	/**
	 * Written on the UI thread and read by HideHorMenuThread, which exits once this no longer
	 * refers to it.
	 */
	private volatile Thread				mHideMenuThread;
	private volatile boolean			mbHideHorMenu;
	private RelativeLayout				twoMenuHor;
	private View						playbackHor;

	private ImageView					captureViewHor;
	private ImageView					switchViewHor;
	private ImageView					mCloseBtnHor;

	private ImageView					captureView;
	private ImageView					mCloseBtn;

	private ImageView					switchView;

	private MusicTool					mMusicCapture;

    private static final int WINDOWCOUNT = 3;

	/**
	 * Range of the current session. Seek bar positions and progress are seconds measured from
	 * mStarTime.
	 */
	private NET_TIME					mStarTime;
	private NET_TIME					mEndTime;
	private boolean						mIsAlarmBoxPush;//***报警取证角标跳转过来的***

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The mode is fixed before any view exists: any host other than DoorActivity counts as a
		// push event, and the alarm box flag comes from the arguments.
		if (!(getActivity() instanceof DoorActivity)) {
			mIsPushEvent = true;
		}
		
		Bundle bundle = getArguments();
		if (bundle != null) {
			mIsAlarmBoxPush = bundle.getBoolean("isAlarmBoxPushEvent", false);
		}
		super.setRequestedOrientation(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.smart_picture, container, false);

		// initData must run before initUI, because setConfiguration inside initUI uses the
		// animations and orientation that initData prepares. Push and alarm box modes then open
		// playback straight from the arguments.
		initData();
		initUI(view);
		
		if (true == mIsPushEvent || true == mIsAlarmBoxPush) {
			Bundle bundle = getArguments();
			if (bundle != null && !bundle.isEmpty()) {
				openPlaybackVideo(bundle);
			}
		}

		return view;
	}

	@Override
	public void onResume() {
		mSourceView.invalidate();
		super.onResume();
	}

	@Override
	public void onStop() {
		// Stopping rather than closing keeps mBundle and sets mIsRefresh, so when the fragment
		// comes back a tap on the source view reopens the same range.
		if (mIsOpened) {
			stop();
		}
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		// A full close: it cancels downloads, clears the session state and deletes the temporary
		// folder.
		close(false);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// The callback is cleared before unInit, in the same order openPlaybackVideo uses when it
		// replaces a manager.
		clearAllListeners();
		if (mManager != null) {
			mManager.unInit();
		}

		super.onDestroy();
	}
	
	@Override
	public void onExit() {
		// Repeats the teardown of onDestroyView and onDestroy in one step, for the back-key exit
		// callback.
		LogHelper.d("PlaybackPictureFragment", "返回键退出程序回调：图片回放界面", null);
		
		close(false);
		
		clearAllListeners();
		if (mManager != null) {
			mManager.unInit();
		}
	}	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cleared for every result, including a cancel, so the device list can be opened again.
		mIsOpenDialog = false;
		switch (requestCode) {
		case OPENDEVICE:
			if (resultCode == getActivity().RESULT_OK) {
				// Only an OK result with non-empty extras starts playback; the extras use the same
				// keys as the fragment arguments.
				Bundle bundle = data.getExtras();
				if (bundle != null && !bundle.isEmpty()) {
					openPlaybackVideo(bundle);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Orientations other than portrait and landscape leave mIsPortrait unchanged, but the
		// layout is still recomputed.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mIsPortrait = false;
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			mIsPortrait = true;
		}
		setConfiguration();
		super.onConfigurationChanged(newConfig);
	}

	private void clearAllListeners() {
		if (mManager != null) {
			mManager.setCallback(null);
		}
	}

	private void initData() {
		MusicTool.get().SetRes(0, R.raw.capture);

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int w_screen = dm.widthPixels;
		int h_screen = dm.heightPixels;
		// Orientation is inferred from the screen size before any configuration change arrives; a
		// 1920x1080 screen gives mIsPortrait false.
		mIsPortrait = (w_screen > h_screen) ? false : true;
		mMusicCapture = new MusicTool(getActivity());
		mMusicCapture.SetRes(0, R.raw.capture);

		mShowHorMenuAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_to_top);
		mHideHorMenuAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_top_to_bottom);
		// The end of the hide animation is what actually removes the landscape menu and stops the
		// countdown; the thread itself only starts the animation.
		mHideHorMenuAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (!mIsPortrait) {
					twoMenuHor.setVisibility(View.GONE);
					stopHideHorMenuThread();
				}
			}
		});
	}

	private void initUI(View view) {
		initSmartView(view);
		initSeekBar(view);

		initMenu(view);

		// setConfiguration runs last because it sizes and shows views that the three init methods
		// have just looked up.
		setConfiguration();
	}

	private void initSmartView(View view) {
		mSourceLayout = (LinearLayout) view.findViewById(R.id.source_parent);
		mSourceLayout.setBackgroundResource(com.mm.logic.R.drawable.livepreview_body_videobg_n);
		mSourceView = (ImageView) view.findViewById(R.id.source);
		
		mSourceView.setOnClickListener(this);
		if (mIsPushEvent) {
			mSourceView.setImageBitmap(null);
		}
		
		RelativeLayout textBack = (RelativeLayout) view.findViewById(R.id.smartpic_text_back);
		mSmartPicText = (TextView) textBack.findViewById(R.id.smartpic_text);

		// Each pane registers clicks on both its layout and its gesture view. onClick sends the
		// layouts to onWindowClick and the views to onSmartViewClick.
		for (int i = 0; i < 3; i++) {
			mGestureLayout[i] = (LinearLayout) view.findViewById(PARENTIDS[i]);
			mGestureLayout[i].setBackgroundResource(com.mm.logic.R.drawable.livepreview_body_videobg_n);
			mGestureLayout[i].setOnClickListener(this);
			
			mGestureView[i] = (GestureImageView) view.findViewById(VIEWIDS[i]);
			mGestureView[i].setOnGestureClickListener(this);
			mGestureView[i].setBackgroundResource(com.mm.logic.R.drawable.livepreview_body_videobg_n);

			resertViewSize(i);
		}

		// Sizes the source view after the panes. On the first call mPictureWidth and
		// mPictureHeight are still 0, and setConfiguration later resizes everything with real
		// values.
		resertViewSize(-1);
	}

	private void initMenu(View view) {
		mMenuLayout = (LinearLayout) view.findViewById(R.id.menu);
		captureView = (ImageView) view.findViewById(R.id.menucapture);
		captureView.setOnClickListener(this);

		mCloseBtn = (ImageView) view.findViewById(R.id.playback_menuclose);
		mCloseBtn.setOnClickListener(this);
		
		switchView = (ImageView) view.findViewById(R.id.menuswitch);
		switchView.setOnClickListener(this);
		// In push mode the close buttons are disabled and drawn partly transparent, so the pushed
		// playback cannot be closed from here.
		if (mIsPushEvent) {
			mCloseBtn.setEnabled(false);
			mCloseBtn.setAlpha(76);
		}
		playbackHor = view.findViewById(R.id.playback_hor);
		twoMenuHor = (RelativeLayout) view.findViewById(R.id.playback_twomenu_hor);
		twoMenuHor.setClickable(true);
				
		captureViewHor = (ImageView) view.findViewById(R.id.menucapture_hor);
		captureViewHor.setOnClickListener(this);

		mCloseBtnHor = (ImageView) view.findViewById(R.id.playback_menuclose_hor);
		mCloseBtnHor.setOnClickListener(this);
		switchViewHor = (ImageView) view.findViewById(R.id.menuswitch_hor);
		switchViewHor.setOnClickListener(this);
		if (mIsPushEvent) {
			mCloseBtnHor.setEnabled(false);
			mCloseBtnHor.setAlpha(76);
		}
	}

	private void initSeekBar(View view) {
		mControlLayout = (LinearLayout) view.findViewById(R.id.playBackControl);
		mSeekBar = (DVRSeekBar) view.findViewById(R.id.playBackSeekBar);
		mSeekBar.setOnSeekBarChangeListener(this);
		
		mStartTimeView = (TextView) view.findViewById(R.id.playBackStartTime);
		mEndTimeView = (TextView) view.findViewById(R.id.playBackEndTime);
		
		// The time label is built in code and shown in a PopupWindow above the seek bar thumb
		// while dragging; see onStartTrackingTouch.
		mCurrentTimeText = new TextView(getActivity().getApplicationContext());
		mCurrentTimeText.setBackgroundResource(com.mm.logic.R.drawable.playback_body_timebg_n);
		mCurrentTimeText.setGravity(Gravity.CENTER);
		mCurrentTimeText.setPadding(0, 0, 0, 20);
		mCurrentTimeText.setText("00:00:00");
		mCurrentTimeText.setTextColor(0xFFFFFFFF);
		
		mPopupWindow = new PopupWindow(mCurrentTimeText, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setOutsideTouchable(true);
		
		mPlayButton = (ImageView) view.findViewById(R.id.playBackPlay);
		mPlayButton.setOnClickListener(this);
		mZoomIn = (ImageView) view.findViewById(com.mm.logic.R.id.zoomin);
		mZoomIn.setOnClickListener(this);
		mZoomOut = (ImageView) view.findViewById(com.mm.logic.R.id.zoomout);
		mZoomOut.setOnClickListener(this);
		
		mSeekBarHor = (DVRSeekBar) view.findViewById(R.id.playBackSeekBar_hor);
		mSeekBarHor.setOnSeekBarChangeListener(this);
		mStartTimeViewHor = (TextView) view.findViewById(R.id.playBackStartTime_hor);
		mEndTimeViewHor = (TextView) view.findViewById(R.id.playBackEndTime_hor);
		mPlayButtonHor = (ImageView) view.findViewById(R.id.playBackPlay_hor);
		mPlayButtonHor.setOnClickListener(this);
		mZoomInHor = (ImageView) view.findViewById(R.id.zoomin_hor);
		mZoomInHor.setOnClickListener(this);
		mZoomOutHor = (ImageView) view.findViewById(R.id.zoomout_hor);
		mZoomOutHor.setOnClickListener(this);
	}

	/**
	 * Index -1 sizes the source view and indexes 0 to 2 size a pane. In full-screen mode the
	 * source layout is twice a pane, so a 540x490 pane gives 1080x980, and its image view is 4
	 * pixels smaller in each dimension, 1076x976. In split mode the source is pane size and the
	 * three panes are shown holding the current bitmap.
	 */
	private void resertViewSize(int index) {
		if (index == -1) {
			// 处理sourceView

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSourceLayout.getLayoutParams();
			LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) mSourceView.getLayoutParams();

			// 处理播放窗口
			if (mIsFullScreen) {
				params.width = mPictureWidth * 2;
				params.height = mPictureHeight * 2;
				mSourceLayout.setLayoutParams(params);

				p.width = params.width - 4;
				p.height = params.height - 4;
				// The bitmap is cleared and set again only if it is not recycled, so a recycled
				// bitmap is never handed to the view.
				if (mCurrentBitmap != null) {
					mSourceView.setImageBitmap(null);
					if (!mCurrentBitmap.isRecycled()) {
						mSourceView.setImageBitmap(mCurrentBitmap);
					}
				}
				for (int i = 0; i < 3; i++) {
					mGestureLayout[i].setVisibility(View.GONE);
					mGestureView[i].setVisibility(View.GONE);
				}
			} else {
				params.width = mPictureWidth;
				params.height = mPictureHeight;
				mSourceLayout.setLayoutParams(params);

				p.width = params.width - 4;
				p.height = params.height - 4;
				if (mCurrentBitmap != null) {
					mSourceView.setImageBitmap(null);
					if (!mCurrentBitmap.isRecycled()) {
						mSourceView.setImageBitmap(mCurrentBitmap);
					}
				}
				for (int i = 0; i < 3; i++) {
					mGestureLayout[i].setVisibility(View.VISIBLE);
					mGestureView[i].setVisibility(View.VISIBLE);

					if (mCurrentBitmap != null && !mCurrentBitmap.isRecycled()) {
						mGestureView[i].setBitmap(mCurrentBitmap);
						mGestureView[i].setBackgroundColor(getResources().getColor(com.mm.logic.R.color.black));
					}
				}
			}

			mSourceView.setLayoutParams(p);
			mSourceView.setScaleType(ImageView.ScaleType.CENTER);
			// View bounds are adjusted only while a live bitmap is shown; the placeholder icons
			// keep the fixed size.
			if (mCurrentBitmap != null && !mCurrentBitmap.isRecycled()) {
				mSourceView.setAdjustViewBounds(true);
			} else {
				mSourceView.setAdjustViewBounds(false);
			}
			mSourceView.invalidate();
		} else {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mGestureLayout[index].getLayoutParams();
			LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) mGestureView[index].getLayoutParams();

			params.width = mPictureWidth;
			params.height = mPictureHeight;
			mGestureLayout[index].setLayoutParams(params);

			p.width = params.width - 4;
			p.height = params.height - 4;
			
			mGestureView[index].setLayoutParams(p);

			// In full-screen mode the pane is resized but stays hidden, so switching back shows it
			// at the right size.
			if (!mIsFullScreen) {
				mGestureLayout[index].setVisibility(View.VISIBLE);
				mGestureView[index].setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Derives the pane size from the screen. In portrait the pane is half the width wide. Its
	 * height is the width minus TOOL_BAR when the space left after the title, control bar and menu
	 * is taller than the width, otherwise half that space minus TOOL_BAR. For example, 1080x1920
	 * with 100, 150 and 120 pixel bars leaves 1550, which exceeds 1080, giving 540x490. In
	 * landscape the pane is half the width by half the height, less half the text strip; 1920x1080
	 * with a 60 pixel strip gives 960x510.
	 */
	private void setConfiguration() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int w_screen = dm.widthPixels;
		int h_screen = dm.heightPixels;
		
		int TOOL_BAR = 50;
		if (mIsPortrait) {
			// Portrait clears the fullscreen window flag that landscape sets.
			getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			int menuHeight = getResources().getDimensionPixelOffset(com.mm.logic.R.dimen.common_menu_height);
			int controlBarHeight = getResources().getDimensionPixelOffset(com.mm.logic.R.dimen.playback_controlbar_height);
			int titleHeight = getResources().getDimensionPixelOffset(com.mm.logic.R.dimen.common_title_height);
			int viewHeight = h_screen - titleHeight - controlBarHeight - menuHeight;
			
			mPictureWidth = w_screen / 2;
			mPictureHeight = viewHeight > w_screen ? mPictureWidth - TOOL_BAR : viewHeight / 2 - TOOL_BAR;
			getHeightScreen();
		} else {
			getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
			mPictureHeight = h_screen / 2 - getActivity().getResources().getDimensionPixelOffset(com.mm.logic.R.dimen.playback_picture_text_height) / 2;
			mPictureWidth = w_screen / 2;
			getWidthScreen();
		}

		// Starting at -1 resizes the source view first and then each of the three panes.
		for (int i = -1; i < 3; i++) {
			resertViewSize(i);
		}
	}

	/**
	 * Landscape switches to the overlay controls, shows them with an animation and starts the
	 * five-second auto-hide.
	 */
	private void getWidthScreen() {
		playbackHor.setVisibility(View.VISIBLE);
		mMenuLayout.setVisibility(View.GONE);
		mControlLayout.setVisibility(View.GONE);
		twoMenuHor.setVisibility(View.VISIBLE);
		twoMenuHor.startAnimation(mShowHorMenuAnimation);
		startHideHorMenuThread();
	}

	/**
	 * Portrait shows the fixed menu and control bar and hides the overlay.
	 */
	private void getHeightScreen() {
		playbackHor.setVisibility(View.GONE);
		mMenuLayout.setVisibility(View.VISIBLE);
		mControlLayout.setVisibility(View.VISIBLE);
		twoMenuHor.setVisibility(View.GONE);
		stopHideHorMenuThread();
	}

	/**
	 * A finishing activity or a null bundle returns at once. A device or channel that cannot be
	 * found shows a toast and returns before mStarTime, the request flag or the manager are
	 * touched.
	 */
	private void openPlaybackVideo(Bundle bundle) {
		if (getActivity().isFinishing() || bundle == null) {
			return;
		}
		
		mBundle = bundle;
		// The previous bitmap is detached from the view before it is recycled, so the view never
		// draws a recycled bitmap.
		if (mCurrentBitmap != null) {
			if(mSourceView != null){
				mSourceView.setImageBitmap(null);
			}	
			mCurrentBitmap.recycle();
			mCurrentBitmap = null;
		}

		final int channelId = bundle.getInt("channelId", -1);
		NET_TIME tempStartTime;
		NET_TIME tempEndTime;
		
		Date startTimeStr = (Date) bundle.getSerializable("startTime");
		Date endTimeStr = (Date) bundle.getSerializable("endTime");
		// Without startTime, the range is built from separate integer fields that share one date,
		// and missing fields default to 0. With startTime, endTime is read the same way and
		// TimeUtils converts both.
		if (startTimeStr == null) {
			int year = bundle.getInt("year", 0);
			int month = bundle.getInt("month", 0);
			int day = bundle.getInt("day", 0);
			int sHour = bundle.getInt("startHour", 0);
			int sMinute = bundle.getInt("startMinute", 0);
			int sSecond = bundle.getInt("startSecond", 0);
			int eHour = bundle.getInt("endHour", 0);
			int eMinute = bundle.getInt("endMinute", 0);
			int eSecond = bundle.getInt("endSecond", 0);

			tempStartTime = new NET_TIME();
			tempStartTime.dwYear = year;
			tempStartTime.dwMonth = month;
			tempStartTime.dwDay = day;
			tempStartTime.dwHour = sHour;
			tempStartTime.dwMinute = sMinute;
			tempStartTime.dwSecond = sSecond;

			tempEndTime = new NET_TIME();
			tempEndTime.dwYear = year;
			tempEndTime.dwMonth = month;
			tempEndTime.dwDay = day;
			tempEndTime.dwHour = eHour;
			tempEndTime.dwMinute = eMinute;
			tempEndTime.dwSecond = eSecond;
		} else {
			tempStartTime = TimeUtils.Date2NetTime(startTimeStr);
			tempEndTime = TimeUtils.Date2NetTime(endTimeStr);
		}
		
		Device d = null;
		// Cloud ids resolve the channel entity first and then its device by serial number; other
		// ids go to the local DeviceManager.
		if(channelId >= BASECOUNT * 10000){
			ChannelEntity ce = ChannelDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3)).getChannelEntityById(channelId - BASECOUNT * 10000);
			if(ce != null){
				DeviceEntity deviceEntity = DeviceDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3)).getDeviceBySN(ce.getDeviceSN());
				if(deviceEntity != null){
					d = deviceEntity.toDevice();
				}
			}
		}else{
			d = DeviceManager.instance().getDeviceByChannelID(channelId);
		}
	
		final Device device = d;
		if (device == null) {
			showToast(com.mm.logic.R.string.push_chn_not_exist, Toast.LENGTH_SHORT);
			return;
		}

		Channel ch = null;
		// The channel is looked up by the same rule. Its number, not its id, is what the manager
		// receives.
		if(channelId >= BASECOUNT * 10000){
			ChannelEntity ce = ChannelDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3)).getChannelEntityById(channelId - BASECOUNT * 10000);
			if(ce != null){
				ch = ce.toChannel();
			}
		}else{
			ch = ChannelManager.instance().getChannelByID(channelId);
		}
		
		if (ch == null) {
			showToast(com.mm.logic.R.string.push_chn_not_exist, Toast.LENGTH_SHORT);
			return;
		}
		
		final int channelNum = ch.getNum();

		mStarTime = tempStartTime;
		mEndTime = tempEndTime;


		final NET_TIME startTime = tempStartTime;
		final NET_TIME endTime = tempEndTime;
		
		// Marks a request as running in the host tab activity and shows a progress dialog, which
		// startShowPicture or a close hides.
		setRequest(true);
		showProgressDialog(getString(com.mm.logic.R.string.common_msg_connecting), false);
		
		// A previous manager is detached and released before the new one is created, so the old
		// session no longer has this fragment as its callback.
		if (mManager != null) {
			mManager.setCallback(null);
			mManager.unInit();
		}
		mManager = new PlaybackPictureManager();
		mManager.setCallback(PlaybackPictureFragment.this);
		// Alarm box sessions store files under ALARMBOX_PATH with the key path alarmbox/; other
		// sessions use TEMP_PATH.
		if (mIsAlarmBoxPush) {
			mManager.setBaseFilePath(ALARMBOX_PATH);
			mManager.setKeyPath("alarmbox/");
		} else {
			mManager.setBaseFilePath(TEMP_PATH);
		}
		// The play call runs on a new thread, not the UI thread, and results come back through the
		// callback methods. The device id chooses cloud or local playback, using the same
		// 1,000,000 threshold.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if(device.getId() >= BASECOUNT * 10000){
					mManager.playByCloudPictures(device, channelNum, startTime, endTime);
				}else{
					mManager.playByPictures(device, channelNum, startTime, endTime);
				}
			}
		}).start();
	}

	/**
	 * isRefresh true only stops playback and keeps the session so it can be reopened. False also
	 * drops the times and bundle, clears the opened and refresh flags, resets the UI and deletes
	 * TEMP_PATH.
	 */
	private void close(boolean isRefresh) {
		if (isRefresh) {
			stop();
		} else {
			if (mManager != null) {
				mManager.stopDownLoadAndShowPictures();
			}
			mShowSecond = 0;
			mStarTime = null;
			mEndTime = null;
			mBundle = null;
			mIsOpened = false;
			mIsRefresh = false;
			setRequest(false);
			resetUI();
			hindProgressDialog();
			UIUtility.deleteFilesOfDirectory(TEMP_PATH);
		}
	}

	/**
	 * Leaves mIsRefresh set and the refresh icon in the source view, so onWindowClick reopens from
	 * mBundle; the selected pane keeps its highlighted background.
	 */
	private void stop() {
		if (mManager != null) {
			mManager.stopDownLoadAndShowPictures();
		}
		mIsRefresh = true;
		mShowSecond = 0;
		setRequest(false);
		mCurrentBitmap = null;
		mSeekBar.setProgress(0);
		mSeekBarHor.setProgress(0);
		mSourceView.setImageBitmap(null);
		mSourceView.setImageResource(com.mm.logic.R.drawable.livepreview_body_refresh_n);
		mSourceView.setBackgroundResource(com.mm.logic.R.drawable.livepreview_body_videobg_n);

		for (int i = 0; i < 3; i++) {
			mGestureView[i].setBitmap(null);
			if (i == mChooseId - 1) {
				mGestureView[i].setBackgroundResource(com.mm.logic.R.drawable.livepreview_body_videobg_h);
			} else {
				mGestureView[i].setBackgroundResource(com.mm.logic.R.drawable.livepreview_body_videobg_n);
			}
		}

		mSourceView.setScaleType(ImageView.ScaleType.CENTER);
		mSourceView.setAdjustViewBounds(false);
		mSourceView.invalidate();
		mPlayButton.setImageResource(com.mm.logic.R.drawable.playback_play_s);
		mPlayButtonHor.setImageResource(com.mm.logic.R.drawable.horizontal_playback_play_s);
		hindProgressDialog();
	}

	/**
	 * The same reset as stop, except it shows the replay icon and leaves mIsRefresh alone. The
	 * mIsReStart flag set by the handler makes the next window click call playOrPaus.
	 */
	private void reStartState() {
		if (mManager != null) {
			mManager.stopDownLoadAndShowPictures();
		}
		mShowSecond = 0;
		setRequest(false);
		mCurrentBitmap = null;
		mSeekBar.setProgress(0);
		mSeekBarHor.setProgress(0);
		mSourceView.setImageBitmap(null);
		mSourceView.setImageResource(com.mm.logic.R.drawable.livepreview_body_replay_n);
		mSourceView.setBackgroundResource(com.mm.logic.R.drawable.livepreview_body_videobg_n);

		for (int i = 0; i < 3; i++) {
			mGestureView[i].setBitmap(null);
			if (i == mChooseId - 1) {
				mGestureView[i].setBackgroundResource(com.mm.logic.R.drawable.livepreview_body_videobg_h);
			} else {
				mGestureView[i].setBackgroundResource(com.mm.logic.R.drawable.livepreview_body_videobg_n);
			}
		}

		mSourceView.setScaleType(ImageView.ScaleType.CENTER);
		mSourceView.setAdjustViewBounds(false);
		mSourceView.invalidate();
		mPlayButton.setImageResource(com.mm.logic.R.drawable.playback_play_s);
		mPlayButtonHor.setImageResource(com.mm.logic.R.drawable.horizontal_playback_play_s);
		hindProgressDialog();
	}

	/**
	 * Capture is ignored until playback is open; a false result from savePicture shows a toast.
	 */
	private void snapShot() {
		if (mManager != null && mIsOpened) {
			if (!mManager.savePicture()) {
				showToast(com.mm.logic.R.string.preview_snapshot_failed, Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * The manager toggles play and pause. Before startShowPicture sets mIsOpened, the button does
	 * nothing.
	 */
	private void playOrPaus() {
		if (mManager != null && mIsOpened) {
			mManager.playOrPause();
		}
	}

	/**
	 * Only a PushEventsTabActivity host is told about requests; other hosts ignore the flag.
	 */
	private void setRequest(boolean isRequest) {
		if (getActivity() instanceof PushEventsTabActivity) {
			((PushEventsTabActivity) getActivity()).setRequest(isRequest);
		}
	}

	/**
	 * mIsOpenDialog blocks repeat launches until onActivityResult clears it. When this fragment is
	 * nested, the parent fragment starts the activity with the same request code.
	 */
	private void openDeviceList() {
		if (!mIsOpenDialog) {
			ArrayList<Integer> openChannelList = new ArrayList<Integer>();
			Intent i = new Intent();
			i.putIntegerArrayListExtra("openChannels", openChannelList);
			i.putExtra("type", "singleopen");
			i.putExtra("source", "playpitcure");
			i.putExtra("sourceModule", "sourcemoduledoor");
			i.setClass(getActivity(), DeviceListPlaybackActivity.class);
			if (getParentFragment() == null) {
				startActivityForResult(i, OPENDEVICE);
			} else {
				getParentFragment().startActivityForResult(i, OPENDEVICE);
			}
			mIsOpenDialog = true;
		}
	}

	/**
	 * Handles a click on the source view or a pane layout, in priority order: resume after a
	 * finish, reopen after a stop, open the device list from an idle source view, or select a
	 * pane.
	 */
	private void onWindowClick(View view) {
		if (mIsReStart) {
			mIsReStart = false;
			playOrPaus();
		} else {
			if (view.getId() == R.id.source && mIsRefresh) {
				openPlaybackVideo(mBundle);
			} else if (view instanceof ImageView) {
				// Only the source view gets here, because the pane layouts are LinearLayouts. It
				// opens the device list only when idle and not in push mode.
				if (!mIsPushEvent && !mIsOpened) {
					openDeviceList();
				}
			} else {
				// Example: with pane 2 selected (mChooseId 2), clicking the third layout
				// highlights index 2, resets index 1 and sets mChooseId to 3. Clicking the pane
				// that is already selected changes nothing.
				for (int i = 0; i < 3; i++) {
					if (view == mGestureLayout[i] && mChooseId != i + 1) {
						mGestureLayout[i].setBackgroundResource(com.mm.logic.R.drawable.livepreview_body_videobg_h);
						mGestureView[i].setBackgroundResource(com.mm.logic.R.drawable.livepreview_body_videobg_h);

						if (mChooseId != 0) {
							mGestureLayout[mChooseId - 1].setBackgroundResource(com.mm.logic.R.drawable.livepreview_body_videobg_n);
							mGestureView[mChooseId - 1].setBackgroundResource(com.mm.logic.R.drawable.livepreview_body_videobg_n);
						}
						mChooseId = i + 1;
					}
				}
			}

			if (!mIsPortrait) {
				showOrHideHorMenuAtSurfaceClick();
			}
		}
	}

	/**
	 * Selects a pane when its gesture view is clicked. Unlike onWindowClick, it highlights only
	 * the pane layout, and with no earlier selection it resets the source layout background
	 * instead.
	 */
	private void onSmartViewClick(View v) {
		for (int i = 0; i < 3; i++) {
			if (v == mGestureView[i] && mChooseId != i + 1) {
				mGestureLayout[i].setBackgroundResource(com.mm.logic.R.drawable.livepreview_body_videobg_h);
				if (mChooseId == 0) {
					mSourceLayout.setBackgroundResource(com.mm.logic.R.drawable.livepreview_body_videobg_n);
				} else {
					mGestureLayout[mChooseId - 1].setBackgroundResource(com.mm.logic.R.drawable.livepreview_body_videobg_n);
				}
				mChooseId = i + 1;
				break;
			}
		}
		if (!mIsPortrait) {
			showOrHideHorMenuAtSurfaceClick();
		}
	}
	
	/**
	 * Decodes in two passes. The first reads only the bounds, and an outWidth or outHeight of -1
	 * means the file could not be decoded, which gives null. Images over 10 * 1024 * 1024 =
	 * 10,485,760 pixels are decoded at half width and height, so a 4096x3072 picture of 12,582,912
	 * pixels comes out as 2048x1536. An OutOfMemoryError retries once at half size; other
	 * exceptions are printed and return null.
	 */
	private Bitmap createBitmap(String fileName) {
		Bitmap nBitmap = null;
		if (fileName != null) {
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;

				nBitmap = BitmapFactory.decodeFile(fileName, options);
				if (options.outWidth == -1 || options.outHeight == -1) {
					nBitmap = null;
				} else {
					if (options.outWidth * options.outHeight > 10 * 1024 * 1024) {
						options.inSampleSize = 2;
					}
					options.inJustDecodeBounds = false;
					nBitmap = BitmapFactory.decodeFile(fileName, options);
				}
			} catch (OutOfMemoryError err) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2;
				nBitmap = BitmapFactory.decodeFile(fileName, options);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return nBitmap;
	}

	/**
	 * Runs on the UI thread through showPicture. A null decode leaves the previous image on
	 * screen; in split mode the same bitmap also goes to the three panes.
	 */
	private void showBitmap(String path) {
		mCurrentBitmap = createBitmap(path);
		if (mCurrentBitmap != null) {
			mSourceLayout.invalidate();
			if (!mCurrentBitmap.isRecycled()) {
				mSourceView.setImageBitmap(mCurrentBitmap);
			}
			mSourceView.setBackgroundColor(getResources().getColor(com.mm.logic.R.color.black));
			mSourceView.setAdjustViewBounds(true);

			if (!mIsFullScreen) {
				for (int i = 0; i < 3; i++) {
					if (!mCurrentBitmap.isRecycled()) {
						mGestureView[i].setBitmap(mCurrentBitmap);
						mGestureView[i].setBackgroundColor(getResources().getColor(com.mm.logic.R.color.black));
					}
				}
			}
		}
	}

	/**
	 * Runs on the UI thread. It recycles the current bitmap, zeroes the time labels, clears the
	 * seek bar marks and restores the add-device placeholder, which push mode then removes.
	 */
	private void resetUI() {
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mCurrentBitmap != null) {
					if(mSourceView != null){
						mSourceView.setImageBitmap(null);
					}
					mCurrentBitmap.recycle();
					mCurrentBitmap = null;
				}
		
				mStartTimeView.setText("00:00:00");
				mStartTimeViewHor.setText("00:00:00");
				mEndTimeView.setText("00:00:00");
				mEndTimeViewHor.setText("00:00:00");
				mSeekBar.clear();
				mSeekBarHor.clear();
				mSourceView.setImageBitmap(null);
				mSourceView.setImageResource(com.mm.logic.R.drawable.livepreview_window_adddevice_n);
				if (mIsPushEvent) {
					mSourceView.setImageBitmap(null);
				}
				mSourceView.setBackgroundResource(com.mm.logic.R.drawable.livepreview_body_videobg_n);

				for (int i = 0; i < 3; i++) {
					mGestureView[i].setBitmap(null);
					if (i == mChooseId - 1) {
						mGestureView[i].setBackgroundResource(com.mm.logic.R.drawable.livepreview_body_videobg_h);
					} else {
						mGestureView[i].setBackgroundResource(com.mm.logic.R.drawable.livepreview_body_videobg_n);
					}
				}

				mSourceView.setScaleType(ImageView.ScaleType.CENTER);
				mSourceView.setAdjustViewBounds(false);
				mSmartPicText.setText("");
				mPlayButton.setImageResource(com.mm.logic.R.drawable.playback_play_s);
				mPlayButtonHor.setImageResource(com.mm.logic.R.drawable.horizontal_playback_play_s);
			}
		});
	}

	/**
	 * Used when updataSeekBar gets no start time; it clears the marks and labels on the UI thread.
	 */
	private void clesrSeekBar() {
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mSeekBar.clear();
				mSeekBarHor.clear();
				mStartTimeView.setText("00:00:00");
				mStartTimeViewHor.setText("00:00:00");
				mEndTimeView.setText("00:00:00");
				mEndTimeViewHor.setText("00:00:00");
				mSeekBar.invalidate();
				mSeekBarHor.invalidate();
			}
		});
	}

	/**
	 * Sets the bar range to the session length in seconds and marks each recorded interval as
	 * offsets from the start. For a session from 10:00:00 to 10:30:00 the max is 1800, and a
	 * record from 10:05:00 to 10:06:40 becomes the clip (300, 400). The labels show only hour,
	 * minute and second.
	 */
	private void updataSeekBar(final NET_TIME startTime, final NET_TIME endTime, ArrayList<Pair<NET_TIME, NET_TIME>> timeArray) {
		if (startTime == null) {
			clesrSeekBar();
		} else {
			long mStartTime = TimeUtils.NetTimeToSecode(startTime);
			long mEndTime = TimeUtils.NetTimeToSecode(endTime);
			long maxPro = mEndTime - mStartTime;

			final String sTime = String.format(Locale.US, "%02d:%02d:%02d", startTime.dwHour, startTime.dwMinute, startTime.dwSecond);
			final String eTime = String.format(Locale.US, "%02d:%02d:%02d", endTime.dwHour, endTime.dwMinute, endTime.dwSecond);
			mSeekBar.setMax(maxPro);
			mSeekBarHor.setMax(maxPro);
			ArrayList<ClipRect> clips = new ArrayList<ClipRect>();
			ClipRect lastClip = new ClipRect(0, 0);

			for (Pair<NET_TIME, NET_TIME> pair : timeArray) {
				int start = (int) (TimeUtils.NetTimeToSecode(pair.first) - mStartTime);
				int end = (int) (TimeUtils.NetTimeToSecode(pair.second) - mStartTime);
				lastClip = new ClipRect(start, end);
				clips.add(lastClip);
			}
			mSeekBar.setClipRects(clips);
			mSeekBarHor.setClipRects(clips);
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mStartTimeView.setText(sTime);
					mStartTimeViewHor.setText(sTime);
					mEndTimeView.setText(eTime);
					mEndTimeViewHor.setText(eTime);
					mSeekBar.invalidate();
					mSeekBarHor.invalidate();
				}
			});
		}
	}

	private void updataProgress(final NET_TIME time) {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Progress is not pushed while either bar is pressed, so a drag is not
					// overwritten.
					if (!mSeekBar.isPressed() && !mSeekBarHor.isPressed() && mStarTime != null) {
						// The progress is the offset in seconds from mStarTime, the same unit as
						// the bar max set in updataSeekBar.
						mSeekBar.setProgress(TimeUtils.NetTimeToSecode(time) - TimeUtils.NetTimeToSecode(mStarTime));
						mSeekBarHor.setProgress(TimeUtils.NetTimeToSecode(time) - TimeUtils.NetTimeToSecode(mStarTime));
					}
				}
			});
		}
	}

	/**
	 * Status 0 shows the pause icon, 1 to 4 show the play icon, and other values are ignored.
	 * onplayStateChange passes 0 or 2, and onFinish passes 1.
	 */
	private void updatePlayBtn(final int status) {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					switch (status) {
					case 0: // 正在播放
						mPlayButton.setImageResource(com.mm.logic.R.drawable.playback_pause_s);
						mPlayButtonHor.setImageResource(com.mm.logic.R.drawable.horizontal_playback_pause_s);
						break;
					case 1: // 回放已经结束
					case 2: // 暂停
					case 3:
					case 4:
						mPlayButton.setImageResource(com.mm.logic.R.drawable.playback_play_s);
						mPlayButtonHor.setImageResource(com.mm.logic.R.drawable.horizontal_playback_play_s);
						break;
					default:
						break;
					}
				}
			});
		}
	}

	/**
	 * Toggles the overlay. A visible menu runs the hide animation, whose end listener makes it
	 * GONE; a hidden menu is shown and its countdown restarts.
	 */
	private void showOrHideHorMenuAtSurfaceClick() {
		if (!mIsPortrait) {
			if (twoMenuHor.getVisibility() == View.VISIBLE) {
				twoMenuHor.startAnimation(mHideHorMenuAnimation);
			} else {
				twoMenuHor.setVisibility(View.VISIBLE);
				twoMenuHor.startAnimation(mShowHorMenuAnimation);
				startHideHorMenuThread();
			}
		}
	}

	/**
	 * Resets the count and sets the run flag. A new thread is created only when none is
	 * referenced, so repeated calls share one thread.
	 */
	private void startHideHorMenuThread() {
		if (!mIsPortrait) {
			mShowSecond = 0;
			mbHideHorMenu = true;
			if (mHideMenuThread == null) {
				mHideMenuThread = new HideHorMenuThread();
				mHideMenuThread.start();
			}
		}
	}

	private void stopHideHorMenuThread() {
		if (!mIsPortrait) {
			mbHideHorMenu = false;
			mShowSecond = 0;
			twoMenuHor.clearAnimation();
			// The reference is dropped so that the next start creates a new thread. The old one
			// exits once it sees mbHideHorMenu false or that it has been replaced.
			mHideMenuThread = null;
		}
	}

	/** Hides the landscape menu after it has been shown for five seconds. */
	private class HideHorMenuThread extends Thread {

		/**
		 * Counts whole seconds while mbHideHorMenu is set and this is still the current thread.
		 * The hide animation is posted when the count reaches exactly 5, and any reset to 0 by a
		 * click restarts the five seconds. An interrupt during sleep is printed and the loop goes
		 * on.
		 */
		@Override
		public void run() {
			while (mbHideHorMenu && mHideMenuThread == this) {
				mShowSecond++;
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (mShowSecond == 5) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// Orientation is checked again on the UI thread, so a tick that lands
							// after rotating to portrait does nothing.
							if (!mIsPortrait) {
								twoMenuHor.startAnimation(mHideHorMenuAnimation);
							}
						}
					});
				}
			}
		}
	};

	/**
	 * Called on every click, so any interaction in landscape restarts the five-second countdown.
	 */
	private void resetHideHorMenu() {
		if (!mIsPortrait) {
			mHideHorMenuAnimation.reset();
			mShowSecond = 0;
		}
	}

	@Override
	public void onClick(View v) {
		// UIUtility.isFastDoubleClick drops clicks that come too soon after the previous one.
		if (!UIUtility.isFastDoubleClick()) {
			resetHideHorMenu();
			
			switch (v.getId()) {
			case R.id.menucapture:
			case R.id.menucapture_hor:
				snapShot();
				break;
			case com.mm.logic.R.id.zoomin:
			case R.id.zoomin_hor:
				// Zoom needs a selected pane; with mChooseId 0 the zoom buttons do nothing.
				if (mChooseId != 0) {
					mGestureView[mChooseId - 1].zoomIn();
				}
				break;
			case com.mm.logic.R.id.zoomout:
			case R.id.zoomout_hor:
				if (mChooseId != 0) {
					mGestureView[mChooseId - 1].zoomOut();
				}
				break;
			case R.id.playBackPlay_hor:
			case R.id.playBackPlay:
				playOrPaus();
				break;
			case R.id.playback_menuclose_hor:
			case R.id.playback_menuclose:
				close(false);
				break;
			case R.id.menuswitch_hor:
			case R.id.menuswitch:
				// The toggle resizes only the source view, and resertViewSize(-1) also shows or
				// hides the panes to match.
				mIsFullScreen = mIsFullScreen ? false : true;
				resertViewSize(-1);
				break;
			case R.id.gesture1_parent:
			case R.id.gesture2_parent:
			case R.id.gesture3_parent:
			case R.id.source:
				onWindowClick(v);
				break;
			case R.id.gesture1:
			case R.id.gesture2:
			case R.id.gesture3:
				onSmartViewClick(v);
				break;
			}
		}
	}

	@Override
	public void onProgressChanged(DVRSeekBar seekBar, float xPosition, float yPosition) {
		// x is the touch x on screen minus mThumbWidth. The popup is placed mPopWidth / 2 to the
		// right of it, at the height fixed when the drag began.
		int x = (int) xPosition + mLocation[0] - mThumbWidth;
		
		mPopupWindow.update((mPopWidth / 2) + x, mPopWindowY, -1, -1);

		// Before playback is open the popup still follows the thumb, but its text is not updated.
		// Once open, a start of 10:00:00 with progress 90 shows the time 10:01:30.
		if (!mIsOpened || mStarTime == null) {
			return;
		}

		long nPassTime = (long) seekBar.getProgress();
		long nStartTime = TimeUtils.NetTimeToSecode(mStarTime);
		long nCurTime = nStartTime + nPassTime;

		Time time = new Time(nCurTime);
		mCurrentTimeText.setText(time.toShortString());
	}

	/**
	 * On the first drag, mThumbWidth becomes half the time background width and mPopWidth the
	 * slider drawable width. The auto-hide stops during the drag so the landscape menu stays up.
	 */
	@Override
	public void onStartTrackingTouch(DVRSeekBar seekBar, float xPosition, float yPosition) {
		if (mPopWidth == 0) {
			Drawable d = getResources().getDrawable(com.mm.logic.R.drawable.playback_body_timebg_n);
			mThumbWidth = d.getIntrinsicWidth() / 2;
			Drawable d2 = getResources().getDrawable(com.mm.logic.R.drawable.playback_body_slider_n);
			mPopWidth = d2.getIntrinsicWidth();
		}
		stopHideHorMenuThread();
		seekBar.getLocationOnScreen(mLocation);

		// 获取触摸位置绝对坐标
		int x = (int) xPosition + mLocation[0] - mThumbWidth;
		// The popup sits above the top edge of the bar by a fixed offset plus mPopWidth.
		mPopWindowY = mLocation[1] - 26 - mPopWidth;

		// 显示弹出框
		mPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.LEFT | Gravity.TOP, (mPopWidth / 2) + x, mPopWindowY);

		if (!mIsOpened || mStarTime == null) {
			return;
		}

		long nPassTime = (long) seekBar.getProgress();
		long nStartTime = TimeUtils.NetTimeToSecode(mStarTime);
		long nCurTime = nStartTime + nPassTime;

		Time time = new Time(nCurTime);
		mCurrentTimeText.setText(time.toShortString());
	}

	@Override
	public void onStopTrackingTouch(DVRSeekBar seekBar) {
		// Releasing the thumb restarts the auto-hide and closes the popup, whether or not playback
		// is open.
		startHideHorMenuThread();

		mPopupWindow.dismiss(); // 关闭

		if (!mIsOpened || mManager == null) {
			return;
		}
		// The manager seeks to an absolute time in seconds, mStarTime plus the progress, narrowed
		// to int.
		long nPassTime = (long) seekBar.getProgress();
		long seekTime = TimeUtils.NetTimeToSecode(mStarTime) + nPassTime;
		mManager.seekBar((int) seekTime);
	}

	/**
	 * The manager supplies the recorded intervals, which are drawn against the range stored by
	 * openPlaybackVideo.
	 */
	@Override
	public void setProgressTime(ArrayList<Pair<NET_TIME, NET_TIME>> timeArray) {
		updataSeekBar(mStarTime, mEndTime, timeArray);
	}

	@Override
	public void notifyError(int errorType, int errorCode) {
		// Hands the error to mHandler: errorType becomes the message code and errorCode travels in
		// arg1.
		Message msg = mHandler.obtainMessage();
		msg.what = errorType;
		msg.arg1 = errorCode;
		mHandler.sendMessage(msg);
	}

	@Override
	public void startShowPicture(Device device, int channelNum) {
		// Marks playback open, hides the progress dialog, then builds a device name and channel
		// name label that is sent as code 0. For cloud devices the channel is looked up by
		// device.getIp() and the channel number. If no channel is found the label stays unchanged
		// and mIsRefresh is not cleared.
		mIsOpened = true;
		hindProgressDialog();
		setRequest(false);
		if (device != null) {
			String toolBarText;
					
			if(device.getId() >= BASECOUNT * 10000){
				ChannelEntity channelEntity = ChannelDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3)).getChannelBySNAndNum(device.getIp(), channelNum);
				if(channelEntity == null){
					return;
				}
				
				toolBarText = device.getDeviceName() + "-" + channelEntity.getName();
			}else {
				Channel channel = ChannelManager.instance().getChannelByDIDAndNum(device.getId(), channelNum);
				if (channel == null) {
					return;
				}
				
				toolBarText = device.getDeviceName() + "-" + channel.getName();
			}

			Message msg = mHandler.obtainMessage();
			msg.what = 0;
			msg.obj = toolBarText;

			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void showPicture(final String path) {
		// Posted to the UI thread, since callbacks may come from the worker that runs the manager;
		// nothing happens once the fragment is detached.
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showBitmap(path);
				}
			});
		}
	}

	@Override
	public void changeProgress(int index, NET_TIME time) {
		updataProgress(time);
	}

	@Override
	public void onFinish() {
		// Shows the play icon, moves the bar back to the start and sends code 6, which puts the
		// view into the restart state.
		updatePlayBtn(1);
		updataProgress(mStarTime);
		Message msg = mHandler.obtainMessage();
		msg.what = 6;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onplayStateChange(boolean isPlay) {
		if (isPlay) {
			updatePlayBtn(0);
		} else {
			updatePlayBtn(2);
		}
	}

	@Override
	public void handleMessage(Message msg) {
	}

	/**
	 * Receives code 0 from startShowPicture, 6 from onFinish and error types from notifyError, and
	 * acts on them on its own thread.
	 */
	private Handler	mHandler	= new Handler() {

									@Override
									public void handleMessage(Message msg) {
										// Messages that arrive while the fragment is not visible
										// are dropped, so they neither show a toast nor close
										// anything.
										if (!isVisible()) {
											return;
										}
										// Codes 2, 3 and 5 call close(true), which keeps the
										// session for a refresh. Codes 1, 4 and 7 call
										// close(false), which ends it.
										switch (msg.what) {
										case 0:
											String toolBarText = (String) msg.obj;

											mSmartPicText.setText(toolBarText);
											mIsRefresh = false;
											break;
										case 1:
											showToast(com.mm.logic.R.string.pb_no_record, Toast.LENGTH_SHORT);
											close(false);
											break;
										case 2:
											showToast(com.mm.logic.R.string.local_file_clould_download_failed, Toast.LENGTH_SHORT);
											close(true);
											break;
										case 3:
											// ErrorHelper turns the error code into the message
											// shown in the toast.
											int errorCode = msg.arg1;

											showToast(ErrorHelper.getError(errorCode, getActivity()), Toast.LENGTH_SHORT);
											close(true);
											break;
										case 4:
											close(false);
											mSmartPicText.setText(com.mm.logic.R.string.push_chn_not_exist);
											break;
										case 5:
											close(true);
											mSmartPicText.setText(com.mm.logic.R.string.dev_state_disconnected);
											break;
										case 6:
											mIsReStart = true;
											reStartState();
											break;
										case 7:
											close(false);
											mSmartPicText.setText(com.mm.logic.R.string.common_msg_no_permission);
											break;
										default:
											break;
										}
										super.handleMessage(msg);
									}

	};
}
