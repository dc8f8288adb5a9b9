/*
 * Runs the PIR-area read and write calls of a device model on a new background thread and delivers
 * their results to the caller's Subscriber on the Android main thread. The manager only arranges
 * the threading, while the model builds the actual request, and the constructor fixes that model
 * to the PaaS-backed one.
 */
package com.mm.buss.door;

import android.util.SparseBooleanArray;

import com.mm.android.mobilecommon.entity.PIRAreaInfo;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.buss.door.model.IDeviceInterfaceModel;
import com.mm.buss.door.model.PaasDeviceModel;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceInterfaceManager {
    public static enum DeviceType{
        SDK_TYPE,
        PAAS_TYPE
    }

    /**
     * Every call goes through this backend, which is assigned only in the constructor.
     */
    private IDeviceInterfaceModel mDeviceInterfaceModel;

    public DeviceInterfaceManager() {
        mDeviceInterfaceModel = new PaasDeviceModel();
    }

    public void getAlarmPIR(DeviceEntity device,int channelNum,  Subscriber<PIRAreaInfo> subscriber) {
        Observable<PIRAreaInfo> observable = mDeviceInterfaceModel.getAlarmPIR(device, channelNum);
        // Subscribing here starts the request: subscribeOn moves the model's blocking work off the
        // caller's thread, and observeOn lets the subscriber update the UI.
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void setAlarmPIR(DeviceEntity deviceEntity, int channelId, SparseBooleanArray sBAArmRegion, int mPIRRadius, Subscriber<Integer> subscriber) {
        Observable<Integer> observable = mDeviceInterfaceModel.setAlarmPIR(deviceEntity,channelId, sBAArmRegion, mPIRRadius);
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }


}
