/*
 * Drives a device time-zone and daylight-saving settings screen, holding the chosen city, the
 * summer-time begin and end strings and a dirty flag, and pushing each change to the view
 * interface. Data is loaded and saved along two paths. The task path (requestTimezoneData,
 * saveTZConfig) runs listener-based tasks whose callbacks here treat code 20000 as success. The
 * provider path (getTimeZoneInfo, saveTimeZoneInfo) runs provider calls on a background thread and
 * delivers results through a Handler created on the calling thread, while picker screens report
 * back through onActivityResult. Before anything is saved, a summer-time span of one hour or less
 * is rejected with a toast.
 */
package com.mm.android.devicemodule.devicemanager_base.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.cloud.buss.adddevice.SetDeviceTimeZoneTask;
import com.cloud.buss.task.GetDeviceTimeInfoTask;
import com.cloud.buss.task.GetDeviceTimeZoneTask;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicebase.helper.DeviceConstantHelper;
import com.mm.android.devicemodule.devicemanager_base.api.ICloudDeviceTimeZoneView;
import com.mm.android.devicemodule.devicemanager_base.helper.CityHelper;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.SummerTimeInfo;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.mobilecommon.utils.JsonUtil;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.logic.utility.StringUtility;
import com.mm.logic.utility.TimeUtils;

import java.util.TimeZone;

import org.json.JSONException;

/**
 * Acts as the listener for the three tasks it starts, and each callback hides the progress dialog
 * before it reads the result code.
 */
public class CloudDeviceTimeZoneController implements SetDeviceTimeZoneTask.OnSetDeviceTimeZoneListener,
        GetDeviceTimeZoneTask.GetDeviceTimeZoneListener, GetDeviceTimeInfoTask.GetDeviceTimeInfoListener {

    private ICloudDeviceTimeZoneView mCloudDeviceTimeZoneView;
    private DeviceEntity mDeviceEntity;
    private Activity mActivity;
    /**
     * Summer-time start as handed to the view. In date mode it is "MM-dd HH:mm", such as "03-01
     * 00:00"; in week mode it holds whatever text the week conversion returns.
     */
    private String mBeginTime;
    private String mEndTime;
    private boolean mIsPad = false;
    /**
     * Set true once saveTZConfig starts a save, or through updateCooperate, and makes
     * onExitTimeConfig ask for confirmation before leaving.
     */
    private boolean mCooperate = false;
    /**
     * Values for mCurrentSummerTimeType. Only DATE_STYLE and WEEK_STYLE lead to a save in
     * saveTimeZoneInfo.
     */
    public static final int NONE_STYLE = -1;
    public static final int DATE_STYLE = 1;
    public static final int WEEK_STYLE = 2;
    //控制是否有修改时间
    private int mType;
    /**
     * Set only by the getTimeZoneInfo handler, and read by setSummerTimeOpen, which therefore has
     * to run after it.
     */
    private SummerTimeInfo mEntrySummerInfo;
    /**
     * City id passed to getCityByIndex when saveTimeZoneInfo resolves the time zone.
     */
    private int mCurrentAreaIndex = 0;
    private int mCurrentSummerTimeType = DATE_STYLE;

    /**
     * The view must already accept setters, because the default span and the preselected city are
     * pushed to it here.
     */
    public CloudDeviceTimeZoneController(Activity activity, ICloudDeviceTimeZoneView deviceTimeZoneView, DeviceEntity deviceEntity) {
        this.mActivity = activity;
        this.mCloudDeviceTimeZoneView = deviceTimeZoneView;
        this.mDeviceEntity = deviceEntity;
        // The default span runs from March 1 to November 1, and the same pair is restored
        // elsewhere when summer time is off or missing.
        mBeginTime = "03-01 00:00";
        mEndTime = "11-01 00:00";
        this.mCloudDeviceTimeZoneView.setDateTimeFrom(mBeginTime);
        this.mCloudDeviceTimeZoneView.setDateTimeTo(mEndTime);
        // Preselects a city from the phone's own offset. Device data loaded later overwrites it.
        getLocation();
    }

    public void setIsEditTimeZone(int type) {
        this.mType = type;
    }

    public void setIsPad(boolean isPad) {
        this.mIsPad = isPad;
    }

    /**
     * Updates only the fields, not the view.
     */
    public void setBeginEndTime(String begin, String end) {
        mBeginTime = begin;
        mEndTime = end;
    }

    public String getBeginTime() {
        return mBeginTime;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public void updateCooperate(boolean cooperate) {
        this.mCooperate = cooperate;
    }

    public void setCurrentAreaIndex(int areaId) {
        mCurrentAreaIndex = areaId;
    }

    public void setCurrentSummerTimeType(int type) {
        mCurrentSummerTimeType = type;
    }


    /**
     * An empty string from transToTimeInfo means the span check or JSON building failed, so
     * nothing is sent and no progress dialog appears.
     */
    public void saveTZConfig() {
        String timeZoneInfo = transToTimeInfo();
        if (!"".equals(timeZoneInfo)) {
            mCloudDeviceTimeZoneView.showProgressDialogByView();
            // Local persistence happens before the task runs, whatever the task's result turns out
            // to be.
            if (mType != 1) {
                ProviderManager.getDMSSLocalDataProvider().setSummerConfig(timeZoneInfo);
                ProviderManager.getDMSSLocalDataProvider().setIsSumDefSetting(mCloudDeviceTimeZoneView.getDefSwitch());
            }
            SetDeviceTimeZoneTask setDeviceTimeZone = new SetDeviceTimeZoneTask(timeZoneInfo, mDeviceEntity, this);
            setDeviceTimeZone.execute();
            // The screen is marked dirty as soon as the task is started, before its result
            // arrives.
            mCooperate = true;
        }
    }

    public void onExitTimeConfig() {
        if (mCooperate) {
            CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(mActivity);
            // With cancel disabled, only the two buttons close the dialog.
            builder.setCancelable(false);
            builder.setMessage(R.string.device_function_back_tips);
            builder.setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener() {

                @Override
                public void onClick(CommonAlertDialog dialog, int which) {
                    mCloudDeviceTimeZoneView.exit();
                }
            })
                    .setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {

                        @Override
                        public void onClick(CommonAlertDialog dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            mCloudDeviceTimeZoneView.exit();
        }
    }

    /**
     * data is read without a null check, so a RESULT_OK result for these request codes has to
     * carry an Intent.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Code 160 returns new summer begin and end strings, which replace the fields and
                // the view text.
                case 160:
                    mBeginTime = data.getStringExtra("beginSumTime");
                    mEndTime = data.getStringExtra("endSumTime");
                    mCloudDeviceTimeZoneView.setDateTimeFrom(mBeginTime);
                    mCloudDeviceTimeZoneView.setDateTimeTo(mEndTime);
                    break;
                // Code 158 returns a city. Its id becomes the area index, and the label is built
                // as "(" + zone + ")" + name.
                case 158:
                    CityHelper.City city = (CityHelper.City) data.getSerializableExtra("city");
                    mDeviceEntity.setAreaIndex(city.getId());
                    String result = StringUtility.appendStr("(", city.getTimeZone(), ")", city.getName());
                    mCloudDeviceTimeZoneView.setTimeZoneUTC(result);
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Takes the phone's raw offset as, for example, "GMT+08:00" and cuts it to "+08:00" with
     * substring(3). The first city whose time-zone string contains that text wins. If none
     * contains it, the area index and label stay as they were.
     */
    private void getLocation() {
        for (CityHelper.City city : CityHelper.getHelper().getCityList(mActivity)) {
            final String currentZone = city.getTimeZone();
            if (currentZone.contains(getCurrentTimeZone().substring(3))) {
                mDeviceEntity.setAreaIndex(city.getId());
                String result = StringUtility.appendStr("(", city.getTimeZone(), ")", city.getName());
                mCloudDeviceTimeZoneView.setTimeZoneUTC(result);
                break;
            }
        }
    }

    /**
     * Converts view text to the device form, for example "03-01 02:30" splits into "03-01" and
     * "02","30", giving "03-01-02-30-00". The input needs one space and one colon, otherwise
     * indexing fails.
     */
    private String transToSumTime(String time) {
        String[] dateTime = time.split(" ");
        String[] timePoint = dateTime[1].split(":");
        return dateTime[0] + "-" + timePoint[0] + "-" + timePoint[1] + "-00";
    }

    /**
     * Inverse of transToSumTime: "03-01-02-30-00" splits on "-" into five parts and becomes "03-01
     * 02:30". At least four parts are required.
     */
    private String formatSumTime(String sunTime) {
        String[] time = sunTime.split("-");
        return time[0] + "-" + time[1] + " " + time[2] + ":" + time[3];
    }

    /**
     * Resolves the zone id for the selected city, validates the span, and serializes the device
     * entity. It returns "" on rejection or on JSONException, and saveTZConfig relies on that.
     */
    private String transToTimeInfo() {
        String timeZoneInfo = "";
        try {
            for (CityHelper.Zone zone : CityHelper.getHelper().getZoneList(mActivity)) {
                // The city is fetched by list position getAreaIndex(), and this is repeated on
                // every pass of the zone loop.
                CityHelper.City city = (CityHelper.City) CityHelper.getHelper().getCityList(mActivity).get(mDeviceEntity.getAreaIndex());
                // Drops the first three characters of the city's zone string and matches the rest
                // inside the zone name, the same way getLocation does. The first match sets the
                // device time zone.
                if (zone.getName().contains(city.getTimeZone().substring(3))) {
                    LogHelper.i("blue", "zone=" + zone.getId(), null);
                    mDeviceEntity.setTimeZone(zone.getId());
                    break;
                }
            }

            String beginTime = "";
            String endTime = "";
            // With the switch off, the device begin and end strings stay empty while the fields
            // return to the defaults, so the view and later saves start from March 1 to November
            // 1.
            if (mCloudDeviceTimeZoneView.getSumSwitch()) {
                beginTime = transToSumTime(mBeginTime);
                endTime = transToSumTime(mEndTime);
            } else {
                mBeginTime = "03-01 00:00";
                mEndTime = "11-01 00:00";
            }

            long beginMs = TimeUtils.changeDateToUnix(mBeginTime);
            long endMs = TimeUtils.changeDateToUnix(mEndTime);
            // 3600000 ms is one hour, and a gap of exactly one hour is also rejected. The absolute
            // value means the order of begin and end is not checked.
            if (Math.abs(endMs - beginMs) <= 3600000) {
                mCloudDeviceTimeZoneView.showToastInfoByView(mActivity.getResources().getString(R.string.cloud_add_device_settings_summertime_rule), 0);
                return timeZoneInfo;
            } else {
                mDeviceEntity.setBeginSunTime(beginTime);
                mDeviceEntity.setEndSumTime(endTime);
                // The begin and end times set just before this are empty strings when summer time
                // is off.
                timeZoneInfo = JsonUtil.makeDeviceTimeInfo(mDeviceEntity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return timeZoneInfo;
    }

    private String getCurrentTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        // Uses the raw offset, so daylight saving currently in effect on the phone does not shift
        // the match.
        return createGmtOffsetString(true, true, tz.getRawOffset());
    }

    /**
     * Example: an offset of -12600000 ms gives -210 minutes, so the sign becomes '-' and the
     * minutes become 210, and the result is "GMT-03:30". Integer division drops any seconds part.
     */
    private String createGmtOffsetString(boolean includeGmt,
                                         boolean includeMinuteSeparator, int offsetMillis) {
        int offsetMinutes = offsetMillis / 60000;
        char sign = '+';
        if (offsetMinutes < 0) {
            sign = '-';
            offsetMinutes = -offsetMinutes;
        }
        // A capacity of 9 fits the longest form, "GMT+hh:mm".
        StringBuilder builder = new StringBuilder(9);
        if (includeGmt) {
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
     * Left-pads with zeros up to count digits, so 5 becomes "05". Values that are already longer
     * are appended unchanged.
     */
    private void appendNumber(StringBuilder builder, int count, int value) {
        String string = Integer.toString(value);
        for (int i = 0; i < count - string.length(); i++) {
            builder.append("0");
        }
        builder.append(string);
    }

    @Override
    public void onSetDeviceTimeZoneResult(int paramInt) {
        mCloudDeviceTimeZoneView.hideProgressDialogByView();
        // Only 20000 closes the screen. Any other code leaves it open with a toast, and mCooperate
        // stays true.
        if (paramInt == 20000) {
            mCloudDeviceTimeZoneView.exit();
        } else {

            mCloudDeviceTimeZoneView.showToastInfoByView(mActivity.getResources().getString(R.string.common_msg_save_cfg_failed), 0);
        }
    }

    @Override
    public void onGetDeviceTimeZoneResult(int result, DeviceEntity deviceEntity) {
        mCloudDeviceTimeZoneView.hideProgressDialogByView();
        if (result == 20000) {
            // Finds the city whose id equals the returned area index. If none matches, only the
            // progress dialog is hidden.
            for (CityHelper.City city : CityHelper.getHelper().getCityList(mActivity)) {
                final int cityIndex = city.getId();
                if (cityIndex == deviceEntity.getAreaIndex()) {
                    mDeviceEntity.setAreaIndex(cityIndex);
                    String result2 = StringUtility.appendStr("(", city.getTimeZone(), ")", city.getName());
                    mCloudDeviceTimeZoneView.setTimeZoneUTC(result2);

                    // Summer time is shown as on only when both strings are present. Otherwise the
                    // switch and visibility keep their current state.
                    if (!TextUtils.isEmpty(deviceEntity.getBeginSunTime()) && !TextUtils.isEmpty(deviceEntity.getEndSumTime())) {
                        mBeginTime = formatSumTime(deviceEntity.getBeginSunTime());
                        mEndTime = formatSumTime(deviceEntity.getEndSumTime());

                        mCloudDeviceTimeZoneView.setSumSwitch(true);
                        mCloudDeviceTimeZoneView.setSumTimeVisibility(View.VISIBLE);
                        mCloudDeviceTimeZoneView.setDateTimeFrom(mBeginTime);
                        mCloudDeviceTimeZoneView.setDateTimeTo(mEndTime);
                    }
                    break;
                }
            }
        } else {
            mCloudDeviceTimeZoneView.showToastInfoByView(mActivity.getString(R.string.common_msg_get_cfg_failed), 0);
        }
    }

    @Override
    public void onGetDeviceTimeInfoResult(int result, DeviceEntity deviceEntity) {
        // Handles the result exactly like onGetDeviceTimeZoneResult, so the two need to change
        // together.
        mCloudDeviceTimeZoneView.hideProgressDialogByView();
        if (result == 20000) {
            for (CityHelper.City city : CityHelper.getHelper().getCityList(mActivity)) {
                final int cityIndex = city.getId();
                if (cityIndex == deviceEntity.getAreaIndex()) {
                    mDeviceEntity.setAreaIndex(cityIndex);
                    String result2 = StringUtility.appendStr("(", city.getTimeZone(), ")", city.getName());
                    mCloudDeviceTimeZoneView.setTimeZoneUTC(result2);

                    if (!TextUtils.isEmpty(deviceEntity.getBeginSunTime()) && !TextUtils.isEmpty(deviceEntity.getEndSumTime())) {
                        mBeginTime = formatSumTime(deviceEntity.getBeginSunTime());
                        mEndTime = formatSumTime(deviceEntity.getEndSumTime());

                        mCloudDeviceTimeZoneView.setSumSwitch(true);
                        mCloudDeviceTimeZoneView.setSumTimeVisibility(View.VISIBLE);
                        mCloudDeviceTimeZoneView.setDateTimeFrom(mBeginTime);
                        mCloudDeviceTimeZoneView.setDateTimeTo(mEndTime);
                    }
                    break;
                }
            }
        } else {
            mCloudDeviceTimeZoneView.showToastInfoByView(mActivity.getString(R.string.common_msg_get_cfg_failed), 0);
        }
    }

    public void requestTimezoneData(int type) {

        // Any type other than 1 does nothing and shows no dialog.
        if (type == 1) {
            mCloudDeviceTimeZoneView.showProgressDialogByView();
            // Platform 2 devices are queried with GetDeviceTimeZoneTask and others with
            // GetDeviceTimeInfoTask. Each task reports back to its matching callback above.
            if (mDeviceEntity.getDevPlatform() == 2) {
                GetDeviceTimeZoneTask task = new GetDeviceTimeZoneTask(mDeviceEntity.getSN(), this);
                task.execute("");
            } else {
                GetDeviceTimeInfoTask task = new GetDeviceTimeInfoTask(mDeviceEntity.getSN(), this);
                task.execute("");
            }
        }
    }

    /**
     * Writes into the SummerTimeInfo passed in, and the caller sends that same object.
     */
    public void setCurrentInfoTime(SummerTimeInfo info, String beginSumTime, String endSumTime) {
        info.setBeginSumTime(beginSumTime);
        info.setEndSumTime(endSumTime);
    }

    /**
     * Returns true when the week span must be rejected. Inputs look like "03-03-0 04:04:04". If
     * either string lacks a space, it returns false and the span is accepted.
     */
    public boolean isWeekTimeOffSetLessOneHour(String beginSumTime, String endSumTime) {
        boolean isLess = true;
        if (beginSumTime.contains(" ") && endSumTime.contains(" ")) {
            String beginSearchStr = beginSumTime.split(" ")[0];
            String beginTimePoint = beginSumTime.split(" ")[1];
            String endSearchStr = endSumTime.split(" ")[0];
            String endTimePoint = endSumTime.split(" ")[1];

            //开始时间的MM-WW-DD
            String beginTimeMMWWDD = beginSearchStr;//03-03-0
            //开始时间的HH:MM:SS
            String beginTimeHHMMSS = beginTimePoint;//04:04:04

            //结束时间的MM-WW-DD
            String endTimeMMWWDD = endSearchStr;//03-03-0
            //结束时间的HH:MM:SS
            String endTimeHHMMSS = endTimePoint;//04:04:04

            if (beginTimeMMWWDD.equals(endTimeMMWWDD)) {
                //判断是否在同一天，是三级时间点联动的情况
                int beginSecondTime = getSecondFromTime(beginTimeHHMMSS);
                int endSecondTime = getSecondFromTime(endTimeHHMMSS);
                // The minus one makes exactly one hour count as too short. For example, 02:00:00
                // to 03:00:00 gives 10800-7200-1=3599, and 3599/3600=0, so it is rejected;
                // 03:00:01 gives 3600 and passes. An end earlier than the begin gives a negative
                // offset and is rejected.
                int timeOffSet = endSecondTime - beginSecondTime - 1;
                if (timeOffSet / (3600) >= 1) {
                    isLess = false;
                }
            } else {
                //判断是否不同天，是从星期几的某天联动到其他天数
                if (!isCrossOneDayLessOneHour(beginTimeMMWWDD, endTimeMMWWDD, beginTimeHHMMSS, endTimeHHMMSS)) {
                    isLess = false;
                }
            }
        } else {
            isLess = false;
        }
        return isLess;
    }

    /**
     * "04:04:04" gives 4*3600+4*60+4=14644. A string without a colon gives 0. With a colon, three
     * numeric parts are required, otherwise parsing or indexing throws.
     */
    private int getSecondFromTime(String timeStrHHMMSS) {
        int totalSecondTime = 0;
        if (timeStrHHMMSS.contains(":")) {
            String[] timeStr = timeStrHHMMSS.split(":");
            int hh = Integer.valueOf(timeStr[0]);
            int mm = Integer.valueOf(timeStr[1]);
            int ss = Integer.valueOf(timeStr[2]);
            totalSecondTime = hh * 60 * 60 + mm * 60 + ss;
        }
        return totalSecondTime;
    }

    //判断是否不同天，是从星期几的某天联动到其他天数
    private boolean isCrossOneDayLessOneHour(String beginTimeMMWWDD, String endTimeMMWWDD, String beginTimeHHMMSS, String endTimeHHMMSS) {
        boolean isLessOneHour = true;
        //判断是否为11-42-3 02之类时间
        if (beginTimeMMWWDD.contains("-") && endTimeMMWWDD.contains("-") && beginTimeHHMMSS.contains(":") && endTimeHHMMSS.contains(":")) {
            String dummyWW = endTimeMMWWDD;
            if (endTimeMMWWDD.endsWith("0")) {
                //取代周几的0为7这样方便匹配
                dummyWW = endTimeMMWWDD.substring(0, endTimeMMWWDD.length() - 1) + "7";
            }

            // Removing the dashes joins the parts into one number, for example "03-03-6" gives
            // 3036 and "03-03-0" (turned into "03-03-7") gives 3037. A difference of 1 then means
            // the following day.
            int beginDate = Integer.valueOf(beginTimeMMWWDD.replace("-", ""));
            int endDate = Integer.valueOf(dummyWW.replace("-", ""));
            //结束日期比开始日期大一天才行
            if (endDate - beginDate == 1) {
                //结束时间加上一天的秒数，再计算与开始时间的差值
                int beginTimePoint = getSecondFromTime(beginTimeHHMMSS);
                int endTimePoint = getSecondFromTime(endTimeHHMMSS) + 24 * 60 * 60;
                // Example: 23:30:00 to 00:20:00 next day gives 87600-84600-1=2999, which is under
                // 3600, so the span is rejected.
                int timeOffSet = endTimePoint - beginTimePoint - 1;
                if (timeOffSet / (3600) >= 1) {
                    isLessOneHour = false;
                }
            } else {
                isLessOneHour = false;
            }
        } else {
            isLessOneHour = false;
        }
        return isLessOneHour;
    }

    public void getTimeZoneInfo(final String deviceSN) {
        mCloudDeviceTimeZoneView.showProgressDialogByView();
        // The no-argument Handler binds to the calling thread's Looper, so this method must be
        // called from a thread that has one, such as the UI thread.
        Handler mGetTimeZoneHandler = new Handler() {
            public void handleMessage(Message msg) {
                mCloudDeviceTimeZoneView.hideProgressDialogByView();
                // Only what 1 is treated as data. Any other message shows the load-failure toast,
                // and a null info just hides the progress dialog.
                if (1 == msg.what) {
                    SummerTimeInfo info = (SummerTimeInfo) msg.obj;
                    if (info != null) {
                        mEntrySummerInfo = info;
                        //城市ID
                        if (!TextUtils.isEmpty(info.getAreaIndex())) {
                            // The area index string is parsed as an integer, so a non-numeric
                            // value throws. The city returned by getCityByIndex is used without a
                            // null check.
                            setCurrentAreaIndex(Integer.valueOf(info.getAreaIndex()));
                            mDeviceEntity.setAreaIndex(Integer.valueOf(info.getAreaIndex()));
                            CityHelper.City city = CityHelper.getHelper().getCityByIndex(mActivity, Integer.valueOf(info.getAreaIndex()));
                            String result = StringUtility.appendStr("(", city.getTimeZone(), ")", city.getName());
                            mCloudDeviceTimeZoneView.setTimeZoneUTC(result);
                        }
                        //夏令时开启与关闭
                        boolean isOpen = isSummerTimeOpen(info);
                        // Has to follow the assignment of mEntrySummerInfo above, because
                        // setSummerTimeOpen reads that field.
                        setSummerTimeOpen(isOpen);
                    }
                } else {
                    mCloudDeviceTimeZoneView.showToastInfoByView(mActivity.getString(R.string.common_msg_get_cfg_failed), 0);
                }

            }
        };

        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(mGetTimeZoneHandler) {
            @Override
            public void doTask() throws BusinessException {
                // Runs on the RxThread worker with a 15 * 1000 timeout argument. The result goes
                // back to the UI handler as what 1.
                SummerTimeInfo info = ProviderManager.getSassProvider().queryTimeZoneInfo(deviceSN, 15 * 1000);
                Handler handler = getHander();
                if (null != handler) {
                    handler.obtainMessage(1, info).sendToTarget();
                }
            }
        };
        new RxThread().createThread(baseRxOnSubscribe);
    }

    /**
     * An empty mode falls back to the date strings. "day" checks the date strings, "week" checks
     * the week strings, and "none", an unknown mode or a null info all give false.
     */
    private boolean isSummerTimeOpen(SummerTimeInfo info) {
        boolean isOpen = false;
        if (info != null) {
            if (TextUtils.isEmpty(info.getMode())) {
                if (!TextUtils.isEmpty(info.getBeginSumTime()) && !TextUtils.isEmpty(info.getEndSumTime())) {
                    isOpen = true;
                } else {
                    isOpen = false;
                }
            } else {
                if (DeviceConstantHelper.SummerTimeMode.day.name().equalsIgnoreCase(info.getMode())) {
                    if (!TextUtils.isEmpty(info.getBeginSumTime()) && !TextUtils.isEmpty(info.getEndSumTime())) {
                        isOpen = true;
                    } else {
                        isOpen = false;
                    }
                } else if (DeviceConstantHelper.SummerTimeMode.week.name().equalsIgnoreCase(info.getMode())) {
                    if (!TextUtils.isEmpty(info.getBeginWeekSumTime()) && !TextUtils.isEmpty(info.getEndWeekSumTime())) {
                        isOpen = true;
                    } else {
                        isOpen = false;
                    }
                } else if (DeviceConstantHelper.SummerTimeMode.none.name().equalsIgnoreCase(info.getMode())) {
                    isOpen = false;
                }
            }
        }
        return isOpen;
    }

    /**
     * The switch and the begin and end fields follow mEntrySummerInfo's mode, and the chosen type
     * decides which branch saveTimeZoneInfo uses.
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
                    // Falls back to the same default span the constructor uses.
                    mBeginTime = "03-01 00:00";
                    mEndTime = "11-01 00:00";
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
     * 03-02 3:00:00 转化成03-02 3:00
     */
    private String formatDayModeSumTime(String originBeginSumTime) {
        // Without a colon, substring(0, 0) returns "", and null or empty input also returns "".
        String endSumTime = TextUtils.isEmpty(originBeginSumTime) ? "" :
                originBeginSumTime.substring(0, originBeginSumTime.contains(":") ? originBeginSumTime.lastIndexOf(":") : 0);
        return endSumTime;
    }

    /**
     * 03-02-03-00 转化成03-02 03:00
     */
    private String formatDefaultModeSumTime(String originXmlTime) {
        String[] originTimeArray = null;
        if (!TextUtils.isEmpty(originXmlTime)) {
            originTimeArray = originXmlTime.split("-");
        }
        // Fewer than four dash-separated parts returns "".
        String defaultModeSumTime = (originTimeArray != null && originTimeArray.length >= 4) ? originTimeArray[0] + "-" + originTimeArray[1] + " " + originTimeArray[2] + ":" + originTimeArray[3] : "";
        return defaultModeSumTime;
    }

    /**
     * Builds a SummerTimeInfo from the selected city and the current span, validates it for the
     * active type, and sends it by day or by week. NONE_STYLE sends nothing.
     */
    public void saveTimeZoneInfo() {
        SummerTimeInfo info = new SummerTimeInfo();

        // The city's zone string loses its first three characters and is matched inside the zone
        // names. If nothing matches, the time zone and area index of info are never set.
        final String currentZone = CityHelper.getHelper().getCityByIndex(mActivity, mCurrentAreaIndex).getTimeZone().substring(3);
        for (CityHelper.Zone zone : CityHelper.getHelper().getZoneList(mActivity)) {
            if (zone.getName().contains(currentZone)) {
                info.setTimeZone(zone.getId());
                info.setAreaIndex("" + mCurrentAreaIndex);
                break;
            }
        }

        String beginTime = getBeginTime();
        String endTime = getEndTime();

        if (mCurrentSummerTimeType == DATE_STYLE) {
            if (mCloudDeviceTimeZoneView.getSumSwitch()) {
                // ":00" seconds are appended for the device, so "03-01 02:00" becomes "03-01
                // 02:00:00". The span check below uses the strings without that suffix.
                setCurrentInfoTime(info, beginTime + ":00", endTime + ":00");
                long beginMs = com.mm.android.mobilecommon.utils.TimeUtils.changeDateToUnix(beginTime);
                long endMs = com.mm.android.mobilecommon.utils.TimeUtils.changeDateToUnix(endTime);
                // Spans of one hour or less are rejected, and nothing is sent.
                if (Math.abs(endMs - beginMs) <= 3600000) {
                    mCloudDeviceTimeZoneView.showToastInfoByView(mActivity.getResources().getString(R.string.cloud_add_device_settings_summertime_rule), 0);
                    return;
                }
            } else {
                setCurrentInfoTime(info, "", "");
            }

            setTimeZoneByDay(mDeviceEntity.getSN(), info);
        } else if (mCurrentSummerTimeType == WEEK_STYLE) {
            if (mCloudDeviceTimeZoneView.getSumSwitch()) {
                // Week text is converted to its numeric form before isWeekTimeOffSetLessOneHour
                // checks it.
                setCurrentInfoTime(info, com.mm.android.mobilecommon.utils.TimeUtils.changeEngStrToNumStr(beginTime),
                        com.mm.android.mobilecommon.utils.TimeUtils.changeEngStrToNumStr(endTime));
                if (isWeekTimeOffSetLessOneHour(info.getBeginSumTime(), info.getEndSumTime())) {
                    mCloudDeviceTimeZoneView.showToastInfoByView(mActivity.getResources().getString(R.string.cloud_add_device_settings_summertime_rule), 0);
                    return;
                }
            } else {
                setCurrentInfoTime(info, "", "");
            }

            setTimeZoneByWeek(mDeviceEntity.getSN(), info);
        }
    }

    /**
     * Sends the day-mode setting in the background. The screen closes only when what is 1 and the
     * result is Boolean.TRUE, and every other outcome shows the save-failure toast.
     */
    public void setTimeZoneByDay(final String deviceSN, final SummerTimeInfo info) {
        mCloudDeviceTimeZoneView.showProgressDialogByView();
        Handler mSetTimeZoneByDayHandler = new Handler() {
            public void handleMessage(Message msg) {
                mCloudDeviceTimeZoneView.hideProgressDialogByView();
                if (1 == msg.what && Boolean.TRUE.equals(msg.obj)) {
                    mCloudDeviceTimeZoneView.exit();
                } else {
                    mCloudDeviceTimeZoneView.showToastInfoByView(mActivity.getResources().getString(R.string.common_msg_save_cfg_failed), 0);
                }

            }
        };

        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(mSetTimeZoneByDayHandler) {
            @Override
            public void doTask() throws BusinessException {
                // Area index and time zone are passed as strings, with the time zone turned into
                // text by "" + value.
                boolean isSuccess = ProviderManager.getSassProvider().timeZoneConfigByDay(deviceSN, info.getAreaIndex(), "" + info.getTimeZone(), info.getBeginSumTime(), info.getEndSumTime(), 15 * 1000);
                Handler handler = getHander();
                if (null != handler) {
                    handler.obtainMessage(1, isSuccess).sendToTarget();
                }
            }
        };
        new RxThread().createThread(baseRxOnSubscribe);
    }

    /**
     * Same flow as setTimeZoneByDay, but calls the week-mode provider method.
     */
    public void setTimeZoneByWeek(final String deviceSN, final SummerTimeInfo info) {
        mCloudDeviceTimeZoneView.showProgressDialogByView();
        Handler mSetTimeZoneByWeekHandler = new Handler() {
            public void handleMessage(Message msg) {
                mCloudDeviceTimeZoneView.hideProgressDialogByView();
                if (1 == msg.what && Boolean.TRUE.equals(msg.obj)) {
                    mCloudDeviceTimeZoneView.exit();
                } else {
                    mCloudDeviceTimeZoneView.showToastInfoByView(mActivity.getResources().getString(R.string.common_msg_save_cfg_failed), 0);
                }

            }
        };

        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(mSetTimeZoneByWeekHandler) {
            @Override
            public void doTask() throws BusinessException {
                boolean isSuccess = ProviderManager.getSassProvider().timeZoneConfigByWeek(deviceSN, info.getAreaIndex(), "" + info.getTimeZone(), info.getBeginSumTime(), info.getEndSumTime(), 15 * 1000);
                Handler handler = getHander();
                if (null != handler) {
                    handler.obtainMessage(1, isSuccess).sendToTarget();
                }
            }
        };
        new RxThread().createThread(baseRxOnSubscribe);
    }
}
