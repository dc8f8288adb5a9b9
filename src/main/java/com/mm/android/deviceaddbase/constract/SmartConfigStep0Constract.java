/*
 * The presenter decides from a Context where to go next, and the view opens either step 1 or the
 * step 0 error screen.
 */
package com.mm.android.deviceaddbase.constract;

import android.content.Context;

import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

public interface SmartConfigStep0Constract {
    interface Presenter extends IBasePresenter {
        void next(Context context);
    }

    interface View extends IBaseView {
        void goStep1();
        void goStep0Error();
    }
}
