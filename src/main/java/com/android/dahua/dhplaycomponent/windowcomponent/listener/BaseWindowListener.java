/*
 * Gives every window callback an empty default, so a listener subclass overrides only the events
 * it handles. Each void method does nothing and each boolean one returns false. They cover
 * selection, double click and long press, maximise and restore, cell moves and swaps, page slides,
 * zoom and fish-eye gestures, surface changes and playback and stream results.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.listener;

import android.view.MotionEvent;

import com.android.dahua.dhplaycomponent.windowcomponent.entity.ControlType;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.Direction;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.EventType;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.ZoomType;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.Time;
import com.android.dahua.dhplaycomponent.windowcomponent.window.CellWindow;

public class BaseWindowListener implements IWindowListener {
	// 窗口被选中
	public void onWindowSelected(int nWinIndex) {
	}

	// 窗口选中被改变
	public void onSelectWinIndexChange(int newWinIndex, int oldWinIndex) {

	};

	// 窗口被取消选中
	public void onWindowUnSelected(int nWinIndex) {
	}

	// 窗口双击事件
	public boolean onWindowDBClick(int selectIndex, int nType) {
		// The default returns false whatever the index or type.
		return false;
	}

	// 窗口最大化
	public void onMaximineWindowSize(int selectIndex, int prePage, int preCellNumber) {
	}

	// 窗口恢复 （同窗口最大化是一对（两个），在响应事件中，这两个才是成对出现）
	public void onResumeWindowSize(int selectIndex, int curPage, int curCellNumber) {
	}

	// 窗口长按
	public boolean onWindowLongPressed(int nWinIndex) {
		return false; // 长按事件消耗不掉
	}

	// 到达最后一页检测，要判断这个是否为其它页通知
	public void onNoMorePage(boolean isHead) {
	}

	// 控制事件
	public void onControlClick(int WinIndex, ControlType ct) {
	}

	// ---------------------------------------------------
	// ---------------窗口移动-------------------

	public void onMoveWindowBegin(int winIndex) {
	}

	/**
	 * The moving step of the begin, moving and end set for a dragged window; the default ignores
	 * the offsets.
	 */
	public void onMovingWindow(int winIndex, float dx, float dy) {
	}

	/**
	 * Unlike the begin and moving steps, the end step returns a boolean, false by default.
	 */
	public boolean onMoveWindowEnd(int winIndex, float dx, float dy) {
		return false;
	}

	/**
	 * Gets both the dragged cell's index and the target cell's index; nothing happens by default.
	 */
	public void onSwapCell(int moveCellIndex, int desCellIndex) {
	}
	// ---------------滑动操作-------------------

	// 左右切页操作，可以先停止相应流，GIF，无码流图片资源
	public void onSlippingBegin(Direction direction) {
	}

	// 响应左右切页操作成功后，启动相应流，GIF；失败后复原相应操作
	public void onSlippingEnd(Direction direction) {
	}

	// ---------------手势操作-------------------
	public void onEZoomBegin(int cellIndex) {
	}

	/**
	 * fScale comes with each zoom step; the default drops it.
	 */
	public void onEZooming(int cellIndex, float fScale) {
	}

	public void onEZoomEnd(int cellIndex) {
	}

	public void onPTZZoomBegin(int cellIndex) {
	}

	public void onPTZZooming(int cellIndex, float fScale) {
	}

	/**
	 * The PTZ and fish-eye end callbacks also receive a ZoomType, which onEZoomEnd does not.
	 */
	public void onPTZZoomEnd(int cellIndex, ZoomType zt) {
	}

	public void onFishEyeZoomBegin(int cellIndex) {
	}

	public void onFishEyeZooming(int cellIndex, float fScale) {
	}


	public void onFishEyeZoomEnd(int cellIndex, ZoomType zt) {
	}

	// 分屏改变
	public void onSplitNumber(int nCurCellNumber, int nCurPage, int nPreCellNumber, int nPrePage) {
	};

	// surface 准备(在窗口中的WIndow窗口管理)
	public void onSurfaceCreated(CellWindow cell, int winIndex) {
	}

	// surface 改变surface改变
	public void onSurfaceChanged(CellWindow cell, int winIndex) {
	};

	// 窗口控制事件
	 @Override
    public boolean onTranslateBegin(int nWinIndex) {
		 // In the translate set, begin and end return false and the step in between does nothing.
		 return false;
    }

    @Override
    public void onTranslate(int nWinIndex, float fDistanceX,float fDistanceY) {
    	
    }

    @Override
    public boolean onTranslateEnd(int nWinIndex) {
    	return false;
    }

    @Override
    public boolean onDirectionEvent(Direction dic) {
    	// Returns false for every direction.
    	return false;
    }

    @Override
    public boolean onEvent(EventType eventCode, String param1,
                           String parem2) {
    	 // Both string parameters are ignored, and false is returned for every event code.
    	 return false;
    }

    @Override
    public void onPlayerResult(int winIndex, int code, int type) {
    	
    }

    @Override
    public void onResolutionChanged(int winIndex, int width, int height) {
    	
    }

    @Override
    public void onFrameLost(int winIndex) {
    	
    }

    @Override
    public void onStreamPlayed(int winIndex) {
    	
    }

    @Override
    public void onRecordStop(int winIndex, int result) {
    	
    }

    @Override
    public void onStreamStartRequest(int winIndex) {
    	
    }

    @Override
    public void onReceiveData(int winIndex, int datausage) {
    	
    }

    /**
     * This overload also receives the data bytes; like the one above, it ignores them.
     */
    @Override
    public void onReceiveData(int winIndex, byte[] data, int datausage) {
    	
    }

    @Override
    public void onPlayFinished(int winIndex) {
    	
    }

    @Override
    public void onFileTime(int winIndex, Time begin, Time end) {
    	
    }

    /**
     * 回放播放时间
     */
    @Override
    public void onPlayerTime(int winIndex, Time time, int stamp) {
    	
    }

    @Override
    public void onNetworkDisconnected(int winIndex) {
    	
    }

    @Override
    public void onBadFile(int winIndex) {
    	
    }

	// 用户手动移动
	public void onFishEyeWindowUserClick(int winIndex, float nX, float nY){
	}

	public void onFishEyeWindowUserMoveBegin(int winIndex, float dx, float dy){
	}

	public void onFishEyeWindowUserMoving(int winIndex, float dx, float dy){
	}

	public void onFishEyeWindowUserMoveEnd(int winIndex, float dx, float dy) {
	}

	/**
	 * Each step of the sit-position set (start, doing, stop) gets the window index and the offsets
	 * and does nothing by default.
	 */
	@Override
	public void onStartSitPosition(int winIndex, float dx, float dy) {
	}

	@Override
	public void onDoingSitPosition(int winIndex, float dx, float dy) {
	}

	@Override
	public void onStopSitPosition(int winIndex, float dx, float dy) {
	}

	@Override
	public boolean onWindowLongPressBegin(int winIndex, Direction dic) {
		// These three long-press callbacks take a Direction and return false; they are separate
		// from onWindowLongPressed, which takes only the index.
		return false;
	}

	@Override
	public boolean onWindowLongPressing(int winIndex, Direction dic) {
		return false;
	}

	@Override
	public boolean onWindowLongPressEnd(int winIndex, Direction dic) {
		return false;
	}

	@Override
	public void onPlayReady(int winIndex) {
	}

	/**
	 * type comes with the new and previous page numbers; it is unused here.
	 */
	@Override
	public void onPageChange(int newPage, int prePage, int type) {
	}

	@Override
	public boolean onFlingMoveing(int winIndex, MotionEvent e1, MotionEvent e2,
								  float velocityX, float velocityY, Direction dir) {
		// The fling and scroll hooks receive the raw MotionEvents, and both return false by
		// default.
		return false;
	}

	@Override
	public boolean onScrollMoveing(int winIndex, MotionEvent e1, MotionEvent e2, float distanceX, float distanceY,
			Direction dir) {
		return false;
	}
	
	@Override
	public boolean onTouch(int winIndex, MotionEvent evt) {
		// Returns false for every touch event.
		return false;
	}
	
	/**
	 * Takes a buffer with separate lLen and lReallen lengths; nothing is read from it here.
	 */
	public void onIVSInfo(int index, String context, byte[] pBuf, long lType, long lLen, long lReallen){
	}
	/**
	 * Receives time and timeStamp as longs and does nothing by default.
	 */
	public void onPlayerTimeAndStamp(int index, String context, long time, long timeStamp){

	}

}
