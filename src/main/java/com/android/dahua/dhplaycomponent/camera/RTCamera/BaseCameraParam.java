package com.android.dahua.dhplaycomponent.camera.RTCamera;

/**
 * Common base of the HTTP camera settings.
 */
public class BaseCameraParam {
}
