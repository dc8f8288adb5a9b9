/*
 * Wraps static INetSDK calls behind a lazily created singleton. A record query turns the request's
 * millisecond times into SDK time and fetches at most 16 files in one call. It clips each file to
 * the requested window, appends it as a RecordInfo to the caller's list and returns a status that
 * tells whether the batch filled the buffer. A PTZ command turns a direction into an SDK command
 * code and step bytes; a short duration sends a stop right after the start.
 */
package com.mm.android.direct.cloud.netsdk;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.mm.android.mobilecommon.entity.PtzReqParams;
import com.mm.android.mobilecommon.entity.RecReqParams;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.logic.utility.TimeUtils;

import java.util.Date;
import java.util.List;

public class NetSdkService implements INetSdkService {
    /**
     * Declared volatile so that the double-checked creation in getInsance hands other threads a
     * fully built instance.
     */
    private static volatile NetSdkService netSdkService = null;
    /**
     * The size of one query batch; the array below has the same size, and a full batch returns
     * QUERY_SUCCESS_MIDDLE.
     */
    public static final int MAX_RECORDS_SIZE = 16;
    public static final int QUERY_FAIL = -1;
    public static final int QUERY_SUCCESS_MIDDLE = 0;
    public static final int QUERY_SUCCESS_END = 1;

    public static INetSdkService getInsance() {
        if (netSdkService == null) {
            synchronized (INetSdkService.class) {
                if (netSdkService == null) {
                    netSdkService = new NetSdkService();
                }
            }
        }
        return netSdkService;
    }

    /**
     * UnifiedLogicManager calls this before a record query so that the query runs against the
     * given playback stream type.
     */
    public void changeRecordMode(long handle, Object streamType) {
        INetSDK.SetDeviceMode(handle, 8, Integer.valueOf(0));
        INetSDK.SetDeviceMode(handle, 6, streamType);
    }

    public void setDeviceMode(long handle, int mode, Object modeValue)
    {
        INetSDK.SetDeviceMode(handle, mode, modeValue);
    }

    public int queryDeviceRecordFile(RecReqParams recReqParams, List<RecordInfo> recordInfoList)
    {
        // Each of the 16 slots gets an object before the call, so every entry read afterwards is
        // non-null.
        NET_RECORDFILE_INFO[] info = new NET_RECORDFILE_INFO[16];

        for (int i = 0; i < info.length; i++)
            info[i] = new NET_RECORDFILE_INFO();

        Integer nFileCount = new Integer(0);

        Date startDate = new Date(recReqParams.getStartTime());
        Date endDate = new Date(recReqParams.getEndTime());
        NET_TIME startTime = TimeUtils.Date2NetTime(startDate);
        NET_TIME endTime = TimeUtils.Date2NetTime(endDate);

        // The count written to nFileCount after this call bounds the loop below.
        boolean result = INetSDK.QueryRecordFile(recReqParams.getHandle(), recReqParams.getChannelNum(), 0, startTime, endTime,
                "", info, nFileCount, 10000, false);

        // A failed call adds nothing to the list and returns QUERY_FAIL.
        if (result != true) {
            return -1;
        }
        int nRet = 0;
        for (int j = 0; j < nFileCount.intValue(); j++) {
            // Each file is clipped to the requested window. Example: a query for 08:00 to 09:00
            // and a file from 07:50 to 08:20 give a record from 08:00 to 08:20.
            if (TimeUtils.compareNetTime(startTime, info[j].starttime) > 0) {
                info[j].starttime = startTime;
            }
            if (TimeUtils.compareNetTime(endTime, info[j].endtime) < 0) {
                info[j].endtime =  endTime;
            }

            // Files whose nRecordFileType is -1 are dropped; all others become records.
            if ((info[j].nRecordFileType != -1)) {
                RecordInfo recordInfo = new RecordInfo();
                long stime = TimeUtils.NetTimeToData(info[j].starttime).getTime();
                long etime = TimeUtils.NetTimeToData(info[j].endtime).getTime();
                recordInfo.setStartTime(stime);
                recordInfo.setEndTime(etime);
                recordInfo.setType(RecordInfo.RecordType.DeviceLocal);
                recordInfo.setDeviceSnCode(recReqParams.getDeviceSn());
                recordInfo.setChannelIndex("" + recReqParams.getChannelNum());
                recordInfo.setStreamType(recReqParams.getStreamType() + "");

                RecordInfo.RecordEventType  eventType = RecordInfo.RecordEventType.DeviceAll;
                // Type 0 becomes DeviceNormal and every other kept type becomes DeviceDetect, so
                // the DeviceAll default never remains.
                if (info[j].nRecordFileType == 0) {
                    eventType = RecordInfo.RecordEventType.DeviceNormal;
                }
                else {
                    eventType = RecordInfo.RecordEventType.DeviceDetect;
                }
                recordInfo.setEventType(eventType);
                recordInfo.setRecordEventType(recReqParams.getType());

                recordInfoList.add(recordInfo);
            }
        }
        // A full buffer of 16 files means more may follow, so 0 is returned; fewer means the end
        // was reached, so 1 is returned. Dropped files still count toward the 16.
        if (nFileCount.intValue() == info.length) {
            nRet = 0;
        } else {
            nRet = 1;
        }

        return nRet;
    }

    public void ptzControl(PtzReqParams ptzReqParams)
    {
        // A direction the switch does not handle keeps these defaults: command type 0 with all
        // params zero.
        byte param1 = 0;
        byte param2 = 0;
        byte param3 = 0;
        int type = 0;

        switch (ptzReqParams.getDirection()) {
            case Up:
                type = 0;
                // The step is cast to byte, so values above 127 wrap (200 becomes -56).
                // Single-axis moves and zoom carry it in param2, and diagonals carry it in both
                // param1 and param2.
                param2 = (byte)ptzReqParams.getPtzStep();
                break;
            case Down:
                type = 1;
                param2 = (byte)ptzReqParams.getPtzStep();
                break;
            case Left:
                type = 2;
                param2 = (byte)ptzReqParams.getPtzStep();
                break;
            case Right:
                type = 3;
                param2 = (byte)ptzReqParams.getPtzStep();
                break;
            case Left_up:
                type = 32;
                param1 = (byte)ptzReqParams.getPtzStep();
                param2 = (byte)ptzReqParams.getPtzStep();
                break;
            case Left_down:
                type = 34;
                param1 = (byte)ptzReqParams.getPtzStep();
                param2 = (byte)ptzReqParams.getPtzStep();
                break;
            case Right_up:
                type = 33;
                param1 = (byte)ptzReqParams.getPtzStep();
                param2 = (byte)ptzReqParams.getPtzStep();
                break;
            case Right_down:
                type = 35;
                param1 = (byte)ptzReqParams.getPtzStep();
                param2 = (byte)ptzReqParams.getPtzStep();
                break;
            case ZoomIn:
                type = 5;
                param2 = (byte)ptzReqParams.getPtzStep();
                break;
            case ZoomOut:
                type = 4;
                param2 = (byte)ptzReqParams.getPtzStep();
        }

        // A Stop request sends the command code of its own direction with the stop flag set.
        boolean bStop = (ptzReqParams.getOperation() == PtzReqParams.Operation.Stop) ? true : false;

        INetSDK.SDKPTZControl(ptzReqParams.getHandle(), ptzReqParams.getChannelNum(), type, param1, param2, param3, bStop);

        // A Short move is a start followed at once by a stop for the same command; a Long move
        // sends only the start.
        if (ptzReqParams.getDuration() == PtzReqParams.Duration.Short)
        {
            if (bStop == false)
                INetSDK.SDKPTZControl(ptzReqParams.getHandle(), ptzReqParams.getChannelNum(), type, param1, param2, param3, true);
        }
    }
}
