package com.android.dahua.dhplaycomponent.camera.RTCamera;

/**
 * Cloud platform real-time settings. streamType: 0 main stream, 1 sub stream.
 */
public class CloudBaseRTCameraParam {
    private int streamType;

    public int getStreamType() {
        return streamType;
    }
}
