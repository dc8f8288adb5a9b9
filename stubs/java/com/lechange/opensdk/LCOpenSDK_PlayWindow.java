// Stand-in for the open SDK's player of one window cell. There is no renderer: a play reports
// "began" (and, for a time-range playback, its file time) to the listener, a snapshot is a plain
// placeholder picture and a recording an empty file. Zoom, fish-eye and drag need the renderer and
// do nothing.
package com.lechange.opensdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class LCOpenSDK_PlayWindow {
    private static final int PLAYING = 0, STOPPED = 1, PAUSED = 2;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mIndex;
    private LCOpenSDK_EventListener mListener;
    private int mStatus = STOPPED;
    private float mSpeed = 1f;
    private OutputStream mRecord;

    /** Binds the player to its cell; events carry the cell's index. */
    public void initPlayWindow(Context context, ViewGroup parent, int index) {
        mIndex = index;
    }

    public void uninitPlayWindow() {
        stopPlay();
    }

    public void setWindowListener(LCOpenSDK_EventListener listener) {
        mListener = listener;
    }

    // ---- play ----

    private void begin(final long startTime, final long endTime) {
        stopRecord();
        mStatus = PLAYING;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mStatus == STOPPED || mListener == null) {
                    return;
                }
                mListener.onPlayBegan(mIndex);
                if (endTime > startTime) {
                    mListener.onFileTime(mIndex, startTime, endTime);
                    mListener.onPlayerTime(mIndex, startTime);
                }
            }
        });
    }

    public void playWithJsonString(String cameraJson) {
        begin(0, 0);
    }

    public void playRtspReal(String token, String deviceID, String encryptKey, int channelID, int bateMode) {
        begin(0, 0);
    }

    public void playRtspPlayback(String token, String deviceID, int channelID, String encryptKey, String fileID,
                                 long startTime, long endTime, int offset) {
        begin(startTime, endTime);
    }

    public void playRtspPlaybackByFileName(String token, String deviceID, String encryptKey, String fileName, long offset) {
        begin(0, 0);
    }

    public void playRtspPlaybackByUtcTime(String token, String deviceID, String encryptKey, int channelID,
                                          long startTime, long endTime) {
        begin(startTime, endTime);
    }

    public void playCloud(String token, String deviceID, String channelID, String encryptKey, String recordID,
                          int type, int offset, int timeout) {
        begin(0, 0);
    }

    /** The brother player is the second (playback) player of the cell; it plays once switched to. */
    public void playBrotherWithJsonString(int index, String cameraJson) {
    }

    public boolean switcherPlayer(boolean stopFront, boolean openBackground) {
        if (stopFront) {
            mStatus = STOPPED;
        }
        if (openBackground) {
            begin(0, 0);
        }
        return true;
    }

    public void stopBrotherPlay() {
    }

    public void stopPlay() {
        stopRecord();
        mStatus = STOPPED;
    }

    public void stopRtspReal() {
        stopPlay();
    }

    public void stopRtspPlayback() {
        stopPlay();
    }

    public void stopCloud() {
        stopPlay();
    }

    public void pause() {
        if (mStatus == PLAYING) {
            mStatus = PAUSED;
        }
    }

    public void resume() {
        if (mStatus == PAUSED) {
            mStatus = PLAYING;
        }
    }

    public void playNextFrame() {
        pause();
    }

    public void playContinuousFrame() {
        resume();
    }

    public void seek(long time) {
    }

    public void seekAsync(long time) {
    }

    public int getPlayerStatus() {
        return mStatus;
    }

    public boolean isStreamPlayed() {
        return mStatus != STOPPED;
    }

    public float getPlaySpeed() {
        return mSpeed;
    }

    public void setPlaySpeed(float speed) {
        mSpeed = speed;
    }

    public int playAudio() {
        return isStreamPlayed() ? 0 : -1;
    }

    public int stopAudio() {
        return 0;
    }

    /** Sets the live stream's network policy; 0 while a stream plays, -1 without one. */
    public long setRealPlayPolicy(int mask, int policy, int waitTime) {
        return isStreamPlayed() ? 0 : -1;
    }

    /** No NetSDK play or login handle lies behind this player. */
    public void getPlayAndLoginHandle(long[] playHandle, long[] loginHandle) {
        playHandle[0] = 0;
        loginHandle[0] = 0;
    }

    public boolean isOptHandleOK(String handleKey) {
        return isStreamPlayed();
    }

    // ---- settings of the decoder ----

    public void setDecodeEngine(int engine) {
    }

    public void setKey(String key) {
    }

    public void setPlaySDKLog(int level) {
    }

    public void setSEnhanceMode(int mode) {
    }

    public void setIdentity() {
    }

    // ---- snapshot and record ----

    /** Writes a blank picture; 0 when written. */
    public int snapShot(String path) {
        if (!isStreamPlayed()) {
            return -1;
        }
        Bitmap bitmap = Bitmap.createBitmap(352, 288, Bitmap.Config.RGB_565);
        try (OutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out) ? 0 : -1;
        } catch (IOException e) {
            return -1;
        } finally {
            bitmap.recycle();
        }
    }

    /** Opens the record file; 0 when recording. */
    public int startRecord(String path, int type, long spaceLeft) {
        if (!isStreamPlayed() || mRecord != null || spaceLeft <= 0) {
            return -1;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try {
            mRecord = new FileOutputStream(file);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public boolean isRecording() {
        return mRecord != null;
    }

    public int stopRecord() {
        if (mRecord == null) {
            return -1;
        }
        try {
            mRecord.close();
        } catch (IOException e) {
            // the file stays as far as it was written
        }
        mRecord = null;
        return 0;
    }

    // ---- zoom, drag and fish-eye: renderer work ----

    public void doEZoomBegin() {
    }

    public void doEZooming(float scale) {
    }

    public void doEZoomEnd() {
    }

    public void doScale(int scale) {
    }

    public float getScale() {
        return 1f;
    }

    public boolean doTranslateBegin() {
        return false;
    }

    public void doTranslating(float x, float y) {
    }

    public void doTranslate(float x, float y) {
    }

    public boolean doTranslateEnd() {
        return false;
    }

    public float getTranslateX() {
        return 0f;
    }

    public float getTranslateY() {
        return 0f;
    }

    public boolean isFishEyeStream() {
        return false;
    }

    public boolean enableFishEye() {
        return false;
    }

    public void disableFishEye() {
    }

    public boolean startFishEye(float x, float y) {
        return false;
    }

    public void doingFishEye(float x, float y) {
    }

    public boolean endFisEye() {
        return false;
    }

    public boolean fishEyeSetOptInfo(int installMode, int mode) {
        return false;
    }

    public boolean fishEyeGetOptInfo(int winType, int openSrc, int screenHeight, int screenWidth, int[][] fishEye, int[][] subWin) {
        return false;
    }

    public boolean fishEyeCheckPointPosition(int x, int y, int mode) {
        return false;
    }

    public boolean fishEyeDragPic(int winType, int winId, int offsetX, int offsetY, int[][] fishEye) {
        return false;
    }

    public boolean fishEyeMove(int direction, int maxDisplacement, int minDisplacement, int[][] fishEye) {
        return false;
    }

    public boolean fishEyeExtend(int direction, int displacement, int mode, int[][] fishEye) {
        return false;
    }

    public boolean fishEyeRotate(int direction, int angle, int[][] fishEye) {
        return false;
    }
}
