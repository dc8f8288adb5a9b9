/*
 * Pop-up window whose drawContent and updateContent hooks are both empty, so its content comes
 * only from the view and size given to the constructor.
 */
package com.mm.android.playmodule.views.popwindow;

import android.app.Activity;
import android.view.View;

public class DeletePopWindow extends BasePopWindow {
    protected DeletePopWindow(View view, int width, int height) {
        super(view, width, height);
    }

    @Override
    public void drawContent(Activity activity) {

    }

    @Override
    public void updateContent(Activity activity, boolean isPort) {

    }
}
