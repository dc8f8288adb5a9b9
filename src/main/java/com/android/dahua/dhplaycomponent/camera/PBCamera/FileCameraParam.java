/*
 * Names a local record file and its type, with its encryption flag and psk; every field has a
 * setter and no getter, so it is read only through serialization.
 */
package com.android.dahua.dhplaycomponent.camera.PBCamera;

/**
 * Local record file playback settings.
 */
public class FileCameraParam {
    private String filePath;
    private int fileType;
    private boolean isEncrypt;
    private String psk;

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setEncrypt(boolean isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public void setPsk(String psk) {
        this.psk = psk;
    }
}
