/*
 * Declares the contract for a month calendar of cloud records. The presenter queries which days of
 * a given year and month have records and keeps the current date. The view receives day flags
 * keyed by string.
 */
package com.mm.android.base.devicemain.constract;

import com.haibin.calendarview.Calendar;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

import java.util.Map;

/**
 * @see 云录像录像事件日历控件
 */

public interface RecordCalendarConstract {
    interface View extends IBaseView{
        void updateRecordFlag(Map<String, Calendar> schemes);

    }

    interface Presenter extends IBasePresenter{
        void queryRecordMask(int year, int month);

        void updateCurState(java.util.Calendar cal);

        String getStrFromCalendar();

        java.util.Calendar getCurDate();
    }
}
