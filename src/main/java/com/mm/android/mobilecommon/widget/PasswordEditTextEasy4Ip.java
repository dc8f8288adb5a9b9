package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * An input that hides its text as a password unless password mode is turned off
 */
public class PasswordEditTextEasy4Ip extends ClearEditText {

    public PasswordEditTextEasy4Ip(Context context) {
        this(context, null);
    }

    public PasswordEditTextEasy4Ip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIsPassWordMode(true);
    }

    public void setIsPassWordMode(boolean passwordMode) {
        setInputType(InputType.TYPE_CLASS_TEXT
                | (passwordMode ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_NORMAL));
    }
}
