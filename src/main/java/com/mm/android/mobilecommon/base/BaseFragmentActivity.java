/*
 * A base FragmentActivity that stays registered with the default EventBus from onCreate to
 * onDestroy. It offers toasts, a progress dialog, alert dialogs and a destroyed-state check.
 * onDestroy also dismisses any progress dialog that is still open.
 */
package com.mm.android.mobilecommon.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * FragmentActivity基类：EventBus注册、提示、等待框
 */
public class BaseFragmentActivity extends FragmentActivity {

    /**
     * This points at the activity itself from onCreate on, and is null before then.
     */
    protected Context mContext;
    private Dialog mProgressDialog;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The empty @Subscribe method above is what lets EventBus accept the registration.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The dialog is dismissed before super.onDestroy so its window is not left on a destroyed
        // activity.
        dissmissProgressDialog();
        super.onDestroy();
    }

    protected void toast(int resId) {
        toast(getString(resId));
    }

    protected void toast(String msg) {
        BaseUiHelper.toast(this, msg);
    }

    protected void toast(int resId, int errorCode) {
        // errorCode is not used; only the text is shown.
        toast(getString(resId));
    }

    protected void toast(String msg, int errorCode) {
        toast(msg);
    }

    public void showProgressDialog(int layoutId) {
        // layoutId takes effect only when the dialog is built. A later call reuses the first
        // layout until the dialog is dismissed.
        if (mProgressDialog == null) {
            mProgressDialog = BaseUiHelper.createProgressDialog(this, layoutId);
        }
        if (!isFinishing() && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dissmissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }

    protected boolean isActivityDestory() {
        // This is true once finish has been called or the activity is destroyed; isDestroyed needs
        // API level 17.
        return isFinishing() || isDestroyed();
    }

    protected void showAlertDialog(int msgId, int confirmId) {
        BaseUiHelper.showAlertDialog(this, getString(msgId), getString(confirmId));
    }

    protected void startActivityForResultWithAnimation(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        BaseUiHelper.slideIn(this);
    }
}
