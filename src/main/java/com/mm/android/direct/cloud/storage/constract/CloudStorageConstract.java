/*
 * Contract for the cloud storage screen: the presenter returns device-and-channel beans for a
 * module string, and the view adds nothing to IBaseView.
 */
package com.mm.android.direct.cloud.storage.constract;

import com.mm.android.direct.cloud.storage.bean.DeviceListBean;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

import java.util.ArrayList;

public interface CloudStorageConstract {
    //负责控制数据
    interface Presenter extends IBasePresenter {
        ArrayList<DeviceListBean> getDeviceListBean(String module);
    }
    //负责处理界面
    interface View extends IBaseView{
    }
}
