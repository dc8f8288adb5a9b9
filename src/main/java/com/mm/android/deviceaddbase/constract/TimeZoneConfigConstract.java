/*
 * The contract for the time-zone configuration screen. The presenter keeps the chosen area index,
 * the summer-time type and the begin/end strings, and exposes the device entity. The view reports
 * its two switches, shows the UTC offset and date range, and navigates to zone select, summer-time
 * edit or preview.
 */
package com.mm.android.deviceaddbase.constract;

import android.content.Intent;

import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

public interface TimeZoneConfigConstract {
    interface Presenter extends IBasePresenter{
        void startPreview();

        /**
         * The signature matches Activity.onActivityResult, so a screen can forward its results
         * here unchanged.
         */
        void handleActivityResult(int requestCode, int resultCode, Intent data);

        void setCurrentAreaIndex(int currentAreaIndex);

        void setCurrentSummerTimeType(int summerTimeType);

        String getDateTimeFrom();

        String getDateTimeTo();

        void setBeginEndTime(String begin, String end);

        DeviceEntity getDeviceEntity();
    }

    interface View extends IBaseView{
        boolean getDefSwitch();

        boolean getSumSwitch();

        void setTimeZoneUTC(String timeZoneUTC);

        void setDateTimeFrom(String dateTime);

        void setDateTimeTo(String dateTime);

        void goTimeZoneSelect();

        void goPreview();

        void goSumTime();
    }
}
