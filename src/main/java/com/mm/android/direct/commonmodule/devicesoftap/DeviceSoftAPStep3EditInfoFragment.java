/*
 * Step three of the soft-AP device-adding flow: it collects the device serial number, user name
 * and password, and hands them on to step four. The serial can arrive pre-filled in the "deviceSN"
 * argument, or come from a QR scan run through CaptureActivity under SCAN_DEVICE_QRCODE. Pressing
 * next runs onValidateEdit, writes the three values into the same Bundle received as arguments,
 * and passes that Bundle to DeviceSoftAPStep4WifiConfigFragment. Earlier keys therefore travel
 * along with the new ones. Back replaces this fragment with a fresh step-two fragment that gets no
 * arguments.
 */
package com.mm.android.direct.commonmodule.devicesoftap;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Clearview.Direct.R;
import com.mm.android.direct.alarm.boxmanager.AlarmBoxHelper;
import com.mm.android.direct.cctv.devicemanager.CaptureActivity;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

public class DeviceSoftAPStep3EditInfoFragment extends  BaseFragment implements View.OnClickListener
{
	
	/**	扫描二维码	 */
	private static final int SCAN_DEVICE_QRCODE						= 124;
	
	/**	设备ID（SN）	 */
	private ClearPasswordEditText mEditDeviceSN;
	
	/**	用户名	 */
	private ClearPasswordEditText mEditUserName;
	
	/**	密码	 */
	private ClearPasswordEditText mEditPassword;
	
	/**	bundle	 */
	private Bundle mBundle;
	
	
	@Override
	public void handleMessage(Message msg) 
	{
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Runs in onCreate, before onCreateView, so mBundle is already set when initUIData reads
		// it.
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.device_soft_ap_step3_editinfo, container, false);
		// initUI must run before initUIData, because initUIData writes into mEditDeviceSN, which
		// initUI looks up.
		initUI(view);
		initUIData();
		return view;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Only the scanner's request code is handled; any result with a null Intent is ignored,
		// and all requests still reach the superclass below.
		if(requestCode == SCAN_DEVICE_QRCODE && data != null)
		{
			String code = null;
			code = data.getExtras().getString("result");
			// The raw "result" extra goes through AlarmBoxHelper.customSn before it is used, so
			// the field receives the processed string, not the scanned one.
			code = AlarmBoxHelper.customSn(code);
			if (!TextUtils.isEmpty(code)) {
				mEditDeviceSN.setError(null);
			}
			// A processed code longer than 32 characters leaves the field unchanged, though the
			// error mark has already been cleared above.
			if(code.length() <= 32)
			{
				mEditDeviceSN.setText(code);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void initData()
	{
		// Registers this fragment as the activity's current one; the cast assumes the host is
		// always DeviceSoftAPActivity.
		if(getActivity() != null)
		{
			((DeviceSoftAPActivity)getActivity()).onSetCurrentFragment(this);
		}
		mBundle = getArguments();
	}
	
	private void initUI(View view)
	{
		View titleView = view.findViewById(R.id.deivce_soft_ap_step3_editinfo_title);
		((TextView)titleView.findViewById(R.id.title_center)).setText(com.mm.logic.R.string.device_soft_ap_step3_device_info);
		ImageView backImg = ((ImageView)titleView.findViewById(R.id.title_left_image));
		backImg.setBackgroundResource(com.mm.logic.R.drawable.title_manage_back_btn);
		backImg.setOnClickListener(this);
		
		mEditDeviceSN = (ClearPasswordEditText) view.findViewById(R.id.deivce_soft_ap_step3_editinfo_edit_sn);
		mEditDeviceSN.setNeedEye(false);
		mEditUserName = (ClearPasswordEditText) view.findViewById(R.id.deivce_soft_ap_step3_editinfo_edit_user_name);
		mEditUserName.setNeedEye(false);
		mEditPassword = (ClearPasswordEditText) view.findViewById(R.id.deivce_soft_ap_step3_editinfo_edit_password);
		// Only the password field gets the show/hide toggle; the serial and user-name fields are
		// plain.
		mEditPassword.setNeedEye(true);
		
		// Pre-fills the user name with "admin"; the two lines at the end of initUI place the
		// cursor after it and focus that field.
		mEditUserName.setText("admin");
		
		ImageView scanAdd = (ImageView) view.findViewById(R.id.deivce_soft_ap_step3_editinfo_pic_scan);
		scanAdd.setOnClickListener(this);
		
		View nextBtn = view.findViewById(R.id.deivce_soft_ap_step3_editinfo_next_btn);
        nextBtn.setOnClickListener(this);
		mEditUserName.setSelection(mEditUserName.getText().toString().trim().length());
		mEditUserName.requestFocus();
		
	}
	
	private void initUIData()
	{
		if(mBundle != null)
		{
			// An argument Bundle without "deviceSN" yields null, which leaves the field empty.
			// When step four sends the user back, this restores the serial entered earlier.
			mEditDeviceSN.setText(mBundle.getString("deviceSN"));
		}
	}

	@Override
	public void onClick(View v) 
	{
		// Every click is dropped while UIUtility reports a fast double click.
		if(!UIUtility.isFastDoubleClick())
		{
			switch (v.getId()) 
			{
				case R.id.title_left_image:
					onGoStep2Fragment();
					break;
					
				case R.id.deivce_soft_ap_step3_editinfo_pic_scan:
					if (getActivity() != null)
					{
						// If the camera permission is missing, a dialog first explains why,
						// filling in the app name read from the manifest's "app_name" meta-data.
						// The scanner opens only from onGuarantee; close, finish and deny do
						// nothing, so the user stays on this screen.
						if (!HiPermission.checkPermission(getActivity(), Manifest.permission.CAMERA))
						{
							String appName = "";
							try {
								ApplicationInfo info = getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);
								appName = info.metaData.getString("app_name");
							} catch (PackageManager.NameNotFoundException e) {
								e.printStackTrace();
							}


							String msgStr = String.format(getActivity().getString(com.mm.logic.R.string.permission_camera_tips), appName);
							new CommonAlertDialog.Builder(getActivity())
									.setMessage(msgStr)

									.setPositiveButton(com.mm.logic.R.string.smartconfig_next, new CommonAlertDialog.OnClickListener()
									{
										@Override
										public void onClick(CommonAlertDialog dialog, int which)
										{
											//申请权限
											HiPermission.create(getActivity()).checkSinglePermission(Manifest.permission.CAMERA, new PermissionCallback()
											{
												@Override
												public void onClose() {

												}

												@Override
												public void onFinish()
												{
												}

												@Override
												public void onDeny(String permission, int position) {

												}


												@Override
												public void onGuarantee(String permission,
																		int position)
												{
													Intent openCameraIntent = new Intent(getActivity(), CaptureActivity.class);
													startActivityForResult(openCameraIntent, SCAN_DEVICE_QRCODE);
												}
											});

										}
									})
									.show();


						}
						else
                        {
                            // Permission already granted: the scanner opens directly with the same
                            // request code.
                            Intent openCameraIntent = new Intent(getActivity(), CaptureActivity.class);
                            startActivityForResult(openCameraIntent, SCAN_DEVICE_QRCODE);
                        }
					}
					break;
					
				case R.id.deivce_soft_ap_step3_editinfo_next_btn:
					if(onValidateEdit())
					{
						// Values are trimmed before they are stored. The fragment writes into its
						// own argument Bundle, so the next call to onValidateEdit and step four
						// both see the updated keys.
						mBundle.putString("deviceSN", mEditDeviceSN.getText().toString().trim());
						mBundle.putString("userName", mEditUserName.getText().toString().trim());
						mBundle.putString("password", mEditPassword.getText().toString().trim());
						
						DeviceSoftAPStep4WifiConfigFragment step4 = new DeviceSoftAPStep4WifiConfigFragment();
						step4.setArguments(mBundle);
						onReplaceFragment(step4);
					}
					

				// With no break on the next-button case, control falls through to this default,
				// which only breaks.
				default:
					break;
			}
		}
		
	}
	
	/**
	 * Checks run in a fixed order: empty serial, serial already registered, empty user name, empty
	 * password. The first failure shows its toast and returns false; later checks are skipped.
	 */
	private boolean onValidateEdit()
	{
		if("".equals(mEditDeviceSN.getText().toString().trim()))
		{
			showToast(com.mm.logic.R.string.dev_msg_sn_null, Toast.LENGTH_SHORT);
			return false;
		}
		
		// The serial is trimmed and upper-cased, then looked up twice, once with "0" and once with
		// "37777". The third argument is 1 when the activity's module is "DOOR" and 2 otherwise. A
		// match in either lookup rejects the serial.
		if("DOOR".equals(((DeviceSoftAPActivity)getActivity()).getCurrentModule()))
		{
			if(DeviceManager.instance().isDevExist(mEditDeviceSN.getText().toString().trim().toUpperCase(),"0",1) || 
					DeviceManager.instance().isDevExist(mEditDeviceSN.getText().toString().trim().toUpperCase(),"37777",1))
			{
				showToast(com.mm.logic.R.string.dev_msg_dev_exsit, Toast.LENGTH_SHORT);
				return false;
			}
		}
		else
		{
			if(DeviceManager.instance().isDevExist(mEditDeviceSN.getText().toString().trim().toUpperCase(),"0",2) || 
					DeviceManager.instance().isDevExist(mEditDeviceSN.getText().toString().trim().toUpperCase(),"37777",2))
			{
				showToast(com.mm.logic.R.string.dev_msg_dev_exsit, Toast.LENGTH_SHORT);
				return false;
			}
		}
		if("".equals(mEditUserName.getText().toString().trim()))
		{
			showToast(com.mm.logic.R.string.dev_msg_username_null, Toast.LENGTH_SHORT);
			return false;
		}
		
		if("".equals(mEditPassword.getText().toString().trim()))
		{
			showToast(com.mm.logic.R.string.common_msg_pwd_modify_pwd_not_null, Toast.LENGTH_SHORT);
			return false;
		}
		return true;
	}
	
	/**
	 * 返回第二步
	 */
	private void onGoStep2Fragment()
	{
		// Step two is rebuilt without arguments, so whatever it showed earlier is not restored
		// from this Bundle.
		DeviceSoftAPStep2SetWifiFragment step2 = new DeviceSoftAPStep2SetWifiFragment();
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		

		ft.replace(R.id.device_soft_ap_content,step2);
		// commitAllowingStateLoss lets the swap go through even after the activity state is saved,
		// at the cost of possibly losing it on restore.
		ft.commitAllowingStateLoss();
	}
	
	/**
	 * 切换到指定的 Fragment
	 */
	private void onReplaceFragment(BaseFragment fragment)
	{
		// Both transitions replace whatever sits in R.id.device_soft_ap_content and add nothing to
		// the back stack.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.device_soft_ap_content,fragment);
		ft.commitAllowingStateLoss();
	}
	
}
