/*
 * Wraps Express platform live settings as a camera; the settings field carries the CLASS_NAME
 * string as its name, so its JSON key equals className.
 */
package com.android.dahua.dhplaycomponent.camera.RTCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

public class ExpressRTCamera extends Camera {

    public final static String CLASS_NAME = "ExpressRTCamera";
    private ExpressRTCameraParam ExpressRTCamera;

    public ExpressRTCamera(ExpressRTCameraParam cameraParam) {
        className = CLASS_NAME;
        ExpressRTCamera = cameraParam;
    }

    public ExpressRTCameraParam getCameraParam() {
        return ExpressRTCamera;
    }
}
