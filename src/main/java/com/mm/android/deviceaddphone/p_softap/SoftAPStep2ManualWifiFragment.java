/*
 * Shows the manual Wi-Fi join screen: a title bar with back and options buttons, plus an
 * underlined link to the system Wi-Fi settings. Tapping the link opens the settings activity with
 * request code 99. Returning from it calls the presenter's next(), and no other path on this
 * screen calls next(). The presenter then picks goSoftAPStep3, goInit or goManualError, and each
 * of these passes the screen change to AddDeviceHelper.
 */
package com.mm.android.deviceaddphone.p_softap;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.deviceaddbase.constract.SoftAPStep2ManualWifiConstract;
import com.mm.android.deviceaddbase.presenter.SoftAPStep2ManualPresenter;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.deviceaddphone.helper.AddDeviceHelper;
import com.mm.android.deviceaddphone.views.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.utils.UIUtils;

public class SoftAPStep2ManualWifiFragment<T extends SoftAPStep2ManualWifiConstract.Presenter> extends BaseMvpFragment<T> implements SoftAPStep2ManualWifiConstract.View, View.OnClickListener {
    public static Fragment newInstance() {
        Fragment fragment = new SoftAPStep2ManualWifiFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.device_soft_ap_step2_manual_wifi_phone, container, false);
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
        // Underlines the link. setFlags replaces any paint flags already set.
        goWifiConfig.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        goWifiConfig.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        // Built with this view and the host activity. The cast to T is unchecked.
        mPresenter = (T) new SoftAPStep2ManualPresenter(this, getActivity());
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must equal the code used in onClick. resultCode is ignored, so even backing out of
        // settings without changes runs next().
        if (requestCode == 99) {
            LogHelper.d("blue", "wifi setting return", null);
            mPresenter.next();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Ignores taps that come too fast, so the settings activity is not started twice.
        if (UIUtils.isFastDoubleClick()) {
            return;
        }

        if (id == R.id.title_left_image) {
            // Back goes to step one through the helper instead of popping a single entry.
            AddDeviceHelper.popSoftAPStep1Fragment(getFragmentManager());
        } else if (id == R.id.deivce_soft_ap_step2_setwifi_go_wifi_config) { //-----wifi setting
            Intent wifiSettingIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            startActivityForResult(wifiSettingIntent, 99);
        } else if (id == R.id.title_right_image) {
            PopWindowFactory popWindowFactory = new PopWindowFactory();
            popWindowFactory.createPopWindow(getActivity(), null, PopWindowFactory.PopWindowType.OPTION3);
        }
    }

    @Override
    public void goSoftAPStep3() {
        AddDeviceHelper.goSoftAPStep3Fragment(this);
    }

    @Override
    public void goInit(DEVICE_NET_INFO_EX devicNetInfo) {
        AddDeviceHelper.goInitStep1Fragment(this,devicNetInfo);
    }

    @Override
    public void goManualError() {
        // Opens the manual error screen. From there, both retry and returning from settings call
        // next() on a SoftAPStep2ManualErrorPresenter.
        AddDeviceHelper.goSoftAPStep2ManualWifiErrorFragment(this);
    }
}
