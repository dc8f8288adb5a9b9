/*
 * Lists one device's door-open records for a single day and pages through them with
 * pull-to-refresh. The fragment arguments carry the day and the Device. initData splits the day
 * into year, 1-based month and day, then asks the presenter for the first mFindLen records with
 * find handle 0. The presenter answers through showAccessDeviceOpenRecords, which replaces the
 * list and stores the returned find handle, or through showLoadMoreAccessDeviceOpenRecords, which
 * appends. Pull-down closes any open handle and queries again from 0, pull-up passes the stored
 * handle, and a positive handle is closed when the view is destroyed.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_accesscontrol;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.entity.AccessControlOpenRecord;
import com.mm.android.devicemodule.devicemanager_base.mvp.constract.AccessControlOpenRecordConstract;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.AccessControlOpenRecordPresenter;
import com.mm.android.devicemodule.devicemanager_phone.p_accesscontrol.adapter.AccessRecordListAdapter;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.utils.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AccessControlOpenRecordFragment<T extends AccessControlOpenRecordConstract.Presenter> extends BaseMvpFragment<T>
        implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemLongClickListener
        , AccessControlOpenRecordConstract.View, AdapterView.OnItemClickListener {

    public static final String OPEN_RECORD_TIME = "open_record_time";
    public static final String OPEN_RECORD_DEVICE = "open_record_device";
    private static final String TAG = "AccessControlOpenRecordFragment";
    /**
     * Starts as null and is replaced with an empty list in initData; the pull handlers read its
     * size, so they depend on initData having run.
     */
    private List<AccessControlOpenRecord> mData = null;
    private Device mDevice;
    private PullToRefreshListView mPullRefreshListView;
    private AccessRecordListAdapter mAdapter;
    private View mTipView;
    private TextView mTipTextView;
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Handle of the current record query as returned by the presenter; 0 means none is open, and a
     * positive value is closed before it is reset and in onDestroyView.
     */
    private long findHandle;
    /**
     * Page size: each refresh asks for the current count plus this many records, so 10 shown
     * records lead to a request for 20.
     */
    private final int mFindLen = 10;


    /**
     * Both values are stored in the arguments Bundle as Serializable, and initData reads them back
     * under the same keys.
     */
    public static AccessControlOpenRecordFragment newInstance(Date alarmTime, Device device) {
        AccessControlOpenRecordFragment fragment = new AccessControlOpenRecordFragment();
        Bundle args = new Bundle();
        args.putSerializable(OPEN_RECORD_TIME, alarmTime);
        args.putSerializable(OPEN_RECORD_DEVICE, device);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.device_module_access_open_record, container, false);
        initViewElement(view);
        return view;
    }

    private void initViewElement(View view) {

        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.refresh_layout);
        mPullRefreshListView.setOnRefreshListener(this);

        mTipView = view.findViewById(R.id.null_message_lv);
        mTipTextView = (TextView) view.findViewById(R.id.error_tip_tv);
        initListView();
        showEmptyTipView();
    }

    private void initListView() {
        ListView list = mPullRefreshListView.getRefreshableView();
        list.setOnItemLongClickListener(this);
        list.setCacheColorHint(0);

        mAdapter = new AccessRecordListAdapter(mData, getActivity());
        mPullRefreshListView.setAdapter(mAdapter);
        mPullRefreshListView.setOnItemClickListener(this);
    }


    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initPresenter() {
        mPresenter = (T) new AccessControlOpenRecordPresenter(this);
    }

    @Override
    protected void initData() {
        mDevice = (Device) getArguments().getSerializable(OPEN_RECORD_DEVICE);
        Date beginDate = (Date) getArguments().getSerializable(OPEN_RECORD_TIME);
        mData = new ArrayList<AccessControlOpenRecord>();
        LogUtil.debugLog(TAG, "initData beginDate:" + beginDate);
        if (beginDate != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(beginDate);
            mYear = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so a March date gives 2 + 1 = 3. The same year, month
            // and day are later passed as both start and end, so each query covers that single
            // day.
            mMonth = calendar.get(Calendar.MONTH) + 1;
            mDay = calendar.get(Calendar.DAY_OF_MONTH);
            LogUtil.debugLog(TAG, "initData mYear:" + mYear + "--mMonth:" + mMonth + "--mDay:" + mDay);
            // If no date was passed, no request is made, the list stays empty and no spinner is
            // shown.
            mPresenter.getAccessDeviceOpenRecords(mDevice, 0, mYear, mMonth, mDay, mYear, mMonth, mDay, mFindLen);
            startDownRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter exists only after the view has been created, so this call is skipped before
        // that.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mAdapter != null && !hidden) {
            mAdapter.notifyDataSetChanged();
        }
    }


    protected void showEmptyTipView() {
        // Only pull-down is allowed at first; pull-up is enabled after a non-empty result switches
        // the mode to BOTH.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        resetSwipes();
        pullDownRefresh();
    }

    protected void pullDownRefresh() {
        // A query is sent only while the fragment is attached and visible; otherwise the spinner
        // is stopped so it does not stay on screen.
        if (getActivity() != null && isVisible()) {
            // The open handle is closed before it is reset to 0, so a new query does not leave the
            // old one open.
            if (findHandle > 0) {
                mPresenter.closeFindHandle(findHandle);
            }
            findHandle = 0;
            // Asks for everything already shown plus one page, e.g. 20 shown records request 30,
            // so the reloaded list does not shrink.
            mPresenter.getAccessDeviceOpenRecords(mDevice, findHandle, mYear, mMonth, mDay, mYear, mMonth, mDay, mData.size() + mFindLen);
        } else {
            stopRefresh();
        }
    }

    private void startDownRefresh() {
        // Clears any running refresh before the delayed block shows a new one.
        stopRefresh();
        if (mPullRefreshListView != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The mode is switched to pull-from-start so that setRefreshing shows the top
                    // header, then back to BOTH so pull-up still works.
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    mPullRefreshListView.setRefreshing(true);
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }, 200);

        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        LogUtil.debugLog(TAG, "pullUpRefresh is enter");
        resetSwipes();
        // Passes the stored handle, unlike pull-down, and asks for the current size plus one page.
        mPresenter.getAccessDeviceOpenRecords(mDevice, findHandle, mYear, mMonth, mDay, mYear, mMonth, mDay, mData.size() + mFindLen);
    }

    protected void resetSwipes() {

    }

    private void stopRefresh() {
        if (mPullRefreshListView != null) {
            mPullRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void showAccessDeviceOpenRecords(List<AccessControlOpenRecord> records, long findhandle) {
        // The handle is stored before the results are checked, so it is updated even when the list
        // is empty.
        findHandle = findhandle;
        stopRefresh();
        if (records != null) {
            if (records.size() > 0) {
                showIsHasOpenRecord(true);
                // Replaces the list rather than appending to it. An empty or null result only
                // shows the tip view and keeps the old rows.
                mData.clear();
                mData.addAll(records);
                mAdapter.setData(mData);
                mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                showIsHasOpenRecord(false);
            }
        } else {
            showIsHasOpenRecord(false);
        }
    }

    @Override
    public void showLoadMoreAccessDeviceOpenRecords(List<AccessControlOpenRecord> records, long findhandle) {
        stopRefresh();
        if (records != null) {
            // Appends to the existing rows; a null result only stops the spinner.
            mData.addAll(records);
            mAdapter.setData(mData);
        }
    }

    @Override
    public void showFindRecordError(int errorid) {
        // Any error shows the empty tip and leaves the current rows unchanged.
        showIsHasOpenRecord(false);
    }

    /* 是否有开门记录数据
    *
     * @param isHas  是否由历史开门数据记录
     */
    public void showIsHasOpenRecord(boolean isHas) {
        if (isHas) {
            mTipView.setVisibility(View.GONE);
        } else {
            mTipView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the open query handle when the view goes away.
        if (mPresenter != null && findHandle > 0) {
            mPresenter.closeFindHandle(findHandle);
        }
    }
}
