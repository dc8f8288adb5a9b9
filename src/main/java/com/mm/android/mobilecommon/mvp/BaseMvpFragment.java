/*
 * Fragment version of the MVP base view. onViewCreated clears isDestoryView and runs the
 * presenter, view and data hooks. onDestroyView sets the flag and then hides the keyboard and the
 * progress dialog. Toasts go to the toast helpers, while the context, the dialog and the keyboard
 * all go through the host activity from getActivity(). One progress dialog is reused between show
 * and hide.
 */
package com.mm.android.mobilecommon.mvp;

import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.base.BaseFragment;

/**
 * 所有Fragment的基类
 */

public abstract class BaseMvpFragment<T extends IBasePresenter> extends BaseFragment implements IBaseView {

    protected T mPresenter;

    protected ProgressDialog mProgressDialog;

    protected boolean isDestoryView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isDestoryView = false;
        // The presenter is created before initView here, the reverse of both activity bases, so
        // initView may already use mPresenter.
        this.initPresenter();
        this.initView(view);
        this.initData();
    }

    protected abstract void initPresenter();

    protected abstract void initView(View view);

    protected abstract void initData();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Set before hiding; this class's hideProgressDialog does not check the flag, so the
        // dialog is still dismissed.
        isDestoryView = true;
        this.hideSoftKeyBoard();
        this.hideProgressDialog();
    }

    @Override
    public Context getContextInfo() {
        // getActivity() returns null while the fragment is detached.
        return this.getActivity();
    }

    @Override
    public boolean isViewActive() {
        return !isDestoryView;
    }

    @Override
    public void showToastInfo(final String msg) {
        this.toast(msg);
    }

    @Override
    public void showToastInfo(int msgId) {
        this.toast(msgId);
    }

    @Override
    public void showToastInfo(final String msg, final int errorCode) {
        this.toast(msg, errorCode);
    }

    @Override
    public void showToastInfo(int msgId, int errorCode) {
        this.toast(msgId, errorCode);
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

        // Created on the first call; returns unchanged if already showing; otherwise the message
        // and cancelable flag are updated and the dialog is shown again. Unlike BaseMvpActivity
        // there is no destroyed-view check.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this.getActivity());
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
            // Cleared so the next show creates a new dialog bound to the current activity.
            mProgressDialog = null;
        }
    }

    @Override
    public void showSoftKeyBoard() {
        InputMethodManager im = (InputMethodManager) this.getActivity().getApplicationContext().getSystemService(Service.INPUT_METHOD_SERVICE);
        // Shows when the input method is inactive or the activity has a focused view;
        // getActivity() is dereferenced, so the fragment must be attached.
        if (!im.isActive() || this.getActivity().getCurrentFocus() != null) {
            im.showSoftInput(this.getActivity().getCurrentFocus(), InputMethodManager.SHOW_FORCED);
        }
    }

    @Override
    public void hideSoftKeyBoard() {
        InputMethodManager im = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im.isActive() || this.getActivity().getCurrentFocus() != null) {
            // Hides through the content view's window token, whichever view is focused.
            im.hideSoftInputFromWindow(this.getActivity().findViewById(android.R.id.content)
                    .getWindowToken(), 0);
        }
    }

    protected void setRequestedOrientation(boolean isAutoSensor){
        // true lets the sensor rotate the activity; false locks it to landscape.
        if (isAutoSensor){
            this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }else{
            this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
}
