/*
 * Pairs an empty view contract with a presenter that sets and reads an integer authentication
 * mode.
 */
package com.mm.android.direct.more.constract;

import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

public interface ChangeAuthModeConstract {
    public interface View extends IBaseView {

    }

    public interface Presenter extends IBasePresenter {
        void setAuthModeValue(int mode);

        int getAuthModeValue();
    }
}
