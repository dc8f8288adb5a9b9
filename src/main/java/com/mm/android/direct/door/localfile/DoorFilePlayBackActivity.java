/*
 * Plays one locally stored door recording in a single-cell PlayWindow, driven by a FilePlayManager
 * that this activity sets as the window's listener and whose FilePlayCallback events it receives.
 * onCreate builds the manager and views, then startPlay posts its result to mHandler as message
 * 102 (success) or 103 (failure), so the manager's success or failure handling runs through the
 * handler. Later player callbacks set the file's time range (onFileTime), advance the seek bar
 * (onPlayerTime) and reset it when playback ends (onPlayFinished). Dragging the bar shows a time
 * popup and seeks on release. For .mp4 paths touch is turned off and progress is a counter bumped
 * once per time callback, not a time difference.
 */
package com.mm.android.direct.door.localfile;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Clearview.Direct.R;
import com.mm.Api.FileCamera;
import com.mm.Api.Time;
import com.mm.android.direct.cctv.localfile.FilePlayCallback;
import com.mm.android.direct.cctv.localfile.FilePlayManager;
import com.mm.android.direct.cctv.playcontrol.PlayWindowControl;
import com.mm.android.direct.commonmodule.utility.ErrorHelper;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.commonmodule.widget.timebar.ClipRect;
import com.mm.android.direct.gdmssphone.DVRSeekBar;
import com.mm.android.direct.gdmssphone.MusicTool;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.uc.IWindowComponent;
import com.mm.uc.PlayWindow;

import java.util.ArrayList;

/**
 * Local-Store file play back activity
 * 
 */
public class DoorFilePlayBackActivity extends BaseActivity implements View.OnClickListener, FilePlayCallback,
        DVRSeekBar.OnDVRSeekBarChangeListener {
    /** Record Capture by video or Record*/
    private int mCaptureMode = 0;

    /** Screen Root View*/
    private RelativeLayout mRootView;

    /** PopupWindow Location Y */
    private int mPopWindowY = 0;
    /** PopupWindow Width */
    private int mPopWidth = 0;
    /** Thumb Width */
    private int mThumbWidth = 40;

    /** Screen Location */
    private int[] mLocation = new int[2];

    /** If it is touching seek bar at the moment?*/
    private boolean mIsTouchSeekBar = false;

    /** External storage file playing management class*/
    private FilePlayManager mManager;

    /** ToolBar device name or file name*/
    private String mToolBarDeviceName;
    /** File name */
    private String mFilePath;
    /** Tool Bar Text*/
    private String mToolBarText;

    /** Title layout*/
    private RelativeLayout mTitleLayout;
    /** The view play windows */
    private PlayWindow mPlayWindow;
    /** Time Bar lable*/
    private DVRSeekBar mSeekBar;
    /** Start time*/
    private TextView mStartTimeView;
    /** End time*/
    private TextView mEndTimeView;

    /**
     * Play/pause button; its background follows the player status through updatePlayBtn and
     * updatePlayBtnAsync.
     */
    private ImageView mPlayPauseView;
    /**
     * Button wired to setSpeedEX in onClick.
     */
    private ImageView mFlowView;
    /**
     * Capture button; onClick ignores fast double taps on it.
     */
    private ImageView mMenuCamera;

    /** PopupWindow*/
    private PopupWindow mPopupWindow;
    /** Pop TextView*/
    private TextView mPopTimeText;

    /** Start time*/
    private Time mBegineTime;
    /** End Time*/
    private Time mEndTime;

    /**
     * Used both as the toolbar index and as the window index; with the 1x1 grid from
     * initPlayWindow the only cell is 0.
     */
    public static final int TOOLBAR_EPTZ_INDEX = 0;

    /** Handles the play success (102) and play failure (103) messages */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages can still arrive after finish() has been called; skipping them keeps the
            // manager and views of a closing activity untouched.
            if (!isFinishing()) {
                switch (msg.what) {
                case 102: {
                    int winIndex = msg.arg1;
                    String toolBarText = (String) msg.obj;
                    // Stores the text in mToolBarDeviceName so onPlayFinished and the speed button
                    // can use it later.
                    mManager.playSuccess(winIndex, toolBarText);
                    updatePlayBtn(winIndex);
                    mToolBarDeviceName = toolBarText;
                    break;
                }
                case 103: {
                    int winIndex = msg.arg1;
                    String toolBarText = (String) msg.obj;
                    mManager.playFaild(winIndex, toolBarText);
                    // A failure also resets the bar and both time labels to 00:00:00.
                    clearSeekBar();
                    mToolBarDeviceName = toolBarText;
                    break;
                }
                default:
                    break;
                }
                super.handleMessage(msg);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Static flag on PlayWindow, set before setContentView inflates the layout that holds the
        // window.
        PlayWindow.isDoorMode = false;
        super.onCreate(savedInstanceState);

        // Keeps the screen on while this activity's window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        UIUtility.checkInit(this);
        setContentView(R.layout.door_file_playback);
        // initData must run first: initPlayWindow hands mManager to the window, and startPlay
        // needs both the manager and the views.
        initData();
        initViewElement();
        startPlay();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Status 0 is treated as playing (updatePlayBtn shows the stop icon for it); only then is
        // the cell paused and the play icon shown.
        if (mPlayWindow.getPlayerStatus(mPlayWindow.getSelectedWindowIndex()) == 0) {
            mManager.pause(mPlayWindow.getSelectedWindowIndex());
            mPlayPauseView.setBackgroundResource(com.mm.logic.R.drawable.playback_play_s);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the seek bar and drops the window's listener so the window stops calling into
        // the manager.
        if (mSeekBar != null) {
            mSeekBar.unInit();
            mSeekBar = null;
        }
        if (mPlayWindow != null) {
            mPlayWindow.setWindowListener(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back goes through exit() so cell 0 is stopped before the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * Initialization
     */
    private void initData() {
        mManager = new FilePlayManager();
        // Same "door/" sub-path that DoorGrideImageFragment.getFilePath returns.
        mManager.setKeyPath("door/");
        mManager.setCallBack(this);
        MusicTool musicTool = new MusicTool(this);
        // Registers the capture sound under index 0 and hands the tool to the manager.
        musicTool.SetRes(0, R.raw.capture);
        mManager.setCaptureMusicTool(musicTool);

        // May be null; startPlay then falls back to the intent's data URI.
        mFilePath = getIntent().getStringExtra("fileName");
        mToolBarText = getIntent().getStringExtra("name");
    }

    /**
     * Initialization view
     */
    private void initViewElement() {
        initTitle();
        initPlayWindow();
        initMenu();
        initControlPanel();
        setPlayWindowLayout();
        setConfiguration();
    }

    /**
     * Initialize the title bar
     */
    private void initTitle() {
        mRootView = (RelativeLayout) findViewById(R.id.file_playBackRoot);
        mTitleLayout = (RelativeLayout) findViewById(R.id.file_playback_title);
        mTitleLayout.setVisibility(View.VISIBLE);

        ImageView backButton = (ImageView) findViewById(R.id.title_left_image);
        backButton.setBackgroundResource(com.mm.logic.R.drawable.title_btn_back);
        backButton.setOnClickListener(this);

        TextView text = (TextView) findViewById(R.id.title_center);
        String[] strings = getResources().getStringArray(com.mm.logic.R.array.push_display_type);
        // The title is the first entry of the push_display_type array.
        text.setText(strings[0]);

    }

    /** Initialize the play windows */
    private void initPlayWindow() {
        mPlayWindow = (PlayWindow) findViewById(R.id.playwindow);
        // One row, one column, so every later call uses cell 0.
        mPlayWindow.init(1, 1, 0);
        // Set the play windows listener
        mPlayWindow.setWindowListener(mManager);
        // Set the player time listener
        mPlayWindow.setPlayerEventListener(mManager);
        // Select the first cell
        mPlayWindow.setCellSelected(0);
        // Set the UI control mode
        mPlayWindow.setUIControlMode(TOOLBAR_EPTZ_INDEX, 1);
        mPlayWindow.hideToolbarBitRateText(TOOLBAR_EPTZ_INDEX);
        // Initialization manager interface
        mManager.setPlayWindow(mPlayWindow);
        mManager.setType(1);
    }

    /** Initialization menu*/
    private void initMenu() {

        // Capture button
        mMenuCamera = (ImageView) findViewById(R.id.menu_capture);
        mMenuCamera.setOnClickListener(this);
    }

    /**Initial time bar and play controls*/
    private void initControlPanel() {
        mSeekBar = (DVRSeekBar) findViewById(R.id.file_playBack_seekbar);
        mSeekBar.setOnSeekBarChangeListener(this);
        mStartTimeView = (TextView) findViewById(R.id.file_playBack_startTime);
        mEndTimeView = (TextView) findViewById(R.id.file_playBack_endTime);
        mPlayPauseView = (ImageView) findViewById(R.id.menu_play);
        mPlayPauseView.setOnClickListener(this);
        mFlowView = (ImageView) findViewById(R.id.menu_slow);
        mFlowView.setOnClickListener(this);

        // Time popup window
        mPopTimeText = new TextView(getApplicationContext());
        mPopTimeText.setBackgroundResource(com.mm.logic.R.drawable.playback_body_timebg_n);
        mPopTimeText.setGravity(Gravity.CENTER);
        mPopTimeText.setPadding(0, 0, 0, 20);
        mPopTimeText.setText("00:00:00");
        mPopTimeText.setTextColor(Color.WHITE);

        mPopupWindow = new PopupWindow(mPopTimeText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOutsideTouchable(true);

        // For .mp4 paths the bar is display-only; onPlayerTime and onFileTime branch on this same
        // suffix test.
        if (mFilePath != null && mFilePath.endsWith(".mp4")) {
            mSeekBar.setCanTouch(false);
        }
    }

    /**
     * Set the interface
     */
    private void setConfiguration() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setPlayWindowLayout();
    }

    /** Set screen playwindow width and height*/
    private void setPlayWindowLayout() {
        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();

        int lowSizeHeight = 0;

        // Small screens lose 60 px of height. Example: 320x480 passes the first test (320<480,
        // 480<800), so the window is 320x260; a 720x1280 screen passes neither and gets a 720x720
        // square.
        if ((screenWidth < 480 && screenHeight < 800) || (screenWidth < 800 && screenHeight < 480)) {
            lowSizeHeight = 60;
        }

        int playWindowWidth = screenWidth;
        // The height comes from the width, so the window stays square apart from the small-screen
        // cut.
        int playWindowHeight = screenWidth - lowSizeHeight;

        LayoutParams params = new RelativeLayout.LayoutParams(playWindowWidth, playWindowHeight);

        mPlayWindow.setLayoutParams(params);
    }

    /** Play files */
    protected void startPlay() {
        int result = -1;

        // An explicit fileName extra wins over the intent's data URI.
        if (mFilePath != null) {
            // Set Play file name
            result = mManager.playFile(mFilePath);
        } else {
            Uri uri = getIntent().getData();
            // The URI must be present when fileName is missing; its path has to end in .dav to
            // play.
            String path = uri.getPath();
            if (path.endsWith(".dav")) {
                // Takes the bare file name without folder or extension, e.g. "/a/b/clip1.dav"
                // gives "clip1".
                mToolBarText = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
                result = mManager.playFile(path);
            } else {
                // Any other extension only shows a notice; result stays -1, so a 103 failure
                // message is posted below.
                Toast toast = Toast.makeText(this, com.mm.logic.R.string.davplayer_notice, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }

        // Replaces null with "" so the 102 message never carries a null name.
        mToolBarText = (mToolBarText == null) ? "" : mToolBarText;
        // 1 is the manager's success code, the same value onPlayerResult checks.
        if (result == 1) {
            postHandle(TOOLBAR_EPTZ_INDEX, mToolBarText, 102);
        } else {
            postHandle(TOOLBAR_EPTZ_INDEX, ErrorHelper.getError(result, this), 103);
        }
    }

    /**
     * Update the play button
     */
    private void updatePlayBtn(int playWindowIndex) {
        int status = mPlayWindow.getPlayerStatus(playWindowIndex);
        // 0 means playing, so the button offers stop; any other status offers play.
        if (status == 0) {
            mPlayPauseView.setBackgroundResource(com.mm.logic.R.drawable.livepreview_window_stop_n);
        } else {
            mPlayPauseView.setBackgroundResource(com.mm.logic.R.drawable.livepreview_window_play_n);
        }
    }

    /**
     * Update the play button from a play status
     */
    private void updatePlayBtnAsync(int status) {
        // Called from onPlayStatusChanged with the raw status; 0 shows stop, 1 to 4 show play,
        // other values leave the icon unchanged.
        switch (status) {
        case 0:
            mPlayPauseView.setBackgroundResource(com.mm.logic.R.drawable.livepreview_window_stop_n);
            break;
        case 1:
        case 2:
        case 3:
        case 4:
            mPlayPauseView.setBackgroundResource(com.mm.logic.R.drawable.livepreview_window_play_n);
            break;

        default:
            break;
        }
    }

    /**
     * Update time bar
     * 
     * @param begineTime The start time
     * @param endTime	 The end time
     */
    private void updateTime(Time begineTime, Time endTime) {
        long mStartTime = begineTime.toSeconds();
        long mEndTime = endTime.toSeconds();
        // Bar length in seconds; e.g. begin 10:00:00 and end 10:05:30 give 330. setMax runs on the
        // caller's thread, the label and progress updates on the UI thread.
        final long maxPro = mEndTime - mStartTime;
        final String sTime = begineTime.toShortString();
        final String eTime = endTime.toShortString();

        mSeekBar.setMax(maxPro);

        runOnUiThread(new Runnable() {
            public void run() {
                mSeekBar.setDVR(false);
                mSeekBar.setProgress(0);
                mStartTimeView.setText(sTime);
                mEndTimeView.setText(eTime);
                mSeekBar.invalidate();
            }
        });
    }

    /** The time bar clear all data */
    private void resetSeekBar() {
        // Unlike clearSeekBar, this keeps the start and end labels and only zeroes the bar.
        mHandler.post(new Runnable() {
            public void run() {
                mSeekBar.setProgress(0);
                mSeekBar.clear();
            }
        });
    }

    /** The time bar clear all data */
    private void clearSeekBar() {
        // Clears the bar and resets both labels; used on failure, on exit and when the player asks
        // to clear the time bar.
        mHandler.post(new Runnable() {
            public void run() {
                mSeekBar.clear();
                mStartTimeView.setText("00:00:00");
                mEndTimeView.setText("00:00:00");
                mSeekBar.invalidate();
            }
        });
    }

    /**
     * Update the time bar progress
     * 
     * @param time The player current time
     */
    private void updateProgress(final Time time) {
        runOnUiThread(new Runnable() {
            public void run() {
                long nCurTime = time.toSeconds();
                // mBegineTime is non-null here because onPlayerTime only calls this after
                // onFileTime has set both bounds.
                long nStartTime = mBegineTime.toSeconds();

                // Seconds played; e.g. begin 10:00:00 and current 10:01:15 give 75, and the clip
                // 0..75 marks the played part of the bar.
                int progress = (int) (nCurTime - nStartTime);
                ArrayList<ClipRect> clips = new ArrayList<ClipRect>();
                ClipRect clip = new ClipRect(0, progress);
                clips.add(clip);
                mSeekBar.setClipRects(clips);
                mSeekBar.setProgress(progress);
            }
        });
    }

    /**
     * Exit play
     */
    private void exit() {
        if (mPlayWindow != null) {
            // Stops cell 0 and detaches the listener before finish() so no more window events
            // reach the manager.
            mPlayWindow.stop(0);
            mPlayWindow.setWindowListener(null);
        }
        clearSeekBar();
        finish();
    }

    private void postHandle(int nWinIndex, String sName, int nID) {
        // Sending through mHandler makes startPlay and the player callbacks share one path into
        // the handler's 102/103 branches.
        Message msg = mHandler.obtainMessage();
        msg.what = nID;
        msg.arg1 = nWinIndex;
        msg.obj = sName;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.title_left_image: // Return button
            exit();
            break;
        case R.id.menu_slow:
            // Steps speed on the selected cell, passing the stored toolbar text.
            mManager.setSpeedEX(mPlayWindow.getSelectedWindowIndex(), false, mToolBarDeviceName);
            break;
        case R.id.menu_play:
            mManager.switchPlayOrPaus(mPlayWindow.getSelectedWindowIndex());
            break;
        case R.id.menu_capture:
            if (!UIUtility.isFastDoubleClick()) {
                mManager.capture(mCaptureMode, mPlayWindow.getSelectedWindowIndex());
            }
            break;
        }
    }

    @Override
    public void onProgressChanged(DVRSeekBar seekBar, float x, float y) {

        if (mBegineTime != null) {
            // Popup X: touch x plus the bar's left edge on screen, minus mThumbWidth; mLocation
            // was filled in onStartTrackingTouch.
            int cursorX = (int) x + mLocation[0] - mThumbWidth;

            long passTime = (long) seekBar.getProgress();
            long startTime = mBegineTime.toSeconds();
            // The bar's progress is seconds since the file start, so adding it to the start gives
            // the wall time shown in the popup.
            Time curTime = new Time(startTime + passTime);
            final String msg = curTime.toShortString();
            mPopTimeText.setText(msg);
            // Passing -1 as width and height keeps the popup's current size and only moves it.
            mPopupWindow.update(mPopWidth / 2 + cursorX, mPopWindowY, -1, -1);
        }
    }

    @Override
    public void onStartTrackingTouch(DVRSeekBar seekBar, float x, float y) {
        // mBegineTime is null before onFileTime and for .mp4 files, so dragging then does nothing.
        if (mBegineTime != null) {
            mIsTouchSeekBar = true;
            // Drawable sizes are read once; mPopWidth of 0 means not yet measured. mThumbWidth
            // takes half the time background's width, mPopWidth the slider's width.
            if (mPopWidth == 0) {
                Drawable d = getResources().getDrawable(com.mm.logic.R.drawable.playback_body_timebg_n);
                mThumbWidth = d.getIntrinsicWidth() / 2;

                Drawable d2 = getResources().getDrawable(com.mm.logic.R.drawable.playback_body_slider_n);
                mPopWidth = d2.getIntrinsicWidth();
            }

            seekBar.getLocationOnScreen(mLocation);
            int cursorX = (int) x + mLocation[0] - mThumbWidth;

            // Places the popup above the bar; e.g. bar top 900 and mPopWidth 40 give Y = 900 - 26
            // - 40 = 834.
            mPopWindowY = mLocation[1] - 26 - mPopWidth;

            mPopupWindow.showAtLocation(mRootView, Gravity.LEFT | Gravity.TOP, mPopWidth / 2 + cursorX, mPopWindowY);
        }

    }

    @Override
    public void onStopTrackingTouch(DVRSeekBar seekBar) {
        if (mBegineTime != null) {
            // Current selected time
            long passTime = (long) seekBar.getProgress();
            long startTime = mBegineTime.toSeconds();
            // Absolute seconds: file start plus progress, the same sum the popup showed.
            long curTime = startTime + passTime;
            mManager.seek(0, curTime);
            // Clearing the flag lets onPlayerTime move the bar again; while it was set, updates
            // were skipped so they would not fight the drag.
            mIsTouchSeekBar = false;
            mPopupWindow.dismiss();
        }
    }

    /**
     * Empty overrides, here and further down, are required by the implemented interfaces; this
     * screen ignores those events.
     */
    @Override
    public void onOpenDeviceList(int nWinIndex) {
    }

    @Override
    public void onReflash(int nWinIndex) {
    }

    @Override
    public void onPlayerResult(int nWinIndex, final int nReceiveID, int nMsgID) {

        FileCamera camera = (FileCamera) mPlayWindow.getCamera(nWinIndex);
        // A missing camera on the cell is reported as a failure using the received code.
        if (null == camera) {
            postHandle(nWinIndex, ErrorHelper.getError(nReceiveID, this), 103);
            return;
        }

        if (nReceiveID == 1) { // Playback succeeded
            // On success only message ID 0 posts 102; other message IDs are ignored.
            if (nMsgID == 0) {
                postHandle(nWinIndex, mToolBarText, 102);
            }
        } else { // Play back failed

            postHandle(nWinIndex, ErrorHelper.getError(nReceiveID, this), 103);
        }
    }

    @Override
    public void onSnapResult(boolean success, int errotId) {
        // Only failures show a toast; success gives no message here.
        if (!success) {
            showToast(errotId, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onRecordResult(int nWinIndex, boolean success, int msgId) {
    }

    @Override
    public void onMoveWindowBegin(int nWinIndex) {
    }

    @Override
    public boolean onMoveWindowEnd(int nWinIndex, float x, float y) {
        return false;
    }

    @Override
    public void onMovingWindow(int winIndex, float x, float y) {
    }

    @Override
    public void onWindowSelected(int secletedWinIndex) {
    }

    @Override
    public void onSelectWinIndexChange(int selWinIndex, int oldSelectIndex) {
    }

    @Override
    public void onAudioChange(boolean isOpen) {
    }

    @Override
    public void onQueryReordFaild(int winIndex, int faildType) {
    }

    @Override
    public void onQueryReordFaild(int winIndex, int faildType, int msgCode) {
    }

    @Override
    public void onDisConnect(String ip, int port, int returnValue) {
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
    public void onPlayStatusChanged(int winIndex, final int nStatus) {
        updatePlayBtnAsync(nStatus);
    }

    @Override
    public void onClearTimeBar(int winIndex) {
        clearSeekBar();
    }

    @Override
    public void onPlayerTime(int winIndex, Time time) {
        // The .mp4 branch ignores the reported time and just bumps the counter.
        if (mFilePath != null && mFilePath.endsWith(".mp4")) {
            updateMp4Progress();
        } else if (mBegineTime != null && mEndTime != null) {
            // Skipped while the user drags, so the bar stays where the finger holds it.
            if (!mIsTouchSeekBar) {
                updateProgress(time);
            }
        }
    }

    private void updateMp4Progress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The counter lives in the start label's tag; updateMp4Time sets it to 0, so after
                // three callbacks the bar shows 3.
                int progress = mStartTimeView.getTag() == null ? 0 : (Integer) mStartTimeView.getTag();
                progress++;
                ArrayList<ClipRect> clips = new ArrayList<ClipRect>();
                ClipRect clip = new ClipRect(0, progress);
                clips.add(clip);
                mSeekBar.setClipRects(clips);
                mSeekBar.setProgress(progress);
                mStartTimeView.setTag(progress);
            }
        });
    }

    @Override
    public void onPlayFinished(final int winIndex) {
        // Skipped when finishing, as in mHandler.
        if (!isFinishing()) {
            // Zeroes the bar but keeps the labels so the file's range stays visible for replay.
            resetSeekBar();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPlayWindow.stop(TOOLBAR_EPTZ_INDEX);
                    mPlayWindow.hidePlayRander(TOOLBAR_EPTZ_INDEX);
                    mManager.upDateSpeedIcon(winIndex, 2, 1);
                    mPlayWindow.stopToolbarBtnFlash(winIndex, TOOLBAR_EPTZ_INDEX, IWindowComponent.FlashMode.Normal);
                    updatePlayBtn(winIndex);
                    // Puts cell 0 into the REPLAY icon state so the user can start the file again.
                    mManager.setIconMode(PlayWindowControl.WIN_STATES.REPLAY, TOOLBAR_EPTZ_INDEX, null);

                    // Restores the name stored by the last 102 or 103 message, if any.
                    if (mToolBarDeviceName != null) {
                        mPlayWindow.setToolbarText(mPlayWindow.getSelectedWindowIndex(), mToolBarDeviceName);
                    }
                }
            });
        }
    }

    @Override
    public void onFileTime(int winIndex, Time begineTime, Time endTime) {
        if (mFilePath != null && mFilePath.endsWith(".mp4")) {
            // .mp4 files only get a duration; mBegineTime stays null, so the seek handlers and
            // updateProgress are never used for them.
            long totalTime = (endTime.toSeconds() - begineTime.toSeconds());
            updateMp4Time(totalTime);
        } else {
            // Stored for the seek handlers and updateProgress, which both measure from the file
            // start.
            mBegineTime = begineTime;
            mEndTime = endTime;
            updateTime(begineTime, endTime);
        }
    }

    private void updateMp4Time(final long totalTime) {
        mSeekBar.setMax(totalTime);
        final String eTime = TimeUtils.change2TotalTime(totalTime);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSeekBar.setDVR(false);
                mSeekBar.setProgress(0);
                mStartTimeView.setText("00:00:00");
                mEndTimeView.setText(eTime);
                // Restarts the counter that updateMp4Progress increments.
                mStartTimeView.setTag(0);
                mSeekBar.invalidate();
            }
        });
    }

    @Override
    public void onPageChange(int msgId, int total, int current) {
    }

	@Override
	public void notifyFishBtn(boolean isLandscape) {
	}

    @Override
    public void onStreamPlayed(int winIndex) {
    }

    @Override
    public void onRecordStop(int winIndex, int resultID) {
    }

    @Override
	public void onStreamStartRequest(int cellIndex) {
	}
}
