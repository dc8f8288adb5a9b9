/*
 * Stores one solar system's latest readings, addressed by string codes; a switch in each accessor
 * maps each code to one field. Status-style readings are ints written through setIntValue, and
 * measurements are floats written through setRealtimeData. getRealtimeData reads both kinds and
 * widens ints to float, while getIntValue reads only the int fields. Unknown codes are ignored on
 * write and give 0 on read.
 */
package com.mm.android.devicemodule.devicemanager_base.entity;

public class SolarSystemDetailRealtime {
	
	private String mName;
	private String mID;
	private int mSolarStatus;
	private int mChargingStatus;
	private int mControllerStatus;
	private int mBattery;
	private int mBatteryWorkStatus;

	private float mPowerPlant;
	private float mSolarVol;
	private float mSolarElectricity;
	private float mBatteryVol;
	private float mBatteryElectricity;
	private float mBatteryMaxChargingElectricity;
	private float mPowerToday;
	private float mPowerOverall;
	private float mLoadVol;
	private float mLoadElectricity;
	private float mLoadPower;
	private float mControllerTem;
	
	private float mBatteryVolMaxToday;
	private float mBatteryVolMinToday;
	private int mLoadStatus;
	
	
	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public String getmID() {
		return mID;
	}

	public void setmID(String mID) {
		this.mID = mID;
	}
	
	/**
	 * Handles the six int codes only; any other code, including a float code, changes nothing. A
	 * null code throws NullPointerException because Java cannot switch on a null String.
	 */
	public void setIntValue(String valueNo, int value){
		switch(valueNo){
		case "20124001":
			mSolarStatus = value;
			break;
		case "20132001":
			mChargingStatus = value;
			break;
		case "20140001":
			mControllerStatus = value;
			break;
		case "20131001":
			mBattery = value;
			break;
		case "20133001":
			mBatteryWorkStatus = value;
			break;
		case "20137001":
			mLoadStatus = value;
			break;
		}
	}
	
	/**
	 * ret starts at 0, so an unrecognised code returns 0, which looks the same as a stored 0.
	 */
	public int getIntValue(String valueNo){
		int ret = 0;
		switch(valueNo){
		case "20124001":
			ret = mSolarStatus;
			break;
		case "20132001":
			ret = mChargingStatus;
			break;
		case "20140001":
			ret = mControllerStatus;
			break;
		case "20131001":
			ret = mBattery;
			break;
		case "20133001":
			ret = mBatteryWorkStatus;
			break;
		case "20137001":
			ret = mLoadStatus;
			break;
		}
		
		return ret;
	}
	
	/**
	 * Accepts the float codes plus four of the six int codes, so a stored mSolarStatus of 3 comes
	 * back as 3.0f. The codes used for mChargingStatus and mBattery are not listed here and return
	 * 0f.
	 */
	public float getRealtimeData(String valueNo) {
		float ret = 0f;

		switch (valueNo) {
		case "20123001":
			ret = mPowerPlant;
			break;
		case "20122001":
			ret = mSolarVol;
			break;
		case "20121001":
			ret = mSolarElectricity;
			break;
		case "20124001":
			ret = mSolarStatus;
			break;
		case "20107001":
			ret = mBatteryVol;
			break;
		case "20106001":
			ret = mBatteryElectricity;
			break;
		case "20141001":
			ret = mBatteryMaxChargingElectricity;
			break;
		case "20133001":
			ret = mBatteryWorkStatus;
			break;
		case "20125001":
			ret = mPowerToday;
			break;
		case "20128001":
			ret = mPowerOverall;
			break;
		case "20134001":
			ret = mLoadVol;
			break;
		case "20135001":
			ret = mLoadElectricity;
			break;
		case "20136001":
			ret = mLoadPower;
			break;
		case "20137001":
			ret = mLoadStatus;
			break;
		case "20105001":
			ret = mControllerTem;
			break;
		case "20140001":
			ret = mControllerStatus;
			break;
		case "20129001":
			ret = mBatteryVolMaxToday;
			break;
		case "20130001":
			ret = mBatteryVolMinToday;
			break;
		}

		return ret;
	}
	
	/**
	 * Writes only the float fields. Passing a status code, such as the one for mSolarStatus, does
	 * nothing, so status values must be written with setIntValue.
	 */
	public void setRealtimeData(String valueNo, float data) {
		switch (valueNo) {
		case "20128001":
			mPowerOverall = data;
			break;
		case "20125001":
			mPowerToday = data;
			break;
		case "20123001":
			mPowerPlant = data;
			break;
		case "20121001":
			mSolarElectricity = data;
			break;
		case "20122001":
			mSolarVol = data;
			break;
		case "20106001":
			mBatteryElectricity = data;
			break;
		case "20107001":
			mBatteryVol = data;
			break;
		case "20141001":
			mBatteryMaxChargingElectricity = data;
			break;
		case "20134001":
			mLoadVol = data;
			break;
		case "20135001":
			mLoadElectricity = data;
			break;
		case "20136001":
			mLoadPower = data;
			break;
		case "20105001":
			mControllerTem = data;
			break;
		case "20129001":
			mBatteryVolMaxToday = data;
			break;
		case "20130001":
			mBatteryVolMinToday = data;
			break;
		}
	}


}
