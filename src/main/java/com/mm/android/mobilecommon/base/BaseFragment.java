/*
 * A base fragment that stays registered with the default EventBus from onCreate to onDestroy and
 * offers toasts and a progress dialog. Both showProgressDialog forms share one dialog field, and
 * every dismiss alias clears it, so whichever dialog was stored last is the one dismissed.
 */
package com.mm.android.mobilecommon.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment基类：EventBus注册、提示、等待框
 */
public class BaseFragment extends Fragment {

    private Dialog mProgressDialog;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The empty @Subscribe method above is what lets EventBus accept the registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        dissmissProgressDialog();
        super.onDestroy();
    }

    /**
     * 返回键处理，返回true表示已消费
     */
    public boolean onBackPressed() {
        return false;
    }

    protected void toast(int resId) {
        // getString needs an attached fragment, so a detached fragment's toast is dropped
        // silently.
        if (isAdded()) {
            toast(getString(resId));
        }
    }

    protected void toast(String msg) {
        BaseUiHelper.toast(getActivity(), msg);
    }

    protected void toast(int resId, int errorCode) {
        // This goes through toast(int) to keep the isAdded check; errorCode is not used.
        toast(resId);
    }

    protected void toast(String msg, int errorCode) {
        toast(msg);
    }

    public void showProgressDialog(int layoutId) {
        // With no activity attached, no dialog is built or shown.
        if (getActivity() == null) {
            return;
        }
        if (mProgressDialog == null) {
            // layoutId takes effect only when the dialog is built. The same dialog is reused until
            // it is dismissed.
            mProgressDialog = BaseUiHelper.createProgressDialog(getActivity(), layoutId);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void showProgressDialog(String msg, boolean cancelable) {
        // The call returns while any dialog of either form is showing. Otherwise a new
        // ProgressDialog replaces the stored one, even one built from a layout.
        if (getActivity() == null || (mProgressDialog != null && mProgressDialog.isShowing())) {
            return;
        }
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        mProgressDialog = dialog;
        dialog.show();
    }

    public void dissmissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }

    /**
     * Both cancleProgressDialog and hindProgressDialog do the same as dissmissProgressDialog.
     */
    public void cancleProgressDialog() {
        dissmissProgressDialog();
    }

    public void hindProgressDialog() {
        dissmissProgressDialog();
    }
}
