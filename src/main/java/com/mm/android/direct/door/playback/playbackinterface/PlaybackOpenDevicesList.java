package com.mm.android.direct.door.playback.playbackinterface;

/**
 * The door playback's name for the camera playback's PlaybackOpenDevicesList.
 */
public interface PlaybackOpenDevicesList extends com.mm.android.direct.cctv.playbackinterface.PlaybackOpenDevicesList {
}
