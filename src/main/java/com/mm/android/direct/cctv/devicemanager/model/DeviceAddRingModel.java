/*
 * Links a list of device serials to one device by running the Sass provider's linkageAdd inside a
 * BaseRxOnSubscribe task on this instance's RxThread.
 */
package com.mm.android.direct.cctv.devicemanager.model;

import android.os.Handler;

import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.List;

public class DeviceAddRingModel implements IDeviceAddRingModel {

    private RxThread mRxThread;

    public DeviceAddRingModel() {
        mRxThread = new RxThread();
    }

    @Override
    public void addAboutRing(final String deviceSN, final List<String> list, Handler handler) {
        BaseRxOnSubscribe rxOnSubscribe = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {
                ProviderManager.getSassProvider().linkageAdd(deviceSN, list, 10000);
                Handler hander = getHander();
                if (hander != null) {
                    // Success carries no payload, only what 20000; if linkageAdd throws
                    // BusinessException, control leaves doTask before this point and no 20000
                    // message is sent.
                    hander.obtainMessage(20000, null).sendToTarget();
                }
            }
        };
        mRxThread.createThread(rxOnSubscribe);
    }
}
