/*
 * A base activity that stays registered with the default EventBus from onCreate to onDestroy. It
 * offers toasts, a progress dialog and alert dialogs through BaseUiHelper. onDestroy also
 * dismisses any progress dialog that is still open.
 */
package com.mm.android.mobilecommon.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity基类：EventBus注册、提示、等待框
 */
public class BaseActivity extends Activity {

    /**
     * The dialog is built on first show and reused until it is dismissed, which sets the field
     * back to null.
     */
    private Dialog mProgressDialog;

    /**
     * 接收EventBus事件，子类覆写
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects a class that has no @Subscribe method, and the empty onMessageEvent
        // gives every subclass one.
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

    /**
     * errorCode is not used; only the text is shown.
     */
    protected void toast(int resId, int errorCode) {
        toast(getString(resId));
    }

    protected void toast(String msg, int errorCode) {
        toast(msg);
    }

    /**
     * 以给定布局显示不可取消的等待框
     */
    public void showProgressDialog(int layoutId) {
        // layoutId takes effect only when the dialog is built. A later call with another layout
        // shows the first layout until the dialog is dismissed.
        if (mProgressDialog == null) {
            mProgressDialog = BaseUiHelper.createProgressDialog(this, layoutId);
        }
        // The dialog is not shown on an activity that is already finishing.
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

    protected void showAlertDialog(int msgId, int confirmId) {
        BaseUiHelper.showAlertDialog(this, getString(msgId), getString(confirmId));
    }

    protected void startActivityForResultWithAnimation(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        BaseUiHelper.slideIn(this);
    }
}
