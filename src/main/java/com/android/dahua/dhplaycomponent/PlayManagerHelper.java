/*
 * Loads the shutter click once at construction and plays it on demand; uninit releases the sound
 * and sets it to null, so later plays do nothing.
 */
package com.android.dahua.dhplaycomponent;

import android.content.Context;
import android.media.MediaActionSound;

/**
 * Plays the shutter sound of a snapshot.
 */
public class PlayManagerHelper {
	private MediaActionSound mSound = new MediaActionSound();

	public PlayManagerHelper(Context context) {
		mSound.load(MediaActionSound.SHUTTER_CLICK);
	}

	public void playMusicSound() {
		if (mSound != null) {
			mSound.play(MediaActionSound.SHUTTER_CLICK);
		}
	}

	public void uninit() {
		mSound.release();
		mSound = null;
	}
}
