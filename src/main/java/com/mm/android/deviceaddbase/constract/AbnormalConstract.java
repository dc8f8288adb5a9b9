/*
 * Pairs a presenter that initialises and reports a device type string with a view that shows a tip
 * text.
 */
package com.mm.android.deviceaddbase.constract;

import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

public interface AbnormalConstract {
    interface  Presenter extends IBasePresenter {
        void initDeviceType();
        String getDeviceType();
    }

    interface  View extends IBaseView {
        void updateTips(String text);
    }
}
