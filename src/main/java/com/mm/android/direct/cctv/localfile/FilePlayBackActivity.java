/*
 * Plays one local recording file in a single play window and keeps two parallel control sets in
 * step: a portrait panel with a menu row, and a landscape overlay that hides itself after 5 idle
 * seconds. Button presses and seek-bar drags go to a FilePlayManager. The manager reports back
 * through the FilePlayCallback methods with play results, the file's start and end times, per-tick
 * player times and status changes. Work that touches views is routed through mHandler messages or
 * runOnUiThread, and both seek bars and all time labels are always written together. Files ending
 * in .mp4 get a relative, counter-based progress; other files use absolute timestamps that also
 * drive seeking.
 */
package com.mm.android.direct.cctv.localfile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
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
import com.mm.Api.FileCamera;
import com.mm.Api.Time;
import com.mm.android.direct.cctv.playcontrol.PlayWindowControl;
import com.mm.android.direct.commonmodule.utility.ErrorHelper;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.commonmodule.widget.CornerRectImageView;
import com.mm.android.direct.commonmodule.widget.timebar.ClipRect;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.DVRSeekBar;
import com.mm.android.direct.gdmssphone.MusicTool;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.utils.AnimatorUtil;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.uc.CellWindow;
import com.mm.uc.IWindowComponent;
import com.mm.uc.PlayWindow;

import java.util.ArrayList;

public class FilePlayBackActivity extends BaseActivity implements View.OnClickListener, FilePlayCallback, DVRSeekBar.OnDVRSeekBarChangeListener {
    /**
     * Toolbar slot index passed to the play window when hiding its bit-rate text and when stopping
     * its button flash after playback ends.
     */
    public static final int TOOLBAR_EPTZ_INDEX = 0;
    private FilePlayManager mManager;
    private PlayWindow mPlayWindow;
    private DVRSeekBar mSeekBar;
    private TextView mStartTimeView;
    private TextView mCurrentTimeView;
    private TextView mEndTimeView;
    private ImageView mPlayPauseView;
    private ImageView mFlowView;
    private ImageView mFastView;
    private ImageView mFrameView;
    private RelativeLayout mTitleLayout;
    private LinearLayout mMenuLayut;
    private ImageView mMenuSound;
    private ImageView mMenuCamera;
    private ImageView mMenuFishEye;
    private RelativeLayout mTwoMenuHor;
    private ImageView mMenuSoundHor;
    private ImageView mMenuCameraHor;
    private ImageView mMenuFishEyeHor;
    private String mFilePath;
    private String mToolBarText;
    /**
     * Read from the dss_config preferences in initData (0 when the key is absent) and passed
     * unchanged to mManager.capture.
     */
    private int mCaptureMode = 0;
    private RelativeLayout mSeekBarPanel;
    private RelativeLayout mFilePlaybackHor;
    private DVRSeekBar mSeekBarHor;
    private TextView mStartTimeViewHor;
    private TextView mCurrentTimeViewHor;
    private TextView mEndTimeViewHor;
    private ImageView mPlayPauseViewHor;
    private ImageView mFastViewHor;
    private ImageView mFlowViewHor;
    private ImageView mFrameViewHor;
    private PopupWindow mPopupWindow;
    private TextView mPopTimeText;
    /**
     * Set only while still null, by the first 102 or 103 message that carries text; later messages
     * never overwrite it. It is written back to the toolbar after frame stepping and after
     * playback finishes.
     */
    private String mToolBarDeviceName;
    /**
     * Absolute bounds of the recording, set in onFileTime for non-mp4 files only. While
     * mBegineTime is null, all three seek-bar listeners do nothing and onPlayerTime skips
     * updateProgress.
     */
    private Time mBegineTime;
    private Time mEndTime;
    /**
     * Time-bubble geometry. mPopWidth stays 0 until the first drag measures the drawables, so it
     * doubles as a lazy-init flag; at that point mThumbWidth's starting 40 is replaced by half the
     * bubble background width.
     */
    private int mPopWindowY = 0;
    private int mPopWidth = 0;
    private int mThumbWidth = 40;
    /**
     * The registered auto-hide thread; a thread keeps looping only while it is this reference, so
     * stopHide retires it by setting this to null.
     */
    private HideControlBarThread mHideThread;
    /**
     * Idle seconds since the landscape menus were last shown or touched; the hide thread counts it
     * up and resetHide, startHide and stopHide set it back to 0.
     */
    private int mShowSecond = 0;
    /**
     * Screen position of the dragged seek bar, filled by getLocationOnScreen when a drag starts
     * and reused while it moves.
     */
    private int[] mLocation = new int[2];
    /**
     * True during a drag, so onPlayerTime does not move the thumb out from under the finger.
     */
    private boolean mIsTouchSeekBar = false;
    private boolean mIsPortrait = true;
    /**
     * Loop condition of the hide thread: set by startHide, cleared by stopHide and onDestroy.
     */
    private boolean mIsHideBar = false;
    /**
     * Shared slide-out animation. Its end listener, set in initData, hides both landscape menus,
     * so starting it on a view is how the menus get hidden.
     */
    private Animation mAnimation;
    private static final int HIDECONTROLBAR = 200;
    private RelativeLayout mRootView;
    private CornerRectImageView mSnapPicture;
    private boolean isRecordSnap = false;

    /**
     * Built with the looper of the thread constructing the activity, so handleMessage runs there;
     * it handles the play results sent by postHandle and the auto-hide tick, and drops every
     * message once the activity is finishing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isFinishing()) {
                switch (msg.what) {
                    case 102: {
                        // 播放成功
                        int winIndex = msg.arg1;
                        String toolBarText = (String) msg.obj;
                        // The manager updates its window state first, then the player status is
                        // read back to choose the play or pause image.
                        mManager.playSuccess(winIndex, toolBarText);
                        updatePlayBtn(winIndex);
                        if (mToolBarDeviceName == null) {
                            mToolBarDeviceName = toolBarText;
                        }
                        break;
                    }
                    case 103: {
                        // 播放失败
                        int winIndex = msg.arg1;
                        String toolBarText = (String) msg.obj;
                        mManager.playFaild(winIndex, toolBarText);
                        // On failure both bars are cleared and all six time labels go back to
                        // 00:00:00.
                        clearSeekBar();
                        if (mToolBarDeviceName == null) {
                            mToolBarDeviceName = toolBarText;
                        }
                        break;
                    }
                    // Sent by HideControlBarThread after 5 idle seconds. The animation's end
                    // listener then hides the menus; in portrait the message is ignored.
                    case HIDECONTROLBAR:
                        if (!mIsPortrait) {
                            mTwoMenuHor.startAnimation(mAnimation);
                            mMenuCameraHor.startAnimation(mAnimation);
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation follows the sensor; onConfigurationChanged then swaps between the portrait
        // panel and the landscape overlay.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        // PlayWindow.isDoorMode is static, so it is reset before the layout creates this screen's
        // play window.
        PlayWindow.isDoorMode = false;
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        UIUtility.checkInit(this);
        // initData must run before initViewElement, because initPlayWindow needs mManager and the
        // view setup reads mFilePath and mIsPortrait. startPlay runs last because the messages it
        // posts update views.
        setContentView(R.layout.file_playback);// 加载布局文件
        initData();// 初始化数据
        initViewElement();// 初始化UI
        startPlay();
    }

    @Override
    protected void onDestroy() {
        // Both bars are released and nulled. updateTime, updateMp4Time, updateProgress and
        // updateMp4Progress check these fields for null, so updates arriving afterwards are
        // skipped.
        if (null != mSeekBar) {
            mSeekBar.unInit();
            mSeekBar = null;
        }

        if (null != mSeekBarHor) {
            mSeekBarHor.unInit();
            mSeekBarHor = null;
        }

        if (null != mPlayWindow) {
            // Detaches the manager so the play window stops calling into it after destruction.
            mPlayWindow.setWindowListener(null);
        }
        this.mIsHideBar = false;
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Any snapshot in progress is stopped when the activity leaves the foreground.
        mManager.stopSnapShoting();
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Back goes through exit(), so the listener is detached and the bars cleared before
        // finish; the key is reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return flag = true;
        } else {
            return flag = super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Fisheye mode and the hide timer are dropped before relayout. stopHide still sees the old
        // orientation here, so it acts only when leaving landscape.
        mManager.exitFishMode(false);
        stopHide();
        super.onConfigurationChanged(newConfig);
        // An orientation that is neither landscape nor portrait leaves mIsPortrait unchanged, but
        // the layout is still reapplied.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.mIsPortrait = false;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.mIsPortrait = true;
        }
        setConfiguration();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        this.mManager = new FilePlayManager();
        this.mManager.setCallBack(this);

        SharedPreferences sp = getSharedPreferences("dss_config", Context.MODE_PRIVATE);
        mCaptureMode = sp.getInt("captureMode", 0);
        // Registers the capture sound at index 0 and hands the tool to the manager for use during
        // capture.
        MusicTool musicTo = new MusicTool(this);
        musicTo.SetRes(0, R.raw.capture);
        mManager.setCaptureMusicTool(musicTo);

        // Alarm box files use the alarmbox/ key path in the manager; otherwise the manager keeps
        // its own default.
        if(getIntent().getBooleanExtra("isAlarmbox", false)) {
            this.mManager.setKeyPath("alarmbox/");
        }

        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();

        // Initial orientation comes from the display size; a square display counts as portrait.
        mIsPortrait = screenWidth <= screenHeight;

        // fileName may be absent, in which case startPlay falls back to the intent's data URI.
        this.mFilePath = getIntent().getStringExtra("fileName");
        this.mToolBarText = getIntent().getStringExtra("name");
        mAnimation = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.slide_top_to_bottom);
        // Only the end event matters. In landscape it sets both menus GONE and stops the timer, so
        // the next window selection shows them again through showOrHideHorMenuAtSurfaceClick.
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!mIsPortrait) {
                    mTwoMenuHor.setVisibility(View.GONE);
                    mMenuCameraHor.setVisibility(View.GONE);
                    stopHide();
                }
            }
        });
    }

    /**
     * The title, play window, menu and panel views are looked up first, because setConfiguration
     * toggles their visibility and sizes the play window.
     */
    private void initViewElement() {
        initTitle();// 顶部标题
        initPlayWindow();// 播放视频的播放窗口
        initMenu();// 两侧可支持隐藏的按钮
        initControlPanel();// 播放控制面板
        setPlayWindowLayout();
        setConfiguration();
        initSnapPicture();
    }

    private void initSnapPicture() {
        mSnapPicture = (CornerRectImageView) findViewById(R.id.snap_picture);
        mSnapPicture.setVisibility(View.INVISIBLE);
        // Touching the snapshot thumbnail stops its save animation, restores full opacity and
        // opens CCTVMainActivity with snapshot_goto_local_file set. Returning false leaves the
        // event unconsumed.
        mSnapPicture.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        AnimatorUtil.stopSaveFileAnimator();
                        mSnapPicture.setAlpha(1f);
                        Intent intent = new Intent(FilePlayBackActivity.this, CCTVMainActivity.class);
                        intent.putExtra("snapshot_goto_local_file", true);
                        startActivity(intent);
                        break;
                }
                return false;
            }
        });
    }

    private void initTitle() {
        this.mRootView = (RelativeLayout) findViewById(R.id.file_playBackRoot);
        this.mTitleLayout = (RelativeLayout) findViewById(R.id.file_playback_title);
        this.mTitleLayout.setVisibility(View.VISIBLE);

        ImageView backButton = (ImageView) findViewById(R.id.title_left_image);
        backButton.setBackgroundResource(com.mm.logic.R.drawable.title_btn_back);
        backButton.setOnClickListener(this);

        TextView text = (TextView) findViewById(R.id.title_center);
        String[] strings = getResources().getStringArray(com.mm.logic.R.array.push_display_type);
        // The title shows the first entry of the push_display_type array.
        text.setText(strings[0]);
    }

    private void initPlayWindow() {
        this.mPlayWindow = ((PlayWindow) findViewById(R.id.playwindow));
        this.mPlayWindow.init(1, 1, 0);
        // The manager is both window listener and player event listener. Cell 0 is selected; the
        // buttons address the selected index, while seek and onPlayFinished address index 0
        // directly.
        this.mPlayWindow.setWindowListener(mManager);
        this.mPlayWindow.setPlayerEventListener(mManager);
        this.mPlayWindow.setCellSelected(0);
        this.mPlayWindow.setUIControlMode(0, 1);
        this.mPlayWindow.hideToolbarBitRateText(TOOLBAR_EPTZ_INDEX);
        this.mManager.setPlayWindow(this.mPlayWindow);
        this.mManager.setType(1);
    }

    private void initMenu() {

        this.mMenuLayut = (LinearLayout) findViewById(R.id.file_playBack_menu);

        this.mMenuSound = (ImageView) findViewById(R.id.file_hor_menusound);
        this.mMenuSound.setOnClickListener(this);

        this.mMenuCamera = (ImageView) findViewById(R.id.file_hor_menucamera);
        this.mMenuCamera.setOnClickListener(this);

        this.mMenuFishEye = (ImageView) findViewById(R.id.file_hor_menufisheye);
        this.mMenuFishEye.setOnClickListener(this);
        // The fisheye button is shown only when the live function icon list contains FishEye; the
        // landscape button below uses the same check.
        if(UIUtility.getLiveFunctionIcon().contains("FishEye")) {
            this.mMenuFishEye.setVisibility(View.VISIBLE);
        }else {
            this.mMenuFishEye.setVisibility(View.GONE);
        }

        this.mTwoMenuHor = (RelativeLayout) findViewById(R.id.playback_twomenu_hor);

        this.mMenuSoundHor = (ImageView) findViewById(R.id.file_playback_menusound_hor);
        this.mMenuSoundHor.setOnClickListener(this);

        this.mMenuCameraHor = (ImageView) findViewById(R.id.file_playback_menucamera_hor);
        this.mMenuCameraHor.setOnClickListener(this);

        this.mMenuFishEyeHor = (ImageView) findViewById(R.id.file_playBackFishEye_hor);
        this.mMenuFishEyeHor.setOnClickListener(this);
        if(UIUtility.getLiveFunctionIcon().contains("FishEye")) {
            this.mMenuFishEyeHor.setVisibility(View.VISIBLE);
        }else {
            this.mMenuFishEyeHor.setVisibility(View.GONE);
        }

    }

    private void initControlPanel() {
        this.mSeekBarPanel = (RelativeLayout) findViewById(R.id.file_playBack_seekbarPanel);

        this.mSeekBar = (DVRSeekBar) findViewById(R.id.file_playBack_seekbar);
        this.mSeekBar.setOnSeekBarChangeListener(this);
        this.mStartTimeView = (TextView) findViewById(R.id.file_playBack_startTime);
        this.mCurrentTimeView = (TextView) findViewById(R.id.file_playBack_currentTime);
        this.mEndTimeView = (TextView) findViewById(R.id.file_playBack_endTime);

        this.mPlayPauseView = (ImageView) findViewById(R.id.file_playback_play);
        this.mPlayPauseView.setOnClickListener(this);
        this.mFlowView = (ImageView) findViewById(R.id.file_playback_slow);
        this.mFlowView.setOnClickListener(this);
        this.mFastView = (ImageView) findViewById(R.id.file_playback_fast);
        this.mFastView.setOnClickListener(this);
        this.mFrameView = (ImageView) findViewById(R.id.file_playback_frame);
        this.mFrameView.setOnClickListener(this);


        // The landscape set mirrors the portrait one, and each pair of buttons shares a case in
        // onClick.
        this.mFilePlaybackHor = (RelativeLayout) findViewById(R.id.file_playback_hor);

        this.mSeekBarHor = (DVRSeekBar) findViewById(R.id.file_playBackSeekBar_hor);
        this.mSeekBarHor.setOnSeekBarChangeListener(this);
        this.mStartTimeViewHor = (TextView) findViewById(R.id.file_playBackStartTime_hor);
        this.mEndTimeViewHor = (TextView) findViewById(R.id.file_playBackEndTime_hor);
        this.mCurrentTimeViewHor = (TextView) findViewById(R.id.file_playBackCurrentTime_hor);
        this.mPlayPauseViewHor = (ImageView) findViewById(R.id.file_playBackPlay_hor);
        this.mPlayPauseViewHor.setOnClickListener(this);
        this.mFrameViewHor = (ImageView) findViewById(R.id.file_playBackframe_hor);
        this.mFrameViewHor.setOnClickListener(this);
        this.mFastViewHor = (ImageView) findViewById(R.id.file_playBackfast_hor);
        this.mFastViewHor.setOnClickListener(this);
        this.mFlowViewHor = (ImageView) findViewById(R.id.file_playBackslow_hor);
        this.mFlowViewHor.setOnClickListener(this);

        // Time bubble that follows the thumb while the seek bar is dragged.
        this.mPopTimeText = new TextView(getApplicationContext());
        this.mPopTimeText.setBackgroundResource(com.mm.logic.R.drawable.playback_body_timebg_n);
        this.mPopTimeText.setGravity(Gravity.CENTER);
        this.mPopTimeText.setPadding(0, 0, 0, 20);
        this.mPopTimeText.setText("00:00:00");
        this.mPopTimeText.setTextColor(Color.WHITE);

        this.mPopupWindow = new PopupWindow(this.mPopTimeText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.mPopupWindow.setOutsideTouchable(true);

        // For .mp4 files both bars are made untouchable. Such files never set mBegineTime, and the
        // drag handlers depend on it.
        if (this.mFilePath != null && this.mFilePath.endsWith(".mp4")) {
            this.mSeekBar.setCanTouch(false);
            this.mSeekBarHor.setCanTouch(false);
        }
    }

    private void setConfiguration() {
        // Landscape runs full screen and portrait clears the flag; both then resize the play
        // window and swap the control sets.
        if (this.mIsPortrait) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setPlayWindowLayout();
        getSeekBarAndMenuLayout();
    }

    private void setPlayWindowLayout() {
        if (this.mIsPortrait) {
            this.mTitleLayout.setVisibility(View.VISIBLE);
            mMenuCameraHor.setVisibility(View.GONE);
        } else {
            this.mTitleLayout.setVisibility(View.GONE);
            mMenuCameraHor.setVisibility(View.VISIBLE);
        }

        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        int h = 0;
        // Small screens, under 480x800 in either orientation, take 60 px off the portrait height.
        // For example, 320x480 gives a 320x260 window, while 720x1280 gives 720x720.
        if ((screenWidth < 480) && (screenHeight < 800)
                || (screenWidth < 800) && (screenHeight < 480)) {
            h = 60;
        }

        int width;
        int height;

        // Portrait uses a square the width of the screen, less h; landscape fills the whole
        // display.
        if (this.mIsPortrait) {
            width = screenWidth;
            height = screenWidth - h;
        } else {
            width = screenWidth;
            height = screenHeight;
        }

        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(width, height);
        this.mPlayWindow.setLayoutParams(layoutParam);
    }

    /**
     * Portrait shows the menu row and seek panel and hides the landscape overlay; landscape does
     * the reverse.
     */
    private void getSeekBarAndMenuLayout() {
        if (this.mIsPortrait) {
            getHeightScreen();
        } else {
            getWidthScreen();
        }
    }

    private void getWidthScreen() {
        this.mMenuLayut.setVisibility(View.GONE);
        this.mSeekBarPanel.setVisibility(View.GONE);
        this.mFilePlaybackHor.setVisibility(View.VISIBLE);
    }

    private void getHeightScreen() {
        this.mMenuLayut.setVisibility(View.VISIBLE);
        this.mSeekBarPanel.setVisibility(View.VISIBLE);
        this.mFilePlaybackHor.setVisibility(View.GONE);
    }

    /**
     * Plays the fileName extra if present. Otherwise it plays the data URI path when it ends in
     * .dav, using the name without extension as the caption; for example, /x/cam1.dav plays with
     * caption cam1. Any other URI shows a notice toast and nRet stays -1. A result of 1 posts 102
     * with the caption; anything else posts 103 with ErrorHelper's text.
     */
    protected void startPlay() {
        int nRet = -1;
        if (this.mFilePath != null) {
            nRet = this.mManager.playFile(this.mFilePath);
        } else {
            Uri data = getIntent().getData();
            String path = data.getPath();
                if (path.endsWith(".dav")) {
                    this.mToolBarText = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
                    nRet = this.mManager.playFile(path);
                } else {
                Toast toast = Toast.makeText(this, com.mm.logic.R.string.davplayer_notice, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
        // A null caption becomes empty, so message 102 from here always carries a string.
        this.mToolBarText = (this.mToolBarText == null ? "" : this.mToolBarText);
        if (nRet == 1) {
            postHandle(0, this.mToolBarText, 102);
        } else {
            postHandle(0, ErrorHelper.getError(nRet, this), 103);
        }
    }

    /**
     * Reads the status synchronously. 0 shows the pause image on both button sets; any other value
     * shows the play image.
     */
    private void updatePlayBtn(int winIndex) {
        int status = this.mPlayWindow.getPlayerStatus(winIndex);
        if (status == 0) {
            this.mPlayPauseView.setImageResource(com.mm.logic.R.drawable.playback_pause_s);
            this.mPlayPauseViewHor.setImageResource(com.mm.logic.R.drawable.horizontal_playback_pause_s);
        } else {
            this.mPlayPauseView.setImageResource(com.mm.logic.R.drawable.playback_play_s);
            this.mPlayPauseViewHor.setImageResource(com.mm.logic.R.drawable.horizontal_playback_play_s);
        }
    }

    /**
     * Same mapping for a status pushed by the manager: 1 to 4 show play, and values outside 0 to 4
     * leave the images as they are.
     */
    private void updatePlayBtnAsync(int status) {
        switch (status) {
            case 0:
                this.mPlayPauseView.setImageResource(com.mm.logic.R.drawable.playback_pause_s);
                this.mPlayPauseViewHor.setImageResource(com.mm.logic.R.drawable.horizontal_playback_pause_s);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                this.mPlayPauseView.setImageResource(com.mm.logic.R.drawable.playback_play_s);
                this.mPlayPauseViewHor.setImageResource(com.mm.logic.R.drawable.horizontal_playback_play_s);
        }
    }

    /**
     * Sets the range to the recording length in seconds; for example, 10:00:00 to 10:05:30 gives
     * max 330. setMax runs on the calling thread and the rest is posted to the UI thread, with the
     * thumb at 0 and the current label at the start time.
     */
    private void updateTime(Time begineTime, Time endTime) {
        if ((this.mSeekBar != null) && (this.mSeekBarHor != null)) {
            final String sTime = begineTime.toShortString();
            final String eTime = endTime.toShortString();
            final long startTime = begineTime.toSeconds();
            final long endTime2 = endTime.toSeconds();
            long maxPro = endTime2 - startTime;
            this.mSeekBar.setMax(maxPro);
            this.mSeekBarHor.setMax(maxPro);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FilePlayBackActivity.this.mSeekBar.setDVR(false);
                    FilePlayBackActivity.this.mSeekBarHor.setDVR(false);
                    FilePlayBackActivity.this.mSeekBar.setProgress(0.0F);
                    FilePlayBackActivity.this.mSeekBarHor.setProgress(0.0F);
                    FilePlayBackActivity.this.mStartTimeView.setText(sTime);
                    FilePlayBackActivity.this.mStartTimeViewHor.setText(sTime);
                    FilePlayBackActivity.this.mEndTimeView.setText(eTime);
                    FilePlayBackActivity.this.mEndTimeViewHor.setText(eTime);
                    FilePlayBackActivity.this.mCurrentTimeView.setVisibility(View.VISIBLE);
                    FilePlayBackActivity.this.mCurrentTimeViewHor.setVisibility(View.VISIBLE);
                    FilePlayBackActivity.this.mCurrentTimeView.setText(sTime);
                    FilePlayBackActivity.this.mCurrentTimeViewHor.setText(sTime);
                    FilePlayBackActivity.this.mSeekBar.invalidate();
                    FilePlayBackActivity.this.mSeekBarHor.invalidate();
                }
            });
        }
    }

    /**
     * With no absolute clock, the range is the duration in seconds, the start label is 00:00:00,
     * the end label comes from TimeUtils.change2TotalTime, and the current label is hidden. Its
     * tag is set to 0 because updateMp4Progress keeps its counter there.
     */
    private void updateMp4Time(long seconds) {
        if ((this.mSeekBar != null) && (this.mSeekBarHor != null)) {
            this.mSeekBar.setMax(seconds);
            this.mSeekBarHor.setMax(seconds);
            final String eTime = TimeUtils.change2TotalTime(seconds);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FilePlayBackActivity.this.mSeekBar.setDVR(false);
                    FilePlayBackActivity.this.mSeekBarHor.setDVR(false);
                    FilePlayBackActivity.this.mSeekBar.setProgress(0.0F);
                    FilePlayBackActivity.this.mSeekBarHor.setProgress(0.0F);
                    FilePlayBackActivity.this.mStartTimeView.setText("00:00:00");
                    FilePlayBackActivity.this.mStartTimeViewHor.setText("00:00:00");
                    FilePlayBackActivity.this.mEndTimeView.setText(eTime);
                    FilePlayBackActivity.this.mEndTimeViewHor.setText(eTime);
                    FilePlayBackActivity.this.mCurrentTimeView.setVisibility(View.INVISIBLE);
                    FilePlayBackActivity.this.mCurrentTimeViewHor.setVisibility(View.INVISIBLE);
                    FilePlayBackActivity.this.mCurrentTimeView.setTag(0);
                    FilePlayBackActivity.this.mCurrentTimeViewHor.setTag(0);
                    FilePlayBackActivity.this.mSeekBar.invalidate();
                    FilePlayBackActivity.this.mSeekBarHor.invalidate();
                }
            });
        }
    }

    /**
     * Called at end of playback. It rewinds both thumbs and clears the bars but keeps the start
     * and end labels, unlike clearSeekBar, which also zeroes every label.
     */
    private void resetSeekBar() {
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                FilePlayBackActivity.this.mSeekBar.setProgress(0.0F);
                FilePlayBackActivity.this.mSeekBarHor.setProgress(0.0F);
                FilePlayBackActivity.this.mSeekBar.clear();
                FilePlayBackActivity.this.mSeekBarHor.clear();
            }
        });
    }

    private void clearSeekBar() {
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                FilePlayBackActivity.this.mSeekBar.clear();
                FilePlayBackActivity.this.mSeekBarHor.clear();
                FilePlayBackActivity.this.mStartTimeView.setText("00:00:00");
                FilePlayBackActivity.this.mStartTimeViewHor.setText("00:00:00");
                FilePlayBackActivity.this.mEndTimeView.setText("00:00:00");
                FilePlayBackActivity.this.mEndTimeViewHor.setText("00:00:00");
                FilePlayBackActivity.this.mCurrentTimeView.setText("00:00:00");
                FilePlayBackActivity.this.mCurrentTimeViewHor.setText("00:00:00");
                FilePlayBackActivity.this.mSeekBar.invalidate();
                FilePlayBackActivity.this.mSeekBarHor.invalidate();
            }
        });
    }

    /**
     * Turns the absolute player time into seconds past mBegineTime; for example, start 10:00:00
     * and time 10:01:15 give progress 75. The played part is drawn as one clip from 0 to that
     * value, replacing earlier clips, and both labels show the absolute time.
     */
    private void updateProgress(final Time time) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ((FilePlayBackActivity.this.mSeekBar != null) && (FilePlayBackActivity.this.mSeekBarHor != null)) {
                    long nCurTime = time.toSeconds();
                    long nStartTime = FilePlayBackActivity.this.mBegineTime.toSeconds();
                    int progress = (int) (nCurTime - nStartTime);
                    ArrayList<ClipRect> clips = new ArrayList<>();
                    ClipRect clip = new ClipRect(0L, progress);
                    clips.add(clip);
                    FilePlayBackActivity.this.mSeekBar.setClipRects(clips);
                    FilePlayBackActivity.this.mSeekBarHor.setClipRects(clips);
                    FilePlayBackActivity.this.mSeekBar.setProgress(progress);
                    FilePlayBackActivity.this.mSeekBarHor.setProgress(progress);
                    FilePlayBackActivity.this.mCurrentTimeView.setText(time.toShortString());
                    FilePlayBackActivity.this.mCurrentTimeViewHor.setText(time.toShortString());
                }
            }
        });
    }

    /**
     * Ignores the player time. Each call adds 1 to the counter in mCurrentTimeView's tag (0 when
     * no tag is set) and writes it to both bars and both tags. Because updateMp4Time sets the
     * range in seconds, each call stands for one second.
     */
    private void updateMp4Progress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ((FilePlayBackActivity.this.mSeekBar != null) && (FilePlayBackActivity.this.mSeekBarHor != null)) {
                    int progress = FilePlayBackActivity.this.mCurrentTimeView.getTag() == null ? 0 : (Integer) FilePlayBackActivity.this.mCurrentTimeView.getTag();
                    progress++;

                    ArrayList<ClipRect> clips = new ArrayList<>();
                    ClipRect clip = new ClipRect(0L, progress);
                    clips.add(clip);
                    FilePlayBackActivity.this.mSeekBar.setClipRects(clips);
                    FilePlayBackActivity.this.mSeekBarHor.setClipRects(clips);
                    FilePlayBackActivity.this.mSeekBar.setProgress(progress);
                    FilePlayBackActivity.this.mSeekBarHor.setProgress(progress);
                    FilePlayBackActivity.this.mCurrentTimeView.setTag(progress);
                    FilePlayBackActivity.this.mCurrentTimeViewHor.setTag(progress);
                }
            }
        });
    }

    /**
     * Clearing is posted to mHandler; the isFinishing check in handleMessage does not apply to
     * posted runnables.
     */
    private void exit() {
        if (this.mPlayWindow != null) {
            this.mPlayWindow.setWindowListener(null);
        }
        clearSeekBar();
        finish();
    }

    /**
     * Puts the window index in arg1 and the caption or error text in obj, which is the layout
     * handleMessage expects for 102 and 103.
     */
    private void postHandle(int winIndex, String obj, int what) {
        Message msg = this.mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = winIndex;
        msg.obj = obj;
        this.mHandler.sendMessage(msg);
    }

    /**
     * 横屏显示时停止菜单的自动隐藏
     */
    private void stopHide() {
        // Nulling mHideThread makes the running thread's loop condition fail at its next check,
        // and clearAnimation cancels a slide-out in progress.
        if (!this.mIsPortrait) {
            this.mIsHideBar = false;
            this.mShowSecond = 0;
            mTwoMenuHor.clearAnimation();
            mMenuCameraHor.clearAnimation();
            mHideThread = null;
        }
    }

    /**
     * 重置菜单显示和隐藏的时间
     */
    private void resetHide() {
        // Called on every click. It brings back a hidden landscape menu and zeroes the idle count
        // but does not start a thread.
        if (!this.mIsPortrait) {
            if (mTwoMenuHor.getVisibility() == View.GONE) {
                mTwoMenuHor.setVisibility(View.VISIBLE);
            }
            if (mMenuCameraHor.getVisibility() == View.GONE) {
                mMenuCameraHor.setVisibility(View.VISIBLE);
            }
            mAnimation.reset();
            this.mShowSecond = 0;
        }
    }

    /**
     * 横屏显示时 菜单等控件无操作5秒后隐藏
     */
    private void startHide() {
        // Creates a countdown thread only when none is registered; otherwise only the count is
        // zeroed, so repeated calls share one thread.
        if (!this.mIsPortrait) {
            this.mShowSecond = 0;
            mIsHideBar = true;
            if (mHideThread == null) {
                mHideThread = new HideControlBarThread();
                mHideThread.start();
            }
        }
    }
 
    /**
     * In landscape each menu toggles: a visible one starts the slide-out, whose end hides both
     * menus; a hidden one is shown and the countdown started.
     */
    private void showOrHideHorMenuAtSurfaceClick() {
        if (!this.mIsPortrait) {
            if (mTwoMenuHor.getVisibility() == View.VISIBLE) {
                mTwoMenuHor.startAnimation(mAnimation);
            } else {
                mTwoMenuHor.setVisibility(View.VISIBLE);
                startHide();
            }
            if (mMenuCameraHor.getVisibility() == View.VISIBLE) {
                mMenuCameraHor.startAnimation(mAnimation);
            } else {
                mMenuCameraHor.setVisibility(View.VISIBLE);
                startHide();
            }
        }
    }

    /**
     * 延时操作，5秒钟无操作后，隐藏视频菜单
     */
    private class HideControlBarThread extends Thread { 
        @Override
        public void run() {
            while (mIsHideBar && mHideThread == this) {
                mShowSecond++;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupt is only logged; the loop goes on.
                    e.printStackTrace();
                }
                if (mShowSecond == 5)
                    mHandler.sendEmptyMessage(HIDECONTROLBAR);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every click first resets the landscape idle count, and every action targets the selected
        // window.
        resetHide();
        int id = v.getId();
        switch (id) {
            case R.id.file_playback_slow:
            case R.id.file_playBackslow_hor:
                // Slow passes false and fast passes true to setSpeed, together with the stored
                // caption.
                this.mManager.setSpeed(this, this.mPlayWindow.getSelectedWindowIndex(), false, this.mToolBarDeviceName);
                break;
            case R.id.file_playback_play:
            case R.id.file_playBackPlay_hor:
                this.mManager.switchPlayOrPaus(this.mPlayWindow.getSelectedWindowIndex());
                break;
            case R.id.file_playback_fast:
            case R.id.file_playBackfast_hor:
                this.mManager.setSpeed(this, this.mPlayWindow.getSelectedWindowIndex(), true, this.mToolBarDeviceName);
                break;
            case R.id.file_playback_frame:
            case R.id.file_playBackframe_hor:
                this.mManager.playOneFrame(this.mPlayWindow.getSelectedWindowIndex());
                // After a frame step the toolbar caption is set back to mToolBarDeviceName.
                this.mPlayWindow.setToolbarText(this.mPlayWindow.getSelectedWindowIndex(), mToolBarDeviceName);
                break;
            case R.id.file_hor_menucamera:
            case R.id.file_playback_menucamera_hor:
                // Rapid repeat clicks are dropped, so a double tap gives one capture.
                if(!UIUtility.isFastDoubleClick()) {
                    this.mManager.capture(this.mCaptureMode, this.mPlayWindow.getSelectedWindowIndex());
                }
                break;
            case R.id.title_left_image:
                exit();
                break;
            case R.id.file_hor_menusound:
            case R.id.file_playback_menusound_hor:
                this.mManager.switchAudio(this.mPlayWindow.getSelectedWindowIndex());
                break;
            case R.id.file_hor_menufisheye:
            case R.id.file_playBackFishEye_hor:
                this.mManager.onFishEyeClick(this.mPlayWindow.getSelectedWindowIndex());
                break;
        }
    }

    @Override
    public void onProgressChanged(DVRSeekBar seekBar, float xPosition, float yPosition) {
        // Shows the time under the thumb: progress seconds plus mBegineTime, so 75 on a file
        // starting 10:00:00 reads 10:01:15. The bubble x is thumb x plus the bar's screen x minus
        // mThumbWidth plus half of mPopWidth, at the y fixed when the drag began; -1 keeps its
        // size.
        if (this.mBegineTime != null) {
            int x = (int) xPosition + this.mLocation[0] - this.mThumbWidth;
            long passTime = (long) seekBar.getProgress();
            long startTime = this.mBegineTime.toSeconds();
            Time curTime = new Time(passTime + startTime);
            String msg = curTime.toShortString();
            this.mPopTimeText.setText(msg);
            this.mPopupWindow.update((this.mPopWidth / 2) + x, this.mPopWindowY, -1, -1);
        }
    }

    @Override
    public void onStartTrackingTouch(DVRSeekBar seekBar, float xPosition, float yPosition) {
        // Measures the drawables once, pauses auto-hide, and shows the bubble above the bar at y =
        // bar screen top - 26 - mPopWidth. The slider drawable's width is used both to centre the
        // bubble and as this vertical gap.
        if (this.mBegineTime != null) {
            this.mIsTouchSeekBar = true;
            if (this.mPopWidth == 0) {
                Drawable d = getResources().getDrawable(com.mm.logic.R.drawable.playback_body_timebg_n);
                this.mThumbWidth = (d.getIntrinsicWidth() / 2);
                Drawable d2 = getResources().getDrawable(com.mm.logic.R.drawable.playback_body_slider_n);
                this.mPopWidth = d2.getIntrinsicWidth();
            }
            stopHide();
            seekBar.getLocationOnScreen(this.mLocation);
            int x = (int) xPosition + this.mLocation[0] - this.mThumbWidth;

            this.mPopWindowY = (this.mLocation[1] - 26 - this.mPopWidth);
            this.mPopupWindow.showAtLocation(this.mRootView, Gravity.TOP | Gravity.LEFT, (this.mPopWidth / 2) + x, this.mPopWindowY);
        }
    }

    @Override
    public void onStopTrackingTouch(DVRSeekBar seekBar) {
        // Turns progress back into an absolute second and seeks window 0 there; 75 with start
        // 10:00:00 seeks to 10:01:15. Clearing mIsTouchSeekBar lets onPlayerTime move the bar
        // again, and auto-hide restarts.
        if (this.mBegineTime != null) {
            long passTime = (long) seekBar.getProgress();
            long startTime = this.mBegineTime.toSeconds();
            long curTime = startTime + passTime;
            this.mManager.seek(0, curTime);
            this.mIsTouchSeekBar = false;
            startHide();
            this.mPopupWindow.dismiss();
        }
    }

    /**
     * The FilePlayCallback methods with empty bodies do nothing in this screen.
     */
    @Override
    public void onOpenDeviceList(int winIndex) {
    }

    @Override
    public void onReflash(int winIndex) {
    }

    @Override
    public void onPlayerResult(int winIndex, int nResult, int nMessageCode) {
        // A window with no camera counts as failure whatever nResult is.
        FileCamera camera = (FileCamera) this.mPlayWindow.getCamera(winIndex);
        if (camera == null) {
            postHandle(winIndex, ErrorHelper.getError(nResult, this), 103);
            return;
        }
        // Result 1 posts success only with message code 0; other codes with result 1 post nothing.
        // Success carries null text, so it never sets mToolBarDeviceName.
        if (nResult == 1) {
            if (nMessageCode == 0) {
                postHandle(winIndex, null, 102);
            }
        } else
            postHandle(winIndex, ErrorHelper.getError(nResult, this), 103);
    }

    @Override
    public void onSnapResult(boolean success, int errorCode) {
        // A failure shows an error toast, but the selected window's snapshotPath flag is still
        // checked. When a path is present, the saved picture is animated from the window's
        // position and size into mSnapPicture on the UI thread.
        if (!success) {
            showToast(errorCode, 0);
        }
        final String snapPath = (String)mPlayWindow.getFlag(mPlayWindow.getSelectedWindowIndex(), "snapshotPath");
        if(null != snapPath) {
            isRecordSnap = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CellWindow window = (CellWindow) mPlayWindow.getWindow(mPlayWindow.getSelectedWindowIndex());
                    AnimatorUtil.saveFileAnimator(FilePlayBackActivity.this, snapPath, mSnapPicture, window.getX(), window.getY(), window.getWidth(), window.getHeight());
                }
            });
        }
    }

    @Override
    public void onRecordResult(int winIndex, boolean success, int errorCode) {
    }

    @Override
    public void onMoveWindowBegin(int winIndex) {
    }

    @Override
    public boolean onMoveWindowEnd(int winIndex, float x, float y) {
        return false;
    }

    @Override
    public void onMovingWindow(int winIndex, float x, float y) {
    }

    @Override
    public void onWindowSelected(int nWinIndex) {
        // Window selection toggles the landscape menus and does nothing in portrait.
        showOrHideHorMenuAtSurfaceClick();
    }

    @Override
    public void onSelectWinIndexChange(int newWinIndex, int oldWinIndex) {
    }

    @Override
    public void onAudioChange(boolean status) {
        // The portrait button swaps its image, while the landscape button uses its selected state.
        if (status) {
            this.mMenuSound.setImageResource(com.mm.logic.R.drawable.playback_body_audioon_n);
            this.mMenuSoundHor.setSelected(true);
        } else {
            this.mMenuSound.setImageResource(com.mm.logic.R.drawable.playback_body_audiooff_n);
            this.mMenuSoundHor.setSelected(false);
        }
    }

    @Override
    public void onQueryReordFaild(int winIndex, int errorCode) {
    }

    @Override
    public void onQueryReordFaild(int winIndex, int errorCode, int cid) {
    }

    @Override
    public void onReplayPaas(int winIndex) {

    }

    @Override
    public void onClickLock(int winIndex) {
    }

    @Override
    public void onShowProgressbar() {
    }

    @Override
    public void onHideProgressbar() {
    }

    @Override
    public void onPlayStatusChanged(int winIndex, int status) {

        // Status pushed by the manager; see updatePlayBtnAsync for the mapping.
        updatePlayBtnAsync(status);
    }

    @Override
    public void onClearTimeBar(int winIndex) {
        // Clears the bars and zeroes all labels, the same reset that a 103 message applies.
        clearSeekBar();
    }

    @Override
    public void onPlayerTime(int winIndex, Time time) {
        // For .mp4 files the counter advances and time is unused. Other files update only after
        // onFileTime has set both bounds, and never during a drag.
        if ((this.mFilePath != null) && this.mFilePath.endsWith(".mp4"))
            updateMp4Progress();
        else if ((this.mBegineTime != null) && (this.mEndTime != null) && !this.mIsTouchSeekBar)
            updateProgress(time);
    }

    @Override
    public void onPlayFinished(final int winIndex) {
        // Resets the bars now. Then, on the UI thread, it stops and hides cell 0's render, resets
        // the speed icon, stops the toolbar flash, restores the caption, refreshes the play button
        // from the real status, switches the icons to replay mode and leaves fisheye.
        if (!isFinishing()) {
            resetSeekBar();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FilePlayBackActivity.this.mPlayWindow.stop(0);
                    FilePlayBackActivity.this.mPlayWindow.hidePlayRander(0);
                    FilePlayBackActivity.this.mManager.upDateSpeedIcon(winIndex, 2, 1.0F);
                    FilePlayBackActivity.this.mPlayWindow.stopToolbarBtnFlash(winIndex, TOOLBAR_EPTZ_INDEX, IWindowComponent.FlashMode.Normal);
                    FilePlayBackActivity.this.mPlayWindow.setToolbarText(winIndex, FilePlayBackActivity.this.mToolBarDeviceName);
                    FilePlayBackActivity.this.updatePlayBtn(winIndex);
                    FilePlayBackActivity.this.mManager.setIconMode(PlayWindowControl.WIN_STATES.REPLAY, 0, null);
                    FilePlayBackActivity.this.mManager.exitFishMode(false);
                }
            });
        }
    }

    @Override
    public void onFileTime(int winIndex, Time startTime, Time endTime) {
        // .mp4 files keep only the duration (00:00:00 to 00:02:00 gives 120 seconds) and leave
        // mBegineTime null. Other files store both bounds for progress and seeking.
        if ((this.mFilePath != null) && this.mFilePath.endsWith(".mp4")) {
            long seconds = endTime.toSeconds() - startTime.toSeconds();
            updateMp4Time(seconds);
        } else {
            this.mBegineTime = startTime;
            this.mEndTime = endTime;
            updateTime(startTime, endTime);
        }
    }

    @Override
    public void onPageChange(int curpageindex, int prepageindex, int type) {
    }

    @Override
    public void onStreamPlayed(int winIndex) {
    }

    @Override
    public void onRecordStop(int winIndex, int channelId) {
    }

    @Override
    public void onStreamStartRequest(int winIndex) {
    }

    @Override
    public void onDisConnect(String Deviceip, int port, int winid) {

    }

    @Override
    public void notifyFishBtn(boolean isEnable) {
        // Portrait and landscape fisheye buttons mirror the manager's state through their selected
        // flag.
        mMenuFishEye.setSelected(isEnable);
        mMenuFishEyeHor.setSelected(isEnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only when the status is 0, which this class treats as playing, and sets both
        // buttons to the play image directly.
        if (this.mPlayWindow.getPlayerStatus(this.mPlayWindow.getSelectedWindowIndex()) == 0) {
            this.mManager.pause(this.mPlayWindow.getSelectedWindowIndex());
            this.mPlayPauseView.setImageResource(com.mm.logic.R.drawable.playback_play_s);
            this.mPlayPauseViewHor.setImageResource(com.mm.logic.R.drawable.horizontal_playback_play_s);
        }
    }
}
