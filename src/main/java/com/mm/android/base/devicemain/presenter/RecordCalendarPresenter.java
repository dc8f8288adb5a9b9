/*
 * Marks the days of a month that have cloud records for one device channel. Bundle data supplies
 * the event type, channel, serial code, permissions and start date; 200 ms later a query runs for
 * that month if the type is a cloud alarm or head-detect event and either permission holds. The
 * record provider replies through a handler with one flag per day, and these flags become calendar
 * entries keyed by string for the view. mCurDate is shared between the query and its reply: the
 * view moves it through updateCurState, and replies for any other month are dropped.
 */
package com.mm.android.base.devicemain.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mm.android.base.devicemain.constract.RecordCalendarConstract;
import com.mm.android.mobilecommon.base.handler.DHBaseHandler;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.logic.R;
import com.mm.logic.utility.TimeUtils;

import java.util.Calendar;
import java.util.HashMap;

public class RecordCalendarPresenter<T extends RecordCalendarConstract.View> extends BasePresenter<T> implements RecordCalendarConstract.Presenter {

    private RecordInfo.RecordEventType mRecordEventType;
    private String mChannelIndex;
    private Calendar mCurDate;
    private boolean mHasLocalVideoRecordAuthority = true;
    private boolean mHasVideoRecordAuthority = true;
    private boolean mHasCloudRecordManageAuthority = true;
    Handler mHandler = new Handler();
    /**
     * One flag per day of the queried month, where index 0 is day 1; null until the first reply
     * with data.
     */
    private boolean[] mPublicCloudMarks = null;
    /**
     * Read once in the constructor from the warning text color and added as each marked day's
     * scheme color.
     */
    private int mFlagColor;
    private String mDeviceSnCode;

    public RecordCalendarPresenter(T mView) {
        super(mView);
        mFlagColor = this.mView.get().getContextInfo().getResources().getColor(R.color.color_common_prompt_text_warning);
    }

    @Override
    public void dispatchBundleData(Bundle data) {
        super.dispatchBundleData(data);
        mRecordEventType = (RecordInfo.RecordEventType) data.getSerializable("TYPE");
        mChannelIndex = data.getString("CHANNEL_INDEX");
        mDeviceSnCode = data.getString("DEVICE_SNCODE");
        mHasLocalVideoRecordAuthority = data.getBoolean("CHANNEL_HAS_LOCAL_VIDEO_RECORD_AUTHORITY", true);
        mHasVideoRecordAuthority = data.getBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY", true);
        mHasCloudRecordManageAuthority = data.getBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY", true);
        mCurDate = (Calendar) (Calendar) data.getSerializable("calendar");

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                recordMaskAction();
            }
        }, 200);
    }

    private void recordMaskAction() {
        /**
         * mHasVideoRecordAuthority为true 说明有录像权限
         */
        if (mRecordEventType == RecordInfo.RecordEventType.CloudAlarmMsg|| mRecordEventType == RecordInfo.RecordEventType.CloudHeaderDetect) {
            {
                // The query runs if either the video record or the cloud record management
                // permission holds, and a missing key counts as granted. Local record permission
                // is not checked here.
                if(!mHasVideoRecordAuthority && !mHasCloudRecordManageAuthority) {
                    mView.get().showToastInfo(R.string.play_module_common_no_authority,Toast.LENGTH_SHORT);
                } else {
                    int year = mCurDate.get(Calendar.YEAR);
                    // Calendar.MONTH counts from zero, so January is sent as month 1.
                    int month = mCurDate.get(Calendar.MONTH) + 1;
                    queryRecordMask(year, month);
                }
            }
        }
    }
    @Override
    public void queryRecordMask(final int year, final int month) {

        // The dialog is hidden on every reply, whatever the month or result code.
        mView.get().showProgressDialog(R.string.common_msg_wait,false);
        DHBaseHandler queryRecordHandler = new DHBaseHandler(mView) {
            @Override
            protected void handleBussiness(Message msg) {
                RecordCalendarPresenter.this.mView.get().hideProgressDialog();
                // The reply is compared with mCurDate when it arrives, so a reply for month 5 that
                // arrives after the view moved to month 6 is ignored.
                int nYear = mCurDate.get(Calendar.YEAR);
                int nMonth = mCurDate.get(Calendar.MONTH) + 1;
                if (year == nYear && month == nMonth) {
                    // Only what == 1 is treated as data; any other code just hides the dialog.
                    if(msg.what == 1) {
                        boolean[] marks = (boolean[]) msg.obj;
                        mPublicCloudMarks = marks;
                        boolean hasRecord = false;
                        // When no day is true, a no-record toast appears and no flag update is
                        // sent to the view.
                        for (boolean mark : marks) {
                            if (mark) {
                                hasRecord = mark;
                                break;
                            }
                        }
                        if (!hasRecord) {
                            RecordCalendarPresenter.this.mView.get().showToastInfo(R.string.play_module_media_play_no_record_here,Toast.LENGTH_SHORT);
                            return;
                        }
                        doRecordFlagAction();
                    }
                }
            }
        };
        ProviderManager.getRecordProvider().getCloudRecordMask(mDeviceSnCode, mChannelIndex, year,
                month, mRecordEventType, queryRecordHandler);
    }

    private void doRecordFlagAction() {
        // Builds one calendar entry per true flag, with day = index + 1 and the year and month of
        // mCurDate; flags [false, true, true] yield days 2 and 3. Each entry is keyed by its own
        // toString.
        HashMap<String, com.haibin.calendarview.Calendar> schemes = new HashMap<>();
        int i = 0;
        for(boolean flag : mPublicCloudMarks) {
            if(flag) {
                com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
                // 设置日期
                calendar.setYear(mCurDate.get(Calendar.YEAR));
                calendar.setMonth(mCurDate.get(Calendar.MONTH) + 1);
                calendar.setDay(i+1);
                // 设置显示的标记
                calendar.setSchemeColor(mView.get().getContextInfo().getResources().getColor(R.color.color_common_prompt_text_warning));
                com.haibin.calendarview.Calendar.Scheme scheme = new com.haibin.calendarview.Calendar.Scheme();
                calendar.addScheme(scheme);
                calendar.addScheme(mFlagColor,"");
                schemes.put(calendar.toString(), calendar);
            }
            i++;
        }
        mView.get().updateRecordFlag(schemes);
    }

    @Override
    public void updateCurState(Calendar cal) {
        // Only stores the date; no query starts here.
        mCurDate = cal;
    }


    @Override
    public String getStrFromCalendar() {
        // Formats as a four-digit year, a dash and a two-digit month.
        return TimeUtils.Date2String(mCurDate.getTime(), "yyyy-MM");
    }

    @Override
    public Calendar getCurDate() {
        return mCurDate;
    }
}
