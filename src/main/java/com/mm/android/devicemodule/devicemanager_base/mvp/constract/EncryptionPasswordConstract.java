/*
 * Declares a contract in which commitPassword takes a uuid, a new password, its repeat and a sign
 * string, and the View reacts either by finishing or through settingPasswordSignError.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.constract;

import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

public interface EncryptionPasswordConstract {
    interface View extends IBaseView {
        void activityFinish();

        void settingPasswordSignError();
    }

    interface Presenter extends IBasePresenter {
        void commitPassword(String uuid, String passwordNew, String rePassword, String sign);
    }
}
