/*
 * Draws one thumb bitmap that slides horizontally, mapping a progress value in 0..max to an x
 * position across the view width and mapping touch x back to progress. setProgress, size changes
 * and touch moves all rebuild mThumbRectF and mThumbX, and onDraw paints the bitmap into that
 * rectangle. The thumb centre is kept at least LESSLEN from each edge. Progress set before layout
 * is only stored, then applied from onSizeChanged once the width is known.
 */
package com.mm.android.direct.commonmodule.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorSeekBar extends View {
	private static final String NAMESPACE = "http://schemas.android.com/apk/res/android";// 这个是所有的xml的命名空间，记住了
	private Bitmap mThumb;
	private Rect mThumbRect;
	private RectF mThumbRectF;
	private float mThumbTop = 0;
	private float mWidth = 0;
	private float mHeight = 0;
	private float max = 100;
	private float mThumbX = 50;
	private float m_curPos = 0;

	public ColorSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A missing "thumb" attribute yields id 0.
		int id = attrs.getAttributeResourceValue(NAMESPACE, "thumb", 0);// 取得自定图片的id
		mThumb = BitmapFactory.decodeResource(getResources(), id);// 根据id获取图片
	}

	public void setOnColorSeekBarChangeListener(
			OnColorSeekBarChangeListener listener) {
		mListener = listener;
	}

	private OnColorSeekBarChangeListener mListener;

	public float getMax() {
		return max;
	}

	public void setMax(float max) {
		this.max = max;
	}

	public void setProgress(float cur) {

		if (cur < 0)
			cur = 0;
		m_curPos = cur;
		if (mWidth <= 0) // 窗口没准备好时不做处理
			return;
		// Example: max 100, width 400, cur 50 gives curX 200, so the rect is centred at 200 and
		// shifted left by FILLWIDTH. cur 2 gives curX 8, which is clamped to 22 with no left
		// shift.
		float curX = cur / max * mWidth;
		int pad = FILLWIDTH;
		if (curX < LESSLEN) {
			curX = LESSLEN;
			pad = 0;
		}
		if (curX > mWidth - LESSLEN)
			curX = mWidth - LESSLEN;

		mThumbRectF = new RectF(curX - mThumb.getWidth() / 2 - pad, mThumbTop,
				mThumb.getWidth() / 2 + curX - pad, mThumbTop
						+ mThumb.getHeight());
		mThumbX = curX;
		invalidate();
	}

	public float getProgress() {
		return m_curPos;
	}

	private static final int FILLWIDTH = 3; // 向左补齐的长度
	private static final int LESSLEN = 22;

	@Override
	protected void onDraw(Canvas canvas) {
		if (mThumb != null) {
			if (mThumbRect == null) {
				mThumbRect = new Rect(0, 0, mThumb.getWidth(),
						mThumb.getHeight());
			}
			if (mThumbRectF == null) {
				// With no progress applied yet, the thumb is drawn at the left clamp position.
				mThumbRectF = new RectF(LESSLEN - mThumb.getWidth() / 2
						- FILLWIDTH, mThumbTop,
						mThumb.getWidth() / 2 + LESSLEN
								- FILLWIDTH,
						mThumbTop + mThumb.getHeight());
			}
			canvas.drawBitmap(mThumb, mThumbRect, mThumbRectF, new Paint());
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mHeight = h;
		mWidth = w;
		if (mThumb == null)
			return;
		if (oldw > 0) {
			// Keeps the thumb at the same fraction of the width: mThumbX 200 with old width 400
			// and new width 800 gives 400.
			int curX = (int) ((float) w * (mThumbX / (float) oldw));
			if (curX < LESSLEN)
				curX = LESSLEN;
			if (curX > mWidth - LESSLEN)
				curX = (int) (mWidth - LESSLEN);

			mThumbRectF = new RectF(curX - mThumb.getWidth() / 2 - FILLWIDTH,
					mThumbTop, mThumb.getWidth() / 2 + curX - FILLWIDTH,
					mThumbTop + mThumb.getHeight());
			mThumbX = curX;
		}
		// Centres the thumb vertically, then lifts it by a fifth of its height, never above 0.
		// Example: height 100 and thumb 40 give 30 - 8 = 22.
		mThumbTop = (float) ((mHeight - mThumb.getHeight()) / 2 - (float) (mThumb
				.getHeight() / 5)) > 0 ? (float) ((mHeight - mThumb.getHeight()) / 2 - (float) (mThumb
				.getHeight() / 5)) : 0;

	
		// Recomputes the rect from the stored progress with the new width and top, replacing the
		// scaled rect built above.
		setProgress(m_curPos);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float curX = event.getX();

		if (curX < 0) // 超过左边
			curX = 0;

		if (curX > mWidth)
			curX = mWidth;
		// Example: x 100 on a 400-wide bar with max 100 gives progress 25.
		m_curPos = curX / mWidth * max;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setPressed(true);
			if (mListener != null)
				mListener.onStartTrackingTouch(this, curX, mHeight);
			break;
		case MotionEvent.ACTION_MOVE:
			// The listener gets x shifted left by three FILLWIDTHs in all, while the thumb is
			// centred on x shifted by one.
			curX -= FILLWIDTH;
			if (mListener != null)
				mListener.onProgressChanged(this, curX - 2 * FILLWIDTH, mHeight, (int) m_curPos);
			if (curX < LESSLEN)
				curX = LESSLEN;
			if (curX > mWidth - LESSLEN)
				curX = mWidth - LESSLEN;

			mThumbRectF = new RectF(curX - mThumb.getWidth() / 2, mThumbTop,
					mThumb.getWidth() / 2 + curX, mThumbTop + mThumb.getHeight());
			mThumbX = curX;

			invalidate();// 这句也很重要，重新绘制。
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mListener != null)
				mListener.onStopTrackingTouch(this);
			setPressed(false);
			break;
		}
		// Returning true for every action keeps the gesture's later MOVE and UP events coming to
		// this view.
		return true;
	}

	public float getSeekBarWidth(){
		return mWidth;
	}
	
	public interface OnColorSeekBarChangeListener {
		public void onProgressChanged(ColorSeekBar v, float curX, float y,
				int progress);

		public void onStartTrackingTouch(ColorSeekBar v, float curX, float y);

		public void onStopTrackingTouch(ColorSeekBar v);
	}
}
