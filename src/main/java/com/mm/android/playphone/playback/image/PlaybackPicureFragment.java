/*
 * Shows still-picture playback in one main source window and three smaller gesture windows, with a
 * portrait control bar and a landscape control bar, all driven by a PlaybackPicturePresenter that
 * this fragment creates and that calls back through the View interface. initView reads the
 * arguments and screen size, wires the title, the image windows, both control bars and the
 * snapshot thumbnail, then sizes everything in changeScreenConfig. initData passes the arguments
 * to the presenter. Presenter callbacks that touch views (showPic, notifyPlayResult,
 * updatePlayBtn, resetUI) post their work with runOnUiThread. mPictureWidth and mPictureHeight,
 * set by changeScreenConfig, are read by resertViewSize for every window.
 */
package com.mm.android.playphone.playback.image;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.NetSDK.NET_TIME;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.utils.AnimatorUtil;
import com.mm.android.mobilecommon.utils.UIUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.CornerRectImageView;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.mvp.constract.PlaybackPictureConstract;
import com.mm.android.playmodule.mvp.presenter.PlaybackPicturePresenter;
import com.mm.android.playmodule.views.GestureImageView;
import com.mm.android.playmodule.views.popwindow.PopWindowFactory;
import com.mm.android.playphone.playback.image.controlviews.PicPBBottomControlView;
import com.mm.android.playphone.playback.image.controlviews.land.PicPBBottomControlViewHor;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;

/**
 * Clicks from its own views, title clicks and gesture-image clicks all arrive here and are routed
 * to the presenter or to window selection.
 */
public class PlaybackPicureFragment<T extends PlaybackPicturePresenter>
        extends BaseMvpFragment<T>
        implements PlaybackPictureConstract.View, View.OnClickListener, CommonTitle.OnTitleClickListener, GestureImageView.OnGestureClickListener {

    /**
     * 视频回放控制层
     */
    PicPBBottomControlView mBottomControlView;

    /**
     * Parent of the main picture; its size follows fullscreen mode, and its position and size are
     * the start frame of the snapshot animation.
     */
    private LinearLayout mSourceLayout;

    /**
     * Plain image view for the main window, also the click target; when no picture is shown it
     * holds a placeholder icon (replay, refresh or add-device).
     */
    private ImageView mSourceView;

    /**
     * Status line filled from notifyPlayResult codes and cleared by resetUI(true).
     */
    private TextView mSmartPicText;

    /**
     * Gesture window i matches presenter selected index i + 1; selected index 0 stands for the
     * main source window.
     */
    private LinearLayout[] mGestureLayout = new LinearLayout[WINDOWCOUNT];

    private GestureImageView[] mGestureView = new GestureImageView[WINDOWCOUNT];

    /**
     * Read from the "fromIndex" argument; when true the title is shown, back finishes the
     * activity, and the right title button shows the device-list icon.
     */
    private boolean mFromIndex;

    /**
     * Must equal the length of PARENTIDS and VIEWIDS, which are read by the same index.
     */
    private static final int WINDOWCOUNT = 3;

    /**
     * Entry i of PARENTIDS is the container of entry i of VIEWIDS.
     */
    private static final int[] PARENTIDS = {R.id.gesture1_parent,
            R.id.gesture2_parent, R.id.gesture3_parent};

    private static final int[] VIEWIDS = {R.id.gesture1, R.id.gesture2,
            R.id.gesture3};

    private CommonTitle mTitile;

    private CornerRectImageView mSnapPicture;

    /**
     * Set from screen metrics in initView and from the new orientation in onConfigurationChanged;
     * changeScreenConfig reads it to choose the layout.
     */
    boolean mIsPortrait;

    PicPBBottomControlViewHor mLandBottomControlView;

    /**
     * Gesture-capable copy of the main picture; showImg keeps exactly one of it and mSourceView
     * visible.
     */
    private GestureImageView mSourceImg;

    /**
     * Size of one small window; the main window uses twice these values in fullscreen mode.
     */
    private int mPictureWidth;

    private int mPictureHeight;

    /**
     * Shared by both control bars for their seek pop-ups.
     */
    private PopWindowFactory mPopFactory;

    /**
     * With null args no arguments are set, so initView reads mFromIndex as false and initData does
     * nothing.
     */
    public static PlaybackPicureFragment newInstance(Bundle args) {
        PlaybackPicureFragment fragment = new PlaybackPicureFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.play_playback_pic_fragment, container, false);
        return view;
    }

    @Override
    protected void initView(View view) {
        // Missing arguments or a missing key both give false.
        mFromIndex = getArguments() != null && getArguments().getBoolean("fromIndex", false);
        mPopFactory = new PopWindowFactory();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // A square screen counts as portrait because equal sides pass width <= height.
        mIsPortrait = (width <= height);

        // Order matters: changeScreenConfig toggles the title and both control bars and resizes
        // the windows, so all of them must be found first; initSmartView already calls
        // resertViewSize while the sizes are still 0, and changeScreenConfig resizes them again.
        initTitle(view);
        initSmartView(view);
        initControlView(view);
        initSnapPicture(view);

        changeScreenConfig();
    }

    private void initTitle(View view) {
        mTitile = (CommonTitle) view.findViewById(R.id.title);
        // Passing 0 as the right icon leaves no right icon unless the fragment was opened from the
        // index.
        mTitile.initView(R.drawable.title_btn_back, mFromIndex ? R.drawable.title_dev_list_btn : 0, R.string.fun_pic_playback);
        mTitile.setVisibleRight(View.VISIBLE);
        mTitile.setOnTitleClickListener(this);
        mTitile.setVisibility(mFromIndex ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCommonTitleClick(int id) {
        // Id 0 is handled as back and id 2 opens the device list; other ids are ignored.
        switch (id) {
            case 0:
                if (mFromIndex) {
                    getActivity().finish();
                } else {
                    getFragmentManager().popBackStack();
                }
                break;
            case 2:
                openDeviceList();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        mSourceView.invalidate();
        mSourceImg.invalidate();
        super.onResume();
    }


    @Override
    public void onStop() {
        // Stopping is only asked for once the window has left the notOpen state.
        if (mPresenter.getCurState() != PlaybackPicturePresenter.WinState.notOpen) {
            mPresenter.stop();
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        mPresenter.close(false);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mPresenter.unInit();
        super.onDestroy();
    }

    private void initControlView(View view) {
        View rootView = view.findViewById(R.id.root);
        mBottomControlView = (PicPBBottomControlView) view.findViewById(R.id.bottom_control_view);
        // Both bars share the presenter and pop factory; changeScreenConfig keeps only one of them
        // visible.
        mBottomControlView.initPresenter(mPresenter);
        mBottomControlView.initSeekPop(getActivity(), mPopFactory, rootView);
        mLandBottomControlView = (PicPBBottomControlViewHor) view.findViewById(R.id.land_bottom_control_view);
        mLandBottomControlView.initPresenter(mPresenter);
        mLandBottomControlView.initSeekPop(getActivity(), mPopFactory, rootView);
    }

    /**
     * 初始化图片截屏View
     *
     * @param view
     */
    private void initSnapPicture(View view) {
        mSnapPicture = (CornerRectImageView) view.findViewById(R.id.snap_picture);
        mSnapPicture.setVisibility(View.INVISIBLE);
        // Any ACTION_DOWN stops the save animation, restores full opacity and opens the local file
        // page; returning true consumes every touch event on the thumbnail.
        mSnapPicture.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    AnimatorUtil.stopSaveFileAnimator();
                    mSnapPicture.setAlpha(1f);
                    ProviderManager.getDMSSCompatibleProvider().goLocalFilePage(getActivity(), false);
                }
                return true;
            }
        });
    }


    private void changeScreenConfig() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Example: portrait 1080x1920 gives 540x405 windows (540 * 0.75); landscape 1920x1080
        // gives 960x540, so a doubled main window fills the screen.
        if (getResources() != null) {
            if (mIsPortrait) {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mPictureWidth = width / 2;
                mPictureHeight = (int) (mPictureWidth * 0.75f);
                mLandBottomControlView.setVisibility(View.GONE);
                mBottomControlView.setVisibility(View.VISIBLE);
                mTitile.setVisibility(mFromIndex ? View.VISIBLE : View.GONE);

            } else {
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mPictureHeight = height / 2;
                mPictureWidth = width / 2;
                mLandBottomControlView.setVisibility(View.VISIBLE);
                mBottomControlView.setVisibility(View.GONE);
                mLandBottomControlView.showControlView();
                mTitile.setVisibility(View.GONE);
            }
        }

        // Index -1 resizes the main window first; then 0 to 2 resize the gesture windows, which
        // stay hidden in fullscreen mode because the -1 step hid them and the per-window step only
        // shows them outside fullscreen.
        for (int i = -1; i < WINDOWCOUNT; i++) {
            resertViewSize(i);
        }

    }


    private void initSmartView(View view) {
        mSourceLayout = (LinearLayout) view.findViewById(R.id.source_parent);
        mSourceLayout.setBackgroundResource(R.drawable.livepreview_body_videobg_n);
        mSourceView = (ImageView) view.findViewById(R.id.source);
        mSourceView.setOnClickListener(this);
        // Push device types start with an empty main window.
        if (mPresenter.getPlayDeviceType().equals(PlayHelper.PlayDeviceType.alarmbox_push)
                || mPresenter.getPlayDeviceType().equals(PlayHelper.PlayDeviceType.common_push)) {
            mSourceView.setImageBitmap(null);
        }
        mSourceImg = (GestureImageView) view.findViewById(R.id.source_img);
        mSourceImg.setOnGestureClickListener(this);
        RelativeLayout textBackLayout = (RelativeLayout) view.findViewById(R.id.smartpic_text_back);


        mSmartPicText = (TextView) textBackLayout.findViewById(R.id.smartpic_text);

        // Each gesture container and image view are looked up by matching entries of PARENTIDS and
        // VIEWIDS.
        for (int i = 0; i < WINDOWCOUNT; i++) {
            mGestureLayout[i] = (LinearLayout) view.findViewById(PARENTIDS[i]);
            mGestureLayout[i].setOnClickListener(this);
            mGestureView[i] = (GestureImageView) view.findViewById(VIEWIDS[i]);
            mGestureView[i].setOnGestureClickListener(this);
            resertViewSize(i);
        }
        resertViewSize(-1);
    }

    /**
     * true shows the gesture image and hides the plain view; false does the reverse.
     */
    private void showImg(boolean visible) {
        if (visible) {
            mSourceImg.setVisibility(View.VISIBLE);
            mSourceView.setVisibility(View.GONE);
        } else {
            mSourceImg.setVisibility(View.GONE);
            mSourceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Index -1 sizes the main window and reloads its bitmap; 0 to 2 size one gesture window. Each
     * inner image view is 4 px smaller than its parent in both directions, so a 540x405 container
     * gives a 536x401 image.
     */
    @Override
    public void resertViewSize(int index) {
        if (index == -1) {
            Bitmap bitmap = mPresenter.getCurBitmap();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSourceLayout
                    .getLayoutParams();
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) mSourceView
                    .getLayoutParams();
            // Fullscreen doubles the main window and hides all gesture windows; otherwise the main
            // window uses the small size and the gesture windows get the current bitmap.
            if (mPresenter.isFullScreenMode()) {
                params.width = mPictureWidth * 2;
                params.height = mPictureHeight * 2;
                mSourceLayout.setLayoutParams(params);
                p.width = params.width - 4;
                p.height = params.height - 4;
                // Clearing then setting the same bitmap makes both views take it again; a recycled
                // bitmap is left cleared.
                if (bitmap != null) {
                    mSourceView.setImageBitmap(null);
                    mSourceImg.setBitmap(null);
                    if (!bitmap.isRecycled()) {
                        mSourceView.setImageBitmap(bitmap);
                        mSourceImg.setBitmap(bitmap);
                    }
                }
                for (int i = 0; i < WINDOWCOUNT; i++) {
                    mGestureLayout[i].setVisibility(View.GONE);
                    mGestureView[i].setVisibility(View.GONE);
                }
            } else {
                params.width = mPictureWidth;
                params.height = mPictureHeight;
                mSourceLayout.setLayoutParams(params);
                p.width = params.width - 4;
                p.height = params.height - 4;
                if (bitmap != null) {
                    mSourceView.setImageBitmap(null);
                    mSourceImg.setBitmap(null);
                    if (!bitmap.isRecycled()) {
                        mSourceView.setImageBitmap(bitmap);
                        mSourceImg.setBitmap(bitmap);
                        showImg(true);
                    }
                }
                for (int i = 0; i < WINDOWCOUNT; i++) {
                    mGestureLayout[i].setVisibility(View.VISIBLE);
                    mGestureView[i].setVisibility(View.VISIBLE);
                    if (bitmap != null) {
                        if (!bitmap.isRecycled()) {
                            mGestureView[i].setBitmap(bitmap);
                            if (getResources() != null)
                                mGestureView[i].setBackgroundColor(getResources().getColor(R.color.black));
                        }
                    }
                }
            }
            mSourceView.setLayoutParams(p);
            // Bounds are adjusted only while a usable bitmap is shown.
            mSourceView.setScaleType(ImageView.ScaleType.CENTER);
            if (bitmap != null && !bitmap.isRecycled())
                mSourceView.setAdjustViewBounds(true);
            else
                mSourceView.setAdjustViewBounds(false);

            mSourceView.invalidate();
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mGestureLayout[index]
                    .getLayoutParams();
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) mGestureView[index]
                    .getLayoutParams();
            params.width = mPictureWidth;
            params.height = mPictureHeight;
            mGestureLayout[index].setLayoutParams(params);
            p.width = params.width - 4;
            p.height = params.height - 4;
            mGestureView[index].setLayoutParams(p);

            // In fullscreen mode visibility is left as the -1 branch set it.
            if (!mPresenter.isFullScreenMode()) {
                mGestureLayout[index].setVisibility(View.VISIBLE);
                mGestureView[index].setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void showPic(final Bitmap bitmap, final boolean isFullScreen) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSourceLayout.invalidate();
                    if (!bitmap.isRecycled()) {
                        mSourceView.setImageBitmap(bitmap);
                        mSourceImg.setBitmap(bitmap);
                        showImg(true);
                    }
                    mSourceView.setBackgroundResource(R.drawable.livepreview_body_videobg_n);
                    mSourceView.setAdjustViewBounds(true);
                    // Gesture windows get the picture only outside fullscreen mode, when they are
                    // visible.
                    if (!isFullScreen) {
                        for (int i = 0; i < WINDOWCOUNT; i++) {
                            if (!bitmap.isRecycled()) {
                                mGestureView[i].setBitmap(bitmap);
                                mGestureView[i].setBackgroundResource(R.drawable.livepreview_body_videobg_n);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 设置时间条
     */
    @Override
    public void updateSeekbar(NET_TIME startTime, NET_TIME endTime, ArrayList<Pair<NET_TIME, NET_TIME>> dayTimePointList) {
        // Both bars are updated, so switching orientation shows the current timeline either way.
        mBottomControlView.updataSeekBar(startTime, endTime, dayTimePointList);
        mLandBottomControlView.updataSeekBar(startTime, endTime, dayTimePointList);
    }

    @Override
    public void notifyPlayResult(final int errorType, final int errorCode, final String info) {
        // Codes: 0 shows info; 1 no record; 2 download failure; 3 message looked up for errorCode;
        // 4 channel missing; 5 disconnected; 6 resets the view without emptying it; 7 no
        // permission. Codes 2, 3 and 5 close with true, 1, 4 and 7 with false; unknown codes do
        // nothing.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (errorType) {
                    case 0:
                        mSmartPicText.setText(info);
                        break;
                    case 1:
                        showToastInfo(R.string.pb_no_record, 0);
                        mPresenter.close(false);
                        break;
                    case 2:
                        showToastInfo(R.string.local_file_clould_download_failed, 0);
                        mSmartPicText.setText(R.string.local_file_clould_download_failed);
                        mPresenter.close(true);
                        break;
                    case 3:
                        String errInfo = ProviderManager.getDMSSMainProvider().getErrorStr(getActivity(), errorCode, "");
                        showToastInfo(errInfo, 0);
                        mPresenter.close(true);
                        break;
                    case 4:
                        mPresenter.close(false);
                        mSmartPicText.setText(R.string.push_chn_not_exist);
                        break;
                    case 5:
                        mPresenter.close(true);
                        mSmartPicText.setText(R.string.dev_state_disconnected);
                        break;
                    case 6:
                        resetUI(false);
                        break;
                    case 7:
                        mPresenter.close(false);
                        mSmartPicText.setText(R.string.common_msg_no_permission);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 更新进度条
     */
    @Override
    public void updateProgress(NET_TIME playCurTime) {
        // A null time leaves both progress bars unchanged.
        if (playCurTime != null) {
            mBottomControlView.updateProgress(playCurTime);
            mLandBottomControlView.updateProgress(playCurTime);
        }
    }

    @Override
    public void updatePlayBtn(final boolean isPlayed) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBottomControlView.updatePlayState(isPlayed);
                mLandBottomControlView.updatePlayState(isPlayed);
            }
        });
    }


    @Override
    protected void initPresenter() {
        // The presenter is built with this fragment as its view; the cast to T is unchecked.
        mPresenter = (T) new PlaybackPicturePresenter(this);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // An empty bundle is treated like none; push device types put both control bars into
        // restrict mode.
        if (bundle != null && !bundle.isEmpty()) {
            mPresenter.dispatchBundleData(bundle);
            if (mPresenter.getPlayDeviceType() == PlayHelper.PlayDeviceType.alarmbox_push
                    || mPresenter.getPlayDeviceType() == PlayHelper.PlayDeviceType.common_push) {
                mSourceView.setImageBitmap(null);
                mBottomControlView.change2RestrictMode();
                mLandBottomControlView.change2RestrictMode();
            }

            // A missing "from_home_page" key reads as false, keeping the default back icon.
            boolean isFromHomePage = bundle.getBoolean("from_home_page");
            if (isFromHomePage) {
                mTitile.setIconLeft(R.drawable.common_nav_home_selector);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 120 with RESULT_OK is handled; its extras go to the presenter the same
        // way as the start arguments.
        if (requestCode == 120) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null && !bundle.isEmpty())
                    mPresenter.dispatchBundleData(bundle);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait also cancels the landscape bar's auto-hide; an undefined orientation keeps
        // mIsPortrait but still reapplies the layout.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mIsPortrait = false;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mIsPortrait = true;
            mLandBottomControlView.cancelAutoHide();
        }
        changeScreenConfig();
    }

    @Override
    public void onClick(View v) {
        // A click within 200 ms of the previous one is dropped.
        if (UIUtils.isFastDoubleClick(200L)) {
            return;
        }
        int id = v.getId();
        // Main window: finished playback toggles play, refresh replays, otherwise an unopened
        // non-push window opens the device list. Gesture containers are not ImageViews, so they
        // fall to window selection.
        if (id == R.id.source || id == R.id.gesture1_parent
                || id == R.id.gesture2_parent || id == R.id.gesture3_parent) {
            if (id == R.id.source
                    && mPresenter.getCurState() == PlaybackPicturePresenter.WinState.playFinish) {
                mPresenter.playOrPause();
                if (!mIsPortrait) {
                    mLandBottomControlView.autoHideControlView();
                }
            } else if (id == R.id.source && mPresenter.getCurState() == PlaybackPicturePresenter.WinState.refresh) {
                mPresenter.replay();
            } else if (v instanceof ImageView) {
                if (mPresenter.getPlayDeviceType() != PlayHelper.PlayDeviceType.alarmbox_push
                        && mPresenter.getPlayDeviceType() != PlayHelper.PlayDeviceType.common_push) {
                    if (!mPresenter.isOpened()) {
                        openDeviceList();
                    }
                }
            } else {
                updateSelectedView(v, false);
            }
        } else if (id == R.id.gesture1 || id == R.id.gesture2
                || id == R.id.gesture3 || id == R.id.source_img) {
            // The gesture image of the main window matches no entry in mGestureView, so clicking
            // it only restarts the landscape auto-hide.
            updateSelectedView(v, true);
        }

    }

    /**
     * Example: with index 2 selected, clicking window 0 highlights it, resets window 1 and stores
     * index 1; clicking the already selected window changes nothing. When the previous index is 0,
     * the main window's background is reset only for gesture-view clicks.
     */
    private void updateSelectedView(View v, boolean isGestureView) {
        for (int i = 0; i < WINDOWCOUNT; ++i) {
            View view = mGestureLayout[i];
            if (isGestureView) {
                view = mGestureView[i];
            }
            if (v == view
                    && mPresenter.getSelectedIndex() != i + 1) {
                mGestureLayout[i].setBackgroundResource(R.drawable.livepreview_body_videobg_h);
                if (mPresenter.getSelectedIndex() != 0) {
                    mGestureLayout[mPresenter.getSelectedIndex() - 1]
                            .setBackgroundResource(R.drawable.livepreview_body_videobg_n);
                } else if (isGestureView) {
                    mSourceLayout
                            .setBackgroundResource(R.drawable.livepreview_body_videobg_n);
                }
                mPresenter.updateSelectedIndex(i + 1);
            }
        }

        // In landscape any selection restarts the auto-hide timer of the control bar.
        if (!mIsPortrait) {
            mLandBottomControlView.autoHideControlView();
        }
    }

    @Override
    public void updatePicView(Bitmap picture) {
        // Sets the picture directly, without a recycled check or a UI-thread post; gesture windows
        // keep their previous bitmaps.
        mSourceView.setImageBitmap(picture);
        mSourceImg.setBitmap(picture);
    }

    @Override
    public void openDeviceList() {
        // An empty channel list and the "singleopen_pic" tag are passed with the parent fragment.
        ArrayList<Integer> selectChannel = new ArrayList<>();
        ProviderManager.getDMSSMainProvider().openPlaybackDeviceList(getActivity(),
                selectChannel, "singleopen_pic", getParentFragment());
    }


    @Override
    public void resetUI(final boolean iResetToEmpty) {
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Placeholder priority: replay when finished, refresh when refreshable, else
                // add-device for non-push types; push types stay blank. Resetting to empty forces
                // add-device for non-push types over replay and refresh.
                if (iResetToEmpty) {
                    mSmartPicText.setText("");
                }
                mBottomControlView.resetUI(iResetToEmpty, false);
                mLandBottomControlView.resetUI(iResetToEmpty, false);
                mSourceView.setImageBitmap(null);
                mSourceImg.setBitmap(null);
                showImg(false);
                if (mPresenter.getCurState() == PlaybackPicturePresenter.WinState.playFinish) {
                    mSourceView.setImageResource(R.drawable.livepreview_body_replay_n);
                } else if (mPresenter.getCurState() == PlaybackPicturePresenter.WinState.refresh) {
                    mSourceView.setImageResource(R.drawable.livepreview_body_refresh_n);
                } else if (mPresenter.getPlayDeviceType() != PlayHelper.PlayDeviceType.alarmbox_push
                        && mPresenter.getPlayDeviceType() != PlayHelper.PlayDeviceType.common_push) {
                    mSourceView.setImageResource(R.drawable.livepreview_window_adddevice_n);
                }

                if (iResetToEmpty) {
                    if (mPresenter.getPlayDeviceType() != PlayHelper.PlayDeviceType.alarmbox_push
                            && mPresenter.getPlayDeviceType() != PlayHelper.PlayDeviceType.common_push) {
                        mSourceView.setImageResource(R.drawable.livepreview_window_adddevice_n);
                    }
                }
                mSourceView.setBackgroundResource(R.drawable.livepreview_body_videobg_n);

                // Gesture pictures are cleared but the highlight stays on the selected window.
                for (int i = 0; i < WINDOWCOUNT; i++) {
                    mGestureView[i].setBitmap(null);
                    if (i == mPresenter.getSelectedIndex() - 1) {
                        mGestureLayout[i]
                                .setBackgroundResource(R.drawable.livepreview_body_videobg_h);
                    } else {
                        mGestureLayout[i]
                                .setBackgroundResource(R.drawable.livepreview_body_videobg_n);
                    }
                }

                mSourceView.setScaleType(ImageView.ScaleType.CENTER);
                mSourceView.setAdjustViewBounds(false);
            }
        });
    }

    @Override
    public void zoomView(boolean iszoomout, int winNum) {
        if (iszoomout) {
            mGestureView[winNum].zoomOut();
        } else {
            mGestureView[winNum].zoomIn();
        }
    }

    @Override
    public void showSnapShotView(String picUrl) {
        // Nothing happens without a thumbnail view, an attached activity or a non-empty path; the
        // animation starts from the main window's current position and size.
        if (mSnapPicture == null || getActivity() == null || TextUtils.isEmpty(picUrl))
            return;
        AnimatorUtil.saveFileAnimator(getActivity(), picUrl, mSnapPicture, mSourceLayout
                .getX(), mSourceLayout.getY(), mSourceLayout.getWidth(), mSourceLayout.getHeight());
    }
}
