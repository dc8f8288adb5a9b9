/*
 * Base fragment for play screens that ties a PlayWindow to a presenter, reacts to password events
 * from the event bus, and tears playback down once. initView looks up the snapshot view and play
 * window, builds the custom views, popup factory and handler, registers for login state changes
 * and starts the play SDK. initData waits for the first layout before subclass data is loaded and
 * tells the presenter the screen orientation. Password dialogs post events that come back through
 * onMessageEvent, which forwards the password to the presenter according to the camera type. Play
 * results are posted to mHandler before they touch window views. Subclasses supply the play view,
 * child data and the action run on every stop.
 */
package com.mm.android.playmodule.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.android.dahua.dhplaycomponent.camera.PBCamera.DirectPBCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.DirectRTCamera;
import com.android.dahua.dhplaycomponent.windowcomponent.window.CellWindow;
import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.dialog.CommonChooseAlertDialog;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.login.ILoginStateChangeListener;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.utils.AnimatorUtil;
import com.mm.android.mobilecommon.utils.MD5Helper;
import com.mm.android.mobilecommon.utils.NetWorkHelper;
import com.mm.android.mobilecommon.widget.CornerRectImageView;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.dipatcher.WindowOperationDispatcher;
import com.mm.android.playmodule.event.PlayEvent;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.helper.WindowInfo;
import com.mm.android.playmodule.mvp.constract.BasePlayConstract;
import com.mm.android.playmodule.mvp.presenter.BasePlaybackPresenter;
import com.mm.android.playmodule.mvp.presenter.DoorPreviewPresenter;
import com.mm.android.playmodule.views.popwindow.BasePopWindow;
import com.mm.android.playmodule.views.popwindow.PopWindowFactory;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.android.unifiedapimodule.user.IAccount;

import org.greenrobot.eventbus.EventBus;

/**
 * Generic over the presenter so subclasses get a typed mPresenter; it also receives device
 * disconnects through ILoginStateChangeListener.
 */
public abstract class BasePlayFragment<T extends BasePlayConstract.Presenter> extends BaseMvpFragment<T> implements BasePlayConstract.View, ILoginStateChangeListener {
    protected boolean mIsAttachExternal = false;

    /**
     * Set to true on every selection change; this class never clears it.
     */
    protected boolean mWinIndexSelectChange;
    /**
     * Only one delete popup is kept; showDeletePop dismisses the previous one before creating a
     * new one.
     */
    protected BasePopWindow mDeletePop;
    /**
     * Guards destoryAction so that teardown runs once, even though both onPause and onDestroy can
     * call it.
     */
    private boolean mIsDestoryed = false;

    /**
     * Created in initView on the calling thread's looper; play-result callbacks post onto it.
     */
    protected Handler mHandler;
    protected PopWindowFactory mPopFactory;
    protected CommonChooseAlertDialog mNonWiFiTipAlertDialog;
    protected PlayWindow mPlayWindow;
    /**
     * One dialog serves both cloud and device passwords; it is replaced on each show request and
     * dismissed in onDestroyView.
     */
    DialogFragment mCloudPwdDialog;

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        if (event instanceof PlayEvent) {
            String code = event.getCode();
            if (PlayEvent.SHOW_CLOUD_PWD_DIALOG_ACTION.equalsIgnoreCase(code)
                    || PlayEvent.SHOW_DEV_PWD_DIALOG_ACTION.equalsIgnoreCase(code)) {
                LogHelper.d("4x8", "in BasePlayFragment.onMessageEvent, code: " + code, null);
                Bundle bundle = ((PlayEvent) event).getBundle();
                int winIndex = bundle.getInt("integer_param");
                WindowInfo windowInfo = mPresenter.getWindowInfo(winIndex);
                // The event's own bundle, with the device serial number added, is reused as the
                // dialog's arguments.
                bundle.putString("devSN", windowInfo.getDeviceSn());

                // Records which flow opened the dialog, so the dialog can tell a cloud password
                // from a device password.
                bundle.putBoolean("isInputCloudPwd", PlayEvent.SHOW_CLOUD_PWD_DIALOG_ACTION.equalsIgnoreCase(code));
                /*
                *是否需要在有密码错误提示的对话框中显示“删除“或者“忘记密码”按钮。
                * */
                if (PlayEvent.SHOW_CLOUD_PWD_DIALOG_ACTION.equalsIgnoreCase(code)) {
                    if(PlayHelper.isShareDevice(windowInfo, ProviderManager.getAppProvider().getAppContext())) {//分享设备需要“忘记密码”按钮。
                        bundle.putBoolean("needDeleteForgetPwd", true);
                    } else if(windowInfo.getCameraType() == WindowInfo.CameraType.cloud) {//云盘密码需要显示“删除”按钮
                        bundle.putBoolean("needDeleteForgetPwd", false);
                    }
                }
                // An open dialog is dismissed and a new instance gets the new arguments and is
                // shown, so only one password dialog is visible.
                if (mCloudPwdDialog != null) {
                    mCloudPwdDialog.dismiss();
                }
                mCloudPwdDialog = new PlayPwdDialogFragment();
                mCloudPwdDialog.setArguments(bundle);
                mCloudPwdDialog.show(getFragmentManager(), "PwdDialogFragment");
            } else if (PlayEvent.CLOUD_PWD_CONFIM_ACTION.equalsIgnoreCase(code) || PlayEvent.DEV_PWD_CONFIM_ACTION.equalsIgnoreCase(code)) {
                Bundle bundle = ((PlayEvent) event).getBundle();
                int winIndex = bundle.getInt("integer_param");

                String pwd = bundle.getString("Pwd");
                // The raw password is the default. Any camera type other than cloud replaces it
                // with MD5Helper.encryptPsk of the same text, so cloud cameras get the plain text.
                // If no WindowInfo is found, the raw text is kept.
                String psk = pwd;
                WindowInfo windowInfo = mPresenter.getWindowInfo(winIndex);
                if (windowInfo != null) {
                    if (!windowInfo.getCameraType().equals(WindowInfo.CameraType.cloud))
                        psk = MD5Helper.encryptPsk(bundle.getString("Pwd"));
                }
                // Cloud confirmation: a cloud camera restarts play with the password, and any
                // other camera updates its PSK by device id. The id is parsed as an int, so it
                // must be a numeric string.
                if (PlayEvent.CLOUD_PWD_CONFIM_ACTION.equalsIgnoreCase(code)) {
                    if (windowInfo != null) {
                        if (windowInfo.getCameraType().equals(WindowInfo.CameraType.cloud)) {
                            mPresenter.play(windowInfo, psk, true);
                        } else {
                            mPresenter.changePlayPSKParam(Integer.parseInt(windowInfo.getDeviceId()), psk, true);
                        }
                    }
                    // The lock image is hidden whenever the window has a custom view, even if no
                    // WindowInfo was found.
                    if (null != mPresenter.getCustomView(winIndex)) {
                        mPresenter.getCustomView(winIndex).showLockImg(false);
                    }
                } else {
                    // Device confirmation: direct real-time or playback cameras take the plain
                    // password at once and the dialog closes. Other cameras verify the password
                    // first, and the outcome returns later as DEV_PWD_CONFIM_RESULT_ACTION.
                    if (null != windowInfo) {
                        if (windowInfo.getWindowChannelInfo().cameraParam instanceof DirectPBCamera
                                || windowInfo.getWindowChannelInfo().cameraParam instanceof DirectRTCamera) {
                            mPresenter.changePlayPwdParam(Integer.parseInt(windowInfo.getDeviceId()), pwd, true);
                            mCloudPwdDialog.dismiss();
                        } else {
                            mPresenter.verifyDeviceAuthPassword(windowInfo, pwd);
                        }
                    }
                }
            } else if (PlayEvent.DEV_PWD_CONFIM_RESULT_ACTION.equalsIgnoreCase(code)) {//密码验证结果
                Bundle bundle = ((PlayEvent) event).getBundle();
                int result = bundle.getInt("result");

                // Only a result of 0 applies the verified "devPassword" to the device's play
                // parameters; any other result leaves them unchanged.
                if (result == 0) {
                    int winIndex = bundle.getInt("integer_param");
                    WindowInfo windowInfo = mPresenter.getWindowInfo(winIndex);
                    String pwd = bundle.getString("devPassword");
                    mPresenter.changePlayPwdParam(Integer.parseInt(windowInfo.getDeviceId()), pwd, true);
                }
            }
        }
    }

    @Override
    protected void initView(View view) {
        // The snapshot view and play window are looked up before initPlayView and the presenter's
        // custom views run. mHandler exists before the login listener is attached and the play SDK
        // is started.
        initSnapView(view);
        mPlayWindow = (PlayWindow) view.findViewById(R.id.play_window);
        initPlayView(view);
        addPlayCustomView();
        initPop();
        mHandler = new Handler();
        // Detached again in destoryAction.
        LoginModule.instance().attachLoginStateChangeListener(this);
        initPlaySdk();
    }

    @Override
    protected void initData() {
        // initPlayChildData runs on the first layout pass, once the play window has its size. The
        // listener then removes itself, so it runs only once.
        mPlayWindow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                initPlayChildData();
                mPlayWindow.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        // Screen mode comes from the display size: 1920x1080 gives land and 1080x1920 gives port.
        // Equal sides also give port.
        mPresenter.setScreenMode(screenWidth > screenHeight ? PlayHelper.ScreenMode.land : PlayHelper.ScreenMode.port);
    }

    protected void addPlayCustomView() {
        mPresenter.addPlayCustomView();
    }

    protected void initPop() {
        mPopFactory = new PopWindowFactory();
    }

    private void initPlaySdk() {
        IAccount account = ProviderManager.getAccountProvider();
        // The play SDK is initialised with the logged-in user's name and password from the account
        // provider.
        ProviderManager.getAppProvider().initPlaySdk(account.getLoginUserName(), account.getLoginPassword());
    }


    private CornerRectImageView mSnapPicture;

    /**
     * The snapshot thumbnail is optional in the layout. When it is present, it starts invisible
     * and a touch opens the local file page.
     */
    private void initSnapView(View view) {
        mSnapPicture = (CornerRectImageView) view.findViewById(R.id.snap_picture);
        if (mSnapPicture != null) {
            mSnapPicture.setVisibility(View.INVISIBLE);
            mSnapPicture.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_DOWN acts. It stops the save animation, makes the thumbnail
                    // fully opaque and opens the local files page, passing whether the last
                    // snapshot was a video. Every touch is consumed by returning true.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        AnimatorUtil.stopSaveFileAnimator();
                        mSnapPicture.setAlpha(1);
                        ProviderManager.getDMSSCompatibleProvider().goLocalFilePage(getActivity(), mPresenter.isLastVideoSnapShot());
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The subclass hook runs each time the fragment stops.
        pageInvisibleAction();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The play button is refreshed from the presenter's state on every start.
        updateStateBtn(mPresenter.isPlaying());
    }

    @Override
    public void onPause() {
        super.onPause();
        // With a door-preview presenter, teardown happens already in onPause when the activity is
        // finishing; other presenters wait for onDestroy.
        if (getActivity() != null && getActivity().isFinishing() && mPresenter instanceof DoorPreviewPresenter) {
            LogHelper.i("waylen", "onpause uninit play", null);
            destoryAction();
        }
    }

    /**
     * Releases the presenter, the fragment's own uninit hook, the login listener and pending
     * handler work. It then sets mIsDestoryed, so a later call from onDestroy after onPause does
     * nothing.
     */
    private void destoryAction() {
        LogHelper.i("waylen", "real uninit play:" + mIsDestoryed, null);
        if (!mIsDestoryed) {
            LogHelper.i("waylen", "real uninit play", null);
            mPresenter.uninit();
            uninit();
            LoginModule.instance().detachLoginStateChangeListener(this);
            if (mHandler != null) {
                // A null token removes every pending callback and message, so posted play-result
                // runnables do not run after teardown.
                mHandler.removeCallbacksAndMessages(null);
            }
            mIsDestoryed = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogHelper.i("waylen", "ondestory uninit play", null);
        destoryAction();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The password dialog is dismissed along with the view, and any event bus registration is
        // removed here too.
        if (mCloudPwdDialog != null) {
            LogHelper.i("waylen", "mCloudPwdDialog dismiss", null);
            mCloudPwdDialog.dismiss();
        }
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void showDeletePop() {
        // Nothing is shown while the fragment is not visible.
        if (!isVisible())
            return;
        if (mDeletePop != null) {
            mDeletePop.dismiss();
        }

        mDeletePop = mPopFactory.createPopWindow(getActivity(), PopWindowFactory.PopWindowType.delete, false, mPresenter);
        int x = getResources().getDimensionPixelSize(R.dimen.left_menu_width);
        // The popup is shifted right by the left menu width and up by the play window's height, so
        // it drops down over the play window rather than below it.
        mDeletePop.showAsDropDown(mPlayWindow, x, -mPlayWindow.getHeight());
        mDeletePop.drawContent(getActivity());
    }

    @Override
    public void notifyPlayResult(final int winIndex, int errorCode) {
        // The button update runs on mHandler's looper instead of the caller's thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                updateStateBtn(mPresenter.isPlaying());
            }
        });
    }

    @Override
    public void notifyPlayResult(final int winIndex, final int errorCode, final String errorInfo) {
        LogHelper.i("4x8", "BasePlayFragment.notifyPlayResult, winIndex:" + winIndex + ", erroCode:" + errorCode + ", errorInfo:\n" + errorInfo, null);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPresenter.getCustomView(winIndex) != null) {
                    // Any code other than 1000 clears the speed display.
                    if (errorCode != 1000) {
                        mPresenter.getCustomView(winIndex).resetSpeedInfo();
                    }

                    // Playback presenters get the toolbar text and the loading stop only for code
                    // 8002, or once a record has been fetched for the window; code 1005 also sets
                    // the text. Other presenters always show the error text.
                    if (mPresenter instanceof BasePlaybackPresenter) {
                        if (errorCode == 8002 || ((BasePlaybackPresenter) mPresenter).hasGetRecord(winIndex)) {
                            mPresenter.getCustomView(winIndex).updateToolbarTxt(errorInfo);
                            mPresenter.getCustomView(winIndex).stopLoading();
                        }
                        if (1005 == errorCode) {
                            mPresenter.getCustomView(winIndex).updateToolbarTxt(errorInfo);
                        }
                    } else {
                        mPresenter.getCustomView(winIndex).updateToolbarTxt(errorInfo);
                    }

                }
                // Code 1000 hides both the lock image and the help text.
                if (errorCode == 1000 && null != mPresenter.getCustomView(winIndex)) {
                    mPresenter.getCustomView(winIndex).showLockImg(false);
                    mPresenter.getCustomView(winIndex).showHelpTxt(false);
                }
            }
        });
        notifyPlayResult(winIndex, errorCode);
    }

    @Override
    public void notifyPlayResult(final int winIndex, final int errorCode, final Bundle bundle) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPresenter.getCustomView(winIndex) != null) {
                    if (errorCode != 1000) {
                        mPresenter.stopPlay(winIndex);
                        mPresenter.getCustomView(winIndex).stopLoading();
                        String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(ProviderManager.getAppProvider().getAppContext(), errorCode, "") + "-" + bundle.getString("deviceInfo");
                        mPresenter.getCustomView(winIndex).updateToolbarTxt(errorInfo);
                    }
                }
            }
        });
        notifyPlayResult(winIndex, errorCode);
    }

    @Override
    public void onPlayTime(final int winIndex, final long time) {
    }

    @Override
    public void onPlayerTimeAndStamp(int winIndex, long time, long timeStamp) {

    }

    @Override
    public void onFileTime(int winIndex, long startTime, long endTime) {

    }

    @Override
    public void onWinClick(int winIndex, WindowOperationDispatcher.WinClickType type) {

    }

    @Override
    public void onWindowSelected(int winIndex) {
        updateStateBtn(mPresenter.isPlaying());
    }

    @Override
    public void onPageChange(int newPage, int prePage, int type) {
        // A page turn drops the previous page's custom view. page_max and page_resume resize the
        // selected window's loading view and icon, and page_max first runs the maximise action.
        // type is compared with enum ordinals, so the PageChangeType order must match what callers
        // send.
        if (type == PlayHelper.PageChangeType.page_trun.ordinal()) {
            mPresenter.removeCustomView(prePage);
        } else if (type == PlayHelper.PageChangeType.page_max.ordinal() || type == PlayHelper.PageChangeType.page_resume.ordinal()) {
            if (type == PlayHelper.PageChangeType.page_max.ordinal()) {
                mPresenter.windowMaxAction(prePage, mPresenter.getSelectedIndex());
            }

            if (mPresenter.getCustomView(mPresenter.getSelectedIndex()) != null) {
                mPresenter.getCustomView(mPresenter.getSelectedIndex()).updateLoadingViewSize();
            }
            mPresenter.resizePlayWinIcon(mPresenter.getSelectedIndex());
        }
    }

    @Override
    public void onSplitNumber(int nCurCellNumber, int nCurPage, int nPreCellNumber, int nPrePage) {

    }

    @Override
    public void onSelectWinIndexChange(int newWinIndex, int oldWinIndex) {
        // Audio follows the newly selected window before the play button is refreshed.
        mPresenter.audioAction(newWinIndex);
        updateStateBtn(mPresenter.isPlaying());
        mWinIndexSelectChange = true;
    }

    @Override
    public void onWindowDBClick(int winIndex, int type) {

    }

    @Override
    public void onMoveWindowBegin(int winIndex) {

    }

    @Override
    public void onMovingWindow(int winIndex, float x, float y) {

    }

    @Override
    public boolean onMoveWindowEnd(int winIndex, float x, float y) {
        return false;
    }

    @Override
    public void resetUI() {

    }

    @Override
    public void openAction() {
    }

    /**
     * Empty here, though it is called on start, on selection and on every play result.
     */
    @Override
    public void updateStateBtn(boolean isPlayed) {

    }

    @Override
    public void updateRecordBtn(boolean isRecording) {

    }

    @Override
    public void updateFisheyeBtn(boolean isFisheye) {

    }

    @Override
    public void showTitle(boolean isShow) {

    }

    @Override
    public void showAutoPlayTipDialog(final Runnable runnable) {
        if (!NetWorkHelper.isWifiNetworkAvailable(getActivity())) {
            if (!ProviderManager.getDMSSLocalDataProvider().getAutoPlayback()) {
                showNonWifiTip(runnable);
            } else {
                showToastInfo(R.string.non_wifi_play_tip);
                runnable.run();
            }
        } else {
            runnable.run();
        }
    }


    private void showNonWifiTip(final Runnable runnable) {
        // A tip that is already showing is dismissed, so only one is on screen.
        if (mNonWiFiTipAlertDialog != null && mNonWiFiTipAlertDialog.isShowing()) {
            mNonWiFiTipAlertDialog.dismiss();
            mNonWiFiTipAlertDialog = null;
        }
        mNonWiFiTipAlertDialog = new CommonChooseAlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setPositiveButton(R.string.non_wifi_play_sure, new CommonChooseAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonChooseAlertDialog dialog, int id) {

                        // Confirming always runs the playback; when the flag is set, a toast also
                        // says playback continues.
                        if (ProviderManager.getDMSSLocalDataProvider().getAutoPlayback()) {
                            showToastInfo(R.string.non_wifi_play_continue_tip);
                        }
                        runnable.run();
                    }
                }).setNegativeButton(R.string.non_wifi_play_stop, new CommonChooseAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonChooseAlertDialog dialog, int id) {
                        // Stopping clears the stored auto-playback flag and does not run the
                        // runnable.
                        if (BasePlayFragment.this.getActivity() != null) {
                            ProviderManager.getDMSSLocalDataProvider().setAutoPlayback(false);
                        }
                        dialog.dismiss();
                    }
                }).setCheckMessage(R.string.non_wifi_play_check_message)
                .setIsCheckMode(true)
                .setChecked(ProviderManager.getDMSSLocalDataProvider().getAutoPlayback())
                .setCheckText(R.string.non_wifi_play_check_text, new CommonChooseAlertDialog.OnCheckChangedListener() {
                    @Override
                    public void onCheckChanged(CommonChooseAlertDialog dialog, boolean isChecked) {
                        ProviderManager.getDMSSLocalDataProvider().setAutoPlayback(isChecked);
                    }
                }).create();
        mNonWiFiTipAlertDialog.show();
    }

    @Override
    public void showSnapShotView(final CellWindow cellWindow, final String path, boolean isVideo) {
        // Nothing happens if the thumbnail view or the activity is missing. Otherwise the save
        // animation starts from the cell window's bounds on the UI thread.
        if (mSnapPicture != null && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AnimatorUtil.saveFileAnimator(getActivity(), path, mSnapPicture, cellWindow.getLeft(), cellWindow.getTop(), cellWindow.getWidth(), cellWindow.getHeight());
                }
            });
        }
    }

    @Override
    public void uninit() {

    }

    @Override
    public void onDisconnect(String devIp, int devPort, String deviceId) {
        // Disconnects are acted on only while the fragment is visible and the device id is
        // non-empty.
        if (isVisible() && !TextUtils.isEmpty(deviceId)) {
            mPresenter.disconnectAction(deviceId);
        }
    }

    @Override
    public void onBeforeLogout(String deviceId) {

    }

    /**
     * Called from initView after the play window is found.
     */
    abstract protected void initPlayView(View view);

    /**
     * Called once, after the play window's first layout.
     */
    abstract protected void initPlayChildData();

    /**
     * Called from every onStop.
     */
    abstract protected void pageInvisibleAction();
}
