/*
 * Runs the cloud add-device flow for a device serial number as a chain of async tasks whose
 * listener callbacks all land on this controller. createSAASDevice builds the shared DeviceEntity,
 * and it must run before the P2P login step, which reads that entity. checkDevice starts
 * CheckDeviceTask and a thread that probes the device. Then onCheckDeviceResult runs the register,
 * support and bind checks, online check, P2P login, bind, and finally preview. Each failure stops
 * the chain and reports a numeric code to IDeviceDetailView.
 */
package com.mm.android.devicemodule.devicemanager_base.controller;

import android.annotation.SuppressLint;
import android.content.Context;

import com.cloud.buss.adddevice.CheckDeviceIsOnlineTask;
import com.cloud.buss.adddevice.CheckDeviceP2PLoginResultTask;
import com.cloud.buss.adddevice.CheckDeviceTask;
import com.cloud.buss.adddevice.SetDeviceTimeZoneTask;
import com.cloud.buss.task.BindDeviceTask;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.devicemodule.R;
import com.mm.android.direct.cctv.devicemanager.minterface.IDeviceDetailView;
import com.mm.android.mobilecommon.cloud.commonmodule.DeviceLoginParams;
import com.mm.android.mobilecommon.cloud.commonmodule.ExtP2PInfo;
import com.mm.android.mobilecommon.cloud.commonmodule.LoginSAASModule;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.ArrayList;
import java.util.List;

public class DeviceDetailController implements CheckDeviceTask.OnCheckDeviceResultListener,
        BindDeviceTask.OnBindDeviceResultListener, SetDeviceTimeZoneTask.OnSetDeviceTimeZoneListener,
        CheckDeviceIsOnlineTask.OnCheckDeviceIsOnlineListener,
        CheckDeviceP2PLoginResultTask.OnCheckDeviceP2PLoginListener {

    private IDeviceDetailView mDeviceDetailView;
    private Context mContext;

    /**
     * Built by createSAASDevice and later read by the P2P login, bind and preview steps, so it
     * must not be null when those steps run.
     */
    private DeviceEntity mDeviceEntity;
    /**
     * Written by the IsDahuaDevice background thread and read in onCheckDeviceResult, where true
     * sends the user straight to the device connect page.
     */
    private boolean mIsDahuaDevice;

    public DeviceDetailController(IDeviceDetailView deviceDetailView, Context context) {
        mDeviceDetailView = deviceDetailView;
        mContext = context;
    }

    /**
     * Create saas device device entity.
     *
     * @param deviceSN     the device sn
     * @param userName     the user name
     * @param pwd          the pwd
     * @param deviceName   the device name
     * @param previewType  the preview type
     * @param playbackType the playback type
     * @return the device entity
     */
    public DeviceEntity createSAASDevice(String deviceSN, String userName, String pwd,
                                         String deviceName, int previewType, int playbackType) {
        mDeviceEntity = new DeviceEntity();
        mDeviceEntity.setBelongModule(0);

        // The device password is passed through AesEncrypt256 with the account login password as
        // the first argument, and only the result is stored on the entity.
        String token = Easy4IpComponentApi.instance().AesEncrypt256(ProviderManager.getAccountProvider().getLoginPassword(), pwd);
        mDeviceEntity.setSN(deviceSN);
        mDeviceEntity.setDeviceName(deviceName);
        mDeviceEntity.setUserName(userName);
        mDeviceEntity.setPassWord(token);
        // The entity stores offset values: previewType 0 is stored as 2 and playbackType 0 as 1.
        mDeviceEntity.setPreviewType(previewType + 2);
        mDeviceEntity.setPlaybackType(playbackType + 1);
        // Same port number that checkP2PLoginResult passes to DeviceLoginParams.
        mDeviceEntity.setPort("37777");
        mDeviceEntity.setAlarmSunscription("0");

        return mDeviceEntity;
    }

    public void checkDevice(String deviceSN) {
        CheckDeviceTask checkDeviceTask = new CheckDeviceTask(this);
        // The task gets two empty strings and the serial, while the probe thread runs alongside it
        // and calls onCheckCloudOver on the same task when it finishes.
        checkDeviceTask.execute("", "", deviceSN);
        IsDahuaDevice isDahuaDevice = new IsDahuaDevice(deviceSN, checkDeviceTask);
        new Thread(isDahuaDevice).start();

    }

    /**
     * Probes the device on its own thread because isDeviceOnline is called synchronously here,
     * then records the answer in the outer mIsDahuaDevice field.
     */
    public class IsDahuaDevice implements Runnable {
        private String mSN;
        private CheckDeviceTask mCheckDeviceTask;

        /**
         * Instantiates a new Is dahua device.
         *
         * @param SN              the sn
         * @param checkDeviceTask the check device task
         */
        public IsDahuaDevice(String SN, CheckDeviceTask checkDeviceTask) {
            mSN = SN;
            mCheckDeviceTask = checkDeviceTask;
        }

        public void run() {

            LogHelper.i("blue", "isDahuaDeviceOnline start", null);
            mIsDahuaDevice = LoginSAASModule.instance().isDeviceOnline(mSN, "p2p-relay.example");
            LogHelper.i("blue", "isDahuaDeviceOnline overresult: " + mIsDahuaDevice, null);
            // Tells the check task that the probe is done once mIsDahuaDevice holds its result.
            mCheckDeviceTask.onCheckCloudOver();
        }
    }


    /**
     * Check whether the device is registered on the cloud.
     *
     * @param deviceAddInfo device checked info
     * @return boolean: true if the device is registered, false otherwise.
     */
    private boolean checkRegister(DeviceAddInfo deviceAddInfo) {
        boolean result = true;
        // Writing the constant first keeps a null exist flag from throwing, so it simply counts as
        // unregistered and reports code 700.
        if (!"exist".equalsIgnoreCase(deviceAddInfo.getDeviceExist())) {
            mDeviceDetailView.CheckDeviceResult(700, deviceAddInfo);
            result = false;
            LogHelper.i("blue", "checkRegister failed", null);
        } else {
            LogHelper.i("blue", "checkRegister pass", null);
        }
        return result;
    }

    /**
     * Check whether the device is support for cloud call. Easy4IP devices and PaaS devices whose
     * model is not IPC/NVR/SD/HCVR/DVR/XVR/IVSS are not supported.
     * If the device is not support, client jump to the device connect page.
     *
     * @return boolean: true means device supported, false for not supported.
     */
    private boolean checkSupportDevice(DeviceAddInfo addDeviceInfo) {
        boolean result = true;

        // Only Easy4IP and PaaS access types can fail here; any other type, such as P2P, keeps
        // result true.
        if ("Easy4IP".equalsIgnoreCase(addDeviceInfo.getAccessType())) {
            LogHelper.d("blue", "device platform = 1", null);
            result = false;
            mDeviceDetailView.GoDahuaDeviceConnnect();

        } else if ("PaaS".equalsIgnoreCase(addDeviceInfo.getAccessType())) {

            // The match is by substring on the upper-cased model, so "ipc-hfw" passes through IPC,
            // while a model such as "VTO2000" matches none of the seven strings and goes to the
            // connect page.
            if (addDeviceInfo.getDeviceModel().toUpperCase().contains("IPC")
                    || addDeviceInfo.getDeviceModel().toUpperCase().contains("NVR")
                    || addDeviceInfo.getDeviceModel().toUpperCase().contains("SD")
                    || addDeviceInfo.getDeviceModel().toUpperCase().contains("HCVR")
                    || addDeviceInfo.getDeviceModel().toUpperCase().contains("DVR")
                    || addDeviceInfo.getDeviceModel().toUpperCase().contains("XVR")
                    || addDeviceInfo.getDeviceModel().toUpperCase().contains("IVSS")) {
                result = true;
            } else {
                result = false;
                LogHelper.d("blue", "mClass not contain, current =" + addDeviceInfo.getDeviceModel(), null);
                mDeviceDetailView.GoDahuaDeviceConnnect();

            }
        }
        return result;
    }

    /**
     * Check whether the device is bind by this user or by another user.
     *
     * @param addDeviceInfo current device checked info
     * @return boolean: true means check bind pass, false for bind failed.
     */
    @SuppressLint("StringFormatInvalid")
    private boolean checkBind(DeviceAddInfo addDeviceInfo) {
        // Starts false so that every branch except the final unbound case stops the chain.
        boolean result = false;

        String bindStatus = addDeviceInfo.getBindStatus();
        String bindAcount = addDeviceInfo.getBindAcount();

        // The synchronize state is checked before the bind status, so when it is on, the bound
        // account is handed over as a one-element list whatever the status says.
        if (mDeviceDetailView.getSynchronizedState()) {
            LogHelper.d("blue", "checkBind by other, synchronize true", null);
            List<String> accounts = new ArrayList<>();
            accounts.add(bindAcount);
            mDeviceDetailView.goSynchronizeLocal(accounts, addDeviceInfo.getDeviceSn());

        } else if ("bindByMe".equalsIgnoreCase(bindStatus)) {
            mDeviceDetailView.CheckDeviceResult(701, addDeviceInfo);

        } else if ("bindByOther".equalsIgnoreCase(bindStatus)) {
            String oldMsg = mContext.getResources().getString(R.string.cloud_add_device_bind_by_others);
            // String.format can throw if the resource's placeholders do not fit the account
            // argument; the catch then falls back to the generic repeat message with code 703
            // instead of 702.
            try {
                final String msg = String.format(oldMsg, bindAcount);
                mDeviceDetailView.CheckDeviceResult(702, msg);

            } catch (Exception e) {
                String msg = mContext.getResources().getString(R.string.cloud_add_device_bind_repeat);
                mDeviceDetailView.CheckDeviceResult(703, msg);
            }
        } else {
            LogHelper.i("blue", "checkBind pass", null);
            result = true;
        }
        return result;
    }

    /**
     * Check whether the device is online.
     *
     * @param addDeviceInfo addDeviceInfo:  current device checked info
     */
    private void checkIsOnline(DeviceAddInfo addDeviceInfo) {
        CheckDeviceIsOnlineTask checkDeviceIsOnlineTask = new CheckDeviceIsOnlineTask(addDeviceInfo, this);
        checkDeviceIsOnlineTask.execute();
    }

    /**
     * Check if you can login p2p device down.
     *
     * @param addDeviceInfo the add device info
     */
    private void checkP2PLoginResult(DeviceAddInfo addDeviceInfo) {

        List<DeviceLoginParams> loginList = new ArrayList<>();
        // Uses the serial, user name and encrypted password from createSAASDevice, with port 37777
        // as in the entity.
        DeviceLoginParams deviceLoginParams = new DeviceLoginParams(mDeviceEntity.getSN(), 0, 37777
                , mDeviceEntity.getUserName(), mDeviceEntity.getPassWord());
        ExtP2PInfo extP2PInfo = new ExtP2PInfo();
        // A positive RTSP port is used as given; zero or negative falls back to 554.
        extP2PInfo.setDstPort(mDeviceEntity.getRtspPort() > 0 ? mDeviceEntity.getRtspPort() : 554);
        List<ExtP2PInfo> extP2PInfos = new ArrayList<>();
        extP2PInfos.add(extP2PInfo);
        deviceLoginParams.setExtP2PInfo(extP2PInfos);
        loginList.add(deviceLoginParams);
        // The device is added to the SAAS module and its ports are fetched before the login task
        // starts.
        LoginSAASModule.instance().addP2PDevices(loginList);
        LoginSAASModule.instance().fetchDevicePort(loginList);


        CheckDeviceP2PLoginResultTask checkDeviceTask = new CheckDeviceP2PLoginResultTask(
                mDeviceEntity, ProviderManager.getAccountProvider().getLoginPassword(), this,
                addDeviceInfo, mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
        checkDeviceTask.execute();
    }

    @Override
    public void onCheckDeviceResult(int result, DeviceAddInfo addDeviceInfo) {

        LogUtil.debugLog("lyw", "onCheckDeviceResult result:" + result + "--mIsDahuaDevice:" + mIsDahuaDevice);

        // The probe result takes precedence over the task result, and its value is whatever the
        // thread has written by the time this callback runs.
        if (mIsDahuaDevice) {
            mDeviceDetailView.GoDahuaDeviceConnnect();
        } else {
            // 20000 is the success code; the nested ifs stop at the first check that fails, and
            // that check has already reported to the view.
            if (result == 20000) {
                if (checkRegister(addDeviceInfo)) {
                    if (checkSupportDevice(addDeviceInfo)) {
                        if (checkBind(addDeviceInfo)) {
                            checkIsOnline(addDeviceInfo);
                        }
                    }

                }
            } else {
                // Any non-success result is passed on to the view under code 705.
                mDeviceDetailView.CheckDeviceResult(705, result);
            }

        }

    }

    @Override
    public void onCheckDeviceIsOnlineResult(int result, DeviceAddInfo addDeviceInfo) {

        // A non-zero online result is fatal only for non-P2P devices; P2P devices go on to the
        // login check, just as online devices do.
        if (result != 0) {
            //如果为P2P设备,应该继续流程往下走，不应return.
            if ("P2P".equalsIgnoreCase(addDeviceInfo.getAccessType())) {
                LogHelper.i("blue", "PlatForm 0, continue add", null);
                checkP2PLoginResult(addDeviceInfo);
            } else {
                mDeviceDetailView.CheckDeviceResult(704, result);
                LogHelper.i("blue", "checkIsOnline failed", null);
            }
        } else {
            LogHelper.i("blue", "checkIsOnline pass", null);

            checkP2PLoginResult(addDeviceInfo);
        }

    }

    @Override
    public void onCheckDeviceP2PLoginResult(int result, int leftLogTimes,
                                            int channels, DeviceAddInfo addDeviceInfo) {
        if (result == 20000) {
            LogHelper.i("blue", "checkP2PLoginResult pass", null);
            // The channel count from the login result is saved on the entity before binding, so
            // the bind task sees it.
            mDeviceEntity.setChannelCount(channels);

            // The bind task is given a two-element double array, which starts as zeros.
            BindDeviceTask bindDeviceTask = new BindDeviceTask(addDeviceInfo, new double[2],
                    this, "", mDeviceEntity, ProviderManager.getAccountProvider().getLoginPassword(),
                    ProviderManager.getAccountCustomProvider().getUsername(3), mContext);
            bindDeviceTask.execute();
        } else {
            LogHelper.i("blue", "checkP2PLoginResult failed", null);
            mDeviceDetailView.CheckDeviceLoginResult(result, leftLogTimes);
        }

    }

    @Override
    public void onBindDeviceResult(int result) {
        if (result == 20000) {
            LogHelper.i("blue", "checkBindResult pass", null);
            // Platform 1 or higher goes through onSetDeviceTimeZoneResult(-1), which ignores its
            // argument, so both branches end in GoPreview with the serial.
            if (mDeviceEntity.getDevPlatform() >= 1) {
                onSetDeviceTimeZoneResult(-1);
            } else {
                mDeviceDetailView.GoPreview(mDeviceEntity.getSN());
            }
        } else {
            // A failed bind reports code 708 with a placeholder object as its payload.
            mDeviceDetailView.CheckDeviceResult(708, new Object());

        }

    }

    @Override
    public void onSetDeviceTimeZoneResult(int result) {

        mDeviceDetailView.GoPreview(mDeviceEntity.getSN());

    }

}
