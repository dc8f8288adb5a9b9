package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.os.Handler;

/**
 * The cctv device manager's ring-linking model, with the third-party chime type of the bell.
 */
public interface IDeviceAddRingModel extends com.mm.android.direct.cctv.devicemanager.model.IDeviceAddRingModel {
    /**
     * The type of third-party chime wired to the bell arrives as what 1 with an int obj.
     */
    void queryThirdChimeTypeAsync(String deviceId, Handler handler);

    void setThirdChimeTypeAsync(String deviceId, int ringType, Handler handler);
}
