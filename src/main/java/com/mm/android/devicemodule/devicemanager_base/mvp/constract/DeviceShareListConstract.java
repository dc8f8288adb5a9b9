/*
 * Declares a sharing-list contract in which the Presenter fetches and cancels shared accounts, and
 * the View receives a refreshed list through updateList.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.constract;

import com.mm.android.mobilecommon.entity.cloud.SharedAccountEntity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

import java.util.ArrayList;
import java.util.List;

public interface DeviceShareListConstract {
    interface View extends IBaseView {
        void updateList(List<SharedAccountEntity> list);
    }

    interface Presenter extends IBasePresenter {
        void fetchDataFromNet();

        /**
         * Returns the concrete ArrayList type, while the View's updateList accepts any List.
         */
        ArrayList<SharedAccountEntity> getSharedAccountEntities();

        void cancelShare(SharedAccountEntity account);

        Device getDevice();

        void recycleResource();
    }
}
