package com.mm.android.mobilecommon.widget.combinebitmap.listener;

import android.graphics.Bitmap;

/**
 * Told when combining starts and the combined bitmap when it is done
 */
public interface OnProgressListener {

    void onStart();

    void onComplete(Bitmap bitmap);
}
