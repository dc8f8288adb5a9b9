package com.android.dahua.dhplaycomponent.windowcomponent.listener;

import android.view.View;
import android.widget.ImageView;

import com.android.dahua.dhplaycomponent.windowcomponent.entity.ResourceType;

/**
 * Images, views, colours and flags a play window is customised with.
 */
public interface IResource {
    void setControlImage(ResourceType type, ImageView image);

    void setPlayWinBackground(View view);

    View getProgressView();

    /**
     * @return the open button's side as a share of the cell, in (0, 1]; any other value keeps the
     *         button's own size
     */
    double getOpenImageScaling();

    int getCellBorderColor();

    int getToolbarHeight();

    /**
     * @return the drawable set for a toolbar image key, or 0 if none is set
     */
    int getToolbarImage(String key);

    boolean getToolbarPosFlag();

    /**
     * @return 1 to move cells with the finger, 0 to page by direction only
     */
    int getWindowMoveFlag();
}
