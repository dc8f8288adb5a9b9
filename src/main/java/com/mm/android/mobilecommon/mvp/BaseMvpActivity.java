/*
 * Base activity for MVP screens. onCreate runs four abstract hooks in a fixed order, and the class
 * answers the view calls presenters make: toasts, one reusable progress dialog and the soft
 * keyboard. isDestoryView is cleared in onCreate and set in onDestroy; it backs isViewActive and
 * blocks progress-dialog calls afterwards.
 */
package com.mm.android.mobilecommon.mvp;

import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.base.BaseActivity;

/**
 * 所有Activity的基类
 */

public abstract class BaseMvpActivity<T extends IBasePresenter> extends BaseActivity implements IBaseView {

    protected boolean isDestoryView;
    private ProgressDialog mProgressDialog;
    /**
     * Holds the latest toast built by showToastInfo; each call replaces it.
     */
    private Toast mToast;
    protected T mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isDestoryView = false;
        // initLayout must set the content before initView looks up views, and the presenter is
        // built before initData so data loading can use it.
        this.initLayout();
        this.initView();
        this.initPresenter();
        this.initData();
    }

    protected abstract void initLayout();

    protected abstract void initView();

    protected abstract void initPresenter();

    protected abstract void initData();

    @Override
    protected void onPause() {
        super.onPause();
        hideSoftKeyBoard();
    }

    @Override
    protected void onDestroy() {
        hideSoftKeyBoard();
        this.hideSoftKeyBoard();
        // Runs while isDestoryView is still false; both dialog methods return early once it is
        // set, so setting the flag earlier would leave the dialog showing.
        hideProgressDialog();
        isDestoryView = true;
        super.onDestroy();

    }


    @Override
    public Context getContextInfo() {
        return this;
    }

    @Override
    public boolean isViewActive() {
        return !isDestoryView;
    }

    @Override
    public void showToastInfo(final String msg) {
        // Posted to the UI thread so presenters may call it from any thread; the text goes into
        // the custom toast_layout, centered on screen.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                mToast = Toast.makeText(BaseMvpActivity.this, msg, Toast.LENGTH_SHORT);
                View layout = getLayoutInflater().inflate(R.layout.toast_layout, null);
                TextView toastText = (TextView) layout.findViewById(R.id.toast_text);
                toastText.setText(msg);
                mToast.setView(layout);
                mToast.setGravity(Gravity.CENTER, 0,
                        0);
                mToast.show();
            }
        });
    }

    @Override
    public void showToastInfo(int msgId) {
        this.showToastInfo(this.getString(msgId));
    }

    @Override
    public void showToastInfo(final String msg, final int errorCode) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mToast = Toast.makeText(BaseMvpActivity.this, msg, Toast.LENGTH_SHORT);
                View layout = getLayoutInflater().inflate(R.layout.toast_layout, null);
                TextView toastText = (TextView) layout.findViewById(R.id.toast_text);
                toastText.setText(msg);
                mToast.setView(layout);
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.show();
            }
        });
    }

    @Override
    public void showToastInfo(int msgId, int errorCode) {
        this.showToastInfo(this.getString(msgId), errorCode);
    }


    @Deprecated
    @Override
    public void showProgressDialog() {
        showProgressDialog(R.layout.common_progressdialog_layout);
    }

    @Deprecated
    @Override
    public void cancelProgressDialog() {
        this.dissmissProgressDialog();
    }

    @Override
    public void showProgressDialog(int strId, boolean cancelable) {
        String str = this.getString(strId);
        this.showProgressDialog(str, cancelable);
    }

    @Override
    public void showProgressDialog(String msg, boolean cancelable) {

        if (isDestoryView) {
            return;
        }
        // One dialog is reused. It is created on the first call. If it is already showing, the
        // call returns and the new message and cancelable flag are dropped. If it exists but is
        // hidden, for example after the user cancels it, it is updated and shown again.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(msg);
            mProgressDialog.setCancelable(cancelable);
        } else if (mProgressDialog.isShowing()) {
            return;
        } else {
            mProgressDialog.setMessage(msg);
            mProgressDialog.setCancelable(cancelable);
        }

        mProgressDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (isDestoryView) {
            return;
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            // Dropping the reference makes the next showProgressDialog build a fresh dialog.
            mProgressDialog = null;
        }
    }

    @Override
    public void showSoftKeyBoard() {
        InputMethodManager im = (InputMethodManager) getApplicationContext().getSystemService(Service.INPUT_METHOD_SERVICE);
        // Shows when the input method is inactive or a view has focus, forcing the keyboard onto
        // the focused view.
        if (!im.isActive() || getCurrentFocus() != null) {
            im.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_FORCED);
        }
    }

    @Override
    public void hideSoftKeyBoard() {
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (im.isActive() || getCurrentFocus() != null) {
            // The content view's window token closes the keyboard whichever view holds focus.
            im.hideSoftInputFromWindow(findViewById(android.R.id.content)
                    .getWindowToken(), 0);
        }
    }

    /**
     * Static, so the 500 ms window is shared by all instances of every subclass.
     */
    private static long mLastClickTime;

    /**
     * 防止快速点击
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - mLastClickTime;
        // The stamp moves on every call, so taps each under 500 ms apart keep returning true. With
        // the stamp at 1000, a call at 1300 returns true and moves it to 1300. A call at 1900 then
        // sees a 600 ms gap and returns false.
        if (timeD < 500) {
            mLastClickTime = time;
            return true;
        } else {
            mLastClickTime = time;
        }
        return false;
    }

}
