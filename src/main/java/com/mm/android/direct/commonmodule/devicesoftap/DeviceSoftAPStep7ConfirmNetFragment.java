/*
 * Checks, after the Wi-Fi settings were sent, whether the device can now be reached. "Yes" tries
 * to log in and, on success, opens the step 8 editing fragment for the current module, while
 * "re-add" restarts at step 1. The test runs on a background thread. It builds a Device from the
 * bundle keys "deviceSN", "userName" and "password" for the DOOR or ALARM module, or a bare Device
 * otherwise. It then logs in through LoginModule and, when login works, queries the device type to
 * set mIsDB. The result is then handled on the UI thread.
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
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.SDKDEV_VERSION_INFO;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.db.AlarmBoxDevice;
import com.mm.android.mobilecommon.mm.db.DoorDevice;
import com.mm.logic.utility.StringUtility;

import java.util.UUID;

public class DeviceSoftAPStep7ConfirmNetFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * Id passed to DeviceManager.delDeviceById at the end of each connection test.
	 */
	private int mDeviceId;
	private Bundle mBundle;
	/**
	 * Set to true by the background thread when the queried device type contains "DB" or "DS".
	 * Nothing in this class sets it back to false, and only the DOOR path passes it on, as "isDB".
	 */
	private boolean mIsDB = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.device_soft_ap_step7_confirm_net, container, false);
		initUI(view);
		return view;
	}
	
	private void initData(){
		if (getActivity() != null) {
			((DeviceSoftAPActivity) getActivity()).onSetCurrentFragment(this);
		}
		mBundle = getArguments();
	}
	
	private void initUI(View view){
		View titleView = view.findViewById(R.id.deivce_soft_ap_step7_confirm_net_title);
		TextView textView = (TextView) titleView.findViewById(R.id.title_center);
		textView.setText(com.mm.logic.R.string.add_devices_wifi);
		ImageView leftImageView = (ImageView) titleView.findViewById(R.id.title_left_image);
		// The back button is hidden, so this step can only be left through close, yes or re-add.
		leftImageView.setVisibility(View.INVISIBLE);
		ImageView rightImageView = (ImageView) titleView.findViewById(R.id.title_right_image);
		rightImageView.setBackgroundResource(com.mm.logic.R.drawable.common_title_close);
		rightImageView.setVisibility(View.VISIBLE);	
		rightImageView.setOnClickListener(this);
		
		View yesView = view.findViewById(R.id.deivce_soft_ap_step7_confirm_net_yes);
		View readdView = view.findViewById(R.id.deivce_soft_ap_step7_confirm_net_readd);
		yesView.setOnClickListener(this);
		readdView.setOnClickListener(this);
		
	}
	


	public void onClick(View view) {
		if(!UIUtility.isFastDoubleClick()){
			int id = view.getId();	
			switch(id){
			case R.id.title_right_image:
				if (getActivity() != null) {
					((DeviceSoftAPActivity) getActivity()).onShowExitDialog();
				}
				break;
			case R.id.deivce_soft_ap_step7_confirm_net_yes:
				onTestConnectDevice();
				break;
			case R.id.deivce_soft_ap_step7_confirm_net_readd:
				onGoStep1Fragment();
				break;			
			}
		}
	}
	
	public void handleMessage(Message msg) {
		
	}
	
	private void onGoStep1Fragment(){
		DeviceSoftAPStep1GuideFragment step1 = new DeviceSoftAPStep1GuideFragment();
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.device_soft_ap_content, step1);
		ft.commitAllowingStateLoss();
	}
	
	private void onReplaceFragment(BaseFragment fragment){
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.device_soft_ap_content, fragment);
		ft.commitAllowingStateLoss();
	}
	
	/**
	 * Builds an in-memory alarm box record. The device serial number from "deviceSN" is stored in
	 * the IP field, the type is 2 and the id is 999, and each call gets a fresh random UUID as its
	 * uid.
	 */
	public Device onCreateAlarmBox() {
		Device device = new AlarmBoxDevice();
		UUID uid = UUID.randomUUID();
		device.setUid(uid.toString().trim());
		device.setType(2);
		device.setDeviceName("Default");
		device.setIp(mBundle.getString("deviceSN"));
		device.setDeviceType(0);
		device.setUserName(mBundle.getString("userName"));
		device.setPassWord(mBundle.getString("password"));
		device.setId(999);
		return device;
	}
	
	/**
	 * Same pattern as the alarm box, but with type 1 and port "37777", again using the serial
	 * number as the IP.
	 */
	public Device onCreateDoorDevice(){
		Device device = new DoorDevice();

		device.setType(1);
		UUID uid = UUID.randomUUID();
		device.setUid(uid.toString().trim());
		device.setDeviceType(0);
		device.setDeviceName("Default");
		device.setPort("37777");
		device.setIp(mBundle.getString("deviceSN"));
		device.setUserName(mBundle.getString("userName"));
		device.setPassWord(mBundle.getString("password"));
		device.setId(999);
		return device;
	}
	
	/**
	 * Modules other than DOOR and ALARM get a Device with only its default field values.
	 */
	public Device onCreateCCTVDevice() {
		Device device = new Device();
		return device;
	}
	
	/**
	 * The login and the state query block, the query with a 5000 ms wait, so they run off the main
	 * thread. The progress dialog shown here is hidden in the UI runnable below.
	 */
	private void onTestConnectDevice(){
		showProgressDialog(getString(com.mm.logic.R.string.common_msg_wait), false);
		new Thread(new Runnable(){

			@Override
			public void run() {
				Device device = null;
				if (((DeviceSoftAPActivity)getActivity()).getCurrentModule().equals("DOOR")) {
					device = onCreateDoorDevice();
				} else if (((DeviceSoftAPActivity)getActivity()).getCurrentModule().equals("ALARM")) {
					device = onCreateAlarmBox();
				} else {
					device = onCreateCCTVDevice();
				}
				
				final LoginHandle loginHandle = LoginModule.instance().getLoginHandle(device);
				// A handle of 0 means the login failed. In that case the type query is skipped and
				// mIsDB is left as it was.
				if(loginHandle.handle != 0){
					StringBuffer devType = new StringBuffer();
					SDKDEV_VERSION_INFO sdkdevVersionInfo = new SDKDEV_VERSION_INFO();
					// The type string in szDevType is read only when the query returns true.
					boolean bRet = INetSDK.QueryDevState(loginHandle.handle, 15, sdkdevVersionInfo, 5000);
					if(bRet){
						devType.append(StringUtility.byteArray2String(sdkdevVersionInfo.szDevType));
						String deviceName = String.valueOf(devType);
						// Device types containing "DB" or "DS" are treated as DB devices
						if (deviceName.contains("DB") || deviceName.contains("DS")) {
							mIsDB = true;
						}
					}
				}
				
				// If the fragment was detached while the thread ran, it stops here, with nothing
				// further shown or changed.
				final DeviceSoftAPActivity activity = (DeviceSoftAPActivity) getActivity();
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new Runnable(){

					@Override
					public void run() {
						hindProgressDialog();
						 
						// The delete runs whether or not the login worked, before the branch
						// below.
						DeviceManager.instance().delDeviceById(mDeviceId);
						// On failure, a dialog whose single button only dismisses it leaves the
						// user on this step to try again.
						if(loginHandle.handle == 0){
							if(getActivity() != null){
								new CommonAlertDialog.Builder(getActivity())
								.setMessage(com.mm.logic.R.string.device_soft_ap_step7_confirm_error_tips2)
								.setPositiveButton(com.mm.logic.R.string.common_confirm,
										new CommonAlertDialog.OnClickListener() {
											public void onClick(CommonAlertDialog dialog, int which) {									
												dialog.dismiss();																										
											}
										}).show();
							}
							
						}else{
							// The module picks the step 8 variant, and only DOOR adds "isDB" to
							// the bundle. Any other module only has its progress dialog hidden and
							// stays on this step.
							if(((DeviceSoftAPActivity)getActivity()).getCurrentModule().equals("DOOR")){
								mBundle.putBoolean("isDB", mIsDB);
								DeviceSoftAPStep8EditDeviceDoorFragment step8=new DeviceSoftAPStep8EditDeviceDoorFragment();
								step8.setArguments(mBundle);
								onReplaceFragment(step8);
							}else if(((DeviceSoftAPActivity)getActivity()).getCurrentModule().equals("ALARM")){
								DeviceSoftAPStep8EditDeviceFragment step8=new DeviceSoftAPStep8EditDeviceFragment();
								step8.setArguments(mBundle);
								onReplaceFragment(step8);
							}
						}
					}
					
				});
				
				
				
			}
			
		}).start();
		
	}
	
	
}
