/*
 * Playback contract on top of the base play one. The view gets seek bar touch control, record
 * query results, control mode and play status changes. The presenter adds record query,
 * single-frame, seeking, speed and reset actions, and reports playback types and channel ids as
 * int arrays. It also takes playback data per window as a Bundle.
 */
package com.mm.android.playmodule.mvp.constract;

import android.os.Bundle;

public class BasePlaybackConstract {
    public interface View extends BasePlayConstract.View {
        void setSeekbarCanTouch(boolean canTouch);
        void notiyQueryRecordResult(int windowIndex, int event, int total);
        void changeControlMode(final int controlState);
        void notityPlayStatusChanged(int windowIndex, int playStatus);
    }

    public interface Presenter extends BasePlayConstract.Presenter {
        void queryOrPlayAction(int eventType);
        void playOneFrameAction();
        void seeking(long time);
        void openLeftMenu();
        void openDeviceList(String sn);
        void setPlaySpeed(boolean isSpeedUp);
        void reset();
        void playAction();
        int[] getPlaybackType();
        int[] getPlaybackChannelID();
        boolean hasBuyCloud(int channelId);
        boolean hasGetRecord(int channelId);
        void dispatchPlaybackData(Bundle data, int windowIndex);

        boolean isFrameMode(int windowIndex);
    }
}
