/*
 * Gathers settings through setters that each return the same builder; build() then runs on the
 * calling thread. It reports the start, converts size and gap from dp to pixels, has the layout
 * manager draw the square, puts the result and the group id on the ImageView when one is set, and
 * hands the bitmap to the listener.
 */
package com.mm.android.mobilecommon.widget.combinebitmap.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.ImageView;

import com.mm.android.mobilecommon.widget.combinebitmap.layout.WechatLayoutManager;
import com.mm.android.mobilecommon.widget.combinebitmap.listener.OnProgressListener;

/**
 * Describes one combined picture: its layout, size in dp, gap and gap color, the pictures, and
 * the ImageView that shows the result. build() combines them.
 */
public class Builder {

    private final Context mContext;
    private WechatLayoutManager mLayoutManager = new WechatLayoutManager();
    private int mSize = 100;
    private int mGap;
    private int mGapColor = Color.WHITE;
    /**
     * With no pictures the layout manager returns a square filled with the gap color only.
     */
    private Bitmap[] mBitmaps = new Bitmap[0];
    private int mGroupId;
    private ImageView mImageView;
    private OnProgressListener mListener;

    public Builder(Context context) {
        mContext = context;
    }

    public Builder setLayoutManager(WechatLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    public Builder setSize(int dp) {
        mSize = dp;
        return this;
    }

    public Builder setGap(int dp) {
        mGap = dp;
        return this;
    }

    public Builder setGapColor(int color) {
        mGapColor = color;
        return this;
    }

    public Builder setBitmaps(Bitmap... bitmaps) {
        mBitmaps = bitmaps;
        return this;
    }

    /**
     * The group the picture shows; kept as the ImageView's tag
     */
    public Builder setGroupId(int groupId) {
        mGroupId = groupId;
        return this;
    }

    public Builder setImageView(ImageView imageView) {
        mImageView = imageView;
        return this;
    }

    public Builder setOnProgressListener(OnProgressListener listener) {
        mListener = listener;
        return this;
    }

    public void build() {
        if (mListener != null) {
            mListener.onStart();
        }
        // Example: size 100 dp and gap 3 dp at a display density of 1.5 give a 150 px square and a
        // 4 px gap, since the cast in px drops the half pixel of 4.5.
        Bitmap bitmap = mLayoutManager.combineBitmap(px(mSize), px(mGap), mGapColor, mBitmaps);
        if (mImageView != null) {
            // The tag holds the group id as an Integer and is set on every build, so it is 0 when
            // setGroupId was never called.
            mImageView.setTag(mGroupId);
            mImageView.setImageBitmap(bitmap);
        }
        if (mListener != null) {
            mListener.onComplete(bitmap);
        }
    }

    private int px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }
}
