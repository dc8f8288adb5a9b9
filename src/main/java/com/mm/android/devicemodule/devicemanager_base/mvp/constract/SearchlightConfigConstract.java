/*
 * Declares a searchlight contract in which mode and time are set or read asynchronously, each with
 * separate success and failure callbacks on the View, while the selected time index, the time map,
 * the response info and the Device are returned directly by the Presenter.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.constract;

import com.mm.android.mobilecommon.entity.LightTimeSectionInfo;
import com.mm.android.mobilecommon.entity.ResponseMapInfo;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

import java.util.TreeMap;

public interface SearchlightConfigConstract {
    interface Presenter extends IBasePresenter {
        void setSearchlightModAsync(int mode);

        void getSearchlightModeAsync();

        void setSearchlightTimeAsync(int timeCode);

        void getlightScheduleAsync();

        int getSelectedTimeIndex();

        /**
         * A TreeMap keeps its Integer keys in ascending order, so iterating it gives the time
         * entries sorted by key.
         */
        TreeMap<Integer, String> getTimeInfoMap();

        void getLightTimeValue();

        ResponseMapInfo getResponseMapInfo();

        Device getDevice();
    }


    interface View extends IBaseView {
        void getSearchlightModeResult(String mode);

        void getSearchlightModeFailed();

        void setSearchlightModeSuccess(int mode);

        void setSearchlightModeFailed();

        void setSearchlightTimeSuccess(int timeCode);

        void setSearchlightTimeFailed();

        void goLightSchedule(LightTimeSectionInfo timeSectionInfo, String title);

        /**
         * Delivers the same TreeMap type together with an explicit int size.
         */
        void getLightTimeValueResult(int size, TreeMap<Integer, String> timeMap);

        void getLightTimeValueResultFail();
    }
}
