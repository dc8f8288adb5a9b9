/*
 * Drives access-control devices through INetSDK: it reads the door configuration, queries
 * card-swipe open records, and sends open and close commands. Each public operation builds a
 * BaseRxOnSubscribe whose doTask runs on a thread started by RxThread. It looks up the login
 * handle for the device and answers on the caller's Handler, with what 1 for results and what 2
 * carrying INetSDK.GetLastError() for a zero handle and for most SDK failures. Records are read
 * with FindRecord/FindNextRecord and mapped into AccessControlOpenRecord items with local time
 * strings and day-label flags. The by-day query keeps a search open across calls: its find handle
 * goes back to the caller, is passed in again for later pages, and is released through
 * closeFindHanle.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.company.NetSDK.CFG_ACCESS_EVENT_INFO;
import com.company.NetSDK.FIND_RECORD_ACCESSCTLCARDREC_CONDITION_EX;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_CTRL_ACCESS_CLOSE;
import com.company.NetSDK.NET_CTRL_ACCESS_OPEN;
import com.company.NetSDK.NET_IN_FIND_NEXT_RECORD_PARAM;
import com.company.NetSDK.NET_IN_FIND_RECORD_PARAM;
import com.company.NetSDK.NET_OUT_FIND_NEXT_RECORD_PARAM;
import com.company.NetSDK.NET_OUT_FIND_RECORD_PARAM;
import com.company.NetSDK.NET_RECORDSET_ACCESS_CTL_CARDREC;
import com.company.NetSDK.NET_TIME;
import com.mm.android.devicemodule.devicemanager_base.entity.AccessControlOpenRecord;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Keeps no state between calls; every SDK structure is built inside the call that uses it, so
 * concurrent operations do not share buffers.
 */
public class AccessControlModel implements IAccessControlModel {
    Context mContext = ProviderManager.getAppProvider().getAppContext();
    private static final String TAG = "AccessControlModel";

    @Override
    public void getAccessControlDeviceStatu(final Device device, final Handler handler) {
        // The handler is passed to BaseRxOnSubscribe and also captured by doTask, which posts the
        // results itself; the work starts only when RxThread.createThread is called below.
        BaseRxOnSubscribe baseRxOnSubscribe = (new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {
                LoginHandle loginHandle = LoginModule.instance().getLoginHandle(device);
                long handle = loginHandle.handle;
                // A handle of 0 means the device has no login, so nothing is sent to the SDK and
                // the last SDK error is reported as what 2.
                if (handle == 0) {
                    if (handler != null) {
                        handler.obtainMessage(2, INetSDK.GetLastError()).sendToTarget();
                    }
                    return;
                }
                CFG_ACCESS_EVENT_INFO access_event_info = new CFG_ACCESS_EVENT_INFO();
                // Reads the "AccessControl" configuration at index 0 into a 256 * 20 = 5120 char
                // buffer and parses it into access_event_info.
                boolean bGet = getDevConfig("AccessControl", access_event_info, handle, 0, 256 * 20);

                if (bGet) {
                    // The result travels in arg1 (emState) and arg2 (nUnlockHoldInterval) with no
                    // obj, so the receiver must read Message.arg1 and arg2.
                    handler.obtainMessage(1, access_event_info.emState, access_event_info.nUnlockHoldInterval).sendToTarget();
                } else {
                    if (handler != null) {
                        handler.obtainMessage(2, INetSDK.GetLastError()).sendToTarget();
                    }
                }
            }
        });

        new RxThread().createThread(baseRxOnSubscribe);
    }

    /**
     * Fetches a configuration block as raw chars with GetNewDevConfig, then lets INetSDK.ParseData
     * fill cmdObject from that buffer; cmdObject holds valid data only when this returns true.
     */
    public boolean getDevConfig(String strCmd, final Object cmdObject, long m_hLoginHandle, int index, final int buffersize) {

        final Integer reback = new Integer(0);
        char[] szBuffer = new char[buffersize];
        boolean bSuc = INetSDK.GetNewDevConfig(m_hLoginHandle, strCmd, index, szBuffer, buffersize, reback, 10000);

        if (bSuc) {
            // True only when both the fetch and the parse succeed; a failed fetch skips parsing
            // and returns false.
            return INetSDK.ParseData(strCmd, szBuffer, cmdObject, null) == true;
        } else {
            return false;
        }
    }


    @Override
    public void getAccessControlDeviceOpenRecords(final Device device, final Handler handler, final int searchCount) {
        BaseRxOnSubscribe baseRxOnSubscribe = (new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {
                LoginHandle loginHandle = LoginModule.instance().getLoginHandle(device);
                long handle = loginHandle.handle;
                LogUtil.debugLog(TAG, "getAccessControlDeviceOpenRecords handle:" + handle);
                if (handle == 0) {
                    if (handler != null) {
                        handler.obtainMessage(2, INetSDK.GetLastError()).sendToTarget();
                    }
                    return;
                }
                // Builds an inclusive seven-day window ending today, so a call made on the 10th of
                // a month searches from the 4th through the 10th.
                int maxLoadDays = 7;
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DATE);

                // Subtracts 6 days through DAY_OF_YEAR and relies on Calendar's default lenient
                // mode across year ends: on day 3 of the year the value becomes -3, which rolls
                // back to December 28 of the previous year.
                c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) - maxLoadDays + 1);
                int startYear = c.get(Calendar.YEAR);
                int startMonth = c.get(Calendar.MONTH);
                int startDay = c.get(Calendar.DATE);
                LogUtil.debugLog(TAG, "year:" + year + "--" + "month:" + month + "--" + "day:" + day + "--" + "startYear:" + startYear + "--" + "startMonth:" + startMonth + "--" + "startDay:" + startDay);
                // Calendar months count from 0, so each month gets + 1 before it goes into the SDK
                // time fields; March is 2 here and 3 in the query.
                ArrayList accessControlOpenRecords = findRecordAccessCtlCardRecEx(handle, startYear, startMonth + 1, startDay, year, month + 1, day, searchCount);
                Message msg = new Message();
                msg.what = 1;
                Bundle bundle = new Bundle();
                // The list is null when FindRecord failed inside the helper, yet it is still sent
                // as what 1; the helper has already closed its search, so no find handle is
                // returned on this path.
                bundle.putParcelableArrayList("openRecords", accessControlOpenRecords);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });

        new RxThread().createThread(baseRxOnSubscribe);
    }

    @Override
    public void getAccessControlDeviceOpenRecordsByDay(final Device device, final Handler handler, final long findHanle, final int startYearFinal, final int startMonthFinal, final int startDayFinal, final int endYearFinal, final int endMonthFinal, final int endDayFinal, final int searchCount) {
        BaseRxOnSubscribe baseRxOnSubscribe = (new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {
                LoginHandle loginHandle = LoginModule.instance().getLoginHandle(device);
                long handle = loginHandle.handle;
                LogUtil.debugLog(TAG, "getAccessControlDeviceOpenRecords handle:" + handle);
                if (handle == 0) {
                    if (handler != null) {
                        handler.obtainMessage(2, INetSDK.GetLastError()).sendToTarget();
                    }
                    return;
                }
                // A find handle of 0 starts a new search for the given dates; any other value
                // continues reading from the search opened by an earlier call, and the date
                // arguments are then ignored.
                if (findHanle == 0) {
                    ArrayList accessControlOpenRecords;
                    FIND_RECORD_ACCESSCTLCARDREC_CONDITION_EX dateCondition = new FIND_RECORD_ACCESSCTLCARDREC_CONDITION_EX();
                    dateCondition.bCardNoEnable = false;
                    dateCondition.bTimeEnable = true;
                    // The caller supplies 1-based months; the window covers whole days, from
                    // 00:00:00 on the start day to 23:59:59 on the end day.
                    dateCondition.stStartTime.dwYear = startYearFinal;
                    dateCondition.stStartTime.dwMonth = startMonthFinal;
                    dateCondition.stStartTime.dwDay = startDayFinal;
                    dateCondition.stStartTime.dwHour = 0;
                    dateCondition.stStartTime.dwMinute = 0;
                    dateCondition.stStartTime.dwSecond = 0;
                    dateCondition.stEndTime.dwYear = endYearFinal;
                    dateCondition.stEndTime.dwMonth = endMonthFinal;
                    dateCondition.stEndTime.dwDay = endDayFinal;
                    dateCondition.stEndTime.dwHour = 23;
                    dateCondition.stEndTime.dwMinute = 59;
                    dateCondition.stEndTime.dwSecond = 59;


                    // Same query condition as the date-range helper builds: card number filtering
                    // off, time filtering on, and one sort entry.
                    dateCondition.nOrderNum = 1;
                    dateCondition.stuOrders[0].emOrderType = 2;
                    dateCondition.stuOrders[0].emField = 1;

                    NET_IN_FIND_RECORD_PARAM stuIn = new NET_IN_FIND_RECORD_PARAM();
                    stuIn.emType = 16;
                    stuIn.pQueryCondition = dateCondition;

                    NET_OUT_FIND_RECORD_PARAM stuOut = new NET_OUT_FIND_RECORD_PARAM();
                    boolean bret = INetSDK.FindRecord(handle, stuIn, stuOut, 5000);
                    if (bret) {
                        // This new handle stays open after the first batch and is returned under
                        // "findHandle"; the caller must pass it back to read more and finally
                        // release it with closeFindHanle.
                        long findHanle = stuOut.lFindeHandle;
                        accessControlOpenRecords = findRecordAccessCtlCardRecEx(handle, findHanle, searchCount);
                        Message msg = new Message();
                        msg.what = 1;
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("openRecords", accessControlOpenRecords);
                        bundle.putLong("findHandle", findHanle);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    } else {
                        if (handler != null) {
                            handler.obtainMessage(2, INetSDK.GetLastError()).sendToTarget();
                        }
                        return;
                    }
                } else {
                    ArrayList accessControlOpenRecords;
                    // Reads the next batch from the caller's open search and echoes the same
                    // handle back so the caller can keep paging.
                    accessControlOpenRecords = findRecordAccessCtlCardRecEx(handle, findHanle, searchCount);
                    Message msg = new Message();
                    msg.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("openRecords", accessControlOpenRecords);
                    bundle.putLong("findHandle", findHanle);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }

            }
        });

        new RxThread().createThread(baseRxOnSubscribe);
    }

    /**
     * Opens a search, reads a single batch of at most searchCount records, and closes the search
     * before returning. Returns null when FindRecord fails; otherwise it returns a list, which is
     * empty when FindNextRecord returns no records.
     */
    public ArrayList<AccessControlOpenRecord> findRecordAccessCtlCardRecEx(long loginHandle, int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay, int searchCount) {
        ArrayList<AccessControlOpenRecord> accessControlOpenRecords = null;
        FIND_RECORD_ACCESSCTLCARDREC_CONDITION_EX dateCondition = new FIND_RECORD_ACCESSCTLCARDREC_CONDITION_EX();
        dateCondition.bCardNoEnable = false;
        dateCondition.bTimeEnable = true;
        dateCondition.stStartTime.dwYear = startYear;
        dateCondition.stStartTime.dwMonth = startMonth;
        dateCondition.stStartTime.dwDay = startDay;
        dateCondition.stStartTime.dwHour = 0;
        dateCondition.stStartTime.dwMinute = 0;
        dateCondition.stStartTime.dwSecond = 0;
        dateCondition.stEndTime.dwYear = endYear;
        dateCondition.stEndTime.dwMonth = endMonth;
        dateCondition.stEndTime.dwDay = endDay;
        dateCondition.stEndTime.dwHour = 23;
        dateCondition.stEndTime.dwMinute = 59;
        dateCondition.stEndTime.dwSecond = 59;


        dateCondition.nOrderNum = 1;
        dateCondition.stuOrders[0].emOrderType = 2;
        dateCondition.stuOrders[0].emField = 1;

        NET_IN_FIND_RECORD_PARAM stuIn = new NET_IN_FIND_RECORD_PARAM();
        stuIn.emType = 16;
        stuIn.pQueryCondition = dateCondition;

        NET_OUT_FIND_RECORD_PARAM stuOut = new NET_OUT_FIND_RECORD_PARAM();
        boolean bret = INetSDK.FindRecord(loginHandle, stuIn, stuOut, 5000);
        if (bret) {
            accessControlOpenRecords = new ArrayList<>();
            final NET_IN_FIND_NEXT_RECORD_PARAM stuNextRecord = new NET_IN_FIND_NEXT_RECORD_PARAM();
            stuNextRecord.lFindeHandle = stuOut.lFindeHandle;
            stuNextRecord.nFileCount = searchCount;
            stuNextRecord.emType = 16;

            // The SDK writes into the record objects already in the array, so each slot is
            // allocated first, and nMaxRecordNum tells it how many slots there are.
            final NET_RECORDSET_ACCESS_CTL_CARDREC[] listRecord = new NET_RECORDSET_ACCESS_CTL_CARDREC[searchCount];
            for (int m = 0; m < searchCount; m++) {
                listRecord[m] = new NET_RECORDSET_ACCESS_CTL_CARDREC();
            }

            final NET_OUT_FIND_NEXT_RECORD_PARAM outfindNextRecord = new NET_OUT_FIND_NEXT_RECORD_PARAM();
            outfindNextRecord.nMaxRecordNum = searchCount;
            outfindNextRecord.pRecordList = listRecord;

            int count = INetSDK.FindNextRecord(stuNextRecord, outfindNextRecord, 5000);
            Log.d(TAG, "retCount:" + count);
            if (count > 0) {
                // Iterates over nRetRecordNum, the number of filled slots, not the count returned
                // by FindNextRecord, which only decides whether any records were read.
                for (int i = 0; i < outfindNextRecord.nRetRecordNum; i++) {
                    AccessControlOpenRecord accessControlOpenRecord = new AccessControlOpenRecord(0);
                    NET_TIME stuTime = listRecord[i].stuTime;
                    String stuTimeStr = stuTime.toString();
                    // converTime needs the NET_TIME text in "yyyy-MM-dd HH:mm:ss" form and returns
                    // "" rather than null when parsing fails.
                    String time = converTime(stuTimeStr);
                    accessControlOpenRecord.stuTime = time;

                    if (time != null) {
                        // A converted "03/10 14:05:09" splits into "03/10" and "14:05:09". An
                        // empty string splits into one element, so the day and hour fields and
                        // isShowDayTime keep their defaults.
                        String[] dateString = time.split(" ");
                        SimpleDateFormat dayFormat = new SimpleDateFormat("MM/dd");
                        String today = dayFormat.format(new Date());

                        if (null != dateString && dateString.length == 2) {
                            accessControlOpenRecord.stuHourTime = dateString[1];
                            accessControlOpenRecord.stuDayTime = dateString[0];
                            // The day label is shown only for days other than today and only on the first record of a day
                            if (i == 0) {
                                if (today != null && today.equals(dateString[0])) {
                                    accessControlOpenRecord.isShowDayTime = false;
                                } else {
                                    accessControlOpenRecord.isShowDayTime = true;
                                }
                            } else {
                                if ((today != null && today.equals(dateString[0]))) {
                                    accessControlOpenRecord.isShowDayTime = false;
                                } else if (dateString[0].equals(accessControlOpenRecords.get(i - 1).stuDayTime)) {
                                    accessControlOpenRecord.isShowDayTime = false;
                                } else {
                                    accessControlOpenRecord.isShowDayTime = true;
                                }
                            }
                        }
                    }
                    // The remaining fields are copied for every record, including those whose time
                    // could not be converted.
                    accessControlOpenRecord.bStatus = listRecord[i].bStatus;
                    accessControlOpenRecord.szCardName = new String(listRecord[i].szCardName);
                    accessControlOpenRecord.szUserID = new String(listRecord[i].szUserID);
                    accessControlOpenRecord.emMethod = listRecord[i].emMethod;
                    accessControlOpenRecord.nErrorCode = listRecord[i].nErrorCode;
                    accessControlOpenRecords.add(accessControlOpenRecord);
                }
            } else {
                LogUtil.debugLog(TAG, "FindNextRecord Failed!");
            }
        } else {
            LogUtil.debugLog(TAG, "FindRecord Failed!");
        }
        // Runs on both the success and the failure path, so this helper never leaves a search
        // open.
        boolean recordClose = INetSDK.FindRecordClose(stuOut.lFindeHandle);
        LogUtil.debugLog(TAG, "FindRecordClose recordClose!" + recordClose);
        return accessControlOpenRecords;
    }

    /**
     * Reads one batch of at most searchCount records from a search the caller already opened, and
     * neither opens nor closes it; the caller owns the handle. Always returns a list, empty when
     * FindNextRecord returns no records.
     */
    public ArrayList<AccessControlOpenRecord> findRecordAccessCtlCardRecEx(long loginHandle, long findHanle, int searchCount) {
        ArrayList<AccessControlOpenRecord> accessControlOpenRecords = null;
        accessControlOpenRecords = new ArrayList<>();
        final NET_IN_FIND_NEXT_RECORD_PARAM stuNextRecord = new NET_IN_FIND_NEXT_RECORD_PARAM();
        stuNextRecord.lFindeHandle = findHanle;
        stuNextRecord.nFileCount = searchCount;
        stuNextRecord.emType = 16;

        // Same preallocation as in the date-range helper: the SDK fills the existing objects and
        // nMaxRecordNum gives the capacity.
        final NET_RECORDSET_ACCESS_CTL_CARDREC[] listRecord = new NET_RECORDSET_ACCESS_CTL_CARDREC[searchCount];
        for (int m = 0; m < searchCount; m++) {
            listRecord[m] = new NET_RECORDSET_ACCESS_CTL_CARDREC();
        }

        final NET_OUT_FIND_NEXT_RECORD_PARAM outfindNextRecord = new NET_OUT_FIND_NEXT_RECORD_PARAM();
        outfindNextRecord.nMaxRecordNum = searchCount;
        outfindNextRecord.pRecordList = listRecord;

        int count = INetSDK.FindNextRecord(stuNextRecord, outfindNextRecord, 5000);
        Log.d(TAG, "retCount:" + count);
        if (count > 0) {
            // Same mapping as in the date-range helper, including the day-label rule that compares
            // each record with the one added just before it.
            for (int i = 0; i < outfindNextRecord.nRetRecordNum; i++) {
                AccessControlOpenRecord accessControlOpenRecord = new AccessControlOpenRecord(0);
                NET_TIME stuTime = listRecord[i].stuTime;
                String stuTimeStr = stuTime.toString();
                String time = converTime(stuTimeStr);
                accessControlOpenRecord.stuTime = time;

                if (time != null) {
                    String[] dateString = time.split(" ");
                    SimpleDateFormat dayFormat = new SimpleDateFormat("MM/dd");
                    String today = dayFormat.format(new Date());

                    if (null != dateString && dateString.length == 2) {
                        accessControlOpenRecord.stuHourTime = dateString[1];
                        accessControlOpenRecord.stuDayTime = dateString[0];
                        if (i == 0) {
                            if (today != null && today.equals(dateString[0])) {
                                accessControlOpenRecord.isShowDayTime = false;
                            } else {
                                accessControlOpenRecord.isShowDayTime = true;
                            }
                        } else {
                            if ((today != null && today.equals(dateString[0]))) {
                                accessControlOpenRecord.isShowDayTime = false;
                            } else if (dateString[0].equals(accessControlOpenRecords.get(i - 1).stuDayTime)) {
                                accessControlOpenRecord.isShowDayTime = false;
                            } else {
                                accessControlOpenRecord.isShowDayTime = true;
                            }
                        }
                    }
                }
                accessControlOpenRecord.bStatus = listRecord[i].bStatus;
                accessControlOpenRecord.szCardName = new String(listRecord[i].szCardName);
                accessControlOpenRecord.szUserID = new String(listRecord[i].szUserID);
                accessControlOpenRecord.emMethod = listRecord[i].emMethod;
                accessControlOpenRecord.nErrorCode = listRecord[i].nErrorCode;
                accessControlOpenRecords.add(accessControlOpenRecord);
            }
        } else {
            LogUtil.debugLog(TAG, "FindNextRecord Failed!");
        }
        return accessControlOpenRecords;
    }

    // Converts a GMT device time into local "MM/dd HH:mm:ss", or "" if it cannot be parsed
    private String converTime(String time) {
        // The device time is read as GMT and formatted in the phone's default zone, so 23:30:00
        // GMT shows as 07:30:00 on the following MM/dd in a zone eight hours ahead.
        SimpleDateFormat srcdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        srcdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        String convertTime = "";
        try {
            Date gmtDate = srcdf.parse(time);
            Calendar cd = Calendar.getInstance();
            cd.setTimeInMillis(gmtDate.getTime());
            SimpleDateFormat dstdf = new SimpleDateFormat("MM/dd HH:mm:ss");
            dstdf.setTimeZone(TimeZone.getDefault());
            // The output keeps only month, day and time; the year is dropped.
            convertTime = dstdf.format(cd.getTime());
        } catch (Exception e) {
        }
        return convertTime;
    }

    @Override
    public void openAccessDevice(final Device device, final Handler handler) {
        BaseRxOnSubscribe baseRxOnSubscribe = (new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {
                LoginHandle loginHandle = LoginModule.instance().getLoginHandle(device);
                long handle = loginHandle.handle;
                LogUtil.debugLog(TAG, "getAccessControlDeviceOpenRecords handle:" + handle);
                if (handle == 0) {
                    if (handler != null) {
                        handler.obtainMessage(2, INetSDK.GetLastError()).sendToTarget();
                    }
                    return;
                }
                // Only channel 0 is used.
                final NET_CTRL_ACCESS_OPEN pInBuf = new NET_CTRL_ACCESS_OPEN();
                pInBuf.nChannelID = 0;
                // Sends control command code 254 with the open structure; success posts what 1
                // with Boolean true as obj.
                boolean b = INetSDK.ControlDevice(handle, 254, pInBuf, 10000);
                if (b) {
                    handler.obtainMessage(1, true).sendToTarget();
                } else {
                    handler.obtainMessage(2, INetSDK.GetLastError()).sendToTarget();
                }
            }
        });

        new RxThread().createThread(baseRxOnSubscribe);
    }


    @Override
    public void closeAccessDevice(final Device device, final Handler handler) {
        BaseRxOnSubscribe baseRxOnSubscribe = (new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {
                LoginHandle loginHandle = LoginModule.instance().getLoginHandle(device);
                long handle = loginHandle.handle;
                LogUtil.debugLog(TAG, "getAccessControlDeviceOpenRecords handle:" + handle);
                if (handle == 0) {
                    if (handler != null) {
                        handler.obtainMessage(2, INetSDK.GetLastError()).sendToTarget();
                    }
                    return;
                }
                final NET_CTRL_ACCESS_CLOSE pInBuf = new NET_CTRL_ACCESS_CLOSE();
                pInBuf.nChannelID = 0;
                // Command code 260 with the close structure, reported the same way as the open
                // command.
                boolean b = INetSDK.ControlDevice(handle, 260, pInBuf, 10000);
                if (b) {
                    handler.obtainMessage(1, true).sendToTarget();
                } else {
                    handler.obtainMessage(2, INetSDK.GetLastError()).sendToTarget();
                }
            }
        });

        new RxThread().createThread(baseRxOnSubscribe);
    }

    @Override
    public void closeFindHanle(final long findHanle, Handler handler) {
        BaseRxOnSubscribe baseRxOnSubscribe = (new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {
                // Releases a search handle returned by the by-day query; the result is ignored and
                // doTask posts nothing to the handler.
                INetSDK.FindRecordClose(findHanle);
            }
        });

        new RxThread().createThread(baseRxOnSubscribe);
    }


}
