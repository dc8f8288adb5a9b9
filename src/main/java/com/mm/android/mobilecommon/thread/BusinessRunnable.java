package com.mm.android.mobilecommon.thread;

import android.os.Handler;

import com.mm.android.mobilecommon.exception.BusinessException;

/**
 * Runs doBusiness on a new thread as soon as it is created. A failure is posted to the handler
 * as what 2 with the error code and expand code, as BaseRxOnSubscribe does.
 */
public abstract class BusinessRunnable implements Runnable {

    private final Handler mHandler;

    public BusinessRunnable(Handler handler) {
        mHandler = handler;
        new Thread(this).start();
    }

    public abstract void doBusiness() throws BusinessException;

    @Override
    public void run() {
        try {
            doBusiness();
        } catch (BusinessException e) {
            if (mHandler != null) {
                mHandler.obtainMessage(2, e.errorCode, e.expandCode, e).sendToTarget();
            }
        } catch (Exception e) {
            if (mHandler != null) {
                mHandler.obtainMessage(2, 1, 1, new BusinessException(e)).sendToTarget();
            }
        }
    }
}
