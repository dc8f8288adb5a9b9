package com.mm.android.direct.cctv.preview;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.mm.Api.RTSPCamera;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cctv.preview.controller.LivePreviewPAASController;
import com.mm.android.direct.cctv.preview.minterface.ILivePreviewPAASView;
import com.mm.android.direct.commonmodule.utility.ErrorHelper;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.mm.commonconfig.ConfigManager;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.cctv.alarmpir.SetCoaxialControlIOTask;
import com.mm.buss.cctv.color.ColorModule;
import com.mm.buss.cctv.remotedevice.GetRainBrushConfigTask;
import com.mm.buss.cctv.remotedevice.SetRainBrushControlTask;
import com.mm.buss.commonmodule.talk.TalkModule;
import com.mm.logic.R;
import com.mm.uc.PlayWindow;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class LivePreviewFragment extends BaseFragment implements View.OnClickListener,PreviewCallback,ColorModule.ColorCallBack,TalkModule.TalkCallBack, CCTVMainActivity.OnExitListener, CCTVMainActivity.OnKeyDownListener, FavoriteListAdapter.PlayGroupCallBack, ConfigManager.ConfigCallback,GetRainBrushConfigTask.OnGetRainBrushConfigListener,SetRainBrushControlTask.OnSetRainBrushControlListener,ILivePreviewPAASView, SetCoaxialControlIOTask.SetCoaxialControlIOResult {

    private Animation mHideHorMenuAnimation;
    private ImageView mCurrentMenuView;
    private boolean mIsPortrait = true;

    private View mHorCloudFunctionyout;
    private View mMenuSecondStream;
    private ImageView mMenuHorStream;
    private View mMenuSecondSplit;
    private View mMenuSecondPictureFlip;
    private View mMenuSecondImageadjustment;
    private View mMenuSecondSmooth;
    private View mMenuSecondAdaptive;
    private View mMenuSecondFav;
    private View mMenuSecondLocation;
    private View mSpeedSpilt;
    private View mSpeedStream;
    private View mNormalRoghtMenu;

    private RelativeLayout mWidthScreenMenu;
    private LinearLayout mWidthMenu;

    private LivePreviewPAASController mLivePreviewPAASController;
    private LivePreviewManager mPreviewManager;

    private PlayWindow mPlayWindow;

    private Activity mActivity;

    private boolean mIsTalking = false;

    private boolean mRTSPIsTalking = false;

    private int mCaptureMode = 0;

    @Override
    public void onClick(View v) {
        // A tap arriving too soon after the previous one is dropped here, before any menu is
        // reset, so the menu state stays as the earlier tap left it.
        if (UIUtility.isFastDoubleClick()) {
            return;
        }
        int resID = v.getId();
        // Every accepted click restarts the landscape auto-hide timer and clears the window menu
        // before dispatch. This happens even for cases that then show a not-supported toast and
        // return.
        resetHideHorMenu();
        clearWindowMenu()  ;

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
}
