/*
 * Interface for passing in touch events, querying scaling state and setting a gesture listener.
 */
package com.mm.android.direct.commonmodule.widget.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

	boolean onTouchEvent(MotionEvent ev);

	boolean isScaling();

	void setOnGestureListener(OnGestureListener listener);

}
