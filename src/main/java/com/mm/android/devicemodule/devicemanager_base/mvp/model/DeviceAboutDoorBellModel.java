/*
 * Looks up, off the calling thread, which devices are linked to a given device serial, and posts
 * their identifiers as a list of strings to the caller's Handler. The model wraps the work in a
 * BaseRxOnSubscribe built around that handler and hands it to the RxThread made in the
 * constructor; doTask picks the provider query by type and turns each returned entry into one
 * string.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.os.Handler;

import com.mm.android.mobilecommon.entity.doorbell.DoorInfo;
import com.mm.android.mobilecommon.entity.doorbell.RelateChimeInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;
import java.util.List;

public class DeviceAboutDoorBellModel implements IDeviceAboutDoorBellModel {
    private RxThread mRxThread;

    public DeviceAboutDoorBellModel() {
        mRxThread = new RxThread();
    }


    /**
     * Returns at once, and the result arrives later as message what 20000 with a List<String> as
     * obj. A type other than 5 or 6 sends no message.
     */
    @Override
    public void queryAboutRingList(final int type, final String deviceSN, final Handler handler) {

        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {

                // 5: door bell -> linked chimes, 6: chime -> linked door bells
                if (type == 5) {
                    List<RelateChimeInfo> list = ProviderManager.getSassProvider()
                            .linkageByDoorIdGet(deviceSN, 10000);

                    List<String> resultList = new ArrayList<>();
                    for (RelateChimeInfo relateChimeInfo : list) {
                        resultList.add(relateChimeInfo.getBellSN());
                    }

                    // Posts to the Handler from getHander(), not the parameter this local shadows,
                    // and skips the post when that is null; an empty provider list still posts an
                    // empty list.
                    Handler handler = getHander();
                    if (handler != null) {
                        handler.obtainMessage(20000, resultList).sendToTarget();
                    }
                } else if (type == 6) {
                    List<DoorInfo> list = ProviderManager.getSassProvider().LinkageByBellIdGet(deviceSN, 10000);
                    List<String> resultList = new ArrayList<>();
                    for (DoorInfo relateChimeInfo : list) {
                        resultList.add(relateChimeInfo.getDoorId());
                    }

                    Handler handler = getHander();
                    if (handler != null) {
                        handler.obtainMessage(20000, resultList).sendToTarget();
                    }
                }
            }
        };

        mRxThread.createThread(baseRxOnSubscribe);
    }
}
