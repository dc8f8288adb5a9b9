package com.mm.android.direct.cctv.preview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import com.mm.android.direct.cctv.playcontrol.CustomPolicy;
import com.mm.android.direct.cctv.preview.controller.LivePreviewPAASController;
import com.mm.android.direct.cctv.preview.minterface.ILivePreviewPAASView;
import com.mm.android.direct.commonmodule.widget.pageTips.PageTips;
import com.mm.android.direct.commonmodule.widget.rudder.Rudder;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.mobilecommon.mm.commonconfig.ConfigManager;
import com.mm.buss.cctv.alarmpir.SetCoaxialControlIOTask;
import com.mm.buss.cctv.color.ColorModule;
import com.mm.buss.cctv.remotedevice.GetRainBrushConfigTask;
import com.mm.buss.cctv.remotedevice.SetRainBrushControlTask;
import com.mm.buss.commonmodule.talk.TalkModule;
import com.mm.uc.IWindowListener;
import com.mm.uc.PlayWindow;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class LivePreviewFragment extends BaseFragment implements View.OnClickListener, PreviewCallback
        , ColorModule.ColorCallBack, TalkModule.TalkCallBack, CCTVMainActivity.OnExitListener, CCTVMainActivity.OnKeyDownListener
        , FavoriteListAdapter.PlayGroupCallBack, ConfigManager.ConfigCallback, GetRainBrushConfigTask.OnGetRainBrushConfigListener
        , SetRainBrushControlTask.OnSetRainBrushControlListener
        , ILivePreviewPAASView, SetCoaxialControlIOTask.SetCoaxialControlIOResult {


    /**
     * Shared across all instances because it is static; initPlayView sets it back to 4.
     */
    private static int mWindowNum = 4;


    private RelativeLayout mPlayWindowParent;

    private Activity mActivity;

    private PlayWindow mPlayWindow;


    /* 布局 */
    private LinearLayout mWidthMenu;
    private RelativeLayout mWidthScreenLayout;
    private RelativeLayout mWidthScreenMenu;


    private PopupWindow mDeleteWindow;


    private boolean mIsPushEvent = false;// 用于判断实时预览是否是推送消息启动
    private boolean mIsAlarmBoxPushEvent = false; // 用于判断实时预览是否是门铃推送消息启动
    private boolean mIsAlarmBox = false; //标志是否已有门铃类返回
    private boolean mIsWireAlarm = false;
    private boolean mIsWireAlarmSingle = false;
    /**
     * Index of the cell that wheel direction changes are reported against via notifyPTZEvent.
     */
    private int mCurrentIndex = 0; // 当前的是第几个分屏

    // 普通水刷菜单，如果是竖屏全屏变横屏后的菜单
    private View mNormalRoghtMenu;

    // 水刷菜单
    private ImageView mMenuHorWindowMode;// 水刷菜单：窗口模式
    private ImageView mMenuHorRecord;// 水刷菜单：录像
    private ImageView mMenuHorSound;// 水刷菜单：声音
    private ImageView mMenuHorStream;// 水刷菜单,码流：
    private ImageView mMenuHorTalk;// 水刷菜单,对讲：
    private View mMenuHorFocus; // 水刷菜单，聚焦
    private ImageView mMenuHorFishEye; // 水刷菜单：鱼眼
    private ImageView mMenuHorAutoTrack; // 水刷菜单：自动追踪
    private ImageView mMenuHorSmooth; //水刷菜单,流畅：
    private ImageView mMenuHorPictureFlip; //水刷菜单,图像翻转：
    private ImageView mMenuHorImageadjustment; //水刷菜单,图像调整：
    private ImageView mMenuHorAdaptive; //水刷菜单,自适应：
    private ImageView mMenuHorFavorite; // 水刷菜单：收藏
    private ImageView mMenuHorCloud; //水刷菜单云台
    private ImageView mMenuHorAlarm; // 水刷菜单：告警输出
    private ImageView mMenuHorStart;  // 水刷菜单：开始预览
    private ImageView mMenuHorRotate; // 水刷菜单，翻转

    private View mHorCloudFunctionyout; // 水刷菜单：云台控制菜单
    private View mMenuHorPTZ; // 水刷菜单：云台控制

    private Rudder mCloudRudder; // 水刷云台控制方向舵

    private View mRotateControlView;// 横屏翻转菜单。
    private View mRotateControlHorView; // 水刷菜单横屏翻转菜单。

    // 第二级菜单
    private RelativeLayout mParentFunctionLayout;

    private View mMenuSecondHome; // 第二级菜单根界面

    private ImageView mMemorySwitch; // 回忆开关

    private ImageView mHomeFavorit; // 第二级菜单家:收藏

    private ImageView mHomeStart; // 第二级菜单家：一键开启

    private ImageView mHomePlaybackOneHour; // 第二级菜单播放一小时以前录像

    private ImageView mHomeRecord; // 第二级菜单家：录像

    private ImageView mHomeCapture; // 第二级菜单家:抓拍

    private PageTips mPageTips;

    private int mMenuSecondHeight;

    // 云台控制菜单View
    private View mContralView;

    // 记录上一次的Direction，解决开始画圆，接收到断续的onSteeringWheelChanged的回调，不需要去重复发送协议。
    private IWindowListener.Direction mPTZPreDirection = IWindowListener.Direction.Unkown_Value;

    private int[] mLinkChannelNums;

    private LivePreviewManager mPreviewManager;

    private LivePreviewPAASController mLivePreviewPAASController;

    private String functionIcons;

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
}
