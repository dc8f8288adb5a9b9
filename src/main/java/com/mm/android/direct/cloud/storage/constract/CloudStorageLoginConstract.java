/*
 * Empty presenter and view contracts for the cloud storage login screen; both only inherit the
 * base MVP interfaces.
 */
package com.mm.android.direct.cloud.storage.constract;

import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

public interface CloudStorageLoginConstract {
    interface View extends IBaseView {

    }

    interface Presenter extends IBasePresenter {

    }
}
