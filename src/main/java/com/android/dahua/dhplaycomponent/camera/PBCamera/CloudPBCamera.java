/*
 * Wraps cloud record playback settings as a camera; the settings field is named like CLASS_NAME,
 * so under Gson's default naming its JSON key matches className.
 */
package com.android.dahua.dhplaycomponent.camera.PBCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

public class CloudPBCamera extends Camera {

    public final static String CLASS_NAME = "CloudPBCamera";
    private CloudPBCameraParam CloudPBCamera;

    public CloudPBCamera(CloudPBCameraParam cameraParam) {
        className = CLASS_NAME;
        CloudPBCamera = cameraParam;
    }

    public CloudPBCameraParam getCameraParam() {
        return CloudPBCamera;
    }
}
