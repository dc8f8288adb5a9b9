/*
 * Runs the cloud add-device check chain and reports each outcome as a message on the caller's
 * Handler. checkDevice starts CheckDeviceTask together with a thread that sets mIsDahuaDevice.
 * onCheckDeviceResult then runs the bind, register and support checks, and if all pass it starts
 * the online check, then the P2P login check, then binding. Each task calls back into this object
 * through its listener interface, so control moves from task to callback to the next task.
 * mDeviceEntity, built by createSAASDevice, is shared by the login, bind and time-zone callbacks.
 */
package com.mm.android.deviceaddbase.dispatcher;

import android.content.Context;
import android.os.Handler;

import com.cloud.buss.adddevice.CheckDeviceIsOnlineTask;
import com.cloud.buss.adddevice.CheckDeviceP2PLoginResultTask;
import com.cloud.buss.adddevice.CheckDeviceTask;
import com.cloud.buss.adddevice.SetDeviceTimeZoneTask;
import com.cloud.buss.task.BindDeviceTask;
import com.cloud.buss.task.GetSingeDeviceAlarmConfigsTask;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.mobilecommon.cloud.commonmodule.LoginSAASModule;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.concurrent.Executors;

public class AddDetailDispatcher implements CheckDeviceTask.OnCheckDeviceResultListener,
                                            BindDeviceTask.OnBindDeviceResultListener,
                                            SetDeviceTimeZoneTask.OnSetDeviceTimeZoneListener,
                                            CheckDeviceIsOnlineTask.OnCheckDeviceIsOnlineListener,
                                            CheckDeviceP2PLoginResultTask.OnCheckDeviceP2PLoginListener {
    /**
     * Read by the P2P login, bind and time-zone callbacks, so createSAASDevice must have run
     * before the chain reaches the login step.
     */
    private DeviceEntity mDeviceEntity;
    private Handler mHandler;
    private Context mContext;
    /**
     * Written by the IsDahuaDevice thread and read in onCheckDeviceResult. When it is true, the
     * cloud result is ignored and GODAHUACONNECT is posted.
     */
    private boolean mIsDahuaDevice;

    /**
     * Holds the last DeviceAddInfo given to onCheckDeviceResult; it is null until the first result
     * arrives.
     */
    public DeviceAddInfo mAddDeviceInfo;

    /**
     * Codes 700 to 709 are failure outcomes and 800 to 803 are navigation outcomes, all sent as
     * Message.what on mHandler. The bind codes 13045 and 13046 are also sent as what values and
     * fall outside both ranges.
     */
    public static final int NOTREGISTER = 700;
    public static final int BOUNDBYSELF = 701;
    public static final int BOUNDBYOTHER = 702;
    public static final int BOUNDBYUNKNOWN = 703;
    public static final int DEVICEOFFLINE = 704;
    public static final int CONNECTERROR = 705;
    public static final int NOSUPPORTADD = 706;
    public static final int UNSUPPORTUSORCA = 707;
    public static final int BINDDEVICEFAILED = 708;
    public static final int CHECKLOGINRESULT = 709;
    public static final int GODAHUACONNECT = 800;
    public static final int GOPREVIEW = 801;
    public static final int GODEVICELIST = 802;
    public static final int GOTIMEZONECONFIG = 803;


    public AddDetailDispatcher(Handler handler, Context context){
        this.mHandler = handler;
        this.mContext = context;
    }

    /**
     * While no result has arrived, this returns a new empty DeviceAddInfo on each call; that
     * object is not stored, so changes made to it are lost.
     */
    public DeviceAddInfo getAddDeviceInfo(){
        if (mAddDeviceInfo == null){
             return new DeviceAddInfo();
        }

        return mAddDeviceInfo;
    }

    /**
     * Replaces mDeviceEntity with a fresh entity on each call. The device token goes through
     * AesEncrypt256 with the account login password as its first argument, and the entity stores
     * that output rather than the raw token.
     */
    public DeviceEntity createSAASDevice(String deviceId, String userName, String deviceTokenPsd,
                                         String alias, int previewType, int paDevType) {
        mDeviceEntity = new DeviceEntity();
        mDeviceEntity.setBelongModule(0);
        String loginPwd = ProviderManager.getAccountProvider().getLoginPassword();
        String localDeviceTokenPsd = Easy4IpComponentApi.instance().AesEncrypt256(loginPwd, deviceTokenPsd);
        mDeviceEntity.setSN(deviceId);
        mDeviceEntity.setDeviceName(alias);
        mDeviceEntity.setUserName(userName);
        mDeviceEntity.setPassWord(localDeviceTokenPsd);
        // The stored preview type is the input plus 2; for example previewType 1 is stored as 3.
        mDeviceEntity.setPreviewType(previewType + 2);
        mDeviceEntity.setPlaybackType(paDevType);
        // The port and the alarm subscription flag are fixed here and do not come from the
        // arguments.
        mDeviceEntity.setPort("37777");
        mDeviceEntity.setAlarmSunscription("0");
        return mDeviceEntity;
    }

    /**
     * Starts two pieces of work at once: the cloud check task for this serial and a thread running
     * the online query for the same serial. The task's result returns through onCheckDeviceResult.
     */
    public void checkDevice(String deviceSN){
        CheckDeviceTask checkDeviceTask = new CheckDeviceTask(this);
        checkDeviceTask.execute("","",deviceSN);
        IsDahuaDevice runnable = new IsDahuaDevice(deviceSN,checkDeviceTask);
        new Thread(runnable).start();//如果设备在线会传回true
    }

    /**
     * Runs the blocking online query off the calling thread and stores its answer in the outer
     * mIsDahuaDevice. Only after that does it call onCheckCloudOver on the task it was given, so
     * the flag is written before that notification.
     */
    public class IsDahuaDevice implements Runnable{
        private String mSN;
        private CheckDeviceTask mCheckDeviceTask;
        public IsDahuaDevice(String deviceSn, CheckDeviceTask checkDeviceTask){
            mSN = deviceSn;
            mCheckDeviceTask = checkDeviceTask;
        }

        @Override
        public void run() {
            LogHelper.i("addlog", "isDahuaDeviceOnline start", null);
            AddDetailDispatcher.this.mIsDahuaDevice = LoginSAASModule.instance().isDeviceOnline(mSN, "www.p2pcloud.example");
            LogHelper.i("addlog", "isDahuaDeviceOnline overresult: " + AddDetailDispatcher.this.mIsDahuaDevice, null);
            mCheckDeviceTask.onCheckCloudOver();
        }
    }

    /**
     * Passes only when getDeviceExist() equals "exist" ignoring case. A null or any other value
     * posts NOTREGISTER and returns false.
     */
    private boolean checkRegister(DeviceAddInfo deviceAddInfo) {
        boolean eligible = false;
        if ("exist".equalsIgnoreCase(deviceAddInfo.getDeviceExist())) {
            eligible = true;
            LogHelper.i("addlog", "checkRegister pass", null);
        } else {
            mHandler.obtainMessage(NOTREGISTER).sendToTarget();
            LogHelper.i("addlog", "checkRegister failed", null);
        }

        return eligible;
    }

    /**
     * Fails only for the access type matched in the first branch, which posts GODAHUACONNECT. PaaS
     * and every other value, including null, return true.
     */
    private boolean checkSupportDevice(DeviceAddInfo deviceAddInfo){
        boolean eligible = true;
        if ("Easy4IP".equalsIgnoreCase(deviceAddInfo.getAccessType())) {
            LogHelper.d("addlog", "device platform = 1 AccessType:" + deviceAddInfo.getAccessType(), null);
            this.mHandler.obtainMessage(GODAHUACONNECT).sendToTarget();
            eligible = false;
        } else if ("PaaS".equalsIgnoreCase(deviceAddInfo.getAccessType())) {

        }
        return eligible;
    }

    /**
     * Returns true only when the bind status is neither bindByMe nor bindByOther (ignoring case),
     * so a null or unknown status passes. For bindByOther the bind account is formatted into the
     * resource string; if formatting throws, the generic repeat-bind text is sent as
     * BOUNDBYUNKNOWN instead.
     */
    private boolean checkBind(DeviceAddInfo deviceAddInfo){
        boolean result = false;
        String bindStatus = deviceAddInfo.getBindStatus();
        String bindAcount = deviceAddInfo.getBindAcount();
        if ("bindByMe".equalsIgnoreCase(bindStatus)) {
            mHandler.obtainMessage(BOUNDBYSELF).sendToTarget();
        } else if ("bindByOther".equalsIgnoreCase(bindStatus)) {
            String message_new = mContext.getResources().getString(R.string.cloud_add_device_bind_by_others_new);
            try {
                message_new = String.format(message_new, new Object[] {bindAcount});
                mHandler.obtainMessage(BOUNDBYOTHER, message_new).sendToTarget();
            } catch (Exception e) {
                message_new = mContext.getResources().getString(R.string.cloud_add_device_bind_repeat);
                mHandler.obtainMessage(BOUNDBYUNKNOWN, message_new).sendToTarget();
            }

        } else {
            result = true;
            LogHelper.i("addlog", "checkBind pass", null);
        }

        return result;
    }

    /**
     * The outcome returns through onCheckDeviceIsOnlineResult.
     */
    private void checkIsOnline(DeviceAddInfo deviceAddInfo){
        LogUtil.debugLog("addlog", "checkIsOnline getDeviceSn:" + deviceAddInfo.getDeviceSn());
        CheckDeviceIsOnlineTask checkDeviceIsOnlineTask = new CheckDeviceIsOnlineTask(deviceAddInfo, this);
        checkDeviceIsOnlineTask.execute(new String[0]);
    }

    /**
     * Hands the task mDeviceEntity, the login password and the account name; the outcome returns
     * through onCheckDeviceP2PLoginResult.
     */
    private void checkP2PLoginResult(DeviceAddInfo deviceAddInfo){
        LogHelper.d("addlog", getClass().getSimpleName() + ".checkP2PLoginResult, begin CheckDeviceP2PLoginResultTask...", null);
        CheckDeviceP2PLoginResultTask checkDeviceP2PLoginResultTask = new CheckDeviceP2PLoginResultTask(this.mDeviceEntity, ProviderManager.getAccountProvider().getLoginPassword(), this, deviceAddInfo, this.mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
        checkDeviceP2PLoginResultTask.execute(new String[0]);
    }

    /**
     * Stores the info first, so getAddDeviceInfo sees it even when a check fails. If
     * mIsDahuaDevice is set, nothing else is checked. Otherwise code 20000 runs the checks in the
     * order bind, register, support, and && stops at the first failure so only that check's
     * message is posted. For example, a device bound by the user but not registered yields only
     * BOUNDBYSELF. Any code other than 20000 posts CONNECTERROR.
     */
    @Override
    public void onCheckDeviceResult(int result, DeviceAddInfo deviceAddInfo){
        LogHelper.d("blue","DeviceAddInfo = " + deviceAddInfo.toString() , null);
        this.mAddDeviceInfo = deviceAddInfo;
        if(mIsDahuaDevice){
            mHandler.obtainMessage(GODAHUACONNECT).sendToTarget();
        }else {
            if (result == 20000){
                if (checkBind(deviceAddInfo) && checkRegister(deviceAddInfo) && checkSupportDevice(deviceAddInfo)){
                    checkIsOnline(deviceAddInfo);
                }
            }else {
                mHandler.obtainMessage(CONNECTERROR).sendToTarget();
            }
        }
    }

    /**
     * A result of 0 moves on to the login check. A non-zero result still moves on when the access
     * type is P2P ignoring case; any other type posts DEVICEOFFLINE and the chain stops.
     */
    @Override
    public void onCheckDeviceIsOnlineResult(int result, DeviceAddInfo deviceAddInfo){
        if (result != 0){
            if ("P2P".equalsIgnoreCase(deviceAddInfo.getAccessType())) {
                LogHelper.i("addlog", "PlatForm 0, continue add AccessType:" + deviceAddInfo.getAccessType(), null);
                checkP2PLoginResult(deviceAddInfo);
            } else {
                mHandler.obtainMessage(DEVICEOFFLINE).sendToTarget();
                LogHelper.i("addlog", "checkIsOnline failed", null);
            }
        }else {
            LogHelper.i("addlog", "checkIsOnline pass", null);
            checkP2PLoginResult(deviceAddInfo);
        }
    }

    /**
     * On 20000, the channel count from the login check is stored on mDeviceEntity before the bind
     * task is built, so the task sees it. Any other code posts CHECKLOGINRESULT with errorCode as
     * arg1 and leftLogTimes as arg2.
     */
    @Override
    public void onCheckDeviceP2PLoginResult(int errorCode, int leftLogTimes, int channelNum, DeviceAddInfo deviceAddInfo) {
        if (errorCode == 20000) {
            LogHelper.i("addlog", "checkP2PLoginResult pass", null);
            mDeviceEntity.setChannelCount(channelNum);
            // The bind task gets a zeroed two-element double array and an empty string along with
            // the entity and account data.
            BindDeviceTask task = new BindDeviceTask(deviceAddInfo, new double[2], AddDetailDispatcher.this, "", mDeviceEntity, ProviderManager.getAccountProvider().getLoginPassword(), ProviderManager.getAccountCustomProvider().getUsername(3), mContext);
            task.execute(new String[0]);
        } else {
            LogHelper.i("addlog", "checkP2PLoginResult failed", null);
            mHandler.obtainMessage(CHECKLOGINRESULT, errorCode, leftLogTimes).sendToTarget();
        }
    }

    /**
     * On success, starts the alarm-config fetch and routes by the entity. devPlatform of at least
     * 1 with deviceType other than 6 goes to GOTIMEZONECONFIG, deviceType 6 goes to GODEVICELIST
     * on any platform, and everything else goes to GOPREVIEW. For example, platform 1 with type 2
     * gives GOTIMEZONECONFIG, and platform 0 with type 2 gives GOPREVIEW.
     */
    @Override
    public void onBindDeviceResult(int errorCode) {
        if (errorCode == 20000) {
            // Runs on a newly created cached thread pool, and navigation is posted without waiting
            // for it.
            new GetSingeDeviceAlarmConfigsTask(this.mContext, ProviderManager.getAccountCustomProvider().getUsername(3), this.mDeviceEntity.getSN()).executeOnExecutor(Executors.newCachedThreadPool(), new String[0]);
            LogHelper.i("addlog", "checkBindResult pass", null);
            LogHelper.d("addlog", "deviceType=" + this.mDeviceEntity.getDeviceType(), null);
            if (this.mDeviceEntity.getDevPlatform() >= 1 && this.mDeviceEntity.getDeviceType() != 6) {
                this.mHandler.obtainMessage(GOTIMEZONECONFIG, this.mDeviceEntity).sendToTarget();
            } else if (this.mDeviceEntity.getDeviceType() == 6) {
                this.mHandler.obtainMessage(GODEVICELIST, this.mDeviceEntity).sendToTarget();
            } else {
                this.mHandler.obtainMessage(GOPREVIEW, this.mDeviceEntity).sendToTarget();
            }
        } else if (errorCode == 13045 || errorCode == 13046) {
            // these codes are passed on to the handler as the message itself
            this.mHandler.obtainMessage(errorCode).sendToTarget();
        } else {
            // Every other failure code is folded into BINDDEVICEFAILED.
            this.mHandler.obtainMessage(BINDDEVICEFAILED).sendToTarget();
        }

    }

    /**
     * errorCode is not read, so success and failure route the same way: deviceType 6 to
     * GODEVICELIST and all others to GOPREVIEW.
     */
    @Override
    public void onSetDeviceTimeZoneResult(int errorCode) {
        if (this.mDeviceEntity.getDeviceType() == 6) {
            this.mHandler.obtainMessage(GODEVICELIST, this.mDeviceEntity).sendToTarget();
        } else {
            this.mHandler.obtainMessage(GOPREVIEW, this.mDeviceEntity).sendToTarget();
        }

    }

}
