/*
 * Declares the add-device operations: serial, online and name checks, building and saving a Device
 * of each kind with its channels, listing preview channels, and pushing device passwords and
 * daylight-saving settings. Methods that take a Handler deliver their results as posted Messages
 * rather than return values.
 */
package com.mm.android.deviceaddbase.model;

import android.content.Context;
import android.os.Handler;

import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;

import java.util.ArrayList;

public interface IAddDeviceModel {
    void checkSNBind(String sn, Handler handler);

    boolean checkSNExist(String sn);

    boolean checkSNExistWithType(String sn, int type);

    void checkIsOnline(Handler mHandler);

    boolean checkDeviceNameExist(String deviceName, int DeviceType);

    Device createTempDevice(String deviceName, String ip, String port, String userName, String pwd, String showRoomNum);

    int addNewCCTVDevice(Device tempDevice, Context context, LoginHandle loginHandle);

    int addNewDoorDevice(Device tempDevice);

    int addNewAlarmDevice(Device tempDevice);

    int addNewDoorAccessDevice(Device tempDevice, Context context, LoginHandle loginHandle);

    ArrayList<Integer> getPreviewChannels(int deviceId);

    void updateDevPwd(String deviceSn, String pwd);

    void updateDevPwdSync(String deviceSn, String pwd);

    /**
     * In AddDeviceModel, areaCode is used as the city index, and summerTimeZone selects day (1) or
     * week (2) rules.
     */
    void setTimeZone(Handler handler, String beginTime, String endTime, int areaCode, int summerTimeZone, String deviceSN, boolean isSumSwitch);


}
