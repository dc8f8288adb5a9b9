/*
 * Drives the screen that lists the Wi-Fi networks a device can see and switches the device to one
 * of them. dispatchIntentData must run first, because both async calls read the device serial from
 * mDeviceEntity. Each async call runs its provider work on a thread from RxThread and reports back
 * through one of two Handlers. The background task writes mCurWifiInfo and mWifiConfig, and
 * curWifiListHandler then reads them to filter the list with processWifiInfos. wifiOperateAsync
 * records the chosen network in preWifiInfo so that wifiOperateHandler can copy its SSID and
 * intensity into mCurWifiInfo once the connect succeeds.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicebase.helper.InterfaceConstant;
import com.mm.android.devicemodule.devicemanager_base.mvp.constract.DeviceWifiConfigListConstract;
import com.mm.android.mobilecommon.cloud.commonmodule.LoginSAASModule;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.entity.wifi.WifiConfig;
import com.mm.android.mobilecommon.entity.wifi.WifiInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.logic.utility.NetWorkUtility;

import java.util.ArrayList;
import java.util.List;

public class DeviceWifiConfigListPresenter<T extends DeviceWifiConfigListConstract.View> extends BasePresenter<T> implements DeviceWifiConfigListConstract.Presenter{

    /**
     * Filled only by dispatchIntentData; every provider call uses its serial number.
     */
    private DeviceEntity mDeviceEntity;

    /**
     * Starts as the intent's copy and is replaced by each fetch in getWifiConfigAsync; a
     * successful connect updates it in place.
     */
    private CurWifiInfo mCurWifiInfo;
    private WifiConfig mWifiConfig;
    /**
     * One list instance is cleared and refilled on each fetch, so a view that holds this reference
     * sees the new contents.
     */
    private List<WifiInfo> mWifiInfos;

    /**
     * Network passed to the most recent connect request, read back by wifiOperateHandler on
     * success.
     */
    private WifiInfo preWifiInfo;

    public DeviceWifiConfigListPresenter(T t) {
        super(t);
        mWifiInfos = new ArrayList<>();
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);
        if (intent != null) {
            mDeviceEntity = (DeviceEntity) intent.getSerializableExtra("deviceEntity");
            mCurWifiInfo = (CurWifiInfo) intent.getSerializableExtra("curWifiInfo");
        }
    }

    @Override
    public List<WifiInfo> processWifiInfos(List<WifiInfo> wifiInfos, CurWifiInfo curWifiInfo) {
        List<WifiInfo> tems = new ArrayList<>();

        // Null or empty input returns a new empty list rather than null.
        if (wifiInfos == null || wifiInfos.isEmpty()) return tems;

        for (WifiInfo wifiInfo : wifiInfos) {
            boolean isContains = false;

            for (WifiInfo tem : tems) {
                if (wifiInfo.getSSID() != null && wifiInfo.getSSID().equalsIgnoreCase(tem.getSSID())) {
                    isContains = true;
                    break;
                }
            }

            if (isContains) continue;

            if (curWifiInfo != null && wifiInfo.getSSID() != null && wifiInfo.getSSID().equalsIgnoreCase(curWifiInfo.getSSID())) {
                if (curWifiInfo.getIntensity() <= 0) {
                    curWifiInfo.setIntensity(wifiInfo.getIntensity());
                }
                continue;
            }

            tems.add(wifiInfo);
        }
        return tems;
    }

    @Override
    public void getWifiConfigAsync(Context context) {

        // With no network the screen gets state 4, and no dialog or thread is started.
        if (!NetWorkUtility.checkNetworkInfo(context)) {
            mView.get().updateUI(4);
            return;
        }

        mView.get().showProgressDialog(R.string.common_msg_wait, false);

        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(curWifiListHandler) {
            @Override
            public void doTask() throws BusinessException {

                Handler handler = getHander();

                // Any state other than 0 stops the task before any Wi-Fi query and posts message
                // 3009, which the handler turns into state 3.
                int state = LoginSAASModule.instance().isDeviceOnline(mDeviceEntity.getSN());
                if (state != 0) {
                    if (handler != null) {
                        Message message = handler.obtainMessage(3009);
                        message.sendToTarget();
                    }
                    return;
                }
                // Both results are held in fields rather than in the message, so the handler reads
                // them only after message 1 arrives. Each call passes 45000 as its timeout
                // argument.
                mCurWifiInfo = ProviderManager.getSassProvider().wifiCurrentConnectionInfo(mDeviceEntity.getSN(), 45000);
                LogHelper.d("blue", "get cur wifi info again = " + mCurWifiInfo.getSSID(), null);
                mWifiConfig = ProviderManager.getSassProvider().wifiInfos(mDeviceEntity.getSN(), 45000);

                // getHander can return null, and then no message is posted and the progress dialog
                // is never hidden by this path.
                if (handler != null) {
                    Message message = handler.obtainMessage(1);
                    message.sendToTarget();
                }
            }
        };

        new RxThread().createThread(baseRxOnSubscribe);
    }

    @Override
    public DeviceEntity getDeviceEntity() {
        return mDeviceEntity;
    }

    @Override
    public void wifiOperateAsync(final WifiInfo wifiInfo) {
        mView.get().showProgressDialog(R.string.common_msg_wait, false);
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(wifiOperateHandler) {
            @Override
            public void doTask() throws BusinessException {
                // Sends an empty password, while DeviceWifiPwdPresenter sends the password typed
                // by the user.
                boolean result = ProviderManager.getSassProvider().wifiOperate(mDeviceEntity.getSN(), wifiInfo.getSSID(), wifiInfo.getBSSID(), InterfaceConstant.DeviceWifiLink.connect.name(), "", 45000);

                Handler handler = getHander();
                if (handler != null) {
                    // Set before the message is sent, so the handler always finds the network that
                    // this request used.
                    preWifiInfo = wifiInfo;

                    Message message = handler.obtainMessage(1, result);
                    message.sendToTarget();
                }
            }
        };
        new RxThread().createThread(baseRxOnSubscribe);
    }

    @Override
    public CurWifiInfo getCurWifiInfo() {
        return mCurWifiInfo;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the presenter, so
     * these callbacks run there and not on the task thread.
     */
    private Handler curWifiListHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            mView.get().hideProgressDialog();

            if (msg.what == 1) {
                // A missing or disabled config and a list that is empty after filtering both give
                // state 2.
                if (mWifiConfig == null || !mWifiConfig.isEnable()) {
                    mView.get().updateUI(2);
                } else {
                    List<WifiInfo> wifiInfos = processWifiInfos(mWifiConfig.getWifiInfos(), mCurWifiInfo);
                    mWifiInfos.clear();
                    mWifiInfos.addAll(wifiInfos);
                    if (mWifiInfos.isEmpty()) {
                        mView.get().updateUI(2);
                    } else {
                        mView.get().updateUI(0);
                        // Runs only when at least one other network remains, so mCurWifiInfo is
                        // expected to be set by the fetch at this point.
                        mView.get().updateCurWifi(mCurWifiInfo.getSSID(), true);
                        mView.get().updateWifiList(mWifiInfos);
                    }
                }
            } else if (msg.what == 3009) {
                // device offline
                mView.get().updateUI(3);
            } else {
                // Any code other than 1 or 3009 gives state 1.
                mView.get().updateUI(1);
            }
        }
    };

    private Handler wifiOperateHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            mView.get().hideProgressDialog();

            if (msg.what == 1) {
                boolean result = (boolean) msg.obj;
                if (result) {
                    // Updates the shared current-network object in place instead of fetching it
                    // again, then passes it to the view.
                    mCurWifiInfo.setLinkEnable(true);
                    mCurWifiInfo.setSSID(preWifiInfo.getSSID());
                    mCurWifiInfo.setIntensity(preWifiInfo.getIntensity());
                    mView.get().configSuccess(mCurWifiInfo);
                } else {
                    mView.get().showToastInfo(R.string.mobile_common_bec_common_timeout);
                }
            } else {
                // When what is not 1, arg1 picks the message: 3050 shows the password-error text,
                // 3051 shows the connect-timeout text, and any other value shows the generic
                // timeout text.
                if (msg.arg1 == 3050) {
                    mView.get().showToastInfo(R.string.login_psw_error);
                } else if (msg.arg1 == 3051) {
                    mView.get().showToastInfo(R.string.common_msg_connect_timeout);
                } else {
                    mView.get().showToastInfo(R.string.mobile_common_bec_common_timeout);
                }
            }
        }
    };
}
