/*
 * Declares what a cloud device time zone screen must offer: reading and setting the summer time
 * switches, showing the UTC zone and date range, opening zone selection, summer time or preview,
 * progress and toast feedback, and exiting.
 */
package com.mm.android.devicemodule.devicemanager_base.api;

public interface ICloudDeviceTimeZoneView {


    boolean getSumSwitch();

    boolean getDefSwitch();

    void setSumSwitch(boolean bIsUse);

    void setTimeZoneUTC(String timezone);

    void goTimeZoneSelect(int type);

    void goSumTime(String startTime, String endTime);

    void setDateTimeFrom(String from);

    void setDateTimeTo(String to);

    void exit();

    void showProgressDialogByView();

    void hideProgressDialogByView();

    void showToastInfoByView(String info, int toastShowTime);

    void setSumTimeVisibility(int visibility);

    void goPreview();

    /**
     * pad 专用接口
     */
    void exit_pad();

}
