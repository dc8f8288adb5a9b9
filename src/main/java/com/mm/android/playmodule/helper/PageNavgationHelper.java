/*
 * Static navigation shortcuts: one opens the cloud help page through the main provider, the other
 * routes to the door calling activity with ARouter.
 */
package com.mm.android.playmodule.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.unifiedapimodule.ProviderManager;

public class PageNavgationHelper {

    public static void goCloudHelpPage(Activity context) {
        String token = ProviderManager.getAccountProvider().getLoginPassword();
        // Opens the page only when a login password is stored; with none, the call does nothing.
        if (!TextUtils.isEmpty(token)) {
            ProviderManager.getDMSSMainProvider().goCloudHelpPage(context);
        }

    }

    public static void goCallingPage(Activity context, Bundle bundle) {
        // navigation() gets no context here. FLAG_ACTIVITY_NEW_TASK lets the activity start
        // without an activity task.
        ARouter.getInstance().build("/DMSSPlayModule/activity/ DoorCallingActivity")
                .with(bundle).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
    }

}
