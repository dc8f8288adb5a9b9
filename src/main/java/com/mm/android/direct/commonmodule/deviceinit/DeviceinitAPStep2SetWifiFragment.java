/*
 * Runs the second step of soft-AP device setup. It shows which Wi-Fi network the phone is joined
 * to, lets the user open the system Wi-Fi settings, and hands control to the host
 * DeviceInitAPActivity once a network name is known. onCreate registers a connectivity broadcast
 * receiver whose listener is this fragment, and onDestroy unregisters it. Each connectivity change
 * reruns onUpdateWifiText on the UI thread, which rebuilds mNowSSID and the label together. The
 * "next" button reads the same mNowSSID field, so the label and the gate on going forward always
 * agree.
 */
package com.mm.android.direct.commonmodule.deviceinit;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.gdmssphone.NetworkChangeReceiver;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;

public class DeviceinitAPStep2SetWifiFragment extends BaseFragment implements View.OnClickListener, NetworkChangeReceiver.NetworkChangeListener {
    /**
     * Created and registered in initData and unregistered in onDestroy; its listener points back
     * to this fragment while the fragment lives.
     */
    private NetworkChangeReceiver mRececiver;
    /**
     * The connected SSID with its quotes stripped, or empty when there is no Wi-Fi connection or
     * the name is unknown; an empty value blocks the next step. It is null until onUpdateWifiText
     * first runs from onCreateView.
     */
    private String mNowSSID;
    private TextView mCurrentWifi;

    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * 创建fragment，在创建的时候处理一些关于activity之间的逻辑
     *
     * @param savedInstanceState
     *            savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initData();
    }

    /**
     * 创建view，进行view的一些初始化工作
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.device_init_ap_step2_setwifi, container, false);
        this.initUI(view);
        // Must follow initUI, because onUpdateWifiText writes into mCurrentWifi, which initUI
        // looks up.
        this.initUIData();

        return view;
    }

    /**
     * fragment的destroy方法，在销毁时调用
     */
    @Override
    public void onDestroy() {
        if (this.getActivity() != null) {
            // Unregistering and then clearing the listener stops later broadcasts from calling
            // back into a destroyed fragment; both steps are skipped when no activity is attached.
            this.getActivity().unregisterReceiver(mRececiver);
            mRececiver.setNetworkChangeListener(null);
        }
        super.onDestroy();
    }

    /**
     * fragment初始化数据函数
     */
    private void initData() {
        // 设置当前显示在屏幕的fragments
        if (this.getActivity() != null) {
            ((DeviceInitAPActivity) this.getActivity()).onSetCurrentFragment(this);
        }
        // 初始化网络变化广播
        mRececiver = new NetworkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is registered on the activity context, so it must be paired with the
        // unregisterReceiver call in onDestroy to avoid leaking it.
        this.getActivity().registerReceiver(mRececiver, intentFilter);
        mRececiver.setNetworkChangeListener(this);

    }

    /**
     * ui初始化
     *
     * @param view
     *            父view
     */
    private void initUI(View view) {
        View titleView = view.findViewById(R.id.deivce_init_ap_step2_setwifi_title);
        TextView titleCenterText = (TextView) titleView.findViewById(R.id.title_center);
        titleCenterText.setText(com.mm.logic.R.string.device_soft_ap_config);
        ImageView titleLeftImage = (ImageView) titleView.findViewById(R.id.title_left_image);
        titleLeftImage.setBackgroundResource(com.mm.logic.R.drawable.title_manage_back_btn);
        titleLeftImage.setOnClickListener(this);

        View goWifiConfig = view.findViewById(R.id.deivce_init_ap_step2_setwifi_go_wifi_config);
        TextView wifiConnectedNext = (TextView) view.findViewById(R.id.deivce_init_ap_step2_setwifi_wifi_connected_next);
        goWifiConfig.setOnClickListener(this);
        wifiConnectedNext.setOnClickListener(this);
        mCurrentWifi = (TextView) view.findViewById(R.id.deivce_init_ap_step2_setwifi_current_wifi);

        ImageView step1Hotspot = (ImageView) view.findViewById(R.id.alarmbox_step2_hotspot);
        // The layout's hotspot picture is kept for the alarm-box module; every other module swaps
        // in the VTO hotspot image.
        if(!((DeviceInitAPActivity) this.getActivity()).getIsAlarmboxModule()){
            step1Hotspot.setImageResource(com.mm.logic.R.drawable.vto_body_vto_hotspot);
        }

    }

    /**
     * ui数据初始化，更新一些ui
     */
    private void initUIData() {
        this.onUpdateWifiText();
    }

    @Override
    public void onClick(View v) {
        // Taps that come too close together are dropped so one press cannot replace fragments or
        // launch settings twice.
        if (UIUtility.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        switch (id) {
        // 返回
        case R.id.title_left_image: {
            // Back swaps step 1 into the same container instead of finishing the activity.
            DeviceInitAPStep1GuideFragment fragment = new DeviceInitAPStep1GuideFragment();
            this.onReplaceFragment(fragment);
            break;
        }

        // 跳转到wifi设置页面
        case R.id.deivce_init_ap_step2_setwifi_go_wifi_config: {
            Intent wifiSettingIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            // Nothing reads the result for request 99 here; the label refreshes through the
            // connectivity broadcast when the user changes networks in settings.
            this.startActivityForResult(wifiSettingIntent, 99);
            break;
        }

        // 完成
        case R.id.deivce_init_ap_step2_setwifi_wifi_connected_next: {
            // An empty mNowSSID means onUpdateWifiText found no usable connection, so a toast is
            // shown and the user stays on this step.
            if (("").equals(mNowSSID)) {
                this.showToast(com.mm.logic.R.string.device_soft_ap_step2_no_wifi, 0);
                break;
            }
            ((DeviceInitAPActivity) this.getActivity()).gotoInit();
            break;
        }

        default:
            break;
        }
    }

    /**
     * 替换当前fragment
     *
     * @param fragment
     *            要替换的fragment
     */
    private void onReplaceFragment(BaseFragment fragment) {
        FragmentTransaction ft = this.getFragmentManager().beginTransaction();
        ft.replace(R.id.device_init_ap_content, fragment);
        // Allowing state loss lets the swap go ahead even after the activity has saved its state,
        // at the cost of the swap possibly being lost on restore.
        ft.commitAllowingStateLoss();
    }

    private void onUpdateWifiText() {
        NetworkInfo wifiInfoNetwork = ((ConnectivityManager) this.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State wifi = wifiInfoNetwork.getState();
        if (wifi != NetworkInfo.State.CONNECTED) {
            mCurrentWifi.setText(this.getString(com.mm.logic.R.string.device_soft_ap_current_wifi) + this.getString(com.mm.logic.R.string.device_soft_ap_step2_no_wifi_state));
        }

        WifiManager mWifiManager = (WifiManager) this.getActivity().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();

        // Reset before each recompute so a previous network's name cannot survive a disconnect.
        mNowSSID = "";
        if (wifiInfo != null && wifi == NetworkInfo.State.CONNECTED) {
            mNowSSID = wifiInfo.getSSID();
            // getSSID wraps decodable names in double quotes, so "\"Home\"" becomes "Home".
            mNowSSID = mNowSSID.replaceAll("\"", "");
        }

        // The platform returns this placeholder when the name cannot be read, and it is treated
        // the same as having no network.
        if (mNowSSID.equals("<unknown ssid>")) {
            mNowSSID = "";
        }

        // For example, an SSID of "Home" gives the current-Wi-Fi label followed by "Home", while
        // an empty value gives the label followed by the no-Wi-Fi text.
        if (("").equals(mNowSSID)) {
            mCurrentWifi.setText(this.getString(com.mm.logic.R.string.device_soft_ap_current_wifi) + this.getString(com.mm.logic.R.string.device_soft_ap_step2_no_wifi_state));
        } else {
            mCurrentWifi.setText(this.getString(com.mm.logic.R.string.device_soft_ap_current_wifi) + mNowSSID);
        }
    }

    @Override
    public void onNetworkChange() {
        if (this.getActivity() != null) {
            // Posting to the UI thread keeps the view update on the main thread; when the fragment
            // is detached, getActivity is null and the update is skipped.
            this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onUpdateWifiText();
                }
            });
        }
    }
}
