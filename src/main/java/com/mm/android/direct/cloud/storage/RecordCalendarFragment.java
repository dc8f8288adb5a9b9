/*
 * Shows a month calendar for one device channel and marks the days that have recordings, merging
 * up to three record sources: public cloud, private cloud and the device's own storage. Each month
 * change goes through updateCalendar and then getData, which clears old marks, shows a progress
 * dialog and starts the asynchronous mask queries allowed by the event type and the authority
 * flags. A shared atomic counter tracks the outstanding sources; each callback, or each source
 * that is skipped, counts it down. When the counter reaches zero, searchCountsDown ORs the masks
 * together and hands them to the adapter. Tapping a valid day pops this fragment off the back
 * stack and reports the chosen Calendar to the OnSelectDateListener.
 */
package com.mm.android.direct.cloud.storage;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cloud.storage.adapter.AlarmRecordMaskCalendarAdapter;
import com.mm.android.direct.cloud.storage.bean.CalendarAdapterItemBean;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.mobilecommon.utils.UIUtils;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

public class RecordCalendarFragment extends BaseFragment implements View.OnClickListener,AlarmRecordMaskCalendarAdapter.OnClickDateListener {
    public static final String TAG = RecordCalendarFragment.class.getSimpleName();
    private RecordInfo.RecordEventType mRecordEventType;
    private String mChannelIndex;
    private String mDeviceSnCode;
    private AlarmRecordMaskCalendarAdapter mCalendarAdapter;
    private GridView mCalendarGv;
    private LinearLayout mLoadingLl;
    private View mView;
    private ImageView mTitleBackIv;
    private TextView mTitleCenter;
    private ImageView mGetLastMonth;
    private ImageView mGetNextMonth;

    /**
     * OR of the three per-source masks, built by combineMakers; null when every source returned
     * nothing. Each index stands for one day of the shown month.
     */
    private boolean[] mAllMarks = null;
    /**
     * Per-source day masks, set by the query callbacks and reset to null by clearAllMarks at the
     * start of each getData, so a source that fails or is skipped adds nothing.
     */
    private boolean[] mPublicCloudMarks = null;
    private boolean[] mPrivateCloudMarks = null;
    private boolean[] mLocalMarks = null;
    /**
     * Number of mask sources still outstanding for the current month; getData sets it to 3 and
     * searchCountsDown merges once it drops to zero or below.
     */
    private final AtomicInteger mSearchCounts = new AtomicInteger(0);
    private OnSelectDateListener mOnSelectDateListener;
    /**
     * 本地录像权限
     */
    private boolean mHasLocalVideoRecordAuthority = true;
    /**
     * 云存储录像权限
     */
    private boolean mHasVideoRecordAuthority = true;
    /**
     * 云存储录像管理权限
     */
    private boolean mHasCloudRecordManageAuthority = true;

    /**
     * Arguments are read by initCreateData using the keys "TYPE", "CHANNEL_INDEX", "DEVICE_SNCODE"
     * and the three authority flags, and by onViewCreated using "calendar".
     */
    public static RecordCalendarFragment newInstance(Bundle args) {
        RecordCalendarFragment calendarFragment = new RecordCalendarFragment();
        calendarFragment.setArguments(args);
        return calendarFragment;
    }

    public void setOnSelectDateListener(OnSelectDateListener listener) {
        mOnSelectDateListener = listener;
    }

    @Override
    public boolean onBackPressed() {
        // Removes the top back stack entry, which holds this calendar when it was added with one,
        // before deferring to the base handling.
        if(getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        }
        return super.onBackPressed();
    }


    private void initCreateData() {
        Bundle data = getArguments();
        if (data != null) {
            mRecordEventType = (RecordInfo.RecordEventType) data.getSerializable("TYPE");
            mChannelIndex = data.getString("CHANNEL_INDEX");
            mDeviceSnCode = data.getString("DEVICE_SNCODE");
            // Each authority flag defaults to true when the key is absent, so a caller that omits
            // them gets every query allowed.
            mHasLocalVideoRecordAuthority = data.getBoolean("CHANNEL_HAS_LOCAL_VIDEO_RECORD_AUTHORITY", true);
            mHasVideoRecordAuthority = data.getBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY", true);
            mHasCloudRecordManageAuthority = data.getBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY", true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the same keys that initCreateData reads from the arguments; the "calendar"
        // argument is not among them.
        super.onSaveInstanceState(outState);

        outState.putSerializable("TYPE",mRecordEventType);
        outState.putString("DEVICE_SNCODE",mDeviceSnCode);
        outState.putString("CHANNEL_INDEX",mChannelIndex);
        outState.putBoolean("CHANNEL_HAS_LOCAL_VIDEO_RECORD_AUTHORITY",mHasLocalVideoRecordAuthority);
        outState.putBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY",mHasVideoRecordAuthority);
        outState.putBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY",mHasCloudRecordManageAuthority);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on every call, even when a cached view is reused, so the fields always reflect the
        // current arguments.
        initCreateData();
        // The inflated view is kept in mView and returned again on later calls, so the widget
        // lookups below happen only once per fragment instance.
        if(mView == null && getActivity() != null) {
            mView = inflater.inflate(R.layout.play_module_view_calendar_recorder, container, false);
            initTitle(mView);
            mView.findViewById(R.id.btn_bg).setVisibility(View.VISIBLE);
            this.mCalendarGv = (GridView)this.mView.findViewById(R.id.grid_date);
            this.mLoadingLl = (LinearLayout)this.mView.findViewById(R.id.loading_layout);
        }

        return mView;
    }

    private void initTitle (View convertView){
        mTitleBackIv = (ImageView) convertView.findViewById(R.id.title_back);
        mTitleCenter = (TextView) convertView.findViewById(R.id.title_center);
        mGetLastMonth = (ImageView) convertView.findViewById(R.id.iv_last_month);
        mGetNextMonth = (ImageView) convertView.findViewById(R.id.iv_next_month);
        // The background view closes the calendar through onClick, the same way as the back arrow.
        convertView.findViewById(R.id.btn_bg).setOnClickListener(this);
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Consumes every touch so taps on empty areas do not fall through to views beneath this
        // fragment.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });
        // The starting month comes from the "calendar" argument; without it no data is requested
        // here and the adapter is built with null.
        Calendar calendar = (Calendar)(getArguments() == null ? null : (Calendar)getArguments().getSerializable("calendar"));
        this.mCalendarAdapter = new AlarmRecordMaskCalendarAdapter(getActivity(), calendar);
        this.mTitleCenter.setEnabled(false);
        this.mTitleCenter.setText(getStrFromCalendar(mCalendarAdapter.getShowCalendar()));
        this.setListener();
        if(calendar != null) {
            // Calendar field 1 is YEAR and 2 is MONTH (0-based); the day is forced to the 1st so
            // the adapter shows the month start.
            this.updateCalendar(calendar.get(1), calendar.get(2), 1);
        }
        this.mCalendarGv.setAdapter(this.mCalendarAdapter);
    }


    /**
     * Moves the adapter to the given month, refreshes the arrow state and title, then starts a new
     * search; month is 0-based as in java.util.Calendar.
     */
    private void updateCalendar(int year, int month, int day) {
        this.mCalendarAdapter.changeMonth(year, month, day);
        if(this.mGetNextMonth != null) {
            // The next-month arrow is enabled only when TimeUtils.isCurrentMonthOrBefore accepts
            // the shown month.
            this.mGetNextMonth.setEnabled(TimeUtils.isCurrentMonthOrBefore(this.mCalendarAdapter.getShowCalendar()));
        }

        this.mTitleCenter.setText(getStrFromCalendar(this.mCalendarAdapter.getShowCalendar()));
        this.getData();
    }

    private void clearAllMarks() {
        this.mAllMarks = null;
        this.mPublicCloudMarks = null;
        this.mPrivateCloudMarks = null;
        this.mLocalMarks = null;
    }

    /**
     * Starts a new search. Tag 1 on the loading layout makes changeMonthData ignore arrow taps
     * until searchCountsDown sets it back to 0.
     */
    private void getData() {
        mLoadingLl.setTag(Integer.valueOf(1));
        showProgressDialog(getString(com.mm.logic.R.string.common_msg_wait), false);
        clearAllMarks();
        this.mTitleCenter.setEnabled(true);
        // One slot for each of the public cloud, private cloud and local sources. Trace for
        // DeviceAll with local authority: the public branch is skipped (3 to 2), then the private
        // and local results each count down (2 to 1 to 0). For a cloud type with authority: the
        // public query starts, the else branch below counts 3 to 2 and searchCountsDown 2 to 1,
        // and the public callback brings it to 0.
        this.mSearchCounts.set(3);
        if((this.mRecordEventType == RecordInfo.RecordEventType.CloudAlarmMsg || this.mRecordEventType == RecordInfo.RecordEventType.CloudHeaderDetect) && (this.mHasVideoRecordAuthority || this.mHasCloudRecordManageAuthority)) {
            getRecordPublicCloudMask(mDeviceSnCode, mChannelIndex);
        } else {
            this.mSearchCounts.decrementAndGet();
        }

        if(this.mRecordEventType == RecordInfo.RecordEventType.DeviceAll && mHasLocalVideoRecordAuthority) {
            getRecordPrivateCloudMask(mDeviceSnCode, mChannelIndex);
            getRecordLocalMask(mDeviceSnCode, mChannelIndex);
        } else {
            this.mSearchCounts.decrementAndGet();
            this.searchCountsDown();
        }
    }

    /**
     * Called once per finished or skipped source; only the call that brings the counter to zero or
     * below merges the masks and ends the loading state.
     */
    private void searchCountsDown() {
        if(this.mSearchCounts.decrementAndGet() <= 0) {
            LogHelper.d(TAG, "searchCountsDown: isAdded ==" + this.isAdded() + " isVisible ==" + this.isVisible(), null);
            combineMakers(this.mPublicCloudMarks, this.mPrivateCloudMarks, this.mLocalMarks);
            if(this.mCalendarAdapter != null) {
                this.mCalendarAdapter.setMarkers(this.mAllMarks);
                // When the adapter reports no marked day, the toast tells a missing authority
                // apart from a month that has no records.
                if(!this.mCalendarAdapter.isHaveFlag()) {
                    if((this.mRecordEventType == RecordInfo.RecordEventType.CloudAlarmMsg || this.mRecordEventType == RecordInfo.RecordEventType.CloudHeaderDetect) && (!this.mHasVideoRecordAuthority && !this.mHasCloudRecordManageAuthority)) {
                        this.toast(com.mm.logic.R.string.play_module_common_no_authority);
                    } else if(this.mRecordEventType == RecordInfo.RecordEventType.DeviceAll && !this.mHasLocalVideoRecordAuthority) {
                        this.toast(com.mm.logic.R.string.play_module_common_no_authority);
                    } else {
                        this.toast(com.mm.logic.R.string.play_module_media_play_no_record_here);
                    }
                }
            }

            this.mTitleCenter.setEnabled(true);
            mLoadingLl.setTag(Integer.valueOf(0));
            this.hindProgressDialog();
        }
    }


    /**
     * Remembers the year and 1-based month that were shown when the request was sent, so the
     * callback can drop results for a month the user has since left.
     */
    private abstract static class QueryRecordHandler extends LCBusinessHandler {
        protected final String deviceSnCode;
        protected final String channelIndex;
        protected final int year;
        protected final int month;

        public QueryRecordHandler(String snCode,String channelIndex, int year, int month) {
            this.deviceSnCode = snCode;
            this.channelIndex = channelIndex;
            this.year = year;
            this.month = month;
        }
    }

    private void getRecordPublicCloudMask(String deviceSnCode, String channelIndex) {
        int year = this.mCalendarAdapter.getShowCalendar().get(1);
        int month = this.mCalendarAdapter.getShowCalendar().get(2) + 1;
        LogUtil.debugLog(TAG, "deviceSnCode:" + deviceSnCode+"channelIndex:" + channelIndex + ", year:" + year + ", month:" + month);
        // The query is scoped to the current event type as well as device, channel and month.
        ProviderManager.getRecordProvider().getCloudRecordMask(deviceSnCode,channelIndex, year, month, mRecordEventType, new QueryRecordHandler(deviceSnCode,channelIndex, year, month) {
            @Override
            public void handleBusiness(Message msg) {
                if(RecordCalendarFragment.this.getActivity() == null) {
                    LogUtil.warnLog(TAG,"getRecordPublicCloudMask Activity detached");
                } else {
                    int nYear = RecordCalendarFragment.this.mCalendarAdapter.getShowCalendar().get(1);
                    int nMonth = RecordCalendarFragment.this.mCalendarAdapter.getShowCalendar().get(2) + 1;
                    LogUtil.debugLog(TAG,"getRecordPublicCloudMask " + "year:" + this.year + ",old month:"+this.month+", new year:" + nYear + ", new month:" + nMonth);
                    // The shown month changed while waiting, so this result is dropped without
                    // touching the masks or the counter.
                    if(this.year != nYear || this.month != nMonth) {
                        return;
                    }
                    // what == 1 is taken as success with a boolean[] in obj; any other value
                    // leaves this source's mask null and only logs arg1.
                    if(msg.what == 1) {
                        boolean[] marks = (boolean[]) msg.obj;
                        LogUtil.debugLog(TAG,new StringBuilder().append("getRecordPublicCloudMask get mark: ").append(marks == null ? null : Arrays.toString(marks)).toString());
                        RecordCalendarFragment.this.mPublicCloudMarks = marks;
                    } else {
                        LogUtil.debugLog(TAG,"getRecordPublicCloudMask: msg.arg1:" + msg.arg1);
                    }
                    // Releases this source's slot whether the query succeeded or not.
                    RecordCalendarFragment.this.searchCountsDown();
                }
            }
        });
    }

    private void getRecordPrivateCloudMask(String deviceSnCode, String channelIndex) {
        // When hasPrivateCloudFunc() is false, no private query is sent. Its slot is released at
        // once so the count can still reach zero.
        if(!ProviderManager.getFuncControlProvider().hasPrivateCloudFunc()) {
            this.searchCountsDown();
        } else {
            int year = this.mCalendarAdapter.getShowCalendar().get(1);
            int month = this.mCalendarAdapter.getShowCalendar().get(2) + 1;
            LogUtil.debugLog(TAG, "deviceSnCode:" + deviceSnCode + ", year:" + year + ", month:" + month);
            // Unlike the other two queries, this one takes no channel index; the channel is only
            // kept in the handler.
            ProviderManager.getRecordProvider().getPrivateCloudRecordMask(deviceSnCode, year, month, new QueryRecordHandler(deviceSnCode,channelIndex, year, month) {
                @Override
                public void handleBusiness(Message msg) {
                    if(RecordCalendarFragment.this.getActivity() == null) {
                        LogUtil.warnLog(TAG, "queryPrivateCloudMask Activity detached");
                    } else {
                        int nYear = RecordCalendarFragment.this.mCalendarAdapter.getShowCalendar().get(1);
                        int nMonth = RecordCalendarFragment.this.mCalendarAdapter.getShowCalendar().get(2) + 1;
                        LogUtil.debugLog(TAG, "getRecordPrivateCloudMask old year:" +  this.year + ",old month:"+this.month+", new year:" + nYear + ", new month:" + nMonth);
                        if(this.year != nYear || this.month != nMonth) {
                            return;
                        }
                        if(msg.what == 1) {
                            boolean[] marks = (boolean[]) msg.obj;
                            LogUtil.debugLog(TAG, new StringBuilder().append("getRecordPrivateCloudMask clound get mark: ").append(marks == null ? null : Arrays.toString(marks)).toString());
                            RecordCalendarFragment.this.mPrivateCloudMarks = marks;
                        } else {
                            LogUtil.debugLog(TAG,"getRecordPrivateCloudMask: msg.arg1:" + msg.arg1);
                        }
                        RecordCalendarFragment.this.searchCountsDown();
                    }
                }
            });
        }
    }

    /**
     * Requests the mask of recordings stored on the device itself for the shown month; the
     * callback follows the same stale-month and success rules as the cloud queries.
     */
    private void getRecordLocalMask(String deviceSnCode, String channelIndex) {
        int year = this.mCalendarAdapter.getShowCalendar().get(1);
        int month = this.mCalendarAdapter.getShowCalendar().get(2) + 1;
        LogUtil.debugLog(TAG, "deviceSnCode:" + deviceSnCode+"channelIndex:" + channelIndex + ", year:" + year + ", month:" + month);
        ProviderManager.getRecordProvider().getDeviceRecordMask(deviceSnCode,channelIndex, year, month, new QueryRecordHandler(deviceSnCode,channelIndex, year, month) {
            @Override
            public void handleBusiness(Message msg) {
                if(RecordCalendarFragment.this.getActivity() == null) {
                    LogUtil.warnLog(TAG,"getRecordLocalMask Activity detached");
                } else {
                    int nYear = RecordCalendarFragment.this.mCalendarAdapter.getShowCalendar().get(1);
                    int nMonth = RecordCalendarFragment.this.mCalendarAdapter.getShowCalendar().get(2) + 1;
                    LogUtil.debugLog(TAG,"getRecordLocalMask old year:" +  this.year + ",old month:"+this.month+", new year:" + nYear + ", new month:" + nMonth);
                    if(this.year != nYear || this.month != nMonth) {
                        return;
                    }

                    if(msg.what == 1) {
                        boolean[] marks = (boolean[]) msg.obj;
                        LogUtil.debugLog(TAG,new StringBuilder().append("getRecordLocalMask get mark: ").append(marks == null ? null : Arrays.toString(marks)).toString());
                        RecordCalendarFragment.this.mLocalMarks = marks;
                    } else {
                        LogUtil.debugLog(TAG,"getRecordLocalMask: msg.arg1:" + msg.arg1);
                    }
                    RecordCalendarFragment.this.searchCountsDown();
                }
            }
        });
    }

    private void setListener() {
        this.mCalendarAdapter.setOnClickDateListener(this);
        this.mTitleBackIv.setOnClickListener(this);
        this.mGetLastMonth.setOnClickListener(this);
        this.mGetNextMonth.setOnClickListener(this);
        this.mTitleCenter.setOnClickListener(this);
    }

    @Override
    public void clickDateItem(int position) {
        // Only days the adapter accepts through isClickDayOfMonth are selectable; other cells do
        // nothing.
        Object object = (Object)this.mCalendarAdapter.getItem(position);
        if(object != null) {
            CalendarAdapterItemBean dateBean = (CalendarAdapterItemBean)object;
            Calendar calendar = dateBean.getCalendar();
            if(calendar != null && this.mCalendarAdapter.isClickDayOfMonth(calendar)) {
                // The calendar is popped before the listener is called, so the listener runs while
                // this fragment is being removed.
                if(getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }

                if(this.mOnSelectDateListener != null) {
                    this.mOnSelectDateListener.onSelectDate(calendar);
                }

            }
        }
    }

    /**
     * Builds the title as year, a localized separator string, then the 1-based month, e.g. YEAR
     * 2024 and MONTH 2 give "2024", the separator, then "3".
     */
    private StringBuffer getStrFromCalendar(Calendar c) {
        StringBuffer sb = new StringBuffer();
        sb.append(c.get(1));
        sb.append(this.getString(com.mm.logic.R.string.play_module_string_piece_year));
        sb.append(c.get(2) + 1);
        return sb;
    }

    /**
     * ORs the three masks day by day into a new array as long as the longest input. Example:
     * public [true,false] and local [false,false,true] give [true,false,true]; a null or shorter
     * input simply adds nothing past its end.
     */
    private void combineMakers(boolean[] publicMarkers, boolean[] privateMarkers, boolean[] localMakers) {
        int maxLength = 0;
        LogUtil.debugLog(TAG,new StringBuilder().append("getRecordPublicCloudMasks clound get mark: ").append(publicMarkers == null ? null : Arrays.toString(publicMarkers)).toString());
        LogUtil.debugLog(TAG,new StringBuilder().append("getRecordPrivateCloudMasks clound get mark: ").append(privateMarkers == null ? null : Arrays.toString(privateMarkers)).toString());
        LogUtil.debugLog(TAG,new StringBuilder().append("getRecordlocalMarks clound get mark: ").append(localMakers == null ? null : Arrays.toString(localMakers)).toString());
        maxLength = publicMarkers == null?0:publicMarkers.length;
        int privateLength = privateMarkers == null?0:privateMarkers.length;
        int localLength = localMakers == null?0:localMakers.length;
        maxLength = Math.max(maxLength,Math.max(privateLength,localLength));
        // Every input is null or empty, so there is nothing to mark and the adapter receives null.
        if(maxLength == 0) {
            this.mAllMarks = null;
        } else {
            if(this.mAllMarks != null) {
                this.mAllMarks = null;
            }

            this.mAllMarks = new boolean[maxLength];
            int i;
            if(publicMarkers != null) {
                for(i = 0; i < publicMarkers.length; ++i) {
                    this.mAllMarks[i] = publicMarkers[i];
                }
            }

            if(privateMarkers != null) {
                for(i = 0; i < privateMarkers.length; ++i) {
                    // Indexes past the public mask's length start as false in the new array, so a
                    // longer private or local mask still fits.
                    if(!this.mAllMarks[i] && privateMarkers[i]) {
                        this.mAllMarks[i] = true;
                    }
                }
            }

            if(localMakers != null) {
                for(i = 0; i < localMakers.length; ++i) {
                    if(!this.mAllMarks[i] && localMakers[i]) {
                        this.mAllMarks[i] = true;
                    }
                }
            }
        }
    }

    @Override
    protected void toast(int resId) {
        // Callbacks can arrive after the fragment is removed or hidden; toasts are shown only
        // while it is added and visible.
        if(this.isAdded() && this.isVisible()) {
            super.toast(resId);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.iv_last_month:
                this.changeMonthData(-1);
                break;
            case R.id.iv_next_month:
                this.changeMonthData(1);
                break;
            case R.id.title_back:
            case R.id.btn_bg:
                // Both the back arrow and the background close the calendar by popping the back
                // stack when it has entries.
                int backStackEntryCount = getFragmentManager().getBackStackEntryCount();
                LogUtil.debugLog("alarmrecord_.fragment", "backStackEntryCount = " + backStackEntryCount);
                if(backStackEntryCount > 0) {
                    getFragmentManager().popBackStack();
                }
                break;
        }

    }

    /**
     * Moves the shown month by the given amount (-1 or 1 from the arrows) and reloads, unless the
     * fragment is not shown, a search is still running, or the tap came too soon after the last
     * one.
     */
    private void changeMonthData(int addValueToMonth) {
        if(this.isAdded() && this.isVisible() && this.getActivity() != null) {
            // Tag 1 is set by getData and cleared to 0 by searchCountsDown, so month changes wait
            // until all sources for the current month have answered.
            if(this.mLoadingLl.getTag() != null && ((Integer)this.mLoadingLl.getTag()).intValue() == 1) {
                return;
            }

            if(UIUtils.isFastDoubleClick()) {
                return;
            }

            if(this.mCalendarAdapter == null) {
                return;
            }

            // Works on a clone so the adapter's calendar is changed only through updateCalendar;
            // add on field 2 (MONTH) rolls the year, so January minus one gives December of the
            // prior year.
            Calendar calendar = (Calendar)this.mCalendarAdapter.getShowCalendar().clone();
            calendar.add(2, addValueToMonth);
            this.updateCalendar(calendar.get(1), calendar.get(2), 1);
        }
    }

    /**
     * Receives the Calendar of the tapped day after the calendar has been popped from the back
     * stack.
     */
    public interface OnSelectDateListener {
        void onSelectDate(Calendar calendar);
    }
}
