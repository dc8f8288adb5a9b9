package com.mm.android.direct.cctv.preview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import com.company.NetSDK.CFG_ANALYSERULES_INFO;
import com.company.NetSDK.CFG_CAP_VIDEOINPUT_INFO_EX;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cctv.color.Color_module;
import com.mm.android.direct.cctv.playcontrol.PlayWindowControl;
import com.mm.android.direct.cctv.preview.controller.LivePreviewPAASController;
import com.mm.android.direct.cctv.preview.minterface.ILivePreviewPAASView;
import com.mm.android.direct.cctv.remoteconfig.alarmout.AlarmPopWindow;
import com.mm.android.direct.cctv.remoteconfig.flashlight.FlashPopWindow;
import com.mm.android.direct.commonmodule.widget.ChooseAlertDialog;
import com.mm.android.direct.commonmodule.widget.CornerRectImageView;
import com.mm.android.direct.commonmodule.widget.pageTips.PageTips;
import com.mm.android.direct.commonmodule.widget.rudder.Rudder;
import com.mm.android.direct.commonmodule.widget.scrollview.HorizontalselectedView;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.mobilecommon.dialog.CommonChooseAlertDialog;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.commonconfig.ConfigManager;
import com.mm.android.mobilecommon.mm.db.Group;
import com.mm.android.mobilecommon.utils.AnimatorUtil;
import com.mm.buss.cctv.alarmpir.SetCoaxialControlIOTask;
import com.mm.buss.cctv.color.ColorModule;
import com.mm.buss.cctv.remotedevice.GetRainBrushConfigTask;
import com.mm.buss.cctv.remotedevice.SetRainBrushControlTask;
import com.mm.buss.commonmodule.talk.TalkModule;
import com.mm.logic.R;
import com.mm.uc.CellWindow;
import com.mm.uc.IWindowComponent;
import com.mm.uc.IWindowListener;
import com.mm.uc.PlayWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Marks the class as targeting API 16 so lint accepts calls from that level.
 */
@TargetApi(16)
public class LivePreviewFragment extends BaseFragment implements View.OnClickListener, PreviewCallback, ColorModule.ColorCallBack, TalkModule.TalkCallBack, CCTVMainActivity.OnExitListener, CCTVMainActivity.OnKeyDownListener, FavoriteListAdapter.PlayGroupCallBack, ConfigManager.ConfigCallback, GetRainBrushConfigTask.OnGetRainBrushConfigListener, SetRainBrushControlTask.OnSetRainBrushControlListener, ILivePreviewPAASView, SetCoaxialControlIOTask.SetCoaxialControlIOResult {
    /**
     * Codes 1 to 15 form a separate set from the handler's message codes. STREAM_PLAYED,
     * PLAYBACK_SUCCUSS, PLAYBACK_FAIL and NETADAPT_SETTING share the handler's what values with
     * the literal codes 102 to 113 and the negative code, so new codes must not collide with any
     * of them.
     */
    private static final int ANTICLOCKWISE = 13;
    private static final int BASECOUNT = 1000;
    private static final int CLOCKWISE = 12;
    private static final int COLOR_BRIGHTNESS = 4;
    private static final int COLOR_CHROMA = 6;
    private static final int COLOR_CONTRAST = 5;
    private static final int COLOR_RESET = 8;
    private static final int COLOR_SATURATION = 7;
    private static final int FLIP_SET = 10;
    private static final int INFRARED = 11;
    private static final int MIRROR_SET = 9;
    private static final int NETADAPT_SETTING = 1004;
    private static final int PLAYBACK_FAIL = 1003;
    private static final int PLAYBACK_SUCCUSS = 1002;
    private static final int PTZ_APERTURE = 3;
    private static final int PTZ_FOCUS = 2;
    private static final int PTZ_ZOOM = 1;
    private static final int ROTATE_180 = 14;
    private static final int ROTATE_RESET = 15;
    private static final int STREAM_PLAYED = 1001;
    public static final String TAG = "LivePreviewFragment";
    /**
     * These are keys into mGuidConfig. Renaming them loses the values already stored under the old
     * names.
     */
    private final static String IS_FIRST_PTZ_GUESTURE1 = "first_ptz_guesture1";
    private final static String IS_FIRST_PTZ_GUESTURE2 = "first_ptz_guesture2";
    private final static String IS_FIRST_PTZ_GUESTURE3 = "first_ptz_guesture3";
    public static final int DEFAULT_WIN_COUNT = 4;
    public static final int MAX_WIN_COUNT = 16;
    /**
     * Being static, the window count is shared by every instance and survives re-creation of the
     * fragment. It starts at DEFAULT_WIN_COUNT (4), and MAX_WIN_COUNT is 16.
     */
    private static int mWindowNum = DEFAULT_WIN_COUNT;

    private String functionIcons;
    private View mRootView, mRootTag, mRootTagCancle;
    private PlayWindow mPlayWindow;

    private LinearLayout mPlayControlMenu;
    private ImageView mMenuStream, mMenuColor, mMenuPtzZoom, mMenuFocus, mMenuSnap, mMenuTalk, mMenuCloud, mMenuFishEye, mMenuAlarm, mMenuSplit, mMenuRecord, mMenuPlayback, mMenuPir, mMenuAutoTrack, mMenuNetAdapt, mMenuWiper;
    private ImageView mMenuPtzZoomS, mMenuRotate, mMenuSound, mMenuSplit4, mMenuSplit9, mMenuSplit16, mCurrentMenuView, mPirLight, mPirSound;

    private ImageView mMenuHorSmooth, mMenuHorStart, mMenuHorStream, mMenuHorSound, mMenuHorRotate, mMenuHorPictureFlip, mMenuHorFavorite, mMenuHorRecord, mMenuHorWindowMode, mMenuHorTalk, mMenuHorFishEye, mMenuHorCloud, mMenuHorAutoTrack, mMenuHorAlarm, mMenuHorImageadjustment, mMenuHorAdaptive;
    private ImageView mMenuCanvas, mRightButton;

    private View mSpeedStart, mSpeedStream, mSpeedSpilt, mSpeedFavorite, mSpeedSound;
    private View mFourSplit, mNineSplit, mSixteenSplit, mMenuSecondSplit;
    private View mStreamHD, mStreamSD;
    private View mAdaptive, mAdaptiveLayout, mImageadjustment, mImageadjustmentLayout, mPictureFlip, mPictureFlipLayout, mSmoothLayout;
    private View mColorControlView, mHorCloudFunctionyout, mNormalRoghtMenu, mRotateControlHorView, mRotateControlView;
    private Rudder mCloudRudder;
    private ChooseAlertDialog mRePushDialog;
    private View mPtzUp, mPtzDown, mPtzLeft, mPtzRight;
    private View mCurrentColorItem;
    private View mMenuHorFocus, mMenuHorPTZ;
    private View mMenuSecondColor, mMenuSecondPir, mMenuSecondPictureFlip, mMenuSecondSmooth, mMenuSecondLocation, mMenuSecondNetAdapt, mMenuSecondFlashlight, mMenuSecondImageadjustment, mMenuSecondRainBrush, mMenuSecondAdaptive;
    private View mMenuSecondCloud, mMenuSecondFav, mMenuSecondHome, mMenuSecondStream;
    private int mMenuSecondHeight;

    private RelativeLayout mParentFunctionLayout, mTitleLayout, mWidthScreenMenu, mHeightScreenMenu, mWidthScreenLayout, mPlayWindowParent;
    private LinearLayout mWidthMenu;
    private View mContralView;
    private int mControlViewWidrh;
    private ImageView mMenuFocusS;
    private SharedPreferences mGuidConfig;
    private SharedPreferences.Editor mGuidEditor;
    private View guidePtzGesture1;
    private View guidePtzGesture2;
    private View guidePtzGesture3;
    private PageTips mPageTips;
    private Animation mShowHorMenuAnimation, mHideHorMenuAnimation;

    public static LivePreviewFragment instance = null;
    /**
     * Fixed at 256 slots when the fragment is created.
     */
    private Color_module[] mColors = new Color_module[256];
    private Activity mActivity;
    private Thread mHideMenuThread;
    private LivePreviewPAASController mLivePreviewPAASController;

    private String mPushMsg = null;
    private boolean mIsPushEvent = false;
    private boolean mIsAlarmBoxPushEvent = false;
    private boolean mIsAlarmBox = false;
    private boolean mIsWireAlarm = false;
    private boolean mIsWireAlarmSingle = false;

    private boolean mIsPortrait = true;
    private boolean mIsSecPlaybackReq = false;
    private boolean mIsTalking = false;
    private boolean mRTSPIsTalking = false;
    private boolean mIsOpenDialog = false;
    private boolean mIsOpenAudio = false;
    private boolean mbHideHorMenu = false;
    private boolean mIsCloudMode = false;
    private boolean mIsFishMode = false;
    private boolean mIsFocusMode = false;
    private boolean mIsMaxWhenPTZ = false;
    private boolean mIsBecomeMaxOrMin = false;
    private boolean mIsFirst = true;
    private boolean mIsDestroy = false;
    private boolean hasAutoTrackType = false;
    private ImageView mColorSat, mColorCon, mColorBri, mColorHue;
    private int mAlarmPage;
    private Device mAlarmDevice;
    private int[] mLinkChannelNums;
    private List<Group> mGroupList = new ArrayList<Group>();

    private ImageView mHomeCapture, mHomeRecord, mHomePlaybackOneHour, mHomeStart, mHomeFavorit;
    private CornerRectImageView mSnapPicture;
    private View mSmooth;
    private ImageView mMemorySwitch;
    private int mConfigType;

    private CFG_CAP_VIDEOINPUT_INFO_EX mColorOutData;
    private int mPTZPermissionResult = 0;
    private int mPTZStep = 5;
    private int mPrePlaybackTime = 30;
    private int mCaptureMode = 0;
    private int mCurrentIndex = 0;
    /**
     * Both start at -1, before any talk window or device has been set.
     */
    private int mTalkIndex = -1;
    private int mTalkDeviceId = -1;
    private int mShowSecond = 0;
    private LivePreviewManager mPreviewManager;
    private PopupWindow mPopSplitView, mPopNetAdaptView, mPTZView;
    private PopupWindow mStreamSettingView;
    private PopupWindow mMenuSecondFavorite;
    private PopupWindow mDeleteWindow;
    private FavoriteListAdapter mFavAdapter;
    private FavoriteListAdapter mFavHorAdapter;
    private AlarmPopWindow mAlarmPopwindow;
    private FlashPopWindow mFlashPopWindow;

    private int mScrollRightEdg = 0;
    private CommonChooseAlertDialog nonWiFiTipAlertDialog;

    private HorizontalselectedView mRainBrushIntervalView;//刮雨间隔

    private boolean mIsVTOPushEvent = false;
    private String mTarget = null;
    private String mCallID = null;

    private boolean mOnWindowDBClick = false;
    private DeviceEntity mLongTalkDevice = null;

    private String AutoTrackCmd = "VideoAnalyseRule";
    private CFG_ANALYSERULES_INFO FollowEnableInfo = new CFG_ANALYSERULES_INFO(100);
    private boolean AutoTrackState = false;
    private boolean isAutoTrackTrigger = false;

    private IWindowListener.Direction mPTZPreDirection = IWindowListener.Direction.Unkown_Value; //ptz上一次移动方向
    private boolean isRecordSnap = false;  //是否点击了录像或抓图操作

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so
     * handleMessage runs there. Worker threads must send their results through this handler.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message is dropped, not queued, while the fragment is not visible. Results
            // that arrive after the user leaves the screen never touch the windows, and
            // super.handleMessage is skipped too.
            if ((!isVisible())) {
                return;
            }

            switch (msg.what) {
                // Unlike the other failure cases, there is no checkInCurrentPage guard here. The
                // window named by the "num" extra is always stopped and then marked failed, with
                // the no-permission text followed by the "textName" extra.
                case -2147483269: {
                    int num1 = msg.getData().getInt("num");

                    String textName = msg.getData().getString("textName");
                    int code1 = -2147483269;
                    String msgStr3 = getString(R.string.common_msg_no_permission) + " - " + textName;
                    mPreviewManager.stopWindow(num1, msgStr3);
                    mPreviewManager.playFaild(num1, msgStr3, code1);
                    LogHelper.i("info", "NET_ERROR_TALK_RIGHTLESS", null);
                    // The help-back hint is shown only in the 1- and 4-window layouts; 9- and
                    // 16-window splits never get it. The same rule repeats in every failure case
                    // below.
                    if (mPlayWindow.getSplitNumber() == 1 || mPlayWindow.getSplitNumber() == 4) {
                        mPlayWindow.getWindow(num1).showHelpBack();
                    }
                }
                break;
                case 102: {
                    int index = msg.arg1;
                    String obj = (String) msg.obj;
                    // arg1 can name a window that is no longer on the current page, so anything
                    // that changes window state sits behind this check.
                    if (mPreviewManager.checkInCurrentPage(index)) {
                        if (mIsCloudMode) {
                            // In cloud mode the window is switched from electronic zoom to PTZ
                            // control, so only one of the two is enabled.
                            mPlayWindow.disableEZoom(index);
                            mPlayWindow.enablePTZ(index);
                        }
                        if (!mIsPushEvent && mIsAlarmBoxPushEvent) {
                        }
                    }
                }
                break;
                case 103: {
                    int num = msg.arg1;
                    String msgStr = (String) msg.obj;

                    if (mPreviewManager.checkInCurrentPage(num)) {
                        mPreviewManager.playFaild(num, msgStr, msg.arg2);
                        LogHelper.i("info", "MSG_PLAY_FAIL", null);
                        if (mPlayWindow.getSplitNumber() == 1 || mPlayWindow.getSplitNumber() == 4) {
                            mPlayWindow.getWindow(num).showHelpBack();
                        }
                    }
                }
                break;
                case 105: {
                    int num = msg.getData().getInt("num");

                    if (mPreviewManager.checkInCurrentPage(num)) {
                        String msgStr = msg.getData().getString("textName");
                        int code = msg.getData().getInt("code");

                        mPreviewManager.playFaild(num, msgStr, code);
                        LogHelper.i("info", "MSG_DISCONNECT", null);
                        if (mPlayWindow.getSplitNumber() == 1 || mPlayWindow.getSplitNumber() == 4) {
                            mPlayWindow.getWindow(num).showHelpBack();
                        }
                    }
                }
                break;
                case 106: {
                    // The snapshot path is read from the "recordSnapshotPath" flag of
                    // mCurrentIndex. If it is null, there is no save animation and isRecordSnap is
                    // left as it was.
                    String recrodSnapPath = (String) mPlayWindow.getFlag(mCurrentIndex, "recordSnapshotPath");
                    if (recrodSnapPath != null) {
                        isRecordSnap = true;
                        // The message can arrive after the fragment is detached, and the animation
                        // needs an activity.
                        if (getActivity() != null) {
                            CellWindow window = (CellWindow) mPlayWindow.getWindow(mPlayWindow.getSelectedWindowIndex());
                            AnimatorUtil.saveFileAnimator(getActivity(), recrodSnapPath, mSnapPicture, window.getX(), window.getY(), window.getWidth(), window.getHeight());
                        }
                    }
                    int startCaptruNum = msg.arg1;
                    String msgStr5 = (String) msg.obj;
                    // Toolbar button 2 of the window in arg1 stops flashing whether or not the
                    // capture produced a file. A toast appears only when obj carries text.
                    mPlayWindow.stopToolbarBtnFlash(startCaptruNum, 2, IWindowComponent.FlashMode.Normal);
                    if (msgStr5 != null) {
                        showToast(msgStr5);
                    }

                }
                break;
                case 107: {
                    Bundle data = msg.getData();

                    int playIndex = data.getInt("num");
                    String text = data.getString("textName");
                    String msgStr9 = getString(R.string.common_connect_failed) + " - " + text;
                    int code = data.getInt("code");
                    mPreviewManager.playFaild(playIndex, msgStr9, code);
                    LogHelper.i("info", "MSG_OTHER_PLAY_FAIL", null);
                    if (mPlayWindow.getSplitNumber() == 1 || mPlayWindow.getSplitNumber() == 4) {
                        mPlayWindow.getWindow(playIndex).showHelpBack();
                    }
                }
                break;
                case 108: {
                    int startSoundNum = msg.arg1;
                }
                break;
                case 109: {
                    int windowIndex = msg.arg1;
                    String msgStr2 = (String) msg.obj;

                    // The async stop runs before the page check, so a window that has scrolled off
                    // the page is still stopped. Case 110 is the same path without this stop.
                    mPlayWindow.stopAsync(windowIndex);

                    if (mPreviewManager.checkInCurrentPage(windowIndex)) {
                        mPreviewManager.playFaild(windowIndex, msgStr2, msg.arg2);
                        if (mPlayWindow.getSplitNumber() == 1 || mPlayWindow.getSplitNumber() == 4) {
                            mPlayWindow.getWindow(windowIndex).showHelpBack();
                        }
                    }
                }
                break;
                case 110: {
                    int windowIndex = msg.arg1;
                    String msgStr2 = (String) msg.obj;

                    if (mPreviewManager.checkInCurrentPage(windowIndex)) {
                        mPreviewManager.playFaild(windowIndex, msgStr2, msg.arg2);
                        if (mPlayWindow.getSplitNumber() == 1 || mPlayWindow.getSplitNumber() == 4) {
                            mPlayWindow.getWindow(windowIndex).showHelpBack();
                        }
                    }
                }
                break;
                case 113: {
                    int startRecordNum = msg.arg1;
                    String msgStr6 = (String) msg.obj;
                    // The stop always happens, but the LOCK icon and its message are set only for
                    // windows on the current page.
                    mPlayWindow.stopAsync(startRecordNum);
                    if (mPreviewManager.checkInCurrentPage(startRecordNum)) {
                        mPreviewManager.setIconMode(PlayWindowControl.WIN_STATES.LOCK, startRecordNum, msgStr6);
                    }
                }
                break;
                case STREAM_PLAYED: {
                    int channelIndex = msg.arg1;
                    String msgStr1 = (String) msg.obj;

                    if (mPreviewManager.checkInCurrentPage(channelIndex)) {

                        mPreviewManager.playSuccess(channelIndex, msgStr1);
                    }
                }
                break;
                case PLAYBACK_SUCCUSS: {
                    // The progress dialog is closed before the page check, so it goes away even
                    // when the window is off the page.
                    hindProgressDialog();

                    int index1 = msg.arg1;
                    String msgStr11 = (String) msg.obj;
                    if (mPreviewManager.checkInCurrentPage(index1)) {
                        mPlayWindow.enableEZoom(index1);
                        // The playback index is recorded before changleMenuState(true, …) so the
                        // menu reflects the playback state. Clearing mIsSecPlaybackReq lets a new
                        // playback request be made.
                        mPreviewManager.setPlaybackIndex(index1);
                        mIsSecPlaybackReq = false;
                        changleMenuState(true, index1);
                        mPreviewManager.playSuccess(index1, msgStr11);
                    }
                }
                break;
                case PLAYBACK_FAIL: {
                    hindProgressDialog();
                    Bundle b = msg.getData();
                    int windowIndex1 = b.getInt("num");
                    String errorString = b.getString("error");
                    String textName = b.getString("textName");
                    int code = b.getInt("code");
                    // The window text is built as the error text and the window name joined by " -
                    // ", for example "Timeout" and "Cam 1" giving "Timeout - Cam 1". The toast
                    // shows only the error text.
                    String msgStr10 = errorString + " - " + textName;
                    if (mPreviewManager.checkInCurrentPage(windowIndex1)) {
                        mPreviewManager.playFaild(windowIndex1, msgStr10, code);
                        LogHelper.i("info", "PLAYBACK_FAIL", null);
                        if (mPlayWindow.getSplitNumber() == 1 || mPlayWindow.getSplitNumber() == 4) {
                            mPlayWindow.getWindow(windowIndex1).showHelpBack();
                        }

                        showToast(errorString, 0);
                        mIsSecPlaybackReq = false;

                        // A failed playback falls back to live preview on the same window.
                        mPreviewManager.stopPlaybackAndStartPreView(windowIndex1, true);
                        LogHelper.d("playback", "即时回放失败，跳转到监视----" + msgStr10, null);
                    }
                }
                break;
                case NETADAPT_SETTING:
                    hindProgressDialog();
                    // obj must be a Long: a null obj makes the unboxing throw, and any other type
                    // fails the cast. A result of 0 is the only value treated as success.
                    long result = (Long) msg.obj;
                    if (result == 0) {
                        showToast(getActivity().getResources().getString(R.string.preview_netadapt_setting_succeed), 2 * 10000);
                    } else {
                        showToast(getActivity().getResources().getString(R.string.preview_netadapt_setting_failed), 0);
                    }
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

    private MenuSecondColorClicker clicker = new MenuSecondColorClicker();

    /**
     * Android recreates fragments through a public no-argument constructor, so this constructor
     * must stay and take no arguments.
     */
    public LivePreviewFragment() {
        Log.d(TAG, "LivePreviewFragment");
    }
}
