/*
 * Runs the camera preview on this surface once two things are there: a camera given through
 * setCamera, and a surface reported by the holder callback. They can arrive in either order, so
 * both setCamera and surfaceCreated try to start, and startCameraPreview returns early until both
 * are there. The flash methods change the camera's parameters only when the camera supports the
 * mode.
 */
package com.mm.android.dhqrscanner.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.mm.android.dhqrscanner.utils.QRScannerHelper;

import java.io.IOException;

/**
 * Shows the camera picture; the preview runs while both a camera and the surface are there.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private Camera mCamera;
    private boolean mSurfaceReady;

    public CameraPreview(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public void setCamera(Camera camera) {
        mCamera = camera;
        startCameraPreview();
    }

    private void startCameraPreview() {
        // Without this guard the camera would get a surface that does not exist yet, or no longer
        // exists.
        if (mCamera == null || !mSurfaceReady) {
            return;
        }
        try {
            // The picture is turned 90 degrees when the screen is in portrait.
            mCamera.setDisplayOrientation(QRScannerHelper.isPortOrientation(getContext()) ? 90 : 0);
            mCamera.setPreviewDisplay(getHolder());
            mCamera.startPreview();
            Camera.Parameters parameters = mCamera.getParameters();
            // Continuous focus is set only where the camera lists it; otherwise the default focus
            // mode stays.
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
        } catch (IOException | RuntimeException e) {
            // Errors are only printed, so a camera that fails to start leaves the view blank and
            // does not crash the screen.
            e.printStackTrace();
        }
    }

    public void stopCameraPreview() {
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    public void openFlash() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeFlash() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        // getSupportedFlashModes returns null on a camera without a flash; then nothing is
        // changed.
        if (parameters.getSupportedFlashModes() != null && parameters.getSupportedFlashModes().contains(mode)) {
            parameters.setFlashMode(mode);
            mCamera.setParameters(parameters);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        startCameraPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The preview is restarted so that it picks up the new surface size.
        stopCameraPreview();
        startCameraPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The flag is cleared first, so a later setCamera will not start a preview on a surface
        // that is gone.
        mSurfaceReady = false;
        stopCameraPreview();
    }
}
