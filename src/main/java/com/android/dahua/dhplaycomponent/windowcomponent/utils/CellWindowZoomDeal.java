/*
 * Tracks a two-finger pinch from touch events and reports it to an ICellWinow listener.
 * dealZoomMode must see each event in order. A second pointer going down enters ZOOM and calls
 * onZoomBegin. Moves report incremental factors through onDoingZoom, and a lifted finger ends the
 * pinch through onZoomEnd. It returns true only for events handled as part of a pinch.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.utils;

import android.view.MotionEvent;

import com.android.dahua.dhplaycomponent.windowcomponent.listener.ICellWinow;

public class CellWindowZoomDeal {

	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	
	int mode = NONE;
	float zoomStartdis; //缩放操作开始时的距离
	float zoomEnddis; //缩放操作结束时的距离
	
	float currentScale = 1.0f; //缩放操作中的缩放比例
	
	ICellWinow mListener;
	
	public CellWindowZoomDeal(ICellWinow lis) {
		mListener = lis;
	}
	
	public int getMode() {
		return mode;
	}
	
	private float spacing(MotionEvent event) {
	    float x = event.getX(0) - event.getX(1);
	    float y = event.getY(0) - event.getY(1);
	    return (float) Math.sqrt(x * x + y * y);
	}
	
	public boolean dealZoomMode(MotionEvent ev) {
		
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_CANCEL:
			if(mode == ZOOM) {
				
				// Reports 2 when the fingers ended farther apart than they started, and 0
				// otherwise, including when the spacing never changed.
				if (zoomEnddis > zoomStartdis) {
					mListener.onZoomEnd(2);
				}else {
					mListener.onZoomEnd(0);
				}
				
				currentScale = 1.0f;
				mode = NONE;
				return true;
			}
			break;
			
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			if(ev.getPointerCount() > 1) {
				mode = ZOOM;
				zoomStartdis = spacing(ev);
				zoomEnddis = zoomStartdis;
				mListener.onZoomBegin();
				return true;
			}
			break;
			
		case MotionEvent.ACTION_MOVE:
			// Ending this way always reports 0, whatever the spacing did.
			if (ev.getPointerCount() == 1) { //如果在缩放过程中，抬起一个手指
				if (mode == ZOOM) {
					currentScale = 1.0f;
					mode = NONE;
					mListener.onZoomEnd(0);
					return true;
				}
			}
			if(mode == ZOOM) {
				zoomEnddis = spacing(ev);
				float _scale = zoomEnddis/zoomStartdis;
				// Dividing by the previous total reports only the change since the last move. From
				// a start spacing of 100, moves to 120 and then 150 report 1.2 and then 1.25,
				// whose product is the total 1.5.
				float curent = _scale/currentScale;
				mListener.onDoingZoom(curent);
				currentScale = _scale;
				
				return true;
			}
			break;
		}
		
		return false;
	}
}
