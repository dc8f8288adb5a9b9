/*
 * Shows a page indicator that starts as a row of dot images and, after setCurrentTip is called,
 * switches to a centered "current/total" text. The constructor reads the styled attributes and
 * builds the dot row and the text view as two children. It leaves only the dot row visible.
 * setCurrentTip changes the alpha of the existing background drawable, so a background must be set
 * before it is called.
 */
package com.mm.android.direct.commonmodule.widget.pageTips;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.gdmssphone.R;

/**
 * 页码提示控件，以"当前页/总页数"的文本形式显示。
 * <br>
 * 调用setCurrentTip前控件需设置背景，例如在layout文件中加android:background。
 */
public class PageTips extends LinearLayout {

	public PageTips(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		
		// Attributes are read by index: 0 is the highlighted dot drawable, 1 the normal dot
		// drawable, 2 the text color (black by default), 3 the text size in pixels (10 by default)
		// and 4 the dot margin (5 by default).
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PageTips);
		this.mTipsDrawableH = ta.getResourceId(0, -1);
		if(mTipsDrawableH == -1) {
			
		}
		this.mTipsDrawableN = ta.getResourceId(1, -1);
		if(mTipsDrawableN == -1) {
			
		}
		int margin = (int) ta.getDimension(4, 5);
		int color = ta.getColor(2, Color.BLACK);
		mTextSize = ta.getDimension(3, 10);
		ta.recycle();
		
		// The dot count comes from the default of 8 in mMaxCountInDrawType. The first dot gets the
		// highlighted drawable; the others get the normal drawable and start hidden.
		mTipsItems = new ImageView[mMaxCountInDrawType];
		mTipsLayout = new LinearLayout(context);
		mTipsLayout.setOrientation(LinearLayout.HORIZONTAL);
		mTipsLayout.setGravity(Gravity.CENTER);
		LayoutParams tipParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mTipsLayout.setLayoutParams(tipParams);
		
		for(int i = 0; i < mTipsItems.length; i++) {
			ImageView imageView = new ImageView(mContext);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(margin, 0, margin, 0);
			imageView.setLayoutParams(params);
			mTipsItems[i] = imageView;
			if(i == 0) mTipsItems[i].setImageResource(mTipsDrawableH);
			else{
				mTipsItems[i].setImageResource(mTipsDrawableN);
				mTipsItems[i].setVisibility(View.GONE);
			}
			
			mTipsLayout.addView(imageView);
		}
		
		mTextLayout = new TextView(context);
		mTextLayout.setGravity(Gravity.CENTER);
		LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mTextLayout.setLayoutParams(textParams);
		mTextLayout.setTextColor(color);
		mTextLayout.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
		
		addView(mTipsLayout);
		addView(mTextLayout);
		
		mTipsLayout.setVisibility(View.VISIBLE);
		mTextLayout.setVisibility(View.GONE);
	}
	
	public int getViewHeight(){
		Paint p = new Paint();
		p.setTextSize(mTextSize);
		Paint.FontMetrics fm = p.getFontMetrics();
		// The line height is descent minus ascent of the font at mTextSize, rounded up, with 5 dp
		// added twice.
		int height = (int)Math.ceil(fm.descent - fm.ascent);
		height += UIUtility.dip2px(mContext,5);
		height += UIUtility.dip2px(mContext,5); 
		return height ;
	}
	
	public void setTipsPadding(int left, int top, int right, int bottom) {
		setPadding(UIUtility.dip2px(mContext, left),
				   UIUtility.dip2px(mContext, top),
				   UIUtility.dip2px(mContext, right),
				   UIUtility.dip2px(mContext, bottom));
	}
	
	/**
	 * This only stores the value, because the dot array was already sized in the constructor.
	 */
	public void setMaxConntInDrawType(int drawTypeMaxCount) {
		mMaxCountInDrawType = drawTypeMaxCount;
	}
	
	/**
	 * This stores the ids only; dots already created keep the images set in the constructor.
	 */
	public void setTipsBgRes(int resNormal, int resHigh) {
		mTipsDrawableH = resHigh;
		mTipsDrawableN = resNormal;
	}
	
	public void setTextColor(int textColor) {
		if(mTextLayout != null) {
			mTextLayout.setTextColor(textColor);
		}
	}
	
	/**
	 * TextView.setTextSize(int) treats the value as sp, while the constructor used pixels.
	 * mTextSize, which getViewHeight reads, is not changed.
	 */
	public void setTextSize(int textSize) {
		if(mTextLayout != null) {
			mTextLayout.setTextSize(textSize);
		}
	}
	
	public void setCurrentTip(int totalItems, final int currentItem, boolean isVertical) {
		if (isVertical) {
			// mutate gives this view its own drawable state, so the alpha does not reach other
			// users of the same background. Alpha 0 is transparent in vertical mode and 255 is
			// opaque otherwise.
			getBackground().mutate().setAlpha(0);
		}else{
			getBackground().mutate().setAlpha(255);
		}
	    mTipsLayout.setVisibility(View.GONE);
		mTextLayout.setVisibility(View.VISIBLE);
		// currentItem 3 and totalItems 10 show "3/10"; neither value is range-checked.
		mTextLayout.setText(currentItem + "/" + totalItems);
	}
	
	public void setTextBackground(int res){
		if(mTextLayout != null) mTextLayout.setBackgroundResource(res);
	}
	
	public void setBackGroud(int res) {
		// -1 makes the current background transparent instead of replacing it; any other value is
		// set as the background resource.
		if (res == -1) {
			getBackground().setAlpha(0);
		}else{
			setBackgroundResource(res);
		}
	}
	
	private int mMaxCountInDrawType  = 8;

	private int mTipsDrawableH;
	private int mTipsDrawableN;
	
	private Context mContext;
	
	private ImageView[] mTipsItems;
	
	private LinearLayout mTipsLayout;
	private TextView mTextLayout;
	
	private float mTextSize;
}
