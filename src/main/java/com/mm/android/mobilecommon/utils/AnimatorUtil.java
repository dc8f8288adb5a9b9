/*
 * Animates a saved snapshot from the given position to the screen's left edge, shrinking it to 400
 * pixels wide, then fades it out over three seconds and hides it. The move-and-scale set and the
 * fade are kept in static fields, so a new snapshot or stopSaveFileAnimator cancels whichever is
 * running. Also builds a right-to-left slide-in animation.
 */
package com.mm.android.mobilecommon.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.res.Configuration;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class AnimatorUtil {

	private static ObjectAnimator objectAnimator;
	private static AnimatorSet animatorSet;
	private static int targetWidth = 400;
	private static int targetHeight = 400;

	/**
	 * 进行截图动画
	 */
	public static void saveFileAnimator(Activity activity, String snapPictureFilePath, ImageView mSnapPicture, float x, float y, int screenHeight, int screenWidth) {
		// The set is cancelled first because cancelling a running AnimatorSet fires its end
		// listener, which starts a new fade. The next check cancels that fade, and its end
		// listener hides the view before the view is made visible again below.
		if (animatorSet != null) {
			animatorSet.cancel();
		}
		if (objectAnimator != null) {
			objectAnimator.cancel();
		}
		mSnapPicture.setImageBitmap(BitmapHelper.getImage(snapPictureFilePath, targetWidth, targetHeight));
		mSnapPicture.setScaleType(ImageView.ScaleType.FIT_XY);
		mSnapPicture.setVisibility(View.VISIBLE);
		mSnapPicture.setScaleX(1);
		mSnapPicture.setScaleY(1);
		mSnapPicture.setX(x);
		mSnapPicture.setY(y);
		ViewGroup.LayoutParams la = mSnapPicture.getLayoutParams();
		la.width = screenHeight;
		la.height = screenHeight;
		mSnapPicture.setLayoutParams(la);
		// Shrinks the square to targetWidth: with screenHeight 1080 the scale is 400 / 1080 ≈
		// 0.37.
		float scale = targetWidth * 1f / (float) screenHeight;
		mSnapPicture.setAlpha(1.0f);
		int toX = 0;
		int toY = 0;
		// With a null activity the snapshot is shown at full size and is never animated or hidden.
		if (activity != null) {
			Display display = activity.getWindowManager().getDefaultDisplay();
			boolean vertical = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
			if (vertical) {
				int height = display.getWidth();
				int width = display.getHeight();
				// Scaling pivots on the view's centre, so the scaled image's left edge sits
				// (screenHeight - targetWidth) / 2 to the right of x; with screenHeight 1080 that
				// is 340, and toX = -340 puts that edge at 0.
				toX = -(screenHeight - targetWidth) / 2;
				// With a display height of 1920 and screenWidth 1080, toY = 1920 - 250 - 400 - 340
				// = 930.
				toY = width - 250 - targetHeight - (screenWidth - targetWidth) / 2;
			} else {
				int height = display.getWidth();
				int width = display.getHeight();
				toX = -(screenHeight - targetWidth) / 2;
				toY = width - targetWidth - (screenWidth - targetWidth) / 2 - 400;
			}
			animatorSet = new AnimatorSet();
			ObjectAnimator animatorX = ObjectAnimator.ofFloat(mSnapPicture, "x", x, toX);
			animatorX.setDuration(1000);
			ObjectAnimator animatorY = ObjectAnimator.ofFloat(mSnapPicture, "y", y, toY);
			animatorY.setDuration(1000);
			ObjectAnimator scaleX = ObjectAnimator.ofFloat(mSnapPicture, "scaleX", 1, scale);
			scaleX.setDuration(1000);
			ObjectAnimator scaleY = ObjectAnimator.ofFloat(mSnapPicture, "scaleY", 1, scale);
			scaleY.setDuration(1000);
			animatorSet.playTogether(scaleX, scaleY, animatorX, animatorY);
			animatorSet.setDuration(1000);
			animatorSet.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// Runs whenever the set ends, also when it is cancelled.
					objectAnimator = ObjectAnimator.ofFloat(mSnapPicture, "alpha", 1f, 0);
					objectAnimator.setDuration(3000);
					objectAnimator.addListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							mSnapPicture.setVisibility(View.GONE);
						}
					});
					objectAnimator.start();
				}
			});
			animatorSet.start();
		}
	}

	public static void stopSaveFileAnimator() {
		if (animatorSet != null) {
			animatorSet.cancel();
			animatorSet = null;
		}
		if (objectAnimator != null) {
			objectAnimator.cancel();
			objectAnimator = null;
		}
	}

	/**
	 * Slides the view in from one of its own widths to the right back to its place without
	 * vertical movement; the caller must start it.
	 */
	public static TranslateAnimation getR2LAnim(long duration){
		TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(duration);
		return animation;
	}
}
