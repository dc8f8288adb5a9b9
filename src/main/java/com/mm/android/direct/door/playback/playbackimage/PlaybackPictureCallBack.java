/*
 * Callback interface through which the picture playback manager reports errors, the time span of
 * each picture, the current position, each picture path to show, play or pause changes, slideshow
 * start and finish.
 */
package com.mm.android.direct.door.playback.playbackimage;

import android.util.Pair;

import com.company.NetSDK.NET_TIME;
import com.mm.android.mobilecommon.entity.db.Device;

import java.util.ArrayList;

public interface PlaybackPictureCallBack {

	void notifyError(int error, int errorCode);

	void setProgressTime(ArrayList<Pair<NET_TIME, NET_TIME>> progressTime);

	void showPicture(String imagePath);

	void changeProgress(int index, NET_TIME time);

	void onplayStateChange(boolean isPlay);

	void startShowPicture(Device device, int channelId);

	void onFinish();

}
