package com.velvara.mobile.utility.music;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * Plays one raw sound resource: a call ring on the ring stream, or a short effect such as the
 * capture sound on the music stream.
 */
public class DHMusicPlayer {
    private final MediaPlayer mPlayer = new MediaPlayer();
    private boolean mPrepared;

    public DHMusicPlayer(Context context, boolean isRing, int rawId) {
        mPlayer.setAudioStreamType(isRing ? AudioManager.STREAM_RING : AudioManager.STREAM_MUSIC);
        try {
            mPlayer.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + rawId));
            mPlayer.prepare();
            mPrepared = true;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** Plays the sound from its start, over and over until stopRing when loop is set. */
    public void playRing(boolean loop) {
        if (!mPrepared) {
            return;
        }
        mPlayer.setLooping(loop);
        mPlayer.seekTo(0);
        mPlayer.start();
    }

    public void stopRing() {
        if (mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    public void release() {
        mPrepared = false;
        mPlayer.release();
    }
}
