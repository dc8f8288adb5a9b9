/*
 * Fetches current readings and time-bucketed history for the SolarSystemItem held in mItem from
 * its device through NetSDK, away from the caller's thread. Each public query wraps its work in a
 * BaseRxOnSubscribe, hands it to mRxThread.createThreadWithThreadPool, and reports back only by
 * posting one Message to the given Handler. That Message is SOLAR_UPDATE_RT_DATA carrying a
 * SolarSystemDetailRealtime, or SOLAR_UPDATE_ST_DATA carrying a SolarSystemDetailStatistic, with
 * obj null on failure. setSolarItem must be called first, since both tasks read mItem. The history
 * query takes its window from QueryTime, its row count from getNumOfPointExpected and each row's
 * bucket key from getDataIndex.
 */
package com.mm.android.direct.cctv.devicemanager.model;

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
import com.mm.android.direct.cctv.devicemanager.SolarSystemItem;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;

import java.util.Calendar;

public class SolarSystemDetailModelImpl implements SolarSystemDetailModel
{
    /**
     * Read when each task runs, not when it is scheduled, so a setSolarItem call in between
     * changes which unit is queried.
     */
    private SolarSystemItem mItem;
    RxThread mRxThread = new RxThread();

    /**
     * Message.what values posted to the handler, letting one receiver tell the two query results
     * apart.
     */
    public static final int SOLAR_UPDATE_RT_DATA = 3149890;
    public static final int SOLAR_UPDATE_ST_DATA = 3149891;

    /**
     * Reads all of mItem's sensor values in one QueryDevState call and posts them as a
     * SolarSystemDetailRealtime under SOLAR_UPDATE_RT_DATA. ID and name are copied from mItem
     * before the call, and a failed query posts null instead.
     */
    @Override
    public void getSolarRealTimeData(final Handler handler)
    {
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(handler)
        {
            @Override
            public void doTask() throws BusinessException
            {
                SolarSystemDetailRealtime out_realTimeData = new SolarSystemDetailRealtime();
                out_realTimeData.setmID(mItem.getId());
                out_realTimeData.setmName(mItem.getName());

                NET_SCADA_INFO_BY_ID param = new NET_SCADA_INFO_BY_ID(32);
                // The ID's bytes must fit in szSensorID; a longer ID makes arraycopy throw before
                // any message is posted.
                System.arraycopy(mItem.getId().getBytes(),0,param.szSensorID,0,mItem.getId().getBytes().length);
                param.bIsHandle = true;
                param.nIDs = 0;

                LoginHandle loginHandle = LoginModule.instance().getLoginHandle(mItem.getmDevice());
                int waitInSeconds = 5000;
                boolean bresult = INetSDK.QueryDevState(loginHandle.handle,5488,param,waitInSeconds);
                if (!bresult)
                {
                    LogHelper.e("blue", "query real-time data failed:" + Integer.toHexString(INetSDK.GetLastError()), null);
                    // Null tells the receiver the query failed; the message is still posted below.
                    out_realTimeData = null;
                }
                else
                {
                    // Only the first nRetCount entries of pstuInfo hold results.
                    for(int i = 0;i < param.nRetCount; i++){
                        LogHelper.i("blue", param.pstuInfo[i].toString(), null);
                        String id = new String(param.pstuInfo[i].szID).trim();
                        // These six IDs carry integers and go to setIntValue, which has a case for
                        // exactly these six. Every other ID goes as a float to setRealtimeData,
                        // which silently ignores IDs it has no case for.
                        if (id.equals("20132001") || id.equals("20124001") || id.equals("20133001") || id.equals("20137001") || id.equals("20140001") || id.equals("20131001"))
                        {
                            out_realTimeData.setIntValue(id,param.pstuInfo[i].nMeasuredVal);
                        }
                        else
                        {
                            out_realTimeData.setRealtimeData(id,param.pstuInfo[i].fMeasureVal);
                        }
                    }
                }

                // Posted on success and failure alike, so each call yields one
                // SOLAR_UPDATE_RT_DATA unless doTask throws first.
                Message msg = new Message();
                msg.what = SOLAR_UPDATE_RT_DATA;
                msg.obj = out_realTimeData;
                handler.sendMessage(msg);
            }
        };

        mRxThread.createThreadWithThreadPool(baseRxOnSubscribe);
    }

    /**
     * Opens a SCADA find for two measurement IDs chosen by timeType over the QueryTime window and
     * files each returned row into a bucket of a SolarSystemDetailStatistic. The result is posted
     * under SOLAR_UPDATE_ST_DATA; every early exit posts the same message with obj null.
     */
    @Override
    public void getSolarStatisticData(final Handler handler, final int timeType)
    {
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(handler)
        {
            @Override
            public void doTask() throws BusinessException
            {
                Message msg = new Message();
                msg.what = SOLAR_UPDATE_ST_DATA;
                SolarSystemDetailStatistic out_statisticData = new SolarSystemDetailStatistic();
                // The time type must be set before resetData, which uses it to pre-fill the
                // buckets with zeros: 24 hours, the days of this month, or 12 months.
                out_statisticData.setmTimeType(timeType);
                out_statisticData.resetData();

                NET_IN_SCADA_START_FIND stuInStartParam = new NET_IN_SCADA_START_FIND();
                stuInStartParam.bEndTime = true;
                QueryTime queryTime = new QueryTime(timeType);
                stuInStartParam.stuStartTime.setTime(queryTime.begYear,queryTime.begMonth,queryTime.begDay,queryTime.begHour,queryTime.begMinute,queryTime.begSecond);
                stuInStartParam.stuEndTime.setTime(queryTime.endYear, queryTime.endMonth, queryTime.endDay, queryTime.endHour, queryTime.endMinute,queryTime.endSecond);

                System.arraycopy(mItem.getId().getBytes(),0,stuInStartParam.szDeviceID,0,mItem.getId().getBytes().length);
                // Exactly two IDs follow, and any timeType other than 100 or 101 takes the last
                // pair. In each pair the first ID is later routed to storeFdlData and the second
                // to storeYdlData by the checks in the result loop.
                stuInStartParam.nIDsNum = 2;
                if(100 == timeType)
                {
                    System.arraycopy("20125001".getBytes(),0,stuInStartParam.szIDs[0],0,"20125001".getBytes().length);
                    System.arraycopy("20119001".getBytes(),0,stuInStartParam.szIDs[1],0,"20125001".getBytes().length);
                }
                else if(101 == timeType)
                {
                    System.arraycopy("20126001".getBytes(),0,stuInStartParam.szIDs[0],0,"20126001".getBytes().length);
                    System.arraycopy("20138001".getBytes(),0,stuInStartParam.szIDs[1],0,"20138001".getBytes().length);

                }
                else
                {
                    System.arraycopy("20127001".getBytes(),0,stuInStartParam.szIDs[0],0,"20127001".getBytes().length);
                    System.arraycopy("20139001".getBytes(),0,stuInStartParam.szIDs[1],0,"20139001".getBytes().length);

                }

                LoginHandle loginHandle = LoginModule.instance().getLoginHandle(mItem.getmDevice());
                // A zero handle means the login failed, so no find is opened and the receiver gets
                // null.
                if(0 == loginHandle.handle)
                {
                    LogHelper.d("blue", "login devcie failed:" + mItem.getmDevice().getIp(), null);
                    msg.obj = null;
                    handler.sendMessage(msg);
                    return;
                }

                NET_OUT_SCADA_START_FIND stuOutStartParam = new NET_OUT_SCADA_START_FIND();
                // A zero find handle means no search was opened, so there is nothing to stop.
                long findHandle = INetSDK.StartFindSCADA(loginHandle.handle, stuInStartParam, stuOutStartParam, 5000);
                if(0 == findHandle)
                {
                    LogHelper.i("blue", "get find handle failed", null);
                    msg.obj = null;
                    handler.sendMessage(msg);
                    return;
                }
                else
                {
                    // The search opened but matched nothing; it is still stopped before null is
                    // reported.
                    if(stuOutStartParam.dwTotalCount <= 0)
                    {
                        LogHelper.i("blue", "get find handle ok, but no data", null);
                        msg.obj = null;
                        INetSDK.StopFindSCADA(findHandle);
                        handler.sendMessage(msg);
                        return;
                    }
                }

                NET_IN_SCADA_DO_FIND stuInDoParam = new NET_IN_SCADA_DO_FIND();
                stuInDoParam.nStartNo = 0;
                // Requests as many rows as two IDs times the pre-filled bucket count; see
                // getNumOfPointExpected.
                stuInDoParam.nCount = getNumOfPointExpected(timeType);
                NET_OUT_SCADA_DO_FIND stuOutDoParam = new NET_OUT_SCADA_DO_FIND(stuInDoParam.nCount);
                boolean ret = INetSDK.DoFindSCADA(findHandle,stuInDoParam, stuOutDoParam, 5000);
                if(ret)
                {
                    int index = 0;
                    // Reads at most nMaxNum entries even when nRetNum reports more matches.
                    if(stuOutDoParam.nRetNum > stuOutDoParam.nMaxNum)
                    {
                        index = stuOutDoParam.nMaxNum;
                    }else{
                        index = stuOutDoParam.nRetNum;
                    }

                    for (int i=0; i<index; i++)
                    {
                        LogHelper.i("blue", stuOutDoParam.pstuInfo[i].toString(), null);

                        String id = new String(stuOutDoParam.pstuInfo[i].szID).trim();
                        // The key comes from the row's timestamp. For type 100, a row stamped at
                        // hour 14 lands in bucket 14; rows sharing an ID and bucket overwrite each
                        // other, so the last one read wins.
                        long indexData = getDataIndex(timeType, stuOutDoParam.pstuInfo[i].stuTime);
                        LogHelper.i("blue", "id and index: " + id + ", " + String.valueOf(indexData), null);
                        // Rows whose ID is in neither group are skipped and leave their bucket at
                        // zero.
                        if(id.equals("20125001") || id.equals("20126001") || id.equals("20127001"))
                        {
                            out_statisticData.storeFdlData(indexData, stuOutDoParam.pstuInfo[i].fMeasureVal);
                        }
                        else if(id.equals("20119001") || id.equals("20138001") || id.equals("20139001") )
                        {
                            out_statisticData.storeYdlData(indexData, stuOutDoParam.pstuInfo[i].fMeasureVal);
                        }
                    }
                    msg.obj = out_statisticData;
                }
                else
                {
                    // Only the low 16 bits of the SDK error code are logged.
                    LogHelper.i("blue", "DoFindSCADA Failed!" + (0xFFFF & INetSDK.GetLastError()), null);
                    msg.obj = null;
                }
                // The find is stopped on both the success and the DoFindSCADA failure path before
                // the message is posted.
                INetSDK.StopFindSCADA(findHandle);
                handler.sendMessage(msg);
            }
        };
        mRxThread.createThreadWithThreadPool(baseRxOnSubscribe);

    }

    /**
     * Row count for DoFindSCADA, equal to two IDs times the bucket count. Type 100 gives 2 × 24 =
     * 48, type 101 gives twice the days in this month (62 for a 31-day month), and any other type
     * gives 2 × 12 = 24.
     */
    private int getNumOfPointExpected(int timeType)
    {
        int ret = 1;
        if(100 == timeType)
            ret = 48;
        else if(101 == timeType)
        {
            Calendar c = Calendar.getInstance();
            int dayInMonth = getCurrentMonthDay();
            LogHelper.d("blue",String.format("current month has %d days", dayInMonth), null);
            ret = dayInMonth*2;
        }
        else
            ret = 24;
        return ret;
    }

    /**
     * Setting the date to the 1st and rolling it back by one wraps to the last day of the same
     * month, because roll leaves larger fields unchanged. A 30-day month therefore returns 30.
     */
    private static int getCurrentMonthDay()
    {

        Calendar a = Calendar.getInstance();
        a.set(Calendar.DATE, 1);//把日期设置为当月第一天
        a.roll(Calendar.DATE, -1);//日期回滚一天，也就是最后一天
        return a.get(Calendar.DATE);
    }

    /**
     * Returns the hour for type 100, the day of month for 101 and the month otherwise, to be
     * matched against the keys resetData created for that type.
     */
    private long getDataIndex(int timeType,NET_TIME time)
    {
        long index = 0;
        if(100 == timeType)
            index = time.dwHour;
        else if(101 == timeType)
            index = time.dwDay;
        else
            index = time.dwMonth;
        return index;
    }

    @Override
    public SolarSystemItem getSolarItem()
    {
        return mItem;
    }

    @Override
    public void setSolarItem(SolarSystemItem item)
    {
        mItem = item;
    }

    /**
     * Fixes the query window from the clock at construction; both ends share the current year. The
     * end is always the current moment. The begin is 00:00:00 today for type 100, the 1st of this
     * month for 101, and the 1st of month 1 for any other type.
     */
    private class QueryTime
    {
        public int begYear;
        public int endYear;
        public int begMonth;
        public int endMonth;
        public int begDay;
        public int endDay;

        public int begHour;
        public int endHour;
        public int begMinute;
        public int endMinute;
        public int begSecond;
        public int endSecond;

        public int timeType;

        public QueryTime(int timeType)
        {
            //init and calc query time
            Calendar c = Calendar.getInstance();
            endYear = c.get(Calendar.YEAR);
            begYear = endYear;

            // Calendar.MONTH counts from 0, so 1 is added to get the 1–12 month passed to setTime
            // and logged.
            endMonth = c.get(Calendar.MONTH)+1;

            endDay = c.get(Calendar.DATE);
            endHour = c.get(Calendar.HOUR_OF_DAY);
            endMinute = c.get(Calendar.MINUTE);
            endSecond = c.get(Calendar.SECOND);

            begHour = 0;
            begMinute = 0;
            begSecond = 0;

            if(100 == timeType)
            {
                begMonth = endMonth;
                begDay = endDay;
            }
            else if(101 == timeType)
            {
                begMonth = endMonth;
                begDay = 1;

            }
            else
            {
                begMonth = 1;
                begDay = 1;
            }

            LogHelper.d("blue","beg time:"+String.format("%d-%d-%d:%d-%d-%d",
                            begYear,begMonth,begDay,
                            begHour,begMinute,begSecond), null);
            LogHelper.d("blue","end time:"+String.format("%d-%d-%d:%d-%d-%d",
                            endYear,endMonth,endDay,
                            endHour,endMinute,endSecond), null);
        }
    }
}
