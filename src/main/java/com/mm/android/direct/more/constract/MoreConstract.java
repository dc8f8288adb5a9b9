/*
 * Pairs an empty view contract with a presenter that requests a password reset from a verification
 * code and user name, passing a ResetPwdTask listener along.
 */
package com.mm.android.direct.more.constract;

import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;
import com.mm.buss.commonmodule.device.ResetPwdTask;

public interface MoreConstract {

    public interface View extends IBaseView {

    }

    public interface Presenter extends IBasePresenter {
        void onSetResetPwd(ResetPwdTask.ResetPwdListener listener, String vCode, String userName);
    }
}
