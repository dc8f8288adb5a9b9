/*
 * Adds links from a device to a list of other devices, and reads or sets a third-party chime type
 * for a device. Each is a background provider call through the one RxThread built in the
 * constructor. Every method captures its arguments in final locals, wraps the request in a
 * BaseRxOnSubscribe tied to the given Handler, and posts the provider's answer to the Handler from
 * getHander(). addAboutRing posts with what 20000; both chime-type calls post with what 1.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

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
    public void addAboutRing(String deviceSN, List<String> obList, Handler handler) {
        final String deviceSN1 = deviceSN;
        final List<String> list = obList;

        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {

                // The boolean from linkageAdd becomes the Boolean obj of message 20000; if
                // getHander() returns null, nothing is posted.
                boolean result = ProviderManager.getSassProvider().linkageAdd(deviceSN1, list, -5);

                Handler handler = getHander();
                if (handler != null) {
                    handler.obtainMessage(20000, result).sendToTarget();
                }
            }
        };

        mRxThread.createThread(baseRxOnSubscribe);
    }

    @Override
    public void queryThirdChimeTypeAsync(String deviceId, Handler handler) {
        final String deviceId1 = deviceId;

        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {

                // The int from thirdRingTypeQuery is boxed, so the receiver reads an Integer from
                // obj.
                int sunReadSn = ProviderManager.getSassProvider().thirdRingTypeQuery(deviceId1, 60000);

                Handler handler = getHander();
                if (handler != null) {
                    handler.obtainMessage(1, sunReadSn).sendToTarget();
                }
            }
        };

        mRxThread.createThread(baseRxOnSubscribe);

    }

    @Override

    public void setThirdChimeTypeAsync(String deviceId, int ringType, Handler handler) {
        final String deviceId1 = deviceId;
        final int snRingType1 = ringType;

        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {

                // This uses what 1, like the query, so if one Handler receives both, only the obj
                // type, Boolean here and Integer there, tells them apart.
                boolean result = ProviderManager.getSassProvider().thirdRingTypeNotify(deviceId1, snRingType1, 60000);

                Handler handler = getHander();
                if (handler != null) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };

        mRxThread.createThread(baseRxOnSubscribe);

    }
}
