/*
 * Hosts the soft-AP device setup wizard, swapping step fragments into one content container and
 * sending the back key to an earlier step based on which step is current. Step fragments report
 * themselves through onSetCurrentFragment, and both onBackPressed and the exit dialog's confirm
 * button branch on that recorded fragment. The "module" intent extra is kept in a
 * DeviceSoftAPManager, and steps read it back through getCurrentModule. A Wi-Fi list login handle
 * is also stored here, so the exit dialog can log it out before finishing.
 */
package com.mm.android.direct.commonmodule.devicesoftap;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.Clearview.Direct.R;
import com.company.NetSDK.INetSDK;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragmentActivity;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;

public class DeviceSoftAPActivity extends BaseFragmentActivity {
	
	private DeviceSoftAPManager mDeviceSoftAPManager;
	
	/**
	 * Only fragments set this, not the replace helpers, so between a replace and the new
	 * fragment's onCreate it still points at the old step.
	 */
	private BaseFragment mCurrentFragment;
	
	/**
	 * Written only through onSetStep4SpecialState; nothing in this class reads it.
	 */
	private boolean mStep4SpecialIsChangePwd = false;
	
	/**
	 * -1 means no open login; the exit dialog logs out any other value and resets it to -1.
	 */
	private long mGetWifiListHandle = -1l;
	
	private CommonAlertDialog.Builder mAlertDialog;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_soft_ap);
        // The manager must exist before the first fragment's initUI calls getCurrentModule, or
        // that call would throw on a null manager.
        initData();
		initUI();
		onGoStep1Fragment();
    }
	
	

	@Override
	public void onBackPressed() {
		// A null current fragment matches no instanceof test and falls through to the default back
		// handling at the end.
		if(mCurrentFragment instanceof DeviceSoftAPStep1GuideFragment){
			finish();
		}else if(mCurrentFragment instanceof DeviceSoftAPStep2SetWifiFragment){
			onGoStep1Fragment();
		}else if(mCurrentFragment instanceof DeviceSoftAPStep3EditInfoFragment){
			onGoStep2Fragment();
		}else if(mCurrentFragment instanceof DeviceSoftAPStep4WifiConfigFragment){
			// Steps 4 and 5 both return to step 3 and hand it the current arguments bundle, so
			// values such as deviceIP from step 2 survive going back.
			Bundle bundle = mCurrentFragment.getArguments();
			DeviceSoftAPStep3EditInfoFragment step3Fragment = new DeviceSoftAPStep3EditInfoFragment();
			step3Fragment.setArguments(bundle);
			onReplaceFragment(step3Fragment);
		}else if(mCurrentFragment instanceof DeviceSoftAPStep5ShowWifiListFragment){
			Bundle bundle = mCurrentFragment.getArguments();
			DeviceSoftAPStep3EditInfoFragment step3Fragment = new DeviceSoftAPStep3EditInfoFragment();
			step3Fragment.setArguments(bundle);
			onReplaceFragment(step3Fragment);
		}else if(mCurrentFragment instanceof DeviceSoftAPStep6EditSSIDFragment){
			Bundle bundle = mCurrentFragment.getArguments();
			DeviceSoftAPStep5ShowWifiListFragment step5Fragment = new DeviceSoftAPStep5ShowWifiListFragment();
			step5Fragment.setArguments(bundle);
			onReplaceFragment(step5Fragment);
		}else if(mCurrentFragment instanceof DeviceSoftAPStep7ConfirmNetFragment){
			// Step 7 does not step back; it asks for confirmation through the exit dialog instead.
			onShowExitDialog();
		}else if(mCurrentFragment instanceof DeviceSoftAPStep8EditDeviceFragment || mCurrentFragment instanceof DeviceSoftAPStep8EditDeviceDoorFragment){
			// back is ignored on the final edit steps
			return;
		}else {
			super.onBackPressed();
		}
	}
	
	private void initData() {
		String module = getIntent().getStringExtra("module");
		mDeviceSoftAPManager = new DeviceSoftAPManager(module);
	}
	
	private void initUI(){
		 // Built once and reused by every onShowExitDialog call; setCancelable(false) leaves the
		 // two buttons as the only way to close it.
		 mAlertDialog = new CommonAlertDialog.Builder(this);
		 mAlertDialog.setMessage(com.mm.logic.R.string.device_soft_ap_exit_tips);
         mAlertDialog.setCancelable(false);
         mAlertDialog.setPositiveButton(com.mm.logic.R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
  			 @Override
  			 public void onClick(CommonAlertDialog dialog, int which) {
  				// Both step 8 screens close themselves through onClose, and the activity does not
  				// call finish in those branches.
  				if (mCurrentFragment instanceof DeviceSoftAPStep8EditDeviceFragment) {
					DeviceSoftAPStep8EditDeviceFragment mEditDeviceFragment = (DeviceSoftAPStep8EditDeviceFragment) mCurrentFragment;
					mEditDeviceFragment.onClose();
				} else if (mCurrentFragment instanceof DeviceSoftAPStep8EditDeviceDoorFragment) {
					DeviceSoftAPStep8EditDeviceDoorFragment mEditDeviceDoorFragment = (DeviceSoftAPStep8EditDeviceDoorFragment) mCurrentFragment;
					mEditDeviceDoorFragment.onClose();
				} else if(mCurrentFragment instanceof DeviceSoftAPStep5ShowWifiListFragment){
					// Logs out only when a handle was stored, then clears it so a second confirm
					// cannot log out the same handle again.
					if(mGetWifiListHandle != -1l){
						INetSDK.Logout(mGetWifiListHandle);
						mGetWifiListHandle = -1l;
					}
					finish();
				} else {
					finish();
				}
  				 dialog.dismiss();
  			 }
  		 });
         mAlertDialog.setNegativeButton(com.mm.logic.R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
  			 @Override
  			 public void onClick(CommonAlertDialog dialog, int which) {
  				 dialog.dismiss();
  			 }
  		 });
	}
	
	private void onGoStep1Fragment(){
		DeviceSoftAPStep1GuideFragment step1Fragment = new DeviceSoftAPStep1GuideFragment();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.device_soft_ap_content, step1Fragment);
		// commitAllowingStateLoss lets the replace run even after the activity's state has been
		// saved, at the cost of this change not being restored.
		ft.commitAllowingStateLoss();
	}
	
	private void onGoStep2Fragment(){
		DeviceSoftAPStep2SetWifiFragment step2Fragment = new DeviceSoftAPStep2SetWifiFragment();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.device_soft_ap_content, step2Fragment);
		ft.commitAllowingStateLoss();
	}
	
	private void onReplaceFragment(BaseFragment fragment){
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.device_soft_ap_content, fragment);
		ft.commitAllowingStateLoss();
	}
	
	/**
	 * Step fragments call this from onCreate, and back handling and the exit dialog rely on it.
	 */
	public void onSetCurrentFragment(BaseFragment fragment){
		mCurrentFragment = fragment;
	}
	
	public void onSetStep4SpecialState(boolean isChangePwd){
		mStep4SpecialIsChangePwd = isChangePwd;
	}
	
	public void onShowExitDialog(){
		if(mAlertDialog != null){
			mAlertDialog.show();
		}
	}
	
	public String getCurrentModule(){
		return mDeviceSoftAPManager.getCurrentModule(); 
	}
	
	/**
	 * Any value other than -1 is treated as an open login by the exit dialog.
	 */
	public void setGetWifiListHandle(long handle){
		mGetWifiListHandle = handle;
	}
	
	public long getGetWifiListHandle(){
		return mGetWifiListHandle;
	}
	
}
