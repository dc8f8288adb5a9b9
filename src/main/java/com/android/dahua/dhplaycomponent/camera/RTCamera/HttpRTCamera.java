/*
 * Wraps HTTP live settings as a camera whose settings field, named like CLASS_NAME, becomes a JSON
 * key equal to className.
 */
package com.android.dahua.dhplaycomponent.camera.RTCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

public class HttpRTCamera extends Camera {

    public final static String CLASS_NAME = "HttpRTCamera";
    private HttpRTCameraParam HttpRTCamera;
    /**
     * Whether the player reports a P2P authentication failure instead of retrying.
     */
    private boolean isThrowP2PAuthErr;

    public HttpRTCamera(HttpRTCameraParam cameraParam) {
        className = CLASS_NAME;
        HttpRTCamera = cameraParam;
    }

    public HttpRTCameraParam getCameraParam() {
        return HttpRTCamera;
    }

    /**
     * The flag has no getter, so only the serialized camera carries it; it stays false unless this
     * is called.
     */
    public void setThrowP2PAuthErr(boolean throwP2PAuthErr) {
        isThrowP2PAuthErr = throwP2PAuthErr;
    }
}
