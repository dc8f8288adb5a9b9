/*
 * An abstract on-screen panel with a plus and a minus image button, built from the
 * play_preview_ptz_control_menu layout. setControlType picks the pair of drawables for both
 * buttons from a numeric control type, and getViewParams computes where the panel sits in a
 * RelativeLayout parent from the presenter's screen mode. Subclasses supply the click behaviour.
 * The constructor builds the views, and initPresenter must be called before getViewParams.
 */
package com.mm.android.playphone.preview.camera.controlviews;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mm.android.playmodule.R;
import com.mm.android.playmodule.base.BaseView;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.mvp.presenter.PreviewPresenter;

/**
 * @file PlayChildControlView
 * @brief 封装的子控制界面， 完成递增递减数值的设置
 */
public abstract class PlayChildControlView extends BaseView implements View.OnTouchListener, View.OnClickListener {

    /**
     * Assigned only by control types 1 to 3 in setControlType; types 4 to 7 leave whatever values
     * these already held.
     */
    protected int upType;
    protected int downType;
    protected int upResource;
    protected int downResource;
    /**
     * The raw type last passed to setControlType; subclasses forward it unchanged to the
     * presenter.
     */
    protected int mControlType;
    protected ImageView plus;
    protected ImageView minus;

    /**
     * Null until initPresenter is called; getViewParams and subclass click handlers dereference
     * it.
     */
    protected PreviewPresenter mPresenter;

    public PlayChildControlView(@NonNull Context context) {
        super(context);
        addView(context);
    }

    public PlayChildControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addView(context);
    }

    public PlayChildControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addView(context);
    }

    /**
     * A single instance created in initViews; getViewParams mutates and returns this same object
     * on every call, so rules and margins accumulate on it.
     */
    protected RelativeLayout.LayoutParams params;

    /**
     * Every constructor runs this, so the child views exist as soon as the object is built.
     */
    private void addView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.play_preview_ptz_control_menu, this);
        setTag(false);
        initViews();
        bringToFront();
    }

    /**
     * Runs from the constructor; if the inflated layout lacked child_plus or child_minus,
     * findViewById would return null and the listener calls would throw.
     */
    public void initViews() {
        plus = (ImageView) findViewById(R.id.child_plus);
        // Both touch and click listeners are set; because onTouch here returns false, the touch is
        // not consumed and the click still fires.
        plus.setOnTouchListener(this);
        plus.setOnClickListener(this);

        minus = (ImageView) findViewById(R.id.child_minus);
        minus.setOnTouchListener(this);
        minus.setOnClickListener(this);

        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void initPresenter(PreviewPresenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * Example: type 2 sets upType 7, downType 6 and the focus drawables. An unknown type keeps the
     * previous drawables, and before any valid type they are 0, which clears the background.
     */
    public void setControlType(int type) {
        this.mControlType = type;
        switch (mControlType) {
            case 1: {
                upType = 4;
                downType = 5;
                upResource = R.drawable.ptz_enlarge_big;
                downResource = R.drawable.ptz_enlarge_narrow;
                break;
            }
            case 2: {
                upType = 7;
                downType = 6;
                upResource = R.drawable.ptz_focus_big;
                downResource = R.drawable.ptz_focus_narrow;
                break;
            }
            case 3: {
                upType = 8;
                downType = 9;
                upResource = R.drawable.ptz_aperture_big;
                downResource = R.drawable.ptz_aperture_narrow;
                break;
            }
            case 4: {
                upResource = R.drawable.contrast_brightness_big;
                downResource = R.drawable.contrast_brightness_reduce;
                break;
            }
            case 5: {
                upResource = R.drawable.contrast_contrast_big;
                downResource = R.drawable.contrast_contrast_reduce;
                break;
            }
            case 6: {
                upResource = R.drawable.contrast_chroma_big;
                downResource = R.drawable.contrast_chroma_reduce;
                break;
            }
            case 7: {
                upResource = R.drawable.contrast_saturation_big;
                downResource = R.drawable.contrast_saturation_reduce;
                break;
            }
            default: {
                break;
            }
        }
        // Relies on initViews having already bound plus and minus.
        plus.setBackgroundResource(upResource);
        minus.setBackgroundResource(downResource);
    }

    /**
     * Portrait: the panel aligns bottom-right, with right margin control_view_padding and bottom
     * margin that padding plus 24 px (16 px padding gives 16 and 40). Landscape: the bottom margin
     * is bottom_bar_height alone.
     */
    public ViewGroup.LayoutParams getViewParams() {
        int baseOffSet = getResources().getDimensionPixelOffset(R.dimen.control_view_padding);
        if (mPresenter.getScreenMode() == PlayHelper.ScreenMode.port) {
            int bottomOffSet = 24;
            // Adding the same rule verb again on the shared params replaces it, so repeated calls
            // don't stack rules.
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            params.setMargins(params.leftMargin, params.topMargin, baseOffSet, baseOffSet + bottomOffSet);
        } else {
            int bottomOffSet = getResources().getDimensionPixelSize(R.dimen.bottom_bar_height);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            params.setMargins(params.leftMargin, params.topMargin, baseOffSet, bottomOffSet);
        }

        return params;
    }


    /**
     * Returns false so the touch falls through to onClick.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }

    /**
     * Intentionally empty; subclasses call it via super before their own handling.
     */
    @Override
    public void onClick(View view) {
    }
}
