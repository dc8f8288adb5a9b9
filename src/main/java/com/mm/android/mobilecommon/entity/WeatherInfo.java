/*
 * Holds weather for one date: day and night conditions, day and night air temperatures, and a
 * separate current temperature. Every value is a String stored as given, with no parsing, so units
 * and format come from whatever code sets them.
 */
package com.mm.android.mobilecommon.entity;

/**
 * @目的 天气信息实体类
 */
public class WeatherInfo extends DataInfo {
    /**
     * Fixes the id that Java serialization compares when an instance is read back, so the id does
     * not change with the class's layout.
     */
    private static final long serialVersionUID = 1L;

    private String mDate;

    private String mDayWeather;

    private String mNightWeather;

    private String mNightAirTemperature;

    private String mDayAirTemperature;

    /**
     * Kept apart from the day and night values; nothing here derives it from them or checks it
     * against them.
     */
    private String mTemperature;

    public String getDate() {
        return mDate;
    }

    public void setDate(String mDate) {
        this.mDate = mDate;
    }

    public String getDayWeather() {
        return mDayWeather;
    }

    public void setDayWeather(String mDayWeather) {
        this.mDayWeather = mDayWeather;
    }

    public String getNightWeather() {
        return mNightWeather;
    }

    public void setNightWeather(String mNightWeather) {
        this.mNightWeather = mNightWeather;
    }

    public String getNightAirTemperature() {
        return mNightAirTemperature;
    }

    public void setNightAirTemperature(String mNightAirTemperature) {
        this.mNightAirTemperature = mNightAirTemperature;
    }

    public String getDayAirTemperature() {
        return mDayAirTemperature;
    }

    public void setDayAirTemperature(String mDayAirTemperature) {
        this.mDayAirTemperature = mDayAirTemperature;
    }

    public String getTemperature() {
        return mTemperature;
    }

    public void setTemperature(String mTemperature) {
        this.mTemperature = mTemperature;
    }

}
