/*
 * Declares the provider contract for fetching record data (alarm images, cloud, device and
 * private-cloud records, monthly record masks, video messages, compressed records) and for
 * deleting cloud records. Each fetch and delete returns void and takes a Handler, so results
 * arrive through that Handler rather than as return values.
 */
package com.mm.android.unifiedapimodule.record;

import android.os.Handler;

import com.mm.android.mobilecommon.base.IBaseProvider;
import com.mm.android.mobilecommon.entity.RecReqParams;
import com.mm.android.mobilecommon.entity.RecordInfo;

import java.util.List;

public interface IRecord<T> extends IBaseProvider {
    void getAlarmImageList(String beginTime, String endTime, String deviceId, Handler handler);

    void getCloudRecords(RecReqParams params, Handler handler);

    /**
     * Together with getDeviceRecordReqCount, one of only two members that return a value directly
     * rather than through a Handler.
     */
    int getCloudRecordReqCount();

    /**
     * Takes a date plus a month offset and a month count, so one request can cover several months.
     */
    void getCloudRecordMask(String deviceId, String date, int monthOffSet, int monthCount, RecordInfo.RecordEventType eventType, Handler handler);

    void getDeviceRecords(RecReqParams params, Handler handler);

    int getDeviceRecordReqCount();

    void getDeviceRecordMask(String deviceId, String date, int monthOffSet, int monthCount, Handler handler);

    void getPrivateCloudRecords(RecReqParams params, Handler handler);

    /**
     * Unlike the cloud and device mask calls, this one takes the year and month (1..12) to query.
     */
    void getPrivateCloudRecordMask(String deviceSnCode, int year, int month, Handler handler);

    void asynGetVideoMsgById(long id, Handler handler);

    void asynGetVideoMsgById(RecReqParams params, Handler handler);

    void asynDeleteCloudRecordBatch(String deivceId, String rec, RecordInfo.RecordEventType eventType, long beginTime, long endtime, Handler handler);

    void asynDeleteCloudRecords(List<RecordInfo> recordInfo, String recType, String schemaID, RecordInfo.RecordEventType eventType, Handler handler);


    void asynMessageRecord(RecReqParams params, RecordInfo.RecordEventType eventType, Handler handler);

    void queryCompressedRecordsAsync(String timeStart, String timeEnd, Handler handler);

    void queryMessageRecord(String deviceId, String channelId, long beginTime, long endTime, RecordInfo.RecordEventType recordEventType, Handler handler);
}
