/*
 * Manages a grid of video play windows. Each window index maps to a per-channel state record in a
 * concurrent map, and each operation both drives the PlayWindow view and updates flags such as
 * playing, paused, recording, audio, talk, PTZ and closed-by-user. init must run first: it creates
 * the helper, sets up the PlayWindow and installs the PlayWindowListener that reports window
 * events back here. Paging and layout methods read the flags to decide which windows to start,
 * stop, hide or show, and the stop paths release talk, record, audio and PTZ before the stream. A
 * single AudioTalker is shared by all windows, so starting talk on one window ends it on every
 * other.
 */
package com.android.dahua.dhplaycomponent;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceView;

import com.android.dahua.dhplaycomponent.audiotalk.AudioTalker;
import com.android.dahua.dhplaycomponent.audiotalk.param.AudioBaseTalk;
import com.android.dahua.dhplaycomponent.camera.RTCamera.CloudBaseRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.DPSRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.ExpressRTCamera;
import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import com.android.dahua.dhplaycomponent.common.PlayStatusType;
import com.android.dahua.dhplaycomponent.common.StreamType;
import com.android.dahua.dhplaycomponent.playManagerInner.AudioTalkerListener;
import com.android.dahua.dhplaycomponent.playManagerInner.PlayWindowListener;
import com.android.dahua.dhplaycomponent.playManagerInner.WindowChannelInfo;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.FlashMode;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.WinCoordinateInfo;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IWindow;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.CustomBaseView;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.Time;
import com.android.dahua.dhplaycomponent.windowcomponent.window.CellWindow;
import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;
import com.lechange.opensdk.LCOpenSDK_TalkerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PlayManager {
	private IUserNoteListener mIUserNoteListener;
	private PlayWindow mPlayWindow;
	/**
	 * Per-window state keyed by window index. An entry exists from addCamera or addCameras until
	 * removeStop or removeAll, and most methods treat a missing key as a no-op or as a result of
	 * 1.
	 */
	private ConcurrentHashMap<Integer, WindowChannelInfo> mChnlMap = new ConcurrentHashMap<Integer, WindowChannelInfo>();
	/**
	 * Created with the constructing thread's looper, so every runnable posted by the showPlay
	 * methods runs on that thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Becomes true only when setToolbarHeight is called. Until then, the toolbar text, visibility
	 * and button-flash calls in this class are skipped.
	 */
	private boolean isToolbarShow = false;
	/**
	 * Transition kinds passed to showRanderCurPage: a page flip, maximizing one window, or
	 * returning from the maximized view.
	 */
	public static final int TypeChangePage = 0;
	public static final int TypeChangeMax = 1;
	public static final int TypeChangeResume = 2;

	private PlayManagerHelper helper;
	private boolean hideMiddleBtn = false;
	/**
	 * When true, a stop marks the channel as closed by user, and the page-show methods then keep
	 * its render hidden instead of showing it again. It is set through setCloseUserFunction.
	 */
	private boolean mOpenCloseUserFunction = false;
	private PlayWindowListener mPlayWindowListener;

	private ITalkListener mITalkListener;

	/**
	 * The one talk session for all windows. startTalk and startTalkwithoutPlayWindow create it,
	 * and the stop methods destroy it and set it back to null.
	 */
	private AudioTalker mAudioTalker;
	/**
	 * Only showWaitProgress reads this flag; when it is false the waiting spinner is never shown.
	 */
	private boolean isShowProgress = true;
	/**
	 * Toolbar button positions used for flashing feedback. They default to record 0, talk 1 and
	 * audio 2, and the setToolBar...Index methods change them.
	 */
	private int toolBarRecordIndex = 0;
	private int toolBarTalkIndex = 1;
	private int toolBarAudioIndex = 2;

	/**
	 * Single-window setup: one window in total and one window per page.
	 */
	public void init(Context context, PlayWindow playWindow) {
		init(context, 1, 1, playWindow);
	}

	/**
	 * Must run before any other call. The toolbar height starts at 0 and isToolbarShow stays
	 * false, so toolbar calls do nothing until setToolbarHeight is called. The listener gets this
	 * manager so that window events come back through it.
	 */
	public void init(Context context, int maxWinCount, int winCountPerPage,
			PlayWindow playWindow) {
		helper = new PlayManagerHelper(context);
		mPlayWindow = playWindow;
		mPlayWindow.init(maxWinCount,
				winCountPerPage, 0);
		mPlayWindow.setToolbarHeight(0);
		mPlayWindowListener = new PlayWindowListener(this);
		mPlayWindow.setWindowListener(mPlayWindowListener);
	}

	/**
	 * Releases the helper, uninitialises the PlayWindow and detaches its listener, destroys any
	 * talk session, and releases the listener. The channel map and the mPlayWindow reference are
	 * not cleared.
	 */
	public void uninit() {
		helper.uninit();
		helper = null;

		if (mPlayWindow != null) {
			mPlayWindow.uninit();
			mPlayWindow.setWindowListener(null);
		}

		if (mAudioTalker != null) {
			mAudioTalker.destroy();
		}

		if (mPlayWindowListener != null) {
			mPlayWindowListener.uninit();
			mPlayWindowListener = null;
		}
		mITalkListener = null;
	}

	public static void enableDecode(boolean isEnable) {
	}

	/**
	 * Does nothing while the listener is null, that is, before init or after uninit.
	 */
	public void setRequestTimeOut(int time) {
		if (mPlayWindowListener != null)
			mPlayWindowListener.setTimeOut(time);
	}

	public void setFreezeMode(boolean isFressze) {
		mPlayWindow.setFreezeMode(isFressze);
	}

	public void setSplitMode(int maxWinCount, int winCountPerPage) {
		mPlayWindow.setSplitMode(maxWinCount, winCountPerPage);
	}

	/**
	 * Turns the waiting spinner on or off for later play requests. A spinner that is already shown
	 * is not hidden by this call.
	 */
	public void setShowProgress(boolean isShowProgress) {
		this.isShowProgress = isShowProgress;
	}

	public void setOnPTZListener(IPTZListener listener) {
		if (mPlayWindowListener != null)
			mPlayWindowListener.setOnPTZListener(listener);
	}

	public void setOnMediaPlayListener(IMediaPlayListener listener) {
		if (mPlayWindowListener != null)
			mPlayWindowListener.setOnMediaPlayListener(listener);
	}

	public void setOnOperationListener(IOperationListener listener) {
		if (mPlayWindowListener != null)
			mPlayWindowListener.setOnOperationListener(listener);
	}

	/**
	 * Stored here and handed to each AudioTalkerListener that startTalk creates, so set it before
	 * talk starts.
	 */
	public void setOnTalkListener(ITalkListener listener) {
		mITalkListener = listener;
	}

	/**
	 * Receives the record, sound and talk notes. Every call site checks for null, so this listener
	 * may stay unset.
	 */
	public void setOnUserNoteListener(IUserNoteListener listener) {
		mIUserNoteListener = listener;
	}

	/**
	 * Sets the flag that enables all later toolbar and button-flash calls. A height of 0 still
	 * sets the flag.
	 */
	public void setToolbarHeight(int height) {
		mPlayWindow.setToolbarHeight(height);
		isToolbarShow = true;
	}

	public void setToolbarExInfo(int winIndex, String exInfo) {
		if (isToolbarShow)
			mPlayWindow.setToolbarExInfo(winIndex, exInfo);
	}

	public void setToolbarText(int winIndex, String txt) {
		if (isToolbarShow)
			mPlayWindow.setToolbarText(winIndex, txt);
	}

	public void setToolbarVisible(int winIndex, int visibility) {
		if (isToolbarShow)
			mPlayWindow.setToolbarVisible(winIndex, visibility);
	}

	public void setAllCellTollbarVisible(int visibility) {
		if (isToolbarShow)
			mPlayWindow.setAllCellTollbarVisible(visibility);
	}

	/**
	 * Toolbar button that flashes while recording. The record start and stop paths and
	 * hidePlayWindow use it.
	 */
	public void setToolBarRecordIndex(int btnIndex) {
		toolBarRecordIndex = btnIndex;
	}

	public void setToolBarTalkIndex(int btnIndex) {
		toolBarTalkIndex = btnIndex;
	}

	public void setToolBarAudioIndex(int btnIndex) {
		toolBarAudioIndex = btnIndex;
	}

	/**
	 * If the window is already occupied, removeStop first stops the old channel and releases its
	 * talk, record, audio and PTZ. The new state record is stored before the view receives the
	 * camera. The result is always 0.
	 */
	public int addCamera(int winIndex, Camera cameraParam) {
		if (mChnlMap.containsKey(winIndex)) {
			removeStop(winIndex);
		}
		WindowChannelInfo wndChlInfo = new WindowChannelInfo();
		wndChlInfo.setWinIndex(winIndex);
		wndChlInfo.setCameraParam(cameraParam);
		mChnlMap.put(winIndex, wndChlInfo);
		mPlayWindow.addCamera(winIndex, cameraParam);
		return 0;
	}

	/**
	 * Clears every window synchronously, then gives camera i to the window at position i, so list
	 * order follows screen order. For example, three cameras fill positions 0, 1 and 2, whatever
	 * window indices those positions map to. Null or empty input returns 1 and leaves the existing
	 * windows untouched.
	 */
	public int addCameras(List<Camera> cameraParams) {
		if (cameraParams == null || cameraParams.size() == 0)
			return 1;

		removeAll(false);

		for (int i = 0; i < cameraParams.size(); i++) {
			Camera inner_camera_Param = cameraParams.get(i);
			int winIndex = mPlayWindow.getWinIndex(i);
			WindowChannelInfo wndChlInfo = new WindowChannelInfo();
			wndChlInfo.setWinIndex(winIndex);
			wndChlInfo.setCameraParam(inner_camera_Param);
			mChnlMap.put(winIndex, wndChlInfo);
			mPlayWindow.addCamera(winIndex, inner_camera_Param);
		}
		return 0;
	}

	/**
	 * Attaches a second camera to a window that is already registered. Returns 1 when the window
	 * has no channel, so addCamera must come first.
	 */
	public int addBrotherCamera(int winIndex, Camera cameraParam) {
		if (mChnlMap.containsKey(winIndex)) {
			WindowChannelInfo wndChlInfo = mChnlMap.get(winIndex);
			wndChlInfo.setBrotherCameraParam(cameraParam);
			mPlayWindow.addBrotherCamera(winIndex, cameraParam);
			return 0;
		}
		return 1;
	}

	/**
	 * Pairs list entry i with the window at position i, as addCameras does. Windows without a
	 * channel are skipped silently, and the result is still 0.
	 */
	public int addBrotherCameras(List<Camera> cameraParams) {
		if (cameraParams == null || cameraParams.size() == 0)
			return 1;
		for (int i = 0; i < cameraParams.size(); i++) {
			Camera cameraParam = cameraParams.get(i);
			int winIndex = mPlayWindow.getWinIndex(i);
			addBrotherCamera(winIndex, cameraParam);
		}
		return 0;
	}

	/**
	 * Copies each key/value pair of the per-window tables into that window's channel record.
	 * Windows with no channel and null tables are skipped; null or empty input does nothing.
	 */
	public void addExtandAttributeInfo(
			HashMap<Integer, Hashtable<String, Object>> extandAttrInfoMap) {
		if (extandAttrInfoMap != null && !extandAttrInfoMap.isEmpty()) {
			for (Iterator<Map.Entry<Integer, Hashtable<String, Object>>> iter = extandAttrInfoMap
					.entrySet().iterator(); iter.hasNext();) {
				Map.Entry<Integer, Hashtable<String, Object>> entry = iter
						.next();
				int winIndex = entry.getKey();
				Hashtable<String, Object> extandAttrTable = entry.getValue();

				if (extandAttrTable != null) {
					for (Iterator<Map.Entry<String, Object>> iter_Table = extandAttrTable
							.entrySet().iterator(); iter_Table.hasNext();) {
						Map.Entry<String, Object> entry_Table = iter_Table
								.next();
						String key = entry_Table.getKey();
						Object object = entry_Table.getValue();

						if (mChnlMap.containsKey(winIndex))
							mChnlMap.get(winIndex).setExtandAttributeValue(key,
									object);
					}
				}
			}
		}
	}

	/**
	 * Pages are ranges of positions, not window indices. With 4 cells per page on page 1,
	 * positions 4 to 7 are checked, and each window there that has a channel and is not playing is
	 * started.
	 */
	public void playCurPage() {
		int pageNum = mPlayWindow.getCurrentPage();
		int split = mPlayWindow.getPageCellNumber();
		int startIndex = split * pageNum;
		int endIndex = split * (pageNum + 1);
		for (int i = startIndex; i < endIndex; ++i) {
			int winIndex = mPlayWindow.getWinIndex(i);
			if (mChnlMap.containsKey(winIndex)
					&& !mChnlMap.get(winIndex).isPlaying()) {
				play(winIndex);
			}
		}
		// Stop every channel whose window is not on the current page
		Iterator<Map.Entry<Integer, WindowChannelInfo>> iter = mChnlMap.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, WindowChannelInfo> entry = iter.next();
			WindowChannelInfo wndChlInfo = entry.getValue();
			int winIndex = wndChlInfo.getWinIndex();
			// Map keys are window indices, so the window's position is looked up to compare it
			// with the page range. For a window that is not playing, stopAsync still releases
			// talk, record and audio, then returns early.
			int i = mPlayWindow.getWinPosition(winIndex);
			if (!(i >= startIndex && i < endIndex)) {
				stopAsync(winIndex);
			}
		}
	}

	/**
	 * Starts the stream asynchronously, then marks the channel playing, not paused and not closed
	 * by user before the stream has actually opened. The view call happens even when the window
	 * has no channel entry. Always returns 0.
	 */
	public int play(int winIndex) {
		mPlayWindow.playAsync(winIndex);
		if (mChnlMap.containsKey(winIndex))
			mChnlMap.get(winIndex).setPlaying(true);
		if (mChnlMap.containsKey(winIndex))
			mChnlMap.get(winIndex).setPause(false);
		if (mChnlMap.containsKey(winIndex))
			mChnlMap.get(winIndex).setCloseByUser(false);
		return 0;
	}

	/**
	 * Updates renders after a layout change without reopening any stream. TypeChangeMax hides
	 * every playing window except the selected one, and TypeChangePage hides the previous page's
	 * positions. TypeChangePage and TypeChangeResume then show the new page. For example, 4 cells
	 * per page, prePage 0 and newPage 1 hide positions 0 to 3 and show 4 to 7.
	 */
	public void showRanderCurPage(int newPage, int prePage, int type) {
		int split = mPlayWindow.getPageCellNumber();
		if (type == TypeChangeMax) {
			List<Integer> listIndex = getPlayingWindow();
			for (int winIndex : listIndex) {
				if (winIndex != getSelectedWindowIndex()) {
					hidePlayWindow(winIndex);
				}
			}
		}
		if (type == TypeChangePage) {
			int startIndex = split * (prePage);
			int endIndex = startIndex + split;
			for (int i = startIndex; i < endIndex; i++) {
				int winIndex = mPlayWindow.getWinIndex(i);
				hidePlayWindow(winIndex);
			}
		}

		// Windows closed by the user stay hidden. The others are shown and marked playing again.
		if (type == TypeChangePage || type == TypeChangeResume) {
			int startIndex = split * (newPage);
			int endIndex = startIndex + split;
			for (int i = startIndex; i < endIndex; i++) {
				int winIndex = mPlayWindow.getWinIndex(i);
				if (mChnlMap.containsKey(winIndex)) {
					if (mChnlMap.get(winIndex).isCloseByUser()) {
						mPlayWindow.hidePlayRander(winIndex);
					} else {
						mPlayWindow.showPlayRander(winIndex);
						mChnlMap.get(winIndex).setPlaying(true);
						mChnlMap.get(winIndex).setPause(false);

						// hidePlayWindow set needOpenAudio when it closed this window's audio.
						// Audio is reopened only when that flag is set and this window is the
						// selected one.
						if (mChnlMap.get(winIndex).isNeedOpenAudio()
								&& getSelectedWindowIndex() == winIndex) {
							openAudio(winIndex);
							mChnlMap.get(winIndex).setOpenAudio(true);
							if (isToolbarShow) {
								mPlayWindow.startToolbarBtnFlash(winIndex,
										toolBarAudioIndex, FlashMode.Normal);
							}
						}

					}
				}
			}
		}

	}

	/**
	 * Handles a change in cells per page. If the count grows or stays the same, every position on
	 * the new page is shown again under the same rules as showRanderCurPage. If it shrinks, only
	 * the previous page's positions are walked. For example, going from 4 cells on page 0 to 1
	 * cell on page 0 keeps position 0 and hides positions 1 to 3.
	 */
	public void showSpliteWIndow(int nCurCellNumber, int nCurPage,
			int nPreCellNumber, int nPrePage) {

		if (nCurCellNumber >= nPreCellNumber) {
			int startIndex = nCurCellNumber * (nCurPage);
			int endIndex = startIndex + nCurCellNumber;
			for (int i = startIndex; i < endIndex; i++) {
				int winIndex = mPlayWindow.getWinIndex(i);
				if (mChnlMap.containsKey(winIndex)) {
					if (mChnlMap.get(winIndex).isCloseByUser()) {
						mPlayWindow.hidePlayRander(winIndex);
					} else {
						mPlayWindow.showPlayRander(winIndex);
						mChnlMap.get(winIndex).setPlaying(true);
						mChnlMap.get(winIndex).setPause(false);

						if (mChnlMap.get(winIndex).isNeedOpenAudio()
								&& getSelectedWindowIndex() == winIndex) {
							openAudio(winIndex);
							mChnlMap.get(winIndex).setOpenAudio(true);
							if (isToolbarShow) {
								mPlayWindow.startToolbarBtnFlash(winIndex,
										toolBarAudioIndex, FlashMode.Normal);
							}
						}

					}
				}
			}
		} else {
			int startIndexPrev = nPreCellNumber * (nPrePage);
			int endIndexPrev = startIndexPrev + nPreCellNumber;

			int startIndex = nCurCellNumber * (nCurPage);
			int endIndex = startIndex + nCurCellNumber;

			// Fewer cells than before: hide the previous page's windows that
			// no longer fall on the current page, show the rest
			for (int i = startIndexPrev; i < endIndexPrev; i++) {
				int winIndex = mPlayWindow.getWinIndex(i);
				// A position counts as on the new page only if it lies in the range from
				// startIndex up to, but not including, endIndex.
				if (startIndex > i || i >= endIndex) {
					hidePlayWindow(winIndex);
				} else {
					if (mChnlMap.containsKey(winIndex)) {
						if (mChnlMap.get(winIndex).isCloseByUser()) {
							mPlayWindow.hidePlayRander(winIndex);
						} else {
							mPlayWindow.showPlayRander(winIndex);
							mChnlMap.get(winIndex).setPlaying(true);
							mChnlMap.get(winIndex).setPause(false);

							if (mChnlMap.get(winIndex).isNeedOpenAudio()
									&& getSelectedWindowIndex() == winIndex) {
								openAudio(winIndex);
								mChnlMap.get(winIndex).setOpenAudio(true);
								if (isToolbarShow) {
									mPlayWindow.startToolbarBtnFlash(winIndex,
											toolBarAudioIndex, FlashMode.Normal);
								}
							}

						}
					}
				}
			}
		}
	}

	/**
	 * Tears down everything tied to a window before its render is hidden: recording stops with a
	 * record-stop note, audio closes, talk ends and PTZ turns off. No stream stop is issued here.
	 * The channel is then marked not playing and not paused, so playCurPage or the show methods
	 * can bring it back later.
	 */
	private void hidePlayWindow(int winIndex) {
		if (mChnlMap.containsKey(winIndex)) {
			if (mChnlMap.get(winIndex).isRecording()) {
				mPlayWindow.stopRecord(winIndex);
				mChnlMap.get(winIndex).setRecording(false);
				if (isToolbarShow) {
					mPlayWindow.stopToolbarBtnFlash(winIndex,
							toolBarRecordIndex, FlashMode.Shining);
				}
				if (mIUserNoteListener != null)
					mIUserNoteListener.onRecordStop(winIndex);
			}

			if (mChnlMap.get(winIndex).isOpenAudio()) {
				closeAudio(winIndex);
				// closeAudio clears needOpenAudio, so it is set again afterwards. The show methods
				// read it to reopen audio once this window is visible and selected.
				mChnlMap.get(winIndex).setNeedOpenAudio(true);
				if (isToolbarShow) {
					mPlayWindow.stopToolbarBtnFlash(winIndex,
							toolBarAudioIndex, FlashMode.Normal);
				}
			}

			if (mChnlMap.get(winIndex).isTalking()) {
				stopTalk(winIndex);
				mChnlMap.get(winIndex).setTalking(false);
				if (isToolbarShow) {
					mPlayWindow.stopToolbarBtnFlash(winIndex, toolBarTalkIndex,
							FlashMode.Normal);
				}
			}

			if (mChnlMap.get(winIndex).isOpenPtz()) {
				setEnablePtz(winIndex, false);
				mChnlMap.get(winIndex).setOpenPtz(false);
			}

			mPlayWindow.hidePlayRander(winIndex);

			if (mPlayWindowListener != null)
				mPlayWindowListener.reSetState(winIndex);
			mChnlMap.get(winIndex).setPlaying(false);
			mChnlMap.get(winIndex).setPause(false);
		}
	}

	/**
	 * Removes the channel only when stop returns 0. A failed stop leaves the entry and the camera
	 * in place and returns that failure code. Returns 1 when the window has no channel.
	 */
	public int removeStop(int winIndex) {
		int ret = 1;
		if (mChnlMap.containsKey(winIndex)) {
			ret = stop(winIndex);
			if (ret == 0) {
				mChnlMap.remove(winIndex);
				mPlayWindow.removeCamera(winIndex);
				if (mPlayWindowListener != null)
					mPlayWindowListener.reSetState(winIndex);
			}
		}
		return ret;
	}

	/**
	 * Whatever stopAll returns, the view's cameras, the map and the listener state are all
	 * cleared. The stopAll result is passed back.
	 */
	public int removeAll(boolean isAsync) {
		int ret = stopAll(isAsync);
		mPlayWindow.clearCameras();
		mChnlMap.clear();
		if (mPlayWindowListener != null)
			mPlayWindowListener.reSetAllState();
		return ret;
	}

	/**
	 * Same teardown as stop, but the view is asked to stop without waiting and nothing is
	 * returned. Talk, record and audio are released even for windows that are not playing, so the
	 * early return below only skips the stream stop and the state reset.
	 */
	public void stopAsync(int winIndex) {
		stopTalk(winIndex);
		stopRecord(winIndex);
		closeAudio(winIndex);

		if (mChnlMap.containsKey(winIndex) && mChnlMap.get(winIndex).isOpenPtz()) {
			setEnablePtz(winIndex, false);
			mChnlMap.get(winIndex).setOpenPtz(false);
		}

		if (mChnlMap.containsKey(winIndex)
				&& !mChnlMap.get(winIndex).isPlaying())
			return;

		if (mChnlMap.containsKey(winIndex))
			mPlayWindow.stopAsync(winIndex);
		if (mChnlMap.containsKey(winIndex))
			mChnlMap.get(winIndex).setCloseByUser(mOpenCloseUserFunction);
		if (mPlayWindowListener != null)
			mPlayWindowListener.reSetState(winIndex);
		if (mChnlMap.containsKey(winIndex))
			mChnlMap.get(winIndex).setPlaying(false);
		if (mChnlMap.containsKey(winIndex))
			mChnlMap.get(winIndex).setPlayed(false);
		if (mChnlMap.containsKey(winIndex))
			mChnlMap.get(winIndex).setPause(false);
		// Shows the refresh button on the calling thread, not through mHandler.
		showRefreshBtn(winIndex);
	}

	/**
	 * Synchronous form of stopAsync. Returns 0 when the window has no channel or is not playing,
	 * and otherwise the view's stop result. The state flags are reset whatever that result is.
	 */
	public int stop(int winIndex) {
		int ret = 0;

		stopTalk(winIndex);
		stopRecord(winIndex);
		closeAudio(winIndex);

		if (mChnlMap.containsKey(winIndex) && mChnlMap.get(winIndex).isOpenPtz()) {
			setEnablePtz(winIndex, false);
			mChnlMap.get(winIndex).setOpenPtz(false);
		}

		if (mChnlMap.containsKey(winIndex)
				&& !mChnlMap.get(winIndex).isPlaying())
			return ret;

		if (mChnlMap.containsKey(winIndex))
			ret = mPlayWindow.stop(winIndex);
		if (mChnlMap.containsKey(winIndex))
			mChnlMap.get(winIndex).setCloseByUser(mOpenCloseUserFunction);
		if (mPlayWindowListener != null)
			mPlayWindowListener.reSetState(winIndex);
		if (mChnlMap.containsKey(winIndex))
			mChnlMap.get(winIndex).setPlaying(false);
		if (mChnlMap.containsKey(winIndex))
			mChnlMap.get(winIndex).setPlayed(false);
		if (mChnlMap.containsKey(winIndex))
			mChnlMap.get(winIndex).setPause(false);
		showRefreshBtn(winIndex);

		return ret;
	}

	/**
	 * Closes audio for all windows through the view first. Then, for each channel, it ends talk,
	 * recording and PTZ, and stops a playing stream synchronously or asynchronously depending on
	 * isAsync. Always returns 0.
	 */
	public int stopAll(boolean isAsync) {
		mPlayWindow.closeAllAudio();
		Iterator<Map.Entry<Integer, WindowChannelInfo>> iter = mChnlMap.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, WindowChannelInfo> entry = iter.next();
			WindowChannelInfo wndChlInfo = entry.getValue();
			if (wndChlInfo.isTalking()) {
				if (stopTalk(wndChlInfo.getWinIndex()) == 0) {
					wndChlInfo.setTalking(false);
					if (isToolbarShow) {
						mPlayWindow.stopToolbarBtnFlash(wndChlInfo.getWinIndex(),
								toolBarTalkIndex, FlashMode.Normal);
					}
				}
			}
			if (wndChlInfo.isRecording()) {
				mPlayWindow.stopRecord(wndChlInfo.getWinIndex());
				wndChlInfo.setRecording(false);
				if (isToolbarShow) {
					mPlayWindow.stopToolbarBtnFlash(wndChlInfo.getWinIndex(),
							toolBarRecordIndex, FlashMode.Shining);
				}
				if (mIUserNoteListener != null)
					mIUserNoteListener.onRecordStop(wndChlInfo.getWinIndex());
			}

			if (wndChlInfo.isOpenPtz()) {
				setEnablePtz(wndChlInfo.getWinIndex(), false);
				wndChlInfo.setOpenPtz(false);
			}

			if (wndChlInfo.isPlaying()) {
				if (!isAsync)
					mPlayWindow.stop(wndChlInfo.getWinIndex());
				else
					mPlayWindow.stopAsync(wndChlInfo.getWinIndex());

				if (mChnlMap.containsKey(wndChlInfo.getWinIndex()))
					mChnlMap.get(wndChlInfo.getWinIndex()).setCloseByUser(
							mOpenCloseUserFunction);

				wndChlInfo.setPlaying(false);
				wndChlInfo.setPlayed(false);
				showRefreshBtn(wndChlInfo.getWinIndex());
			}

			// The audio flag is cleared directly here because closeAllAudio above bypassed
			// closeAudio, the method that normally clears it.
			wndChlInfo.setOpenAudio(false);
			if (isToolbarShow) {
				mPlayWindow.stopToolbarBtnFlash(wndChlInfo.getWinIndex(),
						toolBarAudioIndex, FlashMode.Normal);
			}

		}
		return 0;
	}

	/**
	 * Returns 0 only for a channel that is playing and not paused; any active recording is stopped
	 * first. Otherwise returns 1.
	 */
	public int pause(int winIndex) {
		int ret = 1;
		if (mChnlMap.containsKey(winIndex)
				&& mChnlMap.get(winIndex).isPlaying()
				&& !mChnlMap.get(winIndex).isPause()) {
			if (mChnlMap.get(winIndex).isRecording()) {
				stopRecord(winIndex);
			}
			mPlayWindow.pause(winIndex);
			ret = 0;
			mChnlMap.get(winIndex).setPause(true);
		}
		return ret;
	}

	/**
	 * Only a channel that is playing and paused resumes. A recording that pause stopped is not
	 * restarted.
	 */
	public int resume(int winIndex) {
		int ret = 1;
		if (mChnlMap.containsKey(winIndex)
				&& mChnlMap.get(winIndex).isPlaying()
				&& mChnlMap.get(winIndex).isPause()) {

			mPlayWindow.resume(winIndex);
			ret = 0;
			mChnlMap.get(winIndex).setPause(false);
		}
		return ret;
	}

	/**
	 * Applied only to playing channels. The return value is always 0, not the speed that was set.
	 */
	public float setPlaySpeed(int winIndex, float multiple) {
		if (mChnlMap.containsKey(winIndex)
				&& mChnlMap.get(winIndex).isPlaying())
			mPlayWindow.setPlaySpeed(winIndex, multiple);
		return 0;
	}

	/**
	 * Returns -1 for a window with no channel or one that is not playing.
	 */
	public float getPlaySpeed(int winIndex) {
		if (mChnlMap.containsKey(winIndex)
				&& mChnlMap.get(winIndex).isPlaying())
			return mPlayWindow.getPlaySpeed(winIndex);
		return -1;
	}

	public SurfaceView getPositionView(int position) {

		return null;
	}

	/**
	 * Returns a new list, but its elements are the live state records, so changing them changes
	 * this manager's state.
	 */
	public List<WindowChannelInfo> getAllWindowChannelInfos() {
		List<WindowChannelInfo> windowChannelInfos = new ArrayList<WindowChannelInfo>();
		Iterator<Map.Entry<Integer, WindowChannelInfo>> iter = mChnlMap.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, WindowChannelInfo> entry = iter.next();
			WindowChannelInfo wndChlInfo = entry.getValue();
			windowChannelInfos.add(wndChlInfo);
		}
		return windowChannelInfos;
	}

	/**
	 * Posted to mHandler so the view changes run on that looper thread even when a play request is
	 * reported from another thread.
	 */
	public void showPlayRequest(final int winIndex) {
		mHandler.post(new Runnable() {
			public void run() {
				showWaitProgress(winIndex);
				hideRefreshBtn(winIndex);

			}
		});
	}

	public void showStreamPlayed(final int winIndex) {
		mHandler.post(new Runnable() {
			public void run() {
				hideWaitProgress(winIndex);
			}
		});
	}

	/**
	 * Only a network abort or a play failure shows the refresh button; other stop reasons leave
	 * the view unchanged.
	 */
	public void showPlayStop(final int winIndex, PlayStatusType type) {
		if (type == PlayStatusType.eNetworkaAbort
				|| type == PlayStatusType.ePlayFailed) {
			mHandler.post(new Runnable() {
				public void run() {
					showRefreshBtn(winIndex);
				}
			});
		}
	}

	/**
	 * Returns early when the window has no channel, progress display is off, or the cell has no
	 * play window yet. Only CellWindow instances are updated.
	 */
	private void showWaitProgress(int winIndex) {
		if (!mChnlMap.containsKey(winIndex) || !isShowProgress)
			return;
		IWindow iWindow = mPlayWindow.getWindow(winIndex);
		if (iWindow != null && iWindow instanceof CellWindow) {
			if (((CellWindow) iWindow).getCellPlayWin() == null)
				return;
			iWindow.showWaitProgress();
		}
	}

	private void hideWaitProgress(int winIndex) {
		if (!mChnlMap.containsKey(winIndex))
			return;
		IWindow iWindow = mPlayWindow.getWindow(winIndex);
		if (iWindow != null && iWindow instanceof CellWindow) {
			if (((CellWindow) iWindow).getCellPlayWin() == null)
				return;
			iWindow.hideWaitProgress();
		}
	}

	/**
	 * Follows the same checks as the progress helpers: the window must have a channel and be a
	 * CellWindow that already has a play window.
	 */
	private void showRefreshBtn(int winIndex) {
		if (!mChnlMap.containsKey(winIndex))
			return;
		IWindow iWindow = mPlayWindow.getWindow(winIndex);
		if (iWindow != null && iWindow instanceof CellWindow) {
			if (((CellWindow) iWindow).getCellPlayWin() == null)
				return;
			iWindow.showRefreshBtn();
		}
	}

	private void hideRefreshBtn(int winIndex) {
		if (!mChnlMap.containsKey(winIndex))
			return;
		IWindow iWindow = mPlayWindow.getWindow(winIndex);
		if (iWindow != null && iWindow instanceof CellWindow) {
			if (((CellWindow) iWindow).getCellPlayWin() == null)
				return;
			iWindow.hideRefreshBtn();
		}
	}

	public int fastPlay(int winIndex) {
		return 0;
	}

	public int slowPlay(int winIndex) {
		return 0;
	}

	/**
	 * Wraps the raw value in Time and seeks asynchronously. Ignored for windows that are not
	 * playing; always returns 0.
	 */
	public int seekByTime(int winIndex, long seekTime) {
		if (mChnlMap.containsKey(winIndex)
				&& mChnlMap.get(winIndex).isPlaying()) {
			Time time = new Time(seekTime);
			mPlayWindow.seekAsync(winIndex, time);
		}
		return 0;
	}

	/**
	 * Returns 1 before init. Otherwise it closes audio on other windows, ends every active talk,
	 * and asks the view to play this window's audio. On success it returns 0, sets the flag,
	 * flashes the audio button and sends onSoundOpen. Any non-zero view result becomes 1.
	 */
	public int openAudio(int winIndex) {
		int ret = 1;
		if (mPlayWindow == null)
			return ret;

		// Only one window plays audio at a time, and audio excludes talking
		Iterator<Map.Entry<Integer, WindowChannelInfo>> iter = mChnlMap.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, WindowChannelInfo> entry = iter.next();
			WindowChannelInfo wndChlInfo = entry.getValue();
			if (wndChlInfo.isOpenAudio()
					&& wndChlInfo.getWinIndex() != winIndex) {
				closeAudio(wndChlInfo.getWinIndex());
			}

			if (wndChlInfo.isTalking()) {
				ret = stopTalk(wndChlInfo.getWinIndex());
				if (mChnlMap.containsKey(wndChlInfo.getWinIndex()) && ret == 0) {
					mChnlMap.get(wndChlInfo.getWinIndex()).setTalking(false);
					if (isToolbarShow) {
						mPlayWindow.stopToolbarBtnFlash(winIndex,
								toolBarTalkIndex, FlashMode.Normal);
					}
				}
			}
		}
		// Overwrites the ret value from the talk loop, so only playAudio decides the result.
		ret = mPlayWindow.playAudio(winIndex);
		if (ret == 0) {
			if (mChnlMap.containsKey(winIndex)) {
				mChnlMap.get(winIndex).setOpenAudio(true);
				if (isToolbarShow) {
					mPlayWindow.startToolbarBtnFlash(winIndex, toolBarAudioIndex,
							FlashMode.Normal);
				}
				if (mIUserNoteListener != null)
					mIUserNoteListener.onSoundOpen(winIndex);
			}
		} else {
			ret = 1;
		}
		return ret;
	}

	/**
	 * Acts only while the channel's audio is open. A successful view stop clears both
	 * needOpenAudio and the open flag, so the next show does not restore audio. Returns 1 if
	 * nothing was closed.
	 */
	public int closeAudio(int winIndex) {
		int ret = 1;

		if (mPlayWindow != null && mChnlMap.containsKey(winIndex)
				&& mChnlMap.get(winIndex).isOpenAudio()) {
			if (mPlayWindow.stopAudio(winIndex) == 0) {
				ret = 0;
				mChnlMap.get(winIndex).setNeedOpenAudio(false);
				mChnlMap.get(winIndex).setOpenAudio(false);
				if (isToolbarShow) {
					mPlayWindow.stopToolbarBtnFlash(winIndex, toolBarAudioIndex,
							FlashMode.Normal);
				}
				if (mIUserNoteListener != null)
					mIUserNoteListener.onSoundClose(winIndex);
			}
		}
		return ret;
	}

	/**
	 * Talk not tied to any window. Any earlier session is ended and a new talker is created; talk
	 * start and audio sampling must both return 0 before sound plays and onTalkStart is sent with
	 * -1 as the window index. On failure the session is torn down again and 1 is returned.
	 */
	public int startTalkwithoutPlayWindow(AudioBaseTalk talkParam,
			LCOpenSDK_TalkerListener listener) {
		int ret = 1;
		stopTalkwithoutPlayWindow();
		mAudioTalker = new AudioTalker(talkParam);
		mAudioTalker.setListener(listener);
		if (mAudioTalker.startTalk() == 0
				&& mAudioTalker.startSampleAudio() == 0) {
			mAudioTalker.playSound();
			if (mIUserNoteListener != null)
				mIUserNoteListener.onTalkStart(-1);
			ret = 0;
		} else {
			stopTalkwithoutPlayWindow();
		}
		return ret;
	}

	/**
	 * Releases the shared talker and sends onTalkStop with -1. With no session it does nothing and
	 * returns 0.
	 */
	public int stopTalkwithoutPlayWindow() {
		if (mAudioTalker != null) {
			mAudioTalker.stopTalk();
			mAudioTalker.stopSampleAudio();
			mAudioTalker.stopSound();
			mAudioTalker.destroy();
			mAudioTalker = null;

			if (mIUserNoteListener != null)
				mIUserNoteListener.onTalkStop(-1);
		}
		return 0;
	}

	/**
	 * Ends talk on every window and closes all open audio, and clears needOpenAudio so that no
	 * audio is reopened during talk. The shared talker is then replaced by one whose listener
	 * reports for this window. A startTalk result of 0 only flashes the button; talkSuccess later
	 * sets the talking flag and starts sampling.
	 */
	public int startTalk(int winIndex, AudioBaseTalk talkParam) {
		Iterator<Map.Entry<Integer, WindowChannelInfo>> iter = mChnlMap.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, WindowChannelInfo> entry = iter.next();
			WindowChannelInfo wndChlInfo = entry.getValue();
			if (wndChlInfo.isTalking()) {
				stopTalk(wndChlInfo.getWinIndex());
			}
		}

		iter = mChnlMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, WindowChannelInfo> entry = iter.next();
			WindowChannelInfo wndChlInfo = entry.getValue();
			if (wndChlInfo.isOpenAudio()) {
				closeAudio(wndChlInfo.getWinIndex());
				wndChlInfo.setOpenAudio(false);
				if (isToolbarShow) {
					mPlayWindow.stopToolbarBtnFlash(winIndex,
							toolBarAudioIndex, FlashMode.Normal);
				}
			}
			wndChlInfo.setNeedOpenAudio(false);
		}

		// Also ends any window-less session, so only one talker exists at a time.
		stopTalkwithoutPlayWindow();
		mAudioTalker = new AudioTalker(talkParam);
		AudioTalkerListener listener = new AudioTalkerListener(winIndex,
				mITalkListener, this);
		mAudioTalker.setListener(listener);

		int ret = 0;
		ret = mAudioTalker.startTalk();

		if (ret == 0) {
			if (isToolbarShow) {
				mPlayWindow.startToolbarBtnFlash(winIndex, toolBarTalkIndex,
						FlashMode.Normal);
			}
		} else {
			stopTalk(winIndex);
			ret = 1;
		}
		return ret;
	}

	/**
	 * Needs this window to have a channel and a talker to exist. Because the talker is shared,
	 * this ends talk no matter which window started it. Always returns 0.
	 */
	public int stopTalk(int winIndex) {
		if (mChnlMap.containsKey(winIndex) && mAudioTalker != null) {
			mAudioTalker.stopSampleAudio();
			mAudioTalker.stopSound();
			mAudioTalker.stopTalk();
			mAudioTalker.destroy();
			mAudioTalker = null;
			
			if (mChnlMap.containsKey(winIndex))
				mChnlMap.get(winIndex).setTalking(false);
			if (isToolbarShow) {
				mPlayWindow.stopToolbarBtnFlash(winIndex, toolBarTalkIndex,
						FlashMode.Normal);
			}
			if (mIUserNoteListener != null)
				mIUserNoteListener.onTalkStop(winIndex);
		}
		return 0;
	}

	/**
	 * Second step after startTalk. It starts audio sampling on the existing talker; if that
	 * returns 0, it starts sound, marks the window talking, flashes the talk button and sends
	 * onTalkStart. Returns false when there is no talker or sampling fails.
	 */
	public boolean talkSuccess(int winIndex) {
		boolean ret = false;
		if (mAudioTalker != null) {
			ret = mAudioTalker.startSampleAudio() == 0;
			if (ret) {
				mAudioTalker.playSound();
				if (mChnlMap.containsKey(winIndex)) {
					mChnlMap.get(winIndex).setTalking(true);
				}

				if (isToolbarShow) {
					mPlayWindow.startToolbarBtnFlash(winIndex, toolBarTalkIndex,
							FlashMode.Normal);
				}
				if (mIUserNoteListener != null)
					mIUserNoteListener.onTalkStart(winIndex);
			}
		}
		return ret;
	}

	/**
	 * Calls startTalk again on the current talker without creating a new one; does nothing when
	 * the window has no channel or no talker exists.
	 */
	public void talkReStart(int winIndex) {
		if (mChnlMap.containsKey(winIndex) && mAudioTalker != null) {
			mAudioTalker.startTalk();
		}
	}

	public boolean isOptHandleOKFromTalk(int winIndex, String handleKey) {
		if (mChnlMap.containsKey(winIndex) && mAudioTalker != null) {
			return mAudioTalker.isOptHandleOK(handleKey);
		}
		return false;
	}

	public long getReceiveData(int winIndex) {

		return 0;
	}

	/**
	 * recordFilePath[0] is the recording file and recordFilePath[1] a snapshot taken first without
	 * sound, so the array needs at least two elements. The record result is what gets returned; it
	 * is 1 when the window has no channel.
	 */
	public int startRecord(int winIndex, String[] recordFilePath,
			int recordType) {
		int ret = 1;
		if (mPlayWindow != null) {
			snapShot(winIndex, recordFilePath[1], false);
			if (mChnlMap.containsKey(winIndex))
				ret = mPlayWindow.startRecord(winIndex, recordFilePath[0],
						recordType);
			if (ret == 0)
				mChnlMap.get(winIndex).setRecording(true);

			if (isToolbarShow) {
				mPlayWindow.startToolbarBtnFlash(winIndex, toolBarRecordIndex,
						FlashMode.Shining);
			}
			if (mIUserNoteListener != null)
				mIUserNoteListener.onRecordStart(winIndex);
		}
		return ret;
	}

	/**
	 * Acts only on a recording channel. Returns 0 after stopping and sending onRecordStop, and 1
	 * otherwise.
	 */
	public int stopRecord(int winIndex) {
		int ret = 1;
		if (mPlayWindow != null && mChnlMap.containsKey(winIndex)
				&& mChnlMap.get(winIndex).isRecording()) {
			mPlayWindow.stopRecord(winIndex);
			ret = 0;
			mChnlMap.get(winIndex).setRecording(false);
			if (isToolbarShow) {
				mPlayWindow.stopToolbarBtnFlash(winIndex, toolBarRecordIndex,
						FlashMode.Shining);
			}
			if (mIUserNoteListener != null)
				mIUserNoteListener.onRecordStop(winIndex);
		}
		return ret;
	}

	/**
	 * Returns the view's snapshot result, or 1 when the window has no channel. The helper's sound
	 * plays only on success and only when isPlaySound is set.
	 */
	public int snapShot(int winIndex, String capturePath, boolean isPlaySound) {
		int ret = 1;
		if (mPlayWindow != null) {
			if (mChnlMap.containsKey(winIndex))
				ret = mPlayWindow.snapShot(winIndex, capturePath);
			if (ret == 0 && isPlaySound) {
				helper.playMusicSound();
			}
		}
		return ret;
	}

	/**
	 * Keeps PTZ and electronic zoom apart: enabling PTZ disables zoom, and disabling PTZ
	 * re-enables zoom and also turns off sit position. Returns 0 for any registered window and 1
	 * otherwise.
	 */
	public int setEnablePtz(int winIndex, boolean enable) {
		int ret = 1;
		if (mPlayWindow != null && mChnlMap.containsKey(winIndex)) {
			if (enable) {
				mPlayWindow.enablePTZ(winIndex);
				mPlayWindow.disableEZoom(winIndex);
				mChnlMap.get(winIndex).setOpenPtz(true);
			} else {
				mPlayWindow.disablePTZ(winIndex);
				mPlayWindow.enableEZoom(winIndex);
				mChnlMap.get(winIndex).setOpenPtz(false);
				setEnableSitPosition(winIndex, false);
			}
			ret = 0;


		}
		return ret;
	}

	/**
	 * Enabling zoom turns PTZ off and clears its flag; disabling zoom leaves PTZ as it is.
	 */
	public int setEnableElectronZoom(int winIndex, boolean enable) {
		int ret = 1;
		if (mPlayWindow != null && mChnlMap.containsKey(winIndex)) {
			if (enable) {
				mPlayWindow.enableEZoom(winIndex);
				mPlayWindow.disablePTZ(winIndex);
				mChnlMap.get(winIndex).setOpenPtz(false);
			} else {
				mPlayWindow.disableEZoom(winIndex);
			}
			ret = 0;
		}
		return ret;
	}

	/**
	 * Stores the requested state, then switches the view. Returns 0 for a registered window and 1
	 * otherwise.
	 */
	public int setEnableSitPosition(int winIndex, boolean enable) {
		int ret = 1;
		if (mPlayWindow != null && mChnlMap.containsKey(winIndex)) {
			mChnlMap.get(winIndex).setOpenSitPosition(enable);
			if (enable) {
				mPlayWindow.enableSitPostion(winIndex);
			} else {
				mPlayWindow.disableSitPostion(winIndex);
			}
			ret = 0;
		}
		return ret;
	}

	public void maximizeWindow(int winIndex) {
		mPlayWindow.maximizeWindow(winIndex);
	}

	public void resumeWindow(int winIndex) {
		mPlayWindow.resumeWindow(winIndex);
	}

	public void setEncryptKey(int winIndex, String newKey) {
		mPlayWindow.setEncryptKey(winIndex, newKey);
	}

	/**
	 * This and the flag setters below ignore windows that have no channel.
	 */
	public void setResumeFlag(int winIndex, boolean isResumeFlag) {
		if (mChnlMap.containsKey(winIndex)) {
			mChnlMap.get(winIndex).setResumeFlag(isResumeFlag);
		}
	}

	public void setNeedOpenAudio(int winIndex, boolean isNeedOpen) {
		if (mChnlMap.containsKey(winIndex)) {
			mChnlMap.get(winIndex).setNeedOpenAudio(isNeedOpen);
		}
	}

	public void setPlayed(int winIndex, boolean isPlayed) {
		if (mChnlMap.containsKey(winIndex)) {
			mChnlMap.get(winIndex).setPlayed(isPlayed);
		}
	}

	public void setPlaying(int winIndex, boolean isPlaying) {
		if (mChnlMap.containsKey(winIndex)) {
			mChnlMap.get(winIndex).setPlaying(isPlaying);
		}
	}

	public void setCurrentProgress(int winIndex, long progress) {
		if (mChnlMap.containsKey(winIndex)) {
			mChnlMap.get(winIndex).setCurrentProgress(progress);
		}
	}

	public void setPause(int winIndex, boolean isPause) {
		if (mChnlMap.containsKey(winIndex)) {
			mChnlMap.get(winIndex).setPause(isPause);
		}
	}

	public void setOpenFishEye(int winIndex, boolean isOpenFishEye) {
		if (mChnlMap.containsKey(winIndex)) {
			mChnlMap.get(winIndex).setOpenFishEye(isOpenFishEye);
		}
	}


	/**
	 * This and the getters below return 0 or false for windows with no channel, so a missing
	 * window looks the same as a cleared flag.
	 */
	public long getCurrentProgress(int winIndex) {
		if (!mChnlMap.containsKey(winIndex))
			return 0;
		else
			return mChnlMap.get(winIndex).getCurrentProgress();
	}


	public boolean isOpenFishEye(int winIndex) {
		if (!mChnlMap.containsKey(winIndex))
			return false;
		return mChnlMap.get(winIndex).isOpenFishEye();
	}

	public boolean isOpenPtz(int winIndex) {
		if (!mChnlMap.containsKey(winIndex))
			return false;
		return mChnlMap.get(winIndex).isOpenPtz();
	}

	public boolean isOpenSitPosition(int winIndex) {
		if (!mChnlMap.containsKey(winIndex))
			return false;
		return mChnlMap.get(winIndex).isOpenSitPosition();
	}

	public boolean isRecording(int winIndex) {
		if (!mChnlMap.containsKey(winIndex))
			return false;
		return mChnlMap.get(winIndex).isRecording();
	}

	public boolean isTalking(int winIndex) {
		if (!mChnlMap.containsKey(winIndex))
			return false;
		return mChnlMap.get(winIndex).isTalking();
	}

	public boolean isPlaying(int winIndex) {
		if (!mChnlMap.containsKey(winIndex))
			return false;
		return mChnlMap.get(winIndex).isPlaying();
	}

	public boolean isPlayed(int winIndex) {
		if (!mChnlMap.containsKey(winIndex))
			return false;
		return mChnlMap.get(winIndex).isPlayed();
	}

	public boolean isNeedOpenAudio(int winIndex) {
		if (!mChnlMap.containsKey(winIndex))
			return false;
		return mChnlMap.get(winIndex).isNeedOpenAudio();
	}

	public boolean isOpenAudio(int winIndex) {
		if (!mChnlMap.containsKey(winIndex))
			return false;
		return mChnlMap.get(winIndex).isOpenAudio();
	}

	public boolean isPause(int winIndex) {
		if (!mChnlMap.containsKey(winIndex))
			return false;
		return mChnlMap.get(winIndex).isPause();
	}

	public boolean hasTalking() {
		Iterator<Map.Entry<Integer, WindowChannelInfo>> iter = mChnlMap.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, WindowChannelInfo> entry = iter.next();
			WindowChannelInfo wndChlInfo = entry.getValue();
			if (wndChlInfo.isTalking())
				return true;
		}
		return false;
	}

	/**
	 * This and getOpenPTZIndex return the first matching window in map iteration order, or -1 if
	 * none matches.
	 */
	public int getTalkingIndex() {
		Iterator<Map.Entry<Integer, WindowChannelInfo>> iter = mChnlMap.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, WindowChannelInfo> entry = iter.next();
			WindowChannelInfo wndChlInfo = entry.getValue();
			if (wndChlInfo.isTalking())
				return wndChlInfo.getWinIndex();
		}
		return -1;
	}

	public int getOpenPTZIndex() {
		Iterator<Map.Entry<Integer, WindowChannelInfo>> iter = mChnlMap.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, WindowChannelInfo> entry = iter.next();
			WindowChannelInfo wndChlInfo = entry.getValue();
			if (wndChlInfo.isOpenPtz())
				return wndChlInfo.getWinIndex();
		}
		return -1;
	}

	public boolean hasRecording() {
		Iterator<Map.Entry<Integer, WindowChannelInfo>> iter = mChnlMap.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, WindowChannelInfo> entry = iter.next();
			WindowChannelInfo wndChlInfo = entry.getValue();
			if (wndChlInfo.isRecording())
				return true;
		}
		return false;
	}

	private List<Integer> getRecordingWindow() {
		List<Integer> winIndexList = new ArrayList<Integer>();
		Iterator<Map.Entry<Integer, WindowChannelInfo>> iter = mChnlMap.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, WindowChannelInfo> entry = iter.next();
			WindowChannelInfo wndChlInfo = entry.getValue();
			if (wndChlInfo.isRecording()) {
				winIndexList.add(wndChlInfo.winIndex);
			}
		}
		return winIndexList;
	}

	/**
	 * Window indices of playing channels; showRanderCurPage uses them to hide every window except
	 * the selected one.
	 */
	private List<Integer> getPlayingWindow() {
		List<Integer> winIndexList = new ArrayList<Integer>();
		Iterator<Map.Entry<Integer, WindowChannelInfo>> iter = mChnlMap.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, WindowChannelInfo> entry = iter.next();
			WindowChannelInfo wndChlInfo = entry.getValue();
			if (wndChlInfo.isPlaying()) {
				winIndexList.add(wndChlInfo.winIndex);
			}
		}
		return winIndexList;
	}

	public boolean hasOpenAudio() {
		Iterator<Map.Entry<Integer, WindowChannelInfo>> iter = mChnlMap.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, WindowChannelInfo> entry = iter.next();
			WindowChannelInfo wndChlInfo = entry.getValue();
			if (wndChlInfo.isOpenAudio())
				return true;
		}
		return false;
	}

	/**
	 * Also true when the map holds no channels.
	 */
	public boolean isAllNotPlaying() {
		Iterator<Map.Entry<Integer, WindowChannelInfo>> iter = mChnlMap.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, WindowChannelInfo> entry = iter.next();
			WindowChannelInfo wndChlInfo = entry.getValue();
			if (wndChlInfo.isPlaying())
				return false;
		}
		return true;
	}

	/**
	 * Returns the live entry, so changes made by the caller alter this manager's state. Returns
	 * null for unknown windows.
	 */
	public WindowChannelInfo getWindowChannelInfo(int winIndex) {
		if (!mChnlMap.containsKey(winIndex)) {
			return null;
		}
		return mChnlMap.get(winIndex);
	}

	public boolean isWindowMax() {
		return mPlayWindow.isWindowMaximized();
	}

	public boolean isResumeFlag(int winIndex) {
		if (!mChnlMap.containsKey(winIndex)) {
			return false;
		}
		return mChnlMap.get(winIndex).isResumeFlag();
	}

	/**
	 * Defaults to the main stream. Each camera type stores its stream type in a different place,
	 * and DPS cameras without real-time info fall back to main. Any other camera type reports
	 * main.
	 */
	public int getStreamType(int winIndex) {
		int streamType = StreamType.eMain.getValue();
		if (mChnlMap.containsKey(winIndex)) {
			Camera cameraParam = mChnlMap.get(winIndex).getCameraParam();
			if (cameraParam instanceof DPSRTCamera) {
				streamType = ((DPSRTCamera) cameraParam).getCameraParam()
						.getRealInfo() != null ? ((DPSRTCamera) cameraParam)
						.getCameraParam().getRealInfo().getStreamType()
						: StreamType.eMain.getValue();
			} else if (cameraParam instanceof ExpressRTCamera) {
				streamType = ((ExpressRTCamera) cameraParam).getCameraParam()
						.getStreamType();
			} else if (cameraParam instanceof CloudBaseRTCamera) {
				streamType = ((CloudBaseRTCamera) cameraParam).getCameraParam()
						.getStreamType();
			}
		}
		return streamType;
	}

	public int getSpliteMode() {
		return mPlayWindow.getSplitNumber();
	}


	public void onWindowUserClick(int winIndex) {
		mPlayWindow.onWindowUserClick(winIndex);
	}

	public int getSelectedWindowIndex() {
		return mPlayWindow.getSelectedWindowIndex();
	}

    public int getPageCellNumber(){
		return mPlayWindow.getPageCellNumber();
	}

	public int getCurrentPage() {
		return mPlayWindow.getCurrentPage();
	}

	public int getPageCount() {
		return mPlayWindow.getPageCount();
	}

	/**
	 * Converts a screen position into a window index. The two can differ, which is why the paging
	 * methods iterate over positions.
	 */
	public int getWinIndexByPosition(int position) {
		return mPlayWindow.getWinIndex(position);
	}

	/**
	 * From here on, most forwarders check mPlayWindow and return a neutral value (scale 1, null,
	 * false or -1) when it is null. The unguarded ones need init to have run.
	 */
	public float getScale(int winIndex) {
		return mPlayWindow != null ? mPlayWindow.getScale(winIndex) : 1;
	}

	public void setIdentity(int winIndex) {
		if (mPlayWindow != null)
			mPlayWindow.setIdentity(winIndex);
	}

	public void setCellWindowBorderColor(int color) {
		mPlayWindow.setCellWindowBorderColor(color);
	}

	public void setCustomView(int winIndex, CustomBaseView customView,
			int... relativeRule) {
		if (mPlayWindow != null)
			mPlayWindow.setCustomView(winIndex, customView, relativeRule);
	}

	public void addCustomView(int winIndex, CustomBaseView customView,
			String key, int... relativeRule) {
		if (mPlayWindow != null)
			mPlayWindow
					.addCustomView(winIndex, customView, key, relativeRule);
	}

	public CustomBaseView getCustomView(int winIndex) {
		return mPlayWindow != null ? mPlayWindow.getCustomView(winIndex) : null;
	}

	public CustomBaseView getCustomView(int winIndex, String key) {
		return mPlayWindow != null ? mPlayWindow.getCustomView(winIndex, key)
				: null;
	}

	public void showCustomView(int winIndex) {
		if (mPlayWindow != null)
			mPlayWindow.showCustomView(winIndex);
	}

	public void showCustomView(int winIndex, String key) {
		if (mPlayWindow != null)
			mPlayWindow.showCustomView(winIndex, key);
	}

	public void hideCutomView(int winIndex) {
		if (mPlayWindow != null)
			mPlayWindow.hideCutomView(winIndex);
	}

	public void hideCutomView(int winIndex, String key) {
		if (mPlayWindow != null)
			mPlayWindow.hideCutomView(winIndex, key);
	}

	public void releaseCutomView(int winIndex) {
		if (mPlayWindow != null)
			mPlayWindow.releaseCutomView(winIndex);
	}

	public void releaseCutomView(int winIndex, String key) {
		if (mPlayWindow != null)
			mPlayWindow.releaseCutomView(winIndex, key);
	}

	/**
	 * Electronic zoom is switched off before fish-eye is enabled and switched back on when
	 * fish-eye is disabled, so this class never leaves both enabled.
	 */
	public boolean enableFishEye(int winIndex) {
		if (mPlayWindow == null) {
			return false;
		} else {
			mPlayWindow.disableEZoom(winIndex);
			return mPlayWindow.enableFishEye(winIndex);
		}
	}

	public void disableFishEye(int winIndex) {
		if (mPlayWindow != null) {
			mPlayWindow.enableEZoom(winIndex);
			mPlayWindow.disableFishEye(winIndex);
		}
	}

	public boolean fishEyeSetOptInfo(int winIndex, int installMode,
			int correctMode) {
		return mPlayWindow == null ? false : mPlayWindow.fishEyeSetOptInfo(
				winIndex, installMode, correctMode);
	}

	public boolean fishEyeGetOptInfo(int winIndex, int winType,
			int winId, int screenResolutionH, int screenResolutionW,
			int[][] pFishEyeCoordinate, int[][] pSubWinCoordinate) {
		return mPlayWindow == null ? false : mPlayWindow.fishEyeGetOptInfo(
				winIndex, winType, winId, screenResolutionH,
				screenResolutionW, pFishEyeCoordinate, pSubWinCoordinate);
	}

	public boolean fishEyeCheckPointPosition(int winIndex, int winId,
			int pointX, int pointY) {
		return mPlayWindow == null ? false : mPlayWindow
				.fishEyeCheckPointPosition(winIndex, winId, pointX, pointY);
	}

	public boolean fishEyeDragPic(int winIndex, int winType,
			int winId, int OffsetX, int OffsetY,
			int[][] pFishEyeCoordinate) {
		return mPlayWindow == null ? false : mPlayWindow.fishEyeDragPic(
				winIndex, winType, winId, OffsetX,
				OffsetY, pFishEyeCoordinate);
	}

	public boolean fishEyeMove(int index, int moveDirection, int moveRange,
			int winId, int[][] pFishEyeCoordinate) {
		return mPlayWindow == null ? false : mPlayWindow.fishEyeMove(index,
				moveDirection, moveRange, winId, pFishEyeCoordinate);
	}

	public boolean fishEyeExtend(int index, int operateMode, int multiple,
			int winId, int[][] pFishEyeCoordinate) {
		return mPlayWindow == null ? false : mPlayWindow.fishEyeExtend(index,
				operateMode, multiple, winId, pFishEyeCoordinate);
	}

	public boolean fishEyeRotate(int index, int direction, int winId,
			int[][] pFishEyeCoordinate) {
		return mPlayWindow == null ? false : mPlayWindow.fishEyeRotate(index,
				direction, winId, pFishEyeCoordinate);
	}

	/**
	 * Before init, this and endFisEye return false and doingFishEye does nothing.
	 */
	public boolean startFishEye(int index, float x, float y) {
		return mPlayWindow != null ? mPlayWindow.startFishEye(index, x, y)
				: false;
	}


	public void doingFishEye(int index, float x, float y) {
		if (mPlayWindow != null)
			mPlayWindow.doingFishEye(index, x, y);
	}

	public boolean endFisEye(int index) {
		return mPlayWindow != null ? mPlayWindow.endFisEye(index) : false;
	}

	public void setCoordinateData(final int winIndex,
			WinCoordinateInfo mWinCoordinateInfo) {
		if (mPlayWindow != null)
			mPlayWindow.setCoordinateData(winIndex, mWinCoordinateInfo);
	}


	public boolean switcherPlayer(int winIndex, boolean isStopFront,
			boolean isOpenBg) {
		return mPlayWindow == null ? false : mPlayWindow.switcherPlayer(
				winIndex, isStopFront, isOpenBg);
	}

	public void setDecodeEngine(int index, int engineType) {
		if (mPlayWindow != null)
			mPlayWindow.setDecodeEngine(index, engineType);
	}

	public void setSEnhanceMode(int index, int mode) {
		if (mPlayWindow != null)
			mPlayWindow.setSEnhanceMode(index, mode);
	}

	public int getPlayerStatus(int index) {
		return mPlayWindow != null ? mPlayWindow.getPlayerStatus(index) : -1;
	}

	public long setRealPlayPolicy(int index, int realPlayType, int playPolicy,
			int waitTime) {
		return mPlayWindow != null ? mPlayWindow.setRealPlayPolicy(index,
				realPlayType, playPolicy, waitTime) : -1;
	}

	public void playNextFrame(int winIndex) {
		if (mPlayWindow != null)
			mPlayWindow.playNextFrame(winIndex);
	}

	public void playContinuousFrame(int winIndex) {
		if (mPlayWindow != null)
			mPlayWindow.playContinuousFrame(winIndex);
	}

	/**
	 * Ignored before init. Otherwise the flag is kept here for the stop paths and also passed to
	 * the view.
	 */
	public void setCloseUserFunction(boolean isOpenCloseUserFunction) {
		if (mPlayWindow != null) {
			this.mOpenCloseUserFunction = isOpenCloseUserFunction;
			mPlayWindow.setCloseUserFunction(isOpenCloseUserFunction);
		}
	}

	public void setWindowSwapInMoving(boolean isWindowSwapInMoving) {
		if (mPlayWindow != null)
			mPlayWindow.setWindowSwapInMoving(isWindowSwapInMoving);
	}

	public void setCellWindowBorder(int color) {
		mPlayWindow.setCellWindowBorderColor(color);
	}

	public void setHideMiddleBtn(boolean hideMiddleBtn) {
		this.hideMiddleBtn = hideMiddleBtn;
	}

	public void setWindowImage(int winIndex, final Bitmap bmp) {
		mPlayWindow.setWindowImage(winIndex, bmp);
	}

	public void setPlaySDKLog(int winIndex, int logLevel) {
		if (mPlayWindow != null)
			mPlayWindow.setPlaySDKLog(winIndex, logLevel);
	}

	/**
	 * The two handle arrays are output parameters for the view to fill; returns false before init.
	 */
	public boolean getPlayAndLoginHandle(int winIndex, long[] playHandle,
			long[] loginHandle) {
		return mPlayWindow != null ? mPlayWindow.getPlayAndLoginHandle(
				winIndex, playHandle, loginHandle) : false;
	}

	public boolean isOptHandleOK(int winIndex, String handleKey) {
		return mPlayWindow != null ? mPlayWindow.isOptHandleOK(winIndex, handleKey)
				: false;
	}

	public boolean isFishEyeStream(int winIndex) {
		return mPlayWindow != null ? mPlayWindow.isFishEyeStream(winIndex)
				: false;
	}
}
