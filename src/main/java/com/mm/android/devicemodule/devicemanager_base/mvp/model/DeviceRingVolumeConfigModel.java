/*
 * Reads and writes a doorbell's ring volume through the SaaS provider, each call wrapped in a
 * BaseRxOnSubscribe task run by the shared mRxThread with a 60000 timeout. Results go to the
 * handler from getHander(), and nothing is posted when it is null.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.os.Handler;

import com.mm.android.direct.cctv.devicemanager.model.IDeviceRingVolumeConfigModel;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.unifiedapimodule.ProviderManager;

public class DeviceRingVolumeConfigModel implements IDeviceRingVolumeConfigModel {
    private RxThread mRxThread = new RxThread();

    @Override
    public void getRingVolumeConfig(String deviceSN, Handler handler) {
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {
                // The int from musicVolumeSizeQuery goes out as-is, with obj left null, so the
                // receiver reads the value from msg.what alone.
                int result = ProviderManager.getSassProvider().musicVolumeSizeQuery(deviceSN, 60000);
                Handler handler = getHander();
                if (handler != null) {
                    // the volume percent is sent as the message code
                    handler.obtainMessage(result, null).sendToTarget();
                }
            }
        };
        mRxThread.createThread(baseRxOnSubscribe);
    }

    @Override
    public void setRingVolumeConfig(String deviceSn, int volumeValue, Handler handler) {
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {
                boolean result = ProviderManager.getSassProvider().musicVolumeSizeConfig(deviceSn,volumeValue,60000);
                Handler handler = getHander();
                if (handler != null) {
                    // The set result is boxed as a Boolean in obj under the fixed what 20000, so
                    // success is read from obj rather than from what.
                    handler.obtainMessage(20000, Boolean.valueOf(result)).sendToTarget();
                }
            }
        };
        mRxThread.createThread(baseRxOnSubscribe);
    }
}
