// Stand-in for the device SDK com.company.NetSDK.
package com.company.NetSDK;

public class SDK_OUT_MATRIX_GET_CAMERAS implements java.io.Serializable {
    public int nMaxCameraCount;
    public int nRetCameraCount;
    public Camera[] pstuCameras;

    public SDK_OUT_MATRIX_GET_CAMERAS(int n) {
        nMaxCameraCount = n;
        pstuCameras = Util.fill(new Camera[n], Camera::new);
    }

    public static class Camera implements java.io.Serializable {
        public int nUniqueChannel;
        public Remote stuRemoteDevice = new Remote();
    }

    public static class Remote implements java.io.Serializable {
        public byte[] szDevType = new byte[32];
    }
}
