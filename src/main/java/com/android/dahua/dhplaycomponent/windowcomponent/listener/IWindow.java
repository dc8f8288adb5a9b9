/*
 * Lists what a playback window must expose: its toolbar and button views, show and hide pairs for
 * the refresh, open, replay and privacy buttons and for a wait progress, video start and stop, a
 * still image, the display surface and an integer view type.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.listener;

import android.graphics.Bitmap;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public interface IWindow {
    RelativeLayout getToolBar();
    void setToolBar(RelativeLayout view);
    ImageView getOpenView();
    ImageView getReplayView();
    ImageView getRefreshView();
    void stopVideo();
    void playVideo();
    void showRefreshBtn();
    void hideRefreshBtn();
    void showOpenBtn();
    void hideOpenBtn();
    void showReplayBtn();
    void hideReplayBtn();
    void showWaitProgress();
    void hideWaitProgress();
    void setWindowImage(Bitmap bitmap);
    SurfaceView getDispalyView();
    int getViewType();

    void setViewType(int type);

    void showPrivacyBtn();
    void hidePrivacyBtn();
}
