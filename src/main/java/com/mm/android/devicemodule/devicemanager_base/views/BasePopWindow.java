package com.mm.android.devicemodule.devicemanager_base.views;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A pop window that fills its content view after it is shown (drawContent) and may redraw it when
 * the orientation changes (updateContent).
 */
public abstract class BasePopWindow extends PopupWindow {

    public BasePopWindow(View contentView, int width, int height) {
        super(contentView, width, height, true);
    }

    public abstract void drawContent(Activity activity);

    public abstract void updateContent(Activity activity, boolean isPort);
}
