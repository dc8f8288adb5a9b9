/*
 * Shows an error tip with four controls: retry, a link to the system Wi-Fi settings, a back button
 * to step one and an options popup. onClick handles every tap and ignores taps that come too fast.
 * It then either navigates through AddDeviceHelper or calls the presenter's next(). Coming back
 * from the settings screen with request code 99 also calls next(), so both retry routes end in the
 * presenter. The presenter answers through updateTip, goSoftAPStep3 or goInit, and the last two
 * pass the screen change to AddDeviceHelper.
 */
package com.mm.android.deviceaddphone.p_softap;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.deviceaddbase.constract.SoftAPStep2ManualWifiErrorConstract;
import com.mm.android.deviceaddbase.presenter.SoftAPStep2ManualErrorPresenter;
import com.mm.android.deviceaddbase.view.SoftAPBaseFragment;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.deviceaddphone.helper.AddDeviceHelper;
import com.mm.android.deviceaddphone.views.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.utils.UIUtils;

public class SoftAPStep2ManualWifiErrorFragment<T extends SoftAPStep2ManualWifiErrorConstract.Presenter> extends SoftAPBaseFragment<T> implements SoftAPStep2ManualWifiErrorConstract.View, View.OnClickListener {

    /**
     * Tip text that updateTip replaces. It is only assigned in initView, so updateTip must not run
     * before the view exists.
     */
    private TextView mErrorTips;

    public static Fragment newInstance() {
        Fragment fragment = new SoftAPStep2ManualWifiErrorFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.device_soft_ap_step2_manual_wifi_error_phone, container, false);
    }

    @Override
    protected void initView(View view) {
        View titleView = view.findViewById(R.id.deivce_soft_ap_step2_setwifi_title);
        TextView titleText = (TextView) titleView.findViewById(R.id.title_center);
        titleText.setText(R.string.device_add_title);
        ImageView titleLeft = (ImageView) titleView.findViewById(R.id.title_left_image);
        titleLeft.setBackgroundResource(R.drawable.title_manage_back_btn);
        titleLeft.setOnClickListener(this);

        ImageView titleRight = (ImageView) view.findViewById(R.id.title_right_image);
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setOnClickListener(this);
        titleRight.setBackgroundResource(R.drawable.common_nav_more_selector);

        TextView goWifiConfig = (TextView) view.findViewById(R.id.deivce_soft_ap_step2_setwifi_go_wifi_config);
        // Underlines the settings link. Paint.setFlags replaces the whole flag set with this
        // single flag; it does not add to the existing flags.
        goWifiConfig.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        goWifiConfig.setOnClickListener(this);

        mErrorTips = (TextView) view.findViewById(R.id.softap_step2_error_txt);

        view.findViewById(R.id.deivce_soft_ap_step2_try_again).setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        // The presenter gets both this view and the activity. The cast to T is unchecked and holds
        // only while SoftAPStep2ManualErrorPresenter implements the contract's Presenter.
        mPresenter = (T) new SoftAPStep2ManualErrorPresenter(this, getActivity());
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Drops a tap that UIUtils reports as too close to the previous one, so a double tap
        // cannot start two screen changes or two next() calls.
        if (UIUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.title_left_image) {
            AddDeviceHelper.popSoftAPStep1Fragment(getFragmentManager());

        } else if (id == R.id.deivce_soft_ap_step2_setwifi_go_wifi_config) { //-----wifi setting
            Intent wifiSettingIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            // The request code 99 must match the check in onActivityResult, or the return from
            // settings would not trigger a retry.
            startActivityForResult(wifiSettingIntent, 99);

        } else if (id == R.id.deivce_soft_ap_step2_try_again) { //----try again
            mPresenter.next();

        } else if (id == R.id.title_right_image) {
            PopWindowFactory popWindowFactory = new PopWindowFactory();
            popWindowFactory.createPopWindow(getActivity(), null, PopWindowFactory.PopWindowType.OPTION3);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the settings request is handled here. resultCode and data are not read, so any
        // return from the settings screen runs next(). super is still called for every request
        // code.
        if (requestCode == 99) {
            LogHelper.d("blue", "wifi setting return", null);
            mPresenter.next();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void updateTip(String deviceType) {
        // deviceType must be non-null, because equals is called on it. "DB" must match exactly,
        // while the other tests look for a substring and are tried in order. For example, "DB"
        // gives tips2, while "DBL26" fails the exact test, contains "L26", and gets tips1. A type
        // matching none of the tests leaves the current text unchanged.
        if (deviceType.equals("DB")) {
            mErrorTips.setText(R.string.add_device_softap_autp_link_hot_error_tips2);
        } else if (deviceType.contains("L26")) {
            mErrorTips.setText(R.string.add_device_softap_auto_link_hot_error_tips1);
        } else if (deviceType.contains("C26")) {
            mErrorTips.setText(R.string.add_device_softap_auto_link_hot_error_tips1);
        } else if (deviceType.contains("DS")) {
            mErrorTips.setText(R.string.add_device_softap_auto_link_hot_error_tips1);
        }
    }

    @Override
    public void goSoftAPStep3() {
        // The presenter chooses this route; AddDeviceHelper performs the screen change.
        AddDeviceHelper.goSoftAPStep3Fragment(this);
    }

    @Override
    public void goInit(DEVICE_NET_INFO_EX devicNetInfo) {
        AddDeviceHelper.goInitStep1Fragment(this,devicNetInfo);
    }
}
