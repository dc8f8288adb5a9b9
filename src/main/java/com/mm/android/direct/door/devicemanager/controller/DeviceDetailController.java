/*
 * Runs the add-device flow as a chain of asynchronous steps, each listener callback starting the
 * next one. checkDevice starts a cloud check and, on its own thread, an online probe; the cloud
 * result then passes support, register and bind checks, an online check, a P2P login and a bind,
 * and ends by opening the device list or preview. Every stop along the way is reported to
 * IDeviceDetailView, mostly as a numeric code. The callbacks read mDeviceEntity, so
 * createSAASDevice must run before the flow reaches the P2P login.
 */
package com.mm.android.direct.door.devicemanager.controller;

import android.annotation.SuppressLint;
import android.content.Context;

import com.cloud.buss.adddevice.CheckDeviceIsOnlineTask;
import com.cloud.buss.adddevice.CheckDeviceP2PLoginResultTask;
import com.cloud.buss.adddevice.CheckDeviceTask;
import com.cloud.buss.adddevice.SetDeviceTimeZoneTask;
import com.cloud.buss.task.BindDeviceTask;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cctv.devicemanager.minterface.IDeviceDetailView;
import com.mm.android.mobilecommon.cloud.commonmodule.DeviceLoginParams;
import com.mm.android.mobilecommon.cloud.commonmodule.ExtP2PInfo;
import com.mm.android.mobilecommon.cloud.commonmodule.LoginSAASModule;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.logic.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceDetailController implements CheckDeviceTask.OnCheckDeviceResultListener, BindDeviceTask.OnBindDeviceResultListener, SetDeviceTimeZoneTask.OnSetDeviceTimeZoneListener, CheckDeviceIsOnlineTask.OnCheckDeviceIsOnlineListener, CheckDeviceP2PLoginResultTask.OnCheckDeviceP2PLoginListener{

	private Context mContext;
	private IDeviceDetailView mDeviceDetailView;
	private DeviceEntity mDeviceEntity;
	/**
	 * Set by IsDahuaDevice.run; when true, onCheckDeviceResult skips every other check and goes
	 * straight to GoDahuaDeviceConnnect.
	 */
	private boolean mIsDahuaDevice;
	
	public DeviceDetailController(IDeviceDetailView deviceDetailView, Context context){
		mDeviceDetailView = deviceDetailView;
		mContext = context;
	}
	
	public DeviceEntity createSAASDevice(String deviceSN, String userName,
			String pwd, String deviceName, int previewType ,int playbackType) {
		 // The entity is kept in mDeviceEntity so the later login, bind and navigation callbacks
		 // can use it.
		 mDeviceEntity = new DeviceEntity();
		 mDeviceEntity.setBelongModule(0);
		 // The password is stored only in AES-256 encrypted form, with the account's login
		 // password as the first argument to AesEncrypt256.
		 String temp = Easy4IpComponentApi.instance().AesEncrypt256(ProviderManager.getAccountProvider().getLoginPassword(), pwd);
		 mDeviceEntity.setSN(deviceSN);
		 mDeviceEntity.setDeviceName(deviceName);
		 mDeviceEntity.setUserName(userName);
		 mDeviceEntity.setPassWord(temp);
		 // The UI indices are shifted: previewType 0 is stored as 2 and playbackType 0 as 1.
		 mDeviceEntity.setPreviewType(previewType + 2);
		 mDeviceEntity.setPlaybackType(playbackType + 1);
		 // Same port that checkP2PLoginResult passes to DeviceLoginParams.
		 mDeviceEntity.setPort("37777");
		 mDeviceEntity.setAlarmSunscription("0");
		 return mDeviceEntity;
	}
	 
	public void checkDevice(String deviceSN){
		LogHelper.i("blue", "door checkDevice start", null);
		CheckDeviceTask checkDeviceTask = new CheckDeviceTask(this);
		// Both credential arguments are empty, so only the serial number identifies the device.
		checkDeviceTask.execute("", "", deviceSN);
		// Runs the online probe in parallel; when it finishes it calls onCheckCloudOver on this
		// same task.
		IsDahuaDevice isDahuaDevice = new IsDahuaDevice(deviceSN, checkDeviceTask);
		new Thread(isDahuaDevice).start();
	}
	
	public class IsDahuaDevice implements Runnable{

		private String mSN;
		private CheckDeviceTask mCheckDeviceTask;
		public IsDahuaDevice(String sn, CheckDeviceTask checkDeviceTask){
			mSN = sn;
			mCheckDeviceTask = checkDeviceTask;
		}
		
		@Override
		public void run() {
			LogHelper.i("blue", "isDahuaDeviceOnline start", null);
			// A blocking call, which is why it runs on a plain Thread rather than the caller's
			// thread.
			mIsDahuaDevice = LoginSAASModule.instance().isDeviceOnline(mSN, "device-cloud.example");
			LogHelper.i("blue", "isDahuaDeviceOnline overresult: " + mIsDahuaDevice, null);
			// Called only after mIsDahuaDevice has been written, so the task is notified once the
			// flag is set.
			mCheckDeviceTask.onCheckCloudOver();
		}
	}
	
	private boolean checkRegister(DeviceAddInfo addDeviceInfo){
		// Any deviceExist other than "exist" (any case), including null, reports code 700 and
		// stops the flow.
		if(!"exist".equalsIgnoreCase(addDeviceInfo.getDeviceExist())){
			mDeviceDetailView.CheckDeviceResult(700,addDeviceInfo);
			LogHelper.i("blue", "checkRegister failed", null);
			return false;
		}
		LogHelper.i("blue", "checkRegister pass", null);
		return true;
	}
	
	/**
	 * Returns true only for access type PaaS with a catalog containing "DB" and an OEM setting
	 * that needs a cloud account. Every other case either reports 707 or routes to
	 * GoDahuaDeviceConnnect. For example, access type "P2P" ends at the final
	 * GoDahuaDeviceConnnect.
	 */
	private boolean checkSupportDevice(DeviceAddInfo addDeviceInfo) {
		if ("Easy4IP".equalsIgnoreCase(addDeviceInfo.getAccessType())) {
			LogHelper.d("blue", "device platform = 1", null);
			mDeviceDetailView.GoDahuaDeviceConnnect();
			return false;
		} else if ("PaaS".equalsIgnoreCase(addDeviceInfo.getAccessType())) {
			if (addDeviceInfo.getCatalog() != null&& addDeviceInfo.getCatalog().contains("DB")) {
				if(!OEMMoudle.instance().isNeedCloudAccount()){
					mDeviceDetailView.CheckDeviceResult(707, addDeviceInfo);
					return false;
				}
				return true;
			} else {
				LogHelper.d("blue",	"mClass not contain, current =getCatalog" + addDeviceInfo.getCatalog(),	null);
				mDeviceDetailView.GoDahuaDeviceConnnect();
				return false;
			}
		}
		mDeviceDetailView.GoDahuaDeviceConnnect();
		return false;
	}
	
	@SuppressLint("StringFormatInvalid")
	private boolean checkBind(DeviceAddInfo addDeviceInfo){
		// bindByMe reports 701, bindByOther reports 702 with the binding account, and any other
		// status, null included, passes.
		String tag = addDeviceInfo.getBindStatus();
		String bindAcount = addDeviceInfo.getBindAcount();
		if("bindByMe".equalsIgnoreCase(tag)){
			mDeviceDetailView.CheckDeviceResult(701,addDeviceInfo);
			return false;
		}else if("bindByOther".equalsIgnoreCase(tag)){
			String temp  = mContext.getResources().getString(R.string.cloud_add_device_bind_by_others);
			try {
				// If the resource string cannot take the account as its argument, format throws
				// and the generic repeat message is sent as 703 instead.
				temp = String.format(temp, bindAcount);
				mDeviceDetailView.CheckDeviceResult(702, temp);
			} catch (Exception e) {
				temp  = mContext.getResources().getString(R.string.cloud_add_device_bind_repeat);
				mDeviceDetailView.CheckDeviceResult(703, temp);
				return false;
			}
			return false;
		}
		LogHelper.i("blue", "checkBind pass", null);
		return true;
	}
	
	private void checkIsOnline( DeviceAddInfo addDeviceInfo){
		CheckDeviceIsOnlineTask task = new CheckDeviceIsOnlineTask(addDeviceInfo, this);
		task.execute();
	}
	
	private void checkP2PLoginResult(DeviceAddInfo addDeviceInfo){
		List<DeviceLoginParams> paramsList = new ArrayList<DeviceLoginParams>();
		// Port 37777 matches createSAASDevice; the password is the encrypted one stored on the
		// entity.
		DeviceLoginParams params = new DeviceLoginParams(mDeviceEntity.getSN(), 0, 37777, mDeviceEntity.getUserName(), mDeviceEntity.getPassWord());
		ExtP2PInfo info = new ExtP2PInfo();
		// Uses the entity's RTSP port when it is positive, otherwise 554; a port of 0 gives 554.
		info.setDstPort(mDeviceEntity.getRtspPort() > 0 ? mDeviceEntity.getRtspPort() : 554);
		List<ExtP2PInfo> infoList = new ArrayList<ExtP2PInfo>();
		infoList.add(info);
		params.setExtP2PInfo(infoList);
		paramsList.add(params);
		// The device is registered with the P2P module and its port fetched before the login task
		// checks the result.
		LoginSAASModule.instance().addP2PDevices(paramsList);
		LoginSAASModule.instance().fetchDevicePort(paramsList);
		CheckDeviceP2PLoginResultTask loginResultTask = new CheckDeviceP2PLoginResultTask(mDeviceEntity
				, ProviderManager.getAccountProvider().getLoginPassword()
				, this, addDeviceInfo, mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
		loginResultTask.execute();
	}

	@Override
	public void onCheckDeviceResult(int result, DeviceAddInfo addDeviceInfo) {
		if(mIsDahuaDevice){
			mDeviceDetailView.GoDahuaDeviceConnnect();
		}else{
			if(result == 20000){
				// The && chain runs the checks in order and stops at the first that fails; each
				// failing check has already told the view why.
				if(checkSupportDevice(addDeviceInfo) && checkRegister(addDeviceInfo) && checkBind(addDeviceInfo))
					checkIsOnline(addDeviceInfo);
			}else{
				// Any cloud result other than 20000 is sent on as 705 with the raw code.
				mDeviceDetailView.CheckDeviceResult(705,result);
			}
		}
	}

	@Override
	public void onCheckDeviceIsOnlineResult(int result, DeviceAddInfo addDeviceInfo) {
		// 0 means online. Otherwise P2P access types still try the login, and all others report
		// 704.
		if(result == 0){
			LogHelper.i("blue", "checkIsOnline pass", null);
			checkP2PLoginResult(addDeviceInfo);
		}else{
			if("P2P".equalsIgnoreCase(addDeviceInfo.getAccessType())){
				LogHelper.i("blue", "PlatForm 0, continue add", null);
				checkP2PLoginResult(addDeviceInfo);
			}else{
				mDeviceDetailView.CheckDeviceResult(704, result);
				LogHelper.i("blue", "checkIsOnline failed", null);
			}
		}
	}

	@Override
	public void onCheckDeviceP2PLoginResult(int result, int leftLogTimes, int channelNum, DeviceAddInfo addDeviceInfo) {
		if(result == 20000){
			LogHelper.i("blue", "checkP2PLoginResult pass", null);
			mDeviceEntity.setChannelCount(channelNum);
			// Stores the channel count reported by the login before binding, with a location of
			// {0,0}.
			BindDeviceTask task = new BindDeviceTask(addDeviceInfo, new double[]{0,0}, this, "", mDeviceEntity, 
					ProviderManager.getAccountProvider().getLoginPassword(), ProviderManager.getAccountCustomProvider().getUsername(3), mContext);
			task.execute();
		}else{
			LogHelper.i("blue", "checkP2PLoginResult failed", null);
			// Passes the raw result and the remaining login attempts so the view can show them.
			mDeviceDetailView.CheckDeviceLoginResult(result, leftLogTimes);
		}
		
	}

	@Override
	public void onBindDeviceResult(int result) {
		if(result == 20000){
			LogHelper.i("blue", "checkBindResult pass", null);
			// For platform 1 or higher, this calls the time-zone callback directly with -1, which
			// only navigates; no time-zone task is started here.
			if(mDeviceEntity.getDevPlatform() >= 1){
				onSetDeviceTimeZoneResult(-1);
			}else{
				if (mDeviceEntity.getDeviceType() == 6) {
					mDeviceDetailView.GoDeviceList();
                } else {
                	mDeviceDetailView.GoPreview(mDeviceEntity.getSN());
                }
			}
		}else{
			LogHelper.i("blue", "checkBindResult failed", null);
			mDeviceDetailView.CheckDeviceResult(705, result);
		}
	}

	@Override
	public void onSetDeviceTimeZoneResult(int result) {
		// The result is ignored; device type 6 goes to the device list, and every other type goes
		// to the preview for its serial number.
		if (mDeviceEntity.getDeviceType() == 6) {
			mDeviceDetailView.GoDeviceList();
        } else {
        	mDeviceDetailView.GoPreview(mDeviceEntity.getSN());
        }
	}
}
