package com.mm.android.direct.cctv.preview;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View.OnClickListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.company.NetSDK.AV_CFG_VideoColor;
import com.company.NetSDK.CB_fAttachVK;
import com.company.NetSDK.CFG_ANALYSEGLOBAL_INFO;
import com.company.NetSDK.CFG_ANALYSERULES_INFO;
import com.company.NetSDK.CFG_CAP_VIDEOINPUT_INFO_EX;
import com.company.NetSDK.CFG_IVS_LETRACK_INFO;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.company.NetSDK.NET_VIDEOIN_IMAGE_INFO;
import com.company.NetSDK.NET_VKINFO;
import com.mm.Api.Camera;
import com.mm.Api.DirectBaseCamera;
import com.mm.Api.DirectPBCamera;
import com.mm.Api.DirectRTCamera;
import com.mm.Api.RTSPCamera;
import com.mm.Api.Time;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.alarm.box.AlarmBoxFragment;
import com.mm.android.direct.alarm.box.PartDetailActivity;
import com.mm.android.direct.alarm.box.PartEditFragment;
import com.mm.android.direct.alarm.wired.activity.WiredPreviewActivity;
import com.mm.android.direct.cctv.color.Color_module;
import com.mm.android.direct.cctv.devicemanager.DeviceManagerFragment;
import com.mm.android.direct.cctv.playcontrol.CustomPolicy;
import com.mm.android.direct.cctv.playcontrol.PlayWindowControl;
import com.mm.android.direct.cctv.preview.controller.LivePreviewPAASController;
import com.mm.android.direct.cctv.preview.minterface.ILivePreviewPAASView;
import com.mm.android.direct.cctv.remoteconfig.alarmout.AlarmPopWindow;
import com.mm.android.direct.cctv.remoteconfig.flashlight.FlashPopWindow;
import com.mm.android.direct.cloud.cloudpwd.CloudPwdDialogFragment;
import com.mm.android.direct.commonmodule.utility.ErrorHelper;
import com.mm.android.direct.commonmodule.utility.SDCardUtil;
import com.mm.android.direct.commonmodule.utility.SharedPreferUtility;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.commonmodule.widget.CornerRectImageView;
import com.mm.android.playmodule.views.FreamSettingView;
import com.mm.android.direct.commonmodule.widget.pageTips.PageTips;
import com.mm.android.direct.commonmodule.widget.rudder.Rudder.RudderListener;
import com.mm.android.direct.commonmodule.widget.rudder.Rudder;
import com.mm.android.direct.commonmodule.widget.scrollview.CustomHorizontalScrollView;
import com.mm.android.direct.commonmodule.widget.scrollview.HorizontalselectedView;
import com.mm.android.direct.commonmodule.widget.wheel.PTZWheel;
import com.mm.android.direct.commonmodule.widget.wheel.WheelView;
import com.mm.android.direct.dataProvider.PreferencesProvider.DssGeneralConfigPreferencesProvider;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.DeviceListActivity;
import com.mm.android.direct.gdmssphone.FaqActvivity;
import com.mm.android.direct.gdmssphone.MusicTool;
import com.mm.android.direct.gdmssphone.MyApplication;
import com.mm.android.direct.gdmssphone.VKManager;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.direct.gdmssphone.baseclass.MessageEvent;
import com.mm.android.direct.gdmssphone.setting.UniSettingFragment;
import com.mm.android.direct.gdmssphone.view.DialogActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.dialog.CommonChooseAlertDialog;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginManager;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.commonconfig.ConfigManager;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mm.db.Group;
import com.mm.android.mobilecommon.mm.db.GroupManager;
import com.mm.android.mobilecommon.mm.params.IN_StartTalkParam;
import com.mm.android.mobilecommon.mm.params.IN_StopTalkParam;
import com.mm.android.mobilecommon.utils.AnimatorUtil;
import com.mm.android.mobilecommon.utils.MD5Helper;
import com.mm.android.mobilecommon.utils.NetWorkHelper;
import com.mm.android.mobilecommon.utils.RootUtils;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.cctv.alarmpir.SetCoaxialControlIOTask;
import com.mm.buss.cctv.color.ColorModule;
import com.mm.buss.cctv.color.QueryColorCapsTask;
import com.mm.buss.cctv.remotedevice.GetRainBrushConfigTask;
import com.mm.buss.cctv.remotedevice.SetRainBrushControlTask;
import com.mm.buss.commonmodule.queryrecord.QueryRecordFileByTypeTask;
import com.mm.buss.commonmodule.talk.TalkModule;
import com.mm.buss.commonmodule.talk.TalkOutParam;
import com.mm.db.MemoryChannelManager;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.logic.R;
import com.mm.logic.utility.TimeUtils;
import com.mm.uc.CellWindow;
import com.mm.uc.IWindowComponent;
import com.mm.uc.IWindowListener.Direction;
import com.mm.uc.IWindowListener;
import com.mm.uc.PlayWindow;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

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
    private CommonChooseAlertDialog mRePushDialog;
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

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        Bundle bundle = event.getmBundle();
        // A new cloud password for the selected window. The camera there is cast to RTSPCamera, so
        // this branch expects an RTSP camera in that window.
        if (bundle != null && "IsNewPwd".equals(bundle.getString("IsNewPwd"))) {
            LogHelper.i("blue", "livepreview cloud confirm pwd", null);
            RTSPCamera camera = (RTSPCamera) mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex());
            camera.setEncrypt(true);
            // The password is stored as a derived PSK, not as plain text, and encryption is
            // switched on before the camera is re-added.
            camera.setPsk(MD5Helper.encryptPsk(bundle.getString("CloudPwd")));
            // Re-adding the same camera and replaying makes the new encryption settings apply to a
            // fresh connection.
            mPlayWindow.addCamera(mPlayWindow.getSelectedWindowIndex(), camera);
            mPlayWindow.playAsync(mPlayWindow.getSelectedWindowIndex());
        }
        else if ("checkShare".equals(event.getmMessage())) {
            for (Map.Entry<Integer, Camera> entry : mPlayWindow.getAllCameras().entrySet()) {
                if (entry.getValue() instanceof RTSPCamera) {
                    RTSPCamera c = (RTSPCamera) entry.getValue();
                    DeviceDao deviceDao = DeviceDao.getInstance(getActivity(),
                            ProviderManager.getAccountCustomProvider().getUsername(3));
                    DeviceEntity d = deviceDao.getDeviceBySN(c.getSn());
                    if (d == null) {
                        mPreviewManager.closeWindow(entry.getKey(), "");
                    }
                }
                else if (entry.getValue() instanceof DirectRTCamera) {
                    DirectRTCamera c = (DirectRTCamera) entry.getValue();
                    // getDeviceID() must be a numeric string or parseInt throws. Only ids above
                    // 1000000 are checked here. Lower ids are left open.
                    if (Integer.parseInt(c.getLoginParam().getDeviceID()) > 1000000) {
                        DeviceDao deviceDao = DeviceDao.getInstance(getActivity(),
                                ProviderManager.getAccountCustomProvider().getUsername(3));
                        // The store id is the login id minus 1000000, e.g. 1000042 looks up device
                        // 42.
                        DeviceEntity deviceEntity = deviceDao.getDeviceById(Integer.parseInt(c.getLoginParam().getDeviceID()) - 1000000);
                        if (deviceEntity == null) {
                            mPreviewManager.closeWindow(entry.getKey(), "");
                        }
                    }
                }
            }

        }
    }

    private enum MenuMode {
        NORMAL,
        PLAYBACK_WINDOW,
        PLAYBACK_OTHER_WINDOW,
        PUSH_WINDOW
    }

    //check is wifi env, if not, show prompt tip
    private void nonWiFiAndShowTipDialog(final Runnable run) {
        // On Wi-Fi, run plays at once. Otherwise auto playback decides: if it is off, a dialog
        // asks first and may never run it; if it is on, a toast warns and run starts. run must not
        // be null.
        if (NetWorkHelper.isWifiNetworkAvailable(mActivity)) {
            run.run();
        }
        else {
            if (!DssGeneralConfigPreferencesProvider.getProvider(mActivity).getAutoPlayback()) {
                showAutoPlayTipDialog(run);
            }else{
                showToast(R.string.non_wifi_play_tip);
                run.run();
            }
        }
    }

    private void showRePushDialog() {
        // Dismiss any dialog still showing so two prompts never stack.
        if (mRePushDialog != null && mRePushDialog.isShowing()) {
            mRePushDialog.dismiss();
            mRePushDialog = null;
        }
        CommonChooseAlertDialog.Builder builder = new CommonChooseAlertDialog.Builder(mActivity)
                .setCancelable(false)
                .setMessage(R.string.alarm_repush_content)
                .setPositiveButton(R.string.alarm_repush_ok, new CommonChooseAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonChooseAlertDialog dialog, int id) {
                        ((CCTVMainActivity)getActivity()).goPushConfigFragment(0, 0);
                        SharedPreferUtility.setAgree(getContext());
                    }
                })
                .setNegativeButton(R.string.common_cancel, new CommonChooseAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonChooseAlertDialog dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setCheckMessage(R.string.alarm_repush_content)
                .setIsCheckMode(true)
                .setChecked(true)
                .setCheckText(R.string.alarm_repush_tag, new CommonChooseAlertDialog.OnCheckChangedListener() {
                    @Override
                    public void onCheckChanged(CommonChooseAlertDialog dialog, boolean isChecked) {
                    }
                });
        mRePushDialog = builder.show();
    }

    private void showAutoPlayTipDialog(final Runnable run) {
        // Dismiss any earlier tip so only one dialog holds the pending run.
        if (nonWiFiTipAlertDialog != null && nonWiFiTipAlertDialog.isShowing()) {
            nonWiFiTipAlertDialog.dismiss();
            nonWiFiTipAlertDialog = null;
        }
        nonWiFiTipAlertDialog = new CommonChooseAlertDialog.Builder(mActivity)
                .setCancelable(false)
                .setPositiveButton(R.string.non_wifi_play_sure, new CommonChooseAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonChooseAlertDialog dialog, int id) {
                        // The extra toast appears only when the box was left ticked, i.e. later
                        // non-Wi-Fi plays will start without asking.
                        if (DssGeneralConfigPreferencesProvider.getProvider(getActivity()).getAutoPlayback())
                            showToast(R.string.non_wifi_play_continue_tip);
                        run.run();
                    }
                })
                .setNegativeButton(R.string.non_wifi_play_stop, new CommonChooseAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonChooseAlertDialog dialog, int id) {
                        if (getActivity() != null)
                            DssGeneralConfigPreferencesProvider.getProvider(getActivity()).setAutoPlayback(false);
                        dialog.dismiss();
                    }
                })
                .setCheckMessage(R.string.non_wifi_play_check_message)
                .setIsCheckMode(true)
                .setChecked(DssGeneralConfigPreferencesProvider.getProvider(getActivity()).getAutoPlayback())
                .setCheckText(R.string.non_wifi_play_check_text, new CommonChooseAlertDialog.OnCheckChangedListener() {
                    @Override
                    public void onCheckChanged(CommonChooseAlertDialog dialog, boolean isChecked) {
                        DssGeneralConfigPreferencesProvider.getProvider(getActivity()).setAutoPlayback(isChecked);
                    }
                })
        .create();
        nonWiFiTipAlertDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published as the static instance for code that reaches this fragment without a
        // reference.
        instance = this;
        initData();
        // Data must be initialised before any play event is handled.
        doPlayEvent();
        super.setRequestedOrientation(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Live preview never runs in door mode, so the shared flag is reset on every view
        // creation.
        PlayWindow.isDoorMode = false;
        LogHelper.d("LivePreviewFragment", toString() + ":onCreateView", null);
        mRootView = inflater.inflate(com.Clearview.Direct.R.layout.preview32, container, false);
        initViewElement(mRootView);

        mRootTag = mRootView.findViewById(com.Clearview.Direct.R.id.root_tag);
        mRootTagCancle = mRootView.findViewById(com.Clearview.Direct.R.id.root_tag_cancle);
        // The root warning is shown only on rooted devices. Its cancel button hides it until the
        // view is rebuilt.
        mRootTag.setVisibility(RootUtils.isRootByMethod1() ? View.VISIBLE : View.GONE);
        mRootTagCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRootTag.setVisibility(View.GONE);
            }
        });

        // Pushed alarms and alarm-box entries use the push-window menu, not the normal one.
        if (mIsPushEvent || mIsAlarmBoxPushEvent || mIsAlarmBox || mIsWireAlarm)
            enableMenuByMode(MenuMode.PUSH_WINDOW);
        ColorModule.instance().setCallback(this); // callback模式
        TalkModule.instance().setCallback(this);
        // 获取设备分辨率,判断是否横屏
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        // Orientation comes from the display size. A square display counts as portrait.
        mIsPortrait = screenWidth <= screenHeight ? true : false;
        if (!mIsPortrait) {
            setConfiguration();
            this.setPageTips();
        }
        if (mIsAlarmBox || mIsWireAlarm) {
            // Alarm entries carry the channel in the arguments, so getArguments() must not be null
            // here.
            final int channelId = getArguments().getInt("channel_id");
            final Runnable run = new Runnable() {
                @Override
                public void run() {
                    mPreviewManager.playChannel(mCurrentIndex, channelId);
                }
            };
            nonWiFiAndShowTipDialog(run);
        }

        if (SharedPreferUtility.showRePush(getContext())) {
            // The flag is consumed before the device count check, so with zero devices the prompt
            // is skipped for good.
            SharedPreferUtility.setRePush(getContext());
            if (DeviceManager.instance().getAllDeviceCount() != 0) {
                // Delayed 200 ms so the dialog is shown after the view has been attached.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showRePushDialog();
                    }
                }, 200);
            }
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        LogHelper.d("LivePreviewFragment", toString() + ":onResume", null);
        super.onResume();
        mPreviewManager.setShowDevList(false);
        if (mFavAdapter != null)
            mFavAdapter.setToken(ProviderManager.getAccountProvider().getLoginPassword());
    }

    @Override
    public void onStart() {
        LogHelper.d("LivePreviewFragment", toString() + ":onStart", null);
        if (mIsFirst) {
            // Arguments mean an alarm or push entry that plays its own channel. Only a plain
            // launch restores the remembered layout.
            if (getArguments() == null)
                //如果参数为空才进行内存播放
                memoryPlay();
            mIsFirst = false;
        } else {
            // 切换到后台,再回来时进行播放
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mPlayWindow.playCurPageAsync();
                    mPreviewManager.onPlayCurrentPagePaasSpecial();
                }
            });
        }
        super.onStart();
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        mIsOpenDialog = false;
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CANCELED plays nothing. Anything else is played only after the Wi-Fi check.
        if (requestCode == 120 && resultCode != Activity.RESULT_CANCELED) {
            final Runnable run = new Runnable() {
                @Override
                public void run() {
                    // RESULT_OK carries one channel for the selected window. Result 1 carries a
                    // whole device or a channel group.
                    if (resultCode == Activity.RESULT_OK) {
                        int localChannelId = data.getIntExtra("channelId", -1);
                        // Channel ids from 1000000 up are cloud channels stored under id minus
                        // 1000000, e.g. 1000007 is channel 7.
                        if (localChannelId >= 1000000) {
                            ChannelDao channelDao = ChannelDao.getInstance(mActivity,
                                    ProviderManager.getAccountCustomProvider().getUsername(3));
                            ChannelEntity channelEntity = channelDao.getChannelEntityById(localChannelId - 1000000);
                            if (channelEntity != null) {
                                DeviceDao deviceDao = DeviceDao.getInstance(getActivity(),
                                        ProviderManager.getAccountCustomProvider().getUsername(3));
                                DeviceEntity deviceEntity = deviceDao.getDeviceBySN(channelEntity.getDeviceSN());
                                // Platform 2 devices play through the PAAS path. All others use
                                // the non-PAAS path.
                                if (deviceEntity.getDevPlatform() == 2) {
                                    mPreviewManager.playPAASChannel(mPlayWindow.getSelectedWindowIndex(), channelEntity, deviceEntity);
                                } else{
                                    mPreviewManager.playNonPAASChannel(mPlayWindow.getSelectedWindowIndex(), channelEntity);
                                }
                            }

                        }
                        else
                            mPreviewManager.playChannel(mPlayWindow.getSelectedWindowIndex(), localChannelId);
                    } else if (resultCode == 1) {
                        String previewType = data.getStringExtra("previewType");
                        if (previewType != null && "cloud".equals(previewType)) {
                            String deviceSN = data.getStringExtra("deviceSN");
                            DeviceDao deviceDao = DeviceDao.getInstance(mActivity,
                                    ProviderManager.getAccountCustomProvider().getUsername(3));
                            DeviceEntity deviceEntity = deviceDao.getDeviceBySN(deviceSN);
                            if (deviceEntity != null) {
                                ChannelDao channelDao = ChannelDao.getInstance(mActivity,
                                        ProviderManager.getAccountCustomProvider().getUsername(3));
                                List<ChannelEntity> channelEntityList =  channelDao.getChannelListBySN(deviceSN);
                                if (deviceEntity.getDevPlatform() == 2) {
                                    mPreviewManager.playPAASChannels(channelEntityList);
                                } else{
                                    mPreviewManager.playNonPAASChannels(channelEntityList);
                                }
                            }
                        } else {
                            ArrayList<Integer> channelIds = data.getIntegerArrayListExtra("gIds");
                            // A running talk is stopped before the group replaces the windows.
                            if (mIsTalking) {
                                showProgressDialog(R.string.common_msg_wait, false);
                                stopTalk(true);
                            }
                            // An open second-level menu is closed and the home panel restored so
                            // it does not refer to replaced windows.
                            if (mCurrentMenuView != null) {
                                clearSecondPanel(true);
                                showSecondHomePanel();
                            }
                            mPreviewManager.playAllTypeChannels(channelIds);
                        }
                    }
                }
            };
            nonWiFiAndShowTipDialog(run);

        }
        else if (requestCode == 5) {
            mIsOpenDialog = false;
            if (resultCode == Activity.RESULT_OK) {
                initDataGroup();
                mFavAdapter.notifyDataSetChanged();
                mFavHorAdapter.notifyDataSetChanged();
                // Shown with a 20000 duration value.
                showToast(R.string.fav_channel_success, 20000);
            }
        }
        else if (requestCode == 122) {
            if (resultCode == Activity.RESULT_OK) {
                // Talking needs RECORD_AUDIO. Only a granted permission starts anything. Deny and
                // close do nothing.
                HiPermission.create(this.getActivity()).checkSinglePermission("android.permission.RECORD_AUDIO", new PermissionCallback() {
                    @Override
                    public void onClose() {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onDeny(String permission, int position) {
                    }

                    @Override
                    public void onGuarantee(String permission, int position) {
                        showProgressDialog(getString(R.string.common_msg_connecting), false);
                        // Preview audio is stopped before talk starts.
                        mPreviewManager.stopAudio();
                        int deviceId = data.getIntExtra("talkId", -1);
                        // Talk ids from 1000000 up are cloud devices stored under id minus
                        // 1000000.
                        if (deviceId >= 1000000) {
                            LogHelper.i("blue", "talk cloud", null);
                            DeviceDao deviceDao = DeviceDao.getInstance(mActivity,
                                    ProviderManager.getAccountCustomProvider().getUsername(3));
                            DeviceEntity deviceEntity = deviceDao.getDeviceById(deviceId - 1000000);
                            if (mIsTalking) {
                                LogHelper.i("blue", "talk cloud mIsTalking true", null);
                                // An RTSP talk is stopped through the PAAS controller. Any other
                                // talk is stopped through stopTalk after recording the device to
                                // talk to next.
                                if (mRTSPIsTalking) {
                                    LogHelper.i("blue", "talk cloud mRTSPIsTalking true", null);
                                    mLivePreviewPAASController.onPAASStartTalk(true, null);
                                } else {
                                    LogHelper.i("blue", "talk cloud mRTSPIsTalking false", null);
                                    mLongTalkDevice = deviceEntity;
                                    stopTalk(true);
                                }
                                showProgressDialog(getString(R.string.common_msg_connecting), false);
                                if (deviceEntity.getDevPlatform() == 2) {
                                    LogHelper.i("blue", "talk cloud paas true", null);
                                    // PAAS devices that do not report the AudioTalk ability get no
                                    // talk. The stop result resets the talk state before the
                                    // toast.
                                    if (mLivePreviewPAASController.isContainsAbility("AudioTalk",
                                            deviceEntity)) {
                                        mLivePreviewPAASController.onPAASStartTalk(false,
                                                deviceEntity);
                                    } else {
                                        onStopTalkResult();
                                        showToast(R.string.livepreview_function_paas_not_support, 0);
                                    }
                                } else {
                                    LogHelper.i("blue", "talk cloud paas false", null);
                                    // The stored device password is encrypted with the login
                                    // password and is decrypted before login.
                                    String showPwd = Easy4IpComponentApi.instance()
                                            .AesDecrypt256(ProviderManager.getAccountProvider().getLoginPassword(),
                                                    deviceEntity.getPassWord());
                                    Device device = deviceEntity.toDevice();
                                    device.setPassWord(showPwd);
                                    IN_StartTalkParam inTalkParam = new IN_StartTalkParam();
                                    // Index -1 with mTalkWithDevice set means talk to the device
                                    // itself, not to a window's channel.
                                    inTalkParam.mIndex = -1;
                                    inTalkParam.mLoginDevice = device;
                                    inTalkParam.mTalkWithChannel = false;
                                    inTalkParam.mIsVTO = false;
                                    inTalkParam.mTargetID = null;
                                    inTalkParam.mTalkWithDevice = true;
                                    TalkModule.instance().startTalk(inTalkParam);
                                }
                            } else {
                                LogHelper.i("blue", "talk cloud mIsTalking false", null);
                                mLivePreviewPAASController.onPAASStartTalk(false, deviceEntity);
                            }
                        } else {
                            LogHelper.i("blue", "talk normal", null);
                            Device device = DeviceManager.instance().getDeviceByID(deviceId);

                            if (mIsTalking) {
                                LogHelper.i("blue", "talk normal mIsTalking true", null);
                                // An RTSP talk cannot be switched in place: it is stopped, then a
                                // device talk is started.
                                if (mRTSPIsTalking) {
                                    LogHelper.i("blue", "talk normal mRTSPIsTalking true", null);
                                    mLivePreviewPAASController.onPAASStartTalk(true, null);
                                    showProgressDialog(getString(R.string.common_msg_connecting), false);
                                    IN_StartTalkParam inTalkParam = new IN_StartTalkParam();
                                    inTalkParam.mIndex = -1;
                                    inTalkParam.mLoginDevice = device;
                                    inTalkParam.mTalkWithChannel = false;
                                    inTalkParam.mIsVTO = false;
                                    inTalkParam.mTargetID = null;
                                    inTalkParam.mTalkWithDevice = true;
                                    TalkModule.instance().startTalk(inTalkParam);
                                } else {
                                    LogHelper.i("blue", "talk normal mRTSPIsTalking false", null);
                                    // A non-RTSP talk is switched in one call that stops the
                                    // current talk and starts the new one.
                                    TalkModule.instance().stopAndStartTalk(device, -1);
                                }
                            } else {
                                LogHelper.i("blue", "talk normal mIsTalking false", null);
                                IN_StartTalkParam inTalkParam = new IN_StartTalkParam();
                                inTalkParam.mIndex = -1;
                                inTalkParam.mLoginDevice = device;
                                inTalkParam.mTalkWithChannel = false;
                                inTalkParam.mIsVTO = false;
                                inTalkParam.mTargetID = null;
                                inTalkParam.mTalkWithDevice = true;
                                TalkModule.instance().startTalk(inTalkParam);
                            }
                        }
                    }
                });
            }
        }
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Drag, control views, rotate mode and all popups are reset before the orientation flag
		// and layout are recomputed.
		mPlayWindow.resetDrag();

		removeControlView();
		clearCloudView();
		onExitRotateMode();

		onExitAllMode(true);
        dismissAllPop();
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 说明切换到了横屏
			mIsPortrait = false;
			if (mPopSplitView != null && mPopSplitView.isShowing()) {
				mPopSplitView.dismiss();
			}
			if (mPopNetAdaptView != null && mPopNetAdaptView.isShowing()) {
				mPopNetAdaptView.dismiss();
			}
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			mMenuStream.setSelected(false);
			mIsPortrait = true;
		}

		// Runs only after mIsPortrait has been updated above.
		setConfiguration();
		setCenterBarHeight();

		if (mIsFocusMode) {
			exitFocusMode(false);
		}
		if (mIsFishMode) {
			mMenuHorFishEye.setSelected(true);
			mMenuFishEye.setSelected(true);
		} else {
			mMenuHorFishEye.setSelected(false);
			mMenuFishEye.setSelected(false);
		}

		// Cloud mode survives rotation: portrait reopens the second cloud menu, while landscape
		// hides both right-hand menus and shows the horizontal cloud layout.
		if (mIsCloudMode) {
			mMenuHorCloud.setSelected(true);
			mMenuCloud.setSelected(true);
			if (mIsPortrait) {
				clearPreMenuIcon();
				mCurrentMenuView = (ImageView) mRootView.findViewById(com.Clearview.Direct.R.id.menu_cloud);
				mMenuSecondCloud.setVisibility(View.VISIBLE);
				mMenuSecondCloud.startAnimation(mShowHorMenuAnimation);
			} else {
				AnimationUtils.loadAnimation(mActivity, com.Clearview.Direct.R.anim.menu_slide_right);
				stopHideHorMenu();
				mNormalRoghtMenu.setVisibility(View.GONE);
				mWidthMenu.setVisibility(View.GONE);
				mHorCloudFunctionyout.setVisibility(View.VISIBLE);
			}
		} else {
			mCurrentMenuView = null;
			mMenuHorCloud.setSelected(false);
			mMenuCloud.setSelected(false);
		}
		mMenuColor.setSelected(false);

		onChangePlayBtnByStreamed();
	}

	@Override
	public void onStop() {
		super.onStop();
		LogHelper.d("LivePreviewFragment", this.toString() + ":onStop", null);

		// Snapshots and talk are stopped and any playback returns to preview before the current
		// page is stopped asynchronously.
		mPreviewManager.stopSnapShoting();
		stopTalk(true);
		clearSecondPanel(false);
		showSecondHomePanel();
		mPreviewManager.stopPlaybackAndStartPreView(mPreviewManager.getPlaybackIndex(), true);

		mPlayWindow.stopCurPageAsync();
		onChangePlayBtnState(false);
	}

	@Override
	public void onDestroy() {
		// Set first so tasks still queued on the handler see the fragment as destroyed.
		mIsDestroy = true;
		mbHideHorMenu = false;
		dismissAllPop();
		LogHelper.d("LivePreviewFragment", this.toString() + ":onDestroy", null);
		// 停止声音
		mPreviewManager.stopAudio();

		// 停止录像
		mPreviewManager.saveAndcloseAll();
		mPreviewManager.unInit();
		// Clears the static reference so the destroyed fragment is no longer reachable through it.
		instance = null;

		System.gc();

		super.onDestroy();
	}

	private void clearAllListeners() {
		if (mPlayWindow != null) {
			mPlayWindow.setWindowListener(null);// 清除播放控制按键
		}
		if (mPTZView != null) {
			mPTZView.setOnDismissListener(null);
		}
		if (mStreamSettingView != null) {
			mStreamSettingView.setOnDismissListener(null);
		}
		if (mMenuSecondFavorite != null) {
			mMenuSecondFavorite.setOnDismissListener(null);
		}
		if (mStreamSettingView != null) {
			mStreamSettingView.setOnDismissListener(null);
		}
		if (mFlashPopWindow != null) {
			mFlashPopWindow.setOnDismissLinstener(null);
		}
		if (mDeleteWindow != null) {
			mDeleteWindow.setOnDismissListener(null);
		}

		if(mFavAdapter!=null) {
			mFavAdapter.setCallBack(null);
		}
		// 如果不是从报警主机里面跳转过来的，清除主界面持有的 fragment
		if (!mIsAlarmBox && !mIsAlarmBoxPushEvent && !mIsWireAlarm) {
			CCTVMainActivity.instance.setFlagment(null);
		}

	}

	private void initData() {

		mActivity = getActivity();
		mPreviewManager = new LivePreviewManager(mActivity);
		mPreviewManager.setCallBack(LivePreviewFragment.this);

		// Keeps the screen on while this fragment's window is shown.
		mActivity.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		SharedPreferences settings = mActivity.getSharedPreferences(
				"dss_config", Context.MODE_PRIVATE);
		// Defaults of 0 and 5 apply when the keys are absent.
		mCaptureMode = settings.getInt("captureMode", 0);
		mPTZStep = settings.getInt("ptz", 5);

		mGuidConfig = getActivity().getSharedPreferences("preview_guide",
				Context.MODE_PRIVATE);
		mGuidEditor = mGuidConfig.edit();

		// The stored value is a list index, not seconds: index n maps to (n + 1) * 5 seconds for n
		// from 0 to 11, so index 3 gives 20 seconds; an absent key reads as 5, which gives 30
		// seconds.
		int time = settings.getInt("prePlaybackTime", 5);
		// 把设置项的下标换算成秒数
		switch (time) {
		case 0:
			mPrePlaybackTime = 5;
			break;
		case 1:
			mPrePlaybackTime = 10;
			break;
		case 2:
			mPrePlaybackTime = 15;
			break;
		case 3:
			mPrePlaybackTime = 20;
			break;
		case 4:
			mPrePlaybackTime = 25;
			break;
		case 5:
			mPrePlaybackTime = 30;
			break;
		case 6:
			mPrePlaybackTime = 35;
			break;
		case 7:
			mPrePlaybackTime = 40;
			break;
		case 8:
			mPrePlaybackTime = 45;
			break;
		case 9:
			mPrePlaybackTime = 50;
			break;
		case 10:
			mPrePlaybackTime = 55;
			break;
		case 11:
			mPrePlaybackTime = 60;
			break;
		// Any index outside 0 to 11 falls back to 15 seconds.
		default:
			mPrePlaybackTime = 15;
			break;
		}

		MusicTool tool = new MusicTool(mActivity);
		tool.SetRes(0, com.Clearview.Direct.R.raw.capture);
		mPreviewManager.setCaptureMusicTool(tool);

		Display display = mActivity.getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		// A square display counts as portrait, because only width greater than height selects
		// landscape.
		mIsPortrait = (width > height) ? false : true;
		mHideHorMenuAnimation = AnimationUtils.loadAnimation(getActivity()
				.getApplicationContext(), R.anim.alpha_over);
		mShowHorMenuAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.alpha_on);
		getResources().getDimensionPixelOffset(
				R.dimen.control_view_height);
		mControlViewWidrh = getResources().getDimensionPixelOffset(
				R.dimen.control_view_width);
		initDataGroup();
		functionIcons = UIUtility.getLiveFunctionIcon();
	}

	private void initDataGroup() {
		// The list is cleared first so a reload does not duplicate groups.
		mGroupList.clear();
		mGroupList.addAll(GroupManager.instance().getAllGroups(getActivity(),
				ProviderManager.getAccountCustomProvider().getUsername(3)));
	}

	// 获取需要播放的通道id
	private void doPlayEvent() {
		final Bundle bundle = getArguments();
		if (bundle != null) {
			mIsAlarmBox = bundle.getBoolean("isPushAlarmBox", false);
			mIsWireAlarm = bundle.getBoolean("isPushWireAlarm", false);
			mIsWireAlarmSingle = bundle.getBoolean("isWireAlarmSingle",
					false);
			mIsAlarmBoxPushEvent = bundle.getBoolean("isAlarmBoxPushEvent", false);
			// The main activity holds this fragment only when it was not opened from an alarm-box
			// or wire-alarm entry; clearAllListeners releases it under the same condition, so both
			// checks must stay in sync.
			if (!mIsAlarmBox && !mIsAlarmBoxPushEvent && !mIsWireAlarm) {
				CCTVMainActivity.instance.setFlagment(this);
			} else {
				// Alarm entries use their own "alarmbox/" key path and carry the alarm device and
				// page.
				mPreviewManager.setKeyPath("alarmbox/");
				mAlarmDevice = (Device) bundle.getSerializable("alarm_device");
				mAlarmPage = bundle.getInt("alarm_page");
			}
			checkFastPreview(bundle);
			checkPush(bundle);
			checkAlarmBoxPush(bundle);
		} else {
			CCTVMainActivity.instance.setFlagment(this);
		}
	}

	/**
	 * 检查快速预览并开始预览；
	 *
	 * @param bundle
	 */
	private void checkFastPreview(final Bundle bundle) {
		String isCloud = bundle.getString("previewType");
		if (isCloud != null && isCloud.equals("cloud")) {
			final String sn = bundle.getString("deviceSN");

			// The lookup and play are posted to the handler, so they run after the current call
			// returns rather than inline.
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					DeviceDao deviceDao = DeviceDao.getInstance(mActivity, ProviderManager
							.getAccountCustomProvider().getUsername(3));

					DeviceEntity deviceEntity = deviceDao.getDeviceBySN(sn);
					if (deviceEntity != null) {
						ChannelDao channelDao = ChannelDao.getInstance(mActivity, ProviderManager
								.getAccountCustomProvider().getUsername(3));
						List<ChannelEntity> channelList = channelDao
								.getChannelListBySN(sn);
						if (deviceEntity.getDevPlatform() == 2) {
							mPreviewManager.playPAASChannels(channelList);
						} else {
							mPreviewManager.playNonPAASChannels(channelList);
						}

					}
				}

			});

		} else {
			final ArrayList<Integer> channelIds = bundle
					.getIntegerArrayList("gIds");
			// A null or empty id list plays nothing.
			if (channelIds != null && !channelIds.isEmpty()) {

				mHandler.post(new Runnable() {

					@Override
					public void run() {

						Runnable networkFun = new Runnable() {
							@Override
							public void run() {
								mPreviewManager.playChannels(channelIds);
							}
						};
						// Skipped once the fragment is detached, since the dialog needs an
						// activity.
						if (getActivity() != null) {
							nonWiFiAndShowTipDialog(networkFun);
						}

					}

				});

			}
		}
	}

	private void checkPush(Bundle bundle) {
		mIsPushEvent = bundle.getBoolean("isPushEvent", false);
		if (mIsPushEvent) {// 是推送事件
			mLinkChannelNums = bundle.getIntArray("linkChannelNums");
			mPushMsg = bundle.getString("msg");
			// The push type defaults to 2; only type 3 marks a door-station call.
			int pushType = bundle.getInt("pushType", 2);
			if(pushType==3){
				mIsVTOPushEvent = true;
			}
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (!mIsDestroy) {
					}
					if (mIsPushEvent) {
							mPlayWindow.getWindowByPosition(0).hideOpenBtn();
					}
					openPushRealPlay();
				}
			});

		}
	}

	private void checkAlarmBoxPush(final Bundle bundle) {
		mIsAlarmBoxPushEvent = bundle.getBoolean("isAlarmBoxPushEvent",
				false);
		if (mIsAlarmBoxPushEvent) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// The posted task may run after onDestroy, so it checks mIsDestroy before
					// touching the play window.
					if (!mIsDestroy) {
						final int chnId = bundle.getInt("ChannelID");

						Runnable networkFun = new Runnable() {
							@Override
							public void run() {
								mPreviewManager.playChannel(mCurrentIndex, chnId);
							}
						};
						mPlayWindow.getWindowByPosition(0).hideOpenBtn();
						nonWiFiAndShowTipDialog(networkFun);
					}
				}
			});
		}
	}

	/**
	 * @Description 推送事件处理
	 */
	private void openPushRealPlay() {
		LogHelper.d("pushReaPlay", "监视推送信息：" + mPushMsg, null);
		// mPushMsg must be non-null and hold at least four "::"-separated fields: field 1 is the
		// device id, field 2 the channel number and field 3 the push name.
		String[] infos = mPushMsg.split("::");
		final String strDevID = infos[1];
		String strChnNum = infos[2];
		String strPushName = infos[3];

		// For "AlarmLocal" pushes the channel number is clamped to the device's last channel
		// index; with 4 channels a number of 6 becomes 3.
		if (strPushName.equals("AlarmLocal")) {
			Device tmpDev = DeviceManager.instance().getDeviceByID(Integer.parseInt(strDevID));
			if (tmpDev.getChannelCount() - 1 < Integer.valueOf(strChnNum)) {
				strChnNum = (tmpDev.getChannelCount() - 1) + "";
			}
		}
		// The door-station path also needs fields 8 and 9; the literal text "NULL" in field 8
		// means no target.
		if (isShowVTOFun()) {
			if ("NULL".equals(infos[8])) {
				mTarget = null;
			} else {
				mTarget = infos[8];
			}
			mCallID = infos[9];
			LogHelper.d("door", "mTarget:" + mTarget + ",mCallID:" + mCallID,
					null);
		}
		final Channel channel;
		// Device ids of 1000000 or more are looked up through DeviceDao with the offset removed,
		// so 1000042 reads device 42; smaller ids go through ChannelManager.
		if(Integer.parseInt(strDevID) >= 1000000){
			DeviceDao deviceDao = DeviceDao.getInstance(getActivity(), ProviderManager
					.getAccountCustomProvider().getUsername(3));
			DeviceEntity deviceEntity = deviceDao
					.getDeviceById(Integer.parseInt(strDevID) - 1000000);
			ChannelDao channelDao = ChannelDao.getInstance(getActivity(), ProviderManager
					.getAccountCustomProvider().getUsername(3));
			ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(deviceEntity.getSN(),
					Integer.parseInt(strChnNum));
			if(channelEntity!=null){
				channel = channelEntity.toChannel();
			}else{
				channel = null;
			}
		}else{
			channel = ChannelManager.instance().getChannelByDIDAndNum(
					Integer.parseInt(strDevID), Integer.parseInt(strChnNum));
		}

		// If no matching channel exists, nothing is played and a message is posted to the selected
		// window instead.
		if (channel == null) {
			String msg = mActivity.getString(R.string.push_chn_not_exist);
			postHandle(mPlayWindow.getSelectedWindowIndex(), msg, 103);
		} else {
			Runnable networkFun = new Runnable() {
				@Override
				public void run() {
					// With linked channels, every linked number is played together and numbers
					// with no channel are skipped; without them, only the pushed channel plays in
					// the selected window.
					if (mLinkChannelNums != null && mLinkChannelNums.length > 0) {
						List<Integer> devIds = new ArrayList<Integer>();
						for (int i = 0; i < mLinkChannelNums.length; i++) {
							final Channel tmp;
							if(Integer.parseInt(strDevID) >= 1000000){
								DeviceDao deviceDao = DeviceDao.getInstance(getActivity(), ProviderManager
										.getAccountCustomProvider().getUsername(3));
								DeviceEntity deviceEntity = deviceDao
										.getDeviceById(Integer.parseInt(strDevID) - 1000000);
								ChannelDao channelDao = ChannelDao.getInstance(getActivity(), ProviderManager
										.getAccountCustomProvider().getUsername(3));
								ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(deviceEntity.getSN(),
										mLinkChannelNums[i]);
								if(channelEntity!=null){
									tmp = channelEntity.toChannel();
								}else{
									tmp = null;
								}
							}else{
								tmp = ChannelManager.instance().getChannelByDIDAndNum(
										Integer.parseInt(strDevID), mLinkChannelNums[i]);
							}

							if (tmp != null) {
								devIds.add(tmp.getId());
							}
						}
						mPreviewManager.playChannels(devIds);
						// Windows from the linked count up to index 3 are set to NONE, so 2 linked
						// channels clear windows 2 and 3; with 4 or more, none are cleared.
						for (int i = mLinkChannelNums.length; i < 4; i++) {
							mPreviewManager.setIconMode(PlayWindowControl.WIN_STATES.NONE, i, null);
						}

					} else {
						int channelId = channel.getId();
						// Channel ids use the same 1000000 offset, so the entity is read by id
						// minus 1000000.
						if(channelId >= 1000000){
							ChannelDao channelDao = ChannelDao.getInstance(mActivity, ProviderManager
									.getAccountCustomProvider().getUsername(3));
							ChannelEntity channelEntity = channelDao.getChannelEntityById(channelId - 1000000);
							if(channelEntity!=null){
								final DeviceDao deviceDao = DeviceDao.getInstance(getActivity(), ProviderManager
										.getAccountCustomProvider().getUsername(3));
								DeviceEntity device = deviceDao.getDeviceBySN(channelEntity.getDeviceSN());
								// Platform 2 selects the PAAS play path, here and in
								// checkFastPreview.
								if ( device.getDevPlatform() == 2) {
									mPreviewManager.playPAASChannel(mPlayWindow.getSelectedWindowIndex(),
											channelEntity, device);
								}else{
									mPreviewManager.playNonPAASChannel(mPlayWindow.getSelectedWindowIndex(),
											channelEntity);
								}
							}

						}else {
							mPreviewManager.playChannel(mPlayWindow.getSelectedWindowIndex(),
									channelId);
						}

					}

				}
			};
			nonWiFiAndShowTipDialog(networkFun);
		}

	}

	private void initViewElement(View rootView) {

		initTitle(rootView);
		initGuidView(rootView);
		initSpeedMenu(rootView);
		initPlayView(rootView);
		initDeletePopWindow();
		initMenu(rootView);
		initSecondPanel(rootView);
		initLandscapeView(rootView);
		setConfiguration();
		setCenterBarHeight();
		initSnapPicture(rootView);
	}

	private void initSnapPicture(View rootView) {
		mSnapPicture = (CornerRectImageView) rootView.findViewById(com.Clearview.Direct.R.id.snap_picture);
		mSnapPicture.setVisibility(View.INVISIBLE);
		mSnapPicture.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN opens the picture page; the flag is inverted into the extra, so
				// a recording snapshot sends false.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					AnimatorUtil.stopSaveFileAnimator();
					mSnapPicture.setAlpha(1.0f);
					// 点击抓拍图片跳转到图片页
					if (isRecordSnap) {
						Intent intent = new Intent(getActivity(), CCTVMainActivity.class);
						intent.putExtra("snapshot_goto_local_file",false);
						startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(), CCTVMainActivity.class);
						intent.putExtra("snapshot_goto_local_file",true);
						startActivity(intent);
					}
				}
				// Returning false leaves the touch to the view's own handling.
				return false;
			}
		});
	}

    
    /** 功能区高度 = 屏幕高度 - 标题栏 - 播放窗口 - 菜单栏 **/
    private void setCenterBarHeight(){
    	ViewGroup.LayoutParams lm1 = mTitleLayout.getLayoutParams();
		int	titleLayoutHeight = lm1.height;
		
		ViewGroup.LayoutParams lm2 = mPlayWindowParent.getLayoutParams();
		int checkPanelHeight = lm2.height;
		
		ViewGroup.LayoutParams lm3 = mHeightScreenMenu.getLayoutParams();
		int menuLayoutHeight = lm3.height;
		
		WindowManager wm = (WindowManager)mActivity.getSystemService(Context.WINDOW_SERVICE);
		int wmHeight = wm.getDefaultDisplay().getHeight();
		int functionHeight = wmHeight - titleLayoutHeight - checkPanelHeight - menuLayoutHeight;
		RelativeLayout.LayoutParams lm4 = (RelativeLayout.LayoutParams) mParentFunctionLayout.getLayoutParams();
		lm4.height = functionHeight;
        mParentFunctionLayout.setLayoutParams(lm4);
		
    }

    
	private void initMenu(View view) {

        // 分割菜单
        initSplitView(view);
        
		// 双码流速率设置
		initNetAdaptView();

        // 下部菜单
        mPlayControlMenu = (LinearLayout) view.findViewById(com.Clearview.Direct.R.id.speed_menu);
        mHeightScreenMenu = (RelativeLayout) view.findViewById(com.Clearview.Direct.R.id.menu_layout);
        // Raises the menu above its siblings in the parent layout, so the play window cannot draw
        // over it.
        mHeightScreenMenu.bringToFront();
        mMenuSplit = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_split);
        mMenuSplit.setOnClickListener(this);

        mMenuRecord = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_record);
        mMenuRecord.setOnClickListener(this);

        mMenuSnap = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_capture);
        mMenuSnap.setOnClickListener(this);

        mMenuPlayback = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_playback);
        mMenuPlayback.setOnClickListener(this);

        mMenuAutoTrack = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_autotrack);
        mMenuAutoTrack.setOnClickListener(this);
               
       // functionIcons must be set before initMenu runs; null throws here. contains() matches any
       // substring, so every token that includes "SmartTrack", "PTZ", "FishEye", "AlarmOut",
       // "Wiper" or "LightSound" shows the matching button.
       if(functionIcons.contains("SmartTrack")){
    	   mMenuAutoTrack.setVisibility(View.VISIBLE);
       }else{
    	   mMenuAutoTrack.setVisibility(View.GONE);
       }

        mMenuCloud = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_cloud);
        mMenuCloud.setOnClickListener(this);
        
        if(functionIcons.contains("PTZ"))
        {
        	mMenuCloud.setVisibility(View.VISIBLE);
        }
        else
        {
        	mMenuCloud.setVisibility(View.GONE);
        }

        mMenuFishEye = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_fisheye);
        mMenuFishEye.setOnClickListener(this);
        
        if(functionIcons.contains("FishEye")){
        	mMenuFishEye.setVisibility(View.VISIBLE);
        }else{
        	mMenuFishEye.setVisibility(View.GONE);
        }

        mMenuCanvas = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_canvas_change);
        mMenuCanvas.setOnClickListener(this);


        mMenuRotate = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_rotate);
        mMenuRotate.setOnClickListener(this);

        mMenuStream = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_stream);
        mMenuStream.setOnClickListener(this);

		// 报警输出控制
		mMenuAlarm = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_alarm);
		mMenuAlarm.setOnClickListener(this);
		
		if (functionIcons.contains("AlarmOut")){
			mMenuAlarm.setVisibility(View.VISIBLE);
		}else{
			mMenuAlarm.setVisibility(View.GONE);
		}

        mMenuNetAdapt = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_netadapt);
        mMenuNetAdapt.setOnClickListener(this);

        mMenuSound = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_sound);
        mMenuSound.setOnClickListener(this);

        
        mMenuTalk = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_talk);
        mMenuTalk.setOnClickListener(this);
        // Returning false leaves the long press unconsumed, so the normal click handler can still
        // fire when the finger lifts. Long-press talk is ignored when preview was opened from a
        // push or an alarm box push.
        mMenuTalk.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if(!mIsPushEvent && !mIsAlarmBoxPushEvent)
				onLongTalkClick();
				return false;
			}
		});

        mMenuColor = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_color);
        mMenuColor.setOnClickListener(this);

        mMenuWiper = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_wiper);
        mMenuWiper.setOnClickListener(this);
        
        if(functionIcons.contains("Wiper"))
        {
        	mMenuWiper.setVisibility(View.VISIBLE);
        }
        else
        {
        	mMenuWiper.setVisibility(View.GONE);
        }

        mMenuPir = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_pir);
        mMenuPir.setOnClickListener(this);
        if(functionIcons.contains("LightSound"))
        {
        	mMenuPir.setVisibility(View.VISIBLE);
        }
        else
        {
        	mMenuPir.setVisibility(View.GONE);
        }

        final CustomHorizontalScrollView hScroll = (CustomHorizontalScrollView) view.findViewById(com.Clearview.Direct.R.id.hscroll_layout);
        final ImageView img_left = (ImageView)view.findViewById(com.Clearview.Direct.R.id.leftpull);
        final ImageView img_right = (ImageView)view.findViewById(com.Clearview.Direct.R.id.rightpull);
        
     // 滚动拉栏
     	hScroll.setSmoothScrollingEnabled(true);
     	// The scroll view is given this fragment's handler, so its scroll state callbacks are tied
     	// to mHandler.
     	hScroll.setHandler(mHandler);
     	hScroll.setOnScrollStateChangedListener(new CustomHorizontalScrollView.ScrollViewListener() {
     		
     		@Override
     		public void onScrollChanged(CustomHorizontalScrollView.ScrollType scrollType) {
     				switch (scrollType) {
     				case IDLE:
     				case TOUCH_SCROLL:
     					Rect outRect = new Rect(); 
     				
     					 hScroll.getDrawingRect(outRect);

     					// The right of the drawing rect is scrollX plus the visible width, so it
     					// grows as the strip scrolls toward its end.
     					int drawingWith = outRect.right;
     					// 首次调用时计算右边缘
     					getHorScrollWith(hScroll);
     					int offset = hScroll.getScrollX();
     					// Within the first 50px of scroll the strip counts as being at its start.
     					// At the end the right arrow is INVISIBLE rather than GONE, so it keeps
     					// its space. The left arrow is set GONE in every branch.
     					if(offset <= 50){
     						img_left.setVisibility(View.GONE);
 							img_right.setVisibility(View.VISIBLE);
     					}else if(drawingWith >= mScrollRightEdg){
 							img_left.setVisibility(View.GONE);
 							img_right.setVisibility(View.INVISIBLE);
     					}
     					else{
     						img_left.setVisibility(View.GONE);
 							img_right.setVisibility(View.VISIBLE);
     					}
     					
     					LogHelper.e("Scroll边缘", offset + "", null);
     					
     					break;
     				default:
     					break;
     				}     				
     			}
     		});
	}

	
	/**
	 * Only a positive width is cached. Before layout the child width is 0, so the result is
	 * negative and is recomputed on the next scroll event. Example: content 1200px wide, 82dp at
	 * density 3.0 is 246px, half is 123, so the right edge is 1077.
	 */
	private int getHorScrollWith(HorizontalScrollView hScroll){
		if(mScrollRightEdg > 0){
			return mScrollRightEdg;
		}
		LinearLayout linearLayout = ((LinearLayout)hScroll.getChildAt(0));     
		mScrollRightEdg = linearLayout.getWidth();
		mScrollRightEdg -= UIUtility.dip2px(mActivity, 82.0F) / 2;
		return mScrollRightEdg;
	}

	
	private void initTitle(View v) {
		mTitleLayout = (RelativeLayout) v.findViewById(com.Clearview.Direct.R.id.title_layout);
    	mTitleLayout.setVisibility(View.VISIBLE);
        TextView titleTV = (TextView) v.findViewById(com.Clearview.Direct.R.id.title_center);
    	titleTV.setText(R.string.fun_preview);
    	
    	ImageView menuBtn = (ImageView)v.findViewById(com.Clearview.Direct.R.id.title_left_image);
    	menuBtn.setVisibility(View.VISIBLE);
    	// mIsAlarmBox and mIsWireAlarm must be set before initTitle, because the back icon and the
    	// right button are decided only here.
    	if (mIsAlarmBox || mIsWireAlarm) {
			menuBtn.setBackgroundResource(R.drawable.title_manage_back_btn);
		}
    	
    	menuBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!UIUtility.isFastDoubleClick()) {
				    if (mIsAlarmBox || mIsWireAlarm) { //从报警盒子进入的预览，点击返回仍然回去报警联动管理
				    	backToAlarm();
				    } else {
				    	UIUtility.showLeftMainMenu(LivePreviewFragment.this);
				    }
				}
			}
		});
    	
    	mRightButton = (ImageView)v.findViewById(com.Clearview.Direct.R.id.title_right_image);
    	if (mIsAlarmBox || mIsWireAlarm) {
			// In alarm mode the right button is hidden but keeps its space, and no click listener
			// is attached.
			mRightButton.setVisibility(View.INVISIBLE);
		} else {
			mRightButton.setVisibility(View.VISIBLE);
			mRightButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!UIUtility.isFastDoubleClick()) {
					    openDeviceList("multiopen");
					}
				}
			});
		}
    	
    	
	}

	
	// 返回到来源的报警盒子分控
	private void backToAlarm() {
		// The return target depends on the host activity type. For any other host nothing happens.
		if (getActivity() instanceof CCTVMainActivity) {
			CCTVMainActivity partDetailActivity = (CCTVMainActivity) getActivity();
			AlarmBoxFragment fragment = new AlarmBoxFragment();
            Bundle data = new Bundle();
            // The page and device are passed back so the alarm box view reopens where preview was
            // entered.
            data.putInt("alarm_page", mAlarmPage);
            data.putSerializable("alarmBoxInfo", mAlarmDevice);
            fragment.setArguments(data);
            partDetailActivity.switchContent(fragment);
		} else if (getActivity() instanceof PartDetailActivity) {
			PartDetailActivity mainActivity = (PartDetailActivity) getActivity();
			// This fragment is created with no arguments.
			PartEditFragment fragment = new PartEditFragment();
			mainActivity.switchContent(fragment, -1);
		} else if ((getActivity() != null) && (getActivity() instanceof WiredPreviewActivity)) {
		    // overridePendingTransition must follow finish() directly for the back animation to
		    // apply.
		    getActivity().finish();
            getActivity().overridePendingTransition(com.Clearview.Direct.R.anim.activity_right_back, com.Clearview.Direct.R.anim.activity_left_back);
		}
    }

	// 分割菜单
	private void initSplitView(View view) {
		View menuv = View.inflate(mActivity, com.Clearview.Direct.R.layout.preview_choose_split_layout, null);

		mPopSplitView = new PopupWindow(menuv, getResources().getDimensionPixelOffset(R.dimen.popup_up_split_width), getResources()
				.getDimensionPixelOffset(R.dimen.popup_up_split_height));
		// A non-null background lets touches outside the popup, and the back key, dismiss it on
		// older platform versions. Focusable lets the popup take the back key instead of the
		// fragment.
		mPopSplitView.setBackgroundDrawable(new BitmapDrawable());
		mPopSplitView.setOutsideTouchable(true);
		mPopSplitView.setFocusable(true);

		mPopSplitView.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			}

		});

		// The three buttons differ only in the count passed to setSplitMode: 4, 9 or 16.
		mMenuSplit4 = (ImageView) menuv.findViewById(com.Clearview.Direct.R.id.livepreview_foursplit_btn);
		mMenuSplit4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setSplitMode(4);
			}

		});

		mMenuSplit9 = (ImageView) menuv.findViewById(com.Clearview.Direct.R.id.livepreview_ninesplit_btn);
		mMenuSplit9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setSplitMode(9);
			}
		});

		mMenuSplit16 = (ImageView) menuv.findViewById(com.Clearview.Direct.R.id.livepreview_sixteensplit_btn);
		mMenuSplit16.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setSplitMode(16);
			}
		});
	}

	// 快速码流切换
	private void initNetAdaptView() {
		View menuv = View.inflate(mActivity, com.Clearview.Direct.R.layout.preview_choose_netadapt_layout, null);

		mPopNetAdaptView = new PopupWindow(menuv, getResources().getDimensionPixelOffset(R.dimen.popup_up_split_width), getResources()
				.getDimensionPixelOffset(R.dimen.popup_up_split_height));
		mPopNetAdaptView.setBackgroundDrawable(new BitmapDrawable());
		mPopNetAdaptView.setOutsideTouchable(true);
		mPopNetAdaptView.setFocusable(true);

		ImageView mNormalBtn = (ImageView) menuv.findViewById(com.Clearview.Direct.R.id.livepreview_normal_btn);
		mNormalBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showProgressDialog(getActivity().getResources().getString(R.string.preview_netadapt_setting), false);
				// setRealPlayPolicy runs off the UI thread. The selected window index is read when
				// the thread runs, not at click time.
				new Thread(new Runnable() {
                    @Override
                    public void run() {
                    // Only the third argument differs between the buttons: 0 here, 2 for the time
                    // button and 1 for the smooth button.
                    final long ret = mPlayWindow.getPlayerComponent().setRealPlayPolicy(mPlayWindow.getSelectedWindowIndex(), 0xff, 0, 3000, 0L);
                            Message msg = mHandler.obtainMessage();
                            // The result goes back as message 1004 with a boxed Long in obj, so
                            // the 1004 handler must unbox a Long. All three buttons use the same
                            // code.
                            msg.what = 1004;
                            msg.obj = ret;
                            mHandler.sendMessage(msg);
                        }
                    }).start();
			}
		});

		ImageView mTimeBtn = (ImageView) menuv.findViewById(com.Clearview.Direct.R.id.livepreview_time_btn);
		mTimeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showProgressDialog(getActivity().getResources().getString(R.string.preview_netadapt_setting), false);
				new Thread(new Runnable() {
                    @Override
                    public void run() {
                    final long ret = mPlayWindow.getPlayerComponent().setRealPlayPolicy(mPlayWindow.getSelectedWindowIndex(), 0xff, 2, 3000, 0L);
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1004;
                            msg.obj = ret;
                            mHandler.sendMessage(msg);
                        }
                    }).start();
			}
		});

		ImageView mSmoothBtn = (ImageView) menuv.findViewById(com.Clearview.Direct.R.id.livepreview_smooth_btn);
		mSmoothBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showProgressDialog(getActivity().getResources().getString(R.string.preview_netadapt_setting), false);
				new Thread(new Runnable() {
                    @Override
                    public void run() {
                    final long ret = mPlayWindow.getPlayerComponent().setRealPlayPolicy(mPlayWindow.getSelectedWindowIndex(), 0xff, 1, 3000, 0L);
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1004;
                            msg.obj = ret;
                            mHandler.sendMessage(msg);
                        }
                    }).start();
			}
		});
	}

	
    
    /**
     * 引导菜单
     *
     * @param view
     */
    private void initGuidView(View view) {
        guidePtzGesture1 = view.findViewById(com.Clearview.Direct.R.id.guide_ptz_gesture1);
        guidePtzGesture2 = view.findViewById(com.Clearview.Direct.R.id.guide_ptz_gesture2);
        guidePtzGesture3 = view.findViewById(com.Clearview.Direct.R.id.guide_ptz_gesture3);

        setGuideListener();
    }

    /**
     * The guide runs as a chain: gesture 1, then 2, then 3. Each click saves its flag before
     * showing the next page, so a restart does not show finished steps again. mGuidEditor must be
     * non-null before any guide view is clicked.
     */
    private void setGuideListener() {

        guidePtzGesture1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved values are found only by exact key, so these keys must keep their current
                // spelling. commit() writes synchronously on the UI thread.
                mGuidEditor.putBoolean("first_ptz_guesture1", false);
                mGuidEditor.commit();                
                guidePtzGesture1.setVisibility(View.GONE);
                guidePtzGesture2.setVisibility(View.VISIBLE);
            }
        });

        guidePtzGesture2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGuidEditor.putBoolean("first_ptz_guesture2", false);
                mGuidEditor.commit();
                guidePtzGesture2.setVisibility(View.GONE);
                guidePtzGesture3.setVisibility(View.VISIBLE);
            }
        });

        guidePtzGesture3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGuidEditor.putBoolean("first_ptz_guesture3", false);
                mGuidEditor.commit();
                guidePtzGesture3.setVisibility(View.GONE);
            }
        });
    }

    
    private void initSpeedMenu(View view) {
        mSpeedStart = view.findViewById(com.Clearview.Direct.R.id.start_switch);
        mSpeedStream = view.findViewById(com.Clearview.Direct.R.id.stream_switch);
        mSpeedSound = view.findViewById(com.Clearview.Direct.R.id.sound_switch);
        mSpeedSpilt = view.findViewById(com.Clearview.Direct.R.id.spilt_switch);
        mSpeedFavorite = view.findViewById(com.Clearview.Direct.R.id.favorite_switch);
        
        // All speed menu views share the fragment's onClick and are told apart by view id there.
        mSpeedStart.setOnClickListener(this);
        mSpeedStream.setOnClickListener(this);
        mSpeedSound.setOnClickListener(this);
        mSpeedSpilt.setOnClickListener(this);
        mSpeedFavorite.setOnClickListener(this);
    }

    private void initPlayView(View view) {
        // mWindowNum is static and shared by every instance, so it is reset here before the
        // default layout reads it.
        mWindowNum = 4;


        mPlayWindowParent = (RelativeLayout) view.findViewById(com.Clearview.Direct.R.id.playwindow_parent);
        mPlayWindow = (PlayWindow) view.findViewById(com.Clearview.Direct.R.id.playwindow);
        // The branches are tested in order, so a push event wins over the alarm-box and wire-alarm
        // flags when more than one is set.
        if (mIsPushEvent) {
            // With no linked channels, a push event opens one frozen cell; otherwise it opens four
            // cells.
            if (mLinkChannelNums == null || mLinkChannelNums.length <= 0) {
                // 单画面
                mPlayWindow.init(1, 1, 0);
                // Freeze mode is turned on only for single-cell layouts: a push event with no
                // linked channels, or a single wire alarm.
                mPlayWindow.setFreezeMode(true);
            } else {
                // 四分屏
                mPlayWindow.init(4, 4, 0);
            }

        } else if (mIsAlarmBoxPushEvent) {
            mPlayWindow.init(1, 1, 0);
            mPlayWindow.getWindowByPosition(0).hideOpenBtn();
        } else if (mIsAlarmBox) {
            mPlayWindow.init(1, 1, 0);
            mPlayWindow.getWindowByPosition(0).hideOpenBtn();
        } else if (mIsWireAlarm) {
            if (mIsWireAlarmSingle)// 无线报警关注的是单画面，四友通知的是四分屏
            {
                mPlayWindow.init(1, 1, 0);
                mPlayWindow.getWindowByPosition(0).hideOpenBtn();
                mPlayWindow.setFreezeMode(true);
            } else {
                mPlayWindow.init(4, 4, 0);
            }
        } else {
            // This is the only branch that depends on mWindowNum; every other branch passes fixed
            // counts.
            mPlayWindow.init(16, mWindowNum, 0);
        }
        // The manager receives window and player events and is given the window and handler, so
        // mPreviewManager must exist before this method is called.
        mPlayWindow.setWindowListener(mPreviewManager);
        mPlayWindow.setPlayerEventListener(mPreviewManager);
        mPlayWindow.setWindowPolicy(new CustomPolicy());
        mPlayWindow.setCellSelected(0);
        mPreviewManager.setPlayWindow(mPlayWindow);
        mPreviewManager.setHandler(mHandler);

        // The controller is built after the window is initialised and wired, so it starts with the
        // final cell layout.
        mLivePreviewPAASController = new LivePreviewPAASController(getActivity(), mPlayWindow, this);
    }

    /**
     * 初始化右键删除菜单
     */
    private void initDeletePopWindow() {

        View deleteView = View.inflate(getActivity(), com.Clearview.Direct.R.layout.preview_delete_window, null);
        // Full width, content height; the popup is created once here and reused.
        mDeleteWindow = new PopupWindow(deleteView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDeleteWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Clears the selection highlight on the content view whenever the popup closes,
                // including dismissals that do not come from a button.
                mDeleteWindow.getContentView().setSelected(false);
            }
        });
    }

    /**
     * 初始化菜单
     */
    private void initLandscapeView(View view) {

        mWidthScreenLayout = (RelativeLayout) view.findViewById(com.Clearview.Direct.R.id.preview_landscape);
        mNormalRoghtMenu = view.findViewById(com.Clearview.Direct.R.id.normal_right_menu);
        mWidthScreenMenu = (RelativeLayout) view.findViewById(com.Clearview.Direct.R.id.preview32_landscape);
        mWidthMenu = (LinearLayout) view.findViewById(com.Clearview.Direct.R.id.preview32_land_menu);
        mHorCloudFunctionyout = view.findViewById(com.Clearview.Direct.R.id.menu_hor_layout_cloud);
        ImageView menuHorCapture = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_h_camera);// 水刷菜单：抓图
        menuHorCapture.setOnClickListener(this);
        mMenuHorWindowMode = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_hor_window_mode);
        mMenuHorWindowMode.setOnClickListener(this);
        mMenuHorSmooth = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_hor_smooth);
        mMenuHorSmooth.setOnClickListener(this);
        mMenuHorPictureFlip = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_hor_picture_flip);
        mMenuHorPictureFlip.setOnClickListener(this);
        mMenuHorImageadjustment = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_hor_imageadjustment);
        mMenuHorImageadjustment.setOnClickListener(this);
        mMenuHorAdaptive = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_hor_adaptive);
        mMenuHorAdaptive.setOnClickListener(this);
        mMenuHorStart = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_hor_start);
        mMenuHorStart.setOnClickListener(this);
        mMenuHorStream = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_hor_stream);
        mMenuHorStream.setOnClickListener(this);
        mMenuHorCloud = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_hor_cloud);
        mMenuHorCloud.setOnClickListener(this);
        // functionIcons must be set before this method runs. contains() is a substring test, so
        // any entry that includes "PTZ" shows the button.
        if (functionIcons.contains("PTZ")) {
            mMenuHorCloud.setVisibility(View.VISIBLE);
        } else {
            mMenuHorCloud.setVisibility(View.GONE);
        }
        mMenuHorFishEye = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_hor_fisheye);
        mMenuHorFishEye.setOnClickListener(this);
        mMenuHorAutoTrack = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_hor_autotrack);
        mMenuHorAutoTrack.setOnClickListener(this);
        mMenuHorRotate = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_hor_rotate);
        mMenuHorRotate.setOnClickListener(this);
        mMenuHorFavorite = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_hor_favorite);
        mMenuHorFavorite.setOnClickListener(this);
        mMenuHorSound = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_hor_sound);
        // The sound button starts unselected, whatever state the layout gives it.
        mMenuHorSound.setSelected(false);
        mMenuHorSound.setOnClickListener(this);
        mMenuHorTalk = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_h_talk);
        mMenuHorTalk.setOnClickListener(this);
        mMenuHorAlarm = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_hor_alarm); // 水刷菜单告警输出
        mMenuHorAlarm.setOnClickListener(this);
        if (functionIcons.contains("AlarmOut")) {
            mMenuHorAlarm.setVisibility(View.VISIBLE);
        } else {
            mMenuHorAlarm.setVisibility(View.GONE);
        }
        mMenuHorRecord = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_h_record);
        mMenuHorRecord.setOnClickListener(this);
        mMenuHorPTZ = view.findViewById(com.Clearview.Direct.R.id.menu_hor_ptz);
        mMenuHorPTZ.setOnClickListener(this);
        mMenuHorFocus = view.findViewById(com.Clearview.Direct.R.id.menu_hor_focus);
        mMenuHorFocus.setOnClickListener(this);
        // 云台方向盘
        mCloudRudder = (Rudder) view.findViewById(com.Clearview.Direct.R.id.hor_rudder);
        mCloudRudder.setRudderListener(new Rudder.RudderListener() {
            @Override
            public void onSteeringWheelChanged(int action, IWindowListener.Direction direction) {
                // A released wheel reports Unkown_Value: stop whatever direction was last sent,
                // then clear the remembered direction so the next push is treated as a change.
                if (direction == IWindowListener.Direction.Unkown_Value) {
                    if (mLivePreviewPAASController.isPAASDeviceByCurrentWindow()) {
                        mLivePreviewPAASController.onPAASCloudPTZControl(mPTZPreDirection, false);
                    } else {
                        controlPTZ(mPTZPreDirection, true);
                    }
                    mPTZPreDirection = IWindowListener.Direction.Unkown_Value;
                } else if (direction != mPTZPreDirection) {
                    mPlayWindow.notifyPTZEvent(mCurrentIndex, direction);
                    // 方向改变时，先停止上一个方向，再发送新的方向
                        if (mLivePreviewPAASController.isPAASDeviceByCurrentWindow()) {
                            mLivePreviewPAASController.onPAASCloudPTZControl(mPTZPreDirection, false);
                        } else {
                            controlPTZ(mPTZPreDirection, true);
                        }

                        mPTZPreDirection = direction;
                        // For PAAS devices this listener only sends the stop call; a start command
                        // is sent only on the controlPTZ path, with false as the second argument.
                        if (!mLivePreviewPAASController.isPAASDeviceByCurrentWindow()) {
                            controlPTZ(direction, false);
                        }
                }
            }
        });

        ImageView menu_hor_ptz_zoom = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_hor_ptz_zoom);
        // 放大，缩小，光圈
        menu_hor_ptz_zoom.setOnClickListener(new ShowCloudControlListener(mContralView, 1));
        ImageView menu_hor_ptz_aperture = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_hor_ptz_aperture);
        menu_hor_ptz_aperture.setOnClickListener(new ShowCloudControlListener(mContralView, 3));
        ImageView menu_hor_ptz_locate = (ImageView) view.findViewById(com.Clearview.Direct.R.id.menu_hor_ptz_locate);
        // 定位放大
        menu_hor_ptz_locate.setOnClickListener(this);

        mRotateControlHorView = view.findViewById(com.Clearview.Direct.R.id.menu_second_rotate_hor);
        // The landscape rotate menu and the second-level rotate menu use the same child ids. Each
        // lookup is scoped to its own parent, and both sets share this click listener, so onClick
        // cannot tell them apart by id alone.
        LinearLayout mRotateMirror = (LinearLayout) mRotateControlHorView.findViewById(com.Clearview.Direct.R.id.rotate_mirror);
        // 镜像
        LinearLayout mRotateFilp = (LinearLayout) mRotateControlHorView.findViewById(com.Clearview.Direct.R.id.rotate_flip);
        // 翻转
        LinearLayout mClockWise = (LinearLayout) mRotateControlHorView.findViewById(com.Clearview.Direct.R.id.rotate_clockwise);
        // 顺时针
        LinearLayout mAntiClockWise = (LinearLayout) mRotateControlHorView.findViewById(com.Clearview.Direct.R.id.rotate_anit_clockwise);
        // 逆时针
        LinearLayout mRotate180 = (LinearLayout) mRotateControlHorView.findViewById(com.Clearview.Direct.R.id.rotate_180);
        // 180°
        LinearLayout mRotateReset = (LinearLayout) mRotateControlHorView.findViewById(com.Clearview.Direct.R.id.rotate_reset);

        mRotateReset.setOnClickListener(this);
        mRotateMirror.setOnClickListener(this);
        mRotateFilp.setOnClickListener(this);
        mClockWise.setOnClickListener(this);
        mAntiClockWise.setOnClickListener(this);
        mRotate180.setOnClickListener(this);
    }

    /**
     * 初始化第二级菜单
     */
    private void initSecondPanel(View view) {
        mParentFunctionLayout = (RelativeLayout) view.findViewById(com.Clearview.Direct.R.id.parent_fuction_layout);

        // Inflated without a parent; it is not attached to the layout here.
        mContralView = View.inflate(mActivity, com.Clearview.Direct.R.layout.ptz_control_menu, null);
        // The tag starts as Boolean false, so code that reads it can cast it without a null check.
        mContralView.setTag(false);
        // The panels are built in this order. initHomeFunctionPanel runs first, so mMenuSecondHome
        // and mPageTips exist before the later panels.
        initHomeFunctionPanel(view);

        initCloudPanel(view);

        initRotatePanel(view);

        initColorPanel(view);

        initStreamPanel(view);

        initSmoothPanel(view);
        initPictureFlipPanel(view);
        initImageadjustmentPanel(view);

        initAdaptivePanel(view);

        initFavPanel(view);

        initLocationPanel(view);

        initSplitPanel(view);

        initNetAdaptPanel(view);

        initRainBrushPanel(view);

        initFavoritePanel(view);

        initFlashLightPanel(view);

        // Unlike the other panels, this one takes no view argument.
        initAlarmOutPanel();

        initPirPanel(view);
    }

    private void initHomeFunctionPanel(View view) {
        mMenuSecondHome = view.findViewById(com.Clearview.Direct.R.id.menu_second_home);
        mMemorySwitch = (ImageView) mMenuSecondHome.findViewById(com.Clearview.Direct.R.id.home_memory_switch);
        mMemorySwitch.setOnClickListener(this);
        mHomeFavorit = (ImageView) mMenuSecondHome.findViewById(com.Clearview.Direct.R.id.home_favorite);
        mHomeFavorit.setOnClickListener(this);
        mHomeStart = (ImageView) mMenuSecondHome.findViewById(com.Clearview.Direct.R.id.home_start);
        mHomeStart.setOnClickListener(this);
        mHomePlaybackOneHour = (ImageView) mMenuSecondHome.findViewById(com.Clearview.Direct.R.id.home_menu_playback);
        mHomePlaybackOneHour.setOnClickListener(this);
        mHomeRecord = (ImageView) mMenuSecondHome.findViewById(com.Clearview.Direct.R.id.home_menu_record);
        mHomeRecord.setOnClickListener(this);
        mHomeCapture = (ImageView) mMenuSecondHome.findViewById(com.Clearview.Direct.R.id.home_menu_capture);
        mHomeCapture.setOnClickListener(this);
        mPageTips = (PageTips) view.findViewById(com.Clearview.Direct.R.id.preview_pageTips);
        // mPageTips is assigned on the line above, so it is set before setPageTips runs.
        setPageTips();

        // getHeight() is 0 before the first layout pass, so the height is read in a posted
        // Runnable that runs after layout.
        mMenuSecondHome.post(new Runnable() {
            @Override
            public void run() {
                // mMenuSecondHeight stays 0 until this Runnable has run.
                mMenuSecondHeight = view.findViewById(com.Clearview.Direct.R.id.function_layout).getHeight();
            }
        });
    }

    private void initRotatePanel(View view) {
        // Mirrors the rotate buttons bound in initLandscapeView, but within the second-level
        // menu's own parent view.
        mRotateControlView = view.findViewById(com.Clearview.Direct.R.id.menu_second_rotate);
        LinearLayout mRotateMirror = (LinearLayout) mRotateControlView.findViewById(com.Clearview.Direct.R.id.rotate_mirror);
        LinearLayout mRotateFilp = (LinearLayout) mRotateControlView.findViewById(com.Clearview.Direct.R.id.rotate_flip);
        LinearLayout mClockWise = (LinearLayout) mRotateControlView.findViewById(com.Clearview.Direct.R.id.rotate_clockwise);
        LinearLayout mAntiClockWise = (LinearLayout) mRotateControlView.findViewById(com.Clearview.Direct.R.id.rotate_anit_clockwise);
        LinearLayout mRotate180 = (LinearLayout) mRotateControlView.findViewById(com.Clearview.Direct.R.id.rotate_180);
        LinearLayout mRotateReset = (LinearLayout) mRotateControlView.findViewById(com.Clearview.Direct.R.id.rotate_reset);

        mRotateReset.setOnClickListener(this);
        mRotateMirror.setOnClickListener(this);
        mRotateFilp.setOnClickListener(this);
        mClockWise.setOnClickListener(this);
        mAntiClockWise.setOnClickListener(this);
        mRotate180.setOnClickListener(this);
    }

    private void initColorPanel(View live_ptzmenu) {
        // Inflated without a parent, so the panel is not attached to any view yet.
        mColorControlView = View.inflate(mActivity, com.Clearview.Direct.R.layout.ptz_control_menu, null);// 颜色控制面板所在的layout
        mColorControlView.setTag(false);

        // Fills all 256 slots so no entry in mColors is null when it is later read.
        for (int i = 0; i < 256; i++) {
            Color_module c = new Color_module();
            mColors[i] = c;
        }

        mMenuSecondColor = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.color_layout);

        mSmooth = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.livepreview_body_smooth);
        mPictureFlip = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.livepreview_body_picture_flip);
        mImageadjustment = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.livepreview_body_imageadjustment);
        mAdaptive = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.livepreview_body_adaptive);

        mSmooth.setOnClickListener(clicker);
        mPictureFlip.setOnClickListener(clicker);
        mImageadjustment.setOnClickListener(clicker);
        mAdaptive.setOnClickListener(clicker);
        
        mSmoothLayout = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.smooth_layout);
        mPictureFlipLayout = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.flip_layout);
        mImageadjustmentLayout = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.imageadjustment_layout);
        mAdaptiveLayout = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.adaptive_layout);
        
        mColorBri = (ImageView) live_ptzmenu.findViewById(com.Clearview.Direct.R.id.color_bri);
        // Each colour button starts with the tag value 50.
        mColorBri.setTag(50);
        // Each colour control is tagged by a code: 4 brightness, 5 contrast, 6 hue, 7 saturation,
        // with 8 for reset. The horizontal buttons in initImageadjustmentPanel reuse the same
        // codes, so the two sets must stay in step.
        mColorBri.setOnClickListener(new ShowColorControlListener(mColorControlView, 4));
        mColorCon = (ImageView) live_ptzmenu.findViewById(com.Clearview.Direct.R.id.color_con);
        mColorCon.setTag(50);
        mColorCon.setOnClickListener(new ShowColorControlListener(mColorControlView, 5));
        mColorSat = (ImageView) live_ptzmenu.findViewById(com.Clearview.Direct.R.id.color_sat);
        mColorSat.setTag(50);
        mColorSat.setOnClickListener(new ShowColorControlListener(mColorControlView, 7));
        mColorHue = (ImageView) live_ptzmenu.findViewById(com.Clearview.Direct.R.id.color_hue);
        mColorHue.setTag(50);
        mColorHue.setOnClickListener(new ShowColorControlListener(mColorControlView, 6));
        ImageView mColorResert = (ImageView) live_ptzmenu.findViewById(com.Clearview.Direct.R.id.color_resert);
        mColorResert.setOnClickListener(new ColorClickListener(8, false));

        LinearLayout ll_rotate_mirror = (LinearLayout) live_ptzmenu.findViewById(com.Clearview.Direct.R.id.rotate_mirror);
        LinearLayout ll_rotate_flip = (LinearLayout) live_ptzmenu.findViewById(com.Clearview.Direct.R.id.rotate_flip);
        LinearLayout ll_rotate_clockwise = (LinearLayout) live_ptzmenu.findViewById(com.Clearview.Direct.R.id.rotate_clockwise);
        LinearLayout ll_rotate_anit_clockwise = (LinearLayout) live_ptzmenu.findViewById(com.Clearview.Direct.R.id.rotate_anit_clockwise);
        LinearLayout ll_rotate_180 = (LinearLayout) live_ptzmenu.findViewById(com.Clearview.Direct.R.id.rotate_180);
        LinearLayout ll_rotate_reset = (LinearLayout) live_ptzmenu.findViewById(com.Clearview.Direct.R.id.rotate_reset);

        ll_rotate_reset.setOnClickListener(this);
        ll_rotate_mirror.setOnClickListener(this);
        ll_rotate_flip.setOnClickListener(this);
        ll_rotate_clockwise.setOnClickListener(this);
        ll_rotate_anit_clockwise.setOnClickListener(this);
        ll_rotate_180.setOnClickListener(this);
        
        mMenuPtzZoomS = (ImageView) live_ptzmenu.findViewById(com.Clearview.Direct.R.id.menu_ptz_zoom_s);
        mMenuFocusS = (ImageView) live_ptzmenu.findViewById(com.Clearview.Direct.R.id.menu_focus_s);

        mMenuPtzZoomS.setOnClickListener(this);
        mMenuFocusS.setOnClickListener(this);
        
        // The selected item, mCurrentColorItem, and the visible layout must agree. Smooth is the
        // default for all three.
        mSmooth.setSelected(true);
        mCurrentColorItem = mSmooth;
        mSmoothLayout.setVisibility(View.VISIBLE);
    }

    private void initPirPanel(View live_ptzmenu) {
        mMenuSecondPir = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.menu_second_pir);
        mPirLight = (ImageView) live_ptzmenu.findViewById(com.Clearview.Direct.R.id.livepreview_light);
        mPirSound = (ImageView) live_ptzmenu.findViewById(com.Clearview.Direct.R.id.livepreview_sound);
        mPirLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both PIR buttons do nothing until the PAAS controller has been assigned.
                if (null == mLivePreviewPAASController)
                    return;
                showProgressDialog(R.string.common_msg_wait, false);

                Device device = null;
                Channel channel = null;
                // RTSP cameras are resolved through the account DAOs by serial and channel number.
                // All other cameras are resolved from the preview manager's current window.
                if (mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex()) instanceof RTSPCamera) {
                    RTSPCamera rtspCamera = (RTSPCamera) mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex());
                    ChannelDao ChannelDao = com.mm.android.mobilecommon.cloud.db.dao.ChannelDao
                            .getInstance(mActivity, ProviderManager.getAccountCustomProvider()
                                    .getUsername(3));
                    ChannelEntity channelEntity = ChannelDao.getChannelBySNAndNum(rtspCamera.getSn(),
                            rtspCamera.getChannelNum());
                    DeviceDao deviceDao = DeviceDao.getInstance(mActivity, ProviderManager
                            .getAccountCustomProvider().getUsername(3));
                    DeviceEntity deviceEntity = deviceDao.getDeviceBySN(rtspCamera.getSn());
                    if (null != deviceEntity) {
                        device = deviceEntity.toDevice();
                    }
                    if (null != channelEntity) {
                        channel = channelEntity.toChannel();
                    }
                } else {
                    device = mPreviewManager.getDevcieByCurWindow();
                    channel = mPreviewManager.getChannelByCurWindow();
                }
                // No task is started when no channel was found. device is passed exactly as looked
                // up, so it is null when no DeviceEntity matched the serial.
                if (null != channel) {
                    // This handler and the sound handler differ only in the fourth argument: 0
                    // here, 1 for sound.
                    SetCoaxialControlIOTask task = new SetCoaxialControlIOTask(device,
                            mLivePreviewPAASController.isPAASDeviceByCurrentWindow(), channel.getNum(), 0, true,
                            LivePreviewFragment.this);
                    task.execute();
                } else {
                    hindProgressDialog();
                }
            }
        });
        mPirSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == mLivePreviewPAASController)
                    return;
                showProgressDialog(R.string.common_msg_wait, false);
                Device device = null;
                Channel channel = null;
                if (mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex()) instanceof RTSPCamera) {
                    RTSPCamera rtspCamera = (RTSPCamera) mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex());
                    ChannelDao ChannelDao = com.mm.android.mobilecommon.cloud.db.dao.ChannelDao
                            .getInstance(mActivity, ProviderManager.getAccountCustomProvider()
                                    .getUsername(3));
                    ChannelEntity channelEntity = ChannelDao.getChannelBySNAndNum(rtspCamera.getSn(),
                            rtspCamera.getChannelNum());
                    DeviceDao deviceDao = DeviceDao.getInstance(mActivity, ProviderManager
                            .getAccountCustomProvider().getUsername(3));
                    DeviceEntity deviceEntity = deviceDao.getDeviceBySN(rtspCamera.getSn());
                    if (null != deviceEntity) {
                        device = deviceEntity.toDevice();
                    }
                    if (null != channelEntity) {
                        channel = channelEntity.toChannel();
                    }
                } else {
                    device = mPreviewManager.getDevcieByCurWindow();
                    channel = mPreviewManager.getChannelByCurWindow();
                }
                if (null != channel) {
                    // Same as the light handler except for the fourth argument, 1. Changes to the
                    // lookup above must be made in both handlers.
                    SetCoaxialControlIOTask task = new SetCoaxialControlIOTask(device,
                            mLivePreviewPAASController.isPAASDeviceByCurrentWindow(), channel.getNum(), 1, true,
                            LivePreviewFragment.this);
                    task.execute();
                } else {
                    hindProgressDialog();
                }
            }
        });

    }

    /**
     * The alarm window is created without a view, and its callbacks close the progress dialog and
     * reset the alarm menu state.
     */
    private void initAlarmOutPanel() {
        mAlarmPopwindow = new AlarmPopWindow(mActivity);
        mAlarmPopwindow.setDismissListener(new AlarmPopWindow.AlarmOutCallBack() {
            @Override
            public void onResult() {
                hindProgressDialog();
            }

            @Override
            public void onDismiss() {
                // Dismissing the alarm window clears the dialog flag and deselects both alarm
                // icons before the horizontal menu is hidden.
                mIsOpenDialog = false;
                mMenuAlarm.setSelected(false);
                mMenuHorAlarm.setSelected(false);
                startHideHorMenu();
            }
        });
    }

    private void initFlashLightPanel(View live_ptzmenu) {
        mMenuSecondFlashlight = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.menu_second_flashlight);
        // mMenuSecondFlashlight, mPlayWindow and mContralView are handed over at construction.
        // mPlayWindow and mContralView must already be assigned when this method runs.
        mFlashPopWindow = new FlashPopWindow(mActivity, mMenuSecondFlashlight, mPlayWindow, mContralView);
        mFlashPopWindow.setOnDismissLinstener(new FlashPopWindow.CallBack() {
            @Override
            public void OnDismiss() {
                // On dismiss, the previous menu icon is cleared and the flashlight panel hands
                // back to the second-level home panel.
                clearPreMenuIcon();
                showSecondHomePanel();
            }

            @Override
            public void onResult() {
                hindProgressDialog();
            }
        });
    }

    private void initSmoothPanel(View live_ptzmenu) {
        mMenuSecondSmooth = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.menu_second_smooth);
        mMenuSecondSmooth.setOnClickListener(this);

        View mHorizontalZoom = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.horizontal_zoom);
        View mHorizontalFocusing = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.horizontal_focusing);

        mHorizontalZoom.setOnClickListener(this);
        mHorizontalFocusing.setOnClickListener(this);
    }

    private void initPictureFlipPanel(View live_ptzmenu) {
        mMenuSecondPictureFlip = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.menu_second_picture_flip);
        mMenuSecondPictureFlip.setOnClickListener(this);

        View mHorizontalMirror = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.horizontal_mirror);
        View v180 = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.horizontal_rotate_180degress);
        View vLeft = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.horizontal_rotate_90left);
        View vRight = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.horizontal_rotate_90right);
        View v180Right = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.horizontal_rotate_180right);
        mHorizontalMirror.setOnClickListener(this);
        v180.setOnClickListener(this);
        vLeft.setOnClickListener(this);
        vRight.setOnClickListener(this);
        v180Right.setOnClickListener(this);
    }

    private void initImageadjustmentPanel(View live_ptzmenu) {
        mMenuSecondImageadjustment = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.menu_second_imageadjustment);
        mMenuSecondImageadjustment.setOnClickListener(this);

        View mHorizontalBrightness = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.horizontal_brightness);
        View mHorizontalDefault = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.horizontal_default);
        View mHorizontalContrast = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.horizontal_contrast);
        View mHorizontalImageadjustment = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.horizontal_imageadjustment);
        View mHorizontalSaturation = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.horizontal_saturation);

        // These listeners need mColorControlView, which initColorPanel creates, so that method
        // must run first.
        mHorizontalBrightness.setOnClickListener(new ShowColorControlListener(mColorControlView, 4));
        mHorizontalContrast.setOnClickListener(new ShowColorControlListener(mColorControlView, 5));
        // The image adjustment button sends code 6, the same code as the hue button in
        // initColorPanel.
        mHorizontalImageadjustment.setOnClickListener(new ShowColorControlListener(mColorControlView, 6));
        mHorizontalSaturation.setOnClickListener(new ShowColorControlListener(mColorControlView, 7));
        mHorizontalDefault.setOnClickListener(new ColorClickListener(8, false));
    }

    private void initAdaptivePanel(View live_ptzmenu) {
        mMenuSecondAdaptive = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.menu_second_adaptive);
        mMenuSecondAdaptive.setOnClickListener(this);

        View mHorizontalAuto = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.horizontal_auto);
        View mHorizontalHd = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.horizontal_hd);
        View mHorizontalSd = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.horizontal_sd);

        mHorizontalAuto.setOnClickListener(new NetAdaptClickListener());
        mHorizontalHd.setOnClickListener(new NetAdaptClickListener());
        mHorizontalSd.setOnClickListener(new NetAdaptClickListener());
    }

    private void initLocationPanel(View live_ptzmenu) {
        mMenuSecondLocation = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.menu_second_location);
        mMenuSecondLocation.setOnClickListener(this);

        (live_ptzmenu.findViewById(com.Clearview.Direct.R.id.back_cloud_hor)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Back hides only the location panel and leaves the rest of the menu as it is.
                mMenuSecondLocation.setVisibility(View.GONE);
            }
        });

        final View mPTZView = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.ptz_view_id_hor);
        final PTZWheel ptzWheel = new PTZWheel(mActivity, mPTZView);
        View conformButton = mPTZView.findViewById(com.Clearview.Direct.R.id.conform_hor);
        conformButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pageIndex = mPlayWindow.getSelectedWindowIndex();
                // PTZ commands are sent only while a stream is playing in the selected window. The
                // wheel number is cast to byte, which keeps only its low 8 bits, so 130 would be
                // sent as -126.
                if (mPlayWindow.isStreamPlayed(pageIndex)) {
                    // go to the preset selected on the wheel
                    mPreviewManager.onPTZControl(pageIndex, 10, (byte) 0, (byte) ptzWheel.getCurrentNum());
                }
            }
        });
    }

    private void initFavPanel(View live_ptzmenu) {
        mMenuSecondFav = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.menu_second_fav);
        mMenuSecondFav.setOnClickListener(this);
        live_ptzmenu.findViewById(R.id.add).setOnClickListener(this);
        ListView fav_list = (ListView) live_ptzmenu.findViewById(com.Clearview.Direct.R.id.fav_list);
        mFavHorAdapter = new FavoriteListAdapter(mActivity, mGroupList, 1);
        mFavHorAdapter.setCallBack(this);
        fav_list.setAdapter(mFavHorAdapter);
        fav_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Returns when the selected window has no camera, before any lookups run.
                if (mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex()) == null) {
                    return;
                }
                List<Integer> ids = new ArrayList<Integer>();
                ProviderManager.getAccountProvider().getLoginPassword();
                if (mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex()) instanceof RTSPCamera) {
                    RTSPCamera rtspCamera = (RTSPCamera) mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex());


                    ChannelDao ChannelDao = com.mm.android.mobilecommon.cloud.db.dao.ChannelDao
                            .getInstance(mActivity, ProviderManager.getAccountCustomProvider()
                                    .getUsername(3));
                    ChannelEntity channelEntity = ChannelDao.getChannelBySNAndNum(rtspCamera.getSn(),
                            rtspCamera.getChannelNum());
                    if(channelEntity != null){
                        ids.add(channelEntity.getId()+ 1000000);
                    }

                } else {
                    // Every camera that is not an RTSPCamera is cast to DirectBaseCamera. Any
                    // other camera type would throw ClassCastException here.
                    DirectBaseCamera dCamera = (DirectBaseCamera) mPlayWindow.getCamera(mPlayWindow
                            .getSelectedWindowIndex());
                    // Cloud and local channels share one numeric space. Any deviceID of 1000000 or
                    // more marks a channel that has to be looked up again in ChannelDao by serial
                    // and channel number. deviceID must be a decimal integer string, or
                    // Integer.parseInt throws NumberFormatException.
                    if(Integer.parseInt(dCamera.loginParam.deviceID) >= 1000000){

                        ChannelDao ChannelDao = com.mm.android.mobilecommon.cloud.db.dao.ChannelDao
                                .getInstance(mActivity, ProviderManager.getAccountCustomProvider()
                                        .getUsername(3));
                        ChannelEntity channelEntity = ChannelDao.getChannelBySNAndNum(dCamera.loginParam.deviceSequence,
                                dCamera.channel);
                        if(channelEntity != null){
                            // Uses the same 1000000 offset as the RTSP branch, so one channel gets
                            // the same group id whichever camera type is playing it.
                            ids.add(channelEntity.getId()+ 1000000);
                        }
                    }else {
                        Channel c = mPreviewManager.cameraToChannel(dCamera);
                        // Returns when the camera cannot be mapped to a channel. Nothing is added
                        // to the group and no toast is shown.
                        if (c == null) {
                            return;
                        }
                        // Local channels go into the group with their own id, unshifted.
                        ids.add(c.getId());
                    }
                }
                // The position indexes mGroupList, the same list the adapter was built with. Items
                // and positions only stay in step if that list is changed in place and never
                // replaced.
                Group fromGroup = mGroupList.get(position);
                GroupManager.instance().addChannelsToGroup(fromGroup, ids, mActivity, 
                		ProviderManager.getAccountCustomProvider().getUsername(3));
                showToast(R.string.fav_channel_success, 20000);
                // Refreshes the list only while the favourites panel is showing.
                if (mFavHorAdapter != null && mMenuSecondFav != null
                        && mMenuSecondFav.getVisibility() == View.VISIBLE) {
                    mFavHorAdapter.notifyDataSetChanged();
                }
            }
        });
    }

	private void initStreamPanel(View root) {
		mMenuSecondStream = root.findViewById(com.Clearview.Direct.R.id.menu_second_stream);
		mMenuSecondStream.setOnClickListener(this);
		mStreamHD = mMenuSecondStream.findViewById(com.Clearview.Direct.R.id.stream_hd);
		mStreamSD = mMenuSecondStream.findViewById(com.Clearview.Direct.R.id.stream_sd);
		View streamHDEdit = mMenuSecondStream.findViewById(com.Clearview.Direct.R.id.stream_hd_edit);
		View streamSDEdit = mMenuSecondStream.findViewById(com.Clearview.Direct.R.id.stream_sd_edit);
		// HD passes 2 and SD passes 3. The edit buttons below pass the same values, so rate and
		// config stay paired per stream.
		mStreamHD.setOnClickListener(new ChangeStreamRateListener(2));
		mStreamSD.setOnClickListener(new ChangeStreamRateListener(3));

		final View root1 = View.inflate(mActivity,
				com.Clearview.Direct.R.layout.fream_setting, null);
		WheelView wv = (WheelView) root1
				.findViewById(com.Clearview.Direct.R.id.wheel_resolution);
		wv.setValuePaintColor(Color.WHITE);

		WheelView wv1 = (WheelView) root1
				.findViewById(com.Clearview.Direct.R.id.wheel_fream_rate);
		wv1.setValuePaintColor(Color.WHITE);

		WheelView wv2 = (WheelView) root1.findViewById(com.Clearview.Direct.R.id.wheel_bit_rate);
		wv2.setValuePaintColor(Color.WHITE);

		mStreamSettingView = new PopupWindow(root1, UIUtility.dip2px(getContext(), 300), UIUtility.dip2px(getContext(), 120));
		mStreamSettingView.setOutsideTouchable(true);
		// An empty background lets outside touches dismiss the popup.
		mStreamSettingView.setBackgroundDrawable(new BitmapDrawable());

		streamHDEdit.setOnClickListener(new GetStreamCnfigListener(2));

		streamSDEdit.setOnClickListener(new GetStreamCnfigListener(3));
	}

	private void initSplitPanel(View root) {
		mMenuSecondSplit = root.findViewById(com.Clearview.Direct.R.id.menu_second_windows);
		mFourSplit = root.findViewById(com.Clearview.Direct.R.id.livepreview_foursplit_btn);
		mNineSplit = root.findViewById(com.Clearview.Direct.R.id.livepreview_ninesplit_btn);
		mSixteenSplit = root.findViewById(com.Clearview.Direct.R.id.livepreview_sixteensplit_btn);

		mMenuSecondSplit.setOnClickListener(this);
		mFourSplit.setOnClickListener(this);
		mNineSplit.setOnClickListener(this);
		mSixteenSplit.setOnClickListener(this);
	}

	private void initNetAdaptPanel(View root) {
		mMenuSecondNetAdapt = root.findViewById(com.Clearview.Direct.R.id.menu_second_netadapt);
		ImageView mNormalBtn = (ImageView) root.findViewById(com.Clearview.Direct.R.id.livepreview_normal_btn);
		ImageView mTimeBtn = (ImageView) root.findViewById(com.Clearview.Direct.R.id.livepreview_time_btn);
		ImageView mSmoothBtn = (ImageView) root.findViewById(com.Clearview.Direct.R.id.livepreview_smooth_btn);

		mNormalBtn.setOnClickListener(new NetAdaptClickListener());
		mTimeBtn.setOnClickListener(new NetAdaptClickListener());
		mSmoothBtn.setOnClickListener(new NetAdaptClickListener());

	}

	private void initRainBrushPanel(View root) {
		mMenuSecondRainBrush = root.findViewById(com.Clearview.Direct.R.id.menu_second_rainbrush);
		ImageView mStartBtn = (ImageView) mMenuSecondRainBrush.findViewById(com.Clearview.Direct.R.id.rainbrush_start);
		ImageView mStopBtn = (ImageView) mMenuSecondRainBrush.findViewById(com.Clearview.Direct.R.id.rainbrush_stop);
		ImageView mOnceBtn = (ImageView) mMenuSecondRainBrush.findViewById(com.Clearview.Direct.R.id.rainbrush_once);

		mStartBtn.setOnClickListener(this);
		mStopBtn.setOnClickListener(this);
		mOnceBtn.setOnClickListener(this);

		mRainBrushIntervalView = (HorizontalselectedView) mMenuSecondRainBrush.findViewById(com.Clearview.Direct.R.id.horizontal_time_select);
		List<String> timestr = new ArrayList<String>();
		// List index equals the interval in seconds, giving 256 entries from "0s" to "255s".
		for (int i = 0; i < 256; i++) {
			timestr.add(i + "s");
		}
		mRainBrushIntervalView.setData(timestr);
	}

	private void initFavoritePanel(View root) {

		View root1 = View.inflate(mActivity,
				com.Clearview.Direct.R.layout.menu_second_favorite, null);

		LinearLayout addGroup = (LinearLayout) root1.findViewById(R.id.add);
		addGroup.setOnClickListener(this);

		// The list is fixed at three 48dp rows. Longer favorite lists scroll inside it.
		int divide = UIUtility.dip2px(mActivity, 48);
		int height = 3 * divide;

		ListView list = (ListView) root1.findViewById(com.Clearview.Direct.R.id.favorite_list);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, height);
		list.setLayoutParams(param);
		list.setHeaderDividersEnabled(false);

		View head = new View(LivePreviewFragment.this.getActivity());
		list.addHeaderView(head);
		mFavAdapter = new FavoriteListAdapter(mActivity, mGroupList, 0);
		mFavAdapter.setCallBack(this);
		list.setAdapter(mFavAdapter);
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// Favoriting needs a camera in the selected window. Otherwise the click is
				// ignored.
				if (mPlayWindow.getCamera(mPlayWindow
						.getSelectedWindowIndex()) == null) {
					return;
				}

				// skip the header view
				position -= 1;

				List<Integer> channelIds = new ArrayList<Integer>();
				ProviderManager.getAccountProvider().getLoginPassword();

				if (mPlayWindow.getCamera(mPlayWindow
						.getSelectedWindowIndex()) instanceof RTSPCamera) {
					RTSPCamera rtspCamera = (RTSPCamera) mPlayWindow.getCamera(mPlayWindow
							.getSelectedWindowIndex());
					ChannelDao channelDao = ChannelDao.getInstance(mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));
					ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(rtspCamera.getSn(), rtspCamera.getChannelNum());
					if (channelEntity != null) {
						// Uses the same 1000000 offset as the DirectBaseCamera branch below, so
						// RTSP and cloud channels land in one ID range inside a group. A channel
						// missing from the DAO adds nothing, but the success toast still shows.
						channelIds.add(1000000 + channelEntity.getId());
					}
				} else {
					DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow.getCamera(mPlayWindow
							.getSelectedWindowIndex());
					// Device IDs of 1000000 and above mark cloud-account devices. Their channels
					// are stored as 1000000 plus the ChannelDao id, so entity id 5 becomes
					// 1000005. Lower IDs are local devices whose channel id is used as is.
					// parseInt throws on a non-numeric deviceID.
					if (Integer.parseInt(camera.loginParam.deviceID) >= 1000000) {
						ChannelDao channelDao = ChannelDao.getInstance(mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));
						ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(camera.loginParam.deviceSequence, camera.channel);
						if (channelEntity != null) {
							channelIds.add(1000000 + channelEntity.getId());
						}
					} else {
						Channel currentChannel = mPreviewManager
								.cameraToChannel(camera);
						if (null == currentChannel) {
							// A local camera with no matching channel ends the click without
							// touching the group.
							return;
						}
						channelIds.add(currentChannel.getId());
					}
				}

				Group group = mGroupList.get(position);
				GroupManager.instance().addChannelsToGroup(group, channelIds, mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));
				showToast(R.string.fav_channel_success, 20000);
				// Refreshes the list only while the popup is visible.
				if (mFavAdapter != null && mMenuSecondFavorite != null
						&& mMenuSecondFavorite.isShowing()) {
					mFavAdapter.notifyDataSetChanged();
				}
			}
		});
		View cancle = root1.findViewById(com.Clearview.Direct.R.id.cancle);
		cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mMenuSecondFavorite.dismiss();
			}
		});

		Display display = mActivity.getWindowManager().getDefaultDisplay();
		int windowWidth = display.getWidth();
		int windowHeight = display.getHeight();

		// The popup width is the shorter screen side, so the same width fits in both portrait and
		// landscape.
		int popWidth = windowWidth > windowHeight ? windowHeight : windowWidth;

		mMenuSecondFavorite = new PopupWindow(root1, popWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		mMenuSecondFavorite.setBackgroundDrawable(new BitmapDrawable());
		mMenuSecondFavorite.setOutsideTouchable(true);
		mMenuSecondFavorite.setFocusable(true);
	}

	private void initCloudPanel(View root) {
		mMenuSecondCloud = root.findViewById(com.Clearview.Direct.R.id.menu_second_cloud);

		mContralView = View.inflate(mActivity,
				com.Clearview.Direct.R.layout.ptz_control_menu, null);

		// Starts as false before any control panel has been shown.
		mContralView.setTag(false);

		View ptzContainer = View.inflate(mActivity, com.Clearview.Direct.R.layout.ptz_view, null);
		mPTZView = new PopupWindow(ptzContainer, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		mPTZView.setBackgroundDrawable(new BitmapDrawable());
		mPTZView.setOutsideTouchable(true);

		final View ptzView = root
				.findViewById(com.Clearview.Direct.R.id.ptz_view_id);

		final PTZWheel ptzWheel = new PTZWheel(mActivity, ptzView);

		View conform = ptzView.findViewById(com.Clearview.Direct.R.id.conform);
		conform.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int currentIndex = mPlayWindow.getSelectedWindowIndex();
				// The wheel value is sent only when the selected window is playing, and it is cast
				// to a byte.
				if (mPlayWindow.isStreamPlayed(currentIndex)) {
					mPreviewManager.onPTZControl(currentIndex, 10, (byte) 0,
							(byte) ptzWheel.getCurrentNum());
				}
			}
		});

		mCloudRudder = (Rudder) root.findViewById(com.Clearview.Direct.R.id.rudder);

		mCloudRudder.setRudderListener(new RudderListener() {

			@Override
			public void onSteeringWheelChanged(int action, final Direction direction) {
				// Unkown_Value means the rudder was released. The last direction is stopped and
				// the state is reset, so the next press always counts as a change.
				if (direction == Direction.Unkown_Value) {
					if (mLivePreviewPAASController.isPAASDeviceByCurrentWindow()) {
						mLivePreviewPAASController.onPAASCloudPTZControl(mPTZPreDirection, false);
					} else {
						controlPTZ(mPTZPreDirection, true);
					}
					mPTZPreDirection = Direction.Unkown_Value;
				} else {
					// Repeated events in the same direction are ignored, so one command is sent
					// per change of direction rather than per touch move.
					if (direction != mPTZPreDirection) {
						mPlayWindow.notifyPTZEvent(mCurrentIndex, direction);
						// stop the previous direction before starting the new one
						if (mLivePreviewPAASController.isPAASDeviceByCurrentWindow()) {
							mLivePreviewPAASController.onPAASCloudPTZControl(mPTZPreDirection, false);
						} else {
							controlPTZ(mPTZPreDirection, true);
						}
						mPTZPreDirection = direction;
						if (!mLivePreviewPAASController.isPAASDeviceByCurrentWindow()) {
							controlPTZ(direction, false);
						}

					}
				}
			}
		});

		mPtzUp = (ImageView) root.findViewById(com.Clearview.Direct.R.id.ptz_up);
		mPtzDown = (ImageView) root.findViewById(com.Clearview.Direct.R.id.ptz_down);
		mPtzLeft = (ImageView) root.findViewById(com.Clearview.Direct.R.id.ptz_left);
		mPtzRight = (ImageView) root.findViewById(com.Clearview.Direct.R.id.ptz_right);

		mPtzUp.setOnTouchListener(new PtzBtnControl());
		mPtzDown.setOnTouchListener(new PtzBtnControl());
		mPtzLeft.setOnTouchListener(new PtzBtnControl());
		mPtzRight.setOnTouchListener(new PtzBtnControl());

		Button ptzZoom = (Button) mMenuSecondCloud
				.findViewById(com.Clearview.Direct.R.id.cloud_ptz_zoom);
		ptzZoom.setOnClickListener(new ShowCloudControlListener(mContralView,
				1));

		Button ptzAperture = (Button) mMenuSecondCloud
				.findViewById(com.Clearview.Direct.R.id.cloud_ptz_aperture);
		ptzAperture.setOnClickListener(new ShowCloudControlListener(
				mContralView, 3));

		final View ptz_layout = mMenuSecondCloud.findViewById(com.Clearview.Direct.R.id.ptz_layout);
		View back = mMenuSecondCloud.findViewById(com.Clearview.Direct.R.id.back_cloud);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				ptz_layout.setVisibility(View.GONE);
			}
		});
		Button ptzPoint = (Button) mMenuSecondCloud
				.findViewById(com.Clearview.Direct.R.id.cloud_ptz_ptz);
		ptzPoint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// PAAS devices have no preset-point support, so only a notice is shown.
				if (mLivePreviewPAASController.isPAASDeviceByCurrentWindow()) {
					showToast(R.string.livepreview_function_paas_not_support, 0);
				} else {
					removeControlView();
					// Portrait shows the inline PTZ layout. Landscape shows a popup anchored above
					// the bottom menu bar, offset by its height.
					if (mIsPortrait) {
						ptz_layout.setVisibility(View.VISIBLE);
					} else {
						mPTZView.showAtLocation(mRootView, Gravity.BOTTOM, 0,
								mWidthMenu.getHeight());
					}
				}
			}
		});

		mMenuFocus = (ImageView) root.findViewById(com.Clearview.Direct.R.id.menu_focus);
		mMenuFocus.setOnClickListener(this);

		mMenuPtzZoom = (ImageView) root.findViewById(com.Clearview.Direct.R.id.menu_ptz_zoom);
		mMenuPtzZoom.setOnClickListener(this);
	}

	private void getColorState() {
		int curWin = mPlayWindow.getSelectedWindowIndex();
		if (mPlayWindow.isStreamPlayed(curWin)) {

			showProgressDialog(R.string.common_msg_wait, false);

			DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow
					.getCamera(curWin);
			Device remoteDev;
			int deviceId = Integer.parseInt(camera.loginParam.deviceID);
			// The same 1000000 offset applies here. Cloud device 1000007 is looked up as DeviceDao
			// id 7, and its stored password is decrypted with the account login password before it
			// is used. Lower IDs come from the local DeviceManager.
			if (deviceId >= 1000000) {
				DeviceDao deviceDao = DeviceDao.getInstance(mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));
				DeviceEntity deviceEntity = deviceDao.getDeviceById(deviceId - 1000000);
				String passwordPlaint = Easy4IpComponentApi.instance().AesDecrypt256(ProviderManager.getAccountProvider().getLoginPassword(), deviceEntity.getPassWord());
				remoteDev = deviceEntity.toDevice();
				remoteDev.setPassWord(passwordPlaint);
			} else {
				remoteDev = DeviceManager.instance().getDeviceByID(deviceId);
			}
			// The reply comes back later through ColorCallBack, which is why the wait dialog is
			// shown before this request.
			mColors[curWin].getColorConfig(remoteDev, camera.channel);

		} else {
			// With no stream in the selected window, color settings cannot be read, so the menu
			// falls back to the home panel.
			clearPreMenuIcon();
			showSecondHomePanel();
		}
	}

	// 从PTZ控制条切换到预览首页面,把控制条全部隐去
	private void clearPreMenuIcon() {
		// Hides every second-level panel, including the color, rotate, PIR and flashlight views.
		// Any new panel must be added here too, or it stays visible when switching back.
		mMenuSecondHome.setVisibility(View.GONE);
		mMenuSecondCloud.setVisibility(View.GONE);
		mMenuSecondStream.setVisibility(View.GONE);
		mMenuSecondSplit.setVisibility(View.GONE);
		mMenuSecondNetAdapt.setVisibility(View.GONE);
		mMenuSecondRainBrush.setVisibility(View.GONE);
		mMenuSecondColor.setVisibility(View.GONE);
		mColorControlView.setVisibility(View.GONE);
		mRotateControlView.setVisibility(View.GONE);
		mRotateControlHorView.setVisibility(View.GONE);
		mMenuSecondPir.setVisibility(View.GONE);
		mMenuSecondFlashlight.setVisibility(View.GONE);
		// A control view is removed only when a menu icon is selected.
		if (null != mCurrentMenuView) {
			mCurrentMenuView.setSelected(false);
			removeControlView();
		}
	}

	private void showSecondHomePanel() {
		// The menu selection is cleared before the home panel is shown, so no stale icon stays
		// highlighted.
		resetCurrentMenuView();
		if (mMenuSecondHome.getVisibility() != View.VISIBLE) {
			mMenuSecondHome.setVisibility(View.VISIBLE);
		}
	}

	private void resetCurrentMenuView() {
		if (null != mCurrentMenuView) {
			mCurrentMenuView.setSelected(false);
			mCurrentMenuView = null;
		}
	}

	/**
	 * progress 进度 add 增加还是减
	 */
	private int getProgress(int progress, boolean add) {

		// Moves the value one step of 10 and clamps it to 0..100. For example, 95 with add gives
		// 100, and 5 without add gives 0.
		int progressTemp;
		if (add) {
			progressTemp = progress + 10;
		} else {
			progressTemp = progress - 10;
		}

		if (progressTemp > 100) {
			progressTemp = 100;
		}
		if (progressTemp < 0) {
			progressTemp = 0;
		}

		return progressTemp;
	}

    /**
     * Changes the stream of the camera in window index and then marks the matching stream button.
     * streamType 2 selects HD, and any other value selects SD.
     */
    private void changeStreamType(int index, int streamType, View streamView) {
        // This branch always restarts playback through the manager, even when the type is
        // unchanged, and it always goes on to update the SD/HD buttons.
        if (mLivePreviewPAASController.isPAASDeviceByCurrentWindow()) {
            RTSPCamera camera = (RTSPCamera) mPlayWindow.getCamera(index);
            mPlayWindow.stop(index);
            mPreviewManager.playPAASChannelByStreamType(index, camera, streamType);
        } else {
            DirectBaseCamera mDirectBaseCamera = (DirectBaseCamera) mPlayWindow.getCamera(index);
            if (mDirectBaseCamera != null) {
                // If the stream type is unchanged, or there is no camera in the window, the method
                // returns before the buttons change, so the selection stays as it was.
                if (mDirectBaseCamera.getStreamType() == streamType) {
                    return;
                } else {
                    // The new type must be set before the camera is re-added and played, so that
                    // the restarted stream uses it.
                    mDirectBaseCamera.setStreamType(streamType);
                    mPlayWindow.stop(index);
                    mPlayWindow.addCamera(index, mDirectBaseCamera);
                    mPlayWindow.playAsync(index);
                    Channel mChannel = ChannelManager.instance().getChannelByDIDAndNum(Integer.valueOf(mDirectBaseCamera.loginParam.deviceID),
                            mDirectBaseCamera.channel);
                    if (mChannel != null)
                        VKManager.getInstace().addTask(mChannel.getId());
                    // The player list is saved again because the camera's stream type has changed.
                    mPreviewManager.saveAllPlayer(false);
                }
            } else {
                return;
            }
        }

        if (streamType == 2) {
            mStreamSD.setSelected(false);
            mStreamHD.setSelected(true);
        } else {
            mStreamHD.setSelected(false);
            mStreamSD.setSelected(true);
        }
    }

    /**
     * Applies mIsPortrait: it sizes the play window, sets or clears full screen, places the page
     * tips and swaps the menu sets. Page tips are refreshed last, after their layout is set.
     */
    private void setConfiguration() {
        setPlayWindowLayout(mIsPortrait);
        if (mIsPortrait) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getHeightScreen();
            RelativeLayout.LayoutParams mPageTipLParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, UIUtility.dip2px(mActivity, 17));
            mPageTipLParams.addRule(RelativeLayout.ALIGN_BOTTOM, com.Clearview.Direct.R.id.livepreview_relativelayout);
            mPageTipLParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            // Portrait tips sit on the bottom edge of the preview area with a 2 px bottom margin.
            // Landscape tips sit at the top with a 5 dp top margin.
            mPageTipLParams.setMargins(0, UIUtility.dip2px(mActivity, 0.0f), 0, 2);
            mPageTips.setLayoutParams(mPageTipLParams);
            mPageTips.setTextBackground(R.drawable.livepreview_body_turn_page_bg);
            mPageTips.setTextColor(Color.WHITE);
            mPageTips.setTextSize(10);
            mPageTips.bringToFront();
            clearWindowMenu();
        } else {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWidthScreen();
            mPageTips.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams mPageTipLParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, UIUtility.dip2px(mActivity, 17));
            mPageTipLParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            mPageTipLParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            mPageTipLParams.setMargins(0, UIUtility.dip2px(mActivity, 5.0f), 0, 0);
            mPageTips.setLayoutParams(mPageTipLParams);
            mPageTips.setTextColor(getResources().getColor(R.color.color_common_main_text));
            mPageTips.setTextSize(12);
            mPageTips.bringToFront();
            clearWindowMenu();
            // The color panel has no place in the landscape layout, so it is hidden here.
            mColorControlView.setVisibility(View.GONE);
        }

        setPageTips();

    }

    /**
     * Portrait makes the play area square, minus 45 px on small screens. For example, 320x480
     * gives 320x275 and 480x800 gives 480x480. Landscape fills the parent.
     */
    private void setPlayWindowLayout(boolean isPortrait) {
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        int screenWidth = d.getWidth();
        int screenHeight = d.getHeight();
        LogHelper.d("LivePreviewFragment", "screenWidth：" + screenWidth + ", screenHeight:" + screenHeight, null);
        int lowSizeHeight = 0;
        // A screen is small only when both sides are under 480x800, in either orientation. A side
        // of exactly 480 is not small.
        if (screenWidth < 480 && screenHeight < 800 || screenWidth < 800 && screenHeight < 480) {
            lowSizeHeight = 45;
        }
        RelativeLayout.LayoutParams params;
        if (isPortrait) {
            LogHelper.d("LivePreviewFragment", "lowSizeHeight:" + lowSizeHeight, null);
            int playWindowWidth = screenWidth;
            int playWindowHeight = playWindowWidth - lowSizeHeight;
            params = new RelativeLayout.LayoutParams(playWindowWidth, playWindowHeight);
        } else {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        mPlayWindowParent.setLayoutParams(params);
    }

    private void getWidthScreen() {
        mTitleLayout.setVisibility(View.GONE);
        mHeightScreenMenu.setVisibility(View.GONE);
        mParentFunctionLayout.setVisibility(View.GONE);
        mWidthScreenLayout.setVisibility(View.VISIBLE);
        mWidthScreenMenu.bringToFront();
        mWidthScreenMenu.setVisibility(View.VISIBLE);
        changeHorWindowMode();

        // An open delete popup is moved to follow the play window. The negative y offset is one
        // play-window width.
        if (mDeleteWindow.isShowing()) {
            mDeleteWindow.update(mPlayWindow, 0, -mPlayWindow.getWidth(), -1, -2);
        }
        startHideHorMenu();
    }

    /**
     * The title bar stays hidden for push and alarm-box push events, so those screens show no
     * title in portrait.
     */
    private void getHeightScreen() {
        if (mIsPushEvent || mIsAlarmBoxPushEvent)
            mTitleLayout.setVisibility(View.GONE);
        else {
            mTitleLayout.setVisibility(View.VISIBLE);
        }
        mHeightScreenMenu.setVisibility(View.VISIBLE);
        mParentFunctionLayout.setVisibility(View.VISIBLE);
        mWidthScreenLayout.setVisibility(View.GONE);
        mWidthScreenMenu.setVisibility(View.GONE);
        if (mDeleteWindow.isShowing()) {
            mDeleteWindow.update(mTitleLayout, 0, 0, -1, -2);
        }
        clearPreMenuIcon();
        showSecondHomePanel();
        stopHideHorMenu();

        // Landscape may have left menu state that does not match playback, so the playback menu
        // state is applied again.
        if (mPreviewManager.isPlayback()) {
            changleMenuState(mPreviewManager.isPlayback(), mPlayWindow.getSelectedWindowIndex());
        }

    }

    /**
     * Layouts of 1 and 4 both show the four-split icon. Any other cell count leaves the current
     * icon in place.
     */
    private void changeHorWindowMode() {
        int pageNum = mPlayWindow.getPageCellNumber();
        switch (pageNum) {
            case 1:
                mMenuHorWindowMode.setImageResource(R.drawable.livepreview_window_foursplit);
                break;
            case 4:
                mMenuHorWindowMode.setImageResource(R.drawable.livepreview_window_foursplit);
                break;
            case 9:
                mMenuHorWindowMode.setImageResource(R.drawable.livepreview_window_ninesplit);
                break;
            case 16:
                mMenuHorWindowMode.setImageResource(R.drawable.livepreview_window_sixteensplit);
                break;
            default:
                break;
        }
    }

    /**
     * Enables or greys out the menu buttons for each mode. ImageViews take an int alpha from 0 to
     * 255 (255 or 50 here), while plain Views take a float (0.5f here).
     */
    private void enableMenuByMode(MenuMode mode) {
        int maxAlphe = 255;
        int minAlphe = 50;
        switch (mode) {
            case NORMAL:
                mMenuSecondHome.setEnabled(true);
                mMemorySwitch.setEnabled(true);
                mMemorySwitch.setAlpha(maxAlphe);
                mHomeFavorit.setEnabled(true);
                mHomeFavorit.setAlpha(maxAlphe);
                mHomeStart.setEnabled(true);
                mHomeStart.setAlpha(maxAlphe);
                mMenuRecord.setEnabled(true);
                mMenuRecord.setAlpha(maxAlphe);
                mMenuCloud.setEnabled(true);
                mMenuCloud.setAlpha(maxAlphe);
                mMenuFishEye.setEnabled(true);
                mMenuFishEye.setAlpha(maxAlphe);
                mMenuStream.setEnabled(true);
                mMenuStream.setAlpha(maxAlphe);
                mMenuNetAdapt.setEnabled(true);
                mMenuNetAdapt.setAlpha(maxAlphe);
                mMenuColor.setEnabled(true);
                mMenuColor.setAlpha(maxAlphe);
                // NORMAL does not touch mMenuSplit, mMenuPlayback's enabled state or the speed
                // buttons. Anything PUSH_WINDOW disables there stays disabled after a return to
                // NORMAL.
                mMenuPlayback.setSelected(false);
                mMemorySwitch.setSelected(false);
                mRightButton.setEnabled(true);
                mRightButton.setAlpha(maxAlphe);
                mMenuHorWindowMode.setEnabled(true);
                mMenuHorWindowMode.setAlpha(maxAlphe);
                mMenuHorFavorite.setEnabled(true);
                mMenuHorFavorite.setAlpha(maxAlphe);
                mMenuHorCloud.setEnabled(true);
                mMenuHorCloud.setAlpha(maxAlphe);
                mMenuHorFishEye.setEnabled(true);
                mMenuHorFishEye.setAlpha(maxAlphe);
                mMenuHorRecord.setEnabled(true);
                mMenuHorRecord.setAlpha(maxAlphe);
                mMenuHorStart.setEnabled(true);
                mMenuHorStart.setAlpha(maxAlphe);

                break;
            case PLAYBACK_WINDOW:
                mMenuSecondHome.setEnabled(false);
                mMemorySwitch.setEnabled(false);
                mMemorySwitch.setAlpha(minAlphe);
                mHomeFavorit.setEnabled(false);
                mHomeFavorit.setAlpha(minAlphe);
                mHomeStart.setEnabled(false);
                mHomeStart.setAlpha(minAlphe);
                mMenuRecord.setEnabled(false);
                mMenuRecord.setAlpha(minAlphe);
                mMenuCloud.setEnabled(false);
                mMenuCloud.setAlpha(minAlphe);
                mMenuFishEye.setEnabled(false);
                mMenuFishEye.setAlpha(minAlphe);
                mMenuStream.setEnabled(false);
                mMenuStream.setAlpha(minAlphe);
                mMenuNetAdapt.setEnabled(false);
                mMenuNetAdapt.setAlpha(minAlphe);
                mMenuColor.setEnabled(false);
                mMenuColor.setAlpha(minAlphe);
                // The memory switch's selected state always mirrors the playback button.
                mMenuPlayback.setSelected(true);
                mMemorySwitch.setSelected(true);
                mRightButton.setEnabled(false);
                mRightButton.setAlpha(minAlphe);
                mMenuHorWindowMode.setEnabled(false);
                mMenuHorWindowMode.setAlpha(minAlphe);
                mMenuHorFavorite.setEnabled(false);
                mMenuHorFavorite.setAlpha(minAlphe);
                mMenuHorCloud.setEnabled(false);
                mMenuHorCloud.setAlpha(minAlphe);
                mMenuHorFishEye.setEnabled(false);
                mMenuHorFishEye.setAlpha(minAlphe);
                mMenuHorRecord.setEnabled(false);
                mMenuHorRecord.setAlpha(minAlphe);
                mMenuHorStart.setEnabled(false);
                mMenuHorStart.setAlpha(minAlphe);

                break;
            // Another window is in playback. Record, stream, net-adapt and color stay usable, but
            // the fish-eye buttons are left as they were.
            case PLAYBACK_OTHER_WINDOW:
                mMenuSecondHome.setEnabled(false);
                mMemorySwitch.setEnabled(false);
                mMemorySwitch.setAlpha(minAlphe);
                mHomeFavorit.setEnabled(false);
                mHomeFavorit.setAlpha(minAlphe);
                mHomeStart.setEnabled(false);
                mHomeStart.setAlpha(minAlphe);
                mMenuCloud.setEnabled(false);
                mMenuCloud.setAlpha(minAlphe);
                mMenuRecord.setEnabled(true);
                mMenuRecord.setAlpha(maxAlphe);
                mMenuStream.setEnabled(true);
                mMenuStream.setAlpha(maxAlphe);
                mMenuNetAdapt.setEnabled(true);
                mMenuNetAdapt.setAlpha(maxAlphe);
                mMenuColor.setEnabled(true);
                mMenuColor.setAlpha(maxAlphe);
                mMenuPlayback.setSelected(false);
                mMemorySwitch.setSelected(false);
                mRightButton.setEnabled(false);
                mRightButton.setAlpha(minAlphe);
                mRightButton.setEnabled(false);
                mRightButton.setAlpha(minAlphe);

                mMenuHorWindowMode.setEnabled(false);
                mMenuHorWindowMode.setAlpha(minAlphe);
                mMenuHorFavorite.setEnabled(false);
                mMenuHorFavorite.setAlpha(minAlphe);
                mMenuHorCloud.setEnabled(false);
                mMenuHorCloud.setAlpha(minAlphe);
                mMenuHorRecord.setEnabled(true);
                mMenuHorRecord.setAlpha(maxAlphe);
                mMenuHorStart.setEnabled(false);
                mMenuHorStart.setAlpha(minAlphe);
                break;
            // Push mode only disables buttons. Record, cloud, stream and color are left as they
            // were.
            case PUSH_WINDOW:
                mMenuSecondHome.setEnabled(false);
                mMenuSplit.setEnabled(false);
                mMenuSplit.setAlpha(minAlphe);
                mSpeedSpilt.setEnabled(false);
                mSpeedSpilt.setAlpha(0.5f);
                mSpeedStart.setEnabled(false);
                mSpeedStart.setAlpha(0.5f);
                mSpeedFavorite.setEnabled(false);
                mSpeedFavorite.setAlpha(0.5f);
                mMemorySwitch.setEnabled(false);
                mMemorySwitch.setAlpha(minAlphe);
                mHomeFavorit.setEnabled(false);
                mHomeFavorit.setAlpha(minAlphe);
                mHomeStart.setEnabled(false);
                mHomeStart.setAlpha(minAlphe);
                mMenuPlayback.setEnabled(false);
                mMenuPlayback.setAlpha(minAlphe);
                mMemorySwitch.setEnabled(false);
                mMemorySwitch.setAlpha(minAlphe);
                mMenuHorWindowMode.setEnabled(false);
                mMenuHorWindowMode.setAlpha(minAlphe);
                mMenuHorFavorite.setEnabled(false);
                mMenuHorFavorite.setAlpha(minAlphe);
                mMenuHorStart.setEnabled(false);
                mMenuHorStart.setAlpha(minAlphe);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the shared plus/minus control as zoom. The same view is reused for focus, so the
     * listeners and backgrounds are set on every call.
     */
    private void onAddPtzZoomControlView(View controlView) {
        // PTZ command types for zoom in / zoom out
        int type = 4;
        int reverseType = 5;
        int typeRes = R.drawable.ptz_enlarge_big;
        int reserveRes = R.drawable.ptz_enlarge_narrow;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ImageView addView = (ImageView) controlView.findViewById(com.Clearview.Direct.R.id.child_plus);
        ImageView subView = (ImageView) controlView.findViewById(com.Clearview.Direct.R.id.child_minus);
        // The tag must already hold a Boolean, because a null tag fails on unboxing. It marks the
        // view as added, so it is attached to the play window's parent only once.
        if (!((Boolean) controlView.getTag())) {
            int padding = getResources().getDimensionPixelOffset(R.dimen.control_view_padding);
            if (mIsPortrait) {
                int paddingBottom = padding + LivePreviewManager.TEXTHEIGHT;
                // A value of -1 is RelativeLayout.TRUE, which pins the control to the bottom-right
                // corner.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, padding, paddingBottom);
            } else {
                // This uses the measured height of the landscape menu, which is 0 before the menu
                // has been laid out.
                int paddingBottom = padding + mWidthMenu.getHeight();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, padding, paddingBottom);
            }
            ((RelativeLayout) mPlayWindow.getParent()).addView(controlView, layoutParams);
            controlView.setTag(true);
        }

        addView.setOnTouchListener(new CloudClickListener(type));
        addView.setBackgroundResource(typeRes);

        subView.setOnTouchListener(new CloudClickListener(reverseType));
        subView.setBackgroundResource(reserveRes);

    }

    /**
     * Shows the shared plus/minus control as focus, using the same view and add-once tag rule as
     * zoom.
     */
    private void onAddFocusControlView(View controlView) {
        // PTZ command types for focus near / focus far
        int type = 7;
        int reverseType = 6;
        int typeRes = R.drawable.ptz_focus_big;
        int reserveRes = R.drawable.ptz_focus_narrow;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ImageView addView = (ImageView) controlView.findViewById(com.Clearview.Direct.R.id.child_plus);
        ImageView subView = (ImageView) controlView.findViewById(com.Clearview.Direct.R.id.child_minus);
        if (!((Boolean) controlView.getTag())) {
            int padding = getResources().getDimensionPixelOffset(R.dimen.control_view_padding);
            if (mIsPortrait) {
                int paddingBottom = padding + LivePreviewManager.TEXTHEIGHT;
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, padding, paddingBottom);
            } else {
                int paddingBottom = padding + mWidthMenu.getHeight();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, padding, paddingBottom);
            }
            ((RelativeLayout) mPlayWindow.getParent()).addView(controlView, layoutParams);
            controlView.setTag(true);
        }

        addView.setOnTouchListener(new CloudClickListener(type));
        addView.setBackgroundResource(typeRes);

        subView.setOnTouchListener(new CloudClickListener(reverseType));
        subView.setBackgroundResource(reserveRes);

    }

    /**
     * Toggles the landscape menu and does nothing in portrait. Visibility is set before the
     * animation starts, so the end state does not depend on the animation finishing.
     */
    private void showOrHideHorMenu() {
        if (!mIsPortrait) {
            if (mWidthScreenMenu.getVisibility() == View.VISIBLE) {
                mWidthScreenMenu.setVisibility(View.GONE);
                mWidthScreenMenu.startAnimation(mHideHorMenuAnimation);
                // Hiding the menu also removes the PTZ control and cancels the auto-hide.
                removeControlView();
                stopHideHorMenu();
            } else {
                mWidthScreenMenu.setVisibility(View.VISIBLE);
                mWidthScreenMenu.startAnimation(mShowHorMenuAnimation);
                // Auto-hide starts only while the cloud panel is closed, so an open panel keeps
                // the menu up.
                if (mHorCloudFunctionyout.getVisibility() == View.GONE) {
                    startHideHorMenu();
                }
                // In focus mode the focus control is shown again along with the menu.
                if (mIsFocusMode) {
                    onAddFocusControlView(mContralView);
                }
            }
        }
    }

    public enum WindowMode {
        CLOUDMODE, ONE, Four, Nine, SixTeen, NONE
    }

    
    /**
     * 打开设备列表
     */
    private void openDeviceList(String type) {
        // Collects the ids of every channel now open in the play window, so the device list can
        // mark them; channels that can't be resolved are left out.
        ArrayList<Integer> openChannelList = new ArrayList<Integer>();
        Map<Integer, Camera> allCameras = mPlayWindow.getAllCameras();
        Set<Integer> keys = allCameras.keySet();
        for (Iterator<Integer> iterator = keys.iterator(); iterator.hasNext();) {
            Integer key = iterator.next();
            // Every camera that is not an RTSPCamera is cast to DirectBaseCamera below, and its
            // deviceID must parse as an integer, or parseInt throws.
            if (allCameras.get(key) instanceof RTSPCamera) {
                RTSPCamera rtspCamera = (RTSPCamera) allCameras.get(key);
                ChannelDao channelDao = ChannelDao.getInstance(mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));
                ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(rtspCamera.getSn(), rtspCamera.getChannelNum());
                if (channelEntity != null) {
                    // Cloud channel ids are shifted by 1000000 so they can't clash with local
                    // channel ids in the same list, e.g. cloud id 7 is sent as 1000007.
                    openChannelList.add(channelEntity.getId() + 1000000);
                }
            } else {
                DirectBaseCamera camera = (DirectBaseCamera) allCameras.get(key);
                // A deviceID of 1000000 or more marks a direct camera backed by a cloud channel;
                // it is resolved by serial and channel number like an RTSP camera.
                if (Integer.parseInt(camera.loginParam.deviceID) >= 1000000) {
                    ChannelDao channelDao = ChannelDao.getInstance(mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));
                    ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(camera.loginParam.deviceSequence, camera.channel);
                    if (channelEntity != null) {
                        openChannelList.add(channelEntity.getId() + 1000000);
                    }
                    // Skips the local lookup, so a cloud-backed camera is never added twice.
                    continue;
                }
                Channel channel = mPreviewManager.cameraToChannel(camera);
                if (channel != null) {
                    openChannelList.add(channel.getId());
                }
            }
        }
        Intent i = new Intent();
        i.putExtra("type", type);
        i.putExtra("source", "live");
        i.putIntegerArrayListExtra("openChannels", openChannelList);
        i.putExtra("mDeviceListIsRequest", MyApplication.getInstance().mDeviceListIsRequest);
        i.setClass(mActivity, DeviceListActivity.class);
        // Request code 120 is what the result handler has to match.
        startActivityForResult(i, 120);
    }

    /**
     * Counts seconds while mbHideHorMenu is set and hides the landscape menu once the count
     * reaches 5. The count keeps rising past 5, so the menu is hidden only once until something
     * resets mShowSecond to 0.
     */
    private class HideHorMenuThread extends Thread {
        @Override
        public void run() {
            // The loop ends only when mbHideHorMenu is cleared, checked after each one-second
            // sleep.
            while (mbHideHorMenu) {
                mShowSecond++;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (mShowSecond == 5) {
                    // View changes must run on the UI thread, so the hide is posted to the handler
                    // rather than done here.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Re-checked on the UI thread because the orientation may have changed
                            // during the sleep.
                            if (!mIsPortrait) {
                                mWidthScreenMenu.setVisibility(View.GONE);
                                mWidthScreenMenu.startAnimation(mHideHorMenuAnimation);
                            }
                        }
                    });
                }
            }
        }
    }

    
    /**
     * All overloads send to mHandler, so the handler decides what each field means for a given
     * what code.
     */
    private void postHandle(int what, Bundle bundle) {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    private void postHandle(int winIndex, String toolBarText, int what) {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = winIndex;
        msg.obj = toolBarText;
        mHandler.sendMessage(msg);
    }

    private void postHandle(int winIndex, String toolBarText, int what, int code) {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = winIndex;
        msg.obj = toolBarText;
        msg.arg2 = code;
        mHandler.sendMessage(msg);
    }

    /**
     * This overload packs everything into a Bundle under "num", "textName", "error" and "code",
     * leaving arg1, arg2 and obj unset.
     */
    private void postHandle(int winIndex, String strError, String textName, int what, int code) {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        Bundle bundle = new Bundle();
        bundle.putInt("num", winIndex);
        bundle.putString("textName", textName);
        bundle.putString("error", strError);
        bundle.putInt("code", code);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    
    private void dismissPopWindow(PopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            // Clears the selected state of the popup's content only when it was actually showing;
            // a null or hidden popup is left as is.
            popupWindow.getContentView().setSelected(false);
        }
    }

    private void dismissAllPop() {
        dismissPopWindow(mStreamSettingView);
        dismissPopWindow(mMenuSecondFavorite);
        dismissPopWindow(mDeleteWindow);
        dismissPopWindow(mPTZView);
        if (mAlarmPopwindow != null) {
            mAlarmPopwindow.dismiss();
        }
    }

    private void setPageTips() {
        // 设置页面下标
        int currentPage = mPlayWindow.getCurrentPage() + 1;
        int totalPages = mPlayWindow.getPageCount();
        mPageTips.setCurrentTip(totalPages, currentPage, mIsPortrait);
        // The page indicator is hidden when everything fits on one page.
        if (totalPages == 1) {
            mPageTips.setVisibility(View.GONE);
        } else {
            mPageTips.setVisibility(View.VISIBLE);
        }
    }

    private void setSplitMode(int mode) {

        // All PTZ, fish-eye and focus modes are left first, with resume, before the layout
        // changes.
        onExitAllMode(true);

        exitFishEyeMode(false);
        int preSplite = mPlayWindow.getPageCellNumber();
        // Choosing the split already shown does nothing, so players are not torn down for no
        // change.
        if (preSplite != mode) {
            mSpeedSpilt.setTag(mode);

            // Only 4, 9 and 16 change the icons; any other count, such as 1, keeps the previous
            // icons but still changes the split.
            switch (mode) {
            case 4:
                ((ImageView) mSpeedSpilt).setImageResource(R.drawable.livepreview_window_foursplit);
                mMenuHorWindowMode.setImageResource(R.drawable.livepreview_window_foursplit);
                break;
            case 9:
                ((ImageView) mSpeedSpilt).setImageResource(R.drawable.livepreview_window_ninesplit);
                mMenuHorWindowMode.setImageResource(R.drawable.livepreview_window_ninesplit);
                break;
            case 16:
                ((ImageView) mSpeedSpilt).setImageResource(R.drawable.livepreview_window_sixteensplit);
                mMenuHorWindowMode.setImageResource(R.drawable.livepreview_window_sixteensplit);
                break;
            default:
                break;
            }

            // Releases the native surfaces of all 16 possible cells before the split changes,
            // whatever the old split was.
            for (int j = 0; j < 16; j++) {
                mPlayWindow.getPlayerComponent().onSurfaceViewNativeWindowDestroy(j);
            }

            mPlayWindow.setSplitMode(mode);
            mPreviewManager.saveAllPlayer(true);
            // Recording in window 0 has to reload its resource after the layout is rebuilt.
            if (mPlayWindow.isRecording(0)) {
                mPlayWindow.reLoadReocordResource(0);
            }
            // mWindowNum is static, so the last split chosen outlives this fragment instance.
            mWindowNum = mode;

            // PAAS channels are played again with fresh RTSP URLs for the new split and current
            // page.
            mPreviewManager.playPAASChannelByReGetRtspUrl(mode, mPlayWindow.getCurrentPage());
        }
    }

    /**
     * WindowMode.NONE maps to 0, which is passed on as a split of 0.
     */
    private void setSplitMode(WindowMode windowMode) {
        int split = getShowWindowCount(windowMode);
        setSplitMode(split);
    }

    // 获取要播放的窗口数
    private int getShowWindowCount(WindowMode windowMode) {
        int showWindowCount = 0;
        switch (windowMode) {
        // Cloud mode shows a single window, the same as ONE.
        case CLOUDMODE:
        case ONE:
            showWindowCount = 1;
            break;
        case Four:
            showWindowCount = 4;
            break;
        case Nine:
            showWindowCount = 9;
            break;
        case SixTeen:
            showWindowCount = 16;
            break;
        default:
            break;
        }
        return showWindowCount;
    }

    /**
     * While the selected window is the one playing back, only the playback and memory-switch
     * buttons stay enabled. When playback runs in another window, those two are disabled and the
     * live buttons enabled. Without playback, everything is enabled.
     */
    private void changleMenuState(boolean isPlayback, int index) {

        int curIndex = mPlayWindow.getSelectedWindowIndex();
        if (isPlayback) {
            if (mPreviewManager.getPlaybackIndex() == index && curIndex == index) {

                mMenuPlayback.setSelected(true);
                mMemorySwitch.setSelected(true);
                UIUtility.setEnabled(mMenuPlayback, true);
                UIUtility.setEnabled(mMemorySwitch, true);
                UIUtility.setEnabled(mMenuStream, false);

                UIUtility.setEnabled(mMenuNetAdapt, false);
                UIUtility.setEnabled(mMenuAlarm, false);
                UIUtility.setEnabled(mMenuColor, false);
                UIUtility.setEnabled(mMenuCloud, false);
                UIUtility.setEnabled(mMenuFishEye, false);
                UIUtility.setEnabled(mMenuHorAlarm, false);
                UIUtility.setEnabled(mMenuHorCloud, false);
                UIUtility.setEnabled(mMenuHorFishEye, false);
                UIUtility.setEnabled(mMenuFocus, false);
                UIUtility.setEnabled(mMenuPtzZoom, false);
                UIUtility.setEnabled(mMenuHorFocus, false);
                UIUtility.setEnabled(mMenuHorPTZ, false);
                UIUtility.setEnabled(mMenuRotate, false);
                UIUtility.setEnabled(mMenuHorRotate, false);
                UIUtility.setEnabled(mMenuHorStart, false);

            } else {
                mMenuPlayback.setSelected(false);
                mMemorySwitch.setSelected(false);
                UIUtility.setEnabled(mMenuPlayback, false);
                UIUtility.setEnabled(mMemorySwitch, false);
                UIUtility.setEnabled(mMenuStream, true);

                UIUtility.setEnabled(mMenuNetAdapt, true);
                UIUtility.setEnabled(mMenuAlarm, true);
                UIUtility.setEnabled(mMenuColor, true);
                UIUtility.setEnabled(mMenuCloud, true);
                UIUtility.setEnabled(mMenuFishEye, true);
                UIUtility.setEnabled(mMenuHorAlarm, true);
                UIUtility.setEnabled(mMenuHorCloud, true);
                UIUtility.setEnabled(mMenuHorFishEye, true);
                UIUtility.setEnabled(mMenuFocus, true);
                UIUtility.setEnabled(mMenuPtzZoom, true);
                UIUtility.setEnabled(mMenuHorFocus, true);
                UIUtility.setEnabled(mMenuHorPTZ, true);
                UIUtility.setEnabled(mMenuRotate, true);
                UIUtility.setEnabled(mMenuHorRotate, true);
                UIUtility.setEnabled(mMenuHorStart, true);
            }
        } else {

            mMenuPlayback.setSelected(false);
            mMemorySwitch.setSelected(false);
            UIUtility.setEnabled(mMenuPlayback, true);
            UIUtility.setEnabled(mMemorySwitch, true);
            UIUtility.setEnabled(mMenuStream, true);

            UIUtility.setEnabled(mMenuNetAdapt, true);
            UIUtility.setEnabled(mMenuAlarm, true);
            UIUtility.setEnabled(mMenuColor, true);
            UIUtility.setEnabled(mMenuCloud, true);
            UIUtility.setEnabled(mMenuFishEye, true);
            UIUtility.setEnabled(mMenuHorAlarm, true);
            UIUtility.setEnabled(mMenuHorCloud, true);
            UIUtility.setEnabled(mMenuHorFishEye, true);
            UIUtility.setEnabled(mMenuFocus, true);
            UIUtility.setEnabled(mMenuPtzZoom, true);
            UIUtility.setEnabled(mMenuHorFocus, true);
            UIUtility.setEnabled(mMenuHorPTZ, true);
            UIUtility.setEnabled(mMenuRotate, true);
            UIUtility.setEnabled(mMenuHorRotate, true);
            UIUtility.setEnabled(mMenuHorStart, true);
        }
    }

    // 控制PTZ方向
    private void controlPTZ(IWindowListener.Direction direction, boolean stop) {
        int index = mPlayWindow.getSelectedWindowIndex();
        switch (direction) {
        case Left:
            mPreviewManager.onPTZControl(index, 2, (byte) 0, (byte) mPTZStep, stop);
            break;
        case Right:
            mPreviewManager.onPTZControl(index, 3, (byte) 0, (byte) mPTZStep, stop);
            break;
        case Up:
            mPreviewManager.onPTZControl(index, 0, (byte) 0, (byte) mPTZStep, stop);
            break;
        case Down:
            mPreviewManager.onPTZControl(index, 1, (byte) 0, (byte) mPTZStep, stop);
            break;
        case Left_up:
            mPreviewManager.onPTZControl(index, 32, (byte) mPTZStep, (byte) mPTZStep, stop);
            break;
        case Left_down:
            mPreviewManager.onPTZControl(index, 34, (byte) mPTZStep, (byte) mPTZStep,
                    stop);
            break;
        case Right_up:
            mPreviewManager.onPTZControl(index, 33, (byte) mPTZStep, (byte) mPTZStep, stop);
            break;
        case Right_down:
            mPreviewManager.onPTZControl(index, 35, (byte) mPTZStep, (byte) mPTZStep,
                    stop);
            break;
        default:
            break;
        }
    }

    // *********以下代码 多是控制各个模式下菜单的显示逻辑

    // 退出所有模式
    private void onExitAllMode(boolean isResume) {
        if (mIsPortrait) {
            clearPreMenuIcon();
            showSecondHomePanel();
        } else { // 横屏
            clearHorCloudPanel();
            if (mCurrentMenuView != null) {
                mCurrentMenuView.setSelected(false);
                removeControlView();
            }
        }
        exitCloudMode(isResume);
        exitFishEyeMode(isResume);
        exitFocusMode(isResume);
    }

    // 退出一些模式
    private void exitCloudMode(boolean isResume) {
        if (mIsCloudMode) {
            clearCloudView();
            int index = mPlayWindow.getSelectedWindowIndex();
            mPlayWindow.disablePTZ(index);
            mPlayWindow.enableEZoom(index);

            // The window is restored only if it was not already maximized before PTZ began;
            // otherwise it stays maximized.
            if (isResume && !mIsMaxWhenPTZ) {
                // Set before resumeWindow, not after, so it is already true while the window
                // changes size.
                mIsBecomeMaxOrMin = true;
                mPlayWindow.resumeWindow(index);
            }
            mIsCloudMode = false;

            // 横屏 还原出长焦模式的水平菜单
            if (!mIsPortrait) {
                mNormalRoghtMenu.setVisibility(View.VISIBLE);
                mWidthMenu.setVisibility(View.VISIBLE);
                mHorCloudFunctionyout.setVisibility(View.GONE);
            }
        }
    }

    private void exitFishEyeMode(boolean isResume) {
        if (mIsFishMode) {
            int index = mPlayWindow.getSelectedWindowIndex();
            mPlayWindow.disableFishEye(index);
            mPlayWindow.enableEZoom(index);
            mMenuFishEye.setSelected(false);
            mMenuHorFishEye.setSelected(false);
            if (isResume && !mIsMaxWhenPTZ) {
                mIsBecomeMaxOrMin = true;
                mPlayWindow.resumeWindow(index);
            }
            mIsFishMode = false;
        }
    }

    private void exitFocusMode(boolean isResume) {
        if (mIsFocusMode) {
            mMenuHorFocus.setSelected(false);
            mMenuHorPTZ.setSelected(false);
            mMenuFocus.setSelected(false);
            mMenuPtzZoom.setSelected(false);

            removeControlView(); // 去掉有菜单的Tag标记

            if (mPTZView.isShowing()) {
                mPTZView.dismiss();
            }
            if (!mIsPortrait) {
                clearHorCloudPanel();
            }
            int index = mPlayWindow.getSelectedWindowIndex();
            mPlayWindow.disableFishEye(index);
            mPlayWindow.enableEZoom(index);
            if (isResume && !mIsMaxWhenPTZ) {
                mIsBecomeMaxOrMin = true;
                mPlayWindow.resumeWindow(index);
            }
            mIsFocusMode = false;
        }
    }

    // 清除二级菜单面板
    private void clearSecondPanel(boolean isResume) {
        clearPreMenuIcon();
        exitCloudMode(isResume);
        exitFishEyeMode(isResume);
        exitFocusMode(isResume);
    }

    // 清除窗口模式菜单
    private void clearWindowMenu() {
        mMenuSecondSplit.setVisibility(View.GONE);
        mMenuSecondStream.setVisibility(View.GONE);
        mMenuSecondSmooth.setVisibility(View.GONE);
        mMenuSecondPictureFlip.setVisibility(View.GONE);
        mMenuSecondImageadjustment.setVisibility(View.GONE);
        mMenuSecondAdaptive.setVisibility(View.GONE);
        mMenuSecondFav.setVisibility(View.GONE);
        mSpeedStream.setSelected(false);
        mSpeedSpilt.setSelected(false);
    }

    // 清除长焦界面
    private void clearCloudView() {

        // Does nothing unless cloud mode is on, so callers may call it freely.
        if (mIsCloudMode) {
            // 横屏 竖屏
            removeControlView();
            if (mPTZView.isShowing()) {
                mPTZView.dismiss();
            }

            if (!mIsPortrait) {
                clearHorCloudPanel();
            }
        }
    }

    // 横屏 竖屏综合
    private void removeControlView() {
        // Both views must carry a Boolean tag from setup; a missing tag fails on unboxing. The tag
        // records whether the view is attached, so removeView runs only once per attach.
        if ((Boolean) mContralView.getTag()) {
            mPlayWindowParent.removeView(mContralView);
            mContralView.setTag(false);
        }
        if ((Boolean) mColorControlView.getTag()) {
            mPlayWindowParent.removeView(mColorControlView);
            mColorControlView.setTag(false);
        }
    }

    
    // 横屏，清除长焦时的panel
    private void clearHorCloudPanel() {
        mMenuHorCloud.setSelected(false);
        // Restarts the auto-hide countdown now that the normal landscape menu is shown again.
        startHideHorMenu();
        mHorCloudFunctionyout.setVisibility(View.GONE);
        mNormalRoghtMenu.setVisibility(View.VISIBLE);
        mWidthMenu.setVisibility(View.VISIBLE);
        removeControlView();
    }

    /**
     * Only in landscape. Resets the count so the menu stays for a full 5 seconds, and starts a
     * thread only if none is kept.
     */
    private void startHideHorMenu() {
        if (!mIsPortrait) {
            mShowSecond = 0;
            mbHideHorMenu = true;
            if (mHideMenuThread == null) {
                mHideMenuThread = new HideHorMenuThread();
                mHideMenuThread.start();
            }
        }
    }

    private void stopHideHorMenu() {
        if (!mIsPortrait) {
            // Clearing the flag lets the running thread end after its current sleep; dropping the
            // reference lets the next start create a new one.
            mbHideHorMenu = false;
            mShowSecond = 0;
            mWidthScreenMenu.clearAnimation();
            mHideMenuThread = null;
        }
    }

    /**
     * Restarts the 5-second countdown without starting a new thread.
     */
    private void resetHideHorMenu() {
        if (!mIsPortrait) {
            mHideHorMenuAnimation.reset();
            mShowSecond = 0;
        }
    }

    /**
     * 切换分屏窗口
     *
     * @param curSplit 要显示分屏
     * @param curPage  当前页码
     */
    public void initWindowComponent(int curSplit, int curPage) {
        // Windows are paged by split size, so this page covers flat indexes [curSplit*curPage,
        // curSplit*(curPage+1)). For example, split 4 on page 2 covers 8 to 11, and split 1 on
        // page 0 covers only 0.
        int startIndex = curSplit * curPage;
        int endIndex = curSplit * (curPage + 1);
        mPreviewManager.openAudio(mPlayWindow.getSelectedWindowIndex());
        for (int i = startIndex; i < endIndex; i++) {
            int index = mPlayWindow.getWinIndex(i);
            if (mPlayWindow.getCamera(index) == null) {
                if (mLinkChannelNums != null && mLinkChannelNums.length > 0) {
                    // When linked channel numbers are set, an empty window shows no icon rather
                    // than the "open" prompt.
                    mPreviewManager.setIconMode(PlayWindowControl.WIN_STATES.NONE, index, null);
                } else {
                    mPreviewManager.showOpenWindow(index);
                }
            } else {
                // Status 1 shows the lock view if the window is locked and the refresh view
                // otherwise. Status 4 always shows refresh, and any unlisted status falls back to
                // the "open" prompt.
                switch (mPlayWindow.getPlayerStatus(index)) {
                    case 0:
                        mPreviewManager.showPlayingWindow(index);
                        break;
                    case 1:
                        if (mPlayWindow.isLockShow(index)) {
                            mPreviewManager.showLockWindow(index);
                        } else {
                            mPreviewManager.showRefreshingWindow(index);
                        }
                        break;

                    case 3:
                        mPreviewManager.showWaitingWindow(index);
                        break;

                    case 4:
                        mPreviewManager.showRefreshingWindow(index);
                        break;
                    default:
                        mPreviewManager.showOpenWindow(index);
                        break;
                }
            }
        }
    }

    private boolean isShowVTOFun(){
        return false;
    }

    private void onSplitClick() {
        if (mSpeedSpilt.isSelected()) {
            mMenuSecondSplit.setVisibility(View.GONE);
        } else {
            mMenuSecondSplit.setVisibility(View.VISIBLE);
        }
        mSpeedSpilt.setSelected(!mSpeedSpilt.isSelected());
        int mode = Integer.parseInt(mSpeedSpilt.getTag().toString());
        mFourSplit.setSelected(mode == 4);
        mNineSplit.setSelected(mode == 9);
        mSixteenSplit.setSelected(mode == 16);
        mCurrentMenuView = (ImageView) mSpeedSpilt;
        if (mMenuSecondHome.getVisibility() != View.VISIBLE) {
            clearSecondPanel(true);
            mMenuSecondSplit.setVisibility(View.VISIBLE);
            mSpeedSpilt.setSelected(true);
            mMenuSecondHome.setVisibility(View.VISIBLE);
        }
    }

    private void onNetAdaptClick(View view) {
        if (mMenuSecondNetAdapt.getVisibility() == View.VISIBLE) {
            clearSecondPanel(true);
            mMenuSecondHome.setVisibility(View.VISIBLE);
        } else {
            clearSecondPanel(true);
            mCurrentMenuView = (ImageView) view;
            view.setSelected(true);
            mMenuSecondNetAdapt.setVisibility(View.VISIBLE);
            mMenuSecondNetAdapt.startAnimation(mShowHorMenuAnimation);
        }
    }

    /*
      * 回放一小时录像
      */
    private void playbackOneHour() {
        Channel channel = null;
        int channelId = 0;
        Device device = null;

        PreviewWinCell winCell = ((PreviewWinCell) mPlayWindow.getFlag(mPlayWindow.getSelectedWindowIndex(), "winCell"));
        // Cloud windows resolve the channel through the account's DAO tables. Other windows use
        // the local channel and device managers.
        if (mLivePreviewPAASController.isCloudDeviceByCurrentWindow()) {
            if (winCell != null) {
                String deviceSN = winCell.getSn();
                int channelNum = winCell.getChannelNum();
                // The camera actually bound to the window takes priority over the serial number
                // and channel stored in the window cell.
                if (mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex()) instanceof RTSPCamera) {
                    RTSPCamera tempCamera = (RTSPCamera) mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex());
                    deviceSN = tempCamera.getSn();
                    channelNum = tempCamera.getChannelNum();
                } else if (mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex()) instanceof DirectBaseCamera) {
                    DirectBaseCamera tempCamera = (DirectBaseCamera) mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex());
                    deviceSN = tempCamera.getLoginParam().deviceSequence;
                    channelNum = tempCamera.getChannel();
                }
                ChannelDao channelDao = ChannelDao.getInstance(mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));

                ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(deviceSN, channelNum);
                if (channelEntity == null) {
                    // Cloud channel ids are stored in the window with an offset of 1000000, so it
                    // is removed before the DAO lookup. The id is added back at the next step.
                    channelEntity = channelDao.getChannelEntityById(winCell.getChannelId() - 1000000);
                }
                if (channelEntity == null) {
                    return;
                }
                channelId = channelEntity.getId() + 1000000;
                channel = channelEntity.toChannel();
                DeviceDao deviceDao = DeviceDao.getInstance(mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));
                DeviceEntity deviceEntity = deviceDao.getDeviceBySN(channelEntity.getDeviceSN());
                device = deviceEntity.toDevice();
                // The stored device password is decrypted with the account login password before
                // the device is used for the query.
                String showPwd = Easy4IpComponentApi.instance().AesDecrypt256(ProviderManager.getAccountProvider().getLoginPassword(), device.getPassWord());
                device.setPassWord(showPwd);
            }
        } else {
            if (winCell != null) {
                channelId = winCell.getChannelId();
                channel = ChannelManager.instance().getChannelByID(channelId);
                device = DeviceManager.instance().getDeviceByChannelID(channelId);
            }
        }

        // Either path can leave the channel or device null, so nothing is queried and no dialog is
        // shown.
        if (channel == null || device == null) {
            return;
        }
        // The value is copied into a final local so the anonymous listener can capture it.
        final int channelid = channelId;
        Date endTimeStr = new Date();
        // The query window is the last hour: 60 * 60 * 1000 = 3,600,000 ms before now, up to now.
        NET_TIME startTime = TimeUtils.Date2NetTime(new Date(endTimeStr.getTime() - 60 * 60 * 1000));
        NET_TIME endTime = TimeUtils.Date2NetTime(endTimeStr);
        showProgressDialog(R.string.common_msg_wait, false);
        QueryRecordFileByTypeTask mQueryRecordFileByTypeTask = new QueryRecordFileByTypeTask(mPlayWindow.getSelectedWindowIndex(), device, channel, startTime, endTime, -1, new QueryRecordFileByTypeTask.OnQueryRecordResultByTypeListener() {
            @Override
            public void onQueryRecordResultByType(int result, int windowIndex, Device loginDvice,
                                                  Channel channel, List<NET_RECORDFILE_INFO> recorsFiles,
                                                  int playbackType, int recordType,
                                                  boolean queryType, String vk, long attachHadle) {
                // The result arrives after the task finishes, so the fragment may already be
                // detached. Detached results are dropped, and the progress dialog is not hidden
                // then.
                if (isAdded()){
                    hindProgressDialog();
                    if (recorsFiles.size() > 0) {
                        if (getActivity() != null) {
                            Intent intent = new Intent(getActivity(), CCTVMainActivity.class);
                            // The one-hour playback opens in a new CCTVMainActivity and only needs
                            // the channel id, which carries the offset for cloud channels.
                            intent.putExtra("playback_one_hour", true);
                            intent.putExtra("channel_id", channelid);
                            startActivity(intent);
                        }
                    } else {
                        showToast(R.string.pb_no_record);
                    }
                }
            }
        },false, new CB_fAttachVK() {

            @Override
            public void invoke(long param1, long param2, int param3, NET_VKINFO param4) {

            }
        });

        mQueryRecordFileByTypeTask.execute();

    }

    private void onRecordClick() {
        int index = mPlayWindow.getSelectedWindowIndex();
        if (mPlayWindow.isStreamPlayed(index)) {
            // The cast assumes a playing window here always holds a DirectBaseCamera.
            DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex());

            // Device ids of 1000000 or more belong to cloud devices and are looked up in the DAO
            // after subtracting the offset. Smaller ids come from the local device for the window.
            if (Integer.parseInt(camera.loginParam.deviceID) >= 1000000) {
                DeviceDao dao = DeviceDao.getInstance(mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));
                DeviceEntity entity = dao.getDeviceById(Integer.parseInt(camera.loginParam.deviceID) - 1000000);
                if (entity != null) {
                    String showPwd = Easy4IpComponentApi.instance().AesDecrypt256(ProviderManager.getAccountProvider().getLoginPassword(), entity.getPassWord());
                    Device mDevice = entity.toDevice();
                    mDevice.setPassWord(showPwd);
                    LoginHandle handle = LoginModule.instance().getLoginHandle(mDevice);
                    // A key frame is requested on the camera's channel before the record toggle,
                    // and then the login handle is released again.
                    INetSDK.MakeKeyFrame(handle.handle, camera.channel, 0);
                    LoginManager.instance().release(String.valueOf(entity.toDevice().getId()));
                }
            } else {
                Device mDevice = mPreviewManager.getDevcieByWindowIndex(mPlayWindow.getSelectedWindowIndex());
                if (mDevice != null) {
                    LoginHandle handle = LoginModule.instance().getLoginHandle(mDevice);
                    INetSDK.MakeKeyFrame(handle.handle, camera.channel, 0);
                    LoginManager.instance().release(String.valueOf(mDevice.getId()));
                }
            }
            // This starts a recording when none is running. Otherwise it stops the current one,
            // subject to the one-second guard below.
            if (!mPlayWindow.isRecording(index) && mPlayWindow.isStreamPlayed(index)) {
                String videoPath;
                // Alarm-box and wired-alarm previews save to a separate video folder.
                if (!mIsAlarmBox && !mIsAlarmBoxPushEvent && !mIsWireAlarm) {
                    videoPath = SDCardUtil.getSDCardPath() + "/snapshot/video/";
                } else {
                    videoPath = SDCardUtil.getSDCardPath() + "/snapshot/alarmbox/video/";
                }
                mPreviewManager.startRecord(index, videoPath, 2);
                long nStartTime = System.currentTimeMillis();

                // The start time is kept on the window so a stop can be rejected when it comes too
                // soon.
                mPlayWindow.addFlag(index, "startTime", nStartTime);
            } else {
                if (mPlayWindow.getFlag(index, "startTime") != null) {
                    long startTime = (Long) mPlayWindow.getFlag(index, "startTime");
                    long curTime = System.currentTimeMillis();
                    // A stop within 1000 ms of the start is ignored, so a quick double tap does
                    // not start and then immediately end the clip.
                    if (curTime - startTime < 1000) {
                        return;
                    }
                }
                mPreviewManager.stopRecord(index, 2);
            }
        }
    }

    /**
     * This is the same record toggle as onRecordClick, but without the key-frame request and
     * device login.
     */
    private void onPAASRecordClick() {
        int index = mPlayWindow.getSelectedWindowIndex();

        if (!mPlayWindow.isRecording(index) && mPlayWindow.isStreamPlayed(index)) {
            String videoPath;
            if (!mIsAlarmBox && !mIsAlarmBoxPushEvent && !mIsWireAlarm) {
                videoPath = SDCardUtil.getSDCardPath() + "/snapshot/video/";
            } else {
                videoPath = SDCardUtil.getSDCardPath() + "/snapshot/alarmbox/video/";
            }
            mPreviewManager.startRecord(index, videoPath, 2);
            long nStartTime = System.currentTimeMillis();

            mPlayWindow.addFlag(index, "startTime", nStartTime);
        } else {
            if (mPlayWindow.getFlag(index, "startTime") != null) {
                long startTime = (Long) mPlayWindow.getFlag(index, "startTime");
                long curTime = System.currentTimeMillis();
                if (curTime - startTime < 1000) {
                    return;
                }
            }
            mPreviewManager.stopRecord(index, 2);
        }
    }

    /**
     * The home-bar and horizontal-menu record buttons always change together so they show the same
     * state.
     */
    private void updateRecordBtnState(boolean state) {
        mHomeRecord.setSelected(state);
        mMenuHorRecord.setSelected(state);
    }

    private void onTalkClickWithChannel(View view) {
        int index = mPlayWindow.getSelectedWindowIndex();


        // A tap while talking hangs up. The progress dialog stays until the talk callback arrives.
        if (mIsTalking) {//通话状态挂断
            showProgressDialog(R.string.common_msg_wait, false);
            stopTalk(true);

        } else {//非通话状态
            if (mPreviewManager.isPlaying()) {
                showProgressDialog(R.string.common_msg_wait, false);
                // Preview audio is stopped before talk starts.
                mPreviewManager.stopAudio();
                DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow.getCamera(index);
                // Cloud devices (id of 1000000 or more) need their DAO entity and decrypted
                // password. Talk starts only if the channel is also found by serial number and
                // channel number.
                if (Integer.parseInt(camera.getLoginParam().getDeviceID()) >= 1000000) {
                    DeviceDao deviceDao = DeviceDao.getInstance(mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));
                    DeviceEntity deviceEntity = deviceDao.getDeviceById(Integer.parseInt(camera.getLoginParam().getDeviceID()) - 1000000);
                    if (deviceEntity != null) {
                        ChannelDao channelDao = ChannelDao.getInstance(mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));
                        ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(deviceEntity.getSN(), camera.channel);
                        if (null != channelEntity) {
                            String showPwd = Easy4IpComponentApi.instance().AesDecrypt256(ProviderManager.getAccountProvider().getLoginPassword(), deviceEntity.getPassWord());
                            Device mDevice = deviceEntity.toDevice();
                            mDevice.setPassWord(showPwd);
                            IN_StartTalkParam inTalkParam = new IN_StartTalkParam();
                            inTalkParam.mIndex = index ;
                            inTalkParam.mLoginDevice = mDevice;
                            inTalkParam.mTalkWithChannel = true;
                            // The talk target is the channel number as a string.
                            inTalkParam.mTargetID = String.valueOf(channelEntity.getNum()); 
                            TalkModule.instance().startTalk(inTalkParam);
                        }
                    }
                } else {
                    Device device = mPreviewManager.getDevcieByCurWindow();
                    Channel channel = mPreviewManager.getChannelByCurWindow();
                    if (device != null && channel != null) {
                        IN_StartTalkParam inTalkParam = new IN_StartTalkParam();
                        inTalkParam.mIndex = index ;
                        inTalkParam.mLoginDevice = device;
                        inTalkParam.mTalkWithChannel = true;
                        inTalkParam.mTargetID = String.valueOf(channel.getNum());
                        TalkModule.instance().startTalk(inTalkParam);
                    }
                }

            }
        }
    }

    /**
     * Nothing happens unless a talk is active. RTSP talk ends through the PAAS controller, and
     * other talk ends through TalkModule using the saved target.
     */
    private void stopTalk(boolean isDisConnect) {
        if (mIsTalking) {
            if (mRTSPIsTalking){
                mLivePreviewPAASController.onPAASStartTalk(true,null);
            }else {
                IN_StopTalkParam stopTalkParam = new IN_StopTalkParam();
                stopTalkParam.mTargetID = mTarget;
                TalkModule.instance().stopTalk(stopTalkParam);
            }
        }
    }

    private void onLongTalkClick() {
        // The flag prevents opening the talk screen twice while one is already showing.
        if (!mIsOpenDialog) {
            Intent i = new Intent();
            i.putExtra("talkId", mTalkDeviceId);
            i.setClass(mActivity, DeviceTalkActivity.class);
            startActivityForResult(i, 122);
            mIsOpenDialog = true;
        }
    }

    private void onAudioClick() {
        if (!mPreviewManager.isPlaying()) {
            return;
        }
        if (mIsTalking) {
            // While talking, the tap only records the audio request and ends the talk. Audio is
            // not switched here.
            mIsOpenAudio = true;
            stopTalk(true);
        } else {
            mPreviewManager.switchAudio(mPlayWindow.getSelectedWindowIndex());
        }
    }

    private void onStreamClick(View view, boolean isPAAS) {
        // PAAS windows skip the zero-window check that direct windows need.
        if (isPAAS || !mPreviewManager.isZeroWindow()) {
            // Tapping the same menu icon again closes the stream panel and returns to the home
            // panel.
            if (mCurrentMenuView == view) {
                clearPreMenuIcon();
                showSecondHomePanel();
            } else {
                if (mPreviewManager.isPlaying()) {
                    if (mMenuSecondHome.getVisibility() != View.VISIBLE) {
                        clearSecondPanel(true);
                        mMenuSecondHome.setVisibility(View.VISIBLE);
                    }
                    mCurrentMenuView = (ImageView) view;
                    view.setSelected(true);
                    DirectBaseCamera camera = null;
                    int currentStreamType;
                    int index = mPlayWindow.getSelectedWindowIndex();
                    mMenuSecondStream.setVisibility(View.VISIBLE);
                    if (isPAAS) {
                        PreviewWinCell cell = ((PreviewWinCell) mPlayWindow.getFlag(index, "winCell"));
                        // PAAS windows read the stream type from the window cell. Direct windows
                        // read it from the camera.
                        currentStreamType = cell.getPreviewType();
                    } else {
                        camera = (DirectBaseCamera) mPlayWindow.getCamera(index);
                        currentStreamType = camera.getStreamType();
                    }
                    // Stream type 2 selects HD, and any other value selects SD.
                    if (currentStreamType == 2) {
                        mStreamSD.setSelected(false);
                        mStreamHD.setSelected(true);
                    } else {
                        mStreamHD.setSelected(false);
                        mStreamSD.setSelected(true);
                    }
                }
            }
        }
    }

    private void onFishEyeClick(View view) {
        if(!mPreviewManager.isZeroWindow()){
            int index = mPlayWindow.getSelectedWindowIndex();
            // A selected fish-eye icon means fish-eye mode is on, so this tap exits it.
            if (view.isSelected()) {
                clearPreMenuIcon();
                showSecondHomePanel();
                exitFishEyeMode(true);
            } else {
                if (mPlayWindow.isStreamPlayed(index)) {
                    clearSecondPanel(false);
                    showSecondHomePanel();
                    // Only when fish-eye is actually enabled are the view reset, toolbar flashing
                    // stopped and electronic zoom turned off. A failed enable leaves the icon
                    // unselected.
                    if(mPlayWindow.enableFishEye(index)){
                        mPlayWindow.setIdentity(index);
                        mPlayWindow.stopToolbarBtnFlash(index, 0, IWindowComponent.FlashMode.Normal);
                        mPlayWindow.disableEZoom(index);
                        mIsFishMode = true;
                        // With one cell per page the window is already maximized. Otherwise it is
                        // maximized now and mIsBecomeMaxOrMin marks that this mode changed the
                        // size.
                        if(mPlayWindow.getPageCellNumber() == 1) {
                            mIsMaxWhenPTZ = true;
                        }else {
                            mIsMaxWhenPTZ = false;
                            mIsBecomeMaxOrMin = true;
                            mPlayWindow.maximizeWindow(index);
                        }
                        view.setSelected(true);
                        mCurrentMenuView = (ImageView) view;
                        // The gesture guide shows until the preference is set to false, and it
                        // defaults to true on first use.
                        boolean isFirstPtz = mGuidConfig.getBoolean("first_ptz_guesture1", true);
                        if (isFirstPtz) {
                            guidePtzGesture1.setVisibility(View.VISIBLE);
                        } else {
                            guidePtzGesture1.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

	
	
	/**
	 * A second click on the active menu view closes the panel. Otherwise the PTZ permission check
	 * runs on a worker thread, and all view changes are posted back through mHandler. PAAS skips
	 * the check and leaves the result at 0, so it always enters PTZ mode.
	 */
	private void onPorCloudClick(final View view, final boolean isPAAS) {
		if (isPAAS || !mPreviewManager.isZeroWindow()) {
    		final int index = mPlayWindow.getSelectedWindowIndex();
    		if (mCurrentMenuView == view) {
    			clearSecondPanel(true);
    			showSecondHomePanel();
    		} else if (mPlayWindow.isStreamPlayed(index)) {
				showProgressDialog(getActivity().getResources()
						.getString(R.string.common_msg_get_cfg), false);
				new Thread(new Runnable() {
					public void run() {
						mPTZPermissionResult = 0;
						if (!isPAAS) {
							mPTZPermissionResult = mPreviewManager.hasPTZPermission();
						}
						mHandler.post(new Runnable() {
							public void run() {
								hindProgressDialog();
								// 5: SDK error, 4: no PTZ permission
								if (mPTZPermissionResult == 5) {
									String strError = ErrorHelper.getError(
											INetSDK.GetLastError(),
											getActivity());
									showToast(strError, android.widget.Toast.LENGTH_SHORT);
								} else if (mPTZPermissionResult == 4) {
									showToast(R.string.common_msg_no_permission,
											android.widget.Toast.LENGTH_SHORT);
								} else {
									clearPreMenuIcon();
									exitFishEyeMode(false);

									mPlayWindow.setIdentity(index);
									mPlayWindow.stopToolbarBtnFlash(index,0,IWindowComponent.FlashMode.Normal);
									mPlayWindow.disableEZoom(index);
									mPlayWindow.enablePTZ(index);

									mIsCloudMode = true;
									// This records whether the page already showed a single cell.
									// Only in the multi-cell case is the window maximized and
									// mIsBecomeMaxOrMin set.
									if (mPlayWindow.getPageCellNumber() == 1) {
                                        mIsMaxWhenPTZ = true;
									} else {
                                        mIsMaxWhenPTZ = false;
                                        mIsBecomeMaxOrMin = true;
										mPlayWindow.maximizeWindow(index);
									}
									view.setSelected(true);
									mCurrentMenuView = (ImageView) view;
									mMenuSecondCloud.setVisibility(View.VISIBLE);
									mMenuSecondCloud.startAnimation(mShowHorMenuAnimation);
									if (!mIsPushEvent && mIsAlarmBoxPushEvent) {
									}
								}
							}

						});
					}
				}).start();
			}
		}
	}

	
	private void onAutoTrackClick(final View view ) {
		new Thread(new Runnable(){
			@Override
			public void run() {			
				// This runs on a worker thread. Each early return gives no UI feedback, and the
				// wait dialog has not been shown yet.
				if(!mPreviewManager.isPlaying()){
					return;
				}
				if(mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex())==null||mIsOpenDialog||mPreviewManager.isZeroWindow()){
					return;
				}
				final DirectBaseCamera  camera = (DirectBaseCamera) mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex());
				if(camera!=null){

					Device mCurDevice;
					// cloud devices are stored with an id offset of 1000000
					if (Integer.valueOf(camera.loginParam.deviceID)>=1000000){
						DeviceDao mDeviceDao = DeviceDao.getInstance(mActivity,
										ProviderManager.getAccountCustomProvider().getUsername(3));
						DeviceEntity device = mDeviceDao.getDeviceById((Integer.valueOf(camera.loginParam.deviceID))-1000000);
						if (device == null) {
							return;
						}
						ChannelDao channelDao = ChannelDao.getInstance(mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));
						ChannelEntity channel= channelDao.getChannelBySNAndNum(camera.loginParam.deviceSequence, camera.channel);
						if(channel==null)
							return;
						String loginPass = ProviderManager.getAccountProvider().getLoginPassword();
						String showPwd = Easy4IpComponentApi.instance().AesDecrypt256(loginPass, device.getPassWord());
                        Device deviceTemp = device.toDevice();
                        deviceTemp.setPassWord(showPwd);
                        mCurDevice = deviceTemp;
					} else {
						mCurDevice = DeviceManager.instance().getDeviceByID(Integer.valueOf(camera.loginParam.deviceID));
						final Channel channel = mPreviewManager.cameraToChannel(camera);
						if(channel==null||mCurDevice==null)
							return;
					}
					getActivity().runOnUiThread(new Runnable(){
						@Override
						public void run() {
							clearSecondPanel(true);
							showSecondHomePanel();
							showProgressDialog(R.string.common_msg_wait, false);
						}
					});
					isAutoTrackTrigger = true;
					LoginHandle loginHandle =loginDevice(mCurDevice);
					// A handle of 0 means login failed. loginDevice has already posted the error
					// toast, so only the dialog is closed here.
					if(loginHandle.handle==0){
						getActivity().runOnUiThread(new Runnable(){
							@Override
							public void run() {				
								hindProgressDialog();	
							}	
						});
					}else{
						onAutoTrackClicked(loginHandle,((DirectBaseCamera)camera).channel);
					}
				}
			}
		}).start();
	}

	
	/**
	 * This may run off the UI thread, so the error toast is posted to the activity. The handle is
	 * returned even on failure, and callers must check for 0.
	 */
	private LoginHandle loginDevice(final Device mDevice) {

		LoginHandle loginHandle = LoginModule.instance().getLoginHandle(mDevice);

		if (loginHandle.handle == 0) {
			final LoginHandle mLoginHandle = loginHandle;
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String errorMsg = ErrorHelper.getError(mLoginHandle.errorCode, mActivity);
					showToast(errorMsg, android.widget.Toast.LENGTH_SHORT);
				}
			});
		}
		return loginHandle;
	}

	
	/**
	 * This is called on the worker thread after a successful login. A failed read closes the
	 * dialog and picks the message based on hasAutoTrackType and the last SDK error.
	 */
	private void onAutoTrackClicked(LoginHandle loginHandle,int channel){
		if(!getAutoTrackInfo(loginHandle,channel)){
			getActivity().runOnUiThread(new Runnable(){
				@Override
				public void run() {
					 hindProgressDialog();
				}	
		});
			// No LETRACK rule was found, yet the SDK reports no error. This is treated as the
			// device lacking the feature. hasAutoTrackType is never reset to false, so once a rule
			// has been seen, any later miss shows the "getting failed" message.
			if(!hasAutoTrackType&&INetSDK.GetLastError()==0){
				showToast(R.string.auto_track_setting_not_support,Toast.LENGTH_SHORT);
			}else{
		
				showToast(R.string.auto_track_getting_failed,Toast.LENGTH_SHORT);
		}
	    }else{
		setAutoTrackInfo(loginHandle,channel);
	    }
	}

	
	
	private boolean getAutoTrackInfo(LoginHandle loginHandle,int channel) {
		boolean result =false;
		long hHandle = loginHandle.handle;
		int nChn = channel;
		int nBufferLen = 1024*1024;
		
		char[] szBuffer = new char[nBufferLen];
		
		if( GetDevConfig(AutoTrackCmd,FollowEnableInfo, hHandle,nChn,nBufferLen)){
			for(int i=0;i<FollowEnableInfo.nRuleCount;i++){
				// Rule type 366 is the one marked LETRACK. The loop does not break, so if several
				// rules match, the last one sets AutoTrackState. The result is true if any rule
				// matches.
				if(FollowEnableInfo.pRuleBuf[i].dwRuleType==366 /*LETRACK*/){
					CFG_IVS_LETRACK_INFO ivsLretack = (CFG_IVS_LETRACK_INFO) FollowEnableInfo.pIvsRuleBuf[i];
					AutoTrackState = ivsLretack.bRuleEnable;// 规则是否使能
					hasAutoTrackType = true;
					result=true;
				}
			}
			 
		}
		return result; 
	}

	/**
	 * Fetches the named config into a char buffer with a 10000 ms timeout, then parses it into
	 * cmdObject in place. It returns false if either the fetch or the parse fails. For auto track
	 * the buffer is 1024*1024 = 1048576 chars.
	 */
	public  boolean GetDevConfig(String strCmd,Object cmdObject,long hHandle,int nChn,int nBufferLen){
		boolean result;
		Integer error = new Integer(0);
		char[] szBuffer = new char[nBufferLen];		
		if(INetSDK.GetNewDevConfig(hHandle, strCmd, nChn, szBuffer, nBufferLen, error, 10000)){		
			result=INetSDK.ParseData(strCmd, szBuffer, cmdObject, null)? true:false;		
		}else{
			result =false;
		}
		return result;
	}

	
	
	private void setAutoTrackInfo(LoginHandle loginHandle,int channel){
	
		long hHandle = loginHandle.handle;
		int nChn = channel;
		int nBufferLen = 1024*1024;  
	
		for(int i=0;i<FollowEnableInfo.nRuleCount;i++){
			if(FollowEnableInfo.pRuleBuf[i].dwRuleType== 366 /*LETRACK*/){
			    CFG_IVS_LETRACK_INFO ivsLretack = (CFG_IVS_LETRACK_INFO) FollowEnableInfo.pIvsRuleBuf[i];
			   
				// The enable flag is flipped only for a click-started run. isAutoTrackTrigger is
				// set before login and cleared only after a successful write. The flip works on
				// the rule state just read into FollowEnableInfo.
				if(isAutoTrackTrigger){
					if (ivsLretack.bRuleEnable) {
						ivsLretack.bRuleEnable = false;
					} else {
						ivsLretack.bRuleEnable = true;
					}
				}
			
				 
				// Every schedule slot is overwritten (7 day rows by 10 sections each) to run from
				// 00:00:00 to 23:59:59. Whatever schedule the device returned is discarded.
				for(int m=0;m<7;m++){  
					for(int n=0;n<10;n++){
						ivsLretack.stuTimeSection[m][n].dwRecordMask = 22; //是否生效
						ivsLretack.stuTimeSection[m][n].nBeginHour = 0; //开始时间（时分秒）
						ivsLretack.stuTimeSection[m][n].nBeginMin = 0;
						ivsLretack.stuTimeSection[m][n].nBeginSec = 0;
						ivsLretack.stuTimeSection[m][n].nEndHour = 23;//结束时间（时分秒）
						ivsLretack.stuTimeSection[m][n].nEndMin = 59;
						ivsLretack.stuTimeSection[m][n].nEndSec = 59;
					}
				}
			}
		}
		
		// The rule config must be written successfully before the global scene type is changed. If
		// it fails, the scene type is left untouched.
		if(SetDevConfig(AutoTrackCmd,FollowEnableInfo, hHandle,nChn,nBufferLen)){
			if(!setAnalyseGlobalInfo(loginHandle, channel)){
				showToast(R.string.auto_track_getting_failed, Toast.LENGTH_SHORT);
			}
			// AutoTrackState still holds the value read before the flip, so inverting it here
			// makes it match what was just written. It changes even when setAnalyseGlobalInfo
			// fails, which only adds an extra toast.
			if(AutoTrackState){
				AutoTrackState = false;
				showToast(R.string.auto_track_detect_off,20000);
			}else{
				AutoTrackState = true;
				showToast(R.string.auto_track_detect_on,20000);
			}
			isAutoTrackTrigger=false;
		}else{
			showToast(R.string.device_function_control_failed,Toast.LENGTH_SHORT);
		}
		getActivity().runOnUiThread(new Runnable(){
			@Override
			public void run() {
				hindProgressDialog();
			}	
		});		
	}

	
	
	/**
	 * Packs cmdObject into a zeroed buffer and sends it with a 5000 ms timeout. It returns false
	 * if packing fails, without contacting the device.
	 */
	public static boolean SetDevConfig(String strCmd,Object cmdObject,long hHandle,int nChn,int nBufferLen){
		boolean result;
		Integer error = new Integer(0);
		Integer restart = new Integer(0);
		char[] szBuffer = new char[nBufferLen];
		for (int i = 0;i < nBufferLen;++i)
			szBuffer[i] = '\0';
		
		if(INetSDK.PacketData(strCmd, cmdObject, szBuffer, nBufferLen)){	

			result = INetSDK.SetNewDevConfig(hHandle, strCmd, nChn, szBuffer, nBufferLen, error, restart, 5000)? true :false;
		}else{
			result = false ;
		}
		return result ;
	}

	
	/**
	 * This is a read-modify-write of VideoAnalyseGlobal through a 4096-char buffer. Only the scene
	 * type fields are changed before the config is sent back. If the read fails, nothing is
	 * written.
	 */
	private boolean setAnalyseGlobalInfo(LoginHandle loginHandle,int channel){
		      boolean result = false;
               
		      CFG_ANALYSEGLOBAL_INFO analyseglobal = new CFG_ANALYSEGLOBAL_INFO(10,10);
		 
	            long hHandle = loginHandle.handle;
				int nChn = channel;
				int nBufferLen = 1024 * 4;
				
				if(GetDevConfig("VideoAnalyseGlobal", analyseglobal, hHandle, nChn, nBufferLen )){
					String scenetype = "LeTrack";
					// Only the bytes of "LeTrack" are copied to the start of szSceneType. Any
					// bytes after them keep what the device returned.
					System.arraycopy(scenetype.getBytes(), 0, analyseglobal.szSceneType, 0, scenetype.getBytes().length);
					analyseglobal.szSceneTypeList[0] = "".getBytes();
					if (SetDevConfig("VideoAnalyseGlobal", analyseglobal, hHandle, nChn, nBufferLen)) {
						result = true;
					}
				}
                 return result;
	}

	/**
	 * Unlike onPorCloudClick, this toggles on the view's selected state. It only requires some
	 * stream to be playing, not the selected cell, and it also leaves focus mode.
	 */
	private void onHorCloudClick(final View view, final boolean isPAAS) {
		if (isPAAS || !mPreviewManager.isZeroWindow()) {
    		final int index = mPlayWindow.getSelectedWindowIndex();
    		if (view.isSelected()) {
    			clearHorCloudPanel();
    			exitCloudMode(true);
    		} else if (mPreviewManager.isPlaying()) {
				showProgressDialog(getActivity().getResources()
						.getString(R.string.common_msg_get_cfg), false);
				new Thread(new Runnable() {
					public void run() {
						mPTZPermissionResult = 0;
						if (!isPAAS) {
							mPTZPermissionResult = mPreviewManager.hasPTZPermission();
						}
						mHandler.post(new Runnable() {
							public void run() {
								hindProgressDialog();
								// 5: SDK error, 4: no PTZ permission
								if (mPTZPermissionResult == 5) {
									String strError = ErrorHelper.getError(
											INetSDK.GetLastError(),
											getActivity());
									showToast(strError, android.widget.Toast.LENGTH_SHORT);
								} else if (mPTZPermissionResult == 4) {
									showToast(R.string.common_msg_no_permission,
											android.widget.Toast.LENGTH_SHORT);
								} else {
									clearPreMenuIcon();
									exitFocusMode(false);
									exitFishEyeMode(false);

									mPlayWindow.setIdentity(index);
									mPlayWindow.stopToolbarBtnFlash(index,0,IWindowComponent.FlashMode.Normal);
									mPlayWindow.disableEZoom(index);
									mPlayWindow.enablePTZ(index);

									mIsCloudMode = true;
									if (mPlayWindow.getPageCellNumber() == 1) {
                                        mIsMaxWhenPTZ = true;
									} else {
                                        mIsMaxWhenPTZ = false;
                                        mIsBecomeMaxOrMin = true;
										mPlayWindow.maximizeWindow(index);
									}
									view.setSelected(true);
									mCurrentMenuView = (ImageView) view;
									AnimationUtils.loadAnimation(mActivity, com.Clearview.Direct.R.anim.menu_slide_right);
									stopHideHorMenu();
									mNormalRoghtMenu.setVisibility(View.GONE);
									mWidthMenu.setVisibility(View.GONE);
									mHorCloudFunctionyout.setVisibility(View.VISIBLE);
								}
							}

						});
					}
				}).start();
			}
		}
	}

	/**
	 * There is no permission check here. The worker thread only posts to mHandler, so all the work
	 * runs on the handler's thread. Clicking the current menu view only clears mIsFocusMode.
	 */
	private void onPtzZoomClick(final View view, final boolean isPAAS) {
		if (isPAAS || !mPreviewManager.isZeroWindow()) {
    		final int index = mPlayWindow.getSelectedWindowIndex();
    		if (mCurrentMenuView == view) {
    			mIsFocusMode = false;
    		} else if (mPlayWindow.isStreamPlayed(index)) {
				showProgressDialog(getActivity().getResources()
						.getString(R.string.common_msg_get_cfg), false);
				new Thread(new Runnable() {
					public void run() {
						mHandler.post(new Runnable() {
							public void run() {
								hindProgressDialog();
								exitCloudMode(false);
								exitFishEyeMode(false);
								onAddPtzZoomControlView(mContralView);

								mPlayWindow.setIdentity(index);
								mPlayWindow.stopToolbarBtnFlash(index,0,IWindowComponent.FlashMode.Normal);
								mPlayWindow.disableEZoom(index);

								mIsFocusMode = true;
								if (mPlayWindow.getPageCellNumber() == 1) {
                                    mIsMaxWhenPTZ = true;
								} else {
                                    mIsMaxWhenPTZ = false;
                                    mIsBecomeMaxOrMin = true;
									mPlayWindow.maximizeWindow(index);
								}
								if (!mIsPushEvent && mIsAlarmBoxPushEvent) {
								}
							}
						});
					}
				}).start();
			}
		}
	}

	private void onFocusClick(View v) {
		if (mPreviewManager.isZeroWindow()) {
			return;
		}
		// The index is captured now, so the window selected at click time is the one used, even if
		// the selection changes before the post runs.
		final int index = mPlayWindow.getSelectedWindowIndex();
		if (mCurrentMenuView == v) {
			mIsFocusMode = false;
		} else {
			if (mPlayWindow.isStreamPlayed(index)) {
				showProgressDialog(getActivity().getResources().getString(R.string.common_msg_get_cfg), false);
				// The thread only posts back to mHandler, so everything below runs on the UI
				// thread after the progress dialog has been shown.
				new Thread(new Runnable() {
					@Override
					public void run() {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								hindProgressDialog();
								exitCloudMode(false);
								exitFishEyeMode(false);
								onAddFocusControlView(mContralView);
								mPlayWindow.setIdentity(index);
								mPlayWindow.stopToolbarBtnFlash(index, 0, IWindowComponent.FlashMode.Normal);
								mPlayWindow.disableEZoom(index);
								mIsFocusMode = true;
								
								// Maximize the selected window unless a single window is already shown.
								if (mPlayWindow.getPageCellNumber() == 1) {
									mIsMaxWhenPTZ = true;
								} else {
									mIsMaxWhenPTZ = false;
									mIsBecomeMaxOrMin = true;
									mPlayWindow.maximizeWindow(index);
								}
								
								if (!mIsPushEvent) {
									if (mIsAlarmBoxPushEvent) {
									}
								}
							}
						});
					}
				}).start();
			} 
		}
	}

	
	private void onHorPtzZoomClick(final View v, boolean mIsFull) {
		// In full mode the zero-window check is skipped.
		if (!mIsFull) {
			if (mPreviewManager.isZeroWindow()) {
				return;
			}
		}

		final int index = mPlayWindow.getSelectedWindowIndex();
		// The button's selected state is the toggle. A second click leaves focus mode and clears
		// the landscape control panel.
		if (v.isSelected()) {		// Cancel the operation of zoom if click the button again .
			mIsFocusMode = false;
			v.setSelected(false);
			clearHorCloudPanel();
			exitCloudMode(true);
		} else {
			if (mPreviewManager.isPlaying()) {
				showProgressDialog(getActivity().getResources().getString(R.string.common_msg_get_cfg), false);
				new Thread(new Runnable() {
					@Override
					public void run() {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								clearSecondPanel(true);
								hindProgressDialog();
								exitCloudMode(false);
								onAddPtzZoomControlView(mContralView);
								exitFishEyeMode(false);
								mPlayWindow.setIdentity(index);
								mPlayWindow.stopToolbarBtnFlash(index, 0, IWindowComponent.FlashMode.Normal);
								mPlayWindow.disableEZoom(index);
								mIsFocusMode = true;
								
								// Maximize the selected window unless a single window is already shown.
								if (mPlayWindow.getPageCellNumber() == 1) {
									mIsMaxWhenPTZ = true;
								} else {
									mIsMaxWhenPTZ = false;
									mIsBecomeMaxOrMin = true;
									
									mPlayWindow.maximizeWindow(index);
								}

								v.setSelected(true);
								mCurrentMenuView = (ImageView) v;
								stopHideHorMenu();
							}
						});
					}
				}).start();
			}
		}
	}

	
	private void onHorFocusClick(final View v) {
		if (mPreviewManager.isZeroWindow()) {
			return;
		}
		final int index = mPlayWindow.getSelectedWindowIndex();
		if (v.isSelected()) {		// Cancel the operation of zoom if click the button again .
			mIsFocusMode = false;
			v.setSelected(false);
			clearHorCloudPanel();
			exitCloudMode(true);
		} else {
			if (mPreviewManager.isPlaying()) {
				showProgressDialog(getActivity().getResources().getString(R.string.common_msg_get_cfg), false);
				new Thread(new Runnable() {
					@Override
					public void run() {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								clearSecondPanel(true);
								hindProgressDialog();
								exitCloudMode(false);
								onAddFocusControlView(mContralView);
								exitFishEyeMode(false);
								mPlayWindow.setIdentity(index);
								mPlayWindow.stopToolbarBtnFlash(index, 0, IWindowComponent.FlashMode.Normal);
								mPlayWindow.disableEZoom(index);
								mIsFocusMode = true;
								
								if (mPlayWindow.getPageCellNumber() == 1) {
									mIsMaxWhenPTZ = true;
								} else {
									mIsMaxWhenPTZ = false;
									mIsBecomeMaxOrMin = true;
									mPlayWindow.maximizeWindow(index);
								}
								
								v.setSelected(true);
								mCurrentMenuView = (ImageView) v;
								stopHideHorMenu();
							}
						});
					}
				}).start();
			}
		}
	}

	
	private void onHorLocateClick() {
		// Any control view and cloud mode are removed first, so the location menu is not shown
		// over them.
		removeControlView();
		exitCloudMode(true);
		mMenuSecondLocation.setVisibility(View.VISIBLE);
	}

	
	private void onColorClick(View v) {
		if (mPreviewManager.isZeroWindow()) {
			return;
		}
		if (!mPreviewManager.isPlaying()) {
			return;
		}
		// A second click returns to the home panel instead of reopening the colour menu.
		if (mCurrentMenuView == v) {		// Click twice will cancels the event
			clearPreMenuIcon();
			showSecondHomePanel();
		} else {
			clearSecondPanel(true);
			mCurrentMenuView = (ImageView) v;
			v.setSelected(true);
			// The colour state is requested before the menu is shown.
			getColorState();
			mMenuSecondColor.setVisibility(View.VISIBLE);
			mMenuSecondColor.startAnimation(mShowHorMenuAnimation);
		}
	}

	
	private void onRealTimeClick(View v) {
		// Nothing to do when the current page has no window
		if (mPreviewManager.isZeroWindow()) {
			return;
		}
		
		// A second click clears the menu, but onRealTimeClick is still called so the same action
		// can switch the real-time mode back. The playing check applies only when opening the
		// menu.
		if (mCurrentMenuView == v) {	// Click twice will cancels the event 
			resetCurrentMenuView();
		} else {
			if (!mPreviewManager.isPlaying()) {
				return;
			}
			clearSecondPanel(true);
			showSecondHomePanel();
			mCurrentMenuView = (ImageView) v;
			v.setSelected(true);
		}
		
		mPreviewManager.onRealTimeClick(mPrePlaybackTime);
	}

	
	private void onStartOrStopClick(final View v) {
		if (mPlayWindow.isCameraExist(mPlayWindow.getSelectedWindowIndex())) {
			if (mPreviewManager.isPlaying()) {
				mPreviewManager.stopWindow(mPlayWindow.getSelectedWindowIndex(), "");
				v.setSelected(!v.isSelected());
				exitFishEyeMode(false);
				exitCloudMode(false);
				exitFocusMode(false);
			} else {
				// This ignores the click while the window is still loading, so playback is not
				// started twice.
				if (mPlayWindow.getWindow(mPlayWindow.getSelectedWindowIndex()).isWaitProgressVisibility()) {
					return;
				}
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						// An RTSP camera starts only when both its device record and its channel
						// record exist. Otherwise nothing plays, but the button is still toggled.
						if (mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex()) instanceof RTSPCamera){
							RTSPCamera cam = (RTSPCamera) mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex());
							DeviceDao deviceDao = DeviceDao.getInstance(mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));
							DeviceEntity deviceEnt = deviceDao.getDeviceBySN(cam.getSn());
							if (deviceEnt != null){
								ChannelDao channelDao = ChannelDao.getInstance(mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));
								ChannelEntity channelEnt = channelDao.getChannelBySNAndNum(cam.getSn(), cam.getChannelNum());
								if (channelEnt != null){
									mPreviewManager.playPAASChannel(mPlayWindow.getSelectedWindowIndex(), channelEnt, deviceEnt);
								}
							}
						} else {
							mPlayWindow.playAsync(mPlayWindow.getSelectedWindowIndex());
						}
						v.setSelected(!v.isSelected());
					}
				};
				// The start is handed to nonWiFiAndShowTipDialog, which decides when the runnable
				// runs.
				nonWiFiAndShowTipDialog(runnable);
			}
		}
	}

	
	private void onAlarmOutClick(View v) {
		if (mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex()) == null) {
			return;
		}
		// This stops a second popup from opening while one is showing.
		if (mIsOpenDialog)
			return;
		showProgressDialog(R.string.common_msg_get_cfg, false);
		v.setSelected(true);
		DirectBaseCamera cam = (DirectBaseCamera) mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex());
		// This throws NumberFormatException if deviceID is not numeric.
		int deviceId = Integer.valueOf(cam.loginParam.deviceID);
		mAlarmPopwindow.setDeviceId(deviceId);

		int x = 0, y = 0;
		int widthPanel = 0;
		int heightPanrl = 0;
		mAlarmPopwindow.setPortrait(mIsPortrait);
		if (mIsPortrait) {
			widthPanel = mPlayWindow.getWidth();
			heightPanrl = mMenuSecondHeight + mPlayControlMenu.getHeight();
			y = heightPanrl + mHeightScreenMenu.getHeight();
		} else {
			widthPanel = mPlayWindow.getHeight();
			heightPanrl = mPlayWindow.getWidth();
			x = mPlayWindow.getWidth() - widthPanel;
			y = heightPanrl + mWidthMenu.getHeight();
		}
		// A negative y places the popup above the anchor. In portrait it spans the play window
		// width and the second menu plus play control height. In landscape the width and height
		// come from the play window's height and width.
		mAlarmPopwindow.showPopWindow(mRootView, widthPanel, heightPanrl, x, -y);
		stopHideHorMenu();
		mIsOpenDialog = true;
	}

	private void onHorWindowModeClick(View v) {
		onExitAllMode(true);
		exitCloudMode(false);
		exitFishEyeMode(false);
		// The split cycles 1 → 4 → 9 → 16 → 4. Any other count leaves the split unchanged, but the
		// hide timer is still reset.
		int pageNum = mPlayWindow.getSplitNumber();
		switch(pageNum) {
			case 1:
				mWindowNum = 4;
				mPlayWindow.setSplitMode(4);
				mIsBecomeMaxOrMin = true;
				// Leaving single-window mode restores the selected window that had been maximized.
				mPlayWindow.resumeWindow(mPlayWindow.getSelectedWindowIndex());
				mMenuHorWindowMode.setImageResource(R.drawable.horizontal_liveperview_4window_s);
				break;
			case 4:
				mWindowNum = 9;
				mPlayWindow.setSplitMode(9);
				mMenuHorWindowMode.setImageResource(R.drawable.horizontal_liveperview_9window_s);
				break;
			case 9:
				mWindowNum = 16;
				mPlayWindow.setSplitMode(16);
				mMenuHorWindowMode.setImageResource(R.drawable.horizontal_liveperview_16window_s);
				break;
			case 16:
				mWindowNum = 4;
				mPlayWindow.setSplitMode(4);
				mMenuHorWindowMode.setImageResource(R.drawable.horizontal_liveperview_4window_s);
				break;
		}
		resetHideHorMenu();
	}

    /**
     * The groups are loaded before the popup is shown, so it lists the current data.
     */
    private void onFavoriteClick() {
        initDataGroup();
        mFavAdapter.notifyDataSetChanged();
        mFavHorAdapter.notifyDataSetChanged();
        mMenuSecondFavorite.showAtLocation(mPlayWindow, Gravity.BOTTOM, 0, 0);
    }

    private void onAddGroupClick() {
        int channelId = 0;
        if (mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex()) instanceof RTSPCamera) {
            RTSPCamera cam = (RTSPCamera) mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex());
            ChannelDao channelDao = ChannelDao.getInstance(mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));
            ChannelEntity channelEnt = channelDao.getChannelBySNAndNum(cam.getSn(), cam.getChannelNum());
            if (channelEnt != null) {
                // Cloud channels are given ids offset by 1000000 so they never collide with local
                // channel ids. For example, entity id 7 becomes 1000007.
                channelId = 1000000 + channelEnt.getId();
            }
        } else {
            DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow.getCamera(mPlayWindow
                    .getSelectedWindowIndex());
            if (camera == null) {
                return;
            }
            // A device id of 1000000 or more marks a direct camera that has a cloud channel
            // record. Its group id is built the same way as for RTSP cameras.
            if (Integer.parseInt(camera.loginParam.deviceID) >= 1000000) {
				ChannelDao channelDao = ChannelDao.getInstance(mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));
				ChannelEntity channelEnt = channelDao.getChannelBySNAndNum(camera.loginParam.deviceSequence, camera.channel);
                if (channelEnt != null) {
                    channelId = 1000000 + channelEnt.getId();
                }
            } else {
                //如果channel==null直接返回不处理
                Channel channel = mPreviewManager.cameraToChannel(camera);
                if (channel == null) {
                    return;
                }
                channelId = channel.getId();
            }
        }

        // The dialog opens only once until mIsOpenDialog is cleared. If no channel record is
        // found, channelId stays 0 and is still sent.
        if (!mIsOpenDialog) {
            Intent i = new Intent();
            i.putExtra("type", 5);
			i.putExtra("channel_id", channelId);
            i.setClass(mActivity, DialogActivity.class);
            // The request code matches the "type" extra.
            startActivityForResult(i, 5);
            mIsOpenDialog = true;
        }

    }

    @Override
    public void onClick(View v) {
        // A tap arriving too soon after the previous one is dropped here, before any menu is
        // reset, so the menu state stays as the earlier tap left it.
        if (UIUtility.isFastDoubleClick()) {
            return;
        }
        int resID = v.getId();
        // Every accepted click restarts the landscape auto-hide timer and clears the window menu
        // before dispatch, except the panel that the tapped button toggles. This happens even for
        // cases that then show a not-supported toast and return.
        resetHideHorMenu();
        boolean splitSelected = mSpeedSpilt.isSelected();
        View togglePanel = getTogglePanel(resID);
        int toggleVisibility = togglePanel != null ? togglePanel.getVisibility() : View.GONE;
        clearWindowMenu()  ;
        if (togglePanel != null) {
            togglePanel.setVisibility(toggleVisibility);
            if (togglePanel == mMenuSecondSplit) {
                mSpeedSpilt.setSelected(splitSelected);
            }
        }

        switch (resID) {
            case com.Clearview.Direct.R.id.menu_h_talk:
            case com.Clearview.Direct.R.id.menu_talk:
                // Talk only proceeds once RECORD_AUDIO is granted. onClose, onFinish and onDeny do
                // nothing, so a refusal gives the user no message.
                HiPermission.create(getActivity())
                        .checkSinglePermission(Manifest.permission.RECORD_AUDIO, new PermissionCallback() {
                            @Override
                            public void onClose() {

                            }

                            @Override
                            public void onFinish() {

                            }

                            @Override
                            public void onDeny(String permission, int position) {

                            }

                            @Override
                            public void onGuarantee(String permission, int position) {
                                // This callback can run after onClick has returned. The talk
                                // flags, the selected window and the camera are read when
                                // permission is granted, not when the tap happened.
                                LogHelper.i("blue", "talk click", null);
                                removeControlView();

                                // The checks run in order: a running RTSP talk first, then
                                // mIsTalking, then the PAAS path. The PAAS path is only reached
                                // when neither flag is set.
                                if (mRTSPIsTalking) {
                                    LogHelper.i("blue", "talk click mRTSPIsTalking true", null);
                                    mLivePreviewPAASController.onPAASStartTalk(true, null);
                                } else {
                                    LogHelper.i("blue", "talk click mRTSPIsTalking false", null);
                                    if (mIsTalking) {
                                        LogHelper.i("blue", "talk click mIsTalking true", null);
                                        onTalkClickWithChannel(v);
                                    } else {
                                        LogHelper.i("blue", "talk click mIsTalking false", null);
                                        if (mLivePreviewPAASController.isPAASDeviceByCurrentWindow()) {

                                            // On a PAAS device, talk starts only on a window whose
                                            // stream is playing. Otherwise the tap does nothing
                                            // and no toast is shown.
                                            if (mPlayWindow.isStreamPlayed(mPlayWindow.getSelectedWindowIndex())) {
                                                if (mLivePreviewPAASController.isContainsAbility("AudioTalk", null)) {
                                                    mPreviewManager.stopAudio();
                                                    LogHelper.i("blue", "talk click paas true", null);
                                                    // This cast relies on the selected PAAS window
                                                    // holding an RTSPCamera. Its serial number is the
                                                    // key for the device lookup.
                                                    RTSPCamera camera = (RTSPCamera) mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex());
                                                    DeviceDao deviceDao = DeviceDao.getInstance(mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));
                                                    DeviceEntity deviceEntity = deviceDao.getDeviceBySN(camera.getSn());
                                                    // The call PSK is set before the talk starts, so the
                                                    // talk request uses the key of this window's camera.
                                                    mLivePreviewPAASController.onSetCallPSK(camera.getPsk());
                                                    mLivePreviewPAASController.onPAASStartTalk(false, deviceEntity);
                                                } else {
                                                    showToast(R.string.livepreview_function_paas_not_support, Toast.LENGTH_SHORT);
                                                }
                                            }
                                        } else {
                                            LogHelper.i("blue", "talk click paas false", null);

                                            onTalkClickWithChannel(v);
                                        }
                                    }
                                }
                            }
                        });
                break;
            case com.Clearview.Direct.R.id.menu_color:
            case com.Clearview.Direct.R.id.menu_canvas_change:
                // Returning here has the same effect as breaking, because nothing follows the
                // switch. Code added after the switch would be skipped by every case that returns
                // early.
                if (mLivePreviewPAASController.isPAASDeviceByCurrentWindow()) {
                    showToast(R.string.livepreview_function_paas_not_support, Toast.LENGTH_SHORT);
                    return;
                }
                onColorClick(v);
                break;
            case com.Clearview.Direct.R.id.menu_autotrack:
            case com.Clearview.Direct.R.id.menu_hor_autotrack:
                if (mLivePreviewPAASController.isPAASDeviceByCurrentWindow()) {
                    mLivePreviewPAASController.onPAASSmartTrackControl();

                } else {
                    onAutoTrackClick(v);
                }
                break;
            case com.Clearview.Direct.R.id.menu_wiper:
                if (mLivePreviewPAASController.isPAASDeviceByCurrentWindow()) {
                    showToast(R.string.rain_brush_unsupport,Toast.LENGTH_SHORT);

                } else {
                    onRainBrushClick(v);
                }
                break;
            case com.Clearview.Direct.R.id.menu_pir:
                // The PIR menu ignores taps while the preview manager exists but nothing is
                // playing.
                if (null != mPreviewManager && !mPreviewManager.isPlaying()) {
                    return;
                }
                // mCurrentMenuView tracks the open icon menu. Tapping the same PIR icon again
                // closes it and shows the home panel instead of querying again.
                if (mCurrentMenuView == v) {
                    clearPreMenuIcon();
                    this.showSecondHomePanel();
                } else {
                    // Shared devices are rejected before any progress dialog or device query
                    // starts.
                    if(mLivePreviewPAASController.isShareDevice()){
                        showToast(R.string.livepreview_function_share_not_support_pir, Toast.LENGTH_SHORT);
                        return;
                    }

                    showProgressDialog(getActivity().getResources().getString(R.string.common_msg_get_cfg), false);
                    if (null != mPreviewManager) {
                        // query the PIR permission off the UI thread, then handle the result on the handler
                        new Thread(new Runnable() {
                            public void run() {
                                // hasPirPermission runs on this worker thread. The result is
                                // posted to mHandler so the dialog and toasts are handled on the
                                // UI thread. Each accepted tap starts a new thread, and the
                                // fast-click check is the only limit on how many run.
                                final int result = mPreviewManager.hasPirPermission();
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        hindProgressDialog();
                                        // Result 3 opens the PIR menu and 4 shows the
                                        // not-supported toast. Result 5 closes the dialog
                                        // silently. Any other value goes to ErrorHelper as an
                                        // error code.
                                        switch (result) {
                                            case 3:
                                                showPirMenu(v);
                                                break;
                                            case 4:
                                                showToast(R.string.livepreview_function_paas_not_support, Toast.LENGTH_SHORT);
                                                break;
                                            case 5:
                                                break;
                                            default:
                                                showToast(ErrorHelper.getError(result, getActivity()), Toast.LENGTH_SHORT);
                                                break;
                                        }
                                    }
                                });
                            }
                        }).start();
                    }
                }

                break;
            case com.Clearview.Direct.R.id.menu_h_camera:
            case com.Clearview.Direct.R.id.menu_capture:
            case com.Clearview.Direct.R.id.home_menu_capture:
                removeControlView();
                // Capture uses mCaptureMode, which starts at 0, on the window selected at the time
                // of the tap.
                mPreviewManager.capture(mCaptureMode, mPlayWindow.getSelectedWindowIndex());
                break;
            case com.Clearview.Direct.R.id.menu_record:
            case com.Clearview.Direct.R.id.menu_h_record:
            case com.Clearview.Direct.R.id.home_menu_record://录像
                removeControlView();
                mPlayWindow.getSelectedWindowIndex();
                if (mLivePreviewPAASController.isPAASDeviceByCurrentWindow()) {
                    onPAASRecordClick();
                } else {
                    onRecordClick();
                }
                break;
            case com.Clearview.Direct.R.id.home_menu_playback: //回放
                // One-hour playback starts only if the selected window has a camera. An empty
                // window ignores the tap.
                if (mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex()) != null) {
                    playbackOneHour();
                }
                break;
            case com.Clearview.Direct.R.id.sound_switch:
            case com.Clearview.Direct.R.id.menu_sound:
            case com.Clearview.Direct.R.id.menu_hor_sound://声音开关
                onAudioClick();
                break;
            case com.Clearview.Direct.R.id.menu_stream:
                onStreamClick(v, mLivePreviewPAASController.isPAASDeviceByCurrentWindow());
                break;
            case com.Clearview.Direct.R.id.stream_switch: //码流开关
                // The stream and split second-level menus are mutually exclusive. Opening one
                // hides the other and deselects its speed button.
                mMenuSecondSplit.setVisibility(View.GONE);
                mSpeedSpilt.setSelected(false);
                onStreamClick(v, mLivePreviewPAASController.isPAASDeviceByCurrentWindow());
                break;
            case com.Clearview.Direct.R.id.menu_split://窗口模式
                onSplitClick();
                break;
            case com.Clearview.Direct.R.id.spilt_switch:
                mMenuSecondStream.setVisibility(View.GONE);
                mSpeedStream.setSelected(false);
                onSplitClick();
                break;
            case com.Clearview.Direct.R.id.menu_second_windows:
                mMenuSecondSplit.setVisibility(View.GONE);
                mSpeedSpilt.setSelected(false);
                // Clearing mCurrentMenuView means the next tap on a menu icon is treated as
                // opening a new menu rather than toggling one.
                mCurrentMenuView = null;
                break;
            case R.id.add:
                onAddGroupClick();
                // In landscape, the favourite panel is shown again after adding a group so the
                // user stays in it.
                if(!mIsPortrait){
                    mMenuSecondFav.setVisibility(View.VISIBLE);
                }
                break;
            case com.Clearview.Direct.R.id.favorite_switch:
            case com.Clearview.Direct.R.id.home_favorite:
                onFavoriteClick();
                break;
            case com.Clearview.Direct.R.id.start_switch:
            case com.Clearview.Direct.R.id.home_start:
            case com.Clearview.Direct.R.id.menu_hor_start:
                onStartOrStopClick(v);

                break;
            case com.Clearview.Direct.R.id.home_memory_switch:
                // With no cameras open, the memory switch is wrapped in a runnable and handed to
                // nonWiFiAndShowTipDialog, which decides when it runs. With cameras already open
                // it runs at once.
                if(mPlayWindow.getAllCameras().size() == 0){
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            mPreviewManager.onMemorySwitchClick();
                        }
                    };
                    nonWiFiAndShowTipDialog(runnable);
                }else{
                    mPreviewManager.onMemorySwitchClick();
                }
                break;
            case com.Clearview.Direct.R.id.livepreview_foursplit_btn:
                mMenuSecondSplit.setVisibility(View.GONE);
                // The split buttons pass the window count directly: 4, 9 or 16. The split panel is
                // hidden first.
                setSplitMode(4);
                break;
            case com.Clearview.Direct.R.id.livepreview_ninesplit_btn:
                mMenuSecondSplit.setVisibility(View.GONE);
                setSplitMode(9);
                break;
            case com.Clearview.Direct.R.id.livepreview_sixteensplit_btn:
                mMenuSecondSplit.setVisibility(View.GONE);
                setSplitMode(16);
                break;
            case com.Clearview.Direct.R.id.menu_second_stream:
                mMenuSecondStream.setVisibility(View.GONE);
                mSpeedStream.setSelected(false);
                mMenuHorStream.setSelected(false);
                mCurrentMenuView = null;
                break;
            case com.Clearview.Direct.R.id.menu_second_smooth:
                mMenuSecondSmooth.setVisibility(View.GONE);
                break;
            case com.Clearview.Direct.R.id.menu_second_picture_flip:
                mMenuSecondPictureFlip.setVisibility(View.GONE);
                break;
            case com.Clearview.Direct.R.id.menu_second_imageadjustment:
                mMenuSecondImageadjustment.setVisibility(View.GONE);
                break;
            case com.Clearview.Direct.R.id.menu_second_adaptive:
                mMenuSecondAdaptive.setVisibility(View.GONE);
                break;
            case com.Clearview.Direct.R.id.menu_second_fav:
                mMenuSecondFav.setVisibility(View.GONE);
                break;
            case com.Clearview.Direct.R.id.menu_second_location:
                mMenuSecondLocation.setVisibility(View.GONE);
                break;
            case com.Clearview.Direct.R.id.menu_playback:
                if (mLivePreviewPAASController.isPAASDeviceByCurrentWindow()) {
                    showToast(R.string.livepreview_function_paas_not_support,Toast.LENGTH_SHORT);
                } else {
                    onRealTimeClick(v);
                }
                break;
            case com.Clearview.Direct.R.id.horizontal_zoom:
            case com.Clearview.Direct.R.id.menu_ptz_zoom_s:
            case com.Clearview.Direct.R.id.menu_ptz_zoom:
                // Zoom and focus hide the smooth panel before acting, so the two never stay open
                // together.
                mMenuSecondSmooth.setVisibility(View.GONE);
                onPtzZoomClick(v, mLivePreviewPAASController.isPAASDeviceByCurrentWindow());
                break;
            case com.Clearview.Direct.R.id.horizontal_focusing:
            case com.Clearview.Direct.R.id.menu_focus_s:
            case com.Clearview.Direct.R.id.menu_focus:
                mMenuSecondSmooth.setVisibility(View.GONE);
                if (mLivePreviewPAASController.isPAASDeviceByCurrentWindow()) {
                    showToast(R.string.livepreview_function_paas_not_support, Toast.LENGTH_SHORT);
                } else {
                    onFocusClick(v);
                }
                break;
            // mirror
            case com.Clearview.Direct.R.id.rotate_mirror:
            case com.Clearview.Direct.R.id.horizontal_mirror:
                mMenuSecondPictureFlip.setVisibility(View.GONE);
                // Each mirror, flip or rotate button passes its own code to onConfigClick and
                // hides the picture-flip panel. The reset button (15) leaves that panel open.
                onConfigClick(v, 9);
                break;
            // flip
            case com.Clearview.Direct.R.id.rotate_flip:
            case com.Clearview.Direct.R.id.horizontal_rotate_180degress:
                mMenuSecondPictureFlip.setVisibility(View.GONE);
                onConfigClick(v, 10);
                break;
            case com.Clearview.Direct.R.id.rotate_clockwise:
            case com.Clearview.Direct.R.id.horizontal_rotate_90left:
                mMenuSecondPictureFlip.setVisibility(View.GONE);
                onConfigClick(v, 12);
                break;
            case com.Clearview.Direct.R.id.rotate_anit_clockwise:
            case com.Clearview.Direct.R.id.horizontal_rotate_90right:
                mMenuSecondPictureFlip.setVisibility(View.GONE);
                onConfigClick(v, 13);
                break;
            case com.Clearview.Direct.R.id.rotate_180:
            case com.Clearview.Direct.R.id.horizontal_rotate_180right:
                mMenuSecondPictureFlip.setVisibility(View.GONE);
                onConfigClick(v, 14);
                break;
            case com.Clearview.Direct.R.id.rotate_reset:
                onConfigClick(v, 15);
                break;
            case com.Clearview.Direct.R.id.menu_alarm:
                if (mLivePreviewPAASController.isPAASDeviceByCurrentWindow()) {
                    showToast(R.string.livepreview_function_paas_not_support,Toast.LENGTH_SHORT);
                } else {
                    onAlarmOutClick(v);
                }
                break;
            case com.Clearview.Direct.R.id.menu_rotate:
                if (mLivePreviewPAASController.isPAASDeviceByCurrentWindow()) {
                    showToast(R.string.livepreview_function_paas_not_support, Toast.LENGTH_SHORT);
                } else {
                    onMirrorFlipClick(v);
                }
                break;
            case com.Clearview.Direct.R.id.menu_netadapt:
                if (mLivePreviewPAASController.isPAASDeviceByCurrentWindow()) {
                    showToast(R.string.livepreview_function_paas_not_support,Toast.LENGTH_SHORT);
                } else {
                    // Network adaptation only acts on a window whose stream is playing. Otherwise
                    // the tap is ignored.
                    if (mPlayWindow.isStreamPlayed(mPlayWindow.getSelectedWindowIndex())) {
                        onNetAdaptClick(v);
                    }
                }
                break;
            case com.Clearview.Direct.R.id.menu_cloud:
                if (mLivePreviewPAASController.isPAASDeviceByCurrentWindow()) {
                    // PAAS devices open PTZ control only if they report the "PTZ" ability.
                    // Non-PAAS devices always pass false and need no ability check.
                    if (mLivePreviewPAASController.isContainsAbility("PTZ", null)) {
                        onPorCloudClick(v, mLivePreviewPAASController.isPAASDeviceByCurrentWindow());
                    } else {
                        showToast(R.string.livepreview_function_paas_not_support, Toast.LENGTH_SHORT);
                    }
                } else {
                    onPorCloudClick(v, false);
                }
                break;
            case com.Clearview.Direct.R.id.menu_fisheye:
            case com.Clearview.Direct.R.id.menu_hor_fisheye:
                if (mLivePreviewPAASController.isPAASDeviceByCurrentWindow()) {
                    showToast(R.string.livepreview_function_paas_not_support, Toast.LENGTH_SHORT);
                } else {
                    onFishEyeClick(v);
                }
                break;

            case com.Clearview.Direct.R.id.menu_hor_stream:
                // In landscape, a visible wide-screen menu is hidden with the hide animation, and
                // its auto-hide timer stopped, before the panel opens. In portrait, or when
                // already hidden, nothing changes. The same block repeats in several cases below
                // and should stay in step.
                if (!mIsPortrait && mWidthScreenMenu.getVisibility() == View.VISIBLE) {
                    mWidthScreenMenu.setVisibility(View.GONE);
                    mWidthScreenMenu.startAnimation(mHideHorMenuAnimation);
                    removeControlView();
                    stopHideHorMenu();
                }
                onStreamClick(v, mLivePreviewPAASController.isPAASDeviceByCurrentWindow());
                break;
            case com.Clearview.Direct.R.id.menu_hor_window_mode:
                if (!mIsPortrait && mWidthScreenMenu.getVisibility() == View.VISIBLE) {
                    mWidthScreenMenu.setVisibility(View.GONE);
                    mWidthScreenMenu.startAnimation(mHideHorMenuAnimation);
                    removeControlView();
                    stopHideHorMenu();
                }
                onSplitClick();
                break;
            case com.Clearview.Direct.R.id.menu_hor_favorite:
                // The favourite panel toggles. Group data is reloaded only when the panel opens,
                // not when it closes.
                if (mMenuSecondFav.getVisibility() == View.GONE) {
                    if (!mIsPortrait && mWidthScreenMenu.getVisibility() == View.VISIBLE) {
                        mWidthScreenMenu.setVisibility(View.GONE);
                        mWidthScreenMenu.startAnimation(mHideHorMenuAnimation);
                        removeControlView();
                        stopHideHorMenu();
                    }
                    initDataGroup();
                    mMenuSecondFav.setVisibility(View.VISIBLE);
                } else {
                    mMenuSecondFav.setVisibility(View.GONE);
                }
                break;
            case com.Clearview.Direct.R.id.menu_hor_ptz:
                onHorPtzZoomClick(v, mLivePreviewPAASController.isPAASDeviceByCurrentWindow());
                break;
            case com.Clearview.Direct.R.id.menu_hor_focus:
                if (mLivePreviewPAASController.isPAASDeviceByCurrentWindow()) {
                    showToast(R.string.livepreview_function_paas_not_support, Toast.LENGTH_SHORT);
                    return;
                }
                onHorFocusClick(v);
                break;
            case com.Clearview.Direct.R.id.menu_hor_smooth:
                if (mLivePreviewPAASController.isPAASDeviceByCurrentWindow()) {
                    showToast(R.string.livepreview_function_paas_not_support, Toast.LENGTH_SHORT);
                    return;
                }
                // The smooth, flip, image-adjustment and adaptive panels need at least one window
                // and active playback. This check comes after the PAAS check, so PAAS devices
                // always get the toast first.
                if (mPreviewManager.isZeroWindow() || !mPreviewManager.isPlaying())
                    return;
                if (!mIsPortrait && mWidthScreenMenu.getVisibility() == View.VISIBLE) {
                    mWidthScreenMenu.setVisibility(View.GONE);
                    mWidthScreenMenu.startAnimation(mHideHorMenuAnimation);
                    removeControlView();
                    stopHideHorMenu();
                }
                // Each of these panels toggles between visible and gone on repeated taps.
                mMenuSecondSmooth.setVisibility(mMenuSecondSmooth.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case com.Clearview.Direct.R.id.menu_hor_picture_flip:
                if (mLivePreviewPAASController.isPAASDeviceByCurrentWindow()) {
                    showToast(R.string.livepreview_function_paas_not_support, Toast.LENGTH_SHORT);
                    return;
                }
                if (mPreviewManager.isZeroWindow() || !mPreviewManager.isPlaying())
                    return;
                if (!mIsPortrait && mWidthScreenMenu.getVisibility() == View.VISIBLE) {
                    mWidthScreenMenu.setVisibility(View.GONE);
                    mWidthScreenMenu.startAnimation(mHideHorMenuAnimation);
                    removeControlView();
                    stopHideHorMenu();
                }
                mMenuSecondPictureFlip.setVisibility(mMenuSecondPictureFlip.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case com.Clearview.Direct.R.id.menu_hor_imageadjustment:
                if (mLivePreviewPAASController.isPAASDeviceByCurrentWindow()) {
                    showToast(R.string.livepreview_function_paas_not_support, Toast.LENGTH_SHORT);
                    return;
                }
                if (mPreviewManager.isZeroWindow() || !mPreviewManager.isPlaying())
                    return;
                if (!mIsPortrait && mWidthScreenMenu.getVisibility() == View.VISIBLE) {
                    mWidthScreenMenu.setVisibility(View.GONE);
                    mWidthScreenMenu.startAnimation(mHideHorMenuAnimation);
                    removeControlView();
                    stopHideHorMenu();
                }
                // The colour state is requested before the image-adjustment panel is toggled. It
                // is requested even when the tap closes the panel.
                getColorState();
                mMenuSecondImageadjustment.setVisibility(mMenuSecondImageadjustment.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case com.Clearview.Direct.R.id.menu_hor_adaptive:
                if (mLivePreviewPAASController.isPAASDeviceByCurrentWindow()) {
                    showToast(R.string.livepreview_function_paas_not_support, Toast.LENGTH_SHORT);
                    return;
                }
                if (mPreviewManager.isZeroWindow() || !mPreviewManager.isPlaying())
                    return;
                if (!mIsPortrait && mWidthScreenMenu.getVisibility() == View.VISIBLE) {
                    mWidthScreenMenu.setVisibility(View.GONE);
                    mWidthScreenMenu.startAnimation(mHideHorMenuAnimation);
                    removeControlView();
                    stopHideHorMenu();
                }
                mMenuSecondAdaptive.setVisibility(mMenuSecondAdaptive.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case com.Clearview.Direct.R.id.menu_hor_cloud:
                if (mLivePreviewPAASController.isPAASDeviceByCurrentWindow()) {
                    if (mLivePreviewPAASController.isContainsAbility("PTZ", null)) {
                        // In landscape, the right-hand and wide menus give way to the
                        // cloud-function layout before PTZ control opens.
                        if (!mIsPortrait) {
                            mNormalRoghtMenu.setVisibility(View.GONE);
                            mWidthMenu.setVisibility(View.GONE);
                            mHorCloudFunctionyout.setVisibility(View.VISIBLE);
                        }
                        onHorCloudClick(v, mLivePreviewPAASController.isPAASDeviceByCurrentWindow());
                    } else {
                        showToast(R.string.livepreview_function_paas_not_support, Toast.LENGTH_SHORT);
                    }

                } else {
                    // Non-PAAS devices get the same landscape layout swap without the ability
                    // check.
                    if (!mIsPortrait) {
                        mNormalRoghtMenu.setVisibility(View.GONE);
                        mWidthMenu.setVisibility(View.GONE);
                        mHorCloudFunctionyout.setVisibility(View.VISIBLE);
                    }
                    onHorCloudClick(v, false);
                }

                break;

            case com.Clearview.Direct.R.id.menu_hor_rotate:
                if (mLivePreviewPAASController.isPAASDeviceByCurrentWindow()) {
                    showToast(R.string.livepreview_function_paas_not_support, Toast.LENGTH_SHORT);
                    return;
                }
                onMirrorFlipClick(v);
                break;

            case com.Clearview.Direct.R.id.menu_hor_alarm:
                if (mLivePreviewPAASController.isPAASDeviceByCurrentWindow()) {
                    showToast(R.string.livepreview_function_paas_not_support, Toast.LENGTH_SHORT);
                    return;
                }
                onAlarmOutClick(v);
                break;
            case com.Clearview.Direct.R.id.menu_hor_ptz_locate:
                if (mLivePreviewPAASController.isPAASDeviceByCurrentWindow()) {
                    showToast(R.string.livepreview_function_paas_not_support, Toast.LENGTH_SHORT);
                    return;
                }
                onHorLocateClick();
                break;
            // rain brush manual commands: start, once, stop
            case com.Clearview.Direct.R.id.rainbrush_start:
                // Rain brush commands are sent as the fixed codes shown. Unlike menu_wiper, these
                // buttons make no PAAS check.
                onRainBrushControlClick(429);
                break;
            case com.Clearview.Direct.R.id.rainbrush_once:
                onRainBrushControlClick(428);
                break;
            case com.Clearview.Direct.R.id.rainbrush_stop:
                onRainBrushControlClick(430);
                break;
        }
    }

    private View getTogglePanel(int resID) {
        switch (resID) {
            case com.Clearview.Direct.R.id.menu_split:
            case com.Clearview.Direct.R.id.spilt_switch:
            case com.Clearview.Direct.R.id.menu_hor_window_mode:
                return mMenuSecondSplit;
            case com.Clearview.Direct.R.id.menu_hor_favorite:
                return mMenuSecondFav;
            case com.Clearview.Direct.R.id.menu_hor_smooth:
                return mMenuSecondSmooth;
            case com.Clearview.Direct.R.id.menu_hor_picture_flip:
                return mMenuSecondPictureFlip;
            case com.Clearview.Direct.R.id.menu_hor_imageadjustment:
                return mMenuSecondImageadjustment;
            case com.Clearview.Direct.R.id.menu_hor_adaptive:
                return mMenuSecondAdaptive;
            default:
                return null;
        }
    }

    private void showPirMenu(View v) {

        clearSecondPanel(true);
    	mCurrentMenuView = (ImageView) v;
    	v.setSelected(true);
    	mMenuSecondPir.setVisibility(View.VISIBLE);
        mMenuSecondPir.startAnimation(mShowHorMenuAnimation);
    }

	private void onRainBrushClick(View v) {
    	// A second tap on the rain brush button closes its panel and brings back the home panel
    	// instead of querying again.
    	if (mMenuSecondRainBrush.getVisibility() == View.VISIBLE) {
    		clearSecondPanel(true);
    		mMenuSecondHome.setVisibility(View.VISIBLE);
    	} else {
    		if (mPreviewManager.isPlaying()) {
    			
                showProgressDialog(R.string.common_msg_wait,false);
                DirectBaseCamera cameraNew = (DirectBaseCamera)mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex());
            	Device dev=null;
            	// A deviceID of 1000000 or more marks an account-stored device. Its local row id
            	// is deviceID minus 1000000, so "1000005" reads row 5, and its stored password is
            	// decrypted with the account login password. Lower ids come from the preview
            	// manager.
            	if(Integer.parseInt(cameraNew.loginParam.deviceID) >= 1000000) {
            		DeviceDao deviceDao = DeviceDao.getInstance(mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));
        			DeviceEntity deviceEntity = deviceDao.getDeviceById(Integer.parseInt(cameraNew.loginParam.deviceID) - 1000000);
        			String pwd= Easy4IpComponentApi.instance().AesDecrypt256(ProviderManager.getAccountProvider().getLoginPassword(), deviceEntity.getPassWord());
        			dev = deviceEntity.toDevice();
        			dev.setPassWord(pwd);
            	} else {
            		dev=mPreviewManager.getDevcieByCurWindow();
            	}
            	
            	// The rain brush panel is not opened here. It opens in onGetRainBrushConfigResult
            	// only when the device reports support.
            	GetRainBrushConfigTask task = new GetRainBrushConfigTask(dev, this, v);
            	task.execute(new String[0]);
			}
    	}
    }

    private void onRainBrushControlClick(int cmd) {
        showProgressDialog(R.string.common_msg_wait,false);
        int index = mPlayWindow.getSelectedWindowIndex();
        DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow.getCamera(index);

        if(camera == null){
            hindProgressDialog();
            return;
        }

		// Same id split as in onRainBrushClick. For account devices the channel must also exist
		// under the device SN, or nothing is sent.
		if(Integer.parseInt(camera.getLoginParam().getDeviceID()) >= 1000000) {
			DeviceDao deviceDao = DeviceDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));
			DeviceEntity deviceEntity = deviceDao.getDeviceById(Integer.parseInt(camera.getLoginParam().getDeviceID()) - 1000000);
			if(deviceEntity==null){
				hindProgressDialog();
				return;
			}
			ChannelDao channelDao = ChannelDao.getInstance(mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));
			ChannelEntity channelEntity= channelDao.getChannelBySNAndNum(deviceEntity.getSN(), camera.channel);
			if(channelEntity==null) {
				hindProgressDialog();
				return;
			}
			String pwd= Easy4IpComponentApi.instance().AesDecrypt256(ProviderManager.getAccountProvider().getLoginPassword(), deviceEntity.getPassWord());

			Device dev = deviceEntity.toDevice();
			dev.setPassWord(pwd);
			// The interval picker holds strings like "5s". The "s" is stripped and the rest
			// parsed, so "5s" sends 5. With no selection, no control command is sent.
			if (mRainBrushIntervalView.getSelectedString() != null) {
				SetRainBrushControlTask task = new SetRainBrushControlTask(dev, cmd, this, camera.channel, Integer.valueOf(mRainBrushIntervalView
						.getSelectedString().replace("s", "")));
				task.execute(new String[0]);
			}
		} else {
			Device dev = mPreviewManager.getDevcieByCurWindow();
			Channel channel=mPreviewManager.getChannelByCurWindow();
			if(dev==null||channel==null) {
				hindProgressDialog();
				return;
			}
			if (mRainBrushIntervalView.getSelectedString() != null) {
				SetRainBrushControlTask task = new SetRainBrushControlTask(dev, cmd, this, channel.getNum(), Integer.valueOf(mRainBrushIntervalView
						.getSelectedString().replace("s", "")));
				task.execute(new String[0]);
			}
		}
    }

    @Override
    public void onGetRainBrushConfigResult(int nResult, Object outObject, View v) {
        hindProgressDialog();
        // Only a zero result carrying a Boolean counts as an answer. true opens the panel, false
        // shows the "unsupported" toast, anything else shows the mapped error.
        if (nResult == 0 && outObject instanceof Boolean) {
            boolean isSupport = (Boolean) outObject;
            if (isSupport) {
                clearSecondPanel(true);
                mCurrentMenuView = (ImageView) v;
                v.setSelected(true);
                mMenuSecondRainBrush.setVisibility(View.VISIBLE);
                mMenuSecondRainBrush.startAnimation(mShowHorMenuAnimation);
            } else {
                showToast(R.string.rain_brush_unsupport, Toast.LENGTH_SHORT);
            }
        } else {
            showToast(ErrorHelper.getError(nResult, mActivity), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onSetRainBrushControlResult(int nResult) {
        hindProgressDialog();
        if (nResult == 0) {
            showToast(R.string.rain_brush_control_success, 20000);
        } else {
            showToast(ErrorHelper.getError(nResult, mActivity), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onGetNewDevConfigResult(final int result, int chennelNum, Object outObject) {
        if (result != 0) {
            hindProgressDialog();
            showToast(ErrorHelper.getError(result, mActivity), Toast.LENGTH_SHORT);
            return;
        }

        if (!(outObject instanceof NET_VIDEOIN_IMAGE_INFO)) {
            hindProgressDialog();
            showToast(R.string.common_msg_dev_not_supported, Toast.LENGTH_SHORT);
            return;
        }
        
        // Read-modify-write: onConfigClick read the current image settings under code 1302. Here
        // one field set is changed according to mConfigType, and the whole structure is written
        // back below.
        NET_VIDEOIN_IMAGE_INFO videoInImage = ((NET_VIDEOIN_IMAGE_INFO) outObject);
        switch (mConfigType) {
        // 9 and 10 each toggle a single flag (mirror or flip) and leave rotation as it was.
        case 9:
        	if (videoInImage.bMirror) {
        		videoInImage.bMirror=false;
        	} else {
        		videoInImage.bMirror=true;
        	}
            break;
        case 10:
        	if (videoInImage.bFlip) {
        		videoInImage.bFlip=false;
        	} else {
        		videoInImage.bFlip=true;
        	}
            break;
        case 12:
        	// Rotation cycles between 0 and 1 only: 0 becomes 1, and 2 or any other value returns
        	// to 0.
        	if (2==videoInImage.nRotate90) {
        		videoInImage.nRotate90=0;
        	} else if (0==videoInImage.nRotate90){
        		videoInImage.nRotate90=1;
        	} else {
        		videoInImage.nRotate90=0;
        	}
        	break;
        case 13:
        	// The opposite direction cycles between 0 and 2: 0 becomes 2, and 1 or any other value
        	// returns to 0.
        	if (1==videoInImage.nRotate90) {
        		videoInImage.nRotate90=0;
        	} else if (0==videoInImage.nRotate90){
        		videoInImage.nRotate90=2;
        	} else {
        		videoInImage.nRotate90=0;
        	}
        	break;
        case 14:
        	// 14 inverts mirror and flip together, e.g. false/false becomes true/true.
        	videoInImage.bMirror=!videoInImage.bMirror;
        	videoInImage.bFlip=!videoInImage.bFlip;
            break;
        case 15:
        	// 15 restores the default of no mirror, no flip and no rotation.
        	videoInImage.bMirror=false;
        	videoInImage.bFlip=false;
        	videoInImage.nRotate90=0;
        break;
        default:
        	break;
        }

        int index = mPlayWindow.getSelectedWindowIndex();

        DirectBaseCamera camera = (DirectBaseCamera)mPlayWindow.getCamera(index);
        int id = Integer.parseInt(camera.loginParam.deviceID);
        Device dev = null;
        if(id>= 1000000) {
        	DeviceDao deviceDao = DeviceDao.getInstance(mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));
			DeviceEntity deviceEntity = deviceDao.getDeviceById(id - 1000000);
			String pwd= Easy4IpComponentApi.instance().AesDecrypt256(ProviderManager.getAccountProvider().getLoginPassword(), deviceEntity.getPassWord());
			dev = deviceEntity.toDevice();
			dev.setPassWord(pwd);
        } else {
        	dev = DeviceManager.instance().getDeviceByID(id);
        }
      
        // The callback is set again before each async call, so the result comes back to this
        // fragment.
        ConfigManager.instance().setCallback(this);
        ConfigManager.instance().setNewDevConfigAsync3(dev, chennelNum, 1302, videoInImage);
    }

    @Override
    public void OnSetNewDevConfigResult(int result) {
        hindProgressDialog();
        // Only this one error code produces a toast. Every other nonzero result just dismisses the
        // wait dialog.
        if (result != 0 && result == -2147483623) {
            showToast(ErrorHelper.getError(result, mActivity), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void OnQueryNewSystemInfoResult(int result, int chennelNum, Object data) {
    }

    
    /**
     * mConfigType stores which image action was tapped, for use when the asynchronous read
     * returns.
     */
    private void onConfigClick(View v,int id){
    	mConfigType=id;
    	int index = mPlayWindow.getSelectedWindowIndex();
        // With no stream in the selected window there is nothing to configure, so the menu just
        // returns to the home panel.
        if (!mPlayWindow.isStreamPlayed(index)) {
        	clearPreMenuIcon();
            showSecondHomePanel();
        }else{
        	showProgressDialog(R.string.common_msg_wait,false);
        	DirectBaseCamera camera = (DirectBaseCamera)mPlayWindow.getCamera(index);
        	int id2 = Integer.parseInt(camera.loginParam.deviceID);
            Device dev =null;
            if(id2 >= 1000000) {
            	DeviceDao deviceDao = DeviceDao.getInstance(mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));
            	DeviceEntity deviceEntity = deviceDao.getDeviceById(id2 - 1000000);
            	String pwd= Easy4IpComponentApi.instance().AesDecrypt256(ProviderManager.getAccountProvider().getLoginPassword(), deviceEntity.getPassWord());
            	dev = deviceEntity.toDevice();
    			dev.setPassWord(pwd);
            } else {
            	dev = DeviceManager.instance().getDeviceByID(id2);
            }
            
        	// An empty structure is passed in to be filled by the read of config 1302. The reply
        	// arrives in onGetNewDevConfigResult.
        	NET_VIDEOIN_IMAGE_INFO videoInImage = new NET_VIDEOIN_IMAGE_INFO();
        	ConfigManager.instance().setCallback(this);
        	ConfigManager.instance().getNewDevConfigAsync3(getActivity(), dev, camera.channel, 1302, videoInImage);
        }
    }

    // 退出旋转视角模式
    private void onExitRotateMode() {
        if (mCurrentMenuView != null)
        	mCurrentMenuView.setSelected(false);
        // Both the portrait and landscape rotate controls are hidden, because either one may be
        // open.
        mRotateControlView.setVisibility(View.GONE);
        mRotateControlHorView.setVisibility(View.GONE);
        showSecondHomePanel();
    }

    private void onMirrorFlipClick(View v) {
        // Mirror and flip need a selected, playing window. Otherwise the tap is ignored.
        if(mPreviewManager.isZeroWindow()) 
        	return;
        if (!mPreviewManager.isPlaying()) {
        	return;
        }
        // Tapping the active menu button again closes it and returns to the home panel.
        if (mCurrentMenuView == v) {
            clearPreMenuIcon();
            showSecondHomePanel();
        } else {
            this.clearSecondPanel(true);
            mCurrentMenuView = (ImageView) v;
            v.setSelected(true);
            // The rotate control shown matches the current orientation.
            if (mIsPortrait) {
                mRotateControlView.setVisibility(View.VISIBLE);
            } else {
                mRotateControlHorView.setVisibility(View.VISIBLE);
            }
        }
    }

    
    /**
     * Updates both the portrait and landscape play buttons.
     */
    private void onChangePlayBtnState(boolean isPlaying){
        mSpeedStart.setSelected(isPlaying);
        mMenuHorStart.setSelected(isPlaying);
    }

    
    /**
     * Only the button for the current orientation is updated from the actual play state.
     */
    private void onChangePlayBtnByStreamed(){
    	if(mIsPortrait){
    		mSpeedStart.setSelected(mPreviewManager.isPlaying());
    	}else{
    		mMenuHorStart.setSelected(mPreviewManager.isPlaying());
    	}
    }

    
    /**
     * 记忆播放：首次提示设置，否则按设置恢复上次的通道
     */
    private void memoryPlay(){
        // Runs only while mIsFirst is set.
        if (mIsFirst) {
			// The first-use prompt needs a saved memory channel. The preference is cleared before
			// the dialog opens, so the prompt appears at most once.
			if (DssGeneralConfigPreferencesProvider.getProvider(mActivity).isFirstMemoryPlay()&&MemoryChannelManager.instance().getMemoryChannel()!=null) {
				DssGeneralConfigPreferencesProvider.getProvider(mActivity).setMemoryPlayFirst(false);
				showMemoryDialog();
			} else if(DssGeneralConfigPreferencesProvider.getProvider(mActivity).getMemoryPlay()){
				// When memory play is enabled, restoring the last channels is handed to
				// nonWiFiAndShowTipDialog rather than started directly.
				Runnable onContinueTask = new Runnable() {
					@Override
					public void run() {
						Log.d("LivePreviewFragment", "playAllTypeChannels end: " + System.currentTimeMillis());
						showProgressDialog(getString(R.string.common_msg_wait), false);
						mPreviewManager.onMemorySwitchClick();
					}
				};
				nonWiFiAndShowTipDialog(onContinueTask);
			}
		}
    }

    
    private void showAddDeviceDialog(){
    	List<Device> list = DeviceManager.instance().getAllDevice(0);
    	// Shown only when no devices exist and the application flag still allows it.
    	if ((list == null || list.size() == 0)&&MyApplication.isNeedShowAddDeviceDialog) {
        	    	
        	new CommonAlertDialog.Builder(getActivity())
            .setMessage(R.string.non_devices_to_add_tip)
            .setCancelable(false)
            .setPositiveButton(R.string.non_devices_add_sure, new CommonAlertDialog.OnClickListener() {
                public void onClick(CommonAlertDialog dialog, int which) {
                    
                	// Both buttons clear the flag, so the prompt does not return while it stays
                	// false.
                	MyApplication.isNeedShowAddDeviceDialog=false;
                	
                	if (getActivity()!=null&&getActivity() instanceof CCTVMainActivity) {
                		Fragment fragment = new DeviceManagerFragment();
                		 ((CCTVMainActivity) getActivity()).switchContent(fragment);
					}
                	
                }
            })
            .setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                public void onClick(CommonAlertDialog dialog, int which) {
                	MyApplication.isNeedShowAddDeviceDialog=false;
                	dialog.dismiss();
                }
            })
             .show();
        }
    }

    
    private void showMemoryDialog(){
    	
    	new CommonAlertDialog.Builder(getActivity())
        .setMessage(R.string.set_memory_playback_tip)
        .setCancelable(false)
        .setPositiveButton(R.string.set_memory_playback_sure, new CommonAlertDialog.OnClickListener() {
            public void onClick(CommonAlertDialog dialog, int which) {
                if (getActivity()!=null&&getActivity() instanceof CCTVMainActivity) {
            		Fragment fragment = new UniSettingFragment();
            		Bundle bd = new Bundle();
                	// general_goto=1 is passed so the settings screen opens at its memory playback
                	// entry.
                	bd.putInt("general_goto", 1);
                	fragment.setArguments(bd);
            		 ((CCTVMainActivity) getActivity()).switchContent(fragment);
            		 ((CCTVMainActivity) getActivity()).updateSettingView();
            		 return;
				}
            }
        })
        .setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
            public void onClick(CommonAlertDialog dialog, int which) {
            	dialog.dismiss();
            }
        })
         .show();
    }

    @Override
    public void onOpenDeviceList(int windowId) {
    	openDeviceList("singleopen");
    }

    @Override
    public void onReflash(final int curWindowId) {
    	Runnable onContinueTask = new Runnable() {
    		
			@Override
			public void run() {
				
		        // Cloud (RTSP) windows are replayed from the stored device and channel found by
		        // SN. Nothing happens if either row is missing.
		        if (mPlayWindow.getCamera(curWindowId) instanceof RTSPCamera){
		        	RTSPCamera ecamera = (RTSPCamera) mPlayWindow.getCamera(curWindowId);
		        	DeviceDao deviceDao = DeviceDao.getInstance(mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));
					DeviceEntity deviceEntity = deviceDao.getDeviceBySN(ecamera.getSn());
		        	if(deviceEntity != null) {
						ChannelDao channelDao = ChannelDao.getInstance(mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));
						ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(ecamera.getSn(), ecamera.getChannelNum());
						if(null != channelEntity) {
							mPreviewManager.playPAASChannel(curWindowId, channelEntity, deviceEntity);
						}
					}
		        }else {
		        	DirectBaseCamera camera = (DirectBaseCamera)mPlayWindow.getCamera(curWindowId);
		        	if (camera != null){
		        		// The device is logged out first so the replay starts from a new login
		        		// rather than reusing the old one.
		        		LoginModule.instance().logOut(Integer.parseInt(camera.loginParam.deviceID));
		        		mPlayWindow.playAsync(curWindowId);
		        	}
		           
		        }
				
			}
		};

        // As in memoryPlay, the replay goes through nonWiFiAndShowTipDialog.
        nonWiFiAndShowTipDialog(onContinueTask);
    	
    }

	@Override
	public void onClickHelp(int windowindex) {
		String tag = (String) ((CellWindow)mPlayWindow.getWindow(windowindex)).getTag();
		LogHelper.i("info", "tag="+tag, null);
		// The window tag is a "&&"-separated string whose last segment is the FAQ code, e.g.
		// "x&&7" opens code 7. A non-numeric last segment throws.
		String[] codes = tag.split("&&");
		
		int code=Integer.parseInt(codes[codes.length-1]);

		Intent intent = new Intent(getActivity(),FaqActvivity.class);
		intent.putExtra("code", code);
		startActivity(intent);
	}

	@Override
	public void onSetMemoryState(boolean result) {
		// On failure the memory switch icon is reset to its open-state image.
		if (!result) {
			mMemorySwitch.setImageResource(R.drawable.livepreview_body_memoryopen_n);
		}
	}

	@Override
	public void onClickLock(int windowindex) {
		LogHelper.i("blue", "onClickLock", null);
		// The password dialog applies only to cloud (RTSP) windows and is keyed by device SN.
		if( mPlayWindow.getCamera(windowindex) !=null&& mPlayWindow.getCamera(windowindex) instanceof RTSPCamera){  
			CloudPwdDialogFragment mCloudPwdDialogFragment = new CloudPwdDialogFragment();
			Bundle bundle = new Bundle();
			RTSPCamera ecamera = (RTSPCamera) mPlayWindow.getCamera(windowindex);
			bundle.putString("devSN",
					ecamera.getSn());bundle.putBoolean("needDeleteForgetPwd", true);
			mCloudPwdDialogFragment.setArguments(bundle);
			mCloudPwdDialogFragment.show(getFragmentManager(), "cloudPwdDialogFragment");
        }}

    @Override
    public void onPlayerResult(final int index, int code, int type) {

        // Raw player indices of 10000 and above mark a playback player (see addBrotherCamera with
        // 10000 below). The window-level work uses the mapped winIndex, while those tests use the
        // raw index.
        final int winIndex = mPreviewManager.getRealIndex(index);
        LogHelper.d("LivePreviewFragment", "播放结果回调，index：" + winIndex + "code=" + code + "type=" + type, null);
        int curIndex = mPlayWindow.getSelectedWindowIndex();
        // Type 1 is handled on the UI thread. Talk on this window is stopped, and a playback
        // player that is still in playback mode is switched back to live preview.
        if (type == 1) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mTalkIndex == winIndex) {
                        stopTalk(true);
                    }

                    if (index >= 10000) {
                        if(mPreviewManager.isPlayback()) {
                            mPreviewManager.stopPlaybackAndStartPreView(winIndex, false);
                            mPlayWindow.switchPlayer(winIndex, false);
                        }
                    }
                    mPlayWindow.stopToolbarBtnFlash(winIndex, 0, IWindowComponent.FlashMode.Normal);
                }
            });
        } else {
            // The method does not return here, so the camera branches below can post a second
            // message for the same window.
            if (code == -1) {
                postHandle(winIndex, ErrorHelper.getError(code, getActivity()), 110, code);
            }

            if (mPlayWindow.getCamera(winIndex)instanceof RTSPCamera) {
                RTSPCamera rtspCamera = (RTSPCamera) (RTSPCamera)mPlayWindow.getCamera(winIndex);
                if (rtspCamera == null) {
                    postHandle(winIndex, ErrorHelper.getError(code, getActivity()), 103, code);
                } else {
                    LogHelper.i("blue", "rtsp camera code = " + code + "type=" + type, null);
                    DeviceDao deviceDao = DeviceDao.getInstance(mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));
                    DeviceEntity deviceEntity = deviceDao.getDeviceBySN(rtspCamera.getSn());
                    ChannelDao channelDao = ChannelDao.getInstance(mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));
                    ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(rtspCamera.getSn(), rtspCamera.getChannelNum());

                    if (deviceEntity == null || channelEntity == null) {
                        postHandle(winIndex, getString(R.string.push_chn_not_exist), 103, code);
                    } else {
                        // RTSP cameras report success as code 4, direct cameras as code 1. Success
                        // is acted on only for type 0, and audio opens only when the result is for
                        // the selected window.
                        if (code == 4) {
                            if (type == 0) {
                                if (curIndex == winIndex) {
                                    mPreviewManager.openAudio(winIndex);
                                }
                                postHandle(winIndex, deviceEntity.getDeviceName() + "-" + channelEntity.getName(), 108, code);
                            }
                        }else if (code == 7) {//password is not valid
                            postHandle(winIndex, getString(R.string.preview_cloud_pwd_error) + " - " + deviceEntity.getDeviceName() + "-" + channelEntity.getName(), 113, code);
                        } else if (code == 3) {
                            postHandle(winIndex, getString(R.string.common_msg_pwd_modify_login_error) + " - " + deviceEntity.getDeviceName() + "-" + channelEntity.getName(), 109, code);
                        }else {
                            postHandle(winIndex, ErrorHelper.getError(code, getActivity()) + " - " + deviceEntity.getDeviceName() + "-" + channelEntity.getName(), 109, code);
                        }
                    }
                }
            } else {
                // Any camera that is not an RTSPCamera is cast to DirectBaseCamera, so another
                // Camera subtype here would throw ClassCastException.
                DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow.getCamera(winIndex);
                if (camera == null) {
                    postHandle(winIndex, ErrorHelper.getError(code, getActivity()), 103, code);
                } else if (camera.loginParam.deviceID == null || camera.loginParam.deviceID.equals("")) {
                    postHandle(winIndex, ErrorHelper.getError(code, getActivity()), 103, code);
                } else {
                    int deviceId = Integer.valueOf(camera.loginParam.deviceID);
                    // ids from 1000000 up refer to cloud devices stored under id - 1000000
                    if (deviceId >= 1000000) {
                        DeviceDao deviceDao = DeviceDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));
                        DeviceEntity deviceEntity = deviceDao.getDeviceById(deviceId - 1000000);
                        if (deviceEntity == null) {
                            postHandle(winIndex, getString(R.string.push_chn_not_exist), 103, code);
                        } else {
                            ChannelDao channelDao = ChannelDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));
                            ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(deviceEntity.getSN(), camera.channel);
                            if (channelEntity == null) {
                                postHandle(winIndex, getString(R.string.push_chn_not_exist), 103, code);
                            } else {
                                String deviceName = deviceEntity.getDeviceName();
                                String channelNme = channelEntity.getName();
                                String textName = deviceName + "-" + channelNme;
                                if (code == 1) {
                                    if (type == 0) {
                                        if (curIndex == winIndex) {
                                            mPreviewManager.openAudio(winIndex);
                                        }
                                        postHandle(winIndex, textName, 102, code);
                                    }
                                } else {
                                    postHandle(winIndex, ErrorHelper.getError(code, getActivity()) + " - " + textName, 103, code);
                                }
                            }

                        }
                    } else {

                        // Device ids below 1000000 are resolved through DeviceManager and the
                        // manager's channel mapping instead of the cloud DAOs.
                        Channel channel = mPreviewManager.cameraToChannel(camera);
                        Device device = DeviceManager.instance().getDeviceByID(deviceId);

                        if (channel == null || device == null) {
                            postHandle(winIndex, getString(R.string.push_chn_not_exist), 103, code);
                        } else {
                            String deviceName = device.getDeviceName();
                            String channelNme = channel.getName();
                            String textName = deviceName + "-" + channelNme;
                            // A window outside the current page only gets an error text, and
                            // processing stops. No audio is opened and no playback retry happens.
                            if (!mPreviewManager.checkInCurrentPage(winIndex)) {
                                if (index >= 10000) {
                                    // For playback players the error and the device-channel name
                                    // are passed separately to postHandle.
                                    postHandle(winIndex, ErrorHelper.getError(code, getActivity()), textName, 1003, code);
                                }else {
                                    postHandle(winIndex, ErrorHelper.getError(code, getActivity()) + " - " + textName, 103, code);
                                }
                                return;
                            }

                            // If the manager has already left playback mode, this result is
                            // ignored. The window is switched back to its DirectPBCamera player
                            // and played again.
                            if (index >= 10000) { //play back
                                if (!mPreviewManager.isPlayback()) {
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Camera camera = mPlayWindow.getCamera(winIndex);
                                            if (camera != null) {
                                                if (camera instanceof DirectPBCamera) {
                                                    mPlayWindow.switchPlayer(winIndex, true);
                                                    mPlayWindow.playAsync(winIndex);
                                                }
                                            }
                                        }
                                    });
                                    return;
                                }
                                if (code == 1) {
                                    if (type == 0) {
                                        PreviewWinCell previewWinCell = mPreviewManager.getPreviewWinCell(winIndex);
                                        // The cell is marked as in playback before the success
                                        // message is posted.
                                        previewWinCell.setPlayBack(true);
                                        if (curIndex == winIndex) {
                                            mPreviewManager.openAudio(winIndex);
                                        }
                                        LogHelper.d("playback", "即时回放成功", null);
                                        postHandle(winIndex, textName, 1002, code);
                                    }
                                } else if (code == -2147483624 && !mIsSecPlaybackReq) {
                                    mIsSecPlaybackReq = true;
                                    DirectPBCamera broCamera = (DirectPBCamera) mPlayWindow.getCamera(winIndex);
                                    LogHelper.d("playback", "即时回放，切换码流", null);
                                    // Flips the playback stream type from 1 to 2 and from 2 to 1;
                                    // any other value becomes 1. The window then replays the same
                                    // DirectPBCamera with the other stream.
                                    broCamera.setStreamType(broCamera.getStreamType() == 1 ? 2 : 1);
                                    mPlayWindow.switchPlayer(winIndex, false);
                                    mPlayWindow.addBrotherCamera(winIndex, 10000, broCamera);
                                    mPlayWindow.switchPlayer(winIndex, false);
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // playAsync is posted to the UI thread, as in the
                                            // other restart paths.
                                            mPlayWindow.playAsync(winIndex);
                                        }
                                    });
                                } else {
                                    postHandle(winIndex, ErrorHelper.getError(code, getActivity()), textName, 1003, code);
                                }
                            } else {
                                if (code == 1) {
                                    if (type == 0) {
                                        if (curIndex == winIndex) {
                                            mPreviewManager.openAudio(winIndex);
                                        }
                                        postHandle(winIndex, textName, 102, code);
                                    }
                                } else {
                                    postHandle(winIndex, ErrorHelper.getError(code, getActivity()) + " - " + textName, 103, code);
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    @Override
    public void onSnapResult(boolean result, int resId) {
        if (!result) {
            showToast(resId, Toast.LENGTH_SHORT);
        } else {
            // The snapshot path is read from the flag of mCurrentIndex. The save animation starts
            // from the bounds of the currently selected window.
            final String snapPath = (String) mPlayWindow.getFlag(mCurrentIndex, "snapshotPath");
            if (snapPath != null) {
                isRecordSnap = false;
                // getActivity() is null once the fragment is detached, so the animation is skipped
                // then.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CellWindow window = (CellWindow) mPlayWindow.getWindow(mPlayWindow.getSelectedWindowIndex());
                            AnimatorUtil.saveFileAnimator(getActivity(), snapPath, mSnapPicture, window.getLeft(), window.getTop(), window.getWidth(), window.getHeight());
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onRecordResult(int index, boolean result, int resId) {
        if (!result) {
            showToast(resId, Toast.LENGTH_SHORT);
            // The record button follows the outcome: off on failure, on after a successful start.
            updateRecordBtnState(false);
        } else {
            showToast(R.string.recording);
            updateRecordBtnState(true);
        }
    }

    @Override
    public void onMoveWindowBegin(int index) {
        // The delete drop zone is only offered in plain multi-window preview. Cloud, fish, focus,
        // push-event and alarm modes never show it.
        if (mIsCloudMode || mIsFishMode || mIsFocusMode || mIsPushEvent || mIsAlarmBoxPushEvent || mIsAlarmBox || mIsWireAlarm) {
            return;
        }
        // The negative offset of the window height places the popup over the top edge of the play
        // window instead of below it.
        mDeleteWindow.showAsDropDown(mPlayWindow, 0, -mPlayWindow.getHeight());
    }

    @Override
    public boolean onMoveWindowEnd(int index, float x, float y) {
        LogHelper.d("LivePreviewFragment", "onMoveWindowEnd:" + index, null);
        // A finishing activity reports the drop as handled and does nothing else.
        if (getActivity().isFinishing()) {
            return true;
        }
        // The selected state was set by onMovingWindow. Talk is stopped before the window closes,
        // the remaining players are saved after it, and playback is stopped if this window was the
        // playback window.
        if(mDeleteWindow != null && mDeleteWindow.getContentView().isSelected()) {
            if (mTalkIndex == index) {
                stopTalk(true);
            }
            mPreviewManager.closeWindow(index, "");
            mPreviewManager.saveAllPlayer(false);
            dismissPopWindow(mDeleteWindow);
            if (mPreviewManager.isPlayback() && mPreviewManager.getPlaybackIndex() == index) {
                mPreviewManager.stopPlaybackAndStartPreView(index, false);
            }
            if (mCurrentMenuView != null) {
                clearPreMenuIcon();
                showSecondHomePanel();
            }
            onChangePlayBtnState(false);
            // True tells the caller the window was removed; false keeps it in place.
            return true;
        } else {
            dismissPopWindow(mDeleteWindow);
        }
        return false;
    }

    @Override
    public void onMovingWindow(int arg0, float x, float y) {
        if (mDeleteWindow.isShowing()) {
            int[] location = new int[2];
            mPlayWindow.getLocationOnScreen(location);
            // The window counts as dropped on delete while the pointer is within the popup height
            // of the play window's top edge on screen.
            if (y <= location[1] + mDeleteWindow.getContentView().getHeight()) {
                mDeleteWindow.getContentView().setSelected(true);
            } else {
                mDeleteWindow.getContentView().setSelected(false);
            }
        }
    }

    @Override
    public void onQueryReordFaild(int winIndex, int resId) {

    }

    @Override
    public void onPlayStatusChanged(int playerIndex, int status) {
    }

    @Override
    public void onPlaySpeedChanged(int index, float s) {

    }

    @Override
    public void onClearTimeBar(int index) {

    }

    @Override
    public void onWindowSelected(int nWinIndex) {
        LogHelper.d("LivePreviewFragment", "onWindowSelected:" + nWinIndex, null);
        // The record button mirrors the recording state of the newly selected window.
        updateRecordBtnState(mPlayWindow.isRecording(nWinIndex));
    }

    @Override
    public void onSelectWinIndexChange(int newWinIndex, int oldWinIndex) {
        // The play button reflects whether the manager reports any player as playing.
        if (mPreviewManager.isPlaying()) {
            onChangePlayBtnState(true);
        } else {
            onChangePlayBtnState(false);
        }
        LogHelper.d("LivePreviewFragment", "onSelectWinIndexChange:newWinIndex:" + newWinIndex + ",oldWinIndex:" + oldWinIndex, null);
        mCurrentIndex = newWinIndex;
        // A selection change caused by maximising or minimising a window is consumed once. Menu,
        // menu icons and audio are left as they are.
        if (mIsBecomeMaxOrMin) {
            mIsBecomeMaxOrMin = false;
            return;
        } else if (newWinIndex == oldWinIndex) {
            showOrHideHorMenu();
        } else {
            if ( !mIsPortrait && mWidthScreenMenu.getVisibility() == View.VISIBLE) {
                resetHideHorMenu();
            }
            changleMenuState(mPreviewManager.isPlayback(), newWinIndex);
            if (mCurrentMenuView != null) {
                clearPreMenuIcon();
                showSecondHomePanel();
            }
            // Audio always follows the newly selected window.
            mPreviewManager.openAudio(newWinIndex);
        }
    }

    @Override
    public void onPlayerTime(int winIndex, Time ts) {
    }

    @Override
    public void onAudioChange(boolean on) {
        // All three sound icons are kept in step. The landscape icon also carries the on state as
        // its selected flag.
        if (on) {
            ((ImageView) mSpeedSound).setImageResource(R.drawable.menu_first_soundon);
            mMenuSound.setImageResource(R.drawable.menu_first_soundon);
            mMenuHorSound.setImageResource(R.drawable.menu_first_soundon);
            mMenuHorSound.setSelected(true);
        } else {
            ((ImageView) mSpeedSound).setImageResource(R.drawable.menu_first_soundoff);
            mMenuSound.setImageResource(R.drawable.menu_first_soundoff);
            mMenuHorSound.setImageResource(R.drawable.menu_first_soundoff);
            mMenuHorSound.setSelected(false);
        }
    }

    @Override
    public void onPageChange(int newPage, int oldPage, int type) {
        LogHelper.d("changepage", "onpaggeChange： newPage：" + newPage + " ,  oldPage:" + oldPage, null);
        initWindowComponent(mPlayWindow.getPageCellNumber(), newPage);
        setPageTips();
        // RTSP URLs are fetched again for the new page, except after a double-click page change or
        // in cloud or focus mode.
        if (!mOnWindowDBClick && !mIsCloudMode && !mIsFocusMode) {
            mPreviewManager.playPAASChannelByReGetRtspUrl(mPlayWindow.getPageCellNumber(), newPage);
        }
        // The double-click flag is consumed by one page change. Record bars are hidden only on
        // other page changes.
        if (mOnWindowDBClick) {
            mOnWindowDBClick = false;
        } else {
            mPlayWindow.hideAllRecordbar();
        }
    }

    @Override
    public void onStreamPlayed(int player) {

        final int currentIndex = player;

        // The raw player index is compared with the selected window here, before the getRealIndex
        // mapping below.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int selectedIndex = mPlayWindow.getSelectedWindowIndex();
                if (currentIndex == selectedIndex) {
                    onChangePlayBtnState(true);
                }
            }
        });

        final int index = mPreviewManager.getRealIndex(player);

            if (mPlayWindow.getCamera(index) instanceof RTSPCamera) {
                final RTSPCamera rtspCamera = (RTSPCamera) (RTSPCamera)mPlayWindow.getCamera(index);

                if (rtspCamera != null) {
                    if (mActivity != null) {
                        DeviceDao deviceDao = DeviceDao.getInstance(mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));
                        final DeviceEntity deviceEntity = deviceDao.getDeviceBySN(rtspCamera.getSn());

                        if (deviceEntity == null) {
                            postHandle(index, getString(R.string.push_chn_not_exist), 103);
                            return;
                        }

                        ChannelDao channelDao = ChannelDao.getInstance(mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));
                        final ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(rtspCamera.getSn(), rtspCamera.getChannelNum());

                        if (channelEntity == null) {
                            postHandle(index, getString(R.string.push_chn_not_exist), 103);
                            return;
                        } else {
                            postHandle(index, deviceEntity.getDeviceName() + "-" + channelEntity.getName(), 1001);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A cover snapshot is taken only for devices whose platform
                                    // value is at least 1.
                                    if (deviceEntity.getDevPlatform() >= 1) {
                                        mPreviewManager.snapShotCover(index, rtspCamera.getSn(), rtspCamera.getChannelNum());
                                    }
                                }
                            });

                        }


                    }
                }
            } else {
                DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow.getCamera(index);
                if (camera != null) {
                    // Assumes deviceID is a non-empty numeric string; Integer.valueOf throws
                    // NumberFormatException otherwise.
                    int deviceId = Integer.valueOf(camera.loginParam.deviceID);
                    String textName = "";
                    if (deviceId >= 1000000) {

                        DeviceDao deviceDao = DeviceDao.getInstance(mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));
                        DeviceEntity deviceEntity = deviceDao.getDeviceById(deviceId - 1000000);
                        if (deviceEntity == null) {
                            postHandle(index, getString(R.string.push_chn_not_exist), 103);
                            return;
                        }
                        ChannelDao channelDao = ChannelDao.getInstance(mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));
                        ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(deviceEntity.getSN(), camera.channel);
                        if (channelEntity == null) {
                            postHandle(index, getString(R.string.push_chn_not_exist), 103);
                            return;
                        }
                        String deviceName = deviceEntity.getDeviceName();
                        String channelNme = channelEntity.getName();
                        textName = deviceName + "-" + channelNme;

                    } else {
                        Channel channel = mPreviewManager.cameraToChannel(camera);
                        Device device = DeviceManager.instance().getDeviceByID(deviceId);
                        if (channel == null || device == null) {
                            postHandle(index, getString(R.string.push_chn_not_exist), 103);
                            return;
                        }

                        String deviceName = device.getDeviceName();
                        String channelNme = channel.getName();
                        textName = deviceName + "-" + channelNme;
                    }
                    postHandle(index, textName, 1001);
                }
            }

        }

    @Override
    public void onRecordStop(final int winIndex, int nError) {
        updateRecordBtnState(false);
        final int index = mPreviewManager.getRealIndex(winIndex);

        getString(R.string.pb_record_finish);
        String title = null;
        // nError 0 gives a null title; any other value shows the SD card full message.
        if (nError == 0) {
            title = null;
        } else {
            title = getString(R.string.common_msg_sdcard_full);
        }

        postHandle(index, title, 106);
    }

    @Override
    public void onStreamStartRequest(int index) {
        LogHelper.d("LivePreviewFragment", "onStreamStartRequest:" + index, null);
        // The progress icon is shown as soon as a stream is requested, before any player result
        // arrives.
        mPreviewManager.setIconMode(PlayWindowControl.WIN_STATES.PROGRESS, index, null);
    }

    @Override
    public void onChangeMenuState(final boolean isPlayback, final int winIndex) {
        // The callback may arrive off the UI thread, so the menu and dialog changes are posted to
        // it.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                changleMenuState(isPlayback,winIndex);
                hindProgressDialog();
            }
        });
    }

    @Override
    public void onSlippingBegin(IWindowListener.Direction em)
    {
        // The play window is notified for every slip. For PAAS devices no command is sent at the
        // beginning; the single PAAS PTZ command goes out in onSlippingEnd.
        int index = mPlayWindow.getSelectedWindowIndex();
        mPlayWindow.notifyPTZEvent(index,em);
        if(mLivePreviewPAASController.isPAASDeviceByCurrentWindow()) {
        } else {
            controlPTZ(em,false);
        }
    }

    @Override
    public void onSlippingEnd(IWindowListener.Direction em)
    {
        // PAAS devices get one command when the slip ends. Other devices get controlPTZ with true,
        // which pairs with the false sent at the beginning.
        if(mLivePreviewPAASController.isPAASDeviceByCurrentWindow()) {
            mLivePreviewPAASController.onPAASCloudPTZControl(em,false);
        }else {
            controlPTZ(em,true);
        }
    }

    @Override
    public void onPTZZoomBegin(int winIndex) {
    }

    @Override
    public void onPTZZoomEnd(int winIndex, IWindowListener.ZoomType zoomType) {
        if(mLivePreviewPAASController.isPAASDeviceByCurrentWindow()) {
            mLivePreviewPAASController.onPAASCloudPTZZoomControl(zoomType,false,false);
        }else {
            // Mode 5 zooms in and mode 4 zooms out, using mPTZStep, which defaults to 5, as a
            // byte. Any other zoom type sends nothing.
            int mode = -1;
            if (zoomType == IWindowListener.ZoomType.ZOOM_IN)
            { // 调节捕获的ViewID进行放大
                mode = 5;
                mPreviewManager.onPTZControl(winIndex, mode, (byte) 0, (byte) mPTZStep);
            }
            else if (zoomType == IWindowListener.ZoomType.ZOOM_OUT)
            { // 调节捕获的ViewID进行缩小
                mode = 4;
                mPreviewManager.onPTZControl(winIndex, mode, (byte) 0, (byte) mPTZStep);
            }
        }
    }

    @Override
    public void onCloseAll() {
        // Recording is stopped on all 16 window indexes, whether or not they are playing.
        for(int i=0;i<16;i++) {
            mPreviewManager.stopRecord(i,2);
        }
        onChangePlayBtnState(false);
        stopTalk(true);
        resetCurrentMenuView();//左侧菜单  还原
        exitFocusMode(true);   //云台聚焦 还原
        exitCloudMode(true);   //云台 还原
        exitFishEyeMode(true); //鱼眼 还原
        mMenuTalk.setImageResource(R.drawable.menu_first_talkoff);
        mMenuHorTalk.setSelected(false);
        mMemorySwitch.setImageResource(R.drawable.livepreview_body_memoryopen_n);
        // The playback window, if any, is switched back to live preview after every other mode is
        // reset.
        mPreviewManager.stopPlaybackAndStartPreView(mPreviewManager.getPlaybackIndex(), false);
        setPageTips();
    }

    @Override
    public void onChangeSplit(final int split) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A split of 1 maximizes window 0 instead of changing the split mode.
                // mIsBecomeMaxOrMin is set first, as in onWindowDBClick.
                if(split == 1){
                    mIsBecomeMaxOrMin = true;
                    mPlayWindow.maximizeWindow(0);
                }
                else{
                    setSplitMode(split);
                }
            }
        });
    }

    @Override
    public void onOpenEvent() {
        mMemorySwitch.setImageResource(R.drawable.livepreview_body_closeall_n);
        mPreviewManager.saveAllPlayer(false);
        setPageTips();
        hindProgressDialog();
    }

    @Override
    public boolean onWindowDBClick(int nWinIndex, int nType) {
        boolean flag = true;
        LogHelper.d("LivePreviewFragment", "onWindowDBClick:" + nWinIndex+",type:"+nType,null);
        mIsBecomeMaxOrMin = true;
        // A zoomed cell is reset and the double click is consumed by returning true. Only an
        // unzoomed cell returns false.
        if(mPlayWindow.getScale(nWinIndex) > 1){
            mPlayWindow.setIdentity(nWinIndex);
            mPlayWindow.stopToolbarBtnFlash(nWinIndex, 0, IWindowComponent.FlashMode.Normal);
        }
        else {
            // Type 1 double clicks while PTZ, fisheye or focus mode is active close the second
            // panel and go back to the home panel.
            if(nType == 1&&(mIsCloudMode||mIsFishMode||mIsFocusMode)){
                clearSecondPanel(false);
                showSecondHomePanel();
            }
            setPageTips();
            mOnWindowDBClick = true;
            flag = false;
        }
        return flag;
    }

    @Override
    public void onMaximineWindowSize(int nWinIndex, int nPrePage, int nPrePageCellNumber) {
        mPreviewManager.saveAllPlayer(true);
        setPageTips();
    }

    @Override
    public void onResumeWindowSize(int nWinIndex         ,
                                   int nCurPage          ,
                                   int nCurPageCellNumber) {
        mPreviewManager.saveAllPlayer(true);
        setPageTips();
    }

    @Override
    public void onSwapCell(int moveWinIndex, int desWinIndex) {
        LogHelper.d("LivePreviewFragment","moveWinIndex:" + moveWinIndex + ",desWinIndex:" + desWinIndex,null);
        mPreviewManager.saveAllPlayer(true);
    }

    @Override
    public boolean onWindowLongPressBegin(int winIndex, IWindowListener.Direction dir) {
        // Long press returns true whenever a control mode or pushed alarm playback is active.
        return mIsCloudMode||mIsFishMode||mIsFocusMode||mIsPushEvent||mIsAlarmBoxPushEvent;
    }

    @Override
    public void onSplitNumber(int nCurCellNumber, int nCurPage, int nPreCellNumber, int nPrePage) {
        initWindowComponent(nCurCellNumber, nCurPage);
        setPageTips();
    }

    @Override
    public void onDisConnect(String devIp, int devPort, final int deviceId) {
        LogHelper.i("blue","onDisConnectdevIp:" + devIp,null);
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if(mCurrentMenuView != null){
                    clearPreMenuIcon();
                    showSecondHomePanel();
                }
                dismissAllPop();
                // Talk stops only when the disconnected device is the one currently talking. The
                // local disconnect happens before the login module logs the device out.
                if(mIsTalking && mTalkDeviceId == deviceId){
                    stopTalk(true);
                }
                mPreviewManager.disconnect(deviceId, mActivity);
                LoginModule.instance().logOut(deviceId);
            }
        });
    }

    @Override
    public void onError(int errorCode, Bundle param) {
        postHandle(errorCode, param);
    }

    @Override
    public void onAutoTalkStop(long loginHandle) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hindProgressDialog();
                // A wait dialog is shown only when a talk is actually running.
                if(mIsTalking) {
                    showProgressDialog(R.string.common_msg_wait, false);
                    stopTalk(false);
                }
            }
        });
    }

    @Override
    public void onAutoTalkFalid(long loginHandle) {
        // Stopping the talk and showing the failure toast are delayed by 1000 ms on the handler.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                stopTalk(false);
                showToast(R.string.preview_talk_failed, Toast.LENGTH_SHORT);
            }
        }, 1000);
    }

    @Override
    public void onStartTalkResult(int result,final int index,int deviceId,TalkOutParam outParam) {
        // Results that arrive while the fragment is hidden are dropped entirely, so mIsTalking and
        // mTalkIndex are not updated in that case.
        if(isVisible()) {
            LogHelper.d("door", "onStartTalkResult:" + result + "index = " + index, null);
            hindProgressDialog();
            if (result == 0) {
                mIsTalking = true;
                mMenuTalk.setImageResource(R.drawable.menu_first_talkon);
                mMenuHorTalk.setSelected(true);
                // A device-level talk, index -1, has no cell of its own, so only the flash on the
                // previously talking window is stopped.
                if(index == -1){
                    if(mTalkIndex != -1) {
                        mPlayWindow.stopToolbarBtnFlash(mTalkIndex, 1, IWindowComponent.FlashMode.Normal);
                    }
                }
                else {
                    PreviewWinCell previewWinCell = mPreviewManager.getPreviewWinCell(index);
                    if (null != previewWinCell) {
                        previewWinCell.setTalking(true);
                        mPlayWindow.startToolbarBtnFlash(index, 1, IWindowComponent.FlashMode.Normal);
                    }
                }
                mTalkIndex = index;
                mTalkDeviceId = deviceId;
            } else {
                mIsTalking = false;
                mMenuTalk.setImageResource(R.drawable.menu_first_talkoff);
                mMenuHorTalk.setSelected(false);
                if(mTalkIndex != -1) {
                    mPlayWindow.stopToolbarBtnFlash(mTalkIndex, 1, IWindowComponent.FlashMode.Normal);
                }
                // Result -3 is mapped through the general error table. Every other failure is
                // mapped through the talk error table.
                if (result == -3) {
                    showToast(ErrorHelper.getError(outParam.errorCode, mActivity), Toast.LENGTH_SHORT);
                }else{
                    showToast(ErrorHelper.getTalkError(outParam.errorCode,mActivity), Toast.LENGTH_SHORT);
                }
                mTalkIndex = -1;
                mTalkDeviceId = -1;
            }
        }
    }

    @Override
    public void onStopTalkResult(int result) {
        if(isVisible()) {
            LogHelper.d("door", "onStopTalkResult:" + result, null);
            hindProgressDialog();
            if (result == 0) {
                mIsTalking = false;
                mMenuTalk.setImageResource(R.drawable.menu_first_talkoff);
                mMenuHorTalk.setSelected(false);
                if (mTalkIndex != -1) {
                    PreviewWinCell previewWinCell = mPreviewManager.getPreviewWinCell(mTalkIndex);
                    if (null != previewWinCell) {
                        previewWinCell.setTalking(false);
                        mPlayWindow.stopToolbarBtnFlash(mTalkIndex, 1, IWindowComponent.FlashMode.Normal);
                    }
                }
                mTalkIndex = -1;
                mTalkDeviceId = -1;
                // Audio that was open before the talk is switched back on for the selected window
                // and then marked closed, so it is only restored once.
                if(mIsOpenAudio) {
                    mPreviewManager.switchAudio(mPlayWindow.getSelectedWindowIndex());
                    mIsOpenAudio  = false;
                }
                // A device long-pressed during a talk is held here until the current talk stops,
                // then talk starts with it. The field is cleared after one attempt, whether that
                // attempt goes through PAAS or the direct login path.
                if(mLongTalkDevice != null){
                    showProgressDialog(getString(R.string.common_msg_connecting),false);
                    // platform 2: PAAS cloud device
                    if(mLongTalkDevice.getDevPlatform() == 2) {
                        LogHelper.i("blue","talk cloud paas true",null);
                        mLivePreviewPAASController.onPAASStartTalk(false,mLongTalkDevice);
                    } else {
                        LogHelper.i("blue","talk cloud paas false",null);
                        String showPwd = Easy4IpComponentApi.instance().AesDecrypt256(ProviderManager.getAccountProvider().getLoginPassword(),mLongTalkDevice.getPassWord());
                        Device device = mLongTalkDevice.toDevice();
                        device.setPassWord(showPwd);
                        IN_StartTalkParam inTalkParam = new IN_StartTalkParam();
                        // Index -1 with mTalkWithDevice true is a device-level talk not tied to a
                        // window, which onStartTalkResult handles without flashing any cell.
                        inTalkParam.mIndex = -1;
                        inTalkParam.mLoginDevice = device;
                        inTalkParam.mTalkWithChannel = false;
                        inTalkParam.mIsVTO = false;
                        inTalkParam.mTargetID = null;
                        inTalkParam.mTalkWithDevice = true;
                        TalkModule.instance().startTalk(inTalkParam);
                    }
                    mLongTalkDevice = null;
                }
            }
        }
    }

    @Override
    public void onGetColorConfig(int result) {
        hindProgressDialog();
        if (0 != result) {
            // This single result code is shown with its own message. Every other non-zero result
            // falls back to the generic code 20003.
            if (-2147483623 == result) {
                showToast(ErrorHelper.getError(result, mActivity), Toast.LENGTH_SHORT);
            } else {
                showToast(ErrorHelper.getError(20003, mActivity), Toast.LENGTH_SHORT);
            }
        } else {
            showProgressDialog(R.string.common_msg_wait,false);
            DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow
                    .getCamera(mPlayWindow.getSelectedWindowIndex());
            String szCommand = "devVideoInput.getCapsEx";
            // parseInt throws if the camera's deviceID is not numeric.
            int deviceId = Integer.parseInt(camera.loginParam.deviceID);
            Device device;
            // IDs from 1000000 upwards refer to account devices stored in DeviceDao
            if(deviceId >= 1000000) {
                DeviceDao deviceDao = DeviceDao.getInstance(mActivity,ProviderManager.getAccountCustomProvider().getUsername(3));
                // Account device IDs carry a 1000000 offset over the DeviceDao key, so 1000042
                // looks up entity 42. The stored password is decrypted with the login password
                // before the Device is built.
                DeviceEntity deviceEntity = deviceDao.getDeviceById(deviceId - 1000000);
                String showPwd = Easy4IpComponentApi.instance().AesDecrypt256(ProviderManager.getAccountProvider().getLoginPassword(), deviceEntity.getPassWord());
                device = deviceEntity.toDevice();
                device.setPassWord(showPwd);
            }
            else
                device = DeviceManager.instance().getDeviceByID(deviceId);
            CFG_CAP_VIDEOINPUT_INFO_EX stuCfg = new CFG_CAP_VIDEOINPUT_INFO_EX();
            QueryColorCapsTask task = new QueryColorCapsTask(device,
                    camera.channel, szCommand, stuCfg,
                    new QueryColorCapsTask.QueryColorCapsListener() {
                        @Override
                        public void onQueryColorCapsResult(int result,
                                                           int chennelNum, Object data) {
                            hindProgressDialog();
                            // The query result is stored whatever value result has.
                            mColorOutData = (CFG_CAP_VIDEOINPUT_INFO_EX) data;
                        }
                    });
            task.execute();
        }
    }

    @Override
    public void onSetColorConfig(int result) {
        hindProgressDialog();
        if (0 != result) {
            // Same mapping as onGetColorConfig, except the fallback code is 20004.
            if (-2147483623 == result) {
                showToast(ErrorHelper.getError(result, mActivity), Toast.LENGTH_SHORT);
            } else {
                showToast(ErrorHelper.getError(20004, mActivity), Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onExit() {
        LogHelper.d("LivePreviewFragment","返回键退出程序回调：实时监视界面",null);
        mPreviewManager.stopAudio();
        mPreviewManager.saveAndcloseAll();
        mPreviewManager.unInit();
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Clearing the static instance is the last step of the shutdown path, after audio, players
        // and the keep-screen-on flag are released.
        instance = null;
        System.gc();
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public void onPlayGroup(Group group) {
        // An empty group does nothing, and a running talk is left as it is.
        if(group.getChannelIds().size()>0){
            if(mIsTalking) {
                showProgressDialog(R.string.common_msg_wait,false);
                stopTalk(true);
            }
            if(mCurrentMenuView != null){
                clearSecondPanel(true);
                showSecondHomePanel();
            }
            // The login password serves as a login check. Channels with IDs of 1000000 or more
            // belong to the account and are skipped when it is empty, while local channels are
            // always kept.
            String token = ProviderManager.getAccountProvider().getLoginPassword();
            List<Integer> channelIds = new ArrayList<>();
            for(int i=0;i< group.getChannelIds().size();i++){
                // account channels are only played while logged in
                if(group.getChannelIds().get(i)>=1000000){
                    if(!TextUtils.isEmpty(token)){
                        channelIds.add(group.getChannelIds().get(i));
                    }
                }
                else{
                    channelIds.add(group.getChannelIds().get(i));
                }
            }

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    mPreviewManager.playAllTypeChannels(channelIds);
                }
            };
            // Playback starts through nonWiFiAndShowTipDialog instead of directly.
            nonWiFiAndShowTipDialog(runnable);
        }
    }

    @Override
    public void onShowProgress() {
        showProgressDialog(R.string.common_msg_wait,false);
    }

    @Override
    public void onHideProgress() {
        hindProgressDialog();
    }

    @Override
    public void onShowToast(String toast, int errorCode) {
        showToast(toast,errorCode);
    }

    @Override
    public void onStartTalkResult(String var1,int var2,String devSn) {
        LogHelper.i("blue","rtsp talk result_var1: "+var1+"var2: "+var2,null);
        hindProgressDialog();
        // "1" means talk started and "-1" means it failed. Any other value is treated as the talk
        // ending. Only the menu icons are posted to the UI thread; the talk state fields change on
        // the calling thread.
        if(var1.equals("1")){
            mIsTalking = true;
            mRTSPIsTalking = true;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mMenuTalk.setImageResource(R.drawable.menu_first_talkon);
                    mMenuHorTalk.setSelected(true);
                }
            });
            PreviewWinCell previewWinCell = mPreviewManager.getPreviewWinCell(var2);
            if (null != previewWinCell) {
                previewWinCell.setTalking(true);
                mPlayWindow.startToolbarBtnFlash(var2, 1, IWindowComponent.FlashMode.Normal);
            }
            mTalkIndex = var2;
            DeviceDao deviceDao = DeviceDao.getInstance(mActivity,ProviderManager.getAccountCustomProvider().getUsername(3));
            DeviceEntity deviceEntity = deviceDao.getDeviceBySN(devSn);
            // The offset of 1000000 is added back so that mTalkDeviceId follows the same ID scheme
            // as account devices. onDisConnect compares against it to decide whether talk must
            // stop.
            mTalkDeviceId = deviceEntity.getId() + 1000000;

        }else if(var1.equals("-1")){
            mIsTalking = false;
            mRTSPIsTalking = false;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mMenuTalk.setImageResource(R.drawable.menu_first_talkoff);
                    mMenuHorTalk.setSelected(false);
                }
            });
            if(mTalkIndex != -1) {
                mPlayWindow.stopToolbarBtnFlash(mTalkIndex, 1, IWindowComponent.FlashMode.Normal);
            }
            if(var2 == 7){
                showToast(R.string.door_paas_talk_pwd_error, Toast.LENGTH_SHORT);
            }else{
                showToast(R.string.preview_talk_failed, Toast.LENGTH_SHORT);
            }
            mTalkIndex = -1;
            mTalkDeviceId = -1;
        }else{//talk exit
            mIsTalking = false;
            mRTSPIsTalking = false;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mMenuTalk.setImageResource(R.drawable.menu_first_talkoff);
                    mMenuHorTalk.setSelected(false);
                }
            });
            if(mTalkIndex != -1) {
                mPlayWindow.stopToolbarBtnFlash(mTalkIndex, 1, IWindowComponent.FlashMode.Normal);
            }
            showToast(R.string.preview_talk_failed, Toast.LENGTH_SHORT);
            mTalkIndex = -1;
            mTalkDeviceId = -1;
        }
    }

    /**
     * Stop result for talks that went through the PAAS path. Talk state is reset unconditionally,
     * and audio is restored as in the other stop callback.
     */
    @Override
    public void onStopTalkResult() {
        hindProgressDialog();
        mTalkIndex = -1;
        mTalkDeviceId = -1;
        mRTSPIsTalking = false;
        mIsTalking = false;
        mMenuTalk.setImageResource(R.drawable.menu_first_talkoff);
        mMenuHorTalk.setSelected(false);
        if(mIsOpenAudio) {
            mPreviewManager.switchAudio(mPlayWindow.getSelectedWindowIndex());
            mIsOpenAudio  = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag=true;
        // Back is consumed only while mIsWireAlarm is set, and it returns to the alarm screen. In
        // every other case the method returns true.
        if(keyCode==KeyEvent.KEYCODE_BACK && mIsWireAlarm){
            backToAlarm();
            flag=false;
        }
        return flag;
    }

    @Override
    public void OnSetCoaxialControlIO(boolean isPaas, int errorCode,int type,boolean isOpen,int deviceID,int channel) {
        hindProgressDialog();
        if(mActivity != null && ! mActivity.isFinishing()) {
            if(isVisible()) {
                // PAAS results report success as 20000, while direct results report success as 0.
                // For PAAS success the method returns right after the toast.
                if (isPaas) {
                    if(errorCode == 20000) {
                        showToast(R.string.rain_brush_control_success, 0);
                        return;
                    }
                    showToast(R.string.device_function_control_failed, 0);
                } else if (errorCode == 0) {
                    showToast(R.string.rain_brush_control_success, 20000);
                } else {
                    showToast(R.string.device_function_control_failed, 0);
                }
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                         Nested Class Declaration                                      //
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////

    private class CloudClickListener implements View.OnTouchListener {
        private int mCommand;
        private Thread mPTZThread;

        public CloudClickListener(final int command) {
            this.mCommand = command;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int position = mPlayWindow.getSelectedWindowIndex();
            if (mPlayWindow.getCamera(position) instanceof RTSPCamera) {
                // PAAS devices only support the zoom commands (4 and 5)
                if (this.mCommand != 4 && this.mCommand != 5) {
                    showToast(R.string.livepreview_function_paas_not_support, 0);
                } else {
                    // Command 4 maps to ZOOM_OUT and 5 to ZOOM_IN. ZOOM_IN is only the starting
                    // value, since only 4 and 5 reach here.
                    IWindowListener.ZoomType zoom = IWindowListener.ZoomType.ZOOM_IN;
                    if (mCommand == 4) {
                        zoom = IWindowListener.ZoomType.ZOOM_OUT;
                    } else if (mCommand == 5) {
                        zoom = IWindowListener.ZoomType.ZOOM_IN;
                    }

                    // Masking strips the pointer index bits from the action, so the comparisons
                    // match whichever pointer raised the event.
                    switch (event.getAction() & MotionEvent.ACTION_MASK)
                    {
                        case MotionEvent.ACTION_DOWN:
                            mLivePreviewPAASController.onPAASCloudPTZZoomControl(zoom, false, true);
                            break;

                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_OUTSIDE:
                            // Up, cancel and outside all send the stop (second argument true).
                            // Each down must be paired with one of them, or the zoom keeps running
                            // after the finger leaves. Cancel is included so that an intercepted
                            // gesture still stops.
                            mLivePreviewPAASController.onPAASCloudPTZZoomControl(zoom, true, true);
                            break;
                    }
                }
            }
            else {
                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {
                    case MotionEvent.ACTION_DOWN:
                        LogHelper.d("cloud", "ACTION_DOWN",null);
                        // Start command (last argument false). The step is cast to byte, so values
                        // above 127 would wrap to negative.
                        mPreviewManager.onPTZControl(position, mCommand, (byte) 0, (byte) mPTZStep, false);
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_OUTSIDE:
                        LogHelper.d("cloud", "ACTION_UP",null);
                        // Stop command (last argument true), sent for up, cancel and outside
                        // alike. Without it the PTZ movement started on down would not end.
                        mPreviewManager.onPTZControl(position, mCommand, (byte) 0, (byte) mPTZStep, true);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        LogHelper.d("cloud", "ACTION_MOVE",null);
                        break;

                    default:
                        break;
                }
            }
            // Returning false leaves the touch to the view's own handling. The up, cancel and
            // outside events only reach this listener if something in the view consumes the down
            // event. Without them the stop command is never sent.
            return false;
        }
    }

    private class ShowCloudControlListener implements View.OnClickListener {
        private ImageView plus;
        private ImageView minus;
        private View cloudContralView;
        private int mControlType;
        private int upType;
        private int downType;
        private int upResource;
        private int downResource;
        private RelativeLayout.LayoutParams params;
        public ShowCloudControlListener(View v, int controlType) {
            this.cloudContralView = v;
            this.plus = (ImageView) cloudContralView.findViewById(com.Clearview.Direct.R.id.child_plus);
            this.minus = (ImageView) cloudContralView.findViewById(com.Clearview.Direct.R.id.child_minus);
            // Created once per listener and reused on every show. Adding the same rules again
            // leaves them unchanged.
            this.params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            v.bringToFront();
            mControlType = controlType;
            // 1: zoom, 2: focus, 3: aperture
            switch (controlType) {
                case 1:
                    this.upType = 4;
                    this.downType = 5;
                    this.upResource = R.drawable.ptz_enlarge_big;
                    this.downResource = R.drawable.ptz_enlarge_narrow;
                    break;

                case 2:
                    // For focus the up button sends 7 and the down button 6, the reverse of the
                    // order used for zoom and aperture.
                    this.upType = 7;
                    this.downType = 6;
                    this.upResource = R.drawable.ptz_focus_big;
                    this.downResource = R.drawable.ptz_focus_narrow;
                    break;

                case 3:
                    this.upType = 8;
                    this.downType = 9;
                    this.upResource = R.drawable.ptz_aperture_big;
                    this.downResource = R.drawable.ptz_aperture_narrow;
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            // Aperture has no PAAS equivalent, so it is refused before the panel is shown.
            if(mLivePreviewPAASController.isPAASDeviceByCurrentWindow() && mControlType == 3) {
                showToast(R.string.livepreview_function_paas_not_support, 0);
            } else {
                // The tag must already hold a Boolean before the first click, or the unboxing
                // fails. True means the panel is already attached to the play window's parent.
                // Adding it a second time would throw, because a view cannot have two parents.
                if (!(Boolean) cloudContralView.getTag()) {
                    int divider = getResources().getDimensionPixelOffset(R.dimen.control_view_padding);
                    if (mIsPortrait) {
                        int bottomMargin = divider + LivePreviewManager.TEXTHEIGHT;
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        params.setMargins(params.leftMargin, params.topMargin, divider, bottomMargin);
                    } else {
                        // In landscape the panel sits above the horizontal menu, so its height is
                        // added to the bottom margin. Portrait uses the fixed text height instead.
                        int bottomMargin = divider + mWidthMenu.getHeight();
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        params.setMargins(params.leftMargin, params.topMargin, divider, bottomMargin);
                    }

                    ((RelativeLayout) mPlayWindow.getParent()).addView(cloudContralView, params);
                    cloudContralView.setTag(true);
                }
                // New listeners replace the previous ones on every click, so the buttons always
                // send the commands of the last type chosen.
                plus.setOnTouchListener(new CloudClickListener(upType));
                plus.setBackgroundResource(upResource);
                minus.setOnTouchListener(new CloudClickListener(downType));
                minus.setBackgroundResource(downResource);

            }
        }
    }

    class ChangeStreamRateListener implements View.OnClickListener {
        private int subType;

        public ChangeStreamRateListener(final int subType) {
            this.subType = subType;
        }

        @Override
        public void onClick(View v) {
            // The index is captured when the click happens, so the dialog's confirm acts on the
            // window selected at that moment, not at confirm time.
            final int index = mPlayWindow.getSelectedWindowIndex();
            if (mPreviewManager.isPlaying()) {
                if (mPreviewManager.isRecording()) {
                    if (mLivePreviewPAASController.isPAASDeviceByCurrentWindow()) {
                        RTSPCamera ssCamera = (RTSPCamera) mPlayWindow.getCamera(index);
                        PreviewWinCell cell = (PreviewWinCell) mPlayWindow.getFlag(
                                index, "winCell");
                        // Tapping the stream type already in use, or a window with no camera, does
                        // nothing and shows no dialog.
                        if (ssCamera == null || cell.getPreviewType() == subType) {
                            return;
                        }
                    } else {
                        DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow.getCamera(index);
                        if (camera == null || camera.getStreamType() == subType) {
                            return;
                        }
                    }
                    // While recording, switching stream needs confirmation because confirming
                    // stops the recording first.
                    new CommonAlertDialog.Builder(mActivity)
                            .setMessage(R.string.preview_recoding).setCancelable(false)
                            .setPositiveButton(R.string.common_confirm,
                                    new CommonAlertDialog.OnClickListener() {
                                        @Override
                                        public void onClick(CommonAlertDialog dialog, int id) {
                                            mActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Recording is stopped before the stream type
                                                    // changes, and both run on the UI thread in this
                                                    // order.
                                                    mPreviewManager.stopRecord(index, 2);
                                                    changeStreamType(index, subType, v);
                                                }
                                            });
                                        }
                                    }).setNegativeButton(R.string.common_cancel,
                            new CommonAlertDialog.OnClickListener() {
                                @Override
                                public void onClick(CommonAlertDialog dialog, int id) {
                                    dialog.dismiss();
                                }
                            }).show();
                } else {
                    changeStreamType(index, subType, v);
                }
            }
        }
    }

    class NetAdaptClickListener implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            // Any adaptive choice closes the second-level menu first, even when the selected
            // window is not playing.
            if (mMenuSecondAdaptive.getVisibility() == View.VISIBLE) {
                mMenuSecondAdaptive.setVisibility(View.GONE);
            }
            if (mPlayWindow.isStreamPlayed(mPlayWindow.getSelectedWindowIndex())) {
                switch (arg0.getId()) {
                    case com.Clearview.Direct.R.id.livepreview_time_btn:
                    case com.Clearview.Direct.R.id.horizontal_hd:
                        showProgressDialog(getActivity().getResources().getString(
                                R.string.preview_netadapt_setting), false);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The three branches differ only in the third argument: 2 for the
                                // HD buttons, 0 for normal/auto, 1 for smooth/SD. The call runs on
                                // a worker thread, and its result comes back to mHandler as what
                                // 1004 with the boxed long in obj.
                                long result = mPlayWindow.getPlayerComponent().setRealPlayPolicy(
                                        mPlayWindow.getSelectedWindowIndex(), 255, 2, 3000, 0L);
                                Message msg = mHandler.obtainMessage();
                                msg.what = 1004;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        }).start();
                        break;
                    case com.Clearview.Direct.R.id.livepreview_normal_btn:
                    case com.Clearview.Direct.R.id.horizontal_auto:
                        showProgressDialog(getActivity().getResources().getString(
                                R.string.preview_netadapt_setting), false);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                long result = mPlayWindow.getPlayerComponent().setRealPlayPolicy(
                                        mPlayWindow.getSelectedWindowIndex(), 255, 0, 3000, 0L);
                                Message msg = mHandler.obtainMessage();
                                msg.what = 1004;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        }).start();
                        break;
                    case com.Clearview.Direct.R.id.livepreview_smooth_btn:
                    case com.Clearview.Direct.R.id.horizontal_sd:
                        showProgressDialog(getActivity().getResources().getString(
                                R.string.preview_netadapt_setting), false);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                long result = mPlayWindow.getPlayerComponent().setRealPlayPolicy(
                                        mPlayWindow.getSelectedWindowIndex(), 255, 1, 3000, 0L);
                                Message msg = mHandler.obtainMessage();
                                msg.what = 1004;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        }).start();
                        break;

                    default:
                        break;
                }
            }
        }

    }

    class GetStreamCnfigListener implements View.OnClickListener {
        private int subType;

        public GetStreamCnfigListener(int type) {
            subType = type;
        }

        @Override
        public void onClick(View arg0) {
            // PAAS devices return here before any camera cast. The casts below assume a
            // DirectBaseCamera.
            if (mLivePreviewPAASController.isPAASDeviceByCurrentWindow()) {/*IPC不能设置*/
                showToast( R.string.livepreview_function_paas_not_support, 0);
                return;
            }

            if (mPlayWindow.isStreamPlayed(mPlayWindow.getSelectedWindowIndex())) {
                View contentView = mStreamSettingView.getContentView();
                final DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex());
                // The login param's deviceID is a decimal string. A non-numeric value throws here.
                int devideId = Integer.valueOf(camera.getLoginParam().deviceID);
                int channelNum = camera.getChannel();
                Device dev;
                // Device ids of 1000000 and above are offset ids into the account's device table,
                // e.g. 1000042 looks up entity 42. For these the stored password is decrypted with
                // the login password before building the Device.
                if (devideId >= 1000000) {
                    // ids from 1000000 up are looked up in the account's device table
                    DeviceDao deviceDao = DeviceDao.getInstance(mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));
                    DeviceEntity deviceEntity = deviceDao.getDeviceById(devideId - 1000000);
                    String pwd = Easy4IpComponentApi.instance().AesDecrypt256(ProviderManager.getAccountProvider().getLoginPassword(), deviceEntity.getPassWord());
                    dev= deviceEntity.toDevice();
                    dev.setPassWord(pwd);
                }
                else {
                    dev= DeviceManager.instance().getDeviceByID(devideId);
                }

                // A missing device or a negative channel shows no popup.
                if (dev != null && channelNum >= 0) {
                    final FreamSettingView mFreamSettingView = new FreamSettingView(mActivity, dev, channelNum, subType, contentView);
                    mFreamSettingView.setCallback(new FreamSettingView.FrameSettingCallback(){

                        @Override
                        public void onSetConfigResult(int ret) {
                            // 0 is success and -2147483623 is shown as missing permission. Any
                            // other value is a failure.
                            if(ret == 0){
                                showToast(R.string.common_msg_save_cfg_success, 20000);
                            }else if(ret == -2147483623){
                                showToast(R.string.common_msg_no_permission, 0);
                            }else{
                                showToast(R.string.common_msg_save_cfg_failed, 0);
                            }
                        }

                        @Override
                        public void onGetConfigResult(int ret) {
                            // Any value but the permission code, including 0, shows the get-failed
                            // message.
                            if(ret == -2147483623)
                            {
                                showToast(R.string.common_msg_no_permission, 0);
                            }else{
                                showToast(R.string.common_msg_get_cfg_failed, 0);
                            }
                        }});
                    mFreamSettingView.getEncodeInfo();
                    if (subType == 2) {

                    }
                    // Centered on the play window and raised 100dp above center.
                    mStreamSettingView.showAtLocation(mPlayWindow, Gravity.CENTER, 0, -UIUtility.dip2px(getContext(), 100.0F));
                    mStreamSettingView.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Clearing the callback on dismiss stops results that arrive after
                            // closing from showing toasts.
                            mFreamSettingView.setCallback(null);
                        }
                    });
                }

            }

        }

    }

    private class ColorClickListener implements View.OnClickListener {
        int controlType;
        boolean add;

        public ColorClickListener(final int controlType, final boolean add){
            this.controlType = controlType;
            this.add = add;
        }
        @Override
        public void onClick(View v) {
            final int index = mPlayWindow.getSelectedWindowIndex();
            // mColors is indexed by window index, so the index must be below 256. A null entry
            // means no color module for that window, and the click is ignored.
            if(mColors[index] != null){
                if(mPlayWindow.isStreamPlayed(index)){
                    showProgressDialog(R.string.common_msg_wait, false);
                    AV_CFG_VideoColor color = mColors[index].getVideoColor();
                    // 4: brightness, 5: contrast, 6: hue, 7: saturation, 8: restore
                    switch (controlType){
                        case 4:
                            color.nBrightness = getProgress(color.nBrightness, add);
                            break;
                        case 5:
                            color.nContrast= getProgress(color.nContrast, add);
                            break;
                        case 6:
                            color.nHue = getProgress(color.nHue, add);
                            break;
                        case 7:
                            color.nSaturation = getProgress(color.nSaturation, add);
                            break;
                        case 8:
                            // Restore returns early, so setColorConfig is not called and the
                            // adjustment menu stays visible.
                            mColors[index].resert();
                            return;
                        // An unknown type still calls setColorConfig with the values unchanged.
                        default:
                            break;
                    }
                    mColors[index].setColorConfig();
                    if(mMenuSecondImageadjustment != null){
                        mMenuSecondImageadjustment.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    private class MenuSecondColorClicker implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The clicked item takes the selection, and any open colour bar is hidden before the
            // panel changes.
            if(v!=mCurrentMenuView){
                v.setSelected(true);
                mCurrentColorItem.setSelected(false);
                mCurrentColorItem = v;
                removeControlView();
                if (mColorControlView != null) {
                    mColorControlView.setVisibility(View.GONE);
                }
                // Exactly one of the four setting panels is left visible. An unknown id leaves
                // visibility as it was.
                switch (v.getId()) {
                    case com.Clearview.Direct.R.id.livepreview_body_smooth:
                        mSmoothLayout.setVisibility(View.VISIBLE);
                        mPictureFlipLayout.setVisibility(View.GONE);
                        mImageadjustmentLayout.setVisibility(View.GONE);
                        mAdaptiveLayout.setVisibility(View.GONE);
                        break;
                    case com.Clearview.Direct.R.id.livepreview_body_picture_flip:
                        mSmoothLayout.setVisibility(View.GONE);
                        mPictureFlipLayout.setVisibility(View.VISIBLE);
                        mImageadjustmentLayout.setVisibility(View.GONE);
                        mAdaptiveLayout.setVisibility(View.GONE);
                        break;
                    case com.Clearview.Direct.R.id.livepreview_body_imageadjustment:
                        mSmoothLayout.setVisibility(View.GONE);
                        mPictureFlipLayout.setVisibility(View.GONE);
                        mImageadjustmentLayout.setVisibility(View.VISIBLE);
                        mAdaptiveLayout.setVisibility(View.GONE);
                        break;
                    case com.Clearview.Direct.R.id.livepreview_body_adaptive:
                        mSmoothLayout.setVisibility(View.GONE);
                        mPictureFlipLayout.setVisibility(View.GONE);
                        mImageadjustmentLayout.setVisibility(View.GONE);
                        mAdaptiveLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }

    }

    /** 点亮色彩控制条 */
    private class ShowColorControlListener implements View.OnClickListener {

        private ImageView child_plus;
        private ImageView child_minus;

        private int upResource;
        private int downResource;

        private View colorContralView;

        private int controlType;

        private RelativeLayout.LayoutParams params;

        /**
         * Adds one colour bar (brightness, contrast, hue or saturation) in the play window's
         * bottom right corner. Its layout params are kept per bar and reused.
         */
        public ShowColorControlListener(View view, int i) {
            colorContralView = view;
            controlType = i;
            child_plus = (ImageView) colorContralView.findViewById(com.Clearview.Direct.R.id.child_plus);
            child_minus = (ImageView) colorContralView.findViewById(com.Clearview.Direct.R.id.child_minus);
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            colorContralView.bringToFront();
            // 4: brightness, 5: contrast, 6: hue, 7: saturation
            switch (i) {
                // Any other control type leaves both resources at 0.
                case 4:
                    upResource = R.drawable.contrast_brightness_big;
                    downResource = R.drawable.contrast_brightness_reduce;
                    break;
                case 5:
                    upResource = R.drawable.contrast_contrast_big;
                    downResource = R.drawable.contrast_contrast_reduce;
                    break;
                case 6:
                    upResource = R.drawable.contrast_chroma_big;
                    downResource = R.drawable.contrast_chroma_reduce;
                    break;
                case 7:
                    upResource = R.drawable.contrast_saturation_big;
                    downResource = R.drawable.contrast_saturation_reduce;
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            // && binds tighter than ||, so each control type is checked against its own support
            // flag, and types outside 4 to 7 pass. A null mColorOutData counts as unsupported.
            if (mColorOutData == null
                    || controlType == 4
                    && !mColorOutData.bSupportBrightness
                    || controlType == 5
                    && !mColorOutData.bSupportContrast
                    || controlType == 6
                    && !mColorOutData.bSupportHue
                    || controlType == 7
                    && !mColorOutData.bSupportSaturation) {
                showToast(
                        R.string.livepreview_function_paas_not_support, 0);
                return;
            }
            // The tag marks whether the bar is already attached to the play window's parent. It
            // must hold a Boolean before the first click, and the view is added only once, since
            // adding a view that already has a parent throws.
            if (!(Boolean) colorContralView.getTag()) {
                int offset = LivePreviewFragment.this.getResources()
                        .getDimensionPixelOffset(R.dimen.control_view_padding);
                if (LivePreviewFragment.this.mIsPortrait) {
                    // In portrait the bar sits above the text strip of height
                    // LivePreviewManager.TEXTHEIGHT. In landscape it sits above mWidthMenu, whose
                    // height is read at click time.
                    int bottomOffset = offset + LivePreviewManager.TEXTHEIGHT;
                    // -1 is RelativeLayout.TRUE, which turns the rule on.
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                    params.setMargins(params.leftMargin, params.topMargin,
                            offset, bottomOffset);
                } else {
                    int bottomOffset = offset + mWidthMenu.getHeight();
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                    params.setMargins(params.leftMargin, params.topMargin,
                            offset, bottomOffset);
                }
                // The play window's parent must be a RelativeLayout for this cast and for params
                // to apply.
                RelativeLayout parent = (RelativeLayout) mPlayWindow.getParent();
                parent.addView(colorContralView, params);
                colorContralView.setTag(true);
            }
            colorContralView.setVisibility(View.VISIBLE);
            // The plus and minus buttons are rebound on every click, so they always act on this
            // bar's control type.
            child_plus.setOnClickListener(new ColorClickListener(controlType, true));
            child_plus.setBackgroundResource(upResource);
            child_minus.setOnClickListener(new ColorClickListener(controlType, false));
            child_minus.setBackgroundResource(downResource);
            if (mMenuSecondImageadjustment != null) {
                mMenuSecondImageadjustment.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Press starts PTZ movement in the arrow's direction, and release stops whatever direction is
     * running.
     */
    class PtzBtnControl implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                // 按下
                IWindowListener.Direction direction = IWindowListener.Direction.Unkown_Value;
                switch (v.getId()) {
                    case com.Clearview.Direct.R.id.ptz_up:
                        direction = IWindowListener.Direction.Up;
                        break;

                    case com.Clearview.Direct.R.id.ptz_down:
                        direction = IWindowListener.Direction.Down;
                        break;
                    case com.Clearview.Direct.R.id.ptz_left:
                        direction = IWindowListener.Direction.Left;
                        break;
                    case com.Clearview.Direct.R.id.ptz_right:
                        direction = IWindowListener.Direction.Right;
                        break;
                }
                // Commands go out only when the pressed direction differs from the one already
                // running, so a repeated press on the same arrow sends nothing.
                if (direction != mPTZPreDirection) {

                    mPlayWindow.notifyPTZEvent(mCurrentIndex, direction);

                    // 1.在停止，云台响应停止命令
                    // 2.发信令
                    if (mLivePreviewPAASController
                            .isPAASDeviceByCurrentWindow()) {
                        mLivePreviewPAASController.onPAASCloudPTZControl(
                                mPTZPreDirection, false);
                    } else {
                        controlPTZ(mPTZPreDirection, true);
                    }
                    mPTZPreDirection = direction;

                    // 不使用云台视频才能发
                    if (!mLivePreviewPAASController
                            .isPAASDeviceByCurrentWindow()) {
                        controlPTZ(direction, false);
                    }
                }
            } else if (action == MotionEvent.ACTION_UP) {
                // 抬起
                IWindowListener.Direction direction = IWindowListener.Direction.Unkown_Value;
                if (direction == IWindowListener.Direction.Unkown_Value) {
                    // 1.在停止，云台响应停止命令
                    // 2.发信令
                    if (mLivePreviewPAASController
                            .isPAASDeviceByCurrentWindow()) {
                        mLivePreviewPAASController.onPAASCloudPTZControl(
                                mPTZPreDirection, false);
                    } else {
                        controlPTZ(mPTZPreDirection, true);
                    }
                    // Resetting to Unkown_Value means the next press of any arrow, even the same
                    // one, counts as a change and starts movement again.
                    mPTZPreDirection = IWindowListener.Direction.Unkown_Value;
                }
            }
            // Every event is consumed so that the later ACTION_UP still reaches this listener and
            // the stop is sent.
            return true;
        }

    }
}
