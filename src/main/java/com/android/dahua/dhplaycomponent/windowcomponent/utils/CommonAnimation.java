/*
 * Slides a FrameLayout child with a TranslateAnimation from its current margins toward a target
 * position. moveWindow holds the view at the target and hands it to MoveListener, which on end
 * copies the target into the margins and can remove the view from its parent. moveWindowWithBack
 * uses the same listener with the back flag set, so the margins stay and the view returns to its
 * start. moveWindowWithListener leaves the end to the caller's listener.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.utils;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class CommonAnimation {

	
	//移动窗口同时附带一个listener
	public void moveWindowWithListener(FrameLayout moveView, float destX, float destY, Animation.AnimationListener lis, long millonSecond) {
		
		// Deltas are the target minus the current margins, so a view at leftMargin 50 sliding to
		// destX 200 moves 150 pixels. The cast fails unless the view sits in a FrameLayout.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) moveView.getLayoutParams();
		TranslateAnimation am = new TranslateAnimation(0, destX - lp.leftMargin,0,destY - lp.topMargin);
		am.setDuration(millonSecond);
		// With fill-after off, the view snaps back to its margins when the animation ends unless
		// the caller's listener moves it.
		am.setFillAfter(false);
		am.setAnimationListener(lis);
		moveView.startAnimation(am);
	}
	
	//移动归回
	public void moveWindowWithBack(FrameLayout moveView, float destX, float destY) {
		
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) moveView.getLayoutParams();
		TranslateAnimation am = new TranslateAnimation(0, destX - lp.leftMargin,0,destY - lp.topMargin);
		am.setDuration(500);
		am.setFillAfter(false);
				
		// Detach is false and the back flag is set, so on end the listener neither moves nor
		// removes the view.
		MoveListener lis = new MoveListener(moveView, destX, destY, false); 
		lis.setBackFlag(true);
		am.setAnimationListener(lis);
		
		moveView.startAnimation(am);
	}
	
	public void moveWindow(FrameLayout moveView,float destX,float destY, boolean destory) {
		
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) moveView.getLayoutParams();
		TranslateAnimation am = new TranslateAnimation(0, destX - lp.leftMargin,0,destY - lp.topMargin);
		am.setDuration(500);
		// Fill-after holds the moved image until MoveListener commits the margins, and the
		// listener clears the animation first so the translation is not added on top of the new
		// margins.
		am.setFillAfter(true);
		am.setAnimationListener(new MoveListener(moveView,destX, destY, destory));
		moveView.startAnimation(am);
	}

	/**
	 * Commits the final left and top margins after a slide and, if requested, removes the view from its
	 * parent.
	 */
	public class MoveListener implements Animation.AnimationListener {

		boolean mBackToPostion = false;
		FrameLayout mView = null;
		int mDesX = 0;
		int mDesY = 0;
		boolean mDetach = false;
		
		public MoveListener(FrameLayout view, float desX, float desY, boolean detach) {
			mView = view;
			// Targets are truncated to whole pixels, so 120.9 becomes a margin of 120.
			mDesX = (int)desX;
			mDesY = (int)desY;
			mDetach = detach;
		}
		
		public void setBackFlag(boolean bBack) {
			mBackToPostion = bBack;
		}
		
		@Override
		public void onAnimationStart(Animation animation) {
			
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			
			if (mBackToPostion == false) {
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mView.getLayoutParams();
				lp.leftMargin = mDesX;
				lp.topMargin = mDesY;
				mView.clearAnimation();
				mView.setLayoutParams(lp);
			}
			
			// Removal happens only when detach was requested and the view still has a parent,
			// whether or not the margins were updated.
			ViewGroup viewParent = (ViewGroup)mView.getParent();
			if (mDetach && viewParent != null) {
				viewParent.removeView(mView);
			}
		}
	}
}
