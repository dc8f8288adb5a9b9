/*
 * Wraps HTTP playback settings as a camera whose settings field, named like CLASS_NAME, becomes a
 * JSON key equal to className.
 */
package com.android.dahua.dhplaycomponent.camera.PBCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

public class HttpPBCamera extends Camera {

    public final static String CLASS_NAME = "HttpPBCamera";
    private HttpPBCameraParam HttpPBCamera;
    /**
     * Whether the player reports a P2P authentication failure instead of retrying.
     */
    private boolean isThrowP2PAuthErr;

    public HttpPBCamera(HttpPBCameraParam cameraParam) {
        className = CLASS_NAME;
        HttpPBCamera = cameraParam;
    }

    public HttpPBCameraParam getCameraParam() {
        return HttpPBCamera;
    }

    /**
     * The flag has no getter, so only the serialized camera carries it; it stays false unless this
     * is called.
     */
    public void setThrowP2PAuthErr(boolean throwP2PAuthErr) {
        isThrowP2PAuthErr = throwP2PAuthErr;
    }
}
