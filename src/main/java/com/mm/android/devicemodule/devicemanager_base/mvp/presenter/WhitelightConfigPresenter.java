/*
 * Configures a device's linked white light and its brightness value. The device comes from the
 * intent or bundle, and all three async operations read its getIp() value, so it must be
 * dispatched first. Each operation wraps a SaaS provider call with a 15000 timeout in a
 * BaseRxOnSubscribe, runs it on the shared mRxThread and posts the result to a matching handler
 * field, which updates the view. mValue holds the brightness: the query fills it, setConfig
 * overwrites it and getConfig reads it.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.constract.WhitelightConfigConstract;
import com.mm.android.mobilecommon.base.handler.DHBaseHandler;
import com.mm.android.mobilecommon.entity.GearInfo;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.entity.user.AbilityStatusInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WhitelightConfigPresenter<T extends WhitelightConfigConstract.View> extends BasePresenter<T> implements WhitelightConfigConstract.Presenter {

    private Device mDevice;

    /**
     * Stays at 0 until a query succeeds or setConfig is called.
     */
    private int mValue;

    /**
     * The handler field initializers can use mView because Java runs the super constructor, which
     * receives the view, before field initializers.
     */
    private DHBaseHandler mGetLinkageWhitelightStatusHandler = new DHBaseHandler(mView) {
        @Override
        protected void handleBussiness(Message msg) {
            if (msg.what == 1) {
                // Message code 1 carries a Boolean that is unboxed into the linkage state.
                boolean isEnable = (boolean) msg.obj;
                mView.get().getLinkageWhitelightStatusResult(isEnable);
            } else {
                mView.get().getLinkageWhitelightFailed();
            }
        }
    };

    private DHBaseHandler mSetLinkageWhitelightStatusHandler = new DHBaseHandler(mView) {
        @Override
        protected void handleBussiness(Message msg) {
            // The dialog shown by setLinkageWhitelightStatusAsync is hidden first, whatever the
            // result.
            mView.get().hideProgressDialog();
            if (msg.what == 1) {
                // A reply with code 1 can still report a false config result, which the view
                // receives as a failure.
                boolean result = (boolean) msg.obj;
                if (result) {
                    mView.get().setLinkageWhitelightSuccess();
                } else {
                    mView.get().setLinkageWhitelightFailed();
                }
            } else {
                mView.get().setLinkageWhitelightFailed();
            }
        }
    };

    private DHBaseHandler mQueryDeviceWhitelightValueHandler = new DHBaseHandler(mView) {
        @Override
        protected void handleBussiness(Message msg) {
            if (msg.what == 1) {
                List<GearInfo> gearInfos = (List<GearInfo>) msg.obj;
                // Only the first gear's value is used, and an empty list is treated as a failed
                // query.
                if (gearInfos.size() > 0) {
                    mValue = gearInfos.get(0).getValue();
                    mView.get().updateDeviceWhitelightValue(mValue);
                } else {
                    mView.get().queryDeviceWhitelightValueFailed();
                }
            } else {
                mView.get().queryDeviceWhitelightValueFailed();
            }
        }
    };

    /**
     * All three operations share this one RxThread instance.
     */
    private RxThread mRxThread = new RxThread();

    public WhitelightConfigPresenter(T mView) {
        super(mView);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        if (intent != null) {
            mDevice = (Device) intent.getSerializableExtra("device");
        }
    }

    @Override
    public void dispatchBundleData(Bundle extras) {
        if (extras != null) {
            mDevice = (Device) extras.getSerializable("device");
        }
    }

    @Override
    public Device getDevice() {
        return mDevice;
    }

    @Override
    public int getConfig() {
        return mValue;
    }

    @Override
    public void setConfig(int value) {
        mValue = value;
    }

    @Override
    public void getLinkageWhitelightStatusAsync() {
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(mGetLinkageWhitelightStatusHandler) {
            @Override
            public void doTask() throws BusinessException {
                final List<String> deviceTypeList = new ArrayList<>();
                deviceTypeList.add("linkageWhiteLight");
                // The device is identified by getIp(), only the "linkageWhiteLight" ability is
                // queried, and the third argument is null.
                AbilityStatusInfo abilityStatusInfo = ProviderManager.getSassProvider().abilityEnableQuery(mDevice.getIp(), deviceTypeList, null, 15000);
                Handler handler = getHander();
                // When getHander() returns null the result is dropped and no message is posted.
                if (handler != null) {
                    // When the info or its map is null, no message is posted at all.
                    if (abilityStatusInfo != null && abilityStatusInfo.getDeviceMap() != null) {
                        // Only "on", in any letter case, counts as enabled; any other value, or a
                        // missing key, gives false, because equalsIgnoreCase returns false for
                        // null.
                        boolean isEnable = "on".equalsIgnoreCase(abilityStatusInfo.getDeviceMap().get("linkageWhiteLight"));
                        handler.obtainMessage(1, isEnable).sendToTarget();
                    }
                }
            }
        };
        mRxThread.createThread(baseRxOnSubscribe);
    }

    @Override
    public void setLinkageWhitelightStatusAsync(final boolean isEnable) {
        mView.get().showProgressDialog(R.string.common_msg_wait, false);
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(mSetLinkageWhitelightStatusHandler) {
            @Override
            public void doTask() throws BusinessException {
                AbilityStatusInfo linkageWhitelightInfo = new AbilityStatusInfo();
                HashMap<String, String> deviceMap = new HashMap<>();
                // The map holds a single key set to "on" or "off", and the config call receives an
                // empty second argument.
                deviceMap.put("linkageWhiteLight", isEnable ? "on" : "off");
                linkageWhitelightInfo.setDeviceMap(deviceMap);
                boolean result = ProviderManager.getSassProvider().abilityEnableConfig(mDevice.getIp(), "", linkageWhitelightInfo, 15000);
                Handler handler = getHander();
                if (handler != null) {
                    // The result is always posted with code 1; the handler reads the Boolean to
                    // tell success from failure.
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        mRxThread.createThread(baseRxOnSubscribe);
    }

    @Override
    public void queryDeviceWhitelightValue() {
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(mQueryDeviceWhitelightValueHandler) {
            @Override
            public void doTask() throws BusinessException {
                List<String> gears = new ArrayList<>();
                // Only the "bright" gear is requested, which is why the handler reads just the
                // first entry.
                gears.add("bright");
                List<com.mm.android.mobilecommon.entity.GearInfo> gearInfos = ProviderManager.getSassProvider().getGear(mDevice.getIp(), gears, 15000);
                Handler handler = getHander();
                if (handler != null) {
                    handler.obtainMessage(1, gearInfos).sendToTarget();
                }
            }
        };
        mRxThread.createThread(baseRxOnSubscribe);
    }
}
