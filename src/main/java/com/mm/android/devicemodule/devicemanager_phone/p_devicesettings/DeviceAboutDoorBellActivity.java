/*
 * Shows the list of doorbells associated with a device, or an empty-state view when there are
 * none. The base MVP lifecycle sets the layout, binds views, creates the presenter and then runs
 * initData. initData hands the Intent to the presenter and asks it to query the list. The
 * presenter answers through updateList.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.constract.DeviceAboutDoorBellConstract;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.DeviceAboutDoorBellPresenter;
import com.mm.android.devicemodule.devicemanager_phone.adapter.DeviceAboutDoorBellAdapter;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

import java.util.ArrayList;

/**
 * VTO界面
 */
public class DeviceAboutDoorBellActivity<T extends DeviceAboutDoorBellConstract.Presenter> extends
        BaseMvpActivity<T> implements DeviceAboutDoorBellConstract.View, View.OnClickListener {

    private DeviceAboutDoorBellAdapter mDeviceAboutBellAdapter;
    private ListView mListView;
    private View mNoDoorbell;

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_module_device_function_about_doorbell);
    }

    @Override
    protected void initView() {
        ImageView titleLeft = (ImageView) findViewById(R.id.title_left_image);
        titleLeft.setBackgroundResource(R.drawable.title_btn_back);
        titleLeft.setOnClickListener(this);
        TextView titleCenter = (TextView) findViewById(R.id.title_center);
        titleCenter.setText(R.string.device_function_about_vto);

        mListView = (ListView) findViewById(R.id.relative_bell_lv);
        mNoDoorbell = findViewById(R.id.no_doorbell);
    }

    @Override
    protected void initPresenter() {
        // Unchecked cast, because the generic presenter type T is bound only by the contract
        // interface.
        mPresenter = (T) new DeviceAboutDoorBellPresenter<>(this);
    }

    @Override
    protected void initData() {
        // The Intent data must reach the presenter before the query, which presumably relies on
        // it.
        mPresenter.dispatchIntentData(getIntent());
        mDeviceAboutBellAdapter = new DeviceAboutDoorBellAdapter(this,
                R.layout.device_module_device_function_about_doorbell_item);
        mPresenter.queryAboutRingList();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_image) {
            finish();
        }
    }

    /**
     * Replaces the adapter data and re-attaches the adapter. An empty list hides the ListView and
     * shows the no-doorbell view.
     */
    @Override
    public void updateList(ArrayList<String> list) {
        mDeviceAboutBellAdapter.setData(list);
        mListView.setAdapter(mDeviceAboutBellAdapter);
        if (list.size() == 0) {
            mListView.setVisibility(View.GONE);
            mNoDoorbell.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mNoDoorbell.setVisibility(View.GONE);
        }
    }
}
