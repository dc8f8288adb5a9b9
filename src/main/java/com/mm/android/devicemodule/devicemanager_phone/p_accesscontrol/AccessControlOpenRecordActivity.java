/*
 * Shows the door-open records of one device, one pager page per day, and lets the user pick the
 * day from a date strip. The Device comes from the launching Intent and is handed to the pager
 * adapter. Swiping is turned off, so the date strip is the only way to change pages. Each time a
 * day is chosen, and once at start for the position returned by selectLastPosition, the adapter
 * gets that date first and the pager then moves to the matching page.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_accesscontrol;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_phone.p_accesscontrol.adapter.AccessRecordFragmentPagerAdapter;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.widget.MessageDateView;
import com.mm.android.mobilecommon.widget.ViewPagerNoCache;

import java.util.Date;
import java.util.List;

public class AccessControlOpenRecordActivity extends BaseFragmentActivity implements
        MessageDateView.OnDayChangeListener, View.OnClickListener {

    private ViewPagerNoCache mViewPager;
    private MessageDateView mMessageDateView;
    private TextView mTitle;
    private Device mDevice;
    private AccessRecordFragmentPagerAdapter mAlarmMessageFragmentPagerAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_module_activity_access_control_open_record);
        // initData must run before initView, because initView passes
        // mAlarmMessageFragmentPagerAdapter to the pager; with the order reversed, setAdapter
        // would receive null.
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        // If there is no Intent or no "device" extra, mDevice stays null and the adapter is built
        // with a null device.
        if (getIntent() != null) {
            mDevice = (Device) intent.getSerializableExtra("device");
        }
        mAlarmMessageFragmentPagerAdapter = new AccessRecordFragmentPagerAdapter(getSupportFragmentManager(), mDevice);
    }

    protected void initView() {
        initTitle();
        mViewPager = (ViewPagerNoCache) findViewById(R.id.alarm_message_viewpager);
        mMessageDateView = (MessageDateView) findViewById(R.id.alarm_message_date_view);
        mMessageDateView.setNeedMouthView(true);
        mMessageDateView.setDayChangeListener(this);
        // With swiping off, the page index can only change in setViewPagerSelected, which keeps
        // the adapter's date and the visible page in step.
        mViewPager.slidePageEnable(false);
        mViewPager.setAdapter(mAlarmMessageFragmentPagerAdapter);

        setViewPagerSelected(mMessageDateView.selectLastPosition());
    }

    private void initTitle() {
        mTitle = (TextView) findViewById(R.id.title_center);
        ImageView titleLeft = (ImageView) findViewById(R.id.title_left_image);
        titleLeft.setOnClickListener(this);
        titleLeft.setBackgroundResource(R.drawable.title_btn_back);
        mTitle.setText(getResources().getString(R.string.device_function_open_door_record));
    }

    private void setViewPagerSelected(int position) {
        List<Date> dates = mMessageDateView.getDateList();
        // A null date list or an out-of-range position is ignored and nothing changes; with 7
        // dates, position 7 is dropped and positions 0 to 6 are used.
        if (dates != null && position < dates.size()) {
            // The adapter is given the date before the pager switches to that page.
            mAlarmMessageFragmentPagerAdapter.changeAlarmTime(dates.get(position));
            mViewPager.setCurrentItem(position, true);
        }

    }

    @Override
    public void onDayChangeClick(int position, Date toDate) {
        setViewPagerSelected(position);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_image) {
            finish();
        }
    }
}
