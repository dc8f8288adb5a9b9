/*
 * Turns the window component's callbacks into PlayManager updates and listener calls. A stream
 * request arms a one-shot check per window, kept in mTimeOutTasks and posted on a main-thread
 * Handler; played, failed, finished, network-lost and bad-file events cancel it through reSetState
 * first. The three listeners may be null at any time and each forward checks them, while
 * mPlayManager is used without a check. Drag and long-press directions reach the PTZ listener only
 * when the manager reports PTZ open on that window; zoom gestures go to it without that check.
 */
package com.android.dahua.dhplaycomponent.playManagerInner;

import android.os.Handler;
import android.os.Looper;

import com.android.dahua.dhplaycomponent.IMediaPlayListener;
import com.android.dahua.dhplaycomponent.IOperationListener;
import com.android.dahua.dhplaycomponent.IPTZListener;
import com.android.dahua.dhplaycomponent.PlayManager;
import com.android.dahua.dhplaycomponent.common.PlayStatusType;
import com.android.dahua.dhplaycomponent.common.PtzOperation;
import com.android.dahua.dhplaycomponent.common.PtzZoomState;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.ControlType;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.Direction;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.ZoomType;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.BaseWindowListener;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.Time;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The PlayManager's window listener. It keeps the manager's windows in step with their streams
 * (waiting, played, stopped) and passes player events to the media listener, window events to
 * the operation listener and gestures on a PTZ window to the PTZ listener. A stream that has not
 * played mTimeOut seconds after its request is reported as timed out.
 */
public class PlayWindowListener extends BaseWindowListener {
	/**
	 * Needed by most callbacks and never checked for null, so a null manager fails on the first
	 * stream event.
	 */
	private PlayManager mPlayManager;
	private IMediaPlayListener mMediaPlayListener;
	private IOperationListener mOperationListener;
	private IPTZListener mPTZListener;
	/**
	 * Seconds a requested stream may take to play; 0 turns the check off.
	 */
	private int mTimeOut = 0;
	/**
	 * Time-out checks run on the main thread, whatever thread the window events arrive on.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Pending time-out check per window whose stream was requested and has not played yet.
	 */
	private final Map<Integer, Runnable> mTimeOutTasks = new ConcurrentHashMap<Integer, Runnable>();

	public PlayWindowListener(PlayManager playManager) {
		mPlayManager = playManager;
	}

	public void setOnMediaPlayListener(IMediaPlayListener listener) {
		mMediaPlayListener = listener;
	}

	public void setOnOperationListener(IOperationListener listener) {
		mOperationListener = listener;
	}

	public void setOnPTZListener(IPTZListener listener) {
		mPTZListener = listener;
	}

	/**
	 * Changes only later requests; a check already posted keeps its old delay. For example, 15
	 * arms each new check 15000 ms after its request.
	 */
	public void setTimeOut(int seconds) {
		mTimeOut = seconds;
	}

	/**
	 * Forgets the window's pending stream request, so no time-out is reported for it.
	 */
	public void reSetState(int winIndex) {
		// The map entry is removed first, so even a task already dispatched finds no match and
		// stays silent; removeCallbacks then drops one still queued.
		Runnable task = mTimeOutTasks.remove(winIndex);
		if (task != null) {
			mHandler.removeCallbacks(task);
		}
	}

	public void reSetAllState() {
		// Removing keys while iterating is allowed here because the map is a ConcurrentHashMap,
		// whose iterator does not throw on concurrent change.
		for (Integer winIndex : mTimeOutTasks.keySet()) {
			reSetState(winIndex);
		}
	}

	/**
	 * Cancels every pending check before dropping the listeners; the manager reference is kept.
	 */
	public void uninit() {
		reSetAllState();
		mMediaPlayListener = null;
		mOperationListener = null;
		mPTZListener = null;
	}

	private void onStatus(int winIndex, PlayStatusType type, int code) {
		if (mMediaPlayListener != null) {
			mMediaPlayListener.onPlayeStatusCallback(winIndex, type, code);
		}
	}

	// ---------------播放状态-------------------

	@Override
	public void onStreamStartRequest(final int winIndex) {
		// A repeated request for the same window restarts its timer instead of leaving two checks
		// running.
		reSetState(winIndex);
		mPlayManager.showPlayRequest(winIndex);
		onStatus(winIndex, PlayStatusType.eStreamStartRequest, 0);
		// A time-out of 0 or less arms no check, so eStatusTimeOut is never reported.
		if (mTimeOut > 0) {
			Runnable task = new Runnable() {
				public void run() {
					// Only the task still stored for the window may report; a task replaced by a
					// newer request or cancelled by reSetState finds another entry or none and
					// does nothing.
					if (mTimeOutTasks.remove(winIndex) == this) {
						// On time-out the manager gets the same showStreamPlayed call that a
						// played or failed stream causes, then the listener hears eStatusTimeOut.
						mPlayManager.showStreamPlayed(winIndex);
						onStatus(winIndex, PlayStatusType.eStatusTimeOut, 0);
					}
				}
			};
			mTimeOutTasks.put(winIndex, task);
			// Seconds become milliseconds in long arithmetic, so a large value cannot overflow
			// int: 30 gives 30000 ms.
			mHandler.postDelayed(task, mTimeOut * 1000L);
		}
	}

	@Override
	public void onStreamPlayed(int winIndex) {
		// The timer is cancelled before the manager is told, so a time-out cannot be reported for
		// a stream that already played.
		reSetState(winIndex);
		mPlayManager.setPlayed(winIndex, true);
		mPlayManager.showStreamPlayed(winIndex);
		onStatus(winIndex, PlayStatusType.eStreamPlayed, 0);
	}

	/**
	 * The player's own result code goes to the media listener as is, under eStatusUnknow.
	 */
	@Override
	public void onPlayerResult(int winIndex, int code, int type) {
		// Any non-zero code ends the wait as a failure: the timer is cancelled and
		// showStreamPlayed called. Code 0 only passes the status on.
		if (code != 0) {
			reSetState(winIndex);
			mPlayManager.showStreamPlayed(winIndex);
		}
		onStatus(winIndex, PlayStatusType.eStatusUnknow, code);
	}

	@Override
	public void onPlayFinished(int winIndex) {
		// Unlike a failure, the end of playback cancels the timer but makes no showStreamPlayed
		// call.
		reSetState(winIndex);
		onStatus(winIndex, PlayStatusType.ePlayEnd, 0);
	}

	@Override
	public void onNetworkDisconnected(int winIndex) {
		// The window is first taken out of waiting, then stopped with eNetworkaAbort as the
		// reason, and only then is the listener told.
		reSetState(winIndex);
		mPlayManager.showStreamPlayed(winIndex);
		mPlayManager.showPlayStop(winIndex, PlayStatusType.eNetworkaAbort);
		onStatus(winIndex, PlayStatusType.eNetworkaAbort, 0);
	}

	@Override
	public void onBadFile(int winIndex) {
		reSetState(winIndex);
		onStatus(winIndex, PlayStatusType.eBadFile, 0);
	}

	/**
	 * The player stopped recording by itself, e.g. when the storage is full.
	 */
	@Override
	public void onRecordStop(int winIndex, int result) {
		// The result code is not used; the manager stops the window's recording in any case.
		mPlayManager.stopRecord(winIndex);
	}

	@Override
	public void onPlayerTime(int winIndex, Time time, int stamp) {
		// The manager's progress is updated before the listener hears the time, both with the
		// value of time.toSeconds().
		mPlayManager.setCurrentProgress(winIndex, time.toSeconds());
		if (mMediaPlayListener != null) {
			mMediaPlayListener.onPlayTime(winIndex, time.toSeconds());
		}
	}

	@Override
	public void onPlayerTimeAndStamp(int index, String context, long time, long timeStamp) {
		if (mMediaPlayListener != null) {
			mMediaPlayListener.onPlayerTimeAndStamp(index, time, timeStamp);
		}
	}

	@Override
	public void onFileTime(int winIndex, Time begin, Time end) {
		if (mMediaPlayListener != null) {
			mMediaPlayListener.onFileTime(winIndex, begin.toSeconds(), end.toSeconds());
		}
	}

	@Override
	public void onResolutionChanged(int winIndex, int width, int height) {
		if (mMediaPlayListener != null) {
			mMediaPlayListener.onResolutionChanged(winIndex, width, height);
		}
	}

	@Override
	public void onReceiveData(int winIndex, int datausage) {
		if (mMediaPlayListener != null) {
			mMediaPlayListener.onReceiveData(winIndex, datausage);
		}
	}

	@Override
	public void onReceiveData(int winIndex, byte[] data, int datausage) {
		// This overload also hands over the received bytes; the array is passed as is, not copied.
		if (mMediaPlayListener != null) {
			mMediaPlayListener.onReceiveData(winIndex, data, datausage);
		}
	}

	// ---------------窗口操作-------------------

	@Override
	public void onWindowSelected(int nWinIndex) {
		if (mOperationListener != null) {
			mOperationListener.onWindowSelected(nWinIndex);
		}
	}

	@Override
	public void onSelectWinIndexChange(int newWinIndex, int oldWinIndex) {
		if (mOperationListener != null) {
			mOperationListener.onSelectWinIndexChange(newWinIndex, oldWinIndex);
		}
	}

	@Override
	public boolean onWindowDBClick(int selectIndex, int nType) {
		// Always returns false, whether or not a listener took the double click.
		if (mOperationListener != null) {
			mOperationListener.onWindowDBClick(selectIndex, nType);
		}
		return false;
	}

	@Override
	public void onPageChange(int newPage, int prePage, int type) {
		// The manager handles the page change before the listener hears of it, even when no
		// listener is set.
		mPlayManager.showRanderCurPage(newPage, prePage, type);
		if (mOperationListener != null) {
			mOperationListener.onPageChange(newPage, prePage, type);
		}
	}

	@Override
	public void onSplitNumber(int nCurCellNumber, int nCurPage, int nPreCellNumber, int nPrePage) {
		mPlayManager.showSpliteWIndow(nCurCellNumber, nCurPage, nPreCellNumber, nPrePage);
		if (mOperationListener != null) {
			mOperationListener.onSplitNumber(nCurCellNumber, nCurPage, nPreCellNumber, nPrePage);
		}
	}

	@Override
	public void onControlClick(int winIndex, ControlType ct) {
		if (mOperationListener != null) {
			mOperationListener.onControlClick(winIndex, ct);
		}
	}

	@Override
	public void onMoveWindowBegin(int winIndex) {
		if (mOperationListener != null) {
			mOperationListener.onMoveWindowBegin(winIndex);
		}
	}

	@Override
	public void onMovingWindow(int winIndex, float dx, float dy) {
		if (mOperationListener != null) {
			mOperationListener.onMovingWindow(winIndex, dx, dy);
		}
	}

	@Override
	public boolean onMoveWindowEnd(int winIndex, float dx, float dy) {
		// Returns the listener's answer, or false when there is no listener.
		return mOperationListener != null && mOperationListener.onMoveWindowEnd(winIndex, dx, dy);
	}

	@Override
	public void onFishEyeWindowUserClick(int winIndex, float nX, float nY) {
		if (mOperationListener != null) {
			mOperationListener.onFishEyeWindowUserClick(winIndex, nX, nY);
		}
	}

	@Override
	public void onFishEyeWindowUserMoveBegin(int winIndex, float dx, float dy) {
		if (mOperationListener != null) {
			mOperationListener.onFishEyeWindowUserMoveBegin(winIndex, dx, dy);
		}
	}

	@Override
	public void onFishEyeWindowUserMoving(int winIndex, float dx, float dy) {
		if (mOperationListener != null) {
			mOperationListener.onFishEyeWindowUserMoving(winIndex, dx, dy);
		}
	}

	@Override
	public void onFishEyeWindowUserMoveEnd(int winIndex, float dx, float dy) {
		if (mOperationListener != null) {
			mOperationListener.onFishEyeWindowUserMoveEnd(winIndex, dx, dy);
		}
	}

	@Override
	public void onFishEyeZoomBegin(int cellIndex) {
		if (mOperationListener != null) {
			mOperationListener.onFishEyeZoomBegin(cellIndex);
		}
	}

	@Override
	public void onFishEyeZooming(int cellIndex, float fScale) {
		if (mOperationListener != null) {
			mOperationListener.onFishEyeZooming(cellIndex, fScale);
		}
	}

	@Override
	public void onFishEyeZoomEnd(int cellIndex, ZoomType zt) {
		// The ZoomType is not passed on for fisheye zoom ends.
		if (mOperationListener != null) {
			mOperationListener.onFishEyeZoomEnd(cellIndex);
		}
	}

	@Override
	public void onStartSitPosition(int winIndex, float dx, float dy) {
		if (mOperationListener != null) {
			mOperationListener.onStartSitPosition(winIndex, dx, dy);
		}
	}

	@Override
	public void onDoingSitPosition(int winIndex, float dx, float dy) {
		if (mOperationListener != null) {
			mOperationListener.onDoingSitPosition(winIndex, dx, dy);
		}
	}

	@Override
	public void onStopSitPosition(int winIndex, float dx, float dy) {
		if (mOperationListener != null) {
			mOperationListener.onStopSitPosition(winIndex, dx, dy);
		}
	}

	// ---------------云台-------------------

	private static PtzOperation toPtz(Direction dir) {
		// Maps the eight drag directions; any other Direction gives null, which ptzControl treats
		// as no move.
		switch (dir) {
			case Up:
				return PtzOperation.up;
			case Down:
				return PtzOperation.down;
			case Left:
				return PtzOperation.left;
			case Right:
				return PtzOperation.right;
			case Left_up:
				return PtzOperation.leftUp;
			case Left_down:
				return PtzOperation.leftDown;
			case Right_up:
				return PtzOperation.rightUp;
			case Right_down:
				return PtzOperation.rightDown;
			default:
				return null;
		}
	}

	/**
	 * Sends a move to the PTZ listener when the window has PTZ open and the direction is a move.
	 */
	private boolean ptzControl(int winIndex, Direction dir, boolean isStop, boolean isLongPress) {
		// A null direction is checked here because a switch on a null enum throws
		// NullPointerException.
		PtzOperation op = dir == null ? null : toPtz(dir);
		// Nothing is sent and false is returned when there is no PTZ listener, the direction is
		// not a move, or the manager reports PTZ closed on the window.
		if (mPTZListener == null || op == null || !mPlayManager.isOpenPtz(winIndex)) {
			return false;
		}
		mPTZListener.onPTZControl(winIndex, op, isStop, isLongPress);
		return true;
	}

	@Override
	public void onSlippingBegin(Direction direction) {
		// Slides carry no window index, so the selected window is used and the result is ignored;
		// the end of a slide sends the same move with isStop true.
		ptzControl(mPlayManager.getSelectedWindowIndex(), direction, false, false);
	}

	@Override
	public void onSlippingEnd(Direction direction) {
		ptzControl(mPlayManager.getSelectedWindowIndex(), direction, true, false);
	}

	@Override
	public boolean onWindowLongPressBegin(int winIndex, Direction dic) {
		// Long presses return whether the PTZ listener got the move; isLongPress sets them apart
		// from slides.
		return ptzControl(winIndex, dic, false, true);
	}

	@Override
	public boolean onWindowLongPressEnd(int winIndex, Direction dic) {
		return ptzControl(winIndex, dic, true, true);
	}

	@Override
	public void onPTZZoomBegin(int cellIndex) {
		if (mPTZListener != null) {
			// Zoom callbacks skip the isOpenPtz check used for moves; a zoom begins with scale 1.0
			// and is reported as zoomin.
			mPTZListener.onPTZZooming(cellIndex, 1.0f, PtzOperation.zoomin, PtzZoomState.zoomBegin);
		}
	}

	@Override
	public void onPTZZooming(int cellIndex, float fScale) {
		if (mPTZListener != null) {
			// The direction follows the scale: 1.3 gives zoomin, 0.8 gives zoomout, and exactly
			// 1.0 counts as zoomin.
			mPTZListener.onPTZZooming(cellIndex, fScale,
					fScale >= 1.0f ? PtzOperation.zoomin : PtzOperation.zoomout, PtzZoomState.zooming);
		}
	}

	@Override
	public void onPTZZoomEnd(int cellIndex, ZoomType zt) {
		if (mPTZListener != null) {
			// The end reports scale 1.0 and takes the direction from the ZoomType: ZOOM_IN gives
			// zoomin, and any other value, null included, gives zoomout.
			mPTZListener.onPTZZooming(cellIndex, 1.0f,
					zt == ZoomType.ZOOM_IN ? PtzOperation.zoomin : PtzOperation.zoomout, PtzZoomState.zoomEnd);
		}
	}
}
