/*
 * Edits motion-detection areas drawn over a live video window, using one of two layouts. The older
 * layout is MotionAreaView with edit, delete and drag tools; the newer one is NewMotionAreaView
 * with eraser, reverse and clear tools. newInstance stores the mode and its inputs in the
 * arguments, and initPlayChildData passes them to AreaDetectPresenter. The presenter then drives
 * the screen back through showMotionAreaView, hideMotionAreaView, change2NewAreaDetecMode and
 * notifyPlayResult. Every mode-dependent branch asks mPresenter.isNewAreaDetectMode, so the
 * presenter decides the mode. Leaving goes through backAction: the older layout returns the edited
 * grid as the activity result, while the newer one warns about unsaved edits.
 */
package com.mm.android.playmodule.p_areadetect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.company.NetSDK.CFG_MOTION_INFO;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.utils.UIUtils;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.base.BasePlayFragment;
import com.mm.android.playmodule.dipatcher.WindowOperationDispatcher;
import com.mm.android.playmodule.helper.PlayConstantHelper;
import com.mm.android.playmodule.mvp.constract.BaseAreaConstract;
import com.mm.android.playmodule.mvp.presenter.AreaDetectPresenter;
import com.mm.android.playmodule.views.CustomHScrollView;
import com.mm.android.playmodule.views.CustomScrollView;
import com.mm.android.playmodule.views.MotionAreaView;
import com.mm.android.playmodule.views.NewMotionAreaView;

import java.util.List;

public class DetectAreaFragment<T extends BaseAreaConstract.Presenter> extends BasePlayFragment<T> implements BaseAreaConstract.View, View.OnClickListener
        , NewMotionAreaView.MotionAreaChangedListener {

    private CustomScrollView mVScrollView;
    private CustomHScrollView mHScrollView;
    private FrameLayout mWindowLayout;

    private NewMotionAreaView mNewAreaView;
    private MotionAreaView mAreaView;

    /**
     * Landscape size of the editor: the larger and the smaller display dimension, computed in
     * initView.
     */
    private int mMotionWidth;
    private int mMotionHeight;

    private View mMotionMenu;
    private ImageView mEditView;
    private ImageView mDeleteView;
    private ImageView mDragView;

    private View mNewMotionMenu;
    private ImageView mClearView;
    private ImageView mReverseView;
    private ImageView mEarserView;

    private ImageButton mSaveBtn;
    private ImageButton mBackBtn;

    /**
     * The mode is chosen in a fixed order: the new-mode flag wins, otherwise a non-null motionInfo
     * gives the common mode, otherwise the light mode with regionInfo, which may itself be null.
     * In the new mode neither motionInfo nor regionInfo is stored.
     */
    public static DetectAreaFragment newInstance(CFG_MOTION_INFO motionInfo, int channelId, RegionInfo regionInfo, boolean isNewAreaDetectMode) {
        Bundle bundle = new Bundle();
        bundle.putInt("channel_id", channelId);
        if (isNewAreaDetectMode) {
            bundle.putSerializable("integer_param", PlayConstantHelper.NEW_SAAS_DETECT_MODE);
        } else if (motionInfo != null) {
            bundle.putSerializable("motionDetect", motionInfo);
            bundle.putSerializable("integer_param", PlayConstantHelper.COMMON_DETECT_MODE);
        } else {
            bundle.putSerializable("regionInfo", regionInfo);
            bundle.putSerializable("integer_param", PlayConstantHelper.LIGHT_DETECT_MODE);
        }

        DetectAreaFragment fragment = new DetectAreaFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.detect_area_view, container, false);
        return rootView;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mVScrollView = (CustomScrollView) rootView.findViewById(R.id.motion_vScroll);
        mHScrollView = (CustomHScrollView) rootView.findViewById(R.id.motion_hScroll);
        mWindowLayout = (FrameLayout) rootView.findViewById(R.id.motion_window_parent);
        mAreaView = (MotionAreaView) rootView.findViewById(R.id.motion_areaView);
        // The older area view gets both scroll containers and the play window, so that drag mode
        // can pan the video underneath the grid.
        mAreaView.setScrollView(mVScrollView, mHScrollView);
        mAreaView.setPlayView(mPlayWindow);

        mMotionMenu = rootView.findViewById(R.id.motion_menu);
        mEditView = (ImageView) rootView.findViewById(R.id.motion_edit);
        // Edit is the starting tool for the older layout, matching mode 0 set in onClick.
        mEditView.setSelected(true);
        mEditView.setOnClickListener(DetectAreaFragment.this);
        mDeleteView = (ImageView) rootView.findViewById(R.id.motion_delete);
        mDeleteView.setOnClickListener(DetectAreaFragment.this);
        mDragView = (ImageView) rootView.findViewById(R.id.motion_drag);
        mDragView.setOnClickListener(DetectAreaFragment.this);

        mNewAreaView = (NewMotionAreaView) rootView.findViewById(R.id.new_motion_areaView);
        // Only the newer view registers a change listener; its callback enables the save button.
        mNewAreaView.setDraggingAnimation(false);
        mNewAreaView.setMotionAreaChangedListener(this);

        mNewMotionMenu = rootView.findViewById(R.id.new_motion_menu);
        mClearView = (ImageView) rootView.findViewById(R.id.motion_clear);
        mReverseView = (ImageView) rootView.findViewById(R.id.motion_reverse);
        mEarserView = (ImageView) rootView.findViewById(R.id.motion_eraser);

        mSaveBtn = (ImageButton) rootView.findViewById(R.id.motion_area_setting_save_btn);
        mBackBtn = (ImageButton) rootView.findViewById(R.id.motion_area_setting_back_btn);
        mClearView.setOnClickListener(DetectAreaFragment.this);
        mReverseView.setOnClickListener(DetectAreaFragment.this);
        mEarserView.setOnClickListener(DetectAreaFragment.this);
        mSaveBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        // Takes the larger side as width and the smaller as height whatever orientation the
        // display reports. For example, 1080x1920 gives 1920x1080, and a square 1080x1080 gives
        // 1080x1080.
        mMotionWidth = screenWidth > screenHeight ? screenWidth : screenHeight;
        mMotionHeight = screenWidth >= screenHeight ? screenHeight : screenWidth;

        // Every layer (scroll views, window parent, play window and both area views) gets the same
        // size, so grid cells line up with the same video pixels.
        RelativeLayout.LayoutParams vScrollParams = new RelativeLayout.LayoutParams(mMotionWidth, mMotionHeight);
        mVScrollView.setLayoutParams(vScrollParams);
        FrameLayout.LayoutParams hScrollParams = new FrameLayout.LayoutParams(mMotionWidth, mMotionHeight);
        mHScrollView.setLayoutParams(hScrollParams);
        FrameLayout.LayoutParams windowParams = new FrameLayout.LayoutParams(mMotionWidth, mMotionHeight);
        mWindowLayout.setLayoutParams(windowParams);
        FrameLayout.LayoutParams play = new FrameLayout.LayoutParams(mMotionWidth, mMotionHeight);
        mPlayWindow.setLayoutParams(play);
        FrameLayout.LayoutParams detect = new FrameLayout.LayoutParams(mMotionWidth, mMotionHeight);
        mAreaView.setLayoutParams(detect);
        FrameLayout.LayoutParams newDetect = new FrameLayout.LayoutParams(mMotionWidth, mMotionHeight);
        mNewAreaView.setLayoutParams(newDetect);
    }

    @Override
    protected void initPlayView(View rootView) {
        mPresenter.initPlayWindow(1, 1, mPlayWindow);
        //sdk冻结帧模式
        mPresenter.setFreezeMode(true);
    }

    @Override
    protected void pageInvisibleAction() {
        mPresenter.stopPlayCurPage();
    }

    @Override
    protected void initPresenter() {
        // The presenter takes the raw fragment type; the cast to T is unchecked.
        mPresenter = (T) new AreaDetectPresenter((DetectAreaFragment) this);
    }

    @Override
    protected void initPlayChildData() {
        // Passes the Bundle built by newInstance, holding channel_id, integer_param and possibly
        // motionDetect or regionInfo.
        mPresenter.dispatchBundleData(getArguments());
    }

    private boolean mIsFirst = true;

    @Override
    public void onStart() {
        // The first start is skipped. On later starts, such as coming back after
        // pageInvisibleAction stopped playback, window 0 is replayed. Posting to the handler runs
        // play after onStart has returned.
        if (mIsFirst) {
            mIsFirst = false;
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mPresenter.play(0);
                }
            });
        }
        super.onStart();
    }

    @Override
    public void notifyPlayResult(int winIndex, int success) {
        super.notifyPlayResult(winIndex, success);
        switch (success) {
            //		0:成功;
            //		1000:获取运动检测配置成功;
            //		1001:获取运动检测配置失败;
            //		1003:获取运动检测配置不支持;
            //		1004:设备无法连接;
            //		1005:服务器无法连接;
            case 1000:
                // In the new mode, a successful config result shows the area only if the presenter
                // also reports that the area itself was read.
                if (mPresenter.isNewAreaDetectMode()) {
                    if (mPresenter.isGetMotionAreaSuccess())
                        hideMotionAreaView(false);
                }
                break;
            case 1001:
            case 1003:
                if (mPresenter.isNewAreaDetectMode()) {
                    hideMotionAreaView(true);//如果获取不到专业版区域，就显示引导界面
                }
                break;
            case 1004:
            case 1005:
                // On a connection failure the window is stopped and its custom view, if any, shows
                // a lock image carrying the result code.
                mPresenter.stopPlay(winIndex);
                if (mPresenter.getCustomView(winIndex) != null)
                    mPresenter.getCustomView(winIndex).showLockImg(true, success);
                break;
        }
    }

    @Override
    public void onWinClick(int winIndex, WindowOperationDispatcher.WinClickType clickType) {
        super.onWinClick(winIndex, clickType);
        // A refresh click on the window restarts playback of window 0.
        if (clickType == WindowOperationDispatcher.WinClickType.refresh) {
            mPresenter.play(0);
        }
    }

    @Override
    public void openLeftMenu() {

    }

    @Override
    public void openDeviceList(List<Integer> channelIds, String devType) {

    }

    @Override
    public void showMotionAreaView(byte[][] motionRegion, boolean isStreamPlayed) {
        if (mPresenter.isNewAreaDetectMode()) {
            // The newer view takes its row and column counts from the array itself, so
            // motionRegion needs at least one row. It stays hidden until the stream has played.
            mNewAreaView.setRowAndCol(motionRegion.length, motionRegion[0].length);
            mNewAreaView.setAreas(motionRegion);
            hideMotionAreaView(!isStreamPlayed);
        } else {
            // The older view takes its size from the presenter rather than from the array.
            mAreaView.setRowAndCol(mPresenter.getRegionSize()[0], mPresenter.getRegionSize()[1]);
            mAreaView.setAreas(motionRegion);
        }
    }

    @Override
    public byte[][] getMotionDetectArea() {
        // Returns the grid from whichever view matches the presenter's mode, so callers get the
        // edited areas without knowing the layout.
        return mPresenter.isNewAreaDetectMode() ? mNewAreaView.getAreas() : mAreaView.getAreas();
    }

    @Override
    public void hideMotionAreaView(boolean hide) {
        int hideState = hide ? View.GONE : View.VISIBLE;
        if (mPresenter.isNewAreaDetectMode()) {
            mNewAreaView.setVisibility(hideState);
            // In the new mode, hiding also hides the save button and the three tools, so nothing
            // can be saved while the area is hidden.
            UIUtils.setVisibility(hideState, mSaveBtn, mClearView, mReverseView, mEarserView);
        } else {
            mAreaView.setVisibility(hideState);
        }
    }

    @Override
    public void updateMenuBtnState(boolean enable) {
        // Leaves the save button out; that button is enabled only through updateSaveBtnState.
        UIUtils.setEnabled(enable, mClearView, mReverseView, mEarserView);
    }

    @Override
    public void change2NewAreaDetecMode(boolean show) {
        // Showing the new mode hides the older menu and view but does not show mNewAreaView; that
        // view stays as it was until hideMotionAreaView runs.
        if (show) {
            mNewMotionMenu.setVisibility(View.VISIBLE);
            mMotionMenu.setVisibility(View.GONE);
            mAreaView.setVisibility(View.GONE);
        } else {
            mNewMotionMenu.setVisibility(View.GONE);
            mNewAreaView.setVisibility(View.GONE);
            mMotionMenu.setVisibility(View.VISIBLE);
            mAreaView.setVisibility(View.VISIBLE);
        }
    }

    private void updateSaveBtnState(boolean enable) {
        UIUtils.setEnabledEX(enable, mSaveBtn);
    }

    @Override
    public void onClick(View v) {
        // R.id values are not constant in library modules, so no switch here
        int id = v.getId();
        if (id == R.id.motion_edit) {
            // Modes 0, 1 and 2 on the older view go with the edit, delete and drag tools.
            // Scrolling is enabled only for drag, so in the other two modes touches go to the grid
            // instead of panning.
            mAreaView.setMode(0);
            mDeleteView.setSelected(false);
            mEditView.setSelected(true);
            mDragView.setSelected(false);
            mVScrollView.setScrollEnable(false);
            mHScrollView.setScrollEnable(false);
        } else if (id == R.id.motion_delete) {
            mAreaView.setMode(1);
            mDeleteView.setSelected(true);
            mEditView.setSelected(false);
            mDragView.setSelected(false);
            mVScrollView.setScrollEnable(false);
            mHScrollView.setScrollEnable(false);
        } else if (id == R.id.motion_drag) {
            mAreaView.setMode(2);
            mDeleteView.setSelected(false);
            mEditView.setSelected(false);
            mDragView.setSelected(true);
            mVScrollView.setScrollEnable(true);
            mHScrollView.setScrollEnable(true);
        } else if (id == R.id.motion_eraser) {
            // The eraser toggles: when selected it puts the newer view in mode 1, and a second tap
            // returns it to mode 0.
            v.setSelected(!v.isSelected());
            mNewAreaView.setMode(v.isSelected() ? 1 : 0);
        } else if (id == R.id.motion_reverse) {
            mNewAreaView.reverseArea();
        } else if (id == R.id.motion_clear) {
            showClearAlertDialog();
        } else if (id == R.id.motion_area_setting_back_btn) {
            backAction();
        } else if (id == R.id.motion_area_setting_save_btn) {
            // In the new mode, save writes the config asynchronously and stays on the screen. In
            // the older mode, save is the same as back, which returns the grid.
            if (mPresenter.isNewAreaDetectMode())
                mPresenter.setMotionDetectConfigAsync();
            else
                backAction();
        } else if (id == R.id.title_left_image) {
        }

    }

    private void showClearAlertDialog() {
        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(getActivity());
        builder.setMessage(R.string.motion_area_clear_tip);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
            @Override
            public void onClick(CommonAlertDialog dialog, int which) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing runs only after confirmation and is posted to the UI thread
                        // through the activity.
                        mNewAreaView.clearSelectedArea();
                    }
                });
            }
        });
        builder.setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
            @Override
            public void onClick(CommonAlertDialog dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    private void showNoSaveAlertDialog() {
        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(getActivity());
        builder.setMessage(R.string.motion_area_not_saved_tip).setCancelable(false)
                .setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener() {

                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Confirming leaves without saving; cancel keeps the editor open
                                // with the edits intact.
                                exit();
                            }
                        });
                    }
                }).setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {

            @Override
            public void onClick(CommonAlertDialog dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void exit() {
        if (getActivity() != null) {
            // overridePendingTransition is called after finish so the back animation replaces the
            // default exit transition.
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
        }
    }

    private boolean backAction() {
        if (mPresenter.isNewAreaDetectMode()) {
            // Unsaved edits in the new mode bring up a confirm dialog and keep the screen open;
            // without edits it exits at once.
            if (mPresenter.isModifiedMotionArea()) {
                showNoSaveAlertDialog();
            } else {
                exit();
                return true;
            }
        } else {
            // The older layout always accepts the edited grid: the presenter wraps it in an Intent
            // that is returned as RESULT_OK before exiting.
            byte[][] areaData = mAreaView.getAreas();
            Intent data = mPresenter.updateMotionRegion(areaData);
            getActivity().setResult(Activity.RESULT_OK, data);
            exit();
            return true;
        }
        return true;
    }

    @Override
    public boolean onBackPressed() {
        // backAction returns true on every path, so the back press is always consumed here.
        if (backAction()) {
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onMotionAreaChanged(byte[][] areas) {
        // Any change to the newer grid enables the save button.
        updateSaveBtnState(true);
    }

}
