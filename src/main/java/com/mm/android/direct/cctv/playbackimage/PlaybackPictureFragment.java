/*
 * Plays back the pictures that a PlaybackPictureManager fetches for one channel between a start
 * and an end time, in a main view and three zoomable gesture windows, with two seek bars and a
 * landscape overlay menu. A session starts in openPlaybackVideo, either from the fragment
 * arguments for push events or from the device picker's result. That method resolves the device
 * and channel, creates the manager, registers this fragment as its callback and starts playback on
 * a worker thread. The manager reports back through the PlaybackPictureCallBack methods, which
 * reach the views via runOnUiThread or mHandler. close and stop end a session, and the flags
 * mIsOpened, mIsRefresh and mIsReStart decide what the next tap on the main view does.
 */
package com.mm.android.direct.cctv.playbackimage;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.mm.android.direct.commonmodule.widget.CornerRectImageView;
import com.mm.android.direct.commonmodule.widget.GestureImageView;
import com.mm.android.direct.commonmodule.widget.timebar.ClipRect;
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
import com.mm.android.mobilecommon.utils.AnimatorUtil;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.logic.utility.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * One instance is the click and gesture listener for its own views, the manager's callback, the
 * listener of both seek bars and the exit hook of the main activity, so UI input and playback
 * events all meet in the same fields.
 */
public class PlaybackPictureFragment extends BaseFragment implements View.OnClickListener,
        GestureImageView.OnGestureClickListener, PlaybackPictureCallBack, DVRSeekBar.OnDVRSeekBarChangeListener,
        CCTVMainActivity.OnExitListener {

    /**
     * PARENTIDS and VIEWIDS are parallel arrays: entry i of each names the container and the
     * GestureImageView of window i. Both must keep WINDOWCOUNT entries, because every window loop
     * indexes them up to that count.
     */
    private static final int[] PARENTIDS = { R.id.gesture1_parent, R.id.gesture2_parent, R.id.gesture3_parent };
    private static final int[] VIEWIDS = { R.id.gesture1, R.id.gesture2, R.id.gesture3 };

    /**
     * Must match the length of mGestureLayout and mGestureView. setConfiguration's resize loop
     * uses the literal 3 instead of this constant.
     */
    private static final int WINDOWCOUNT = 3;

    private static final int BASECOUNT = 100;

    /**
     * Request code for the device picker; onActivityResult opens a session only for this code
     * together with RESULT_OK.
     */
    private static final int OPENDEVICE = 102;

    /**
     * Download folder for normal sessions. close(false) empties it together with ALARMBOX_PATH.
     */
    private static final String TEMP_PATH = SDCardUtil.getSDCardPath() + "/snapshot/playback/";

    /**
     * Used in place of TEMP_PATH when the arguments mark an alarm box push event.
     */
    private static final String ALARMBOX_PATH = SDCardUtil.getSDCardPath() + "/snapshot/alarmboxplayback/";

    private ImageView captureView;

    private ImageView captureViewHor;

    /**
     * Screen Y at which the time popup is shown, computed in onStartTrackingTouch and reused by
     * every onProgressChanged update.
     */
    private int mPopWindowY = 0;

    /**
     * Zero means "not measured yet". The first tracking touch sets it from the slider drawable's
     * intrinsic width, and it is then kept for the fragment's lifetime.
     */
    private int mPopWidth = 0;

    /**
     * Initial guess only; the first tracking touch replaces it with half the width of the time
     * background drawable.
     */
    private int mThumbWidth = 40;

    /**
     * Filled by getLocationOnScreen with the seek bar's screen x and y, so popup positions can be
     * computed from touch x values that are relative to the bar.
     */
    private int[] mLocation = new int[2];

    /**
     * 0 means no gesture window is selected; 1 to 3 stand for window index plus one, which is why
     * every lookup uses mChooseId - 1 and the zoom buttons do nothing while it is 0.
     */
    private int mChooseId = 0;

    /**
     * Last bundle that was opened. A tap on the main view while mIsRefresh is set reopens it, and
     * close(false) clears it.
     */
    private Bundle mBundle;

    /**
     * Bounds of the current session. Seek bar progress, the popup time and seeks are all seconds
     * measured from mStarTime.
     */
    private NET_TIME mStarTime;
    private NET_TIME mEndTime;
    private TextView mSmartPicText;

    /**
     * Set when the host activity is not CCTVMainActivity. It disables both close buttons and the
     * device picker, and keeps the main view empty instead of showing the add-device icon.
     */
    private boolean mIsPushEvent = false;
    private boolean mIsAlarmBoxPush;
    private DVRSeekBar mSeekBar;
    private TextView mStartTimeView;
    private TextView mEndTimeView;
    private DVRSeekBar mSeekBarHor;

    private TextView mStartTimeViewHor;
    private TextView mEndTimeViewHor;

    private ImageView mCloseBtnHor;

    private ImageView mZoomInHor;
    private ImageView mZoomOutHor;
    private ImageView mPlayButtonHor;
    private RelativeLayout twoMenuHor;
    private TextView mCurrentTimeText;

    private PopupWindow mPopupWindow;

    private ImageView mZoomIn;

    private ImageView mZoomOut;

    private ImageView mPlayButton;

    private ImageView mCloseBtn;

    private ImageView mSourceView;

    private LinearLayout[] mGestureLayout = new LinearLayout[3];

    /**
     * Non-null once a hide thread has been started. startHideHorMenuThread checks it so a second
     * thread is not started while one is referenced.
     */
    private Thread mHideMenuThread;
    private GestureImageView[] mGestureView = new GestureImageView[3];

    private PlaybackPictureManager mManager;

    /**
     * Seconds counter driven by HideHorMenuThread. Any reset to 0 restarts the countdown, and
     * reaching 5 hides the landscape menu.
     */
    private int mShowSecond = 0;

    /**
     * Keeps the device picker from being launched twice; onActivityResult resets it for any
     * result.
     */
    private boolean mIsOpenDialog = false;

    private boolean mIsPortrait = true;
    /**
     * True shows only the main view at double size. False shows the main view at single size next
     * to the three gesture windows.
     */
    private boolean mIsFullScreen = true;
    /**
     * Loop condition of HideHorMenuThread; clearing it ends the loop after the current one-second
     * sleep.
     */
    private boolean mbHideHorMenu;
    /**
     * Set by startShowPicture. It gates snapshots, play and pause, seeking and the time text in
     * the popup.
     */
    private boolean mIsOpened = false;
    /**
     * Set by stop so that a tap on the main view reopens mBundle. It is cleared when the title
     * text arrives through handler case 0, or by close(false).
     */
    private boolean mIsRefresh = false;
    /**
     * Set after playback has finished; the next window click then resumes through playOrPaus
     * instead of doing its usual action.
     */
    private boolean mIsReStart = false;
    private ImageView switchView;

    private ImageView switchViewHor;
    private LinearLayout mMenuLayout;

    private boolean isRecordSnap;

    /**
     * Unit size of one gesture window, computed in setConfiguration. The main view uses twice
     * these values in full screen mode.
     */
    private int mPictureWidth;
    private int mPictureHeight;
    private LinearLayout mControlLayout;
    private LinearLayout mSourceLayout;
    /**
     * Decoded current picture, shared by the main view and all gesture windows. openPlaybackVideo
     * and resetUI detach it from the main view before recycling it.
     */
    private Bitmap mCurrentBitmap;
    private MusicTool mMusicCapture;
    private CornerRectImageView mSnapPicture;
    private Animation mShowHorMenuAnimation;
    private Animation mHideHorMenuAnimation;
    private View playbackHor;
    private View mPlayViewLayout;

    /**
     * Brings manager callbacks onto the looper of the thread that created the fragment. what 0
     * carries the title text, 1 to 7 are error types passed through notifyError, and 6 is also
     * sent by onFinish.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages arriving while the fragment is not visible are dropped entirely, including
            // the call to super.
            if (isVisible()) {
                switch (msg.what) {
                // Sent by startShowPicture. Receiving a title also clears mIsRefresh, because a
                // session is now showing.
                case 0:
                    String toolBarText = (String) msg.obj;
                    mSmartPicText.setText(toolBarText);
                    mIsRefresh = false;
                    break;
                // Types 1, 4 and 7 end the session fully with close(false). Types 2, 3 and 5 only
                // call stop through close(true), which leaves the refresh icon so the user can
                // retry with the same bundle.
                case 1:
                    showToast(R.string.pb_no_record, Toast.LENGTH_SHORT);
                    close(false);
                    break;
                case 2:
                    showToast(R.string.local_file_clould_download_failed, Toast.LENGTH_SHORT);
                    close(true);
                    break;
                case 3:
                    // Only this case reads arg1, the error code that notifyError stored, and turns
                    // it into a message through ErrorHelper.
                    int errorCode = msg.arg1;
                    showToast(ErrorHelper.getError(errorCode, getActivity()), Toast.LENGTH_SHORT);
                    close(true);
                    break;
                case 4:
                    // Text is set after close because resetUI runs at once when already on the UI
                    // thread and blanks mSmartPicText; the reverse order would erase this message.
                    close(false);
                    mSmartPicText.setText(R.string.push_chn_not_exist);
                    break;
                case 5:
                    close(true);
                    mSmartPicText.setText(R.string.dev_state_disconnected);
                    break;
                case 6:
                    // Set before reStartState so the next window click resumes playback instead of
                    // reopening the session or opening the picker.
                    mIsReStart = true;
                    reStartState();
                    break;
                case 7:
                    close(false);
                    mSmartPicText.setText(R.string.common_msg_no_permission);
                    break;
                default:
                    break;
                }
                super.handleMessage(msg);
            }
        }
    };

    /**
     * Any host other than CCTVMainActivity marks a push event. Except for alarm box pushes, the
     * fragment registers itself with CCTVMainActivity.instance, which must exist at that point, so
     * it receives onExit. The screen is kept on while playback is shown.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!(getActivity() instanceof CCTVMainActivity)) {
            mIsPushEvent = true;
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            mIsAlarmBoxPush = bundle.getBoolean("isAlarmBoxPushEvent", false);
        }
        if (!mIsAlarmBoxPush) {
            CCTVMainActivity.instance.setFlagment(this);
        }
        super.setRequestedOrientation(true);
        if (getActivity() != null) {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * initData must run before initUI: setConfiguration, reached through initUI, reads mIsPortrait
     * and, in landscape, starts mShowHorMenuAnimation, and both are set up in initData.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.smart_picture, container, false);
        initData();
        initUI(view);
        // Push events and alarm box pushes open straight from the arguments. Otherwise nothing
        // plays until a channel is picked from the device list.
        if ((true == mIsPushEvent) || (true == mIsAlarmBoxPush)) {
            Bundle bundle = getArguments();
            if ((bundle != null) && (!bundle.isEmpty())) {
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

    /**
     * Only an open session is stopped here. stop keeps mBundle, so after returning the user can
     * reopen it by tapping the refresh icon.
     */
    @Override
    public void onStop() {
        if (mIsOpened) {
            stop();
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Full reset: clears the session fields and UI and deletes the downloaded pictures in both
        // folders.
        close(false);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Listeners are cleared before unInit, so callbacks raised while the manager shuts down no
        // longer reach this fragment.
        clearAllListeners();
        if (mManager != null) {
            mManager.unInit();
        }
        super.onDestroy();
    }

    @Override
    public void onExit() {
        LogHelper.d("laybackPictureFragment", "返回键退出程序回调：图片回放界面", null);
        close(false);
        clearAllListeners();
        if (mManager != null) {
            mManager.unInit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reset for every result, including a cancel, so the picker can be opened again.
        mIsOpenDialog = false;
        if ((requestCode == OPENDEVICE) && (resultCode == Activity.RESULT_OK)) {
            Bundle bundle = data.getExtras();
            if ((bundle != null) && (!bundle.isEmpty())) {
                openPlaybackVideo(bundle);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Orientations other than landscape and portrait leave mIsPortrait as it was; the layout
        // is recomputed in every case.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mIsPortrait = false;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mIsPortrait = true;
        }
        setConfiguration();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Base-class message hook. Messages for this screen go through mHandler instead.
     */
    @Override
    public void handleMessage(Message msg) {
    }

    /**
     * Detaches the manager's callback and, except for alarm box pushes, unregisters from
     * CCTVMainActivity, mirroring what onCreate and openPlaybackVideo registered.
     */
    private void clearAllListeners() {
        if (mManager != null) {
            mManager.setCallback(null);
        }
        if (!mIsAlarmBoxPush) {
            CCTVMainActivity.instance.setFlagment(null);
        }
    }

    private void initData() {
        MusicTool.get().SetRes(0, R.raw.capture);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // A square screen counts as portrait, because the test uses <=.
        mIsPortrait = (screenWidth <= screenHeight);
        mMusicCapture = new MusicTool(getActivity());
        mMusicCapture.SetRes(0, R.raw.capture);

        mShowHorMenuAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_to_top);
        mHideHorMenuAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_top_to_bottom);
        // Ending the hide animation is what actually removes the landscape menu and stops the
        // countdown. The portrait check skips this when the device has been rotated while the
        // animation ran.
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

    /**
     * Views from initSmartView, initSeekBar and initMenu must all exist before setConfiguration,
     * which sizes the windows and toggles the menu and control bars. setConfiguration also re-runs
     * resertViewSize for every window with the newly computed sizes.
     */
    private void initUI(View view) {
        initSmartView(view);
        initSeekBar(view);
        initMenu(view);
        setConfiguration();
        initSnapPicture(view);
    }

    /**
     * The thumbnail stays invisible until AnimatorUtil shows it after a successful snapshot (see
     * onSnapResult).
     */
    private void initSnapPicture(View view) {
        mSnapPicture = (CornerRectImageView) view.findViewById(R.id.snap_picture);
        mSnapPicture.setVisibility(View.INVISIBLE);
        mSnapPicture.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Stops the save animation and restores full opacity before leaving, so the
                // thumbnail is not left half faded.
                AnimatorUtil.stopSaveFileAnimator();
                mSnapPicture.setAlpha(1.0f);
                // isRecordSnap picks the snapshot_goto_local_file extra: false when it is set,
                // true otherwise. Returning true consumes the touch.
                if (isRecordSnap) {
                    Intent intent = new Intent(getActivity(), CCTVMainActivity.class);
                    intent.putExtra("snapshot_goto_local_file", false);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), CCTVMainActivity.class);
                    intent.putExtra("snapshot_goto_local_file", true);
                    startActivity(intent);
                }
                return true;
            }
        });
    }

    private void initSmartView(View view) {
        mPlayViewLayout = view.findViewById(R.id.smart_picture_play_layout);
        mSourceLayout = (LinearLayout) view.findViewById(R.id.source_parent);
        mSourceLayout.setBackgroundResource(R.drawable.livepreview_body_videobg_n);
        mSourceView = (ImageView) view.findViewById(R.id.source);
        mSourceView.setOnClickListener(this);
        // Push events start with an empty main view instead of the layout's image.
        if (mIsPushEvent) {
            mSourceView.setImageBitmap(null);
        }
        RelativeLayout smartPicTextBack = (RelativeLayout) view.findViewById(R.id.smartpic_text_back);
        mSmartPicText = (TextView) smartPicTextBack.findViewById(R.id.smartpic_text);

        // Wires each window's container for selection clicks and its GestureImageView for gesture
        // clicks, then sizes it. The main view is sized last.
        for (int i = 0; i < WINDOWCOUNT; i++) {
            mGestureLayout[i] = (LinearLayout) view.findViewById(PARENTIDS[i]);
            mGestureLayout[i].setOnClickListener(this);
            mGestureView[i] = (GestureImageView) view.findViewById(VIEWIDS[i]);
            mGestureView[i].setOnGestureClickListener(this);
            resertViewSize(i);
        }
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
        // The close buttons stay disabled and dimmed for push events, because the session belongs
        // to the event that opened the screen.
        if (mIsPushEvent) {
            mCloseBtn.setEnabled(false);
            mCloseBtn.setAlpha(76);
        }

        // Landscape twins of the portrait menu share the same click handler, so onClick treats
        // each pair of ids alike.
        playbackHor = view.findViewById(R.id.playback_hor);
        playbackHor.setOnClickListener(this);
        twoMenuHor = (RelativeLayout) view.findViewById(R.id.playback_twomenu_hor);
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

        // The time popup's content is built in code. The popup is shown at the thumb during a drag
        // and dismissed when the drag ends.
        mCurrentTimeText = new TextView(getActivity().getApplicationContext());
        mCurrentTimeText.setBackgroundResource(R.drawable.playback_body_timebg_n);
        mCurrentTimeText.setGravity(Gravity.CENTER);
        mCurrentTimeText.setPadding(0, 0, 0, 20);
        mCurrentTimeText.setText("00:00:00");
        mCurrentTimeText.setTextColor(Color.WHITE);

        // Outside touches can dismiss the popup; onStopTrackingTouch dismisses it explicitly as
        // well.
        mPopupWindow = new PopupWindow(mCurrentTimeText, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOutsideTouchable(true);

        mPlayButton = (ImageView) view.findViewById(R.id.playBackPlay);
        mPlayButton.setOnClickListener(this);
        mZoomIn = (ImageView) view.findViewById(R.id.zoomin);
        mZoomIn.setOnClickListener(this);
        mZoomOut = (ImageView) view.findViewById(R.id.zoomout);
        mZoomOut.setOnClickListener(this);

        // Both seek bars report to this fragment and are always given the same max, clips and
        // progress, so switching orientation shows the same state.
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
     * Resizes the main picture (index -1) or one of the three gesture windows.
     */
    private void resertViewSize(int index) {

        // Main view: the container is doubled in full screen mode and the image view is kept 4 px
        // smaller than it in each dimension. For example, with mPictureWidth 540 the container
        // becomes 1080 and the image 1076 wide. A recycled bitmap is not set on any view.
        if (index == -1) {

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSourceLayout.getLayoutParams();
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) mSourceView.getLayoutParams();
            if (mIsFullScreen) {
                params.width = mPictureWidth * 2;
                params.height = mPictureHeight * 2;
                mSourceLayout.setLayoutParams(params);
                p.width = params.width - 4;
                p.height = params.height - 4;
                if (mCurrentBitmap != null) {
                    mSourceView.setImageBitmap(null);
                    if (!mCurrentBitmap.isRecycled()) {
                        mSourceView.setImageBitmap(mCurrentBitmap);
                    }
                }
                // In full screen mode the gesture windows are hidden. Otherwise each is shown and
                // given the current bitmap on a black background.
                for (int i = 0; i < WINDOWCOUNT; i++) {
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
                for (int i = 0; i < WINDOWCOUNT; i++) {

                    mGestureLayout[i].setVisibility(View.VISIBLE);
                    mGestureView[i].setVisibility(View.VISIBLE);
                    if (mCurrentBitmap != null) {
                        if (!mCurrentBitmap.isRecycled()) {
                            mGestureView[i].setBitmap(mCurrentBitmap);
                            if (getRes() != null) {
                                mGestureView[i].setBackgroundColor(getRes().getColor(R.color.black));
                            }
                        }
                    }
                }
            }
            mSourceView.setLayoutParams(p);
            mSourceView.setScaleType(ImageView.ScaleType.CENTER);
            // Bounds are adjusted to the picture only while a live bitmap is shown; with an empty
            // view the fixed layout size is kept.
            if ((mCurrentBitmap != null) && (!mCurrentBitmap.isRecycled())) {
                mSourceView.setAdjustViewBounds(true);
            } else {
                mSourceView.setAdjustViewBounds(false);
            }
            mSourceView.invalidate();
        } else {
            // A gesture window is always sized to the unit size. Its visibility is changed here
            // only when not in full screen; in full screen the -1 branch has already hidden it.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mGestureLayout[index]
                    .getLayoutParams();
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) mGestureView[index].getLayoutParams();
            params.width = mPictureWidth;
            params.height = mPictureHeight;
            mGestureLayout[index].setLayoutParams(params);
            p.width = params.width - 4;
            p.height = params.height - 4;
            mGestureView[index].setLayoutParams(p);
            if (!mIsFullScreen) {
                mGestureLayout[index].setVisibility(View.VISIBLE);
                mGestureView[index].setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Splits the screen into half-width windows. In portrait the height is half the space left
     * under the bars, or the width itself when that space is taller than the screen is wide, minus
     * the 50 px toolbar. For example, with a 1080x1920 screen and 420 px of bars, 1500 > 1080
     * gives 540x490. In landscape the system bars are hidden and the height is half of (screen
     * height minus the text strip).
     */
    private void setConfiguration() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        int toolBarHeight = 50;

        // When the fragment is not attached, the sizes from the previous call are kept, but every
        // window is still resized below.
        if (getRes() != null) {
            if (mIsPortrait) {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // 竖屏模式下的高度设置
                int contentHeight = screenHeight
                        - getRes().getDimensionPixelOffset(R.dimen.common_title_height)
                        - getRes().getDimensionPixelOffset(R.dimen.playback_controlbar_height)
                        - getRes().getDimensionPixelOffset(R.dimen.common_menu_height);
                mPictureWidth = screenWidth / 2;
                mPictureHeight = (contentHeight > screenWidth) ? (mPictureWidth - toolBarHeight) : (contentHeight / 2
                        - toolBarHeight);

                getHeightScreen();
            } else {
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // 横屏时的高度设置
                mPictureHeight = screenHeight / 2 - getRes().getDimensionPixelOffset(R.dimen.playback_picture_text_height) / 2;
                mPictureWidth = screenWidth / 2;
                getWidthScreen();
            }
        }

        // Index -1 resizes the main view, then 0 to 2 resize the gesture windows.
        for (int i = -1; i < 3; i++) {
            resertViewSize(i);
        }

    }

    /**
     * Landscape layout: the portrait menu and control bar give way to the overlay, which slides in
     * and starts the five-second auto-hide.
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
     * Portrait layout: the fixed menu and control bar are shown and the overlay is hidden.
     */
    private void getHeightScreen() {
        playbackHor.setVisibility(View.GONE);
        mMenuLayout.setVisibility(View.VISIBLE);
        mControlLayout.setVisibility(View.VISIBLE);
        twoMenuHor.setVisibility(View.GONE);
        stopHideHorMenuThread();
    }

    /**
     * Builds the session from a bundle: it reads the time span, resolves the device and channel,
     * then starts a new manager on a worker thread. If the device or channel cannot be found it
     * shows a toast and returns, after mBundle has already been replaced and the old picture
     * recycled.
     */
    private void openPlaybackVideo(Bundle bundle) {
        if (getActivity().isFinishing()) {
            return;
        }

        if (bundle == null) {
            return;
        }
        mBundle = bundle;
        // The old picture is removed from the view before it is recycled, so the view never draws
        // a recycled bitmap.
        if (mCurrentBitmap != null) {
            if (mSourceView != null) {
                mSourceView.setImageBitmap(null);
            }
            mCurrentBitmap.recycle();
            mCurrentBitmap = null;
        }

        int channelId = bundle.getInt("channelId", -1);
        Date startTimeStr = (Date) bundle.getSerializable("startTime");
        Date endTimeStr = (Date) bundle.getSerializable("endTime");

        final NET_TIME tempStartTime;
        final NET_TIME tempEndTime;

        // Without Date extras the span is built from integer fields on a single day, and missing
        // fields default to 0. For example, startHour 9, startMinute 30 and endHour 10 give
        // 09:30:00 to 10:00:00 on the given day. When a start Date is present, an end Date is
        // expected as well.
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

        // channel ids from 1000000 upwards belong to cloud devices
        Device d = null;
        if (channelId >= 1000000) {
            // The offset is subtracted to get the cloud channel row id, and the device is then
            // found through that channel's serial number.
            ChannelEntity ce = ChannelDao.getInstance(getActivity(),
                    ProviderManager.getAccountCustomProvider().getUsername(3))
                    .getChannelEntityById(channelId - 1000000);
            if (ce != null) {
                DeviceEntity deviceEntity = DeviceDao.getInstance(getActivity(),
                        ProviderManager.getAccountCustomProvider().getUsername(3))
                        .getDeviceBySN(ce.getDeviceSN());
                if (deviceEntity != null) {
                    d = deviceEntity.toDevice();
                }
            }
        } else {
            d = DeviceManager.instance().getDeviceByChannelID(channelId);
        }
        final Device device = d;

        if (device == null) {
            showToast(R.string.push_chn_not_exist, Toast.LENGTH_SHORT);
            return;
        }

        Channel channel = null;
        // The channel is looked up a second time the same way, because the earlier lookup only
        // kept the device.
        if (channelId >= 1000000) {
            ChannelEntity channelEntity = ChannelDao.getInstance(getActivity(),
                    ProviderManager.getAccountCustomProvider().getUsername(3))
                    .getChannelEntityById(channelId - 1000000);
            if (channelEntity != null) {
                channel = channelEntity.toChannel();
            }
        } else {
            channel = ChannelManager.instance().getChannelByID(channelId);
        }

        if (channel == null) {
            showToast(R.string.push_chn_not_exist, Toast.LENGTH_SHORT);
            return;
        }
        final int channelNum = channel.getNum();

        mStarTime = tempStartTime;
        mEndTime = tempEndTime;
        final NET_TIME startTime = tempStartTime;
        final NET_TIME endTime = tempEndTime;
        // Marks a request as running in PushEventsTabActivity. The connecting dialog stays up
        // until startShowPicture or an error closes it.
        setState(true);
        showProgressDialog(getString(R.string.common_msg_connecting), false);
        // A new manager is created for every open. The callback is registered before the worker
        // thread starts, so no early callback is lost.
        mManager = new PlaybackPictureManager();
        mManager.setCallback(this);
        // Alarm box pushes use their own folder and key path; others only set the normal folder.
        if (mIsAlarmBoxPush) {
            mManager.setBaseFilePath(ALARMBOX_PATH);
            mManager.setKeyPath("alarmbox/");
        } else {
            mManager.setBaseFilePath(TEMP_PATH);
        }
        // Playback is started off the UI thread. The device id chooses between the cloud and the
        // local picture source.
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (device.getId() >= 1000000) {
                    mManager.playByCloudPictures(device, channelNum, startTime, endTime);
                } else {
                    mManager.playByPictures(device, channelNum, startTime, endTime);
                }
            }
        }).start();
    }

    /**
     * true only stops, keeping mBundle and the bounds so the session can be reopened. false clears
     * the session, resets the UI and deletes the downloaded files.
     */
    private void close(boolean isRefresh) {
        if (isRefresh) {
            this.stop();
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
            setState(false);
            resetUI();
            hindProgressDialog();
            // Both download folders are emptied, so alarm box originals don't pile up either.
            UIUtility.deleteFilesOfDirectory(TEMP_PATH);
            UIUtility.deleteFilesOfDirectory(ALARMBOX_PATH);
        }
    }

    /**
     * Shows the refresh icon and sets mIsRefresh, so the next tap on the main view reopens
     * mBundle. The selected gesture window keeps its highlight.
     */
    private void stop() {
        if (mManager != null) {
            mManager.stopDownLoadAndShowPictures();
        }
        mIsRefresh = true;
        mShowSecond = 0;
        setState(false);
        mCurrentBitmap = null;
        mSeekBar.setProgress(0);
        mSeekBarHor.setProgress(0);
        mSourceView.setImageBitmap(null);
        mSourceView.setImageResource(R.drawable.livepreview_body_refresh_n);
        mSourceView.setBackgroundResource(R.drawable.livepreview_body_videobg_n);
        for (int i = 0; i < WINDOWCOUNT; i++) {
            mGestureView[i].setBitmap(null);
            if (i == (mChooseId - 1)) {
                mGestureView[i].setBackgroundResource(R.drawable.livepreview_body_videobg_h);
            } else {
                mGestureView[i].setBackgroundResource(R.drawable.livepreview_body_videobg_n);

            }
        }
        mSourceView.setScaleType(ImageView.ScaleType.CENTER);
        mSourceView.setAdjustViewBounds(false);
        mSourceView.invalidate();
        mPlayButton.setImageResource(R.drawable.playback_play_s);
        mPlayButtonHor.setImageResource(R.drawable.horizontal_playback_play_s);
        hindProgressDialog();
    }

    /**
     * Same teardown as stop, but it shows the replay icon and leaves mIsRefresh alone. Handler
     * case 6 sets mIsReStart beforehand, so the next window click resumes playback.
     */
    private void reStartState() {
        if (mManager != null) {
            mManager.stopDownLoadAndShowPictures();
        }
        mShowSecond = 0;
        setState(false);
        mCurrentBitmap = null;
        mSeekBar.setProgress(0);
        mSeekBarHor.setProgress(0);
        mSourceView.setImageBitmap(null);
        mSourceView.setImageResource(R.drawable.livepreview_body_replay_n);
        mSourceView.setBackgroundResource(R.drawable.livepreview_body_videobg_n);
        for (int i = 0; i < WINDOWCOUNT; i++) {
            mGestureView[i].setBitmap(null);
            if (i == (mChooseId - 1)) {
                mGestureView[i].setBackgroundResource(R.drawable.livepreview_body_videobg_h);
            } else {
                mGestureView[i].setBackgroundResource(R.drawable.livepreview_body_videobg_n);

            }
        }
        mSourceView.setScaleType(ImageView.ScaleType.CENTER);
        mSourceView.setAdjustViewBounds(false);
        mSourceView.invalidate();
        mPlayButton.setImageResource(R.drawable.playback_play_s);
        mPlayButtonHor.setImageResource(R.drawable.horizontal_playback_play_s);
        hindProgressDialog();
    }

    /**
     * Only a false return is reported here. The saved path comes back later through onSnapResult,
     * which runs the thumbnail animation.
     */
    private void snapShot() {
        if ((mManager != null) && (mIsOpened)) {
            if (!mManager.savePicture()) {
                showToast(R.string.preview_snapshot_failed, Toast.LENGTH_SHORT);
            }
        }
    }

    private void playOrPaus() {
        if ((mManager != null) && (mIsOpened)) {
            mManager.playOrPause();
        }
    }

    /**
     * Only PushEventsTabActivity tracks a running request; other hosts ignore the state.
     */
    private void setState(boolean isRequest) {
        if (getActivity() instanceof PushEventsTabActivity) {
            ((PushEventsTabActivity) getActivity()).setRequest(isRequest);
        }
    }

    /**
     * Opens the device picker in single-open mode with an empty list of open channels. When
     * nested, it launches through the parent fragment.
     */
    private void openDeviceList() {
        if (!mIsOpenDialog) {
            ArrayList<Integer> openChannelList = new ArrayList<Integer>();
            Intent i = new Intent();
            i.putIntegerArrayListExtra("openChannels", openChannelList);
            i.putExtra("type", "singleopen");
            i.putExtra("source", "playpitcure");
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
     * Checked in order: a pending restart resumes playback; a tap on the main view while
     * mIsRefresh is set reopens mBundle; another tap on the main view opens the picker when no
     * session is open and this is not a push event; a gesture container tap changes the selection.
     * For example, with mChooseId 2, tapping gesture3_parent highlights container 3, clears
     * container 2 and sets mChooseId to 3.
     */
    private void onWindowClick(View view) {
        if (mIsReStart) {
            mIsReStart = false;
            playOrPaus();
        } else {
            if ((view.getId() == R.id.source) && mIsRefresh) {
                openPlaybackVideo(mBundle);
            } else if (view instanceof ImageView) {
                if (!mIsPushEvent) {
                    if (!mIsOpened) {
                        openDeviceList();
                    }
                }
            } else {
                for (int i = 0; i < WINDOWCOUNT; i++) {
                    if (view == mGestureLayout[i]) {
                        if (mChooseId != (i + 1)) {
                            mGestureLayout[i].setBackgroundResource(R.drawable.livepreview_body_videobg_h);
                            if (mChooseId != 0) {
                                mGestureLayout[mChooseId - 1].setBackgroundResource(R.drawable.livepreview_body_videobg_n);
                            }
                            mChooseId = i + 1;
                        }
                    }
                }
            }
            // In landscape, surface taps other than a resume also toggle the overlay menu.
            if (!mIsPortrait) {
                showOrHideHorMenuAtSurfaceClick();
            }
        }
    }

    /**
     * Same selection change as for containers, but started from a gesture view. With nothing
     * selected yet, the main layout's background is reset to normal. The loop stops at the window
     * that changed.
     */
    private void onSmartViewClick(View v) {
        for (int i = 0; i < WINDOWCOUNT; i++) {
            if (v == mGestureView[i]) {
                if (mChooseId != (i + 1)) {
                    mGestureLayout[i].setBackgroundResource(R.drawable.livepreview_body_videobg_h);
                    if (mChooseId == 0) {
                        mSourceLayout.setBackgroundResource(R.drawable.livepreview_body_videobg_n);
                    } else {
                        mGestureLayout[mChooseId - 1].setBackgroundResource(R.drawable.livepreview_body_videobg_n);
                    }
                    mChooseId = i + 1;
                    break;
                }
            }
        }
        if (!mIsPortrait) {
            showOrHideHorMenuAtSurfaceClick();
        }
    }

    /**
     * Decodes in two passes. The first reads only the bounds, and -1 sizes mark an undecodable
     * file, which returns null. Above 2048*5120 pixels every second pixel is dropped in each
     * dimension, for example 4096x4096 decodes to 2048x2048. An OutOfMemoryError retries at half
     * size, and any other exception returns null.
     */
    private Bitmap createBitmap(String fileName) {
        Bitmap nBitmap = null;
        if (fileName != null) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                nBitmap = BitmapFactory.decodeFile(fileName, options);
                if ((options.outWidth == -1) || (options.outHeight == -1)) {
                    nBitmap = null;
                } else {
                    if (options.outWidth * options.outHeight > (2048 * 5120)) {
                        options.inSampleSize = 2;
                    }
                    options.inJustDecodeBounds = false;
                    nBitmap = BitmapFactory.decodeFile(fileName, options);
                }
            } catch (java.lang.OutOfMemoryError e) {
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
     * Runs on the UI thread through showPicture. In full screen mode the gesture windows are not
     * updated here; resertViewSize hands them the current bitmap when the view is switched.
     */
    private void showBitmap(String path) {
        mCurrentBitmap = createBitmap(path);
        if ((mCurrentBitmap != null) && (getRes() != null)) {
            mSourceLayout.invalidate();
            if (!mCurrentBitmap.isRecycled()) {
                mSourceView.setImageBitmap(mCurrentBitmap);
            }
            mSourceView.setBackgroundColor(getRes().getColor(R.color.black));
            mSourceView.setAdjustViewBounds(true);
            if (!mIsFullScreen) {
                for (int i = 0; i < WINDOWCOUNT; i++) {
                    if (!mCurrentBitmap.isRecycled()) {
                        mGestureView[i].setBitmap(mCurrentBitmap);
                        mGestureView[i].setBackgroundColor(getRes().getColor(R.color.black));
                    }
                }
            }
        }
    }

    private void resetUI() {
        // Posted to the UI thread because close can be reached from manager callbacks. When
        // already on the UI thread it runs at once.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mCurrentBitmap != null) {
                    if (mSourceView != null) {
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
                // Non-push sessions fall back to the add-device icon; push events clear it
                // straight away.
                mSourceView.setImageResource(R.drawable.livepreview_window_adddevice_n);
                if (mIsPushEvent) {
                    mSourceView.setImageBitmap(null);
                }
                mSourceView.setBackgroundResource(R.drawable.livepreview_body_videobg_n);
                for (int i = 0; i < WINDOWCOUNT; i++) {
                    mGestureView[i].setBitmap(null);
                    if (i == (mChooseId - 1)) {
                        mGestureView[i].setBackgroundResource(R.drawable.livepreview_body_videobg_h);
                    } else {
                        mGestureView[i].setBackgroundResource(R.drawable.livepreview_body_videobg_n);

                    }
                }
                mSourceView.setScaleType(ImageView.ScaleType.CENTER);
                mSourceView.setAdjustViewBounds(false);
                mSmartPicText.setText("");
                mPlayButton.setImageResource(R.drawable.playback_play_s);
                mPlayButtonHor.setImageResource(R.drawable.horizontal_playback_play_s);
            }
        });
    }

    /**
     * Resets both bars and all four time labels on the UI thread, for a session without a start
     * time.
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
     * Without a start time the bars are cleared. Otherwise the max is the span in seconds and each
     * recorded pair becomes a clip of offsets from the start. For example, with a span of 09:00:00
     * to 10:00:00 the max is 3600, and a pair 09:10:00 to 09:20:00 becomes clip 600 to 1200. Only
     * the labels and the redraw are posted to the UI thread.
     */
    private void updataSeekBar(NET_TIME startTime, NET_TIME endTime, ArrayList<Pair<NET_TIME, NET_TIME>> timeArray) {
        if (startTime == null) {
            clesrSeekBar();
        } else {
            long mStartTime = TimeUtils.NetTimeToSecode(startTime);
            long mEndTime = TimeUtils.NetTimeToSecode(endTime);
            long maxPro = mEndTime - mStartTime;

            final String sTime = String.format(Locale.US, "%02d:%02d:%02d", startTime.dwHour, startTime.dwMinute,
                    startTime.dwSecond);
            final String eTime = String.format(Locale.US, "%02d:%02d:%02d", endTime.dwHour, endTime.dwMinute,
                    endTime.dwSecond);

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

    /**
     * Progress is seconds since mStarTime, for example 09:15:30 against 09:00:00 gives 930.
     * Updates are skipped while the portrait bar is pressed, so a drag is not overwritten, and
     * before a session has bounds.
     */
    private void updataProgress(final NET_TIME time) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (!mSeekBar.isPressed()) {
                        if (mStarTime != null) {
                            mSeekBar.setProgress(TimeUtils.NetTimeToSecode(time)
                                    - TimeUtils.NetTimeToSecode(mStarTime));
                            mSeekBarHor.setProgress(TimeUtils.NetTimeToSecode(time)
                                    - TimeUtils.NetTimeToSecode(mStarTime));
                        }
                    }
                }
            });
        }
    }

    /**
     * Status 0 means playing and shows the pause icon; 1 to 4 show the play icon, and other values
     * change nothing. Callers pass 0, 1 and 2.
     */
    private void updatePlayBtn(final int status) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    switch (status) {
                    case 0:
                        mPlayButton.setImageResource(R.drawable.playback_pause_s);
                        mPlayButtonHor.setImageResource(R.drawable.horizontal_playback_pause_s);
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        mPlayButton.setImageResource(R.drawable.playback_play_s);
                        mPlayButtonHor.setImageResource(R.drawable.horizontal_playback_play_s);
                        break;
                    default:
                        break;
                    }
                }
            });
        }
    }

    /**
     * A visible menu starts the hide animation, whose end listener sets it to GONE. A hidden menu
     * is shown again and its countdown restarted.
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
     * Resets the countdown and raises the loop flag. A new thread is created only when none is
     * referenced, so repeated calls restart the count instead of adding threads.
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

    /**
     * Dropping the reference lets the next start create a new thread; the old one leaves its loop
     * once it sees the cleared flag.
     */
    private void stopHideHorMenuThread() {
        if (!mIsPortrait) {
            mbHideHorMenu = false;
            mShowSecond = 0;
            twoMenuHor.clearAnimation();
            mHideMenuThread = null;
        }
    }

    /**
     * Called on every accepted click so that any interaction restarts the five-second countdown.
     */
    private void resetHideHorMenu() {
        if (!mIsPortrait) {
            mHideHorMenuAnimation.reset();
            mShowSecond = 0;
        }
    }

    /**
     * Hides the landscape menu after it has been shown for five seconds.
     */
    private class HideHorMenuThread extends Thread {

        @Override
        public void run() {
            // The counter is raised before each one-second sleep and checked after it, so the menu
            // hides after about five seconds. The exact test fires once per countdown; the counter
            // keeps rising until something resets it.
            while (mbHideHorMenu) {
                mShowSecond++;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (mShowSecond == 5) {
                    // Posted through mHandler so that the animation starts on the handler's
                    // thread.
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (!mIsPortrait) {
                                twoMenuHor.startAnimation(mHideHorMenuAnimation);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Fast repeated clicks are ignored entirely, including the countdown reset.
        if (UIUtility.isFastDoubleClick()) {
        } else {
            resetHideHorMenu();
            switch (v.getId()) {
            case R.id.zoomin:
            case R.id.zoomin_hor:
                // Zoom acts on the selected gesture window and does nothing while none is
                // selected.
                if (mChooseId != 0) {
                    mGestureView[mChooseId - 1].zoomIn();
                }
                break;
            case R.id.zoomout:
            case R.id.zoomout_hor:
                if (mChooseId != 0) {
                    mGestureView[mChooseId - 1].zoomOut();
                }
                break;
            case R.id.playback_menuclose:
            case R.id.playback_menuclose_hor:
                close(false);
                break;
            case R.id.menuswitch:
            case R.id.menuswitch_hor:
                // Only the main view is re-laid out; its -1 branch also shows or hides the gesture
                // windows.
                mIsFullScreen = (mIsFullScreen) ? false : true;
                resertViewSize(-1);
                break;
            case R.id.source:
            case R.id.gesture1_parent:
            case R.id.gesture2_parent:
            case R.id.gesture3_parent:
                onWindowClick(v);
                break;
            case R.id.gesture1:
            case R.id.gesture2:
            case R.id.gesture3:
                onSmartViewClick(v);
                break;
            case R.id.playBackPlay:
            case R.id.playBackPlay_hor:
                playOrPaus();
                break;
            case R.id.menucapture:
            case R.id.menucapture_hor:
                snapShot();
                break;
            case R.id.playback_hor:
                showOrHideHorMenuAtSurfaceClick();
                break;
            default:
                break;
            }
        }

    }

    @Override
    public void onProgressChanged(DVRSeekBar seekBar, float xPosition, float yPosition) {
        // The popup follows the thumb: x is the touch x plus the bar's screen left minus
        // mThumbWidth, and the popup sits mPopWidth/2 to the right of that. For example, a touch
        // at 300 on a bar at left 20 with mThumbWidth 40 and mPopWidth 60 gives x 280 and a popup
        // at 310.
        int x = (int) (xPosition) + mLocation[0] - mThumbWidth;
        mPopupWindow.update(((mPopWidth / 2) + x), mPopWindowY, -1, -1);

        if (mIsOpened) {
            if (mStarTime != null) {
                // The shown time is the session start plus the progress in seconds.
                long nPassTime = (long) seekBar.getProgress(); // 播放时间:s
                long nStartTime = TimeUtils.NetTimeToSecode(mStarTime);
                long nCurTime = nStartTime + nPassTime;
                Time time = new Time(nCurTime);
                mCurrentTimeText.setText(time.toShortString());
            }
        }
    }

    /**
     * Returns null when the fragment is detached, so callers can skip resource work after the
     * fragment is gone.
     */
    private Resources getRes() {
        return isAdded() ? getResources() : null;
    }

    @Override
    public void onStartTrackingTouch(DVRSeekBar seekBar, float xPosition, float yPosition) {
        // Measured on the first drag only, when resources are available, and reused afterwards.
        if (mPopWidth == 0) {
            Resources res = getRes();
            if (res != null) {
                Drawable d = res.getDrawable(R.drawable.playback_body_timebg_n);
                mThumbWidth = d.getIntrinsicWidth() / 2;
                Drawable d2 = res.getDrawable(R.drawable.playback_body_slider_n);
                mPopWidth = d2.getIntrinsicWidth();
            }
        }
        // The overlay must not auto-hide during a drag; the countdown restarts in
        // onStopTrackingTouch.
        stopHideHorMenuThread();
        seekBar.getLocationOnScreen(mLocation);
        int x = (int) (xPosition) + mLocation[0] - mThumbWidth;
        // The popup is placed above the bar, 26 px plus mPopWidth higher than the bar's screen
        // top.
        mPopWindowY = mLocation[1] - 26 - mPopWidth;
        mPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.TOP | Gravity.LEFT,
                (x + mPopWidth / 2), mPopWindowY);

        if (mIsOpened) {
            if (mStarTime != null) {
                long nPassTime = (long) seekBar.getProgress(); // 播放时间:s
                long nStartTime = TimeUtils.NetTimeToSecode(mStarTime);
                long nCurTime = nStartTime + nPassTime;
                Time time = new Time(nCurTime);
                mCurrentTimeText.setText(time.toShortString());
            }
        }
    }

    @Override
    public void onStopTrackingTouch(DVRSeekBar seekBar) {
        // Restarts the countdown, closes the popup and, for an open session, seeks the manager to
        // the absolute second at the thumb, cast to int.
        startHideHorMenuThread();
        mPopupWindow.dismiss();
        if (mIsOpened) {
            if (mManager != null) {
                long nPassTime = (long) seekBar.getProgress(); // 播放时间:s
                long seekTime = TimeUtils.NetTimeToSecode(mStarTime) + nPassTime;
                mManager.seekBar((int) seekTime);
            }
        }
    }

    @Override
    public void setProgressTime(ArrayList<Pair<NET_TIME, NET_TIME>> timeArray) {
        // The manager supplies only the recorded pairs; the span comes from the bounds stored by
        // openPlaybackVideo.
        updataSeekBar(mStarTime, mEndTime, timeArray);
    }

    @Override
    public void notifyError(int errorType, int errorCode) {
        // errorType becomes the message's what, so mHandler's switch picks the action; errorCode
        // rides in arg1 for case 3.
        Message msg = mHandler.obtainMessage();
        msg.what = errorType;
        msg.arg1 = errorCode;
        mHandler.sendMessage(msg);
    }

    @Override
    public void startShowPicture(Device device, int channelNum) {
        // The session counts as open even if the title lookup below fails. The dialog is hidden
        // and the request marked finished.
        mIsOpened = true;
        hindProgressDialog();
        setState(false);
        if (device != null) {
            String toolBarText;
            // Cloud devices are looked up by the serial held in getIp together with the channel
            // number. If the channel cannot be found, no title is sent and mIsRefresh keeps its
            // value.
            if (device.getId() >= 1000000) {
                ChannelEntity channelEntity = ChannelDao.getInstance(getActivity(),
                        ProviderManager.getAccountCustomProvider().getUsername(3))
                        .getChannelBySNAndNum(device.getIp(), channelNum);
                if (channelEntity == null) {
                    return;
                }
                toolBarText = device.getDeviceName() + "-" + channelEntity.getName();
            } else {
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
        if (getActivity() != null) {
            // Decoding happens inside showBitmap, on the UI thread.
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
        // The window index is not used; only the time moves both bars.
        updataProgress(time);
    }

    @Override
    public void onFinish() {
        // At the end, the play icon is shown and both bars return to the start before handler case
        // 6 puts the screen into the restart state.
        updatePlayBtn(1);
        updataProgress(mStarTime);
        Message msg = mHandler.obtainMessage();
        msg.what = 6;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onplayStateChange(boolean isPlay) {
        if (isPlay) {
            // Playing maps to status 0 (pause icon); paused maps to 2 (play icon).
            updatePlayBtn(0);
        } else {
            updatePlayBtn(2);
        }
    }

    @Override
    public void onSnapResult(boolean isSuccess, String picPath) {
        // Animates the saved picture from the main view's position and size into the snapshot
        // thumbnail. A failure shows nothing here.
        if (isSuccess && getActivity() != null) {
            AnimatorUtil.saveFileAnimator(getActivity(), picPath, mSnapPicture, mSourceView.getX(), mSourceView.getY(),
                    mSourceView.getWidth(), mSourceView.getHeight());
        }
    }
}
