package com.mm.android.direct.door.playback.playbackinterface;

/**
 * The door playback's name for the camera playback's IPopwindowStates.
 */
public interface IPopwindowStates extends com.mm.android.direct.cctv.playbackinterface.IPopwindowStates {
}
