package com.mm.android.devicemodule.devicemanager_base.mvp.constract;

import com.mm.android.devicemodule.devicemanager_base.entity.SolarSystemItem;
import com.mm.android.devicemodule.devicemanager_base.entity.SolarSystemDetailRealtime;
import com.mm.android.devicemodule.devicemanager_base.entity.SolarSystemDetailStatistic;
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

        /**
         * Realtime and statistic data are fetched by separate calls and reach the view through
         * separate update methods.
         */
        void doGetSolarRealTimeData();

        /**
         * index selects which statistic set to load; the result arrives through
         * updateSolarStatisticData.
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

        /**
         * The title is pushed to the view as a plain string, apart from the data updates.
         */
        void updateSolarSystemDetailTitle(String title);



    }

}
