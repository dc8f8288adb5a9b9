/*
 * Wraps cloud platform live settings as a camera; getCameraParam returns the stored object, and
 * the field's name doubles as its JSON key, equal to className.
 */
package com.android.dahua.dhplaycomponent.camera.RTCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

public class CloudBaseRTCamera extends Camera {

    public final static String CLASS_NAME = "CloudBaseRTCamera";
    private CloudBaseRTCameraParam CloudBaseRTCamera;

    public CloudBaseRTCamera(CloudBaseRTCameraParam cameraParam) {
        className = CLASS_NAME;
        CloudBaseRTCamera = cameraParam;
    }

    public CloudBaseRTCameraParam getCameraParam() {
        return CloudBaseRTCamera;
    }
}
