/*
 * Presenter for a device's function screen. It holds the Device taken from the Intent or Bundle
 * and, when asked, runs device queries: upgrade state, sharing, Wi-Fi, arm/disarm linkage, disks,
 * alarm outputs, alarm box schedule and sound, and IoT capabilities. Results come back through the
 * listener interfaces it implements and are passed on to the view. Shared fields link some calls:
 * getUpgradeState arms mCountDownLatch, which goCloudUpgrade waits on until
 * onQueryDeviceStatueResult fills the version fields. getAllAlarmOutInfo resets mAllAlarmOutInfo
 * and mCyclicBarrier, which the alarm-output callbacks fill and meet on. Capability checks read
 * DeviceAbilityCache first and store only positive answers there.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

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
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.constract.DeviceFunctionConstract;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.SharedAccountModel;
import com.mm.android.direct.cctv.devicemanager.model.SharedObserver;
import com.mm.android.mobilecommon.cache.DeviceAbilityCache;
import com.mm.android.mobilecommon.cloud.bean.DeviceVersion;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.cloud.SharedAccountEntity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Observable;

/**
 * Methods that query the device need mDevice to be set first through dispatchIntentData or
 * dispatchBundleData; of these, only getIotCap checks it for null. Some results, such as those in
 * goCloudUpgrade and getAllAlarmOutInfo, reach the view from newly started threads.
 */
public class DeviceFunctionPresenter<T extends DeviceFunctionConstract.View> extends BasePresenter<T>
        implements DeviceFunctionConstract.Presenter, QueryDeviceStatusTask.QueryDeviceStatueListener,
        DiskModule.DiskCallBack, AlarmOutModule.AlarmOutCallBack, SharedObserver<List<SharedAccountEntity>>
        , GetAlarmBoxScheduleTask.OnGetAlarmBoxScheduleListener, GetAlarmBoxSoundTask.OnGetAlarmBoxSoundTaskListener
        , SetAlarmBoxSoundTask.OnSetAlarmBoxSoundTaskListener, QueryIotCapTask.QueryIotCapCallback {
    /**
     * resumeDevice replaces this reference with a fresh object, while getIotCap overwrites its
     * password in place.
     */
    private Device mDevice;
    /**
     * Set only from the Intent's is_from_play_page extra, which defaults to false; the Bundle path
     * leaves it unchanged.
     */
    private boolean mIsFromPreview;

    /**
     * Released by onQueryDeviceStatueResult so a pending goCloudUpgrade can go on. It is
     * recreated for each new status query.
     */
    CountDownLatch mCountDownLatch = new CountDownLatch(1);
    /**
     * Status, percent and version from the most recent status query. goCloudUpgrade reads them,
     * and they stay null until the first result arrives.
     */
    private String mStatue;
    private String mProgress;
    private DeviceVersion mDeviceVersion;
    /**
     * Created by getShareState and detached in recycleResource; it stays null when no share list
     * was fetched.
     */
    private SharedAccountModel mDeviceShareListModel;

    /**
     * Trips once four threads arrive: the waiting thread from getAllAlarmOutInfo, plus one each
     * from onGetAlarmboxAlarmOutResult, onQueryLightAlarmOutResult, and either
     * onQueryAlarmTriggerMode or onQueryStates.
     */
    private CyclicBarrier mCyclicBarrier = new CyclicBarrier(4);
    /**
     * Collects the pieces of one alarm-output round; getAllAlarmOutInfo replaces it at the start
     * of each round.
     */
    private AllAlarmOutInfo mAllAlarmOutInfo = new AllAlarmOutInfo();
    /**
     * Last Wi-Fi info delivered to curWifiInfoHandler; null until then.
     */
    private CurWifiInfo mCurWifiInfo;
    /**
     * Holds the Device object whose password was already decrypted. Compared by identity so the
     * same object is never decrypted twice.
     */
    private Device mDecryptedDevice;

    public DeviceFunctionPresenter(T v) {
        super(v);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);
        if (intent != null) {
            // An absent extra yields null here, which leaves mDevice unset for later calls.
            mDevice = (Device) intent.getSerializableExtra("device");
            mIsFromPreview = intent.getBooleanExtra("is_from_play_page", false);
        }
    }

    @Override
    public void dispatchBundleData(Bundle bundle) {
        super.dispatchBundleData(bundle);
        if (bundle != null) {
            mDevice = (Device) bundle.getSerializable("device");
        }
    }

    @Override
    public Device getDevice() {
        return mDevice;
    }

    @Override
    public boolean isFromPreivew() {
        return mIsFromPreview;
    }

    @Override
    public void resumeDevice() {
        // Ids at or above 1000000 are reloaded from DeviceDao by the serial stored in getIp(), and
        // lower ids from DeviceManager. In both branches a failed lookup keeps the current
        // mDevice.
        if (mDevice.getId() >= 1000000) {
            DeviceDao deviceDao = DeviceDao.getInstance(ProviderManager.getAppProvider().getAppContext(),
                    ProviderManager.getAccountCustomProvider().getUsername(3));
            DeviceEntity deviceEntity = deviceDao.getDeviceBySN(mDevice.getIp());
            if (deviceEntity != null) {
                mDevice = deviceEntity.toDevice();
            }
        } else {
            Device device = DeviceManager.instance().getDeviceByID(mDevice.getId());
            if (device != null) {
                mDevice = device;
            }
        }
    }

    @Override
    public void getShareState() {
        // An already-shared device reports true at once. For ids at or above 1000000 whose device
        // type is not 7, the share list is fetched, and the answer arrives later in
        // sharedDataFromNet. Any other device gets no callback.
        if (mDevice.getCloudDevice() != null && mDevice.getCloudDevice().getIsShared() == 1) {
            mView.get().onIsShareState(true);
        } else if (mDevice.getId() >= 1000000 && mDevice.getCloudDevice().getDeviceType() != 7) {
            mDeviceShareListModel = new SharedAccountModel(mDevice.getIp(), mView.get().getContextInfo());
            mDeviceShareListModel.attach(this);
            mDeviceShareListModel.fetchDataFromNet();
        }
    }

    /**
     * True from the start of a status query until onQueryDeviceStatueResult clears it.
     */
    private boolean mIsGetUpgradeState = false;
    @Override
    public void getUpgradeState() {
        if (mDevice.getId() >= 1000000) {
            String capacityJson = mDevice.getCloudDevice().getCapacity();
            // A query is made when devPlatform is 2 or the capacity text contains CloudUpdate. For
            // example, platform 1 with capacity "...CloudUpdate..." still qualifies, while a null
            // capacity on platform 1 does not.
            if (mDevice.getCloudDevice().getDevPlatform() == 2 || (capacityJson != null && capacityJson.contains("CloudUpdate"))) {
                LogHelper.d("blue", "device go get upgrade state", null);
                // A CountDownLatch cannot count up again once it reaches zero, so each query gets
                // a new one for goCloudUpgrade to wait on.
                mCountDownLatch = new CountDownLatch(1);
                mIsGetUpgradeState = true;
                UpGradeModule.instance().queryDeviceStatue(mDevice.getCloudDevice(), this);
            } else {
                LogHelper.d("blue", "device not contains upgrade condition", null);
            }
        }
    }

    @Override
    public void goCloudUpgrade(final Intent intent, final Context context) {
        // While a query is still pending, a wait dialog is shown. A new thread then blocks on the
        // latch, keeping the caller's thread free, and acts on the fields the result sets.
        // Otherwise the method acts at once on the last known values.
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
                    // An upgradeable version starts the given Intent with the serial, status,
                    // percent and version extras. A non-upgradeable version with a non-empty
                    // software version goes to goCloudUpgradeLatest. A null version only hides the
                    // dialog.
                    if (mDeviceVersion != null && mDeviceVersion.isCanBeUpgrade()) {
                        intent.putExtra("devSN", mDevice.getCloudDevice().getSN());
                        intent.putExtra("upgradeStatus", mStatue);
                        intent.putExtra("upgradePercent", mProgress);
                        intent.putExtra("deviecVersion", mDeviceVersion);
                        context.startActivity(intent);
                    } else if (mDeviceVersion != null && !TextUtils.isEmpty(mDeviceVersion.getSWVersion())) {
                        mView.get().goCloudUpgradeLatest(mDeviceVersion);
                    }
                }
            }).start();
        } else {
            // Same decision as the waiting branch, made on the current fields without a dialog.
            // With no result yet, mDeviceVersion is null and nothing happens.
            if (mDeviceVersion != null && mDeviceVersion.isCanBeUpgrade()) {
                intent.putExtra("devSN", mDevice.getCloudDevice().getSN());
                intent.putExtra("upgradeStatus", mStatue);
                intent.putExtra("upgradePercent", mProgress);
                intent.putExtra("deviecVersion", mDeviceVersion);
                context.startActivity(intent);
            } else if (mDeviceVersion != null && !TextUtils.isEmpty(mDeviceVersion.getSWVersion())) {
                mView.get().goCloudUpgradeLatest(mDeviceVersion);
            }
        }
    }

    @Override
    public void goCloudUpgrade() {
        // Follows the same waiting and decision rules as the Intent variant, but hands the view a
        // Bundle with the same keys through onGoCloudUpgrade.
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
                    if (mDeviceVersion != null && mDeviceVersion.isCanBeUpgrade()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("devSN", mDevice.getCloudDevice().getSN());
                        bundle.putString("upgradeStatus", mStatue);
                        bundle.putString("upgradePercent", mProgress);
                        bundle.putSerializable("deviecVersion", mDeviceVersion);
                        mView.get().onGoCloudUpgrade(bundle);
                    } else if (mDeviceVersion != null && !TextUtils.isEmpty(mDeviceVersion.getSWVersion())) {
                        mView.get().goCloudUpgradeLatest(mDeviceVersion);
                    }
                }
            }).start();
        } else {
            if (mDeviceVersion != null && mDeviceVersion.isCanBeUpgrade()) {
                Bundle bundle = new Bundle();
                bundle.putString("devSN", mDevice.getCloudDevice().getSN());
                bundle.putString("upgradeStatus", mStatue);
                bundle.putString("upgradePercent", mProgress);
                bundle.putSerializable("deviecVersion", mDeviceVersion);
                mView.get().onGoCloudUpgrade(bundle);
            } else if (mDeviceVersion != null && !TextUtils.isEmpty(mDeviceVersion.getSWVersion())) {
                mView.get().goCloudUpgradeLatest(mDeviceVersion);
            }
        }
    }

    @Override
    public void getAlarmOutInfo() {
        mView.get().showProgressDialog(R.string.common_msg_wait, false);
        // The callback is registered on the module instance before each query, so the results
        // reach this presenter.
        AlarmOutModule.instance().setCallback(this);
        AlarmOutModule.instance().queryAlarmOutMode(mDevice);
    }

    @Override
    public void getAlarmboxAlarmOutInfo() {
        mView.get().showProgressDialog(R.string.common_msg_wait, false);
        AlarmOutModule.instance().setCallback(this);
        AlarmOutModule.instance().queryAlarmboxAlarmOut(mDevice);
    }

    @Override
    public void getAllAlarmOutInfo() {
        mView.get().showProgressDialog(R.string.common_msg_wait, false);
        // A fresh accumulator and a reset barrier start each round. The reset makes any thread
        // still waiting from an earlier round throw BrokenBarrierException, so the count restarts
        // at zero.
        mAllAlarmOutInfo = new AllAlarmOutInfo();
        mCyclicBarrier.reset();

        AlarmOutModule.instance().setCallback(this);

        // These three queries feed the three callback parties of the barrier. A trigger-mode
        // result carrying the special code re-queries the states, so onQueryStates takes that
        // party instead.
        AlarmOutModule.instance().queryAlarmOutMode(mDevice);
        AlarmOutModule.instance().queryAlarmboxAlarmOut(mDevice);
        AlarmOutModule.instance().queryLightAlarmOut(mDevice, mView.get().getContextInfo().getString(R.string.alarm_out_horn));

        // The fourth party. When the barrier trips, the combined info goes to the view; if the
        // wait is interrupted or the barrier breaks, whatever was collected is still sent.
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
                mView.get().onQueryAllAlarmOutInfoResult(mAllAlarmOutInfo);
            }
        }).start();
    }

    @Override
    public void getXVRProtectState() {
        // Reports (0, 1) when linkage disabling is enabled, (0, 0) when it is off, and (-1, -1)
        // when there is no login or the read fails.
        new RxThread().createThread(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                LoginHandle handle = LoginModule.instance().getLoginHandle(mDevice);
                // A zero handle means no login is available, so the device is not contacted.
                if (handle.handle == 0L) {
                    mView.get().onGetXVRProtectState(-1, -1);
                    return;
                }
                NET_CFG_DISABLE_LINKAGE stuCfg = new NET_CFG_DISABLE_LINKAGE();
                // Reads NET_CFG_DISABLE_LINKAGE from the device into stuCfg. bEnable then decides
                // the state value.
                boolean bResult = INetSDK.GetConfig(handle.handle, 9300, -1, stuCfg,
                        5000, null);
                if (bResult) {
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

    @Override
    public void queryXVRProtectStateCap() {
        // A cached ArmDisArm ability answers 0 without contacting the device.
        if (DeviceAbilityCache.newInstance().hasAbility(mDevice.getId(), "ArmDisArm")) {
            LogHelper.d("blue", "queryXVRProtectStateCap cache", null);
            mView.get().onQueryXVRProtectStateCap(0);
        } else {
            new RxThread().createThread(new Observable.OnSubscribe() {
                @Override
                public void call(Object o) {
                    LogHelper.d("blue", "queryXVRProtectStateCap start", null);
                    int result = -1;
                    LoginHandle handle = LoginModule.instance().getLoginHandle(mDevice);
                    if (handle.handle == 0L) {
                        result = -1;
                    } else {
                        CFG_CAP_EVENTMANAGER_INFO eventManager = new CFG_CAP_EVENTMANAGER_INFO();
                        String szCommand = "eventManager.getCaps";
                        // Receives the raw reply to eventManager.getCaps, which ParseData then
                        // decodes into eventManager.
                        char[] szOutBuffer = new char[1024];
                        Integer stError = new Integer(0);
                        boolean bResult = INetSDK.QueryNewSystemInfo(handle.handle, szCommand, 0, szOutBuffer, stError, 5000);
                        if (bResult) {
                            bResult = INetSDK.ParseData(szCommand, szOutBuffer, eventManager, null);
                            if (bResult) {
                                // Only a successful query and parse, followed by a nonzero
                                // nSupportDisableLinkage, give 0. Every other path leaves -1.
                                if (eventManager.nSupportDisableLinkage != 0) {
                                    result = 0;
                                } else {
                                    result = -1;
                                }
                            } else {
                                result = -1;
                            }
                        } else {
                            result = -1;
                        }
                    }

                    // The view is checked for null before reporting. The ability is cached only on
                    // 0, so a failure is retried on the next call.
                    if (mView.get() != null) {
                        LogHelper.d("blue", "queryXVRProtectStateCap", null);
                        mView.get().onQueryXVRProtectStateCap(result);
                        if (result == 0) {
                            DeviceAbilityCache.newInstance().setAbility(mDevice.getId(), "ArmDisArm");
                            LogHelper.d("blue", "queryXVRProtectStateCap set", null);
                        }
                    }
                }
            });
        }
    }

    /**
     * A Handler built with no Looper binds to the thread that creates the presenter, so
     * handleMessage runs there. It updates the view only while the view is active and the link is
     * enabled.
     */
    private Handler curWifiInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogHelper.d("blue", "over get cur wifi info", null);
            if (mView.get().isViewActive()) {
                // what 1 is the code the getCurWifiInfo task posts with a CurWifiInfo as obj.
                if (msg.what == 1) {
                    mCurWifiInfo = (CurWifiInfo) msg.obj;
                    if (mCurWifiInfo.isLinkEnable()) {
                        mView.get().updateWifiConfigCurWifi(mCurWifiInfo.getSSID());
                    } else {
                        LogHelper.d("blue", "isLinkEnable false", null);
                    }
                }
            }
        }
    };

    @Override
    public void getCurWifiInfo() {
        // Runs only for ids at or above 1000000 that are not shared and have the WLAN ability;
        // otherwise the handler never fires.
        if (mDevice.getId() >= 1000000 && mDevice.getCloudDevice().getIsShared() != 1
                && mDevice.getCloudDevice().hasAbility("WLAN")) {
            LogHelper.d("blue", "start get cur wifi info", null);
            BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(curWifiInfoHandler) {
                @Override
                public void doTask() throws BusinessException {
                    CurWifiInfo curWifiInfo = ProviderManager.getSassProvider().wifiCurrentConnectionInfo(mDevice.getCloudDevice().getSN(), 45000);
                    // When getHander returns null, the result is dropped and no message is sent.
                    Handler handler = this.getHander();
                    if (handler != null) {
                        handler.obtainMessage(1, curWifiInfo).sendToTarget();
                    }
                }
            };
            new RxThread().createThread(baseRxOnSubscribe);
        }
    }

    /**
     * Returns null until curWifiInfoHandler has stored a result.
     */
    @Override
    public CurWifiInfo curWifiInfo() {
        return mCurWifiInfo;
    }

    @Override
    public void setXVRProtectState(final boolean state) {
        // Reads the current config, changes only bEnable, and writes it back, so the other fields
        // keep the values the device returned. Reports 0 on success and -1 for no login, a failed
        // read or a failed write.
        new RxThread().createThread(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                LoginHandle handle = LoginModule.instance().getLoginHandle(mDevice);
                if (handle.handle == 0L) {
                    mView.get().onSetXVRProtectStateResult(-1);
                    return;
                }
                NET_CFG_DISABLE_LINKAGE stuCfg = new NET_CFG_DISABLE_LINKAGE();
                boolean bResult = false;
                bResult = INetSDK.GetConfig(handle.handle, 9300, -1, stuCfg,
                        5000, null);
                if (bResult) {
                    stuCfg.bEnable = state;
                    bResult = INetSDK.SetConfig(handle.handle, 9300, -1, stuCfg,
                            5000, null, null);
                    if (bResult) {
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

    @Override
    public void getDiskInfo() {
        mView.get().showProgressDialog(R.string.common_msg_wait, false);
        // Registers this presenter as the disk callback, so onQueryDiskInfo forwards the result.
        DiskModule.instance().setCallback(this);
        DiskModule.instance().queryDiskInfo(mDevice);
    }

    @Override
    public void getOtherParameters() {}

    @Override
    public void getAlarmboxScheduleInfo() {
        mView.get().showProgressDialog(R.string.common_msg_wait, false);
        // The result returns through onGetAlarmBoxScheduleResult, which hides this dialog.
        GetAlarmBoxScheduleTask scheduleTask = new GetAlarmBoxScheduleTask(mDevice, this);
        scheduleTask.execute();
    }

    @Override
    public void getAlarmboxSoundInfo() {
        mView.get().showProgressDialog(R.string.common_msg_wait, false);
        // The result returns through onGetAlarmBoxSoundTaskResult, which hides this dialog.
        GetAlarmBoxSoundTask soundTask = new GetAlarmBoxSoundTask(mDevice, this);
        soundTask.execute();
    }

    @Override
    public void setAlarmboxSoundInfo(int soundLevel) {
        mView.get().showProgressDialog(R.string.common_msg_wait, false);
        // The result returns through onSetAlarmBoxSoundTaskResult, which hides this dialog.
        SetAlarmBoxSoundTask task = new SetAlarmBoxSoundTask(mDevice, this, soundLevel);
        task.execute();
    }

    @Override
    public void getIotCap() {
        if (mDevice != null) {
            // The password is decrypted once per Device object. After resumeDevice swaps in a new
            // object, the identity check fails and decryption runs again on that object.
            if (mDevice.isFromCloud() && mDecryptedDevice != mDevice) {
                // Cloud device passwords are decrypted with the account login password
                String showPwd = Easy4IpComponentApi.instance().AesDecrypt256(ProviderManager.getAccountProvider().getLoginPassword(), mDevice.getPassWord());
                mDevice.setPassWord(showPwd);
                mDecryptedDevice = mDevice;
            }

            // If either IoT ability is cached, the answer comes from the cache with code 0. Since
            // only positive answers are cached, a device with neither ability is queried again on
            // every call.
            if (DeviceAbilityCache.newInstance().hasAbility(mDevice.getId(), "AGUSB") ||
                    DeviceAbilityCache.newInstance().hasAbility(mDevice.getId(), "AGCamera")) {
                LogHelper.d("blue", "getIotCap cache", null);
                mView.get().onGetIotCapResult(0, DeviceAbilityCache.newInstance().hasAbility(mDevice.getId(), "AGUSB"), DeviceAbilityCache.newInstance().hasAbility(mDevice.getId(), "AGCamera"));
            } else {
                QueryIotCapTask task = new QueryIotCapTask(mDevice, this);
                // The task runs on a cached thread pool created for this call; the answer arrives
                // in onQueryIotCapResult.
                ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
                task.executeOnExecutor(cachedThreadPool);
            }
        }
    }

    @Override
    public void recycleResource() {
        // Detaches and clears the share-list model if getShareState created one; otherwise it does
        // nothing.
        if (mDeviceShareListModel != null) {
            mDeviceShareListModel.remove();
            mDeviceShareListModel.clear();
        }
    }

    @Override
    public void onQueryDeviceStatueResult(int code, String statue, String upgradePercent, DeviceVersion deviceVersion) {
        LogHelper.d("blue", "get cloud upgrade state result = " + code, null);
        mIsGetUpgradeState = false;
        mStatue = statue;
        mProgress = upgradePercent;
        mDeviceVersion = deviceVersion;
        // Released after the fields above are set, and released even when deviceVersion is null,
        // so a waiting goCloudUpgrade never blocks forever on a failed query. Clearing the flag
        // makes later goCloudUpgrade calls act at once.
        mCountDownLatch.countDown();
        // The view hears of the result only when a version came back and the view still exists.
        if (deviceVersion != null) {
            if (mView != null && mView.get() != null) {
                mView.get().onUpgradeState(statue, upgradePercent, deviceVersion);
            }
        } else {
            LogHelper.d("blue", "cloud upgrade state get failed", null);
        }
    }

    @Override
    public void onQueryDiskInfo(int seq, SDK_HARDDISK_STATE stuDiskState) {
        // Forwards the disk state to the view unchanged, with the same sequence number.
        mView.get().onQueryDiskInfo(seq, stuDiskState);
    }

    @Override
    public void onQueryDiskInfo3Generation(int seq, NET_OUT_STORAGE_DEV_INFOS stuDiskState) {}

    @Override
    public void onQueryStates(final int result, final ALARM_CONTROL[] mAlarmCtrol) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (result == 0 && mAlarmCtrol != null && mAlarmCtrol.length > 0) {
                    mAllAlarmOutInfo.setHasSwithMode(true);
                    mAllAlarmOutInfo.setAlarmCtrol(mAlarmCtrol);
                }
                mAllAlarmOutInfo.setSwithModeResult(result);
                try {
                    LogHelper.d("blue", "onQueryStates await", null);
                    mCyclicBarrier.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (BrokenBarrierException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onIOContril(int result, ALARM_CONTROL[] mAlarmCtrol_Contril) {

    }

    @Override
    public void onQueryAlarmTriggerMode(final int result, final TRIGGER_MODE_CONTROL[] alarmTriggerMode) {
        // For this code, no barrier party is added here. Instead the states are queried, and
        // onQueryStates later fills the same barrier slot.
        if (result == -2147483569) {
            AlarmOutModule.instance().queryStates(mDevice);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Trigger-mode data is stored only for result 0 with a non-empty array, while
                    // the result code is always recorded.
                    if (result == 0 && alarmTriggerMode != null && alarmTriggerMode.length > 0) {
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

    @Override
    public void onSetAlarmTriggerMode(int result, TRIGGER_MODE_CONTROL[] mAlarmTriggerMode) {

    }

    @Override
    public void onGetAlarmboxAlarmOutResult(final int result, final ArrayList<AlarmboxAlarmOutInfo> exAlarmOutputStates) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Alarm box outputs are stored only for result 0 with a non-empty list, while the
                // result code is always recorded before waiting.
                if (result == 0 && exAlarmOutputStates != null && exAlarmOutputStates.size() > 0) {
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

    @Override
    public void onQueryLightAlarmOutResult(final int result, final ArrayList<AlarmHornInfo> alarmHornInfos) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Horn outputs are stored only for result 0 with a non-empty list, while the
                // result code is always recorded before waiting.
                if (result == 0 && alarmHornInfos != null && alarmHornInfos.size() > 0) {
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

    @Override
    public void onQueryIotCapResult(int code, boolean hasAGUSBCap, boolean hasCameraCap) {
        LogHelper.d("blue", "onQueryIotCapResult: usbCap" + hasAGUSBCap + ", cameraCap" + hasCameraCap, null);
        if (mView.get() != null) {
            // The view is told first, and then each positive ability is cached so the next
            // getIotCap can answer without a query.
            mView.get().onGetIotCapResult(code, hasAGUSBCap, hasCameraCap);
        }
        if (hasAGUSBCap) {
            DeviceAbilityCache.newInstance().setAbility(mDevice.getId(), "AGUSB");
        }
        if (hasCameraCap) {
            DeviceAbilityCache.newInstance().setAbility(mDevice.getId(), "AGCamera");
        }
    }

    @Override
    public void sharedDataFromNet(List<SharedAccountEntity> shareFriendList) {
        // Passes the fetched share list straight to the view.
        mView.get().onShareState(shareFriendList);
    }

    @Override
    public void sharedDataFromDB(List<SharedAccountEntity> shareFriendList) {}

    @Override
    public void fail(String error) {}

    @Override
    public void onGetAlarmBoxScheduleResult(int result, NET_CFG_ARMSCHEDULE_INFO stScheduleInfo) {
        // Hides the dialog from getAlarmboxScheduleInfo, then passes on the result code and
        // schedule.
        mView.get().hideProgressDialog();
        mView.get().onGetAlarmboxScheduleInfoResult(result, stScheduleInfo);
    }

    @Override
    public void onGetAlarmBoxSoundTaskResult(int result, int soundLevel) {
        // Hides the dialog from getAlarmboxSoundInfo, then passes on the result code and sound
        // level.
        mView.get().hideProgressDialog();
        mView.get().onGetAlarmboxSoundInfoResult(result, soundLevel);
    }

    @Override
    public void onSetAlarmBoxSoundTaskResult(int result) {
        // Hides the dialog from setAlarmboxSoundInfo, then passes on the result code.
        mView.get().hideProgressDialog();
        mView.get().onSetAlarmboxSoundInfoResult(result);
    }
}
