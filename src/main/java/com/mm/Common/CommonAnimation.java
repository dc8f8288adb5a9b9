/*
 * Slides an AbsoluteLayout view to a target position with a TranslateAnimation whose deltas are
 * the target minus the view's current layout x and y. moveWindow attaches a MoveListener that,
 * when the animation ends, writes the target x into the layout params and can remove the view from
 * its parent. moveWindowWithListener leaves that end handling to the caller's listener.
 */
package com.mm.Common;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

public class CommonAnimation 
{
	public static class MoveListener implements Animation.AnimationListener
	{
		AbsoluteLayout mView  = null;
		int mDesX = 0;
		/**
		 * When true, onAnimationEnd leaves the layout params and animation untouched.
		 */
		boolean mBackToPostion = false;
		boolean mDetach = false;
		
		public MoveListener(AbsoluteLayout view, float desX, float desY, boolean bDetach)
		{
			mView = view;
			mDesX = (int)desX;
			mDetach = bDetach;
		}
		
		public void setBackFlag(boolean bBack)
		{
			mBackToPostion = bBack;
		}
		
		@Override
		public void onAnimationStart(Animation arg0) {
		}
		
		@Override
		public void onAnimationRepeat(Animation arg0) {
		}
		
		@Override
		public void onAnimationEnd(Animation arg0) {
			if(!mBackToPostion)
			{
				AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams)mView.getLayoutParams();
				lp.x = mDesX;
				// The filled-after translation is cleared before the new x is set, so the offset
				// is not drawn twice: moving x from 100 to 300 would otherwise show at 500.
				mView.clearAnimation();
				mView.setLayoutParams(lp);
			}
			
			AbsoluteLayout viewParent = (AbsoluteLayout)mView.getParent();
			if(mDetach)
			{
				if(null != viewParent)
					viewParent.removeView(mView);
			}
		}
		
	}
	
	public void moveWindowWithListener(AbsoluteLayout view, float desX, float desY, Animation.AnimationListener lis, long time)
	{
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams)view.getLayoutParams();
		TranslateAnimation am = new TranslateAnimation(0f, (float)(desX-lp.x), 0f, (float)(desY-lp.y));
		am.setDuration(time);// 动画的执行时间
		// With fill-after off, the view snaps back at the end unless the listener moves it.
		am.setFillAfter(false);// 动画执行完后是否停留在执行完的状态
		am.setAnimationListener(lis);
		view.startAnimation(am);
	}
	
	public void moveWindow(AbsoluteLayout view, float desX, float desY, boolean bDetach)
	{
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams)view.getLayoutParams();
		TranslateAnimation am = new TranslateAnimation(0f, (float)(desX-lp.x), 0f, (float)(desY-lp.y));
		am.setDuration(500);// 动画的执行时间
		am.setFillAfter(true);// 动画执行完后是否停留在执行完的状态
		am.setAnimationListener(new MoveListener(view, desX, desY, bDetach));
		view.startAnimation(am);
	}
}
