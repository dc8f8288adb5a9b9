/*
 * Second wizard step: shows the phone's current Wi-Fi SSID, keeps it updated through a
 * connectivity broadcast receiver, and offers a shortcut to the system Wi-Fi settings. When the
 * user continues with a known SSID, the DHCP gateway address is formatted as deviceIP and passed
 * to step 3 in its arguments bundle. The receiver is registered in onCreate and unregistered in
 * onDestroy. Network changes reach onNetworkChange and are posted to the UI thread before the
 * label is refreshed. mNowSSID, filled by onUpdateWifiText, is what the next button checks.
 */
package com.mm.android.direct.commonmodule.devicesoftap;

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
import android.support.v4.app.FragmentManager;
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

public class DeviceSoftAPStep2SetWifiFragment extends BaseFragment implements View.OnClickListener, NetworkChangeReceiver.NetworkChangeListener{
	
	private TextView mCurrentWifi;
	
	/**
	 * Registered in initData and unregistered in onDestroy; the listener is cleared on destroy so
	 * the receiver stops calling back into this fragment.
	 */
	private NetworkChangeReceiver mRececiver;
	
	/**
	 * An empty string means no usable SSID; the next button refuses to continue in that case.
	 */
	private String mNowSSID;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mContentView = inflater.inflate(R.layout.device_soft_ap_step2_setwifi, container, false);
		initUI(mContentView);
		// This must come after initUI, because onUpdateWifiText writes to mCurrentWifi, which
		// initUI looks up.
		initUIData();
		return mContentView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		if (getActivity() != null) {
			// Unregistering pairs with the registerReceiver call in initData; it only happens
			// while attached, because it needs the activity.
			getActivity().unregisterReceiver(mRececiver);
			mRececiver.setNetworkChangeListener(null);
		}
		super.onDestroy();
	}
	
	private void initData(){
		if(getActivity() != null){
			((DeviceSoftAPActivity)getActivity()).onSetCurrentFragment(this);
		}
		
		mRececiver = new NetworkChangeReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		getActivity().registerReceiver(mRececiver, intentFilter);
		// The listener is attached after registration, so a broadcast that arrives in between is
		// handled by the receiver without reaching this fragment.
		mRececiver.setNetworkChangeListener(this);
	}
	
	private void initUI(View contentView){
		View view1 = contentView.findViewById(R.id.deivce_soft_ap_step2_setwifi_title);
		TextView mTitle = (TextView) view1.findViewById(R.id.title_center);
		mTitle.setText(com.mm.logic.R.string.device_soft_ap_config);
		ImageView leftBack = (ImageView) view1.findViewById(R.id.title_left_image);
		leftBack.setBackgroundResource(com.mm.logic.R.drawable.title_manage_back_btn);
		leftBack.setOnClickListener(this);
		
		View goWifiConfig = contentView.findViewById(R.id.deivce_soft_ap_step2_setwifi_go_wifi_config);
		TextView wifiConnectedNext = (TextView) contentView.findViewById(R.id.deivce_soft_ap_step2_setwifi_wifi_connected_next);
		goWifiConfig.setOnClickListener(this);
		wifiConnectedNext.setOnClickListener(this);
		
		ImageView step1HotspotImageView = (ImageView) contentView.findViewById(R.id.alarmbox_step2_hotspot);
		String module = ((DeviceSoftAPActivity)getActivity()).getCurrentModule();
		if ("DOOR".equals(module)) {
			step1HotspotImageView.setImageResource(com.mm.logic.R.drawable.vto_body_vto_hotspot);
		}
		
		mCurrentWifi = (TextView) contentView.findViewById(R.id.deivce_soft_ap_step2_setwifi_current_wifi);
	}
	
	private void initUIData(){
		onUpdateWifiText();
	}

	@Override
	public void onClick(View v) {
		if(!UIUtility.isFastDoubleClick()){
			switch (v.getId()) {
			case R.id.deivce_soft_ap_step2_setwifi_go_wifi_config:
				Intent wifiSettingIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);           
    			// The label is refreshed by the connectivity broadcast when the user changes
    			// networks in settings.
    			startActivityForResult(wifiSettingIntent, 99);
				break;
            
			case R.id.deivce_soft_ap_step2_setwifi_wifi_connected_next:
				// mNowSSID is "" when Wi-Fi reports no SSID or "<unknown ssid>", so only a named
				// network lets the user advance.
				if("".equals(mNowSSID)) {
					showToast(com.mm.logic.R.string.device_soft_ap_step2_no_wifi, 0);
				} else {
					Bundle bundle = new Bundle();
					// Step 3 receives this bundle, and the activity reuses it when going back from
					// later steps.
					bundle.putString("deviceIP", getIp());
					DeviceSoftAPStep3EditInfoFragment step3Fragment = new DeviceSoftAPStep3EditInfoFragment();
					step3Fragment.setArguments(bundle);
					onReplaceFragment(step3Fragment);
				}
				break;
			case R.id.title_left_image:
				onGoStep1Fragment();
				break;
			}
		}
	}
	
	// gateway address of the connected Wi-Fi, formatted from its little-endian int
	public String getIp(){
		WifiManager mWifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
		// Returns an empty address when no DHCP info is available.
		if (mWifiManager.getDhcpInfo() == null) {
			return "";
		}
		long ip = mWifiManager.getDhcpInfo().gateway;
		StringBuffer sb = new StringBuffer();
		// Masking each shifted value with 0xff removes the sign extension from widening the int to
		// a long, so a high octet such as 200 still prints as 200.
		sb.append(String.valueOf((int) (ip & 0xff)));
		sb.append('.');
		sb.append(String.valueOf((int) ((ip >> 8) & 0xff)));
		sb.append('.');
		sb.append(String.valueOf((int) ((ip >> 16) & 0xff)));
		sb.append('.');
		sb.append(String.valueOf((int) ((ip >> 24) & 0xff)));
		
		return sb.toString();
	}
	
	private void onGoStep1Fragment(){
		DeviceSoftAPStep1GuideFragment step1Fragment = new DeviceSoftAPStep1GuideFragment();
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.device_soft_ap_content, step1Fragment);
		ft.commitAllowingStateLoss();
	}
	
	private void onReplaceFragment(BaseFragment fragment){
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.device_soft_ap_content, fragment); 
		ft.commitAllowingStateLoss();
	}
	
	private void onUpdateWifiText(){
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State wifiState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		if(wifiState != NetworkInfo.State.CONNECTED){
			mCurrentWifi.setText(getString(com.mm.logic.R.string.device_soft_ap_current_wifi) + getString(com.mm.logic.R.string.device_soft_ap_step2_no_wifi_state));
		}
		WifiManager mWifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
		mNowSSID = "";
		if(wifiInfo != null){
			// Android wraps UTF-8 SSIDs in double quotes, so "\"Home\"" becomes "Home" here.
			mNowSSID = wifiInfo.getSSID().replaceAll("\"", "");
		}
		// Android returns this placeholder when no SSID is available, and it is treated the same
		// as having no network.
		if(mNowSSID.equals("<unknown ssid>")){
			mNowSSID = "";
		}
		// The label always ends up set from this SSID check, showing either the name or the
		// no-Wi-Fi text.
		if("".equals(mNowSSID)){
			mCurrentWifi.setText(getString(com.mm.logic.R.string.device_soft_ap_current_wifi) + getString(com.mm.logic.R.string.device_soft_ap_step2_no_wifi_state));
		}else{
			mCurrentWifi.setText(getString(com.mm.logic.R.string.device_soft_ap_current_wifi) + mNowSSID);
		}
	}

	@Override
	public void onNetworkChange() {
		if (getActivity() != null) {
			// The update is posted to the UI thread because it touches a view, and it is skipped
			// when detached because onUpdateWifiText needs getActivity().
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					onUpdateWifiText();
				}
			});
		}
	}

}
