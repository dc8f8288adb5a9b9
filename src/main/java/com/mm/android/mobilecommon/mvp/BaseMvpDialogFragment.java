/*
 * Gives every MVP dialog fragment the IBaseView behaviour on top of BaseDialogFragment. When the
 * view is created, it clears isDestoryView and calls the subclass hooks in order: initPresenter,
 * then initView, then initData, so initView can use mPresenter and initData can use both.
 * onDestroyView sets the flag and dismisses any progress dialog. isViewActive reads that flag, so
 * a presenter can check it before touching views after the dialog's view is gone. Progress and
 * keyboard calls use the hosting activity or view and do nothing when it is null.
 */
package com.mm.android.mobilecommon.mvp;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.mm.android.mobilecommon.base.BaseDialogFragment;

/**
 * 所有DialogFragment的MVP基类，顺序同BaseMvpFragment：presenter、view、data
 */
public abstract class BaseMvpDialogFragment<T extends IBasePresenter> extends BaseDialogFragment implements IBaseView {

    protected T mPresenter;
    private ProgressDialog mProgressDialog;
    protected boolean isDestoryView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset on every view creation, so a fragment whose view is rebuilt reports active again.
        isDestoryView = false;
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
        isDestoryView = true;
        // Dismissing here keeps a progress dialog from outliving the view that showed it.
        this.hideProgressDialog();
    }

    @Override
    public Context getContextInfo() {
        return this.getActivity();
    }

    @Override
    public boolean isViewActive() {
        return !isDestoryView;
    }

    @Override
    public void showToastInfo(String msg) {
        this.toast(msg);
    }

    @Override
    public void showToastInfo(int msgId) {
        this.toast(msgId);
    }

    @Override
    public void showToastInfo(String msg, int errorCode) {
        // The error code is ignored; only the message is shown.
        this.toast(msg);
    }

    @Override
    public void showToastInfo(int msgId, int errorCode) {
        this.toast(msgId);
    }

    @Override
    public void showProgressDialog() {
        showProgressDialog("", false);
    }

    @Override
    public void cancelProgressDialog() {
        hideProgressDialog();
    }

    @Override
    public void showProgressDialog(int strId, boolean cancelable) {
        showProgressDialog(getString(strId), cancelable);
    }

    @Override
    public void showProgressDialog(String msg, boolean cancelable) {
        // Only one dialog shows at a time: a call made while one is showing leaves that dialog and
        // its message unchanged.
        if (getActivity() == null || (mProgressDialog != null && mProgressDialog.isShowing())) {
            return;
        }
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(msg);
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Cleared even when the dialog is not showing, so the next showProgressDialog builds a
        // fresh one.
        mProgressDialog = null;
    }

    @Override
    public void showSoftKeyBoard() {
        if (getActivity() != null && getActivity().getCurrentFocus() != null) {
            InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            im.showSoftInput(getActivity().getCurrentFocus(), InputMethodManager.SHOW_FORCED);
        }
    }

    @Override
    public void hideSoftKeyBoard() {
        if (getView() != null) {
            InputMethodManager im = (InputMethodManager) getView().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }
}
