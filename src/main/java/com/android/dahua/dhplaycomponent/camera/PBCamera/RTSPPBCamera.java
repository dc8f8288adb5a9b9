/*
 * Wraps RTSP playback settings as a camera whose settings field, named like CLASS_NAME, becomes a
 * JSON key equal to className.
 */
package com.android.dahua.dhplaycomponent.camera.PBCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

public class RTSPPBCamera extends Camera {

    public final static String CLASS_NAME = "RTSPPBCamera";
    private RTSPPBCameraParam RTSPPBCamera;
    /**
     * Whether the player reports a P2P authentication failure instead of retrying.
     */
    private boolean isThrowP2PAuthErr;

    public RTSPPBCamera(RTSPPBCameraParam cameraParam) {
        className = CLASS_NAME;
        RTSPPBCamera = cameraParam;
    }

    public RTSPPBCameraParam getCameraParam() {
        return RTSPPBCamera;
    }

    /**
     * The flag has no getter, so only the serialized camera carries it; it stays false unless this
     * is called.
     */
    public void setThrowP2PAuthErr(boolean throwP2PAuthErr) {
        isThrowP2PAuthErr = throwP2PAuthErr;
    }
}
