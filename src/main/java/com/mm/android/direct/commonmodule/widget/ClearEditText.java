/*
 * An edit text that hands each focus gain and loss to a listener set through
 * setOnFocusChangeEXListener. It overrides onFocusChanged, so the listener keeps working even when
 * the view's ordinary focus listener is replaced.
 */
package com.mm.android.direct.commonmodule.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The common module's ClearEditText, which also reports its focus changes to an
 * OnFocusChangeEXListener.
 */
public class ClearEditText extends com.mm.android.mobilecommon.widget.ClearEditText {
    /**
     * Optional; while null, focus changes only reach the parent class.
     */
    private OnFocusChangeEXListener mFocusListener;

    public interface OnFocusChangeEXListener {
        void onFocusChangeEX(View v, boolean hasFocus);
    }

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnFocusChangeEXListener(OnFocusChangeEXListener listener) {
        mFocusListener = listener;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // The parent's focus handling runs first, so the listener sees the field after that
        // handling is done.
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (mFocusListener != null) {
            mFocusListener.onFocusChangeEX(this, focused);
        }
    }
}
