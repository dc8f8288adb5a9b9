/*
 * Wraps three SaaS provider calls for a doorbell's ring music, each in a BaseRxOnSubscribe task
 * run by the shared mRxThread with a 60000 timeout. Each task posts what 20000 to the handler from
 * getHander() when it is not null: the query carries the RingsInfo list, the config call carries a
 * Boolean, and the test ring carries no payload. Because the code is the same for all three, the
 * receiver has to know which request it made.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.os.Handler;

import com.mm.android.direct.cctv.devicemanager.model.IDeviceRingSoundConfigModel;
import com.mm.android.mobilecommon.entity.doorbell.RingsInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.List;

public class DeviceRingSoundConfigModel implements IDeviceRingSoundConfigModel {
    private RxThread mRxThread = new RxThread();

    @Override
    public void getRingMusicList(String deviceSN, Handler handler) {
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {
                // Queries the ring list for the device SN; the list is posted unchanged as obj.
                List<RingsInfo> result = ProviderManager.getSassProvider().bellMusicQuery(deviceSN, 60000);
                // getHander returns the handler held by the task, shadowing the parameter; if it
                // returns null, the result is dropped.
                Handler handler = getHander();
                if (handler != null) {
                    handler.obtainMessage(20000, result).sendToTarget();
                }
            }
        };
        mRxThread.createThread(baseRxOnSubscribe);
    }

    @Override
    public void setRingMusic(String deviceSN, int ipcRingId, Handler handler) {
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {
                // Selects ring ipcRingId on the device; the success flag is boxed so it can travel
                // as obj.
                boolean result = ProviderManager.getSassProvider().bellMusicConfig(deviceSN, ipcRingId, 60000);
                Handler handler = getHander();
                if (handler != null) {
                    handler.obtainMessage(20000, Boolean.valueOf(result)).sendToTarget();
                }


            }
        };
        mRxThread.createThread(baseRxOnSubscribe);
    }

    @Override
    public void setTestBellRing(String sn, int ringId, List<String> doorList, Handler handler) {
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {
                ProviderManager.getSassProvider().linkedBellTestRing(ringId, doorList, 60000);
                Handler handler = getHander();
                if (handler != null) {
                    // No payload is sent, so the message only tells the handler that
                    // linkedBellTestRing returned.
                    handler.obtainMessage(20000, null).sendToTarget();
                }

            }
        };
        mRxThread.createThread(baseRxOnSubscribe);
    }
}
