/*
 * Plays back one cloud-stored recording in a single-cell PlayWindow and drives its menu, seek bar,
 * time popup and snapshot thumbnail. onCreate reads the RecordInfo argument, resolves the playback
 * password and builds a PlaybackCloudController, which gets this fragment as its view, every menu
 * click and the window and player events. Player callbacks are turned into messages or Runnables
 * on mPlayerResultHandler before they touch views. Seek bar progress counts seconds from the
 * recording start (mBeingTime), so player times and drags convert through that offset. Orientation
 * changes resize the play area, and in landscape the menu hides itself five seconds after it is
 * shown.
 */
package com.mm.android.direct.cloud.playback;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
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
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.Api.Time;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cctv.playcontrol.CustomPolicy;
import com.mm.android.direct.cctv.playcontrol.PlayWindowControl;
import com.mm.android.direct.cctv.push.PushEventsTabActivity;
import com.mm.android.direct.commonmodule.utility.ErrorHelper;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.commonmodule.widget.CornerRectImageView;
import com.mm.android.playmodule.views.timebar.ClipRect;
import com.mm.android.direct.dataProvider.PreferencesProvider.DssGeneralConfigPreferencesProvider;
import com.mm.android.direct.door.DoorActivity;
import com.mm.android.direct.door.eventmassage.DoorPushEventsTabActivity;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.playmodule.views.DVRSeekBar;
import com.mm.android.direct.gdmssphone.MusicTool;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.direct.gdmssphone.baseclass.MessageEvent;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.dialog.CommonChooseAlertDialog;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.utils.AnimatorUtil;
import com.mm.android.mobilecommon.utils.NetWorkHelper;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.logic.R;
import com.mm.uc.CellWindow;
import com.mm.uc.PlayWindow;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Plays four roles: the controller's view interface, listener for both the custom DVRSeekBar and a
 * platform SeekBar, and back-key listener for CCTVMainActivity.
 */
public class PlaybackCloudFragment extends BaseFragment implements PlaybackCloudViewInterface, DVRSeekBar.OnDVRSeekBarChangeListener, CCTVMainActivity.OnKeyDownListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Argument key read back in initData; getInstance writes the same literal "recordInfo", so the
     * two must stay equal.
     */
    public static final String RECORDINFO = "recordInfo";
    /**
     * Slide-out animation whose end listener sets the menu and landscape buttons to GONE, so
     * starting it is how the menu gets hidden.
     */
    private Animation mAnimation;
    /**
     * True when the thumbnail last came from a finished recording, false when it came from a
     * snapshot; the thumbnail's touch handler sends the opposite value as
     * "snapshot_goto_local_file".
     */
    private boolean isRecordSnap;
    private View mBackView;
    private ImageView mPlayOrStop;
    private RecordInfo mRecordInfo;
    /**
     * Password used for the first play attempt: the device serial code, replaced in initData by
     * the device's stored cloud free password when the recording is encrypted and that password is
     * non-empty.
     */
    private String mRecordPwd;
    /**
     * Recording start in whole seconds; seek bar progress and player time are offsets from it.
     * Example: a start of 1,000,000 ms gives 1000, so a player time of 1030 s means progress 30.
     */
    private long mBeingTime;
    private TextView mCloudCountTime;
    private TextView mCloudAllTime;
    private DVRSeekBar mDVRSeekBar;
    private View mMenuAllLayout;
    private View mSnapshotOrRecord;
    private View mSnapshotOrRecordHor;
    private ImageView mSound;
    private ImageView mSnapshot;
    private ImageView mRecord;
    private ImageView mRecordHor;
    private PlaybackCloudController mPlaybackCloudController;
    private PlayWindow mPlayWindow;
    private View mPlayLayout;
    private CornerRectImageView mSnapPicture;

    /**
     * Floating label that shows the time under the finger while the seek bar is dragged; shown in
     * onStartTrackingTouch, moved in onProgressChanged, dismissed in onStopTrackingTouch.
     */
    private PopupWindow mPopupWindow;
    private TextView mPopTimeText;
    /**
     * Popup top edge on screen, computed once per drag from the seek bar position.
     */
    private int mPopWindowY = 0;
    /**
     * Zero means the drawables have not been measured yet; the first drag fills this and
     * mThumbWidth.
     */
    private int mPopWidth = 0;
    /**
     * Starts at 40 but is replaced by half the time background's intrinsic width on the first
     * drag.
     */
    private int mThumbWidth = 40;
    /**
     * On-screen x and y of the seek bar, refreshed at the start of every drag.
     */
    private int[] mLocation = new int[2];
    /**
     * Set once the user submits a password through the message event, then passed to every later
     * password dialog request.
     */
    private boolean mHasInputPwd = false;
    private RelativeLayout mRootView;
    /**
     * While true, onPlayerTime drops player updates so the playing stream does not move the thumb
     * away from the user's drag.
     */
    private boolean mIsTouchSeekBar = false;

    private boolean mIsPortrait = true; // 纵向还是横向
    /**
     * Runs the auto-hide runnable; onHideLevitate and onResetHideLevitate post it five seconds
     * ahead, onStopHideLevitate cancels it.
     */
    private Handler mSeekBarHideHandler = new Handler();
    /**
     * Starts the slide-out on both menu views; hiding itself happens when the animation ends.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mMenuAllLayout.startAnimation(mAnimation);
            mSnapshotOrRecordHor.startAnimation(mAnimation);
        }
    };


    /**
     * Factory that stores the recording in the arguments; the info must be non-null because
     * initData reads it without a check.
     */
    public static PlaybackCloudFragment getInstance(RecordInfo info) {
        PlaybackCloudFragment playbackCloudFragment = new PlaybackCloudFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("recordInfo", info);
        playbackCloudFragment.setArguments(bundle);
        return playbackCloudFragment;
    }

    /**
     * Handles two event kinds: a bundle confirming a newly entered password, and a "DisConnect"
     * message that tears playback down.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        Bundle bundle = event.getmBundle();
        if (bundle != null) {
            // Acts only when the bundle's "IsNewPwd" value itself equals "IsNewPwd"; then it marks
            // a password as entered and replays the recording with the one under "CloudPwd".
            if ("IsNewPwd".equals(bundle.getString("IsNewPwd"))) {
                LogHelper.i("blue", "cloud confirm pwd", null);

                mHasInputPwd = true;
                mPlaybackCloudController.onPlayCloudVideoByPwd(mRecordInfo, bundle.getString("CloudPwd"));

            }

        }
        String msg = event.getmMessage();
        if (msg != null && !"".equals(msg)) {
            // The disconnect path needs both the controller and the window, so an early event is
            // ignored.
            if ("DisConnect".equals(msg) && mPlaybackCloudController != null && mPlayWindow != null) {
                // Stops snapshotting before the stream, then recording, audio and rendering, and
                // finally shows the refresh icon and the play button image.
                mPlaybackCloudController.stopSnapShoting();
                mPlayWindow.stopAsync(0);
                mPlayWindow.stopRecord(0);
                mPlayWindow.stopAudio(0);
                mPlayWindow.hidePlayRander(0);

                mPlaybackCloudController.setIconMode(PlayWindowControl.WIN_STATES.REFRESH, 0, "");
                mPlayOrStop.setImageResource(R.drawable.livepreview_window_play_n);
            }

        }
    }

    /**
     * Left empty; player results are routed through mPlayerResultHandler instead of this
     * BaseFragment hook.
     */
    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run here, before onCreateView: initUI and initPlayView pass
        // mPlaybackCloudController to listeners and call it directly, so it has to exist first.
        initData();
        if (getActivity() != null) {
            // When hosted by either push-event tab activity, registers itself as that activity's
            // current fragment as early as onCreate.
            if (getActivity() instanceof PushEventsTabActivity) {
                ((PushEventsTabActivity) getActivity()).setCurrentFragment(this);
            } else if(getActivity() instanceof DoorPushEventsTabActivity){
                ((DoorPushEventsTabActivity)getActivity()).setCurrentFragment(this);
            }

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.Clearview.Direct.R.layout.playback_cloud_layout, container, false);

        initUI(view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Playback starts as soon as the view exists, possibly after the mobile-network prompt.
        onStartPlay();
    }

    /**
     * On Wi-Fi the action runs at once; off Wi-Fi with auto playback enabled it shows a toast and
     * runs; off Wi-Fi with auto playback disabled it waits for the user's choice in a dialog.
     */
    private void nonWiFiAndShowTipDialog(final Runnable runnable) {
        if (!NetWorkHelper.isWifiNetworkAvailable(getActivity())) {
            if (!DssGeneralConfigPreferencesProvider.getProvider(getActivity()).getAutoPlayback()) {
                showAutoPlayTipDialog(runnable);
            } else {
                showToast(R.string.non_wifi_play_tip);
                runnable.run();
            }
        } else {
            runnable.run();
        }
    }

    /**
     * Dialog cannot be cancelled; only the positive button runs the action, the negative button
     * turns auto playback off and dismisses, and the checkbox writes the setting on each change.
     */
    private void showAutoPlayTipDialog(final Runnable runnable) {
        new CommonChooseAlertDialog.Builder(getActivity()).
                setCancelable(false).
                setPositiveButton(R.string.non_wifi_play_sure, new CommonChooseAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonChooseAlertDialog dialog, int which) {

                        // Reads the setting as the checkbox left it, so the continue toast appears
                        // only when the user ticked the box before confirming.
                        if (DssGeneralConfigPreferencesProvider.getProvider(getActivity()).getAutoPlayback()) {
                            showToast(R.string.non_wifi_play_continue_tip);
                        }

                        runnable.run();

                    }
                }).setNegativeButton(R.string.non_wifi_play_stop, new CommonChooseAlertDialog.OnClickListener() {
            @Override
            public void onClick(CommonChooseAlertDialog dialog, int which) {
                DssGeneralConfigPreferencesProvider.getProvider(getActivity()).setAutoPlayback(false);
                dialog.dismiss();
            }
        }).setCheckMessage(R.string.non_wifi_play_check_message).
                setIsCheckMode(true).
                setChecked(DssGeneralConfigPreferencesProvider.getProvider(getActivity()).getAutoPlayback()).
                setCheckText(R.string.non_wifi_play_check_text, new CommonChooseAlertDialog.OnCheckChangedListener() {
                    @Override
                    public void onCheckChanged(CommonChooseAlertDialog dialog, boolean isCheck) {
                        DssGeneralConfigPreferencesProvider.getProvider(getActivity()).setAutoPlayback(isCheck);
                    }
                }).show();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            if (getActivity() instanceof CCTVMainActivity) {
                ((CCTVMainActivity) getActivity()).setFlagment(this);
            } else if (getActivity() instanceof DoorActivity) {
                ((DoorActivity) getActivity()).setCurFragment(this);

            } else if (getActivity() instanceof DoorPushEventsTabActivity) {
                ((DoorPushEventsTabActivity) getActivity()).setCurrentFragment(this);
            } else if (getActivity() instanceof PushEventsTabActivity) {
                ((PushEventsTabActivity) getActivity()).setCurrentFragment(this);
            }
            // Lets the sensor rotate the screen while this fragment is resumed; onStop forces
            // portrait back.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    @Override
    public void onStop() {
        if (getActivity() != null) {
            // Restores portrait so the host screen is not left in landscape after this fragment
            // stops.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Stops snapshotting, the stream, recording and audio of cell 0, then shows the refresh
        // icon and the play button image; unlike the disconnect path the renderer is not hidden.
        mPlaybackCloudController.stopSnapShoting();

        mPlayWindow.stopAsync(0);
        mPlayWindow.stopRecord(0);
        mPlayWindow.stopAudio(0);

        mPlaybackCloudController.setIconMode(PlayWindowControl.WIN_STATES.REFRESH, 0, "");
        mPlayOrStop.setImageResource(R.drawable.livepreview_window_play_n);

        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Releases the controller, then clears the window listener so the controller receives no
        // further window events.
        if (mPlaybackCloudController != null) {
            mPlaybackCloudController.unInit();
            mPlaybackCloudController.stopAudio();
        }
        if (mPlayWindow != null) {
            mPlayWindow.setWindowListener(null);
        }

        // Undoes the keep-screen-on flag set in initData.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape: the menu overlays the video, so the five-second hide timer is restarted.
        // Portrait: the timer is cancelled and the menu forced visible, since it sits below the
        // video and never auto-hides there.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { //横向
            mIsPortrait = false;
            onResetHideLevitate();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖向
            mIsPortrait = true;
            onStopHideLevitate();
            mMenuAllLayout.setVisibility(View.VISIBLE);
            mSnapshotOrRecordHor.setVisibility(View.GONE);
        }
        // Applied after the flag changes because setLayout sizes views from the current display
        // width and height.
        setLayout(mIsPortrait);
        super.onConfigurationChanged(newConfig);
    }

    private void initData() {

        // Keeps the screen awake for the whole life of this fragment; onDestroy clears it.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //隐藏动画
        mAnimation = AnimationUtils.loadAnimation(getActivity(), com.Clearview.Direct.R.anim.slide_top_to_bottom);
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mMenuAllLayout.setVisibility(View.GONE);
                mSnapshotOrRecordHor.setVisibility(View.GONE);
            }
        });

        // The argument is required; a missing RecordInfo would fail on the next line.
        mRecordInfo = (RecordInfo) getArguments().getSerializable(RECORDINFO);
        mRecordPwd = mRecordInfo.getDeviceSnCode();

        // Encrypt mode 0 keeps the serial code as password; any other value looks up the device by
        // serial for the current account and prefers its non-empty cloud free password.
        int encryptMode = mRecordInfo.getEncryptMode();
        if (encryptMode != 0) {
            DeviceDao deviceDao = DeviceDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));
            DeviceEntity deviceEntity = deviceDao.getDeviceBySN(mRecordInfo.getDeviceSnCode());

            String freepwd = deviceEntity.getCloudFreePwd();
            if (!TextUtils.isEmpty(freepwd)) {
                mRecordPwd = deviceEntity.getCloudFreePwd();
            }
        }


        // Controller is bound to this recording's device serial and receives this fragment as its
        // view.
        mPlaybackCloudController = new PlaybackCloudController(getActivity(), this, mRecordInfo.getDeviceSnCode());

        // Capture sound is loaded into slot 0 and handed to the controller.
        MusicTool captureTool = new MusicTool(getActivity());
        captureTool.SetRes(0, com.Clearview.Direct.R.raw.capture);
        mPlaybackCloudController.setCaptureMusicTool(captureTool);
    }

    private void initUI(View view) {
        initPlayView(view);

        mRootView = (RelativeLayout) view.findViewById(com.Clearview.Direct.R.id.playBackRoot);

        mBackView = view.findViewById(com.Clearview.Direct.R.id.playback_cloud_back);
        // Every menu control, including the landscape copies of capture and record, shares the
        // controller as click listener; only the seek bar listens back to this fragment.
        mBackView.setOnClickListener(mPlaybackCloudController);
        mPlayOrStop = (ImageView) view.findViewById(com.Clearview.Direct.R.id.playback_cloud_menu_start);
        mPlayOrStop.setOnClickListener(mPlaybackCloudController);
        mSound = (ImageView) view.findViewById(com.Clearview.Direct.R.id.playback_cloud_menu_sound);
        mSound.setOnClickListener(mPlaybackCloudController);
        mSnapshot = (ImageView) view.findViewById(com.Clearview.Direct.R.id.playback_cloud_menu_capture);
        mSnapshot.setOnClickListener(mPlaybackCloudController);
        ImageView snapShotHor = (ImageView) view.findViewById(com.Clearview.Direct.R.id.playback_cloud_menu_capture_hor);
        snapShotHor.setOnClickListener(mPlaybackCloudController);
        mRecord = (ImageView) view.findViewById(com.Clearview.Direct.R.id.playback_cloud_menu_record);
        mRecord.setOnClickListener(mPlaybackCloudController);
        mRecordHor = (ImageView) view.findViewById(com.Clearview.Direct.R.id.playback_cloud_menu_record_hor);
        mRecordHor.setOnClickListener(mPlaybackCloudController);
        mDVRSeekBar = (DVRSeekBar) view.findViewById(com.Clearview.Direct.R.id.playback_cloud_seekbar);
        mDVRSeekBar.setOnSeekBarChangeListener(this);
        mCloudCountTime = (TextView) view.findViewById(com.Clearview.Direct.R.id.playback_cloud_time);
        mCloudAllTime = (TextView) view.findViewById(com.Clearview.Direct.R.id.playback_cloud_all_time);
        mMenuAllLayout = view.findViewById(com.Clearview.Direct.R.id.playback_cloud_menu_all);
        mSnapshotOrRecord = view.findViewById(com.Clearview.Direct.R.id.playback_cloud_menu_snapshot_or_record);
        mSnapshotOrRecordHor = view.findViewById(com.Clearview.Direct.R.id.playback_cloud_menu_snapshot_or_record_hor);

        // Popup content is built in code: centred white text over the time background, padded at
        // the bottom, starting at "00:00:00".
        mPopTimeText = new TextView(getActivity());
        mPopTimeText.setBackgroundResource(R.drawable.playback_body_timebg_n);
        mPopTimeText.setGravity(Gravity.CENTER);
        mPopTimeText.setPadding(0, 0, 0, 20);
        mPopTimeText.setText("00:00:00");
        mPopTimeText.setTextColor(Color.WHITE);
        // Wrap-content sizing lets the popup follow the text; it is only shown during seek bar
        // drags.
        mPopupWindow = new PopupWindow(mPopTimeText, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        mPopupWindow.setOutsideTouchable(true);
        // Applies the portrait layout at first because mIsPortrait starts true and only
        // onConfigurationChanged changes it.
        setLayout(mIsPortrait);
        initSnapPicture(view);
    }

    private void initSnapPicture(View view) {

        // Thumbnail stays invisible until a save animation runs over it.
        mSnapPicture = (CornerRectImageView) view.findViewById(com.Clearview.Direct.R.id.snap_picture);
        mSnapPicture.setVisibility(View.INVISIBLE);
        mSnapPicture.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // On touch down, stops the save animation, restores full opacity and opens
                // CCTVMainActivity; a recording thumbnail sends false and a snapshot thumbnail
                // sends true as "snapshot_goto_local_file".
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    AnimatorUtil.stopSaveFileAnimator();
                    mSnapPicture.setAlpha(1f);
                    if (isRecordSnap) {
                        Intent it = new Intent(getActivity(), CCTVMainActivity.class);
                        it.putExtra("snapshot_goto_local_file", false);
                        startActivity(it);
                    } else {
                        Intent it = new Intent(getActivity(), CCTVMainActivity.class);
                        it.putExtra("snapshot_goto_local_file", true);
                        startActivity(it);
                    }
                }
                // Returns false so the touch is not consumed.
                return false;
            }
        });

    }

    private void initPlayView(View view) {
        mPlayLayout = (View) view.findViewById(com.Clearview.Direct.R.id.playback_relativelayout);
        mPlayWindow = (PlayWindow) view.findViewById(com.Clearview.Direct.R.id.playwindow);
        // One-by-one grid; every other call in this class addresses cell 0.
        mPlayWindow.init(1, 1, 0);
        mPlayWindow.setFreezeMode(true);
        mPlayWindow.getWindowByPosition(0).hideOpenBtn();
        // The controller is both window listener and player event listener and is given the window
        // under two setters.
        mPlayWindow.setWindowListener(mPlaybackCloudController);
        mPlayWindow.setPlayerEventListener(mPlaybackCloudController);
        mPlayWindow.setWindowPolicy(new CustomPolicy());
        mPlayWindow.setCellSelected(0);
        mPlayWindow.setUIControlMode(3, 1);

        mPlayWindow.addStrategy(1002, 0, 102);
        mPlayWindow.addStrategy(1002, 1, 106);
        mPlayWindow.addStrategy(1003, 0, 103);
        mPlaybackCloudController.setPlayWindow(mPlayWindow);
        mPlaybackCloudController.setCloudRecordPlayWindow(mPlayWindow);
    }

    /**
     * Portrait: play area height equals screen width (a square), less 60 px on small screens.
     * Example: 720x1280 gives 720; 320x480 is small, so 320-60 = 260. Landscape uses the full
     * screen height.
     */
    private void setLayout(boolean isPortrait) {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int low_size = 0;
        int PWidth = display.getWidth();
        int PHeight = display.getHeight();
        // The two tests cover a small screen in either orientation, since display width and height
        // swap on rotation.
        if ((PWidth < 480 && PHeight < 800) || (PWidth < 800 && PHeight < 480)) {
            low_size = 60;
        }
        int layoutHeight = 0;
        if (isPortrait) {
            //竖向
            layoutHeight = PWidth-low_size;
        } else {
            layoutHeight = PHeight;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, layoutHeight);
        mPlayLayout.setLayoutParams(layoutParams);
        if (isPortrait) {
            // Portrait menu is 49 dp tall and sits below the play area; the inline capture/record
            // row is shown.
            RelativeLayout.LayoutParams menuAllLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UIUtility.dip2px(getActivity(), 49));
            menuAllLp.addRule(RelativeLayout.BELOW, com.Clearview.Direct.R.id.playback_relativelayout);
            mMenuAllLayout.setLayoutParams(menuAllLp);

            mSnapshotOrRecord.setVisibility(View.VISIBLE);
            mSnapshotOrRecordHor.setVisibility(View.GONE);

        } else {

            // Landscape menu is 80 dp, pinned to the bottom and brought to the front so it
            // overlays the video, with the overlay capture/record buttons shown instead.
            RelativeLayout.LayoutParams menuAllLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UIUtility.dip2px(getActivity(), 80));
            menuAllLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            mMenuAllLayout.setLayoutParams(menuAllLp);
            mMenuAllLayout.bringToFront();

            mSnapshotOrRecord.setVisibility(View.GONE);
            mSnapshotOrRecordHor.setVisibility(View.VISIBLE);
        }
    }


    private void onHideLevitate() {
        // Posts the hide without cancelling, so a pending hide stays queued.
        mSeekBarHideHandler.postDelayed(runnable, 5000);
    }

    private void onStopHideLevitate() {
        mSeekBarHideHandler.removeCallbacks(runnable);
    }

    private void onResetHideLevitate() {
        // Cancels before posting so only one hide is ever pending and the five seconds restart.
        mSeekBarHideHandler.removeCallbacks(runnable);
        mSeekBarHideHandler.postDelayed(runnable, 5000);
    }

    /**
     * Created when the fragment is constructed, so it runs on that thread's looper; every message
     * is dropped unless the fragment is visible.
     */
    private Handler mPlayerResultHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (isVisible()) {
                int winId = 0;
                switch (message.what) {
                    // 111 shows the refresh icon and asks for a password; winId stays 0 since no
                    // cell is read.
                    case 111://需要推演密码
                        mPlaybackCloudController.setIconMode(PlayWindowControl.WIN_STATES.REFRESH, winId, "");
                        mPlaybackCloudController.onShowPwdDialog(getFragmentManager(), mHasInputPwd);
                        break;
                    case 112://开始播放
                        // 112 marks the cell playing, enables electronic zoom, shows the stop
                        // image and lets the controller decide about audio.
                        winId = message.arg1;
                        mPlaybackCloudController.setIconMode(PlayWindowControl.WIN_STATES.PLAYING, winId, "");
                        mPlayWindow.enableEZoom(winId);
                        mPlayOrStop.setImageResource(R.drawable.livepreview_window_stop_n);

                        mPlaybackCloudController.onCheckNeedOpenAudio();
                        break;
                    case 103://播放失败
                        // 103 carries the error text in obj, toasts it, hides the renderer and
                        // shows the refresh icon.
                        winId = message.arg1;
                        String exception = (String) message.obj;
                        showToast(exception, Toast.LENGTH_SHORT);
                        mPlayWindow.hidePlayRander(winId);
                        mPlaybackCloudController.setIconMode(PlayWindowControl.WIN_STATES.REFRESH, winId, "");
                        break;
                }
                super.handleMessage(message);
            }
        }
    };

    @Override
    public void onStartPlay() {

        // Labels and seek bar are reset only when playback actually starts, so a declined
        // mobile-network prompt leaves them untouched.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mPlaybackCloudController.onPlayCloudVideoByPwd(mRecordInfo, mRecordPwd);
                // Record times are milliseconds; dividing by 1000 aligns them with the
                // seconds-based Time and seek bar.
                mBeingTime = mRecordInfo.getStartTime() / 1000;
                mCloudCountTime.setText(new Time(mRecordInfo.getStartTime() / 1000).toShortString());
                mCloudAllTime.setText(new Time(mRecordInfo.getEndTime() / 1000).toShortString());

                // Seek bar max is the duration in seconds. Example: start 3,600,000 ms and end
                // 3,900,000 ms give 300.
                int timeCount = (int) ((mRecordInfo.getEndTime() - mRecordInfo.getStartTime()) / 1000);
                mDVRSeekBar.clear();
                mDVRSeekBar.setMax(timeCount);
                mDVRSeekBar.setProgress(0);
                mDVRSeekBar.setDVR(false);
                mDVRSeekBar.invalidate();
            }
        };


        nonWiFiAndShowTipDialog(runnable);
    }

    @Override
    public void onUpdateRecordState(boolean record) {
        mRecord.setSelected(record);
        mRecordHor.setSelected(record);
        if (record) {
            showToast(R.string.recording);
        }

        if (!record) {
            // When recording stops, a "recordSnapshotPath" flag on the selected cell triggers the
            // thumbnail animation from that cell's bounds.
            final String recrodSnapPath = (String) mPlayWindow.getFlag(mPlayWindow.getSelectedWindowIndex(), "recordSnapshotPath");
            if (recrodSnapPath != null) {
                isRecordSnap = true;
                mSnapPicture.bringToFront();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CellWindow window = (CellWindow) mPlayWindow.getWindow(mPlayWindow.getSelectedWindowIndex());
                            AnimatorUtil.saveFileAnimator(getActivity(), recrodSnapPath, mSnapPicture, window.getX(), window.getY(), window.getWidth(), window.getHeight());
                        }
                    });
                }
            }

        }

    }

    @Override
    public void onSnapAnimator() {
        // Runs only if the selected cell has a "snapshotPath" flag and the fragment is still
        // attached.
        final String snapPath = (String) mPlayWindow.getFlag(mPlayWindow.getSelectedWindowIndex(), "snapshotPath");
        if (snapPath != null && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Marks the thumbnail as a snapshot so a tap opens with the flag set to true.
                    isRecordSnap = false;
                    mSnapPicture.bringToFront();
                    CellWindow window = (CellWindow) mPlayWindow.getWindow(mPlayWindow.getSelectedWindowIndex());
                    AnimatorUtil.saveFileAnimator(getActivity(), snapPath, mSnapPicture, window.getX(), window.getY(), window.getWidth(), window.getHeight());
                }
            });
        }
    }

    @Override
    public String onGetSourceModule() {
        // Reports "door" or "cctv" from the host activity type, otherwise an empty string.
        if (getActivity() instanceof DoorActivity) {
            return "door";
        } else if (getActivity() instanceof CCTVMainActivity) {
            return "cctv";
        } else {
            return "";
        }
    }

    @Override
    public void showToastView(int res, int time) {
        showToast(res, time);
    }

    @Override
    public void onExit() {

        // Gives the current-fragment role back to the fragment tagged
        // "tag_CloudRecordQueryFragment" before popping this one off the back stack.
        if (getActivity() instanceof CCTVMainActivity) {
            ((CCTVMainActivity) getActivity()).setFlagment( getFragmentManager().findFragmentByTag("tag_CloudRecordQueryFragment"));
        }

        if (getActivity() instanceof DoorActivity) {
            ((DoorActivity) getActivity()).setCurFragment(getFragmentManager().findFragmentByTag("tag_CloudRecordQueryFragment"));
        }
        if (getActivity() instanceof PushEventsTabActivity) {
            ((PushEventsTabActivity) getActivity()).setCurrentFragment(getFragmentManager().findFragmentByTag("tag_CloudRecordQueryFragment"));
        }
        getFragmentManager().popBackStack();
    }

    @Override
    public void onWindowSelected() {
        // Only landscape toggles the menu on a video tap: hiding cancels the pending timer,
        // showing starts a new five-second one.
        if (!mIsPortrait) {
            if (mMenuAllLayout.getVisibility() == View.VISIBLE) {
                mMenuAllLayout.startAnimation(mAnimation);
                mSnapshotOrRecordHor.startAnimation(mAnimation);
                mSeekBarHideHandler.removeCallbacks(runnable);
            } else {
                mMenuAllLayout.setVisibility(View.VISIBLE);
                mSnapshotOrRecordHor.setVisibility(View.VISIBLE);
                onHideLevitate();
            }
        }

    }

    @Override
    public void onSetSeekBarState(boolean enableSeekBar) {
        // Controls whether the seek bar accepts touches.
        mDVRSeekBar.setCanTouch(enableSeekBar);
    }

    @Override
    public void onSetStartPlay() {
        // Posted so the progress icon is set on the handler's thread, whichever thread calls this.
        mPlayerResultHandler.post(new Runnable() {
            @Override
            public void run() {
                mPlaybackCloudController.setIconMode(PlayWindowControl.WIN_STATES.PROGRESS, 0, "");
            }
        });
    }

    @Override
    public void onAudioChange(boolean isOpen) {
        if (isOpen) {
            mSound.setImageResource(R.drawable.menu_first_soundon);
        } else {
            mSound.setImageResource(R.drawable.menu_first_soundoff);
        }
    }

    @Override
    public void onPlayStatusChange(int playStatus) {
        // Status 0 shows the stop image; 1 to 4 show the play image; any other value leaves the
        // button unchanged.
        switch (playStatus) {
            case 0:
                mPlayOrStop.setImageResource(R.drawable.livepreview_window_stop_n);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                mPlayOrStop.setImageResource(R.drawable.livepreview_window_play_n);
                break;
        }
    }

    @Override
    public void onPlayerResult(int winId, int code, int whatCallback) {
        // Maps the result to a handler message: code 1 becomes 102, code 11 becomes 111 (password
        // needed), anything else becomes 103 with its error text.
        Message msg = mPlayerResultHandler.obtainMessage();
        if (code == 1) {
            msg.what = 102;
            msg.arg1 = winId;
        } else if (code == 11) {//需要验证密码
            msg.what = 111;
            msg.arg1 = winId;
        } else {
            msg.what = 103;
            msg.arg1 = winId;
            msg.obj = ErrorHelper.getError(code, getActivity());
        }
        mPlayerResultHandler.sendMessage(msg);
    }

    @Override
    public void onStreamPlayed(int winId) {
        // Stream start is reported as 112 with the cell index in arg1.
        Message msg = mPlayerResultHandler.obtainMessage();
        msg.what = 112;
        msg.arg1 = winId;

        mPlayerResultHandler.sendMessage(msg);
    }


    @Override
    public void onPlayerTime(int winId, final Time time) {
        // Skips updates during a drag so the thumb stays under the finger.
        if (mIsTouchSeekBar) {
            return;
        }
        mPlayerResultHandler.post(new Runnable() {
            @Override
            public void run() {
                long nCurTime = time.toSeconds();
                // Converts absolute seconds into an offset. Example: mBeingTime 1000 and a time of
                // 1045 give progress 45, drawn as one played clip from 0 to 45.
                int progress = (int) (nCurTime - mBeingTime);

                ArrayList<ClipRect> clips = new ArrayList<>();
                ClipRect clip = new ClipRect(0, progress);
                clips.add(clip);
                mDVRSeekBar.setClipRects(clips);
                mDVRSeekBar.setProgress(progress);
            }
        });

    }

    @Override
    public void onPlayFinished(final int winId) {
        mPlayerResultHandler.post(new Runnable() {
            @Override
            public void run() {
                // Stops the cell, sets the button image from its status, shows the replay icon and
                // resets the seek bar to empty.
                mPlayWindow.stopAsync(winId);
                int playStatus = mPlayWindow.getPlayerStatus(winId);
                if (playStatus == 0) {
                    mPlayOrStop.setImageResource(R.drawable.livepreview_window_stop_n);
                } else {
                    mPlayOrStop.setImageResource(R.drawable.livepreview_window_play_n);
                }

                mPlaybackCloudController.setIconMode(PlayWindowControl.WIN_STATES.REPLAY, winId, null);
                mDVRSeekBar.setProgress(0);
                mDVRSeekBar.clear();
            }
        });

    }

    @Override
    public void onProgressChanged(DVRSeekBar seekBar, float progressX, float progressY) {
        // seekbar变化，控制显示时间
        int x = (int) progressX + mLocation[0] - mThumbWidth;
        long progress = (long) seekBar.getProgress();
        // Shown time is start plus progress. Example: mBeingTime 1000 and progress 90 show the
        // time for 1090 s.
        Time curTime = new Time(mBeingTime + progress);
        String msg = curTime.toShortString();
        mPopTimeText.setText(msg);
        mPopupWindow.update(mPopWidth / 2 + x, mPopWindowY, -1, -1);
    }

    @Override
    public void onStartTrackingTouch(DVRSeekBar seekBar, float progressX, float progressY) {
        // seekbar拖动时，控制时间显示窗口显示
        mIsTouchSeekBar = true;
        // Cancels auto-hide so the menu stays while the user drags.
        onStopHideLevitate();
        // Drawables are measured once, on the first drag, using mPopWidth 0 as the
        // not-yet-measured sign.
        if (mPopWidth == 0) {
            Drawable timebg = getResources().getDrawable(R.drawable.playback_body_timebg_n);
            mThumbWidth = timebg.getIntrinsicWidth() / 2;
            Drawable timepop = getResources().getDrawable(R.drawable.playback_body_slider_n);
            mPopWidth = timepop.getIntrinsicWidth();
        }
        seekBar.getLocationOnScreen(mLocation);
        int x = (int) progressX + mLocation[0] - mThumbWidth;
        // Places the popup above the bar. Example: bar top 900 and mPopWidth 60 give y = 900 - 26
        // - 60 = 814.
        mPopWindowY = mLocation[1] - 26 - mPopWidth;
        mPopupWindow.showAtLocation(mRootView, Gravity.TOP | Gravity.LEFT, mPopWidth / 2 + x, mPopWindowY);
    }

    @Override
    public void onStopTrackingTouch(DVRSeekBar seekBar) {
        // Re-enables player time updates and, in landscape only, restarts the hide timer.
        mIsTouchSeekBar = false;
        if (!mIsPortrait) {
            onResetHideLevitate();
        }

        mPopupWindow.dismiss();
        // Seeks only when cell 0 has a played stream; otherwise the new position is not applied.
        if (mPlayWindow.isStreamPlayed(0)) {
            int progress = (int) seekBar.getProgress();
            onSetStartPlay();
            // Dragging to the very end seeks one second earlier. Example: max 300 seeks to 299.
            if (progress == seekBar.getMax()) {
                progress = progress - 1;
            }
            mPlayWindow.seekAsync(0, progress);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always triggers onExit; returning false reports the key as unhandled here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onExit();
        }
        return false;
    }


    /**
     * 控制显示进度调节器
     **/
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // seekbar变化，控制显示时间
        int x = (int) seekBar.getScaleX() + mLocation[0] - mThumbWidth;
        long byProgress = seekBar.getProgress();
        Time curTime = new Time(mBeingTime + byProgress);
        String msg = curTime.toShortString();
        mPopTimeText.setText(msg);
        mPopupWindow.update(mPopWidth / 2 + x, mPopWindowY, -1, -1);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // seekbar拖动时，控制时间显示窗口显示
        mIsTouchSeekBar = true;
        onStopHideLevitate();

        // Shares the lazy measuring with the DVRSeekBar path, so whichever drag comes first fills
        // mPopWidth and mThumbWidth.
        if (mPopWidth == 0) {
            Drawable timebg = getResources().getDrawable(R.drawable.playback_body_timebg_n);
            mThumbWidth = timebg.getIntrinsicWidth() / 2;
            Drawable timepop = getResources().getDrawable(R.drawable.playback_body_slider_n);
            mPopWidth = timepop.getIntrinsicWidth();
        }
        seekBar.getLocationOnScreen(mLocation);

        int x = (int) seekBar.getScaleX() + mLocation[0] - mThumbWidth;
        mPopWindowY = mLocation[1] - 26 - mPopWidth;
        mPopupWindow.showAtLocation(mRootView, Gravity.TOP | Gravity.LEFT, mPopWidth / 2 + x, mPopWindowY);
    }


    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mIsTouchSeekBar = false;
        if (!mIsPortrait) {
            onResetHideLevitate();
        }

        mPopupWindow.dismiss();
        // Same end-of-drag seek as the DVRSeekBar path, including the one-second pull back from
        // max.
        if (mPlayWindow.isStreamPlayed(0)) {
            int progress = seekBar.getProgress();
            onSetStartPlay();
            if (progress == seekBar.getMax()) {
                progress = progress - 1;
            }
            mPlayWindow.seekAsync(0, progress);
        }
    }
}
