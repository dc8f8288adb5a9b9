/*
 * Defines the callbacks a picture playback view receives: which device channel to show, the
 * playback's time ranges and progress, each picture's path, play state, snapshot results, errors
 * and the end of playback.
 */
package com.mm.android.direct.cctv.playbackimage;

import android.util.Pair;

import com.company.NetSDK.NET_TIME;
import com.mm.android.mobilecommon.entity.db.Device;

import java.util.ArrayList;

public abstract interface PlaybackPictureCallBack
{
  public abstract void startShowPicture(Device device, int channel);

  public abstract void setProgressTime(ArrayList<Pair<NET_TIME, NET_TIME>> timeRanges);

  public abstract void changeProgress(int progress, NET_TIME time);

  public abstract void showPicture(String picturePath);

  public abstract void onFinish();

  public abstract void onplayStateChange(boolean playing);

  public abstract void onSnapResult(boolean success, String path);

  public abstract void notifyError(int errorType, int errorCode);
}
