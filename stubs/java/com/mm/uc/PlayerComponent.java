// Stand-in for the play-window SDK's player component behind a PlayWindow.
package com.mm.uc;

public class PlayerComponent {
    private final PlayWindow mWindow;

    PlayerComponent(PlayWindow window) {
        mWindow = window;
    }

    public void clearCameras() {
        mWindow.clearCameras();
    }

    /** A cell's surface goes away: its player stops drawing; with no renderer there is nothing to release. */
    public void onSurfaceViewNativeWindowDestroy(int winIndex) {
    }

    /** Sets the live stream's network policy; 0 when the window's stream plays, -1 when there is none. */
    public long setRealPlayPolicy(int winIndex, int mask, int policy, int waitTime, long reserved) {
        return mWindow.isStreamPlayed(winIndex) ? 0 : -1;
    }
}
