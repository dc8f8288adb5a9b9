/*
 * Handler base that, once its weakly held view is alive and active, logs the message, then calls
 * onCompleted and then handleBusinessFinally, in that order. Messages for a view that is gone or
 * inactive are dropped without either call. onStart is declared for subclasses but is not called
 * here.
 */
package com.mm.android.mobilecommon.base.handler;

import android.os.Handler;
import android.os.Message;

import com.mm.android.mobilecommon.mvp.IBaseView;
import com.mm.android.mobilecommon.utils.LogUtil;

import java.lang.ref.WeakReference;

public abstract class VideoEncryHandler<T extends IBaseView> extends Handler {

    WeakReference<T> mView;
    
    public VideoEncryHandler(WeakReference<T> view) {
        super();
        this.mView = view;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(mView == null || mView.get() == null || !mView.get().isViewActive()) {
            return;
        }
        LogUtil.debugLog("lyw", "VideoEncryHandler handleBussiness is enter mView:" + mView +"--"+mView.get()+"--"+mView.get().isViewActive()+"--msg:"+msg);
        onCompleted();
        handleBusinessFinally(msg);
    }
    public abstract void onStart();

    protected abstract void handleBusinessFinally(Message msg);

    protected abstract void onCompleted();
}
