/*
 * Backs a device function screen: it holds one Device taken from the intent or bundle, answers the
 * view's requests by starting module queries, SDK calls and tasks, and passes their results back
 * through the view's callbacks. Cloud upgrade state is fetched ahead of time, and a latch lets a
 * later upgrade request wait for that result. The combined alarm-out query sends three module
 * queries. Their callbacks and one waiting thread meet at a four-party barrier before the merged
 * AllAlarmOutInfo goes to the view. A device must be dispatched before most methods run, since
 * they read mDevice without a null check.
 */
package com.mm.android.direct.cctv.devicemanager.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cloud.buss.upgrade.QueryDeviceStatusTask;
import com.cloud.buss.upgrade.UpGradeModule;
import com.company.NetSDK.ALARM_CONTROL;
import com.company.NetSDK.CFG_CAP_EVENTMANAGER_INFO;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_CFG_ARMSCHEDULE_INFO;
import com.company.NetSDK.NET_CFG_DISABLE_LINKAGE;
import com.company.NetSDK.NET_OUT_STORAGE_DEV_INFOS;
import com.company.NetSDK.SDK_HARDDISK_STATE;
import com.company.NetSDK.TRIGGER_MODE_CONTROL;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cctv.devicemanager.constract.DeviceFunctionConstract;
import com.mm.android.direct.cctv.devicemanager.model.SharedAccountModel;
import com.mm.android.direct.cctv.devicemanager.model.SharedObserver;
import com.mm.android.messagemodule.common.Event;
import com.mm.android.mobilecommon.cloud.bean.DeviceVersion;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.cloud.SharedAccountEntity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.alarmbox.GetAlarmBoxScheduleTask;
import com.mm.buss.alarmbox.GetAlarmBoxSoundTask;
import com.mm.buss.alarmbox.SetAlarmBoxSoundTask;
import com.mm.buss.cctv.alarmout.AlarmOutModule;
import com.mm.buss.cctv.alarmout.AlarmboxAlarmOutInfo;
import com.mm.buss.cctv.alarmout.AllAlarmOutInfo;
import com.mm.buss.cctv.disk.DiskModule;
import com.mm.buss.cctv.iot.QueryIotCapTask;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.entity.AlarmHornInfo;
import com.mm.logic.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CyclicBarrier;

import rx.Observable;

/**
 * Implements the listener interfaces of the modules and tasks it starts and passes itself as their
 * callback, so their results come back through the methods below.
 */
public class DeviceFunctionPresenter<T extends DeviceFunctionConstract.View> extends BasePresenter<T> implements DeviceFunctionConstract.Presenter,QueryDeviceStatusTask.QueryDeviceStatueListener, DiskModule.DiskCallBack, AlarmOutModule.AlarmOutCallBack, SharedObserver<List<SharedAccountEntity>>, GetAlarmBoxScheduleTask.OnGetAlarmBoxScheduleListener, GetAlarmBoxSoundTask.OnGetAlarmBoxSoundTaskListener, SetAlarmBoxSoundTask.OnSetAlarmBoxSoundTaskListener, QueryIotCapTask.QueryIotCapCallback {

    /**
     * The device that requests act on. It is replaced by dispatchIntentData, dispatchBundleData
     * and resumeDevice.
     */
    private Device mDevice;
    /**
     * Records which Device object getIotCap has already decrypted. A new object from resumeDevice
     * or a dispatch no longer matches, so it is decrypted again.
     */
    private Device mDecryptedDevice;
    /**
     * Share-list model created by getShareState and kept so that recycleResource can detach and
     * clear it.
     */
    private SharedAccountModel mDeviceShareListModel;
    /**
     * Progress and status from the last cloud upgrade result, passed on as upgradePercent and
     * upgradeStatus.
     */
    private String mProgress;
    private String mStatue;
    /**
     * Version info from the last upgrade result. While it is null, goCloudUpgrade opens nothing.
     */
    private DeviceVersion mDeviceVersion;

    private Event mEvent = new Event(false);
    /**
     * Released by the cloud upgrade status result. getUpgradeState recreates it for each new
     * query.
     */
    CountDownLatch mCountDownLatch = new CountDownLatch(1);
    /**
     * Four parties meet here in the combined query: the thread started by getAllAlarmOutInfo, plus
     * one worker each from the mode, alarm-box and light result callbacks.
     */
    private CyclicBarrier mCyclicBarrier = new CyclicBarrier(4);
    /**
     * Collects the partial results of the combined query. Each getAllAlarmOutInfo call starts with
     * a fresh object.
     */
    private AllAlarmOutInfo mAllAlarmOutInfo = new AllAlarmOutInfo();

    /**
     * True from the start of an upgrade query until its result arrives. While it is true,
     * goCloudUpgrade waits on the latch instead of reading the stored fields at once.
     */
    private boolean mIsGetUpgradeState = false;



    public DeviceFunctionPresenter(T view) {
        super(view);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);
        // A null intent leaves the current device in place.
        if (intent != null) {
            mDevice = (Device) intent.getSerializableExtra("device");
        }
    }

    /**
     * Same as dispatchIntentData, but for a bundle; the device is read from the key device.
     */
    @Override
    public void dispatchBundleData(Bundle bundle) {
        super.dispatchBundleData(bundle);
        if (bundle != null) {
            mDevice =  (Device) bundle.getSerializable("device");
        }
    }

    @Override
    public Device getDevice() {
        return mDevice;
    }

    /**
     * Reloads mDevice from storage. Ids at or above 1000000 are looked up in the account's
     * DeviceDao by the serial number held in the ip field; all other ids go through DeviceManager.
     */
    @Override
    public void resumeDevice() {
        if(mDevice.getId() >= 1000000) {
            // The DAO is tied to the current account's user name. If no entity is found, the
            // current object is kept.
            DeviceDao deviceDao = DeviceDao.getInstance(ProviderManager.getAppProvider().getAppContext(), ProviderManager.getAccountCustomProvider().getUsername(3));
            DeviceEntity deviceEntity =  deviceDao.getDeviceBySN(mDevice.getIp());
            if(deviceEntity != null) {
                mDevice = deviceEntity.toDevice();
            }
        }else {
            // Local devices are reloaded by id. If no device matches, the current object is kept.
            Device device = DeviceManager.instance().getDeviceByID(mDevice.getId());
            if (device != null) {
                mDevice = device;
            }
        }
    }

    @Override
    public void getShareState() {
        // A cloud device already marked shared answers at once with onIsShareState(true).
        // Otherwise, ids at or above 1000000 with a cloud device type other than 7 fetch the share
        // list from the network, and the answer arrives in sharedDataFromNet.
        if(mDevice.getCloudDevice()!=null&&mDevice.getCloudDevice().getIsShared()==1){

            mView.get().onIsShareState(true);
            return;
        }

        if ((mDevice.getId() >= 1000000) &&(mDevice.getCloudDevice().getDeviceType()!=7)) {
            mDeviceShareListModel = new SharedAccountModel(mDevice.getIp(), mView.get().getContextInfo());
            mDeviceShareListModel.attach(this);
            mDeviceShareListModel.fetchDataFromNet();
        }
    }

    /**
     * Sends the upgrade query only for ids at or above 1000000 whose cloud device has platform 2,
     * or whose capacity text contains CloudUpdate anywhere as a substring.
     */
    @Override
    public void getUpgradeState() {
        if (mDevice.getId() >= 1000000) {
            String capacityJson = mDevice.getCloudDevice().getCapacity();
            if (mDevice.getCloudDevice().getDevPlatform() == 2 || (capacityJson != null && capacityJson.contains("CloudUpdate"))) {
                LogHelper.d("blue", "device go get upgrade state", null);
                // The latch and flag are set before the query is sent, so even a result that
                // arrives at once finds them ready to release.
                mCountDownLatch = new CountDownLatch(1);
                mIsGetUpgradeState = true;
                UpGradeModule.instance().queryDeviceStatue(mDevice.getCloudDevice(), this);
            }else {
                LogHelper.d("blue", "device not contains upgrade condition", null);
            }
        }
    }

    /**
     * Starts the given intent when the soft build sorts before the upgrade build. If an upgrade
     * query is still pending, a worker thread first waits for its result behind a progress dialog.
     */
    @Override
    public void goCloudUpgrade(final Intent intent, final Context context) {
        if (mIsGetUpgradeState) {
            mView.get().showProgressDialog(R.string.common_msg_wait, false);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Blocks only this worker until onQueryDeviceStatueResult counts down. An
                        // interrupt ends the wait early, and the stored version, possibly still
                        // null, is used.
                        mCountDownLatch.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mView.get().hideProgressDialog();
                    if (mDeviceVersion != null) {
                        // Builds are compared as strings, lexicographically. For example,
                        // softBuild 2.1 against upgradeBuild 2.2 gives a negative value and the
                        // screen opens; equal builds give zero and nothing happens.
                        if (mDeviceVersion.getSoftBuild().compareTo(mDeviceVersion.getUpgradeBuild())<0) {
                            intent.putExtra("devSN", mDevice.getCloudDevice().getSN());
                            intent.putExtra("upgradeStatus", mStatue);
                            intent.putExtra("upgradePercent",mProgress);
                            intent.putExtra("deviecVersion", mDeviceVersion);
                            context.startActivity(intent);

                        }
                    }
                }
            }).start();

        } else {
            // With no query pending, the last stored result decides at once on the calling thread.
            if (mDeviceVersion != null) {
                if (mDeviceVersion.getSoftBuild().compareTo(mDeviceVersion.getUpgradeBuild()) < 0) {
                    intent.putExtra("devSN", mDevice.getCloudDevice().getSN());
                    intent.putExtra("upgradeStatus", mStatue);
                    intent.putExtra("upgradePercent", mProgress);
                    intent.putExtra("deviecVersion", mDeviceVersion);
                    context.startActivity(intent);


                }
            }
        }



    }


    /**
     * Makes the same decision as the intent variant, but hands the extras to the view in a Bundle
     * through onGoCloudUpgrade instead of starting an activity.
     */
    @Override
    public void goCloudUpgrade() {

        // When it waits, hideProgressDialog and onGoCloudUpgrade are called from the worker
        // thread, not from the caller's thread.
        if (mIsGetUpgradeState) {
            mView.get().showProgressDialog(R.string.common_msg_wait, false);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mCountDownLatch.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mView.get().hideProgressDialog();
                    if (mDeviceVersion != null) {
                        if (mDeviceVersion.getSoftBuild().compareTo(mDeviceVersion.getUpgradeBuild())<0) {
                            // The keys are the same as in the intent variant, including the
                            // spelling deviecVersion.
                            Bundle bundle = new Bundle();
                            bundle.putString("devSN", mDevice.getCloudDevice().getSN());
                            bundle.putString("upgradeStatus", mStatue);
                            bundle.putString("upgradePercent",mProgress);
                            bundle.putSerializable("deviecVersion", mDeviceVersion);
                            mView.get().onGoCloudUpgrade(bundle);
                        }
                    }
                }
            }).start();

        } else {
            if (mDeviceVersion != null) {
                if (mDeviceVersion.getSoftBuild().compareTo(mDeviceVersion.getUpgradeBuild()) < 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("devSN", mDevice.getCloudDevice().getSN());
                    bundle.putString("upgradeStatus", mStatue);
                    bundle.putString("upgradePercent", mProgress);
                    bundle.putSerializable("deviecVersion", mDeviceVersion);
                    mView.get().onGoCloudUpgrade(bundle);
                }
            }
        }


    }

    /**
     * Queries only the alarm-out mode. The result arrives in onQueryAlarmTriggerMode, or in
     * onQueryStates after the fallback.
     */
    @Override
    public void getAlarmOutInfo() {
        mView.get().showProgressDialog(R.string.common_msg_wait, false);
        AlarmOutModule.instance().setCallback(this);
        AlarmOutModule.instance().queryAlarmOutMode(mDevice);

    }

    /**
     * Queries only the alarm-box outputs; the result arrives in onGetAlarmboxAlarmOutResult.
     */
    @Override
    public void getAlarmboxAlarmOutInfo() {
        mView.get().showProgressDialog(R.string.common_msg_wait, false);
        AlarmOutModule.instance().setCallback(this);
        AlarmOutModule.instance().queryAlarmboxAlarmOut(mDevice);
    }

    /**
     * Sends the mode, alarm-box and light queries together. It reports one AllAlarmOutInfo after
     * all three callback workers and the waiting thread reach the barrier.
     */
    @Override
    public void getAllAlarmOutInfo() {
        mView.get().showProgressDialog(R.string.common_msg_wait, false);
        mAllAlarmOutInfo = new AllAlarmOutInfo();
        // Resetting clears the previous round. Any thread still waiting from that round gets a
        // BrokenBarrierException.
        mCyclicBarrier.reset();
        // The callback is registered before the queries go out, so every result reaches this
        // presenter.
        AlarmOutModule.instance().setCallback(this);
        AlarmOutModule.instance().queryAlarmOutMode(mDevice);
        AlarmOutModule.instance().queryAlarmboxAlarmOut(mDevice);
        // The light query also receives the localized horn label from the view's context.
        AlarmOutModule.instance().queryLightAlarmOut(mDevice, mView.get().getContextInfo().getString(R.string.alarm_out_horn));
        // The barrier wait runs on its own thread, so this method returns while the three results
        // are still coming in.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LogHelper.d("blue", "getAllAlarmOutInfo await", null);
                    mCyclicBarrier.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (BrokenBarrierException e) {
                    e.printStackTrace();
                }

                // Runs on this worker after the barrier trips or breaks. If the wait was broken or
                // interrupted, the object may be only partly filled.
                mView.get().onQueryAllAlarmOutInfoResult(mAllAlarmOutInfo);
            }
        }).start();

    }

    /**
     * Reads the NET_CFG_DISABLE_LINKAGE config (command 9300) on an RxThread worker. It reports
     * (0, 1) when enabled and (0, 0) when disabled. A missing login handle or a failed read gives
     * (-1, -1).
     */
    @Override
    public void getXVRProtectState() {
        new RxThread().createThread(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                LoginHandle loginHandle = LoginModule.instance().getLoginHandle(mDevice);
                // A handle of 0 means the device has no login, so no SDK call is made.
                if (loginHandle.handle == 0) {
                    mView.get().onGetXVRProtectState(-1, -1);
                    return;
                }
                NET_CFG_DISABLE_LINKAGE stuCfg = new NET_CFG_DISABLE_LINKAGE();
                boolean success = INetSDK.GetConfig(loginHandle.handle, 9300, -1, stuCfg, 5000, null);
                if (success) {
                    if (stuCfg.bEnable) {
                        mView.get().onGetXVRProtectState(0, 1);
                    } else {
                        mView.get().onGetXVRProtectState(0, 0);
                    }
                } else {
                    mView.get().onGetXVRProtectState(-1, -1);
                }

            }
        });
    }

    /**
     * Reports 0 when the device's event manager capabilities show a non-zero
     * nSupportDisableLinkage, otherwise -1. A missing handle, a failed query or a failed parse
     * also give -1.
     */
    @Override
    public void queryXVRProtectStateCap() {
        new RxThread().createThread(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                int nCapStatus = -1;

                LoginHandle loginHandle = LoginModule.instance().getLoginHandle(mDevice);
                if (loginHandle.handle != 0) {

                    CFG_CAP_EVENTMANAGER_INFO mCfg = new CFG_CAP_EVENTMANAGER_INFO();
                    String strOp = "eventManager.getCaps";
                    char[] szOutBuffer = new char[1024];
                    Integer error = new Integer(0);

                    // The query and the parse use the same operation name. The reply text passes
                    // through the 1024-char buffer into mCfg.
                    boolean success = INetSDK.QueryNewSystemInfo(loginHandle.handle, strOp, 0, szOutBuffer, error, 5000);
                    if (success) {
                        success = INetSDK.ParseData(strOp, szOutBuffer, mCfg, null);
                        if (success) {
                            if (mCfg.nSupportDisableLinkage != 0) {
                                nCapStatus = 0;
                            } else {
                                nCapStatus = -1;
                            }
                        }else{
                            nCapStatus = -1;
                        }
                    }else{
                        nCapStatus = -1;
                    }

                }
                // The result is dropped if the view reference has been cleared.
                if(mView.get() != null){
                    mView.get().onQueryXVRProtectStateCap(nCapStatus);
                }

            }
        });
    }

    /**
     * Reads the current config first, changes only bEnable and writes it back, so the other fields
     * go back as they were read. Reports 0 on success and -1 on any failure.
     */
    @Override
    public void setXVRProtectState(final boolean state) {
        new RxThread().createThread(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {

                LoginHandle loginHandle = LoginModule.instance().getLoginHandle(mDevice);
                if (loginHandle.handle == 0) {
                    mView.get().onSetXVRProtectStateResult(-1);
                    return;
                }
                NET_CFG_DISABLE_LINKAGE stuCfg = new NET_CFG_DISABLE_LINKAGE();
                boolean success = INetSDK.GetConfig(loginHandle.handle, 9300, -1, stuCfg, 5000, null);
                if (success) {
                    stuCfg.bEnable = state;
                    success = INetSDK.SetConfig(loginHandle.handle, 9300, -1, stuCfg, 5000, null, null);

                    if (success) {
                        mView.get().onSetXVRProtectStateResult(0);
                    } else {
                        mView.get().onSetXVRProtectStateResult(-1);
                    }
                } else {
                    mView.get().onSetXVRProtectStateResult(-1);
                }
            }
        });

    }

    /**
     * The result arrives in onQueryDiskInfo; onQueryDiskInfo3Generation has an empty body.
     */
    @Override
    public void getDiskInfo() {
        mView.get().showProgressDialog(R.string.common_msg_wait, false);
        DiskModule.instance().setCallback(this);
        DiskModule.instance().queryDiskInfo(mDevice);
    }

    @Override
    public void getOtherParameters() {

    }

    /**
     * Each call runs a new task, and onGetAlarmBoxScheduleResult hides the dialog shown here.
     */
    @Override
    public void getAlarmboxScheduleInfo() {
        mView.get().showProgressDialog(R.string.common_msg_wait, false);
        GetAlarmBoxScheduleTask alarmBoxScheduleTask = new GetAlarmBoxScheduleTask(mDevice,this);
        alarmBoxScheduleTask.execute();
    }

    /**
     * A new task on each call; onGetAlarmBoxSoundTaskResult hides the dialog and reports the
     * level.
     */
    @Override
    public void getAlarmboxSoundInfo() {
        mView.get().showProgressDialog(R.string.common_msg_wait, false);
        GetAlarmBoxSoundTask alarmBoxSoundTask = new GetAlarmBoxSoundTask(mDevice,this);
        alarmBoxSoundTask.execute();
    }

    /**
     * soundLevel goes to the task as given; onSetAlarmBoxSoundTaskResult hides the dialog and
     * reports the error id.
     */
    @Override
    public void setAlarmboxSoundInfo(int soundLevel) {
        mView.get().showProgressDialog(R.string.common_msg_wait, false);
        SetAlarmBoxSoundTask setAlarmBoxSoundTask = new SetAlarmBoxSoundTask(mDevice,this,soundLevel);
        setAlarmBoxSoundTask.execute();
    }

    /**
     * For cloud devices, the stored password is first replaced by the result of AesDecrypt256,
     * which is passed the account login password and the stored value. After that, the capability
     * task runs.
     */
    @Override
    public void getIotCap() {
        if(mDevice != null){
            // This is an identity check, not equals: only the exact object decrypted before is
            // skipped. That keeps a second call from decrypting text that is already decrypted.
            if (mDevice.isFromCloud() && mDevice != mDecryptedDevice) {
                String pwd= Easy4IpComponentApi.instance().AesDecrypt256(ProviderManager.getAccountProvider().getLoginPassword(), mDevice.getPassWord());
                mDevice.setPassWord(pwd);
                mDecryptedDevice = mDevice;
            }
            // The result arrives in onQueryIotCapResult. A null device starts nothing and gets no
            // callback.
            QueryIotCapTask backDoorCapTask = new QueryIotCapTask(mDevice,this);
            backDoorCapTask.execute();
        }
    }

    /**
     * Detaches this presenter from the share-list model and clears it. Does nothing if
     * getShareState never created one.
     */
    @Override
    public void recycleResource() {
        if (mDeviceShareListModel != null) {
            mDeviceShareListModel.remove();
            mDeviceShareListModel.clear();
        }
    }

    /**
     * Stores the result and releases the latch before touching the view. A waiting goCloudUpgrade
     * thread therefore goes on even when the version is null or the view is gone.
     */
    @Override
    public void onQueryDeviceStatueResult(int result, String statue, String progress, DeviceVersion deviceVersion) {
        LogHelper.d("blue", "get cloud upgrade state result = " + result, null);
        // With the flag cleared, later goCloudUpgrade calls decide at once from the stored fields.
        mIsGetUpgradeState = false;
        mStatue = statue;
        mProgress = progress;
        mDeviceVersion = deviceVersion;
        mCountDownLatch.countDown();
        if (deviceVersion != null) {
            if (mView != null && mView.get() != null) {
                mView.get().onUpgradeState(statue, progress,deviceVersion);
            }
        } else {
            LogHelper.d("blue", "cloud upgrade state get failed", null);
        }
    }

    /**
     * Passes the disk state to the view unchanged.
     */
    @Override
    public void onQueryDiskInfo(int result, SDK_HARDDISK_STATE diskInfo) {
        mView.get().onQueryDiskInfo(result, diskInfo);
    }

    @Override
    public void onQueryDiskInfo3Generation(int result, NET_OUT_STORAGE_DEV_INFOS outStorageDevInfo) {

    }

    /**
     * Fallback result for devices without trigger modes. In pad mode it goes straight to the view.
     * Otherwise a worker records it in mAllAlarmOutInfo and fills the mode party's barrier slot.
     */
    @Override
    public void onQueryStates(final int result, final ALARM_CONTROL[] mAlarmCtrol){
        if(ProviderManager.getDMSSCompatibleProvider().isPadMode()){
            mView.get().onQueryStates(result,mAlarmCtrol);
        }else{
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Switch mode counts as present only for result 0 with a non-empty array. The
                    // result code is stored either way.
                    if(result == 0 && mAlarmCtrol != null && mAlarmCtrol.length > 0){
                        mAllAlarmOutInfo.setHasSwithMode(true);
                        mAllAlarmOutInfo.setAlarmCtrol(mAlarmCtrol);
                    }
                    mAllAlarmOutInfo.setSwithModeResult(result);
                    try {
                        LogHelper.d("blue", "onQueryStates await", null);
                        // The barrier trips once this worker and the other three parties have
                        // arrived, which lets getAllAlarmOutInfo's thread report.
                        mCyclicBarrier.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (BrokenBarrierException e) {
                        e.printStackTrace();
                    }

                }
            }).start();
        }


    }

    @Override
    public void onIOContril(int result, ALARM_CONTROL[] alarmCtrol) {

    }

    @Override
    public void onQueryAlarmTriggerMode(final int result, final TRIGGER_MODE_CONTROL[] alarmTriggerMode) {
        // this error code means the device has no trigger mode, fall back to querying the switch states
        if(-2147483569 == result){
            // After this fallback, onQueryStates fills the mode party's barrier slot instead of
            // this method.
            AlarmOutModule.instance().queryStates(mDevice);
        }else {
            // Pad mode reports straight to the view and never touches the barrier.
            if(ProviderManager.getDMSSCompatibleProvider().isPadMode()){
                mView.get().onQueryAlarmTriggerMode(result,alarmTriggerMode);
            }else{
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Three-mode data is kept only for result 0 with a non-empty array. A
                        // non-zero code leaves hasThreeMode false but is still stored.
                        if(result == 0 && alarmTriggerMode != null && alarmTriggerMode.length > 0){
                            mAllAlarmOutInfo.setHasThreeMode(true);
                            mAllAlarmOutInfo.setAlarmTriggerMode(alarmTriggerMode);
                        }
                        mAllAlarmOutInfo.setThreeModeResult(result);
                        try {
                            LogHelper.d("blue", "onQueryAlarmTriggerMode await", null);
                            mCyclicBarrier.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (BrokenBarrierException e) {
                            e.printStackTrace();
                        }

                    }
                }).start();
            }
        }
    }

    @Override
    public void onSetAlarmTriggerMode(int result, TRIGGER_MODE_CONTROL[] alarmTriggerModes) {

    }

    /**
     * Alarm-box party. It always hands off to a worker, in pad mode as well, which fills the
     * alarm-box fields and waits at the barrier.
     */
    @Override
    public void onGetAlarmboxAlarmOutResult(final int result, final ArrayList<AlarmboxAlarmOutInfo> exAlarmOutputStates) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A non-zero result or an empty list leaves hasAlarmboxMode unset; the code is
                // still stored.
                if(result == 0 && exAlarmOutputStates != null && exAlarmOutputStates.size() > 0){
                    mAllAlarmOutInfo.setHasAlarmboxMode(true);
                    mAllAlarmOutInfo.setExAlarmOutputStates(exAlarmOutputStates);
                }
                mAllAlarmOutInfo.setAlarmboxModeResult(result);
                try {
                    LogHelper.d("blue", "onGetAlarmboxAlarmOutResult await", null);
                    mCyclicBarrier.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (BrokenBarrierException e) {
                    e.printStackTrace();
                }

            }
        }).start();

    }

    /**
     * Light party. It fills the horn states when the result is 0 and the list is non-empty, stores
     * the code, then waits at the barrier.
     */
    @Override
    public void onQueryLightAlarmOutResult(final int result, final ArrayList<AlarmHornInfo> alarmHornInfos) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if(result == 0 && alarmHornInfos != null && alarmHornInfos.size() > 0){
                    mAllAlarmOutInfo.setHasAlarmLightMode(true);
                    mAllAlarmOutInfo.setAlarmLightOutStates(alarmHornInfos);
                }
                mAllAlarmOutInfo.setAlarmLightModeResult(result);
                try {
                    LogHelper.d("blue", "onQueryLightAlarmOutResult await", null);
                    mCyclicBarrier.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (BrokenBarrierException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Ignored when the view reference has been cleared.
     */
    @Override
    public void onQueryIotCapResult(int result, boolean usbCap, boolean cameraCap) {
        if(mView.get() != null){
            mView.get().onGetIotCapResult(result,usbCap,cameraCap);
        }
    }

    /**
     * The network share list goes to the view. Database results and failures from the model reach
     * the empty methods below.
     */
    @Override
    public void sharedDataFromNet(List<SharedAccountEntity> sharedAccountEntities) {
        mView.get().onShareState(sharedAccountEntities);
    }

    @Override
    public void sharedDataFromDB(List<SharedAccountEntity> sharedAccountEntities) {

    }

    @Override
    public void fail(String error) {

    }

    /**
     * Hides the dialog shown by getAlarmboxScheduleInfo, then passes the error id and schedule to
     * the view.
     */
    @Override
    public void onGetAlarmBoxScheduleResult(int errorID,NET_CFG_ARMSCHEDULE_INFO alarmScheduleInfo) {
        mView.get().hideProgressDialog();
        mView.get().onGetAlarmboxScheduleInfoResult(errorID,alarmScheduleInfo);
    }

    /**
     * Hides the dialog shown by getAlarmboxSoundInfo, then reports the error id and sound level.
     */
    @Override
    public void onGetAlarmBoxSoundTaskResult(int errorID,int soundLevel) {
        mView.get().hideProgressDialog();
        mView.get().onGetAlarmboxSoundInfoResult(errorID,soundLevel);
    }

    /**
     * Closes the dialog from setAlarmboxSoundInfo and reports only the error id.
     */
    @Override
    public void onSetAlarmBoxSoundTaskResult(int errorID) {
        mView.get().hideProgressDialog();
        mView.get().onSetAlarmboxSoundInfoResult(errorID);
    }
}
