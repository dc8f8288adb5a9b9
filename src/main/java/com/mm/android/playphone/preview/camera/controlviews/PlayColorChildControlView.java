/*
 * A subclass of the plus/minus panel for video colour settings. Every click goes to the
 * presenter's colorControl, paired with the stored control type and a direction flag.
 */
package com.mm.android.playphone.preview.camera.controlviews;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mm.android.playmodule.R;

/**
 * @file PlayColorChildControlView
 * @brief 视频效果的子控制界面，完成递增递减事件调用
 */
public class PlayColorChildControlView extends PlayChildControlView {


    public PlayColorChildControlView(@NonNull Context context) {
        super(context);
    }

    public PlayColorChildControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayColorChildControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return super.onTouch(view, motionEvent);
    }

    /**
     * Only the child_minus id counts as a decrease; any other clicked view, in practice
     * child_plus, is treated as an increase. Example: with control type 5, tapping minus calls
     * colorControl(5, false). mPresenter must already be set through initPresenter.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        boolean add = true;
        int id = view.getId();
        if (id == R.id.child_minus) {
            add = false;
        }
        mPresenter.colorControl(mControlType, add);
    }
}
