/*
 * Wraps RTSP live settings as a camera whose settings field, named like CLASS_NAME, becomes a JSON
 * key equal to className.
 */
package com.android.dahua.dhplaycomponent.camera.RTCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

public class RTSPRTCamera extends Camera {

    public final static String CLASS_NAME = "RTSPRTCamera";
    private RTSPRTCameraParam RTSPRTCamera;
    /**
     * Whether the player reports a P2P authentication failure instead of retrying.
     */
    private boolean isThrowP2PAuthErr;

    public RTSPRTCamera(RTSPRTCameraParam cameraParam) {
        className = CLASS_NAME;
        RTSPRTCamera = cameraParam;
    }

    public RTSPRTCameraParam getCameraParam() {
        return RTSPRTCamera;
    }

    /**
     * The flag has no getter, so only the serialized camera carries it; it stays false unless this
     * is called.
     */
    public void setThrowP2PAuthErr(boolean throwP2PAuthErr) {
        isThrowP2PAuthErr = throwP2PAuthErr;
    }
}
