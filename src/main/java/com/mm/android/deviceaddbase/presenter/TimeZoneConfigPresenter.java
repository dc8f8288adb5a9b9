/*
 * Handles the time-zone and summer-time screen shown while adding a device. dispatchIntentData
 * takes the DeviceEntity from the intent, seeds a default summer-time window, and preselects the
 * city that matches the phone's raw UTC offset. Results from the city and summer-time pickers
 * update that state through handleActivityResult. startPreview sends the window, area index,
 * summer-time type and the view's switch state through AddDeviceModel.setTimeZone, then routes the
 * view by the reply. mDeviceEntity must be set before getLocation, startPreview or a city result,
 * because each one dereferences it.
 */
package com.mm.android.deviceaddbase.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.cloud.buss.adddevice.SetDeviceTimeZoneTask;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.deviceaddbase.constract.TimeZoneConfigConstract;
import com.mm.android.deviceaddbase.helper.CityHelper;
import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.mobilecommon.utils.JsonUtil;
import com.mm.logic.utility.StringUtility;
import com.mm.logic.utility.TimeUtils;

import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;

public class TimeZoneConfigPresenter<T extends TimeZoneConfigConstract.View, M extends AddDeviceModel> extends BasePresenter<T>
        implements TimeZoneConfigConstract.Presenter, SetDeviceTimeZoneTask.OnSetDeviceTimeZoneListener {
    /**
     * Summer-time rule styles; DATE_STYLE is the starting value of mCurrentSummerTimeType.
     */
    public static final int NONE_STYLE = -1;
    public static final int DATE_STYLE = 1;
    public static final int WEEK_STYLE = 2;

    private M mModel;
    private Context mContext;
    private DeviceEntity mDeviceEntity;

    private String mBeginTime;
    private String mEndTime;

    // 默认的时区
    private int mCurrentAreaIndex = 0;
    // 默认夏令时
    private int mCurrentSummerTimeType = DATE_STYLE;

    public TimeZoneConfigPresenter(T mView, Context context) {
        super(mView);
        mContext = context;
        mModel = (M) new AddDeviceModel();
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);
        if (intent != null) {
            mDeviceEntity = (DeviceEntity) intent.getSerializableExtra("deviceEntity");
        }

        // The default window is applied whatever the intent holds, and it reaches the view before
        // getLocation may fill the time-zone label.
        mBeginTime = "03-01 00:00";
        mEndTime = "11-01 00:00";
        mView.get().setDateTimeFrom(mBeginTime);
        mView.get().setDateTimeTo(mEndTime);
        getLocation();
    }

    @Override
    public DeviceEntity getDeviceEntity() {
        return mDeviceEntity;
    }

    @Override
    public String getDateTimeFrom() {
        return mBeginTime;
    }

    @Override
    public String getDateTimeTo() {
        return mEndTime;
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 158 carries a city and 160 carries a summer-time window; other codes and
        // non-OK results are ignored. A city result changes only the entity's area index, while
        // mCurrentAreaIndex, which startPreview sends, changes through setCurrentAreaIndex. The
        // label takes the form "(<zone>)<name>".
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 158) {
                CityHelper.City city = (CityHelper.City) data.getSerializableExtra("city");
                mDeviceEntity.setAreaIndex(city.getId());
                String mTimeZone = StringUtility.appendStr("(", city.getTimeZone(), ")", city.getName());
                mView.get().setTimeZoneUTC(mTimeZone);
            } else if (requestCode == 160) {
                mBeginTime = data.getStringExtra("beginSumTime");
                mEndTime = data.getStringExtra("endSumTime");
                mView.get().setDateTimeFrom(mBeginTime);
                mView.get().setDateTimeTo(mEndTime);
            }
        }
    }

    @Override
    public void startPreview() {
        // This Handler is built with no Looper argument, so it binds to the calling thread's
        // Looper, and startPreview must run on a thread that has one, such as the main thread. A
        // what of 1 goes to preview, 99 shows the summer-time rule message, and any other value
        // shows a save failure.
        Handler mSetTimeZoneHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                mView.get().hideProgressDialog();
                if (1 == msg.what) {
                    mView.get().goPreview();
                } else if (99 == msg.what) {
                    mView.get().showToastInfo(R.string.cloud_add_device_settings_summertime_rule);
                } else {
                    mView.get().showToastInfo(R.string.common_msg_save_cfg_failed, 0);
                }
            }
        };
        mView.get().showProgressDialog(R.string.common_msg_wait, false);
        // The summer-time switch is read from the view at call time and is not kept in the
        // presenter.
        mModel.setTimeZone(mSetTimeZoneHandler, mBeginTime, mEndTime, mCurrentAreaIndex, mCurrentSummerTimeType, mDeviceEntity.getSN(), mView.get().getSumSwitch());
    }

    @Override
    public void setBeginEndTime(String beginSumTime, String endSumTime) {
        mBeginTime = beginSumTime;
        mEndTime = endSumTime;
    }

    @Override
    public void setCurrentAreaIndex(int areaIndex) {
        mCurrentAreaIndex = areaIndex;
    }

    @Override
    public void setCurrentSummerTimeType(int type) {
        mCurrentSummerTimeType = type;
    }

    /**
     * Matches the phone's offset against each city's time-zone text. For UTC-5 the offset string
     * is "GMT-05:00", and substring(3) leaves "-05:00". The first city whose zone contains that
     * text is set in both the entity and mCurrentAreaIndex. With no match, nothing changes and the
     * previous index stays.
     */
    private void getLocation() {
        List<CityHelper.City> mCityList = CityHelper.getHelper().getCityList(mContext);
        for (CityHelper.City city : mCityList) {
            if (city.getTimeZone().contains(getCurrentTimeZone().substring(3))) {
                mDeviceEntity.setAreaIndex(city.getId());
                mCurrentAreaIndex = city.getId();
                String mTimeZone = StringUtility.appendStr("(", city.getTimeZone(), ")", city.getName());
                mView.get().setTimeZoneUTC(mTimeZone);
                break;
            }
        }
    }

    private String getCurrentTimeZone() {
        TimeZone timeZone = TimeZone.getDefault();
        // getRawOffset leaves out daylight saving, so the match uses the standard offset even
        // during summer time.
        String realTimeZone = createGmtOffsetString(true, true, timeZone.getRawOffset());
        return realTimeZone;
    }

    /**
     * Formats a millisecond offset as a sign, two-digit hours and two-digit minutes. For example,
     * -12600000 ms is -210 minutes, which gives sign '-', 210/60 = 3 and 210%60 = 30, so
     * "GMT-03:30". Zero gives "GMT+00:00", and the builder's capacity of 9 fits that length.
     */
    private String createGmtOffsetString(boolean includeGmt, boolean includeMinuteSeparator, int offsetMillis) {
        int offsetMinutes = offsetMillis / 60000;
        char sign = '+';
        if (offsetMinutes < 0) {
            sign = '-';
            offsetMinutes = -offsetMinutes;
        }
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
     * Left-pads with zeros up to count digits, so 5 becomes "05"; longer values are appended whole
     * and never cut.
     */
    private void appendNumber(StringBuilder builder, int count, int value) {
        String string = Integer.toString(value);
        for (int i = 0; i < count - string.length(); i++) {
            builder.append("0");
        }
        builder.append(string);
    }

    /**
     * 将选中的时区和夏令时数据转为Json格式
     *
     * @return {@param String} 返回设置时区需要的Json string
     */
    private String transToTimeInfo() {
        String data = "";
        try {
            List<CityHelper.Zone> zoneList = CityHelper.getHelper().getZoneList(mContext);
            for (CityHelper.Zone zone : zoneList) {
                if (zone.getName().contains(CityHelper.getHelper().getCityList(mContext).get(mDeviceEntity.getAreaIndex()).getTimeZone().substring(3))) {
                    LogHelper.i("blue", "zone=" + zone.getId(), null);
                    mDeviceEntity.setTimeZone(zone.getId());
                    break;
                }
            }
            String uploadBeginTime = "";
            String uploadEndTime = "";
            if (mView.get().getSumSwitch()) {
                uploadBeginTime = transToSumTime(mBeginTime);
                uploadEndTime = transToSumTime(mEndTime);
            } else {
                mBeginTime = "03-01 00:00";
                mEndTime = "11-01 00:00";
            }
            long fromUnixTime = TimeUtils.changeDateToUnix(mBeginTime);
            long toUnixTime = TimeUtils.changeDateToUnix(mEndTime);
            boolean isValid = true;
            if (Math.abs(toUnixTime - fromUnixTime) <= 60 * 60 * 1000) {
                isValid = false;
            }
            if (isValid) {
                mDeviceEntity.setBeginSunTime(uploadBeginTime);
                mDeviceEntity.setEndSumTime(uploadEndTime);
                data = JsonUtil.makeDeviceTimeInfo(mDeviceEntity);
            } else {
                mView.get().showToastInfo(R.string.cloud_add_device_settings_summertime_rule, 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * 转换服务器需要的日期格式
     *
     * @param dateTime {@param String} 需要转的日期时间
     * @return {@param String} 转后的字符串
     */
    private String transToSumTime(String dateTime) {
        String[] array = dateTime.split(" ");
        String[] timeArr = array[1].split(":");
        String target = array[0] + "-" + timeArr[0] + "-" + timeArr[1] + "-00";
        return target;
    }

    /**
     * 去掉日期格式中的秒数
     *
     * @param times {@param String} 需要转的时间
     * @return {@param String} 转后的时间
     */
    private String formatSumTime(String times) {
        String[] timeArray = times.split("-");
        timeArray[0] = timeArray[0] + "-" + timeArray[1];
        timeArray[1] = timeArray[2] + ":" + timeArray[3];
        String target = timeArray[0] + " " + timeArray[1];
        return target;
    }

    @Override
    public void onSetDeviceTimeZoneResult(int result) {
        mView.get().hideProgressDialog();
        // This is the listener path, separate from the Handler codes in startPreview. Only result
        // 20000 leads to preview, and every other result reports a save failure.
        switch (result) {
            case 20000:
                mView.get().goPreview();
                //跳转下一页
                break;
            default:
                mView.get().showToastInfo(R.string.common_msg_save_cfg_failed, 0);
                break;
        }
    }
}
