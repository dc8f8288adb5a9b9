/*
 * Keeps two ordered series of float values keyed by time slot, and mTimeType decides whether a
 * slot is an hour of a day, a day of the current month or a month of a year. Calling resetData
 * after setmTimeType refills both series with zeroes over the matching slot range before values
 * are stored.
 */
package com.mm.android.devicemodule.devicemanager_base.entity;

import com.mm.android.dahua.utility.LogHelper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class SolarSystemDetailStatistic {

    // 100: hourly data of a day, 101: daily data of a month, otherwise monthly data of a year
    private int mTimeType = 100;
	
	private LinkedHashMap<Long, Float> mFdlData = new LinkedHashMap<Long, Float>();
	private LinkedHashMap<Long, Float> mYdlData = new LinkedHashMap<Long, Float>();
	
	/**
	 * Type 100 gives keys 0 to 23, type 101 gives 1 to the number of days in the current month,
	 * and any other type gives 1 to 12. LinkedHashMap keeps that key order, and storing to an
	 * existing key later keeps its position.
	 */
	public void resetData(){
		mFdlData.clear();
		mYdlData.clear();
		
		if(100 == mTimeType){
			for(long i = 0; i < 24; i++){
				mFdlData.put(i, 0f);
				mYdlData.put(i, 0f);
			}
		}else if(101 == mTimeType){
			Calendar.getInstance();
			int maxDay = SolarSystemDetailStatistic.getCurrentMonthDay();
			LogHelper.d("blue", String.format("current month has %d days", maxDay), null);
			for(long i = 1; i <= maxDay; i++){
				mFdlData.put(i, 0f);
				mYdlData.put(i, 0f);
			}
		}else {
			for(long i = 1; i <= 12; i++){
				mFdlData.put(i, 0f);
				mYdlData.put(i, 0f);
			}
		}
	}
	
	/**
	 * Setting the date to 1 and then rolling it back one day wraps within the same month to its
	 * last day, so a 30-day month yields 30. Unlike add, roll does not change the month.
	 */
	public static int getCurrentMonthDay() {  
        Calendar a = Calendar.getInstance();  
        a.set(Calendar.DATE, 1);//把日期设置为当月第一天  
        a.roll(Calendar.DATE, -1);//日期回滚一天，也就是最后一天  
        int maxDate = a.get(Calendar.DATE);  
        return maxDate;  
    } 
	
	public void storeFdlData(Long day, float dataF){
		mFdlData.put(day, dataF);
	}
	
	public void storeYdlData(Long day, float dataY){
		mYdlData.put(day, dataY);
	}

	public int getmTimeType() {
		return mTimeType;
	}

	public void setmTimeType(int mTimeType) {
		this.mTimeType = mTimeType;
	}

	public HashMap<Long, Float> getmFdlData() {
		return mFdlData;
	}

	public HashMap<Long, Float> getmYdlData() {
		return mYdlData;
	}


}
