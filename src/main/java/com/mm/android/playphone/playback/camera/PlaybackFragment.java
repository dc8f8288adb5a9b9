/*
 * Runs the playback screen: it sets up the views and passes user actions and player results
 * between them and a PlaybackPresenter. initView wires the title, page tips, a portrait and a
 * landscape date seek bar, the control views and the cut and cloud menus, then replays the current
 * orientation through onConfigurationChanged. The presenter reports play results, time stamps and
 * record-query results back through the view methods; most of these post their work to mHandler
 * and then refresh the seek bars and each window's custom view. Seek bar gestures, window drags
 * and button clicks go back to the presenter. The two seek bars are mostly written together, and
 * the isSeeking flag blocks position updates while the user drags.
 */
package com.mm.android.playphone.playback.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.utils.UIUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.dipatcher.WindowOperationDispatcher;
import com.mm.android.playmodule.event.PlayEvent;
import com.mm.android.playmodule.helper.PageNavgationHelper;
import com.mm.android.playmodule.helper.PlayConstantHelper;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.helper.PlayModuleDataHelper;
import com.mm.android.playmodule.helper.WindowInfo;
import com.mm.android.playmodule.mvp.constract.PlaybackConstract;
import com.mm.android.playmodule.mvp.presenter.PlaybackPresenter;
import com.mm.android.playmodule.playback.BasePlaybackFragment;
import com.mm.android.playmodule.playback.CutDownloadProgress;
import com.mm.android.playmodule.playback.TimebarElement;
import com.mm.android.direct.commonmodule.widget.pageTips.PageTips;
import com.mm.android.playmodule.views.timebar.DateSeekBar;
import com.mm.android.playphone.playback.camera.controlviews.PBBottomControlView;
import com.mm.android.playphone.playback.camera.controlviews.PBCenterControlView;
import com.mm.android.playphone.playback.camera.controlviews.land.PBBottomControlViewHor;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.Date;
import java.util.List;

/**
 * Acts as the presenter's view and also listens to the title, both seek bars and the cut and cloud
 * buttons; T is only ever filled by the unchecked cast in initPresenter.
 */
public class PlaybackFragment<T extends PlaybackPresenter> extends BasePlaybackFragment<T> implements PlaybackConstract.View, CommonTitle.OnTitleClickListener, DateSeekBar.OnDateSeekBarChangeListener, View.OnClickListener {

    RelativeLayout mPlayWindowContainer;
    DateSeekBar mSeekBar;
    private FrameLayout mMenuCut;
    PBCenterControlView mCenterControlView;
    PBBottomControlView mBottomControlView;
    private PBBottomControlViewHor mLandBottomControlView;
    CommonTitle mTitile;

    private View mScrollControlView;
    private View mCloudStorageView;
    private View mCloudStorage;

    private View mLandControlContainer;
    private ImageView mCutStartBtn;
    private ImageView mCutStopBtn;
    private ImageView mCutClostBtn;
    PageTips mPageTips;

    /**
     * Read from the "fromIndex" argument in initView; it picks the right title icon, whether the
     * title shows in portrait, and whether back finishes the activity or pops the back stack.
     */
    boolean mFromIndex;

    /**
     * Set only in initData, true only when the screen is opened from preview navigation;
     * onConfigurationChanged combines it with mFromIndex to decide whether the title reappears in
     * portrait.
     */
    boolean mNeedShowTitle;

    /**
     * True from the start of a seek bar drag until 100 ms after release, or until a zoom ends;
     * while it is set, onPlayerTimeAndStamp does not move the bars, so live position reports do
     * not fight the user's drag.
     */
    boolean isSeeking = false;

    /**
     * With null args no arguments are set, so initData skips all of its work, including
     * super.initData, and mFromIndex stays false.
     */
    public static PlaybackFragment newInstance(Bundle args) {
        PlaybackFragment fragment = new PlaybackFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        // The base class handles the event first. A PlayEvent asking for the device list opens it
        // in "multiopen" mode unless the tap is a fast double click.
        super.onMessageEvent(event);
        String key = event.getCode();
        if (event instanceof PlayEvent) {
            if (PlayEvent.PB_OPEN_DEVICE_LIST_ACTION.equalsIgnoreCase(key)) {
                if(!UIUtils.isFastDoubleClick()) {
                    mPresenter.openDeviceList("multiopen");
                }
            }
        } else {//全局事件
             // When a query finishes, the progress dialog closes; if the presenter was waiting for
             // cloud data, it stops waiting and rechecks cloud state for the default window.
             if ("CODE_QUERY_OVER".equals(key)) {
                hideProgressDialog();
                if (mPresenter.isWaitingCloud()) {
                    mPresenter.stopWaitingCloud();
                    mPresenter.checkCloudState(PlayConstantHelper.DEFAULT_INDEX);
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.play_playback_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        // Clears the helper's cached playback state before any view reads it.
        PlayModuleDataHelper.getInstance().clearPBCache();
        mFromIndex = getArguments() != null && getArguments().getBoolean("fromIndex", false);
        initTitle(v);
        initLandControlView(v);
        initPageTips(v);
        initSeekBar(v);
        initControlView(v);
        initOrientation();
    }

    private void initOrientation() {
        // Passes the current configuration through the same path as a rotation, so screen mode,
        // window size and visible controls match the device orientation on first display.
        Configuration newConfig = getActivity().getResources().getConfiguration();
        onConfigurationChanged(newConfig);
    }

    private void initPageTips(View view){
        mPageTips = (PageTips) view.findViewById(R.id.preview_pageTips);

        RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) mPageTips.getLayoutParams();
        mPageTips.setLayoutParams(rp);
        mPageTips.setTextBackground(R.drawable.livepreview_body_turn_page_bg);
        mPageTips.setTextColor(getResources().getColor(R.color.color_common_button_text));

        //置顶
        mPageTips.bringToFront();
        // Shows the current page number straight away and also adds the play custom view.
        setInitPageTips();
    }

    private void initTitle(View v) {
        mTitile = (CommonTitle) v.findViewById(R.id.title);
        // The right icon is the device-list button only when opened from index; otherwise 0 is
        // passed. Clicks arrive in onCommonTitleClick with id 0 or 2.
        mTitile.initView(R.drawable.title_btn_back, mFromIndex ? R.drawable.title_dev_list_btn: 0, R.string.home_menu_video);
        mTitile.setVisibleRight(View.VISIBLE);
        mTitile.setOnTitleClickListener(this);
    }

    private void initSeekBar(View v) {
        mSeekBar = (DateSeekBar) v.findViewById(R.id.playBackSeekBar);
        mSeekBar.setWinIndex(0);
        // Start date is today at local midnight. setHours, setMinutes and setSeconds leave
        // milliseconds alone, so 14:37:12.345 becomes 00:00:00.345.
        Date startTime = new Date(System.currentTimeMillis());
        startTime.setHours(0);
        startTime.setMinutes(0);
        startTime.setSeconds(0);
        mSeekBar.setStartDate(startTime);
        mSeekBar.setOnSeekBarChangeListener(this);
        // The clear is queued on the bar's message queue, so it runs after initialisation has
        // finished rather than during it.
        mSeekBar.post(new Runnable() {
            @Override
            public void run() {
                mSeekBar.clear();
            }
        });

        // The landscape bar gets the same window index, start date and listener, so either bar's
        // gestures reach the same callbacks; it is not cleared here.
        mLandBottomControlView.getLandDateSeekBar().setWinIndex(0);
        mLandBottomControlView.getLandDateSeekBar().setStartDate(startTime);
        mLandBottomControlView.getLandDateSeekBar().setOnSeekBarChangeListener(this);
    }

    private void initLandControlView(View v){
        mPlayWindowContainer = (RelativeLayout) v.findViewById(R.id.play_window_container);
        mLandBottomControlView = (PBBottomControlViewHor) v.findViewById(R.id.land_bottom_control_view);
        // The landscape bottom controls receive the presenter object held at this point.
        mLandBottomControlView.initPresenter(mPresenter);
    }

    private void initControlView(View v) {
        // Needs mPlayWindowContainer from initLandControlView and the presenter's screen mode.
        setPlayWindowLayout();
        mCenterControlView = (PBCenterControlView) v.findViewById(R.id.center_control_view);
        mCenterControlView.initPresenter(mPresenter);
        mBottomControlView = (PBBottomControlView) v.findViewById(R.id.bottom_control_view);
        mBottomControlView.initPresenter(mPresenter);

        mScrollControlView = v.findViewById(R.id.playback_control_scroll_layout);
        mLandControlContainer = v.findViewById(R.id.land_control_container);

        initCutView(v);
        initCloudView(v);
    }

    private void initCutView(View v){
        mMenuCut = (FrameLayout) v.findViewById(R.id.playBackMenu);
        mCutStartBtn = (ImageView) v.findViewById(R.id.cut_start);
        // The tag records whether cut start has been pressed: 0 means no, 1 means yes.
        // onStopTrackingTouch re-enables cut stop only when it reads 1.
        mCutStartBtn.setTag(0);
        mCutStartBtn.setOnClickListener(this);
        mCutStopBtn = (ImageView) v.findViewById(R.id.cut_stop);
        mCutStopBtn.setOnClickListener(this);
        // Cut stop stays disabled until a cut start is pressed.
        mCutStopBtn.setEnabled(false);
        mCutClostBtn = (ImageView) v.findViewById(R.id.cut_close);
        mCutClostBtn.setOnClickListener(this);
    }

    private void initCloudView(View v){
        mCloudStorage = v.findViewById(R.id.playback_go_cloud_storeage);
        mCloudStorage.setOnClickListener(this);
        // The cloud storage button starts dimmed and disabled; updateCloudStorage enables it once
        // the default window's device is from the cloud.
        mCloudStorage.setAlpha(0.5f);
        mCloudStorage.setEnabled(false);
        mCloudStorageView = v.findViewById(R.id.playback_cloud_storage_layout);
        mCloudStorageView.setVisibility(View.GONE);
        ImageView helpImg = (ImageView) v.findViewById(R.id.playback_go_help);
        helpImg.setOnClickListener(this);
    }

    private void setPlayWindowLayout() {
        // In portrait, a 1080 px wide screen gives a container 1080 wide and (int)(1080 × 0.75) =
        // 810 high; in landscape, the container fills its parent.
        int winWidth = getResources().getDisplayMetrics().widthPixels;
        int winHeight = getResources().getDisplayMetrics().heightPixels;
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)mPlayWindowContainer.getLayoutParams();
        if(mPresenter.getScreenMode() == PlayHelper.ScreenMode.port) {
            int menuHeight = winHeight - getResources().getDimensionPixelOffset(R.dimen.common_title_height) - getResources().getDimensionPixelOffset(R.dimen.playback_controlbar_height) - getResources().getDimensionPixelOffset(R.dimen.common_menu_height);
            // 4:3 window: full screen width, height is three quarters of it
            int winH = winWidth, winW = (int) (winH * 0.75f);
            rlp.height = winW;
            rlp.width = winH;
        }  else {
            rlp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            rlp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        mPlayWindowContainer.setLayoutParams(rlp);
    }


    @Override
    protected void initPresenter() {
        // Unchecked cast of a plain PlaybackPresenter to T.
        mPresenter = (T) new PlaybackPresenter(this);
    }

    @Override
    protected void initData() {
        // Without arguments, none of the entry-specific setup runs and super.initData is never
        // called.
        Bundle args = getArguments();
        if (args != null) {
            boolean isPushEvent = args.getBoolean("isPushEvent", false);
            boolean isAlarmBoxPushEvent = args.getBoolean("isAlarmBoxPushEvent", false);
            boolean isFromPreview = PlayHelper.PlayDeviceType.preview_nav.name().equalsIgnoreCase(args.getString("data_form_param"));
            boolean fromHomePage =  args.getBoolean("from_home_page");
            // Push-notification and preview entries switch to a single 1x1 window instead of the
            // 4x4 grid from initPlayView, freeze the layout, and put all three control views into
            // restrict mode.
            if (isAlarmBoxPushEvent || isPushEvent || isFromPreview) {
                mPresenter.initPlayWindow(1, 1, mPlayWindow);
                mPresenter.setFreezeMode(true);
                mBottomControlView.change2RestrictMode();
                mLandBottomControlView.change2RestrictMode();
                mCenterControlView.change2RestrictMode();
            }
            // The title shows only for preview entry or index entry; preview entry also hides the
            // right-hand button.
            mNeedShowTitle = false;
            if (isFromPreview) {
                mNeedShowTitle = true;
                mTitile.setVisibleRight(View.GONE);
            }
            mTitile.setVisibility(mNeedShowTitle || mFromIndex ? View.VISIBLE : View.GONE);
            if (fromHomePage) {
                mTitile.setIconLeft(R.drawable.common_nav_home_selector);
            }
            // The base data load runs after the grid, restrict mode and title are settled.
            super.initData();
        }
    }

    @Override
    protected void initPlayChildData() {
        // Hands the whole argument bundle to the presenter, which reads its own keys.
        mPresenter.dispatchBundleData(getArguments());
    }

    public void setInitPageTips() {
        // The presenter's page is 0-based and the tip is 1-based: page index 2 of 4 shows as 3 of
        // 4. Any pending hide is cancelled first so an older timer cannot hide the fresh tip
        // early.
        int curPage = mPresenter.getCurPage() + 1;
        int pageCount = mPresenter.getPageCount();
        mPageTips.setCurrentTip(pageCount, curPage, mPresenter.getScreenMode() == PlayHelper.ScreenMode.port);
        mHandler.removeCallbacks(mHidePageTipRunable);
        // A single page hides the tip. With several pages the tip is shown and auto-hidden only in
        // portrait; in landscape its visibility is left as it was.
        if (pageCount == 1) {
            mPageTips.setVisibility(View.GONE);
        }else {
            if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                mPageTips.setVisibility(View.VISIBLE);
                mHandler.postDelayed(mHidePageTipRunable, PlayConstantHelper.AUTO_HIDE_MENU_TIME);
            }
        }

        // Runs on every call, including each page change.
        addPlayCustomView();
    }

    /**
     * Toggles the tip. Showing it re-arms the auto-hide timer; hiding it leaves no timer pending.
     */
    public void autoHidePageTip() {
        mHandler.removeCallbacks(mHidePageTipRunable);
        if (mPageTips.getVisibility() == View.VISIBLE) {
            mPageTips.setVisibility(View.GONE);
        } else {
            mPageTips.setVisibility(View.VISIBLE);
            mHandler.postDelayed(mHidePageTipRunable, PlayConstantHelper.AUTO_HIDE_MENU_TIME);
        }
    }

    private Runnable mHidePageTipRunable = new Runnable() {
        @Override
        public void run() {
            // The runnable fires after a delay, so it checks that the view is still active before
            // touching mPageTips.
            if (isViewActive() && mPageTips !=null){
                mPageTips.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onCommonTitleClick(int id) {
        // Id 2 opens the device list in multi-open mode. Id 0 is back: it finishes the activity
        // when opened from index and otherwise pops the fragment back stack. Other ids are
        // ignored.
        switch (id) {
            case 2:
                LogHelper.d("dmssopt", "PlaybackFragment, playback continue, goto devicelist activity...", null);
                mPresenter.openDeviceList("multiopen");
                break;
            case 0:
                if(mFromIndex){
                    getActivity().finish();
                }else{
                    getFragmentManager().popBackStack();
                }
                break;
        }
    }

    @Override
    protected void initPlayView(View v) {
        // Default grid is 4x4; initData switches to 1x1 for push or preview entry.
        mPresenter.initPlayWindow(4, 4, mPlayWindow);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every time the fragment starts, window 0 is maximised.
        mPresenter.maxWindow(0);
    }

    @Override
    public void onWinClick(int index, WindowOperationDispatcher.WinClickType clickType) {
        super.onWinClick(index, clickType);
        // An open click picks a device for one window; a refresh click queries or plays that
        // window; a replay click restarts playback.
        if (clickType == WindowOperationDispatcher.WinClickType.open) {
            mPresenter.openDeviceList("singleopen");
        } else if (clickType == WindowOperationDispatcher.WinClickType.refresh) {
            mPresenter.queryOrPlayAction(index);
        } else if (clickType == WindowOperationDispatcher.WinClickType.replay){
            mPresenter.playAction();
        }
    }

    @Override
    public void onPageChange(int newPage, int oldPage, int type) {
        super.onPageChange(newPage, oldPage, type);
        // For type 2 only, fisheye or record-cut mode is left on a later handler pass, for the
        // selected window. Page tips are refreshed for every page change.
        if (type == 2) {
            if (mPresenter.getWindowMode() == PlayHelper.WindowMode.fisheye) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.exitFishEyeMode(mPresenter.getSelectedIndex());
                    }
                });
            } else if (mPresenter.getWindowMode() == PlayHelper.WindowMode.recordcut) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.exitRecordCutMode();
                    }
                });
            }
        }
        setInitPageTips();
    }

    @Override
    public void onSelectWinIndexChange(int newIndex, int oldIndex) {
        super.onSelectWinIndexChange(newIndex, oldIndex);
        // A newly selected window refreshes the seek bar and buttons. Dragging is disabled while
        // recording, and the control mode is set for that window.
        updateTimeSeerBar(newIndex);
        updateStateBtn(mPresenter.isPlaying());
        setSeekbarCanTouch(!mPresenter.isRecording());
        changeControlMode(newIndex);
    }

    @Override
    public void onWindowSelected(final int index) {
        super.onWindowSelected(index);
        // mWinIndexSelectChange comes from the base class. In landscape, the bottom controls
        // auto-hide only when the tap did not also change the selection. The flag is cleared after
        // every call.
        if (!mWinIndexSelectChange && mPresenter.getScreenMode() == PlayHelper.ScreenMode.land) {
            mLandBottomControlView.autoHideControlView();
        }
        mWinIndexSelectChange = false;
    }

    @Override
    public void onMoveWindowBegin(int index) {
        super.onMoveWindowBegin(index);
        // The delete popup appears only for devices not opened from a push and only in common
        // window mode.
        if (mPresenter.getPlayDeviceType() != PlayHelper.PlayDeviceType.alarmbox_push
                && mPresenter.getPlayDeviceType() != PlayHelper.PlayDeviceType.common_push
                && mPresenter.getWindowMode() == PlayHelper.WindowMode.common) {
            showDeletePop();
        }
    }

    @Override
    public void onMovingWindow(int index, float x, float y) {
        super.onMovingWindow(index, x, y);
        // The popup is marked selected when the finger is within the popup's height below the play
        // window's top on screen. A top of 200 px and a popup 120 px high select it for y ≤ 320.
        if (mDeletePop.isShowing()) {
            int[] location = new int[2];
            mPlayWindow.getLocationOnScreen(location);
            if (y <= location[1] + mDeletePop.getContentView().getHeight()){
                mDeletePop.getContentView().setSelected(true);
            } else {
                mDeletePop.getContentView().setSelected(false);
            }
        }
    }

    @Override
    public boolean onMoveWindowEnd(int index, float x, float y) {
        // Returns true when the activity is finishing, or when the window was dropped on the
        // selected delete popup, which closes the window and clears the bars. Otherwise the popup
        // is dismissed and the base class decides.
        boolean isFinished = false;
        if (getActivity().isFinishing()) {
            isFinished = true;
        } else if (mDeletePop != null && mDeletePop.getContentView().isSelected()) {
            mPresenter.closeWindow(index);
            clearTimeSeekBar(index);
            mDeletePop.dismiss();
            isFinished = true;
        } else {
            if (mDeletePop != null){
                mDeletePop.dismiss();
            }
            isFinished = super.onMoveWindowEnd(index, x, y);
        }
        return isFinished;
    }

    @Override
    public void notifyPlayResult(final int winIndex, final int errorCode) {
        LogHelper.d("4x8", "enter PlaybackFragment.notifyPlayResult, winIndex:" + winIndex + ", errorCode:" + errorCode, null);
        super.notifyPlayResult(winIndex, errorCode);

        // The result is handled on mHandler's thread after the base class has seen it. Code 1000
        // refreshes the bar and notifies the cut sync listener. Code 1001 acts only if records
        // were fetched. Codes 1003, 1004 and 1005 stop play. The lock image receives the code
        // itself.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (errorCode) {
                    case 1000:
                        updateTimeSeerBar(winIndex);
                        if (CutDownloadProgress.addQueryTaskSyncListener != null)
                            CutDownloadProgress.addQueryTaskSyncListener.onAddQueryTaskSync();
                        break;
                    // This code only shows the window's help text, without stopping play.
                    case -2147483269:
                        if (mPresenter.getCustomView(winIndex) != null) {
                            mPresenter.getCustomView(winIndex).showHelpTxt(true);
                        }
                        break;
                    case 1001: {
                        if (mPresenter.hasGetRecord(winIndex)){
                            if (mPresenter.getCustomView(winIndex) != null) {
                                mPresenter.getCustomView(winIndex).showHelpTxt(true);
                            }
                            mPresenter.stopPlay(winIndex);
                            if (CutDownloadProgress.addQueryTaskSyncListener != null) {
                                CutDownloadProgress.addQueryTaskSyncListener.onAddQueryTaskSync();
                            }
                        }
                        break;
                    }
                    case 1003: {
                        mPresenter.stopPlay(winIndex);
                        if (mPresenter.getCustomView(winIndex) != null) {
                            mPresenter.getCustomView(winIndex).showHelpTxt(true);
                        }
                        break;
                    }
                    case 1004:
                    case 1005: {
                        mPresenter.stopPlay(winIndex);
                        if (mPresenter.getCustomView(winIndex) != null) {
                            mPresenter.getCustomView(winIndex).showLockImg(true, errorCode);
                        }
                        break;
                    }
                    case 1007:
                        if (mPresenter.getCustomView(winIndex) != null) {
                            mPresenter.getCustomView(winIndex).showHelpTxt(true);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onPlayerTimeAndStamp(final int winIndex, long time, long timeStamp) {
        super.onPlayerTimeAndStamp(winIndex, time, timeStamp);
        // No position is computed while either bar is pressed. isSeeking is checked again inside
        // the runnable because a drag can begin between posting and running, and only the selected
        // window moves the bars.
        if (!mSeekBar.isPressed() && !mLandBottomControlView.getLandDateSeekBar().isPressed()) {
            final float curPos = mPresenter.getProgressByTime(time);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (winIndex == mPlayWindow.getSelectedWindowIndex() && !isSeeking) {
                        mSeekBar.setProgress(curPos);
                        mLandBottomControlView.getLandDateSeekBar().setProgress(curPos);
                    }
                }
            });

        }
    }

    @Override
    public void notiyQueryRecordResult(final int winIndex, final int errorCode, int channelId) {
        LogHelper.d("4x8", "enter PlaybackFragment.notifyQueryRecordResult, winIndex:" + winIndex + ", result:" + errorCode + ", channelId:" + channelId, null);
        // Closes the window but keeps its camera, then builds the message from the error string
        // plus "-device-channel" when both resolve. Error text E, device Front and channel 2 give
        // "E-Front-2".
        mPresenter.closeWindowNoRemoveCamera(winIndex);

        String msg = ProviderManager.getDMSSMainProvider().getErrorStr(getActivity(), errorCode, "");
        WindowInfo info = mPresenter.getWindowInfo(winIndex);
        if (info != null) {
            Device device = PlayHelper.windowInfoToDevice(info);
            Channel channel = PlayHelper.windowInfoToChannel(info);
            if (device != null && channel != null) {
                msg = msg + "-" + device.getDeviceName() + "-" + channel.getName();
            }
        }

        // Code 201 is reported as 1005 and every other code as 8002, through the three-argument
        // notifyPlayResult, not the two-argument one above.
        if (201 == errorCode) {
            notifyPlayResult(winIndex, 1005, msg);
        } else {
            notifyPlayResult(winIndex, 8002, msg);
        }
    }

    @Override
    public void notityPlayStatusChanged(int winIndex, int state) {
        // Both play buttons follow the presenter's overall playing state; winIndex and state are
        // not used.
        mCenterControlView.updatePlayBtn(mPresenter.isPlaying());
        mLandBottomControlView.updatePlayBtn(mPresenter.isPlaying());
    }

    @Override
    public void setSeekbarCanTouch(boolean canTouch) {
        mSeekBar.setCanTouch(canTouch);
        mLandBottomControlView.getLandDateSeekBar().setCanTouch(canTouch);
    }

    @Override
    public void changeControlMode(int winIndex) {
        // The cloud button always reflects the default window, whatever winIndex is; only the
        // pass-mode switch uses winIndex's isPaas result.
        updateCloudStorage();
        boolean isPass = mPresenter.isPaas(winIndex);
        mCenterControlView.change2PassMode(isPass);
        mLandBottomControlView.change2PassMode(isPass);
    }

    @Override
    public void onProgressChanged(DateSeekBar seekBar, float curProgress, float curScale) {
    }

    @Override
    public void onStartTrackingTouch(DateSeekBar seekBar, float curProgress, float curScale) {
        // Starting a drag blocks position updates, disables cut stop and stops any snapshot in
        // progress.
        isSeeking = true;
        mCutStopBtn.setEnabled(false);
        mPresenter.stopSnapPic();
    }

    @Override
    public void onStopTrackingTouch(DateSeekBar seekBar, long newTime, int winIndex) {
        // Seeks to the released time. Cut stop is disabled, then re-enabled only if cut start was
        // already pressed (tag 1).
        mCutStopBtn.setEnabled(false);
        mPresenter.startSeekAction(newTime);
        if (mCutStartBtn != null && (int) mCutStartBtn.getTag() == 1) {
            mCutStopBtn.setEnabled(true);
        }
        // isSeeking is cleared 100 ms later, so position reports arriving right after release are
        // still ignored.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isSeeking = false;
            }
        }, 100);
    }

    @Override
    public void onStopZoom(DateSeekBar seekBar, float curScale) {
        // Zoom end passes the new scale to the presenter and clears isSeeking immediately, with no
        // delay.
        mPresenter.seekBarZoomAction(curScale);
        isSeeking = false;
    }

    @Override
    public void openLeftMenu() {
        ProviderManager.getDMSSMainProvider().openLeftMenu(this);
    }

    @Override
    public void openDeviceList(List<Integer> chls, String action) {
        ProviderManager.getDMSSMainProvider().openPlaybackDeviceList(getActivity(), chls, action, getParentFragment());
    }

    @Override
    public void updateTimeSeerBar(final int winIndex) {
        // Only the selected window repaints the bars. Playback type picks the fill colour: 0
        // normal, 1 alarm, 2 motion detect, -1 all, 3 smart. Any other value keeps the previous
        // colour.
        if (winIndex == mPresenter.getSelectedIndex()) {
            int type = mPresenter.getPlaybackType()[winIndex];
            if (type == 0) {
                mSeekBar.setFillColoe(getResources().getColor(R.color.color_common_control_normal_video_bg));
                mLandBottomControlView.getLandDateSeekBar().setFillColoe(getResources().getColor(R.color.color_common_control_normal_video_bg));
            } else if (type == 1) {
                mSeekBar.setFillColoe(getResources().getColor(R.color.color_common_control_alarm_video_bg));
                mLandBottomControlView.getLandDateSeekBar().setFillColoe(getResources().getColor(R.color.color_common_control_alarm_video_bg));
            } else if (type == 2) {
                mSeekBar.setFillColoe(getResources().getColor(R.color.color_common_control_motion_detect_video_bg));
                mLandBottomControlView.getLandDateSeekBar().setFillColoe(getResources().getColor(R.color.color_common_control_motion_detect_video_bg));
            } else if (type == -1) {
                mSeekBar.setFillColoe(getResources().getColor(R.color.color_common_control_all_video_bg));
                mLandBottomControlView.getLandDateSeekBar().setFillColoe(getResources().getColor(R.color.color_common_control_all_video_bg));
            } else if (type == 3) {
                mSeekBar.setFillColoe(getResources().getColor(R.color.color_common_control_smart_video_bg));
                mLandBottomControlView.getLandDateSeekBar().setFillColoe(getResources().getColor(R.color.color_common_control_smart_video_bg));
            }

            // The window's stored time bar goes only into the bar of the current screen mode,
            // which is why changeControlMode posts a refresh after rotation. Without stored data,
            // both bars are cleared.
            TimebarElement elment = mPresenter.getTimebarElement(winIndex);
            if (elment != null) {
                if (mPresenter.getScreenMode() == PlayHelper.ScreenMode.land) {
                    mLandBottomControlView.getLandDateSeekBar().setWinIndex(elment.getWinIndex());
                    mLandBottomControlView.getLandDateSeekBar().setStartDate(elment.getStartDate());
                    mLandBottomControlView.getLandDateSeekBar().setClipRects(elment.getClips());
                    mLandBottomControlView.getLandDateSeekBar().setScale(elment.getScale());
                    mLandBottomControlView.getLandDateSeekBar().setProgress(elment.getCurPos());
                } else {
                    mSeekBar.setWinIndex(elment.getWinIndex());
                    mSeekBar.setStartDate(elment.getStartDate());
                    mSeekBar.setClipRects(elment.getClips());
                    mSeekBar.setScale(elment.getScale());
                    mSeekBar.setProgress(elment.getCurPos());
                }
            } else {
                clearTimeSeekBar(winIndex);
            }
        }
    }

    @Override
    public void clearTimeSeekBar(final int winIndex) {
        if (mSeekBar != null) {
            mSeekBar.clear();
        }
        if (mLandBottomControlView.getLandDateSeekBar() != null) {
            mLandBottomControlView.getLandDateSeekBar().clear();
        }
        mCenterControlView.updatePlayBtn(mPresenter.isPlaying());
    }

    @Override
    public float getSeekBarProgress() {
        // Reads the portrait bar only, even in landscape; the setters below write both bars.
        return mSeekBar.getProgress();
    }

    @Override
    public Date getSeekBarTime(float progress) {
        return mSeekBar.getSeekBarTime(progress);
    }

    @Override
    public void setSeekBarProgress(float progress) {
        mSeekBar.setProgress(progress);
        mLandBottomControlView.getLandDateSeekBar().setProgress(progress);
    }

    @Override
    public void setCutStartProgress(float curPos) {
        mSeekBar.setCutStartProgress(curPos);
        mLandBottomControlView.getLandDateSeekBar().setCutStartProgress(curPos);
    }

    @Override
    public void setCutStopProgress(float curPos) {
        mSeekBar.setCutStopProgress(curPos);
        mLandBottomControlView.getLandDateSeekBar().setCutStopProgress(curPos);
    }

    @Override
    public void updateStateBtn(boolean isPlay) {
        // After the base call, isPlay is ignored and every button reads its state from the
        // presenter.
        super.updateStateBtn(isPlay);
        mCenterControlView.updatePlayBtn(mPresenter.isPlaying());
        mBottomControlView.updateSoundState(mPresenter.isAudioOn());
        updateRecordBtn(mPresenter.isRecording());
        updateCloudStorage();
        mLandBottomControlView.updatePlayBtn(mPresenter.isPlaying());
        mLandBottomControlView.updateSoundState(mPresenter.isAudioOn());
    }

    @Override
    public void updateFisheyeBtn(boolean isOpen) {
        super.updateFisheyeBtn(isOpen);
        mBottomControlView.updateFishEyeState(isOpen);
        mLandBottomControlView.updateFishEyeState(isOpen);
    }

    @Override
    public void updateRecordBtn(boolean isRecord) {
        super.updateRecordBtn(isRecord);
        mBottomControlView.updateRecordState(isRecord);
        mLandBottomControlView.updateRecordState(isRecord);
    }

    @Override
    public void resetUI() {
        super.resetUI();
        clearTimeSeekBar(PlayConstantHelper.DEFAULT_INDEX);
        mPresenter.exitFishEyeMode(mPresenter.getSelectedIndex());
        mBottomControlView.updateRecordState(false);
        mLandBottomControlView.updateRecordState(false);
        mPresenter.setWindowMode(PlayHelper.WindowMode.common);
        updateSoundBtn();
        // Window 0 is maximised only when the stored page count under
        // "PlayBackPage"/"playbackPageNum" is above 1; the default 0 skips it.
        int count = getContext().getSharedPreferences("PlayBackPage", Context.MODE_PRIVATE).getInt("playbackPageNum", 0);
        if (count>1){
            mPresenter.maxWindow(0);
        }
    }

    private void updateSoundBtn() {
        mBottomControlView.updateSoundState(mPresenter.isAudioOn());
        mLandBottomControlView.updateSoundState(mPresenter.isAudioOn());
    }

    @Override
    public void showCutView() {
        // Swaps the scrolling controls for the cut menu and resets the start tag to 0. Cut stop
        // starts disabled at 30*255/100 = 76 of 255 alpha; cut_start raises it back to 255.
        mScrollControlView.setVisibility(View.GONE);
        mMenuCut.setVisibility(View.VISIBLE);
        mCutStartBtn.setTag(0);
        mCutStopBtn.setEnabled(false);
        mCutStopBtn.setAlpha(30*255/100);
    }

    @Override
    public void exitCutView() {
        // Clears cut marks on both bars, restores the scrolling controls, hides the cut menu and
        // returns the presenter to common mode.
        mSeekBar.setClearCutFlag();
        mScrollControlView.setVisibility(View.VISIBLE);
        mMenuCut.setVisibility(View.GONE);
        mLandBottomControlView.getLandDateSeekBar().setClearCutFlag();
        mPresenter.setWindowMode(PlayHelper.WindowMode.common);
    }

    @Override
    public void showCutTipDialog(String startTime, String endTime) {
        CommonAlertDialog.Builder dialog = new CommonAlertDialog.Builder(getActivity());
        String str = String.format(getResources().getString(R.string.device_record_save_tip), startTime, endTime);
        // Not cancelable. Confirm leaves cut view before starting the cut; cancel dismisses and
        // leaves cut view without cutting.
        dialog.setMessage(str)
                .setCancelable(false)
                .setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int id) {
                        exitCutView();
                        mPresenter.startCut();
                    }
                })
                .setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int id) {
                        dialog.dismiss();
                        exitCutView();
                    }
                })
                .show();
    }

    @Override
    public void goCloudQueryPage(String deviceId, int channelId) {
        ProviderManager.getDMSSMainProvider().goCloudQueryPage(getActivity(), deviceId, channelId);
    }

    @Override
    public void showCloudTipDialog(final String deviceId, final int chnSeq) {
        CommonAlertDialog.Builder dialog = new CommonAlertDialog.Builder(getActivity());
        // Not cancelable. The buy button opens the cloud purchase page for this device and channel
        // sequence; cancel only dismisses.
        dialog.setMessage(R.string.cloud_no_package_tips)
                .setCancelable(false)
                .setPositiveButton(R.string.cloud_no_package_go_buy, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int id) {
                        ProviderManager.getDMSSMainProvider().goCloudBuyPage(getActivity(), deviceId, chnSeq);
                    }
                })
                .setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void updateCloudStorage() {
        // Always checks the default window, not the selected one, and dims to 0.5 alpha when
        // disabled.
        if (mPresenter.isDeviceFromCloud(PlayConstantHelper.DEFAULT_INDEX)) {
            mCloudStorage.setEnabled(true);
            mCloudStorage.setAlpha(1f);
        } else {
            mCloudStorage.setEnabled(false);
            mCloudStorage.setAlpha(0.5f);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Screen mode is set first because setPlayWindowLayout and changeControlMode both read it.
        // Landscape hides the left menu, cloud view and title. Portrait restores the title only
        // for preview or index entry. Any other orientation leaves the mode unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mPresenter.setScreenMode(PlayHelper.ScreenMode.land);
            ProviderManager.getDMSSMainProvider().hideLeftMenu(this);
            mCloudStorageView.setVisibility(View.GONE);
            mTitile.setVisibility(View.GONE);
            mLandBottomControlView.showControlView();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mPresenter.setScreenMode(PlayHelper.ScreenMode.port);
            if (mNeedShowTitle || mFromIndex) {
                mTitile.setVisibility(View.VISIBLE);
            }
            mCloudStorageView.setVisibility(View.GONE);
        }
        setPlayWindowLayout();
        changeControlMode();
        // The base class sees the change last, after layout and controls are switched.
        super.onConfigurationChanged(newConfig);
    }

    private void changeControlMode() {
        // Portrait leaves fullscreen and shows the scroll controls and portrait bar. Landscape
        // enters fullscreen, shows the landscape container and leaves cut view.
        if (mPresenter.getScreenMode() == PlayHelper.ScreenMode.port) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mScrollControlView.setVisibility(View.VISIBLE);
            mSeekBar.setVisibility(View.VISIBLE);
            mLandControlContainer.setVisibility(View.GONE);
        } else {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mScrollControlView.setVisibility(View.GONE);
            mSeekBar.setVisibility(View.GONE);
            mLandControlContainer.setVisibility(View.VISIBLE);
            exitCutView();
        }
        // Posted so the bar for the new mode is filled after the visibility changes, since
        // updateTimeSeerBar writes only the current mode's bar.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                updateTimeSeerBar(mPlayWindow.getSelectedWindowIndex());
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cut start marks the start in the presenter, sets the tag to 1 and enables cut stop at
        // full opacity. Cut stop, close, help and cloud storage each go to one action.
        if (id == R.id.cut_start) {
            mPresenter.cutRecordStart();
            mCutStartBtn.setTag(1);
            mCutStopBtn.setEnabled(true);
            mCutStopBtn.setAlpha(255);
        } else if (id == R.id.cut_stop) {
            mPresenter.cutRecordStop();
        } else if (id == R.id.cut_close) {
            exitCutView();
        } else if (id == R.id.playback_go_help) {
            PageNavgationHelper.goCloudHelpPage(getActivity());
        } else if (id == R.id.playback_go_cloud_storeage) {
            mPresenter.cloudStorageAction();
        }
    }
}
