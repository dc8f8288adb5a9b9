/*
 * The presenter only checks Wi-Fi with a Context and returns the result; the view declares nothing
 * beyond IBaseView.
 */
package com.mm.android.deviceaddbase.constract;

import android.content.Context;

import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

public interface OnlineSearchNoWifiConstract {
    interface Presenter extends IBasePresenter {
        boolean checkWifi(Context context);
    }

    interface View extends IBaseView {

    }
}
