package com.android.dahua.dhplaycomponent.camera.RTCamera;

/**
 * DPS real-time settings; the stream itself is described by realInfo.
 */
public class DPSRTCameraParam {
    private CloudBaseRTCameraParam realInfo;

    public CloudBaseRTCameraParam getRealInfo() {
        return realInfo;
    }
}
