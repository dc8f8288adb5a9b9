/*
 * MVP contract for a device's shared-account list. The Presenter fetches the accounts from the
 * network, exposes them and the Device, and cancels shares, while the View redraws from
 * updateList.
 */
package com.mm.android.direct.cctv.devicemanager.constract;

import com.mm.android.mobilecommon.entity.cloud.SharedAccountEntity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * DeviceDetailSharedList的主约定
 */
public interface DeviceShareListConstract {

    public interface View extends IBaseView {

        void updateList(List<SharedAccountEntity> list);

    }

    public interface Presenter extends IBasePresenter {
        void fetchDataFromNet();

        void recycleResource();

        ArrayList<SharedAccountEntity> getSharedAccountEntities();

        Device getDevice();

        /**
         * Takes a single entity, so revoking several shares means one call per account.
         */
        void cancelShare(SharedAccountEntity shareAccountEntity);

    }
}
