/*
 * Defines picture-mode playback with a presenter built on the common IBasePresenter rather than
 * the base playback contract, and a view fed bitmaps, NetSDK NET_TIME values and play results.
 * getCurState returns a type nested in PlaybackPicturePresenter, so the contract depends on that
 * concrete class.
 */
package com.mm.android.playmodule.mvp.constract;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Pair;

import com.company.NetSDK.NET_TIME;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;
import com.mm.android.playmodule.mvp.presenter.PlaybackPicturePresenter;

import java.util.ArrayList;

public class PlaybackPictureConstract {
    public interface Presenter extends IBasePresenter {
        void openPlaybackPic(Bundle intent);

        void seekAction(int position);

        void replay();

        void switchWinModeAction();

        void snapShot();

        void close(boolean fromStop);

        void zoomAction(boolean isZoom);

        void stop();

        void playOrPause();

        NET_TIME getStartTime();

        /**
         * The returned state type is declared inside PlaybackPicturePresenter, so any other
         * implementation must still use that class's nested type.
         */
        PlaybackPicturePresenter.WinState getCurState();

        boolean isPlaying();

        boolean isFullScreenMode();

        Bitmap getCurBitmap();

        void unInit();

        boolean isOpened();

        int updateSelectedIndex(int delta);

        int getSelectedIndex();
    }

    public interface View extends IBaseView {
        void notifyPlayResult(int realHandle, int errorCodeSDK, String sn);

        void showPic(Bitmap bmp, boolean sizeChanged);

        /**
         * Receives the overall start, the current time and a list of start and end NET_TIME pairs
         * from which the seek bar is drawn.
         */
        void updateSeekbar(NET_TIME start, NET_TIME nowTime, ArrayList<Pair<NET_TIME,NET_TIME>> times);

        void updateProgress(NET_TIME currentTime);

        void resertViewSize(int sQuit);

        void updatePlayBtn(boolean play);

        void resetUI(boolean fullScreenMode);

        void openDeviceList();

        void updatePicView(Bitmap curBitmap);

        void showSnapShotView(String path);

        void zoomView(boolean isZoom, int delta);
    }
}
