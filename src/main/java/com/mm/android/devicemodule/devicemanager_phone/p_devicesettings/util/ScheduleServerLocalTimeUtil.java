/*
 * Converts weekly schedules between three shapes: server TimeSlice lists with period names and
 * "Thhmmss" times, a per-day map of SetTime ranges, and flat slider strings of the form "flag
 * HH:MM:SS-HH:MM:SS". getStandardServerTime expands "everyday" entries into per-day slices, and
 * ScheduleServerToLocal groups slices by day, Sunday first. ViewToSliderTime flattens that map
 * into six strings per day, and sliderToServer turns slider strings back into TimeSlices. The last
 * two methods rely on the same contract: six entries per day, in Sunday-first order.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.util;

import android.content.Context;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicebase.helper.InterfaceConstant;
import com.mm.android.direct.cctv.remoteconfig.common.SetTime;
import com.mm.android.direct.cctv.remoteconfig.common.Time;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ScheduleServerLocalTimeUtil {

    /**
     * 格式化多天时间段为每天的时间 例如：everyday 转为 具体星期几
     */
    public static List<TimeSlice> getStandardServerTime(List<TimeSlice> time) {
        // A null or empty list is returned as is, the same reference rather than a new list.
        List<TimeSlice> ScheduleServerTime = time;
        if ((time != null) && (time.size() != 0)) {
            ScheduleServerTime = new ArrayList<>();
            for (TimeSlice timeSlice : time) {
                // The match ignores case. One "everyday" slice becomes one slice per
                // InterfaceConstant.Period value, named by the constant's name and sharing the
                // same begin and end.
                if ("everyday".equalsIgnoreCase(timeSlice.getPeriod())) {
                    for (InterfaceConstant.Period period : InterfaceConstant.Period.values()) {
                        ScheduleServerTime.add(new TimeSlice(period.name(), timeSlice.getBeginTime(), timeSlice.getEndTime()));
                    }
                } else {
                    // A midnight end of "T240000" is clamped to "T235959". This edits the caller's
                    // TimeSlice object in place before it is added to the new list.
                    if ("T240000".equalsIgnoreCase(timeSlice.getEndTime())) {
                        timeSlice.setEndTime("T235959");
                    }
                    ScheduleServerTime.add(timeSlice);
                }
            }
        }
        return ScheduleServerTime;
    }

    /**
     * 将服务器时间段转换成本地时间格式
     */
    public static LinkedHashMap<String, List<SetTime>> ScheduleServerToLocal(Context mContext, List<TimeSlice> timeSlices) {
        // Null or empty input returns null, not an empty map.
        LinkedHashMap<String, List<SetTime>> mTimeMap = null;
        if (timeSlices == null || timeSlices.size() == 0) {
            return mTimeMap;
        }
        mTimeMap = new LinkedHashMap<>();
        // There is one list per weekday, Monday as 1 through Saturday as 6 and Sunday as 7, so a
        // day with no slices still gets an empty list.
        List<SetTime> timeList7 = new ArrayList<>();
        List<SetTime> timeList1 = new ArrayList<>();
        List<SetTime> timeList2 = new ArrayList<>();
        List<SetTime> timeList3 = new ArrayList<>();
        List<SetTime> timeList4 = new ArrayList<>();
        List<SetTime> timeList5 = new ArrayList<>();
        List<SetTime> timeList6 = new ArrayList<>();
        for (TimeSlice timeSlice : timeSlices) {
            String start = timeSlice.getBeginTime();
            String end = timeSlice.getEndTime();
            // Stripping "T" leaves an hhmmss number: "T083015" gives 83015, which the next line
            // splits into hour 8, minute 30, second 15. A non-numeric time throws
            // NumberFormatException.
            int startTime = Integer.valueOf(start.replace("T", ""));
            int endTile = Integer.valueOf(end.replace("T", ""));
            Time start_Time = new Time(startTime / 10000, (startTime % 10000) / 100, (startTime % 100));
            Time end_Time = new Time(endTile / 10000, (endTile % 10000) / 100, (endTile % 100));
            SetTime time = new SetTime(start_Time, end_Time);
            // The period match is case-sensitive, and unknown names are dropped silently.
            switch (timeSlice.getPeriod()) {
                case "Sunday":
                    timeList7.add(time);
                    break;
                case "Monday":
                    timeList1.add(time);
                    break;
                case "Tuesday":
                    timeList2.add(time);
                    break;
                case "Wednesday":
                    timeList3.add(time);
                    break;
                case "Thursday":
                    timeList4.add(time);
                    break;
                case "Friday":
                    timeList5.add(time);
                    break;
                case "Saturday":
                    timeList6.add(time);
                    break;
                default:
                    break;
            }
        }

        // Keys come from the week_short array and are inserted Sunday first. The LinkedHashMap
        // keeps that order, which ViewToSliderTime and sliderToServer depend on. The array needs
        // at least seven items.
        String[] week = mContext.getResources().getStringArray(R.array.week_short);
        mTimeMap.put(week[0], timeList7);
        mTimeMap.put(week[1], timeList1);
        mTimeMap.put(week[2], timeList2);
        mTimeMap.put(week[3], timeList3);
        mTimeMap.put(week[4], timeList4);
        mTimeMap.put(week[5], timeList5);
        mTimeMap.put(week[6], timeList6);
        return mTimeMap;
    }

    /**
     * 从View转到SliderView显示的时间段
     */
    public static ArrayList<String> ViewToSliderTime(LinkedHashMap<String, List<SetTime>> timeMap) {
        // A null or empty map gives null.
        ArrayList<String> silderTime = null;
        if (timeMap == null || timeMap.size() == 0) {
            return silderTime;
        }
        silderTime = new ArrayList<>();
        for (Map.Entry<String, List<SetTime>> entry : timeMap.entrySet()) {
            List<SetTime> timeSet = entry.getValue();
            if (timeSet != null && timeSet.size() > 0) {
                // Each range becomes a selected entry: 8:30 to 17:00 gives "1 08:30:00-17:00:00".
                // Locale.US keeps the digits ASCII.
                for (SetTime time : timeSet) {
                    //参数1：可选值 0：代表不选择 1:代表选择
                    String t = String.format(Locale.US, "%d %02d:%02d:%02d-%02d:%02d:%02d", 1, time.startTime.getHour(), time.startTime
                                    .getMintue(), time.startTime.getSecond(),
                            time.endTime.getHour(), time.endTime.getMintue(), time.endTime.getSecond());

                    silderTime.add(t);
                }
            }
            // Each day is padded to six entries with unselected full-day placeholders. A day with
            // two ranges yields two selected strings plus four "0 00:00:00-23:59:59", and a null
            // list yields six placeholders. sliderToServer derives the day from index / 6.
            int len = 6;
            if (timeSet != null && timeSet.size() <= 6) {
                len -= timeSet.size();
            }
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    //参数1：可选值 0：代表不选择 1:代表选择
                    String t = String.format(Locale.US, "%d %02d:%02d:%02d-%02d:%02d:%02d", 0, 0, 0, 0, 23, 59,
                            59);
                    silderTime.add(t);
                }
            }
        }
        return silderTime;
    }

    /**
     * 将SliderView的数据转换成服务器认可的时间段
     */
    public static List<TimeSlice> sliderToServer(ArrayList<String> timeList) {
        // Null or empty input returns null.
        if ((timeList == null) || (timeList.size() == 0)) {
            return null;
        }
        List<TimeSlice> timeSliceList = new ArrayList<>();
        for (int i = 0; i < timeList.size(); i++) {
            String[] tmp = timeList.get(i).split(" ");
            // Only entries flagged "1" become slices. Placeholders flagged "0" are skipped but
            // still count toward the index that picks the day.
            int bSel = Integer.parseInt(tmp[0]);
            if (bSel == 1) {
                String[] time = tmp[1].split("-");
                String[] s = time[0].split(":");
                String[] e = time[1].split(":");
                StringBuilder date = new StringBuilder();
                // The day is the block of six that the index falls in: index 13 gives 13 / 6 = 2,
                // which is Tuesday. Indexes of 42 or more leave the period empty.
                switch (i / 6) {
                    case 0:
                        date.append("Sunday");
                        break;
                    case 1:
                        date.append("Monday");
                        break;
                    case 2:
                        date.append("Tuesday");
                        break;
                    case 3:
                        date.append("Wednesday");
                        break;
                    case 4:
                        date.append("Thursday");
                        break;
                    case 5:
                        date.append("Friday");
                        break;
                    case 6:
                        date.append("Saturday");
                        break;
                    default:
                        break;
                }
                StringBuilder start = new StringBuilder();
                // Rebuilds the server form, so "08:30:00" becomes "T083000". Parsing and then
                // zero-padding also turns a field like "8" into "08".
                start.append("T").append(String.format(Locale.US, "%02d%02d%02d", Integer.parseInt(s[0]),
                        Integer.parseInt(s[1]), Integer.parseInt(s[2])));
                StringBuilder end = new StringBuilder();
                end.append("T").append(String.format(Locale.US, "%02d%02d%02d", Integer.parseInt(e[0]),
                        Integer.parseInt(e[1]), Integer.parseInt(e[2])));
                TimeSlice timeSlice = new TimeSlice(date.toString(), start.toString(), end.toString());
                timeSliceList.add(timeSlice);
            }
        }
        return timeSliceList;
    }
}
