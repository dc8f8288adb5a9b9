/*
 * Relays window events from the play manager to the view, and turns some of them back into
 * play-manager calls. The constructor registers the inner PlayWinOperation listener with the play
 * manager, so window events arrive there: selection, paging, split changes, control clicks, drags,
 * double taps and fisheye gestures. Most callbacks pass their arguments straight to the view,
 * which is read through mView.get(). Control clicks are mapped onto WinClickType. A double tap
 * also resets zoom. Fisheye drags drive the play manager's start, doing and end fisheye calls.
 */
package com.mm.android.playmodule.dipatcher;

import com.android.dahua.dhplaycomponent.IOperationListener;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.ControlType;
import com.mm.android.playmodule.base.BaseDispatcher;
import com.mm.android.playmodule.manager.DMSSPlayManager;
import com.mm.android.playmodule.manager.DeviceSpecialManager;
import com.mm.android.playmodule.mvp.constract.BasePlayConstract;
import com.mm.android.playmodule.mvp.model.IBasePlayModel;
import com.mm.android.playmodule.mvp.presenter.BasePlayPresenter;

import java.lang.ref.WeakReference;

public class WindowOperationDispatcher<T extends BasePlayConstract.View, F extends IBasePlayModel> extends BaseDispatcher<T, F> {

    /**
     * Click kinds handed to the view's onWinClick; onControlClick maps them one-to-one from
     * ControlType values.
     */
    public enum WinClickType {
        open,
        refresh,
        replay
    }

    /**
     * Field initializers run after super() and before the constructor body, so this listener
     * already exists when the constructor registers it.
     */
    WindowOperationDispatcher<T, F>.PlayWinOperation mPlayWinOperationListener = new PlayWinOperation();

    public WindowOperationDispatcher(WeakReference<T> weakReference, F f, DMSSPlayManager playManager, DeviceSpecialManager loctionManager, BasePlayPresenter basePlayPresenter) {
        super(weakReference, f, playManager, loctionManager, basePlayPresenter);
        // Registration follows super(), which supplies mPlayManager. From this point window events
        // reach PlayWinOperation instead of going unheard.
        mPlayManager.setOperationListener(mPlayWinOperationListener);
    }

    /**
     * Non-static inner class, so each callback reaches the enclosing dispatcher's mView,
     * mPresenter and mPlayManager.
     */
    public class PlayWinOperation extends IOperationListener {

        @Override
        public void onWindowSelected(int windowIndex) {
            mView.get().onWindowSelected(windowIndex);
        }

        @Override
        public void onPageChange(int curPage, int curAllPage, int totalPage) {
            mView.get().onPageChange(curPage, curAllPage, totalPage);
        }

        @Override
        public void onSplitNumber(int nCurCellNumber, int nCurPage, int nPreCellNumber, int nPrePage) {
            mView.get().onSplitNumber(nCurCellNumber, nCurPage, nPreCellNumber, nPrePage);
        }

        @Override
        public void onControlClick(int nWinIndex, ControlType nType) {
            // Any ControlType other than open, reflash or replay is dropped and the view gets no
            // click.
            if (ControlType.Control_Open == nType) {
                mView.get().onWinClick(nWinIndex, WinClickType.open);
            } else if (ControlType.Control_Reflash == nType) {
                mView.get().onWinClick(nWinIndex, WinClickType.refresh);
            } else if (ControlType.Control_Replay == nType) {
                mView.get().onWinClick(nWinIndex, WinClickType.replay);
            }
        }

        @Override
        public void onSelectWinIndexChange(int newWinIndex, int prevWinIndex) {
            mView.get().onSelectWinIndexChange(newWinIndex, prevWinIndex);
        }

        @Override
        public void onWindowDBClick(int winIndex, int winCount) {
            // The view is told first; the zoom reset below runs after it.
            mView.get().onWindowDBClick(winIndex, winCount);

            // Only a window that has a camera and is zoomed in gets reset to identity. Scale 2.0
            // is reset; scale 1.0 or below is left as it is.
            if (mPresenter.hasCamera(winIndex)) {
                float oldScale = mPlayManager.getScale(winIndex);
                if(oldScale > 1.0f){
                    mPlayManager.setIdentity(winIndex);
                }
            }
        }

        @Override
        public void onMoveWindowBegin(int winIndex) {
            mView.get().onMoveWindowBegin(winIndex);
        }

        @Override
        public void onMovingWindow(int winIndex, float x, float y) {
            mView.get().onMovingWindow(winIndex, x, y);
        }

        @Override
        public boolean onMoveWindowEnd(int winIndex, float x, float y) {
            // The view's boolean answer goes back unchanged to the window component that reported
            // the drag end.
            return mView.get().onMoveWindowEnd(winIndex, x, y);
        }

        /**
         * Fisheye taps, like the three fisheye zoom callbacks below, have no effect here.
         */
        @Override
        public void onFishEyeWindowUserClick(int windowIndex, float x, float y) {

        }

        @Override
        public void onFishEyeWindowUserMoveBegin(int windowIndex, float x, float y) {
            // The three fisheye move callbacks map onto startFishEye, doingFishEye and endFishEye,
            // in the order the gesture reports them.
            mPlayManager.startFishEye(windowIndex, x, y);
        }

        @Override
        public void onFishEyeWindowUserMoving(int windowIndex, float x, float y) {
            mPlayManager.doingFishEye(windowIndex, x, y);
        }

        @Override
        public void onFishEyeWindowUserMoveEnd(int windowIndex, float x, float y) {
            // Only the window index is passed on; the end coordinates are not used.
            mPlayManager.endFishEye(windowIndex);
        }

        @Override
        public void onFishEyeZoomBegin(int windowIndex) {

        }

        @Override
        public void onFishEyeZooming(int windowIndex, float zoom) {

        }

        @Override
        public void onFishEyeZoomEnd(int windowIndex) {

        }
    }
}
