package com.mm.android.direct.cctv.preview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import com.mm.Api.DirectBaseCamera;
import com.mm.Api.RTSPCamera;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cctv.preview.controller.LivePreviewPAASController;
import com.mm.android.direct.cctv.preview.minterface.ILivePreviewPAASView;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.commonmodule.widget.pageTips.PageTips;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.VKManager;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.mm.commonconfig.ConfigManager;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.buss.cctv.alarmpir.SetCoaxialControlIOTask;
import com.mm.buss.cctv.color.ColorModule;
import com.mm.buss.cctv.remotedevice.GetRainBrushConfigTask;
import com.mm.buss.cctv.remotedevice.SetRainBrushControlTask;
import com.mm.buss.commonmodule.talk.TalkModule;
import com.mm.logic.R;
import com.mm.uc.PlayWindow;

/**
 * Live preview screen that drives the play window and switches its menus between the portrait
 * layout and the full-screen landscape layout.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class LivePreviewFragment extends BaseFragment implements
        View.OnClickListener, PreviewCallback, ColorModule.ColorCallBack, TalkModule.TalkCallBack,
        CCTVMainActivity.OnExitListener, CCTVMainActivity.OnKeyDownListener, FavoriteListAdapter.PlayGroupCallBack,
        ConfigManager.ConfigCallback, GetRainBrushConfigTask.OnGetRainBrushConfigListener,
        SetRainBrushControlTask.OnSetRainBrushControlListener,
        ILivePreviewPAASView, SetCoaxialControlIOTask.SetCoaxialControlIOResult {

    private boolean mIsPushEvent = false;
    private boolean mIsAlarmBoxPushEvent = false;
    private boolean mIsPortrait = true;
    private boolean mIsFocusMode = false;

    private Activity mActivity;
    private PlayWindow mPlayWindow;
    private RelativeLayout mPlayWindowParent;

    private ImageView mRightButton;
    private ImageView mMenuCloud;
    private ImageView mMenuSplit;
    private ImageView mMenuRecord;
    private ImageView mMenuStream;
    private ImageView mMenuNetAdapt;
    private ImageView mMenuPlayback;
    private ImageView mMenuColor;
    private ImageView mMenuFishEye;
    private ImageView mMemorySwitch;
    private View mMenuSecondHome;
    private ImageView mMenuHorWindowMode;
    private ImageView mMenuHorCloud;
    private ImageView mMenuHorStart;
    private ImageView mMenuHorRecord;
    private ImageView mMenuHorFishEye;
    private ImageView mMenuHorFavorite;
    private ImageView mHomeFavorit;
    private ImageView mHomeStart;
    private RelativeLayout mParentFunctionLayout;

    private RelativeLayout mTitleLayout;
    private RelativeLayout mHeightScreenMenu;
    private RelativeLayout mWidthScreenLayout;
    private LinearLayout mWidthMenu;

    private RelativeLayout mWidthScreenMenu;

    private PopupWindow mDeleteWindow;

    private View mSpeedSpilt;
    private View mSpeedStart;
    private View mSpeedFavorite;

    private LivePreviewManager mPreviewManager;

    private PageTips mPageTips;
    private View mColorControlView;
    private Animation mShowHorMenuAnimation;
    private Animation mHideHorMenuAnimation;
    private View mContralView;
    private View mHorCloudFunctionyout;
    private View mStreamSD;
    private View mStreamHD;
    private LivePreviewPAASController mLivePreviewPAASController;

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

    private enum MenuMode {
        NORMAL, PLAYBACK_WINDOW, PLAYBACK_OTHER_WINDOW, PUSH_WINDOW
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

}
