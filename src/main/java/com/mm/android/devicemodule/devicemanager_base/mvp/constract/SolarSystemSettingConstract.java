package com.mm.android.devicemodule.devicemanager_base.mvp.constract;

import com.mm.android.devicemodule.devicemanager_base.entity.SolarSystemItem;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

/**
 * SolarSystemSettingActivity的主约定
 */
public class SolarSystemSettingConstract {

    /**
     * 主控器接口
     */
    public interface Presenter extends IBasePresenter {

        /**
         * The rename outcome returns only as an int code in updateSolarName, not as the new name.
         */
        void doModifySolarName(String name);

        SolarSystemItem getSolarSystemItem();



    }

    /**
     * 视图接口
     */
    public interface View extends IBaseView {
        void updateSolarName(int result);
    }

}
