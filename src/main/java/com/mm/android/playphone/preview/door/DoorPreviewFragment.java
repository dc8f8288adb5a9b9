/*
 * Runs the live preview screen for door devices. The layout holds a play window and two copies of
 * the bottom control bar, one for portrait and one for landscape. User actions go to the
 * DoorPreviewPresenter that initPresenter creates. The presenter calls back through the view
 * methods (talk, record, mute, stream, lock, play result), and each update is applied to both bars
 * so the visible one stays current. While the view exists the sensor drives orientation, and
 * onConfigurationChanged stores the new screen mode in the presenter before resizing the window
 * and swapping bars and title. initTitle and initControlView read mPresenter, so the presenter
 * must exist before initView runs.
 */
package com.mm.android.playphone.preview.door;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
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
import com.mm.android.playmodule.mvp.constract.DoorPreviewConstract;
import com.mm.android.playmodule.mvp.presenter.DoorPreviewPresenter;
import com.mm.android.playmodule.preview.BasePreviewFragment;
import com.mm.android.playphone.preview.door.controlviews.PlayBottomControlView;
import com.mm.android.playphone.preview.door.controlviews.PlayBottomControlViewHor;
import com.mm.android.playphone.views.DoorLockDialogFragment;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.List;

/**
 * The type parameter lets subclasses name a presenter subtype, but initPresenter here builds a
 * plain DoorPreviewPresenter and casts it to T.
 */
public class DoorPreviewFragment<T extends DoorPreviewPresenter> extends BasePreviewFragment<T> implements DoorPreviewConstract.View,
        CommonTitle.OnTitleClickListener {

    CommonTitle mTitile;
    PlayBottomControlView mPlayBottomControlView;
    PlayBottomControlViewHor mPlayBottomControlViewHor;
    View mControlContainer;
    View mControlContainerHor;
    RelativeLayout mPlayWindowContainer;
    DoorLockDialogFragment mLockSelectFragment;
    /**
     * Shared by onHideLevitate, onResetHideLevitate and onStopHideLevitate, which post or remove
     * the runnable below with a 5000 ms delay.
     */
    Handler mSeekBarHideHandler = new Handler();
    /**
     * When it fires it hides only the landscape control bar. The portrait bar is controlled by
     * setControlView.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            mControlContainerHor.setVisibility(View.GONE);
        }
    };

    public DoorPreviewFragment() {

    }

    /**
     * With a null bundle no arguments are set, so initData later skips all title adjustments and
     * never calls super.initData.
     */
    public static DoorPreviewFragment newInstance(Bundle bundle) {
        DoorPreviewFragment fragment = new DoorPreviewFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.play_door_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sensor orientation lets rotating the device reach onConfigurationChanged, where the
        // layout is switched. onStop puts the activity back to portrait.
        getActivity().setRequestedOrientation(ActivityInfo
                .SCREEN_ORIENTATION_SENSOR);
    }

    @Override
    public void onStop() {
        super.onStop();
        getActivity().setRequestedOrientation(ActivityInfo
                .SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void firstStartAction() {
        //此处不处理
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        initTitle(rootView);
        initControlView(rootView);
    }

    private void initTitle(View root) {
        mTitile = (CommonTitle) root.findViewById(R.id.title);
        // Alarm box devices hide the right title button. Every other device type shows it.
        boolean find = mPresenter.getPlayDeviceType() != PlayHelper.PlayDeviceType.alarmbox;
        mTitile.initView(R.drawable.title_btn_back, R.drawable.title_dev_list_btn, R.string.home_menu_door);
        mTitile.setVisibleRight(find ? View.VISIBLE : View.GONE);
        mTitile.setIconRight2(R.drawable.common_nav_setting_n);
        // Title button 3 starts disabled. updateTitle enables it once the selected window has a
        // camera and device-setting mode is off.
        mTitile.setEnabled(false, 3);
        mTitile.setOnTitleClickListener(this);
    }


    private void initControlView(View view) {
        mControlContainer = view.findViewById(R.id.bottom_container);
        mPlayBottomControlView = (PlayBottomControlView) view.findViewById(R.id.bottom_control_view);
        // Both bars share the same presenter and start in common mode. changeMode switches them
        // together.
        mPlayBottomControlView.initPresenter(mPresenter);
        mPlayBottomControlView.setMode(PlayBottomControlView.Mode.common);

        mControlContainerHor = view.findViewById(R.id.bottom_container_hor);
        mPlayBottomControlViewHor = (PlayBottomControlViewHor) view.findViewById(R.id.bottom_control_view_hor);
        mPlayBottomControlViewHor.initPresenter(mPresenter);
        mPlayBottomControlViewHor.setMode(PlayBottomControlViewHor.Mode.common);


        mPlayWindowContainer = (RelativeLayout) view.findViewById(R.id.play_window_container);
        // Sets the starting height of the play window from the screen mode the presenter already
        // holds.
        setPlayWindowLayout(mPresenter.getScreenMode() == PlayHelper.ScreenMode.port);
    }

    @Override
    protected void initPlayView(View view) {
        mPresenter.initPlayWindow(1, 1, mPlayWindow);
    }

    @Override
    protected void initPresenter() {
        mPresenter = (T) new DoorPreviewPresenter(this);
    }

    @Override
    protected void initData() {

        // The push flags take precedence over showSet and nomenu, which are checked only when no
        // push flag is set. For example, isPushAlarmBox alone keeps the title but hides both right
        // buttons and shows a back icon. isAlarmBoxPushEvent or isMsgIntentPush hides the whole
        // title. from_home_page is applied after these branches, so it replaces the left icon in
        // any case.
        Bundle data = getArguments();
        if (data != null) {
            boolean push = data.getBoolean("isPushAlarmBox", false);
            boolean showMenu = data.getBoolean("isAlarmBoxPushEvent", false);
            boolean pushMsg = data.getBoolean("isMsgIntentPush");
            boolean showSet = data.getBoolean("play_show_settings", false);
            boolean nomenu = data.getBoolean("play_show_none", false);
            mIsAttachExternal = data.getBoolean("attach_external_activity", false);

            boolean isHome = data.getBoolean("from_home_page");
            if (push || showMenu || pushMsg) {
                if (showMenu || pushMsg) {
                    mTitile.setVisibility(View.GONE);
                } else {
                    mTitile.setVisibleRight(View.GONE);
                    mTitile.setVisibleRight2(View.GONE);
                    mTitile.setIconLeft(R.drawable.common_nav_back_n);
                }
            } else if (showSet) {
                mTitile.setVisibleRight2(View.GONE);
                mTitile.setIconRight(R.drawable.common_nav_setting_n);
            } else if (nomenu) {
                mTitile.setVisibleRight2(View.GONE);
                mTitile.setVisibleRight(View.GONE);
            }
            if (isHome) {
                mTitile.setIconLeft(R.drawable.common_nav_home_selector);
            }
            // The base data setup runs only when arguments exist.
            super.initData();
        }
    }

    @Override
    protected void initPlayChildData() {
        // Passes the whole argument bundle to the presenter, which may be null if newInstance got
        // none.
        mPresenter.dispatchBundleData(getArguments());
    }


    /**
     * In portrait the height is derived from the width at a 4:3 ratio, so a 1080-pixel-wide screen
     * gives 1080 * 0.75 = 810. Otherwise the container takes the full display height. Only the
     * height is written back.
     */
    private void setPlayWindowLayout(boolean setting) {
        int w = getResources().getDisplayMetrics().widthPixels;
        int h = getResources().getDisplayMetrics().heightPixels;
        if (setting) {
            w = (int) (w * 1f);
            h = (int) (w * (0.75f));
        }
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) mPlayWindowContainer.getLayoutParams();
        layout.height = h;
        mPlayWindowContainer.setLayoutParams(layout);
    }


    private void setControlView(boolean setting) {
        if (setting) {
            mControlContainer.setVisibility(View.VISIBLE);
            mControlContainerHor.setVisibility(View.GONE);
        } else {
            mControlContainer.setVisibility(View.GONE);
            mControlContainerHor.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For alarm box push and common push device types the title stays hidden in both orientations,
     * as long as arguments exist.
     */
    private void setTitleView(boolean setting) {
        if (getArguments() != null && (mPresenter.getPlayDeviceType() == PlayHelper.PlayDeviceType
                .alarmbox_push || mPresenter.getPlayDeviceType() == PlayHelper.PlayDeviceType.common_push)) {
            mTitile.setVisibility(View.GONE);
        } else {
            if (setting) {
                mTitile.setVisibility(View.VISIBLE);
            } else {
                mTitile.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Refreshes the stream button only on the bar that matches the new orientation.
     */
    private void updateOrientationView(boolean port) {
        if (port) {
            mPlayBottomControlView.updateStreamBtn(mPresenter.getCurStreamType() == StreamDispatcher.HD_STREAM);
        } else {
            mPlayBottomControlViewHor.updateStreamBtn(mPresenter.getCurStreamType() == StreamDispatcher.HD_STREAM);
        }
    }

    @Override
    public void resetUI() {
        super.resetUI();
        mPlayBottomControlView.resetUI();
        mPlayBottomControlViewHor.resetUI();
        dismissAllPopView();
    }


    /**
     * Covers only the favourites and stream-config popups. mDeletePop is handled in
     * onMoveWindowEnd.
     */
    private void dismissAllPopView() {
        if (mFavPop != null) {
            mFavPop.dismiss();
        }
        if (mStreamConfigGetPop != null) {
            mStreamConfigGetPop.dismiss();
        }
    }

    @Override
    public void updateTalkBtn(boolean isOpened) {
        // Opening talk puts both bars back into common mode. The mute buttons are enabled only
        // while talk is open.
        if (isOpened) {
            changeMode(false);
        }
        mPlayBottomControlView.updateTalkBtn(isOpened);
        mPlayBottomControlView.enableMuteBtn(isOpened);
        mPlayBottomControlViewHor.updateTalkBtn(isOpened);
        mPlayBottomControlViewHor.enableMuteBtn(isOpened);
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
    public void streamChangeAction(int newStream) {
    }


    @Override
    public void openLeftMenu() {
        if (mPresenter.getPlayDeviceType() == PlayHelper.PlayDeviceType.alarmbox) {
            ProviderManager.getDMSSMainProvider().goAlarmBoxPartPage(getActivity(), null);
        } else {
            ProviderManager.getDMSSMainProvider().openLeftMenu(this);
        }
    }

    @Override
    public void openDeviceList(List<Integer> markedChannel, String outsideTip) {
        ProviderManager.getDMSSMainProvider().openDeviceList(this, markedChannel, outsideTip);
    }

    @Override
    public void showLockTip(final int lockNo) {
        // The dialog cannot be cancelled by touching outside it, so the user must confirm or
        // cancel. Confirming sends the lock number to the presenter.
        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(getActivity());
        builder.setMessage(R.string.door_open_makesure).setCancelable(false)
                .setPositiveButton(R.string.common_confirm,
                        new CommonAlertDialog.OnClickListener() {
                            @Override
                            public void onClick(CommonAlertDialog dialog, int i) {
                                mPresenter.unLockControl(lockNo);
                            }
                        })
                .setNegativeButton(R.string.common_cancel,
                        new CommonAlertDialog.OnClickListener() {
                            @Override
                            public void onClick(CommonAlertDialog dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).show();
    }


    @Override
    public void showFavPop() {
        super.showFavPop();
        // Relies on super.showFavPop having created mFavPop. The listener undoes the popup
        // factory's effect on the activity when the popup closes.
        mFavPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mPopFactory.dimissAction(getActivity());

            }
        });
    }

    @Override
    public void updateLockNum(int count) {
    }

    @Override
    public void showLockSelectView() {
        // The lock dialog fragment is created once, wired to the presenter, and reused on later
        // calls.
        if (mLockSelectFragment == null) {
            mLockSelectFragment = new DoorLockDialogFragment();
            mLockSelectFragment.initPresenter(mPresenter);
        }
        mLockSelectFragment.show(getFragmentManager(), "");
    }

    @Override
    public void updateMuteBtnState(boolean open) {
        mPlayBottomControlView.setMuteBtnSelected(open);
        mPlayBottomControlViewHor.setMuteBtnSelected(open);
    }

    @Override
    public void updateTitle(String title) {
        // The title text argument is not used. Only the enabled state of title button 3 is
        // recomputed from the selected window.
        boolean enbale = (mPresenter.hasCamera(mPresenter.getSelectedIndex()) &&
                !mPresenter.isShowDevSettingMode());
        mTitile.setEnabled(enbale, 3);
    }

    @Override
    public void changeMode(boolean call) {
        mPlayBottomControlView.setMode(call ? PlayBottomControlView.Mode.call :
                PlayBottomControlView.Mode.common);
        mPlayBottomControlViewHor.setMode(call ? PlayBottomControlViewHor.Mode.call :
                PlayBottomControlViewHor.Mode.common);
    }

    @Override
    public void updateStreamBtn(boolean isHD) {

        // The state comes from the presenter's current stream type, so both bars show HD only when
        // it equals HD_STREAM, whatever isHD holds.
        mPlayBottomControlView.updateStreamBtn(mPresenter.getCurStreamType() == StreamDispatcher.HD_STREAM);
        mPlayBottomControlViewHor.updateStreamBtn(mPresenter.getCurStreamType() == StreamDispatcher.HD_STREAM);
    }


    /**
     * Shows the landscape bar and queues it to hide after 5 seconds.
     */
    private void onHideLevitate() {
        mControlContainerHor.setVisibility(View.VISIBLE);
        mSeekBarHideHandler.postDelayed(runnable, 5000);
    }

    private void onStopHideLevitate() {
        mSeekBarHideHandler.removeCallbacks(runnable);
    }

    /**
     * Removes any pending hide before posting a new one, so a single hide stays queued and the
     * 5-second countdown restarts.
     */
    private void onResetHideLevitate() {
        mControlContainerHor.setVisibility(View.VISIBLE);
        mSeekBarHideHandler.removeCallbacks(runnable);
        mSeekBarHideHandler.postDelayed(runnable, 5000);
    }

    @Override
    public void notifyPlayResult(final int winIndex, final int errorCode) {
        super.notifyPlayResult(winIndex, errorCode);
        // The result is handled through mHandler, so the window views change on that handler's
        // thread rather than on the caller's.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // -2147483269 and 1007 only show help text and leave playback running. 1001 shows
                // help text and then stops. 1003 stops and then shows help text. 1004 and 1005
                // stop and show the lock image with the code. Any other code is ignored. Each
                // branch skips the view update when the window has no custom view.
                switch (errorCode) {
                    case -2147483269:
                    case 1007:
                        if (mPresenter.getCustomView(winIndex)
                                != null) {
                            mPresenter.getCustomView(winIndex)
                                    .showHelpTxt(true);
                        }
                        break;
                    case 1001:
                        if (mPresenter.getCustomView(winIndex)
                                != null) {
                            mPresenter.getCustomView(winIndex)
                                    .showHelpTxt(true);
                        }
                        mPresenter.stopPlay(winIndex);
                        break;
                    case 1003:
                        mPresenter.stopPlay(winIndex);
                        if (mPresenter.getCustomView(winIndex)
                                != null) {
                            mPresenter.getCustomView(winIndex)
                                    .showHelpTxt(true);
                        }
                        break;
                    case 1004:
                    case 1005:
                        mPresenter.stopPlay(winIndex);
                        if (mPresenter.getCustomView(winIndex)
                                != null) {
                            mPresenter.getCustomView(winIndex)
                                    .showLockImg(true, errorCode);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onWinClick(int index, WindowOperationDispatcher.WinClickType state) {
        super.onWinClick(index, state);
        // An open click opens the device list with the single-open tag and true. A refresh click
        // replays the tapped window.
        if (WindowOperationDispatcher.WinClickType.open == state) {//单画面开锁
            mPresenter.openDeviceList("singleopen_door", true);
        } else if (WindowOperationDispatcher.WinClickType.refresh == state) {
            mPresenter.play(index);
        }

    }

    @Override
    public void onMoveWindowBegin(int winIndex) {
        super.onMoveWindowBegin(winIndex);
        // The delete drop target appears only in common window mode and never for push or alarm
        // box device types.
        if (mPresenter.getPlayDeviceType() != PlayHelper.PlayDeviceType.alarmbox_push
                && mPresenter.getPlayDeviceType() != PlayHelper.PlayDeviceType.alarmbox
                && mPresenter.getPlayDeviceType() != PlayHelper.PlayDeviceType.common_push
                && mPresenter.getWindowMode() == PlayHelper.WindowMode.common) {
            showDeletePop();
        }
    }

    @Override
    public void onMovingWindow(int winIndex, float point_x, float point_y) {
        super.onMovingWindow(winIndex, point_x, point_y);
        if ((mDeletePop != null && mDeletePop.isShowing())) {
            int[] point = new int[2];
            mPlayWindow.getLocationOnScreen(point);
            // The drag counts as over the target when the finger's screen y is within the popup's
            // height below the play window's top. For example, a top at 300 and a content height
            // of 120 select the target for any y up to 420.
            if (point_y <= point[1] + mDeletePop.getContentView().getHeight()) {
                mDeletePop.getContentView().setSelected(true);
            } else {
                mDeletePop.getContentView().setSelected(false);
            }
        }
    }

    @Override
    public boolean onMoveWindowEnd(int winIndex, float point_x, float point_y) {
        // While the activity is finishing, the drag is consumed without touching the popup or the
        // base handling.
        if (getActivity().isFinishing()) {
            return true;
        } else if (mDeletePop != null && mDeletePop.getContentView().isSelected()) {
            mPresenter.closeWindow(winIndex);
            updateStateBtn(false);
            mDeletePop.dismiss();
            updateTitle(getString(R.string.mian_menu_door));
            return true;
        } else {
            if (mDeletePop != null) {
                mDeletePop.dismiss();
            }
            return super.onMoveWindowEnd(winIndex, point_x, point_y);
        }
    }

    @Override
    public void onWindowSelected(int index) {
        super.onWindowSelected(index);
        PlayHelper.ScreenMode mode = mPresenter.getScreenMode();
        // In any mode other than portrait, a tap toggles the floating bar. A visible bar is hidden
        // and its pending hide cancelled. A hidden bar is shown and a hide is scheduled 5 seconds
        // later.
        if (mode != PlayHelper.ScreenMode.port) {
            if (mControlContainerHor.getVisibility() == View.VISIBLE) {
                mControlContainerHor.setVisibility(View.GONE);
                onStopHideLevitate();
            } else {
                onHideLevitate();
            }
        }
    }

    @Override
    public void onCommonTitleClick(int id) {
        // Ids 0, 2 and 3 are handled. Any other id is ignored. Id 0 pops the back stack only for
        // an alarm box attached to an external activity, and opens the left menu otherwise.
        switch (id) {
            case 0:
                if (mPresenter.getPlayDeviceType() == PlayHelper.PlayDeviceType.alarmbox && mIsAttachExternal){
                    getFragmentManager().popBackStack();
                }else {
                    openLeftMenu();
                }
                break;
            case 2:
                mPresenter.openDeviceList("singleopen_door",false);
                break;
            case 3:
                mPresenter.goSettings();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 120 with non-null data is handled. Playback is tried by channel id,
        // then by the gIds device id if that device is known locally, then by the cloud device
        // found by serial number in the account's DeviceDao. Each step runs only if the one before
        // returned false. A missing int extra is read as 0.
        if (requestCode == 120 && data!=null) {
            int channelId = data.getExtras().getInt("channelId");
            boolean ret = mPresenter.playByChannelId(channelId);
            if (!ret) {
                int gId = data.getExtras().getInt("gIds");
                Device device = DeviceManager.instance().getDeviceByID(gId);
                if (device != null) {
                    ret = mPresenter.playByDeviceId(gId);
                }
                if (!ret) {
                    String previewType = data.getStringExtra("previewType");
                    if (previewType != null && previewType.equals("cloud")) {
                        String SN = data.getStringExtra("deviceSN");
                        DeviceDao deviceDao = DeviceDao.getInstance(getActivity(), ProviderManager.getAccountCustomProvider().
                                getUsername(3));
                        DeviceEntity deviceEntity = deviceDao.getDeviceBySN(SN);
                        if (deviceEntity != null) {
                            mPresenter
                                    .playByDeviceId(deviceEntity.toDevice().getId());
                        }
                    }
                }
            }
        }

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape also restarts the floating-bar hide timer and switches the window to full
        // screen. Portrait clears full screen. Any other orientation leaves the stored mode
        // unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mPresenter.setScreenMode(PlayHelper.ScreenMode.land);
            onResetHideLevitate();
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mPresenter.setScreenMode(PlayHelper.ScreenMode.port);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // These four updates read the stored screen mode, so they reapply the current layout even
        // when the orientation was neither landscape nor portrait.
        setPlayWindowLayout(mPresenter.getScreenMode() == PlayHelper.ScreenMode.port);
        setControlView(mPresenter.getScreenMode() == PlayHelper.ScreenMode.port);
        setTitleView(mPresenter.getScreenMode() == PlayHelper.ScreenMode.port);
        updateOrientationView(mPresenter.getScreenMode() == PlayHelper.ScreenMode.port);
    }


}
