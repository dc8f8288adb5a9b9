/*
 * The presenter initialises and releases a receiver against a Context, which callers use as a
 * matched pair; the view can only move on to step 1.
 */
package com.mm.android.deviceaddbase.constract;

import android.content.Context;

import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

public interface SmartConfigStep0ErrorConstract {
    interface Presenter extends IBasePresenter {
        void initReceiver(Context context);
        void unInitReceiver(Context context);
    }

    interface View extends IBaseView {
        void goStep1();
    }
}
