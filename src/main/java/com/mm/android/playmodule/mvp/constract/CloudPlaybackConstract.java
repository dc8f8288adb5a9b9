/*
 * Cloud playback contract: the view updates a control bar with total and current time and shows a
 * password dialog fed from a Bundle, while the presenter starts play by title, reports the begin
 * time and handles password errors.
 */
package com.mm.android.playmodule.mvp.constract;

import android.os.Bundle;

public class CloudPlaybackConstract {
    public interface View extends BasePlaybackConstract.View {
        void updateControlBar(long totalTime, long currentTime);
        void showCloudPwdDialog(Bundle info);
    }

    public interface Presenter extends BasePlaybackConstract.Presenter {
        void startPlay(String title);
        long getBeginTime();

        void pwdErrorAction(int errorId);
    }
}
