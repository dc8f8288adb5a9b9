package com.mm.android.playmodule.views.popwindow;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 播放页弹窗基类：显示后填充内容（drawContent），横竖屏切换时可重绘（updateContent）
 */
public abstract class BasePopWindow extends PopupWindow {

    public BasePopWindow(View contentView, int width, int height) {
        super(contentView, width, height, true);
    }

    public abstract void drawContent(Activity activity);

    /**
     * Windows whose content depends on the orientation override this; the others draw as usual.
     */
    public void drawContent(Activity activity, boolean isPort) {
        drawContent(activity);
    }

    public abstract void updateContent(Activity activity, boolean isPort);
}
