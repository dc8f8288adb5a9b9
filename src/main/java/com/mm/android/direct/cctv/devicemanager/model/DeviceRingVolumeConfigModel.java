/*
 * Reads and sets a ring volume percentage on a device through blocking Sass provider calls. Each
 * call is wrapped in a BaseRxOnSubscribe task, run on this instance's RxThread, and its result is
 * posted to the caller's Handler.
 */
package com.mm.android.direct.cctv.devicemanager.model;

import android.os.Handler;

import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.unifiedapimodule.ProviderManager;

public class DeviceRingVolumeConfigModel implements IDeviceRingVolumeConfigModel {

    private RxThread mRxThread;

    public DeviceRingVolumeConfigModel() {
        mRxThread = new RxThread();
    }

    @Override
    public void getRingVolumeConfig(final String deviceSN, Handler handler) {
        BaseRxOnSubscribe rxOnSubscribe = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {
                int percent = ProviderManager.getSassProvider().musicVolumeSizeQuery(deviceSN, 60000);
                Handler hander = getHander();
                if (hander != null) {
                    // Unlike the other replies, the volume itself becomes the message what and obj
                    // is null, so a reading of 35 arrives as what 35 and receivers must not expect
                    // 20000 here.
                    hander.obtainMessage(percent, null).sendToTarget();
                }
            }
        };
        mRxThread.createThread(rxOnSubscribe);
    }

    @Override
    public void setRingVolumeConfig(final String deviceSn, final int volumeValue, Handler handler) {
        BaseRxOnSubscribe rxOnSubscribe = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {
                boolean result = ProviderManager.getSassProvider().musicVolumeSizeConfig(deviceSn, volumeValue, 60000);
                Handler hander = getHander();
                if (hander != null) {
                    // The setter goes back to what 20000, with the boolean outcome as obj.
                    hander.obtainMessage(20000, result).sendToTarget();
                }
            }
        };
        mRxThread.createThread(rxOnSubscribe);
    }

}
