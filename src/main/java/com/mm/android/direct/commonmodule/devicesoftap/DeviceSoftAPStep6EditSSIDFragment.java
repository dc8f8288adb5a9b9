/*
 * Asks for the password of the secured access point chosen in step 5 and sends it to the device.
 * The chosen entry arrives in the arguments under "ssidInfo", together with "deviceIP", "userName"
 * and "password". The SSID is displayed, and the next button runs SetDeviceSSIDTask with the
 * trimmed password. onSetDeviceSSIDResult goes on to step 7 on success and back to step 5 on
 * failure, passing the same bundle each time.
 */
package com.mm.android.direct.commonmodule.devicesoftap;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.company.NetSDK.NET_WLAN_ACCESSPOINT_INFO;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.commonmodule.widget.PasswordEditTextEasy4Ip;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.buss.commonmodule.device.SetDeviceSSIDTask;

import java.io.UnsupportedEncodingException;

public class DeviceSoftAPStep6EditSSIDFragment extends BaseFragment implements View.OnClickListener, SetDeviceSSIDTask.SetDeviceSSIDListener{
	private Bundle mBundle;
	/**
	 * Entry chosen in step 5. Its szSSID bytes are displayed, and the whole object is handed to
	 * SetDeviceSSIDTask.
	 */
	private NET_WLAN_ACCESSPOINT_INFO mSSIDInfo;
	private TextView mSSIDName;
	private PasswordEditTextEasy4Ip mSSIDPwd;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.device_soft_ap_step6_edit_ssid, container, false);
		initUI(view);
		initUIData();
		return view;
	}
	
	private void initData(){
		if (getActivity() != null) {
			((DeviceSoftAPActivity) getActivity()).onSetCurrentFragment(this);
		}
		mBundle = getArguments();	
	}
	
	private void initUI(View view){
		View titleView = view.findViewById(R.id.deivce_soft_ap_step6_edit_ssid_title);
		TextView textView = (TextView) titleView.findViewById(R.id.title_center);
		textView.setText(com.mm.logic.R.string.add_devices_wifi);
		ImageView leftImageView = (ImageView) titleView.findViewById(R.id.title_left_image);
		leftImageView.setBackgroundResource(com.mm.logic.R.drawable.title_manage_back_btn);
		leftImageView.setOnClickListener(this);	
		
		mSSIDName = (TextView)view.findViewById(R.id.deivce_soft_ap_step6_edit_ssid_name);
		mSSIDPwd = (PasswordEditTextEasy4Ip)view.findViewById(R.id.deivce_soft_ap_step6_edit_ssid_password);
		View nextView = view.findViewById(R.id.deivce_soft_ap_step6_edit_ssid_next_btn);
		nextView.setOnClickListener(this);
	}
	
	private void initUIData(){
		if(mBundle != null){
			// With no bundle, mSSIDInfo stays null and the name field stays empty.
			mSSIDInfo = (NET_WLAN_ACCESSPOINT_INFO) mBundle.getSerializable("ssidInfo");
			try {
				mSSIDName.setText(new String(mSSIDInfo.szSSID, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
			
	}

	public void onClick(View view) {
		if(!UIUtility.isFastDoubleClick()){
			int id = view.getId();	
			switch(id){
			// The bundle still holds "ssids", so step 5 can rebuild the same list.
			case R.id.title_left_image:
				DeviceSoftAPStep5ShowWifiListFragment step5 = new DeviceSoftAPStep5ShowWifiListFragment();
				step5.setArguments(mBundle);
				onReplaceFragment(step5);
				break;
			case R.id.deivce_soft_ap_step6_edit_ssid_next_btn:
				// Only empty or all-whitespace input is rejected. The password is trimmed before
				// it is sent, so "  abc " goes out as "abc".
				if("".equals(mSSIDPwd.getText().toString().trim())){
					showToast(com.mm.logic.R.string.common_msg_pwd_modify_pwd_not_null, 0);
				}else{
					showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
					String ip = mBundle.getString("deviceIP");
					String userName = mBundle.getString("userName");
					String password = mBundle.getString("password");
					SetDeviceSSIDTask setTask = new SetDeviceSSIDTask(this,ip,userName,password,mSSIDInfo,mSSIDPwd.getText().toString().trim());
					setTask.execute();
				}
				
				break;
			}
		}
	}
	
	public void handleMessage(Message msg) {
		
	}


	
	/**
	 * Every navigation here goes through this method, replacing the activity's shared content
	 * container with the given fragment.
	 */
	private void onReplaceFragment(BaseFragment fragment){
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.device_soft_ap_content, fragment);
		ft.commitAllowingStateLoss();
	}


	/**
	 * Result 1 means success and leads to step 7. Any other value shows the failure toast and
	 * returns to the step 5 list to pick again.
	 */
	public void onSetDeviceSSIDResult(int result) {
		hindProgressDialog();
		if(result==1){
			showToast(com.mm.logic.R.string.emap_save_success,20*1000);
			DeviceSoftAPStep7ConfirmNetFragment step7 = new DeviceSoftAPStep7ConfirmNetFragment();
			step7.setArguments(mBundle);
			onReplaceFragment(step7);
		}else{
			showToast(com.mm.logic.R.string.emap_save_failed, 0);
			DeviceSoftAPStep5ShowWifiListFragment step5 = new DeviceSoftAPStep5ShowWifiListFragment();
			step5.setArguments(mBundle);
			onReplaceFragment(step5);
		}
	}
}
