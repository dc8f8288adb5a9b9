/*
 * Builds a doorbell link query as a BaseRxOnSubscribe task bound to the caller's Handler and hands
 * it to this instance's own RxThread to run.
 */
package com.mm.android.direct.cctv.devicemanager.model;

import android.os.Handler;

import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;

public class DeviceAboutDoorBellModel implements IDeviceAboutDoorBellModel {

    private RxThread mRxThread;

    public DeviceAboutDoorBellModel() {
        mRxThread = new RxThread();
    }

    @Override
    public void queryAboutRingList(final int type, final String deviceSN, Handler handler) {
        // The Handler goes to the task's base class rather than being captured directly, so a task
        // body can fetch it later through getHander.
        BaseRxOnSubscribe rxOnSubscribe = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {
                //关联单元门
                if (type == 6) {

                }
            }
        };
        mRxThread.createThread(rxOnSubscribe);
    }
}
