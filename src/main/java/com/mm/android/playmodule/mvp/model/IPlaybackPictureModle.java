/*
 * Adds one call to IBasePlayModel that plays a device's pictures between two NET_TIME bounds into
 * the given PlaybackPictureManager.
 */
package com.mm.android.playmodule.mvp.model;

import com.company.NetSDK.NET_TIME;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.playmodule.playback.image.PlaybackPictureManager;

public interface IPlaybackPictureModle extends IBasePlayModel {
    void playPictures(PlaybackPictureManager pictureManager, Device device, int ctrl, NET_TIME startTime, NET_TIME endTime);
}
