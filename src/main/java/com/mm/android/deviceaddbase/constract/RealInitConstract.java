/*
 * The presenter initialises a device from a contact and a password and updates its password. The
 * view supplies both inputs, sets the contact type and moves to step 3, step 4, detail or cloud
 * access.
 */
package com.mm.android.deviceaddbase.constract;

import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

public interface RealInitConstract {
    interface Presenter extends IBasePresenter {
        void startInit(String contact, String pwd);
        void updateDevPwd();
    }

    interface View extends IBaseView {
        String getPwd();
        String getContact();
        void updateContactType(int type);
        void goStep3();
        void goStep4();
        void goDetail();
        void goCloudAccess(String contact);
    }
}
