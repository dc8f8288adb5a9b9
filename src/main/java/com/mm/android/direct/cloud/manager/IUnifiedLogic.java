/*
 * Declares the record-query and PTZ-control operations for one device; UnifiedLogicManager
 * implements them by sending each call either to a platform provider or to a direct SDK session.
 */
package com.mm.android.direct.cloud.manager;

import com.mm.android.mobilecommon.entity.PtzReqParams;
import com.mm.android.mobilecommon.entity.RecReqParams;
import com.mm.android.mobilecommon.entity.RecordInfo;

import java.util.List;

public abstract interface IUnifiedLogic {
    public abstract List<RecordInfo> getDeviceRecord(RecReqParams paramRecReqParams, List<RecordInfo> paramList, int paramInt)
            throws Exception;

    public abstract List<RecordInfo> getDeviceRecord(RecReqParams paramRecReqParams, List<RecordInfo> paramList)
            throws Exception;

    public abstract void controlPtz(PtzReqParams paramPtzReqParams)
            throws Exception;
}
