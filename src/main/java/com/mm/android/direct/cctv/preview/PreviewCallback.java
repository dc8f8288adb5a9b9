/*
 * Extends the shared window callbacks with events used only by preview: errors carrying a detail
 * bundle, window maximize and restore with coordinates, lock and help taps, slip and long-press
 * gestures, player time, split layout, play status and speed, zoom, record-query failure,
 * close-all, cell swap, and automatic talk failure or stop. Besides the inherited onMoveWindowEnd,
 * onWindowDBClick and onWindowLongPressBegin also return booleans to the caller.
 */
package com.mm.android.direct.cctv.preview;

import android.os.Bundle;

import com.mm.Api.Time;
import com.mm.android.direct.cctv.playcontrol.PlayCallback;
import com.mm.uc.IWindowListener;

/**
 * 预览回调接口，用于处理window等View的回调事件
 */
public interface PreviewCallback extends PlayCallback {

	/**
	 * 当发生Error事件时回调
	 * 
	 * @param winIndex
	 *            窗口index
	 * @param data
	 *            当前错误事件的bundle
	 */
	public void onError(int winIndex, Bundle data);

	/**
	 * 当开启事件界面响应的时候
	 */
	public void onOpenEvent();

	/**
	 * 当最大化窗口时响应函数
	 * 
	 * @param fromIndex
	 *            需要最大化窗口的index
	 */
	public void onMaximineWindowSize(int fromIndex, int left, int top);

	/**
	 * 当最大化窗口退回时响应函数
	 * 
	 * @param fromIndex
	 *            需要最大化窗口的index
	 */
	public void onResumeWindowSize(int fromIndex, int left, int top);

	/**
	 * 当点击锁定时事件
	 * 
	 * @param channelIndex
	 *            当前点击的锁定图标所在的widnow
	 */
	public void onClickLock(int channelIndex);

	/**
	 * 滑动操作
	 * */
	public void onSlippingBegin(IWindowListener.Direction driection);

	/**
	 * 当一个窗口双击发生
	 * 
	 * @param windowIndex
	 *            发生双击的窗口index
	 */
	public boolean onWindowDBClick(int windowIndex, int isSlip);

	/**
	 * 点击事件
	 * */
	public void onClickHelp(int windowIndex);

	/**
	 * Pairs with onSlippingBegin; both calls carry the IWindowListener.Direction of the gesture.
	 */
	public void onSlippingEnd(IWindowListener.Direction direction);

	/**
	 * Like onWindowDBClick, this returns a boolean to the caller instead of being a plain
	 * notification.
	 */
	public boolean onWindowLongPressBegin(int winIndex,
			IWindowListener.Direction direction);

	public void onPlayerTime(int winIndex, Time time);

	public void onChangeSplit(int type);

	/**
	 * Takes four separate integers in one call, while onChangeSplit takes a single type.
	 */
	public void onSplitNumber(int type1, int type2, int type3, int type4);

	public void onClearTimeBar(int winIndex);

	public void onPlayStatusChanged(int winIndex, int loadingStatus);

	public void onChangeMenuState(boolean isCloud, int loadingStatus);

	public void onSetMemoryState(boolean falg);

	public void onPlaySpeedChanged(int id, float speed);

	public void onPTZZoomBegin(int winIndex);

	/**
	 * Pairs with onPTZZoomBegin, but the end call takes an id and a ZoomType instead of a window
	 * index.
	 */
	public void onPTZZoomEnd(int id, IWindowListener.ZoomType type);

	public void onQueryReordFaild(int status, int id);

	public void onCloseAll();

	/**
	 * 
	 * @param index
	 *            当前交换的index
	 * @param mRowSheild 交换的目标index     
	 */
    public void onSwapCell(int index,int mRowSheild);

	public void onAutoTalkFalid(long seventySecondsLimitTalkingTimeOut);

	public void onAutoTalkStop(long sixtySecondsDelay);
}
