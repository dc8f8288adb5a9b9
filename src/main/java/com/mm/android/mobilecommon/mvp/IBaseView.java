/*
 * The contract a presenter calls on its view: get the Context, ask whether the view is still
 * alive, and show toasts, a progress dialog and the soft keyboard. The toast overloads take an
 * optional error code beside the message.
 */
package com.mm.android.mobilecommon.mvp;

import android.content.Context;

/**
 * 所有View的接口，由BaseMvpActivity/BaseMvpFragment/BaseMvpFragmentActivity实现
 */
public interface IBaseView {

    Context getContextInfo();

    boolean isViewActive();

    void showToastInfo(String msg);

    void showToastInfo(int msgId);

    void showToastInfo(String msg, int errorCode);

    void showToastInfo(int msgId, int errorCode);

    void showProgressDialog();

    void cancelProgressDialog();

    void showProgressDialog(int strId, boolean cancelable);

    void showProgressDialog(String msg, boolean cancelable);

    void hideProgressDialog();

    void showSoftKeyBoard();

    void hideSoftKeyBoard();
}
