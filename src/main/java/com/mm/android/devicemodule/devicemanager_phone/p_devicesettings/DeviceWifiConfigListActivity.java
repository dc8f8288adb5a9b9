/*
 * Lists the Wi-Fi networks the device can join, lets the user pick one, and reports the outcome to
 * the caller through result codes. The presenter loads the list asynchronously when the screen
 * starts and when refresh is tapped. It then drives which of five panels is visible through
 * updateUI, the current network through updateCurWifi, and the rows through updateWifiList. An
 * open network is configured directly by the presenter. A secured one goes to
 * DeviceWifiPwdActivity with request 303, and that screen's 302 result is forwarded. The
 * device-offline panel starts a re-add flow with request 300, whose 301 result is also forwarded.
 * Leaving by back returns 305.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.constract.DeviceWifiConfigListConstract;
import com.mm.android.devicemodule.devicemanager_base.mvp.presenter.DeviceWifiConfigListPresenter;
import com.mm.android.devicemodule.devicemanager_phone.adapter.DeviceWifiConfigAdapter;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.entity.wifi.WifiInfo;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

import java.util.List;

public class DeviceWifiConfigListActivity<T extends DeviceWifiConfigListConstract.Presenter> extends BaseMvpActivity<T> implements DeviceWifiConfigListConstract.View, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Mutually exclusive panels. For each case updateUI handles, exactly one of these and
     * mWifiPhoneNoWifiView is visible.
     */
    private View mWifiErrorView;
    private View mWifiEmptyView;
    private View mWifiDeviceOfflineView;
    private View mWifiListView;

    private ListView mWifiList;
    private TextView mSelectedWifiName;
    private ImageView mSelectedWifiLock;

    /**
     * Fifth panel, shown when updateUI receives 4.
     */
    private View mWifiPhoneNoWifiView;

    private TextView mCurWifiInfoText;
    private View mCurWifiInfoStateView;

    /**
     * Created on the first updateWifiList call and reused after that.
     */
    private DeviceWifiConfigAdapter mAdapter;

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_module_device_function_wifi_config_list);
    }

    @Override
    protected void initView() {
        ImageView mTitleLeft = (ImageView) findViewById(R.id.title_left_image);
        mTitleLeft.setBackgroundResource(R.drawable.title_btn_back);
        mTitleLeft.setOnClickListener(this);

        ImageView mTitleRight = (ImageView) findViewById(R.id.title_right_image);
        mTitleRight.setVisibility(View.VISIBLE);
        mTitleRight.setBackgroundResource(R.drawable.common_nav_refresh_n);
        mTitleRight.setOnClickListener(this);

        TextView mTitleCenter = (TextView) findViewById(R.id.title_center);
        mTitleCenter.setText(R.string.smartconfig_step1);

        TextView mReConfigText = (TextView) findViewById(R.id.wifi_config_device_offline_reconfig);
        mReConfigText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mReConfigText.setOnClickListener(this);

        mWifiErrorView = findViewById(R.id.wifi_config_wifi_error);
        mWifiEmptyView = findViewById(R.id.wifi_config_wifi_empty);
        mWifiDeviceOfflineView = findViewById(R.id.wifi_config_device_offline);
        mWifiListView = findViewById(R.id.wifi_config_wifi_list_layout);

        mSelectedWifiName = (TextView) findViewById(R.id.selected_wifi_name);
        mSelectedWifiLock = (ImageView) findViewById(R.id.selected_wifi_right_lock);

        mWifiList = (ListView) findViewById(R.id.select_wifi_list);
        mWifiList.setOnItemClickListener(this);
        mCurWifiInfoText = (TextView) findViewById(R.id.cur_wifi_text);
        mCurWifiInfoStateView = findViewById(R.id.cur_wifi_state_layout);

        mWifiPhoneNoWifiView = findViewById(R.id.wifi_config_phone_no_wifi);
    }

    @Override
    protected void initPresenter() {
        mPresenter = (T) new DeviceWifiConfigListPresenter<>(this);
    }

    @Override
    protected void initData() {
        mPresenter.dispatchIntentData(getIntent());
        // Uses the same async load that the refresh button triggers again.
        mPresenter.getWifiConfigAsync(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_image) {
            exit();
        } else if (id == R.id.title_right_image) {
            mPresenter.getWifiConfigAsync(this);
        } else if (id == R.id.wifi_config_device_offline_reconfig) {
            // Starts the re-add flow by route, with addWay 104 and the presenter's device entity.
            // Request code 300 is matched in onActivityResult.
            ARouter.getInstance().build("/deviceaddmodule/activity/AddDeviceActivity").withInt("addWay", 104).withSerializable("deviceEntity", mPresenter.getDeviceEntity()).navigation(this, 300);
        }
    }

    @Override
    public void onBackPressed() {
        // The system back action goes through exit, so the caller always gets 305 with the
        // presenter's current Wi-Fi info.
        exit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 300: device re-add, 303: password page; 302 carries the configured wifi back
        if (requestCode == 300 && resultCode == 301) {
            // A successful re-add is forwarded to this screen's caller as 301 before closing.
            setResult(301);
            finish();
        }else if (requestCode == 303 && resultCode == 302 && data != null) {
            // The password screen's intent is passed on unchanged, so the caller gets the same
            // curWifiInfo extra as configSuccess sends. Without data this branch is skipped.
            setResult(302, data);
            finish();
        }
        // The superclass is called for every result, whether or not a branch above matched.
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 0: wifi list, 1: error, 2: empty, 3: device offline, 4: phone has no wifi
    @Override
    public void updateUI(int which) {
        // Values outside 0 to 4 leave every panel's visibility as it was.
        switch (which) {
            case 0:
                mWifiListView.setVisibility(View.VISIBLE);
                mWifiErrorView.setVisibility(View.GONE);
                mWifiEmptyView.setVisibility(View.GONE);
                mWifiDeviceOfflineView.setVisibility(View.GONE);
                mWifiPhoneNoWifiView.setVisibility(View.GONE);
                break;
            case 1:
                mWifiListView.setVisibility(View.GONE);
                mWifiErrorView.setVisibility(View.VISIBLE);
                mWifiEmptyView.setVisibility(View.GONE);
                mWifiDeviceOfflineView.setVisibility(View.GONE);
                mWifiPhoneNoWifiView.setVisibility(View.GONE);
                break;
            case 2:
                mWifiListView.setVisibility(View.GONE);
                mWifiErrorView.setVisibility(View.GONE);
                mWifiEmptyView.setVisibility(View.VISIBLE);
                mWifiDeviceOfflineView.setVisibility(View.GONE);
                mWifiPhoneNoWifiView.setVisibility(View.GONE);
                break;
            case 3:
                mWifiListView.setVisibility(View.GONE);
                mWifiErrorView.setVisibility(View.GONE);
                mWifiEmptyView.setVisibility(View.GONE);
                mWifiDeviceOfflineView.setVisibility(View.VISIBLE);
                mWifiPhoneNoWifiView.setVisibility(View.GONE);
                break;
            case 4:
                mWifiListView.setVisibility(View.GONE);
                mWifiErrorView.setVisibility(View.GONE);
                mWifiEmptyView.setVisibility(View.GONE);
                mWifiDeviceOfflineView.setVisibility(View.GONE);
                mWifiPhoneNoWifiView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void updateCurWifi(String selectedWifiName, boolean lock) {
        // The name must not be null, because isEmpty would throw. An empty name hides both
        // current-network views and leaves the old text in mSelectedWifiName.
        if (selectedWifiName.isEmpty()) {
            mCurWifiInfoText.setVisibility(View.GONE);
            mCurWifiInfoStateView.setVisibility(View.GONE);
        } else {
            mCurWifiInfoText.setVisibility(View.VISIBLE);
            mCurWifiInfoStateView.setVisibility(View.VISIBLE);
            mSelectedWifiName.setText(selectedWifiName);
            // The lock icon is shown only when lock is true.
            mSelectedWifiLock.setVisibility(lock ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void updateWifiList(List<WifiInfo> wifiInfos) {
        // The adapter is built only once. Later calls replace its data and attach it to the list
        // again.
        if (mAdapter == null) {
            mAdapter = new DeviceWifiConfigAdapter(this, R.layout.device_module_wifi_config_item);
        }
        mAdapter.setData(wifiInfos);
        mWifiList.setAdapter(mAdapter);
    }

    @Override
    public void exit() {
        Intent intent = new Intent();
        intent.putExtra("curWifiInfo", mPresenter.getCurWifiInfo());
        // Returns 305 with whatever current Wi-Fi info the presenter holds, whether or not
        // anything changed.
        setResult(305, intent);
        finish();
    }

    @Override
    public void configSuccess(CurWifiInfo curWifiInfo) {
        Intent intent = new Intent();
        intent.putExtra("curWifiInfo", curWifiInfo);
        // Uses the same 302 code and curWifiInfo key as the password screen, so the caller gets
        // one shape of result from either path.
        setResult(302, intent);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is read from the adapter by its position in the list.
        WifiInfo wifiInfo = mAdapter.getItem(position);
        // Auth is compared to "OPEN" ignoring case, so "open" connects at once without a password.
        // Any other auth value, including null, goes to the password screen.
        if ("OPEN".equalsIgnoreCase(wifiInfo.getAuth())) {
            mPresenter.wifiOperateAsync(wifiInfo);
        } else {
            Intent intent = new Intent(this, DeviceWifiPwdActivity.class);
            intent.putExtra("wifiInfo", wifiInfo);
            intent.putExtra("deviceEntity", mPresenter.getDeviceEntity());
            // Request 303 pairs with the 302 branch in onActivityResult.
            startActivityForResult(intent, 303);
        }
    }
}
