/*
 * Presenter for a siren settings screen that reads and writes whether the device's "linkDevAlarm"
 * ability is on and reads the device ringtone. Each async method runs one provider call in a
 * BaseRxOnSubscribe on mRxThread and posts a code-1 Message to its own DHBaseHandler, whose
 * handleBussiness calls back the view. None of the tasks catch exceptions, so a failing call
 * leaves doTask instead of posting a result. The ringtone reply is kept in mConfig for getConfig,
 * and every call uses the IP of mDevice, which a dispatch method must set first.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.constract.SirenConfigConstract;
import com.mm.android.mobilecommon.base.handler.DHBaseHandler;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.entity.ring.RingstoneConfig;
import com.mm.android.mobilecommon.entity.user.AbilityStatusInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SirenConfigPresenter<T extends SirenConfigConstract.View> extends BasePresenter<T> implements SirenConfigConstract.Presenter {

    public SirenConfigPresenter(T mView) {
        super(mView);
    }

    /**
     * Set from the "device" extra; null until a dispatch method runs with a non-null source.
     */
    private Device mDevice;

    public void dispatchIntentData(Intent intent) {
        if (intent != null) {
            this.mDevice = (Device) intent.getSerializableExtra("device");
        }
    }

    public void dispatchBundleData(Bundle bundle) {
        if (bundle != null) {
            this.mDevice = (Device) bundle.getSerializable("device");
        }
    }

    public Device getDevice() {
        return this.mDevice;
    }

    /**
     * Last ringtone reply that passed the type check in the query handler; null until then.
     */
    private RingstoneConfig mConfig;

    public RingstoneConfig getConfig() {
        return mConfig;
    }

    private DHBaseHandler mGetLinkageSirenStatusHandler = new DHBaseHandler(mView) {

        @Override
        protected void handleBussiness(Message msg) {
            if (msg.what == 1) {
                // obj arrives as a boxed Boolean; the cast unboxes it.
                boolean status = (boolean) msg.obj;
                mView.get().getLinkageSirenStatusResult(status);
            } else {
                mView.get().getLinkageSirenFailed();
            }
        }
    };

    @Override
    public void getLinkageSirenStatusAsync() {
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(mGetLinkageSirenStatusHandler) {
            @Override
            public void doTask() throws BusinessException {
                List<String> deviceTypeList = new ArrayList<>();
                deviceTypeList.add("linkDevAlarm");

                AbilityStatusInfo abilityStatusInfo = ProviderManager.getSassProvider().abilityEnableQuery(mDevice.getIp(), deviceTypeList, null, 15000);
                Handler h = getHander();
                // Nothing is posted when the reply or its map is null, so the view then gets
                // neither a result nor a failure callback.
                if ( h != null && abilityStatusInfo != null && abilityStatusInfo.getDeviceMap() != null ) {
                    // true only for "on" in any letter case; a missing key yields null, and
                    // equalsIgnoreCase(null) is false, so that reads as off.
                    boolean status = ("on".equalsIgnoreCase(abilityStatusInfo.getDeviceMap().get("linkDevAlarm"))) ? true : false;
                    h.obtainMessage(1, status).sendToTarget();
                }
            }
        };
        mRxThread.createThread(baseRxOnSubscribe);
    }

    private DHBaseHandler mSetLinkageSirenStatusHandler = new DHBaseHandler(mView) {

        @Override
        protected void handleBussiness(Message msg) {
            // Hidden before either branch, closing the dialog opened by
            // setLinkageSirenStatusAsync.
            mView.get().hideProgressDialog();
            if (msg.what == 1) {
                boolean result = (boolean) msg.obj;
                // A completed call can still report false, which the view sees as a failure, the
                // same as a non-1 code.
                if (result) {
                    mView.get().setLinkageSirenSuccess();
                } else {
                    mView.get().setLinkageSirenFailed();
                }
            } else {
                mView.get().setLinkageSirenFailed();
            }
        }
    };

    @Override
    public void setLinkageSirenStatusAsync(boolean status) {
        mView.get().showProgressDialog(R.string.common_msg_wait, false);
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(mSetLinkageSirenStatusHandler) {
            @Override
            public void doTask() throws BusinessException {
                AbilityStatusInfo abilityStatusInfo = new AbilityStatusInfo();

                HashMap<String,String> deviceMap = new HashMap<>();
                // Only this one key is sent, as "on" or "off".
                deviceMap.put("linkDevAlarm", status ? "on" : "off");
                abilityStatusInfo.setDeviceMap(deviceMap);

                // The boolean reply is posted unchanged; the handler decides success from it.
                boolean result = ProviderManager.getSassProvider().abilityEnableConfig(mDevice.getIp(), "", abilityStatusInfo, 15000);

                Handler h = getHander();
                if ( h != null) {
                    h.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        mRxThread.createThread(baseRxOnSubscribe);
    }

    private DHBaseHandler mQueryDeviceRingtoneHandler = new DHBaseHandler(mView) {
        @Override
        protected void handleBussiness(Message msg) {
            if (msg.what == 1) {
                // A code-1 message whose obj is null or of another type is ignored, so no callback
                // runs and mConfig keeps its old value.
                if (msg.obj instanceof RingstoneConfig) {
                    RingstoneConfig config = (RingstoneConfig) msg.obj;
                    mConfig = config;
                    // The view receives the ring name string produced by getRingtoneIndex.
                    mView.get().updateDeviceRingtone(getRingtoneIndex(config));
                }
            } else {
                mView.get().queryDeviceRingtoneFailed();
            }
        }
    };

    @Override
    public void queryDeviceRingtone() {
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(mQueryDeviceRingtoneHandler) {
            @Override
            public void doTask() throws BusinessException {
                String prdtKey;
                prdtKey = "device";

                RingstoneConfig config = ProviderManager.getSassProvider().bellSoundQuery(mDevice.getIp(), prdtKey, 15000);

                Handler h = getHander();
                if ( h != null) {
                    h.obtainMessage(1, config).sendToTarget();
                }
            }
        };
        mRxThread.createThread(baseRxOnSubscribe);
    }

    private RxThread mRxThread = new RxThread();

    /**
     * Returns the name at the config's ringIndex, or "" for a null list or an index outside
     * 0..size-1. Example: three rings with ringIndex 1 gives the second ring's name, while
     * ringIndex 3 or -1 gives "".
     */
    private String getRingtoneIndex(RingstoneConfig mConfig) {
        String ringtone = "";
        List<RingstoneConfig.RingBean> list = mConfig.getList();
        int index = mConfig.getRingIndex();
        if ((null != list) && (list.size() > index) && (0 <= index)) {
            ringtone = list.get(index).getName();
        }

        return ringtone;
    }
}
