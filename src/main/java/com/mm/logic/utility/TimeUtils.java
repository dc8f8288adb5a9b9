package com.mm.logic.utility;

import com.company.NetSDK.CFG_TIME_SECTION;
import com.company.NetSDK.NET_TIME;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Conversions between the device SDK's NET_TIME (local time, month 1..12), Date, Calendar and
 * formatted strings.
 */
public class TimeUtils {

    public static NET_TIME toNetTime(int year, int month, int day, int hour, int minute, int second) {
        NET_TIME time = new NET_TIME();
        time.dwYear = year;
        time.dwMonth = month;
        time.dwDay = day;
        time.dwHour = hour;
        time.dwMinute = minute;
        time.dwSecond = second;
        return time;
    }

    public static NET_TIME Calendar2NetTime(Calendar c) {
        return toNetTime(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
    }

    public static Calendar Date2Calendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public static NET_TIME Date2NetTime(Date date) {
        return Calendar2NetTime(Date2Calendar(date));
    }

    public static Date NetTimeToData(NET_TIME time) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(time.dwYear, time.dwMonth - 1, time.dwDay, time.dwHour, time.dwMinute, time.dwSecond);
        return calendar.getTime();
    }

    /** The start (00:00:00) of the day of the given time: where a day's time bar begins. */
    public static Date NetTimeToDataEX(NET_TIME time) {
        return NetTimeToData(toNetTime(time.dwYear, time.dwMonth, time.dwDay, 0, 0, 0));
    }

    /** Seconds since 1970 of the given local time. */
    public static long NetTimeToSecode(NET_TIME time) {
        return NetTimeToData(time).getTime() / 1000;
    }

    /** Negative, zero or positive as time1 is before, equal to or after time2. */
    public static int compareNetTime(NET_TIME time1, NET_TIME time2) {
        return Long.compare(NetTimeToSecode(time1), NetTimeToSecode(time2));
    }

    public static String Date2String(Date date, String format) {
        return new SimpleDateFormat(format, Locale.US).format(date);
    }

    /** Null when the text does not match the format. */
    public static Date string2Date(String text, String format) {
        try {
            return new SimpleDateFormat(format, Locale.US).parse(text);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Null when the text does not match the format. */
    public static NET_TIME String2NetTime(String text, String format) {
        Date date = string2Date(text, format);
        return date == null ? null : Date2NetTime(date);
    }

    /** The time read with the given format, written as digits only (yyyyMMddHHmmss); "" if unreadable. */
    public static String getConStringByString(String text, String format) {
        Date date = string2Date(text, format);
        return date == null ? "" : Date2String(date, "yyyyMMddHHmmss");
    }

    /** Milliseconds of a "MM-dd HH:mm" time within the year 1970, for comparing two such times; 0 if unreadable. */
    public static long changeDateToUnix(String text) {
        Date date = string2Date(text, "MM-dd HH:mm");
        return date == null ? 0 : date.getTime();
    }

    public static Date addDate(Date date, int field, int amount) {
        Calendar calendar = Date2Calendar(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }

    public static Date clonDate(Date date) {
        return new Date(date.getTime());
    }

    /** "HH:mm:ss-HH:mm:ss" of the section's begin and end. */
    public static String TimeSetionToString(CFG_TIME_SECTION section) {
        return String.format(Locale.US, "%02d:%02d:%02d-%02d:%02d:%02d", section.nBeginHour, section.nBeginMin,
                section.nBeginSec, section.nEndHour, section.nEndMin, section.nEndSec);
    }
}
