package com.android.dahua.dhplaycomponent.windowcomponent.utils;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Base of the app's views laid over a cell's picture. When the cell changes size the children are
 * scaled by the cell's share of the whole play window.
 */
public class CustomBaseView extends RelativeLayout {

    public CustomBaseView(Context context) {
        super(context);
    }

    public void doScaleChildView(float scaleX, float scaleY) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setScaleX(scaleX);
            getChildAt(i).setScaleY(scaleY);
        }
    }
}
