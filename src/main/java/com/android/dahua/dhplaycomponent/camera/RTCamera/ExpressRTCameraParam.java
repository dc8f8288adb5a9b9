package com.android.dahua.dhplaycomponent.camera.RTCamera;

/**
 * Express platform real-time settings. streamType: 0 main stream, 1 sub stream.
 */
public class ExpressRTCameraParam {
    private int streamType;

    public int getStreamType() {
        return streamType;
    }
}
