package com.mm.android.direct.gdmssphone.baseclass;

import android.os.Bundle;

/**
 * An EventBus event of the old screens: either a Bundle or a message string.
 */
public class MessageEvent {
    private Bundle mBundle;
    private String mMessage;

    public MessageEvent(Bundle bundle) {
        mBundle = bundle;
    }

    public MessageEvent(String message) {
        mMessage = message;
    }

    public Bundle getmBundle() {
        return mBundle;
    }

    public String getmMessage() {
        return mMessage;
    }

    public void setmMessage(String message) {
        mMessage = message;
    }
}
