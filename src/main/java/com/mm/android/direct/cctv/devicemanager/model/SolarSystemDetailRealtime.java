/*
 * Holds one snapshot of a solar unit's current readings, written and read through string
 * measurement IDs. setIntValue and setRealtimeData route a value to a field by switching on the
 * ID, and getIntValue and getRealtimeData read it back the same way. Unknown IDs are ignored on
 * write and read as 0. The six int fields are written only through setIntValue. Four of them can
 * also be read as floats through getRealtimeData, but two cannot. SolarSystemDetailModelImpl fills
 * an instance after a device query and posts it to its Handler.
 */
package com.mm.android.direct.cctv.devicemanager.model;

public class SolarSystemDetailRealtime
{
    //实时数据
    private float mPowerPlant;           //发电量
    private float mPowerToday;               //日发电量
    private float mPowerOverall;             //发电总量
    private float mSolarVol;                 //光伏板电压
    private float mSolarElectricity;         //光伏板电流
    private int mSolarStatus;                //光伏板状态

    private float mBatteryVol;             //电池电压
    private float mBatteryElectricity;     //电池电流
    private float mBatteryMaxChargingElectricity; //电池最大充电功率
    private int mBatteryWorkStatus;      //电池工作状态
    private float mBatteryVolMaxToday;     //今日电压最大值
    private float mBatteryVolMinToday;     //今日电压最小值
    private int mBattery; //当前电量
    /**
     * Set and read only under ID 20132001, and only through the int accessors.
     */
    private int mChargingStatus;

    private float mLoadVol;     //负载电压
    private float mLoadPower;     //负载功率
    private float mLoadElectricity;     //负载电流
    private int mLoadStatus;     //负载状态

    private float mControllerTem;          //控制器温度
    private int mControllerStatus;         //控制器状态

    /**
     * Copied from the queried item before any readings are stored.
     */
    private String mID;
    private String mName;

    public String getmName(){ return mName;}
    public void setmName(String nName) { mName = nName;}

    public String getmID(){ return mID; }
    public void setmID(String id) { mID = id;}


    /**
     * Stores an integer for one of six IDs; any other ID changes nothing, so float IDs sent here
     * are lost.
     */
    public void setIntValue(String dataID, int data)
    {
        switch (dataID)
        {
            case "20131001":
                mBattery = data;
                break;
            case "20132001":
                mChargingStatus = data;
                break;
            case "20124001":
                mSolarStatus = data;
                break;
            case "20133001":
                mBatteryWorkStatus = data;
                break;
            case "20137001":
                mLoadStatus= data;
                break;
            case "20140001":
                mControllerStatus = data;
                break;
        }
    }

    /**
     * Returns 0 for any ID outside its six cases, which the caller cannot tell apart from a stored
     * 0.
     */
    public int getIntValue(String dataID)
    {
        int data = 0;
        switch (dataID)
        {
            case "20131001":
                data = mBattery;
                break;
            case "20132001":
               data = mChargingStatus;
                break;
            case "20124001":
                data = mSolarStatus;
                break;
            case "20133001":
                data = mBatteryWorkStatus;
                break;
            case "20137001":
                data = mLoadStatus;
                break;
            case "20140001":
                data = mControllerStatus;
                break;
        }
           return data;
    }

    /**
     * Returns 0 for unknown IDs. Four int fields (20124001, 20133001, 20137001, 20140001) are
     * widened to float here, but 20131001 and 20132001 have no case and always read as 0 through
     * this method.
     */
    public float getRealtimeData(String dataID)
    {
        float data = 0;
        switch (dataID)
        {
            case "20123001":
                data = mPowerPlant;
                break;
            case "20125001":
                data = mPowerToday;
                break;
            case "20128001":
                data = mPowerOverall;
                break;
            case "20122001":
                data = mSolarVol;
                break;
            case "20121001":
                data = mSolarElectricity;
                break;
            case "20124001":
                data = mSolarStatus;
                break;
            case "20107001":
                data = mBatteryVol;
                break;
            case "20106001":
                data = mBatteryElectricity;
                break;
            case "20141001":
                data = mBatteryMaxChargingElectricity;
                break;
            case "20133001":
                data = mBatteryWorkStatus;
                break;
            case "20129001":
                data = mBatteryVolMaxToday;
                break;
            case "20130001":
                data = mBatteryVolMinToday;
                break;
            case "20134001":
                data = mLoadVol;
                break;
            case "20135001":
                data = mLoadElectricity;
                break;
            case "20136001":
                data = mLoadPower;
                break;
            case "20137001":
                data = mLoadStatus;
                break;
            case "20105001":
                data = mControllerTem;
                break;
            case "20140001":
                data = mControllerStatus;
                break;
        }

        return data;
    }

    /**
     * Accepts only IDs of float fields. IDs of int fields, such as 20124001, fall through with no
     * effect and must go through setIntValue.
     */
    public void setRealtimeData(String dataID,float val)
    {
        switch (dataID)
        {
            case "20123001":
                mPowerPlant = val;
                break;
            case "20125001":
                mPowerToday = val;
                break;
            case "20128001":
                mPowerOverall = val;
                break;
            case "20122001":
                mSolarVol = val;
                break;
            case "20121001":
                mSolarElectricity = val;
                break;
            case "20107001":
                mBatteryVol = val;
                break;
            case "20106001":
                mBatteryElectricity = val;
                break;
            case "20141001":
                mBatteryMaxChargingElectricity = val;
                break;
            case "20129001":
                mBatteryVolMaxToday = val;
                break;
            case "20130001":
                mBatteryVolMinToday = val;
                break;
            case "20134001":
                mLoadVol = val;
                break;
            case "20135001":
                mLoadElectricity = val;
                break;
            case "20136001":
                mLoadPower = val;
                break;
            case "20105001":
                mControllerTem = val;
                break;
        }
    }
}
