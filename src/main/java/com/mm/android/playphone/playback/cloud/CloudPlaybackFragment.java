/*
 * Shows one cloud recording for playback, on phone layouts that switch between portrait and
 * landscape. getInstance puts a RecordInfo into the arguments, and initPlayChildData later passes
 * those arguments to a CloudPlaybackPresenter. That presenter drives play, seek, record, snapshot
 * and audio. Presenter callbacks such as notifyPlayResult, onPlayTime and updateControlBar are
 * forwarded to a CloudPBControlView for the seek bar, times and play button. Each rotation resizes
 * the play window: a 4:3 box with controls underneath in portrait, and full screen with overlaid
 * controls in landscape. In landscape a shared Handler and Runnable hide the overlay 5 seconds
 * after it is shown.
 */
package com.mm.android.playphone.playback.cloud;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.utils.UIUtils;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.dipatcher.WindowOperationDispatcher;
import com.mm.android.playmodule.helper.PlayConstantHelper;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.mvp.constract.CloudPlaybackConstract;
import com.mm.android.playmodule.mvp.presenter.CloudPlaybackPresenter;
import com.mm.android.playmodule.playback.BasePlaybackFragment;
import com.mm.android.playphone.playback.cloud.controviews.CloudPBControlView;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.List;

public class CloudPlaybackFragment<T extends CloudPlaybackPresenter> extends BasePlaybackFragment<T>
        implements CloudPlaybackConstract.View, View.OnClickListener{

    LinearLayout mCloudBackView;
    DialogFragment mCloudPwdDialog;

    ImageView mSnapView;
    ImageView mRecordView;
    ImageView mSnapViewHor;
    ImageView mRecordViewHor;
    View mSnapshotOrRecord;
    View mSnapshotOrRecordHor;
    CloudPBControlView mControlView;
    RelativeLayout mPlayWindowContainer;
    /**
     * Pending hide of the landscape overlay: the runnable hides both the control bar and the
     * horizontal snapshot/record bar. The no-argument Handler is bound to the looper of the thread
     * that constructs the fragment.
     */
    Handler mSeekBarHideHandler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mControlView.setVisibility(View.GONE);
            mSnapshotOrRecordHor.setVisibility(View.GONE);
        }
    };

    /**
     * The record travels in the arguments under the "recordInfo" key and is read back only through
     * getArguments in initPlayChildData.
     */
    public static CloudPlaybackFragment getInstance(RecordInfo recordInfo){
        CloudPlaybackFragment playbackCloudFragment = new CloudPlaybackFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("recordInfo", recordInfo);
        playbackCloudFragment.setArguments(bundle);
        return playbackCloudFragment;
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.play_cloud_playback_fragment, container, false);
        return view;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        initControlView(rootView);
    }

    /**
     * Needs mPresenter already created by initPresenter, because the control view keeps it and
     * initSeekPop reads its screen mode. The playBackRoot view becomes the anchor for the
     * seek-time popup.
     */
    private void initControlView(View rootView){
        View view = rootView.findViewById(R.id.playBackRoot);

        mPlayWindowContainer = (RelativeLayout)rootView.findViewById(R.id.play_window_container);
        mControlView = (CloudPBControlView)rootView.findViewById(R.id.playback_cloud_menu_all);
        mControlView.initPresenter(mPresenter);
        mControlView.initSeekPop(getActivity(),mPopFactory,view);
        mCloudBackView = (LinearLayout)rootView.findViewById(R.id.playback_cloud_back);
        mCloudBackView.setOnClickListener(this);

        mSnapView = (ImageView)rootView.findViewById(R.id.playback_cloud_menu_capture);
        mSnapView.setOnClickListener(this);
        mRecordView = (ImageView)rootView.findViewById(R.id.playback_cloud_menu_record);
        mRecordView.setOnClickListener(this);

        mSnapViewHor = (ImageView)rootView.findViewById(R.id.playback_cloud_menu_capture_hor);
        mSnapViewHor.setOnClickListener(this);
        mRecordViewHor = (ImageView)rootView.findViewById(R.id.playback_cloud_menu_record_hor);
        mRecordViewHor.setOnClickListener(this);

        mSnapshotOrRecord = rootView.findViewById(R.id.playback_cloud_menu_snapshot_or_record);
        mSnapshotOrRecordHor = rootView.findViewById(R.id.playback_cloud_menu_snapshot_or_record_hor);

        // Sizes the window for the presenter's current mode so the first layout matches before any
        // rotation callback arrives.
        boolean isPort = mPresenter.getScreenMode() == PlayHelper.ScreenMode.port;
        setPlayWindowLayout(isPort);
    }


    /**
     * @brief 设置播放窗口容器大小
     * @param isPort 是否是竖屏状态
     */
    private void setPlayWindowLayout(boolean isPort){
        int playWidth = getResources().getDisplayMetrics().widthPixels;
        int ph = getResources().getDisplayMetrics().heightPixels;
        int pWidth = playWidth;
        int pHeight;
        if (isPort){
            pHeight = (int)(pWidth*0.75f);
        }else {
            pHeight = ph;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPlayWindowContainer.getLayoutParams();
        params.height = pHeight;
        params.width = pWidth;
        mPlayWindowContainer.setLayoutParams(params);
        // In portrait the control bar is a fixed 49dp strip placed below the play window. In
        // landscape it is pinned to the parent bottom and brought to front so it draws over the
        // video. Only one of the two snapshot/record bars is visible at a time.
        if (isPort){
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(getActivity(),49));
            lp.addRule(RelativeLayout.BELOW, R.id.play_window_container);
            mControlView.setLayoutParams(lp);
            mSnapshotOrRecord.setVisibility(View.VISIBLE);
            mSnapshotOrRecordHor.setVisibility(View.GONE);
        }else{
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            mControlView.setLayoutParams(layoutParams);
            mControlView.bringToFront();
            mSnapshotOrRecord.setVisibility(View.GONE);
            mSnapshotOrRecordHor.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void initPlayView(View rootView) {
        // Creates a single 1×1 window grid, so window index 0 is the only one and DEFAULT_INDEX
        // calls address it.
        mPresenter.initPlayWindow(1,1,mPlayWindow);
        mPresenter.setFreezeMode(true);
    }

    @Override
    protected void initPresenter() {
        mPresenter = (T) new CloudPlaybackPresenter(this);
    }

    @Override
    protected void initPlayChildData() {
        mPresenter.dispatchBundleData(getArguments());
        // SENSOR orientation lets the device rotate freely, which drives onConfigurationChanged.
        // onStop later forces portrait again.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }


    @Override
    public void updateRecordBtn(boolean flag) {
        super.updateRecordBtn(flag);
        mRecordViewHor.setSelected(flag);
        mRecordView.setSelected(flag);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Restores portrait when the fragment stops, so the host activity is left upright after
        // sensor rotation.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the status bar and restarts the 5 s auto-hide. Portrait restores the
        // status bar, cancels any pending hide and makes the controls visible, because the overlay
        // may have been hidden while in landscape.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            getActivity().getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mPresenter.setScreenMode(PlayHelper.ScreenMode.land);
            onResetHideLevitate();
        }else if (newConfig.orientation  == Configuration.ORIENTATION_PORTRAIT){
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mPresenter.setScreenMode(PlayHelper.ScreenMode.port);
            onStopHideLevitate();
            mControlView.setVisibility(View.VISIBLE);
            mSnapshotOrRecordHor.setVisibility(View.VISIBLE);
        }
        // Runs after the presenter mode is updated, so the layout reflects the new orientation. In
        // portrait it also sets the horizontal bar GONE again.
        setPlayWindowLayout(mPresenter.getScreenMode() == PlayHelper.ScreenMode.port);
    }

    /**
     * Shows the overlay and schedules the hide. Unlike onResetHideLevitate, it does not remove an
     * earlier pending hide first.
     */
    private void onHideLevitate(){
        mControlView.setVisibility(View.VISIBLE);
        mSnapshotOrRecordHor.setVisibility(View.VISIBLE);
        mSeekBarHideHandler.postDelayed(runnable, 5000);
    }

    private void onStopHideLevitate(){
        mSeekBarHideHandler.removeCallbacks(runnable);
    }

    /**
     * Removes any pending hide before posting, so only one hide is queued and the 5 s countdown
     * starts over.
     */
    private void onResetHideLevitate(){
        mControlView.setVisibility(View.VISIBLE);
        mSnapshotOrRecordHor.setVisibility(View.VISIBLE);
        mSeekBarHideHandler.removeCallbacks(runnable);
        mSeekBarHideHandler.postDelayed(runnable, 5000);
    }

    @Override
    public void notifyPlayResult(int winIndex, int errorCode) {
        // The base class handles the result first; the switch then adds playback-specific handling
        // for each code.
        super.notifyPlayResult(winIndex, errorCode);
        switch (errorCode) {
            case 1004: {
                // For code 1004 the window is stopped, its custom view shows the lock image if one
                // exists, and pwdErrorAction takes over. The button then reflects the presenter's
                // actual state.
                mPresenter.stopPlay(winIndex);
                if (mPresenter.getCustomView(winIndex) != null) {
                    mPresenter.getCustomView(winIndex).showLockImg(true);
                }

                mPresenter.pwdErrorAction(winIndex);
                updateStateBtn(mPresenter.isPlaying());
                break;
            }
            case 1002: {
                // For code 1002 the button shows stopped, and the seek bar clips are cleared while
                // its time label resets to the start time.
                updateStateBtn(false);
                mControlView.resetSeekBar();
                break;
            }
            case 1000: {
                // Code 1000 calls audioAction(0) and, having no break, falls through to default,
                // which also refreshes the play button.
                mPresenter.audioAction(0);
            }
            default: {
                updateStateBtn(mPresenter.isPlaying());
                break;
            }
        }
    }

    @Override
    public void notiyQueryRecordResult(int winId, int resultCode, int channelId) {

    }

    @Override
    public void notityPlayStatusChanged(int winId, int code) {
        mControlView.updatePlayState();
    }

    @Override
    public void onPlayTime(int winId, long timeLy) {
        super.onPlayTime(winId, timeLy);
        mControlView.updateSeekBar(timeLy);
    }

    @Override
    public void onWinClick(int winId, WindowOperationDispatcher.WinClickType clickType) {
        super.onWinClick(winId, clickType);
        // Refresh and replay clicks restart playback with an empty argument; other click types are
        // left to the base class.
        if (clickType == WindowOperationDispatcher.WinClickType.refresh
                || clickType == WindowOperationDispatcher.WinClickType.replay){
            mPresenter.startPlay("");
        }
    }


    @Override
    public void onWindowSelected(int index) {
        super.onWindowSelected(index);
        // Only landscape toggles the overlay on a window tap. A visible overlay is hidden and its
        // timer cancelled; a hidden one is shown with a fresh 5 s hide.
        if(mPresenter.getScreenMode() != PlayHelper.ScreenMode.port){
            if(mControlView.getVisibility() == View.VISIBLE){
                mControlView.setVisibility(View.GONE);
                mSnapshotOrRecordHor.setVisibility(View.GONE);
                onStopHideLevitate();
            }else{
                onHideLevitate();
            }
        }

    }

    @Override
    public void changeControlMode(int winIndex) {

    }

    @Override
    public void openDeviceList(List<Integer> checkList, String playType) {

    }

    @Override
    public void setSeekbarCanTouch(boolean canTouch) {
        mControlView.setSeekbarCanTouch(canTouch);
    }

    @Override
    public void openLeftMenu() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The portrait and landscape buttons share handlers, and both act on DEFAULT_INDEX, the
        // single window created in initPlayView.
        if (id == R.id.playback_cloud_menu_record_hor || id == R.id.playback_cloud_menu_record){
            mPresenter.recordAction(PlayConstantHelper.DEFAULT_INDEX);
        } else if (id == R.id.playback_cloud_menu_capture || id == R.id.playback_cloud_menu_capture_hor){
            mPresenter.snapPic(PlayConstantHelper.DEFAULT_INDEX);
        } else if (id == R.id.playback_cloud_back){
            getActivity().finish();
        }
    }

    @Override
    public void updateControlBar(long startTime, long endTime) {
        mControlView.initPlayControl(startTime,endTime);
    }


    @Override
    public void updateStateBtn(boolean playState) {
        super.updateStateBtn(playState);
        mControlView.updatePlayState();
    }


    @Override
    public void showCloudPwdDialog(Bundle bundle) {
        // The password dialog comes from the main provider. The bundle from the presenter becomes
        // its arguments, and it is shown under a fixed tag.
        mCloudPwdDialog = ProviderManager.getDMSSMainProvider().getCloudPwdFragment();
        mCloudPwdDialog.setArguments(bundle);
        mCloudPwdDialog.show(getFragmentManager(), "cloudPwdDialogFragment");
    }
}
