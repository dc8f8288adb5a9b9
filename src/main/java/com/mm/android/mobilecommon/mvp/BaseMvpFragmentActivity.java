/*
 * Base fragment-hosting activity for MVP screens. onCreate clears isDestoryView and runs the
 * layout, view, presenter and data hooks in that order. The class answers the view calls
 * presenters make: toasts, one reusable progress dialog and the soft keyboard. isViewActive
 * reports false from onDestroy onward.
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
import com.mm.android.mobilecommon.base.BaseFragmentActivity;

/**
 * 所有Activity的基类
 */

public abstract class BaseMvpFragmentActivity<T extends IBasePresenter> extends BaseFragmentActivity implements IBaseView {

    protected T mPresenter;

    private ProgressDialog mProgressDialog;
    protected boolean isDestoryView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isDestoryView = false;
        // initLayout must set the content before initView looks up views, and the presenter exists
        // before initData runs.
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
    protected void onDestroy() {
        // super.onDestroy runs first here; hideProgressDialog in this class does not check
        // isDestoryView, so setting the flag first does not stop the dismiss.
        super.onDestroy();
        isDestoryView = true;
        this.hideProgressDialog();
        this.hideSoftKeyBoard();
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
        // Plain messages go to the toast helpers; the errorCode variants build a custom centered
        // toast instead.
        this.toast(msg);
    }

    @Override
    public void showToastInfo(int msgId) {
        this.toast(msgId);
    }

    @Override
    public void showToastInfo(final String msg, final int errorCode) {
        // Posted to the UI thread so it can be called from any thread; each call builds a new
        // local Toast with toast_layout's text centered.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Toast toast = Toast.makeText(BaseMvpFragmentActivity.this, msg, Toast.LENGTH_SHORT);
                View layout = getLayoutInflater().inflate(R.layout.toast_layout, null);
                TextView toastText = (TextView) layout.findViewById(R.id.toast_text);
                toastText.setText(msg);
                toast.setView(layout);
                toast.setGravity(Gravity.CENTER, 0,
                        0);
                toast.show();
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

        // Reuses one dialog. It is created on the first call and left untouched if already
        // showing, which drops the new message and cancelable flag. Otherwise it is updated and
        // shown again, for example after the user cancels it.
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
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            // Nulling makes the next show build a new dialog.
            mProgressDialog = null;
        }
    }

    @Override
    public void showSoftKeyBoard() {
        InputMethodManager im = (InputMethodManager) getApplicationContext().getSystemService(Service.INPUT_METHOD_SERVICE);
        // Shows when the input method is inactive or a view has focus, forcing the keyboard onto
        // that view.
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

}
