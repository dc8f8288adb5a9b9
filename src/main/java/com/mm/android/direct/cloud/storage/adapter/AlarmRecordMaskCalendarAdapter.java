/*
 * Drives a month calendar grid whose first seven cells are weekday headers, followed by rows of
 * day cells taken from a 42-entry list of consecutive dates. The list starts `week` days before
 * the anchor date, so each row runs Sunday to Saturday. setMarkers turns a per-day boolean array
 * into record flags. Those flags switch each cell's view type and how it is drawn. Clicks on
 * enabled day cells reach the listener as grid positions. setMarkers reads `week` and
 * `showCalendar`, so it has to follow the list build for the month it describes.
 */
package com.mm.android.direct.cloud.storage.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.cloud.storage.bean.CalendarAdapterItemBean;
import com.mm.android.mobilecommon.utils.DisplayUtil;
import com.mm.android.mobilecommon.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * date adapter
 */
public class AlarmRecordMaskCalendarAdapter extends BaseAdapter implements View.OnClickListener {
    private Calendar currentCalendar;
    private Calendar showCalendar;
    private LayoutInflater mLayoutInflater;
    private List<CalendarAdapterItemBean> list = new ArrayList<CalendarAdapterItemBean>();
    private Context context;
    /**
     * Days between the first listed date and the anchor date, from DAY_OF_WEEK minus one (0 for
     * Sunday to 6 for Saturday); list index `week + j` holds the anchor plus j days.
     */
    private int week;
    private OnClickDateListener listener;
    private int[] markers = new int[42];// 下标为每月天数的index[0-41]，值为该天是否有alarm记录（0=没有，1=有）
    /**
     * Week rows the shown month spans, counted with Sunday as the first day; it sets how many day
     * rows getCount exposes.
     */
    private int weeksOfMonth;
    private String[] weekNames;

    private static final int DAY_OF_WEEK_NAME = 0;
    private static final int DAY_OF_MONTH_WITH_RECORDS = 1;
    private static final int DAY_OF_MONTH_WITH_NULL = 2;
    private static final int DAYS_OF_WEEK = 7;
    private static final int itemCounts = 49;
    /**
     * Six rows of seven days, enough for any month, so the date list always has this many entries.
     */
    private static final int itemCountsNotWeek = 42;
    private static final int PLAY_MODULE_CALENDAR_ITEM_POSITION = R.id.play_module_calendar_item_position;
    private static final int EXIST = 1;

    /**
     * Weekday short names are read before the list is built; getView indexes them by grid
     * positions 0 to 6, so the array needs at least seven entries.
     */
    public AlarmRecordMaskCalendarAdapter(Context context, Calendar calendar) {
        Resources resources = context.getResources();
        weekNames = resources.getStringArray(com.mm.logic.R.array.play_module_week_short);
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
        getDataAtCurrentMonth(calendar);
    }

    @Override
    public void onClick(View v) {
        // Only cells enabled in getView (today or earlier) reach the listener.
        if (listener != null && v.isEnabled()) {
            int pos = (Integer) v.getTag(PLAY_MODULE_CALENDAR_ITEM_POSITION);
            // Positions 0 to 6 are header cells and are ignored; the listener gets the grid
            // position, so subtracting 7 gives the list index.
            if (pos - DAYS_OF_WEEK >= 0) {
                listener.clickDateItem(pos);
            }
        }
    }

    /**
     * 设置list 在某天显示标志
     *
     * @param marks
     */
    public void setMarkers(boolean[] marks) {
        // marks[j] stands for day j+1 of showCalendar's month; a null array leaves the markers
        // unchanged.
        if (null != marks) {
            // notify records
            int notify_count = 0;
            int m = marks.length;
            int j = -1;
            int type;
            // Example: for a 30-day month with week = 3, indices 3 to 32 take marks[0] to
            // marks[29], and every other index is cleared.
            int dayOfMonth = showCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int i = 0; i < markers.length; i++) {
                if (i < week || i >= (week + dayOfMonth)) {// 此处的item为非本月item，设置为不显示
                    j = -1;
                } else {
                    // If marks is shorter than the month, the days past its end count as having no
                    // record; with 28 marks in a 31-day month, days 29 to 31 get 0.
                    j = (m - 1 >= i - week && i - week >= 0) ? i - week : -1;
                }
                type = (j == -1 || !marks[j]) ? 0 : 1;
                // Only indices whose flag actually changes update the list item type and are
                // counted, so the grid is redrawn only when something differs.
                if (markers[i] != type) {
                    notify_count++;
                    markers[i] = type;
                    // Marker and list share the same index, both counting from the first listed
                    // date.
                    if (null != list && i >= 0 && i <= list.size() - 1) {
                        list.get(i).setType(markers[i] == 0 ? DAY_OF_MONTH_WITH_NULL : DAY_OF_MONTH_WITH_RECORDS);
                    }
                }
            }
            if (notify_count > 0) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 切换到指定的月份
     *
     * @param year
     * @param month
     * @param date
     */
    public void changeMonth(int year, int month, int date) {
        // Flags from the previous month are wiped, so setMarkers has to be called again for the
        // new month.
        list.clear();
        Arrays.fill(markers, 0);
        showCalendar.set(year, month, date);// 给日历赋上初始值
        // 计算星期几
        week = showCalendar.get(Calendar.DAY_OF_WEEK) - 1;
        for (int i = 0; i < itemCountsNotWeek; i++) {
            CalendarAdapterItemBean item = new CalendarAdapterItemBean();
            item.setType(DAY_OF_MONTH_WITH_NULL);
            // Each item gets its own clone; adding days to showCalendar directly would shift the
            // shown month.
            Calendar calendar = (Calendar) showCalendar.clone();
            calendar.add(Calendar.DAY_OF_MONTH, i - week);// 加上天数
            item.setCalendar(calendar);
            list.add(item);
        }

        Calendar tempCalendar = (Calendar) showCalendar.clone();
        tempCalendar.setFirstDayOfWeek(Calendar.SUNDAY);
        // Row count is fixed to Sunday-first weeks so it matches the Sunday-started list
        // regardless of locale; a 31-day month starting on Saturday spans 6 rows.
        weeksOfMonth = tempCalendar.getActualMaximum(Calendar.WEEK_OF_MONTH);
        notifyDataSetChanged();
    }

    /**
     * 当前日历显示
     *
     * @return
     */
    public Calendar getShowCalendar() {
        return showCalendar;
    }

    /**
     * 第一次初始化
     *
     * @param calendar
     */
    private void getDataAtCurrentMonth(Calendar calendar) {
        // A null calendar means the current month; otherwise the argument is cloned so moving it
        // to the 1st below leaves the caller's object untouched.
        if (null == calendar) {
            calendar = Calendar.getInstance();
        } else {
            calendar = (Calendar) calendar.clone();
        }
        // Today's date, used in getView to highlight the current day and compared by day, month
        // and year.
        currentCalendar = (Calendar) Calendar.getInstance().clone();
        showCalendar = (Calendar) calendar.clone();
        Calendar tempCalendar = (Calendar) calendar.clone();
        tempCalendar.setFirstDayOfWeek(Calendar.SUNDAY);
        weeksOfMonth = tempCalendar.getActualMaximum(Calendar.WEEK_OF_MONTH);
        // Only this working copy moves to the 1st, so `week` is the weekday of the 1st while
        // showCalendar keeps the original day.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
        // 计算星期几
        week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        for (int i = 0; i < itemCountsNotWeek; i++) {
            CalendarAdapterItemBean item = new CalendarAdapterItemBean();
            item.setType(DAY_OF_MONTH_WITH_NULL);
            Calendar tempCal = (Calendar) calendar.clone();
            tempCal.add(Calendar.DAY_OF_MONTH, i - week);// 加上天数
            item.setCalendar(tempCal);
            list.add(item);
        }
    }

    @Override
    public int getCount() {
        // One header row plus weeksOfMonth day rows: 5 weeks give 42 cells, so the list's last
        // seven dates are not shown.
        return (weeksOfMonth + 1) * DAYS_OF_WEEK;
    }

    @Override
    public Object getItem(int position) {
        // Grid position minus 7 is the list index; header positions and positions past the list
        // return null.
        return (null != list && list.size() > 0 && (0 <= position - DAYS_OF_WEEK && position - DAYS_OF_WEEK <= list
                .size() - 1)) ? list.get(position - DAYS_OF_WEEK) : null;
    }

    @Override
    public int getViewTypeCount() {
        // Three types matching DAY_OF_WEEK_NAME, DAY_OF_MONTH_WITH_RECORDS and
        // DAY_OF_MONTH_WITH_NULL, so recycled views are never mixed between header and day
        // layouts.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Headers and out-of-range positions are type 0; day cells report the type last set by
        // setMarkers (1 with records, 2 without).
        return ((position - 7 < 0 && position >= 0) || null == list || list.size() <= 0
                || position - 7 < 0 || position - 7 > list.size() - 1) ? DAY_OF_WEEK_NAME : list.get(position - 7)
                .getType();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int pos, View view, ViewGroup arg2) {
        int itemType = getItemViewType(pos);
        // A recycled view already has this type's layout and holder, because getViewTypeCount
        // keeps the types apart.
        if (view == null) {
            if (itemType == DAY_OF_WEEK_NAME) {
                ViewHolder tempHolder = new ViewHolder();
                view = mLayoutInflater.inflate(R.layout.play_module_calendar_item_type_1, null);
                view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtil
                        .dip2px(context, 55)));
                tempHolder.dateName = (TextView) view.findViewById(R.id.txt_weekName);
                view.setTag(tempHolder);
            } else {
                ViewHolder tempHolder = new ViewHolder();
                view = mLayoutInflater.inflate(R.layout.play_module_calendar_item_type_with_record, null);
                view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtil
                        .dip2px(context, 55)));
                tempHolder.rootLayout = (RelativeLayout) view.findViewById(R.id.root_layout);
                tempHolder.dateName = (TextView) view.findViewById(R.id.txt_dateName);
                tempHolder.imgPic = (ImageView) view.findViewById(R.id.img_pic);
                view.setTag(tempHolder);
            }
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        if (itemType == DAY_OF_WEEK_NAME) {
            // Header positions 0 to 6 index weekNames directly, Sunday first, matching the list's
            // Sunday-started rows.
            holder.dateName.setText(weekNames[pos]);
        } else {
             if (itemType == DAY_OF_MONTH_WITH_RECORDS || itemType == DAY_OF_MONTH_WITH_NULL) {
                // The grid position is kept on the clickable root so onClick can hand it to the
                // listener.
                holder.rootLayout.setTag(R.id.play_module_calendar_item_position, pos);
                holder.rootLayout.setOnClickListener(this);
                Calendar calendar = list.get(pos - 7).getCalendar();
                int date = calendar.get(Calendar.DAY_OF_MONTH);// 当前item的日期
                // Later days are disabled, so onClick ignores them and their text is greyed below.
                boolean enable = TimeUtils.isTodayOrBefore(calendar);// 是否要让其可以点击，当时间在当前时间之前的时候

                if (enable)
                    holder.rootLayout.setEnabled(true);
                else
                    holder.rootLayout.setEnabled(false);

                boolean isInSameMonth = calendar.get(Calendar.MONTH) == showCalendar.get(Calendar.MONTH);// true则表示在当前月天数中
                if (!isInSameMonth) {// 与当前日历不在同一月，隐藏日期
                    holder.dateName.setVisibility(View.INVISIBLE);
                    // Positions below 14 are the first day row (grid 7 to 13), which gets the
                    // top-edge background.
                    if (pos < 14)
                        view.setBackgroundResource(com.mm.logic.R.drawable.play_module_calendar_bg_top);
                    else
                        view.setBackgroundResource(com.mm.logic.R.color.color_common_page_pop_bg);
                } else {// 与当前日历在同一月，设置展示
                    holder.dateName.setVisibility(View.VISIBLE);
                    // A day in the shown month gets the top background when it is in the first row
                    // or the cell one row above it is also in the month; pos 20 checks list index
                    // 6, the same weekday a week earlier.
                    if (pos < 14 || list.get(pos - 14).getCalendar().get(Calendar.MONTH) == showCalendar.get(Calendar.MONTH))
                        view.setBackgroundResource(com.mm.logic.R.drawable.play_module_calendar_bg_top);
                    else
                        view.setBackgroundResource(com.mm.logic.R.color.color_common_page_pop_bg);

                    holder.dateName.setBackgroundResource(0);
                    if (itemType == DAY_OF_MONTH_WITH_RECORDS) {// 该日期下有录像
                        holder.dateName.setTextColor(context.getResources().getColor(com.mm.logic.R.color.black));
                        holder.imgPic.setImageResource(com.mm.logic.R.drawable.calendar_body_video_n);
                    } else {
                        holder.dateName.setTextColor(context.getResources().getColor(com.mm.logic.R.color.color_common_level2_text));
                        holder.imgPic.setImageResource(0);
                    }
                    // Today keeps the record icon only when it has records; its text takes the
                    // main text colour instead of black or grey.
                    if (date == currentCalendar.get(Calendar.DAY_OF_MONTH)// 表示为当前日期
                            && calendar.get(Calendar.MONTH) == currentCalendar.get(Calendar.MONTH)
                            && calendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR)) {// 为当前日期
                        if (itemType != DAY_OF_MONTH_WITH_RECORDS) {// 如果是当前日期，且无录像，则重置
                            holder.imgPic.setImageResource(0);
                        }
                        holder.dateName.setTextColor(context.getResources().getColor(
                                com.mm.logic.R.color.color_common_body_main_text));
                    }
                }
                // Applied last so future days are grey even if they carry records.
                if (!enable) {
                    holder.dateName.setTextColor(context.getResources().getColor(com.mm.logic.R.color.color_common_level2_text));
                }
                holder.dateName.setText(date + "");// 日期填充
            }
        }
        return view;
    }

    /**
     * 设置时间点击事件
     *
     * @param listener
     */
    public void setOnClickDateListener(OnClickDateListener listener) {
        this.listener = listener;
    }

    /**
     * 点击item调用此方法，传递item的Calendar，判断是否为有效点击范围（同一个月）
     *
     * @param mCalendar
     * @return
     */
    public boolean isClickDayOfMonth(Calendar mCalendar) {
        // Only the month field is compared, so the same month of another year also counts as a
        // match.
        return mCalendar.get(Calendar.MONTH) == showCalendar.get(Calendar.MONTH);
    }

    /**
     * 判断当月下是否有alarm记录
     *
     * @return
     */
    public boolean isHaveFlag() {
        // True as soon as any of the 42 cells is flagged by setMarkers.
        if (null != markers) {
            for (int i = 0; i < markers.length; i++) {
                if (markers[i] == EXIST) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Header cells fill only dateName; day cells fill all three fields.
     */
    private static class ViewHolder {
        private RelativeLayout rootLayout;
        private TextView dateName;
        private ImageView imgPic;
    }

    /**
     * Receives the grid position, which includes the seven header cells.
     */
    public interface OnClickDateListener {
        void clickDateItem(int position);
    }
}
