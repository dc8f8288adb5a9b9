/*
 * Holds two series of values keyed by time bucket, one LinkedHashMap each, for one history query.
 * setmTimeType followed by resetData pre-fills both maps with zero values in bucket order.
 * storeFdlData and storeYdlData then overwrite entries as rows arrive.
 */
package com.mm.android.direct.cctv.devicemanager.model;

import com.mm.android.dahua.utility.LogHelper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class SolarSystemDetailStatistic
{
    public SolarSystemDetailStatistic()
    {

    }

    private int mTimeType = 100;
        //时间类型
    private LinkedHashMap<Long,Float> mFdlData = new LinkedHashMap<>(); //发电量,key是时间，value是数据
    private LinkedHashMap<Long,Float> mYdlData = new LinkedHashMap<>(); //用电量

    /**
     * Keys are 0–23 for type 100, 1 to the month's day count for 101 and 1–12 otherwise. A
     * LinkedHashMap keeps a key's first position when it is put again, so stored values stay in
     * this order, and a key outside the range is appended at the end.
     */
    public void resetData()
    {
        mFdlData.clear();
        mYdlData.clear();

        if(100 == mTimeType)
        {
            for (long i=0;i<24;i++)
            {
                mFdlData.put(i, 0.0f);
                mYdlData.put(i,0.0f);
            }
        }
        else if(101 == mTimeType)
        {
            Calendar c = Calendar.getInstance();
            int dayInMonth = getCurrentMonthDay();
            LogHelper.d("blue",String.format("current month has %d days", dayInMonth), null);
            for (long i=1;i<=dayInMonth;i++)
            {
                mFdlData.put(i, 0.0f);
                mYdlData.put(i,0.0f);
            }
        }else{
            for (long i=1;i<=12;i++)
            {
                mFdlData.put(i, 0.0f);
                mYdlData.put(i,0.0f);
            }
        }
    }

    /**
     * Same roll-based day count as in the detail model; a 28-day month returns 28.
     */
    public static int getCurrentMonthDay() {

        Calendar a = Calendar.getInstance();
        a.set(Calendar.DATE, 1);//把日期设置为当月第一天
        a.roll(Calendar.DATE, -1);//日期回滚一天，也就是最后一天
        return a.get(Calendar.DATE);
    }

    public void storeFdlData(Long time, float val)
    {
        mFdlData.put(time, val);
    }

    public void storeYdlData(Long time, float val)
    {
        mYdlData.put(time, val);
    }

    public int getmTimeType() {
        return mTimeType;
    }

    public void setmTimeType(int mTimeType) {
        this.mTimeType = mTimeType;
    }


    /**
     * Return the live maps, not copies; they are typed as HashMap but iterate in bucket order.
     */
    public HashMap<Long,Float> getmFdlData(){return mFdlData;}
    public HashMap<Long,Float> getmYdlData(){return mYdlData;}

}
