/*
 * Hosts a camera preview and drives a frame-by-frame QR decode loop. Construction adds the preview
 * and starts a "Camera_decode" background thread whose CameraDecodeHandler receives frames.
 * restartScan opens the back camera and, 500 ms later, asks for a single preview frame.
 * onPreviewFrame forwards that frame with its preview size to the decode thread, which calls the
 * subclass's onHandleData and posts the text back to mDecodeResultHandler. An empty result asks
 * for another frame; a non-empty one goes to the listener and ends the loop until restartScan is
 * called again.
 */
package com.mm.android.dhqrscanner;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.mm.android.dhqrscanner.api.IDHScanner;
import com.mm.android.dhqrscanner.camera.CameraPreview;

/**
 * @ClassName: BaseScannerView
 * @Description: 二维码扫描View
 */

public abstract class BaseScannerView extends RelativeLayout implements IDHScanner ,Camera.PreviewCallback ,CameraDecodeHandler.DecodeListener{

    /**
     * Created on the constructing thread; only used to post and cancel the delayed frame request.
     */
    Handler mHandler;
    CameraPreview mCameraPreview;
    ScannerStyleView mScannerStyleView;
    /**
     * Null whenever no camera is open; startCamera and the delayed runnable use that as their
     * guard.
     */
    Camera mCamera;
    CameraDecodeHandler mCameraDecodeHandler;
    HandlerThread mDecodeHandlerThread;
    /**
     * Receives results and camera-open errors; it must be set before startCamera for an open
     * failure to be reported.
     */
    HandleDecodeResultListener mHandleDecodeResultListener;


    /**
     * 扫描结果监听
     */
    public interface HandleDecodeResultListener{
        /**
         * QR code 扫描结果,和原始流数据
         * @param data 原始流
         * @param previewWidth 宽
         * @param previewHeight 高
         */
        void handleDecodeResult(String result, byte[] data, int previewWidth ,int previewHeight);

        /**
         * 打开摄像头错误
         */
        void openCamerError();
    }

    /**
     * Built with no looper argument, so it runs on the thread that builds the view; it receives
     * what == 2 messages from the decode thread carrying the decoded text.
     */
    Handler mDecodeResultHandler = new Handler () {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    String result = (String) msg.obj;
                    // A non-empty result is reported once, with the raw unrotated frame and the
                    // current preview size; no new frame is requested here, so another scan needs
                    // restartScan.
                    if (mHandleDecodeResultListener != null && !TextUtils.isEmpty(result)) {
                        try {
                            Camera.Parameters paramFront = mCamera.getParameters();
                            Camera.Size sizeFront = paramFront.getPreviewSize();
                            int wFront = sizeFront.width;
                            int hFront = sizeFront.height;
                            mHandleDecodeResultListener.handleDecodeResult(result, mCameraDecodeHandler.getData(), wFront,hFront);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Empty result or no listener: request one more frame so decoding keeps
                        // going.
                        try {
                            mCamera.setOneShotPreviewCallback(BaseScannerView.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };

    public BaseScannerView(Context context) {
        super(context);
        addCamearView(context);
    }

    public BaseScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addCamearView(context);
    }

    public BaseScannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addCamearView(context);
    }

    private void initDecodeThread(Context context) {
        mDecodeHandlerThread = new HandlerThread("Camera_decode");
        mDecodeHandlerThread.start();
        // Passing this as the DecodeListener makes the decode thread call the subclass's
        // onHandleData.
        mCameraDecodeHandler = new CameraDecodeHandler(context, mDecodeHandlerThread.getLooper(), mDecodeResultHandler,this);

    }

    /**
     * 设置扫描结果监听
     * @param listener
     */
    public void setHandleDecodeResuleListener(HandleDecodeResultListener listener) {
        mHandleDecodeResultListener = listener;
    }

    private void addCamearView(Context context) {
        mCameraPreview = new CameraPreview(context);
        mHandler = new Handler();
        addView(mCameraPreview);
        initDecodeThread(context);
    }

    /**
     * 打开摄像头. {@link Camera.CameraInfo#CAMERA_FACING_FRONT},{@link Camera.CameraInfo#CAMERA_FACING_BACK}
     */
    public void startCamera(int cameraFacing) {
        // Does nothing if a camera is already open; takes the first camera whose facing matches,
        // and if none matches it returns with no error callback.
        if (mCamera == null) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == cameraFacing) {
                    startCameraById(i);
                    return;
                }
            }
        }
    }

    private void startCameraById(int cameraId) {
        try {
            mCamera = Camera.open(cameraId);
            mCameraPreview.setCamera(mCamera);
        } catch(Exception e) {
            // If Camera.open throws, mCamera keeps its null value, so a later startCamera can try
            // again.
            if (null != mHandleDecodeResultListener){
                mHandleDecodeResultListener.openCamerError();
            }
        }
    }

    public void stopCamera() {
        try {
            if (mCamera != null) {
                // The preview is stopped and detached before release, and mCamera is cleared so
                // startCamera can reopen; any exception is swallowed.
                mCameraPreview.stopCameraPreview();
                mCameraPreview.setCamera(null);
                mCamera.release();
                mCamera = null;
            }
        } catch(Exception e) {
        }

    }

    @Override
    public void restartScan() {
        startCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
        // Removing first keeps repeated calls from stacking several delayed requests, so the first
        // frame is requested once, 500 ms after the camera is opened.
        mHandler.removeCallbacks(mOneShotPreviewCallbackRunnable);
        mHandler.postDelayed(mOneShotPreviewCallbackRunnable, 500);
    }

    private Runnable mOneShotPreviewCallbackRunnable = new Runnable() {
        @Override
        public void run() {
            // The camera may have been stopped during the delay.
            if (mCamera != null) {
                try {
                    mCamera.setOneShotPreviewCallback(BaseScannerView.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onFlash(boolean isOn) {
        if (isOn) {
            mCameraPreview.openFlash();
        } else {
            mCameraPreview.closeFlash();
        }
    }

    @Override
    public void onScanResume() {
        restartScan();
    }

    @Override
    public void onScanPause() {
        // Queued frames and results are dropped first so nothing queued before the pause is
        // decoded or reported afterwards; then the frame request and pending runnable are
        // cancelled before the camera is released.
        if (mCameraDecodeHandler != null) {
            mCameraDecodeHandler.removeCallbacksAndMessages(null);
        }
        if (mDecodeResultHandler != null) {
            mDecodeResultHandler.removeCallbacksAndMessages(null);
        }
        if (mCamera != null) {
            try {
                mCamera.setOneShotPreviewCallback(null);
            } catch (Exception e) {
            }
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(mOneShotPreviewCallbackRunnable);
        }
        stopCamera();
    }

    @Override
    public void onScanDestory() {
        if (mDecodeHandlerThread != null) {
            // Once the looper quits, frames sent to the decode handler are no longer decoded;
            // nothing in this class starts the thread again.
            mDecodeHandlerThread.quit();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera)  {
        // Width and height are read per frame and passed as arg1 and arg2 so the decode thread can
        // rotate the buffer without touching the camera.
        Camera.Parameters mParameters = camera.getParameters();
        Camera.Size mSize = mParameters.getPreviewSize();
        int mWidth = mSize.width;
        int mHeight = mSize.height;
        mCameraDecodeHandler.sendMessage(mCameraDecodeHandler.obtainMessage(CameraDecodeHandler.MSG_DECODE, mWidth, mHeight, data));
    }
}
