/*
 * Declares access-control operations on a Device, including open, close, status and open-record
 * queries, each reporting through a Handler.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.os.Handler;

import com.mm.android.mobilecommon.entity.db.Device;

public interface IAccessControlModel {
    void openAccessDevice(Device device, Handler handler);

    void closeAccessDevice(Device device, Handler handler);

    void getAccessControlDeviceStatu(Device device, Handler handler);

    void getAccessControlDeviceOpenRecords(Device device, Handler handler, int type);

    /**
     * Takes a long handle, a date, a start index and count for paging, and alarm and search
     * selectors; closeFindHanle takes the same kind of handle.
     */
    void getAccessControlDeviceOpenRecordsByDay(Device device, Handler handler, long handle, int year, int month, int day, int beginNumber, int count, int alarmType, int serach);


    void closeFindHanle(long handle, Handler handler);
}
