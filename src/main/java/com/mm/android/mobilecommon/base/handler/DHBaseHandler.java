/*
 * Handler base that forwards a message to handleBussiness only while the weakly held view is set,
 * still alive and reports itself active. The no-argument and Looper constructors leave the view
 * unset, so handlers built with them drop every message.
 */
package com.mm.android.mobilecommon.base.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mm.android.mobilecommon.mvp.IBaseView;

import java.lang.ref.WeakReference;

public abstract class DHBaseHandler<T extends IBaseView> extends Handler {

    WeakReference<T> mView;
    public DHBaseHandler() {
        super();
    }

    public DHBaseHandler(WeakReference<T> view) {
        super();
        this.mView = view;
    }

    public DHBaseHandler(Looper looper) {
        super(looper);
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(mView == null || mView.get() == null || !mView.get().isViewActive()) {
            return;
        }
        handleBussiness(msg);
    }
    protected abstract void handleBussiness(Message msg);
}
