/*
 * Plays one local video file whose path is handed in through the fragment arguments, and switches
 * its layout between portrait and landscape. It fills the hooks of BaseFilePlayFragment. The
 * presenter is created and bound to this view, the path is passed to it, and it sets up a single
 * play window. Playback callbacks such as play results, play time and file time are sent to both
 * the portrait and the landscape bottom control views, so either one is current when the
 * orientation flips. In landscape the horizontal control bar is shown and then hidden by a delayed
 * task on mSeekBarHideHandler, and tapping the play window toggles it.
 */
package com.mm.android.playphone.pfile;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.dipatcher.WindowOperationDispatcher;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.mvp.constract.FilePlayConstract;
import com.mm.android.playmodule.mvp.presenter.FilePlayPresenter;
import com.mm.android.playphone.pfile.controlviews.FileBottomControlView;
import com.mm.android.playphone.pfile.controlviews.FileBottomControlViewHor;

public class FilePlayFragment<T extends FilePlayPresenter> extends BaseFilePlayFragment<T>
        implements FilePlayConstract.View, CommonTitle.OnTitleClickListener {
    /**
     * Key that newInstance writes the path under and initPlayChildData reads it back from, so both
     * must use this same field.
     */
    public static String FILE_PATH_PARAM = "file_path";

    RelativeLayout mPlayWindowContainer;
    CommonTitle mTitile;
    FileBottomControlView mFileBottomControlView;
    FileBottomControlViewHor mFileBottomControlViewHor;
    View mControlContainer;
    View mControlContainerHor;
    /**
     * Used only for the auto-hide task, so removeCallbacks(runnable) here cancels the hide and
     * nothing posted on mHandler.
     */
    Handler mSeekBarHideHandler = new Handler();
    /**
     * Tells the first onStart apart from later ones, so playback is restarted only when the page
     * comes back, not on first creation.
     */
    private boolean mIsFirst = true;

    /**
     * Hides the landscape control bar. onHideLevitate and onResetHideLevitate post it with a delay
     * of 5000 ms.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            mFileBottomControlViewHor.setVisibility(View.GONE);
        }
    };

    /**
     * Stores the path as a String argument. Creating the fragment any other way leaves
     * getArguments() empty for initPlayChildData.
     */
    public static FilePlayFragment newInstance(String path) {
        FilePlayFragment fragment = new FilePlayFragment();
        Bundle arg = new Bundle();
        arg.putString(FILE_PATH_PARAM, path);
        fragment.setArguments(arg);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.play_file_fragment, container, false);
        return view;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        initTitle(view);
        initControlView(view);
    }

    private void initTitle(View view) {
        mTitile = (CommonTitle) view.findViewById(R.id.title);
        mTitile.initView(R.drawable.title_btn_back, 0, R.string.localfile_video_tab);
        mTitile.setVisibleRight(0);
        mTitile.setOnTitleClickListener(this);
    }

    private void initControlView(View view) {
        mPlayWindowContainer = (RelativeLayout) view.findViewById(R.id.play_window_container);
        mFileBottomControlView = (FileBottomControlView) view.findViewById(R.id.bottom_control_view);
        // Both control views get the same presenter and the same seek pop factory and root, so
        // they drive one shared playback state.
        mFileBottomControlView.initPresenter(mPresenter);
        mFileBottomControlViewHor = (FileBottomControlViewHor) view.findViewById(R.id.bottom_control_view_hor);
        mFileBottomControlViewHor.initPresenter(mPresenter);

        View root = view.findViewById(R.id.root);
        mFileBottomControlView.initSeekPop(getActivity(), mPopFactory, root);
        mFileBottomControlViewHor.initSeekPop(getActivity(), mPopFactory, root);

        mControlContainer = view.findViewById(R.id.bottom_container);
        mControlContainerHor = view.findViewById(R.id.bottom_container_hor);

        // The starting orientation comes from the display size, not from Configuration. For
        // example, 1080x1920 gives portrait and 1920x1080 gives landscape.
        boolean isPort = true;
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();

        // A square display, with width equal to height, falls into the portrait branch.
        if (screenWidth > screenHeight) {
            isPort = false;
        } else {
            isPort = true;
        }

        setPlayWindowLayout(isPort);
        setControlView(isPort);
        setTitleView(isPort);
        updateOrientationView(isPort);
        // When the fragment opens in landscape, the hide timer starts at once, the same as after
        // rotating to landscape.
        if (!isPort) {
            onResetHideLevitate();
        }
    }

    @Override
    protected void initPresenter() {
        // Always builds a FilePlayPresenter bound to this fragment as its View.
        mPresenter = (T) new FilePlayPresenter(this);
    }

    @Override
    protected void initPlayChildData() {
        // Reads the path saved by newInstance. If the fragment has no arguments, getArguments()
        // returns null and this line throws.
        String path = getArguments().getString(FILE_PATH_PARAM);
        mPresenter.dispatchFilePath(path);
    }

    @Override
    protected void initPlayView(View view) {
        // Sets up the one play window with both size arguments set to 1, and turns on freeze mode.
        mPresenter.initPlayWindow(1, 1, mPlayWindow);
        mPresenter.setFreezeMode(true);
    }

    @Override
    public void onStart() {
        if (mIsFirst) {
            mIsFirst = false;
        } else {
            // playAction is posted rather than called, so it runs after this method and
            // super.onStart() have returned. It resumes playback that pageInvisibleAction stopped.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mPresenter.playAction();
                }
            });
        }
        super.onStart();
    }

    @Override
    protected void pageInvisibleAction() {
        // Stops playback when the page is hidden. onStart restarts it on the next start.
        mPresenter.stopPlayCurPage();
    }

    @Override
    public void onWinClick(int windowIndex, WindowOperationDispatcher.WinClickType winClickType) {
        super.onWinClick(windowIndex, winClickType);
        // Only replay and refresh clicks start playback again here. Every other click type is left
        // to the superclass.
        if (winClickType == WindowOperationDispatcher.WinClickType.replay
                || winClickType == WindowOperationDispatcher.WinClickType.refresh) {
            mPresenter.playAction();
        }
    }

    @Override
    public void onWindowSelected(int selectedIndex) {
        super.onWindowSelected(selectedIndex);
        // The tap toggle works only in landscape. A visible bar is hidden at once and its pending
        // hide task is cancelled. A hidden bar is shown and a new 5-second hide is scheduled. In
        // portrait the bar is not touched.
        if (mPresenter.getScreenMode() != PlayHelper.ScreenMode.port) {
            if (mFileBottomControlViewHor.getVisibility() == View.VISIBLE) {
                mFileBottomControlViewHor.setVisibility(View.GONE);
                onStopHideLevitate();
            } else {
                onHideLevitate();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape turns on fullscreen and restarts the hide timer. Portrait clears fullscreen.
        // Any other orientation value leaves the presenter's screen mode as it was.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mPresenter.setScreenMode(PlayHelper.ScreenMode.land);
            onResetHideLevitate();
            getActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            LogHelper.d("blue", "orientation = ORIENTATION_LANDSCAPE", null);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mPresenter.setScreenMode(PlayHelper.ScreenMode.port);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            LogHelper.d("blue", "orientation = ORIENTATION_PORTRAIT", null);
        }
        // The layout is applied again from the presenter's mode rather than from newConfig, so an
        // undefined orientation keeps the current layout.
        setPlayWindowLayout(mPresenter.getScreenMode() == PlayHelper.ScreenMode.port);
        setControlView(mPresenter.getScreenMode() == PlayHelper.ScreenMode.port);
        setTitleView(mPresenter.getScreenMode() == PlayHelper.ScreenMode.port);
        updateOrientationView(mPresenter.getScreenMode() == PlayHelper.ScreenMode.port);
    }

    private void setPlayWindowLayout(boolean isPort) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        RelativeLayout.LayoutParams relativeParam;
        if (isPort) {
            // 4:3 play window below the title in portrait
            int videoHeight = (int) (screenWidth * 0.75f);
            // The existing params are changed in place and the BELOW rule is added again, because
            // the landscape branch replaces the params and drops that rule.
            relativeParam = (RelativeLayout.LayoutParams) mPlayWindowContainer.getLayoutParams();
            relativeParam.addRule(RelativeLayout.BELOW, R.id.title);
            relativeParam.height = videoHeight;
            relativeParam.width = screenWidth;
        } else {
            // Fresh MATCH_PARENT params have no BELOW rule, so the window fills the container
            // behind the hidden title.
            relativeParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        mPlayWindowContainer.setLayoutParams(relativeParam);
    }

    private void setControlView(boolean isPort) {
        if (isPort) {
            mControlContainer.setVisibility(View.VISIBLE);
            mControlContainerHor.setVisibility(View.GONE);
        } else {
            mControlContainer.setVisibility(View.GONE);
            mControlContainerHor.setVisibility(View.VISIBLE);
        }
    }

    private void setTitleView(boolean isPort) {
        if (isPort) {
            mTitile.setVisibility(View.VISIBLE);
        } else {
            mTitile.setVisibility(View.GONE);
        }
    }

    private void updateOrientationView(boolean isPort) {
        if (isPort) {
            // Only the control view for the current orientation gets its sound state refreshed
            // from the presenter.
            mFileBottomControlView.updateSoundState(mPresenter.isAudioOn());
        } else {
            mFileBottomControlViewHor.updateSoundState(mPresenter.isAudioOn());
        }
    }

    private void onHideLevitate() {
        mFileBottomControlViewHor.setVisibility(View.VISIBLE);
        // Shows the bar and schedules it to hide after 5 seconds. Unlike onResetHideLevitate, it
        // does not cancel a hide task that is already pending.
        mSeekBarHideHandler.postDelayed(runnable, 5 * 1000);
    }

    private void onStopHideLevitate() {
        mSeekBarHideHandler.removeCallbacks(runnable);
    }

    private void onResetHideLevitate() {
        mFileBottomControlViewHor.setVisibility(View.VISIBLE);
        // Removing the pending task before posting keeps a single hide queued, so the bar always
        // gets the full 5 seconds from this call.
        mSeekBarHideHandler.removeCallbacks(runnable);
        mSeekBarHideHandler.postDelayed(runnable, 5 * 1000);
    }

    @Override
    public void notifyPlayResult(final int winIndex, final int errorCode) {

        super.notifyPlayResult(winIndex, errorCode);
        // The UI work is posted to mHandler, so it runs on that handler's thread and not on the
        // thread that delivered the result.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Code 1002 forces the play button off, rewinds both seek bars and clears the
                // speed info. Any other code copies the presenter's isPlaying() onto the button.
                if (errorCode == 1002) {
                    updateStateBtn(false);
                    mFileBottomControlView.resetSeekBar();
                    mFileBottomControlViewHor.resetSeekBar();
                    // getCustomView can return null for a window, so every use checks it first.
                    if (null != mPresenter.getCustomView(winIndex)) {
                        mPresenter.getCustomView(winIndex).resetSpeedInfo();
                    }
                } else {
                    updateStateBtn(mPresenter.isPlaying());
                }
                // After the button update, code 1000 puts the file name in the window toolbar, and
                // code 1001 hides the help text and stops that window. Other codes do nothing
                // more.
                switch (errorCode) {
                    case 1000:
                        if (null != mPresenter.getCustomView(winIndex)) {
                            mPresenter.getCustomView(winIndex).updateToolbarTxt(mPresenter.getFileName());
                        }
                        break;
                    case 1001:
                        if (null != mPresenter.getCustomView(winIndex)) {
                            mPresenter.getCustomView(winIndex).showHelpTxt(false);
                        }
                        mPresenter.stopPlay(winIndex);
                        break;
                }
            }
        });
    }

    @Override
    public void onPlayTime(int windowIndex, long playTime) {
        super.onPlayTime(windowIndex, playTime);
    }

    @Override
    public void onPlayerTimeAndStamp(int windowIndex, long deviceTime, long playTime) {
        super.onPlayerTimeAndStamp(windowIndex, deviceTime, playTime);
        // Both views are updated whether or not they are visible, so the hidden one is already
        // current after a rotation.
        mFileBottomControlView.updatePlayTime(deviceTime, playTime);
        mFileBottomControlViewHor.updatePlayTime(deviceTime, playTime);
    }

    @Override
    public void onFileTime(int windowIndex, long filestartTime, long fileLength) {
        super.onFileTime(windowIndex, filestartTime, fileLength);
        // The file's start time and length set up the seek controls in both orientations.
        mFileBottomControlView.initPlayControl(filestartTime, fileLength);
        mFileBottomControlViewHor.initPlayControl(filestartTime, fileLength);
    }

    @Override
    public void updateStateBtn(boolean isPlay) {
        super.updateStateBtn(isPlay);
        // While the selected window is in frame mode, neither bottom control view's play button is
        // changed, even though the superclass still handles the state.
        if (!mPresenter.isFrameMode(mPresenter.getSelectedIndex())) {
            mFileBottomControlView.updatePlayBtn(isPlay);
            mFileBottomControlViewHor.updatePlayBtn(isPlay);
        }
    }

    @Override
    public void updateFisheyeBtn(boolean isFishEye) {
        super.updateFisheyeBtn(isFishEye);
        mFileBottomControlView.updateFishEyeState(isFishEye);
        mFileBottomControlViewHor.updateFishEyeState(isFishEye);
    }

    @Override
    public void onCommonTitleClick(int i) {
        switch (i) {
            // Index 0 is the back button set in initTitle and closes the hosting activity. Other
            // indices are ignored.
            case 0:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void notiyQueryRecordResult(int windowIndex, int result, int channel) {

    }

    @Override
    public void changeControlMode(final int controlId) {

    }


    @Override
    public void notityPlayStatusChanged(int windowIndex, int statue) {
        // Sends the raw status int to the int overload of updatePlayBtn on both views, not to the
        // boolean form used by updateStateBtn.
        mFileBottomControlView.updatePlayBtn(statue);
        mFileBottomControlViewHor.updatePlayBtn(statue);
    }

    @Override
    public void setSeekbarCanTouch(boolean canSeek) {

    }

}
