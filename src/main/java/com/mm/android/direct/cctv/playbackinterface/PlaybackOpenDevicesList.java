/*
 * Single no-argument callback asking the implementer to open the device list.
 */
package com.mm.android.direct.cctv.playbackinterface;

public interface PlaybackOpenDevicesList {
    public void openDevicesList();
}
