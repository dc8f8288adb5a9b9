/*
 * Wraps a FileCameraParam as a Camera subtype. CLASS_NAME matches the className the constructor
 * sets, and getFileCameraParam returns the wrapped param itself.
 */
package com.android.dahua.dhplaycomponent.camera.PBCamera;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

public class FileCamera extends Camera {

    public final static String CLASS_NAME = "FileCamera";
    private FileCameraParam FileCamera = new FileCameraParam();
    public FileCamera(FileCameraParam fileCameraParam){

        className = "FileCamera";
        FileCamera = fileCameraParam;
    }

    public FileCameraParam getFileCameraParam(){
       return FileCamera;
    }
}
