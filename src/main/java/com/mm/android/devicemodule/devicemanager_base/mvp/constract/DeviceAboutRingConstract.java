package com.mm.android.devicemodule.devicemanager_base.mvp.constract;

import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * MVP contract for listing the rings linked to a device and unlinking a chosen subset of them.
 */
public interface DeviceAboutRingConstract {
    public interface View extends IBaseView {
        void updateList(List<String> ringList) ;
    }

    public interface Presenter extends IBasePresenter {
        void queryAboutRingList() ;

        /**
         * Takes the rings to unlink as a list of strings, the same type the view receives in
         * updateList.
         */
        void unAboutRing(List<String> unBindRingList) ;

        ArrayList<String> getAboutedRingList() ;

        DeviceEntity getDeviceEntity() ;
    }
}
