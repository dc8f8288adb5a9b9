/*
 * Drives adding a cloud device after a code scan through a chain of asynchronous tasks whose
 * callbacks return to this object. checkDevice starts a CheckDeviceTask and, in parallel, a thread
 * that probes the device's online state through LoginSAASModule. onCheckDeviceResult then runs
 * register, device-type and bind checks, and a device that passes goes through an online check, a
 * P2P login check and binding before the view is sent to preview. Failures reach IDeviceDetailView
 * mostly through CheckDeviceResult with codes between 700 and 708. createSAASDevice must run
 * first, since the login and bind steps read the DeviceEntity it stores.
 */
package com.mm.android.direct.cctv.devicemanager.controller;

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
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.logic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance is the listener for all five task types, which is how each step's result reaches
 * the next step in this same object.
 */
public class DeviceDetailController implements CheckDeviceTask.OnCheckDeviceResultListener, BindDeviceTask.OnBindDeviceResultListener, SetDeviceTimeZoneTask.OnSetDeviceTimeZoneListener, CheckDeviceIsOnlineTask.OnCheckDeviceIsOnlineListener, CheckDeviceP2PLoginResultTask.OnCheckDeviceP2PLoginListener {
    private IDeviceDetailView mDeviceDetailView;

    /**
     * Set by createSAASDevice and read by the P2P login, bind and preview steps.
     */
    private DeviceEntity mDeviceEntity;
    /**
     * Written by the IsDahuaDevice thread and read in onCheckDeviceResult; when true, the whole
     * check chain is skipped in favour of GoDahuaDeviceConnnect.
     */
    private boolean mIsDahuaDevice;
    private Context mContext;


    public DeviceDetailController(IDeviceDetailView addView, Context context){
        this.mDeviceDetailView = addView;
        this.mContext = context;
    }

    /**
     * 创建SAAS设备Entity
     */
    public DeviceEntity createSAASDevice(String mDeviceSn, String mUserName, String mUserPsw, String mDeviceName, int previewType, int playbackType){
        mDeviceEntity = new DeviceEntity();
        mDeviceEntity.setBelongModule(0);
        // The device password is encrypted with AesEncrypt256, with the account login password as
        // the first argument; this encrypted form is what the later login params and tasks
        // receive.
        String encryptPsw = Easy4IpComponentApi.instance().AesEncrypt256(ProviderManager.getAccountProvider().getLoginPassword(), mUserPsw);
        mDeviceEntity.setSN(mDeviceSn);
        mDeviceEntity.setDeviceName(mDeviceName);
        mDeviceEntity.setUserName(mUserName);
        mDeviceEntity.setPassWord(encryptPsw);
        // Offsets shift the caller's values: previewType 0 is stored as 2 and playbackType 0 as 1.
        mDeviceEntity.setPreviewType(previewType + 2);
        mDeviceEntity.setPlaybackType(playbackType + 1);
        // Port is fixed at 37777, the same value checkP2PLoginResult passes as the login port.
        mDeviceEntity.setPort("37777");
        mDeviceEntity.setAlarmSunscription("0");
        return mDeviceEntity;
    }

    /**
     * 1、获取设备序列号 2、扫码后检测设备是否已经存在
     */
    public void checkDevice(final String mResult){
        final CheckDeviceTask checkDeviceTask = new CheckDeviceTask(this);
        // The two leading arguments are empty strings and the scanned text goes third; the result
        // arrives in onCheckDeviceResult.
        checkDeviceTask.execute("","",mResult);

        // The probe runs on its own thread alongside the task and is handed the task so it can
        // signal when it is done.
        IsDahuaDevice isDahuaDevice = new IsDahuaDevice(mResult, checkDeviceTask);
        new Thread(isDahuaDevice).start();

    }

    public class IsDahuaDevice implements Runnable {
        private String mSN;
        private CheckDeviceTask mCheckDeviceTask;


        public IsDahuaDevice(String mSN, CheckDeviceTask checkDeviceTask) {
            this.mSN = mSN;
            this.mCheckDeviceTask = checkDeviceTask;
        }

        @Override
        public void run() {
            LogHelper.i("blue", "isDahuaDeviceOnline start", null);
            mIsDahuaDevice = LoginSAASModule.instance().isDeviceOnline(mSN, "relay.example");
            LogHelper.i("blue", "isDahuaDeviceOnline overresult: " + mIsDahuaDevice, null);
            mCheckDeviceTask.onCheckCloudOver();
        }
    };

    /**
     * SN检测服务器
     */
    private boolean checkRegister(DeviceAddInfo addDeviceInfo){
        // Passes only when deviceExist equals "exist" ignoring case; any other value, including
        // null, reports code 700 and stops the chain.
        boolean ret = true;
        if ("exist".equalsIgnoreCase(addDeviceInfo.getDeviceExist())){
            LogHelper.i("blue", "checkRegister pass", null);
        }else {
            mDeviceDetailView.CheckDeviceResult(700, addDeviceInfo);
            LogHelper.i("blue", "checkRegister failed", null);
            ret =  false;
        }
        return ret;
    }

    /**
     * 判断设备类型，走不同的配置流程
     */
    private boolean checkSupportDevice(DeviceAddInfo addDeviceInfo){
        boolean ret = true;
        // Easy4IP access type always leaves the add chain for GoDahuaDeviceConnnect, and PaaS does
        // too unless its ability contains "Auth"; any other type, such as P2P, passes.
        if ("Easy4IP".equalsIgnoreCase(addDeviceInfo.getAccessType())) {//精灵摄像机
            LogHelper.d("blue","device platform = 1",null);
            mDeviceDetailView.GoDahuaDeviceConnnect();
            ret = false;
        } else {
            if ("PaaS".equalsIgnoreCase(addDeviceInfo.getAccessType())) {
                if (!addDeviceInfo.getAbility().contains("Auth")) {
                    LogHelper.d("blue","mClass not contain, current =" + addDeviceInfo.getAccessType(),null);
                    mDeviceDetailView.GoDahuaDeviceConnnect();
                    ret = false;
                }
            }
        }
        return ret;
    }

    /**
     * 检测当前账号是否是自己绑定的设备，否和同步共享检测
     */
    @SuppressLint("StringFormatInvalid")
    private boolean checkBind(DeviceAddInfo addDeviceInfo){
        boolean ret = false;
        String bindStatus = addDeviceInfo.getBindStatus();
        String bindAcount = addDeviceInfo.getBindAcount();
        // In synchronize mode the bind account is handed to goSynchronizeLocal as a one-element
        // list and ret stays false, so the online check never runs.
        if (mDeviceDetailView.getSynchronizedState()) {
            LogHelper.d("blue","checkBind by other, synchronize true",null);
            List<String> users = new ArrayList<>();
            users.add(bindAcount);
            mDeviceDetailView.goSynchronizeLocal(users, addDeviceInfo.getDeviceSn());
        }else{
            // bindByMe and bindByOther both stop the chain; only another status, including null,
            // returns true.
            if ("bindByMe".equalsIgnoreCase(bindStatus)) {
                mDeviceDetailView.CheckDeviceResult(701, addDeviceInfo);
            } else {
                if ("bindByOther".equalsIgnoreCase(bindStatus)) {
                    String otherAdd = mContext.getResources().getString(R.string.cloud_add_device_bind_by_others);
                    try {
                        // If the localized text's format specifiers do not fit the single account
                        // argument, String.format throws, and code 703 with the repeat message is
                        // reported instead of 702.
                        String mShow = String.format(otherAdd, bindAcount);
                        mDeviceDetailView.CheckDeviceResult(702, mShow);
                    } catch (Exception e) {
                        String bindRepeatAdd = mContext.getResources().getString(R.string.cloud_add_device_bind_repeat);
                        mDeviceDetailView.CheckDeviceResult(703, bindRepeatAdd);
                    }
                    ret = false;
                } else {
                    ret = true;
                    LogHelper.i("blue", "checkBind pass", null);
                }
            }
        }

        return ret;
    }

    /**
     * 检测设备是否在线
     */
    private void checkIsOnline(DeviceAddInfo addDeviceInfo) {
        // The result arrives in onCheckDeviceIsOnlineResult.
        CheckDeviceIsOnlineTask checkDeviceIsOnlineTask = new CheckDeviceIsOnlineTask(addDeviceInfo, this);
        checkDeviceIsOnlineTask.execute();
    }

    /**
     * 设备登录验证
     */
    private void checkP2PLoginResult(DeviceAddInfo addDeviceInfo){
        List<DeviceLoginParams> loginList = new ArrayList<>();
        // Login uses the entity's SN, username and encrypted password with port 37777; the second
        // argument is 0.
        DeviceLoginParams deviceLoginParams = new DeviceLoginParams(mDeviceEntity.getSN(), 0, 37777, mDeviceEntity.getUserName(), mDeviceEntity.getPassWord());
        ExtP2PInfo extP2PInfo = new ExtP2PInfo();
        // The extra P2P destination is the entity's RTSP port when positive, otherwise 554: an
        // RTSP port of 0 yields 554, while 8554 stays 8554.
        extP2PInfo.setDstPort(mDeviceEntity.getRtspPort() > 0 ? mDeviceEntity.getRtspPort() : 554);
        List<ExtP2PInfo> extP2PInfos = new ArrayList<>();
        extP2PInfos.add(extP2PInfo);
        deviceLoginParams.setExtP2PInfo(extP2PInfos);
        loginList.add(deviceLoginParams);
        // The device is registered with LoginSAASModule and its port fetch requested, in that
        // order, before the login check task starts.
        LoginSAASModule.instance().addP2PDevices(loginList);
        LoginSAASModule.instance().fetchDevicePort(loginList);
        // The result arrives in onCheckDeviceP2PLoginResult; the task receives the account login
        // password and getUsername(3).
        CheckDeviceP2PLoginResultTask checkDeviceP2PLoginResultTask = new CheckDeviceP2PLoginResultTask(mDeviceEntity, ProviderManager.getAccountProvider().getLoginPassword(), this, addDeviceInfo, mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
        checkDeviceP2PLoginResultTask.execute();
    }


    @Override
    public void onCheckDeviceResult(int result, DeviceAddInfo addDeviceInfo) {
        // The probe flag takes priority, so when it is true the task result is not examined at
        // all.
        if (mIsDahuaDevice) {//当前为精灵摄像机
            mDeviceDetailView.GoDahuaDeviceConnnect();
        } else {
            // 20000 is the pass code here. Each check reports its own failure and returns false,
            // so a later check runs only when all earlier ones passed; any other result is
            // forwarded with code 705.
            if (result == 20000) {
                if (checkRegister(addDeviceInfo)){
                    if(checkSupportDevice(addDeviceInfo)){
                        if (checkBind(addDeviceInfo)){
                            checkIsOnline(addDeviceInfo);
                        }
                    }
                }
            } else {
                mDeviceDetailView.CheckDeviceResult(705, result);
            }
        }
    }

    @Override
    public void onCheckDeviceIsOnlineResult(int result, DeviceAddInfo addDeviceInfo) {
        // A non-zero result still continues to the P2P login when the access type is P2P, and only
        // other types report code 704; result 0 always continues.
        if (result != 0) {
            if ("P2P".equalsIgnoreCase(addDeviceInfo.getAccessType())) {
                LogHelper.i("blue", "PlatForm 0, continue add", null);
                checkP2PLoginResult(addDeviceInfo);
                return;
            }
            mDeviceDetailView.CheckDeviceResult(704, result);
            LogHelper.i("blue", "checkIsOnline failed", null);
        } else {
            LogHelper.i("blue", "checkIsOnline pass", null);
            checkP2PLoginResult(addDeviceInfo);
        }
    }

    @Override
    public void onCheckDeviceP2PLoginResult(int result, int leftLogTimes, int channelNum, DeviceAddInfo addDeviceInfo) {
        if (result == 20000) {
            LogHelper.i("blue", "checkP2PLoginResult pass", null);
            // The channel count from the login step is stored on the entity before binding.
            this.mDeviceEntity.setChannelCount(channelNum);
            // Binding receives a zero-filled two-element double array and an empty string
            // alongside the entity and account credentials; its result arrives in
            // onBindDeviceResult.
            BindDeviceTask task = new BindDeviceTask(addDeviceInfo, new double[2], this, "", this.mDeviceEntity, ProviderManager.getAccountProvider().getLoginPassword(), ProviderManager.getAccountCustomProvider().getUsername(3), mContext);
            task.execute();
        } else {
            LogHelper.i("blue", "checkP2PLoginResult failed", null);
            // A failed login hands the view the raw result and the remaining attempt count.
            mDeviceDetailView.CheckDeviceLoginResult(result, leftLogTimes);
        }
    }

    @Override
    public void onBindDeviceResult(int result) {
        if (result == 20000) {
            LogHelper.i("blue", "checkBindResult pass", null);
            // Devices with devPlatform 1 or higher call onSetDeviceTimeZoneResult directly with -1
            // rather than running a time-zone task, so both success branches end in GoPreview.
            if (this.mDeviceEntity.getDevPlatform() >= 1) {
                onSetDeviceTimeZoneResult(-1);
            } else {
                mDeviceDetailView.GoPreview(this.mDeviceEntity.getSN());
            }
        } else {
            // A bind failure reports code 708 with an empty Object as payload.
            mDeviceDetailView.CheckDeviceResult(708, new Object());
        }
    }

    @Override
    public void onSetDeviceTimeZoneResult(int result) {
        // The result is not examined: any value, including the -1 passed from onBindDeviceResult,
        // opens the preview for the entity's SN.
        mDeviceDetailView.GoPreview(this.mDeviceEntity.getSN());
    }
}
