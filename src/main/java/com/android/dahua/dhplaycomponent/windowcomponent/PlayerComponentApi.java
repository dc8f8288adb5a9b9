/*
 * Exposes the playback API as a facade over one shared PlayWindowManager, which keeps each
 * camera's SDK play window and play-info strings under an integer camera index. Cameras are
 * registered with addCamera, and optionally addBrotherCamera, before play or playAsync reads that
 * stored info back to start the main stream and then the brother stream. Most calls look up the
 * window by index and forward to it. Many return a fallback (false, -1, 1.0f) or do nothing when
 * no window is registered, while others call the window directly. Play and stop also record a
 * per-camera closed-by-user flag in the manager, and page, split and zoom events are passed to the
 * manager.
 */
package com.android.dahua.dhplaycomponent.windowcomponent;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.android.dahua.dhplaycomponent.windowcomponent.utils.IWindowCall;
import com.velvara.logmodule.LogHelperEx;
import com.lechange.opensdk.LCOpenSDK_PlayWindow;

import java.io.File;

public class PlayerComponentApi {

    /**
     * The single manager every call goes through. It is set only by the constructor, so a null
     * manager fails on the first call.
     */
    PlayWindowManager mManager = null;
    public PlayerComponentApi(PlayWindowManager manager) {
        mManager = manager;
    }

    public void destroyObject() {

    }

    public void setWindowListener(IWindowCall listener) {
        mManager.setListener(listener);
    }

    public void setNetworkParameter(int nNetWaitTime) {
        mManager.setNetWaitTime(nNetWaitTime);
    }

    /**
     * Stores the window together with its play-info string under this index; play and playAsync
     * later fetch both back by the same index.
     */
    public void addCamera(int camearIndex, LCOpenSDK_PlayWindow window, String playInfo) {
        mManager.createPlayer(camearIndex, window, playInfo);
    }

    /**
     * The brother info is kept per index and started next to the main stream by play or playAsync
     * whenever it is non-empty.
     */
    public void addBrotherCamera(int camearIndex, String playInfo) {
        mManager.addBrotherCamera(camearIndex, playInfo);
    }


    public void removeCamera(int camearIndex) {
        mManager.destroyPlayer(camearIndex);
    }

    public void clearCameras() {
        mManager.destroyAllPlayer();
    }

    /**
     * Always returns 0, and does nothing when the index has no window. The main stream is started
     * first, then the brother stream on the same window, then the closed-by-user flag is cleared.
     */
    public int play(int cameraIndex) {
        if (mManager.getPlayer(cameraIndex) != null) {
            mManager.startPlay(mManager.getPlayer(cameraIndex), mManager.getPlayInfo(cameraIndex));
            // TextUtils.isEmpty is true for both null and "", so a camera added without brother
            // info skips this step.
            if (!TextUtils.isEmpty(mManager.getBrotherPlayInfo(cameraIndex))) {
                mManager.getPlayer(cameraIndex).playBrotherWithJsonString(cameraIndex, mManager.getBrotherPlayInfo(cameraIndex));

            }
            mManager.setCloseByUser(cameraIndex, false);

        }
        return 0;
    }

    /**
     * Works like play but returns nothing, and calls onStreamStartRequest on the manager's
     * listener after both streams are started and before the flag is cleared.
     */
    public void playAsync(int cameraIndex) {
        if (mManager.getPlayer(cameraIndex) != null) {
            mManager.startPlay(mManager.getPlayer(cameraIndex), mManager.getPlayInfo(cameraIndex));
            if (!TextUtils.isEmpty(mManager.getBrotherPlayInfo(cameraIndex))) {
                mManager.getPlayer(cameraIndex).playBrotherWithJsonString(cameraIndex, mManager.getBrotherPlayInfo(cameraIndex));

            }
            mManager.getListener().onStreamStartRequest(cameraIndex);
            mManager.setCloseByUser(cameraIndex, false);

        }
    }

    /**
     * Always returns 0. When a window exists it stops it and sets the closed-by-user flag to true,
     * the opposite of what play leaves.
     */
    public int stop(int cameraIndex) {
        LCOpenSDK_PlayWindow window = mManager.getPlayer(cameraIndex);
        if (window != null) {
            mManager.stopPlay(cameraIndex, window);
            mManager.setCloseByUser(cameraIndex, true);

        }
        return 0;
    }

    /**
     * Does the same steps as stop, without a return value.
     */
    public void stopAsync(int cameraIndex) {
        LCOpenSDK_PlayWindow window = mManager.getPlayer(cameraIndex);
        if (window != null) {
            mManager.stopPlay(cameraIndex, window);
            mManager.setCloseByUser(cameraIndex, true);
        }
    }

    /**
     * This method, pauseAsync, resume and resumeAsync call the window with no existence check, so
     * the index must belong to an added camera.
     */
    public void pause(int cameraIndex) {
        mManager.getPlayer(cameraIndex).pause();
    }

    public void pauseAsync(int cameraIndex) {
        mManager.getPlayer(cameraIndex).pause();
    }

    public int resume(int cameraIndex) {
        mManager.getPlayer(cameraIndex).resume();
        return 0;
    }

    public void resumeAsync(int cameraIndex) {
        mManager.getPlayer(cameraIndex).resume();
    }

    /**
     * Seeks directly on the window and returns 0, while seekAsync hands the time to the manager's
     * seekByTime instead.
     */
    public int seek(int cameraIndex, long time) {
        mManager.getPlayer(cameraIndex).seek(time);
        return 0;
    }

    public void seekAsync(int cameraIndex, long time) {
        mManager.seekByTime(cameraIndex, time);
    }

    /**
     * The four page-level calls act on whatever set of cameras the manager treats as its current
     * page.
     */
    public void playCurPageAsync() {
        mManager.playCurPageAsync();
    }

    public void stopCurPageAsync() {
        mManager.stopCurPageAsync();
    }

    public void pauseCurPageAsync() {
        mManager.pauseCurPageAsync();
    }

    public void resumeCurPageAsync() {
        mManager.resumeCurPageAsync();
    }


    public void closeAllAudio() {
        mManager.closeAllAudio();
    }

    /**
     * Returns the window's own result code. Unlike stopAudio, it does not check first whether the
     * camera exists.
     */
    public int playAudio(int cameraIndex) {
        return mManager.getPlayer(cameraIndex).playAudio();
    }

    /**
     * Yields -1 when no window is registered, otherwise the code from the window's stopAudio.
     */
    public int stopAudio(int cameraIndex) {
        LCOpenSDK_PlayWindow window = mManager.getPlayer(cameraIndex);
        int ret = -1;
        if (window != null) {
            ret = window.stopAudio();
        }
        return ret;
    }

    public void setPlaySpeed(int cameraIndex, float speed) {
        mManager.getPlayer(cameraIndex).setPlaySpeed(speed);
    }

    public float getPlaySpeed(int cameraIndex) {
        return mManager.getPlayer(cameraIndex).getPlaySpeed();
    }

    public int snapShot(int cameraIndex, String filePath) {
        return mManager.getPlayer(cameraIndex).snapShot(filePath);
    }

    /**
     * Free bytes on external storage, computed as available blocks times block size: 1000 blocks
     * of 4096 bytes gives 4,096,000. Both factors are long, so the product is computed in long.
     */
    private static long SDCardLeft() {
        File file = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(file.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * The remaining storage space is measured at the moment of the call and passed to the window
     * along with the path and record type.
     */
    public int startRecord(int cameraIndex, String filePath, int recordType) {
        return mManager.getPlayer(cameraIndex).startRecord(filePath, recordType, SDCardLeft());
    }

    public int stopRecord(int cameraIndex) {
        return mManager.getPlayer(cameraIndex).stopRecord();
    }

    /**
     * This method and playContinuousFrame do nothing for an index with no window.
     */
    public void playNextFrame(int cameraIndex) {
        LCOpenSDK_PlayWindow window = mManager.getPlayer(cameraIndex);
        if (window != null) {
            mManager.getPlayer(cameraIndex).playNextFrame();
        }
    }

    public void playContinuousFrame(int cameraIndex) {
        LCOpenSDK_PlayWindow window = mManager.getPlayer(cameraIndex);
        if (window != null) {
            mManager.getPlayer(cameraIndex).playContinuousFrame();
        }
    }

    /**
     * Translate and its two getters reach the window without a null check.
     */
    public void translate(int cameraIndex, float tX, float tY) {
        mManager.getPlayer(cameraIndex).doTranslate(tX, tY);
    }

    public float getTranslateX(int cameraIndex) {
        return mManager.getPlayer(cameraIndex).getTranslateX();
    }

    public float getTranslateY(int cameraIndex) {
        return mManager.getPlayer(cameraIndex).getTranslateY();
    }

    public void scale(int cameraIndex, int scale) {
        LCOpenSDK_PlayWindow window = mManager.getPlayer(cameraIndex);
        if (window != null) {
            mManager.getPlayer(cameraIndex).doScale(scale);
        }
    }

    /**
     * Falls back to 1.0f, meaning no zoom, when the camera is not registered.
     */
    public float getScale(int cameraIndex) {
        LCOpenSDK_PlayWindow window = mManager.getPlayer(cameraIndex);
        if (window != null) {
            float ret = mManager.getPlayer(cameraIndex).getScale();
            return ret;
        } else {
            return 1.0f;
        }
    }

    public void setIdentity(int cameraIndex) {
        LCOpenSDK_PlayWindow window = mManager.getPlayer(cameraIndex);
        if (window != null) {
            mManager.getPlayer(cameraIndex).setIdentity();
        }
    }

    public long getCurTime(int cameraIndex) {
        return 0;
    }

    /**
     * Reports false for an unregistered index instead of asking a window.
     */
    public boolean isStreamPlayed(int cameraIndex) {
        if (mManager.getPlayer(cameraIndex) != null) {
            return mManager.getPlayer(cameraIndex).isStreamPlayed();
        } else {
            return false;
        }
    }

    public boolean isRecording(int cameraIndex) {
        return mManager.getPlayer(cameraIndex).isRecording();
    }

    public boolean isCameraExist(int cameraIndex) {
        return mManager.isPlayerExist(cameraIndex);
    }

    /**
     * Window maximise, restore, page change and split change pass their page counts and indices
     * straight to the manager.
     */
    public void onMaxWindow(int windowIndex, int curPageIndex, int curPageCameraNum) {
        mManager.onMaxWindow(windowIndex, curPageIndex, curPageCameraNum);
    }

    public void onResumeWindow(int windowIndex, int curPageIndex, int curPageCameraNum) {
        mManager.onResumeWindow(windowIndex, curPageIndex, curPageCameraNum);
    }

    public void onChangePage(int newCameraNum, int curPageIndex, int pageCount) {
        mManager.onChangePage(newCameraNum, curPageIndex, pageCount);
    }

    public void onChangeSplit(int newSplit, int newPageCount, int newPageCameraNum, int curPageIndex) {
        mManager.onChangeSplit(newSplit, newPageCount, newPageCameraNum, curPageIndex);
    }

    /**
     * Begin, zooming and end make up one electronic-zoom gesture. Each step does nothing if the
     * camera has no window.
     */
    public void onEZoomBegin(int cameraIndex) {
        if (mManager.getPlayer(cameraIndex) != null) {
            mManager.getPlayer(cameraIndex).doEZoomBegin();
        }
    }

    public void onEZooming(int cameraIndex, float scale) {
        if (mManager.getPlayer(cameraIndex) != null) {
            mManager.getPlayer(cameraIndex).doEZooming(scale);
        }
    }

    public void onEZoomEnd(int cameraIndex) {
        if (mManager.getPlayer(cameraIndex) != null) {
            mManager.getPlayer(cameraIndex).doEZoomEnd();
        }
    }

    /**
     * Reports false when no window exists. onTranslating and onTranslateEnd have no such check, so
     * they expect the camera to still be registered.
     */
    public boolean onTranslateBegin(int cameraIndex) {
            LogHelperEx.d("26499", "onTranslateBegin index:" + cameraIndex);

        if (mManager.getPlayer(cameraIndex) == null) {
            return false;
        }
        return mManager.getPlayer(cameraIndex).doTranslateBegin();
    }

    public void onTranslating(int cameraIndex, float tX, float tY) {
        mManager.getPlayer(cameraIndex).doTranslating(tX, tY);
    }

    public boolean onTranslateEnd(int cameraIndex) {
        return mManager.getPlayer(cameraIndex).doTranslateEnd();
    }

    /**
     * Both surface callbacks only log the index and do not touch the window or the manager.
     */
    public void onSurfaceViewCreate(int cameraIndex, Object holder) {
        LogHelperEx.d("26499", "onSurfaceViewCreate index:" + cameraIndex);
    }

    public void onSurfaceViewChange(int cameraIndex, Object holder, int format, int width) {
        LogHelperEx.d("26499", "onSurfaceViewChange index:" + cameraIndex);

    }

    /**
     * Hands the key to the camera's window, or does nothing when the index is unknown.
     */
    public void setEncryptKey(int cameraIndex, String key) {
        if (mManager.getPlayer(cameraIndex) != null) {
            mManager.getPlayer(cameraIndex).setKey(key);
        }
    }

    /**
     * The manager's fish-eye flag is set only when the window reports success. disableFishEye
     * clears it whenever a window exists, whatever the window does.
     */
    public boolean enableFishEye(int cameraIndex) {
        if (mManager.getPlayer(cameraIndex) != null) {
            boolean retVavlue = mManager.getPlayer(cameraIndex).enableFishEye();
            if (retVavlue) {
                mManager.setFishEyeMode(cameraIndex, true);
            }

            return retVavlue;
        }

        return false;
    }

    public void disableFishEye(int cameraIndex) {
        if (mManager.getPlayer(cameraIndex) != null) {
            mManager.getPlayer(cameraIndex).disableFishEye();
            mManager.setFishEyeMode(cameraIndex, false);
        }
    }

    /**
     * Like the other fish-eye helpers, it returns false without a window; otherwise it returns the
     * window's answer.
     */
    public boolean fishEyeSetOptInfo(int cameraIndex, int installMode, int mode) {
        if (mManager.getPlayer(cameraIndex) != null) {
            return mManager.getPlayer(cameraIndex).fishEyeSetOptInfo(installMode, mode);
        }
        return false;
    }

    /**
     * The caller's coordinate arrays and screen sizes are passed to the window as given.
     */
    public boolean fishEyeGetOptInfo(int cameraIndex, int winType, int opensrc, int screenHeigh, int screenWidth, int[][] pFishEyeCoordinate, int[][] pSubWinCoordinate) {
        if (mManager.getPlayer(cameraIndex) != null) {
            return mManager.getPlayer(cameraIndex).fishEyeGetOptInfo(winType, opensrc, screenHeigh, screenWidth, pFishEyeCoordinate, pSubWinCoordinate);
        }
        return false;

    }

    public boolean fishEyeCheckPointPosition(int cameraIndex, int x, int y, int mode) {
        if (mManager.getPlayer(cameraIndex) != null) {
            return mManager.getPlayer(cameraIndex).fishEyeCheckPointPosition(x, y, mode);
        }
        return false;
    }

    public boolean fishEyeDragPic(int cameraIndex, int winType, int winId, int offsetX, int offsetY, int[][] pFishEyeCoordinate) {
        if (mManager.getPlayer(cameraIndex) != null) {
            return mManager.getPlayer(cameraIndex).fishEyeDragPic(winType, winId, offsetX, offsetY, pFishEyeCoordinate);
        }
        return false;
    }

    public boolean fishEyeMove(int cameraIndex, int direction, int maxDisplacement, int minDisplacement, int[][] pFishEyeCoordinate) {
        if (mManager.getPlayer(cameraIndex) != null) {
            return mManager.getPlayer(cameraIndex).fishEyeMove(direction, maxDisplacement, minDisplacement, pFishEyeCoordinate);
        }
        return false;
    }

    public boolean fishEyeExtend(int cameraIndex, int direction, int displacement, int mode, int[][] pFishEyeCoordinate) {
        if (mManager.getPlayer(cameraIndex) != null) {
            return mManager.getPlayer(cameraIndex).fishEyeExtend(direction, displacement, mode, pFishEyeCoordinate);
        }
        return false;
    }

    public boolean fishEyeRotate(int cameraIndex, int direction, int angle, int[][] pFishEyeCoordinate) {
        if (mManager.getPlayer(cameraIndex) != null) {
            return mManager.getPlayer(cameraIndex).fishEyeRotate(direction, angle, pFishEyeCoordinate);
        }
        return false;
    }

    public boolean startFishEye(int cameraIndex, float x, float y) {
        if (mManager.getPlayer(cameraIndex) != null) {
            return mManager.getPlayer(cameraIndex).startFishEye(x, y);
        }
        return false;
    }

    public void doingFishEye(int cameraIndex, float x, float y) {
        if (mManager.getPlayer(cameraIndex) != null) {
            mManager.getPlayer(cameraIndex).doingFishEye(x, y);
        }
    }

    public boolean endFisEye(int cameraIndex) {
        if (mManager.getPlayer(cameraIndex) != null) {
            return mManager.getPlayer(cameraIndex).endFisEye();
        }
        return false;
    }

    /**
     * Only when the window reports a successful switch does the manager also switch the brother
     * playback for this index.
     */
    public boolean switcherPlayer(int cameraIndex,boolean isStopFront,boolean isOpenBg){
        if (mManager.getPlayer(cameraIndex) != null) {
            boolean ret = mManager.getPlayer(cameraIndex).switcherPlayer(isStopFront,isOpenBg);
            if (ret) {
                mManager.switchPlayBrother(cameraIndex);
            }
            return ret;
        }
        return false;
    }

    public void setDecodeEngine(int cameraIndex, int mode) {
        if (mManager.getPlayer(cameraIndex) != null) {
            mManager.getPlayer(cameraIndex).setDecodeEngine(mode);
        }
    }

    public void setSEnhanceMode(int cameraIndex, int mode) {
        if (mManager.getPlayer(cameraIndex) != null) {
            mManager.getPlayer(cameraIndex).setSEnhanceMode(mode);
        }
    }

    /**
     * Returns -1 when no window is registered; setRealPlayPolicy uses the same fallback.
     */
    public int getPlayerStatus(int cameraIndex) {
        if (mManager.getPlayer(cameraIndex) != null) {
            return mManager.getPlayer(cameraIndex).getPlayerStatus();
        }
        return -1;
    }

    public long setRealPlayPolicy(int cameraIndex, int playType, int playId, int pPolicyUnit) {
        if (mManager.getPlayer(cameraIndex) != null) {
            return mManager.getPlayer(cameraIndex).setRealPlayPolicy(playType, playId, pPolicyUnit);
        }
        return -1;
    }

    /**
     * Turns on or off the manager's feature tied to the closed-by-user flags that play and stop
     * record.
     */
    public void setCloseUserFunction(boolean isOpenCloseUserFunction) {
        mManager.setOpenCloseUserFunction(isOpenCloseUserFunction);
    }

    /**
     * Passes the caller's arrays to the window and then returns true whenever a window exists,
     * whatever the window put in them; it returns false only when there is no window.
     */
    public boolean getPlayAndLoginHandle(int cameraIndex, long[] playHandle, long[] loginHandle) {
        if (mManager.getPlayer(cameraIndex) != null) {
            mManager.getPlayer(cameraIndex).getPlayAndLoginHandle(playHandle, loginHandle);
            return true;
        }
        return false;
    }

    public boolean isOptHandleOK(int cameraIndex, String playId) {
        if (mManager.getPlayer(cameraIndex) != null) {
            return mManager.getPlayer(cameraIndex).isOptHandleOK(playId);
        }
        return false;
    }

    public boolean isFishEyeStream(int cameraIndex) {
        if (mManager.getPlayer(cameraIndex) != null) {
            return mManager.getPlayer(cameraIndex).isFishEyeStream();
        }
        return false;
    }
}
