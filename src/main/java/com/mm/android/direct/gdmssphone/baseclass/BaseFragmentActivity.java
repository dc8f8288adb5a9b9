/*
 * Base FragmentActivity that gives activities the same helpers as BaseFragment. It registers with
 * EventBus from onCreate to onDestroy, logs page start and stop behind a preference flag, and
 * hides the keyboard on pause and destroy. Subclasses also get toast, alert and progress dialog
 * helpers. Unlike the fragment, it has no event forwarding, Handler helpers or abstract method, so
 * it can be used directly.
 */
package com.mm.android.direct.gdmssphone.baseclass;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.commonmodule.utility.SharedPreferUtility;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.unifiedapimodule.ProviderManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseFragmentActivity extends FragmentActivity {
    /**
     * The logged page name is this prefix followed by getLocalClassName(), the class name relative
     * to the app package.
     */
    private static final String PAGE_PRE = "page_";

    /**
     * Reused between shows and cleared by hindProgressDialog after a dismiss.
     */
    private ProgressDialog mProgressDialog = null;

    private Toast mToast = null;

    private String mPageName = null;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unlike in BaseFragment, cleanup runs after super.onDestroy; the unregister matches the
        // register in onCreate.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        hindSoftKeyboard();
        hindProgressDialog();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Logs only when the stored preference enables it. The name is computed once and reused by
        // onStop.
        if (SharedPreferUtility.enableFlurry(this)) {
            if (Build.VERSION.SDK_INT >= 14) {

            } else {

            }

            if (mPageName == null) {
                mPageName = PAGE_PRE + getLocalClassName();
            }

            LogHelper.d( "flurry", mPageName + "-------start", null);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the keyboard from staying up after the activity leaves the foreground.
        hindSoftKeyboard();
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (SharedPreferUtility.enableFlurry(this)) {
            if (Build.VERSION.SDK_INT >= 14) {

            } else {

            }

            LogHelper.d( "flurry", mPageName + "-------stop", null);
        }
    }

    private CommonAlertDialog.Builder mDialog = null;

    /**
     * Non-cancelable dialog whose single button has an empty handler, so pressing it only closes
     * the dialog. Each call replaces the builder in mDialog.
     */
    protected void showAlertDialog(String content, String btnStr) {
        mDialog = new CommonAlertDialog.Builder(this);
        mDialog.setCancelable(false);
        mDialog.setMessage(content);
        mDialog.setPositiveButton(btnStr, new CommonAlertDialog.OnClickListener() {

            @Override
            public void onClick(CommonAlertDialog dialog, int which) {
            }
        }).show();
    }

    protected void showAlertDialog(int contentID, int btnStrID) {
        showAlertDialog(getString(contentID), getString(btnStrID));
    }

    protected void showToast(int msgID) {
        showToast(getString(msgID));
    }

    /**
     * Posted with runOnUiThread so worker threads may call it. Each call makes a new toast and
     * replaces mToast without cancelling the previous one.
     */
    protected void showToast(final String msg) {
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mToast = Toast.makeText(BaseFragmentActivity.this, msg, Toast.LENGTH_SHORT);

                View toastView = getLayoutInflater().inflate(R.layout.toast_layout, null);

                TextView txt = ((TextView) toastView.findViewById(R.id.toast_text));
                txt.setText(msg);

                mToast.setView(toastView);
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.show();
            }
        });
    }

    protected void showToast(int msgID, int code) {
        showToast(getString(msgID), code);
    }

    /**
     * Pad mode uses the error layout and sets the success drawable only when code is 20000.
     * Otherwise code is ignored and the plain layout is used.
     */
    protected void showToast(final String msg, final int code) {
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
                    mToast = Toast.makeText(BaseFragmentActivity.this, msg, Toast.LENGTH_SHORT);

                    View toastView = getLayoutInflater().inflate(R.layout.toast_layout_with_error, null);

                    TextView txt = ((TextView) toastView.findViewById(R.id.toast_text));
                    txt.setText(msg);

                    ImageView img = ((ImageView) toastView.findViewById(R.id.toast_img));
                    if (code == 20000) {
                        img.setBackgroundResource(R.drawable.common_body_prompt_successful_n);
                    }

                    mToast.setView(toastView);
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                    mToast.show();
                } else {
                    mToast = Toast.makeText(BaseFragmentActivity.this, msg, Toast.LENGTH_SHORT);

                    View toastView = getLayoutInflater().inflate(R.layout.toast_layout, null);

                    TextView txt = ((TextView) toastView.findViewById(R.id.toast_text));
                    txt.setText(msg);

                    mToast.setView(toastView);
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                    mToast.show();
                }
            }
        });
    }

    /**
     * If the dialog is already showing, the method returns at once and keeps its old message and
     * cancel setting. Otherwise the dialog is created or updated, then shown.
     */
    protected void showProgressDialog(String msg, boolean cancelEnable) {

        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(msg);
            mProgressDialog.setCancelable(cancelEnable);
        } else if (mProgressDialog.isShowing()) {
            return;
        } else {
            mProgressDialog.setMessage(msg);
            mProgressDialog.setCancelable(cancelEnable);
        }

        mProgressDialog.show();
    }

    protected void showProgressDialog(int msgID, boolean cancelEnable) {

        String mMsg = getString(msgID);

        showProgressDialog(mMsg, cancelEnable);

    }

    /**
     * Only a showing dialog is dismissed and dropped; a hidden one is kept for the next show.
     */
    protected void hindProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Uses the content root's window token, so it does not depend on which view has focus.
     */
    protected void hindSoftKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager.isActive() || this.getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow(this.findViewById(android.R.id.content).getWindowToken(), 0);
        }
    }

    /**
     * Forces the keyboard up for the focused view when the input manager is inactive or a view has
     * focus.
     */
    protected void showInputMethod() {
        InputMethodManager oInputMgr = (InputMethodManager) (this.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE));
        if (!oInputMgr.isActive() || this.getCurrentFocus() != null) {
            oInputMgr.showSoftInput(this.getCurrentFocus(), InputMethodManager.SHOW_FORCED);
        }
    }
}
