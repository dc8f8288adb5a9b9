/*
 * Queries and removes links between a device and its paired ring devices through the Sass
 * provider. Each call wraps a blocking provider request in a BaseRxOnSubscribe task tied to the
 * caller's Handler and starts it on this instance's RxThread. The task replies with a message
 * whose what is 20000 and whose obj holds the outcome.
 */
package com.mm.android.direct.cctv.devicemanager.model;

import android.os.Handler;

import com.mm.android.mobilecommon.entity.doorbell.DoorInfo;
import com.mm.android.mobilecommon.entity.doorbell.RelateChimeInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;
import java.util.List;

public class DeviceAboutRingModel implements IDeviceAboutRingModel {

    private RxThread mRxThread;

    public DeviceAboutRingModel() {
        mRxThread = new RxThread();
    }

    @Override
    public void queryAboutRingList(final int type, final String deviceSN, Handler handler) {
        BaseRxOnSubscribe rxOnSubscribe = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {
                // Stays null, and no message is sent, when type is neither 5 nor 6.
                List<String> resultList = null;
                //关联对应的室内铃
                if (type == 5) {
                    // Type 5 treats deviceSN as a door and reduces each linked chime record to its
                    // bell serial, so two linked chimes yield a two-element list of serials.
                    List<RelateChimeInfo> list = ProviderManager.getSassProvider().linkageByDoorIdGet(deviceSN, 10000);
                    resultList = new ArrayList<>();
                    for (RelateChimeInfo info : list) {
                        resultList.add(info.getBellSN());
                    }
                    // The Handler is read back from the task at send time and skipped if it is
                    // null.
                    Handler hander = getHander();
                    if (hander != null) {
                        hander.obtainMessage(20000, resultList).sendToTarget();
                    }
                } else if (type == 6) {
                    // Type 6 is the reverse lookup: deviceSN is a bell, and the door IDs of its
                    // linked doors are collected.
                    List<DoorInfo> list = ProviderManager.getSassProvider().LinkageByBellIdGet(deviceSN, 10000);
                    resultList = new ArrayList<>();
                    for (DoorInfo info : list) {
                        resultList.add(info.getDoorId());
                    }
                    Handler hander = getHander();
                    if (hander != null) {
                        hander.obtainMessage(20000, resultList).sendToTarget();
                    }
                }
            }
        };
        mRxThread.createThread(rxOnSubscribe);
    }


    @Override
    public void unAboutRing(final String srcSN, final List<String> dstSnList, Handler handler) {
        BaseRxOnSubscribe rxOnSubscribe = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {
                // The provider's boolean outcome is forwarded unchanged as the message obj.
                boolean result = ProviderManager.getSassProvider().linkageDelete(srcSN, dstSnList, 10000);
                Handler hander = getHander();
                if (hander != null) {
                    hander.obtainMessage(20000, result).sendToTarget();
                }
            }
        };
        mRxThread.createThread(rxOnSubscribe);
    }
}
