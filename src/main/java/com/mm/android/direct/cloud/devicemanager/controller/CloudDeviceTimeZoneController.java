/*
 * Drives a device time-zone and summer-time (daylight saving) settings screen: it fills an
 * ICloudDeviceTimeZoneView with the current city and summer-time range, reads the device's stored
 * setting, validates edits and sends them back. There are two read paths. requestTimezoneData
 * starts one of two callback tasks whose results arrive in the listener methods, while
 * getTimeZoneInfo queries a provider on an RxThread and posts the result to a Handler. There are
 * also two save paths. saveTZConfig sends JSON built from the DeviceEntity through
 * SetDeviceTimeZoneTask, while saveTimeZoneInfo sends a SummerTimeInfo by day or by week through
 * the provider. Both paths share mBeginTime, mEndTime and the city index, and each started request
 * shows the view's progress dialog, which its result handler hides.
 */
package com.mm.android.direct.cloud.devicemanager.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.cloud.buss.adddevice.SetDeviceTimeZoneTask;
import com.cloud.buss.task.GetDeviceTimeInfoTask;
import com.cloud.buss.task.GetDeviceTimeZoneTask;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.devicemodule.devicebase.helper.DeviceConstantHelper;
import com.mm.android.direct.cloud.devicemanager.mInterface.ICloudDeviceTimeZoneView;
import com.mm.android.direct.cloud.helper.CityHelper;
import com.mm.android.direct.commonmodule.utility.SharedPreferUtility;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.SummerTimeInfo;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.mobilecommon.utils.JsonUtil;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.logic.R;
import com.mm.logic.utility.StringUtility;
import com.mm.logic.utility.TimeUtils;

import java.util.List;

import org.json.JSONException;

/**
 * Acts as listener for three tasks, and each of those callbacks treats result code 20000 as
 * success.
 */
public class CloudDeviceTimeZoneController implements SetDeviceTimeZoneTask.OnSetDeviceTimeZoneListener,
        GetDeviceTimeZoneTask.GetDeviceTimeZoneListener,
        GetDeviceTimeInfoTask.GetDeviceTimeInfoListener {
    /**
     * Summer-time entry styles; mCurrentSummerTimeType holds DATE_STYLE or WEEK_STYLE, and
     * saveTimeZoneInfo sends nothing for any other value.
     */
    public static final int NONE_STYLE = -1;
    public static final int DATE_STYLE = 1;
    public static final int WEEK_STYLE = 2;

    /**
     * Last SummerTimeInfo received by getTimeZoneInfo; setSummerTimeOpen reads its mode and times,
     * so it must be set before that call.
     */
    private SummerTimeInfo mEntrySummerInfo;
    private Activity mActivity;
    private DeviceEntity mDeviceEntity;
    private ICloudDeviceTimeZoneView mCloudDeviceTimeZoneView;
    /**
     * Compared with 1 in saveTZConfig: any other value also stores the built config and the
     * default-switch state in shared preferences.
     */
    private int mType;
    private boolean mIsPad = false;
    /**
     * Summer-time range as shown in the view: in day style "MM-dd HH:mm", such as "03-01 00:00",
     * and in week style the text from changeNumStrToEngStr.
     */
    private String mBeginTime;
    private String mEndTime;
    private boolean mCooperate = false;

    /**
     * City index used by saveTimeZoneInfo, while transToTimeInfo reads the area index held by
     * mDeviceEntity; onActivityResult and the task listeners update only the entity's index,
     * whereas getTimeZoneInfo updates both.
     */
    private int mCurrentAreaIndex = 0;
    /**
     * Starts as 1, which equals DATE_STYLE.
     */
    private int mCurrentSummerTimeType = 1;

    public CloudDeviceTimeZoneController(Activity activity, ICloudDeviceTimeZoneView iCloudDeviceTimeZoneView,
                                         DeviceEntity deviceEntity) {
        mActivity = activity;
        mCloudDeviceTimeZoneView = iCloudDeviceTimeZoneView;
        mDeviceEntity = deviceEntity;
        // Default range is 1 March to 1 November at midnight, shown until a device reply or a
        // picker result replaces it.
        mBeginTime = "03-01" + " " + "00:00";
        mEndTime = "11-01" + " " + "00:00";
        mCloudDeviceTimeZoneView.setDateTimeFrom(mBeginTime);
        mCloudDeviceTimeZoneView.setDateTimeTo(mEndTime);
        // Needs the view assigned above, since a matching city is written straight into it.
        getLocation();
    }

    public void setIsEditTimeZone(int type) {
        this.mType = type;
    }

    public void setIsPad(boolean isPad) {
        this.mIsPad = isPad;
    }

    public void setBeginEndTime(String beginTime, String endTime) {
        this.mBeginTime = beginTime;
        this.mEndTime = endTime;
    }

    public String getBeginTime() {
        return mBeginTime;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public void updateCooperate(boolean state) {
        this.mCooperate = state;
    }

    public void setCurrentAreaIndex(int currentAreaIndex) {
        this.mCurrentAreaIndex = currentAreaIndex;
    }

    public void setCurrentSummerTimeType(int currentSummerTimeType) {
        this.mCurrentSummerTimeType = currentSummerTimeType;
    }

    /**
     * Stops silently when transToTimeInfo returns an empty string, which happens after the
     * too-short-range toast or a JSONException; otherwise the task's answer arrives in
     * onSetDeviceTimeZoneResult.
     */
    public void saveTZConfig() {
        String data = transToTimeInfo();
        if (!"".equals(data)) {
            mCloudDeviceTimeZoneView.showProgressDialogByView();
            if (mType != 1) {
                SharedPreferUtility.setSummerConfig(mActivity, data);
                SharedPreferUtility.setIsSumDefSetting(mActivity, mCloudDeviceTimeZoneView.getDefSwitch());
            }
            SetDeviceTimeZoneTask timeZoneTask = new SetDeviceTimeZoneTask(data, mDeviceEntity, this);
            timeZoneTask.execute();
        }
    }

    public void onExitTimeConfig() {
        // Not cancelable, so the user must pick confirm, which exits the view, or cancel, which
        // only closes the dialog.
        CommonAlertDialog.Builder builderInfo = new CommonAlertDialog.Builder(mActivity);
        builderInfo.setCancelable(false);
        builderInfo.setMessage(R.string.cloud_add_device_time_zone_exit);
        builderInfo.setPositiveButton(R.string.common_button_confirm, new CommonAlertDialog.OnClickListener() {
            @Override
            public void onClick(CommonAlertDialog dialog, int which) {
                mCloudDeviceTimeZoneView.exit();
            }
        }).setNegativeButton(R.string.common_button_cancel, new CommonAlertDialog.OnClickListener() {
            @Override
            public void onClick(CommonAlertDialog dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Results other than RESULT_OK are ignored; on OK the intent is expected to carry the extras
     * read below.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // City picker result: the city's id becomes the device area index, and the label
                // reads "(timezone)name".
                case 158:
                    CityHelper.City city = (CityHelper.City) data.getSerializableExtra("city");
                    mDeviceEntity.setAreaIndex(city.getId());
                    String str = StringUtility.appendStr("(", city.getTimeZone(), ")", city.getName());
                    mCloudDeviceTimeZoneView.setTimeZoneUTC(str);
                    break;
                // Summer-time picker result: both ends come back as strings and are shown at once.
                case 160:
                    mBeginTime = data.getStringExtra("beginSumTime");
                    mEndTime = data.getStringExtra("endSumTime");
                    mCloudDeviceTimeZoneView.setDateTimeFrom(mBeginTime);
                    mCloudDeviceTimeZoneView.setDateTimeTo(mEndTime);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Matches by text: getCurrentTimeZone returns for example "GMT+08:00", substring(3) drops the
     * first three characters to give "+08:00", and the first city whose time-zone text contains it
     * is chosen. With no match, the area index and label stay as they were.
     */
    private void getLocation() {
        List<CityHelper.City> list = CityHelper.getHelper().getCityList(mActivity);
        for (CityHelper.City city : list) {
            if (city.getTimeZone().contains(getCurrentTimeZone().substring(3))) {
                mDeviceEntity.setAreaIndex(city.getId());
                String str = StringUtility.appendStr("(", city.getTimeZone(), ")", city.getName());
                mCloudDeviceTimeZoneView.setTimeZoneUTC(str);
                break;
            }
        }
    }

    /**
     * Turns "03-01 00:00" into "03-01-00-00-00": the date part, then hour and minute joined by
     * dashes, then a fixed "00". The input must contain a space and a colon for the array indexing
     * to work.
     */
    private String transToSumTime(String timeZone) {
        String[] datetime = timeZone.split(" ");
        String[] daytime = datetime[1].split(":");
        StringBuilder sb = new StringBuilder(datetime[0]).append("-");
        sb.append(daytime[0]).append("-");
        sb.append(daytime[1]);
        sb.append("-").append("00");
        return sb.toString();
    }

    /**
     * Reverses transToSumTime for at least four dash-separated fields: "03-01-00-00-00" becomes
     * "03-01 00:00", and any fifth field is dropped.
     */
    private String formatSumTime(String timeZone) {
        String[] datetime = timeZone.split("-");
        StringBuilder sb = new StringBuilder(datetime[0]).append("-");
        sb.append(datetime[1]).append(" ");
        sb.append(datetime[2]).append(":");
        sb.append(datetime[3]);
        return sb.toString();
    }

    /**
     * Returns the JSON for SetDeviceTimeZoneTask, or an empty string when the range is too short
     * or JSON building throws.
     */
    private String transToTimeInfo() {
        String data = "";
        try {
            // The entity's area index is used as a position in the city list, and the first zone
            // whose name contains that city's time-zone text after its first three characters
            // gives the device time-zone id; with no match the id is left unchanged.
            List<CityHelper.Zone> zoneList = CityHelper.getHelper().getZoneList(mActivity);
            for (CityHelper.Zone zone : zoneList) {
                if (zone.getName().contains(CityHelper.getHelper().getCityList(mActivity)
                        .get(mDeviceEntity.getAreaIndex()).getTimeZone().substring(3))) {
                    LogHelper.i("blue", "zone=" + zone.getId(), null);
                    mDeviceEntity.setTimeZone(zone.getId());
                    break;
                }
            }
            String beginSunTime = "";
            String endSumTime = "";
            // With summer time off, the begin and end sent stay empty, and the held range is reset
            // to the defaults so the length check below passes.
            if (mCloudDeviceTimeZoneView.getSumSwitch()) {
                beginSunTime = transToSumTime(mBeginTime);
                endSumTime = transToSumTime(mEndTime);
            } else {
                mBeginTime = "03-01" + " " + "00:00";
                mEndTime = "11-01" + " " + "00:00";
            }
            long begin_s = TimeUtils.changeDateToUnix(mBeginTime);
            long end_e = TimeUtils.changeDateToUnix(mEndTime);
            // Rejects ranges whose two changeDateToUnix values differ by 3600000 or less; because
            // of the absolute value, an end before the begin is accepted if it is far enough away.
            if (Math.abs(end_e - begin_s) <= 3600000) {
                mCloudDeviceTimeZoneView.showToastInfoByView(mActivity.getResources()
                            .getString(R.string.cloud_add_device_settings_summertime_rule), Toast.LENGTH_SHORT);
                return "";
            }
            mDeviceEntity.setBeginSunTime(beginSunTime);
            mDeviceEntity.setEndSumTime(endSumTime);
            data = JsonUtil.makeDeviceTimeInfo(mDeviceEntity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Uses the raw offset, so any daylight saving currently in effect is not counted.
     */
    private String getCurrentTimeZone() {
        java.util.TimeZone tz = java.util.TimeZone.getDefault();
        return createGmtOffsetString(true, true, tz.getRawOffset());
    }

    /**
     * Example: -19800000 ms is -330 minutes, so the sign becomes '-', hours are 330/60 = 5 and
     * minutes 330%60 = 30, giving "GMT-05:30". Offsets are truncated to whole minutes.
     */
    private String createGmtOffsetString(boolean includGmt, boolean includeMinuteSeparator, int offsetMillis) {
        int offsetMinutes = offsetMillis / 60000;
        char sign = '+';
        if (offsetMinutes < 0) {
            sign = '-';
            offsetMinutes = -offsetMinutes;
        }
        // Nine characters fit the longest result, "GMT+hh:mm".
        StringBuilder builder = new StringBuilder(9);
        if (includGmt) {
            builder.append("GMT");
        }
        builder.append(sign);
        appendNumber(builder, 2, offsetMinutes / 60);
        if (includeMinuteSeparator) {
            builder.append(':');
        }
        appendNumber(builder, 2, offsetMinutes % 60);
        return builder.toString();
    }

    /**
     * Left-pads with zeros to count digits, so 5 becomes "05"; values longer than count are
     * written in full.
     */
    private void appendNumber(StringBuilder builder, int count, int value) {
        String string = Integer.toString(value);
        for (int i = 0; i < count - string.length(); i++) {
            builder.append("0");
        }
        builder.append(string);
    }

    /**
     * Only type 1 starts a query, and the platform picks the task: 2 uses GetDeviceTimeZoneTask,
     * any other value GetDeviceTimeInfoTask. Both results are handled the same way below.
     */
    public void requestTimezoneData(int type) {
        mCloudDeviceTimeZoneView.showProgressDialogByView();
        if (type == 1) {
            if (mDeviceEntity.getDevPlatform() == 2) {
                GetDeviceTimeZoneTask task = new GetDeviceTimeZoneTask(mDeviceEntity.getSN(), this);
                task.execute("");
            } else {
                GetDeviceTimeInfoTask task = new GetDeviceTimeInfoTask(mDeviceEntity.getSN(), this);
                task.execute("");
            }
        }
    }

    @Override
    public void onSetDeviceTimeZoneResult(int result) {
        mCloudDeviceTimeZoneView.hideProgressDialogByView();
        if (result == 20000) {
            mCloudDeviceTimeZoneView.exit();
        } else {
            mCloudDeviceTimeZoneView.showToastInfoByView(mActivity.getResources()
                    .getString(R.string.common_msg_save_cfg_failed), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onGetDeviceTimeZoneResult(int result, DeviceEntity deviceEntity) {
        mCloudDeviceTimeZoneView.hideProgressDialogByView();
        if (result == 20000) {
            List<CityHelper.City> list = CityHelper.getHelper().getCityList(mActivity);
            for (CityHelper.City city : list) {
                if (city.getId() == deviceEntity.getAreaIndex()) {
                    mDeviceEntity.setAreaIndex(city.getId());
                    String str = StringUtility.appendStr("(", city.getTimeZone(), ")", city.getName());
                    mCloudDeviceTimeZoneView.setTimeZoneUTC(str);
                    if (TextUtils.isEmpty(deviceEntity.getBeginSunTime()) || TextUtils.isEmpty(deviceEntity.getEndSumTime())) {
                        return;
                    }
                    mBeginTime = formatSumTime(deviceEntity.getBeginSunTime());
                    mEndTime = formatSumTime(deviceEntity.getEndSumTime());
                    mCloudDeviceTimeZoneView.setSumSwitch(true);
                    mCloudDeviceTimeZoneView.setSumTimeVisibility(View.VISIBLE);
                    mCloudDeviceTimeZoneView.setDateTimeFrom(mBeginTime);
                    mCloudDeviceTimeZoneView.setDateTimeTo(mEndTime);
                    return;
                }
            }
        } else {
            mCloudDeviceTimeZoneView.showToastInfoByView(mActivity.getString(R.string.common_msg_get_cfg_failed)
                    , Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onGetDeviceTimeInfoResult(int result, DeviceEntity deviceEntity) {
        mCloudDeviceTimeZoneView.hideProgressDialogByView();
        if (result == 20000) {
            List<CityHelper.City> list = CityHelper.getHelper().getCityList(mActivity);
            for (CityHelper.City city : list) {
                if (city.getId() == deviceEntity.getAreaIndex()) {
                    mDeviceEntity.setAreaIndex(city.getId());
                    String str = StringUtility.appendStr("(", city.getTimeZone(), ")", city.getName());
                    mCloudDeviceTimeZoneView.setTimeZoneUTC(str);
                    if (TextUtils.isEmpty(deviceEntity.getBeginSunTime()) || TextUtils.isEmpty(deviceEntity.getEndSumTime())) {
                        return;
                    }
                    mBeginTime = formatSumTime(deviceEntity.getBeginSunTime());
                    mEndTime = formatSumTime(deviceEntity.getEndSumTime());
                    mCloudDeviceTimeZoneView.setSumSwitch(true);
                    mCloudDeviceTimeZoneView.setSumTimeVisibility(View.VISIBLE);
                    mCloudDeviceTimeZoneView.setDateTimeFrom(mBeginTime);
                    mCloudDeviceTimeZoneView.setDateTimeTo(mEndTime);
                    return;
                }
            }
        } else {
            mCloudDeviceTimeZoneView.showToastInfoByView(mActivity.getString(R.string.common_msg_get_cfg_failed)
                    , Toast.LENGTH_SHORT);
        }
    }


    /**
     * Writes both ends into the given object; callers pass empty strings to turn summer time off.
     */
    public void setCurrentInfoTime(SummerTimeInfo summerTimeInfo, String beginTime, String endTime) {
        summerTimeInfo.setBeginSumTime(beginTime);
        summerTimeInfo.setEndSumTime(endTime);
    }

    /**
     * Returns true when a week-style range is too short, meaning the end is at most one hour after
     * the begin. Returns false for a valid range or for input without a space.
     */
    public boolean isWeekTimeOffSetLessOneHour(String beginTime, String endTime) {
        boolean flag = true;
        // # week mode： 8-04 09:02:00
        if (beginTime.contains(" ") && endTime.contains(" ")) {
            String[] beginTimeArray = beginTime.split(" ");
            String[] endTimeArray = endTime.split(" ");
            String beginTimeMMWWDD = beginTimeArray[0];
            String beginTimeHHMMSS = beginTimeArray[1];

            String endTimeMMWWDD = endTimeArray[0];
            String endTimeHHMMSS = endTimeArray[1];

            // Same day field: begin 09:00:00 and end 10:00:00 give 3600 - 1 = 3599 seconds, which
            // is 0 hours, so true; an end of 10:00:01 gives 1 hour and false. An end before the
            // begin gives a negative count and also true.
            if (beginTimeMMWWDD.equals(endTimeMMWWDD)) {
                int beginTimeSecondFromMidnight = getSecondFromTime(beginTimeHHMMSS);
                int endTimeSecondFromMidnight = getSecondFromTime(endTimeHHMMSS);
                int diff = endTimeSecondFromMidnight - beginTimeSecondFromMidnight - 1;
                int diffHour = diff / 3600;
                if (diffHour >= 1) {
                    flag = false;
                }
            } else {
                // Different day fields count as too short only when they are consecutive days and
                // the span across midnight is an hour or less.
                if (!isCrossOneDayLessOneHour(beginTimeMMWWDD, endTimeMMWWDD, beginTimeHHMMSS, endTimeHHMMSS)) {
                    flag = false;
                }
            }
        } else {
            flag = false;
        }

        return flag;
    }

    /**
     * Expects "H:M:S" with three fields; text without a colon counts as 0.
     */
    private int getSecondFromTime(String timeHHMMSS) {
        int second = 0;
        if (timeHHMMSS.contains(":")) {
            String[] timeArray = timeHHMMSS.split(":");
            int hour = Integer.valueOf(timeArray[0]);
            int minute = Integer.valueOf(timeArray[1]);
            int second01 = Integer.valueOf(timeArray[2]);
            second = hour * 60 * 60 + minute * 60 + second01;
        }
        return second;
    }

    /**
     * Returns true only when the days are consecutive and the span is at most one hour. Example:
     * "8-04 23:30:00" to "8-05 00:20:00" gives days 804 and 805, an end of 1200 + 86400 = 87600
     * seconds and a begin of 84600, so the span is 3000 - 1 = 2999 seconds, 0 hours, and the
     * result is true.
     */
    private boolean isCrossOneDayLessOneHour(String beginDay, String endDay, String beginTimeHHMMSS, String endTimeHHMMSS) {
        boolean flag = true;
        if (beginDay.contains("-") && endDay.contains("-") && beginTimeHHMMSS.contains(":") && endTimeHHMMSS.contains(":")) {
            // An end day field ending in "0" has that last "0" replaced by "7" before the day fields
            // are compared as numbers. With dashes removed, two day fields count as consecutive
            // only when the numbers differ by exactly 1.
            if (endDay.endsWith("0")) {
                endDay = endDay.substring(0, endDay.length() - 1) + "7";
            }
            int beginDayInt = Integer.valueOf(beginDay.replace("-", ""));
            int endDayInt = Integer.valueOf(endDay.replace("-", ""));
            int diff = endDayInt - beginDayInt;
            // Non-consecutive days return false, so the range is treated as long enough.
            if (diff == 1) {
                int beginTimeSecondFromMidnight = getSecondFromTime(beginTimeHHMMSS);
                int endTimeSecondFromMidnight = getSecondFromTime(endTimeHHMMSS) + 24 * 60 * 60;
                int diffSecond = endTimeSecondFromMidnight - beginTimeSecondFromMidnight - 1;
                int diffHour = diffSecond / 3600;
                if (diffHour >= 1) {
                    flag = false;
                }
            } else {
                flag = false;
            }
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * The Handler is made with the no-argument constructor, so it binds to the calling thread's
     * Looper; call this from a thread that has one, normally the main thread.
     */
    public void getTimeZoneInfo(String deviceSn) {

        mCloudDeviceTimeZoneView.showProgressDialogByView();

        Handler mGetTimeZoneHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Hides the progress dialog for any message; what 1 carries the query result, and
                // any other what value is taken as a failure.
                mCloudDeviceTimeZoneView.hideProgressDialogByView();
                if (1 == msg.what) {
                    SummerTimeInfo summerTimeInfo = (SummerTimeInfo) msg.obj;
                    // A null result only hides the dialog. A non-empty area index is parsed to an
                    // int and stored both as mCurrentAreaIndex and in the device entity.
                    if (summerTimeInfo != null) {
                        mEntrySummerInfo = summerTimeInfo;
                        if (!TextUtils.isEmpty(summerTimeInfo.getAreaIndex())) {
                            setCurrentAreaIndex(Integer.valueOf(summerTimeInfo.getAreaIndex()));
                            mDeviceEntity.setAreaIndex(Integer.valueOf(summerTimeInfo.getAreaIndex()));
                            CityHelper.City city = CityHelper.getHelper().getCityByIndex(mActivity, Integer.valueOf(summerTimeInfo.getAreaIndex()));
                            String str = StringUtility.appendStr("(", city.getTimeZone(), ")", city.getName());
                            mCloudDeviceTimeZoneView.setTimeZoneUTC(str);
                        }
                        // mEntrySummerInfo is assigned above, as setSummerTimeOpen requires.
                        boolean isSummerTimeOpen = isSummerTimeOpen(summerTimeInfo);
                        setSummerTimeOpen(isSummerTimeOpen);
                    }
                } else {
                    mCloudDeviceTimeZoneView.showToastInfoByView(mActivity.getString(R.string.common_msg_get_cfg_failed)
                            , Toast.LENGTH_SHORT);
                }
            }
        };

        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(mGetTimeZoneHandler) {
            @Override
            public void doTask() throws BusinessException {
                // Runs on the RxThread; if the handler is gone by the time the result is ready,
                // nothing is posted.
                SummerTimeInfo summerTimeInfo = ProviderManager.getSassProvider().queryTimeZoneInfo(deviceSn, 15000);
                Handler handler = getHander();
                if (handler != null) {
                    handler.obtainMessage(1, summerTimeInfo).sendToTarget();
                }
            }
        };
        new RxThread().createThread(baseRxOnSubscribe);
    }

    /**
     * With no mode, summer time is open when both day-style ends are non-empty. "day", compared
     * case-insensitively, checks the same fields; "week" checks the week fields; "none" and any
     * unknown mode give false.
     */
    private boolean isSummerTimeOpen(SummerTimeInfo summerTimeInfo) {
        boolean flag = false;
        if (summerTimeInfo != null) {
            if (TextUtils.isEmpty(summerTimeInfo.getMode())) {
                if (!TextUtils.isEmpty(summerTimeInfo.getBeginSumTime()) && !TextUtils.isEmpty(summerTimeInfo.getEndSumTime())) {
                    flag = true;
                }
            } else {
                if (DeviceConstantHelper.SummerTimeMode.day.name().equalsIgnoreCase(summerTimeInfo.getMode())) {
                    if (!TextUtils.isEmpty(summerTimeInfo.getBeginSumTime()) && !TextUtils.isEmpty(summerTimeInfo.getEndSumTime())) {
                        flag = true;
                    }
                } else if (DeviceConstantHelper.SummerTimeMode.week.name().equalsIgnoreCase(summerTimeInfo.getMode())) {
                    if (!TextUtils.isEmpty(summerTimeInfo.getBeginWeekSumTime()) && !TextUtils.isEmpty(summerTimeInfo.getEndWeekSumTime())) {
                        flag = true;
                    }
                } else if (DeviceConstantHelper.SummerTimeMode.none.name().equalsIgnoreCase(summerTimeInfo.getMode())) {
                    flag = false;
                }
            }
        }
        return flag;
    }

    /**
     * Switches the view and picks the style from mEntrySummerInfo's mode. Day mode strips seconds,
     * week mode converts to text form, and anything else tries the dash format before falling back
     * to the default range.
     */
    private void setSummerTimeOpen(boolean isOpen) {
        if (isOpen) {
            mCloudDeviceTimeZoneView.setSumSwitch(true);
            mCloudDeviceTimeZoneView.setSumTimeVisibility(View.VISIBLE);
            if (DeviceConstantHelper.SummerTimeMode.day.name().equalsIgnoreCase(mEntrySummerInfo.getMode())) {
                mBeginTime = formatDayModeSumTime(mEntrySummerInfo.getBeginSumTime());
                mEndTime = formatDayModeSumTime(mEntrySummerInfo.getEndSumTime());
                setCurrentSummerTimeType(DATE_STYLE);
            } else if (DeviceConstantHelper.SummerTimeMode.week.name().equalsIgnoreCase(mEntrySummerInfo.getMode())) {
                mBeginTime = com.mm.android.mobilecommon.utils.TimeUtils.changeNumStrToEngStr(mEntrySummerInfo.getBeginWeekSumTime());
                mEndTime = com.mm.android.mobilecommon.utils.TimeUtils.changeNumStrToEngStr(mEntrySummerInfo.getEndWeekSumTime());
                setCurrentSummerTimeType(WEEK_STYLE);
            } else {
                if (!"".equals(mEntrySummerInfo.getBeginSumTime()) && !"".equals(mEntrySummerInfo.getEndSumTime())) {
                    mBeginTime = formatDefaultModeSumTime(mEntrySummerInfo.getBeginSumTime());
                    mEndTime = formatDefaultModeSumTime(mEntrySummerInfo.getEndSumTime());
                    setCurrentSummerTimeType(DATE_STYLE);
                } else {
                    mBeginTime = "03-01" + " " + "00:00";
                    mEndTime = "11-01" + " " + "00:00";
                    setCurrentSummerTimeType(DATE_STYLE);
                }
            }
            mCloudDeviceTimeZoneView.setDateTimeFrom(mBeginTime);
            mCloudDeviceTimeZoneView.setDateTimeTo(mEndTime);
        } else {
            mCloudDeviceTimeZoneView.setSumSwitch(false);
            mCloudDeviceTimeZoneView.setSumTimeVisibility(View.GONE);
        }
    }

    /**
     * Cuts at the last colon, so "03-01 00:00:00" becomes "03-01 00:00". With no colon the index
     * stays 0 and the result is empty.
     */
    private String formatDayModeSumTime(String time) {
        String newTime = "";
        if (!TextUtils.isEmpty(time)) {
            int index = 0;
            if (time.contains(":")) {
                index = time.lastIndexOf(":");
            }
            newTime = time.substring(0, index);
        }
        return newTime;
    }

    /**
     * "03-01-02-30" becomes "03-01 02:30"; fewer than four dash fields or empty input give an
     * empty string.
     */
    private String formatDefaultModeSumTime(String time) {
        String newTime = "";
        String[] daytime = null;
        if (!TextUtils.isEmpty(time)) {
            daytime = time.split("-");
        }
        if (daytime != null && daytime.length >= 4) {
            newTime = daytime[0] + "-" + daytime[1] + " " + daytime[2] + ":" + daytime[3];
        }
        return newTime;
    }

    /**
     * Builds a SummerTimeInfo from the city at mCurrentAreaIndex and the held range, validates it,
     * and sends it by day or by week as mCurrentSummerTimeType says.
     */
    public void saveTimeZoneInfo() {
        SummerTimeInfo summerTimeInfo = new SummerTimeInfo();

        CityHelper.City mCurrentCity = CityHelper.getHelper().getCityByIndex(mActivity, mCurrentAreaIndex);
        List<CityHelper.Zone> zoneList = CityHelper.getHelper().getZoneList(mActivity);
        String timeZone = mCurrentCity.getTimeZone().substring(3);

        // The first zone whose name contains the city's time-zone text supplies the id. The area
        // index is set only on a match, so with none both stay unset.
        for (CityHelper.Zone zone : zoneList) {
            if (zone.getName().contains(timeZone)) {
                summerTimeInfo.setTimeZone(zone.getId());
                summerTimeInfo.setAreaIndex("" + mCurrentAreaIndex);
                break;
            }
        }
        String beginTime = getBeginTime();
        String endTime = getEndTime();

        if (mCurrentSummerTimeType == DATE_STYLE) {
            if (mCloudDeviceTimeZoneView.getSumSwitch()) {
                // Day style appends ":00" seconds, so "03-01 00:00" is sent as "03-01 00:00:00";
                // the length check uses the range without seconds.
                String beginTimeModDay = beginTime + ":00";
                String endTimeModDay = endTime + ":00";
                setCurrentInfoTime(summerTimeInfo, beginTimeModDay, endTimeModDay);
                long begin_s = com.mm.android.mobilecommon.utils.TimeUtils.changeDateToUnix(beginTime);
                long end_e = com.mm.android.mobilecommon.utils.TimeUtils.changeDateToUnix(endTime);
                // A too-short range shows a toast and returns before any request, so the view
                // stays open.
                if (Math.abs(end_e - begin_s) <= 3600000) {
                    mCloudDeviceTimeZoneView.showToastInfoByView(mActivity.getResources()
                            .getString(R.string.cloud_add_device_settings_summertime_rule), Toast.LENGTH_SHORT);
                    return;
                }
            } else {
                setCurrentInfoTime(summerTimeInfo, "", "");
            }
            setTimeZoneByDay(mDeviceEntity.getSN(), summerTimeInfo);
        } else if (mCurrentSummerTimeType == WEEK_STYLE) {
            if (mCloudDeviceTimeZoneView.getSumSwitch()) {
                // Week text is converted back to number form before the length check, which works
                // on that form.
                String beginTimeModWeek = com.mm.android.mobilecommon.utils.TimeUtils.changeEngStrToNumStr(beginTime);
                String endTimeModWeek = com.mm.android.mobilecommon.utils.TimeUtils.changeEngStrToNumStr(endTime);
                setCurrentInfoTime(summerTimeInfo, beginTimeModWeek, endTimeModWeek);
                if (isWeekTimeOffSetLessOneHour(summerTimeInfo.getBeginSumTime(), summerTimeInfo.getEndSumTime())) {
                    mCloudDeviceTimeZoneView.showToastInfoByView(mActivity.getResources()
                            .getString(R.string.cloud_add_device_settings_summertime_rule), Toast.LENGTH_SHORT);
                    return;
                }
            } else {
                setCurrentInfoTime(summerTimeInfo, "", "");
            }
            setTimeZoneByWeek(mDeviceEntity.getSN(), summerTimeInfo);
        }

    }


    /**
     * Shows progress, calls the provider on an RxThread, and posts what 1 on success or 0
     * otherwise; the handler exits on 1 and shows the save-failed toast on anything else. As in
     * getTimeZoneInfo, the Handler binds to the calling thread's Looper.
     */
    public void setTimeZoneByDay(String deviceSn, SummerTimeInfo summerTimeInfo) {
        mCloudDeviceTimeZoneView.showProgressDialogByView();
        Handler mSetTimeZoneByDayHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                mCloudDeviceTimeZoneView.hideProgressDialogByView();
                if (1 == msg.what) {
                    mCloudDeviceTimeZoneView.exit();
                } else {
                    mCloudDeviceTimeZoneView.showToastInfoByView(mActivity.getResources().getString(R.string.common_msg_save_cfg_failed)
                            , Toast.LENGTH_SHORT);
                }
            }
        };
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(mSetTimeZoneByDayHandler) {
            @Override
            public void doTask() throws BusinessException {
                boolean isSuccess = ProviderManager.getSassProvider().timeZoneConfigByDay(deviceSn, summerTimeInfo.getAreaIndex(), "" + summerTimeInfo.getTimeZone(), summerTimeInfo.getBeginSumTime(), summerTimeInfo.getEndSumTime(), 15000);
                Handler handler = getHander();
                if (handler != null) {
                    handler.obtainMessage(isSuccess ? 1 : 0, isSuccess).sendToTarget();
                }
            }
        };
        new RxThread().createThread(baseRxOnSubscribe);
    }

    /**
     * Same flow as setTimeZoneByDay, but calls timeZoneConfigByWeek with week-form times.
     */
    public void setTimeZoneByWeek(String deviceSn, SummerTimeInfo summerTimeInfo) {
        mCloudDeviceTimeZoneView.showProgressDialogByView();
        Handler mSetTimeZoneByWeekHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                mCloudDeviceTimeZoneView.hideProgressDialogByView();
                if (1 == msg.what) {
                    mCloudDeviceTimeZoneView.exit();
                } else {
                    mCloudDeviceTimeZoneView.showToastInfoByView(mActivity.getResources().getString(R.string.common_msg_save_cfg_failed)
                            , Toast.LENGTH_SHORT);
                }
            }
        };
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(mSetTimeZoneByWeekHandler) {
            @Override
            public void doTask() throws BusinessException {
                boolean isSuccess = ProviderManager.getSassProvider().timeZoneConfigByWeek(deviceSn, summerTimeInfo.getAreaIndex(), "" + summerTimeInfo.getTimeZone(), summerTimeInfo.getBeginSumTime(), summerTimeInfo.getEndSumTime(), 15000);
                Handler handler = getHander();
                if (handler != null) {
                    handler.obtainMessage(isSuccess ? 1 : 0, isSuccess).sendToTarget();
                }
            }
        };
        new RxThread().createThread(baseRxOnSubscribe);
    }
}
