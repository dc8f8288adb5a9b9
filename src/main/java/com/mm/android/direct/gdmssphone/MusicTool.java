package com.mm.android.direct.gdmssphone;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Short sounds (the snapshot click, the door ring) kept in a SoundPool under an index. get()
 * returns the tool made last, for code that only plays what a page set up.
 */
public class MusicTool {
    private static MusicTool sInstance;

    private final Context mContext;
    private final SoundPool mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
    private final SparseIntArray mSounds = new SparseIntArray();
    private final SparseIntArray mStreams = new SparseIntArray();

    public MusicTool(Context context) {
        mContext = context.getApplicationContext();
        sInstance = this;
    }

    public static MusicTool get() {
        return sInstance;
    }

    /**
     * Loads the raw sound resId under index.
     */
    public void SetRes(int index, int resId) {
        mSounds.put(index, mSoundPool.load(mContext, resId, 1));
    }

    /**
     * Plays the sound of index once and then loop more times.
     */
    public void playSound(int index, int loop) {
        if (mSounds.indexOfKey(index) >= 0) {
            mStreams.put(index, mSoundPool.play(mSounds.get(index), 1f, 1f, 1, loop, 1f));
        }
    }

    public void stopSound(int index) {
        if (mStreams.indexOfKey(index) >= 0) {
            mSoundPool.stop(mStreams.get(index));
        }
    }
}
