/*
 * PaaS-backed device model that wraps the SaaS provider's PIR radius get and set calls in
 * Observables. Each call runs only when subscribed and blocks on the provider with a 15000 timeout
 * argument. It emits a single value and uses 20000 to mark success.
 */
package com.mm.buss.door.model;

import android.util.SparseBooleanArray;

import com.mm.android.mobilecommon.entity.PIRAreaInfo;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderManager;

import rx.Observable;
import rx.Subscriber;

public class PaasDeviceModel implements IDeviceInterfaceModel {
    @Override
    public Observable<PIRAreaInfo> getAlarmPIR(DeviceEntity device,int channelId) {
        Observable<PIRAreaInfo> Result = Observable.create(new Observable.OnSubscribe<PIRAreaInfo>() {
            @Override
            public void call(Subscriber<? super PIRAreaInfo> subscriber) {
                PIRAreaInfo info = new PIRAreaInfo();
                try {
                    // On success the provider's object replaces the empty one and is tagged 20000.
                    // If a BusinessException is thrown, the empty PIRAreaInfo is still emitted
                    // without that tag, so subscribers must check its result.
                    info = ProviderManager.getSassProvider().pirRadiusGet(device.getSN(),15000);
                    info.setResult(20000);
                } catch (BusinessException e) {
                    e.printStackTrace();
                }
                subscriber.onNext(info);
            }
        });
        return Result;
    }

    @Override
    public Observable<Integer> setAlarmPIR(DeviceEntity deviceEntity, int channelId, SparseBooleanArray sBAArmRegion, int mPIRRadius) {
        Observable<Integer> observable = Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // The result stays -1 unless the provider reports true, so both a false reply and
                // a BusinessException emit -1.
                int result = -1;
                try {
                    boolean b = ProviderManager.getSassProvider().pirRadiusSet(deviceEntity.getSN(), mPIRRadius, sBAArmRegion,15000);
                    if(b){
                        result = 20000;
                    }else {
                        result = -1;
                    }
                } catch (BusinessException e) {
                    e.printStackTrace();
                }

                subscriber.onNext(result);
            }
        });
        return observable;
    }
}
