/*
 * A centred text view that gets a light grey fill with a very large corner radius, which rounds
 * its ends into a pill, when no background came from its attributes.
 */
package com.mm.android.mobilecommon.widget.RoundView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A text button with round ends
 */
public class RoundLoadingView extends TextView {

    public RoundLoadingView(Context context) {
        this(context, null);
    }

    public RoundLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // A background set in the layout wins over this default.
        if (getBackground() == null) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.LTGRAY);
            background.setCornerRadius(1000);
            setBackground(background);
        }
    }
}
