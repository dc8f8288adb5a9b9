package com.mm.android.direct.commonmodule.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * A ClearEditText for passwords: the text is hidden unless setIsPassWordMode(false) makes it a
 * plain field.
 */
public class PasswordEditTextEasy4Ip extends ClearEditText {

    public PasswordEditTextEasy4Ip(Context context) {
        super(context);
        setIsPassWordMode(true);
    }

    public PasswordEditTextEasy4Ip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIsPassWordMode(true);
    }

    public void setIsPassWordMode(boolean isPassWord) {
        setInputType(InputType.TYPE_CLASS_TEXT | (isPassWord ? InputType.TYPE_TEXT_VARIATION_PASSWORD : 0));
        setSelection(length());
    }
}
