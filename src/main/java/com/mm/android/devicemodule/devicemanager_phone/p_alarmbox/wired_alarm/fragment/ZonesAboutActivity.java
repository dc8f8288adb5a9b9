/*
 * Shows the zones of one area of a wired alarm device and lets the user open the area or zone
 * settings screens. The device and a DataBean for the area arrive as the "device" and "zonesAbout"
 * Intent extras, and the bean's ChildBean list backs a ZonesAdapter. Area and zone names are read
 * from SharedPreferences files keyed by the device IP. When a settings screen returns RESULT_OK,
 * onActivityResult reads those names again, and for a zone also its bypass mode from
 * WiredDeviceManager, then refreshes the title or list. initView must run before initData, because
 * initData uses the list and title views it finds.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm.WiredDeviceManager;
import com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm.activity.ModifyAreaConfigActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm.activity.ModifyZoneConfigActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm.adapter.ZonesAdapter;
import com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm.model.DataBean;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.utils.StringUtils;

import java.util.ArrayList;

public class ZonesAboutActivity extends BaseMvpActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private ImageView mLeftImage, mRightImage;
    private TextView mTitleCenter;
    private ListView mLiistView;
    /**
     * The area being shown; passed on unchanged to ModifyAreaConfigActivity, and its position
     * picks the area-name key.
     */
    DataBean dataBean;
    Device mCurrentDevice;
    /**
     * The same list object the DataBean holds, so edits made in onActivityResult also change
     * dataBean's children.
     */
    ArrayList<DataBean.ChildBean> childBeanArrayList;
    private ZonesAdapter mAdapter;

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_module_fragment_zones_about_layout);
    }

    @Override
    protected void initView() {
        mLeftImage = (ImageView) findViewById(R.id.title_left_image);
        mLeftImage.setBackgroundResource(R.drawable.title_btn_back);
        mLeftImage.setOnClickListener(this);
        mRightImage = (ImageView) findViewById(R.id.title_right_image);
        mRightImage.setVisibility(View.VISIBLE);
        mRightImage.setBackgroundResource(R.drawable.common_nav_setting_n);
        mRightImage.setOnClickListener(this);
        mTitleCenter = (TextView) findViewById(R.id.title_center);
        mLiistView = (ListView) findViewById(R.id.zones_list);
        mLiistView.setOnItemClickListener(this);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {
        mAdapter = new ZonesAdapter(this, R.layout.device_module_zone_item);
        mCurrentDevice = (Device) getIntent().getSerializableExtra("device");
        dataBean = (DataBean) getIntent().getSerializableExtra("zonesAbout");
        // If the list is null the adapter gets no data, but the list and title are still set up.
        childBeanArrayList = dataBean.getChildBeanArrayList();
        if (childBeanArrayList != null) {
            mAdapter.setData(childBeanArrayList);
        }
        mLiistView.setAdapter(mAdapter);
        mTitleCenter.setText(getAreaName(mCurrentDevice.getIp(), dataBean.getPosition()));
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10 comes from the settings icon in onClick; only the title is reloaded from
        // preferences.
        if (requestCode == 10 && resultCode == RESULT_OK) {//修改区域配置回显
            mTitleCenter.setText(getAreaName(mCurrentDevice.getIp(), dataBean.getPosition()));
        } else if (requestCode == 11 && resultCode == RESULT_OK && data != null) {//子项防区修改回显
            DataBean.ChildBean resultDataBean = (DataBean.ChildBean) data.getSerializableExtra("resultDataBean");
            String relativeIpc = (String) data.getStringExtra("aboutChannel");
            // Matches on zone number, so every entry with the returned number is updated; if none
            // match, the list is only rebound.
            for (int i = 0; i < childBeanArrayList.size(); i++) {
                if (childBeanArrayList.get(i).getChildZoneNum() == resultDataBean.getChildZoneNum()) {
                    childBeanArrayList.get(i).setChildZoneName(getZoneName(mCurrentDevice.getIp(), childBeanArrayList.get(i).getChildZoneNum()));
                    // Zone numbers are one-based and arrModes is zero-based, so zone 3 reads
                    // arrModes[2]; that mode value is turned into display text.
                    childBeanArrayList.get(i).setChildZoneBypassState(getBypassState(WiredDeviceManager.net_out_get_bypassmode.arrModes[childBeanArrayList.get(i).getChildZoneNum() - 1]));
                    // A null or empty "aboutChannel" leaves the zone's existing linked IPC value
                    // unchanged.
                    if (StringUtils.notNullNorEmpty(relativeIpc)) {
                        childBeanArrayList.get(i).setChildZoneRelativeIPC(relativeIpc);
                    }
                }
            }
            // The adapter is given the list again so the edited rows are redrawn.
            mAdapter.setData(childBeanArrayList);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(ZonesAboutActivity.this,ModifyZoneConfigActivity.class);
        Bundle bundle = new Bundle();
        // The list index from the click is used directly on childBeanArrayList, so list rows must
        // follow the adapter's order.
        bundle.putSerializable("dataBean",childBeanArrayList.get(position));
        bundle.putSerializable("alarmBoxInfo",mCurrentDevice);
        intent.putExtras(bundle);
        // Request code 11 is the one onActivityResult uses to refresh this zone's row.
        startActivityForResult(intent,11);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_image) {
            finish();
        } else if (id == R.id.title_right_image) {
            Intent intent = new Intent(ZonesAboutActivity.this,ModifyAreaConfigActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("alarmBoxInfo",mCurrentDevice);
            bundle.putSerializable("dataBean",dataBean);
            intent.putExtras(bundle);
            startActivityForResult(intent,10);
        }
    }

    /**
     * Area names live in a preferences file named after the device IP, under a one-based key:
     * position 0 on device "D1" reads key WIRED_ALARM_DEVICE_AREA_1 from file
     * WIRED_ALARM_DEVICE_AREA_D1, and a missing key gives "".
     */
    public String getAreaName(String ip, int position) {
        String tag = "WIRED_ALARM_DEVICE_AREA_" + ip;
        SharedPreferences sp = getSharedPreferences(tag, MODE_PRIVATE);
        String areaNumName = "WIRED_ALARM_DEVICE_AREA_" + (position + 1);
        return sp.getString(areaNumName, "");
    }

    /**
     * Zone names use a separate file per IP and the zone number as given; zone 5 reads key
     * WIRED_ALARM_DEVICE_ZONE_NAME_5, giving "" if absent.
     */
    public String getZoneName(String ip, int zonenum) {
        String tag = "WIRED_ALARM_DEVICE_ZONE_" + ip;
        SharedPreferences sp = getSharedPreferences(tag, MODE_PRIVATE);
        String areaNumName = "WIRED_ALARM_DEVICE_ZONE_NAME_" + zonenum;
        return sp.getString(areaNumName, "");
    }

    /**
     * Receives a bypass mode value from arrModes and maps 1 to 5 to localized state text; any
     * other value gives "".
     */
    public String getBypassState(int zonenum) {
        String state = "";
        switch (zonenum) {
            case 1://正常
                state = getResources().getString(R.string.bypass_state_off);
                break;
            case 2://警报
                state = getResources().getString(R.string.bypass_state_active);
                break;
            case 3://旁路
                state = getResources().getString(R.string.bypass_state_bypassed);
                break;
            case 4://屏蔽
                state = getResources().getString(R.string.bypass_state_isolated);
                break;
            case 5:
                state = getResources().getString(R.string.bypass_state_test);
                break;
        }
        return state;
    }
}
