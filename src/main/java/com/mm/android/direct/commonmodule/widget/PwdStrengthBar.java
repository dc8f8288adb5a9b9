package com.mm.android.direct.commonmodule.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The password strength bar; the same view as the common module's.
 */
public class PwdStrengthBar extends com.mm.android.mobilecommon.widget.PwdStrengthBar {

    public PwdStrengthBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
