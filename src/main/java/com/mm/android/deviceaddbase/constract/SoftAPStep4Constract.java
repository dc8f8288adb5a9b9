/*
 * The contract for soft-AP step 4. The presenter reports isSoftapInit and starts getSSIDList, and
 * the view reacts to an int result or moves to step 5.
 */
package com.mm.android.deviceaddbase.constract;

import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

public interface SoftAPStep4Constract {
    interface Presenter extends IBasePresenter {
        boolean isSoftapInit();

        void getSSIDList();
    }

    interface View extends IBaseView {
        /**
         * Receives a raw int code, and the view decides what to show from it.
         */
        void updateUIByResult(int result);

        void goSoftAPStep5();
    }
}
