/*
 * Wraps open-platform playback settings as a camera; its settings field bears the CLASS_NAME
 * string, so its JSON key equals className.
 */
package com.android.dahua.dhplaycomponent.camera.PBCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

public class LCPBCamera extends Camera {

    public final static String CLASS_NAME = "LCPBCamera";
    private LCPBCameraParam LCPBCamera;

    public LCPBCamera(LCPBCameraParam cameraParam) {
        className = CLASS_NAME;
        LCPBCamera = cameraParam;
    }

    public LCPBCameraParam getCameraParam() {
        return LCPBCamera;
    }
}
