/*
 * The presenter parses the scan result; the view supplies the typed password and returns to the
 * device list.
 */
package com.mm.android.deviceaddbase.constract;

import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

public interface ImportQRCodeDePwdConstract {
    interface Presenter extends IBasePresenter {
        void parseScanResult();
    }

    interface View extends IBaseView {
        String getPwdByUI();
        void returnDeviceList();
    }
}
