/*
 * Step four of the soft-AP flow: it logs into the device with the deviceIP, userName and password
 * from its argument Bundle and asks it for its Wi-Fi list. GetDeviceSSIDListTask is started in
 * onCreate and again on try-again, and reports back through onGetDeviceSSIDResult. Success stores
 * the list under "ssids" in the shared Bundle and moves on to step five. Three particular error
 * codes show the password-error view, and any other failure shows the try-again view. Each result
 * also passes the task handle and the mIsChangePwd flag to DeviceSoftAPActivity.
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
import com.company.NetSDK.NET_OUT_WLAN_ACCESSPOINT;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.buss.commonmodule.device.GetDeviceSSIDListTask;

public class DeviceSoftAPStep4WifiConfigFragment extends  BaseFragment implements View.OnClickListener, GetDeviceSSIDListTask.GetDeviceSSIDListener
{

	/**	数据	 */
	private Bundle mBundle;
	
	/**	提示	 */
	private View mConnectingView;
	/**	密码错误	 */
	private View mErrorPwdView;
	/**	try again	 */
	private View mErrorTryAgain;
	
	/**	Step4结束状态	 */
	private boolean mIsChangePwd 		= false;

	@Override
	public void handleMessage(Message msg) 
	{

	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The lookup starts as soon as the fragment is created, before its view exists. Without
		// arguments no task starts, and the connecting view stays as the layout defines it.
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.device_soft_ap_step4_wificonfig, container, false);
		initUI(view);
		return view;
	}
	
	private void initData()
	{
		if(getActivity() != null)
		{
			((DeviceSoftAPActivity)getActivity()).onSetCurrentFragment(this);
		}
		mBundle = getArguments();
		if(mBundle != null)
		{
			String ip = mBundle.getString("deviceIP");
			String userName = mBundle.getString("userName");
			String password = mBundle.getString("password");
			GetDeviceSSIDListTask task = new GetDeviceSSIDListTask(this,ip, userName, password);
			task.execute();
		}
	}
	
	private void initUI(View view)
	{
		View titleView = view.findViewById(R.id.deivce_soft_ap_step4_wificonifg_title);
		((TextView)titleView.findViewById(R.id.title_center)).setText(com.mm.logic.R.string.add_devices_wifi);
		ImageView backImg = ((ImageView)titleView.findViewById(R.id.title_left_image));
		backImg.setBackgroundResource(com.mm.logic.R.drawable.title_manage_back_btn);
		backImg.setOnClickListener(this);
		ImageView closeImg = ((ImageView)titleView.findViewById(R.id.title_right_image));
		closeImg.setBackgroundResource(com.mm.logic.R.drawable.common_title_close);
		// The close icon is shown only here; tapping it leaves the choice to the activity's exit
		// dialog.
		closeImg.setVisibility(View.VISIBLE);
		closeImg.setOnClickListener(this);

		mConnectingView = view.findViewById(R.id.deivce_soft_ap_step4_wificonifg_connecting);
		mErrorPwdView = view.findViewById(R.id.deivce_soft_ap_step4_wificonifg_error_pwd);
		mErrorTryAgain = view.findViewById(R.id.deivce_soft_ap_step4_wificonifg_error_tryagain);
		
		View editPwd = view.findViewById(R.id.deivce_soft_ap_step4_wificonifg_change_pwd);
		editPwd.setOnClickListener(this);
		View tryAgain = view.findViewById(R.id.deivce_soft_ap_step4_wificonifg_try_again);
		tryAgain.setOnClickListener(this);

	}
	
	@Override
	public void onClick(View v) 
	{
		if(UIUtility.isFastDoubleClick())
		{
			return ;
		}
		switch (v.getId()) {
		case R.id.title_left_image:
			// Back and change-password both rebuild step three with this same Bundle, so its
			// initUIData refills the serial from "deviceSN".
			DeviceSoftAPStep3EditInfoFragment step3 = new DeviceSoftAPStep3EditInfoFragment();
			step3.setArguments(mBundle);
			onReplaceFragment(step3);
			break;
			
		case R.id.title_right_image:
			if(getActivity() != null)
			{
				((DeviceSoftAPActivity)getActivity()).onShowExitDialog();
			}
			break;
			
		case R.id.deivce_soft_ap_step4_wificonifg_change_pwd:
			DeviceSoftAPStep3EditInfoFragment step33 = new DeviceSoftAPStep3EditInfoFragment();
			step33.setArguments(mBundle);
			onReplaceFragment(step33);
			break;
			
		case R.id.deivce_soft_ap_step4_wificonifg_try_again:
			// Try-again reuses the stored credentials, so it only helps when the earlier failure
			// was not in them. The connecting view is shown and the error flag cleared before any
			// new result arrives.
			if(mBundle != null)
			{
				String ip = mBundle.getString("deviceIP");
				String userName = mBundle.getString("userName");
				String password = mBundle.getString("password");

				GetDeviceSSIDListTask task = new GetDeviceSSIDListTask(this,ip, userName, password);
				task.execute();
				
				mConnectingView.setVisibility(View.VISIBLE);
				mErrorPwdView.setVisibility(View.GONE);
				mErrorTryAgain.setVisibility(View.GONE);
				mIsChangePwd = false;
			}
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * 返回第一步
	 */
	private void onGoStep1Fragment()
	{
		// Builds a fresh step-one fragment and swaps it into the content container.
		DeviceSoftAPStep1GuideFragment step1 = new DeviceSoftAPStep1GuideFragment();
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.device_soft_ap_content,step1);
		ft.commitAllowingStateLoss();
	}
	
	/**
	 * 切换到指定的 Fragment
	 */
	private void onReplaceFragment(BaseFragment Fragment)
	{
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.device_soft_ap_content,Fragment);
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onGetDeviceSSIDResult(int errorcode, NET_OUT_WLAN_ACCESSPOINT ssids, long handle) 
	{
		// The task reports back asynchronously, so a result that arrives after the fragment has
		// left its activity is dropped entirely, handle included.
		if(getActivity() != null && isAdded())
		{
			((DeviceSoftAPActivity)getActivity()).setGetWifiListHandle(handle);
			if(errorcode == 0)
			{
				mIsChangePwd = false;
				// Success clears the error flag, then moves on. Step five receives the same
				// Bundle, now holding "ssids" alongside the device and login keys.
				mBundle.putSerializable("ssids", ssids);
				DeviceSoftAPStep5ShowWifiListFragment step5 = new DeviceSoftAPStep5ShowWifiListFragment();
				step5.setArguments(mBundle);
				onReplaceFragment(step5);
			}
			else if (errorcode == -2147483548 
					|| errorcode == -2147483531
					|| errorcode == -2147483547) 
			{
				// Only these three codes show mErrorPwdView, whose change-password button leads
				// back to step three.
				mIsChangePwd = true;
				mConnectingView.setVisibility(View.GONE);
				mErrorPwdView.setVisibility(View.VISIBLE);
				mErrorTryAgain.setVisibility(View.GONE);
			}
			else 
			{
				// Every other non-zero code shows the try-again view. The flag sent to the
				// activity below is true only in the previous branch.
				mIsChangePwd = false;
				mConnectingView.setVisibility(View.GONE);
				mErrorPwdView.setVisibility(View.GONE);
				mErrorTryAgain.setVisibility(View.VISIBLE);
			}
			((DeviceSoftAPActivity)getActivity()).onSetStep4SpecialState(mIsChangePwd);
		}
	}
	
}
