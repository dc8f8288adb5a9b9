/*
 * Solar system detail contract: the Presenter fetches real-time data and statistics for the
 * SolarSystemItem it holds. The View receives each as a model object, plus a title string.
 */
package com.mm.android.direct.cctv.devicemanager.constract;

import com.mm.android.direct.cctv.devicemanager.SolarSystemItem;
import com.mm.android.direct.cctv.devicemanager.model.SolarSystemDetailRealtime;
import com.mm.android.direct.cctv.devicemanager.model.SolarSystemDetailStatistic;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

/**
 * SolarSystemDetailActivity的主约定
 */
public class SolarSystemDetailConstract {

    /**
     * 主控器接口
     */
    public interface Presenter extends IBasePresenter {

        void doGetSolarRealTimeData();

        /**
         * Only the statistic query takes an index; its meaning is set by the implementation, and
         * the result returns through updateSolarStatisticData.
         */
        void doGetSolarStatisticData(int index);

        SolarSystemItem getSolarSystemItem();



    }

    /**
     * 视图接口
     */
    public interface View extends IBaseView {
        void updateSolarRealTimeData(SolarSystemDetailRealtime realtime);

        void updateSolarStatisticData(SolarSystemDetailStatistic statistic);

        void updateSolarSystemDetailTitle(String title);



    }

}
