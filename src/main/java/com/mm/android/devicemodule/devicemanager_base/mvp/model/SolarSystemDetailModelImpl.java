/*
 * Fetches real-time and statistical readings for one solar controller from its recorder device and
 * posts them to a UI Handler. setSolarItem must be called before either query, because both
 * background tasks read mItem for the sensor ID, the name and the owning device. Each query runs
 * as a task on the RxThread pool. It gets the device login handle from LoginModule, calls INetSDK
 * and sends one Message whose what is SOLAR_UPDATE_RT_DATA or SOLAR_UPDATE_ST_DATA. The message
 * obj is the filled data object, or null on any failure. The statistic query builds its time
 * window with QueryTime and places each returned sample in a bucket chosen by getDataIndex.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.os.Handler;
import android.os.Message;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_SCADA_DO_FIND;
import com.company.NetSDK.NET_IN_SCADA_START_FIND;
import com.company.NetSDK.NET_OUT_SCADA_DO_FIND;
import com.company.NetSDK.NET_OUT_SCADA_START_FIND;
import com.company.NetSDK.NET_SCADA_INFO_BY_ID;
import com.company.NetSDK.NET_TIME;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cctv.devicemanager.model.SolarSystemDetailRealtime;
import com.mm.android.direct.cctv.devicemanager.model.SolarSystemDetailStatistic;
import com.mm.android.direct.cctv.devicemanager.model.SolarSystemDetailModel;
import com.mm.android.direct.cctv.devicemanager.SolarSystemItem;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;

import java.util.Calendar;

public class SolarSystemDetailModelImpl implements SolarSystemDetailModel{
    /**
     * Message.what codes that tell the Handler which result a message carries; obj holds the data
     * object or null.
     */
    public static final int SOLAR_UPDATE_RT_DATA  = 3149890;
    public static final int SOLAR_UPDATE_ST_DATA  = 3149891;
    /**
     * Runs each query's work off the calling thread through its thread pool.
     */
    RxThread mRxThread = new RxThread();

    /**
     * Set through setSolarItem and dereferenced by every query, so it must be set before a query
     * is started.
     */
    private SolarSystemItem mItem;

    /**
     * Time window for statistics queries: it starts at midnight of today, of the first of the
     * month or of January 1, and always ends at the current time.
     */
    private class QueryTime {
        public int begYear;
        public int begMonth;
        public int begDay;
        public int begHour;
        public int begMinute;
        public int begSecond;
        public int endYear;
        public int endMonth;
        public int endDay;
        public int endHour;
        public int endMinute;
        public int endSecond;
        public int timeType;
        /**
         * type 100 means day, 101 means month and any other value means year. Calendar's 0-based
         * month is shifted to 1-based. For example, at 14:05:30 on 9 March with type 101, the
         * window runs from 1 March 0:00:00 to 9 March 14:05:30.
         */
        public QueryTime(int type) {
            Calendar mCalendar = Calendar.getInstance();
            begYear = endYear = mCalendar.get(Calendar.YEAR);
            begMonth = endMonth = mCalendar.get(Calendar.MONTH) + 1;
            begDay = endDay = mCalendar.get(Calendar.DAY_OF_MONTH);
            endHour = mCalendar.get(Calendar.HOUR_OF_DAY);
            endMinute = mCalendar.get(Calendar.MINUTE);
            endSecond = mCalendar.get(Calendar.SECOND);
            begHour = 0;
            begMinute = 0;
            begSecond = 0;

            // The day case keeps the start on today, so the window runs from today's midnight to
            // now.
            if (type == 100) {
                //day
                begMonth = endMonth;
                begDay = endDay;
            } else if (type == 101) {
                //month
                begMonth = endMonth;
                begDay = 1;
            } else {
                //year
                begMonth = 1;
                begDay = 1;
            }

            LogHelper.d("blue", "beg time:" +
                    String.format("%d-%d-%d:%d-%d-%d", begYear, begMonth,
                            begDay, begHour, begMinute, begSecond), null);

            LogHelper.d("blue", "end time:" +
                    String.format("%d-%d-%d:%d-%d-%d", endYear, endMonth,
                            endDay, endHour, endMinute, endSecond), null);
        }
    }


    /**
     * Posts exactly one SOLAR_UPDATE_RT_DATA message with the item's current readings; obj is null
     * when the device query fails.
     */
    @Override
    public void getSolarRealTimeData(final Handler handler) {
        BaseRxOnSubscribe baseRxOnSubscribe=new BaseRxOnSubscribe(handler){
            @Override public void doTask() throws BusinessException {
                // The result carries the item's ID and name alongside the readings.
                SolarSystemDetailRealtime data = new SolarSystemDetailRealtime();
                data.setmID(mItem.getId());
                data.setmName(mItem.getName());

                NET_SCADA_INFO_BY_ID msg = new NET_SCADA_INFO_BY_ID(32);
                // The ID bytes, in the platform default charset, are copied into the fixed
                // szSensorID buffer; arraycopy throws if they are longer than the buffer.
                System.arraycopy(mItem.getId().getBytes(), 0, msg.szSensorID, 0, mItem.getId().getBytes().length);
                msg.bIsHandle = true;
                msg.nIDs = 0;

                LoginHandle loginHandle = LoginModule.instance().getLoginHandle(mItem.getmDevice());

                // 5488: SCADA real-time state query type
                boolean ret = INetSDK.QueryDevState(loginHandle.handle, 5488,
                        msg, 1000 * 5);
                // On failure the message is still sent, with obj null, and the SDK error code is
                // logged in hex.
                if (!ret) {
                    LogHelper.e("blue", "query real-time data failed:"
                            + Integer.toHexString(INetSDK.GetLastError()), null);
                    data = null;
                } else {
                    // Only the first nRetCount entries of pstuInfo are read. szID is a fixed byte
                    // buffer, and trim removes the trailing zero bytes so the ID compares as text.
                    for (int i = 0; i < msg.nRetCount; i++) {
                        LogHelper.i("blue", msg.pstuInfo[i].toString(), null);
                        String dataID = (new String(msg.pstuInfo[i].szID)).trim();
                        // The six IDs listed here are stored from the integer field nMeasuredVal;
                        // every other ID is stored from the float field fMeasureVal.
                        if (dataID.equals("20132001") || dataID.equals("20124001") ||
                                dataID.equals("20133001") || dataID.equals("20137001") ||
                                dataID.equals("20140001") || dataID.equals("20131001")) {
                            data.setIntValue(dataID, msg.pstuInfo[i].nMeasuredVal);
                        } else {
                            data.setRealtimeData(dataID , msg.pstuInfo[i].fMeasureVal);
                        }
                    }
                }
                // This is sent on both paths, so the receiver gets one reply for each call.
                Message msg1 = new Message();
                msg1.what = SOLAR_UPDATE_RT_DATA;
                msg1.obj = data;
                handler.sendMessage(msg1);
            }
        };
        mRxThread.createThreadWithThreadPool(baseRxOnSubscribe);
    }

    /**
     * Posts exactly one SOLAR_UPDATE_ST_DATA message with per-bucket values for the day, month or
     * year chosen by timeType. obj is null if login fails, the search cannot start, it finds
     * nothing or the fetch fails.
     */
    @Override
    public void getSolarStatisticData(final Handler handler, final int timeType) {
        BaseRxOnSubscribe baseRxOnSubscribe=new BaseRxOnSubscribe(handler){
            @Override public void doTask() throws BusinessException {
        Message msg = new Message();
        msg.what = SOLAR_UPDATE_ST_DATA;

        // The time type is set and resetData is applied before any sample is stored.
        SolarSystemDetailStatistic data = new SolarSystemDetailStatistic();
        data.setmTimeType(timeType);
        data.resetData();

        NET_IN_SCADA_START_FIND inStart = new NET_IN_SCADA_START_FIND();
        inStart.bEndTime = true;
        // The window comes from the same timeType as the bucket mapping, so the two stay
        // consistent.
        QueryTime time = new QueryTime(timeType);
        inStart.stuStartTime.setTime(time.begYear, time.begMonth, time.begDay,
                time.begHour, time.begMinute, time.begSecond);
        inStart.stuEndTime.setTime(time.endYear, time.endMonth, time.endDay,
                time.endHour, time.endMinute, time.endSecond);
        System.arraycopy(mItem.getId().getBytes(), 0, inStart.szDeviceID, 0,
                mItem.getId().getBytes().length);
        // Exactly two series are always requested. Samples whose ID matches the first ID of each
        // pair go to storeFdlData, and those matching the second go to storeYdlData.
        inStart.nIDsNum = 2;
        if (100 == timeType) {
            System.arraycopy("20125001".getBytes(), 0, inStart.szIDs[0], 0,
                    "20125001".getBytes().length);
            System.arraycopy("20119001".getBytes(), 0, inStart.szIDs[1], 0,
                    "20125001".getBytes().length);
        } else if (101 == timeType) {
            System.arraycopy("20126001".getBytes(), 0, inStart.szIDs[0], 0,
                    "20126001".getBytes().length);
            System.arraycopy("20138001".getBytes(), 0, inStart.szIDs[1], 0,
                    "20138001".getBytes().length);
        } else {
            System.arraycopy("20127001".getBytes(), 0, inStart.szIDs[0], 0,
                    "20127001".getBytes().length);
            System.arraycopy("20139001".getBytes(), 0, inStart.szIDs[1], 0,
                    "20139001".getBytes().length);
        }

        LoginHandle loginHandle = LoginModule.instance().getLoginHandle(mItem.getmDevice());
        // A handle of 0 means no login to the device is available.
        if (0 == loginHandle.handle) {
            LogHelper.d("blue", "login devcie failed:" + mItem.getmDevice().getIp(), null);
            msg.obj = null;
        } else {
            NET_OUT_SCADA_START_FIND outStart = new NET_OUT_SCADA_START_FIND();
            // The search gets a 5-second timeout; a returned handle of 0 means it could not be
            // started.
            long findHandle = INetSDK.StartFindSCADA(loginHandle.handle, inStart, outStart, 1000 * 5);
            if (0 == findHandle) {
                LogHelper.i("blue", "get find handle failed", null);
                msg.obj = null;
            } else {
                // With no matching records, the search handle is still closed before the null
                // result is sent.
                if (outStart.dwTotalCount <= 0) {
                    LogHelper.i("blue", "get find handle ok, but no data", null);
                    msg.obj = null;
                    INetSDK.StopFindSCADA(findHandle);
                } else {
                    NET_IN_SCADA_DO_FIND inDoFind = new NET_IN_SCADA_DO_FIND();
                    inDoFind.nStartNo = 0;
                    // A single fetch starting at record 0 asks for getNumOfPointExpected points,
                    // and outDoFind is sized to the same count.
                    inDoFind.nCount = getNumOfPointExpected(timeType);

                    int nMaxNum = inDoFind.nCount;
                    NET_OUT_SCADA_DO_FIND outDoFind = new NET_OUT_SCADA_DO_FIND(nMaxNum);

                    if (INetSDK.DoFindSCADA(findHandle, inDoFind, outDoFind, 1000 * 5)) {
                        int nCount = 0;
                        // The count is clamped to nMaxNum so the loop never indexes past the
                        // allocated pstuInfo array, even if the device reports more results.
                        if (outDoFind.nRetNum > outDoFind.nMaxNum) {
                            nCount = outDoFind.nMaxNum;
                        } else {
                            nCount = outDoFind.nRetNum;
                        }

                        for (int i = 0 ; i < nCount; i++) {
                            LogHelper.i("blue", outDoFind.pstuInfo[i].toString(), null);

                            String id = (new String(outDoFind.pstuInfo[i].szID)).trim();
                            // The bucket is the sample's hour, day of month or month, depending on
                            // timeType.
                            long index = getDataIndex(timeType, outDoFind.pstuInfo[i].stuTime);
                            LogHelper.i("blue", "id and index: " + id + ", " + String.valueOf(index), null);

                            // Samples whose ID is not one of these six are logged but not stored.
                            if (id.equals("20125001") || id.equals("20126001") || id.equals("20127001")) {
                                data.storeFdlData(index, outDoFind.pstuInfo[i].fMeasureVal);
                            } else if(id.equals("20119001") || id.equals("20138001") || id.equals("20139001")){
                                data.storeYdlData(index, outDoFind.pstuInfo[i].fMeasureVal);
                            }
                        }

                        msg.obj = data;
                    } else {
                        LogHelper.i("blue", "DoFindSCADA Failed!" +
                                + (INetSDK.GetLastError()&0xffff), null);
                        msg.obj = null;
                    }

                    // The search is stopped whether DoFindSCADA succeeded or failed.
                    INetSDK.StopFindSCADA(findHandle);
                }
            }
        }
        // Exactly one message is sent for each call, on every path.
        handler.sendMessage(msg);
            }
        };
        mRxThread.createThreadWithThreadPool(baseRxOnSubscribe);
    }


    /**
     * Returns the number of points to request: 48 for a day, twice the days in the current month,
     * and 24 for a year. Each count is twice the bucket count (24 hours, the days of the month, 12
     * months), one per bucket for each of the two series. A 30-day month gives 60.
     */
    private int getNumOfPointExpected(int timeType) {
        int npoint = 0;
        if (100 == timeType) {
            //day
            npoint = 48;
        } else if (101 == timeType) {
            //month
            Calendar mCalendar = Calendar.getInstance();
            int day = getCurrentMonthDay();
            npoint = day*2;
            LogHelper.d("blue", String.format("current month has %d days", day), null);
        } else {
            //year
            npoint = 24;
        }

        return npoint;
    }

    /**
     * Returns the number of days in the current month. It sets the date to day 1, then rolls back
     * one day, which wraps within the same month to its last day; in a non-leap February, day 1
     * rolls to 28.
     */
    private static int getCurrentMonthDay() {
        Calendar a = Calendar.getInstance();
        a.set(Calendar.DATE, 1); //把日期设置为当月第一天
        a.roll(Calendar.DATE, -1); //日期回滚一天，也就是最后一天
        int maxDate = a.get(Calendar.DATE);
        return maxDate;
    }

    /**
     * Maps a sample time to its bucket: the hour for a day, the day of month for a month and the
     * month for a year.
     */
    private long getDataIndex(int timeType, NET_TIME time) {
        if (100 == timeType) {
            //day
            return time.dwHour;
        } else if (101 == timeType) {
            //month
            return time.dwDay;
        }
        else {
            //year
            return time.dwMonth;
        }
    }

    @Override
    public SolarSystemItem getSolarItem() {
        return this.mItem;
    }

    /**
     * Must be called before either query runs.
     */
    @Override
    public void setSolarItem(SolarSystemItem item) {
        this.mItem = item;
    }
}
