/*
 * Implements an Android layout that shows a paged grid of video cells and gives one facade for
 * both window control and playback. Window requests such as split mode, selection, maximize,
 * toolbars and custom views map a window index to a grid position through a WindowControlApi and
 * act on the matching CellWindow held by a PageWindow. Playback requests go to a
 * PlayerComponentApi, and both APIs are built over one shared PlayWindowManager. Construction must
 * load layout resources before the window setup, which builds the policy, event manager, both APIs
 * and a single-cell page, then re-lays out the page whenever the measured size changes. After
 * uninit, calls guarded by a null check on the window API return defaults or do nothing until
 * getPageHandle creates a new one.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.window;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.AbsoluteLayout;
import android.widget.RelativeLayout;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import com.android.dahua.dhplaycomponent.common.GsonSingle;
import com.android.dahua.dhplaycomponent.windowcomponent.PlayWindowManager;
import com.android.dahua.dhplaycomponent.windowcomponent.PlayerComponentApi;
import com.android.dahua.dhplaycomponent.windowcomponent.WindowControlApi;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.Direction;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.FlashMode;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.WinCoordinateInfo;
import com.android.dahua.dhplaycomponent.windowcomponent.event.EventManager;
import com.android.dahua.dhplaycomponent.windowcomponent.event.IWindowComponent;
import com.android.dahua.dhplaycomponent.windowcomponent.event.IWindowPolicy;
import com.android.dahua.dhplaycomponent.windowcomponent.event.WindowPolicy;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IMessage;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IResource;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IWindow;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IWindowListener;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.CustomBaseView;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.Time;
import com.velvara.logmodule.LogHelperEx;
import com.lechange.opensdk.LCOpenSDK_PlayWindow;

import java.util.HashMap;
import java.util.Map;

/**
 * Lint's suggestion to use SparseArray is silenced because the flag store keeps boxed Integer keys
 * in a HashMap.
 */
@SuppressLint("UseSparseArrays")
public class PlayWindow extends AbsoluteLayout implements IWindowComponent
{
    /**
     * Last measured size seen by the global layout listener. Starting at -1 makes the first
     * callback always count as a change, because measured sizes are never negative.
     */
    private int preWindowWidth = -1;
    private int preWindowHeight = -1;

    /**
     * Handles split mode, paging, index-to-position mapping and toolbar text. It is null after
     * uninit, and most methods below test for that before using it.
     */
    private WindowControlApi mWinComponent;
    /**
     * Playback API, built over the same mManager instance as mWinComponent.
     */
    private PlayerComponentApi mPlayComponent;
    private PlayWindowManager mManager;
    /**
     * Set as the player API's window listener, and also performs maximize and restore of a cell
     * for this view.
     */
    private EventManager mEventManager;

    /**
     * Holds the CellWindow views of the current page. The first setSplitMode call creates it, and
     * later calls re-split it in place.
     */
    private PageWindow mPageWindow;
    /**
     * Layout attributes read from XML. It must exist before initVideoWindow runs, because that
     * method sets the background from it.
     */
    private PlayWindowResource mResource;

    /**
     * Never null after construction, since both initVideoWindow and setWindowPolicy fall back to
     * WindowPolicy.
     */
    private IWindowPolicy mPolicy;
    /**
     * May stay null. It is only stored here and handed out by getListener.
     */
    private IWindowListener mListener;

    /**
     * Per-window flags. The outer key is the window index, and the inner key-to-value map is
     * created by the first addFlag for that index.
     */
    Map<Integer, Map<Object, Object>> mFlagStore = new HashMap<>();

    public PlayWindow(Context context)
    {
        super(context, null, 0);
        // Must run before initVideoWindow, which reads mResource to set the background.
        setAttribute(context, null);
        initVideoWindow(context);
    }

    /**
     * Inflation constructor. The attrs feed PlayWindowResource, and the same resource-then-window
     * order applies.
     */
    public PlayWindow(Context context, AttributeSet attrs)
    {
        super(context, attrs, 0);
        setAttribute(context, attrs);
        initVideoWindow(context);
    }

    /**
     * Same order as the other constructors, with the style attribute passed on to the parent
     * layout.
     */
    public PlayWindow(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setAttribute(context, attrs);
        initVideoWindow(context);
    }

    /*
     * 获取当前页窗口数：窗口最大化时为1，否则为当前分割数
     */
    @Override
    public int getPageCellNumber()
    {
        // With a 4-way split, the page shows 4 cells. While one cell is maximized, only 1 is
        // visible. With no window API, this falls back to getSplitNumber, which then gives 0.
        return ((mWinComponent == null || !mWinComponent.isMaxingCell()) ? getSplitNumber()
                : 1);
    }

    /*
     * 该接口用于获取窗口正常模式分割数目
     */
    @Override
    public int getSplitNumber()
    {
        // Returns 0 once the window API has been released by uninit.
        return (null == mWinComponent ? 0 : mWinComponent.getSplitNumber());
    }

    /**
     * Binds a new page view to this window. The split count is passed before the limit here, while
     * setSplitMode takes the limit first.
     */
    private PageWindow createNewPageWindowWithData(
            int nPageID, int nCellNumber, int nSplitCeilLimit)
    {
        PageWindow pageTemp = new PageWindow(getContext());
        pageTemp.initPageWindow(this, nPageID, nCellNumber, nSplitCeilLimit);
        return pageTemp;
    }

    /*
     * 初始化播放窗口
     */
    @Override
    public void init(int multi_number, int mono_number, int layout_type)
    {
        // multi_number is passed as the cell limit and mono_number as the split count.
        setSplitMode(multi_number, mono_number);
    }

    /**
     * Gives the page an explicit size. The global layout listener calls this with the measured
     * width and height.
     */
    public void forceLayout(int w, int h)
    {
        mPageWindow.forceLayout(w, h);
    }

    public void setWindowPolicy(IWindowPolicy policy)
    {
        // A null policy falls back to the default WindowPolicy. The chosen policy is bound to this
        // view, and then the event manager's move policy is refreshed.
        mPolicy = (policy == null ? new WindowPolicy() : policy);
        mPolicy.initWindowPolicy(this);
        mEventManager.refreshMovePolicy();
    }

    @Override
    public void setWindowListener(IWindowListener listener)
    {
        mListener = listener;
    }

    @Override
    public void insertCellWindow(int nWinIndex)
    {
        // Only registers the index with the window API. addCamera adds the matching page cell
        // separately when the counts differ.
        if (null != mWinComponent)
        {
            mWinComponent.addCamera(nWinIndex);
        }
    }

    @Override
    public void removeCellWindow(int nWinIndex)
    {
        if (null != mWinComponent)
        {
            // The cell view is reset to its default look and redrawn while the index still maps to
            // it. Only then is the index removed from the window API.
            CellWindow winTemp = (CellWindow) getWindow(nWinIndex);
            if (winTemp != null)
            {
                winTemp.showDefaultView();
                winTemp.refreshCellWindow();
            }
            mWinComponent.removeCamera(nWinIndex);
        }
    }

    /*
     * 获取当前用户选中窗口Index
     */
    @Override
    public int getSelectedWindowIndex()
    {
        // Reads the selection straight from the page, with no null check on mPageWindow.
        return mPageWindow.getSelectedWindowIndex();
    }

    @Override
    public void onWindowUserClick(int nWinIndex)
    {
        if (null != mPageWindow)
        {
            // The previous selection is read before the click is applied. It is passed along with
            // the clicked cell, so the page window receives both the old and the new selection.
            int nOldWinIndex = mPageWindow.getSelectedWindowIndex();
            CellWindow winTemp = (CellWindow) getWindow(nWinIndex);
            if (winTemp != null)
            {
                mPageWindow.onWindowUserClick(winTemp, nOldWinIndex, true);
            }
        }
    }

    /*
     * 获取CellWindow实例
     */
    @Override
    public IWindow getWindow(int nWinIndex)
    {
        // Two-step lookup: the window API maps the window index to a grid position, then the page
        // returns the cell at that position. Returns null when the window API is gone.
        return (null == mWinComponent) ? null :
                mPageWindow.getWindowByPosition(
                        mWinComponent.getPositionByWinIndex(nWinIndex));
    }

    /*
     * 云台状态提示
     */
    @Override
    public void notifyPTZEvent(int nWinIndex, Direction direction)
    {
        // Indices with no cell are ignored. Otherwise the cell shows the picture for the given PTZ
        // direction.
        CellWindow win = (CellWindow) getWindow(nWinIndex);
        if (null != win)
        {
            win.showDictionPic(direction);
        }
    }

    public void setToolbarHeight(int nHeight)
    {
        // The new height is stored in the shared resource, then every cell is redrawn so it takes
        // effect.
        mResource.setToolbarHeight(nHeight);
        mPageWindow.refreshAllCellWindow();
    }

    public void setAllCellTollbarVisible(int nVisible)
    {
        // Applies one visibility value to the toolbar of every cell on the page.
        mPageWindow.setAllCellTollbarVisible(nVisible);
    }

    public void setToolbarVisible(int nWinIndex, int nVisible)
    {
        // nVisible is a View visibility value applied directly to this cell's toolbar layout.
        // Indices with no cell, and cells without a toolbar, are ignored.
        CellWindow win = (CellWindow) getWindow(nWinIndex);
        if (null == win)
        {
            return;
        }
        RelativeLayout layout = win.getToolBar();
        if (null != layout)
        {
            layout.setVisibility(nVisible);
        }
    }

    /*
     * 设置工具条按钮是否显示
     */
    @Override
    public void setToolbarImageVisible(int nWinIndex, int nBtnIndex, int nVisible)
    {
        CellWindow win = (CellWindow) getWindow(nWinIndex);
        if (null != win)
        {
            win.setToolbarImageVisible(nBtnIndex, nVisible);
        }
    }

    @Override
    public void setToolbarImage(String strKey, int nImageID)
    {
        // Stored in the shared resource under strKey, rather than in any single cell.
        mResource.setToolbarImage(strKey, nImageID);
    }

    @Override
    public void showToolbarImage(int nWinIndex, int nBtnIndex, String strImage)
    {
        CellWindow win = (CellWindow) getWindow(nWinIndex);
        if (null != win)
        {
            // The cell is redrawn at once so the new button image shows.
            win.setToolbarImage(nBtnIndex, strImage);
            win.refreshCellWindow();
        }
    }

    @Override
    public void setToolbarExInfo(int nWinIndex, String info)
    {
        CellWindow win = (CellWindow) getWindow(nWinIndex);
        if (null != win)
        {
            win.setToolbarExInfo(info);
        }
    }

    @Override
    public void setToolbarText(int nWinIndex, String text)
    {
        if (null != mWinComponent)
        {
            // The text is kept by the window API. The cell's toolbar, cast to CellWindowBar, is
            // only refreshed so it displays the new text.
            mWinComponent.setToolbarText(nWinIndex, text);
            CellWindow win = (CellWindow) getWindow(nWinIndex);
            if (null != win)
            {
                ((CellWindowBar) win.getToolBar()).refreshToolbar();
            }
        }
    }

    @Override
    public void cleanToolbarText(int nWinIndex)
    {
        if (null != mWinComponent)
        {
            // Clearing sets empty text through the same path as setToolbarText, followed by the
            // same toolbar refresh.
            mWinComponent.setToolbarText(nWinIndex, "");
            CellWindow win = (CellWindow) getWindow(nWinIndex);
            if (null != win)
            {
                ((CellWindowBar) win.getToolBar()).refreshToolbar();
            }
        }
    }

    @Override
    public void setLongClickEnable(boolean bFlag)
    {
        if (null != mWinComponent)
        {
            // Passed straight to the window API, and dropped when it has been released.
            mWinComponent.setLongClickEnable(bFlag);
        }
    }

    @Override
    public void setFreezeMode(boolean bFlag)
    {
        if (null != mWinComponent)
        {
            mWinComponent.setFreezeMode(bFlag);
        }
    }

    /*
     * 设置 UI 控制模式。
     */
    @Override
    public void setUIControlMode(int nControlMode, int nFlag)
    {
        if (null != mWinComponent)
        {
            mWinComponent.setUIControlMode(nControlMode, nFlag);
        }
    }

    /*
     * 获取 UI 当前控制模式。
     */
    @Override
    public int getUIControlMode(int nControlMode)
    {
        // Returns 0 when the window API is gone.
        return ((null == mWinComponent) ? 0 : mWinComponent.getUIControlMode(nControlMode));
    }

    /*
     * 开启窗口 PTZ 控制。
     */
    @Override
    public void enablePTZ(int nWinIndex)
    {
        // Electronic zoom is turned off first, so this call never leaves PTZ and e-zoom both
        // enabled on the window.
        disableEZoom(nWinIndex);

        if (null != mWinComponent)
        {
            mWinComponent.setPTZMode(nWinIndex, true);
        }
    }

    /*
     * 关闭窗口 PTZ 控制。
     */
    @Override
    public void disablePTZ(int nWinIndex)
    {
        if (null != mWinComponent)
        {
            mWinComponent.setPTZMode(nWinIndex, false);
        }
    }

    /*
     * 开启窗口电子放大控制。
     */
    @Override
    public void enableEZoom(int nWinIndex)
    {
        if (null != mWinComponent)
        {
            mWinComponent.setEPTZMode(nWinIndex, true);
        }
    }

    /*
     * 关闭窗口电子放大控制。
     */
    @Override
    public void disableEZoom(int nWinIndex)
    {
        if (null != mWinComponent)
        {
            mWinComponent.setEPTZMode(nWinIndex, false);
        }
    }

    /*
     * 开启窗口电子云台控制
     */
    @Override
    public void enableSitPostion(int nWinIndex)
    {
        if (null != mWinComponent)
        {
            mWinComponent.setEnableSitPostion(nWinIndex, true);
        }
    }

    /*
     * 关闭窗口电子云台控制
     */
    @Override
    public void disableSitPostion(int nWinIndex)
    {
        if (null != mWinComponent)
        {
            mWinComponent.setEnableSitPostion(nWinIndex, false);
        }
    }

    /*
     * 窗口最大化当前的视频窗口
     */
    @Override
    public void maximizeWindow(int nWinIndex)
    {
        // Maximize and restore use the same event-manager call, so the current state is checked
        // first. Nothing happens if a cell is already maximized or the index has no cell.
        CellWindow win = (CellWindow) getWindow(nWinIndex);
        if ((mWinComponent != null && mWinComponent.isMaxingCell()) ||
                win == null)
        {
            return;
        }
        mEventManager.doMaxResumeCellWin(win);
    }

    /*
     * 恢复最大化的的视频窗口，显示普通分割布局
     */
    @Override
    public void resumeWindow(int nWinIndex)
    {
        // Mirror of maximizeWindow: this acts only while a cell is maximized and the index
        // resolves to a cell.
        CellWindow win = (CellWindow) getWindow(nWinIndex);
        if ((mWinComponent != null && !mWinComponent.isMaxingCell()) ||
                win == null)
        {
            return;
        }
        mEventManager.doMaxResumeCellWin(win);
    }

    public void setCellMoveFlag(boolean bFlag)
    {
        if (null != mWinComponent)
        {
            // Move mode is held by the window API. The event manager's move handling separately
            // reads the policy.
            mWinComponent.setMoveMode(bFlag);
        }
    }

    /*
     * 设置分割模式
     */
    @Override
    public boolean setSplitMode(final int nCellLimitation, final int nSplitNumber)
    {
        // The result is true only when both window-API hooks accept the change and all cells were
        // refreshed.
        boolean bResult = false;
        // A rejected pre-check leaves the layout untouched and returns false. For example,
        // setSplitMode(1, 1) from initVideoWindow passes this check, creates a one-cell page, runs
        // the post hook, refreshes and returns true.
        if (mWinComponent != null &&
                !mWinComponent.onPreSetSpllitWindow(nCellLimitation, nSplitNumber))
        {
            LogHelperEx.d("apptest", "onPreSetSpllitWindow fail");
        }
        else
        {
            if (null != mWinComponent)
            {
                // An existing page is re-split in place. Only the first call creates it, with the
                // page index taken from the window API.
                if (null != mPageWindow)
                {
                    // Argument order here is split count, page index, then cell limit.
                    mPageWindow.resetSplitMode(nSplitNumber,
                            mWinComponent.getCurrentPageIndex(),
                            nCellLimitation);
                }
                else
                {
                    mPageWindow = createNewPageWindowWithData(
                            mWinComponent.getCurrentPageIndex(),
                            nSplitNumber, nCellLimitation);
                }
            }
            // The post hook runs after the page has been rebuilt. If it fails, the page keeps the
            // new split, but the cells are not refreshed and false is returned.
            if (mWinComponent != null &&
                    !mWinComponent.onAfterSetSpllitWindow(nSplitNumber))
            {
                LogHelperEx.d("apptest", "onAfterSetSpllitWindow fail");
            }
            else
            {
                mPageWindow.refreshAllCellWindow();
                bResult = true;
            }
        }
        return bResult;
    }

    @Override
    public boolean startToolbarBtnFlash(int nWinIndex, int nBtnIndex, FlashMode mode)
    {
        CellWindow win = (CellWindow) getWindow(nWinIndex);
        // Returns false when the index has no cell. Otherwise it returns the toolbar's own result
        // for starting the flash.
        return ((win == null) ? false :
                ((CellWindowBar) win.getToolBar()).startShining(nBtnIndex, mode));
    }

    @Override
    public boolean stopToolbarBtnFlash(int nWinIndex, int nBtnIndex, FlashMode mode)
    {
        boolean bTemp;
        CellWindow win = (CellWindow) getWindow(nWinIndex);
        // Unlike the start call, this also checks the toolbar for null before casting it.
        if (win == null || win.getToolBar() == null)
        {
            bTemp = false;
        }
        else
        {
            CellWindowBar bar = (CellWindowBar) win.getToolBar();
            bTemp = bar.stopShining(nBtnIndex, mode);
        }
        return bTemp;
    }

    /*
     * 播放窗口初始化
     */
    private void initVideoWindow(Context context)
    {
        // The policy is bound first, with this view passed to it.
        mPolicy = new WindowPolicy();
        mPolicy.initWindowPolicy(this);
        // mResource already exists here because every constructor calls setAttribute first.
        mResource.setPlayWinBackground(this);

        // The event manager is created before the APIs because the player API receives it as its
        // window listener.
        mEventManager = new EventManager(this);
        mManager = new PlayWindowManager();
        // Both APIs are built over the same manager, which addCamera later compares against the
        // page's cell count.
        mWinComponent = new WindowControlApi(mManager);
        mPlayComponent = new PlayerComponentApi(mManager);
        mPlayComponent.setWindowListener(mEventManager);
        // Starts with a single cell. Since mPageWindow is still null, this call creates the page.
        setSplitMode(1, 1);

        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    @Override
                    public void onGlobalLayout()
                    {
                        if (null != PlayWindow.this)
                        {
                            int nWidth = PlayWindow.this.getMeasuredWidth();
                            int nHeight = PlayWindow.this.getMeasuredHeight();
                            // Only a real size change triggers forceLayout, so repeated layout
                            // passes at the same size do no extra work. For example, going from
                            // 1080x600 to 600x1080 re-lays out once, and later passes at 600x1080
                            // skip it.
                            if (nWidth != preWindowWidth || nHeight != preWindowHeight)
                            {
                                PlayWindow.this.forceLayout(
                                        PlayWindow.this.getMeasuredWidth(),
                                        PlayWindow.this.getMeasuredHeight());
                            }
                            // The cached size is stored on every pass, whether or not it changed.
                            preWindowWidth = nWidth;
                            preWindowHeight = nHeight;
                        }
                    }
                }
        );
    }

    public void uninit()
    {
        // Destroys and drops only the window API; the player API and page view remain. Methods
        // that check mWinComponent then return defaults, and getPageHandle builds a new instance
        // on demand.
        if (null != this.mWinComponent)
        {
            this.mWinComponent.destroy();
            this.mWinComponent = null;
        }
    }

    public void notifyPageChange(int lastPageIndex)
    {
        // Passes the previous page index so the page view can react to the switch.
        mPageWindow.notifyPageChange(lastPageIndex);
    }

    /*
     * 选中的窗口变为有效色
     */
    @Override
    public boolean setCellSelected(int nWinIndex)
    {
        // Returns false only when the index has no cell. The true flag passed here differs from
        // the CellWindow overload, which passes false.
        boolean flag = true;
        CellWindow win = (CellWindow) getWindow(nWinIndex);
        if (win == null)
        {
            flag = false;
        }
        else
        {
            mPageWindow.setCellSelected(win, true);
        }
        return flag;
    }

    /*
     * 主动请求切换页面
     */
    @Override
    public void switchToPage(int winIndex)
    {
        if (null != mWinComponent)
        {
            // Finds the page holding the window, switches the window API to that page, then marks
            // the window selected.
            int nPageIndex = mWinComponent.getPageIndexByWinIndex(winIndex);
            mWinComponent.switchPage(nPageIndex);
            setCellSelected(winIndex);
        }
    }

    @Override
    public int getPageCount()
    {
        // Returns 0 pages when the window API is gone.
        return (null == mWinComponent) ? 0 : mWinComponent.getTotalPageNumber();
    }

    /*
     * 加载自定义布局属性值
     */
    private void setAttribute(Context context, AttributeSet attrs)
    {
        // PlayWindowResource reads the custom layout attributes. attrs is null when the view is
        // built from code.
        mResource = new PlayWindowResource(context, attrs);
    }

    /*
     * 获取EventManager
     */
    protected IMessage getEventHandle()
    {
        // Exposes the event manager through its IMessage interface.
        return mEventManager;
    }

    /*
     * 获取自定义布局资源
     */
    public IResource getCustomResource()
    {
        return mResource;
    }

    /*
     * 获取业务策略实例
     */
    public IWindowPolicy getPolicy()
    {
        return mPolicy;
    }

    /*
     * 获取窗口监听对象
     */
    public IWindowListener getListener()
    {
        return mListener;
    }

    /*
     * 获取WindowControlApi
     */
    public WindowControlApi getPageHandle()
    {
        // Lazily recreates the window API over the same manager, for example after uninit. The
        // play, stop, pause and resume methods use this only after checking mWinComponent.
        if (null == mWinComponent)
        {
            mWinComponent = new WindowControlApi(mManager);
        }
        return mWinComponent;
    }

    /*
     * 获取PlayerComponentApi
     */
    public PlayerComponentApi getPlayerComponent()
    {
        return mPlayComponent;
    }

    /*
     * 获取当前页码
     */
    @Override
    public int getCurrentPage()
    {
        // Returns -1 to signal that there is no window API.
        return (null != mWinComponent ? mWinComponent.getCurrentPageIndex() : -1);
    }

    /*
     * 获取窗口位置
     */
    @Override
    public int getWinPosition(int winIndex)
    {
        // Returns -1 when there is no window API to map the index.
        return (null != mWinComponent ? mWinComponent.getPositionByWinIndex(winIndex) : -1);
    }

    /*
     * 获取位置上的窗口索引
     */
    @Override
    public int getWinIndex(int position)
    {
        // Returns -1 when there is no window API to map the position.
        return (null != mWinComponent ? mWinComponent.getWinIndexByPostion(position) : -1);
    }

    /*
     * 判断窗口是否最大化
     */
    @Override
    public boolean isWindowMaximized()
    {
        // Reports not maximized when the window API is gone.
        return (null == mWinComponent ? false : mWinComponent.isMaxingCell());
    }

    /*
     * 获取PageWindow
     */
    public PageWindow getPageWin()
    {
        return mPageWindow;
    }

    public void resumeCellWin(CellWindow win)
    {
        // Called with a specific cell, unlike resumeWindow, which first checks the maximize state.
        mPageWindow.resumeCellWin(win);
    }

    public void maxCellWin(CellWindow win)
    {
        mPageWindow.maxCellWin(win);
    }

    public void setCellSelected(CellWindow win)
    {
        // Passes false, unlike setCellSelected(int), which passes true.
        mPageWindow.setCellSelected(win, false);
    }

    protected void setWindowRelative(CellWindow win)
    {
        mPageWindow.setWindowRelative(win);
    }

    public void layoutAllCell()
    {
        // Uses the measured size, which is 0 until a measure pass has run.
        int nWidth = getMeasuredWidth();
        int nHeight = getMeasuredHeight();
        mPageWindow.layoutAllCell(nWidth, nHeight);
    }

    public void layoutCellBorderWindow()
    {
        int nWidth = getMeasuredWidth();
        // Same measured-size rule as layoutAllCell, applied to cell borders only.
        int nHeight = getMeasuredHeight();
        mPageWindow.layoutCellBorderWindow(nWidth, nHeight);
    }

    /*
     * 清除所有窗口资源
     */
    @Override
    public void clearCellWindow()
    {
        // Clears only the page views. clearCameras also tells the player API.
        mPageWindow.clearCellWindow();
    }

    @Override
    public void showPlayRander(int winIndex)
    {
        // Indices with no cell are ignored. Otherwise the cell shows its render view.
        if (null != getWindow(winIndex))
        {
            ((CellWindow)getWindow(winIndex)).showPlayRander();
        }
    }

    @Override
    public void hidePlayRander(int winIndex)
    {
        // Indices with no cell are ignored. Otherwise the cell hides its render view.
        if (null != getWindow(winIndex))
        {
            ((CellWindow)getWindow(winIndex)).hidePlayRander();
        }
    }

    private void setPageRelativeParam(PageWindow page, Rect coder)
    {

    }

    private void setRelativeParam(PageWindow page, Rect winCoder)
    {

    }

    //Play-SDK业务接口调用

    @Override
    public void setNetworkParameter(int networkLevel)
    {
        if (null != mPlayComponent)
        {
            // Forwarded to the player API, and ignored when there is none.
            mPlayComponent.setNetworkParameter(networkLevel);
        }
    }

    /*
     * 添加摄像头，参数以JSON字符串传给播放组件
     */
    @Override
    public void addCamera(int winIndex, Camera element)
    {
        if (null != mPlayComponent && null != mWinComponent)
        {
            // The window index is turned into a grid position to pick the cell whose SDK play
            // window will render this camera.
            int position = mWinComponent.getPositionByWinIndex(winIndex);
            // The page's cell list is indexed by position, not by window index.
            LCOpenSDK_PlayWindow window = ((CellWindow)(mPageWindow.getCellWin())
                    .get(position)).getCellPlayWin().getLCPlayWindow();
            // Camera settings reach the player as JSON produced by the shared Gson instance.
            mPlayComponent.addCamera(winIndex, window, GsonSingle.getGsonInstance().
                    toJson(element));

            //确保窗口数一致
            insertCellWindow(winIndex);
            // After the index is registered with the window API, the page gains one cell view
            // whenever the manager counts more cells than the page holds. For example, 5 against 4
            // adds one cell, keeping both counts in step.
            if (mManager.getTotalCellNumber() > mPageWindow.getCellWindowNumber())
            {
                mPageWindow.insertCellWindow4Page();
            }
        }
    }

    @Override
    public void addBrotherCamera(int winIndex, Camera element)
    {
        if (null != mPlayComponent && null != mWinComponent)
        {
            // Unlike addCamera, no play window is looked up and no cell is inserted. Only the
            // window index and the JSON are passed on.
            mPlayComponent.addBrotherCamera(winIndex, GsonSingle.getGsonInstance().
                    toJson(element));
        }
    }

    @Override
    public void removeCamera(int winIndex)
    {
        if (null != mPlayComponent && null != mWinComponent)
        {
            // The player drops the camera first, then the cell view is reset and the index removed
            // from the window API.
            mPlayComponent.removeCamera(winIndex);
            removeCellWindow(winIndex);
        }
    }

    public boolean isCameraExist(int winIndex)
    {
        return (null == mPlayComponent ? false : mPlayComponent.isCameraExist(winIndex));
    }

    @Override
    public void clearCameras()
    {
        if (null != mPlayComponent && null != mWinComponent)
        {
            // The player clears its cameras before the page views are cleared. Both APIs must
            // exist or nothing happens.
            mPlayComponent.clearCameras();
            clearCellWindow();
        }
    }

    @Override
    public int play(int winIndex)
    {
        int nResult = -1;
        if (null != mPlayComponent && null != mWinComponent)
        {
            // The playing flag is set and the render view shown before the player starts. Returns
            // -1 when either API is missing, otherwise the player's result.
            getPageHandle().setPlayingFlag(winIndex, true);
            showPlayRander(winIndex);
            nResult = mPlayComponent.play(winIndex);
        }
        return nResult;
    }

    @Override
    public void playAsync(int winIndex)
    {
        if (null != mPlayComponent && null != mWinComponent)
        {
            // Same order as play, but the player's result is not returned.
            getPageHandle().setPlayingFlag(winIndex, true);
            showPlayRander(winIndex);
            mPlayComponent.playAsync(winIndex);
        }
    }


    @Override
    public int stop(int winIndex)
    {
        int nResult = -1;
        if (null != mPlayComponent && null != mWinComponent)
        {
            // The flag is cleared and the render view hidden before the player stops. Returns -1
            // when either API is missing.
            getPageHandle().setPlayingFlag(winIndex, false);
            hidePlayRander(winIndex);
            nResult = mPlayComponent.stop(winIndex);
        }
        return nResult;
    }

    @Override
    public void stopAsync(int winIndex)
    {
        if (null != mPlayComponent && null != mWinComponent)
        {
            // Same order as stop, followed by two debug log lines.
            getPageHandle().setPlayingFlag(winIndex, false);
            hidePlayRander(winIndex);
            mPlayComponent.stopAsync(winIndex);
            LogHelperEx.d("apptest", "VideoWindow stopAsync destroy");
            LogHelperEx.d("apptest", "VideoWindow stopAsync destroy success");
        }
    }

    @Override
    public void pause(int winIndex)
    {
        if (null != mPlayComponent && null != mWinComponent)
        {
            // Pausing clears the playing flag but leaves the render view visible, unlike stop.
            getPageHandle().setPlayingFlag(winIndex, false);
            mPlayComponent.pause(winIndex);
        }
    }

    @Override
    public void pauseAsync(int winIndex)
    {
        if (null != mPlayComponent && null != mWinComponent)
        {
            // Same as pause, using the player's async call.
            getPageHandle().setPlayingFlag(winIndex, false);
            mPlayComponent.pauseAsync(winIndex);
        }
    }

    @Override
    public int resume(int winIndex)
    {
        int nResult = -1;
        if (null != mPlayComponent && null != mWinComponent)
        {
            // The render view is shown after the player resumes, which is the reverse of play's
            // order. Returns -1 when either API is missing.
            getPageHandle().setPlayingFlag(winIndex, true);
            nResult = mPlayComponent.resume(winIndex);
            showPlayRander(winIndex);
        }
        return nResult;
    }

    @Override
    public void resumeAsync(int winIndex)
    {
        if (null != mPlayComponent && null != mWinComponent)
        {
            // Same order as resume, without a result.
            getPageHandle().setPlayingFlag(winIndex, true);
            mPlayComponent.resumeAsync(winIndex);
            showPlayRander(winIndex);
        }
    }

    @Override
    public int seek(int winIndex, Time time)
    {
        int ret = -1;
        if (null != mPlayComponent)
        {
            // Only the player API is checked here, not the window API. The Time is passed on as
            // toSeconds gives it.
            ret = mPlayComponent.seek(winIndex, time.toSeconds());
        }
        return ret;
    }

    @Override
    public void seekAsync(int winIndex, Time time)
    {
        if (null != mPlayComponent)
        {
            // Same conversion as seek, without a result.
            mPlayComponent.seekAsync(winIndex, time.toSeconds());
        }
    }

    @Override
    public void playCurPageAsync()
    {
        if (null != mPlayComponent)
        {
            // Acts on the whole current page in one player call. No per-window playing flags or
            // render views are touched.
            mPlayComponent.playCurPageAsync();
        }
    }

    /**
     * 停止当前页上所有窗口播放
     */
    @Override
    public void stopCurPageAsync()
    {
        if (null != mPlayComponent)
        {
            // Same whole-page pattern: no per-window flags or render views are changed here.
            mPlayComponent.stopCurPageAsync();
        }
    }


    /**
     * 暂停当前页上所有窗口播放
     */
    @Override
    public void pauseCurPageAsync()
    {
        if (null != mPlayComponent)
        {
            mPlayComponent.pauseCurPageAsync();
        }
    }

    /**
     * 继续当前页上所有窗口播放
     */
    @Override
    public void resumeCurPageAsync()
    {
        if (null != mPlayComponent)
        {
            mPlayComponent.resumeCurPageAsync();
        }
    }

    @Override
    public void closeAllAudio()
    {
        if (null != mPlayComponent)
        {
            // Forwarded to the player API, and ignored when there is none.
            mPlayComponent.closeAllAudio();
        }
    }

    @Override
    public int playAudio(int winIndex)
    {
        // Audio calls return -1 when there is no player API.
        return (null == mPlayComponent ? -1 : mPlayComponent.playAudio(winIndex));
    }

    @Override
    public int stopAudio(int winIndex)
    {
        return (null == mPlayComponent ? -1 : mPlayComponent.stopAudio(winIndex));
    }

    @Override
    public void setPlaySpeed(int winIndex, float playSpeed)
    {
        if (null != mPlayComponent)
        {
            mPlayComponent.setPlaySpeed(winIndex, playSpeed);
        }
    }

    @Override
    public float getPlaySpeed(int winIndex)
    {
        // Returns 0.0 when there is no player API.
        return (null == mPlayComponent ? 0.0f : mPlayComponent.getPlaySpeed(winIndex));
    }

    @Override
    public int snapShot(int winIndex, String path)
    {
        // Returns -1 when there is no player API. Otherwise it returns the player's snapshot
        // result for the given path.
        return (null == mPlayComponent ? -1 : mPlayComponent.snapShot(winIndex, path));
    }

    @Override
    public int startRecord(int winIndex, String filePath, int duration)
    {
        // The file path and duration are passed through unchanged. Returns -1 without a player
        // API.
        return (null == mPlayComponent ? -1 : mPlayComponent.startRecord(
                winIndex, filePath, duration));
    }

    @Override
    public int stopRecord(int winIndex)
    {
        return (null == mPlayComponent ? -1 : mPlayComponent.stopRecord(winIndex));
    }

    @Override
    public void translate(int winIndex, float deltaX, float deltaY)
    {
        if (null != mPlayComponent)
        {
            mPlayComponent.translate(winIndex, deltaX, deltaY);
        }
    }

    @Override
    public float getTranslateX(int winIndex)
    {
        // Translation offsets read as 0.0 when there is no player API.
        return (null == mPlayComponent ? 0.0f : mPlayComponent.getTranslateX(winIndex));
    }

    @Override
    public float getTranslateY(int winIndex)
    {
        return (null == mPlayComponent ? 0.0f : mPlayComponent.getTranslateY(winIndex));
    }

    @Override
    public void scale(int winIndex, int nAdd)
    {
        if (null != mPlayComponent)
        {
            mPlayComponent.scale(winIndex, nAdd);
        }
    }

    @Override
    public float getScale(int winIndex)
    {
        // Defaults to 1.0, the unscaled factor, when there is no player API.
        return (null == mPlayComponent ? 1.f : mPlayComponent.getScale(winIndex));
    }

    @Override
    public void setIdentity(int winIndex)
    {
        if (null != mPlayComponent)
        {
            mPlayComponent.setIdentity(winIndex);
        }
    }

    @Override
    public long getCurTime(int winIndex)
    {
        // Returns 0 when there is no player API.
        return (null == mPlayComponent ? 0 : mPlayComponent.getCurTime(winIndex));
    }

    @Override
    public boolean isStreamPlayed(int winIndex)
    {
        // Both state queries report false when there is no player API.
        return (null == mPlayComponent ? false : mPlayComponent.isStreamPlayed(winIndex));
    }

    @Override
    public boolean isRecording(int winIndex)
    {
        return (null == mPlayComponent ? false : mPlayComponent.isRecording(winIndex));
    }

    @Override
    public void playNextFrame(int winIndex)
    {
        if (null != mPlayComponent)
        {
            mPlayComponent.playNextFrame(winIndex);
        }
    }

    @Override
    public void playContinuousFrame(int winIndex)
    {
        if (null != mPlayComponent)
        {
            mPlayComponent.playContinuousFrame(winIndex);
        }
    }

    @Override
    public boolean addFlag(int winIndex, Object key, Object flag)
    {
        // A second put with the same key replaces the old value. For example, addFlag(2, "mute",
        // true) creates the map for window 2, and getFlag(2, "mute") then returns true. The result
        // is always true.
        if (mFlagStore.containsKey(winIndex))
        {
            Map<Object, Object> infoStore = mFlagStore.get(winIndex);
            infoStore.put(key, flag);
        }
        else
        {
            Map<Object, Object> infoStore = new HashMap<>();
            infoStore.put(key, flag);
            mFlagStore.put(winIndex, infoStore);
        }
        return true;
    }

    @Override
    public Object getFlag(int winIndex, Object key)
    {
        // Returns null both when the window has no flags and when the key is absent. The boxed
        // index matches the keys stored by addFlag.
        return (mFlagStore.containsKey(Integer.valueOf(winIndex)) ?
                mFlagStore.get(Integer.valueOf(winIndex)).get(key) :
                null);
    }

    public void setCellWindowBorderColor(int borderColor)
    {
        // One color is applied through the page view to its cells.
        mPageWindow.setCellWindowBorderColor(borderColor);
    }

    public void setCustomView(int winIndex, CustomBaseView customView, int... relativeRule)
    {
        // Indices with no cell are ignored. Otherwise the custom view is placed using the given
        // relative-layout rules.
        if (null != getWindow(winIndex))
        {
            ((CellWindow)getWindow(winIndex)).setCustomView(customView,
                    relativeRule);
        }

        // The page re-lays out custom views even when the index had no cell.
        if (null != mPageWindow)
        {
            mPageWindow.resetCustomViewLayout();
        }
    }

    public void addCustomView(int winIndex, CustomBaseView customView, String key, int... relativeRule)
    {
        // Keyed variant: the view is stored under key, so the key-based get, show, hide and
        // release calls below can address it.
        if (null != getWindow(winIndex))
        {
            ((CellWindow)getWindow(winIndex)).addCustomView(customView, key, relativeRule);
        }

        if (null != mPageWindow)
        {
            mPageWindow.resetCustomViewLayout();
        }

    }

    public CustomBaseView getCustomView(int winIndex)
    {
        // Returns null when the index has no cell.
        return (null != getWindow(winIndex) ?
                    ((CellWindow)getWindow(winIndex)).getCustomView() : null);
    }

    public CustomBaseView getCustomView(int winIndex, String key)
    {
        // Returns null when the index has no cell. Otherwise it returns the view stored under key,
        // as the cell resolves it.
        return (null != getWindow(winIndex) ?
                ((CellWindow) getWindow(winIndex)).getCustomView(key) : null);
    }

    public void showCustomView(int winIndex)
    {
        // Show, hide and release all follow one pattern: indices with no cell are ignored, and the
        // cell does the work.
        if (null != getWindow(winIndex))
        {
            ((CellWindow) getWindow(winIndex)).showCustomView();
        }
    }

    public void showCustomView(int winIndex, String key)
    {
        if (null != getWindow(winIndex))
        {
            ((CellWindow) getWindow(winIndex)).showCustomView(key);
        }
    }

    public void hideCutomView(int winIndex)
    {
        if (null != getWindow(winIndex))
        {
            ((CellWindow) getWindow(winIndex)).hideCutomView();
        }
    }

    public void hideCutomView(int winIndex, String key)
    {
        if (null != getWindow(winIndex))
        {
            ((CellWindow) getWindow(winIndex)).hideCutomView(key);
        }

    }

    public void releaseCutomView(int winIndex)
    {
        if (null != getWindow(winIndex))
        {
            ((CellWindow) getWindow(winIndex)).releaseCutomView();
        }
    }

    public void releaseCutomView(int winIndex, String key)
    {
        if (null != getWindow(winIndex))
        {
            ((CellWindow) getWindow(winIndex)).releaseCutomView(key);
        }
    }


    @Override
    public void setEncryptKey(int winIndex, String newKey)
    {
        if (null != mPlayComponent)
        {
            // Forwarded to the player API for this window, and ignored when there is none.
            mPlayComponent.setEncryptKey(winIndex, newKey);
        }
    }

    @Override
    public boolean enableFishEye(int index)
    {
        // Fish-eye calls that return a value report false when there is no player API.
        return (null == mPlayComponent) ? false : mPlayComponent.enableFishEye(index);
    }

    @Override
    public void disableFishEye(int index)
    {
        if (null != mPlayComponent)
        {
            mPlayComponent.disableFishEye(index);
        }
    }

    @Override
    public boolean fishEyeSetOptInfo(int index, int winType, int FishEyeMode)
    {
        return (null == mPlayComponent ? false :
                mPlayComponent.fishEyeSetOptInfo(index, winType, FishEyeMode));
    }

    @Override
    public boolean fishEyeGetOptInfo(int index, int winType, int mFishEyeType,
                                     int mScreenResolutionH, int mScreenResolutionW,
                                     int[][] mFishEyeCoordinate, int[][] mSubWinCoordinate)
    {
        // The coordinate arrays are handed to the player API as given.
        return (null == mPlayComponent ? false :
                mPlayComponent.fishEyeGetOptInfo(index, winType, mFishEyeType,
                        mScreenResolutionH, mScreenResolutionW, mFishEyeCoordinate,
                        mSubWinCoordinate));
    }

    @Override
    public boolean fishEyeCheckPointPosition(int index, int pointX, int pointY, int mWinType)
    {
        return (null == mPlayComponent ? false :
                mPlayComponent.fishEyeCheckPointPosition(index, pointX, pointY, mWinType));
    }

    @Override
    public boolean fishEyeDragPic(int index,  int FishEyeMode,  int mWinType,
                                  int mOffectX, int mOffectY, int[][] pFishEyeCoordinate)
    {
        // The offsets and coordinate array are passed through unchanged.
        return (null == mPlayComponent ? false :
                mPlayComponent.fishEyeDragPic(index, FishEyeMode, mWinType,
                        mOffectX, mOffectY, pFishEyeCoordinate));
    }

    @Override
    public boolean fishEyeMove(int index,  int mWinType,  int nDirection,
                               int nRange, int[][] pFishEyeCoordinate)
    {
        return (null == mPlayComponent ? false :
                mPlayComponent.fishEyeMove(index, mWinType, nDirection,
                        nRange, pFishEyeCoordinate));
    }

    @Override
    public boolean fishEyeExtend(int index,  int FishEyeMode, int nDirection,
                                 int mWinType, int[][] pFishEyeCoordinate)
    {
        return (null == mPlayComponent ? false :
                mPlayComponent.fishEyeExtend(index, FishEyeMode, nDirection,
                        mWinType, pFishEyeCoordinate));
    }

    @Override
    public boolean fishEyeRotate(int index,  int nDirection,
                                 int nWinType, int[][] mPointXY)
    {
        return (null == mPlayComponent ? false :
                mPlayComponent.fishEyeRotate(index, nDirection, nWinType, mPointXY));
    }

    @Override
    public boolean startFishEye(int index, float x, float y)
    {
        // Starting a fish-eye gesture depends on the player's result. The doingFishEye and
        // endFisEye calls below follow the same player-API pattern.
        return (null == mPlayComponent ? false : mPlayComponent.startFishEye(index, x, y));
    }

    @Override
    public void doingFishEye(int index, float scale, float rotate)
    {
        if (null != mPlayComponent)
        {
            mPlayComponent.doingFishEye(index, scale, rotate);
        }
    }

    @Override
    public boolean endFisEye(int index)
    {
        return (null == mPlayComponent ? false :  mPlayComponent.endFisEye(index));
    }

    @Override
    public void setCoordinateData(int position, WinCoordinateInfo coordinateInfo)
    {
        // The argument is looked up through getWindow, so it is treated as a window index and
        // mapped to a position. The result is passed to the page even when it is null.
        CellWindow element = (CellWindow)getWindow(position);
        mPageWindow.setCoordinateData(element, coordinateInfo);
    }

    @Override
    public boolean switcherPlayer(int index, boolean isStopFront, boolean isOpenBg)
    {
        // Returns false when there is no player API. Otherwise it returns the player's result for
        // the two switch options.
        return (null == mPlayComponent ? false :
                mPlayComponent.switcherPlayer(index, isStopFront, isOpenBg));
    }

    @Override
    public void setDecodeEngine(int winIndex, int engineType)
    {
        if (null != mPlayComponent)
        {
            mPlayComponent.setDecodeEngine(winIndex, engineType);
        }
    }

    @Override
    public void setSEnhanceMode(int index, int mode)
    {
        if (null != mPlayComponent)
        {
            mPlayComponent.setSEnhanceMode(index, mode);
        }
    }

    @Override
    public int getPlayerStatus(int nWinIndex)
    {
        // Returns -1 when there is no player API.
        return (null == mPlayComponent ? -1 : mPlayComponent.getPlayerStatus(nWinIndex));
    }

    @Override
    public long setRealPlayPolicy(int winIndex, int PlayPolicy, int PlatformLinkType,
                                  int nPlaySchedule)
    {
        // Returns -1L when there is no player API. Otherwise all three policy values go to it
        // unchanged.
        return (null == mPlayComponent ? -1L :
                mPlayComponent.setRealPlayPolicy(winIndex, PlayPolicy, PlatformLinkType,
                        nPlaySchedule));
    }

    @Override
    public void  setCloseUserFunction(boolean isOpenCloseUserFunction)
    {
        if (null != mPlayComponent)
        {
            mPlayComponent.setCloseUserFunction(isOpenCloseUserFunction);
        }
    }

    @Override
    public void setWindowSwapInMoving(boolean isWindowSwapInMoving)
    {
        // This setting goes to the policy, not to the player API.
        if (null != mPolicy)
        {
            mPolicy.setWindowSwapInMoving(isWindowSwapInMoving);
        }
    }

    public void setWindowImage(int winIndex, Bitmap bitmap)
    {
        CellWindow win = (CellWindow) getWindow(winIndex);
        if (null != win)
        {
            // Indices with no cell are ignored. Otherwise the bitmap is handed to that cell.
            win.setWindowImage(bitmap);
        }
    }

    public void setPlaySDKLog(int winIndex, int level)
    {
        CellWindow win = (CellWindow) getWindow(winIndex);
        // Each link of the chain is checked, so a cell without an SDK play window is skipped
        // silently.
        if (win == null || win.getCellPlayWin() == null ||
                win.getCellPlayWin().getLCPlayWindow() == null)
        {
            return;
        }
        win.getCellPlayWin().getLCPlayWindow().setPlaySDKLog(level);
    }

    public boolean getPlayAndLoginHandle(int nWinIndex, long[] hPlay, long[] hLogin)
    {
        // The handle arrays are passed through to the player API. Returns false when there is
        // none.
        return (null == mPlayComponent ? false :
                mPlayComponent.getPlayAndLoginHandle(nWinIndex, hPlay, hLogin));
    }

    public boolean isOptHandleOK(int nWinIndex, String handleKey)
    {
        // Returns false when there is no player API. Otherwise it returns the player's check for
        // the named handle.
        return (null == mPlayComponent ? false :
                mPlayComponent.isOptHandleOK(nWinIndex, handleKey));
    }

    public boolean isFishEyeStream(int winIndex)
    {
        // Returns false when there is no player API.
        return (null == mPlayComponent ? false : mPlayComponent.isFishEyeStream(winIndex));
    }
}
