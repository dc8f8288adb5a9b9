/*
 * Callback contract through which picture playback reports to its listener: picture paths,
 * progress as NET_TIME, errors, time ranges, play-state changes, finishing, and the start of
 * showing for a device.
 */
package com.mm.android.playmodule.playback.image;

import android.util.Pair;

import com.company.NetSDK.NET_TIME;
import com.mm.android.mobilecommon.entity.db.Device;

import java.util.ArrayList;

public interface PlaybackPictureCallBack {
    void showPicture(String path);

    void changeProgress(int playState, NET_TIME currentAbsTime);

    void notifyError(int errorCode, int messageId);

    void setProgressTime(ArrayList<Pair<NET_TIME, NET_TIME>> array);

    void onplayStateChange(boolean isPlay);

    void onFinish();

    void startShowPicture(Device device, int currentpos);
}
