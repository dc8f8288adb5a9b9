/*
 * Drives a door-access live preview screen with one play window, a title bar and two copies of the
 * bottom control bar, one for portrait and one for landscape. Both bars are bound to the same
 * presenter, and each state callback (play, record, talk, mute, lock, stream) updates both. The
 * presenter calls into the view contract methods, while title taps, window taps and window drags
 * are passed back to the presenter. An orientation change sets the presenter's screen mode, then
 * resizes the window, swaps the visible bar and shows or hides the title. One Handler runs two
 * delayed actions, the lock reset after an unlock and the auto-hide of the landscape bar, and
 * onDestroy clears both.
 */
package com.mm.android.playphone.preview.access;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.dipatcher.StreamDispatcher;
import com.mm.android.playmodule.dipatcher.WindowOperationDispatcher;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.mvp.constract.AccessPreviewConstract;
import com.mm.android.playmodule.mvp.presenter.AccessPreviewPresenter;
import com.mm.android.playmodule.preview.BasePreviewFragment;
import com.mm.android.playphone.preview.access.controlviews.PlayBottomControlView;
import com.mm.android.playphone.preview.access.controlviews.PlayBottomControlViewHor;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.List;

public class AccessPreviewFragment<T extends AccessPreviewPresenter> extends BasePreviewFragment<T> implements AccessPreviewConstract.View, CommonTitle.OnTitleClickListener {


    /**
     * Message code sent after a successful unlock; when it is handled, both control bars go back
     * to the state a failed unlock sets.
     */
    private static final int MSG_OPENDOOR = 10001;

    CommonTitle mTitile;

    View mControlContainer;

    PlayBottomControlView mPlayBottomControlView;

    View mControlContainerHor;

    PlayBottomControlViewHor mPlayBottomControlViewHor;

    RelativeLayout mPlayWindowContainer;

    /**
     * Hold time from the last showAccessDeviceState call, used as the millisecond delay before the
     * lock icon resets. It stays 0 until a state is reported, so the reset message is then queued
     * with no delay.
     */
    private int mUnlockHoldInterval;

    /**
     * Handler created with no explicit looper, so it is bound to the thread that constructs the
     * fragment. Both the lock-reset message and the landscape auto-hide runnable go through it.
     */
    Handler mSeekBarHideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Delayed messages can still arrive after the fragment has left its activity; in that
            // case the views are not touched.
            if(getActivity() == null) {
                return;
            }

            switch (msg.what) {
                case MSG_OPENDOOR:
                    mPlayBottomControlView.updateLockState(false, true);
                    mPlayBottomControlViewHor.updateLockState(false, true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Posted to mSeekBarHideHandler with a 5000 ms delay by onHideLevitate and
     * onResetHideLevitate, and removed by onStopHideLevitate before it can fire.
     */
    Runnable hideLevitateRunnable = new Runnable() {
        @Override
        public void run() {
            mControlContainerHor.setVisibility(View.GONE);
        }
    };

    /**
     * Arguments are attached only when a bundle is given; without them initData skips its title
     * setup and the base initData call.
     */
    public static AccessPreviewFragment newInstance(Bundle bundle) {
        AccessPreviewFragment accessPreviewFragment = new AccessPreviewFragment();
        if (bundle != null) {
            accessPreviewFragment.setArguments(bundle);
        }
        return accessPreviewFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.play_access_fragment, container, false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Lets the sensor rotate the screen while the fragment is started; onStop locks the host
        // activity back to portrait.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    @Override
    public void onStop() {
        super.onStop();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void firstStartAction() {

    }

    /**
     * Both helpers read mPresenter, so the presenter must already be set when this runs.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        initTitle(view);
        initControlView(view);
    }

    /**
     * The record button is refreshed from the presenter rather than from isPlaying, so an active
     * recording is still shown correctly.
     */
    @Override
    public void updateStateBtn(boolean isPlaying) {
        super.updateStateBtn(isPlaying);
        updatePlayBtn(isPlaying);
        updateRecordBtn(mPresenter.isRecording());
    }

    private void updatePlayBtn(boolean isPlay) {
        mPlayBottomControlView.updatePlayBtnState(isPlay);
        mPlayBottomControlViewHor.updatePlayBtnState(isPlay);
    }

    /**
     * The right button (device list) is hidden only for the alarm box type. Position 3 (the
     * settings icon) starts disabled, and updateTitle enables it once the selected window has a
     * camera.
     */
    private void initTitle(View view) {
        mTitile = view.findViewById(R.id.title);
        boolean isShowDevList = true;
        if (mPresenter.getPlayDeviceType() == PlayHelper.PlayDeviceType.alarmbox) {
            isShowDevList = false;
        }
        mTitile.initView(R.drawable.title_btn_back,R.drawable.title_dev_list_btn,R.string.device_type_door_access);
        mTitile.setVisibleRight(isShowDevList ? View.VISIBLE : View.GONE);
        mTitile.setIconRight2(R.drawable.common_nav_setting_n);
        mTitile.setEnabled(false, 3);
        mTitile.setOnTitleClickListener(this);
    }

    private void initControlView(View view){
        mControlContainer = view.findViewById(R.id.bottom_container);
        mPlayBottomControlView = view.findViewById(R.id.bottom_control_view);
        mPlayBottomControlView.initPresenter(mPresenter);
        mPlayBottomControlView.setMode(PlayBottomControlView.Mode.common);
        mControlContainerHor = view.findViewById(R.id.bottom_container_hor);
        mPlayBottomControlViewHor = view.findViewById(R.id.bottom_control_view_hor);
        mPlayBottomControlViewHor.initPresenter(mPresenter);
        mPlayBottomControlViewHor.setMode(PlayBottomControlViewHor.Mode.common);
        mPlayWindowContainer = view.findViewById(R.id.play_window_container);
        // The first window height follows the presenter's current screen mode, before any
        // configuration change arrives.
        setPlayWindowLayout(mPresenter.getScreenMode() == PlayHelper.ScreenMode.port);
    }

    @Override
    protected void initPlayView(View view) {
        // Sets up a single play window in freeze mode.
        mPresenter.initPlayWindow(1, 1, mPlayWindow);
        mPresenter.setFreezeMode(true);
    }

    @Override
    protected void initPresenter() {
        // Unchecked cast to T; the presenter is given this fragment as its view.
        mPresenter = (T) new AccessPreviewPresenter(this);
    }

    /**
     * Title rules applied in order: push or alarm-box-push hides the whole title; a plain alarm
     * box event hides both right icons and sets a back icon; otherwise the settings flag moves the
     * settings icon into the right slot, and the none flag hides both right icons. The home-page
     * flag is checked last, so its left icon overrides any earlier one.
     */
    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            boolean isAlarmBoxEvent = bundle.getBoolean("isPushAlarmBox",false);
            boolean isAlarmBoxPushEvent = bundle.getBoolean("isAlarmBoxPushEvent",false);
            // No default is given, so a missing key reads as false.
            boolean isPushEvent = bundle.getBoolean("isMsgIntentPush");
            boolean isShowSettingsIcon = bundle.getBoolean("play_show_settings", false);
            boolean isShowNoneIcon = bundle.getBoolean("play_show_none", false);
            mIsAttachExternal = bundle.getBoolean("attach_external_activity",false);
            boolean fromHomePage = bundle.getBoolean("from_home_page");

            if (isAlarmBoxEvent || isAlarmBoxPushEvent || isPushEvent) {
                if (isAlarmBoxPushEvent || isPushEvent) {
                    mTitile.setVisibility(View.GONE);
                }else {
                    mTitile.setVisibleRight(View.GONE);
                    mTitile.setVisibleRight2(View.GONE);
                    mTitile.setIconLeft(R.drawable.common_nav_back_n);
                }
            }else {
                if (isShowSettingsIcon) {
                    mTitile.setVisibleRight2(View.GONE);
                    mTitile.setIconRight(R.drawable.common_nav_setting_n);
                }else if(isShowNoneIcon){
                    mTitile.setVisibleRight2(View.GONE);
                    mTitile.setVisibleRight(View.GONE);
                }
            }

            if (fromHomePage) {
                mTitile.setIconLeft(R.drawable.common_nav_home_selector);
            }
            super.initData();
        }
    }

    @Override
    protected void initPlayChildData() {
        mPresenter.dispatchBundleData(getArguments());
    }

    /**
     * Portrait uses a 4:3 box: a 1080 px wide screen gives 1080 * 0.75 = 810 px. Landscape uses
     * the full screen height. The display metrics are read on each call, so they match the
     * orientation at that moment.
     */
    private void setPlayWindowLayout(boolean isPort) {
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        if (isPort) {
            height = (int)(width * 0.75f);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPlayWindowContainer.getLayoutParams();
        layoutParams.height = height;
        mPlayWindowContainer.setLayoutParams(layoutParams);
    }

    private void setControlView(boolean isPort) {
        if (isPort) {
            mControlContainer.setVisibility(View.VISIBLE);
            mControlContainerHor.setVisibility(View.GONE);
        }else {
            mControlContainer.setVisibility(View.GONE);
            mControlContainerHor.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Push types keep the title hidden in both orientations, but this check only runs when
     * arguments exist.
     */
    private void setTitleView(boolean isPort){
        if (getArguments() != null) {
            if (mPresenter.getPlayDeviceType() == PlayHelper.PlayDeviceType.alarmbox_push || mPresenter.getPlayDeviceType() == PlayHelper.PlayDeviceType.common_push) {
                mTitile.setVisibility(View.GONE);
                return;
            }
        }
        if (isPort) {
            mTitile.setVisibility(View.VISIBLE);
        }else {
            mTitile.setVisibility(View.GONE);
        }
    }

    /**
     * Only the bar that is about to be shown has its HD indicator refreshed from the presenter's
     * current stream type.
     */
    private void updateOrientationView(boolean isPort){
        if (isPort) {
            mPlayBottomControlView.updateStreamBtn(mPresenter.getCurStreamType() == StreamDispatcher.HD_STREAM);
        }else {
            mPlayBottomControlViewHor.updateStreamBtn(mPresenter.getCurStreamType() == StreamDispatcher.HD_STREAM);
        }
    }

    @Override
    public void resetUI() {
        super.resetUI();
        mPlayBottomControlView.resetUI();
        mPlayBottomControlViewHor.resetUI();
    }

    /**
     * When talking starts, both bars are forced back to common mode, which leaves call mode. The
     * landscape mute button is enabled only while talking.
     */
    @Override
    public void updateTalkBtn(boolean isTalking) {
        if (isTalking) {
            changeMode(false);
        }
        mPlayBottomControlView.updateTalkBtn(isTalking);
        mPlayBottomControlViewHor.updateTalkBtn(isTalking);
        mPlayBottomControlViewHor.enableMuteBtn(isTalking);
    }

    @Override
    public void updateRecordBtn(boolean isRecording) {
        super.updateRecordBtn(isRecording);
        mPlayBottomControlView.updateRecordBtn(isRecording);
        mPlayBottomControlViewHor.updateRecordBtn(isRecording);
    }

    @Override
    public void updateSoundBtn() {

    }

    @Override
    public void streamChangeAction(int streamType) {

    }

    @Override
    public void openLeftMenu() {
        if (mPresenter.getPlayDeviceType() == PlayHelper.PlayDeviceType.alarmbox) {
            ProviderManager.getDMSSMainProvider().goAlarmBoxPartPage(getActivity(), null);
        }else {
            ProviderManager.getDMSSMainProvider().openLeftMenu(this);
        }
    }

    @Override
    public void openDeviceList(List<Integer> channelIds, String type) {
        ProviderManager.getDMSSMainProvider().openDeviceList(this, channelIds, type);
    }

    /**
     * The dialog cannot be cancelled, so only the buttons close it. Confirm passes type to
     * unLockControl unchanged, and Cancel just dismisses.
     */
    @Override
    public void showLockTip(final int type) {
        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(getActivity());
        builder.setMessage(R.string.door_open_makesure)
                .setCancelable(false)
                .setPositiveButton(R.string.common_confirm,
                        new CommonAlertDialog.OnClickListener() {
                            public void onClick(CommonAlertDialog dialog, int id) {
                                mPresenter.unLockControl(type);
                            }
                        })
                .setNegativeButton(R.string.common_cancel,
                        new CommonAlertDialog.OnClickListener() {
                            public void onClick(CommonAlertDialog dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                .show();
    }

    @Override
    public void updateLockNum(int num) {

    }

    @Override
    public void updateAccessState(boolean isOpen) {
        mPlayBottomControlView.setAccessIsOpen(isOpen);
        mPlayBottomControlViewHor.setAccessIsOpen(isOpen);
    }

    @Override
    public void showLockSelectView() {

    }

    @Override
    public void updateMuteBtnState(boolean isOpen) {
        mPlayBottomControlView.setMuteBtnSelected(isOpen);
        mPlayBottomControlViewHor.setMuteBtnSelected(isOpen);
    }

    @Override
    public void updateTitle(String title) {
        // The settings icon at title position 3 is enabled only when the selected window has a
        // camera and device-setting mode is off.
        boolean isEnable = mPresenter.hasCamera(mPresenter.getSelectedIndex())
                && !mPresenter.isShowDevSettingMode();
        mTitile.setEnabled(isEnable, 3);
        mTitile.setTitleTextCenter(title);
    }

    @Override
    public void changeMode(boolean isCalling) {
        mPlayBottomControlView.setMode(isCalling ? PlayBottomControlView.Mode.call : PlayBottomControlView.Mode.common);
        mPlayBottomControlViewHor.setMode(isCalling ? PlayBottomControlViewHor.Mode.call : PlayBottomControlViewHor.Mode.common);
    }

    @Override
    public void updateStreamBtn(boolean isHD) {
        // The HD state is taken from the presenter's current stream type on every call.
        mPlayBottomControlView.updateStreamBtn(mPresenter.getCurStreamType() == StreamDispatcher.HD_STREAM);
        mPlayBottomControlViewHor.updateStreamBtn(mPresenter.getCurStreamType() == StreamDispatcher.HD_STREAM);
    }

    /**
     * The hold time is stored first whatever openType is. openType 0 sets the same state as the
     * reset after a hold, 1 clears both flags, and 2 sets the first flag. Any other value leaves
     * both bars as they are.
     */
    @Override
    public void showAccessDeviceState(Device device, int openType, int holdOnTime) {
        mUnlockHoldInterval = holdOnTime;
        if (openType == 0) {
            mPlayBottomControlView.updateLockState(false, true);
            mPlayBottomControlViewHor.updateLockState(false, true);
        }else if (openType == 1) {
            mPlayBottomControlView.updateLockState(false, false);
            mPlayBottomControlViewHor.updateLockState(false, false);
        }else if (openType == 2) {
            mPlayBottomControlView.updateLockState(true, false);
            mPlayBottomControlViewHor.updateLockState(true, false);
        }
    }

    @Override
    public void showAccessDeviceStateError(int errorCode) {

    }

    @Override
    public void openAccessDeviceResult(boolean isOpen) {
        if (isOpen) {
            mPlayBottomControlView.updateLockState(true, false);
            mPlayBottomControlViewHor.updateLockState(true, false);
            // Removing the pending reset first restarts the timer instead of stacking resets. With
            // a 3000 ms hold and a second unlock at 2000 ms, the lock resets at 5000 ms, not at
            // 3000 ms.
            mSeekBarHideHandler.removeMessages(MSG_OPENDOOR);
            mSeekBarHideHandler.sendEmptyMessageDelayed(MSG_OPENDOOR, mUnlockHoldInterval);
        }else {
            mPlayBottomControlView.updateLockState(false, true);
            mPlayBottomControlViewHor.updateLockState(false, true);
        }
    }

    /**
     * Shows the landscape bar and schedules it to hide 5 seconds later; earlier pending hides are
     * not removed here.
     */
    private void onHideLevitate() {
        mControlContainerHor.setVisibility(View.VISIBLE);
        mSeekBarHideHandler.postDelayed(hideLevitateRunnable, 5000);
    }

    private void onStopHideLevitate() {
        mSeekBarHideHandler.removeCallbacks(hideLevitateRunnable);
    }

    /**
     * The pending hide is removed before a new one is posted, so an older runnable cannot hide the
     * bar early.
     */
    private void onResetHideLevitate() {
        mControlContainerHor.setVisibility(View.VISIBLE);
        mSeekBarHideHandler.removeCallbacks(hideLevitateRunnable);
        mSeekBarHideHandler.postDelayed(hideLevitateRunnable, 5000);
    }



    @Override
    public void notifyPlayResult(final int winIndex, final int errorCode) {
        // The base class handles the result first; the view changes here are then posted through
        // mHandler rather than run on the caller.
        super.notifyPlayResult(winIndex, errorCode);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Show a help text or lock image in the window depending on the play error
                switch (errorCode) {
                    // Every case checks getCustomView for null, since the window at winIndex may
                    // have no custom view.
                    case -2147483269:
                        if (mPresenter.getCustomView(winIndex) != null) {
                            mPresenter.getCustomView(winIndex).showHelpTxt(true);
                        }
                        break;
                    // 1001 and 1003 both stop play and show help text, in a different order. 1004
                    // and 1005 stop play and pass the code on to showLockImg. The first case and
                    // 1007 show help text but leave play running.
                    case 1001:
                        if (mPresenter.getCustomView(winIndex) != null) {
                            mPresenter.getCustomView(winIndex).showHelpTxt(true);
                        }
                        mPresenter.stopPlay(winIndex);
                        break;
                    case 1003:
                        mPresenter.stopPlay(winIndex);
                        if (mPresenter.getCustomView(winIndex) != null) {
                            mPresenter.getCustomView(winIndex).showHelpTxt(true);
                        }
                        break;
                    case 1004:
                    case 1005:
                        mPresenter.stopPlay(winIndex);
                        if (mPresenter.getCustomView(winIndex) != null) {
                            mPresenter.getCustomView(winIndex).showLockImg(true, errorCode);
                        }
                        break;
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
    public void onWinClick(int winIndex, WindowOperationDispatcher.WinClickType winClickType) {
        super.onWinClick(winIndex, winClickType);
        // An open tap brings up the device list for adding an access device, and a refresh tap
        // starts play again in the same window.
        if (WindowOperationDispatcher.WinClickType.open == winClickType) {
            mPresenter.openDeviceList("singleopen_access", true);
        } else if (WindowOperationDispatcher.WinClickType.refresh == winClickType) {
            mPresenter.play(winIndex);
        }
    }


    @Override
    public void onMoveWindowBegin(int winIndex) {
        super.onMoveWindowBegin(winIndex);
        // The delete popup from the base class is offered only for non-push, non-alarm-box types
        // in common window mode.
        if (mPresenter.getPlayDeviceType() != PlayHelper.PlayDeviceType.alarmbox_push
                && mPresenter.getPlayDeviceType() != PlayHelper.PlayDeviceType.alarmbox
                && mPresenter.getPlayDeviceType() != PlayHelper.PlayDeviceType.common_push
                && mPresenter.getWindowMode() == PlayHelper.WindowMode.common) {
            showDeletePop();
        }
    }

    @Override
    public void onMovingWindow(int winIndex, float x, float y) {
        super.onMovingWindow(winIndex, x, y);
        if (mDeletePop != null && mDeletePop.isShowing()) {
            int[] location = new int[2];
            mPlayWindow.getLocationOnScreen(location);
            // The delete target is highlighted while the drag is inside a band at the top of the
            // play window. For example, with the window top at screen y 300 and a 120 px popup,
            // any y up to 420 selects it.
            if (y <= location[1] + mDeletePop.getContentView().getHeight()) {
                mDeletePop.getContentView().setSelected(true);
            } else {
                mDeletePop.getContentView().setSelected(false);
            }
        }
    }

    @Override
    public boolean onMoveWindowEnd(final int winIndex, float x, float y) {
        // While the activity is finishing, the drop is treated as handled and no window operations
        // run.
        if (getActivity().isFinishing()) {
            return true;
        }

        // A drop on the highlighted delete target closes the window, resets the buttons and
        // restores the default title. Calling updateTitle also re-checks whether the settings icon
        // is enabled.
        if (mDeletePop != null && mDeletePop.getContentView().isSelected()) {
            mPresenter.closeWindow(winIndex);
            updateStateBtn(false);
            mDeletePop.dismiss();
            updateTitle(getString(R.string.device_type_door_access));
            return true;
        }
        if (mDeletePop != null) {
            mDeletePop.dismiss();
        }
        // Any other drop dismisses the popup and leaves the final handling to the base class.
        return super.onMoveWindowEnd(winIndex, x, y);
    }

    @Override
    public void onWindowSelected(int winIndex) {
        super.onWindowSelected(winIndex);
        // In landscape only, tapping the window toggles the landscape bar. Hiding it also cancels
        // the pending auto-hide, and showing it starts a new 5-second timer.
        if (mPresenter.getScreenMode() != PlayHelper.ScreenMode.port) {
            if (mControlContainerHor.getVisibility() == View.VISIBLE) {
                mControlContainerHor.setVisibility(View.GONE);
                onStopHideLevitate();
            }else {
                onHideLevitate();
            }
        }
    }

    @Override
    public void onCommonTitleClick(int clickPosition) {
        // Title positions: 0 is the left icon, 2 the right icon and 3 the second right icon. An
        // alarm box shown inside an external activity goes back through the back stack instead of
        // opening the menu.
        switch (clickPosition) {
            case 0:
                if (mPresenter.getPlayDeviceType() == PlayHelper.PlayDeviceType.alarmbox && mIsAttachExternal) {
                    getFragmentManager().popBackStack();
                }else {
                    openLeftMenu();
                }
                break;
            case 2:
                mPresenter.openDeviceList("singleopen_door", false);
                break;
            case 3:
                mPresenter.goSettings();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Fallback order: play by channel id; if that fails, by device id when DeviceManager knows
        // the device; if that fails too and the result came from the cloud list, look the device
        // up by serial number. getInt returns 0 for a missing key.
        if (requestCode == 120 && data != null) {
            boolean result = false;
            int channelId = data.getExtras().getInt("channelId");
            result = mPresenter.playByChannelId(channelId);
            if (!result) {
                int did = data.getExtras().getInt("gIds");
                Device d = DeviceManager.instance().getDeviceByID(did);
                if (d == null || !mPresenter.playByDeviceId(did)) {
                    String fromCloud = data.getStringExtra("previewType");
                    if (fromCloud != null && fromCloud.equals("cloud")) {
                        String sn = data.getStringExtra("deviceSN");
                        DeviceDao deviceDao = DeviceDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().getUsername(3));
                        DeviceEntity deviceEntity = deviceDao.getDeviceBySN(sn);
                        if (deviceEntity != null) {
                            mPresenter.playByDeviceId(deviceEntity.toDevice().getId());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The UI is reset before the mode changes. Landscape turns on the fullscreen window flag
        // and restarts the auto-hide timer.
        resetUI();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mPresenter.setScreenMode(PlayHelper.ScreenMode.land);
            onResetHideLevitate();
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mPresenter.setScreenMode(PlayHelper.ScreenMode.port);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Layout, bars, title and stream indicator are all recomputed from the presenter's mode.
        // When the orientation is neither portrait nor landscape, the previous mode is kept and
        // reapplied.
        setPlayWindowLayout(mPresenter.getScreenMode() == PlayHelper.ScreenMode.port);
        setControlView(mPresenter.getScreenMode() == PlayHelper.ScreenMode.port);
        setTitleView(mPresenter.getScreenMode() == PlayHelper.ScreenMode.port);
        updateOrientationView(mPresenter.getScreenMode() == PlayHelper.ScreenMode.port);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSeekBarHideHandler != null) {
            // A null token removes every pending message and runnable, so neither the lock reset
            // nor the landscape hide runs after destruction.
            mSeekBarHideHandler.removeCallbacksAndMessages(null);
        }
    }
}
