/*
 * Runs the phone live-preview screen: a fragment that builds a PreviewPresenter, hands it to every
 * control view and pop window, and then mirrors the presenter's state onto the portrait and
 * landscape controls. The root view is inflated once; on that first pass initPresenter, initView
 * and initData run in that order, so every view finds a presenter ready. EventBus events, window
 * gestures from the play window, orientation changes and play results all come into this class.
 * Each of these either calls the presenter or updates the controls, and many paths end in resetUI.
 * resetUI puts the bottom area, child views, float views and pop windows back to their default
 * state.
 */
package com.mm.android.playphone.preview.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.dmss.event.DMSSCommonEvent;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.LogoutSuccessEvent;
import com.mm.android.mobilecommon.utils.UIUtils;
import com.mm.android.mobilecommon.widget.BubbleTipView;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.dipatcher.StreamDispatcher;
import com.mm.android.playmodule.dipatcher.WindowOperationDispatcher;
import com.mm.android.playmodule.event.PlayEvent;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.mvp.constract.PreviewConstract;
import com.mm.android.playmodule.mvp.presenter.PreviewPresenter;
import com.mm.android.playmodule.preview.BasePreviewFragment;
import com.mm.android.direct.commonmodule.widget.pageTips.PageTips;
import com.mm.android.playmodule.views.popwindow.FavPopWindow;
import com.mm.android.playmodule.views.popwindow.PopWindowFactory;
import com.mm.android.playphone.preview.camera.controlviews.AlarmPopWindow;
import com.mm.android.playphone.preview.camera.controlviews.PlayBottomConfigView;
import com.mm.android.playphone.preview.camera.controlviews.PlayBottomControlView;
import com.mm.android.playphone.preview.camera.controlviews.PlayCenterControlView;
import com.mm.android.playphone.preview.camera.controlviews.PlayChildControlView;
import com.mm.android.playphone.preview.camera.controlviews.PlayColorChildControlView;
import com.mm.android.playphone.preview.camera.controlviews.PlayFloatView;
import com.mm.android.playphone.preview.camera.controlviews.PlayPtzChildControlView;
import com.mm.android.playphone.preview.camera.controlviews.PlayTopControlView;
import com.mm.android.playphone.preview.camera.controlviews.land.PlayBottomControlViewHor;
import com.mm.android.playphone.views.PTZPopWindow;
import com.mm.android.playphone.views.RainBrushPopWindow;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The presenter is always created as a plain PreviewPresenter in initPresenter and cast to T,
 * whatever T a subclass names.
 */
public class PreviewFragment<T extends PreviewPresenter> extends BasePreviewFragment<T> implements PreviewConstract.View, CommonTitle.OnTitleClickListener {

    /**
     * Root view, kept across view recreation so that onCreateView can re-attach it instead of
     * inflating again.
     */
    View mView;
    CommonTitle mTitile;

    LinearLayout mTopControlContainer;
    PlayCenterControlView mPlayCenterControlView;
    PlayBottomControlView mPlayBottomControlView;
    PlayBottomConfigView mPlayBottomConfigView;
    PlayTopControlView mPlayTopControlView;
    PlayFloatView mPlayFloatView;
    /**
     * The child control view that addView attached last, either the PTZ or the colour view;
     * removeView type 5 detaches it.
     */
    private PlayChildControlView mCurChildView;
    /**
     * Both views are built in code rather than inflated; each view's tag holds a Boolean that
     * addView and the remove paths use to record whether it is attached to mPlayWindowContainer.
     */
    private PlayChildControlView mPtzControlView, mColorControView;
    PageTips mPageTips;
    PTZPopWindow mPtzPopWindow;
    RainBrushPopWindow mRainBrushPopWindow;
    AlarmPopWindow mAlarmOutPopWindow;

    PlayBottomControlViewHor mPlayBottomControlViewHor;
    LinearLayout mPortPlayControlContainer;
    LinearLayout mLandPlayControlContainer;
    FrameLayout mPortBottomControlContainer;
    RelativeLayout mRootView;

    RelativeLayout mPlayWindowContainer;

    /**
     * With null data no arguments are set, so getArguments stays null; firstStartAction then runs
     * memory play, and initData only shows the preview tip.
     */
    public static PreviewFragment newInstance(Bundle data) {
        PreviewFragment fragment = new PreviewFragment();

        if (data != null) {
            fragment.setArguments(data);
        }
        return fragment;
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        // The base class handles the event first, then this method branches on the event class and
        // matches its code without regard to case.
        super.onMessageEvent(event);

        if (event instanceof PlayEvent) {
            String code = event.getCode();
            if (PlayEvent.CONTROL_OPERATE_ACTION.equalsIgnoreCase(code)) {
                // Handles CONTROL_OPERATE_ACTION by resetting the centre controls.
                mPlayCenterControlView.resetViews();
            } else if (PlayEvent.CONTROL_STREAM_ACTION.equalsIgnoreCase(code)) {
                mPlayFloatView.showFloatView(PlayFloatView.FloatMode.stream);
            } else if (PlayEvent.CONTROL_SPLIT_ACTION.equalsIgnoreCase(code)) {
                mPlayFloatView.showFloatView(PlayFloatView.FloatMode.split);
            } else if (PlayEvent.CONTROL_LAND_SMOOTH_ACTION.equalsIgnoreCase(code)) {
                mPlayFloatView.showFloatView(PlayFloatView.FloatMode.zoom);
            } else if (PlayEvent.CONTROL_LAND_PICFLIP_ACTION.equalsIgnoreCase(code)) {
                mPlayFloatView.showFloatView(PlayFloatView.FloatMode.rotate);
            } else if (PlayEvent.CONTROL_LAND_NETADAPT_ACTION.equalsIgnoreCase(code)) {
                mPlayFloatView.showFloatView(PlayFloatView.FloatMode.netadapt);
            } else if (PlayEvent.FAV_ADD_ACTION.equalsIgnoreCase(code)) {
                mPresenter.addGroupAction();
            } else if (PlayEvent.FAV_ITEM_CLICK_ACTION.equalsIgnoreCase(code)) {
                // The favourite list position comes from the bundle key integer_param; the channel
                // is added to that group and the open pop is then refreshed with the group list
                // again.
                int pos = ((PlayEvent) event).getBundle().getInt("integer_param");
                mPresenter.addChannel2Group(pos);
                ((FavPopWindow) mFavPop).refresh(mPresenter.getGroupList());
            } else if (PlayEvent.CONTROL_FAV_ACTION.equalsIgnoreCase(code)) {
                showFavPop();
            } else if (PlayEvent.REFRESH_TOP_CONTROL_ACTION.equalsIgnoreCase(code)) {
                mPlayTopControlView.refreshCommonBtnState(false);
                mPlayBottomControlViewHor.refreshCommonBtnState(false);
            } else if (PlayEvent.OPEN_TALK_LIST_ACTION.equalsIgnoreCase(code)) {
                ProviderManager.getDMSSMainProvider().openTalkDeviceList(getActivity(), mPresenter.getTalkDeviceId());
            } else if (PlayEvent.PTZ_OPEN_ACTION.equalsIgnoreCase(code)) {
                // Portrait opens the PTZ pop window below the top controls; landscape switches the
                // horizontal bottom bar into PTZ mode instead.
                if (mPresenter.getScreenMode() == PlayHelper.ScreenMode.port) {
                    showBottomView(BottomViewType.ptz);
                } else {
                    mPlayBottomControlViewHor.changeMode(PlayBottomControlViewHor.Mode.ptz);
                    mPlayBottomControlViewHor.updatePTZState(true);
                }
            } else if (PlayEvent.ADD_PTZ_CONTROL_VIEW_ACTION.equalsIgnoreCase(code) || PlayEvent.ADD_COLOR_CONTROL_VIEW_ACTION.equalsIgnoreCase(code)) {
                // PTZ, colour and preview-child requests all carry a type in integer_param, and
                // addView maps that type to a child view or float mode.
                int type = ((PlayEvent) event).getBundle().getInt("integer_param");
                addView(type);
            } else if (PlayEvent.ADD_PREVIEW_CHILD_CONTROL_ACTION.equalsIgnoreCase(code)) {
                int type = ((PlayEvent) event).getBundle().getInt("integer_param");
                addView(type);
            } else if (PlayEvent.REMOVE_CONTROL_VIEW_ACTION.equalsIgnoreCase(code)) {
                // Detaches each child view only when its tag says it is attached, and clears the
                // tag so a later addView will attach it again.
                if ((boolean) mPtzControlView.getTag()) {
                    mPlayWindowContainer.removeView(mPtzControlView);
                    mPtzControlView.setTag(false);
                }
                if ((boolean) mColorControView.getTag()) {
                    mPlayWindowContainer.removeView(mColorControView);
                    mColorControView.setTag(false);
                }

            } else if (PlayEvent.RESTORE_DEFAULT_VIEW_ACTION.equalsIgnoreCase(code)) {
                resetUI();
            } else if (PlayEvent.CONFIG_OPEN_ACTION.equalsIgnoreCase(code)) {
                // Config and rain-brush first reset the UI, so any open pop or child view is
                // closed before the new panel appears; in landscape config opens the colour float
                // view instead of the bottom config panel.
                resetUI();
                if (mPresenter.getScreenMode() == PlayHelper.ScreenMode.port) {
                    showBottomView(BottomViewType.config);
                } else {
                    mPlayFloatView.showFloatView(PlayFloatView.FloatMode.color);
                }
            } else if (PlayEvent.RAINBRUSH_OPEN_ACTION.equalsIgnoreCase(code)) {
                resetUI();
                // Unlike config, rain-brush opens its pop window in both orientations.
                showBottomView(BottomViewType.rainbrush);
            } else if (PlayEvent.PIR_OPEN_ACTION.equalsIgnoreCase(code)) {
                resetUI();
                // PIR is shown in the centre area, and the portrait bottom bar is told the same
                // mode so that its button state matches.
                mPlayCenterControlView.showCenterView(PlayCenterControlView.CenterMode.pir);
                mPlayBottomControlView.updateBtnState(PlayCenterControlView.CenterMode.pir);
            }
        } else if (event instanceof DMSSCommonEvent) {
            String code = event.getCode();
            if (DMSSCommonEvent.LIST_REFRESH_ACTION.equalsIgnoreCase(code)) {
                mPresenter.checkCameraValid();
            } else if (DMSSCommonEvent.DEVICE_PWD_MODIFY.equalsIgnoreCase(code)) {
                // A password change for a device is handed on with the new password read from the
                // bundle; the final argument false is passed through as is.
                Bundle bundle = ((DMSSCommonEvent) event).getBundle();
                int deviceId = bundle.getInt("deviceId");
                String newPwd = bundle.getString("devPassword");
                mPresenter.changePlayPwdParam(deviceId, newPwd, false);
            } else if (DMSSCommonEvent.SIREN_LIGHT_MSG_RECEIVED.equalsIgnoreCase(code)) {
                Bundle bundle = ((DMSSCommonEvent) event).getBundle();
                String msgType = bundle.getString("msgType");
                String deviceId = bundle.getString("did");
                mPresenter.dispatchSirenLightAction(msgType, deviceId);
            }
        } else if (event instanceof LogoutSuccessEvent) {
            // After logout the presenter re-checks which cameras are still valid, as it also does
            // on a list refresh.
            mPresenter.checkCameraValid();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 1 is tested before requestCode, so any request that returns 1 resets the UI.
        if (resultCode == 1) {
            resetUI();
        } else if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            ((FavPopWindow) mFavPop).refresh(mPresenter.getGroupList(), true);
            // After a successful favourite add (request 5), the favourite pop is refreshed with
            // the extra flag true and a success toast is shown.
            toast(R.string.fav_channel_success, 20000);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Clears the destroyed-view flag kept by the base class, so it reads false while a view is
        // attached again.
        isDestoryView = false;
        if (mView != null) {
            // When the cached view is still attached to a parent from an earlier container it is
            // removed, because a view can have only one parent.
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (null != parent) {
                parent.removeView(mView);
            }
        } else {
            mView = inflater.inflate(R.layout.play_preview_fragment, container, false);
            initPresenter();
            initView(mView);
            initData();
        }

        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The check keeps the fragment from registering twice when the view is recreated; EventBus
        // rejects a second register of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initPlayView(View v) {
        // Sets up the play window with the arguments 0 and 4; initData may call initPlayWindow
        // again with other sizes for push or single-window launches.
        mPresenter.initPlayWindow(0, 4, mPlayWindow);
    }

    @Override
    protected void firstStartAction() {
        LogHelper.d("CLIENT_", "before do memory play....", null);
        // Memory play runs only when the fragment was opened without arguments; launches with
        // arguments are set up from the bundle instead.
        if (getArguments() == null) {
            if (mHomeHistoryPlay) {
                mPresenter.memoryPlayByHome();
            } else {
                mPresenter.memoryPlay();
            }
        }
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        // Order matters: initOrientation calls onConfigurationChanged, which reaches resetUI and
        // changeControlMode, and these use the title, control views, alarm pop and page tips. So
        // those must exist first. The PTZ and rain-brush pops are created later, which is why
        // dismissAllPopView checks them for null.
        initTitle(v);
        initControlView(v);
        initAlarmOutView();
        initPageTips(v);
        initOrientation();
        initPtzPopView();
        initRainBrushPopView();
    }

    private void initPtzPopView() {
        // The factory result is cast and then null-checked; when no window is returned, this pop
        // is never set up.
        mPtzPopWindow = (PTZPopWindow) mPopFactory.createPopWindow(getActivity(), PopWindowFactory.PopWindowType.ptz, true, null);
        if (mPtzPopWindow != null) {
            mPtzPopWindow.initPresenter(mPresenter);
            // Closing the PTZ pop in any way resets the whole UI, which puts the bottom control
            // bar back.
            mPtzPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    resetUI();
                }
            });
        }
    }

    private void initRainBrushPopView() {
        mRainBrushPopWindow = (RainBrushPopWindow) mPopFactory.createPopWindow(getActivity(), PopWindowFactory.PopWindowType.rainbrush, true, null);
        if (mRainBrushPopWindow != null) {
            mRainBrushPopWindow.initPresenter(mPresenter);
            mRainBrushPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    resetUI();
                }
            });
        }
    }

    private void initOrientation() {
        // Applies the current orientation once at start-up through the same path used for later
        // rotations.
        Configuration configuration = getActivity().getResources().getConfiguration();
        onConfigurationChanged(configuration);
    }

    private void initTitle(View view) {
        mTitile = (CommonTitle) view.findViewById(R.id.title);
        int leftIcon = R.drawable.title_btn_back;
        boolean showRightIcon = true;
        // For the alarm-box device type the right title button is hidden.
        if (mPresenter.getPlayDeviceType() == PlayHelper.PlayDeviceType.alarmbox) {
            leftIcon = R.drawable.title_btn_back;
            showRightIcon = false;
        }
        mTitile.initView(leftIcon, R.drawable.title_dev_list_btn, R.string.fun_preview);
        mTitile.setVisibleRight(showRightIcon ? View.VISIBLE : View.GONE);

        if (mFromHomePage) {
            mTitile.setIconLeft(R.drawable.common_nav_home_selector);
        }
        mTitile.setIconRight2(R.drawable.common_nav_setting_n);
        // Button id 3 (settings) starts disabled; updateDevTitle enables it once a device title is
        // shown.
        mTitile.setEnabled(false, 3);
        mTitile.setOnTitleClickListener(this);
    }

    private void initControlView(View view) {
        mRootView = (RelativeLayout) view.findViewById(R.id.root_view);
        mPlayWindowContainer = (RelativeLayout) view.findViewById(R.id.play_window_container);

        mPortBottomControlContainer = (FrameLayout) view.findViewById(R.id.portrait_bottom_container);
        mPortPlayControlContainer = (LinearLayout) view.findViewById(R.id.portrait_control_container);

        mPlayTopControlView = (PlayTopControlView) view.findViewById(R.id.top_control_view);
        mPlayTopControlView.initPresenter(mPresenter);
        mPlayCenterControlView = (PlayCenterControlView) view.findViewById(R.id.center_control_view);
        mPlayCenterControlView.initPresenter(mPresenter);
        mPlayBottomControlView = (PlayBottomControlView) view.findViewById(R.id.bottom_control_view);
        mPlayBottomControlView.initPresenter(mPresenter);
        mPlayBottomConfigView = (PlayBottomConfigView) view.findViewById(R.id.bottom_config_control_view);
        mPlayBottomConfigView.initPresenter(mPresenter);
        mPlayFloatView = (PlayFloatView) view.findViewById(R.id.float_container);
        mPlayFloatView.initPresenter(mPresenter);
        // The PTZ and colour child views are created here and added to the play window container
        // only on demand by addView.
        mPtzControlView = new PlayPtzChildControlView(getActivity());
        mPtzControlView.initPresenter(mPresenter);
        mColorControView = new PlayColorChildControlView(getActivity());
        mColorControView.initPresenter(mPresenter);

        mTopControlContainer = (LinearLayout) view.findViewById(R.id.top_control_container);
        mPlayBottomControlViewHor = (PlayBottomControlViewHor) view.findViewById(R.id.land_bottom_control_view);
        mLandPlayControlContainer = (LinearLayout) view.findViewById(R.id.land_control_container);
        mPlayBottomControlViewHor.initPresenter(mPresenter);
        // The play window size must be set before the top container height is computed, because
        // that computation subtracts the play window height.
        setPlayWindowLayout();
        setTopControlContainerHeight();
    }

    private void initPageTips(View view) {
        mPageTips = (PageTips) view.findViewById(R.id.preview_pageTips);
        // The existing layout params are set back unchanged; changeControlMode later edits their
        // alignment rules for each orientation.
        RelativeLayout.LayoutParams pageTipsParams = (RelativeLayout.LayoutParams) mPageTips.getLayoutParams();
        mPageTips.setLayoutParams(pageTipsParams);
        mPageTips.setTextBackground(R.drawable.livepreview_body_turn_page_bg);
        mPageTips.setTextColor(this.getResources().getColor(R.color.white));
        // Brought to the front so the page indicator draws above the play window.
        mPageTips.bringToFront();

        setPageTips();
    }

    private void initAlarmOutView() {
        mAlarmOutPopWindow = new AlarmPopWindow(getActivity());
    }

    private void showPreviewTipView() {
        // Shown only once: the flag is saved right after showing, and only in portrait, where the
        // title button it points at is visible.
        if (!ProviderManager.getDMSSLocalDataProvider().isShowPreviewTip() && mPresenter.getScreenMode() == PlayHelper.ScreenMode.port) {
            BubbleTipView previewListTips = new BubbleTipView(getActivity());
            previewListTips.showBubbleTipAsDropDown(getResources().getString(R.string.play_module_preview_list_tips), mRootView, R.id.ll_title_right);
            ProviderManager.getDMSSLocalDataProvider().setPreviewTipFlag(true);
        }
    }

    private void showBottomView(BottomViewType type) {
        // Both bottom views are hidden first, so for pir or any other type with no case, both stay
        // hidden.
        mPlayBottomControlView.setVisibility(View.GONE);
        mPlayBottomConfigView.setVisibility(View.GONE);
        switch (type) {
            case orginal:
                mPlayBottomControlView.setVisibility(View.VISIBLE);
                mPlayBottomConfigView.resetUI();
                // Going back to the original bar also leaves PTZ mode in the presenter.
                mPresenter.exitPtzMode();
                break;
            case ptz:
                mPtzPopWindow.showAsDropDown(mPlayTopControlView);
                // The pop is shown first and its content drawn afterwards, then its controls are
                // reset.
                mPtzPopWindow.drawContent(getActivity());
                mPtzPopWindow.resetUI();
                break;
            case config:
                mPlayBottomConfigView.setVisibility(View.VISIBLE);
                break;
            case rainbrush:
                mRainBrushPopWindow.showAsDropDown(mPlayTopControlView);
                mRainBrushPopWindow.drawContent(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void showFavTipView() {
        // Same once-only pattern as the preview tip, but it points at the favourite switch and
        // uses a separate saved flag.
        if (!ProviderManager.getDMSSLocalDataProvider().isShowFavTip() && mPresenter.getScreenMode() == PlayHelper.ScreenMode.port) {
            BubbleTipView favTips = new BubbleTipView(getActivity());
            favTips.showBubbleTipAsDropDown(getResources().getString(R.string.play_module_fav_tips), mRootView, R.id.favorite_switch);
            ProviderManager.getDMSSLocalDataProvider().setFavTipFlag(true);
        }
    }

    @Override
    public void showPrivacyImg(boolean privacyState) {
        mPlayCenterControlView.showPrivacyImg(privacyState);
        if (privacyState) {
            // Turning privacy on stops the selected window if it holds a camera, otherwise it only
            // shows the privacy icon. Turning it off shows the playing icon and replays the
            // presenter's current channel in the selected window.
            if (mPresenter.hasCamera(mPresenter.getSelectedIndex())) {
                mPresenter.mPlayManager.stopWindow(mPresenter.getSelectedIndex(), null, privacyState);
            } else {
                mPresenter.mPlayManager.setIconMode(PlayHelper.WinState.PRIVACY, mPresenter.getSelectedIndex(), "");
            }
        } else {
            mPresenter.mPlayManager.setIconMode(PlayHelper.WinState.PLAYING, mPresenter.getSelectedIndex(), "");
            mPresenter.play(mPresenter.getSelectedIndex(), mPresenter.channelId);
        }
    }

    @Override
    public void updateStreamBtn() {
        // Both orientations' stream buttons show the HD state, true only when the current stream
        // type equals StreamDispatcher.HD_STREAM.
        mPlayTopControlView.updateStreamBtn(mPresenter.getCurStreamType() == StreamDispatcher.HD_STREAM);
        mPlayBottomControlViewHor.updateStreamBtn(mPresenter.getCurStreamType() == StreamDispatcher.HD_STREAM);
    }

    /************************************************************************
     * 描述：控件位置调整
     ************************************************************************/
    private void setPlayWindowLayout() {
        // In portrait the container sits below the title at full screen width with a 4:3 height,
        // for example 1080 px wide gives 1080 * 0.75 = 810 px high. In landscape it fills the
        // parent.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        RelativeLayout.LayoutParams params;
        if (mPresenter.getScreenMode() == PlayHelper.ScreenMode.port) {
            int playWindowWidth = screenWidth;
            int playWindowHeight = (int) (playWindowWidth * 0.75f);
            params = (RelativeLayout.LayoutParams) mPlayWindowContainer.getLayoutParams();
            params.addRule(RelativeLayout.BELOW, R.id.title);
            params.width = playWindowWidth;
            params.height = playWindowHeight;
        } else {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }

        mPlayWindowContainer.setLayoutParams(params);
    }

    private void setTopControlContainerHeight() {
        // The top control container gets the height left over on screen: display height minus
        // title, play window, bottom menu and status bar. For example 1920 - 144 - 810 - 300 - 72
        // = 594 px. The inputs are read from layout params, so they must already hold pixel sizes.
        ViewGroup.LayoutParams titleParams = mTitile.getLayoutParams();
        int titleHeight = titleParams.height;

        ViewGroup.LayoutParams playWindowParams = mPlayWindowContainer.getLayoutParams();
        int playWindowHeight = playWindowParams.height;

        ViewGroup.LayoutParams menuParams = mPortBottomControlContainer.getLayoutParams();
        int menuHeight = menuParams.height;

        WindowManager wm = (WindowManager) (getActivity().getSystemService(Context.WINDOW_SERVICE));
        int wmHeight = wm.getDefaultDisplay().getHeight();

        int functionHeight = wmHeight - titleHeight - playWindowHeight - menuHeight - UIUtils.getStatusBarHeight(getActivity());

        LinearLayout.LayoutParams functionParams = (LinearLayout.LayoutParams) mTopControlContainer.getLayoutParams();
        functionParams.height = functionHeight;
        mTopControlContainer.setLayoutParams(functionParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, the selection handling for the current window runs again
        // so the controls match that window.
        mPresenter.winSelectedAction(mPresenter.getSelectedIndex());
    }

    @Override
    public void setPageTips() {
        // The presenter's page is zero-based, while the tip shows a one-based page, for example
        // page 0 of 3 shows as 1 / 3.
        int currentPage = mPresenter.getCurPage() + 1;
        int totalPages = mPresenter.getPageCount();

        mPageTips.setCurrentTip(totalPages, currentPage, mPresenter.getScreenMode() == PlayHelper.ScreenMode.port);

        // The indicator is hidden only when there is exactly one page.
        if (totalPages == 1) {
            mPageTips.setVisibility(View.GONE);
        } else {
            mPageTips.setVisibility(View.VISIBLE);
        }
        // The custom play views are added again each time the page tips are refreshed.
        addPlayCustomView();
    }

    @Override
    public void showMemoryDialog() {
        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(getActivity());
        // The dialog cannot be cancelled, so the user must choose either the memory settings page
        // or cancel.
        builder.setMessage(R.string.set_memory_playback_tip).setCancelable(false)
                .setPositiveButton(R.string.set_memory_playback_sure, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int id) {
                        ProviderManager.getDMSSCompatibleProvider().goMemorySettingPage(PreviewFragment.this.getActivity());
                    }
                }).
                setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int id) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void showAlarmOutView(int deviceId, boolean isPort) {
        // Portrait: the pop is as wide as the play window and as tall as the portrait control
        // area, and is raised by that height. Landscape: it is square on the play window height at
        // the right edge, for example a 1920x1080 window gives width 1080 and xoff 840, raised by
        // the bottom bar height.
        mAlarmOutPopWindow.setDeviceId(deviceId);
        mAlarmOutPopWindow.setPortrait(isPort);
        int width, height, xoff, yoff;
        if (isPort) {
            width = mPlayWindow.getWidth();
            height = mPortPlayControlContainer.getMeasuredHeight();
            xoff = 0;
            yoff = height;
        } else {
            width = mPlayWindow.getHeight();
            height = ViewGroup.LayoutParams.MATCH_PARENT;
            xoff = mPlayWindow.getWidth() - width;
            yoff = mPlayBottomControlViewHor.getMeasuredHeight();
        }
        // The progress dialog is hidden when the pop reports a result, and the alarm-out button is
        // cleared when the pop is dismissed.
        mAlarmOutPopWindow.setDismissListener(new AlarmPopWindow.AlarmOutCallBack() {
            @Override
            public void onResult() {
                hideProgressDialog();
            }

            @Override
            public void onDismiss() {
                updateAlarmOutState(false);
            }
        });
        mAlarmOutPopWindow.setCallBack();
        mAlarmOutPopWindow.showPopWindow(mView, width, height, xoff, -yoff);
    }

    @Override
    public void updateAlarmOutState(boolean enable) {
        mPlayBottomControlView.updateAlarmOutState(enable);
        mPlayBottomControlViewHor.updateAlarmOutState(enable);

    }

    /**
     * Created on the thread that builds the fragment, and shared by both bottom bars for the siren
     * countdown. Message 3001 lets each bar advance its own countdown with this handler; message
     * 3002 stops the countdown in both bars.
     */
    private Handler mSirenCountDownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3001:
                    mPlayBottomControlView.onSirenCountDown(this);
                    mPlayBottomControlViewHor.onSirenCountDown(this);
                    break;
                case 3002:
                    stopSirenCountdown();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void updateSirenCountTime(int sirenCountTime) {
        // Each countdown update goes to both orientations' bars, so switching orientation keeps
        // the same count.
        mPlayBottomControlView.updateSirenCountTime(sirenCountTime, mSirenCountDownHandler);
        mPlayBottomControlViewHor.updateSirenCountTime(sirenCountTime, mSirenCountDownHandler);
    }

    @Override
    public void stopSirenCountdown() {
        mPlayBottomControlView.stopSirenCountdown(mSirenCountDownHandler);
        mPlayBottomControlViewHor.stopSirenCountdown(mSirenCountDownHandler);
    }

    @Override
    public void updateWhiteLightState(String lightMode, boolean isSuccess) {
        mPlayBottomControlView.updateWhiteLightState(lightMode, isSuccess);
        mPlayBottomControlViewHor.updateWhiteLightState(lightMode, isSuccess);
    }

    @Override
    public void updateSirenState(boolean isSuccess) {

    }

    @Override
    public void changeOfflineMode(boolean isOffline) {
        // Both bottom bars get the offline flag after the base class has handled it.
        super.changeOfflineMode(isOffline);
        mPlayBottomControlView.change2OfflineMode(isOffline);
        mPlayBottomControlViewHor.change2OfflineMode(isOffline);
    }

    @Override
    public void change2SirenLightMode(boolean isSirenLight) {
        mPlayBottomControlView.change2SirenLightMode(isSirenLight,mSirenCountDownHandler);
        mPlayBottomControlViewHor.change2SirenLightMode(isSirenLight, mSirenCountDownHandler);
    }

    @Override
    public void showSireTip(final int type, final boolean isOpen) {
        // After the base handling a confirmation dialog is shown; only on confirm does the
        // presenter get the captured type and open flag.
        super.showSireTip(type, isOpen);
        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(getActivity());
        builder.setMessage(R.string.device_function_siren_switch_tag).setCancelable(false)
                .setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int id) {
                        // The PIR control call is posted to the UI thread through the activity.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mPresenter.pirControl(type, isOpen);
                            }
                        });
                    }
                }).
                setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int id) {
                        dialog.dismiss();
                    }
                }).show();
    }


    @Override
    public void streamChangeAction(int streamType) {
    }

    private void addView(int type) {
        // Any child view is removed first, so at most one of the PTZ and colour views is attached
        // at a time. Types 1 to 3 attach the PTZ view, 4 to 7 the colour view, and 17 opens the
        // preset float view. Any other type leaves nothing attached.
        removeAllChildView();
        switch (type) {
            case 1:
            case 2:
            case 3:
                // The removeView before addView makes sure the view has no parent when it is
                // added; the tag then marks it attached so later calls skip re-adding it.
                if (!(boolean) mPtzControlView.getTag()) {
                    mPlayWindowContainer.removeView(mPtzControlView);
                    mPlayWindowContainer.addView(mPtzControlView, mPtzControlView.getViewParams());
                    mPtzControlView.setTag(true);
                }
                mCurChildView = mPtzControlView;
                // Both child views share the view for a group of types, and setControlType tells
                // the view which one to show.
                mCurChildView.setControlType(type);
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                if (!(boolean) mColorControView.getTag()) {
                    mPlayWindowContainer.removeView(mColorControView);
                    mPlayWindowContainer.addView(mColorControView, mColorControView.getViewParams());
                    mColorControView.setTag(true);
                }
                mCurChildView = mColorControView;
                mCurChildView.setControlType(type);
                break;
            case 17:
                mPlayFloatView.showFloatView(PlayFloatView.FloatMode.preset);
                break;
            default:
                break;
        }
    }

    private void removeView(int type) {
        // Types 1 and 3 detach the PTZ view, type 5 detaches whichever child view was last
        // attached, and other types have no case.
        switch (type) {
            case 1:
            case 3:
                mPlayWindowContainer.removeView(mPtzControlView);
                mPtzControlView.setTag(false);
                break;
            case 5:
                if (mCurChildView != null) {
                    mPlayWindowContainer.removeView(mCurChildView);
                    mCurChildView.setTag(false);
                }
                break;
            default:
                break;
        }
    }

    private void removeAllChildView() {
        // Called before each addView and from resetUI to detach child views.
        removeView(16);
        removeView(1);
        removeView(17);
        removeView(5);
        removeView(18);
    }

    @Override
    protected void initPresenter() {
        mPresenter = (T) new PreviewPresenter(this);
    }

    @Override
    protected void initData() {
        // With no arguments only the preview tip is shown and the base initData is not called.
        Bundle bundle = getArguments();
        if (null == bundle) {
            showPreviewTipView();
        } else {
            boolean isPushEvent = bundle.getBoolean("isPushEvent", false);
            boolean isAlarmBoxPushEvent = bundle.getBoolean("isAlarmBoxPushEvent", false);
            boolean isAlarmBoxEvent = bundle.getBoolean("isPushAlarmBox", false);
            boolean isWireAlarm = bundle.getBoolean("isPushWireAlarm", false);
            boolean isWireAlarmSingle = bundle.getBoolean("isWireAlarmSingle", false);
            boolean isShowSettingsIcon = bundle.getBoolean("play_show_settings", false);
            boolean isShowNoneIcon = bundle.getBoolean("play_show_none", false);
            boolean isPlayWithSingleWindow = bundle.getBoolean("play_with_single_window", false);
            // Saved in a field because the back button in onCommonTitleClick checks it later.
            mIsAttachExternal = bundle.getBoolean("attach_external_activity", false);


            String groupName = bundle.getString("fav_group_name");
            // A non-empty favourite group name switches the fragment into group play, and the
            // group name also becomes the title.
            boolean isGroupPlay = !TextUtils.isEmpty(groupName);

            if (isGroupPlay) {
                mPresenter.setGroupName(groupName);
            }

            // Push, alarm-box and wire-alarm launches are restricted. They all get a single frozen
            // window, except a wire alarm that is not single, which gets initPlayWindow(4, 4) and
            // no freeze. Every control view then switches to restrict mode.
            boolean isRestricted = isPushEvent || isAlarmBoxEvent || isAlarmBoxPushEvent || isWireAlarm;
            if (isRestricted) {

                if (!isWireAlarm || (isWireAlarm && isWireAlarmSingle)) {
                    mPresenter.initPlayWindow(1, 1, mPlayWindow);
                    mPresenter.setFreezeMode(true);
                }

                if (isWireAlarm && !isWireAlarmSingle) {
                    mPresenter.initPlayWindow(4, 4, mPlayWindow);
                }

                mPlayBottomControlView.change2RestrictMode();
                mPlayTopControlView.change2RestrictMode();
                mPlayCenterControlView.change2RestrictMode();
                mPlayBottomControlViewHor.change2RestrictMode();

                // Push launches hide the whole title; other restricted launches hide only the
                // right-hand buttons.
                if (isPushEvent || isAlarmBoxPushEvent) {
                    mTitile.setVisibility(View.GONE);
                } else {
                    mTitile.setVisibleRight(View.GONE);
                    mTitile.setVisibleRight2(View.GONE);
                }
                if (isAlarmBoxEvent || isWireAlarm) {
                    mTitile.setIconLeft(R.drawable.common_nav_back_n);
                }
                // The settings flag swaps the right button for the settings icon even in
                // restricted mode, after the right buttons were hidden above.
                if (isShowSettingsIcon) {
                    mTitile.setVisibleRight2(View.GONE);
                    mTitile.setIconRight(R.drawable.common_nav_setting_n);
                }

            } else if (isShowSettingsIcon || isGroupPlay) {

                mTitile.setVisibleRight2(View.GONE);
                mTitile.setIconRight(R.drawable.common_nav_setting_n);
                if (isGroupPlay) {
                    updateDevTitle(groupName);
                }
                showFavTipView();
            } else if (isShowNoneIcon) {
                mTitile.setVisibleRight2(View.GONE);
                mTitile.setVisibleRight(View.GONE);
                showFavTipView();
            }

            // The single-window flag is applied only for launches that are not restricted, since
            // restricted ones have already set up their windows.
            if (!isRestricted && isPlayWithSingleWindow) {
                mPresenter.initPlayWindow(1, 1, mPlayWindow);
            }

            // Home-page launches show the home icon and the preview tip; all others show the
            // favourite tip, which may already have been offered above; the once-only flag stops
            // it appearing twice.
            if (mFromHomePage) {
                mTitile.setIconLeft(R.drawable.common_nav_home_selector);
                showPreviewTipView();
            } else {
                showFavTipView();
            }

            super.initData();
        }

    }

    @Override
    protected void initPlayChildData() {
        // Passes the launch arguments to the presenter, which may be null when the fragment was
        // created without data.
        mPresenter.dispatchBundleData(getArguments());
    }

    @Override
    public void showFavPop() {
        super.showFavPop();
        // The dismiss listener is set after the base class has shown the pop, and lets the factory
        // run its dismiss action for this activity.
        mFavPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mPopFactory.dimissAction(PreviewFragment.this.getActivity());
            }
        });
    }

    @Override
    public void onCommonTitleClick(int id) {
        // Button 2 opens the device list for multi-open and button 3 opens settings. Button 0
        // closes the fragment for an alarm box attached from outside, and otherwise opens the left
        // menu.
        switch (id) {
            case 2:
                mPresenter.openDeviceList("multiopen", false);
                break;
            case 3:
                mPresenter.goSettings();
                break;
            case 0:
                if (mPresenter.getPlayDeviceType() == PlayHelper.PlayDeviceType.alarmbox && mIsAttachExternal) {
                    // 如果是外部Attach进来的，直接关闭之
                    getFragmentManager().popBackStack();
                } else {
                    mPresenter.openLeftMenu();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape hides the left menu and goes full screen; portrait leaves full screen. Other
        // orientations keep the current mode but still relayout.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ProviderManager.getDMSSMainProvider().hideLeftMenu(this);
            mPresenter.setScreenMode(PlayHelper.ScreenMode.land);
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mPresenter.setScreenMode(PlayHelper.ScreenMode.port);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // The layout is applied after the screen mode is set, because setPlayWindowLayout and
        // changeControlMode both read the mode from the presenter.
        setPlayWindowLayout();
        changeControlMode();

        // Push device types hide the title after changeControlMode, which would otherwise make it
        // visible again in portrait.
        if (mPresenter.getPlayDeviceType() == PlayHelper.PlayDeviceType.common_push || mPresenter.getPlayDeviceType() == PlayHelper.PlayDeviceType.alarmbox_push) {
            mTitile.setVisibility(View.GONE);
        }
    }

    private void changeControlMode() {
        resetUI();
        // The page tips move from the bottom of the play window in portrait to its top in
        // landscape. removeRule exists only from API 17, so on older versions the old alignment
        // rule stays in place.
        RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) mPageTips.getLayoutParams();
        if (mPresenter.getScreenMode() == PlayHelper.ScreenMode.land) {
            mPortPlayControlContainer.setVisibility(View.GONE);
            mLandPlayControlContainer.setVisibility(View.VISIBLE);
            mTitile.setVisibility(View.GONE);
            mPlayBottomControlViewHor.showControlView();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
                mLayoutParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
            }
            mLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.play_window_container);

            mLayoutParams.setMargins(0, UIUtils.dip2px(getActivity(), 2), 0, 0);
            mPageTips.setBackGroud(R.drawable.horizontal_switching_bg);
        } else {
            mPortPlayControlContainer.setVisibility(View.VISIBLE);
            mLandPlayControlContainer.setVisibility(View.GONE);
            mTitile.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
                mLayoutParams.removeRule(RelativeLayout.ALIGN_TOP);
            }
            mLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.play_window_container);
            mLayoutParams.setMargins(0, UIUtils.dip2px(getActivity(), 5), 0, 0);
            mPageTips.setTextBackground(R.drawable.livepreview_body_turn_page_bg);
            // The top container height is recomputed in portrait because the play window size has
            // just changed.
            setTopControlContainerHeight();
        }
        mPageTips.setLayoutParams(mLayoutParams);
    }

    /*******************************************************
     * WindowDataListener Part
     *******************************************************/
    @Override
    public void onWinClick(int winIndex, WindowOperationDispatcher.WinClickType type) {
        // An open click on a window opens the device list in single-open mode; a refresh click
        // replays that window.
        super.onWinClick(winIndex, type);
        if (WindowOperationDispatcher.WinClickType.open == type) {
            mPresenter.openDeviceList("singleopen", true);
        } else if (WindowOperationDispatcher.WinClickType.refresh == type) {
            mPresenter.play(winIndex);
        }
    }

    @Override
    public void onWindowSelected(int winIndex) {
        super.onWindowSelected(winIndex);
        // In landscape, tapping the window that is already selected lets the bottom bar auto-hide;
        // the flag is then cleared so each tap is judged on its own.
        if (!mWinIndexSelectChange && mPresenter.getScreenMode() == PlayHelper.ScreenMode.land) {
            mPlayBottomControlViewHor.autoHideControlView();
        }
        mWinIndexSelectChange = false;
    }

    @Override
    public void onSelectWinIndexChange(int newWinIndex, int oldWinIndex) {
        super.onSelectWinIndexChange(newWinIndex, oldWinIndex);
        // The UI is reset only when the selection really moves to another window.
        if (newWinIndex != oldWinIndex) {
            resetUI();
        }
    }

    @Override
    public void onWindowDBClick(int winIndex, int type) {
        super.onWindowDBClick(winIndex, type);
        setPageTips();
    }

    @Override
    public void onPageChange(int newPage, int prePage, int type) {
        super.onPageChange(newPage, prePage, type);
        // When a page resumes and the window is not in common mode, reset and fisheye exit are
        // posted to mHandler, so they run after this callback returns. The current split is saved
        // in both cases.
        if (type == PlayHelper.PageChangeType.page_resume.ordinal()) {
            if (mPresenter.getWindowMode() != PlayHelper.WindowMode.common) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        resetUI();
                        mPresenter.exitFishEyeMode(mPresenter.getSelectedIndex());
                    }
                });
            }
            mPresenter.saveSplit(mPresenter.getCurSpliteMode());
        }
        setPageTips();

    }

    @Override
    public void onSplitNumber(int nCurCellNumber, int nCurPage, int nPreCellNumber, int nPrePage) {
        super.onSplitNumber(nCurCellNumber, nCurPage, nPreCellNumber, nPrePage);
        setPageTips();
        mPlayTopControlView.updateSplitBtnState(mPresenter.getCurSpliteMode());
    }

    @Override
    public void onMoveWindowBegin(int winIndex) {
        super.onMoveWindowBegin(winIndex);
        // The delete pop for dragging a window away is offered only for non-push device types and
        // only in common window mode.
        if (mPresenter.getPlayDeviceType() != PlayHelper.PlayDeviceType.alarmbox_push && mPresenter.getPlayDeviceType() != PlayHelper.PlayDeviceType.common_push) {
            if (mPresenter.getWindowMode() == PlayHelper.WindowMode.common) {
                showDeletePop();
            }
        }
    }

    @Override
    public void onMovingWindow(int winIndex, float x, float y) {
        super.onMovingWindow(winIndex, x, y);
        // The pop counts as selected while the finger is no lower than the top of the play window
        // plus the pop's height. For example, a top at y 200 with a 150 px pop selects it for any
        // y up to 350.
        if (mDeletePop.isShowing()) {
            int[] location = new int[2];
            mPlayWindow.getLocationOnScreen(location);
            if (y <= (location[1] + mDeletePop.getContentView().getHeight())) {
                mDeletePop.getContentView().setSelected(true);
            } else {
                mDeletePop.getContentView().setSelected(false);
            }
        }
    }

    @Override
    public boolean onMoveWindowEnd(int winIndex, float x, float y) {
        // Returns at once while the activity is finishing, before the pop or presenter is touched.
        if (getActivity().isFinishing()) {
            return true;
        }
        if (mDeletePop != null) {
            // Dropping on the selected pop closes the window, refreshes buttons and selection,
            // saves the players and returns true without calling the base method. Otherwise the
            // pop is dismissed and the base class decides.
            if (mDeletePop.getContentView().isSelected()) {
                mPresenter.closeWindow(winIndex);
                updateStateBtn(false);
                mPresenter.winSelectedAction(mPresenter.getSelectedIndex());
                mPresenter.saveAllPlayer(false);
                mDeletePop.dismiss();
                return true;
            } else {
                mDeletePop.dismiss();
            }
        }
        return super.onMoveWindowEnd(winIndex, x, y);
    }

    /*******************************************************
     * Play Engine Part
     *******************************************************/

    @Override
    public void notifyPlayResult(int winIndex, int errorCode) {
        super.notifyPlayResult(winIndex, errorCode);
        // The arguments are copied to finals so the posted Runnable can use them; the UI work then
        // runs on mHandler's thread.
        final int id = winIndex;
        final int errorResult = errorCode;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (errorResult) {
                    case -2147483269:
                        // Each branch checks the window's custom view for null first, because a
                        // window may have none.
                        if (mPresenter.getCustomView(id) != null) {
                            mPresenter.getCustomView(id).showHelpTxt(true);
                        }
                        break;
                    case 1000:
                        if (mPresenter.getWindowMode() == PlayHelper.WindowMode.ptz) {
                        }
                        break;
                    case 1001:
                        if (mPresenter.getCustomView(id) != null) {
                            mPresenter.getCustomView(id).showHelpTxt(true);
                        }
                        mPresenter.stopPlay(id);
                        break;
                    case 1003:
                        mPresenter.stopPlay(id);
                        if (mPresenter.getCustomView(id) != null) {
                            mPresenter.getCustomView(id).showHelpTxt(true);
                        }
                        break;
                    case 1004:
                    // Codes 1004 and 1005 stop play and show the lock image, passing the code on
                    // so the view can tell the two apart.
                    case 1005:
                        mPresenter.stopPlay(id);
                        if (mPresenter.getCustomView(id) != null) {
                            LogHelper.i("4x8", "PreviewFragment.notifyPlayResult, going to show LockImg, winIndex:" + id + ", errorCode:" + errorResult,
                                    null);
                            mPresenter.getCustomView(id).showLockImg(true, errorResult);
                        }
                        break;
                    case 1007:
                        if (mPresenter.getCustomView(id) != null) {
                            mPresenter.getCustomView(id).showHelpTxt(true);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /********************************************************
     * Page Part
     ********************************************************/

    @Override
    public void goAlarmboxPartPage() {
        // Alarm-box part navigation closes the whole activity instead of opening another page.
        getActivity().finish();
    }

    @Override
    public void openLeftMenu() {
        ProviderManager.getDMSSMainProvider().openLeftMenu(this);
    }

    @Override
    public void openDeviceList(List<Integer> channelIds, String type) {
        ProviderManager.getDMSSMainProvider().openDeviceList(this, channelIds, type);
    }

    @Override
    public void showGroupAdd(int channelId) {
        ProviderManager.getDMSSMainProvider().goGroupAdd(getActivity(), channelId);
    }

    /********************************************************
     * Module Part
     ********************************************************/
    @Override
    public void updateMemeoryBtn(boolean isShowClose) {
        mPlayCenterControlView.updateMemoryIcon(isShowClose);
    }

    @Override
    public void updateStateBtn(boolean isPlayed) {
        // After the base update, the play, sound, split and record buttons are refreshed in both
        // orientations.
        super.updateStateBtn(isPlayed);
        updatePlayBtn(isPlayed);
        updateSoundBtn();
        updateSplitBtn();
        updateRecordBtn(mPresenter.isRecording());
    }

    @Override
    public void updateTalkBtn(boolean isTalk) {
        mPlayCenterControlView.updateTalkBtn(isTalk);
        mPlayBottomControlViewHor.updateTalkState(isTalk);
        // The sound button is refreshed from the presenter's audio state only when talk starts.
        if (isTalk) {
            updateSoundBtn();
        }
    }

    @Override
    public void updateRecordBtn(boolean isRecording) {
        super.updateRecordBtn(isRecording);
        mPlayCenterControlView.updateRecordBtn(isRecording);
        mPlayBottomControlViewHor.updateRecordState(isRecording);
    }

    @Override
    public void updateFisheyeBtn(boolean isFisheye) {
        super.updateFisheyeBtn(isFisheye);
        // Only the portrait bottom bar shows the fisheye state.
        mPlayBottomControlView.updateFishEyeState(isFisheye);
    }

    private void updatePlayBtn(boolean isPlayed) {
        mPlayTopControlView.updatePlayBtnState(isPlayed);
        mPlayBottomControlViewHor.updatePlayState(isPlayed);
    }

    @Override
    public void updateSoundBtn() {
        mPlayTopControlView.updateSoundBtnState(mPresenter.isAudioOn());
        mPlayBottomControlViewHor.updateSoundState(mPresenter.isAudioOn());
    }

    private void updateSplitBtn() {
        mPlayTopControlView.updateSplitBtnState(mPresenter.getCurSpliteMode());
        mPlayBottomControlViewHor.updateSplitBtnState(mPresenter.getCurSpliteMode());
    }

    @Override
    public void resetUI() {
        // The order resets the bottom area, child views, float and centre views and PTZ mode
        // first, then the bars, record state and page tips. Open pop windows are closed after
        // that, and the sound button is refreshed last.
        super.resetUI();
        showBottomView(BottomViewType.orginal);
        removeAllChildView();
        mPlayFloatView.resetUI();
        mPlayCenterControlView.resetUI();
        mPresenter.exitPtzMode();
        mPlayTopControlView.resetUI();
        mPlayBottomControlView.resetUI();
        updateRecordBtn(mPresenter.isRecording());
        mPlayBottomControlViewHor.resetUI();
        setPageTips();
        dismissAllPopView();
        updateSoundBtn();
    }

    @Override
    public void updateDevTitle(String title) {
        super.updateDevTitle(title);
        // An empty or null title falls back to the preview string and disables button 3. A real
        // title enables it unless the presenter is in device-setting mode.
        if (TextUtils.isEmpty(title)) {
            mTitile.setTitleTextCenter(this.getResources().getString(R.string.fun_preview));
            mTitile.setEnabled(false, 3);
        } else {
            mTitile.setTitleTextCenter(title);
            if (!mPresenter.isShowDevSettingMode()) {
                mTitile.setEnabled(true, 3);
            }
        }

    }

    private void dismissAllPopView() {
        // Each pop is null-checked because resetUI can run before some of them are created or
        // after uninit clears the alarm pop.
        if (mAlarmOutPopWindow != null) {
            mAlarmOutPopWindow.dismiss();
        }

        if (mFavPop != null) {
            mFavPop.dismiss();
        }

        if (mStreamConfigGetPop != null) {
            mStreamConfigGetPop.dismiss();
        }

        if (mPtzPopWindow != null) {
            mPtzPopWindow.dismiss();
        }

        if (mRainBrushPopWindow != null) {
            mRainBrushPopWindow.dismiss();
        }
    }

    @Override
    public void openAction() {
        super.openAction();
        // After an open action the memory icon is shown in its close state and the page tips are
        // refreshed.
        mPlayCenterControlView.updateMemoryIcon(true);
        setPageTips();
    }

    @Override
    public void uninit() {
        super.uninit();
        // The alarm pop is released and set to null, so later dismiss calls skip it; both bars
        // then stop any running siren countdown.
        if (mAlarmOutPopWindow != null) {
            mAlarmOutPopWindow.uninit();
            mAlarmOutPopWindow = null;
        }

        if (null != mSirenCountDownHandler) {
            mPlayBottomControlView.stopSirenCountdown(mSirenCountDownHandler);
            mPlayBottomControlViewHor.stopSirenCountdown(mSirenCountDownHandler);
        }
    }

    /**
     * Chooses which panel showBottomView opens; pir has no case there.
     */
    public enum BottomViewType {
        orginal, ptz, config, rainbrush, pir
    }

}
