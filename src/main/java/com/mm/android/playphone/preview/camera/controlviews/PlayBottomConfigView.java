/*
 * Drives a camera-preview settings bar that switches between a top menu and four sub-panels:
 * smoothness, rotation, color and net adaptation. All five panels come from one inflated layout.
 * Every icon sends its clicks to onClick, which does one of three things: switches panels through
 * showFunctionView, posts a PlayHelper event with a Bundle, or calls the inherited mPresenter.
 * mCurrentView records the visible panel, so backAction can choose between leaving the bar and
 * returning to the top menu. mLastClickView holds the icon whose selected state the next click
 * clears.
 */
package com.mm.android.playphone.preview.camera.controlviews;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.mm.android.playmodule.R;
import com.mm.android.playmodule.event.PlayEvent;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playphone.views.PlayBottomBaseView;

public class PlayBottomConfigView extends PlayBottomBaseView
{

    ImageView mSmoothImg;

    ImageView mRotateImg;

    ImageView mColorImg;

    ImageView mNetAdaptImg;

    View mParentView;

    View mSmoothView;

    View mRotateView;

    View mColorView;

    View mNetAdaptView;

    /**
     * Only showFunctionView sets this, and backAction reads it. It stays null until resetUI or a
     * panel switch runs, so a back press before then takes the sub-panel branch.
     */
    View mCurrentView;

    ImageView mFocusImg;

    ImageView mZoomImg;

    ImageView mMirrorImg;

    ImageView mLeft180;

    ImageView mRight180;

    ImageView mLeft90;

    ImageView mRight90;

    ImageView mBrightImg;

    ImageView mSaturationImg;

    ImageView mContrastImg;

    ImageView mImgadjustImg;

    ImageView mDefaultImg;

    ImageView mAutoImg;

    ImageView mSDImg;

    ImageView mHDImg;

    /**
     * Set on every click, not only on the six child-control icons. Whatever view it holds is
     * deselected at the start of the next click.
     */
    View mLastClickView;

    /**
     * Panel codes for showFunctionView. A value outside 0–4 hides all five panels, shows the
     * sub-panel back icon and leaves mCurrentView unchanged.
     */
    public final int PARENT = 0;

    public final int SMOOTH = 1;

    public final int ROTATE = 2;

    public final int COLOR = 3;

    public final int NETADAPT = 4;

    public PlayBottomConfigView(Context context) {
        super(context);
        addView(context);
    }

    public PlayBottomConfigView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addView(context);
    }

    public PlayBottomConfigView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addView(context);
    }

    /**
     * Inflating with this view as root attaches the panels before initViews looks them up. If the
     * order is reversed, findViewById returns null and the first init method throws.
     */
    private void addView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.play_preview_bottom_config, this);
        initViews();
    }

    @Override
    public void initViews() {
        super.initViews();
        initParentView();
        initSmoothView();
        initRotateView();
        initColorView();
        initNetAdaptView();
    }

    private void initParentView() {
        // Each panel's icons are found inside that panel's own subtree, and every icon gets this
        // view as its click listener.
        mParentView = findViewById(R.id.parent_view);
        mSmoothImg = (ImageView) mParentView.findViewById(R.id.smooth_img);
        mRotateImg = (ImageView) mParentView.findViewById(R.id.rotate_img);
        mColorImg = (ImageView) mParentView.findViewById(R.id.color_img);
        mNetAdaptImg = (ImageView) mParentView.findViewById(R.id.netadapt_img);
        mSmoothImg.setOnClickListener(this);
        mRotateImg.setOnClickListener(this);
        mColorImg.setOnClickListener(this);
        mNetAdaptImg.setOnClickListener(this);
    }

    private void initSmoothView() {
        mSmoothView = findViewById(R.id.smooth_view);
        mFocusImg = (ImageView) mSmoothView.findViewById(R.id.focus_img);
        mZoomImg = (ImageView) mSmoothView.findViewById(R.id.zoom_img);
        mFocusImg.setOnClickListener(this);
        mZoomImg.setOnClickListener(this);
    }

    private void initRotateView() {
        mRotateView = findViewById(R.id.rotate_view);
        mMirrorImg = (ImageView) mRotateView.findViewById(R.id.mirror_img);
        mLeft180 = (ImageView) mRotateView.findViewById(R.id.left180_img);
        mRight180 = (ImageView) mRotateView.findViewById(R.id.right180_img);
        mLeft90 = (ImageView) mRotateView.findViewById(R.id.left90_img);
        mRight90 = (ImageView) mRotateView.findViewById(R.id.right90_img);

        mMirrorImg.setOnClickListener(this);
        mLeft180.setOnClickListener(this);
        mRight180.setOnClickListener(this);
        mRight90.setOnClickListener(this);
        mLeft90.setOnClickListener(this);
    }

    private void initColorView() {
        mColorView = findViewById(R.id.color_view);
        mBrightImg = (ImageView) mColorView.findViewById(R.id.bright_img);
        mContrastImg = (ImageView) mColorView.findViewById(R.id.contrast_img);
        mImgadjustImg = (ImageView) mColorView.findViewById(R.id.imgadjust_img);
        mSaturationImg = (ImageView) mColorView.findViewById(R.id.saturation_img);
        mDefaultImg = (ImageView) mColorView.findViewById(R.id.default_img);
        mBrightImg.setOnClickListener(this);
        mContrastImg.setOnClickListener(this);
        mImgadjustImg.setOnClickListener(this);
        mSaturationImg.setOnClickListener(this);
        mDefaultImg.setOnClickListener(this);
    }

    private void initNetAdaptView() {
        mNetAdaptView = findViewById(R.id.netadapt_view);
        mAutoImg = (ImageView) mNetAdaptView.findViewById(R.id.auto_img);
        mSDImg = (ImageView) mNetAdaptView.findViewById(R.id.sd_img);
        mHDImg = (ImageView) mNetAdaptView.findViewById(R.id.hd_img);
        mAutoImg.setOnClickListener(this);
        mSDImg.setOnClickListener(this);
        mHDImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Deselection runs before dispatch, so a back or panel-switch click also clears the
        // highlight on the previously chosen child control.
        int viewId = v.getId();
        if (mLastClickView != null) {
            mLastClickView.setSelected(false);
        }
        if (viewId == R.id.back) {
            backAction();
        } else if (viewId == R.id.smooth_img) {
            showFunctionView(SMOOTH);
        } else if (viewId == R.id.rotate_img) {
            showFunctionView(ROTATE);
        } else if (viewId == R.id.color_img) {
            showFunctionView(COLOR);
        } else if (viewId == R.id.netadapt_img) {
            showFunctionView(NETADAPT);
        } else if (viewId == R.id.bright_img || viewId == R.id.saturation_img ||
                viewId == R.id.contrast_img || viewId == R.id.imgadjust_img ||
                viewId == R.id.focus_img || viewId == R.id.zoom_img) {

            // All six icons post the same event and differ only in "integer_param". For example,
            // contrast_img sends 5 and zoom_img sends 1. The initial 4 matches bright_img, so any
            // other id in this branch would also send 4.
            Bundle bundle = new Bundle();
            int viewType = 4;
            if (viewId == R.id.bright_img) {
                viewType = 4;
            } else if (viewId == R.id.saturation_img) {
                viewType = 7;
            } else if(viewId == R.id.contrast_img){
                viewType = 5;
            } else if (viewId == R.id.imgadjust_img){
                viewType = 6;
            } else if (viewId == R.id.focus_img){
                viewType = 2;
            } else if (viewId == R.id.zoom_img){
                viewType = 1;
            }
            bundle.putInt("integer_param", viewType);
            PlayHelper.notifyPlayEvent(PlayEvent.ADD_PREVIEW_CHILD_CONTROL_ACTION, bundle);
            // The icon stays highlighted until the next click, which deselects it through
            // mLastClickView.
            v.setSelected(true);

        } else if (viewId == R.id.default_img) {
            // The reset icon calls the presenter directly with code 8 and posts no event.
            mPresenter.colorControl(8, true);
        } else if (R.id.mirror_img == viewId){
            // Each rotation icon passes its own fixed code as-is: mirror 9, left180 10, right90
            // 12, left90 13, right180 14.
            mPresenter.videoRotateControl(9);
        } else if (R.id.left180_img == viewId){
            mPresenter.videoRotateControl(10);
        } else if (R.id.left90_img == viewId){
            mPresenter.videoRotateControl(13);
        } else if (R.id.right90_img == viewId){
            mPresenter.videoRotateControl(12);
        } else if (R.id.right180_img == viewId){
            mPresenter.videoRotateControl(14);
        } else if (R.id.auto_img == viewId) {
            // Network policy codes are 0 for auto, 1 for SD and 2 for HD.
            mPresenter.setRealPlayPolicy(0);
        } else if (R.id.sd_img == viewId) {
            mPresenter.setRealPlayPolicy(1);
        }  else if (R.id.hd_img == viewId) {
            mPresenter.setRealPlayPolicy(2);
        }

        mLastClickView = v;
    }

    /**
     * At the top menu, back posts a request to restore the default view. Inside a sub-panel, it
     * posts REMOVE_CONTROL_VIEW_ACTION with integer_param 5 and then returns to the top menu, so a
     * second back press leaves the bar.
     */
    private void backAction() {
        if (mCurrentView == mParentView) {
            PlayHelper.notifyPlayEvent(PlayEvent.RESTORE_DEFAULT_VIEW_ACTION);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("integer_param", 5);
            PlayHelper.notifyPlayEvent(PlayEvent.REMOVE_CONTROL_VIEW_ACTION, bundle);
            showFunctionView(PARENT);
        }
    }

    /**
     * Resetting also sets mCurrentView to the top menu, so the next back press posts
     * RESTORE_DEFAULT_VIEW_ACTION.
     */
    public void resetUI() {
        showFunctionView(PARENT);
    }

    /**
     * Hiding all five panels first means that, for a valid code, only the chosen panel ends up
     * visible. The back icon uses one drawable for the top menu and another for any sub-panel.
     */
    private void showFunctionView(int type) {
        mParentView.setVisibility(GONE);
        mColorView.setVisibility(GONE);
        mSmoothView.setVisibility(GONE);
        mRotateView.setVisibility(GONE);
        mNetAdaptView.setVisibility(GONE);

        if (type == PARENT) {
            mBackView.setImageResource(R.drawable.preview_back_btn_background);
        } else {
            mBackView.setImageResource(R.drawable.preview_back1_btn_background);
        }

        switch (type) {
            case PARENT:
                mParentView.setVisibility(VISIBLE);
                mCurrentView = mParentView;
                break;
            case SMOOTH:
                mSmoothView.setVisibility(VISIBLE);
                mCurrentView = mSmoothView;
                break;
            case ROTATE:
                mRotateView.setVisibility(VISIBLE);
                mCurrentView = mRotateView;
                break;
            case COLOR:
                mColorView.setVisibility(VISIBLE);
                mCurrentView = mColorView;
                break;
            case NETADAPT:
                mNetAdaptView.setVisibility(VISIBLE);
                mCurrentView = mNetAdaptView;
                break;
        }
    }
}
