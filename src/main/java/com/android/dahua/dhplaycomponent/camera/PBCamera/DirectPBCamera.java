/*
 * Wraps direct device playback settings as a camera; className and the settings field's name are
 * the same string, which Gson uses as that field's key.
 */
package com.android.dahua.dhplaycomponent.camera.PBCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

public class DirectPBCamera extends Camera {

    public final static String CLASS_NAME = "DirectPBCamera";
    private DirectPBCameraParam DirectPBCamera;

    public DirectPBCamera(DirectPBCameraParam cameraParam) {
        className = CLASS_NAME;
        DirectPBCamera = cameraParam;
    }

    public DirectPBCameraParam getCameraParam() {
        return DirectPBCamera;
    }
}
