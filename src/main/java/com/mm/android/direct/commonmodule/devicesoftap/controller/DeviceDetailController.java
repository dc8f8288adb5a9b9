/*
 * Drives the add-device check chain for one serial number and reports each outcome to an
 * IDeviceDetailView. createSAASDevice builds the DeviceEntity that later steps read. checkDevice
 * then starts a CheckDeviceTask alongside a thread that sets mIsDahuaDevice. Each async task calls
 * back into this controller, which moves the chain forward: support, registration and bind checks,
 * an online check, a P2P login, binding, and finally navigation to the device list or the preview.
 * Each failure stops the chain after passing a numeric code to the view.
 */
package com.mm.android.direct.commonmodule.devicesoftap.controller;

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

public class DeviceDetailController implements CheckDeviceTask.OnCheckDeviceResultListener, BindDeviceTask.OnBindDeviceResultListener, SetDeviceTimeZoneTask.OnSetDeviceTimeZoneListener, CheckDeviceIsOnlineTask.OnCheckDeviceIsOnlineListener, CheckDeviceP2PLoginResultTask.OnCheckDeviceP2PLoginListener {

    private Context mContext;
    /**
     * Set only by createSAASDevice, and read by the P2P login, bind and navigation steps, so that
     * call must come before a check reaches the online step.
     */
    private DeviceEntity mDeviceEntity;
    private IDeviceDetailView mDeviceDetailView;
    /**
     * Written by the IsDahuaDevice thread and read in onCheckDeviceResult; when true, every other
     * check is skipped.
     */
    private boolean mIsDahuaDevice;

    public DeviceDetailController(IDeviceDetailView dAddDeviceOptionsActivity, Context contexts) {
        mDeviceDetailView = dAddDeviceOptionsActivity;
        mContext = contexts;

    }

    /**
     * Builds and keeps the entity for a new device, with the password passed through AesEncrypt256
     * together with the account login password. The UI type indices are shifted, so previewType 0
     * is stored as 2 and playBackType 1 as 2. Port 37777 matches the port used for the P2P login.
     */
    public DeviceEntity createSAASDevice(String deviceSN, String userName, String pwd, String deviceName, int previewType, int playBackType) {
        mDeviceEntity = new DeviceEntity();
        mDeviceEntity.setBelongModule(0);
        String dv_pwd = Easy4IpComponentApi.instance().AesEncrypt256(ProviderManager.getAccountProvider().getLoginPassword(), pwd);
        mDeviceEntity.setSN(deviceSN); // 叶子台设备 SN
        mDeviceEntity.setDeviceName(deviceName);
        mDeviceEntity.setUserName(userName);
        mDeviceEntity.setPassWord(dv_pwd);
        mDeviceEntity.setPreviewType(previewType + 2);
        mDeviceEntity.setPlaybackType(playBackType + 1);
        mDeviceEntity.setPort("37777");
        mDeviceEntity.setAlarmSunscription("0");
        return mDeviceEntity;
    }

    /**
     * 检测设备类型 ，依次是<br/>
     * 1、设备是否可添加 <br/>
     * 2、设备注册状态 <br/>
     * 3、设备绑定状态 <br/>
     *
     * @param deviceSN
     */

    public void checkDevice(String deviceSN) {
        LogHelper.i("blue", "door checkDevice start", null);
        CheckDeviceTask checkDeviceTask = new CheckDeviceTask(this);
        // The first two execute arguments are empty strings; only the serial number carries data.
        checkDeviceTask.execute("", "", deviceSN);

        // 确认是否大华设备，并根据结果跳转页面
        IsDahuaDevice isDahuaDevice = new IsDahuaDevice(deviceSN, checkDeviceTask);
        // The online lookup runs on its own thread, in parallel with the task just started.
        Thread pThread = new Thread(isDahuaDevice);
        pThread.start();
    }


    /**
     * Asks LoginSAASModule whether the serial number is online at a fixed host, stores the answer
     * in the outer mIsDahuaDevice, and then signals the given task.
     */
    public class IsDahuaDevice implements Runnable {

        private String mSN;
        private CheckDeviceTask mCheckDeviceTask;

        public IsDahuaDevice(String sn, CheckDeviceTask checkDeviceTask) {
            mSN = sn;
            mCheckDeviceTask = checkDeviceTask;
        }

        @Override
        public void run() {
            LogHelper.i("blue", "isDahuaDeviceOnline start", null);
            mIsDahuaDevice = LoginSAASModule.instance().isDeviceOnline(mSN, "www.dahuap2pcloud.com");

            LogHelper.i("blue", "isDahuaDeviceOnline overresult: " + mIsDahuaDevice, null);
            // Called after the flag is written, because onCheckDeviceResult reads that flag to
            // decide whether to skip all checks.
            mCheckDeviceTask.onCheckCloudOver();
        }

    }

    /**
     * Passes only when the device-exist field equals exist, ignoring case; any other value, null
     * included, reports 700 with the info and fails.
     */
    private boolean checkRegister(DeviceAddInfo deviceAddInfo) {
        if (!"exist".equalsIgnoreCase(deviceAddInfo.getDeviceExist())) {
            mDeviceDetailView.CheckDeviceResult(700, deviceAddInfo);
            LogHelper.i("blue", "checkRegister failed", null);
            return false;
        }

        LogHelper.i("blue", "checkRegister pass", null);
        return true;
    }

    /**
     * Returns true only for PaaS access whose catalog contains DB, and only when the OEM module
     * needs a cloud account. Easy4IP, any other or null access type, and PaaS without DB in the
     * catalog all go to GoDahuaDeviceConnnect. PaaS with DB but no cloud account reports 707.
     * Every false path has already notified the view.
     */
    private boolean checkSupportDevice(DeviceAddInfo addDeviceInfo) {
        if ("Easy4IP".equalsIgnoreCase(addDeviceInfo.getAccessType())) {
            LogHelper.d("blue", "device platform = 1", null);
            mDeviceDetailView.GoDahuaDeviceConnnect();
        } else if ("PaaS".equalsIgnoreCase(addDeviceInfo.getAccessType())) {
            if (addDeviceInfo.getCatalog() == null || !addDeviceInfo.getCatalog().contains("DB")) {
                LogHelper.d("blue", "mClass not contain, current =" + addDeviceInfo.getCatalog(), null);
                mDeviceDetailView.GoDahuaDeviceConnnect();
            } else if (OEMMoudle.instance().isNeedCloudAccount()) {
                return true;
            } else {
                mDeviceDetailView.CheckDeviceResult(707, addDeviceInfo);
            }
        } else {
            mDeviceDetailView.GoDahuaDeviceConnnect();
        }

        return false;
    }

    /**
     * A status of bindByMe reports 701 and bindByOther reports 702 with a formatted message; any
     * other status, null included, passes.
     */
    private boolean checkBind(DeviceAddInfo addDeviceInfo) {
        String bindByWho = addDeviceInfo.getBindStatus();
        String bindAccount = addDeviceInfo.getBindAcount();
        if ("bindByMe".equalsIgnoreCase(bindByWho)) {
            mDeviceDetailView.CheckDeviceResult(701, addDeviceInfo);
        } else if ("bindByOther".equalsIgnoreCase(bindByWho)) {
            String errorStr = mContext.getResources().getString(R.string.cloud_add_device_bind_by_others);
            String errorNotity = null;
            // If formatting the bind-by-others text with the account throws, the generic
            // repeat-bind message is sent with 703 instead.
            try {
                errorNotity = String.format(errorStr, bindAccount);
                mDeviceDetailView.CheckDeviceResult(702, errorNotity);
            } catch (Exception e) {
                errorNotity = mContext.getResources().getString(R.string.cloud_add_device_bind_repeat);
                mDeviceDetailView.CheckDeviceResult(703, errorNotity);
            }

        } else {
            LogHelper.i("blue", "checkBind pass", null);
            return true;
        }
        return false;
    }

    private void checkIsOnline(DeviceAddInfo addDeviceInfo) {
        // The result comes back in onCheckDeviceIsOnlineResult.
        CheckDeviceIsOnlineTask checkDeviceIsOnlineTask = new CheckDeviceIsOnlineTask(addDeviceInfo, this);
        checkDeviceIsOnlineTask.execute();
    }


    /**
     * Registers the device for P2P with the stored credentials on port 37777, plus one extra P2P
     * entry for the RTSP port. That port is 554 when the entity's port is 0 or less, so 0 becomes
     * 554. It then asks for the device port and starts the task whose result arrives in
     * onCheckDeviceP2PLoginResult.
     */
    private void checkP2PLoginResult(DeviceAddInfo addDeviceInfo) {

        List<DeviceLoginParams> loginList = new ArrayList<DeviceLoginParams>();
        DeviceLoginParams deviceLoginParams = new DeviceLoginParams(mDeviceEntity.getSN(), 0, 37777, mDeviceEntity.getUserName(), mDeviceEntity.getPassWord());
        ExtP2PInfo extP2PInfo = new ExtP2PInfo();
        extP2PInfo.setDstPort(mDeviceEntity.getRtspPort() > 0 ? mDeviceEntity.getRtspPort() : 554);
        List<ExtP2PInfo> extP2PInfos = new ArrayList<ExtP2PInfo>();
        extP2PInfos.add(extP2PInfo);
        deviceLoginParams.setExtP2PInfo(extP2PInfos);
        loginList.add(deviceLoginParams);
        LoginSAASModule.instance().addP2PDevices(loginList);
        LoginSAASModule.instance().fetchDevicePort(loginList);
        CheckDeviceP2PLoginResultTask checkDeviceP2PLoginResultTask = new CheckDeviceP2PLoginResultTask(mDeviceEntity, ProviderManager.getAccountProvider().getLoginPassword(), this, addDeviceInfo, mContext,
                ProviderManager.getAccountCustomProvider().getUsername(3));
        checkDeviceP2PLoginResultTask.execute();
    }


    /**
     * 叶子台设备过滤流程
     *
     * @param errorCode    错误码
     * @param addDeviceInfo
     */
    @Override
    public void onCheckDeviceResult(int errorCode, DeviceAddInfo addDeviceInfo) {
        // 如果是大华设备，不走叶子台，直接跳转
        if (mIsDahuaDevice) {
            mDeviceDetailView.GoDahuaDeviceConnnect();
            return;
        }


        // 先检测返回结果
        if (errorCode == 20000){
            // 依次检测
            // 1、设备是否支持 2、设备注册状态 3、设备绑定状态 绑定 4、设备在线状态
            if (!checkSupportDevice(addDeviceInfo) || !checkRegister(addDeviceInfo) || !checkBind(addDeviceInfo))
                return;

            // Reached only when support, registration and binding all pass. The chain stops at the
            // first failing check, whose method has already told the view, so the order matters:
            // an unsupported device is never also reported as unregistered.
            checkIsOnline(addDeviceInfo);
        } else {
            // 提示网络错误信息
            mDeviceDetailView.CheckDeviceResult(705, errorCode);
        }
    }

    @Override
    public void onCheckDeviceIsOnlineResult(int errorCode, DeviceAddInfo addDeviceInfo) {
        // Zero means online. A nonzero code fails with 704 unless the access type is P2P, which
        // still tries the P2P login.
        if (errorCode != 0) {
            // P2P方式继续添加
            if ("P2P".equalsIgnoreCase(addDeviceInfo.getAccessType())) {
                LogHelper.i("blue", "PlatForm 0, continue add AccessType:" + addDeviceInfo.getAccessType(), null);
                checkP2PLoginResult(addDeviceInfo);
            } else {
                // 设备不在线
                mDeviceDetailView.CheckDeviceResult(704, errorCode);
                LogHelper.i("blue", "checkIsOnline failed", null);
            }
        } else {
            LogHelper.i("blue", "checkIsOnline pass", null);
            checkP2PLoginResult(addDeviceInfo);
        }
    }

    @Override
    public void onCheckDeviceP2PLoginResult(int loginRet, int loginErrorCode, int channelNum, DeviceAddInfo addDeviceInfo) {
        // On 20000 the channel count is stored on the entity and binding starts with a two-element
        // coordinate array of zeros; any other value hands both login codes to the view.
        if (loginRet == 20000) {
            LogHelper.i("blue", "checkP2PLoginResult pass", null);
            mDeviceEntity.setChannelCount(channelNum);
            BindDeviceTask bindDeviceTask = new BindDeviceTask(addDeviceInfo, new double[2], this, "", mDeviceEntity, ProviderManager.getAccountProvider().getLoginPassword(),
                    ProviderManager.getAccountCustomProvider().getUsername(3), mContext);
            bindDeviceTask.execute();
        } else {
            LogHelper.i("blue", "checkP2PLoginResult failed", null);
            mDeviceDetailView.CheckDeviceLoginResult(loginRet, loginErrorCode);
        }
    }

    @Override
    public void onBindDeviceResult(int result) {
        // Any result other than 20000 does nothing further.
        if (result == 20000) {
            LogHelper.i("blue", "checkBindResult pass", null);
            if (mDeviceEntity.getDevPlatform() >= 1) {
                // Platform 1 or above goes straight to the time-zone result handler with -1. That
                // handler ignores its argument, so both branches end in the same navigation.
                onSetDeviceTimeZoneResult(-1);
            } else {
                if (mDeviceEntity.getDeviceType() == 6) {
                    mDeviceDetailView.GoDeviceList();
                } else {
                    mDeviceDetailView.GoPreview(mDeviceEntity.getSN());
                }
            }
        }
    }

    @Override
    public void onSetDeviceTimeZoneResult(int result) {
        // device type 6 returns to the device list instead of the preview
        if (mDeviceEntity.getDeviceType() == 6) {
            mDeviceDetailView.GoDeviceList();
        } else {
            mDeviceDetailView.GoPreview(mDeviceEntity.getSN());
        }
    }


}
