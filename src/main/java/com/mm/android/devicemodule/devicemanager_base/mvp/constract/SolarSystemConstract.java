package com.mm.android.devicemodule.devicemanager_base.mvp.constract;

import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

import java.util.List;

/**
 * SolarSystemActivity的主约定
 */
public class SolarSystemConstract {


    /**
     * 视图接口
     */
    public interface View extends IBaseView {
        /**
         * errorData is a raw List, so its element type is unchecked; errorCode carries the query
         * outcome.
         */
        void updateSolarSystemList(List errorData,int errorCode);
    }

    /**
     * 主控器接口
     */
    public interface Presenter extends IBasePresenter {

        void doGetSolarSystemList();

        Device getDeviceInfo();


    }

}
