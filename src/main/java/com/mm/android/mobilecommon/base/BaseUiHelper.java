/*
 * Static helpers for the base screens: a centered custom toast, a progress dialog that cannot be
 * cancelled, a one-button alert and the slide-in transition. Each takes its Activity or Context
 * per call and keeps no state.
 */
package com.mm.android.mobilecommon.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;

/**
 * 基类共用的提示、等待框、切换动画
 */
class BaseUiHelper {

    /**
     * Can be called off the main thread, because the toast is built and shown inside
     * runOnUiThread; a null activity is ignored.
     */
    static void toast(final Activity activity, final String msg) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
                View layout = activity.getLayoutInflater().inflate(R.layout.toast_layout, null);
                ((TextView) layout.findViewById(R.id.toast_text)).setText(msg);
                toast.setView(layout);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    static Dialog createProgressDialog(Context context, int layoutId) {
        Dialog dialog = new Dialog(context, R.style.myDialog);
        dialog.setContentView(layoutId);
        // The back key cannot close it, so whoever shows it must also dismiss it.
        dialog.setCancelable(false);
        return dialog;
    }

    static void showAlertDialog(Context context, String msg, String confirm) {
        new CommonAlertDialog.Builder(context).setMessage(msg).setCancelable(false)
                .setPositiveButton(confirm, null).show();
    }

    /**
     * overridePendingTransition only affects the transition just started, so call this right after
     * startActivity.
     */
    static void slideIn(Activity activity) {
        activity.overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }
}
