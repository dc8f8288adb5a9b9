package com.mm.android.mobilecommon.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time conversions. The cloud sends and takes times as "yyyyMMdd'T'HHmmss" (local) or with a
 * trailing 'Z' (UTC); response times are returned in seconds.
 */
public class TimeUtils {

    private static final String SERVER_FORMAT = "yyyyMMdd'T'HHmmss";
    private static final String STANDARD_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    private static final String[] WEEK_DAYS = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    public static SimpleDateFormat getDateFormatWithUS(String format) {
        return new SimpleDateFormat(format, Locale.US);
    }

    public static String long2String(long time) {
        return long2String(time, STANDARD_FORMAT);
    }

    public static String long2String(long time, String format) {
        return getDateFormatWithUS(format).format(new Date(time));
    }

    public static String date2String(Date date, String format) {
        return getDateFormatWithUS(format).format(date);
    }

    /**
     * @return the parsed date, or null when the text does not match the format
     */
    public static Date stringToDate(String str, String format) {
        try {
            return getDateFormatWithUS(format).parse(str);
        } catch (ParseException e) {
            return null;
        } catch (NullPointerException e) {
            return null;
        }
    }

    public static Date string2Date(String str, String format) {
        return stringToDate(str, format);
    }

    /**
     * Local milliseconds as the cloud's request time
     */
    public static String getNewRequestTime(long time) {
        return long2String(time, SERVER_FORMAT);
    }

    /**
     * A cloud local time to local milliseconds, as records and video messages keep their times; 0
     * when it cannot be read
     */
    public static long getResponseTime(String time) {
        Date date = stringToDate(time, SERVER_FORMAT);
        return date == null ? 0 : date.getTime();
    }

    /**
     * A cloud UTC time ("...Z") to milliseconds, as the message pages show it; 0 when it cannot be read
     */
    public static long getResponseStamp(String time) {
        return getLocalTimeByString(time, SERVER_FORMAT + "'Z'");
    }

    /**
     * Reads a UTC time in the given format; returns local milliseconds, 0 when it cannot be read
     */
    public static long getLocalTimeByString(String time, String format) {
        SimpleDateFormat sdf = getDateFormatWithUS(format);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return sdf.parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public static long changeTimeStrToStamp(String time) {
        return getResponseTime(time);
    }

    /**
     * "20200102T030405" -> "2020-01-02 03:04:05"; other text is returned as it is
     */
    public static String changeTimeFormat2Standard(String time) {
        Date date = stringToDate(time, SERVER_FORMAT);
        return date == null ? time : date2String(date, STANDARD_FORMAT);
    }

    /**
     * Fills a format with the six fields year, month, day, hour, minute, second of now
     */
    public static String changeTimeFormat(String format) {
        Calendar c = Calendar.getInstance();
        return String.format(Locale.US, format, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
    }

    /**
     * A summer-time day "MM-dd HH:mm" to milliseconds within the year 1970; 0 when unreadable
     */
    public static long changeDateToUnix(String date) {
        Date d = stringToDate(date, "MM-dd HH:mm");
        return d == null ? 0 : d.getTime();
    }

    /**
     * Summer-time week rule "Mar 2 Sun 02:00" -> "3-2-0 02:00:00" (month-week-weekday, Sunday 0)
     */
    public static String changeEngStrToNumStr(String eng) {
        String[] parts = eng.trim().split(" ");
        if (parts.length < 4) {
            return eng;
        }
        return (indexOf(MONTHS, parts[0]) + 1) + "-" + parts[1] + "-" + indexOf(WEEK_DAYS, parts[2]) + " " + parts[3] + ":00";
    }

    /**
     * "3-2-0 02:00:00" -> "Mar 2 Sun 02:00"
     */
    public static String changeNumStrToEngStr(CharSequence num) {
        String[] parts = num.toString().trim().split("[- ]");
        if (parts.length < 4) {
            return num.toString();
        }
        String time = parts[3].length() > 5 ? parts[3].substring(0, 5) : parts[3];
        return MONTHS[Integer.parseInt(parts[0]) - 1] + " " + parts[1] + " " + WEEK_DAYS[Integer.parseInt(parts[2]) % 7] + " " + time;
    }

    private static int indexOf(String[] names, String name) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equalsIgnoreCase(name)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Seconds as "HH:mm:ss"
     */
    public static String change2TotalTime(long seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * Local seconds to UTC seconds
     */
    public static long change2UTC(long time) {
        return time - TimeZone.getDefault().getOffset(time * 1000) / 1000;
    }

    /**
     * The local offset from UTC in seconds
     */
    public static int getTimeOffset() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
    }

    /**
     * The local offset from UTC in hours
     */
    public static float getTimeZone() {
        return getTimeOffset() / 3600f;
    }

    /**
     * Today in todayFormat, yesterday in yesterdayFormat (when given), else in otherFormat
     */
    public static String displayTime(Context context, long time, String todayFormat, String yesterdayFormat, String otherFormat) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        if (sameDay(day, now)) {
            return long2String(time, todayFormat);
        }
        now.add(Calendar.DAY_OF_MONTH, -1);
        if (yesterdayFormat != null && sameDay(day, now)) {
            return long2String(time, yesterdayFormat);
        }
        return long2String(time, otherFormat);
    }

    public static String getStickyHeader(Context context, long time) {
        return long2String(time, "yyyy-MM-dd");
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isBeforeToday(Calendar calendar) {
        Calendar today = Calendar.getInstance();
        return calendar.before(today) && !sameDay(calendar, today);
    }

    public static boolean isTodayOrBefore(Calendar calendar) {
        return calendar.before(Calendar.getInstance()) || sameDay(calendar, Calendar.getInstance());
    }

    public static boolean isCurrentMonthOrBefore(Calendar calendar) {
        Calendar now = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH) < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
    }
}
