package com.mm.android.direct.door.playback.playbackinterface;

/**
 * The door playback's name for the camera playback's ITimeStates.
 */
public interface ITimeStates extends com.mm.android.direct.cctv.playbackinterface.ITimeStates {
}
