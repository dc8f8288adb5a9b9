/*
 * Runs soft-AP device setup: it shows the guide fragment, and once gotoInit is called it polls the
 * SDK device search every second for a device whose serial number matches the "result" extra. The
 * SDK callback invoke records the match and posts a message, and mHandler then launches
 * DeviceInitActivity, shows a not-initialised toast, or shows a search-failed toast after the
 * timeout. tag, isFinish, mIsSearchOver and mSearchHandle are shared by run, invoke and the
 * handler, and onDestroy drops pending handler work and stops any running search.
 */
package com.mm.android.direct.commonmodule.deviceinit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.company.NetSDK.CB_fSearchDevicesCB;
import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.INetSDK;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragmentActivity;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.logic.R;
import com.mm.logic.utility.StringUtility;

public class DeviceInitAPActivity extends BaseFragmentActivity implements Runnable, CB_fSearchDevicesCB
{
    private CommonAlertDialog.Builder mAlertDialog;
	
	private BaseFragment mCurrentFragment;
	
	private static final int SEARCH_SUCCESS = 1;
	private static final int SEARCH_FAILD = 2;
	private static final int NOT_INIT = 3;
	private static final int TIME_OUT = 60;
	
	/**
	 * Zero means no search handle is held, and run, NOT_INIT and onDestroy set it back to zero
	 * after stopping a search.
	 */
	private long mSearchHandle = 0;
	
	private DEVICE_NET_INFO_EX devicNetInfo;
	
	private int tag;
	private boolean isFinish;
	private boolean mIsSearchOver = false;
	
	private boolean mIsAlarmboxModule = false;
	
    private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			hindProgressDialog();
			switch (msg.what)
			{
				case SEARCH_SUCCESS:
					// Setting mIsSearchOver stops run from rescheduling itself, and the device
					// info saved by invoke is passed to DeviceInitActivity under request code 100.
					mIsSearchOver = true;
					if (0 != mSearchHandle)
					{
						INetSDK.StopSearchDevices(mSearchHandle);
					}

					//搜到设备后跳转到初始化界面
					Intent intent = new Intent(DeviceInitAPActivity.this, DeviceInitActivity.class);
					intent.putExtra("devicNetInfo", devicNetInfo);
					intent.putExtra("fromAlarmBox", getIntent().getBooleanExtra("fromAlarmBox", false));
					startActivityForResult(intent, 100);
					break;
				case SEARCH_FAILD:
					if (DeviceInitAPActivity.this != null && hasWindowFocus())
						showToast(getResources().getString(R.string.device_init_search_failed), Toast.LENGTH_SHORT);
					break;
				case NOT_INIT:
					mIsSearchOver = true;
					if (0 != mSearchHandle)
					{
						INetSDK.StopSearchDevices(mSearchHandle);
						mSearchHandle = 0;
					}
					showToast(getResources().getString(R.string.device_init_not_init), Toast.LENGTH_SHORT);
					break;
				default:
					break;
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(com.Clearview.Direct.R.layout.device_init_ap);
		
		initUI();
		
		mIsAlarmboxModule = getIntent().getBooleanExtra("fromAlarmBox", false);
		DeviceInitAPStep1GuideFragment fragment = new DeviceInitAPStep1GuideFragment();
		onReplaceFragment(fragment);
	}
	
	@Override
	public void onBackPressed()
	{
		// mCurrentFragment is accurate only when fragments register through onSetCurrentFragment,
		// as the guide fragment does, and back from the Wi-Fi step returns to the guide instead of
		// leaving.
		if(mCurrentFragment instanceof DeviceInitAPStep1GuideFragment)
		{
			finish();
		}
		else if(mCurrentFragment instanceof DeviceinitAPStep2SetWifiFragment)
		{
			DeviceInitAPStep1GuideFragment fragment = new DeviceInitAPStep1GuideFragment();
			onReplaceFragment(fragment);
		}
		else
		{
			super.onBackPressed();
		}
	}
	
	private void initUI()
	{
		mAlertDialog = new CommonAlertDialog.Builder(this);
		mAlertDialog.setMessage(R.string.device_soft_ap_exit_tips);
		mAlertDialog.setCancelable(false);
		mAlertDialog.setPositiveButton(R.string.common_confirm,
				new CommonAlertDialog.OnClickListener() {
					@Override
					public void onClick(CommonAlertDialog arg0, int arg1) {

						finish();
						arg0.dismiss();
					}
				});
		mAlertDialog.setNegativeButton(R.string.common_cancel,
				new CommonAlertDialog.OnClickListener() {
					@Override
					public void onClick(CommonAlertDialog arg0, int arg1) {
						arg0.dismiss();
					}
				});
	}

	public void gotoInit()
	{
		showProgressDialog(getResources().getString(R.string.device_init_searching), false);
		// Resetting the counter and flags lets a later call start a full 60-tick search again, and
		// run executes on the main thread through mHandler.
		tag = 0;
		isFinish = false;
		mIsSearchOver = false;
		mHandler.post(this);
	}

	@Override
	public void run()
	{
		//开始搜索设备
		if (!mIsSearchOver)
		{
			// Worked example: the search restarts at tag 0, 5, 10 and so on up to 55, each time
			// stopping the previous handle first, and at tag 60 it restarts, is stopped at once
			// and SEARCH_FAILD is sent, about 60 seconds after gotoInit.
			if (0 == tag % 5)
			{
				if(0 != mSearchHandle)
				{
					INetSDK.StopSearchDevices(mSearchHandle);
					mSearchHandle = 0;
				}
				mSearchHandle = INetSDK.StartSearchDevices(this);
			}
		
			if(tag == TIME_OUT)
			{
				if(0 != mSearchHandle)
				{
					INetSDK.StopSearchDevices(mSearchHandle);
					mSearchHandle = 0;
				}
				mHandler.obtainMessage(SEARCH_FAILD).sendToTarget();
			}
			else
			{
				tag ++;
				mHandler.postDelayed(this, 1000);
			}
		}
	}
	
	/**
	 * Called by the SDK for each device it finds; isFinish lets only the first serial-number match
	 * count, and results reach the UI through mHandler messages.
	 */
	@Override
	public void invoke(DEVICE_NET_INFO_EX devicNetInfoEX)
	{
		//根据设备序列号判断是否搜索到设备
		if(!isFinish)
		{
		    String name = StringUtility.byteArray2String(devicNetInfoEX.szSerialNo);
			// The reported serial is upper-cased before the comparison, so the "result" extra must
			// already be upper case to match, and a null extra makes equals throw.
			if(getDeviceSN().equals(name.toUpperCase()))
			{
				isFinish = true;
				byte[] s = com.mm.android.direct.commonmodule.utility.StringUtility.getByteArray(devicNetInfoEX.byInitStatus);
				// Only the last byte of the converted init status is checked: any value other than
				// 1 is reported as NOT_INIT, and otherwise the device info is kept for the success
				// branch.
				if(s[s.length-1] != 1)
				{
					Message message = mHandler.obtainMessage(NOT_INIT, s[s.length - 1]);
					mHandler.sendMessage(message);
				}
				else
				{
					devicNetInfo = devicNetInfoEX;
					mHandler.obtainMessage(SEARCH_SUCCESS).sendToTarget();
				}
			}
		}
	}
	
	
	private String getDeviceSN()
	{
		return getIntent().getStringExtra("result");
	}
	
	public void onSetCurrentFragment(BaseFragment mFragment)
	{
		mCurrentFragment = mFragment;
	}
	
	private void onReplaceFragment(BaseFragment fragment)
	{
 		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
 		ft.replace(com.Clearview.Direct.R.id.device_init_ap_content, fragment);
 		ft.commitAllowingStateLoss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A 40004 result from DeviceInitActivity is passed on to this activity's own caller and
		// closes this screen as well.
		if (requestCode == 100
				&& resultCode == 40004){
			setResult(40004);
			finish();
		}
	}

	public boolean getIsAlarmboxModule(){
		return mIsAlarmboxModule;
	}

	@Override
	protected void onDestroy()
	{
		// Removing every callback and message ends the run loop, so nothing fires after
		// destruction.
		mHandler.removeCallbacksAndMessages(null);
		if (0 != mSearchHandle)
		{
			INetSDK.StopSearchDevices(mSearchHandle);
			mSearchHandle = 0;
		}
		super.onDestroy();
	}
}
