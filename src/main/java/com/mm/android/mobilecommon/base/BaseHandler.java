package com.mm.android.mobilecommon.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mm.android.mobilecommon.businesstip.BusinessErrorCode;

/**
 * Handler of business results (what 2 = failure, arg1 the error code). After cancle() nothing
 * more is handled; a failure because the login is no longer valid also goes to authError.
 */
public abstract class BaseHandler extends Handler {

    private volatile boolean mCanceled;

    public BaseHandler() {
        super();
    }

    public BaseHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (mCanceled) {
            return;
        }
        if (msg.what == 2 && (msg.arg1 == BusinessErrorCode.BEC_COMMON_UNAUTHORIZED
                || msg.arg1 == BusinessErrorCode.BEC_COMMON_EXPIRE || msg.arg1 == BusinessErrorCode.BEC_USER_AUTH_ERROR)) {
            authError(msg);
        }
        handleBusiness(msg);
    }

    public abstract void handleBusiness(Message msg);

    /**
     * The login is no longer valid; subclasses log out
     */
    public void authError(Message msg) {
    }

    public void cancle() {
        mCanceled = true;
        removeCallbacksAndMessages(null);
    }

    public boolean isCanceled() {
        return mCanceled;
    }
}
