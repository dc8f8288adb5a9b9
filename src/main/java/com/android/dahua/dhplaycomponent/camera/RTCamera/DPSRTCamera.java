/*
 * Wraps DPS live settings as a camera, storing the given object as is; the settings field is named
 * like CLASS_NAME, which is its JSON key.
 */
package com.android.dahua.dhplaycomponent.camera.RTCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

public class DPSRTCamera extends Camera {

    public final static String CLASS_NAME = "DPSRTCamera";
    private DPSRTCameraParam DPSRTCamera;

    public DPSRTCamera(DPSRTCameraParam cameraParam) {
        className = CLASS_NAME;
        DPSRTCamera = cameraParam;
    }

    public DPSRTCameraParam getCameraParam() {
        return DPSRTCamera;
    }
}
