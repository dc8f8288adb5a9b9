package com.mm.android.usermodule.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The account screens' valid code input: the same view as the device module's.
 */
public class ValidEditTextView extends com.mm.android.devicemodule.devicemanager_base.views.ValidEditTextView {

    public ValidEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
