/*
 * Lists a doorbell's ring tones, applies one by index and triggers a test ring on linked bells,
 * each through a blocking Sass provider call. Every method wraps its call in a BaseRxOnSubscribe
 * task bound to the caller's Handler and starts it on this instance's RxThread. It then replies
 * with a message whose what is 20000 and whose obj is the provider's result.
 */
package com.mm.android.direct.cctv.devicemanager.model;

import android.os.Handler;

import com.mm.android.mobilecommon.entity.doorbell.RingsInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.List;

public class DeviceRingSoundConfigModel implements IDeviceRingSoundConfigModel {

    private RxThread mRxThread;

    public DeviceRingSoundConfigModel() {
        mRxThread = new RxThread();
    }

    @Override
    public void getRingMusicList(final String deviceSN, Handler handler) {
        BaseRxOnSubscribe rxOnSubscribe = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {
                // The available tones come back as RingsInfo objects, and that list is sent
                // unchanged as obj.
                List<RingsInfo> ringsList = ProviderManager.getSassProvider().bellMusicQuery(deviceSN, 60000);
                Handler hander = getHander();
                if (hander != null) {
                    hander.obtainMessage(20000, ringsList).sendToTarget();
                }
            }
        };
        mRxThread.createThread(rxOnSubscribe);
    }

    @Override
    public void setRingMusic(final String deviceSN, final int index, Handler handler) {
        BaseRxOnSubscribe rxOnSubscribe = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {
                // index picks the tone to set, and the boolean result is passed on so the receiver
                // knows whether the device accepted it.
                boolean result = ProviderManager.getSassProvider().bellMusicConfig(deviceSN, index, 60000);
                Handler hander = getHander();
                if (hander != null) {
                    hander.obtainMessage(20000, result).sendToTarget();
                }
            }
        };
        mRxThread.createThread(rxOnSubscribe);
    }

    @Override
    public void setTestBellRing(final String deviceSN, final int index, final List<String> dstSnList, Handler handler) {
        BaseRxOnSubscribe rxOnSubscribe = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {
                // The test ring goes to the serials in dstSnList, using the given tone index.
                boolean result = ProviderManager.getSassProvider().linkedBellTestRing(index, dstSnList, 60000);
                Handler hander = getHander();
                if (hander != null) {
                    hander.obtainMessage(20000, result).sendToTarget();
                }
            }
        };
        mRxThread.createThread(rxOnSubscribe);
    }

}
