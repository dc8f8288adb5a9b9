/*
 * Extends the base playback contract with cloud-storage waiting and notices, seek-bar zoom and
 * seeking, and record cutting. The presenter answers progress questions with getProgressByTime and
 * gives per-window TimebarElement lookups, while the view owns the seek bar and the cut controls.
 * Progress crosses between them as float values, and times cross as long on the presenter side and
 * Date on the view side.
 */
package com.mm.android.playmodule.mvp.constract;

import com.mm.android.playmodule.playback.TimebarElement;

import java.util.Date;

public class PlaybackConstract {
    public interface Presenter  extends BasePlaybackConstract.Presenter{
        void stopWaitingCloud();

        void closeWindowNoRemoveCamera(int win);

        void checkCloudState(int startWin);

        void cloudStorageAction();

        void exitRecordCutMode();

        void startSeekAction(long startTime);

        void seekBarZoomAction(float ratio);

        float getProgressByTime(long time);

        void cutRecordAction();

        void cutRecordStart();

        void cutRecordStop();

        void startCut();

        void removeQueryTask(int id);

        TimebarElement getTimebarElement(int winIndex);

        boolean isWaitingCloud();
    }

    public interface View extends BasePlaybackConstract.View{
        //cloud
        void showCloudTipDialog(String msg, int sdcardStatus);

        void goCloudQueryPage(String email, int sdcardStatus);

        void updateCloudStorage();

        //seek bar
        void setSeekBarProgress(float progress);

        void setCutStartProgress(float progress);

        void setCutStopProgress(float progress);

        void updateTimeSeerBar(int index);

        void clearTimeSeekBar(int index);

        /**
         * Returns progress in the same float form that setSeekBarProgress takes and getSeekBarTime
         * accepts, so a position can be read and turned into a Date.
         */
        float getSeekBarProgress();

        Date getSeekBarTime(float progress);

        //cut
        void showCutTipDialog(String start, String stop);

        void exitCutView();

        void showCutView();
    }
}
