/*
 * Declares the device SDK operations: switching record or device modes on a login handle, querying
 * recorded files into a caller's list with a status code, and sending PTZ commands.
 */
package com.mm.android.direct.cloud.netsdk;

import com.mm.android.mobilecommon.entity.PtzReqParams;
import com.mm.android.mobilecommon.entity.RecReqParams;
import com.mm.android.mobilecommon.entity.RecordInfo;

import java.util.List;

public abstract interface INetSdkService {
    public abstract void changeRecordMode(long paramLong, Object paramObject);

    public abstract void setDeviceMode(long paramLong, int paramInt, Object paramObject);

    public abstract int queryDeviceRecordFile(RecReqParams paramRecReqParams, List<RecordInfo> paramList);

    public abstract void ptzControl(PtzReqParams paramPtzReqParams);
}
