/*
 * Wraps open-platform live settings as a camera; its settings field bears the CLASS_NAME string,
 * so its JSON key equals className.
 */
package com.android.dahua.dhplaycomponent.camera.RTCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

public class LCRTCamera extends Camera {

    public final static String CLASS_NAME = "LCRTCamera";
    private LCRTCameraParam LCRTCamera;

    public LCRTCamera(LCRTCameraParam cameraParam) {
        className = CLASS_NAME;
        LCRTCamera = cameraParam;
    }

    public LCRTCameraParam getCameraParam() {
        return LCRTCamera;
    }
}
