/*
 * Shows the city list as time zone choices and returns the one the user taps to the screen that
 * started it. The incoming intent gives the presenter the current area index, which marks and
 * scrolls to the matching row. A tap returns the chosen city under the key "city", while the back
 * arrow closes the screen without setting a result.
 */
package com.mm.android.deviceaddphone.p_timezone;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.deviceaddbase.constract.TimeZoneSelectConstract;
import com.mm.android.deviceaddbase.helper.CityHelper;
import com.mm.android.deviceaddbase.presenter.TimeZoneSelectPresenter;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.deviceaddphone.adapter.TimeZoneAdapter;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

public class TimeZoneSelectActivity<T extends TimeZoneSelectConstract.Presenter> extends BaseMvpActivity<T>
                            implements TimeZoneSelectConstract.View,OnClickListener, OnItemClickListener {
    private ListView mTimeZoneList;
    private TimeZoneAdapter mTimeZoneAdapter;

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_settings_choose_timezone_phone);
    }

    @Override
    protected void initView() {
        TextView titleText = (TextView) findViewById(R.id.title_center);
        titleText.setText(R.string.cloud_add_device_time_zone);
        ImageView titleLeft = (ImageView) findViewById(R.id.title_left_image);
        titleLeft.setBackgroundResource(R.drawable.title_btn_back);

        titleLeft.setOnClickListener(this);

        mTimeZoneList = (ListView) findViewById(R.id.time_zone_list);
        mTimeZoneList.setOnItemClickListener(this);
    }

    @Override
    protected void initPresenter() {
        mPresenter=(T) new TimeZoneSelectPresenter(this);
    }

    @Override
    protected void initData() {
        // The adapter is built from the city list before the intent is dispatched, and the area
        // index is later used directly as a row position. The index must therefore match the
        // city's position in this list.
        mTimeZoneAdapter=new TimeZoneAdapter(this, CityHelper.getHelper().getCityList(this));
        mPresenter.dispatchIntentData(getIntent());
        mTimeZoneList.setAdapter(mTimeZoneAdapter);

        mTimeZoneAdapter.setCurPosition(mPresenter.getAreaIndex());
        mTimeZoneList.setSelection(mPresenter.getAreaIndex());
    }

    @Override
    public void onClick(View v) {
        int iD = v.getId();
        if (iD == R.id.title_left_image) {
            // No result is set, so the caller gets Android's default cancelled result and ignores
            // it.
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row is marked before getCurCity is called, so the adapter returns the city
        // just chosen.
        mTimeZoneAdapter.setCurPosition(position);
        mTimeZoneAdapter.notifyDataSetChanged();

        Intent data = new Intent();
        // The caller reads this city's id as its new area index and uses its time zone and name
        // for its label.
        data.putExtra("city", mTimeZoneAdapter.getCurCity());
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
