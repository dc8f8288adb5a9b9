/*
 * Shows the data export screen. A list header holds the user's country and masked email, and the
 * list rows are serial numbers of devices the user owns. An apply button opens UserChangeActivity
 * for export verification. User data comes from the account provider and devices from the device
 * cache provider, both read once in onCreate. The screen closes on title id 0 or on an EventBus
 * event with code accountInfoExport.
 */
package com.mm.android.usermodule.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.adapter.CommonAdapter;
import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.utils.CountryHelper;
import com.mm.android.mobilecommon.utils.StringHelper;
import com.mm.android.mobilecommon.widget.CircleImageView;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.bind.UserChangeActivity;
import com.mm.android.usermodule.utils.AccountFunctionSpec;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 导出数据界面
 *
 */
@Route(path = "/UserModule/activity/AccountInfoExportActivity")
public class AccountInfoExportActivity extends BaseFragmentActivity implements CommonTitle.OnTitleClickListener, View.OnClickListener {

    /**
     * Read once in initView; the header's masked email comes from it.
     */
    private UniUserInfo mUserInfo;
    private CommonAdapter<String> mDevicesAdapter;
    /**
     * Backs the adapter: serial numbers of owned devices, or a single placeholder string when
     * there are none.
     */
    private List<String> mDeviceNameList;
    private TextView mUserAccountTv;
    private CircleImageView mUserIconIv;
    private TextView mUserCountryTv;
    /**
     * Unfiltered cache result that still includes shared devices; initDeviceAdapter filters it
     * into mDeviceNameList.
     */
    private List<UniDeviceInfo> mDeviceList;
    private ListView mDeviceListView;
    private File mLocalIconFile;

    private Button mExportBtn;


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        if (event == null || event.getCode() == null)
            return;

        // Matched ignoring case; other codes get only the base class handling above.
        if ("accountInfoExport".equalsIgnoreCase(event.getCode())) {
            finish();
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_module_account_info_export);
        initView();
    }

    private void initView() {
        initTitle();
        mDeviceListView = findViewById(R.id.account_info_device_list_lv);
        View mHeadView = LayoutInflater.from(this).inflate(R.layout.user_module_account_info_export_header, null);
        // The header is added before setAdapter, and passing false for isSelectable keeps it from
        // acting as a clickable row.
        mDeviceListView.addHeaderView(mHeadView, null, false);
        mUserIconIv = mHeadView.findViewById(R.id.account_info_head_img);
        mUserCountryTv = mHeadView.findViewById(R.id.account_info_country_tv);
        mUserAccountTv = mHeadView.findViewById(R.id.account_info_account_tv);

        mExportBtn = findViewById(R.id.user_account_apply_export);
        mExportBtn.setOnClickListener(this);

        mUserInfo = ProviderManager.getAccountProvider().getUserInfo();
        initUserIcon();
        // Stays "--" unless the app provider reports non-empty country info; the displayed name is
        // then looked up from the user's own country code, not from province.
        String countryCode = "--";
        String province = ProviderManager.getAppProvider().getCountryInfo(this);
        if (!TextUtils.isEmpty(province)) {
            // CountryHelper is initialised right before getCountryName uses it.
            CountryHelper.init(this);
            UniUserInfo userInfo = ProviderManager.getAccountProvider().getUserInfo();
            countryCode = CountryHelper.getCountryName(userInfo.getCountry());
        }
        mUserCountryTv.setText(countryCode);
        mUserAccountTv.setText(StringHelper.getSecretEmail(mUserInfo.getEmail()));
        initDeviceAdapter();

    }

    private void initTitle() {
        CommonTitle title = (CommonTitle) findViewById(R.id.title);
        title.initView(R.drawable.user_module_title_back, 0, R.string.user_account_info_export);
        title.setOnTitleClickListener(this);
    }


    private void initUserIcon() {
    }


    private void initDeviceAdapter() {
        mDeviceNameList = new ArrayList<>();
        mDeviceList = ProviderManager.getDeviceCacheProvider().getAllDevices(false, false);
        for (UniDeviceInfo deviceInfo : mDeviceList) {
            // Devices with share state 1 are skipped, so only devices the user owns are listed.
            if (deviceInfo.getShareState() == 1) {//共享设备
                continue;
            }
            mDeviceNameList.add(deviceInfo.getSnCode());
        }
        // Example: three cached devices that are all shared leave the list empty, so one
        // placeholder row is added and the list is never blank.
        if (mDeviceNameList.size() == 0) {
            mDeviceNameList.add(getString(R.string.user_account_common_none));
        }

        mDevicesAdapter = new CommonAdapter<String>(R.layout.user_module_common_list_item, mDeviceNameList, this) {
            @Override
            public void convert(ViewHolder viewHolder, String item, int position, ViewGroup parent) {

                TextView deviceName = (TextView) viewHolder.findViewById(R.id.list_item);
                // The placeholder is recognised by string equality and shown without a number;
                // other rows are numbered from 1, so position 0 with item AB12 shows "1. AB12".
                if (getString(R.string.user_account_common_none).equals(item)) {
                    deviceName.setText(getString(R.string.user_account_common_none));
                } else {
                    deviceName.setText(String.valueOf(position + 1) + ". " + item);
                }

            }
        };
        mDeviceListView.setAdapter(mDevicesAdapter);

    }

    @Override
    public void onCommonTitleClick(int id) {
        switch (id) {

            case 0:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.user_account_apply_export) {
            // Uses the same spec helper as the cancellation flow, with 7 rather than 8 as the
            // second argument, and passes the result to the verification screen.
            int verificationType = AccountFunctionSpec.makeAccountFunctionSpec(1073741824, 7);
            UserChangeActivity.launchExportAccountActivity(this, verificationType);
        }

    }
}
