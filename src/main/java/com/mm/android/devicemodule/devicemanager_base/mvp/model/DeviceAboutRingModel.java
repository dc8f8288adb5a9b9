/*
 * Queries and removes links between a device and other devices. Each call runs its provider
 * request through the RxThread shared by the model and reports back through the caller's Handler.
 * queryAboutRingList maps the linked entries for type 5 or 6 to a list of strings. unAboutRing
 * deletes the links from one source serial to a list of targets and posts the provider's boolean.
 * Both post with what 20000, a List for the query and a Boolean for the delete.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.os.Handler;

import com.mm.android.direct.cctv.devicemanager.model.IDeviceAboutRingModel;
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


    /**
     * Type 5 maps each RelateChimeInfo to getBellSN() and type 6 maps each DoorInfo to
     * getDoorId(); any other type posts nothing and leaves the caller waiting.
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
                    // and a null there skips the post; an empty provider result posts an empty
                    // list.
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


    @Override
    public void unAboutRing(String srcSN, List<String> dstSnList, final Handler handler) {
        // Final copies let the anonymous subscriber capture the arguments; the list is the
        // caller's own object, so changes made to it before doTask runs reach the delete.
        final String srcSN1 = srcSN;
        final List<String> dstSnList1 = dstSnList;

        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {
                // The provider's boolean is passed on unchanged, boxed to Boolean, as the message
                // obj.
                boolean result = ProviderManager.getSassProvider().linkageDelete(srcSN1, dstSnList1, 10000);
                Handler handler = getHander();
                if (handler != null) {
                    handler.obtainMessage(20000, result).sendToTarget();
                }
            }
        };

        mRxThread.createThread(baseRxOnSubscribe);
    }
}
