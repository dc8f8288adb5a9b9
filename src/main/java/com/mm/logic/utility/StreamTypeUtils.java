package com.mm.logic.utility;

/**
 * Stream type numbers: a device's preview type is 2 (main stream) or 3 (extra stream), as the real
 * play types of the SDK; its playback type is 1 (main) or 2 (extra).
 */
public class StreamTypeUtils {

    /** The real play type of a stream index (0 main, 1 extra); a real play type is returned as it is. */
    public static int getRealPlayType(int type) {
        return type == 0 || type == 1 ? type + 2 : type;
    }

    public static int getPlayBackTypeByRealPlayType(int realPlayType) {
        return realPlayType == 3 ? 2 : 1;
    }

    /** The other playback stream, tried when the chosen one holds no recordings. */
    public static int getAnotherPlaybackType(int playbackType) {
        return playbackType == 1 ? 2 : 1;
    }
}
