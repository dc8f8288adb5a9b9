package com.mm.android.devicemodule.devicemanager_base.mvp.constract;

import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

import java.util.List;

/**
 * MVP contract for linking rings to a device. The presenter exposes both all rings and those
 * already linked.
 */
public interface DeviceAddRingConstract {
    public interface View extends IBaseView {
        void updateList() ;

        void viewFinish() ;
    }

    public interface Presenter extends IBasePresenter {
        void addAboutRing(List<String> bindRingList) ;

        List<DeviceEntity> getAllRingList() ;

        List<DeviceEntity> getAboutedRingDeviceEntityList() ;

        String getDeviceSN() ;

        void setThirdPartyChimeType(int type);

        int getCurThirdPartyChimeType();
    }
}
