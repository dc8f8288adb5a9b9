/*
 * Builds and runs one grid cell as a full-size stack: the picture-with-buttons layer, the fisheye
 * overlay, the sit position overlay and, on top, a toolbar. initCellWindow creates all of these
 * once, and it must run before the display, toolbar and IWindow methods are used, because they
 * dereference the views it creates. Each touch goes first, unchanged, to the event manager
 * (IMessage), then to the zoom handler, and reaches the gesture detector only if the zoom handler
 * does not take it. Most display and IWindow calls forward to the CellPlayWindow. The mode queries
 * ask the WindowControlApi found two parents up, keyed by the cell's grid position.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.window;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.dahua.dhplaycomponent.windowcomponent.WindowControlApi;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.ControlType;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.Direction;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.WinCoordinateInfo;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.ZoomType;
import com.android.dahua.dhplaycomponent.windowcomponent.event.IWindowPolicy;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.CellWindowGestureListener;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.ICellWinow;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IMessage;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IResource;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IWindow;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.CellWidowFishEyeCoordiater;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.CellWindowSitPositionCoordiater;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.CellWindowZoomDeal;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.CustomBaseView;

/**
 * One cell of a page: the picture with its buttons (CellPlayWindow), the fisheye and sit
 * position overlays and the toolbar. Touches on the cell are turned into clicks, long presses,
 * pinches and gestures and passed, with the cell, to the window's event manager. The cell's
 * position is its place in the grid; the window control maps it to a window index.
 */
public class CellWindow extends FrameLayout implements IWindow, ICellWinow {
    /**
     * Supplies the toolbar height and toolbar images, and is read afresh on each
     * reloadToolbarResource.
     */
    private IResource mResource;
    private IMessage mMessage;
    /**
     * Decides which side the toolbar sits on and is handed to the gesture listener; a null policy
     * puts the toolbar at the bottom.
     */
    private IWindowPolicy mPolicy;
    /**
     * The grid position, used as the key for the PTZ, EPTZ, fisheye and sit position queries; it
     * stays 0 until setPosition is called.
     */
    private int mPosition;
    /**
     * Only stored and returned here; nothing in this class reads it for its own use.
     */
    private int mViewType;
    /**
     * Mirrors the last showFocus or lostFocus call, for isShowFocusState.
     */
    private boolean mShowFocus = false;
    /**
     * Null until the first initCellWindow; whether it is set is how initCellWindow tells a first
     * call from a later one.
     */
    private CellPlayWindow mCellPlayWin;
    private RelativeLayout mToolBar;
    private CellWidowFishEyeCoordiater mFishEyeCoordiater;
    private CellWindowSitPositionCoordiater mSitPositionCoordiater;
    private GestureDetector mGestureDetector;
    private CellWindowZoomDeal mZoomDeal;
    /**
     * True between the first doingSitPosition of a drag and stopSitPosition.
     */
    private boolean mSitPositioning = false;

    /**
     * Creates an empty frame; until initCellWindow runs there are no child views, no gesture
     * handling and no event manager.
     */
    public CellWindow(Context context) {
        super(context);
    }

    /**
     * The first call builds the cell's views; later calls only hand the new resource and event
     * manager to the picture.
     */
    public void initCellWindow(IResource resource, IMessage message, IWindowPolicy policy,
            int index) {
        // These are stored before the early return, so a later call also swaps the resource, event
        // manager and policy used by this cell's own methods.
        mResource = resource;
        mMessage = message;
        mPolicy = policy;
        if (mCellPlayWin != null) {
            // A re-init passes only the resource and the message on; the index given to a later
            // call is not used.
            mCellPlayWin.reInit(resource, message);
            // Re-applied because the new resource may give a different height and the new policy a
            // different side.
            reloadToolbarResource();
            return;
        }
        // The order of addView calls sets the drawing order: picture first, then the fisheye
        // overlay, then the sit position overlay, with the toolbar added last on top.
        LayoutParams full = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mCellPlayWin = new CellPlayWindow(getContext(), resource, this, index);
        addView(mCellPlayWin, full);
        mCellPlayWin.initCellPlayWindow();
        mFishEyeCoordiater = new CellWidowFishEyeCoordiater(getContext());
        addView(mFishEyeCoordiater, new LayoutParams(full));
        mSitPositionCoordiater = new CellWindowSitPositionCoordiater(getContext());
        addView(mSitPositionCoordiater, new LayoutParams(full));
        // setToolBar adds the bar and, since mResource is already set, applies its height and side
        // at once.
        setToolBar(new CellWindowBar(getContext(), this));
        // The zoom handler gets the first look at every touch after the event manager, so it has
        // to exist before any touch is handled.
        mZoomDeal = new CellWindowZoomDeal(this);
        CellWindowGestureListener gestures = new CellWindowGestureListener(this, policy) {
            @Override
            public void onLongPress(MotionEvent e) {
                // Long presses report raw screen coordinates while single taps report coordinates
                // local to the cell, so the receiver must not mix the two.
                mMessage.onLongCLick(CellWindow.this, e.getRawX(), e.getRawY());
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                mMessage.onUserClick(CellWindow.this, e.getX(), e.getY());
                return true;
            }
        };
        mGestureDetector = new GestureDetector(getContext(), gestures);
    }

    public IMessage getEventHandle() {
        return mMessage;
    }

    public CellPlayWindow getCellPlayWin() {
        return mCellPlayWin;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    /**
     * The window control of the play window that holds this cell's page, or null while the cell
     * is not attached.
     */
    WindowControlApi getPageHandle() {
        // Walks two levels up, from the page to the PlayWindow; a detached cell, or a parent chain
        // of any other shape, gives null.
        ViewParent page = getParent();
        ViewParent playWindow = page == null ? null : page.getParent();
        return playWindow instanceof PlayWindow ? ((PlayWindow) playWindow).getPageHandle() : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Before initCellWindow there is no event manager, zoom handler or detector, so the view
        // falls back to the default handling.
        if (mMessage == null) {
            return super.onTouchEvent(ev);
        }
        // The event manager sees every event unchanged, including the ones the zoom handler goes
        // on to consume.
        mMessage.onTouch(this, ev);
        // When dealZoomMode returns true, the detector is skipped for that event, so no tap or
        // long press is recognised from it.
        if (!mZoomDeal.dealZoomMode(ev)) {
            mGestureDetector.onTouchEvent(ev);
        }
        // Returning true also for the down event keeps the move and up events of the same gesture
        // coming to this cell.
        return true;
    }

    // ---------------工具条-------------------

    @Override
    public RelativeLayout getToolBar() {
        return mToolBar;
    }

    @Override
    public void setToolBar(RelativeLayout view) {
        // The old bar is removed first, so the cell never holds two toolbars; passing null leaves
        // the cell with none.
        if (mToolBar != null) {
            removeView(mToolBar);
        }
        mToolBar = view;
        if (view != null) {
            // Added after every other child, so it draws above the overlays.
            addView(view);
            reloadToolbarResource();
        }
    }

    /**
     * Applies the resource's toolbar height and the policy's toolbar side (top or bottom).
     */
    public void reloadToolbarResource() {
        // Does nothing before initCellWindow has set a resource, or while the cell has no toolbar.
        if (mToolBar == null || mResource == null) {
            return;
        }
        // The bar fills the cell's width and takes the resource's height in pixels; a height of 60
        // gives a 60-pixel strip.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mResource.getToolbarHeight());
        lp.gravity = mPolicy != null && mPolicy.isToolbarOnTop() ? android.view.Gravity.TOP
                : android.view.Gravity.BOTTOM;
        mToolBar.setLayoutParams(lp);
        // Keeps the toolbar above the overlays even if children were added after it.
        mToolBar.bringToFront();
    }

    /**
     * This and the next helpers cast the toolbar to CellWindowBar, so they require that setToolBar
     * was given one.
     */
    public void setToolbarExInfo(String info) {
        ((CellWindowBar) mToolBar).setExInfo(info);
    }

    /**
     * The resource maps the key to a drawable id, which is 0 when no image is set for that key,
     * and that value goes to the button as it is.
     */
    public void setToolbarImage(int btnIndex, String key) {
        ((CellWindowBar) mToolBar).setButtonImage(btnIndex, mResource.getToolbarImage(key));
    }

    /**
     * The visibility is a View constant such as VISIBLE or GONE.
     */
    public void setToolbarImageVisible(int btnIndex, int visibility) {
        ((CellWindowBar) mToolBar).setButtonVisible(btnIndex, visibility);
    }

    /**
     * Re-applies the size and side, rebuilds the toolbar text, then asks for a new layout pass.
     */
    public void refreshCellWindow() {
        reloadToolbarResource();
        ((CellWindowBar) mToolBar).refreshToolbar();
        requestLayout();
    }

    // ---------------显示-------------------

    public void showCellWindow() {
        // Showing also brings back the picture's surface, which hidePlayRander may have hidden;
        // hiding touches only the cell.
        setVisibility(VISIBLE);
        mCellPlayWin.showCellWindow();
    }

    public void hideCellWindow() {
        setVisibility(GONE);
    }

    /**
     * These two toggle only the picture layer's surface and leave the cell itself visible.
     */
    public void showPlayRander() {
        mCellPlayWin.showCellWindow();
    }

    public void hidePlayRander() {
        mCellPlayWin.hidPlayWindow();
    }

    public void showDefaultView() {
        mCellPlayWin.showDefaultView();
    }

    public void showFocus() {
        mShowFocus = true;
        mCellPlayWin.showFocus();
    }

    public void lostFocus() {
        mShowFocus = false;
        mCellPlayWin.lostFocus();
    }

    /**
     * These are aliases of showFocus and lostFocus.
     */
    public void setFocusCell() {
        showFocus();
    }

    public void lostFocusCell() {
        lostFocus();
    }

    public boolean isShowFocusState() {
        return mShowFocus;
    }

    /**
     * The direction picture is shown through the picture layer's onFling.
     */
    public void showDictionPic(Direction direction) {
        mCellPlayWin.onFling(direction);
    }

    public void onZoom(ZoomType type) {
        mCellPlayWin.onZoom(type);
    }

    /**
     * The fisheye overlay takes the new coordinate data and is redrawn at once.
     */
    public void setCoordinateData(WinCoordinateInfo info) {
        mFishEyeCoordiater.setCoordinateData(info);
        mFishEyeCoordiater.invalidate();
    }

    // ---------------IWindow-------------------

    @Override
    public ImageView getOpenView() {
        return mCellPlayWin.getOpenView();
    }

    @Override
    public ImageView getReplayView() {
        return mCellPlayWin.getReplayView();
    }

    @Override
    public ImageView getRefreshView() {
        return mCellPlayWin.getRefrshView();
    }

    @Override
    public void stopVideo() {
        mCellPlayWin.stopVideo();
    }

    @Override
    public void playVideo() {
        mCellPlayWin.playVideo();
    }

    @Override
    public void showRefreshBtn() {
        mCellPlayWin.showRefreshBtn();
    }

    @Override
    public void hideRefreshBtn() {
        mCellPlayWin.hideRefreshBtn();
    }

    @Override
    public void showOpenBtn() {
        mCellPlayWin.showOpenBtn();
    }

    @Override
    public void hideOpenBtn() {
        mCellPlayWin.hideOpenBtn();
    }

    @Override
    public void showReplayBtn() {
        mCellPlayWin.showReplayBtn();
    }

    @Override
    public void hideReplayBtn() {
        mCellPlayWin.hideReplayBtn();
    }

    @Override
    public void showWaitProgress() {
        mCellPlayWin.showWaitProgress();
    }

    @Override
    public void hideWaitProgress() {
        mCellPlayWin.hideWaitProgress();
    }

    @Override
    public void showPrivacyBtn() {
        mCellPlayWin.showPrivacyBtn();
    }

    @Override
    public void hidePrivacyBtn() {
        mCellPlayWin.hidePrivacyBtn();
    }

    @Override
    public void setWindowImage(Bitmap bitmap) {
        mCellPlayWin.setWindowImage(bitmap);
    }

    /**
     * Unlike the other forwards, this one checks for null, so it can be called before
     * initCellWindow and then returns null.
     */
    @Override
    public SurfaceView getDispalyView() {
        return mCellPlayWin == null ? null : mCellPlayWin.getSurfaceView();
    }

    @Override
    public int getViewType() {
        return mViewType;
    }

    @Override
    public void setViewType(int type) {
        mViewType = type;
    }

    // ---------------自定义view-------------------

    public void setCustomView(CustomBaseView customView, int... relativeRule) {
        mCellPlayWin.setCustomView(customView, relativeRule);
    }

    public void addCustomView(CustomBaseView customView, String key, int... relativeRule) {
        mCellPlayWin.addCustomView(customView, key, relativeRule);
    }

    public CustomBaseView getCustomView() {
        return mCellPlayWin.getCustomView();
    }

    public CustomBaseView getCustomView(String key) {
        return mCellPlayWin.getCustomView(key);
    }

    public void showCustomView() {
        mCellPlayWin.showCustomView();
    }

    public void showCustomView(String key) {
        mCellPlayWin.showCustomView(key);
    }

    public void hideCutomView() {
        mCellPlayWin.hideCutomView();
    }

    public void hideCutomView(String key) {
        mCellPlayWin.hideCutomView(key);
    }

    public void releaseCutomView() {
        mCellPlayWin.releaseCutomView();
    }

    public void releaseCutomView(String key) {
        mCellPlayWin.releaseCutomView(key);
    }

    /**
     * The scale factors pass to the picture layer, which holds the custom views.
     */
    public void resetCustomViewLayout(float scaleX, float scaleY) {
        mCellPlayWin.resetCustomVieLayout(scaleX, scaleY);
    }

    // ---------------事件-------------------

    public void onControlClick(ControlType type) {
        // Each event method below forwards to the event manager with this cell added as the first
        // argument.
        mMessage.onControlClick(this, type);
    }

    public void onSurfaceCreated(SurfaceHolder holder) {
        mMessage.onSurfaceCreated(this, holder);
    }

    public void onSurfaceChanged(SurfaceHolder holder, int width, int height) {
        mMessage.onSurfaceChanged(this, holder, width, height);
    }

    public void onSurfaceDestroyed(SurfaceHolder holder) {
        mMessage.onSurfaceDestroyed(this, holder);
    }

    /**
     * Draws the sit position frame from where the drag began to the finger (screen coordinates).
     */
    public void doingSitPosition(float rawX, float rawY) {
        // Converts raw screen coordinates to cell-local ones for the overlay: with the cell at
        // (100, 200) on screen, a finger at raw (150, 260) draws at (50, 60).
        int[] location = new int[2];
        getLocationOnScreen(location);
        // The first call of a drag fixes the start point and reports a start; later calls report
        // doing. The event manager always receives raw coordinates.
        if (!mSitPositioning) {
            mSitPositioning = true;
            mSitPositionCoordiater.setPointStart(rawX - location[0], rawY - location[1]);
            mMessage.onStartSitPosition(this, rawX, rawY);
        } else {
            mMessage.onDoingSitPosition(this, rawX, rawY);
        }
        // The rectangle's far corner moves on every call, so the first call draws a zero-size
        // frame at the start point.
        mSitPositionCoordiater.setPointRect(rawX - location[0], rawY - location[1]);
        mSitPositionCoordiater.invalidate();
    }

    public void stopSitPosition(float rawX, float rawY) {
        // Clearing the flag makes the next doingSitPosition begin a new drag, and the overlay is
        // emptied and redrawn.
        mSitPositioning = false;
        mSitPositionCoordiater.clearDate();
        mSitPositionCoordiater.invalidate();
        mMessage.onStopSitPosition(this, rawX, rawY);
    }

    // ---------------ICellWinow-------------------

    @Override
    public boolean isEnablePTZ() {
        // Each mode query returns false while the cell is detached or not inside a PlayWindow;
        // otherwise it asks the window control for this cell's grid position.
        WindowControlApi api = getPageHandle();
        return api != null && api.isPTZEnable(mPosition);
    }

    @Override
    public boolean isEnableEPTZ() {
        WindowControlApi api = getPageHandle();
        return api != null && api.isEPTZEnable(mPosition);
    }

    @Override
    public boolean isEnableFishEye() {
        WindowControlApi api = getPageHandle();
        return api != null && api.isFishEyeMode(mPosition);
    }

    @Override
    public boolean isEnableSitPosition() {
        WindowControlApi api = getPageHandle();
        return api != null && api.isSitPositionMode(mPosition);
    }

    @Override
    public void onCellMoveDown(MotionEvent e) {
        mMessage.onCellMoveDown(this, e);
    }

    @Override
    public void onCellMoving(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY,
            Direction dir) {
        mMessage.onCellMoving(this, e1, e2, distanceX, distanceY, dir);
    }

    @Override
    public void onCellMoveEnd(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY,
            Direction dir,
            boolean bTrans) {
        mMessage.onCellMoveEnd(this, e1, e2, velocityX, velocityY, dir, bTrans);
    }

    @Override
    public void onScrollMoveing(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY,
            Direction dir) {
        mMessage.onScrollMoveing(this, e1, e2, distanceX, distanceY, dir);
    }

    @Override
    public void onFlingMoveing(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY,
            Direction dir) {
        mMessage.onFlingMoveing(this, e1, e2, velocityX, velocityY, dir);
    }

    @Override
    public void onDoubleClick() {
        mMessage.onDBCLick(this);
    }

    @Override
    public boolean onFlingBegin(Direction dir) {
        return mMessage.onFlingBegin(this, dir);
    }

    @Override
    public void onFlinging(Direction dir) {
        mMessage.onFlinging(this, dir);
    }

    @Override
    public boolean onFlingEnd(Direction dir) {
        return mMessage.onFlingEnd(this, dir);
    }

    @Override
    public boolean onTranslateBegin() {
        return mMessage.onTranslateBegin(this);
    }

    @Override
    public void onTranslate(float x, float y) {
        mMessage.onTranslate(this, x, y);
    }

    /**
     * The direction argument is dropped; the event manager receives only the cell.
     */
    @Override
    public boolean onTranslateEnd(Direction dir) {
        return mMessage.onTranslateEnd(this);
    }

    @Override
    public void onZoomBegin() {
        mMessage.onZoomBegin(this);
    }

    @Override
    public void onDoingZoom(float scale) {
        mMessage.onDoingZoom(this, scale);
    }

    @Override
    public void onZoomEnd(int mode) {
        // The zoom mode integer is passed through unchanged.
        mMessage.onZoomEnd(this, mode);
    }
}
