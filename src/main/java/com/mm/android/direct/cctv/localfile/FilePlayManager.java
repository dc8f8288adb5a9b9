/*
 * Plays one local file in window 0 of a PlaybackManager play window. Freezes the window layout,
 * forwards file times to a FilePlayCallback, and flashes the first toolbar button while a window
 * is zoomed.
 */
package com.mm.android.direct.cctv.localfile;

import com.mm.Api.FileCamera;
import com.mm.Api.Time;
import com.mm.android.direct.cctv.playback.PlaybackManager;
import com.mm.uc.IWindowComponent;
import com.mm.uc.PlayWindow;

public class FilePlayManager extends PlaybackManager {
    private FilePlayCallback mCallback;

    @Override
    public void unInit() {
        // Playback is closed before the callback is dropped and the base class tears down.
        closeAll();
        mCallback = null;
        super.unInit();
    }

    public void setCallBack(FilePlayCallback callback) {
        super.setCallBack(callback);
        mCallback = callback;
    }

    @Override
    public void setPlayWindow(PlayWindow playWindow) {
        super.setPlayWindow(playWindow);
        // Freeze mode is on and cell moves are off, so the single file window stays in place.
        mPlayWindow.setFreezeMode(true);
        mPlayWindow.setCellMoveFlag(false);
    }

    /**
     * Returns -1 when no window is set. Otherwise it returns play(0)'s result for the file put in
     * window 0.
     */
    public int playFile(String filePath) {
        if(null == mPlayWindow) {
            return -1;
        }
        FileCamera fileCamera = new FileCamera();
        fileCamera.setFilePath(filePath);
        mPlayWindow.addCamera(0, fileCamera);
        return mPlayWindow.play(0);
    }

    @Override
    public boolean onWindowDBClick(int nWinIndex, int nType){
    	// A double tap on a zoomed window (scale above 1) resets it to identity and stops the
    	// flash. It always returns false.
    	if (mPlayWindow.getScale(nWinIndex) > 1) {
    		mPlayWindow.setIdentity(nWinIndex);
    		mPlayWindow.stopToolbarBtnFlash(nWinIndex, 0, IWindowComponent.FlashMode.Normal);
    	}
    	return false;
    }

    @Override
    public void onFileTime(int winIndex, Time begineTime, Time endTime) {
        super.onFileTime(winIndex, begineTime, endTime);

        // The base class handles the times first; the file callback gets them only if one is still
        // set.
        if(null != mCallback) {
            mCallback.onFileTime(winIndex, begineTime, endTime);
        }
    }

    @Override
    public void onEZooming(int winIndex, float scale) {
        super.onEZooming(winIndex, scale);
        
        if(mPlayWindow != null) { 
	        // At 1.0 or below the button stops flashing, and above it the button flashes. For
	        // example, a scale of 1.5 starts the flash.
	        if(scale <= 1.0f) {
	            mPlayWindow.stopToolbarBtnFlash(winIndex, 0, IWindowComponent.FlashMode.Normal);
	        }
	        else {
	            mPlayWindow.startToolbarBtnFlash(winIndex, 0, IWindowComponent.FlashMode.Normal);
	        }
        }
    }
}
