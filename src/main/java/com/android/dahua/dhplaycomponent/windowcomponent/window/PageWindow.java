/*
 * Manages a grid of CellWindow views inside one FrameLayout, all kept in one map from index to
 * cell, with one extra border view that marks the selected cell. initPageWindow must run first: it
 * attaches the page to its PlayWindow parent, builds the cells and the border, and later methods
 * read mParent without null checks. Split-mode and page changes create, remove, show or hide cells
 * and place each one from the rect CellWindowPosition gives for its index; when the page handle
 * reports a maximized cell, that cell fills the whole area instead. Touch events pick the cell
 * under the finger and send a delayed click, while the Handler re-lays out cells and the border
 * after layout work already queued.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.window;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.dahua.dhplaycomponent.windowcomponent.WindowControlApi;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.EventType;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.WinCoordinateInfo;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IWindow;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.CellWindowPosition;
import com.velvara.logmodule.LogHelperEx;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PageWindow extends FrameLayout {

	final private static String TAG = PageWindow.class.getSimpleName();
	private PlayWindow mParent = null;
	/**
	 * Zero means unlimited mode, where the total grows a page at a time; any other value fixes the
	 * total number of cells.
	 */
	private int mMaxCellNumber = 16; // 当前窗口内的最大窗口数
	/**
	 * Number of cells kept in mCellWindow, with keys 0 up to this value minus one, unless
	 * maxWinCount is zero at init, where the default of 16 stays.
	 */
	private int mTotalCellNumber = 16; // 当前窗口内的最大窗口数
	/**
	 * Cells shown on one page, that is, the split count.
	 */
	private int mPageCellNumber; // 页内子窗口数
	private int mPageIndex;
	/**
	 * Keys are cell indexes; the methods here keep each cell's position equal to its key, so a
	 * lookup by position and by key give the same cell.
	 */
	private HashMap<Integer, CellWindow> mCellWindow = new HashMap<>();
	private CellWindowPosition mPosition;

	/**
	 * False until the first onLayout, which then runs initAddCellView in place of the normal
	 * FrameLayout layout.
	 */
	private boolean bAddCellView = false;
	private boolean mForcusLayout = false;
	/**
	 * Milliseconds a tap on the already selected cell waits before it is reported as a click.
	 */
	private static final int click_DelayTime = 400;
	/**
	 * The message code that mClickHandler reacts to.
	 */
	private static final int clickMSG_ID = 5;
	private CellWidowBorder mCellWindowBorder;

	public PageWindow(Context context) {
		super(context, null, 0);
	}

	public PageWindow(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public PageWindow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Attaches this page to parent at full size, then builds every cell with getCellWindowArray.
	 * That call detaches all children, so the border is created and added after it. The first
	 * nCellNumer cells are stopped, reloaded and shown, with cell 0 focused; the others are
	 * hidden. The method always returns true.
	 */
	public boolean initPageWindow(PlayWindow parent, int pageIndex, int nCellNumer, int maxWinCount) {

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		parent.addView(this, params);
		mMaxCellNumber = maxWinCount;
		// With maxWinCount zero the total keeps its current value (16 on a new page), which is the
		// starting size of unlimited mode.
		if (mMaxCellNumber != 0) {
			mTotalCellNumber = maxWinCount;
		}
		mParent = parent;
		mPageIndex = pageIndex;
		mPageCellNumber = nCellNumer;
		mCellWindow = getCellWindowArray(nCellNumer);
		mPosition = new CellWindowPosition(nCellNumer);
		for (int i = 0; i < nCellNumer; i++) {

			if (mCellWindow.containsKey(i)) {
				mCellWindow.get(i).stopVideo();
				mCellWindow.get(i).reloadToolbarResource();
				mCellWindow.get(i).showCellWindow();
				if (i == 0) {
					mCellWindow.get(i).showFocus();
				} else {
					mCellWindow.get(i).lostFocus();
				}
			}
		}
		// Keys past the page's split count stay in the map but are hidden.
		for (int i = nCellNumer; i < mTotalCellNumber; i++) {
			if (mCellWindow.containsKey(i) && mCellWindow.get(i) != null) {
				mCellWindow.get(i).hideCellWindow();
			}
		}

		setSplitModeInside(true);
		mCellWindowBorder = new CellWidowBorder(getContext(), mParent.getCustomResource().getCellBorderColor());
		addView(mCellWindowBorder);
		resetCellBorder();

		resetCustomViewLayout();
		return true;
	}

	public int getPageIndex() {
		return mPageIndex;
	}

	public int getCellWindowNumber() {

		return mTotalCellNumber;
	}

	/**
	 * Changes the split count and page. Returns false with no change when more than 16 cells per
	 * page are asked for. It resizes the map to the new total, re-initializes every cell, and
	 * shows only the cells of the chosen page. Focus goes to the cell whose key equals the
	 * parent's selected window index.
	 */
	public boolean resetSplitMode(int nCellNumber, int pageIndex, int maxWinCount) {
		if (nCellNumber > 16) {
			return false;
		}

		int nPreTotalCellNumber = mTotalCellNumber;

		// 减窗口数目
		// 加窗口数目
		this.mMaxCellNumber = maxWinCount;
		// In unlimited mode the total is rounded up to whole pages. Example: a total of 16 with
		// nCellNumber 9 gives 16 % 9 = 7, so 2 pages and a total of 18.
		if (maxWinCount == 0) {

			int iRealPageNumber = mTotalCellNumber % nCellNumber != 0 ? (mTotalCellNumber / nCellNumber + 1)
					: (mTotalCellNumber / nCellNumber);
			mTotalCellNumber = nCellNumber * iRealPageNumber;

		} else {
			mTotalCellNumber = maxWinCount;
		}
		mPageCellNumber = nCellNumber;
		mPosition = new CellWindowPosition(nCellNumber);
		mPageIndex = pageIndex;

		// Cells that are added get their key as their position and stay GONE until the page loop
		// below shows them. Cells that are dropped are removed from both the view tree and the
		// map. In the 16-to-18 example, cells 16 and 17 are created.
		if (nPreTotalCellNumber != mTotalCellNumber) {
			final int count = mTotalCellNumber - nPreTotalCellNumber;
			if (count > 0) {
				for (int i = nPreTotalCellNumber; i < mTotalCellNumber; i++) {
					CellWindow cellWindow = new CellWindow(this.getContext());
					cellWindow.initCellWindow(mParent.getCustomResource(), mParent.getEventHandle(), mParent.getPolicy(),
							i);
					cellWindow.setVisibility(GONE);
					cellWindow.setPosition(i);
					mCellWindow.put(i, cellWindow);
					if (mCellWindow.get(i).getParent() == null) {
						addView(mCellWindow.get(i));
					}
				}
			} else if (count < 0) {
				for (int i = mTotalCellNumber; i < nPreTotalCellNumber; i++) {
					if (mCellWindow.containsKey(i) && mCellWindow.get(i) != null) {
						mCellWindow.get(i).hideCellWindow();
						removeView(mCellWindow.get(i));
						mCellWindow.remove(i);
					}
				}
			}
		}
		// The visible range is [split * page, split * (page + 1)). Example: split 9 on page 1
		// shows keys 9 to 17.
		final int startIndex = mPageCellNumber * mPageIndex;
		final int endIndex = mPageCellNumber * (mPageIndex + 1);
		for (int i = 0; i < mTotalCellNumber; i++) {

			if (mCellWindow.containsKey(i) && mCellWindow.get(i) != null) {
				mCellWindow.get(i).initCellWindow(mParent.getCustomResource(), mParent.getEventHandle(),
						mParent.getPolicy(), i);
				if (startIndex <= i && i < endIndex) {
					mCellWindow.get(i).showCellWindow();
					mCellWindow.get(i).refreshCellWindow();
				} else {
					mCellWindow.get(i).hideCellWindow();
				}
				if (i == mParent.getSelectedWindowIndex()) {
					mCellWindow.get(i).showFocus();
				} else {
					mCellWindow.get(i).lostFocus();
				}
			}
		}
		setSplitModeInside(true);

		resetCellBorder();

		resetCustomViewLayout();

		return true;
	}

	// 无限窗口模式下，用来切换页时加窗口
	public void insertCellWindow4Page() {

		// Only in unlimited mode does this append one more full page of hidden cells. Example: a
		// total of 18 with split 9 gives curPageCount 2, so keys 18 to 26 are created and the
		// total becomes 27.
		if (this.mMaxCellNumber == 0) {
			int curPageCount = this.mTotalCellNumber / this.mPageCellNumber;
			int startIndex = curPageCount * this.mPageCellNumber;
			int endIndex = (curPageCount + 1) * this.mPageCellNumber;
			for (int i = startIndex; i < endIndex; i++) {
				CellWindow cellWindow = new CellWindow(this.getContext());
				cellWindow.initCellWindow(mParent.getCustomResource(), mParent.getEventHandle(), mParent.getPolicy(), i);
				cellWindow.setVisibility(GONE);
				cellWindow.setPosition(i);
				mCellWindow.put(i, cellWindow);
				if (mCellWindow.get(i).getParent() == null) {
					addView(mCellWindow.get(i));
				}
				mTotalCellNumber += 1;
			}
			setSplitModeInside(true);
		}

	}

	/**
	 * Hides every cell except the target, across all pages the page handle reports, then sizes the
	 * target to the whole parent area.
	 */
	private void doMaxCellWindow(CellWindow cellWindow) {
		int totalCellNumber = mParent.getPageHandle().getCellCountPerPage()
				* mParent.getPageHandle().getTotalPageNumber();
		for (int i = 0; i < totalCellNumber; i++) {

			if (mCellWindow.containsKey(i) && mCellWindow.get(i) != null) {
				if (mCellWindow.get(i) != cellWindow) {
					mCellWindow.get(i).hideCellWindow();
				} else {
					mCellWindow.get(i).showCellWindow();
				}
			}
		}
		Rect rect = new Rect(0, 0, mParent.getWidth(), mParent.getHeight());
		setRelativeParam(cellWindow, rect);
	}

	// 单个窗口最大化
	protected void maxCellWin(CellWindow cellWindow) {
		bringChildToFront(cellWindow);
		doMaxCellWindow(cellWindow);
		LogHelperEx.d(TAG, "VideoWindow max cell win");
		resetCellBorder();
		resetCustomViewLayout();

	}

	// 窗口恢复
	protected void resumeCellWin(CellWindow cellWindow) {

		// Passing false only returns; no layout happens here, and the relayout comes from message
		// 1 below.
		setSplitModeInside(false);
		// Finds the page of the cell by converting its position to a window index and then to a
		// page index. It shows every cell in that page's key range again, so the cells hidden by
		// doMaxCellWindow come back.
		int pageindex = mParent.getPageHandle()
				.getPageIndexByWinIndex(mParent.getPageHandle().getWinIndexByPostion(cellWindow.getPosition()));
		int begin = pageindex * mParent.getPageHandle().getSplitNumber();
		int end = (pageindex + 1) * mParent.getPageHandle().getSplitNumber();
		for (int i = begin; i < end; i++) {
			if (mCellWindow.containsKey(i) && mCellWindow.get(i) != null) {
				mCellWindow.get(i).showCellWindow();
			}
		}

		setCellSelected(cellWindow, false);
		// Message 1 runs doForceLayout with the parent's measured size after pending UI work,
		// which puts the grid rects back.
		handler.sendEmptyMessage(1);
		LogHelperEx.d(TAG, "VideoWindow restore cell win");
		resetCellBorder();
		resetCustomViewLayout();
	}

	// 根据窗口模式设置窗口
	private boolean setSplitModeInside(boolean bLayout) {

		// Skips layout while a cell is maximized, so the full-size cell keeps its rect.
		if (bLayout && !mParent.getPageHandle().isMaxingCell()) {
			// 布局窗口
			layoutScreenByDefault(0, 0, mParent.getWidth(), mParent.getHeight());
		}

		return true;
	}

	protected HashMap<Integer, CellWindow> getCellWin() {

		return mCellWindow;
	}

	/**
	 * Gives the split count times the page count from the page handle, not mTotalCellNumber; loops
	 * that use it reach every page's keys.
	 */
	protected int getRealPageCellNumber() {

		int totalCellCount = mParent.getPageHandle().getCellCountPerPage()
				* mParent.getPageHandle().getTotalPageNumber();

		return totalCellCount;
	}

	// 获取当前页选中窗口的序号
	public int getSelectedWindowIndex() {

		// Falls back to 0 when the parent has no page handle yet.
		return mParent.getPageHandle() != null ? mParent.getPageHandle().getSelectWinIndex() : 0;
	}

	// 用户点击选中窗口的动作
	protected void onWindowUserClick(CellWindow selectWin, int unSelectWinIndex, boolean bForceNotify) {
		int selectPos = selectWin.getPosition();
		int winIndex = mParent.getPageHandle().getWinIndexByPostion(selectPos);
		mParent.getPageHandle().setSelectWinIndex(winIndex);
		setCellSelected(selectWin, bForceNotify);
		// 通知上层
		mParent.getEventHandle().onCurrentSelecteChange(unSelectWinIndex, selectPos);
		layoutCellBorderWindow(mParent.getMeasuredWidth(), mParent.getMeasuredHeight());
	}

	/**
	 * When a cell is maximized only that cell gets focus; otherwise the given cell gets focus and
	 * every other cell loses it. The returned value is 0 in every path.
	 */
	protected int setCellSelected(CellWindow win, boolean bForceNotify) {
		int unSelected = 0;

		if (mParent.getPageHandle().isMaxingCell()) {
			win.setFocusCell();
		} else {
			int pagecellnumber = getRealPageCellNumber();
			for (int i = 0; i < pagecellnumber; i++) {

				if (mCellWindow.containsKey(i) && mCellWindow.get(i) != null) {
					if (mCellWindow.get(i) == win) {
						mCellWindow.get(i).setFocusCell();
					} else {
						mCellWindow.get(i).lostFocusCell();
					}
				}
			}
		}

		return unSelected;
	}

	public void resetCellBorder() {
		layoutCellBorderWindow(mParent.getMeasuredWidth(), mParent.getMeasuredHeight());

	}

	// 根据当前窗口大小,重新布局所有页面
	public void resetPosition() {
		layoutScreenByDefault(0, 0, mParent.getWidth(), mParent.getHeight());
	}

	/**
	 * Does nothing until the parent has a non-zero measured size, which also avoids dividing by
	 * zero. Each cell gets its size as a fraction of the parent: a cell half as wide and a third
	 * as tall as the parent gets scaleX 0.5 and scaleY about 0.33. A maximized layout gives 1.0
	 * for every cell.
	 */
	public void resetCustomViewLayout() {
		if (mParent != null && mParent.getMeasuredWidth() > 0 && mParent.getMeasuredHeight() > 0) {
			Rect parentRect = new Rect(0, 0, mParent.getMeasuredWidth(), mParent.getMeasuredHeight());
			Iterator<Map.Entry<Integer, CellWindow>> iter = this.mCellWindow.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<Integer, CellWindow> entry = iter.next();
				CellWindow mCellWindow = entry.getValue();
				Rect rect = null;
				if (mParent.getPageHandle().isMaxingCell()) {
					rect = parentRect;
				} else {
					rect = mPosition.getCellWindowRect(mCellWindow.getPosition(), parentRect);
				}

				float scaleX = (rect.right - rect.left) * 1.0f / mParent.getMeasuredWidth();
				float scaleY = (rect.bottom - rect.top) * 1.0f / mParent.getMeasuredHeight();

				if (mCellWindow != null) {
					mCellWindow.resetCustomViewLayout(scaleX, scaleY);
				}
			}
		}

	}

	/**
	 * Lays out at once at the given size, then posts message 2 with the same size in Intent
	 * extras. The handler then lays out again, and places the border, after work already in the
	 * queue.
	 */
	public void forceLayout(int width, int height) {
		mForcusLayout = true;

		doForceLayout(width, height);
		Message msg = new Message();
		msg.what = 2;
		msg.obj = new Intent().putExtra("width", width).putExtra("height", height);
		handler.sendMessage(msg);
	}

	public void doForceLayout(int width, int height) {
		resetCellLayout(width, height);
		refreshAllCellWindow();
	}

	/**
	 * Returns without change if the parent or its page handle is missing. When maximized, only the
	 * selected cell is resized to fill width by height.
	 */
	public void resetCellLayout(int width, int height) {

		if (mParent == null || mParent.getPageHandle() == null) {

			return;
		}

		if (!mParent.getPageHandle().isMaxingCell()) {

			// 布局窗口
			layoutScreenByDefault(0, 0, width, height);

		} else {

			Rect rect = new Rect(0, 0, width, height);
			int pos = mParent.getPageHandle().getPositionByWinIndex(getSelectedWindowIndex());
			setRelativeParam((CellWindow) getWindowByPosition(pos), rect);
		}
	}

	// 设定窗口位置
	protected void setWindowRelative(CellWindow win) {
		// Always uses the rect of position 1 in the current split for this cell.
		Rect parentRect = new Rect(0, 0, mParent.getWidth(), mParent.getHeight());
		win.setLayoutParams(getRelativeParam(win, mPosition.getCellWindowRect(1, parentRect)));
	}

	// 布局窗口
	private void layoutScreenByDefault(int l, int t, int r, int b) {

		WindowControlApi handler = mParent.getPageHandle();
		if (handler == null) {
			return;
		}

		Rect parentRect = new Rect(l, t, r, b);
		for (int i = 0; i < mCellWindow.size(); i++) {

			if (mCellWindow.containsKey(i) && mCellWindow.get(i) != null) {

				setRelativeParam(mCellWindow.get(i), mPosition.getCellWindowRect(i, parentRect));
			}
		}

	}

	// 根据拖动时的行列转换窗口位置
	protected void swapWindowPosition(int desPosition, CellWindow moveWin) {

		mParent.getPageHandle().doSwapCell(moveWin.getPosition(), desPosition);

		CellWindow tmp = (CellWindow) getWindowByPosition(desPosition);
		int posOffset = moveWin.getPosition();
		mCellWindow.put(posOffset, tmp);
		tmp.setPosition(moveWin.getPosition());
		posOffset = desPosition;
		mCellWindow.put(posOffset, moveWin);
		moveWin.setPosition(desPosition);

		handler.sendEmptyMessage(0);
	}

	// 根据位置取窗口对象
	public IWindow getWindowByPosition(int pos) {

		for (int i = 0; i < mCellWindow.size(); i++) {

			if (mCellWindow.containsKey(i) && mCellWindow.get(i) != null) {

				if (mCellWindow.get(i).getPosition() == pos) {

					return mCellWindow.get(i);
				}
			}
		}

		LogHelperEx.d(TAG, "PageWindow getWindowByPosition Error!!!");

		return null;
	}

	private FrameLayout.LayoutParams getRelativeParam(Rect rect) {

		return getRelativeParam(null, rect);

	}

	/**
	 * A null rect gives 0 by 0 params. Otherwise width and height come from the rect and the left
	 * and top margins from its corner.
	 */
	private FrameLayout.LayoutParams getRelativeParam(CellWindow window, Rect rect) {
		FrameLayout.LayoutParams params = null;
		if (rect == null) {
			params = new FrameLayout.LayoutParams(0, 0);
		} else {
			params = new FrameLayout.LayoutParams(rect.right - rect.left, rect.bottom - rect.top);
			params.leftMargin = rect.left;
			params.topMargin = rect.top;
			params.rightMargin = -250;
			params.bottomMargin = -250;
		}
		return params;

	}

	/**
	 * Reuses the cell's current LayoutParams when there are any, which requires them to be
	 * FrameLayout params. It then tells the cell's play view the new size so its open-image view
	 * matches.
	 */
	private void setRelativeParam(CellWindow window, Rect rect) {
		ViewGroup.LayoutParams tmpParams = window.getLayoutParams();
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tmpParams;
		if (params == null) {
			params = new FrameLayout.LayoutParams(0, 0);
		}
		params.leftMargin = rect.left;
		params.topMargin = rect.top;
		params.rightMargin = -250;
		params.bottomMargin = -250;
		params.width = rect.right - rect.left;
		params.height = rect.bottom - rect.top;
		window.setLayoutParams(params);
		CellPlayWindow cellPlayWin = window.getCellPlayWin();
		if (cellPlayWin != null) {
			cellPlayWin.restOpenImageView(params.width, params.height);
		}
	}

	// 在分页时显示该隐藏的窗口
	public void refreshCellView(int curCellCount, int curPageIndex, int preCellCount, int prePageIndex) {

		final int preBeginPos = prePageIndex * preCellCount;
		final int preEndPos = preBeginPos + preCellCount;
		final int curBeginPos = curPageIndex * curCellCount;
		final int curEndPos = curBeginPos + curCellCount;
		if (curCellCount == preCellCount) {
			for (int i = curBeginPos; i < curEndPos; i++) {
				if (mCellWindow.containsKey(i) && mCellWindow.get(i) != null) {
					mCellWindow.get(i).showCellWindow();
					mCellWindow.get(i).showPlayRander();
					boolean isEmpty = mParent.getPageHandle().isCellEmpty(mCellWindow.get(i).getPosition());
					if (isEmpty) {
						mCellWindow.get(i).hidePlayRander();
						mCellWindow.get(i).showDefaultView();
					}
				}
			}

			for (int i = preBeginPos; i < preEndPos; i++) {
				if (mCellWindow.containsKey(i) && mCellWindow.get(i) != null) {
					mCellWindow.get(i).hidePlayRander();
					mCellWindow.get(i).hideCellWindow();
					boolean isEmpty = mParent.getPageHandle().isCellEmpty(mCellWindow.get(i).getPosition());
					if (isEmpty) {
						mCellWindow.get(i).showDefaultView();
					}
				}
			}
		} else if (curCellCount > preCellCount) {
			for (int i = curBeginPos; i < curEndPos; i++) {
				if ((i < preBeginPos || i >= preEndPos) && mCellWindow.containsKey(i) && mCellWindow.get(i) != null) {
					mCellWindow.get(i).showCellWindow();
					mCellWindow.get(i).showPlayRander();
					boolean isEmpty = mParent.getPageHandle().isCellEmpty(mCellWindow.get(i).getPosition());
					if (isEmpty) {
						mCellWindow.get(i).hidePlayRander();
						mCellWindow.get(i).showDefaultView();
					}
				}
			}
		} else {
			// With fewer cells, only old keys outside the new range are hidden.
			for (int i = preBeginPos; i < preEndPos; i++) {
				if ((i < curBeginPos || i >= curEndPos) && mCellWindow.containsKey(i) && mCellWindow.get(i) != null) {
					mCellWindow.get(i).hidePlayRander();
					mCellWindow.get(i).hideCellWindow();
					boolean isEmpty = mParent.getPageHandle().isCellEmpty(mCellWindow.get(i).getPosition());
					if (isEmpty) {
						mCellWindow.get(i).showDefaultView();
					}
				}
			}
		}
	}

	public void showCellView(int begin, int end, int type) {

		// Types 1 and 2 leave every cell unchanged.
		if (type == 1 || type == 2) {
			return;
		}

		for (int i = begin; i < end; i++) {
			if (mCellWindow.containsKey(i) && mCellWindow.get(i) != null) {
				mCellWindow.get(i).showCellWindow();
				mCellWindow.get(i).showPlayRander();
			}
		}
	}

	/**
	 * Acts only on cells that are visible and empty. Since showing the default view can cover the
	 * focus drawing, the focus is shown again when the cell still holds focus state.
	 */
	public void showEmptyCellView(int begin, int end) {
		for (int i = begin; i < end; i++) {
			if (mCellWindow.containsKey(i) && mCellWindow.get(i) != null) {
				boolean isEmpty = mParent.getPageHandle().isCellEmpty(mCellWindow.get(i).getPosition());
				if (mCellWindow.get(i).getVisibility() == View.VISIBLE && isEmpty) {
					mCellWindow.get(i).hidePlayRander();
					mCellWindow.get(i).showDefaultView();
					if (mCellWindow.get(i).isShowFocusState()) {
						mCellWindow.get(i).showFocus();
					}
				}
			}
		}
	}

	/**
	 * Types 1 and 2 return early, as in showCellView.
	 */
	public void hideAllCellView(int type) {
		if (type == 1 || type == 2) {
			return;
		}

		mParent.getPageHandle().getCellCountPerPage();
		mParent.getPageHandle().getTotalPageNumber();
		for (int i = 0; i < mCellWindow.size(); i++) {
			if (mCellWindow.containsKey(i) && mCellWindow.get(i) != null) {
				mCellWindow.get(i).hidePlayRander();
				mCellWindow.get(i).hideCellWindow();
			}
		}
	}

	/**
	 * Has the page handle clear its cameras, re-initializes each cell with its key as the index,
	 * and sets positions back to keys over every page. Only then does it raise
	 * Event_Remove_All_Camera.
	 */
	public void clearCellWindow() {
		mParent.getPageHandle().clearCamera();
		int pagecellnumber = getRealPageCellNumber();
		for (int i = 0; i < pagecellnumber; i++) {

			if (mCellWindow.containsKey(i) && mCellWindow.get(i) != null) {
				mCellWindow.get(i).initCellWindow(mParent.getCustomResource(), mParent.getEventHandle(),
						mParent.getPolicy(), i);
			}
		}
		doResetCellPosition(0, mParent.getPageCellNumber() * mParent.getPageCount());
		mParent.getEventHandle().onEvent(EventType.Event_Remove_All_Camera, "", "");
	}

	protected void setAllCellTollbarVisible(int visibility) {
		for (int i = 0; i < mCellWindow.size(); i++) {
			if (mCellWindow.containsKey(i) && mCellWindow.get(i) != null) {
				if (mCellWindow.get(i).getToolBar() != null) {
					mCellWindow.get(i).getToolBar().setVisibility(visibility);
				}
			}
		}
	}

	protected void refreshAllCellWindow() {

		for (int i = 0; i < mCellWindow.size(); i++) {
			if (mCellWindow.containsKey(i) && mCellWindow.get(i) != null) {
				mCellWindow.get(i).refreshCellWindow();
			}
		}
	}

	// 获取当前显示窗口数组
	public HashMap<Integer, CellWindow> getCellWindowArray(int nCount) {

		HashMap<Integer, CellWindow> cellArray = new HashMap<>();
		for (int i = 0; i < mTotalCellNumber; i++) {
			if (!cellArray.containsKey(i)) {
				CellWindow cellWindow = new CellWindow(this.getContext());
				cellWindow.initCellWindow(mParent.getCustomResource(), mParent.getEventHandle(), mParent.getPolicy(),
						i);
				cellWindow.setVisibility(GONE);
				cellWindow.setPosition(i);
				cellArray.put(i, cellWindow);
			}
		}

		detachAllViewsFromParent();
		for (int i = 0; i < mTotalCellNumber; i++) {
			if (cellArray.containsKey(i) && cellArray.get(i).getParent() == null) {
				addView(cellArray.get(i));
			}
		}
		return cellArray;
	}

	public CellWindowPosition getCellPosition() {
		return mPosition;
	}

	/**
	 * Selects the cell for the new window index; if a cell is maximized, that cell also takes over
	 * the full area.
	 */
	protected void notifyPageChange(int newIndex) {
		int pos = mParent.getPageHandle().getPositionByWinIndex(newIndex);
		CellWindow cellWindow = (CellWindow) getWindowByPosition(pos);

		if (cellWindow != null) {
			if (mParent.getPageHandle().isMaxingCell()) {
				cellWindow.bringToFront();
				doMaxCellWindow(cellWindow);
			}
			setCellSelected(cellWindow, false);
		}

	}

	/**
	 * Maps the split count to columns: 1 to 1, 4 to 2, 6 and 9 to 3, 16 to 4. Example: width 1080
	 * with split 4 gives 540. Any other split gives 0.
	 */
	private int getCellWidth(int parentWidth) {
		int width = 0;
		switch (mParent.getPageHandle().getSplitNumber()) {
		case 1:
			width = parentWidth;
			break;
		case 4:
			width = parentWidth / 2;
			break;
		case 9:
		case 6:
			width = parentWidth / 3;
			break;
		case 16:
			width = parentWidth / 4;
			break;
		}

		return width;
	}

	/**
	 * Same mapping for rows, so a split of 6 also uses thirds of the height.
	 */
	private int getCellHeight(int parentHeight) {
		int height = 0;

		switch (mParent.getPageHandle().getSplitNumber()) {
		case 1:
			height = parentHeight;
			break;
		case 4:
			height = parentHeight / 2;
			break;
		case 9:
		case 6:
			height = parentHeight / 3;
			break;
		case 16:
			height = parentHeight / 4;
			break;
		}

		return height;
	}

	/**
	 * Raw screen coordinates of the last ACTION_DOWN, used by isMoving.
	 */
	float mDownX;
	float mDownY;

	/**
	 * Compares squared distance with 100, so a move counts once the finger is more than 10 pixels
	 * from the down point.
	 */
	boolean isMoving(MotionEvent ev) {

		float x = ev.getRawX();
		float y = ev.getRawY();
		float diff = (x - mDownX) * (x - mDownX) + (y - mDownY) * (y - mDownY);
		if (diff > 100)
			return true;
		return false;
	}

	public void cancelNotifyClick() {
		if (this.mClickHandler.hasMessages(clickMSG_ID)) {
			this.mClickHandler.removeMessages(clickMSG_ID);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getPointerCount() == 1) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {

				mDownX = ev.getRawX();
				mDownY = ev.getRawY();
				bClickUp = false;
				dealSelecedEvent(ev);

			} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				if (isMoving(ev)) {
					if (this.mClickHandler.hasMessages(clickMSG_ID)) {
						this.mClickHandler.removeMessages(clickMSG_ID);
					}
				}
			} else if (ev.getAction() == MotionEvent.ACTION_UP) {
				bClickUp = true;
			} else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
				bClickUp = true;
			}
			if (mParent.getEventHandle().dispatchTouchEvent(ev)) {
				return true;
			}
		} else {

			cancelNotifyClick();
		}
		super.dispatchTouchEvent(ev);
		return true;
	}

	/**
	 * On the first layout, the first split-count cells get their grid rects and are shown, and the
	 * rest are hidden. Every visible child is then laid out by hand at its margins, with the size
	 * from getCellWidth and getCellHeight.
	 */
	public void initAddCellView() {
		final int width = mParent.getMeasuredWidth();
		final int height = mParent.getMeasuredHeight();
		Rect parentRect = new Rect(0, 0, width, height);
		for (int i = 0; i < mTotalCellNumber; i++) {

			if (mCellWindow.containsKey(i) && mCellWindow.get(i) != null) {

				if (i < mParent.getPageHandle().getSplitNumber()) {
					mCellWindow.get(i).setLayoutParams(getRelativeParam(mCellWindow.get(i),
							mPosition.getCellWindowRect(i, parentRect)));
					mCellWindow.get(i).setVisibility(VISIBLE);
				} else {
					mCellWindow.get(i).setVisibility(GONE);
				}
			}
		}
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				FrameLayout.LayoutParams flp = (LayoutParams) child.getLayoutParams();
				child.requestLayout();
				child.layout(flp.leftMargin, flp.topMargin, flp.leftMargin + getCellWidth(width),
						flp.topMargin + getCellHeight(height));
			}
		}
	}

	public void resetPostion() {
		final int width = mParent.getMeasuredWidth();
		final int height = mParent.getMeasuredHeight();
		resetCellLayout(width, height);
		layoutAllCell(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		if (isInEditMode()) {
			return;
		}
		LogHelperEx.e(TAG, "page win onLayout " + changed + " " + l + " " + t + " " + r + " " + b);
		if (!bAddCellView) {
			bAddCellView = true;
			initAddCellView();
			handler.sendEmptyMessage(0);
		} else {
			if (mParent.getEventHandle().isDraging()) {
				return;
			}
			super.onLayout(changed, l, t, r, b);
		}
		mParent.getEventHandle().notifyMaxResume();
	}

	/**
	 * Returns the key that holds this exact cell, or -1.
	 */
	public int getAbsolutePostion(CellWindow cell) {
		for (int i = 0; i < mTotalCellNumber; i++) {
			if (mCellWindow.containsKey(i) && mCellWindow.get(i) == cell) {
				return i;
			}
		}
		return -1;
	}

	public void layoutAllCell(int width, int height) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				if (child instanceof CellWindow) {
					CellWindow win = (CellWindow) child;
					Rect rect = getCellRect(win, width, height);
					win.layout(rect.left, rect.top, rect.right, rect.bottom);
				}
			}
		}
	}

	/**
	 * A cell not found by getAbsolutePostion is looked up with index -1. While maximized, the
	 * whole width by height rect is returned.
	 */
	public Rect getCellRect(CellWindow cell, int width, int height) {
		Rect parentRect = new Rect(0, 0, width, height);
		int nPos = getAbsolutePostion(cell);
		if (!mParent.getPageHandle().isMaxingCell()) {
			parentRect = mPosition.getCellWindowRect(nPos, parentRect);
		}
		return parentRect;
	}

	/**
	 * Same as resetCellLayout, but it asks the parent whether a window is maximized rather than
	 * the page handle.
	 */
	private void needLayout(int width, int height) {
		if (!mParent.isWindowMaximized()) {
			// 布局窗口
			layoutScreenByDefault(0, 0, width, height);
		} else {

			Rect rect = new Rect(0, 0, width, height);
			int pos = mParent.getPageHandle().getPositionByWinIndex(getSelectedWindowIndex());
			setRelativeParam((CellWindow) getWindowByPosition(pos), rect);
		}
	}

	/**
	 * Message 0 lays out at the measured size, message 1 forces a layout and refresh at that size,
	 * and message 2 uses the size carried in the Intent. The border is then placed with the same
	 * size; for any other code that is the parent's laid-out width and height.
	 */
	final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			int width = mParent.getWidth();
			int height = mParent.getHeight();
			if (msg.what == 0) {
				width = mParent.getMeasuredWidth();
				height = mParent.getMeasuredHeight();
				needLayout(width, height);
			} else if (msg.what == 1) {
				width = mParent.getMeasuredWidth();
				height = mParent.getMeasuredHeight();
				doForceLayout(width, height);
			} else if (msg.what == 2) {
				Intent intent = (Intent) msg.obj;
				width = intent.getIntExtra("width", 0);
				height = intent.getIntExtra("height", 0);
				needLayout(width, height);
			}
			layoutCellBorderWindow(width, height);
		}
	};

	/**
	 * Finds the first visible cell whose hit rect holds the touch. A different cell is selected at
	 * once. A tap on the already selected cell keeps its focus and posts a delayed click after 400
	 * ms, unless it comes within 300 ms of the last down. Cells that are not hit lose focus.
	 */
	private void dealSelecedEvent(MotionEvent ev) {
		long newDownTime = ev.getEventTime();
		// The very first down sets the last time to itself, so the difference is 0 and a tap on
		// the selected cell then posts no click.
		if (mLastDownTime == 0) {
			mLastDownTime = newDownTime;
		}
		int totalcellnumber;
		boolean bSelected = false;
		totalcellnumber = mParent.getPageHandle().getCellCountPerPage()
				* mParent.getPageHandle().getTotalPageNumber();
		for (int i = 0; i < totalcellnumber; i++) {

			if (mCellWindow.containsKey(i) && mCellWindow.get(i) != null) {
				Rect outRect = new Rect();// 创建一个Rect
				mCellWindow.get(i).getHitRect(outRect);// 把View的矩形赋予这个Rect
				if (outRect.contains((int) ev.getX(), (int) ev.getY()) && !bSelected
						&& mCellWindow.get(i).getVisibility() == View.VISIBLE) {
					int selectWinIndex = mParent.getPageHandle().getSelectWinIndex();
					int selectPos = mParent.getPageHandle().getPositionByWinIndex(selectWinIndex);
					mParent.getPageHandle().getWinIndexByPostion(mCellWindow.get(i).getPosition());
					if (mCellWindow.get(i).getPosition() != selectPos) {
						onWindowUserClick(mCellWindow.get(i), selectWinIndex, true);
					} else {
						if (!mCellWindow.get(i).isShowFocusState()) {
							mCellWindow.get(i).showFocus();
						}

						if (this.mClickHandler.hasMessages(clickMSG_ID)) {
							this.mClickHandler.removeMessages(clickMSG_ID);
						}

						// A second tap within 300 ms returns after the pending click has been
						// removed, so neither tap posts a click.
						if (newDownTime - mLastDownTime < 300) {
							mLastDownTime = newDownTime;
							return;
						}
						Message msg = new Message();
						msg.what = clickMSG_ID;
						msg.obj = mCellWindow.get(i);
						msg.arg1 = selectWinIndex;
						this.mClickHandler.sendMessageDelayed(msg, click_DelayTime);
					}
					bSelected = true;
				} else {
					mCellWindow.get(i).lostFocusCell();
				}
			}
		}
		mLastDownTime = newDownTime;
	}

	/**
	 * If the finger is still down when the delay ends, the check is posted again every 100 ms
	 * until up or cancel sets bClickUp. Then the click is reported through onWindowUserClick.
	 */
	final Handler mClickHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == clickMSG_ID) {
				if (bClickUp) {
					CellWindow win = (CellWindow) msg.obj;

					int unSelectWinIndex = msg.arg1;
					onWindowUserClick(win, unSelectWinIndex, true);

				} else {
					// 手指尚未抬起，稍后再检查
					Message newMsg = new Message();
					newMsg.what = clickMSG_ID;
					newMsg.obj = msg.obj;
					newMsg.arg1 = msg.arg1;
					mClickHandler.sendMessageDelayed(newMsg, 100);
				}
			}
		}
	};

	boolean bClickUp = false;
	long mLastDownTime = 0;

	/**
	 * Returns the window index of the first visible cell that the policy says win overlaps for a
	 * swap, read before the swap changes positions. Returns -1 when there is no such cell.
	 */
	public int trySwapWindow(CellWindow win) {
		HashMap<Integer, CellWindow> cellArray = getCellWin();

		for (int i = 0; i < getRealPageCellNumber(); i++) {

			if (cellArray.containsKey(i) && cellArray.get(i) != win
					&& cellArray.get(Integer.valueOf(i)).getVisibility() == View.VISIBLE
					&& mParent.getPolicy().isWindowSwapEventHappen(cellArray.get(i), win)) {

				int index = mParent.getPageHandle().getWinIndexByPostion(cellArray.get(i).getPosition());

				int iSrcPos = cellArray.get(i).getPosition();
				swapWindowPosition(iSrcPos, win);

				return index;
			}
		}
		return -1;
	}

	/**
	 * Uses the same search as trySwapWindow, but only returns the target cell, or null, without
	 * swapping.
	 */
	public CellWindow getDesSwapCell(CellWindow win) {

		int cellnumber = mParent.getPageHandle().getCellCountPerPage();
		HashMap<Integer, CellWindow> cellArray = getCellWin();

		for (int i = 0; i < mParent.getPageHandle().getTotalPageNumber() * cellnumber; i++) {

			if (cellArray.containsKey(i) && cellArray.get(i) != win
					&& cellArray.get(Integer.valueOf(i)).getVisibility() == View.VISIBLE
					&& mParent.getPolicy().isWindowSwapEventHappen(cellArray.get(i), win)) {

				return cellArray.get(i);
			}
		}
		return null;
	}

	/**
	 * The moving cell's focus state is left as it is; only the target gains focus and the others
	 * lose it.
	 */
	public void showMovingFocus(CellWindow movWin, CellWindow desWin) {
		for (int i = 0; i < getRealPageCellNumber(); i++) {

			if (mCellWindow.containsKey(i) && mCellWindow.get(i) != null) {
				if (mCellWindow.get(i) == desWin) {
					mCellWindow.get(i).setFocusCell();
				} else if (mCellWindow.get(i) != movWin) {
					mCellWindow.get(i).lostFocusCell();
				}
			}
		}
	}

	public SurfaceView getPositionView(int position) {
		for (int i = 0; i < mTotalCellNumber; i++) {
			if (mCellWindow.containsKey(i) && mCellWindow.get(i) != null) {
				if (mCellWindow.get(i).getPosition() == position) {
					return mCellWindow.get(i).getDispalyView();
				}
			}
		}
		return null;
	}

	public boolean isPositionExist(int position) {

		int cellnumber = mParent.getPageHandle().getCellCountPerPage();

		for (int i = 0; i < mParent.getPageHandle().getTotalPageNumber() * cellnumber; i++) {

			if (mCellWindow.containsKey(i) && mCellWindow.get(i) != null) {
				if (mCellWindow.get(i).getPosition() == position) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Sets each present cell's position back to its key over [beginPos, endPos). The result is
	 * true in every case.
	 */
	public boolean doResetCellPosition(int beginPos, int endPos) {

		for (int i = beginPos; i < endPos; i++) {
			if (mCellWindow.containsKey(i) && mCellWindow.get(i) != null) {
				mCellWindow.get(i).setPosition(i);
			}
		}

		return true;
	}

	/**
	 * Places the border over the rect of the selected window's position. The border is INVISIBLE
	 * while a cell is maximized, and it is raised above the cells each time.
	 */
	public void layoutCellBorderWindow(int width, int height) {
		if (mCellWindowBorder != null) {
			Rect parentRect = new Rect(0, 0, width, height);
			int pos = mParent.getPageHandle().getPositionByWinIndex(getSelectedWindowIndex());
			FrameLayout.LayoutParams params = getRelativeParam(mPosition.getCellWindowRect(pos, parentRect));
			mCellWindowBorder.setLayoutParams(params);
			mCellWindowBorder.setVisibility(mParent.getPageHandle().isMaxingCell() ? View.INVISIBLE : View.VISIBLE);
			mCellWindowBorder.bringToFront();
		}
	}

	public void setCellWindowBorderColor(int colorID) {
		if (mCellWindowBorder != null) {
			mCellWindowBorder.setColorID(colorID);
		}

	}

	/**
	 * 设置窗口坐标信息
	 */
	public void setCoordinateData(CellWindow window, WinCoordinateInfo mWinCoordinateInfo) {
		if (window != null) {
			window.setCoordinateData(mWinCoordinateInfo);
		}
	}
}
