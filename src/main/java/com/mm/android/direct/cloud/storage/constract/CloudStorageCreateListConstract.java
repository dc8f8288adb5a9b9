/*
 * Contract for the create-list screen: the presenter exposes device beans it has already built,
 * with no module argument, and the view adds nothing to IBaseView.
 */
package com.mm.android.direct.cloud.storage.constract;

import com.mm.android.direct.cloud.storage.bean.DeviceListBean;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

import java.util.List;

public interface CloudStorageCreateListConstract {
    interface View extends IBaseView {
    }

    interface Presenter extends IBasePresenter {
        List<DeviceListBean> getDeviceListBean();
    }
}
