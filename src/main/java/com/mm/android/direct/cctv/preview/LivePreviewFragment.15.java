package com.mm.android.direct.cctv.preview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.mm.Api.Camera;
import com.mm.Api.DirectBaseCamera;
import com.mm.Api.DirectPBCamera;
import com.mm.Api.RTSPCamera;
import com.mm.Api.Time;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cctv.playcontrol.PlayWindowControl;
import com.mm.android.direct.cctv.preview.minterface.ILivePreviewPAASView;
import com.mm.android.direct.commonmodule.utility.ErrorHelper;
import com.mm.android.direct.commonmodule.widget.CornerRectImageView;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.commonconfig.ConfigManager;
import com.mm.android.mobilecommon.utils.AnimatorUtil;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.cctv.alarmpir.SetCoaxialControlIOTask;
import com.mm.buss.cctv.color.ColorModule;
import com.mm.buss.cctv.remotedevice.GetRainBrushConfigTask;
import com.mm.buss.cctv.remotedevice.SetRainBrushControlTask;
import com.mm.buss.commonmodule.talk.TalkModule;
import com.mm.logic.R;
import com.mm.uc.CellWindow;
import com.mm.uc.IWindowComponent;
import com.mm.uc.PlayWindow;

/**
 * Live preview grid fragment. It receives player, talk, colour, config and device-task callbacks,
 * and maps callback indices to windows through getRealIndex.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class LivePreviewFragment extends BaseFragment implements View.OnClickListener,
        PreviewCallback, ColorModule.ColorCallBack, TalkModule.TalkCallBack, CCTVMainActivity.OnExitListener,
        CCTVMainActivity.OnKeyDownListener, FavoriteListAdapter.PlayGroupCallBack,
        ConfigManager.ConfigCallback, GetRainBrushConfigTask.OnGetRainBrushConfigListener,
        SetRainBrushControlTask.OnSetRainBrushControlListener, ILivePreviewPAASView,
        SetCoaxialControlIOTask.SetCoaxialControlIOResult {
    public static LivePreviewFragment instance = null;
    private Activity mActivity;
    private ImageView mCurrentMenuView;
    private ImageView mMenuHorSound;
    private ImageView mMenuSound;
    private View mSpeedSound;
    private RelativeLayout mWidthScreenMenu;
    private PlayWindow mPlayWindow;
    private LivePreviewManager mPreviewManager;
    private boolean mIsPushEvent = false;
    private boolean mIsAlarmBoxPushEvent = false;
    private boolean mIsAlarmBox = false;
    private boolean mIsWireAlarm = false;
    private CornerRectImageView mSnapPicture;

    private boolean mIsPortrait = true;
    /**
     * Limits the playback stream-type retry in onPlayerResult to one attempt.
     */
    private boolean mIsSecPlaybackReq = false;
    private boolean mIsCloudMode = false;
    private boolean mIsFishMode = false;
    private boolean mIsFocusMode = false;
    /**
     * One-shot flag: the next onSelectWinIndexChange consumes it and returns early.
     */
    private boolean mIsBecomeMaxOrMin = false;
    private PopupWindow mDeleteWindow;
    private int mCurrentIndex = 0;
    /**
     * -1 means no window is talking; it is compared with window indices to stop talk on a window
     * that stops or is removed.
     */
    private int mTalkIndex = -1;
    /**
     * One-shot flag read and cleared by the next onPageChange.
     */
    private boolean mOnWindowDBClick = false;
    private boolean isRecordSnap = false;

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

}
