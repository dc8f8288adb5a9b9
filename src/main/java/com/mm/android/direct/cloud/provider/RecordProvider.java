/*
 * Fetches recording lists and per-month recording masks for devices and cloud storage, deletes
 * cloud recordings, and answers each request by posting a Message to the caller's Handler. Cloud
 * work goes through the sass provider from ProviderManager, and device work goes through a
 * UnifiedLogicManager built from the device row in DeviceDao. The mask, delete and message-record
 * jobs run on mRxThread, which init creates and uninit releases, so init must come first. Success
 * messages carry the result in obj with what 1, or what 3 for the device and cloud list calls;
 * failures use what 2 with the BusinessException error code in arg1, or 1 for any other exception.
 */
package com.mm.android.direct.cloud.provider;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.direct.cloud.manager.IUnifiedLogic;
import com.mm.android.direct.cloud.manager.UnifiedLogicManager;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.RecReqParams;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.android.unifiedapimodule.record.IRecord;
import com.mm.android.mobilecommon.thread.BusinessRunnable;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

@Route(path = "/apiModule/provider/RecordProvider")
public class RecordProvider implements IRecord {
    /**
     * Request counter passed to getDeviceRecord on each device list call. It is raised only after
     * a request succeeds, so a failed request reuses the same number, and all calls on this
     * provider share it.
     */
    int reqNum = 0;

    @Override
    public void getDeviceRecords(final RecReqParams recReqParams, final Handler handler) {
        // Count and limit are both set to getDeviceRecordReqCount (16), and the type to "all",
        // before the device is looked up.
        recReqParams.setCount(getDeviceRecordReqCount());
        recReqParams.setLimit(getDeviceRecordReqCount());
        recReqParams.setType("all");
        String username = ProviderManager.getAccountCustomProvider().getUsername(3);
        // The device row is found by serial number in the table of the current user, whose name
        // the account provider returns for argument 3.
        DeviceEntity deviceEntity = DeviceDao.getInstance(ProviderManager.getAppProvider().getAppContext(), username).getDeviceBySN(recReqParams.getDeviceSn());
        final IUnifiedLogic unifiedLogic = new UnifiedLogicManager(deviceEntity);
        // When the serial is not in the local table, deviceEntity is null: UnifiedLogicManager is
        // built with null and the platform falls back to 2.
        recReqParams.setPlatform(deviceEntity != null ? deviceEntity.getDevPlatform() : 2);
        BusinessRunnable businessRunnable = new BusinessRunnable(handler) {

            @Override
            public void doBusiness() throws BusinessException {
                List<RecordInfo> result = new ArrayList<RecordInfo>();
                try {
                    // result starts as an empty list and is replaced by whatever getDeviceRecord
                    // returns for this request number.
                    result = unifiedLogic.getDeviceRecord(recReqParams, result, reqNum);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        // arg2 is always 1 here. The return below skips the reqNum increment, so
                        // the next call retries the same request number.
                        handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                    }
                    return;
                }
                reqNum++;
                if (handler != null) {
                    handler.obtainMessage(3, result).sendToTarget();
                }
            }
        };
    }

    @Override
    public void getCloudRecords(final RecReqParams recReqParams, final Handler handler) {
        // Only the count is set here, to 30; limit, type and platform stay as the caller left
        // them.
        recReqParams.setCount(getCloudRecordReqCount());
        BusinessRunnable businessRunnable = new BusinessRunnable(handler) {

            @Override
            public void doBusiness() throws BusinessException {
                try {
                    // The cloud list comes from the sass provider with the 15000 timeout value
                    // used by every sass call in this class.
                    List<RecordInfo> result = ProviderManager.getSassProvider().getCloudRecords(recReqParams, 15000);
                    if (handler != null) {
                        handler.obtainMessage(3, result).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.obtainMessage(2,
                                e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                    }
                }
            }
        };
    }

    @Override
    public void getPrivateCloudRecords(RecReqParams recReqParams, Handler handler) {

        if (handler != null) {
            // Private cloud recordings are not fetched; the caller immediately gets what 1 with a
            // null obj, posted from the calling thread.
            handler.obtainMessage(1, null).sendToTarget();
        }
    }

    @Override
    public void getDeviceRecordMask(final String deviceSnCode, final String channelIndex, final int year,
                                    final int month, Handler handle) {

        // The handler is handed to BaseRxOnSubscribe and read back in doTask. The mask covers
        // every device event type for the given year and month. Exceptions thrown from doTask are
        // left to BaseRxOnSubscribe.
        BaseRxOnSubscribe threadOnSubscribe = new BaseRxOnSubscribe(handle) {
            @Override
            public void doTask() throws BusinessException {
                boolean[] result =
                        ProviderManager.getSassProvider().queryDeviceRecordMask(deviceSnCode, channelIndex, year, month,
                                RecordInfo.RecordEventType.SaasDeviceAll, 15000);
                Handler handler = getHander();
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        mRxThread.createThread(threadOnSubscribe);
    }

    @Override
    public void getCloudRecordMask(final String deviceSnCode, final String channelIndex, final int year, final int month, final RecordInfo.RecordEventType type, Handler handle) {

        // The subscriber is never signalled; the result reaches the caller only through the posted
        // message.
        mRxThread.createThreadWithThreadPool(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    boolean[] result = ProviderManager.getSassProvider().queryCloudRecordMask(deviceSnCode, channelIndex, year, month, type, 15000);
                    handle.obtainMessage(1, result).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    handle.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                }
            }
        });
    }

    @Override
    public void getPrivateCloudRecordMask(String deviceSnCode, int year, int month, Handler handler) {

        if (handler != null) {
            handler.obtainMessage(1, null).sendToTarget();
        }
    }

    RxThread mRxThread;

    @Override
    public void init(Context context) {
        // Each init replaces the RxThread, and uninit releases it; the mask, delete and
        // message-record calls fail if init has not run.
        mRxThread = new RxThread();
    }

    @Override
    public void asynDeleteCloudRecords(final List recordIds, final String deviceId, final String channelId, final RecordInfo.RecordEventType type, Handler handle) {
        mRxThread.createThreadWithThreadPool(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // A null type is sent as an empty description string.
                    boolean result = ProviderManager.getSassProvider().deleteCloudRecords(recordIds, deviceId, channelId, type == null ? "" : type.getDescription(), 15000);
                    handle.obtainMessage(1, result).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    handle.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                }
            }
        });
    }

    @Override
    public void asynDeleteCloudRecordBatch(final String deviceId, final String channelId, final RecordInfo.RecordEventType type, final long startTime, final long endTime, Handler handle) {
        mRxThread.createThreadWithThreadPool(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // The sass call takes channelId first, then the time range, then deviceId,
                    // unlike the order of this method's parameters.
                    boolean result = ProviderManager.getSassProvider().deleteCloudRecordBatch(channelId, startTime, endTime, deviceId, type == null ? "" : type.getDescription(), 15000);
                    handle.obtainMessage(1, result).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    handle.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                }
            }
        });
    }

    @Override
    public void uninit() {
        mRxThread.uninit();
    }

    @Override
    public void asynGetVideoMsgById(long msgId, Handler handler) {

    }

    @Override
    public void asynGetVideoMsgById(RecReqParams recReqParams, Handler handler) {
        if (handler != null) {
            handler.obtainMessage(1, null).sendToTarget();
        }
    }

    @Override
    public void queryMessageRecord(String deviceSnCode, String channelIndex, long startTime, long endTime, RecordInfo.RecordEventType type, Handler handler) {

    }

    @Override
    public void asynMessageRecord(final RecReqParams recReqParams, final RecordInfo.RecordEventType type, final Handler handler) {

        mRxThread.createThreadWithThreadPool(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                List<RecordInfo> result = null;
                try {
                    // The type description is written into recReqParams, so both the cloud query
                    // and any device fallback below use it.
                    recReqParams.setType(type == null ? "" : type.getDescription());
                    // With a record token, the single record matching that alarm id is tried
                    // first. A BusinessException from that lookup falls back to the cloud list,
                    // while any other exception reaches the outer catch and reports failure.
                    if (!TextUtils.isEmpty(recReqParams.getRecordToken())) {
                        try {
                            RecordInfo recordInfo = ProviderManager.getSassProvider().getRecordByAlarmId(recReqParams.getDeviceSn(), recReqParams.getRecordToken(), type == null ? "" : type.getDescription(), 15000);
                            // A null lookup result leaves result null, so the device fallback
                            // below still runs.
                            if (recordInfo != null) {
                                result = new ArrayList<>();
                                result.add(recordInfo);
                            }
                        } catch (BusinessException e) {
                            try {
                                result = ProviderManager.getSassProvider().getCloudRecords(recReqParams, 15000);
                            } catch (Exception cloudException) {
                                // ignored, falls back to device records below
                            }
                        }
                    } else {
                        try {
                            // Errors from the cloud list are swallowed, which leaves result null.
                            result = ProviderManager.getSassProvider().getCloudRecords(recReqParams, 15000);
                        } catch (Exception cloudException) {
                            // ignored, falls back to device records below
                        }
                    }

                    // For example, if the cloud query throws or returns an empty list, result is
                    // null or has size 0, so device records are fetched instead, with the platform
                    // taken from the local table or defaulted to 2. Unlike getDeviceRecords, this
                    // call passes no request number.
                    if (result == null || result.size() == 0) {
                        String username = ProviderManager.getAccountCustomProvider().getUsername(3);
                        DeviceEntity deviceEntity = DeviceDao.getInstance(ProviderManager.getAppProvider().getAppContext(), username).getDeviceBySN(recReqParams.getDeviceSn());
                        final IUnifiedLogic unifiedLogic = new UnifiedLogicManager(deviceEntity);
                        recReqParams.setPlatform(deviceEntity != null ? deviceEntity.getDevPlatform() : 2);
                        result = new ArrayList<RecordInfo>();
                        result = unifiedLogic.getDeviceRecord(recReqParams, result);
                    }

                    if (handler != null) {
                        // The result is sent with what 1 here, unlike the what 3 used by
                        // getDeviceRecords and getCloudRecords.
                        handler.obtainMessage(1, result).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e instanceof BusinessException ? ((BusinessException) e).errorCode : 1, 1).sendToTarget();
                }
            }
        });
    }

    @Override
    public void queryCompressedRecordsAsync(String deviceSnCode, String channelIndex, Handler handler) {

    }

    @Override
    public void getAlarmImageList(String deviceSn, String channelNum, String alarmTime, Handler handler) {

    }

    @Override
    public int getDeviceRecordReqCount() {
        // Used for both count and limit in getDeviceRecords.
        return 16;
    }

    @Override
    public int getCloudRecordReqCount() {
        // Used as the count in getCloudRecords.
        return 30;
    }

}
