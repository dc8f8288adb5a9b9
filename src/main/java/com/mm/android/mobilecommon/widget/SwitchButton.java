/*
 * Wraps Switch so that a user's toggle reaches the listener as an on call or an off call, while
 * code can set the state silently. setOpened raises mSetting around setChecked, and the
 * checked-change callback, which fires inside setChecked, sees the flag and returns early.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * An on/off switch; a tap tells the listener which way it was turned. setOpened changes the state
 * without telling the listener.
 */
public class SwitchButton extends Switch {

    public interface OnStateChangedListener {
        void toggleToOn(SwitchButton view);

        void toggleToOff(SwitchButton view);
    }

    private OnStateChangedListener mListener;
    private boolean mSetting;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Also returns when no listener is set; if setChecked finds no change, no callback
                // runs at all.
                if (mListener == null || mSetting) {
                    return;
                }
                if (isChecked) {
                    mListener.toggleToOn(SwitchButton.this);
                } else {
                    mListener.toggleToOff(SwitchButton.this);
                }
            }
        });
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mListener = listener;
    }

    public void setOpened(boolean opened) {
        mSetting = true;
        setChecked(opened);
        // Cleared at once, so later user taps notify the listener again.
        mSetting = false;
    }
}
