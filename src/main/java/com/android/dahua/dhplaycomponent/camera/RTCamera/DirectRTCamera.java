/*
 * Wraps direct device live settings as a camera; the settings field carries the CLASS_NAME string
 * as its name, so its JSON key equals className.
 */
package com.android.dahua.dhplaycomponent.camera.RTCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

public class DirectRTCamera extends Camera {

    public final static String CLASS_NAME = "DirectRTCamera";
    private DirectRTCameraParam DirectRTCamera;

    public DirectRTCamera(DirectRTCameraParam cameraParam) {
        className = CLASS_NAME;
        DirectRTCamera = cameraParam;
    }

    public DirectRTCameraParam getCameraParam() {
        return DirectRTCamera;
    }
}
