package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Shows a password strength (StringUtility.getPwdStrength, 0 to 95) as a bar: weak below 40 in
 * red, medium below 70 in orange, strong in green.
 */
public class PwdStrengthBar extends ProgressBar {

    public PwdStrengthBar(Context context) {
        this(context, null);
    }

    public PwdStrengthBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(95);
    }

    public void updateBar(int strength) {
        setProgress(strength);
        int color = strength < 40 ? Color.RED : strength < 70 ? Color.rgb(255, 165, 0) : Color.rgb(0, 160, 0);
        if (getProgressDrawable() != null) {
            getProgressDrawable().setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN);
        }
    }
}
