package com.mm.android.mobilecommon.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class DisplayUtil {

    public static int dip2px(Context context, float dp) {
        return UIUtils.dip2px(context, dp);
    }

    public static int dp2px(Context context, int dp) {
        return UIUtils.dip2px(context, dp);
    }

    /**
     * Hides the soft keyboard of the activity's focused view
     */
    public static void closeInputMethod(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
