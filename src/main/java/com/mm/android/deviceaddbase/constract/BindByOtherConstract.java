/*
 * Pairs an empty presenter contract with a view that only updates one text string.
 */
package com.mm.android.deviceaddbase.constract;

import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

public interface BindByOtherConstract {
    interface  Presenter extends IBasePresenter {

    }

    interface  View extends IBaseView {
        void updateStr(String text);
    }
}
